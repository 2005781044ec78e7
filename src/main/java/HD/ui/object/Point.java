package HD.ui.object;

import HD.layout.Component;

import javax.microedition.lcdui.Graphics;

/**
 * Page dot: a round mark, white while pushed (the current page) and gray otherwise.
 */
public class Point extends Component {
	
	public Point() {
		this((byte) 12, (byte) 12);
	}
	
	public Point(byte w, byte h) {
		initialization(x, y, w, h, anchor);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(ispush() ? 0xffffff : 0x646464);
		g.fillArc(getLeft(), getTop(), getWidth(), getHeight(), 0, 360);
	}
}
