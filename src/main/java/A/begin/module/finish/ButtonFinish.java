/*
 * Button whose constructor loads word_finish.png as its label.
 */
package A.begin.module.finish;

import A.others.Button;

/**
 * 完成创建按钮
 */
public class ButtonFinish extends Button{
	public ButtonFinish(){
		createImage("word_finish.png");
	}
}
