/*
 * Builds the name-entry card for character creation, with a name button and a back button side by
 * side near the bottom, and the card's first data frame set up as the text field. Tapping the
 * frame runs Event4 and tapping the name button runs Event20; both send a create-character request
 * with the entered name. The back button runs Event3.
 */
package A.begin.module.inputName;

import A.begin.Begin;
import A.begin.card.Card;
import A.begin.card.CardData;
import A.begin.module.enter.Event3;

import HD.tool.Config;

public class CardInputName extends Card{

	public CardInputName(int x, int y, CardData cardData, Begin begin) {
		super(x, y, cardData, 0);
		ButtonInputName buttonName = new ButtonInputName();// 输入角色名称按钮
		ButtonBack buttonBack = new ButtonBack();// 返回按钮
		Event3 event3 = new Event3(begin);
		buttonBack.setEvent(event3);
		// Centers the two buttons plus a 20-pixel gap. With a 400-wide card and two 100-wide
		// buttons, the name button sits at (400-100-100-20)>>1 = 90 and ends at 190, and the back
		// button starts at 400/2+10 = 210.
		addButton(buttonName, (getWidth() - buttonName.getWidth() - buttonBack.getWidth() - 20) >> 1, 342);
		addButton(buttonBack, (getWidth() >> 1) + 10, 342);
		// With no name yet, the frame shows grey placeholder text instead of the name.
		if(cardData.getName().equals("")){
			dataGroup1.dataFrame[0].setFont(Config.FONT_20);
			dataGroup1.dataFrame[0].setColor(0xa0a0a0);
			dataGroup1.dataFrame[0].setText("请输入角色名称");
		}
		// 更新数据框坐标与尺寸
		dataGroup1.dataFrame[0].setPixelXModule(pixelDataGroupX1 + dataGroup1.dataFrame[0].getPixelXLine());
		// The frame's tap area is placed relative to the data group origin, raised 30 pixels, and
		// given a fixed size of 163 by 30.
		dataGroup1.dataFrame[0].setPixelYModule(pixelDataGroupY1 + dataGroup1.dataFrame[0].getPixelYLine() - 30);
		dataGroup1.dataFrame[0].setWidth(163);
		dataGroup1.dataFrame[0].setHeight(30);
		// 文本输入框添加事件
		Event4 event4 = new Event4(dataGroup1.dataFrame[0], cardData, begin);
		dataGroup1.dataFrame[0].setEvent(event4);
		// 名称为空时显示光标
		if (cardData.getName().length() < 1) {
			// The pen (cursor) is shown only while the name is empty.
			dataGroup1.setPen(true);
		}
		// 按钮添加事件
		buttonName.setEvent(new Event20(dataGroup1.dataFrame[0], cardData, begin));
		
	}

}
