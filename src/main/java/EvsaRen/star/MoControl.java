/*
 * Draws a word image and, while play is set, a row of star animations over it, placing the star
 * controller 2 pixels right and 13 down from the image's top-left so the stars follow this object.
 * isfinish passes on the star controller's end state.
 */
package EvsaRen.star;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

import ysj.main.GameActivity;

/**
 * 动画控制进点
 * 
 * 
 */
public class MoControl extends JObject_2 {
	private boolean play;

	private ImageObject imgword = new ImageObject(getImage("telderen.png", 41));

	private boolean music;

	private MoStarControl starcontrol;

	/**
	 * 动画进点控制
	 */
	public MoControl() {
		initialization(x, y, imgword.getWidth(), imgword.getHeight(), anchor);
		starcontrol = new MoStarControl(x, y, getWidth(), 32, anchor);
	}

	public void paint(Graphics g) {
		imgword.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		// The word image is drawn only when the SDK channel ID is 0; the stars still show on other
		// channels.
		if (GameActivity.getSDK().getChannelID() == 0)
			imgword.paint(g);
		if (play) {
			starcontrol.position(imgword.getLeft() + 2, imgword.getTop() + 13,
					Graphics.LEFT | Graphics.TOP);
			starcontrol.paint(g);
		}
	}

	public void setplay(boolean play) {
		this.play = play;
	}

	public void run() {

	}

	public void released() {
		starcontrol.clear();
	}

	public boolean isfinish() {
		return starcontrol.isfinish();
	}

}
