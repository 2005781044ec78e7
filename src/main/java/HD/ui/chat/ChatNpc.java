/*
 * One drawable character of a chat line, tied to a speaker name and a ChatConnect. paint draws the
 * character in its colour with its top-left corner at x,y. When the character is touched, action
 * opens a FriendLine module for the speaker unless the speaker is the player's own role, then
 * plays a sound. The inner ChatRole can load a function-list popup whose two entries both call
 * ClickPrivate with the speaker's name.
 */
package HD.ui.chat;

import HD.connect.EventConnect;
import HD.ui.chat.friendLine.FriendLine;
import HD.ui.object.functionlist.FunctionList;
import HD.ui.object.functionlist.FunctionPrivate;
import HD.ui.object.functionlist.FunctionSell;

import javax.microedition.lcdui.Graphics;

import engineModule.Module;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;

public class ChatNpc extends JChar{

	private byte type;
	private ChatRole chatrole;
	private ChatConnect chatconnect;
	private char fontchar;
	private	int key;
	private int fontcolor = 0xffffff;
	private String name =""; 
	
	public ChatNpc(char _char,int _type,int _key,int color,int w,int h,int anchor,ChatConnect con,String name){
		// The position is assigned later through ChatEnum.setx and sety.
		initialization(x, y, w, h, anchor);
		fontchar = _char;
		type = (byte)_type;
		key = _key;
		fontcolor = color;
		chatrole = new ChatRole();
		chatconnect = con;
		this.name = name;
	}
	
	public byte getType(){
		return type;
	}
	
	public char getChar(){
		return fontchar;
	}
	public void paint(Graphics g){
		g.setColor(fontcolor);
		g.drawChar(fontchar,x,y,Graphics.TOP | Graphics.LEFT);
	}
	public int getKey(){
		return key;
	}
	public void action(){
		// Nothing opens when the connection or name is null, or when the name equals
		// MapManage.role.name. The FriendLine appears 10 pixels below the character. The sound
		// plays in every case.
		if(chatconnect != null && name != null){
			if(!name.equals(MapManage.role.name)){
				GameManage.loadModule(new FriendLine(chatconnect,name,x,y+10,Graphics.TOP | Graphics.LEFT,FriendLine.CHAT));
			}
		}
		OutMedia.playVoice((byte)4,1);
	}
	private class ChatRole{

		public void functionList(int x,int y,int anchor){
			GameManage.loadModule(new ChatList(x,y,anchor));
		}
		private class ChatList extends Module{
			private FunctionList list;
			public ChatList(int x,int y,int anchor){
				list = new FunctionList(x,y,anchor);
				// The listener passes null to loadModule, the same call pointerPressed makes when
				// a press lands outside the list.
				list.addEventListener(new EventConnect(){
					public void action(){
						GameManage.loadModule(null);
					}
				});
			}
			public void createRes() {
				// privateFunction is added first, then TeamFunction.
				list.addFunction(new privateFunction());
				list.addFunction(new TeamFunction());
			}
			public void paint(Graphics g) {
				list.paint(g);
			}
			public void run() {
				list.movement();
			}
			private class TeamFunction extends FunctionSell{
				/**
				 * Like privateFunction, this entry calls ClickPrivate with the speaker's name.
				 */
				public void action(){
					OutMedia.playVoice((byte)4,1);
					if(ChatNpc.this.chatconnect != null){
						ChatNpc.this.chatconnect.ClickPrivate(ChatNpc.this.name);
					}
				}
			}
			private class privateFunction extends FunctionPrivate{
				public void action(){
					OutMedia.playVoice((byte)4,1);
					if(ChatNpc.this.chatconnect != null){
						ChatNpc.this.chatconnect.ClickPrivate(ChatNpc.this.name);
					}
				}
			}
			public void pointerPressed(int x,int y){
				// A press inside the list is forwarded to it. A press outside calls
				// loadModule(null) instead.
				if(list.collideWish(x, y)){
					list.pointerPressed(x, y);
				}else{
					GameManage.loadModule(null);
				}
			}
			public void pointerReleased(int x,int y){
				list.pointerReleased(x, y);
			}
			public void pointerDragged(int x,int y){
				list.pointerDragged(x, y);
			}
		}
	}

}
