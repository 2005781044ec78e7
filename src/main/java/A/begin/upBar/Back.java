/*
 * Labels itself with word_back.png; the owning module sets its event.
 */
package A.begin.upBar;

import A.others.Button;

/**
 * 返回按钮,事件由所在模块设置
 */
public class Back extends Button{
	public Back(){
		createImage("word_back.png");
	}
}
