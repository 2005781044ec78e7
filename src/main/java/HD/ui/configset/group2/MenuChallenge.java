/*
 * A settings tile that toggles the challenge permission kept in ConfigStatus under SYS_CHALLENGE.
 * The constructor reads the stored value to set the switch, and each action() flips the switch and
 * the stored flag together, posts a system chat line and plays a sound.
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
 * <p>描述：游戏限制面板挑战开启或者关闭选项项组成类 </p>
 */
public class MenuChallenge extends IconManageS2{
	private ConfigStatus cs;
	/**
	 * 
	 * <p>描述：游戏限制面板挑战开启或者关闭选项的构造函数</p>
	 */
	public MenuChallenge(ConfigStatus cs,int x,int y,int anchor){
		super(x, y, anchor);
		this.cs = cs;
		imgword = getImage("word_duizhan.png",20);
		icon = new SetIcon("icon_duizhan.png","",
				getMiddleX(),getTop()+55,3);
		wordswt = new WordSwitch(
				getImage("word_yunxu.png",20),
				getImage("word_jinzhi.png",20));
		// Only a positive stored value turns the switch on; zero or less leaves it as WordSwitch
		// created it.
		if(cs.getValue(ConfigStatus.SYS_CHALLENGE) > 0){
			wordswt.push(true);
		}
	}

	public void action() {
		// A pushed switch means allowed, so it is turned off and the flag cleared; the off branch
		// plays voice 3, the on branch voice 4.
		if(wordswt.ispush()){
			wordswt.push(false);
			cs.NullValue(ConfigStatus.SYS_CHALLENGE);
			ChatString c = new ChatString(
					64,"","挑战关闭");
			MapScreenUI.chatWindow.addSystemChat(c);
			OutMedia.playVoice((byte)3, 1);
		}else{
			wordswt.push(true);
			cs.setValue(ConfigStatus.SYS_CHALLENGE);
			ChatString c = new ChatString(
					64,"","挑战开启");
			MapScreenUI.chatWindow.addSystemChat(c);
			OutMedia.playVoice((byte)4, 1);
		}
	}

	protected void render(Graphics g) {
	}

	public void close() {

	}

	/**
	 * Clears the icon that the constructor built.
	 */
	public void released() {
		icon.clear();
	}
}
