/*
 * Shows a "+N" gain as one prerendered image that its owner lifts by moveh each frame and, once
 * setdisappear(true) is called, fades out over nine paints before isfinish turns true.
 */
package competitive;

import HD.ui.object.number.NumberN;

import JObject.ImageObject;
import JObject.JObject_2;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class UpValue extends JObject_2 {
	private short alpha = 255;

	private boolean disappear;
	private byte moveh;
	private boolean finish;

	private ImageObject imgjia;
	private NumberN number;
	
	private Image imgbuffer;

	public UpValue(int up) {
		imgjia = new ImageObject(getImage("jia.png", 9));
		number = new NumberN(String.valueOf(up));
		initialization(x, y, imgjia.getWidth() + number.getWidth() + 5,
				number.getHeight(), 20);
		// The icon and number are drawn once into this buffer, so each paint is a single blit.
		imgbuffer = GameManage.shadeImage(getWidth(), getHeight());
		Graphics g = imgbuffer.getGraphics();
		render(g);
	}

	public void paint(Graphics g) {
		if (disappear) {
			// Alpha steps 255, 225, …, 15, then 15 - 30 = -15 is clamped to 0 and finish is set,
			// on the ninth fading paint.
			if (alpha > 11) {
				alpha -= 30;
			}
			if (alpha < 10) {
				alpha = 0;
				finish = true;
			}
			Paint oldpaint = g.getPaint();
			oldpaint.setAlpha(alpha);
			g.drawImage(imgbuffer, getLeft(), getTop() - moveh , 20);
			// The alpha is reset because the Paint belongs to the shared Graphics; leaving it
			// lowered would fade later drawing.
			oldpaint.setAlpha(255);
		} else {
			g.drawImage(imgbuffer, getLeft(), getTop() - moveh, 20);
		}
	}

	private void render(Graphics g) {
		imgjia.position(getLeft(), getMiddleY(), 6);
		number.position(imgjia.getRight(), getMiddleY(), 6);
		imgjia.paint(g);
		number.paint(g);
	}

	public void setdisappear(boolean disappear) {
		this.disappear = disappear;
	}

	public byte getmoveh() {
		return moveh;
	}

	public void setmoveh(int move) {
		this.moveh = (byte) move;
	}

	public boolean isfinish() {
		return finish;
	}

}
