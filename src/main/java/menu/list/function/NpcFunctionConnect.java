package menu.list.function;

import javax.microedition.lcdui.Image;

/**
 * 功能关联: one entry of a function menu, with its icon, its caption image and its action.
 */
public interface NpcFunctionConnect {
	public Image getIcon();

	public Image getWord();

	public void action();

	public void clear();
}
