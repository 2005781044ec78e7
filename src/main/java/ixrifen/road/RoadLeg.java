/*
 * Plays a three-image footprint mark on one 48-pixel map cell. Each run call moves frame from 0 to
 * 1 to 2, then parks it at 3 and sets finish. renderleg draws img[frame] only while frame is at
 * most 2, so a mark shows three images and then nothing. The direction code picks a plain or a
 * flipped draw.
 */
package ixrifen.road;

import JObject.JObject_2;

import engineModule.GameCanvas;

import torleNia.FlipConnect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class RoadLeg extends JObject_2 {
	private byte dir;
	/**
	 * Loaded from 1.png, 2.png and 3.png and indexed directly by frame.
	 */
	private Image[] img = new Image[3];
	/**
	 * Map-space position read from getLeft and getTop after initialization; RoadSignLeg subtracts
	 * the map scroll from it to place the mark on screen each paint.
	 */
	public int px, py;
	private short row, col;
	private boolean finish;
	private byte count;
	private byte frame;

	public RoadLeg(int dir, int px, int py, int x, int row, int col) {
		for (int i = 0; i < 3; i++) {
			img[i] = getImage((i + 1) + ".png", 11);
		}
		this.dir = (byte) dir;
		initialization(px, py, 48, 48, x);
		this.px = getLeft();
		this.py = getTop();
		this.row = (short) row;
		this.col = (short) col;
	}

	@Override
	public void paint(Graphics g) {

		renderleg(g);
	}

	public void renderleg(Graphics g) {
		if (frame <= 2) {
			// Codes 1 to 4 pick down, left, right and up; any other value draws nothing.
			switch (dir) {
			case 1:
				down(g);
				break;
			case 2:
				left(g);
				break;
			case 3:
				right(g);
				break;
			case 4:
				up(g);
				break;
			}
		}
	}

	public void run() {

		// Example: on the third call frame goes from 2 to 3 and finish is set, so RoadSignLeg sees
		// getFrame() == 3 right after the last visible image.
		if (frame < 2) {
			frame++;
		} else {
			frame = 3;
			finish = true;
		}

	}

	public boolean isend() {

		return finish;
	}

	public byte getFrame() {
		return frame;
	}

	public void reset() {

	}

	public void up(Graphics g) {
		// 20 is Graphics.TOP | Graphics.LEFT and draws the image unflipped; the other directions
		// go through GameCanvas.flipConnect, each with its own value.
		g.drawImage(img[frame], getLeft(), getTop(), 20);
	}

	public void down(Graphics g) {
		GameCanvas.flipConnect.drawImage(g, img[frame], getLeft(), getTop(), 4);
	}

	public void left(Graphics g) {
		GameCanvas.flipConnect.drawImage(g, img[frame], getLeft(), getTop(), 8);
	}

	public void right(Graphics g) {
		GameCanvas.flipConnect.drawImage(g, img[frame], getLeft(), getTop(), 2);
	}

	/**
	 * Cuts a sheet into tileWidth by tileHight pieces, row by row. Piece i copies column i % w and
	 * row i / w, so a 96x48 sheet with 48-pixel tiles gives two pieces, and piece 1 is drawn at
	 * offset -48, 0. Partial edge tiles are dropped by the integer division.
	 */
	private Image[] getImageArray(Image img, int tileWidth, int tileHight) {
		int w = img.getWidth() / tileWidth;
		int he = img.getHeight() / tileHight;
		Image[] imgAnims = new Image[w * he];
		for (int i = 0; i < imgAnims.length; i++) {
			imgAnims[i] = GameManage.shadeImage(tileWidth, tileHight);
			Graphics g = imgAnims[i].getGraphics();
			g.drawImage(img, -((i % w) * tileWidth), -((i / w) * tileHight),
					Graphics.TOP | Graphics.LEFT);
		}
		return imgAnims;
	}

	public short getrow() {
		return row;
	}

	public short getcol() {
		return col;
	}

}
