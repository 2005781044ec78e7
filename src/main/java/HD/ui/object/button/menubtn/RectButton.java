/*
 * Base for rectangular buttons; the constructor hands placement to create(), and paint() draws
 * nothing.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class RectButton extends JButton{
	
	public RectButton() {
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public RectButton(int x, int y,int anchor) {
		create(x, y, anchor);
	}
	
	/**
	 * Called during construction, before subclass field initializers run, so overrides cannot use
	 * those fields.
	 */
	protected void create(int x, int y, int anchor) {
		
	}

	@Override
	public void paint(Graphics g) {
	}
	
	protected abstract Image getWord();

}
