/*
 * Button whose constructor loads word_back.png as its label.
 */
package A.begin.module.inputName;

import A.others.Button;

/**
 * 返回按钮
 */
public class ButtonBack extends Button{
	public ButtonBack(){
		createImage("word_back.png");
	}
}
