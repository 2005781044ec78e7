/*
 * A settings tile that toggles whether trading is allowed, kept in the SYS_TRADING entry of the
 * shared ConfigStatus. The switch starts from the stored value, and each action() flips the switch
 * and the entry together and posts the new state to the system chat with a sound.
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
 * <p>描述：游戏菜单交易面板选项项组成类 </p>
 */
public class MenuTrade extends IconManageS2{
	private ConfigStatus cs;
	public MenuTrade(ConfigStatus cs,int x,int y,int anchor){
		super(x, y, anchor);
		this.cs = cs;
		imgword = getImage("word_jiaoyi.png",20);
		icon = new SetIcon("icon_jiaoyi.png","",
				getMiddleX(),getTop()+55,3);
		wordswt = new WordSwitch(
				getImage("word_yunxu.png",20),
				getImage("word_jinzhi.png",20));
		// A positive stored value turns the switch on; any other value leaves it as created.
		if(cs.getValue(ConfigStatus.SYS_TRADING) > 0){
			wordswt.push(true);
		}
	}

	public void action() {
		// Switch and stored entry change in the same branch, so they never disagree after a tap.
		if(wordswt.ispush()){
			wordswt.push(false);
			cs.NullValue(ConfigStatus.SYS_TRADING);
			ChatString c = new ChatString(
					64,"","交易关闭");
			MapScreenUI.chatWindow.addSystemChat(c);
			OutMedia.playVoice((byte)3, 1);
		}else{
			wordswt.push(true);
			cs.setValue(ConfigStatus.SYS_TRADING);
			ChatString c = new ChatString(
					64,"","交易开启");
			MapScreenUI.chatWindow.addSystemChat(c);
			OutMedia.playVoice((byte)4, 1);
		}
	}

	protected void render(Graphics g) {

	}

	public void close() {

	}

	public void released() {
		icon.clear();
	}
}
