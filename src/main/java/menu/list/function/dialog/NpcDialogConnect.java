package menu.list.function.dialog;

import javax.microedition.lcdui.Graphics;

/**
 * 对话框关联: a bubble shown over an npc or a map object, run by DialogConFunction until it ends.
 */
public interface NpcDialogConnect {
	public void paint(Graphics g, int x, int y);

	public boolean isend();

	public void willend();

	public boolean collidewish(int x, int y);

	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);
}
