package HD.ui.object.functionlist;

import HD.ui.object.button.menubtn.RectButton;

import javax.microedition.lcdui.Image;

/**
 * Entry of a function list: the 交易 (trade) function.
 */
public abstract class FunctionSell extends RectButton {

	@Override
	protected Image getWord() {
		return getImage("word_sell.png", 7);
	}
}
