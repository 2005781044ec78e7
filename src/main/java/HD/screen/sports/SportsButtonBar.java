/*
 * Bottom strip image with a status panel at its top right and the function bar centred in the
 * space left of the status. A press is forwarded only inside the bar, and a release is always
 * forwarded so the bar can finish or cancel a press.
 */
package HD.screen.sports;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SportsButtonBar extends JObject_2 {
	
	private Image bg;
	
	public SportsFunctionBar bar;
	public SportsStatus status;

	public SportsButtonBar(SportsFunctionBar bar) {
		this.bg = getImage("bottom_area.png", 5);
		this.bar = bar;
		this.status = new SportsStatus();
		initialization(this.x, this.y, this.bg.getWidth(), this.bg.getHeight(), this.anchor);
	}
	
	public void paint(Graphics g) {
		g.drawImage(this.bg, getLeft(), getTop(), 20);
		
		//状态条
		this.status.position(getRight()-8, getTop()+10, 24);
		this.status.paint(g);
		
		//功能条
		this.bar.position(getLeft()+((this.status.getLeft()-getLeft())>>1)-24, getBottom()-28, 33);
		this.bar.paint(g);
	}
	
	public void pointerPressed(int x,int y){
		if(this.bar.collideWish(x,y)){
			this.bar.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x,int y){
		this.bar.pointerReleased(x,y);
	}
	
	/**
	 * Only the bar is cleared here; the status panel is not.
	 */
	public void released() {
		if(this.bar != null)
			this.bar.clear();
	}

}
