/*
 * Shows a prop's amount as an image number, sized to that number.
 */
package HD.ui.fitting;

import HD.data.prop.Prop;
import HD.ui.object.number.NumberC;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * Amount of a prop in image digits.
 */
public class PropAmount extends JObject_2 {
	
	private NumberC number;
	
	public PropAmount(Prop p) {
		// The amount is read once here, so a later change to the prop shows only in a newly built
		// PropAmount.
		number = new NumberC(String.valueOf(p.getAmounts()));
		initialization(x, y, number.getWidth(), number.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		number.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		number.paint(g);
	}
}
