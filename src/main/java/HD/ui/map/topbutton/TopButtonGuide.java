package HD.ui.map.topbutton;

import HD.screen.newtype.GameGuide;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 游戏指南按钮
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
		GameManage.loadModule(new GameGuide());
	}

}
