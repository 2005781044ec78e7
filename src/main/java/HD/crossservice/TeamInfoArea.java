/*
 * Draws a 240x296 team summary panel. With no data, it shows two centred grey prompt lines. After
 * setData, it shows a bust in a head frame, seven label/value rows and a member strip along the
 * bottom. setData builds every drawable from a ServerTeamData up front, so paint only positions
 * and draws them. reset drops that state and returns the panel to the prompt view.
 */
package HD.crossservice;

import HD.data.instance.Mercenary;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.RoleImage;
import HD.ui.object.Bust;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RgbObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.MapManage;

public class TeamInfoArea extends JObject_2 {
    private Bust bust;
    private ServerTeamData data;
    private MemberArea memberArea;
    private Vector tips;
    /**
     * Offsets of the seven tips relative to the panel's top-left. The first three stack 28px apart
     * at x=96, beside the bust drawn at (16,16), and the other four form two columns at x=0 and
     * x=120 on rows 92 and 120. paint indexes this array by tip position, so it needs one entry
     * per tip added in setData.
     */
    private final int[][] LOCTION = { { 96, 8 }, { 96, 36 }, { 96, 64 },
	    { 0, 92 }, { 120, 92 }, { 0, 120 }, { 120, 120 }, };
    private ImageObject headBg;
    private CString tip1;
    private CString tip2;

    public TeamInfoArea() {
	initialization(x, y, 240, 296, anchor);
	headBg = new ImageObject(getImage("headframe.png", 12));
	tip1 = new CString(Config.FONT_14, "您还没有队伍参赛哦");
	tip1.setInsideColor(0xC0C0C0);
	tip2 = new CString(Config.FONT_14, "赶快创建一支队伍参赛吧！");
	tip2.setInsideColor(0xC0C0C0);
    }

    public void reset() {
	data = null;
	bust = null;
	// The vector is emptied before being dropped, and the next setData creates a fresh one.
	tips.removeAllElements();
	tips = null;
    }

    public void setData(ServerTeamData data) {
	this.data = data;
	// The bust comes from element 2 of MapManage.role's action data, not from the team data passed
	// in.
	bust = new Bust(MapManage.role.getActionData()[2]);
	// Tips are added in a fixed order that pairs each one with the matching LOCTION slot, running
	// from team name through loss count.
	tips = new Vector();
	CString teamName = new CString(Config.FONT_16, data.getTeamName());
	teamName.setInsideColor(0xffffff);
	tips.addElement(new TipWord("战队：", teamName));
	CString teamLeader = new CString(Config.FONT_16, data.getMaster());
	teamLeader.setInsideColor(0xffffff);
	tips.addElement(new TipWord("队长：", teamLeader));
	CString server = new CString(Config.FONT_16, data.getServerName());
	server.setInsideColor(0xffffff);
	tips.addElement(new TipWord("区服：", server));
	CString teamLevel = new CString(Config.FONT_16,
		String.valueOf(data.getLevel()));
	teamLevel.setInsideColor(0xffffff);
	tips.addElement(new TipWord("战队等级：", teamLevel));
	CString teamRank = new CString(Config.FONT_16,
		String.valueOf(data.getRank()));
	teamRank.setInsideColor(0xffffff);
	tips.addElement(new TipWord("战队排名：", teamRank));
	CString winTime = new CString(Config.FONT_16,
		String.valueOf(data.getWinTime()));
	winTime.setInsideColor(0xffffff);
	tips.addElement(new TipWord("胜利场次：", winTime));
	CString failTime = new CString(Config.FONT_16,
		String.valueOf(data.getFailTime()));
	failTime.setInsideColor(0xffffff);
	tips.addElement(new TipWord("失败场次：", failTime));
	memberArea = new MemberArea(data.getMercenary());
    }

    public ServerTeamData getData() {
	return data;
    }

    @Override
    public void paint(Graphics g) {
	if (data == null) {
	    // The two prompts are anchored BOTTOM 4px above centre and TOP 4px below it, leaving an
	    // 8px gap between the lines.
	    tip1.position(getMiddleX(), getMiddleY() - 4, Graphics.BOTTOM
		    | Graphics.HCENTER);
	    tip1.paint(g);
	    tip2.position(getMiddleX(), getMiddleY() + 4, Graphics.TOP
		    | Graphics.HCENTER);
	    tip2.paint(g);
	} else {
	    bust.position(getLeft() + 16, getTop() + 16, Graphics.TOP
		    | Graphics.LEFT);
	    // The frame is centred on the bust and painted first, so it sits behind the portrait.
	    headBg.position(bust.getMiddleX(), bust.getMiddleY(),
		    Graphics.VCENTER | Graphics.HCENTER);
	    headBg.paint(g);
	    bust.paint(g);
	    for (int i = 0; i < tips.size(); i++) {
		TipWord tip = (TipWord) tips.elementAt(i);
		tip.position(getLeft() + LOCTION[i][0], getTop() + LOCTION[i][1],
			Graphics.TOP | Graphics.LEFT);
		tip.paint(g);
	    }
	    // The strip is anchored at the panel's bottom centre, and its width matches the panel, so
	    // it fills the lowest 140px.
	    memberArea.position(getMiddleX(), getBottom(), Graphics.BOTTOM
		    | Graphics.HCENTER);
	    memberArea.paint(g);
	}
    }

    private class MemberArea extends JObject_2 {
	/**
	 * Five slot anchors, each the bottom-centre of a role image: three 80px apart at y=72, then
	 * two at x=80 and x=160, centred between them, at y=136.
	 */
	private final int[][] LOCTION = { { 40, 72 }, { 120, 72 }, { 200, 72 },
		{ 80, 136 }, { 160, 136 }, };
	private RgbObject bg;
	private RoleImage[] role;

	public MemberArea(Vector<Mercenary> mercenaries) {
	    initialization(x, y, TeamInfoArea.this.getWidth(), 140, anchor);
	    bg = new RgbObject(getWidth(), getHeight(), 0x4CFFFFFF);
	    // Exactly five slots are always built. Mercenaries past the fifth are not shown, and
	    // unused slots are reset so they draw empty.
	    role = new RoleImage[5];
	    for (int i = 0; i < role.length; i++) {
		role[i] = new RoleImage();
		if (i < mercenaries.size()) {
		    Mercenary m = mercenaries.elementAt(i);
		    role[i].init(m);
		    role[i].showLevel(m.getLevel());
		} else {
		    role[i].reset();
		}
	    }
	}

	@Override
	public void paint(Graphics g) {
	    bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
		    | Graphics.HCENTER);
	    bg.paint(g);
	    for (int i = 0; i < role.length; i++) {
		role[i].position(getLeft() + LOCTION[i][0], getTop()
			+ LOCTION[i][1], Graphics.BOTTOM | Graphics.HCENTER);
		role[i].paint(g);
	    }
	}
    }
}
