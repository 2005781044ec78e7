/*
 * Dialog panel drawn from frame1.png, with a white message centred at its top and a ButtonBack
 * that fires Event8. The panel's position is pushed into the button through setFrameSite, so the
 * button follows the panel whenever setSite moves it. Pointer input is forwarded only to the
 * button.
 */
package A.begin.dialogFrame;

import A.begin.module.inputName.ButtonBack;

import HD.tool.Config;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ErrorFrame extends JObject_2{
	private Image frame;
	private String text;
	private ButtonBack buttonBack;
	
	public ErrorFrame(String text,int x,int y) {
		this.text = text;
		frame = getImage("frame1.png",36);
		initialization(x, y, frame.getWidth(), frame.getHeight(), 4|16);
		
		buttonBack = new ButtonBack();
		// The shift applies to the whole difference (getWidth() minus the button width), which
		// centres the button horizontally at 342 pixels below the frame's top.
		buttonBack.setPixel(getWidth() - buttonBack.getWidth() >> 1, 342);
		buttonBack.setFrameSite(x, y);
		//............................... event zone 
		Event8 event8 = new Event8();
		buttonBack.setEvent(event8);
	}
	/**
	 * Move the frame through this method rather than assigning x and y directly; otherwise the
	 * button keeps the old frame site.
	 */
	public void setSite(int x,int y){
		this.x = x;
		this.y = y;
		buttonBack.setFrameSite(x, y);
	}
	public void paint(Graphics g) {
		g.drawImage(frame, getLeft(), getTop(), 4|16);
		buttonBack.paint(g);
		g.setFont(Config.FONT_20);
		g.setColor(0xffffff);
		// HCENTER|TOP anchoring at x plus half the width centres the message horizontally on the
		// frame's top edge.
		g.drawString(text, x + (getWidth() >> 1),y, 1|16);
	}
	public void pointerPressed(int x,int y){buttonBack.pointerPressed(x, y);}
	public void pointerReleased(int xReleased,int yReleased){buttonBack.pointerReleased(xReleased, yReleased);}
}
