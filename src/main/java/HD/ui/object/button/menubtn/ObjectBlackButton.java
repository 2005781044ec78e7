/*
 * A black-background button holding any drawable object instead of text: paint() picks the
 * background by pushed state and recenters the object on every frame.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ObjectBlackButton extends JButton {
	
	private Image bg_on = getImage("black_button_on.png", 5);
	
	private Image bg_off = getImage("black_button_off.png", 5);
	
	/**
	 * May be null, in which case only the background is drawn.
	 */
	private JObject_2 context;
	
	public ObjectBlackButton() {
		// Anchor 20 is TOP | LEFT.
		this(0, 0, 20);
	}

	public ObjectBlackButton(int x, int y, int anchor) {
		initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		if(this.ispush())
			g.drawImage(bg_off, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		else
			g.drawImage(bg_on, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		
		if(context != null){
			context.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			context.paint(g);
		}
	}

	@Override
	public boolean collideWish(int x, int y) {
		// Hit testing accepts taps up to 8 pixels above or below the image, excluding the exact
		// edges.
		return x > getLeft() && x < getRight() && y > getTop()-8 && y < getBottom()+8;
	}
	
	public void setContext(JObject_2 context){
		this.context = context;
	}
	
	public JObject_2 getContext(){
		return this.context;
	}
}
