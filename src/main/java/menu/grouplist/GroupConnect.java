/*
 * Declares what GroupList needs of one entry: its size and edges, a position call, painting, a
 * speed setting, hit tests for a tap and for selection, a pressed state and clear.
 */
package menu.grouplist;

import javax.microedition.lcdui.Graphics;

/**
 * 頭像列表中的一個頭像: one entry that GroupList slides across the screen.
 */
public interface GroupConnect {
	public int getWidth();

	public int getHeight();

	public int getLeft();

	public int getRight();

	public int getMiddleY();

	public void position(int x, int y, int anchor);

	public void paint(Graphics g);

	public void setspeed(int speed);

	public int getspeed();

	public boolean collide(int x, int y);

	public boolean collideselect(int x, int y);

	public void push(boolean push);

	public void clear();
}
