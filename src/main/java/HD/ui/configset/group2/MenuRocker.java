/*
 * A settings tile that toggles the on-screen joystick. The switch mirrors the shared flag
 * Config.rocker at construction, and action() flips the switch, stores 1 or 0 in the ConfigRocker
 * record and updates Config.rocker, so other code reading that flag sees the new choice.
 */
package HD.ui.configset.group2;

import HD.tool.Config;
import HD.ui.chat.ChatString;
import HD.ui.configset.SetIcon;
import HD.ui.map.MapScreenUI;

import toolPack.Record;

import ui.OutMedia;

/**
 * 
 * <p>描述：游戏设置面板项中处理摇杆是开启还是关闭的菜单项</p>
 */
public class MenuRocker extends IconManageS2{
	/**
	 * 
	 * <p>描述：游戏设置面板项中处理摇杆是开启还是关闭的菜单项的构造函数</p>
	 */
	public MenuRocker(int x,int y,int anchor){
		super(x, y, anchor);
		imgword = getImage("word_rocker.png",20);
		icon = new SetIcon("icon_rocker.png","",
				getMiddleX(),getTop()+55,3);
		wordswt = new WordSwitch(
				getImage("word_kaiqi.png",20),
				getImage("word_guanbi.png",20));
		wordswt.push(Config.rocker);
	}
	/** 记录标签 */
	public static final String RMS = "ConfigRocker";

	public void action() {
		ChatString c;
		// A pushed switch means the joystick is on, so this branch turns it off.
		if(wordswt.ispush()){
			c = new ChatString(
					64,"","摇杆关闭");
			MapScreenUI.chatWindow.addSystemChat(c);
			OutMedia.playVoice((byte)4, 1);
			wordswt.push(false);
			byte rocker = 0;
			Record.saveDate(RMS, rocker, 1);
			Config.rocker = false;
		}else{
			c = new ChatString(64,"","摇杆开启");
			MapScreenUI.chatWindow.addSystemChat(c);
			OutMedia.playVoice((byte)4, 1);
			wordswt.push(true);
			byte rocker = 1;
			Record.saveDate(RMS, rocker, 1);
			Config.rocker = true;
		}
	}
}
