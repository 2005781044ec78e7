/*
 * Labels itself with word_merge.png; the owning module sets its event.
 */
package A.begin.upBar;

import A.others.Button;

/**
 * 合服按钮,事件由所在模块设置
 */
public class Merge extends Button{
	public Merge(){
		createImage("word_merge.png");
	}
}
