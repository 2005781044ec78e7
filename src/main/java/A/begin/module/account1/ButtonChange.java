/*
 * Button whose constructor loads word_change.png as its label.
 */
package A.begin.module.account1;

import A.others.Button;

/**
 * 修改密码按钮
 */
public class ButtonChange extends Button{
	public ButtonChange(){
		createImage("word_change.png");
	}
}
