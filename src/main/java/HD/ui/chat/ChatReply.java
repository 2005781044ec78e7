/*
 * Handles network replies for key 155, each one a chat message: it reads the type, sender name,
 * NPC key, text and a list of item entries, then builds a ChatString with the item names replaced
 * by Context.WORD_MARKA. The message is stored in ChatManage by type, may become an NPC dialogue,
 * and is added to the panels registered through addMapPanel and addScreenPanel. A message whose
 * name passes IsPing is dropped after only the type and name are read.
 */
package HD.ui.chat;

import HD.data.ItemData;
import HD.data.prop.Prop;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import main.Shield;

import map.MapManage;

import menu.list.function.dialog.NpcDialogPlate;

import torveRo.NetReply;

import newdialog.NewDialog;

import npc.Npc;
import npc.RoleManage;

import jalteRen.GameDataInputStream;

public class ChatReply implements NetReply {

	private ChatPanel map_cp;

	private ChatPanel screen_cp;

	@Override
	public String getKey() {
		return String.valueOf(155);
	}

	/**
	 * 添加九宫格聊天框
	 * 
	 * @param cp
	 */
	public void addMapPanel(ChatPanel cp) {
		map_cp = cp;
	}

	/**
	 * 添加聊天窗：系统，公屏等
	 * 
	 * @param cp
	 */
	public void addScreenPanel(ChatPanel cp) {
		screen_cp = cp;
	}

	public void removeScreenPanel() {
		screen_cp = null;
	}

	/**
	 * 获得聊天窗: 系统，公屏等
	 * 
	 * @return
	 */
	public ChatPanel getScreen_cp() {
		return screen_cp;
	}

	/**
	 * 获得聊天窗:九宫格
	 * 
	 * @return
	 */
	public ChatPanel getMap_cp() {
		return map_cp;
	}

	@Override
	public void readData(ByteArrayInputStream bais) {
		try {
			GameDataInputStream gdis = new GameDataInputStream(bais);
			String addchat = "";// NPC聊天用

			/*********** 读取数据 ***********/
			// 聊天种类
			byte type = gdis.readByte();
			// 玩家名
			String name = gdis.readUTF();
			if (MapManage.role.IsPing(name)) {
				gdis.close();
				bais.close();
			} else {
				// npckey
				int npckey = gdis.readInt();
				// 文本
				String context = gdis.readUTF();
				// Every message text gets a grey time suffix; del strips it again for the map
				// panel and the NPC dialogue.
				context = context + "¤A0A0A0" + "  " + getTime();
				// addchat collects the raw text and then each item name, for the NPC dialogue
				// only.
				addchat = addchat + context;
				// 添加到Chat对象中去
				ChatString cs = new ChatString(type, name, context);
				cs.addnpckey(npckey);
				cs.addnpccolor(getChatColorInt(type));	
				Vector<Prop> props = new Vector<Prop>();// 道具数据
				// The count is a signed byte, so a negative amount makes the loop run zero times.
				byte amount = gdis.readByte();
				for (int i = 0; i < amount; i++) {
					String text =gdis.readUTF();
					addchat = addchat + text;
					int key = gdis.readInt();
					byte grade = gdis.readByte();
					cs.addtext(text);
					cs.addkey(key);
					cs.addcolor(ItemData.getLevelColorInt(0, grade));
					Prop p = new Prop();
					p.setName(text);
					p.setCode(key);
					p.setGrade(grade);
					props.add(p);
				}
				// NewDialog receives the text before item names are replaced.
				NewDialog.getInstance().addChat(type, name, context, props);
				/********* 替换聊天文本数据 *********/
				if (amount > 0) {
					// Walks the entries from last to first, so removing one never shifts an entry
					// still to be checked. The first occurrence of each found name becomes
					// Context.WORD_MARKA, and entries whose name is absent are dropped from the
					// chat data.
					for (int i = cs.getChatdata().getsize() - 1; i >= 0; i--) {
						String s = cs.getChatdata().gettext(i);
						int index = context.indexOf(s);
						if (index >= 0) {
							context = context.substring(0, index) + Context.WORD_MARKA + context.substring(index + s.length(), context.length());
						} else {
							cs.getChatdata().removekey(i);
							cs.getChatdata().removecolor(i);
							cs.getChatdata().removetext(s);
						}
					}
				}
				cs.setContext(context);

				// Only types 1, 32 and 16 from an NPC present in RoleManage.npcHash open a
				// dialogue, built from the filtered text with the time removed.
				if (type == 1 || type == 32 || type == 16) {
					if (RoleManage.npcHash != null && RoleManage.npcHash.containsKey(String.valueOf(npckey))) {
						Npc n = (Npc) RoleManage.npcHash.get(String.valueOf(npckey));
						if (n != null&&MapManage.role.getRoleManage()!=null) {
							addchat = Shield.doFilter(addchat);
							addchat = del(addchat);
	Log.i("telderen", addchat);
							NpcDialogPlate nd = new NpcDialogPlate(addchat, n);
							MapManage.role.getRoleManage().addDialogFun(nd);
							n.setDialogCon(nd);
						} 
					} 
				}
				/************** 写入聊天窗信息 **************/
				// 合法的文本写入对应的聊天数据中去
				// 如果是普通／世界／区域／队伍／公会／系统／密语，则分别写入ChatManage中
				switch (type) {
				// Types not listed here, such as 128, 256 and 1024, are not stored in ChatManage
				// but are still shown below.
				case 1:
					ChatManage.addPublic(cs);
					break;
				case 2:
					ChatManage.addPrivate(cs);
					break;
				case 4:
					ChatManage.addTeam(cs);
					break;
				case 8:
					ChatManage.addGuild(cs);
					break;
				case 16:
					ChatManage.addArea(cs);
					break;
				case 32:
					ChatManage.addWorld(cs);
					break;
				case 64:
					ChatManage.addSystem(cs);
					break;
				default:
					break;
				}
				/************** 分类显示在不同的窗口中 **************/

				/** 写入九宫格聊天框 **/
				if (map_cp != null) {
					// The map panel gets every message, without the time suffix.
					map_cp.addChatsmall(cs.getType(), Context.WORD_NPCNAMEA + "", del(cs.getContext()), cs.getChatNpc(), cs.getChatdata());
				}
				/** 根据聊天窗类型显示 **/
				if (screen_cp != null) {
					// 公屏显示所有类型
					if (screen_cp.getChatType() == 1) {
						screen_cp.addChat(cs.getType(), Context.WORD_NPCNAMEA + "", cs.getContext(), cs.getChatNpc(), cs.getChatdata());
					} else if (screen_cp.getChatType() == type) {
						screen_cp.addChat(cs.getType(), Context.WORD_NPCNAMEA + "", cs.getContext(), cs.getChatNpc(), cs.getChatdata());
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends this message after whatever steps have already run, and is only
			// printed.
			e.printStackTrace();
		}
	}

	/**
	 * Colours the NPC name in ChatString; unlike ChatPanel's table, type 1 is white and type 32 is
	 * red.
	 */
	private int getChatColorInt(int type) {
		int color = 0;
		switch (type) {
		case 2:
			color = 0xDA70D6;
			break;
		case 4:
			color = 0x6a5acd;
			break;
		case 8:
			color = 0x00FA9A;
			break;
		case 16:
			color = 0xed9121;
			break;
		case 32:
			color = 0xff0000;
			break;
		case 64:
			color = 0xffcc33;
			break;
			default:
				color = 0xffffff;
			break;
		}
		return color;
	}
	private String getTime(){
		// Formats the local time as HH:MM:SS with zero padding, so 9:05:03 becomes 09:05:03.
		Calendar c=Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		int[]date=new int[]{
				c.get(Calendar.HOUR_OF_DAY),//24小时
				c.get(Calendar.MINUTE),//分钟
				c.get(Calendar.SECOND)//秒
		};
		String[]sDate = new String[date.length];
		for(int i=0;i<date.length;i++){
			if(date[i] < 10){
				sDate[i] = "0"+date[i];
			}else{
				sDate[i] = String.valueOf(date[i]);
			}
		}
		return sDate[0]+":"+sDate[1]+":"+sDate[2];
	}
	private String del(String s)
	{
		// Cuts at the last grey marker, trying the "**A0A0A0" form before the '¤' form: "hi¤A0A0A0
		// 10:00:00" becomes "hi", and text with neither is returned unchanged.
		if(s.indexOf("**A0A0A0")!=-1)
		{
			s=s.substring(0,s.lastIndexOf("**A0A0A0"));
		}
		else if (s.indexOf("¤A0A0A0")!=-1) {
			s=s.substring(0,s.lastIndexOf("¤A0A0A0"));
		}
		return s;
	}
}
