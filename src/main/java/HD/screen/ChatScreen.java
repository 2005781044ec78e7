/*
 * A chat module that wraps a JChat. Its static fields record, across instances, that chat was
 * opened and which player a private chat targets. createRes builds the JChat and registers its
 * panel with InherentOrder.chatReply. The paint, pointer and end methods all use chat, so they
 * rely on createRes having run first.
 */
package HD.screen;

import HD.InherentOrder;
import HD.ui.chat.JChat;

import javax.microedition.lcdui.Graphics;

public class ChatScreen extends engineModule.Module {
	public static byte type;
	public static boolean ischatopen;
	public static String ischatname;
	private JChat chat;
	private String privatename;

	public ChatScreen(int index) {
		// The index argument is not used. This constructor clears any remembered private target.
		ischatopen = true;
		ischatname = null;
	}

	public ChatScreen(String name) {
		ischatopen = true;
		ischatname = name;
		privatename = name;
	}

	public ChatScreen() {
		// The no-argument form reopens the last private target kept in the static field.
		if (ischatname != null) {
			privatename = ischatname;
		}
	}

	@Override
	public void createRes() {
		chat = new JChat();
		InherentOrder.chatReply.addScreenPanel(chat.getChatPanel());
		if (privatename != null) {
			chat.friendchat(privatename);
		}
	}

	@Override
	public void paint(Graphics g) {
		chat.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		chat.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		chat.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		chat.pointerDragged(x, y);
	}

	@Override
	public void end() {
		chat.clear();
	}
}
