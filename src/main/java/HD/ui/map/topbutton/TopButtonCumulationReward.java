/*
 * Top-bar cumulative recharge reward button with its icon and caption from ImageReader; a tap
 * plays sound 4 and then loads a new RechargeRewardScreen.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.RechargeRewardScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 累积充值奖励按钮
 */
public class TopButtonCumulationReward extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_cumulationreward.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_cumulationreward.png", 53);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new RechargeRewardScreen());
	}

}
