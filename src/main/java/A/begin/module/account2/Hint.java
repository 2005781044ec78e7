/*
 * Draws a gray hint string with an underline image 25 pixels below it and the text indented 35
 * pixels. One paint form offsets from the stored pixelX/pixelY plus a caller-given origin. The
 * other draws at the object's own x and y and ignores pixelX/pixelY.
 */
package A.begin.module.account2;

import JObject.JObject_2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hint extends JObject_2{
	private String str  = "完善信息使你的信息更安全！现在完善？";
	private Image imgLine;
	private int pixelX,pixelY;
	private Font font;
	public Hint(int pixelX,int pixelY) {
		this.pixelX = pixelX;
		this.pixelY = pixelY;
		imgLine = getImage("line5.png",Graphics.BOTTOM|Graphics.LEFT);
		font = Font.getFont(0, 2, 20);
	}
	public void paint(Graphics g,int x,int y) {
		g.setColor(0xa0a0a0);
		g.setFont(font);
		g.drawString(str, pixelX+x+35, pixelY+y,Graphics.TOP|Graphics.LEFT);
		g.drawImage(imgLine, pixelX+x, pixelY+y+25, Graphics.TOP|Graphics.LEFT);
	}
	public void paint(Graphics g) {
		g.setColor(0xa0a0a0);
		g.setFont(font);
		g.drawString(str, x+35, y,Graphics.TOP|Graphics.LEFT);
		g.drawImage(imgLine, x, y+25, Graphics.TOP|Graphics.LEFT);
	}
}
