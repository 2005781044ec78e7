/*
 * Confirmation card shown at the end of role creation: one finish button, centred horizontally at
 * y 342, that fires Event5 for the given Begin.
 */
package A.begin.module.finish;

import A.begin.Begin;
import A.begin.card.Card;
import A.begin.card.CardData;
import A.begin.module.inputName.Event5;

//创建过程确认完成页

public class CardFinish extends Card {
	public CardFinish(int x, int y, CardData cardData, Begin begin) {
		super(x, y, cardData, 0);
		ButtonFinish buttonFinish = new ButtonFinish();					//确认按钮
		// Shift binds looser than minus, so this is (card width minus button width)/2; for
		// example, 400 and 200 give 100.
		int buttonAreaWidth = getWidth() - buttonFinish.getWidth() >> 1;
		int buttonAreaHeight = 342;
		addButton(buttonFinish, buttonAreaWidth, buttonAreaHeight);
		Event5 event = new Event5(begin);
		buttonFinish.setEvent(event);
	}
}
