/*
 * Plays the log.img picture over an Npc while revealing the Npc's ac sprite from the top through a
 * clip window that grows each tick. isfinish turns true only after the window is fully open and
 * the picture reports state 2.
 */
package npc.log;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import npc.Npc;

import other.Picture2;
import other.PictureControl;

public class Data {
	private Picture2 pic;
	public boolean isfinish;
	private int moveh;

	public Data() {
		pic = PictureControl.getPicture("/res/source/log.img");
	}

	public void paint(Graphics g,Npc np) {
		// The clip is centred on yinx and rises one picture height above yiny, so moveh is the
		// visible height of the sprite measured from that top edge.
		g.setClip(np.yinx - pic.getWidthPic() / 2, np.yiny - pic.getHeightPic(), pic.getWidthPic(), moveh);
		if(np.ac!=null)
			np.ac.paint(g);
		// The full-screen clip must be restored before the picture is drawn, or it too would be
		// cut off.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		pic.paint(g, np.yinx, np.yiny, 33);
		}

	public void run() {
		pic.run();
		if (moveh < pic.getHeightPic()) {
			// At 15 pixels a tick, a picture 100 pixels high opens fully after seven runs, the
			// last one clamped from 105 to 100.
			moveh += 15;
			if (moveh >= pic.getHeightPic()) {
				moveh = pic.getHeightPic();
				// 2: 动画播放结束
				if (pic.getState() == 2) {
					isfinish = true;
				}
			}
		} else {
			if (pic.getState() == 2) {
				isfinish = true;
			}
		}
	}

	public void clear() {
		pic.clear();
		PictureControl.delPicture("/res/source/log.img");
	}
}
