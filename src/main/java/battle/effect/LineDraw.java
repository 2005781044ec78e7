/*
 * Draws a horizontal bar of a given width from a left cap, repeated middle tiles and a right cap,
 * each faded by an alpha.
 */
package battle.effect;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class LineDraw{
	private ImagePart left,middle,right;
	private int middleWidth,middleLoop,clipWidth;

	public LineDraw(ImagePart left, ImagePart middle, ImagePart right, int width){
		this.left = left;
		this.middle = middle;
		this.right = right;
		middleWidth = width - left.getWidth() - right.getWidth();
		middleLoop = middleWidth / middle.getWidth() + 1;
		// clipWidth is what is left of middleWidth after whole tiles; for example a middle width
		// of 80 with 25 px tiles gives 4 tiles, the last clipped to 5 px.
		clipWidth = middleWidth - middleWidth / middle.getWidth() * middle.getWidth();
	}

	public void paint(Graphics g, int x, int y, int alpha){
		left.paint(g, x, y, alpha);
		for(int i=0; i<middleLoop; i++){
			if(i == middleLoop - 1)
				g.setClip(left.getWidth() + x + middle.getWidth() * i, y, clipWidth, middle.getHeight());
			middle.paint(g, left.getWidth() + x + middle.getWidth() * i, y, alpha);
		}
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		right.paint(g, left.getWidth() + x + middleWidth, y, alpha);
	}
}
