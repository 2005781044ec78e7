/*
 * Button whose constructor loads word_enter.png as its label.
 */
package A.begin.module.account3;

import A.others.Button;

/**
 * 进入游戏按钮
 */
public class ButtonEnter extends Button{
	public ButtonEnter(){
		createImage("word_enter.png");
	}
}
