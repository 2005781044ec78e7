/*
 * Shows one small looping status animation, picked by index from five image sets. The constructor
 * loads that set's frames and sizes itself from one of them. paint draws the current frame centred
 * on the object's middle. run advances the frame counter once per call, and the pace depends on
 * the index. The icon only animates if run is called every tick; ObjectShowButton does this after
 * each paint.
 */
package HD.ui.map.menubar.menubtn;

import HD.tool.ImageReader;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *采集的状态ICON
 */
public class CaiStatusIcon extends JObject_2 {
	private Image[] img_status;
	/**
	 * Frame counts for indexes 0 to 3, which the loops and run use as bounds; index 4 has no
	 * entry, and run has no case for it, so its single frame never changes.
	 */
	private byte imagenum[] = { 3, 2, 8, 3 };
	private byte frame;
	private byte time;
	private byte index;

	public CaiStatusIcon(int _index) {
		this.index = (byte) _index;
		int ww = 0;
		int hh = 0;
		if (index == 0) {// 采集
			img_status = new Image[3];
			img_status[0] = ImageReader.getImage("chucai1.png", 29);
			img_status[1] = ImageReader.getImage("chucai2.png", 29);
			img_status[2] = ImageReader.getImage("chucai3.png", 29);
			// Width and height come from the second frame, so every set that uses this needs at
			// least two images.
			ww = img_status[1].getWidth();
			hh = img_status[1].getHeight();
		} else if (index == 1) {// 宝箱
			img_status = new Image[2];
			img_status[0] = ImageReader.getImage("boxcai1.png", 29);
			img_status[1] = ImageReader.getImage("boxcai2.png", 29);
			ww = img_status[1].getWidth();
			hh = img_status[1].getHeight();
		} else if (index == 2) {
			img_status = new Image[imagenum[index]];
			for (int i = 0; i < imagenum[index]; i++) {
				img_status[i] = ImageReader.getImage("cs" + (i + 1) + ".png", 29);
			}
			ww = img_status[1].getWidth();
			hh = img_status[1].getHeight();
		} else if (index == 3) {// NPC对话
			img_status = new Image[imagenum[index]];
			for (int i = 0; i < imagenum[index]; i++) {
				img_status[i] = ImageReader.getImage("dialog" + i + ".png", 29);
			}
			ww = img_status[1].getWidth();
			hh = img_status[1].getHeight();
		} else if (index == 4) {
			img_status = new Image[1];
			img_status[0] = ImageReader.getImage("chuzhong1.png", 29);
			ww = img_status[0].getWidth();
			hh = img_status[0].getHeight();
		}
		// x and y are the inherited position; callers move the icon later with position, so only
		// the size matters here.
		initialization(x, y, ww, hh, 20);
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(img_status[frame], getMiddleX(), getMiddleY(), 3);
	}

	public void run() {
		switch (index) {
		case 0:
		case 2:
			// The post-increment compares the old value: calls with time 0, 1, 2 fail and the
			// fourth call (time 3) matches, so the frame changes every 4 calls; case 1 changes
			// every 10.
			if (time++ == 3) {
				frame++;
				if (frame > imagenum[index] - 1) {
					frame = 0;
				}
				time = 0;
			}
			break;
		case 1:
			if (time++ == 9) {
				frame++;
				if (frame > imagenum[index] - 1) {
					frame = 0;
				}
				time = 0;
			}
			break;
		case 3:
			// Frame 0 holds until time reaches 10 and then becomes 1. At time 15 it becomes 2. At
			// time 20 it passes the last frame, so frame and time both reset, giving holds of 10,
			// 5 and 5 ticks; the reset also keeps the byte counter small.
			time++;
			if (frame == 0) {
				if (time % 10 == 0) {
					frame++;
				}
			} else {
				if ((time - 10) % 5 == 0) {
					frame++;
					if (frame > imagenum[index] - 1) {
						frame = 0;
						time = 0;
					}
				}
			}
			break;
		}
	}
}
