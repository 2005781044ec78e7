/*
 * A settings tile that toggles whether friend requests are allowed, using the SYS_FRIEND entry of
 * the shared ConfigStatus. The switch starts from the stored value, and each action() flips both
 * the switch and that entry, then reports the new state in the system chat with a sound.
 */
package HD.ui.configset.group2;

import HD.ui.chat.ChatString;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;
import HD.ui.map.MapScreenUI;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

/**
 * 菜单类型 ：游戏限制面板好友开启或者关闭选项项组成类
 */
public class MenuFriend extends IconManageS2{
	private ConfigStatus cs;
	/**
	 * 构造菜单类型 ：游戏限制面板好友开启或者关闭选项项
	 * @param cs ConfigStatus 游戏好友开启或者关闭选项的管理类
	 * @param x int x 
	 * @param y int y
	 * @param anchor int anchor
	 */
	public MenuFriend(ConfigStatus cs,int x,int y,int anchor){
		super(x, y, anchor);
		this.cs = cs;
		imgword = getImage("word_haoyou.png",20);
		icon = new SetIcon("icon_haoyou.png","",
				getMiddleX(),getTop()+55,3);
		wordswt = new WordSwitch(
				getImage("word_yunxu.png",20),
				getImage("word_jinzhi.png",20));
		// The switch is pushed only for a positive stored value; otherwise it stays in its initial
		// state.
		if(cs.getValue(ConfigStatus.SYS_FRIEND) > 0){
			wordswt.push(true);
		}
	}

	public void action() {
		// The switch state and the ConfigStatus entry always change together here, so they stay in
		// step after every tap.
		if(wordswt.ispush()){
			wordswt.push(false);
			cs.NullValue(ConfigStatus.SYS_FRIEND);
			ChatString c = new ChatString(
					64,"","好友关闭");
			MapScreenUI.chatWindow.addSystemChat(c);
			OutMedia.playVoice((byte)3, 1);
		}else{
			wordswt.push(true);
			cs.setValue(ConfigStatus.SYS_FRIEND);
			ChatString c = new ChatString(
					64,"","好友开启");
			MapScreenUI.chatWindow.addSystemChat(c);
			OutMedia.playVoice((byte)4, 1);
		}
	}

	protected void render(Graphics g) {	
	}

	public void close() {
		
	}
}
