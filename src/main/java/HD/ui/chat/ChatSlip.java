/*
 * Draws the chat scroll thumb image inside its bounds and places it from the content's scroll
 * offset through updata; push and ispush only hold a pressed flag.
 */
package HD.ui.chat;

import JObject.JObject_2;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChatSlip extends JObject_2 {

	private Image slip;

	private int move;

	private int length;

	private boolean push;

	public ChatSlip(ImageManage imageManage, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		slip = imageManage.getImage("chat_slip.png");
		length = getHeight() - slip.getHeight();
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(slip, getMiddleX(), getTop() + move, Graphics.TOP | Graphics.HCENTER);
	}

	public void updata(int totalHeight, int moveHeight) {
		if (totalHeight != 0) {
			// Maps the offset to thumb travel and clamps it to 0..length; a length of 80 with an
			// offset of 50 out of 200 gives 20.
			move = length * moveHeight * 100 / totalHeight / 100;
			if (move < 0) {
				move = 0;
			} else if (move > length) {
				move = length;
			}
		}
	}
	
	public void push(boolean b) {
		push = b;
	}

	/**
	 * @return 是否按下
	 */
	public boolean ispush() {
		return push;
	}

}
