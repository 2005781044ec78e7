package Object;

import javax.microedition.lcdui.Graphics;

/**
 * Hook that MapShell calls before it paints its sprite, e.g. to set the alpha.
 */
public interface AlphaPaintConnect {
	public void paint(Graphics g);
}
