/*
 * Shows a bottom strip that counts down a wait time and then shows a finished image. A caller
 * drives the countdown by calling WaitTime once per tick. When waitTime reaches 0 the finish flag
 * is set, and paint switches from the number display to the finish image. After that, paint counts
 * frames before raising countfinish, which callers can poll and reset.
 */
package HD.battle.ui.frame;

import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleComplete extends JObject_2 {
	/**
	 * Starting countdown value: 30 calls of WaitTime bring it to 0.
	 */
	private byte waitTime = 30;

	private ImageObject imgstrip = new ImageObject(getImage("strip7.png", 12));
	private Image wordfinish = getImage("r_wancheng.png", 12);
	private ImageObject word = new ImageObject(getImage("sec.png", 12));
	private ImageObject wordtime = new ImageObject(getImage("time.png", 12));
	private NumberF numberf;

	private boolean finish;
	private boolean countfinish;
	private byte count;

	public BattleComplete() {
		this.numberf = new NumberF(String.valueOf(this.waitTime));
		initialization(0, 0, this.imgstrip.getWidth(), this.imgstrip.getHeight(), 20);
	}

	@Override
	public void paint(Graphics g) {
		this.imgstrip.position(getRight(), getTop(), 24);
		this.imgstrip.paint(g);
		// Once finished, count goes from 0 to 1, 2 and 3 on three paints, and the fourth paint
		// sets countfinish, so the flag lags finish by four frames. waitTime is forced to 0 here
		// even when finish came from setfinish.
		if (this.finish) {
			this.waitTime = 0;
			if (this.count < 3)
				this.count += 1;
			else
				this.countfinish = true;
			g.drawImage(this.wordfinish, this.imgstrip.getRight() - 15, this.imgstrip.getMiddleY(), 10);
		} else {
			this.wordtime.position(this.imgstrip.getLeft() + 100, this.imgstrip.getMiddleY(), 6);
			this.wordtime.paint(g);
			this.word.position(this.imgstrip.getRight() - 55, this.imgstrip.getMiddleY(), 10);
			this.word.paint(g);
			this.numberf.position(this.word.getLeft() - 10, this.imgstrip.getMiddleY() - 2, 10);
			this.numberf.paint(g);
		}
	}

	public void WaitTime() {
		// Clamped at 0, so extra calls keep finish set and the shown number at 0.
		if (this.waitTime > 0)
			this.waitTime = (byte) (this.waitTime - 1);
		this.numberf.setNumber(String.valueOf(this.waitTime));
		if (this.waitTime <= 0) {
			this.finish = true;
		}
	}

	public int getWaitTime() {
		return this.waitTime;
	}

	public void setfinish(boolean b) {
		this.finish = b;
	}

	public boolean getfinish() {
		return this.finish;
	}

	public boolean getcountfinish() {
		return this.countfinish;
	}

	public void setcountfinish(boolean b) {
		this.countfinish = b;
	}
}
