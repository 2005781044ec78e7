/*
 * Scrollable detail list for one job, made of rows one stripe image high. growth inserts attribute
 * bonus rows at the head; create appends the job's exclusive skills and then its ordinary skills
 * with earned/limit point counts. paint draws alternating stripes behind the list and, when rows
 * exist, a scroll bar fed by the list offsets, while pointer events go straight to the list. reset
 * empties the list and the growth counter so the next job starts fresh.
 */
package HD.screen.figure.playerstatus;

import HD.data.instance.Job;
import HD.data.instance.Skill;
import HD.service.PROFESSION;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

/**
 * 职业信息组件。<br>
 * 属性加成、特殊技、技能
 * @see JobInfoManage
 */
public class JobInfo extends JObject_2 {

	/**
	 * 背景纹理
	 */
	private Image strip;
	
	/**
	 * 组件集合
	 */
	private PreciseList list;
	
	/**
	 * 滑动条
	 */
	private JSlipC slip;
	
	/**
	 * 职业加成计数
	 */
	private int index;
	
	/**
	 * 构造函数
	 * @param x int
	 * @param y int
	 * @param w int
	 * @param h int
	 * @param anchor int
	 */
	public JobInfo(int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		strip = getImage("strip3.png",5);
		// Rows that fit in the requested height, rounded down, so the list is a whole number of
		// stripes tall: h=248 with a 30 px stripe gives 8 rows and a 240 px list.
		int size = h/strip.getHeight();
		list = new PreciseList(w, strip.getHeight()*size);
		slip = new JSlipC(list.getHeight());
	}
	
	public JobInfo(int w, int h) {
		this(0, 0, w, h, Graphics.TOP|Graphics.LEFT);
	}
	
	/**
	 * 添加属性加成
	 * @param title String
	 * @param value int
	 * @see Growth
	 */
	public void growth(String title, int value) {
		// Inserting at the running index keeps bonuses in call order and ahead of every row create
		// appends, even if create ran first.
		list.insterOption(new Growth(title, value), index);
		index++;
	}
	
	/**
	 * 创建技能列表
	 * @param job Job
	 */
	public void create(Job job) {
		PROFESSION profession = new PROFESSION();
		profession.init(job.getId());
		Vector<Skill> s;
		//特殊技
		s = profession.getExclusive();
		for (int i = 0; i < s.size(); i++) {
			Talent talent = new Talent(s.elementAt(i));
			list.addOption(talent);
		}
		//技能
		s = profession.getSkill();
		if(!s.isEmpty()) {
			// upSkill holds the previous skill: each skill's limit is the gap between its study
			// level and the previous one's, and its points are how far the job level reaches into
			// that gap.
			Skill upSkill = null;
			for (int i = 0; i < s.size(); i++) {
				Skill skill = s.elementAt(i);
				int max;
				int val;
				//上一个技能限制
				if(upSkill == null) {
					// On the first pass skill is this same first element, so its limit is its own
					// study level and its points are capped by the job level.
					upSkill = s.firstElement();
					max = upSkill.getStudyLevel();
					val = Math.min(max, job.getLevel());
				} else {//技能升级限制
					// Example: study levels 5 then 10 at job level 7 give 5/5 for the first skill
					// and min(5, 7-5)=2, shown as 2/5, for the second; a job level below the
					// previous study level clamps to 0.
					max = skill.getStudyLevel()-upSkill.getStudyLevel();
					val = Math.min(max, Math.max(0, job.getLevel()-upSkill.getStudyLevel()));
					upSkill = skill;
				}
				list.addOption(new SkillInfo(skill, val, max));
			}
		}
	}
	
	/**
	 * 恢复控件
	 */
	public void reset() {
		list.clear();
		slip.reset();
		index = 0;
	}
	
	public void paint(Graphics g) {
		list.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
		//背景纹理
		int count = list.getHeight()/strip.getHeight();
		for (int i = 0; i < count; i++) {
			if(i%2 == 0) {
				g.drawImage(strip, list.getMiddleX(), list.getMiddleY()-(strip.getHeight()*count>>1)+strip.getHeight()*i, Graphics.TOP|Graphics.HCENTER);
			}
		}
		
		if(!list.isEmpty()) {
			list.paint(g);
			slip.position(list.getRight()-15, list.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			// Passes the list top, the first row's current top (which moves with scrolling), total
			// content height, visible height and move height.
			slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
			slip.paint(g);
		}
	}
	
	public void pointerPressed(int x, int y) {
		// Presses outside the list are ignored; releases and drags below are forwarded wherever
		// they land.
		if(list.collideWish(x, y)) {
			list.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
		if(list.isDragged()) {
			slip.startTime();
		}
	}
	
	public void released() {
		if(list != null)
			list.clear();
	}
	
	/**
	 * 属性成长
	 * @see JobInfo
	 */
	private class Growth extends JObject_2 {
		/**
		 * 提条
		 */
		private ImageObject word;
		/**
		 * 属性名称
		 */
		private CString context;
		/**
		 * 属性值
		 */
		private CString value;
		/**
		 * 构造函数
		 * @param title String 标题
		 * @param value int 值
		 */
		public Growth(String title, int value) {
			word = new ImageObject(getImage("word_growth.png", 7));
			context = new CString(Config.FONT_18, "【属性】"+title);
			context.setInsideColor(0xfafff0);
			this.value = new CString(Config.FONT_18, value+"%");
			this.value.setInsideColor(0xfafff0);
			// Each row spans the full JobInfo width and one stripe height, matching the stripes
			// painted behind it.
			initialization(x, y, JobInfo.this.getWidth(), strip.getHeight(), anchor);
		}
		public void paint(Graphics g) {
			word.position(getRight()-24, getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
			word.paint(g);
			context.position(getLeft()+24, getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			context.paint(g);
			value.position(getLeft()+192, getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
			value.paint(g);
		}
	}
	
	/**
	 * 特殊技
	 * @see JobInfo
	 */
	private class Talent extends JObject_2 {
		/**天赋名称*/
		private CString name;
		/**天赋名称加成*/
		private CString add;
		/**天赋提条*/
		private ImageObject word;
		public Talent(Skill s) {
			name = new CString(Config.FONT_18, "●  "+s.getName());
			name.setInsideColor(0xbcb97c);
			// Only type 1 skills get the "(特殊技)" tag; otherwise add stays null and paint skips it.
			if(s.getType() == 1) {
				add = new CString(Config.FONT_16, "(特殊技)");
				add.setInsideColor(0xffff00);
			}
			word = new ImageObject(getImage("word_talent.png", 7));
			initialization(x, y, JobInfo.this.getWidth(), strip.getHeight(), anchor);
		}
		public void paint(Graphics g) {
			word.position(getRight()-24, getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
			word.paint(g);
			name.position(getLeft()+24, getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			name.paint(g);
			if(add != null) {
				add.position(getLeft()+138, getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				add.paint(g);
			}
		}
	}
	
	/**
	 * 技能信息
	 * @see JobInfo
	 */
	private class SkillInfo extends JObject_2 {
		/**技能名称*/
		private CString name;
		/**技能点数*/
		private CString point;
		/**激活文字*/
		private CString active;
		/**
		 * 构造函数
		 * @param s Skill
		 * @param point int
		 * @param limit int
		 */
		public SkillInfo(Skill s,int point, int limit) {
			name = new CString(Config.FONT_18, "●  "+s.getName());
			name.setInsideColor(0xffffff);
			
			StringBuffer buff = new StringBuffer();
			if(point>0&&point<limit) {
				buff.append('\u00a4');
				buff.append("ff0000");
				buff.append(point);
				buff.append('\u00a4');
				buff.append("ffffff");
				buff.append("/");
				buff.append(limit);
			} else {
				buff.append(point+"/"+limit);
			}
			this.point = new CString(Config.FONT_18, buff.toString());
			this.point.setInsideColor(0xffffff);
			if(point == 0) {
				this.point.setInsideColor(0x777777);
				name.setInsideColor(0x777777);
			}
			
			// The "已激活" label needs points equal to a non-zero limit, so 5/5 shows it but 0/0 does
			// not.
			if(point!=0&&point == limit) {
				active = new CString(Config.FONT_18, "已激活");
				active.setInsideColor(0x00ff00);
			}
			initialization(x, y, JobInfo.this.getWidth(), strip.getHeight(), anchor);
		}
		public void paint(Graphics g) {
			name.position(getLeft()+24, getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			name.paint(g);
			point.position(getRight()-24, getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
			point.paint(g);
			if(active != null) {
				active.position(getLeft()+204, getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
				active.paint(g);
			}
		}
	}

}
