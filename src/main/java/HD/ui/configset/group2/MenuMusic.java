/*
 * A settings tile that turns game music and voice on or off and keeps the choice in the record
 * store named ConfigMusic. The constructor restores the switch from that record, and action()
 * flips it, saves 1 or 0, and switches Media and Voice sound to match, posting a chat line each
 * time.
 */
package HD.ui.configset.group2;

import HD.ui.chat.ChatString;
import HD.ui.configset.SetIcon;
import HD.ui.map.MapScreenUI;

import javax.microedition.lcdui.Graphics;

import belroVel.Media;
import belroVel.Voice;

import toolPack.Record;

import ui.OutMedia;

/**
 * 菜单类型 ：游戏设置面板音乐项组成类
 */
public class MenuMusic extends IconManageS2{
	/**
	 * 构造菜单类型 ：游戏设置面板音乐项
	 * @param x int x 
	 * @param y int y
	 * @param anchor int anchor
	 */
	public MenuMusic(int x,int y,int anchor){
		super(x, y, anchor);
		imgword = getImage("word_shengyin.png",20);
		icon = new SetIcon("icon_shengyin.png","",
				getMiddleX(),getTop()+55,3);
		wordswt = new WordSwitch(
				getImage("word_kaiqi.png",20),
				getImage("word_guanbi.png",20));
		// With no saved record the switch starts on, so sound is enabled by default.
		if(Record.getRmsState("ConfigMusic")){
			byte music = 0;
			// A stored 1 means on; any other stored value turns the switch off.
			if(Record.loadDate("ConfigMusic", music,1) == 1){
				wordswt.push(true);
			}else{
				wordswt.push(false);
			}
		}else{
			wordswt.push(true);
		}
	}

	public void action() {
		ChatString c;
		if(wordswt.ispush()){
			c = new ChatString(
					64,"","音乐关闭");
			MapScreenUI.chatWindow.addSystemChat(c);
			OutMedia.playVoice((byte)3, 1);
			wordswt.push(false);
			byte music = 0;
			// The new state is saved before sound is switched off, so the choice persists even if
			// the later calls fail.
			Record.saveDate("ConfigMusic", music, 1);
			Media.soundOFF();
			Voice.soundOFF();
		}else{
			c = new ChatString(64,"","音乐开启");
			MapScreenUI.chatWindow.addSystemChat(c);
			OutMedia.playVoice((byte)4, 1);
			wordswt.push(true);
			byte music = 1;
			Record.saveDate("ConfigMusic", music, 1);
			// Media sound is enabled before playMusic(-1) is called, and Voice is enabled after
			// it.
			Media.soundON();
			Media.playMusic(-1);
			Voice.soundON();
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
