/*
 * Summary row for a job: its level on the left and two skill count badges on the right. Nothing is
 * drawn until create builds the parts from a Job; both create and reset free the previous parts
 * first, so a second create replaces them instead of keeping both.
 */
package HD.screen.figure.playerstatus;

import HD.data.instance.Job;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;


/**
 * 职业属性
 * @see JobInfoManage
 */
public class JobTitle extends JObject_2 {
	
	/**
	 * 技能标识和技能数量
	 */
	private SkillAmountComponent initiative;
	/**
	 * 技能标识和技能数量
	 */
	private SkillAmountComponent passive;
	/**
	 * 等级
	 */
	private TitleLv level;
	
	/**
	 * 构造函数
	 * @param w int
	 * @param h int
	 */
	public JobTitle(int w, int h) {
		initialization(x, y, w, h, anchor);
	}
	
	/**
	 * 创建
	 * @param job Job
	 */
	public void create(Job job) {
		// Frees any earlier job's parts before the new ones are built.
		releaseParts();
		level = new TitleLv(job.getLevel());
		initiative = new SkillAmountComponent(ImageReader.getImage("j_word_specialskill_small.png",7), job.getInitiativeSkillAmount(), job.getInitiativeSkillLimit());
		passive = new SkillAmountComponent(ImageReader.getImage("j_word_intensify.png",7), job.getPassiveSkillAmount(), job.getPassiveSkillLimit());
	}
	
	/**
	 * 恢复控件
	 */
	public void reset() {
		releaseParts();
		// reset additionally clears this component itself after its parts.
		clear();
	}
	
	private void releaseParts() {
		if(level != null) level.clear();
		if(initiative != null) initiative.clear();
		if(passive != null) passive.clear();
		level = null;
		initiative = null;
		passive = null;
	}
	
	public void paint(Graphics g) {
		if(level != null) {
			level.position(getLeft()+16, getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
			level.paint(g);
			// Passive is placed 16 px in from the right edge first, because initiative is then
			// positioned 16 px left of passive's left edge.
			if(passive != null) {
				passive.position(getRight()-16, level.getMiddleY()-4, Graphics.RIGHT|Graphics.VCENTER);
				passive.paint(g);
			}
			if(initiative != null) {
				initiative.position(passive.getLeft()-16, level.getMiddleY()-4, Graphics.RIGHT|Graphics.VCENTER);
				initiative.paint(g);
			}
		}
	}
	
	/**
	 * 技能数量显示
	 * @see JobTitle
	 */
	private class SkillAmountComponent extends JObject_2 {
		
		/**
		 * 技能标题
		 */
		private Image word;
		
		/**
		 * 技能数量
		 */
		private CString amount;
		
		/**
		 * 构造函数
		 * @param word Image
		 * @param amount int
		 * @param limit int
		 */
		public SkillAmountComponent(Image word, int amount, int limit) {
			initialization(x, y, 64, 40, anchor);
			this.word = word;
			String context = amount+"/"+limit;
			// A zero limit shows "--/--" rather than a count such as "3/0".
			if(limit == 0) {
				context = "--/--";
			}
			this.amount = new CString(Config.FONT_16, context);
			this.amount.setInsideColor(0xffffff);
		}
		
		/**
		 * Dims only the count text to light grey; the title image is unchanged.
		 */
		public void gray(){
			amount.setInsideColor(0xcccccc);
		}

		public void paint(Graphics g) {
			g.drawImage(word, getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
			amount.position(getRight(), getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
			amount.paint(g);
		}

		protected void released() {
			if(amount != null) amount.clear();
		}
	}
	
}
