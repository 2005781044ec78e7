package HD.effect.connect;

import javax.microedition.lcdui.Graphics;

/**
 * Short effect drawn over an object: placed, started, painted until it has finished, then cleared.
 */
public interface EffectConnect {
	public void position(int x, int y, int anchor);
	
	public void paint(Graphics g);
	
	public void start();
	
	public boolean finish();
	
	public void clear();
}
