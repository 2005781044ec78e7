/*
 * Detail card for one job: a frame holding the job banner, a summary row of level and skill
 * counts, and the scrollable JobInfo list below it. create fills banner, summary and list from one
 * Job, and reset clears them for reuse. All pointer input and growth rows go to the list.
 */
package HD.screen.figure.playerstatus;

import HD.data.instance.Job;

import JObject.JObject_2;
import JObject.LinearClipObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 职业详细信息，属性加成、特殊技、技能列表
 */
public class JobInfoManage extends JObject_2 {
	/**
	 * 背景
	 */
	private LinearClipObject infoframe = new LinearClipObject(getImage("rect4.png",5),300);
	/**
	 * 职业标题
	 */
	private JobHeadTitle headtitle = new JobHeadTitle();
	/**
	 * 等级和主动、被动技能数
	 */
	private JobTitle title = new JobTitle(infoframe.getWidth()-16, 56);
	/**
	 * 职业信息
	 * @see JobInfo
	 */
	private JobInfo info = new JobInfo(infoframe.getWidth()-16,248);
	/**
	 * 分隔线
	 */
	private Image img_line = getImage("line7.png",5);
	
	/**
	 * 构造函数
	 */
	public JobInfoManage() {
		// The extra 18 px above the frame leaves room for the banner, whose bottom sits 10 px
		// below the frame's top so it overlaps the frame border.
		initialization(x, y, infoframe.getWidth(), infoframe.getHeight()+18, anchor);
	}
	
	public void paint(Graphics g) {
		infoframe.position(getLeft(), getBottom(), Graphics.BOTTOM|Graphics.LEFT);
		infoframe.paint(g);
		
		headtitle.position(infoframe.getLeft()+8, infoframe.getTop()+10, Graphics.BOTTOM|Graphics.LEFT);
		headtitle.paint(g);
		title.position(infoframe.getMiddleX(), infoframe.getTop()+8, Graphics.TOP|Graphics.HCENTER);
		title.paint(g);
		info.position(infoframe.getLeft()+8, title.getBottom()+8, Graphics.TOP|Graphics.LEFT);
		info.paint(g);
		
		// Drawn after the summary and list so the separator lies over the summary's bottom edge.
		g.drawImage(img_line, title.getMiddleX(), title.getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
	}
	
	public void pointerPressed(int x, int y) {
		info.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		info.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		info.pointerDragged(x, y);
	}
	
	public void released() {
		if(infoframe != null)
			infoframe.clear();
		if(headtitle != null)
			headtitle.clear();
		if(title != null)
			title.clear();
		if(info != null)
			info.clear();
	}
	
	/**
	 * 属性加成
	 * @param title String 名称
	 * @param value int 值
	 * @see JobInfo#growth(String, int)
	 */
	public void growth(String title, int value) {
		info.growth(title, value);
	}
	
	/**
	 * 恢复组件
	 */
	public void reset() {
		title.reset();
		headtitle.reset();
		info.reset();
	}
	
	/**
	 * 创建职业信息
	 * @param job Job
	 * @see JobInfo
	 */
	public void create(Job job) {
		headtitle.set(job.getId());
		title.create(job);
		info.create(job);
	}
}
