/*
 * Draws one 560 by 30 row of a guild member list: name, level, job, position and online state in
 * five columns centred on the SIDE offsets. create copies the member's fields into display strings
 * and uses "-" for any missing value. paint draws online members in white and offline members in a
 * different colour.
 */
package HD.screen.guild;

import HD.data.JobData;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 个人信息面板
 */
public class MemberComponent extends Component {
	private String name;
	private String job;
	private String postion;
	private String constellation;
	private CString level;
	private boolean online;
	private GuildMember member;
	/**
	 * Column centres measured from the row's left edge, in the order name, level, job, position,
	 * online.
	 */
	private final int[] SIDE = new int[] { 48, 160, 274, 388, 502 };
	private final Font font = Config.FONT_20;
	private RgbObject bg;

	public MemberComponent() {
		super.initialization(x, y, 560, 30, anchor);
		this.bg = new RgbObject(this.getWidth(), this.getHeight(), 0x3fffffff);
	}

	public void create(GuildMember member) {
		this.member = member;
		if (member.getName() == null) {
			this.name = "-";
		} else {
			this.name = member.getName();
		}

		String jobname = JobData.getName(member.getJob());
		if (jobname == null || jobname.equals("")) {
			this.job = "-";
		} else {
			this.job = jobname;
		}

		// The level value packs a count in its thousands. 2045 shows as "45 [2转]", and the part
		// below 1000 gets a leading space when it is under 10, so 7 shows as " 7 [0转]".
		if (member.getLevel() > 0) {
			int _level = member.getLevel();
			this.level = new CString(font, (_level % 1000 < 10 ? " " : "")
					+ (_level % 1000) + " [" + (_level / 1000) + "转]");
			this.level.setInsideColor(0xffffff);
		} else {
			this.level = new CString(font, "-");
			this.level.setInsideColor(0xffffff);
		}

		if (member.getPurviewName() == null) {
			this.postion = "-";
		} else {
			this.postion = member.getPurviewName();
		}

		if (member.getConstellation() == null) {
			this.constellation = "-";
		} else {
			this.constellation = member.getConstellation();
		}
		this.online = member.getOnline();
	}

	public GuildMember getData() {
		return this.member;
	}

	public void paint(Graphics g) {
		this.bg.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER
				| Graphics.VCENTER);
		// The highlight background is drawn only while the row is pressed.
		if (super.ispush()) {
			this.bg.paint(g);
		}
		g.setFont(font);
		g.setColor(this.online ? 0xffffff : 0xc0c0c0);
		g.drawString(this.name, this.getLeft() + SIDE[0], this.getMiddleY()
				- (font.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
		this.level.position(this.getLeft() + SIDE[1], this.getMiddleY(),
				Graphics.HCENTER | Graphics.VCENTER);
		this.level.paint(g);
		g.drawString(this.job, this.getLeft() + SIDE[2], this.getMiddleY()
				- (font.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
		g.drawString(this.postion, this.getLeft() + SIDE[3], this.getMiddleY()
				- (font.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
		g.drawString(this.online ? "在线" : "离线", this.getLeft() + SIDE[4],
				this.getMiddleY() - (font.getHeight() >> 1), Graphics.HCENTER
						| Graphics.TOP);
		// Restores the canvas font, because the row set the shared Graphics to its own font.
		g.setFont(GameCanvas.font);
	}
}
