package HD.tool;

import HD.layout.Component;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One character of a CString, sized by its font, drawn in the colour the Graphics holds.
 */
public class JWord extends Component {
	
	private char c;
	
	private Font font;
	
	public JWord(char c, Font font) {
		this.c = c;
		this.font = font;
		initialization(x, y, font.charWidth(c), font.getHeight(), anchor);
	}
	
	public char getChar() {
		return c;
	}

	@Override
	public void paint(Graphics g) {
		g.setFont(font);
		g.drawChar(c, getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
	}
}
