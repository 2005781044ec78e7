package HD.ui.object.button.menubtn;

import javax.microedition.lcdui.Graphics;

/**
 * Large button face; subclasses draw their word images on it.
 */
public abstract class BigButton extends AutoButton {

	public BigButton() {
		this(0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public BigButton(int x, int y, int anchor) {
		super(x, y, 160, 56, anchor);
	}
}
