/*
 * Job title banner: a fixed frame image whose size becomes the component size, with a per-job word
 * image centred on it. paint draws only the frame until set has loaded the word image.
 */
package HD.screen.figure.playerstatus;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * 职业标题
 * @see JobInfoManage
 */
public class JobHeadTitle extends JObject_2 {
	
	/**
	 * 职业类型文字
	 */
	private ImageObject img_word;
	/**
	 * 提条
	 */
	private ImageObject img_tiao = new ImageObject(getImage("title_frame2.png",5));
	
	/**
	 * 构造函数
	 */
	public JobHeadTitle() {
		initialization(x, y, img_tiao.getWidth(), img_tiao.getHeight(), anchor);
	}
	public JobHeadTitle(int job) {
		this();
		set(job);
	}
	
	/**
	 * 设置职业
	 * @param job
	 */
	public void set(int job) {
		// The file name embeds the job id, e.g. job 3 loads "word_title_job_3.png".
		img_word = new ImageObject(getImage("word_title_job_"+job+".png",7));
	}
	
	/**
	 * 恢复控件
	 */
	public void reset() {
		if(img_word != null)
			img_word.clear();
	}
	
	public void paint(Graphics g) {
		img_tiao.position(getLeft(), getBottom(), Graphics.BOTTOM|Graphics.LEFT);
		img_tiao.paint(g);
		if(img_word != null) {
			img_word.position(img_tiao.getMiddleX(), img_tiao.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			img_word.paint(g);
		}
	}
	
	public void released() {
		if(img_tiao != null)
			img_tiao.clear();
		if(img_word != null)
			img_word.clear();
	}
}
