/*
 * Button whose constructor loads word_password.png as its label.
 */
package A.begin.module.account2;

import A.others.Button;

/**
 * 密码按钮
 */
public class ButtonPassword extends Button{
	public ButtonPassword(){
		createImage("word_password.png");
	}
}
