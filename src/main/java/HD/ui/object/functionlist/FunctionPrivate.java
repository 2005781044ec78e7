package HD.ui.object.functionlist;

import HD.ui.object.button.menubtn.RectButton;

import javax.microedition.lcdui.Image;

/**
 * Entry of a function list: the 私聊 (private chat) function.
 */
public abstract class FunctionPrivate extends RectButton {

	@Override
	protected Image getWord() {
		return getImage("word_private.png", 7);
	}
}
