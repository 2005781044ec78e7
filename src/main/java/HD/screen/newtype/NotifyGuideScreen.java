/*
 * Yes/no prompt centred on screen. Both answers remove the prompt from GameManage; confirm then
 * loads a new GameGuide module.
 */
package HD.screen.newtype;

import HD.screen.RequestScreen;

import engineModule.GameCanvas;

import main.GameManage;

/**
 * 玩家指引开放时的提示：确认后打开游戏指引。
 */
public class NotifyGuideScreen extends RequestScreen {

	public NotifyGuideScreen() {
		// Halving the canvas size gives the centre, so an 800-wide canvas gives x = 400.
		super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
	}

	protected String getContext() {
		return "游戏指引已开放，是否现在查看？";
	}

	protected void confirm() {
		GameManage.remove(this);
		GameManage.loadModule(new GameGuide());
	}

	protected void cancel() {
		GameManage.remove(this);
	}
}
