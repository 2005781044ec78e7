package HD.screen.component;

import HD.ui.object.viewframe.ViewFrame;

import JObject.JObject_2;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Dialog background: a box 656 wide unless a width is given (the activity hub and the VIP
 * functions lay six 96 px columns in it, less an 80 px margin), filled dark, or drawn from a frame
 * image stretched over the size. An optional line image is laid under the 72 px title band.
 */
public class Background extends JObject_2 {
	
	public static final int WIDTH = 656;
	
	private JObject_2 bg;
	
	private Image line;
	
	public Background(int h) {
		this(WIDTH, h);
	}
	
	public Background(int w, int h) {
		bg = new RgbObject(w, h, 0xe5000000);
		initialization(x, y, w, h, anchor);
	}
	
	public Background(Image img, int h) {
		this(img, WIDTH, h);
	}
	
	public Background(Image img, int w, int h) {
		bg = new ViewFrame(img, w, h);
		initialization(x, y, w, h, anchor);
	}
	
	public void setLine(Image line) {
		this.line = line;
	}

	@Override
	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		bg.paint(g);
		if (bg instanceof RgbObject) {
			g.setColor(0xc8b478);
			g.drawRect(getLeft(), getTop(), getWidth() - 1, getHeight() - 1);
		}
		if (line != null) {
			g.drawImage(line, getMiddleX(), getTop() + 72, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
	
	@Override
	protected void released() {
		bg.clear();
	}
}
