/*
 * Draws a sky-blue backdrop with clouds drifting right. init spreads three clouds across the
 * screen. run, called each tick, may add clouds at the left edge on every eleventh call. paint
 * advances each cloud by its speed, draws it and drops it once its x passes the screen width.
 */
package cover2;

import HD.tool.ImageReader;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Tools;

public class Cloud {
	private byte count;
	private byte runtime;
	private byte runtimemax = 2;
	private byte countmax = 10;
	private Image imgback;
	private byte[] createPer = new byte[] { 90, 90, 90 };
	private byte num = 3;
	private int[] cloundFW = new int[] { 10, 30, 50 };
	private int[] startFW = new int[] { 0, 30, 50 };
	private int starty = 40;
	private Vector vec = new Vector();
	private Image[] img_cloud = new Image[3];

	public Cloud() {
		for (byte i = 0; i < img_cloud.length; i++) {
			img_cloud[i] = ImageReader.getImage(i + ".png", 25);
		}
	}

	public void init() {
		// Spreads the first three clouds across the screen. With width 240, tw is 80, and the base
		// x values are 80, 0 and 160 plus a random offset.
		int tw = GameCanvas.width / 3;
		int[] tx = new int[] { Tools.getRandom(tw) + tw, Tools.getRandom(tw),
				tw * 2 + Tools.getRandom(tw) };
		for (byte i = 0; i < 3; i++) {
			vec.addElement(new Flycloud(img_cloud[Tools.getRandom(3)],
					tx[i], starty + startFW[i] + Tools.getRandom(cloundFW[i])));
		}
	}

	public void paint(Graphics g) {
		g.setColor(0xa8d3ff);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		// Walks backwards so removing a cloud does not skip the one after it.
		for (int i = vec.size() - 1; i >= 0; i--) {
			((Flycloud) vec.elementAt(i)).moveX();
			((Flycloud) vec.elementAt(i)).render(g);
			if (((Flycloud) vec.elementAt(i)).x > GameCanvas.width) {
				vec.removeElementAt(i);
			}
		}
	}

	public void run() {
		createCloud();
	}

	private void createCloud() {
		// count goes from 0 to 10 before this passes, so spawning is tried on every eleventh call,
		// after which count restarts at 0.
		if (count++ >= countmax) {
			count = 0;
			// No new clouds are added while more than eight exist.
			if (vec.size() <= 8) {
				for (byte i = 0; i < num; i++) {
					// Row i spawns only when the random draw exceeds createPer[i], so a higher
					// value makes clouds rarer in that row. Its y is starty plus startFW[i] plus a
					// random offset within cloundFW[i].
					if (Tools.getRandom(100) > createPer[i]) {
						vec.addElement(new Flycloud(img_cloud[Tools.getRandom(3)], starty + startFW[i]
								+ Tools.getRandom(cloundFW[i])));
					}
				}
			}
		}
	}

	public void setBack(int starty, int endy) {
	}
	
	/**
	 * Level 1 switches to four rows, each a quarter of screen height deep. With height 320,
	 * cloundFW becomes 80 for every row and startFW becomes 0, 80, 80, 80. Other levels leave the
	 * defaults.
	 */
	public void setCloundLv(int _lv) {
		switch(_lv){
		case 1:
			num = 4;
			createPer = new byte[] { 90, 90, 90, 90 };
			cloundFW = new int[] {GameCanvas.height/4, GameCanvas.height/4, GameCanvas.height/4, GameCanvas.height/4 };
			startFW = new int[] { 0, cloundFW[0], cloundFW[0], cloundFW[0] };
			break;
		}
		
	}

	public class Flycloud {
		private int y;// 云的纵坐标固定
		private Image img_cloud;// 云彩图片
		private int x;// 云的横坐标需要变换
		private byte speed;// 云在横轴的移动速度

		public Flycloud(Image _img, int _y) {
			y = _y;
			img_cloud = _img;
			// Starts a full image width left of the screen, so the cloud slides into view.
			x = -_img.getWidth();
			speed = (byte) (1 + Tools.getRandom(3));
		}
		public Flycloud(Image _img, int _x,int _y) {
			y = _y;
			img_cloud = _img;
			x = _x;
			speed = (byte) (1 + Tools.getRandom(3));
		}

		public void render(Graphics g) {
			// Anchor 20 is TOP|LEFT, so (x, y) is the image's top-left corner.
			g.drawImage(img_cloud, x, y, 20);

		}

		/**
		 * 修改云朵的横坐标
		 */
		public void moveX() {
			x += speed;

		}
	}
}
