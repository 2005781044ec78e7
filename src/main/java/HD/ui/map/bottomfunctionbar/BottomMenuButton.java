/*
 * Base for the bottom-bar shortcut buttons. It loads shared on and off backgrounds, asks the
 * subclass for its icon, sizes itself to the on background, and paints the background plus icon
 * with a one-pixel offset when pressed.
 */
package HD.ui.map.bottomfunctionbar;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 快捷功能按钮基类 */
public abstract class BottomMenuButton extends JButton {
	protected ImageObject button_on;
	protected ImageObject button_off;
	protected Image icon;

	public BottomMenuButton() {
		button_on = new ImageObject(ImageReader.getImage(
				"bottom_function_rect_on.png", 49));
		button_off = new ImageObject(ImageReader.getImage(
				"bottom_function_rect_off.png", 49));
		// getIcon runs inside this constructor, before any subclass field initializers, so
		// overrides must not read subclass instance fields.
		icon = getIcon();
		// x, y and anchor come from inherited fields; the bar sets the real position when
		// painting.
		initialization(x, y, button_on.getWidth(), button_on.getHeight(),anchor);
	}

	protected abstract Image getIcon();

	public void paint(Graphics g) {
		if (ispush()) {
			button_off.position(getMiddleX() + 1, getMiddleY() + 1,
					3);
			button_off.paint(g);
            // With a null icon, only the background is drawn.
            if(icon!=null)
			g.drawImage(icon, getMiddleX() + 1, getMiddleY() + 1, 3);
		} else {
			button_on.position(getMiddleX(), getMiddleY(), 3);
			button_on.paint(g);
            if(icon!=null)
			g.drawImage(icon, getMiddleX(), getMiddleY(), 3);
		}
	}
}
