/*
 * Abstract menu button whose subclasses supply word images for on and off states plus an icon; its
 * own paint() draws nothing.
 */
package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class  MenuButton extends JButton{

	protected abstract Image getWordOn();
	
	protected abstract Image getWordOff();
	
	protected abstract Image getIcon();
	
	@Override
	public void paint(Graphics g) {
	}
}
