/*
 * Static chat history with one list per channel, plus a comprehensive list that receives a copy of
 * every message added through the per-channel methods. create must run before any add, clean or
 * getChatList call, because the lists are null until then. Each add method drops the oldest entry
 * when its list is at its cap, then appends. getChatList maps a channel constant to its list and
 * getTransNumber maps it to a small index.
 */
package HD.ui.chat;

import java.util.Vector;

public class ChatManage {
	/**
	 * Apart from COMPREHENSIVE (0), each channel value is a distinct power of two.
	 */
	public static final short CHAT_COMPREHENSIVE = 0;//综合
	public static final short CHAT_PUBLIC  = 1;
	public static final short CHAT_PRIVATE = 2;//私聊
	public static final short CHAT_TEAM = 4;//队伍
	public static final short CHAT_GUILD = 8;
	public static final short CHAT_AREA = 16;//地区
	public static final short CHAT_WORLD = 32;//世界
	public static final short CHAT_SYSTEM = 64;
	public static final short CHAT_NPC = 128;
	public static final short CHAT_MEGAPHONE = 256;//喇叭
	public static final short CHAT_NOTICE = 1024;
	/**
	 * Caps on list length: the comprehensive list keeps up to 100 messages and each per-channel
	 * list up to 50.
	 */
	public static final byte COMPREHENSIVE_LIMIT = 100;
	public static final byte CHAT_LIMIT = 50;//50组
	public static final byte CHAT_NPCLIMIT = 10;//10组
	
	/**
	 * All null until create() runs.
	 */
	private static Vector chat_public;
	private static Vector chat_comprehensive;
	private static Vector chat_private;
	private static Vector chat_team;
	private static Vector chat_guild;
	private static Vector chat_area;
	private static Vector chat_world;
	private static Vector chat_system;
	
	public static void create(){
		chat_comprehensive = new Vector();
		chat_world = new Vector();
		chat_public = new Vector();
		chat_private = new Vector();
		chat_team = new Vector();
		chat_guild = new Vector();
		chat_area = new Vector();
		chat_system = new Vector();
		
	}
	
	/**
	 * Maps a channel to a number from 0 to 8. For example, CHAT_GUILD (8) gives 4. Types with no
	 * case, such as CHAT_PUBLIC or CHAT_NOTICE, keep the starting value 1.
	 */
	public static byte getTransNumber(int type){
		byte i = 1;
		switch(type){
		case CHAT_WORLD:
			i = 6;break;
		case CHAT_SYSTEM:
			i = 7;break;
		case CHAT_NPC:
			i = 8;break;
		case CHAT_AREA:
			i = 5;break;
		case CHAT_TEAM:
			i = 3;break;
		case CHAT_GUILD:
			i = 4;break;
		case CHAT_PRIVATE:
			i = 2;break;
		case CHAT_COMPREHENSIVE:
		case CHAT_MEGAPHONE:
			i = 0;break;
		}
		return i;
	}
	
	/**
	 * NPC, megaphone, notice, comprehensive and any unknown type all return the comprehensive
	 * list. The stored Vector itself is returned, so changes made by the caller alter the history.
	 */
	public static Vector getChatList(int type){
		Vector vec;
		switch(type){
		case CHAT_PUBLIC:
			vec = chat_public;
			break;
		case CHAT_AREA:
			vec = chat_area;
			break;
		case CHAT_TEAM:
			vec = chat_team;
			break;
		case CHAT_WORLD:
			vec = chat_world;
			break;
		case CHAT_SYSTEM:
			vec = chat_system;
			break;
		case CHAT_PRIVATE:
			vec = chat_private;
			break;
		case CHAT_GUILD:
			vec = chat_guild;
			break;
		default:
			vec = chat_comprehensive;
		}
		return vec;
	}
	public static void addComprehensive(ChatString s){
		// At 100 entries the oldest one (index 0) is removed before the new one is appended, so
		// the size goes 100, 99, 100 and never grows past the cap through this method.
		if(chat_comprehensive.size()>=COMPREHENSIVE_LIMIT){
			chat_comprehensive.removeElementAt(0);
		}
		chat_comprehensive.addElement(s);
	}
	/**
	 * The world cap of 50 is applied first, then the same ChatString goes into the comprehensive
	 * list, so one message counts against both caps.
	 */
	public static void addWorld(ChatString s){
		if(chat_world.size()>=CHAT_LIMIT){
			chat_world.removeElementAt(0);
		}
		chat_world.addElement(s);
		addComprehensive(s);
	}
	public static void addPublic(ChatString s){
		if(chat_public.size()>=CHAT_LIMIT){
			chat_public.removeElementAt(0);
		}
		chat_public.addElement(s);
		addComprehensive(s);
	}
	public static void addPrivate(ChatString s){
		if(chat_private.size()>=CHAT_LIMIT){
			chat_private.removeElementAt(0);
		}
		chat_private.addElement(s);
		addComprehensive(s);
	}
	public static void addTeam(ChatString s){
		if(chat_team.size()>=CHAT_LIMIT){
			chat_team.removeElementAt(0);
		}
		chat_team.addElement(s);
		addComprehensive(s);
	}
	public static void addGuild(ChatString s){
		if(chat_guild.size()>=CHAT_LIMIT){
			chat_guild.removeElementAt(0);
		}
		chat_guild.addElement(s);
		addComprehensive(s);
	}
	public static void addArea(ChatString s){
		if(chat_area.size()>=CHAT_LIMIT){
			chat_area.removeElementAt(0);
		}
		chat_area.addElement(s);
		addComprehensive(s);
	}
	public static void addSystem(ChatString s){
		if(chat_system.size()>=CHAT_LIMIT){
			chat_system.removeElementAt(0);
		}
		chat_system.addElement(s);
		addComprehensive(s);
	}
	public static void clean(){
		// Only empties the lists and keeps the Vector objects, so create need not run again
		// afterwards.
		chat_comprehensive.removeAllElements();
		chat_world.removeAllElements();
		chat_public.removeAllElements();
		chat_private.removeAllElements();
		chat_team.removeAllElements();
		chat_guild.removeAllElements();
		chat_area.removeAllElements();
		chat_system.removeAllElements();
	}
}
