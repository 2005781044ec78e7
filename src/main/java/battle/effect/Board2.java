/*
 * Draws the same four-slice text panel as a floating label above a battle role. The position is
 * taken from the role once, in the constructor: centred on the role's width and 35 pixels above
 * its top. paint subtracts the camera, so the label moves with the scene, but it does not follow
 * the role if the role moves afterwards. It never ends by itself, and run does nothing.
 */
package battle.effect;

import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//角色头顶显示文字的面板
public class Board2 implements EffectConnect, ShowConnect {
	private Part[] part;
	private String str;
	private int textX, textY;

	public Board2(ImageManage im, String str, BattleRoleConnect br) {
		this.str = str;
		Image[] imgPart = { im.getImage("board0.png"), im.getImage("board1.png"), im.getImage("board1.png"), im.getImage("board2.png") };
		int width = 0, x = 0, y = 0;
		for (int i = 0; i < imgPart.length; i++) {
			width += imgPart[i].getWidth();
		}
		// For example, a role at x 100 that is 40 wide, with a panel 100 wide, gives x = 100 + 20
		// - 50 = 70.
		x = br.getX() + (br.getWidth() >> 1) - (width >> 1);
		y = br.getY() - 35;
		// The text is centred on the role's horizontal middle, 4 pixels below the panel top.
		textX = br.getX() + (br.getWidth() >> 1);
		textY = y + 4;
		width = 0;
		part = new Part[4];
		for (int i = 0; i < part.length; i++) {
			part[i] = new Part(imgPart[i], x + width, y);
			width += imgPart[i].getWidth();
		}
	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		for (int i = 0; i < part.length; i++) {
			part[i].paint(g, cameraX, cameraY);
		}
		g.setColor(0x000000);
		g.drawString(str, textX - cameraX, textY - cameraY, Graphics.HCENTER | Graphics.TOP);
	}

	private class Part {
		private Image imgPart;
		private int x, y;

		public Part(Image img, int x, int y) {
			this.imgPart = img;
			this.x = x;
			this.y = y;
		}

		public void paint(Graphics g, int cameraX, int cameraY) {
			// Anchor 20 is Graphics.TOP|LEFT, so each slice's stored x,y is its top-left corner in
			// world coordinates.
			g.drawImage(imgPart, x - cameraX, y - cameraY, 20);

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
