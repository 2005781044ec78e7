/*
 * A settings tile that toggles whether team invitations are allowed, through the SYS_TEAM entry of
 * the shared ConfigStatus. Construction sets the switch from the stored value; each action() flips
 * the switch and the entry, announces the change in the system chat and plays a sound.
 */
package HD.ui.configset.group2;

import HD.ui.chat.ChatString;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;
import HD.ui.map.MapScreenUI;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

/**
 * 
 * <p>描述：游戏设置中关于是否允许组队的设置选项项</p>
 */
public class MenuTeam extends IconManageS2{
	private ConfigStatus cs;
	/**
	 * 
	 * <p>描述：游戏设置中关于是否允许组队的设置选项项的构造函数</p>
	 */
	public MenuTeam(ConfigStatus cs,int x,int y,int anchor){
		super(x, y, anchor);
		this.cs = cs;
		imgword = getImage("word_zudui.png",20);
		icon = new SetIcon("icon_zudui.png","",
				getMiddleX(),getTop()+55,3);
		wordswt = new WordSwitch(
				getImage("word_yunxu.png",20),
				getImage("word_jinzhi.png",20));
		// Only a positive value pushes the switch; zero or less leaves its initial state.
		if(cs.getValue(ConfigStatus.SYS_TEAM) > 0){
			wordswt.push(true);
		}
	}

	public void action() {
		// Pushed means allowed, so the off branch clears SYS_TEAM with voice 3 and the on branch
		// sets it with voice 4.
		if(wordswt.ispush()){
			wordswt.push(false);
			cs.NullValue(ConfigStatus.SYS_TEAM);
			ChatString c = new ChatString(
					64,"","组队关闭");
			MapScreenUI.chatWindow.addSystemChat(c);
			OutMedia.playVoice((byte)3, 1);
		}else{
			wordswt.push(true);
			cs.setValue(ConfigStatus.SYS_TEAM);
			ChatString c = new ChatString(
					64,"","组队开启");
			MapScreenUI.chatWindow.addSystemChat(c);
			OutMedia.playVoice((byte)4, 1);
		}
	}

	protected void render(Graphics g) {
		
	}

	public void close() {
		
	}

	/**
	 * Clears the icon created in the constructor.
	 */
	public void released() {
		icon.clear();
	}
}
