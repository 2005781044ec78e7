/*
 * Top-bar world boss button with its icon and caption from ImageReader; a tap plays sound 4 and
 * then loads a new WorldBossBaseScreen.
 */
package HD.ui.map.topbutton;

import HD.screen.worldboss.screen.WorldBossBaseScreen;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 世界首领按钮
 */
public class TopButtonWorldBoss extends TopBtn {

	@Override
	public Image getIconImage() {
		return ImageReader.getImage("topmenu_icon_worldboss.png", 53);
	}

	@Override
	public Image getWordImage() {
		return ImageReader.getImage("topmenu_word_worldboss.png", 53);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new WorldBossBaseScreen());
	}

}
