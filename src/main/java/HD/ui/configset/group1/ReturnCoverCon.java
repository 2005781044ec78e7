/*
 * Event that closes the game session through GameConfig, then switches the desk to a new Begin
 * screen.
 */
package HD.ui.configset.group1;

import A.begin.Begin;

import HD.connect.EventConnect;

import main.GameManage;

import other.GameConfig;

/**
 * 返回封面：画面变暗后关闭当前连接，回到登录封面。
 */
public class ReturnCoverCon implements EventConnect
{
	public void action()
	{
		GameConfig.GameClose();
		GameManage.changeDesk(new Begin());
	}
}
