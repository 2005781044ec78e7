/*
 * Builds one animated entry of an NPC interaction menu and carries out the interaction it stands
 * for. The constructor maps a numeric function code through getconnect to one of the private
 * NpcFunctionConnect classes and keeps that object's icon and label images. It also sets a start
 * delay from the entry's order. paint bobs the entry vertically through the frame offsets once
 * that delay has passed, action forwards to the chosen object, and released asks it and bk to
 * clear their images. Most connect classes either open a screen, ask for confirmation with a
 * RequestScreen, or send npc.key or npc.name to the server; several register a NetReply that turns
 * the server's status byte into a message.
 */
package menu.list.function;

import HD.messagebox.MessageBox;
import HD.screen.ChatScreen;
import HD.screen.RecoverScreen;
import HD.screen.RequestScreen;
import HD.screen.bank.screen.BankBaseScreen;
import HD.screen.blackmarket.screen.BlackMarketBaseScreen;
import HD.screen.blessing.screen.BlessingBaseScreen;
import HD.screen.newtype.ReincarnationScreen;
import HD.screen.newtype.SpecialShopScreen;
import HD.screen.newtype.StudySkillScreen;
import HD.screen.priest.screen.PriestBaseScreen;
import HD.screen.shop.screen.ShopBaseScreen;
import HD.screen.task.EveryDayTaskListScreen;
import HD.screen.tower.screen.TowerBaseScreen;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.map.MapScreenUI;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class NpcFunctionLab extends ListIconManage{
	/**
	 * Vertical offsets added to facty, one per animation step. The sequence climbs 0 to 4 and
	 * falls back to 1, so wrapping to index 0 continues the cycle without showing 0 twice in a
	 * row.
	 */
	private byte[] frame = new byte[]{0, 1, 2, 3, 4, 4, 3, 2, 1};
	
	/**
	 * Paints counted during the start delay; it stops growing once it reaches time, and from then
	 * on paint advances the animation instead.
	 */
	private byte count;
	/**
	 * Base position stored by set; paint adds the current frame offset to facty each time it
	 * draws.
	 */
	private int factx;
	private int facty;
	private int factanchor;
	/**
	 * Number of paints to wait before bobbing starts, index * 3, so entries with a higher index
	 * start later and the menu animates in a staggered way.
	 */
	private int time;
	/**
	 * Current position in frame, kept in 0..frame.length-1 (0..8) by the wrap in paint.
	 */
	private byte index;
	/**
	 * Paints since the last frame step; index moves on when this is a multiple of 3.
	 */
	private byte movecount;
	
	/**
	 * Target of every action: its key, name, team, position or type is what the connect classes
	 * read or send.
	 */
	private Npc npc;
	/**
	 * 对话时是否是船npc
	 */
	private boolean ischuan;
	/**
	 * 
	 * @param npc		功能项所属的npc
	 * @param function  功能值
	 * @param x			位置的x
	 * @param y			位置的y
	 * @param anchor	位置的anchor
	 * @param index		动画延迟的序号
	 */
	public NpcFunctionLab(RoleManage rolemg, Npc npc, int function, int x, int y, int anchor, int index, boolean chuan) {
		super(x, y, anchor);
		// function must be a code that getconnect maps; any other code leaves connect null, and
		// the getIcon call on the next line then throws NullPointerException.
		connect = getconnect(function);
		imgicon = connect.getIcon();
		img_word = connect.getWord();
		// Example: the third entry, index 2, gets time 6 and starts bobbing after six paints,
		// while index 0 bobs at once.
		time = index * 3;
		this.npc = npc;
		ischuan = chuan;
		this.rolemg = rolemg;
	}
	/**
	 * Used only by HuiFu, which passes it with npc to RecoverScreen.
	 */
	private RoleManage rolemg;
	/**
	 * Set once in the constructor and used by action, released and, through its images, by paint.
	 */
	private NpcFunctionConnect connect;

	@Override
	public void action() {
		connect.action();
	}
	
	public NpcFunctionBKIcon getBk(){
		return bk;
	}
	
	/**
	 * paint calls position with the stored base plus the frame offset on every frame, so a direct
	 * position call is overwritten on the next paint; moving the entry has to go through set.
	 */
	public void set(int x, int y, int anchor){
		factx = x;
		facty = y;
		factanchor = anchor;
	}
	@Override
	public void released() {
		// bk.clear runs whether or not connect is null.
		if(connect!=null)
		connect.clear();
		bk.clear();
	}



	
	@Override
	public void paint(Graphics g) {
		// Delay phase: only count changes, so index stays 0 and the entry is drawn at its base y.
		if(count < time){
			count++;
		}
		else{
			// Trace: on the first animated paint movecount is 0, so index goes 0 to 1 and
			// movecount becomes 1; the next two paints raise it to 3, and the fourth resets it and
			// steps index to 2. Each offset therefore shows for three paints, and a full cycle of
			// nine offsets takes 27 paints.
			if(movecount%3 == 0){
				movecount = 0;
				if(index < frame.length-1)
					index++;
				else
					index = 0;
			}
			movecount++;
		}
		
		// bk and the entry are moved to the same offset point, so both bob together.
		bk.position(factx, facty + frame[index], factanchor);
		position(factx, facty + frame[index], factanchor);
		bk.paint(g);
		if(imgicon != null)
		g.drawImage(imgicon, bk.getMiddleX() - 2, bk.getTop() + 46, Graphics.VCENTER|Graphics.HCENTER);
		if(img_word != null)
		g.drawImage(img_word, bk.getMiddleX(), bk.getTop() + 78, Graphics.VCENTER|Graphics.HCENTER);
	}
	
	/**
	 * Codes 0-3, 5, 6, 8-16, 21, 25-29, 31 and 32 each give a new connect object; gaps such as 4,
	 * 7 or 17 fall to default and return null.
	 */
	public NpcFunctionConnect getconnect(int i){
		NpcFunctionConnect con = null;
		switch (i) {
		case 0:
			con = new DuiHua();
			break;
		case 1:
			con = new JiNengShangDian();
			break;
		case 2:
			con = new MerXianJi();
			break;
		case 3:
			con = new ShangDian();
			break;
		case 5:
			con = new HeiShi();
			break;
		case 6:
			con = new YinHang();
			break;
		case 8:
			con = new ZhiLiao();
			break;
		case 9:
			con = new HuiFu();
			break;
		case 10:
			con = new ChaKan();
			break;
		case 11:
			con = new SiLiao();
			break;
		case 12:
			con = new JiaoYi();
			break;
		case 13:
			con = new ZuDui();
			break;
		case 14:
			con = new TiaoZhan();
			break;
		case 15:
			con = new HaoYou();
			break;
		case 16:
			con = new JieLui();
			break;
		case 21:
			con = new RenWu();
			break;	
		case 25:
			con = new HuiLu();
			break;
		case 26:
			con = new ChongSu();
			break;
		case 27:
			con = new DailyRenWu();
			break;
		case 28:
			con = new ZhuanSheng();
			break;
		case 29:
			con = new Tower();
			break;	
		case 31:
			con = new ShiWeiTiaoZhan();
			break;
		case 32:
			con = new GuanZhan();
			break;
		default:
			break;
		}
		return con;
	}
	
	/**
	 * Sends the NPC key under ACOM_BATTLEVIEW without registering a reply, then calls
	 * emload.createNetbat. Its icon name is also used by TiaoZhan.
	 */
	private class GuanZhan implements NpcFunctionConnect{
		public void action() {
			
			OutMedia.playVoice((byte) 4, 1);
				
			GameManage.loadModule(null);
			
			try{
				 ByteArrayOutputStream baos = new ByteArrayOutputStream();
				 GameDataOutputStream gdos = new GameDataOutputStream(baos);
				 gdos.writeInt(npc.key);
				 byte[] array = baos.toByteArray();
				 gdos.close();
				 baos.close();
				 GameManage.net.sendData(GameConfig.ACOM_BATTLEVIEW, array);
				 
				 // Reached only when building and sending the request threw nothing; any exception
				 // jumps to the catch and skips this call.
				 MapManage.emload.createNetbat();		
			}
			catch (Exception e) {
				e.printStackTrace();
			}	
		}
		public void clear() {
			ImageReader.removeImage("d_icon_tiaozhan.png",35);	
			ImageReader.removeImage("d_guanzhan.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_tiaozhan.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_guanzhan.png",35);
		}
	}
	
	
	/**
	 * Asks for confirmation before a fight request goes out; the request and its reply handler are
	 * set up only in BattleRequest.confirm.
	 */
	private class ShiWeiTiaoZhan implements NpcFunctionConnect{
		
		public void action() {
			
			OutMedia.playVoice((byte) 4, 1);
			
			GameManage.loadModule(null);
			
			// BattleRequest is loaded right after the null load, so the action itself sends
			// nothing to the server.
			final RequestScreen battle = new BattleRequest();
			GameManage.loadModule(battle);			
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_robber.png",35);	
			ImageReader.removeImage("d_tiaozhan.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_robber.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_tiaozhan.png",35);
		}
		
		/**
		 * Confirmation box centred on the canvas; getContext supplies its text and confirm or
		 * cancel its outcome.
		 */
		private class BattleRequest extends RequestScreen {
			public BattleRequest(){
	    		super(GameCanvas.width>>1, GameCanvas.height>>1, 3);
	    	}
	    	
	    	protected String getContext() {
	    		StringBuffer sb = new StringBuffer();
				sb.append("攻击守卫会增加你的");
				sb.append('\u00a4');
				sb.append("ff0000");
				sb.append("邪恶值");
				sb.append('\u00a4');
				sb.append("ffffff");
				sb.append("，确定要攻击守卫吗？");
				return sb.toString();
	    	}
			/**
			 * Removes itself with GameManage.remove, registers the report handler, then sends
			 * npc.key under ACOM_PK.
			 */
			protected void confirm() {
				GameManage.remove(this);
				try{					
					// Registered before the send so the handler is already in place when the
					// answer arrives.
					GameManage.net.addReply(new ShiWeiFightReportReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);

					gdos.writeInt(npc.key);

					byte[] array = baos.toByteArray();

					gdos.close();
					baos.close();

					GameManage.net.sendData(GameConfig.ACOM_PK, array);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			/**
			 * Cancel only removes the box; nothing is sent.
			 */
			protected void cancel() {
				GameManage.remove(this);
			}
		}
		
		/**
		 * Uses key "131", the same key as TiaoZhan's FightReportReply. Status 0 is silent, 1 to 5
		 * each show one message, and any other value is ignored.
		 */
		private class ShiWeiFightReportReply implements NetReply{
			public String getKey() {
				return String.valueOf(131);
			}
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis =new GameDataInputStream(bais);
					int state = gdis.readByte();
					switch (state) {
					case 0:
						break;
					case 1:
						MessageBox.getInstance().sendMessage("对象不存在！");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("对象功能没开启！");
						break;	
					case 3:
						MessageBox.getInstance().sendMessage("对象不在身边！");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("对象不在空闲状态！");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("当前不能挑战！");
						break;
					default:
						break;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Outside the try, so the handler is removed even when reading the status byte
				// throws.
				GameManage.net.removeReply(getKey());
			}
		}
		
	}
	
	/**
	 * Opens TowerBaseScreen for this NPC's key with 0 as its second argument.
	 */
	private class Tower implements NpcFunctionConnect {

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
			GameManage.loadModule(new TowerBaseScreen(npc.key, 0));
		}

		public void clear() {
			ImageReader.removeImage("d_icon_ta.png", 35);
			ImageReader.removeImage("d_ta.png", 35);
		}

		public Image getIcon() {
			return ImageReader.getImage("d_icon_ta.png", 35);
		}

		public Image getWord() {
			return ImageReader.getImage("d_ta.png", 35);
		}
	}

	/**
	 * Opens ReincarnationScreen after the usual sound and null load; no NPC data is passed.
	 */
	private class ZhuanSheng implements NpcFunctionConnect {

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
			GameManage.loadModule(new ReincarnationScreen());
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_zhuansheng.png",35);	
			ImageReader.removeImage("d_zhuansheng.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_zhuansheng.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_zhuansheng.png",35);
		}
	}
	
	/**
	 * Shares its icon and label names with RenWu but opens a list screen instead of sending a
	 * dialog request.
	 */
	private class DailyRenWu implements NpcFunctionConnect {

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
			// Example: a level 14 role gets the message and no screen, while level 15 opens
			// EveryDayTaskListScreen.
			if(MapManage.role.getLevel()<15){
				MessageBox.getInstance().sendMessage("接取每日任务人物等级需大于15级");
			}else
			GameManage.loadModule(new EveryDayTaskListScreen());
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_renwu.png",35);	
			ImageReader.removeImage("d_renwu.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_renwu.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_renwu.png",35);
		}
	}
	
	/**
	 * Opens BlessingBaseScreen without passing the NPC.
	 */
	private class ChongSu implements NpcFunctionConnect {
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
			GameManage.loadModule(new BlessingBaseScreen());	
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_chongsu.png",35);	
			ImageReader.removeImage("d_chongsu.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_chongsu.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_chongsu.png",35);
		}

	}
	
	/**
	 * Opens SpecialShopScreen with the fixed argument 8.
	 */
	private class HuiLu implements NpcFunctionConnect {
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
			GameManage.loadModule(new SpecialShopScreen(8));	
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_huilu.png",35);	
			ImageReader.removeImage("d_huilu.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_huilu.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_huilu.png",35);
		}
	}
	
	/**
	 * Registers PKReply, then sends npc.key under ACOM_ROB.
	 */
	private class JieLui implements NpcFunctionConnect {
		public void action() {

			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
				
			/**************PK请求*****************/
			try {
					GameManage.net.addReply(new PKReply());
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(bos);

					try {
						gdos.writeInt(npc.key);
					} catch (Exception e1) {
					}
					byte[] array = bos.toByteArray();
					GameManage.net.sendData(GameConfig.ACOM_ROB, array);
			} catch (IOException ex) {
				ex.printStackTrace();
			}

		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_jielui.png",35);	
			ImageReader.removeImage("d_jielui.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_jielui.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_jielui.png",35);
		}
		
		/**
		 * Status codes the server may return for the ACOM_ROB request; each non-zero one maps to a
		 * system chat line in readData.
		 */
		public class PKReply implements NetReply{
			public final byte SUCCED = 0;
			public final byte NOBEING = 1;
			public final byte NOOPTION = 2;
			public final byte NOSIDE = 3;
			public final byte NOLEISURE = 4;

			public final byte TEAM = 5;
			public final byte PROTECT = 6;
			public final byte KIGHTHOOD = 7;
			public final byte SAFE = 8;
			public final byte SELFKIGH = 9;
			/**
			 * Handler key "212"; readData removes the handler through the object rather than the
			 * key.
			 */
			public String getKey() {
				return String.valueOf(212);
			}
			/**
			 * Reads one status byte: SUCCED and unknown values add nothing, and each other
			 * constant adds its own line to the chat window.
			 */
			public void readData(ByteArrayInputStream bis) {
				GameDataInputStream gdis = new GameDataInputStream(bis);
				try {
					final byte index = gdis.readByte();
					switch (index) {
					case SUCCED:
						
						break;
					case NOBEING:
						MapScreenUI.chatWindow.addSystemChat(64, "",
								"对方不存在。");
						break;
					case NOOPTION:
						MapScreenUI.chatWindow.addSystemChat(64, "",
								"对方PK功能未开启。");
						break;
					case NOSIDE:
						MapScreenUI.chatWindow.addSystemChat(64, "",
								"对象不在身边。");
						break;
					case NOLEISURE:
						MapScreenUI.chatWindow.addSystemChat(64, "",
								"对象不在空闲状态。");
						break;
					case TEAM:
						MapScreenUI.chatWindow.addSystemChat(64, "",
						"队员不能PK！");
						break;
					case PROTECT:
						MapScreenUI.chatWindow.addSystemChat(64, "",
						"对象在保护时间内！");
						break;
					case KIGHTHOOD:
						MapScreenUI.chatWindow.addSystemChat(64, "",
						"对象爵位等级不够！");
						break;
					case SAFE:
						MapScreenUI.chatWindow.addSystemChat(64, "",
						"这附近守卫森严，还是出城再说吧！");
						break;
					case SELFKIGH:
						MapScreenUI.chatWindow.addSystemChat(64, "",
						"骑士爵位以上才能开启此功能！");
						break;					
					default:
						break;
					}
					GameManage.net.removeReply(this);
				}catch (IOException e) {
					e.printStackTrace();
				}
			}	
		}
	}
	
	/**
	 * Sends a friend request naming the NPC: payload is the byte 1 followed by npc.name as UTF,
	 * written into SendStream's stream and sent with ACOM_ADDFRIEND_REQUEST.
	 */
	private class HaoYou implements NpcFunctionConnect {
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();

				gdos.writeByte(1);
				gdos.writeUTF(npc.name);

				ss.send(GameConfig.ACOM_ADDFRIEND_REQUEST);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_haoyou.png",35);	
			ImageReader.removeImage("d_haoyou.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_haoyou.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_haoyou.png",35);
		}
	}
	
	/**
	 * Chooses the challenge protocol by the NPC's type value.
	 */
	private class TiaoZhan implements NpcFunctionConnect {
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
			
			// A non-zero type sends npc.key under ACOM_PK with FightReportReply registered first,
			// the same request ShiWeiTiaoZhan sends after confirmation.
			if (npc.getTypeEng() != 0) {
				try {
					GameManage.net.addReply(new FightReportReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);

					gdos.writeInt(npc.key);

					byte[] array = baos.toByteArray();

					gdos.close();
					baos.close();
					GameManage.net.sendData(GameConfig.ACOM_PK, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Type 0 sends byte 1 and npc.key under ACOM_PK_REQUEST through SendStream, with
				// no reply handler registered here.
				try {
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeByte(1);
					gdos.writeInt(npc.key);
					ss.send(GameConfig.ACOM_PK_REQUEST);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_tiaozhan.png",35);	
			ImageReader.removeImage("d_tiaozhan.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_tiaozhan.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_tiaozhan.png",35);
		}
		
		/**
		 * Same status handling as ShiWeiFightReportReply under the same key "131"; only the
		 * wording for status 4 differs.
		 */
		private class FightReportReply implements NetReply{
			public String getKey() {
				return String.valueOf(131);
			}
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis =new GameDataInputStream(bais);
					int state = gdis.readByte();
					
					switch (state) {
					case 0://成功
						break;
					case 1://对象不存在
						MessageBox.getInstance().sendMessage("对象不存在！");
						break;
					case 2://对象功能没开启
						MessageBox.getInstance().sendMessage("对象功能没开启！");
						break;
					case 3://对象不在身边
						MessageBox.getInstance().sendMessage("对象不在身边！");
						break;
					case 4://对象不在空闲状
						MessageBox.getInstance().sendMessage("对象不在空闲！");
						break;
					case 5://当前不能挑战
						MessageBox.getInstance().sendMessage("当前不能挑战！");
						break;

					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removed after the catch, so a failed read still unregisters it.
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	/**
	 * Shown by ZuDui instead of sending the team request when MapScreenUI.cp reports a running
	 * competition.
	 */
	private class CpvTeamRequest extends RequestScreen {
		public CpvTeamRequest(){
			super(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		}
		
		@Override
		protected String getContext() {		
			return "您当前在竞技模式，组队将退出竞技模式,是否退出？";		
		}
		
		/**
		 * Order on confirm: team request with npc.key, then ExitSportsReply registration, then
		 * ACOM_LEVEL_SPORTS with no payload, so the handler is registered before the request it
		 * answers.
		 */
		@Override
		protected void confirm() {
			OutMedia.playVoice((byte) 4, 1);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(bos);
			try {
				gdos.writeInt(npc.key);
				byte[] array = bos.toByteArray();
				GameManage.net.sendData(GameConfig.ACOM_TEAM_ADD, array);
				GameManage.net.addReply(new ExitSportsReply());
				GameManage.net.sendData(GameConfig.ACOM_LEVEL_SPORTS);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			// Both confirm and cancel make two null loads, whether or not the sends succeeded.
			GameManage.loadModule(null);
			GameManage.loadModule(null);	
		}
		
		@Override
		protected void cancel() {
			OutMedia.playVoice((byte) 3, 1);
			GameManage.loadModule(null);
			GameManage.loadModule(null);	
		}
		/**
		 * Handler key "240": status 0 confirms the exit and stops cp, and any other value shows
		 * the not-in-queue message without stopping it.
		 */
		private class ExitSportsReply implements NetReply{

			public String getKey() {			
				return String.valueOf(240);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis =new GameDataInputStream(bais);
					byte  state = gdis.readByte();				
					switch (state) {
					case 0:
						MessageBox.getInstance().sendMessage("您已退出比赛，比赛奖励已结算，请注意查收！");
						MapScreenUI.cp.stop();
						break;
					default:
						MessageBox.getInstance().sendMessage("您没有在竞技赛队列中");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}		
		}
	}
	
	/**
	 * Checks distance, the role's team and the target's team before sending a team request or
	 * showing CpvTeamRequest.
	 */
	private class ZuDui implements NpcFunctionConnect {
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			boolean issend = true;
			// Grid distance is the sum of row and column gaps: rows 2 apart and columns 1 apart
			// gives 3 and passes, while 2 and 2 gives 4 and shows the too-far message.
			int _row = Math.abs(npc.row - MapManage.role.row);
			int _col = Math.abs(npc.col - MapManage.role.col);
			if(_row + _col <= 3){

				try {
					//组队请求
					if(MapManage.role.team != null){
						// A role already in a team gets a message and no request.
						GameManage.loadModule(null);
						GameConfig.addsendNOP("你已经组队", 0, true);
					}
					else{
						if(npc.team != null){
							// A target team of 5 or more members sets issend false with no
							// message.
							if(npc.team.getTeamSize() < 5){
								for(byte i=0; i<npc.team.getTeamSize(); i++){
									// One member in status 4 or 6 blocks the request and shows a
									// message; the loop stops at the first one found.
									if(npc.team.getTeamNpc(i).status == 4 
											|| npc.team.getTeamNpc(i).status == 6){
										issend = false;
										GameConfig.addsendNOP("当前不能组队！", 0, true);
										break;
									}
								}
									
							}
							else
								issend = false;
						}
						if(issend){
							
							// During a running competition the request is deferred to
							// CpvTeamRequest, which also sends the competition-exit request on
							// confirm.
							if(MapScreenUI.cp.getStart()){
								GameManage.loadModule(new CpvTeamRequest());
							}else{
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								GameDataOutputStream gdos = new GameDataOutputStream(bos);
								try {
									gdos.writeInt(npc.key);
								} catch (Exception e) {
								}
								byte[] array = bos.toByteArray();
								// Direct path: npc.key goes under ACOM_TEAM_ADD and the menu is
								// closed with one null load.
								GameManage.net.sendData(GameConfig.ACOM_TEAM_ADD, array);
								GameManage.loadModule(null);
								
							}
						}
						else
							GameManage.loadModule(null);
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			else{
				GameManage.loadModule(null);
				GameConfig.addsendNOP("距离太远", 0, true);
			}
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_zudui.png",35);	
			ImageReader.removeImage("d_zudui.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_zudui.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_zudui.png",35);
		}
	}
	
	/**
	 * Sends npc.key under ACOM_APPLY and then locks the screen.
	 */
	private class JiaoYi implements NpcFunctionConnect {
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(bos);
			try {
				gdos.writeInt(npc.key);
				byte[] array = bos.toByteArray();

				GameManage.net.sendData(GameConfig.ACOM_APPLY, array);
				// The screen is locked right after the trade request (command 101). A failed send
				// leaves nothing locked; the broken connection is reported by LinkInfo.
				Config.lockScreen();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_jiaoyi.png",35);	
			ImageReader.removeImage("d_jiaoyi.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_jiaoyi.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_jiaoyi.png",35);
		}
	}
	
	/**
	 * Opens ChatScreen addressed by npc.name; unlike the other actions it plays no sound.
	 */
	private class SiLiao implements NpcFunctionConnect {
		public void action() {		
			GameManage.loadModule(null);
			GameManage.loadModule(new ChatScreen(npc.name));
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_siliao.png",35);	
			ImageReader.removeImage("d_siliao.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_siliao.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_siliao.png",35);
		}
	}
	
	/**
	 * Only plays the sound and makes the null load; it opens no screen and sends nothing.
	 */
	private class ChaKan implements NpcFunctionConnect {
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_chakan.png",35);	
			ImageReader.removeImage("d_chakan.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_chakan.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_chakan.png",35);
		}
	}
	
	/**
	 * Opens RecoverScreen with the stored role manager and the NPC.
	 */
	private class HuiFu implements NpcFunctionConnect {
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
			GameManage.loadModule(new RecoverScreen(rolemg, npc));
			
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_huifu.png",35);	
			ImageReader.removeImage("d_huifu.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_huifu.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_huifu.png",35);
		}
	}
	
	/**
	 * Like ChaKan, only plays the sound and makes the null load.
	 */
	private class ZhiLiao implements NpcFunctionConnect {
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_zhiliao.png",35);	
			ImageReader.removeImage("d_zhiliao.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_zhiliao.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_zhiliao.png",35);
		}
	}
	
	/**
	 * Opens BankBaseScreen for this NPC's key.
	 */
	private class YinHang implements NpcFunctionConnect {
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
			GameManage.loadModule(new BankBaseScreen(npc.key));
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_yinhang.png",35);	
			ImageReader.removeImage("d_yinhang.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_yinhang.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_yinhang.png",35);
		}
	}
	
	/**
	 * Opens BlackMarketBaseScreen without passing the NPC.
	 */
	private class HeiShi implements NpcFunctionConnect {
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
			GameManage.loadModule(new BlackMarketBaseScreen());
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_heishi.png",35);	
			ImageReader.removeImage("d_heishi.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_heishi.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_heishi.png",35);
		}
	}
	
	/**
	 * Before the shop opens, the role's control flag is set and LoadWillFinish is called on the
	 * NPC, then ShopBaseScreen gets npc.key.
	 */
	private class ShangDian implements NpcFunctionConnect {
		public void action() {
			
			MapManage.role.setControl(true);
			
			if (npc != null) {
				npc.LoadWillFinish();
			}

			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
							
			//商店数据请求
			GameManage.loadModule(new ShopBaseScreen(npc.key));
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_shangdian.png",35);	
			ImageReader.removeImage("d_shangdian.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_shangdian.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_shangdian.png",35);
		}
	}
	
	/**
	 * Sends the same ACOM_DIALOG request as DuiHua but never locks the screen, and an IOException
	 * is dropped without being printed.
	 */
	private class RenWu implements NpcFunctionConnect {
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
			try{
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(bos);

				gdos.writeInt(npc.key);
				byte[] array = bos.toByteArray();

				GameManage.net.sendData(GameConfig.ACOM_DIALOG, array);
				
				}catch (IOException e) {
				
			}
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_renwu.png",35);	
			ImageReader.removeImage("d_renwu.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_renwu.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_renwu.png",35);
		}
	}
	
	/**
	 * Opens PriestBaseScreen for this NPC's key.
	 */
	private class MerXianJi implements NpcFunctionConnect {
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
			GameManage.loadModule(new PriestBaseScreen(npc.key));
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_xianji.png",35);	
			ImageReader.removeImage("d_xianji.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_xianji.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_xianji.png",35);
		}
	}
	
	/**
	 * Same preparation as ShangDian (control flag set, LoadWillFinish), then opens
	 * StudySkillScreen for npc.key.
	 */
	private class JiNengShangDian implements NpcFunctionConnect {
		public void action() {
			
			MapManage.role.setControl(true);
			if (npc != null) {
				npc.LoadWillFinish();
			}
			
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(null);
			GameManage.loadModule(new StudySkillScreen(npc.key));
		}
		
		public void clear() {
			ImageReader.removeImage("d_icon_jineng.png",35);	
			ImageReader.removeImage("d_xuexi.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_jineng.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_xuexi.png",35);
		}
	}
	
	/**
	 * Talk action; for a ship NPC it first asks whether to bind the respawn point, and both
	 * answers still send the dialog request.
	 */
	private class DuiHua implements NpcFunctionConnect {
		public void action() {
			if(ischuan){
				// The ship path loads RequestChuan without a null load first, which is why its
				// confirm and cancel each make two null loads where the direct path makes one.
				GameManage.loadModule(new RequestChuan());
			}else {
				GameManage.loadModule(null);
				senddialog(false);
				
			}
		}
		/**
		 * Sends npc.key under ACOM_DIALOG, may lock the screen, and when isnianding is true sends
		 * the same payload again under ACOM_NPCCHUAN.
		 */
		private void senddialog(boolean isnianding){
			OutMedia.playVoice((byte) 4, 1);
			try{					
					
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(bos);

					gdos.writeInt(npc.key);
					byte[] array = bos.toByteArray();

					GameManage.net.sendData(GameConfig.ACOM_DIALOG, array);
					
					/*
					 * 是否有任务
					 */	
					if( (MapManage.role == null || MapManage.role.team == null || MapManage.role.isTeamC()) && (npc.getMissionNpcShow() != null) ){
						Config.lockScreen();
					}
					if(isnianding){
						// Reuses the array already built, so both requests carry the identical
						// four-byte key.
						GameManage.net.sendData(GameConfig.ACOM_NPCCHUAN, array);
					}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		public void clear() {
			ImageReader.removeImage("d_icon_duihua.png",35);	
			ImageReader.removeImage("d_duihua.png",35);
			
		}
		public Image getIcon() {
			return ImageReader.getImage("d_icon_duihua.png",35);
		}
		public Image getWord() {
			return ImageReader.getImage("d_duihua.png",35);
		}
		
		/**
		 * Yes/no box centred on the canvas; confirm sends the dialog with the binding request,
		 * cancel without it.
		 */
		private class RequestChuan extends RequestScreen{
			public RequestChuan(){
				super(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			}
			@Override
			protected String getContext() {
			
				return "是否要绑定当前复活点？";
			}
			

			@Override
			protected void confirm() {
				GameManage.loadModule(null);
				GameManage.loadModule(null);
				senddialog(true);
			}

			@Override
			protected void cancel() {
				GameManage.loadModule(null);
				GameManage.loadModule(null);
				// Declining the binding still sends the plain dialog request.
				senddialog(false);
				
			}	
		}
	}
}
