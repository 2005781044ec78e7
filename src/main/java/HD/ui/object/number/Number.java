package HD.ui.object.number;

import JObject.JObject_2;

/**
 * Base of the image digit strings NumberA to NumberW: each sets its text, sizes itself to its
 * glyphs, and can turn its glyphs gray.
 */
public abstract class Number extends JObject_2 {
	
	public abstract void setNumber(String text);
	
	public abstract void setNumber(String text, int x, int y, int anchor);
	
	public abstract void toGray();
	
	/** 数字的位数 */
	public abstract int size();
}
