/*
 * Wraps one image so it can be drawn plain, flipped by a turn value, or faded by an alpha.
 */
package battle.effect;

import battle.Tools;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImagePart{
	private int turn;
	private int width;
	private Image image;

	public ImagePart(Image image){
		this.image = image;
		width = image.getWidth();
		// Width is at least 1, which keeps LineDraw's division by the middle part's width from
		// dividing by zero.
		if(width < 1)
			width = 1;
	}

	public void setTurn(int turn){
		this.turn = turn;
	}

	public int getWidth(){
		return width;
	}

	public int getHeight(){
		return image.getHeight();
	}

	public void paint(Graphics g, int x, int y){
		if(turn == 0){
			g.drawImage(image, x, y, 20);
		} else {
			GameCanvas.flipConnect.drawImage(g, image, x, y, turn);
		}
	}

	public void paint(Graphics g, int x, int y, int alpha){
		int[] rgb = Tools.fadeImage(image, alpha);
		// The faded path ignores turn and draws the whole image from its top-left corner.
		g.drawRGB(rgb, 0, image.getWidth(), x, y, image.getWidth(), image.getHeight(), true);
	}
}
