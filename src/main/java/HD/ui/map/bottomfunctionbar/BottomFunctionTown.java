/*
 * Bottom-bar return-to-town button; a tap plays sound 4 and loads a new MainRequestToTown module
 * from the settings package.
 */
package HD.ui.map.bottomfunctionbar;

import HD.tool.ImageReader;
import HD.ui.configset.group1.MainRequestToTown;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/** 回城 */
public class BottomFunctionTown extends BottomMenuButton {
	@Override
	protected Image getIcon() {
		return ImageReader.getImage("menu_icon_town.png", 49);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new MainRequestToTown());
	}
}
