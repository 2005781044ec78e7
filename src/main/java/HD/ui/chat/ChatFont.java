package HD.ui.chat;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

/**
 * One clickable character of an item name in a chat line. Its key is the item code; a click asks
 * for the info of that item as the sender owns it.
 */
public class ChatFont extends JChar {

	private ChatConnect chatconnect;
	private char fontchar;
	private int key;
	private int fontcolor = 0xffffff;
	private boolean downline;
	private String npcname = "";

	public ChatFont(char _char, int _type, int _key, int color, boolean _downline, int w, int h, int anchor, ChatConnect con, String npcname) {
		initialization(x, y, w, h, anchor);
		fontchar = _char;
		key = _key;
		fontcolor = color;
		downline = _downline;
		chatconnect = con;
		this.npcname = npcname;
	}

	public void paint(Graphics g) {
		g.setColor(fontcolor);
		g.drawChar(fontchar, x, y, Graphics.TOP | Graphics.LEFT);
		if (downline) {
			// 下划线
			g.drawLine(x, y + h - 1, x + w, y + h - 1);
		}
	}

	public int getKey() {
		return key;
	}

	public void action() {
		if (chatconnect != null) {
			chatconnect.ClickItemInfo(npcname, key);
		}
		OutMedia.playVoice((byte) 4, 1);
	}
}
