/*
 * Labels itself with word_account.png; the owning module sets its event.
 */
package A.begin.upBar;

import A.others.Button;

/**
 * 我有帐号按钮,事件由所在模块设置
 */
public class Account extends Button{
	public Account(){
		createImage("word_account.png");
	}
}
