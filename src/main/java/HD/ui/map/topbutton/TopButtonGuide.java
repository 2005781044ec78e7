/*
 * Top-bar guide button with its icon and caption from ImageReader; a tap plays sound 4 and then
 * loads a new DayMissionScreen.
 */
package HD.ui.map.topbutton;

import HD.screen.newtype.daymission.DayMissionScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 玩家指引按钮：打开七日的引导任务
 */
public class TopButtonGuide extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_guide.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_guide.png", 53);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new DayMissionScreen());
	}

}
