/*
 * Menu button that draws a frame image with an optional centered icon and, while highlighted, a
 * glow whose opacity pulses on each paint. A tap forwards to the EventConnect set through
 * setEvent, if any. The touch area is the frame size minus 24 pixels on each axis.
 */
package HD.screen.component;

import HD.connect.EventConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import android.graphics.Paint;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FunctionMenu extends JButton {

	private EventConnect event;

	private boolean light;
	
	//渐变开关
	private boolean turn;
	
	//透明值
	private short alpha=255;

	private Image icon;

	// 边框
	private ImageObject bg;
	
	//发亮
	private Image imgLight;

	public FunctionMenu(Image icon) {
		this.icon = icon;
		bg = new ImageObject(getImage("button_rect.png",
				5));
		imgLight = getImage("button_rect_back.png",5);
		initialization(x, y, bg.getWidth() - 24,
				bg.getHeight() - 24, anchor);
	}

	public FunctionMenu() {
		this(null);
	}

	public void setImage(Image icon) {
		this.icon = icon;
	}

	public void setEvent(EventConnect event) {
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {
		// Alpha steps by 5 per paint between 255 and 50: from 255 it takes 41 paints to reach 50,
		// where turn flips and it climbs back.
		if(light){
			this.drawAlpha(g, alpha, imgLight, this.getMiddleX(), 
					this.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			if(!turn){
				if(alpha>50)
					alpha-=5;
				else
					turn = true;
			}
			else{
				if(alpha<255)
					alpha+=5;
				else
					turn = false;
			}
		}
		// When pressed, the frame shifts 3 pixels and the glow is drawn fully opaque beneath it;
		// otherwise the frame shifts 2 pixels.
		if (this.ispush()) {
			bg.position(this.getMiddleX() + 3, this.getMiddleY()
					+ 3,  Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(imgLight,this.getMiddleX() + 3, this.getMiddleY()
							+ 3, Graphics.HCENTER|Graphics.VCENTER);
		} else {
			bg.position(this.getMiddleX() + 2, this.getMiddleY()
					+ 2,  Graphics.HCENTER|Graphics.VCENTER);
		}
		bg.paint(g);
		if (icon != null) {
			g.drawImage(icon, bg.getMiddleX(), bg.getMiddleY(),
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}
	
	/**
	 * 高亮显示
	 * @param b
	 */
	public void light(boolean b){
		this.light = b;
	}

	@Override
	public void action() {
		if (event != null)
			event.action();
	}

	@Override
	public void released() {
		if (bg != null)
			bg.clear();
	}
	
	/**
	 * Alpha is set on the Graphics' Paint and put back to 255 after the draw so later images stay
	 * opaque.
	 */
	private void drawAlpha(Graphics g,int alpha,Image img,int x,int y,int anchor){
		Paint p = g.getPaint();
		p.setAlpha(alpha);
		g.drawImage(img,x,y,anchor);
		p.setAlpha(255);
	}

}
