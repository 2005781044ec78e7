/*
 * Parses a mercenary description of '&'-terminated key=value fields into a Mercenary, a title, an
 * acquisition source and a skill list, and shows them as a grid of labelled strips beside a framed
 * portrait. The constructor passes the string to Context.init, which runs getInfo (built on
 * getData and getSkills) and fills the fixed and skill strips. Context.paint lays the strips out
 * in 240-pixel columns of 32-pixel rows, and a tapped skill strip opens an explanation screen for
 * that skill.
 */
package HD.ui;

import HD.data.JobData;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SkillLibrary;
import HD.ui.object.button.JButton;

import JObject.JList;
import JObject.JObject_2;
import JObject.RgbObject;

import android.util.Log;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameManage;

/**关于伙伴的详细资料*/
public class UnitExampleInfoPlate extends JList{
    /**
     * Column width; strips are right-anchored at multiples of it, which leaves the left part of
     * the first column for the portrait.
     */
    private final int RECT_SIZE = 240;
    /**
     * Field initializers run after super(720, 256) returns, so the Context exists before the
     * constructor body calls init on it.
     */
    private Context context = new Context();
    public UnitExampleInfoPlate(String info) {
        super(720, 256);
        context.init(info);
        addOption(context);
    }
    /**获取伙伴的属性信息带*/
    private InfoData getInfo(String info) {
    	InfoData data = new InfoData();
    	data.title = getData(info, "称号");
    	data.way = getData(info, "途径");
    	// The name is everything before the first '&', so the string must begin with the name
    	// rather than with a key.
    	data.mercenary.setName(info.substring(0, info.indexOf('&')));
    	// Every key parsed as a number must be present and numeric; getData returns null for a
    	// missing key and the parse then throws, failing construction.
    	data.mercenary.setId(Integer.parseInt(getData(info, "编号")));
    	int[] actionData = {Integer.parseInt(getData(info, "身体")), 
    			Integer.parseInt(getData(info, "衣服")), 
    			Integer.parseInt(getData(info, "头发")), 
    			Integer.parseInt(getData(info, "武器")), 
    			Integer.parseInt(getData(info, "翅膀")), 
    			Integer.parseInt(getData(info, "头饰")), 
    			Integer.parseInt(getData(info, "头盔"))};
    	data.mercenary.setActionData(actionData);
    	data.mercenary.setJob(Byte.parseByte(getData(info, "职业")));
    	data.mercenary.setGrowthStr(Short.parseShort(getData(info, "力量")));
    	data.mercenary.setGrowthCon(Short.parseShort(getData(info, "体质")));
    	data.mercenary.setGrowthSpi(Short.parseShort(getData(info, "精神")));
    	data.mercenary.setGrowthWis(Short.parseShort(getData(info, "睿智")));
    	data.mercenary.setGrowthAgi(Short.parseShort(getData(info, "敏捷")));
    	data.mercenary.setGrowthLuk(Short.parseShort(getData(info, "幸运")));
    	data.mercenary.setSoil(Integer.parseInt(getData(info, "土")));
    	data.mercenary.setWater(Integer.parseInt(getData(info, "水")));
    	data.mercenary.setFire(Integer.parseInt(getData(info, "火")));
    	data.mercenary.setWind(Integer.parseInt(getData(info, "风")));
    	String skillInfo = getData(info, "附加技");
    	// Skills are optional; ids that failed to resolve come back as null slots and are dropped
    	// here.
    	if(skillInfo!=null) {
    		Skill[] skl = getSkills(skillInfo);
    		for(int i=0; i<skl.length; i++) if(skl[i]!=null) data.skills.addElement(skl[i]);
    	}
    	return data;
    }
    /**获取某一数据段的内容*/
    private String getData(String info, String title) {
    	// Example: info "A&编号=12&职业=3&" with title "编号" leaves "12&职业=3&" after the key, and the
    	// value up to the next '&' is "12".
    	title += "=";
    	if(info.indexOf(title)==-1) return null;
    	info = info.substring(info.indexOf(title)+title.length());
    	return info.substring(0, info.indexOf('&'));
    }
    /**分析出技能列表*/
    private Skill[] getSkills(String s) {
    	Vector v = new Vector();
    	char cs[] = s.toCharArray();
    	String str = "";
    	// Splits on commas, flushing the buffer at each comma and, after appending it, at the last
    	// character. Example: "12,7" gives "12" at the comma and "7" at the end.
    	for(int i=0; i<cs.length; i++) {
    		if(cs[i]==',') {
    			v.addElement(str);
    			str = "";
    		} else if(i==cs.length-1) {
        		str += cs[i];
        		v.addElement(str);
    		} else {
    			str += cs[i];
    		}
    	}
    	Skill[] skl = new Skill[v.size()];
    	for(int i=0; i<skl.length; i++) {
    		// A bad id or failed lookup is printed and leaves a null slot instead of aborting the
    		// list.
    		try {
    			int id = Integer.parseInt((String)v.elementAt(i));
    			skl[i] = SkillLibrary.getSkill(id);
    			Log.i("telderen", (int)skl[i].getId()+" >> "+skl[i].getName());
    		} catch(Exception e) { e.printStackTrace(); }
    	}
    	return skl;
    }
    /**这个对象里容纳了所有分析出来的数据*/
    private class InfoData {
    	public String title = "";
    	public String way = "";
    	public Vector skills = new Vector();
    	public Mercenary mercenary = new Mercenary();
    }
    /**描述条<属性>*/
    public class Strip extends JButton {
    	private RgbObject bg;
    	private JObject_2 title;
    	private JObject_2 context;
    	private String explain;
    	public Strip(String t, int w, boolean hasBg) {
    		super();
    		initialization(x,y,w,32,anchor);
    		if(hasBg) bg = new RgbObject(getWidth(), getHeight(), 2130706432);
    		CString t1 = new CString(Config.FONT_16BLODIT, t);
    		t1.setStyle(3);
    		t1.setColor(16777215, 153);
    		title = t1;
    	}
    	public Strip(JObject_2 title, int w, boolean hasBg) {
    		super();
    		initialization(x,y,w,32,anchor);
    		if(hasBg) bg = new RgbObject(getWidth(), getHeight(), 2130706432);
    		this.title = title;
    	}
    	public void setExplain(String s) {
    		explain = s;
    	}
		@Override
		public void paint(Graphics g) {
			if(bg!=null) {
				bg.position(getLeft(), getMiddleY(), 6);
				bg.paint(g);
			}
			// Anchor 6 (left|vcenter) sets the title 8 pixels inside the left edge; the value uses
			// 10 (right|vcenter), 8 pixels inside the right edge.
			title.position(getLeft()+8, getMiddleY(), 6);
			title.paint(g);
			if(context!=null) {
				context.position(getRight()-8, getMiddleY(), 10);
				context.paint(g);
			}
		}
		public void set(JObject_2 o) {
			context = o;
		}
		@Override
		public void action() {
			if(explain!=null) {
				// The value object must be a CString here, since its text becomes the heading of
				// the explanation screen; Context.init sets the skill name as one.
				GameManage.loadModule(new ExplainInfoScreen(((CString)context).getString(), explain));
			}
		}
    }
    /**容纳了所有数据信息的总成*/
    private class Context extends JObject_2 {
    	private RoleInfo role;
    	private Strip[] base;
    	private Vector skill;
    	public Context() {
    		super();
    		initialization(x,y,720,256,anchor);
    		// Fifteen fixed strips, read by paint as three columns of five; the first three are
    		// 160 wide so that, right-anchored at the first column edge, they leave room for the
    		// portrait.
    		base = new Strip[15];
    		base[0] = new Strip("名称",160,false);
    		base[1] = new Strip("称号",160,true);
    		base[2] = new Strip("职业",160,false);
    		base[3] = new Strip("星座",240,true);
    		base[4] = new Strip("获取途径",240,false);
    		base[5] = new Strip("力量<成长>",240,true);
    		base[6] = new Strip("体质<成长>",240,false);
    		base[7] = new Strip("精神<成长>",240,true);
    		base[8] = new Strip("风",240,false);
    		base[9] = new Strip("火",240,true);
    		base[10] = new Strip("睿智<成长>",240,false);
    		base[11] = new Strip("敏捷<成长>",240,true);
    		base[12] = new Strip("幸运<成长>",240,false);
    		base[13] = new Strip("水",240,true);
    		base[14] = new Strip("土",240,false);
    		skill = new Vector();
    		// Nine blank placeholder strips with alternating backdrops fill three skill rows; init
    		// overwrites them in order and appends past the ninth.
    		for(int i=0; i<9; i++) skill.addElement(new Strip("", 240, i%2==0));
    	}
    	public void init(String info) {
    		InfoData data = getInfo(info);
    		role = new RoleInfo(data.mercenary, 79, 95);
    		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    		CString name = new CString(font, data.mercenary.getName());
    		name.setInsideColor(MercenaryTitleData.getInstance().getTitleColor(data.mercenary.getId()));
    		base[0].set(name);
    		CString title = new CString(font, data.title);
    		title.setInsideColor(MercenaryTitleData.getInstance().getTitleColor(data.mercenary.getId()));
    		base[1].set(title);
    		CString job = new CString(font, JobData.getName(data.mercenary.getJob()));
    		job.setInsideColor(JobData.getJobColorInt(data.mercenary.getJob()));
    		base[2].set(job);
    		CString constellation = new CString(font, "随机");
    		constellation.setInsideColor(16777215);
    		base[3].set(constellation);
    		CString mp = new CString(font, data.way);
    		mp.setInsideColor(16777215);
    		base[4].set(mp);
    		CString growthStr = new CString(font, (int)data.mercenary.getGrowthStr()+"%");
    		growthStr.setInsideColor(16777215);
    		base[5].set(growthStr);
    		CString growthCon = new CString(font, (int)data.mercenary.getGrowthCon()+"%");
    		growthCon.setInsideColor(16777215);
    		base[6].set(growthCon);
    		CString growthSpi = new CString(font, (int)data.mercenary.getGrowthSpi()+"%");
    		growthSpi.setInsideColor(16777215);
    		base[7].set(growthSpi);
    		CString wind = new CString(font, String.valueOf(data.mercenary.getWind()));
    		wind.setInsideColor(16777215);
    		base[8].set(wind);
    		CString fire = new CString(font, String.valueOf(data.mercenary.getFire()));
    		fire.setInsideColor(16777215);
    		base[9].set(fire);
    		CString growthWis = new CString(font, (int)data.mercenary.getGrowthWis()+"%");
    		growthWis.setInsideColor(16777215);
    		base[10].set(growthWis);
    		CString growthAgi = new CString(font, (int)data.mercenary.getGrowthAgi()+"%");
    		growthAgi.setInsideColor(16777215);
    		base[11].set(growthAgi);
    		CString growthLuk = new CString(font, (int)data.mercenary.getGrowthLuk()+"%");
    		growthLuk.setInsideColor(16777215);
    		base[12].set(growthLuk);
    		CString water = new CString(font, String.valueOf(data.mercenary.getWater()));
    		water.setInsideColor(16777215);
    		base[13].set(water);
    		CString soil = new CString(font, String.valueOf(data.mercenary.getSoil()));
    		soil.setInsideColor(16777215);
    		base[14].set(soil);
    		for(int i=0; i<data.skills.size(); i++) {
    			Skill skl = (Skill)data.skills.elementAt(i);
        		CString ti = new CString(Config.FONT_16BLODIT, "附加技");
        		ti.setStyle(3);
        		ti.setColor(16777215, 16744448);
        		CString sklName = new CString(font, skl.getName());
        		sklName.setInsideColor(16777215);
        		Strip strip = new Strip(ti, 240, (i%2==0));
        		strip.set(sklName);
        		strip.setExplain(skl.getExplain());
    			// Replaces the placeholder at the same index so the alternating backdrop pattern
    			// and row order are kept; skills beyond nine extend the vector.
    			if(i<skill.size()) {
    				skill.remove(i);
    				skill.insertElementAt(strip, i);
    			} else {
    				skill.addElement(strip);
    			}
    		}
    		// Strips fill three per row, rounded up, 32 pixels each: 15 base plus 9 skill strips
    		// is 24, so 8 rows and 256 pixels; 10 skills give 25, so 9 rows and 288 pixels.
    		int height = (base.length+skill.size())%3==0?
    				((base.length+skill.size())/3)*32 : 
    					((base.length+skill.size())/3+1)*32;
    		initialization(getLeft(), getTop(), getWidth(), height, 20);
    	}
		@Override
		public void paint(Graphics g) {
			for(int i=0; i<base.length; i++) {
				// Base strip i goes to column i/5, row i%5, right-anchored (24 is top|right):
				// base[7] has its right edge at left+480 and its top at top+64.
				base[i].position(
						getLeft()+RECT_SIZE+(i/5)*RECT_SIZE, 
						getTop()+(i%5)*32, 24);
				base[i].paint(g);
			}
			for(int i=0; i<skill.size(); i++) {
				Strip strip = (Strip)skill.elementAt(i);
				// Skills start below the five base rows at top+160, three per row: skill 4 has its
				// right edge at left+480 and its top at top+192.
				strip.position(
						getLeft()+RECT_SIZE+(i%3)*RECT_SIZE, 
						getTop()+160+(i/3)*32, 24);
				strip.paint(g);
			}
			g.setColor(16777215);
			// Frame for the portrait, matching the 79 by 95 size given to RoleInfo in init; role
			// stays null until init has run.
			g.drawRect(getLeft(), getTop(), 79, 95);
			if(role!=null) {
				role.position(getLeft()+40, getTop()+24, 3);
				role.paint(g);
			}
		}
		@Override
		public void pointerPressed(int x, int y) {
			for(int i=0; i<skill.size(); i++) {
				Strip strip = (Strip)skill.elementAt(i);
				if(strip.collideWish(x, y)) {
					strip.push(true);
					break;
				}
			}
		}
		@Override
		public void pointerReleased(int x, int y) {
			for(int i=0; i<skill.size(); i++) {
				Strip strip = (Strip)skill.elementAt(i);
				// A skill fires only when the press and release land on the same strip; every
				// strip is then unpressed.
				if(strip.ispush() && strip.collideWish(x, y)) strip.action();
				strip.push(false);
			}
		}
    	
    }
}
