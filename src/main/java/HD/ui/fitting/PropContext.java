package HD.ui.fitting;

import HD.data.prop.Prop;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Content of a prop block: the prop's icon, loaded by create() on first paint when it is not yet.
 */
public class PropContext extends JObject_2 {
	
	private static final int SIZE = 64;
	
	private Prop p;
	
	public PropContext(Prop p) {
		this.p = p;
		initialization(x, y, SIZE, SIZE, anchor);
	}

	@Override
	public void paint(Graphics g) {
		if (p.getIcon() == null) p.create();
		Image icon = p.getIcon();
		if (icon != null) g.drawImage(icon, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
	}
}
