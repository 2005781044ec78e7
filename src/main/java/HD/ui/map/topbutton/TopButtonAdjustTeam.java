/*
 * Top-bar team adjustment button with its icon and caption from ImageReader; a tap plays sound 4
 * and then loads a new BattleTeamScreen.
 */
package HD.ui.map.topbutton;

import HD.battle.ui.teamframe.BattleTeamScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 调整阵容按钮
 */
public class TopButtonAdjustTeam extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_adjustteam.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_adjustteam.png", 53);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new BattleTeamScreen());
	}

}
