package HD.tool;

import JObject.JObject_2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One line of a description in two parts: the head from the left edge and the end against the
 * right edge of width w. Both take the colour codes of CString.
 */
public class HEString extends JObject_2 {
	
	private CString head, end;
	
	public HEString(Font font, String head, String end, int w) {
		this.head = new CString(font, head);
		this.end = new CString(font, end);
		initialization(x, y, w, Math.max(this.head.getHeight(), this.end.getHeight()), anchor);
	}

	@Override
	public void paint(Graphics g) {
		head.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		head.paint(g);
		end.position(getRight(), getTop(), Graphics.RIGHT | Graphics.TOP);
		end.paint(g);
	}
	
	@Override
	protected void released() {
		head.clear();
		end.clear();
	}
}
