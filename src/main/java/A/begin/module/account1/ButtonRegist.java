/*
 * Button whose constructor loads word_regist.png as its label.
 */
package A.begin.module.account1;

import A.others.Button;

/**
 * 注册按钮
 */
public class ButtonRegist extends Button{
	public ButtonRegist(){
		createImage("word_regist.png");
	}
}
