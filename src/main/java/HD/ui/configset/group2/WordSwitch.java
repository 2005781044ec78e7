/*
 * Two-state image label: push sets the state and paint shows the on or off image centred in a box
 * sized to the larger of the two.
 */
package HD.ui.configset.group2;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 开关文字：按下（开启）时显示 on 图片，否则显示 off 图片。
 */
public class WordSwitch extends JObject_2 {
	private ImageObject on, off;
	private boolean push;

	public WordSwitch(Image on, Image off) {
		this.on = new ImageObject(on);
		this.off = new ImageObject(off);
		// Taking the maximum of each dimension keeps the box fixed when the state flips; for
		// example, on at 40x20 and off at 30x24 give 40x24.
		initialization(x, y, Math.max(this.on.getWidth(), this.off.getWidth()),
				Math.max(this.on.getHeight(), this.off.getHeight()), anchor);
	}

	public void push(boolean push) {
		this.push = push;
	}

	public boolean ispush() {
		return push;
	}

	public void paint(Graphics g) {
		// push only changes the state; the new image shows on the next paint.
		ImageObject word = push ? on : off;
		word.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		word.paint(g);
	}
}
