/*
 * Shows a loading indicator made of a looping four-image Load animation stacked above a Jin bar
 * that fills from left to right. Nothing is drawn until more than one second after construction,
 * and paint both lays out, draws and advances the two parts, so run here does nothing. WillFinish
 * fills the bar at once and sets the flag read by isclear.
 */
package npc.pointer;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NpcLoad extends JObject_2 {
	private Load load;
	private Jin jin;
	private boolean isclear;
	private long currenttime;

	public NpcLoad() {
		load = new Load();
		jin = new Jin();
		currenttime = System.currentTimeMillis();
		// The bounds use Load's width and the two heights added together, with Load anchored to
		// the top and Jin to the bottom.
		initialization(x, y, load.getWidth(), load.getHeight() + jin.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		// The one-second wait is measured from the constructor, so no animation progress builds up
		// during it.
		if(System.currentTimeMillis()-currenttime>1000){
			// Anchor 17 is TOP | HCENTER and 33 is BOTTOM | HCENTER, which places Load at the top
			// and Jin at the bottom of the shared bounds.
			load.position(getMiddleX(), getTop(), 17);
			jin.position(getMiddleX(), getBottom(), 33);
			load.paint(g);
			jin.paint(g);
			load.run();
			jin.run();
		}
	}

	public void run() {

	}

	public void released() {
		if (load != null) {
			load.clear();
		}
		if (jin != null) {
			jin.clear();
		}
	}

	public void WillFinish() {
		jin.WillFinish();
		isclear = true;
	}

	public boolean isclear() {
		return isclear;
	}

	/**
	 * The fill bar: the clip width movex uncovers the tiao.png image from its left edge.
	 */
	private class Jin extends JObject_2 {
		private byte movex;
		private Image imgjin;

		public Jin() {
			imgjin = getImage("tiao.png", 43);
			initialization(x, y, imgjin.getWidth(), imgjin.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			g.setClip(getLeft(), getTop(), movex, getHeight());
			g.drawImage(imgjin, getMiddleX(), getBottom(), 33);
			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		}

		public void run() {
			if (movex < getWidth()) {
				// The bar grows 2 pixels per painted frame until it reaches the image width.
				movex += 2;
			}
		}

		public void WillFinish() {
			// Jumping movex straight to the full width shows the whole bar on the next paint.
			movex = (byte) getWidth();
		}
	}

	/**
	 * The spinner animation: images 1.png to 4.png, with each held for two run calls and looping
	 * forever.
	 */
	private class Load extends JObject_2 {
		private byte count, index;
		private Image[] imgload;

		public Load() {
			imgload = new Image[4];
			for (int i = 0; i < imgload.length; i++) {
				imgload[i] = getImage((i + 1) + ".png", 43);
			}
			initialization(x, y, imgload[0].getWidth(), imgload[1].getHeight(),
					anchor);
		}

		public void paint(Graphics g) {
			g.drawImage(imgload[index], getMiddleX(), getBottom(), 33);
		}

		public void run() {
			if (count < 1) {
				count++;
			} else {
				count = 0;
				if (index < imgload.length - 1) {
					index++;
				} else {
					index = 0;
				}
			}
		}

	}
}
