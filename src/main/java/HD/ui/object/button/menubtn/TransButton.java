package HD.ui.object.button.menubtn;

import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Button whose face is the subclass's image stretched over its size; while pressed the face is
 * drawn one pixel lower and to the right.
 */
public abstract class TransButton extends JButton {
	
	private ViewFrame face;

	public TransButton(int w, int h) {
		this(0, 0, w, h, Graphics.TOP | Graphics.LEFT);
	}
	
	public TransButton(int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		// getImage() is called once here, so subclasses that load in it load only once.
		Image img = getImage();
		if (img != null) face = new ViewFrame(img, w, h);
	}
	
	public abstract Image getImage();

	@Override
	public void paint(Graphics g) {
		if (face != null) {
			int d = ispush() ? 1 : 0;
			face.position(getLeft() + d, getTop() + d, Graphics.TOP | Graphics.LEFT);
			face.paint(g);
		}
	}
	
	@Override
	protected void released() {
		if (face != null) face.clear();
	}
}
