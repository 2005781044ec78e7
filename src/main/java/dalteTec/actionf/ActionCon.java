package dalteTec.actionf;

import javax.microedition.lcdui.Graphics;

/**
 * 怪物身体的动作: the animation of one monster body that DalteTec runs and draws.
 */
public interface ActionCon {
	public void run();

	public void paint(Graphics g, int x, int y);

	public int getWidth();

	public int getHeight();

	public void reset();

	public boolean YinSmall();
}
