/*
 * Wooden button base whose constructors pass placement to create(); paint() draws nothing and
 * subclasses provide the word image.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class WoodButton extends JButton {
	public WoodButton() {
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public WoodButton(int x, int y, int anchor) {
		create(x, y, anchor);
	}

	/**
	 * Runs before subclass field initializers.
	 */
	protected void create(int x, int y, int anchor){
		
	}

	@Override
	public void paint(Graphics g) {
	}

	protected abstract Image getWord();
}
