/*
 * Registers a fixed set of network reply handlers with GameManage.net and turns incoming packets
 * into screens, messages and state changes. Each handler is keyed by a string message id and
 * decodes its packet with a GameDataInputStream. Fields must be read in exactly the order the
 * sender wrote them, because one misread shifts every later field. The constructor builds the
 * shared chat and login handlers once, in static fields, and registers every handler through
 * addNetReply. addNetReply also records each handler so clearNetReply can unregister the same
 * keys. Some handlers reply through SendStream or open modules via GameManage.loadModule. Decoding
 * failures are printed, not rethrown.
 */
package HD;

import A.begin.Begin;

import HD.connect.InputStreamEventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.order.ORDER_TOURNAMENT;
import HD.screen.ActiveNotifyScreen;
import HD.screen.FirstRechargeScreen;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.newtype.NotifyGuideScreen;
import HD.screen.newtype.PickOutScreen;
import HD.service.ASSETS;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatPanel;
import HD.ui.chat.ChatString;
import HD.ui.chat.Context;
import HD.ui.map.MapScreenUI;
import HD.ui.tracetask.TraceTask;
import HD.ui.tracetask.TraceTask1;
import HD.ui.tracetask.TraceTask2;
import HD.ui.tracetask.TraceTask3;
import HD.ui.tracetask.TraceTask4;
import HD.ui.tracetask.TraceTask5;
import HD.ui.tracetask.TraceTaskManage;

import SMG.ConnectInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import master.MasterScreen;

import menu.list.function.dialog.NpcDialogPlate;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.CertificationActivity;
import ysj.main.GameActivity;

/** 
 * 游戏固有指令集合
 */
public class InherentOrder {
	
	/**
	 * Static so MegaphoneReply and outside code can reach the attached chat panels; the
	 * constructor creates it only when null, so the same instance survives building InherentOrder
	 * again.
	 */
	public static ChatReply chatReply;
	/**
	 * Shared in the same way as chatReply; callers attach their login handling through addEvent on
	 * this instance.
	 */
	public static GameLoginReply gameLoginReply;
	
	//记录所有添加到管理器的指令 
	private Vector replies = new Vector();
	
	/**
	 * Registration order follows the calls below; ORDER_TOURNAMENT is registered the same way as
	 * the inner handlers.
	 */
	public InherentOrder(){
		//防止重复加载
		if(gameLoginReply == null)
			gameLoginReply = new GameLoginReply();
		if(chatReply == null)
			chatReply = new ChatReply();
		//内部固有指令
		addNetReply(chatReply);
		addNetReply(gameLoginReply);
		addNetReply(new ConnectBreakedReply());
		addNetReply(new NoticeReply());
		addNetReply(new MegaphoneReply());
		addNetReply(new TraceTaskReply());
		addNetReply(new PayConnectReply());
		addNetReply(new RefreshAssets());
		addNetReply(new ORDER_TOURNAMENT());
		addNetReply(new CertificationReply());
		addNetReply(new FastBattleNotifyReply());
		addNetReply(new PkRequestReply());
		addNetReply(new AddFriendRequestReply());
		addNetReply(new PickoutInfoReply());
		addNetReply(new FestivalActiveReply());
	 }
	
	/**
	 * Registers with the global net manager and records the handler locally, since clearNetReply
	 * only knows which keys to remove from this list.
	 */
	private void addNetReply(NetReply nr){
		GameManage.net.addReply(nr);
		replies.addElement(nr);
	}
	
	/**
	 * Removes whatever handler holds key 214, the key CertificationReply.getKey returns, then
	 * registers a new one; the earlier instance stays in replies, so clearNetReply later removes
	 * key 214 once per recorded instance.
	 */
	public void addCertificationReply(){
		GameManage.net.removeReply(String.valueOf(214));
		addNetReply(new CertificationReply());
	}
	
	/**
	 * 清空添加的所有指令 
	 */
	public void clearNetReply(){
		// The list is set to null at the end, so a second call does nothing.
		if(replies != null){
			// Size is read once; the loop only reads the list, so the count stays valid.
			int length = replies.size();
			for(int i = 0 ; i < length ; i ++)
				GameManage.net.removeReply((
						(NetReply)replies.elementAt(i)).getKey()
				);
			
			replies.removeAllElements();
			replies = null;
		}
	}
	
	/**
	 * Handles chat packets on key 155. It builds a ChatString, can show a dialog bubble above an
	 * NPC, stores the message in the ChatManage channel matching its type byte, and pushes it to
	 * the attached map and screen panels.
	 */
	public class ChatReply implements NetReply{
		/**
		 * The map panel gets every message, with the timestamp stripped; the screen panel gets
		 * messages filtered by its own chat type.
		 */
		private ChatPanel map_cp;
		private ChatPanel screen_cp;
		public String getKey() {
			return String.valueOf(155);
		}
		public void addMapPanel(ChatPanel cp){this.map_cp = cp;}
		public void addScreenPanel(ChatPanel cp){this.screen_cp = cp;}
		public void removeScreenPanel(){this.screen_cp = null;}
		
		public ChatPanel getScreen_cp() {
			return screen_cp;
		}
		public ChatPanel getMap_cp(){
			return map_cp;
		}
		@Override
		public void readData(ByteArrayInputStream bais) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				String addchat = "";
				// Packet layout: type byte, sender name, then NPC key, message text, a one-byte
				// link count and, per link, text, key and grade.
				byte type = gdis.readByte();
				String name = gdis.readUTF();
				// When IsPing matches the sender, both streams are closed and the rest of the
				// packet is never read.
				if (MapManage.role.IsPing(name)) {
					gdis.close();
					bais.close();
				} else {
					int npckey = gdis.readInt();
					String context = gdis.readUTF();
                    // Appends a tag and the local time; del later cuts from the last such tag,
                    // which removes the timestamp for the map panel and the NPC bubble.
                    context = context + "¤A0A0A0  " + getTime();
					// addchat collects the message plus every link text and is used only for the
					// NPC dialog bubble.
					addchat = addchat + context;
					ChatString cs = new ChatString(type, name, context);
					cs.addnpckey(npckey);
					cs.addnpccolor(getChatColorInt(type));
					byte amount = gdis.readByte();
					int i;
					// Each link adds its text, key and a color from its grade through
					// ItemData.getLevelColorInt to the chat data, in packet order.
					for (i = 0; i < amount; i++) {
						String text = gdis.readUTF();
						addchat = addchat + text;
						int key = gdis.readInt();
						byte grade = gdis.readByte();
						cs.addtext(text);
						cs.addkey(key);
						cs.addcolor(ItemData.getLevelColorInt(0, grade));
					}
					if (amount > 0) {
						// Walks links from last to first so removing an entry by index does not
						// shift entries not yet visited. Each link text found in the message has
						// its first occurrence replaced by Context.WORD_MARKA, e.g. "buy [Sword]
						// now" with link "[Sword]" becomes "buy " + marker + " now". Links whose
						// text is absent are dropped.
						for (i = cs.getChatdata().getsize() - 1; i >= 0; i--) {
							String s = cs.getChatdata().gettext(i);
							int index = context.indexOf(s);
							if (index >= 0) {
								// Keeps the text before index and after index plus the link
								// length, so only that one occurrence is replaced.
								context = context.substring(0, index) + Context.WORD_MARKA
										+ context.substring(s.length() + index, context.length());
							} else {
								cs.getChatdata().removekey(i);
								cs.getChatdata().removecolor(i);
								cs.getChatdata().removetext(s);
							}
						}
					}
					cs.setContext(context);
					// Only types 1, 16 and 32 can raise an NPC bubble, and only when the NPC key
					// is in the local table and the role manager exists.
					switch (type) {
						case 1:
						case 16:
						case 32:
							if ((RoleManage.npcHash != null) &&
								RoleManage.npcHash.containsKey(String.valueOf(npckey))) {
								Npc n = (Npc) RoleManage.npcHash.get(String.valueOf(npckey));
								if ((n != null) && (MapManage.role.getRoleManage() != null)) {
									// The bubble text passes through Shield.doFilter and del
									// before display; Log.i also writes it to the Android log.
									addchat = Shield.doFilter(addchat);
									addchat = del(addchat);
									Log.i("telderen",addchat);
									NpcDialogPlate nd = new NpcDialogPlate(addchat, n);
									MapManage.role.getRoleManage().addDialogFun(nd);
									n.setDialogCon(nd);
								}
							}
							break;
					}
					// Types not listed here are stored nowhere, but they still reach the panels
					// below.
					switch (type) {
						case 1:
							ChatManage.addPublic(cs);
							break;
						case 64:
							ChatManage.addSystem(cs);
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
						case 4:
							ChatManage.addTeam(cs);
							break;
						case 2:
							ChatManage.addPrivate(cs);
							break;
					}
					if (map_cp != null) {
						map_cp.addChatsmall(cs.getType(), "" + Context.WORD_NPCNAMEA,
								del(cs.getContext()), cs.getChatNpc(),
								cs.getChatdata());
					}
					if (screen_cp != null) {
						// A screen panel of type 1 shows every incoming message; any other panel
						// shows only messages of its own type.
						if (screen_cp.getChatType() == 1) {
							screen_cp.addChat(cs.getType(), "" + Context.WORD_NPCNAMEA,
									cs.getContext(), cs.getChatNpc(), cs.getChatdata());
						}else if(screen_cp.getChatType() == type){
							screen_cp.addChat(cs.getType(), "" + Context.WORD_NPCNAMEA,
									cs.getContext(), cs.getChatNpc(), cs.getChatdata());
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		/**
		 * Starts from a default that type 1 and every unlisted type keep; the listed types
		 * override it with their own packed RGB value.
		 */
		private int getChatColorInt(int chatType){
			int i = 16777215;
			switch (chatType){
				case 1:
					break;
				case 4:
					i = 6970061;
					break;
				case 2:
					i = 14315734;
					break;
				case 8:
					i = 64154;
					break;
				case 32:
					i = 16711680;
					break;
				case 16:
					i = 15569185;
					break;
				case 64:
					i = 16763955;
			}
			return i;
		}
		/**
		 * Formats the current local time as HH:MM:SS, padding parts below 10 with a zero, so
		 * 9:5:30 becomes "09:05:30".
		 */
		private String getTime(){
			Calendar c = Calendar.getInstance();
			c.setTime(new Date(System.currentTimeMillis()));
			int[] date = new int[3];
			String[] sDate = new String[date.length];
			date[0] = c.get(Calendar.HOUR_OF_DAY);
			date[1] = c.get(Calendar.MINUTE);
			date[2] = c.get(Calendar.SECOND);
			for(int i = 0 ; i < date.length ; i ++){
				if(date[i] < 10)
					sDate[i] = "0" + date[i];
				else
					sDate[i] = String.valueOf(date[i]);
			}
			return sDate[0] + ":" + sDate[1] + ":" + sDate[2];
		}
		
		/**
		 * Cuts at the last "**" tag if one exists, otherwise at the last "¤" tag; a string with
		 * neither is returned unchanged.
		 */
		private String del(String s) {
			if (s.indexOf("**A0A0A0") != -1)
				s = s.substring(0, s.lastIndexOf("**A0A0A0"));
			else if (s.indexOf("¤A0A0A0") != -1)
				s = s.substring(0, s.lastIndexOf("¤A0A0A0"));
			return s;
		}
	}
	
	/**
	 * Key 1 packets are passed whole to the event set by addEvent; packets that arrive before an
	 * event is attached are dropped unread.
	 */
	public class GameLoginReply implements NetReply{
			
		private InputStreamEventConnect event;
		
		public void addEvent(InputStreamEventConnect event){
			this.event = event;
		}
		public String getKey() {
			return String.valueOf(1);
		}
	
		public void readData(ByteArrayInputStream bais) {
			if(event != null)
				event.action(bais);
		}
	}
	
	private class FestivalActiveReply implements NetReply{

		public String getKey() {
			return String.valueOf(99);
		}

		/**
		 * The leading type byte selects the action; unknown types read nothing more.
		 */
		public void readData(ByteArrayInputStream bais) {
			Vector list = new Vector();
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				switch(type){
					//节日活动
					case 1:
						// Reads a count, then that many lines, numbered from 1 as "1. ", "2. " and
						// so on, for ActiveNotifyScreen.
						int length = gdis.readInt();
						for(int i = 0 ; i < length ; i ++)
							list.add(i + 1 + ". " + gdis.readUTF());
						GameManage.loadModule(new ActiveNotifyScreen(list));
						break;
					//首充优惠
					case 2:
						GameManage.loadModule(new FirstRechargeScreen());
						break;
					//打开玩家指引
					case 3:
						MapScreenUI.topBtns.addGuideBtn();
						break;
					case 4:
						// Loads NotifyGuideScreen from a new thread after a one second pause, so
						// this method returns before that screen appears.
						new Thread(){
							public void run(){
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								GameManage.loadModule(new NotifyGuideScreen());
							}
						}.start();
						break;
				}
				gdis.close();
			}catch(Exception e){e.printStackTrace();}
			// Runs after every outcome, including unknown types and decoding failures.
			Config.UnlockScreen();
		}
	}
	
	/**
	 * Decodes one mercenary record on key 201 and opens PickOutScreen with it and the leading
	 * type, count and name fields.
	 */
	private class PickoutInfoReply implements NetReply{

		public String getKey() {
			return String.valueOf(201);
		}

		public void readData(ByteArrayInputStream bais) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				int times = gdis.readInt();
				String pickoutTypeName = gdis.readUTF();
				
				Mercenary m = new Mercenary();
				
				m.setCode(gdis.readInt());
				m.setId(gdis.readInt());
				m.setName(gdis.readUTF());
				
				// The action data array length comes from one signed byte; a negative value
				// throws, the exception is caught, and no screen opens.
				int[] actionData = new int[gdis.readByte()];
				for(int i = 0 ; i < actionData.length ; i ++)
					actionData[i] = gdis.readInt();
				m.setActionData(actionData);
				
				m.setStr(gdis.readShort());
				m.setCon(gdis.readShort());
				m.setSpi(gdis.readShort());
				m.setWis(gdis.readShort());
				m.setAgi(gdis.readShort());
				m.setLuk(gdis.readShort());
				m.setConstellation(gdis.readUTF());
				m.setJob(JobData.getJobType(gdis.readUTF()));
				m.setType(gdis.readByte());
				m.setLevel(gdis.readByte());
				m.setExp(gdis.readInt());
				m.setNextexp(gdis.readInt());
				m.setHp(gdis.readShort());
				m.setMaxhp(gdis.readShort());
				m.setMp(gdis.readShort());
				m.setMaxmp(gdis.readShort());
				m.setAtk(gdis.readShort());
				m.setDef(gdis.readShort());
				m.setMag(gdis.readShort());
				m.setInv(gdis.readShort());
				m.setHit(gdis.readShort());
				m.setAvo(gdis.readShort());
				m.setRat(gdis.readShort());
				// These nine values arrive as ints but are narrowed to short, so anything outside
				// the short range wraps.
				m.setLoa((short)gdis.readInt());
				m.setPar((short)gdis.readInt());
				m.setCtk((short)gdis.readInt());
				m.setSwi((short)gdis.readInt());
				m.setFoc((short)gdis.readInt());
				m.setMed((short)gdis.readInt());
				m.setSna((short)gdis.readInt());
				m.setCom((short)gdis.readInt());
				m.setEve((short)gdis.readInt());
				
				// Skill count is one byte; every skill gets study level 1 whatever the packet
				// holds.
				int length = gdis.readByte();
				for(int i = 0 ; i < length ; i ++){
					Skill skill = new Skill();
					skill.setId(gdis.readShort());
					skill.setName(gdis.readUTF());
					skill.setLevel(gdis.readByte());
					skill.setIcon(gdis.readShort());
					skill.setType(gdis.readByte());
					skill.setStudyLevel((short)1);
					m.addSkill(skill);
				}
				
				m.setGrowthStr(gdis.readShort());
				m.setGrowthCon(gdis.readShort());
				m.setGrowthSpi(gdis.readShort());
				m.setGrowthWis(gdis.readShort());
				m.setGrowthAgi(gdis.readShort());
				m.setGrowthLuk(gdis.readShort());
				
				m.setLoyalty(gdis.readByte());
				
				m.setWater(gdis.readInt());
				m.setFire(gdis.readInt());
				m.setWind(gdis.readInt());
				m.setSoil(gdis.readInt());
				
				// The stream is closed before the screen is built, so PickOutScreen only receives
				// the decoded object.
				gdis.close();
				
				GameManage.loadModule(
					new PickOutScreen(m,type,times,pickoutTypeName)
				);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Key 160, first byte selects the case: 1 reports the result of the player's own request
	 * through a state code, 2 is an incoming request shown as a screen, and 3 is the other side's
	 * answer. State codes without a case show nothing.
	 */
	public class AddFriendRequestReply implements NetReply{

		public String getKey() {
			return String.valueOf(160);
		}

		public void readData(ByteArrayInputStream bais) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				if(type == 1){
					byte state = gdis.readByte();
					switch(state){
						case 0:
							MessageBox.getInstance().sendMessage("发送请求成功，等待对方响应。");
							break;
						case 1:
							MessageBox.getInstance().sendMessage("对象不在线！");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("你的好友列表已达上限！");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("对方好友列表已达上限！");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("对方已经是好友了！");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("对方不在空闲状态！");
							break;
						case 6:
							MessageBox.getInstance().sendMessage("对方好友功能尚未开启！");
							break;
					}
				}else if(type == 2){
					int key = gdis.readInt();
					int job = gdis.readInt();
					String name = gdis.readUTF();
					byte level = gdis.readByte();
					GameManage.loadModule(new AddFriendRequestScreen(key,job,name,level));
				}else if(type == 3){
					byte state = gdis.readByte();
					// On acceptance the name is sent on ACOM_INPUTFRIEND; the success message is
					// shown even if that send throws, since the exception is caught inside.
					if(state == 0){
						String name = gdis.readUTF();
						try{
							SendStream ss = new SendStream();
							GameDataOutputStream gdos = ss.getGdos();
							gdos.writeUTF(name);
							ss.send(GameConfig.ACOM_INPUTFRIEND);
						}catch(Exception e){e.printStackTrace();}
						MessageBox.getInstance().sendMessage("添加好友成功");
					}else
						MessageBox.getInstance().sendMessage("对方拒绝了你的好友申请");
				}
				gdis.close();
			}catch(Exception e){e.printStackTrace();}
		}
		
		/**
		 * Asks whether to accept a friend request. Either button closes the screen first and then
		 * answers with byte 3, the choice (0 accept, 1 refuse) and the requester's name.
		 */
		private class AddFriendRequestScreen extends RequestScreen{
			private int key;
			private int job;
			private String name;
			private byte level;
			public AddFriendRequestScreen(int key,int job,String name,byte level){
				this.key = key;
				this.job = job;
				this.name = name;
				this.level = level;
				super.init(GameCanvas.width >> 1,GameCanvas.height >> 1,3);
			}
			protected String getContext(){
				StringBuffer sb = new StringBuffer();
				sb.append("玩家『");
				// Wraps the name in its job color tag and then a reset tag, so the rest of the
				// text keeps the base color.
				sb.append("\u00A4" + JobData.getJobColor(job));
				sb.append(name);
				sb.append("\u00A4ffffff");
				sb.append("[等级." + (int)level + "]』");
				sb.append("申请成为你的好友，是否接受？");
				return sb.toString();
			}
			protected void confirm() {
				GameManage.remove(this);
				send(0);
			}
			protected void cancel() {
				GameManage.remove(this);
				send(1);
			}
			private void send(int request){
				try{
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeByte(3);
					gdos.writeByte(request);
					gdos.writeUTF(name);
					ss.send(GameConfig.ACOM_ADDFRIEND_REQUEST);
				}catch(Exception e){e.printStackTrace();}
			}
			
		}	
	}
	
	/**
	 * Mirrors AddFriendRequestReply for duel challenges: 1 reports the result of the player's own
	 * challenge, 2 is an incoming challenge, and 3 is the reply to the player's own challenge.
	 */
	public class PkRequestReply implements NetReply{

		public String getKey() {
			return String.valueOf(GameConfig.ACOM_PK_REQUEST);
		}

		public void readData(ByteArrayInputStream bais) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				if(type == 1){
					byte state = gdis.readByte();
					switch (state) {
					case 0:
						MessageBox.getInstance()
								.sendMessage("已向对方发起挑战申请");
						break;
					case 1:
						MessageBox.getInstance().sendMessage("对方不在线");
						break;
					case 2:
						MessageBox.getInstance()
								.sendMessage("对方不在身边");
						break;
					case 3:
						MessageBox.getInstance()
								.sendMessage("对方不在空闲状态");
						break;
					case 4:
						MessageBox.getInstance()
								.sendMessage("对方正在队伍中且不是队长");
						break;
					}
				}else if(type == 2){
					int key = gdis.readInt();
					Npc npc = (Npc) RoleManage.npcHash.get(String.valueOf(key));
					// The challenger must already be in the local NPC table; otherwise a message
					// is shown instead of the screen.
					if(npc != null){
						GameManage.loadModule(new PkRequestScreen(npc));	
					}else
						MessageBox.getInstance().sendMessage("挑战对象不存在");
				}else if(type == 3){
					byte state = gdis.readByte();
					if(state == 0){
						// On acceptance the key from the packet is sent on ACOM_PK, which opens
						// the fight.
						int key = gdis.readInt();
						try{
							SendStream ss = new SendStream();
							GameDataOutputStream gdos = ss.getGdos();
							gdos.writeInt(key);
							ss.send(GameConfig.ACOM_PK);
						}catch(Exception e){e.printStackTrace();}
					}else
						MessageBox.getInstance().sendMessage("对方拒绝了你的挑战");
				}
				gdis.close();
			}catch(Exception e){e.printStackTrace();}
		}
		
		//接受对方的pk挑战
		private class PkRequestScreen extends RequestScreen{
			private Npc npc;
			public PkRequestScreen(Npc npc){
				this.npc = npc;
				super.init(GameCanvas.width >> 1,GameCanvas.height >> 1,3);
			}
			protected String getContext(){
				StringBuffer sb = new StringBuffer();
				sb.append("玩家『");
				sb.append("\u00A4" + JobData.getJobColor(npc.job));
				sb.append(npc.getName());
				sb.append("\u00A4ffffff");
				sb.append("[等级." + (int)npc.level + "]』");
				sb.append("向你发起挑战，是否接受？");
				return sb.toString();
			}
			protected void confirm() {
				GameManage.remove(this);
				send(0);
			}
			protected void cancel() {
				GameManage.remove(this);
				send(1);
			}
			/**
			 * Answers with byte 3, the choice and the challenger's key, on the same order id the
			 * challenge came in on.
			 */
			private void send(int request){
				try{
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeByte(3);
					gdos.writeByte(request);
					gdos.writeInt(npc.key);
					ss.send(GameConfig.ACOM_PK_REQUEST);
				}catch(Exception e){e.printStackTrace();}
			}		
		}
	}
	
	/**
	 * Key "254" with a leading id byte: 30 carries a setting change, 32 another player's item
	 * list, and 33 item detail data.
	 */
	private class FastBattleNotifyReply implements NetReply{

		public String getKey() {
			return "254";
		}

		public void readData(ByteArrayInputStream bais) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				int id = gdis.readByte();
				if(id == 30){
					int type = gdis.readByte();
					int num = gdis.readByte();
					int state = gdis.readByte();
					if(type == 1){
						// Only type 1, num 3 with state 0 acts, turning quick battle off; every
						// other combination is read and ignored.
						switch(num){
							case 3:
								if(state == 0){
									GameActivity.quickBattle = false;
									MessageBox.getInstance().sendMessage("快速战斗功能关闭");
								}
								break;
						}
					}
				}else if(id == 32){
					Vector pack = new Vector();
					try {
						String playerName = gdis.readUTF();
						// These two fields are read only to move past them; their values are not
						// used.
						gdis.readInt();
						gdis.readByte();
						// Masking with 0xff reads the byte as unsigned, so counts run from 0 to
						// 255 instead of going negative.
						int size = gdis.readByte() & 0xff;
						for (int i = 0; i < size; i++) {
							int loc = gdis.readByte() & 0xff;
							int code = gdis.readInt();
							String name = gdis.readUTF();
							String explain = gdis.readUTF();
							byte type = gdis.readByte();
							int serical = gdis.readByte() & 0xff;
							int value = gdis.readInt();
							int amounts = gdis.readByte() & 0xff;
							int iconcode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							short sellprice = gdis.readShort();
							int level = gdis.readByte() & 0xff;
							byte createWayType = gdis.readByte();
							String createFrom = gdis.readUTF();
							byte banging = gdis.readByte();
							Prop p = null;
							// Type 7 items carry an extra equipment block right after the common
							// fields. It must be read here, before the next item starts; other
							// types carry nothing extra.
							if (type == 7) {
								p = new Equipment();
								Equipment e = (Equipment) p;
								e.setEquiplevel(gdis.readByte());
								e.setSlot(gdis.readByte());
								e.setAtk(gdis.readShort());
								e.setMag(gdis.readShort());
								e.setDef(gdis.readShort());
								e.setInv(gdis.readShort());
								e.setCri(gdis.readShort());
								e.setHit(gdis.readShort());
								e.setAvo(gdis.readShort());
								e.setRat(gdis.readShort());
								e.setStr(gdis.readShort());
								e.setCon(gdis.readShort());
								e.setSpi(gdis.readShort());
								e.setWis(gdis.readShort());
								e.setAgi(gdis.readShort());
								e.setLuk(gdis.readShort());
								e.setCate(gdis.readByte());
								e.setDurable(gdis.readShort());
								e.setMaxDurable(gdis.readShort());
								e.setIncreaseLevel(gdis.readByte());
							}
							if (p == null)
								p = new Prop();
							p.setLoc(loc);
							p.setCode(code);
							p.setName(name);
							p.setExplain(explain);
							p.setType(type);
							p.setId(serical);
							p.setValue(value);
							p.setAmounts(amounts);
							p.setIconCode(iconcode);
							p.setFunction(function);
							p.setGrade(grade);
							p.setSellPrice(sellprice);
							p.setLevel(level);
							p.setCreateWayType(createWayType);
							p.setCreateFrom(createFrom);
							p.setBinging(banging);
							// create runs only after every setter, so it sees the complete item.
							p.create();
							pack.addElement(p);
						}
						gdis.close();
						GameManage.loadModule(new OtherPackScreen(playerName, pack));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if(id == 33){
					int type = gdis.readByte();
					int success = gdis.readByte();
					if(type == -2){
						if(success == 0){
							// ItemInfoScreenData reads the rest of the stream itself; only success
							// 0 with type -2 opens it.
							GameManage.loadModule(new ItemInfoScreenData(gdis));
						}else
							MessageBox.getInstance().sendMessage("查看信息失败");
					}
				}
				gdis.close();
			}catch(Exception e){e.printStackTrace();}
		}
		
		/**
		 * Shows another player's items in a grid. Tapping an item stores it in prop, and the
		 * detail and copy buttons act only on that stored item.
		 */
		private class OtherPackScreen extends engineModule.Module{
			private Prop prop;
			private String playerName;
			private InfoPlate plate;
			public OtherPackScreen(String playerName,Vector pack){
				this.playerName = playerName;
				plate = new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >> 1, 480, 3);
				PropList list = new PropList(plate.getWidth() - 40, plate.getHeight() - 104);
				plate.addFunctionBtn(new GlassButton(){
						public void action() {
							OutMedia.playVoice((byte) 3, 1);
							GameManage.remove(OtherPackScreen.this);
						}
						public Image getWordImage(){
							return getImage("word_close.png", 7);
						}
					});
				plate.addFunctionBtn(new GlassButton(){

						public Image getWordImage() {
							return getImage("word_detailed.png", 7);
						}

						// Builds a text command with the player name and item code and hands it to
						// MasterScreen.readString; nothing happens while no item is selected.
						public void action() {
							OutMedia.playVoice((byte) 4, 1);
							if(OtherPackScreen.this.prop != null)
								new MasterScreen().readString("查看物品详细信息 " + OtherPackScreen.this.playerName + " " + OtherPackScreen.this.prop.getCode());
						}
					
					});
				plate.addFunctionBtn(new GlassButton(){

						// Replaced by a new EditText each time the button is pressed, so the
						// dialog's confirm listener reads the field from that press.
						EditText serical;
						public Image getWordImage() {
							return getImage("word_reset.png", 7);
						}

						// Opens an Android dialog with one single-line input. On confirm, the
						// trimmed input is added after the player name and item code in the
						// command text.
						public void action() {
							OutMedia.playVoice((byte) 4, 1);
							LinearLayout layout = new LinearLayout(GameActivity.activity);
						    layout.setOrientation(LinearLayout.VERTICAL); 
						    serical = new EditText(GameActivity.activity);
						    serical.setHint("被动技能编号");
						    serical.setSingleLine();
						    layout.addView(serical);
							AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) { 
								if(OtherPackScreen.this.prop != null){
									String sericals = serical.getText().toString().trim();
									new MasterScreen().readString("复制装备 " + OtherPackScreen.this.playerName + " " + OtherPackScreen.this.prop.getCode() + " " + sericals);
								}
									
							}
							});
							builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface arg0, int arg1) {
									
								}
							});
							builder.setView(layout);
							builder.show();
						}
					
					});
				// One PropBlock per item, in the order the packet listed them.
				for(int i = 0 ; i < pack.size() ; i ++){
					Prop prop = (Prop) pack.elementAt(i);
					PropBlock pb = new PropBlock();
					pb.add(prop);
					list.addOption(pb);
				}
				plate.setContext(list);
			}
			public void paint(Graphics g) {
				plate.paint(g);
			}
			public void pointerPressed(int x, int y) {
				plate.pointerPressed(x, y);
			}
			public void pointerReleased(int x, int y) {
				plate.pointerReleased(x, y);
			}
			public void pointerDragged(int x, int y) {
				plate.pointerDragged(x, y);
			}
			/**
			 * Row and column spacing are set right after construction, before any option is added.
			 */
			public class PropList extends PropComponentList{
				public PropList(int w, int h) {
					super(w, h);
					super.setRowDes(8);
					super.setColDes(24);
				}
				protected void action(PropShellConnect p) {
					// Empty slots or blocks without an item are ignored, so the last valid
					// selection stays active.
					if(p != null && p.getProp() != null){
						OtherPackScreen.this.prop = p.getProp();
					}
				}
			}
		}	
	}

	/**
	 * Key 214, the one addCertificationReply replaces: type 2 sets the certification flag, while 8
	 * and 9 forward a server message to GameActivity.handlerMessage with codes 2 and 3.
	 */
	public class CertificationReply implements NetReply{

		public String getKey() {
			return String.valueOf(214);
		}

		public void readData(ByteArrayInputStream bais) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				switch(type){
					case 2:
						byte state = gdis.readByte();
						// State 0 means not certified; any other value means certified, and only
						// then is the confirmation shown.
						CertificationActivity.isCertification = (state == 0? false : true);
						if(CertificationActivity.isCertification)
							MessageBox.getInstance().sendMessage("您已完成实名认证");
						break;
					case 8:
						String message = gdis.readUTF();
						GameActivity.handlerMessage(2, "message", message);
						break;
					case 9:
						//手动重新认证
						message = gdis.readUTF();
						GameActivity.handlerMessage(3, "message", message);
						// Marks that certification must be done again after the message has been
						// passed on.
						CertificationActivity.isCertificationAgain = true;
						break;
				}
				gdis.close();
			}catch(Exception e){e.printStackTrace();}
		}
		
	}
	
	public class RefreshAssets implements NetReply{

		public String getKey() {
			return String.valueOf(132);
		}

		/**
		 * Reads gold then gem as two ints and pushes both into ASSETS.
		 */
		public void readData(ByteArrayInputStream bais) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				int gold = gdis.readInt();
				int gem = gdis.readInt();
				ASSETS.UP_GOLD(gold);
				ASSETS.UP_GEM(gem);
				gdis.close();
			}catch(Exception e){e.printStackTrace();}
		}
		
	}
	
	public class PayConnectReply implements NetReply{

		public String getKey() {
			return String.valueOf(121);
		}

		/**
		 * Reads the channel byte and hands the stream, positioned after it, to the SDK; without an
		 * SDK the rest is ignored. Only IOException is caught here, so runtime exceptions reach
		 * the caller.
		 */
		public void readData(ByteArrayInputStream bis) {
			GameDataInputStream gdis = new GameDataInputStream(bis);
			try {
				byte channel = gdis.readByte();
				if (GameActivity.getSDK() != null)
					GameActivity.getSDK().onPayConnect(channel, gdis);
				gdis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private class TraceTaskReply implements NetReply{

		public String getKey() {
			return String.valueOf(89);
		}

		/**
		 * Header fields come first: state, type, name and key. The type picks one of five task
		 * classes, which reads its own payload through stream; unknown types are dropped after the
		 * header.
		 */
		public void readData(ByteArrayInputStream bais) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				byte type = gdis.readByte();
				String name = gdis.readUTF();
				String key = gdis.readUTF();
				TraceTask t = null;
				switch(type){
					case 1:
						t = new TraceTask1();
						break;
					case 2:
						t = new TraceTask2();
						break;
					case 3:
						t = new TraceTask3();
						break;
					case 4:
						t = new TraceTask4();
						break;
					case 5:
						t = new TraceTask5();
						break;
				}
				if(t != null){
					t.setState(state);
					t.setType(type);
					t.setName(name);
					t.setKey(key);
					t.stream(gdis);
					TraceTaskManage.add(t);
				}
				gdis.close();
			}catch(Exception e){e.printStackTrace();}
		}
		
	}
	
	private class NoticeReply implements NetReply{

		public String getKey() {
			return String.valueOf(229);
		}

		public void readData(ByteArrayInputStream bis) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(bis);
				byte type = gdis.readByte();
				// This string is read only to skip it.
				gdis.readUTF();
				String str = gdis.readUTF();
				switch(type){
					case 1:
						GameManage.NOTICE.addNotice(str);
						
						MapScreenUI.chatWindow.addNotice(str);
						break;
					case 2:
						// Only type 2 carries a countdown byte, read after the text; the countdown
						// starts only when the value is at most 90, and since it is a signed byte
						// negative values qualify too.
						byte countdown = gdis.readByte();
						GameManage.NOTICE.addNotice(str);
						
						MapScreenUI.chatWindow.addNotice(str);
						
						if(countdown <= 90){
							GameManage.NOTICE.countDown(countdown);
						}
						break;
					case 3:
						GameManage.NOTICE.addNotifyContext(str);
						
						MapScreenUI.chatWindow.addNotice(str);
						break;
				}
				gdis.close();
				bis.close();
			}catch(Exception ex){ex.printStackTrace();}
		}
		
	}
	
	/**
	 * Builds a colored broadcast line and shows it in the notice bar, the map chat window and, if
	 * attached, the screen chat panel.
	 */
	private class MegaphoneReply implements NetReply{

		public String getKey() {
			return String.valueOf(202);
		}

		public void readData(ByteArrayInputStream bais) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				String name = gdis.readUTF();
				int job = gdis.readByte();
				String context = gdis.readUTF();
				String color = gdis.readUTF();
				int index = gdis.readInt();
				
				StringBuffer sb = new StringBuffer();
				// Layout: job color tag, sender name, then the sent color tag and "：" with the
				// text, then a closing color tag.
				sb.append("\u00A4" + JobData.getJobColor(job));
				sb.append(name);
				sb.append("\u00A4" + color);
				sb.append("：" + context);
				sb.append("\u00A4E3170D");
				// A count of 1 or less adds nothing; 3 appends " [3]".
				if(index > 1){
					sb.append(" [" + index + "]");
				}
				GameManage.NOTICE.addMegaphone(sb.toString());
				
				MapScreenUI.chatWindow.addMegaphone(sb.toString());
				
				// Uses the static chatReply, so the screen panel attached to the shared chat
				// handler gets the line, as chat type 256.
				if(chatReply.getScreen_cp() != null){
					ChatString cs = new ChatString(256, "", sb.toString());
					chatReply.getScreen_cp().addChat(cs.getType(),"", cs.getContext(),null, cs.getChatdata());
				}
				gdis.close();
			}catch(Exception e){e.printStackTrace();}
		}
		
	}
	
	private class ConnectBreakedReply implements NetReply{

		public String getKey() {
			return "3";
		}

		public void readData(ByteArrayInputStream bis) {
			try{
				GameDataInputStream gdis = new GameDataInputStream(bis);
				// The type is a full int; only 1 is handled, marking the connection as off and
				// showing the disconnect screen.
				int type = gdis.readInt();
				switch(type){
					case 1:
						ConnectInfo.bool_off = true;
						GameManage.loadModule(new BreakConnectScreen());
						break;
				}
				gdis.close();
			}catch(Exception ex){ex.printStackTrace();}
		}
		
		/**
		 * 屏幕断开连接提示
		 * 并点击确定按钮后返回登陆界面
		 */
		private class BreakConnectScreen extends engineModule.Module{
			/**
			 * The frame's only action closes the game, clears the entered-game flag and then swaps
			 * to a new Begin module, in that order.
			 */
			private SingleRequestFrame f;
			public BreakConnectScreen() {
				String context = "非法操作或使用第三方软件$与服务器断开连接！";
				f = new SingleRequestFrame(context, GameCanvas.width >> 1, GameCanvas.height >> 1, 3){
					public void action() {
						OutMedia.playVoice((byte) 4, 1);
						GameConfig.GameClose();
						Begin.hasIntoGame = false;
						GameManage.changeModule(new Begin());
					}};
			}
			public void paint(Graphics g) {
				// Updates every loaded module before drawing the background and the frame on top.
				GameManage.updataAll();
				Config.renderBackGround(g);
				f.paint(g);
			}
			public void pointerPressed(int x, int y) {
				// Presses outside the frame are ignored, but releases are always passed on, so the
				// frame gets releases anywhere on screen.
				if(f.collideWish(x, y)){
					f.pointerPressed(x, y);
				}
			}
			public void pointerReleased(int x, int y) {
				f.pointerReleased(x, y);
			}
		}
	}
}
