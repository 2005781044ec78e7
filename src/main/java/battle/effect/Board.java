/*
 * Draws a fixed panel centred at the top of the screen with a line of black text on it. The panel
 * is built from four image slices laid side by side. Positions are computed once, in the
 * constructor, and paint ignores the camera, so the panel stays put while the scene scrolls. run
 * does nothing and isEnd is always false, so the caller decides when to remove it.
 */
package battle.effect;

import battle.ShowConnect;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//屏幕上方居中显示文字的面板
public class Board implements EffectConnect, ShowConnect {
	private Part[] part;
	private int y = 15;
	private String str;

	public Board(ImageManage im,String str) {
		this.str=str;
		// The middle slice image is used twice, which widens the panel between the two end pieces.
		Image[] imgPart={im.getImage("board0.png"),im.getImage("board1.png"),im.getImage("board1.png"),im.getImage("board2.png")};
		int width=0,x=0; 
		for(int i=0;i<imgPart.length;i++){
			width+=imgPart[i].getWidth();
		}
		// The total width is summed first so the panel can be centred. For example, slices 10, 40,
		// 40 and 10 wide on a 240-wide screen give x = 120 - 50 = 70, and the parts land at 70,
		// 80, 120 and 160.
		x=(GameCanvas.width>>1)-(width>>1);
		width=0;
		part=new Part[4];
		for(int i=0;i<part.length;i++){
			part[i]=new Part(imgPart[i], x+width, y);
			width+=imgPart[i].getWidth();
		}
	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		for (int i = 0; i < part.length; i++) {
			part[i].paint(g);
		}
		g.setColor(0x000000);
		// The text is centred on the screen's middle, 4 pixels below the panel top at y 15.
		g.drawString(str, GameCanvas.width>>1, y+4, Graphics.HCENTER|Graphics.TOP);
	}

	private class Part {
		private Image imgPart;
		private int x, y;

		public Part(Image img, int x, int y) {
			this.imgPart = img;
			this.x = x;
			this.y = y;
		}

		public void paint(Graphics g) {
			g.drawImage(imgPart, x, y, 20);
		}

	}

	public void addEffect(byte effectType) {}

	public byte getFrame() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public boolean isEnd() {
		return false;
	}

	public void reset() {}

	public void run() {}

	public void setAddEffect(byte effectType) {}

	public void setAnchor(int anchor) {}

	public void setAngle(int angle) {}

	public void setFrame(byte frame) {}

	public void setRoleDirect(byte direct) {}

	public void setSortY(int sortY) {}

	public void setSpeed(int speed) {}

	public void setTurn(byte turn) {}

	public void setX(int x) {}

	public void setY(int y) {}


	public int getCenterX() {
		return 0;
	}

	public int getCenterY() {
		return 0;
	}

	public int getSortY() {
		return 0;
	}

	public byte getType() {
		return 0;
	}

}
