/*
 * Draws the bar.png strip across the full screen width twice. One copy is at the top with
 * setTurn(5) applied, and the other sits on the bottom edge; getHeight() reports the strip's
 * height.
 */
package A.begin;

import A.others.ImagePart;
import A.others.LineDraw;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class Bar extends JObject_2 {
	private ImagePart imagePart1;
	private ImagePart imagePart2;
	private LineDraw lineDraw1;
	private LineDraw lineDraw2;
	private int height2;

	public Bar() {
		imagePart1 = new ImagePart(getImage("bar.png",Graphics.BOTTOM|Graphics.LEFT));
		imagePart1.setTurn(5);
		lineDraw1 = new LineDraw(imagePart1, imagePart1, imagePart1, GameCanvas.width);
		imagePart2 = new ImagePart(getImage("bar.png",Graphics.BOTTOM|Graphics.LEFT));
		height2 = imagePart2.getHeight();
		lineDraw2 = new LineDraw(imagePart2, imagePart2, imagePart2, GameCanvas.width);
	}

	public void paint(Graphics g) {
		lineDraw1.paint(g, 0, 0);
		// Offset by the strip height so the strip ends flush with the bottom of the screen.
		lineDraw2.paint(g, 0, GameCanvas.height - height2);
	}

	public int getHeight() {
		return height2;
	}

}
