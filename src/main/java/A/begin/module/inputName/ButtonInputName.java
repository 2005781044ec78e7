/*
 * Button whose constructor loads word_inputname.png as its label.
 */
package A.begin.module.inputName;

import A.others.Button;

/**
 * 输入名字按钮
 */
public class ButtonInputName extends Button{
	public ButtonInputName(){
		createImage("word_inputname.png");
	}
}
