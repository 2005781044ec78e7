/*
 * Hides an Npc's ac sprite behind a clip window whose height shrinks by 8 pixels each tick,
 * starting from a fixed 96-pixel sprite height, while the log.img picture plays its second
 * sequence. Both finish flags are set when the picture reaches state 2.
 */
package npc.log;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

import other.Picture2;
import other.PictureControl;

public class Logout {
	private Picture2 pic;
	public boolean isfinish;
	public boolean sunfinish;
	private int moveh;
	/**
	 * The hidden sprite height is fixed at 96 no matter which Npc is passed in.
	 */
	private byte npch;

	public Logout(Npc np) {
		pic = PictureControl.getPicture("/res/source/log.img");
		pic.setSequence((byte) 1);
		npch = 96;
	}

	public Logout() {
		pic = PictureControl.getPicture("/res/source/log.img");
		pic.setSequence((byte) 1);
		npch = 96;
	}

	public void paint(Graphics g,Npc np) {
		// The window's top stays at yiny minus 86, so as moveh grows the sprite is cut away from
		// the bottom upward.
		g.setClip(np.yinx - pic.getWidthPic() / 2, np.yiny - npch + 10, pic
				.getWidthPic(), npch - moveh);
		// Once moveh reaches npch the window has zero height, so the sprite is no longer painted.
		if (moveh < npch&&np.ac!=null)
			np.ac.paint(g);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		pic.paint(g, np.yinx, np.yiny + 10, 33);
	}

	public void run() {
		pic.run();
		if (moveh < npch) {
			// From 0, twelve ticks of 8 reach 96.
			moveh += 8;
			if (moveh >= npch) {
				moveh = npch;
			}
			// 2: 动画播放结束
			if (pic.getState() == 2) {
				moveh = npch;
				isfinish = true;
				sunfinish = true;
			}
		} else {
			if (pic.getState() == 2) {
				isfinish = true;
				sunfinish = true;
			}
		}
	}

	public void clear() {
		pic.clear();
		PictureControl.delPicture("/res/source/log.img");
	}
}
