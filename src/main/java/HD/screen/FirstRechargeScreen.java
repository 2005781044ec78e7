/*
 * Yes/no prompt centred on the screen. Confirm removes this prompt before loading a new
 * RechargeBaseScreen, and cancel only removes the prompt.
 */
package HD.screen;

import HD.screen.recharge.screen.RechargeBaseScreen;

import engineModule.GameCanvas;

import main.GameManage;

/**
 * 首充优惠的提示：确认后打开充值界面。
 */
public class FirstRechargeScreen extends RequestScreen {

	public FirstRechargeScreen() {
		super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
	}

	protected String getContext() {
		return "首次充值可享受优惠，是否前往充值？";
	}

	protected void confirm() {
		GameManage.remove(this);
		GameManage.loadModule(new RechargeBaseScreen());
	}

	protected void cancel() {
		GameManage.remove(this);
	}
}
