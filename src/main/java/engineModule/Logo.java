/*
 * Shows a run of splash images read from a stream, each kept on screen for about two seconds over
 * a filled background color, then switches the canvas to GameManage. Each entry in the stream is a
 * background color int followed by an image. A read failure, which includes running out of data,
 * closes the stream and switches screens. Soft-left or a tap skips to the next image, and
 * soft-right jumps straight to GameManage.
 */
package engineModule;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import jalteRen.GameDataInputStream;

public final class Logo implements CanvasConnect{
	private int defaultTime = 2000, bgColor;
	private long marktime;
	private Image logoImage;
	private GameDataInputStream dis;
	
	public Logo(ByteArrayInputStream bis) {
		dis = new GameDataInputStream(bis);
	}
	
	public void paint(Graphics g) {
		if (logoImage != null) {
			g.setColor(bgColor);
			g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
			g.drawImage(logoImage, GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	public void run() {
		// marktime starts at 0, so the first frame loads the first image at once; after that, each
		// image waits defaultTime ms from when it was loaded.
		if (System.currentTimeMillis() - defaultTime > marktime) {
			if (dis != null) {
				changeLogo(dis);
			} else {
				GameCanvas.setCurrent(new GameManage());
			}
		}
	}
	public void showNotify() {}
	public void hideNotify() {}
	
	public void keyPressed(int key) {
		switch (key) {
			case GameCanvas.KEY_SOFTRIGHTKEY: {
				GameCanvas.setCurrent(new GameManage());
				break;
			}
			case GameCanvas.KEY_SOFTLEFTKEY: {
				changeLogo(dis);
				break;
			}
			default: {
				break;
			}
		}
	}
	public void keyReleased(int key) {}
	
	public void pointerPressed(int x, int y) {
		changeLogo(dis);
	}
	public void pointerDragged(int x, int y) {}
	public void pointerReleased(int x, int y) {}
	
	public void pointerPressed(int touch, int x, int y) {}
	public void pointerReleased(int touch, int x, int y) {}
	public void pointerDragged(int touch, int x, int y) {}
	
	private void changeLogo(GameDataInputStream dis) {
		logoImage = null;
		// The old image is released before collection so that two images are not held in memory at
		// once.
		System.gc();
		try {
			bgColor = dis.readInt();
			logoImage = dis.readImage();
		} catch (Exception e) {
			try {
				dis.close();
			} catch (Exception e1) {}
			GameCanvas.setCurrent(new GameManage());
		}
		// The timer is reset even after switching screens, which is harmless because this screen
		// is no longer current.
		marktime = System.currentTimeMillis();
	}
}
