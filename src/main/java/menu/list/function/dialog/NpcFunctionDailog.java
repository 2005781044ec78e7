package menu.list.function.dialog;

import HD.tool.CString;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 对话文字: the npc's words broken into lines of the given width, 2 px apart, as NpcDialogPlate
 * scrolls them.
 */
public class NpcFunctionDailog {
	private CString cs;

	public NpcFunctionDailog(String dialog, Font font, int w) {
		cs = new CString(font, dialog, w, 2);
	}

	public CString getcs() {
		return cs;
	}

	public void paint(Graphics g) {
		cs.paint(g);
	}
}
