/*
 * One star animation of nine frames, star1.png to star9.png, drawn centred on its middle point; px
 * and py keep that middle as set at construction, and its controller uses them as an offset.
 */
package EvsaRen.star;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 动画星星
 * 
 * 
 */
public class MoStar extends JObject_2 {
	private boolean finish;
	private byte frame;
	private Image[] img = new Image[9];
	private byte count;

	public int px;
	public int py;

	/**
	 * 初始化星星
	 * 
	 * @param x
	 *            相对于上级坐标
	 * @param y
	 *            相对于上级坐标
	 */
	public MoStar(int x, int y, int anchor) {
		for (int i = 0; i < img.length; i++) {
			img[i] = getImage("star" + (i + 1) + ".png", 41);
		}
		initialization(x, y, img[8].getWidth(), img[8].getHeight(), anchor);
		px = getMiddleX();
		py = getMiddleY();

	}

	public void paint(Graphics g) {
		g.drawImage(img[frame], getMiddleX(), getMiddleY(),
				Graphics.HCENTER | Graphics.VCENTER);
	}

	public void run() {
		// The run call made while frame 8 is showing sets finish instead of advancing.
		if (frame < 8) {
			frame++;
		} else {
			finish = true;
		}
	}

	public boolean isend() {
		return finish;
	}

	public byte getFrame() {
		return frame;
	}

}
