/*
 * Shows a gem point amount as a clickable strip: a 90-pixel bar with the gem icon at its left end
 * and the number right-aligned at its right end. Each paint moves the bar to the inherited x, y
 * and anchor, and a press runs the EventConnect that was set, if any.
 */
package HD.ui.object.stripframe;

import HD.connect.EventConnect;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PointStrip extends JButton {
	
	private EventConnect event;
	
	private int point;
	
	private LinearFrame back;
	
	private Image icon;
	
	public PointStrip(int x, int y, int anchor) {
		
		back = new LinearFrame(getImage("strip_small.png", 5), 90);
		
		icon = getImage("gem.png", 5);
		
		// The button takes the rendered bar's size, so hit area and drawn edges match.
		initialization(x, y, back.getWidth(), back.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		
		back.position(x, y, anchor);
		
		back.paint(g);
		
		g.drawImage(icon, getLeft() + 8, getMiddleY(), 3);
		
		g.setColor(0xffffff);
		
		// Subtracting half the font height from the middle, with a TOP anchor, centres the text
		// vertically 4 pixels in from the right edge.
		g.drawString(String.valueOf(point), getRight() - 4, getMiddleY() - (GameCanvas.fontHeight >> 1), Graphics.RIGHT | Graphics.TOP);
	}
	
	public void setEvent(EventConnect e) {
		
		event = e;
	}

	public void setPoint(int point) {
		
		this.point = point;
	}
	
	public int getPoint() {
		
		return point;
	}

	public void action() {
		
		if (event != null) event.action();
	}
}
