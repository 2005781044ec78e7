/*
 * Total line of the restore dialog: a white label and then a GoldPrice, laid out from left to
 * right and centred on the row's middle.
 */
package HD.ui.recover;

import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.GoldPrice;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * Bottom line of the restore dialog: the total cost of the restore in gold.
 */
public class RecoverEnd extends JObject_2 {
	
	private CString word;
	
	private GoldPrice price;
	
	public RecoverEnd() {
		word = new CString(Config.FONT_20, "合计：");
		word.setInsideColor(0xffffff);
		price = new GoldPrice(0);
		// The width is the label plus the price, and the height is the taller of the two, so both
		// fit when they are centred vertically.
		initialization(x, y, word.getWidth() + price.getWidth(), Math.max(word.getHeight(), price.getHeight()), anchor);
	}
	
	public void setMoney(int money) {
		price.setPrice(money);
		// Only the width follows a new price; the height stays as it was set at construction.
		w = word.getWidth() + price.getWidth();
	}

	@Override
	public void paint(Graphics g) {
		word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		word.paint(g);
		// The price starts at the label's right edge, so the label has to be positioned first.
		price.position(word.getRight(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		price.paint(g);
	}
	
	@Override
	protected void released() {
		word.clear();
		price.clear();
	}
}
