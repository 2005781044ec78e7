/*
 * Menu-bar guild button showing a big icon and a word image; a tap plays sound 4 and loads a new
 * GuildScreen module.
 */
package HD.ui.map.basemenubar;

import HD.screen.guild.screen.GuildScreen;

import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/** 公会 */
public class MenuBtn_Guild extends BaseMenuButton {
	@Override
	protected Image getIcon() {
		return getImage("menu_icon_guild_big.png", 24);
	}

	@Override
	protected Image getWord() {
		return getImage("map_word_menubar_8.png", 24);
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new GuildScreen());
	}
}
