/*
 * Shows a popup bar with a named player's avatar, name and action buttons, after asking the server
 * about that player. Each constructor registers a FriendInfoReply and sends the name, and a reply
 * of 0 builds a FriendInfo, a Screen1 and a FriendComponent, which paint then draws at fx, fy with
 * anchor fd. Replies 1 and 2, and read failures, remove the module instead. The buttons open
 * confirmation dialogs or chat; each dialog registers its own NetReply before sending, and the
 * transfer and shield dialogs lock the screen until their reply handler unlocks it. Mode LINE lays
 * out transfer and talk buttons, and CHAT adds the shield button.
 */
package HD.ui.chat.friendLine;

import HD.ActRole;
import HD.data.FriendRMS;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.ChatScreen;
import HD.screen.RequestScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.chat.ChatConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import npc.RoleManage;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class FriendLine extends engineModule.Module {
	/**
	 * The two values of mode; LINE lays out two buttons, and CHAT lays out three and also makes
	 * createRes load a FriendRMS.
	 */
	public static final byte LINE = 0;
	public static final byte CHAT = 1;	
	/**
	 * Stays null until FriendInfoReply reads a reply of 0, so before then paint and both pointer
	 * handlers do nothing.
	 */
	private FriendComponent fc;
	private FriendRMS rms;
	private Screen1 screen;
	private String playername = "";
	private ChatConnect chatconnect;
	/**
	 * fx, fy and fd are passed to fc.position on every paint, so fd is an anchor; the two-argument
	 * constructor leaves all three at zero.
	 */
	private int fx;
	private int fy;
	private int fd;
	private byte mode;
	private boolean bTerritory;

	/**
	 * Leaves mode at zero, which is LINE, and bTerritory false.
	 */
	public FriendLine(ChatConnect chatconnect, String name) {
		this.chatconnect = chatconnect;
		playername = name;
		send();
	}
	
	public FriendLine(ChatConnect chatconnect, String name, int dx,
			int dy, int d, int mode) {
			fx = dx;
			fy = dy;
			fd = d;
			this.mode = (byte)mode;
			this.chatconnect = chatconnect;
			playername = name;
			send();
	}
	/**
	 * bTerritory only picks the first byte of the transfer request: 2 when true, 0 otherwise.
	 */
	public FriendLine(ChatConnect chatconnect, String name, int dx,
			int dy, int d, int mode,boolean bTerritory) {
			fx = dx;
			fy = dy;
			fd = d;
			this.mode = (byte)mode;
			this.chatconnect = chatconnect;
			playername = name;
			this.bTerritory = bTerritory;
			send();
	}

	@Override
	public void createRes() {
		if(mode == CHAT){
			rms = new FriendRMS();
		}
	}

	/**
	 * The handler is registered before sending so the reply to ACOM_CHECKFRIEND finds it; the
	 * payload is just playername as UTF. If writing throws, the trace is printed and no request
	 * goes out.
	 */
	private void send() {
		GameManage.net.addReply(new FriendInfoReply());
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeUTF(playername);
			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData(GameConfig.ACOM_CHECKFRIEND, array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills a FriendInfo from the local role with fixed map and title text; screen must already be
	 * set by a reply, or addInfo is called on null.
	 */
	public void test() {
		FriendInfo info = new FriendInfo();
		info.player.setName(MapManage.role.name);
		info.player.setJob(MapManage.role.job);
		info.player.setLevel(1);
		info.map = "地图";
		info.title = "jue";
		int[] actionData = MapManage.role.getActionData();
		info.player.setActionData(actionData);
		screen.addInfo(info);
	}

	@Override
	public void paint(Graphics g) {
		if (fc != null) {
			fc.position(fx,fy,fd);
			fc.paint(g);
		}
	}

	@Override
	public void run() {

	}

	@Override
	public void end() {
		if (screen != null) {
			screen.clear();
		}
		if(RoleManage.itemprompt != null){
			RoleManage.itemprompt.setFriend(false);
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (fc != null && fc.collideWish(x, y)) {
			fc.push(true);
			fc.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
			if (fc != null) {
				fc.pointerReleased(x, y);
				if (!fc.ispush()) exit();
				fc.push(false);
			}
	}
	
	public class FriendComponent extends Component{
		//玩家信息条
		@SuppressWarnings("unused")
		private BaseBtn b1tn;
		/**数据**/
		private FriendInfo data;
		/**名字**/
		private CString name;
		/**形象**/
		private ActRole act;
		/**默认文字颜色**/
		private int defaultColor = 0x00FFFFFF;
		
		/**名字宽度**/
		private int rolefontw;
		
		/**背景包装**/
		private Friendlinear bg;
		
		/**
		 * The size comes from a Friendlinear(2) background, with 7 pixels added to its height.
		 */
		public FriendComponent(Image bgd){
			bg = new Friendlinear(2);
			this.initialization(x, y, bg.getWidth(), bg.getHeight()+7, anchor);
		}
		
		/**
		 * These initializers run before the constructor body, so the buttons exist before set
		 * builds the icons that measure their widths and heights.
		 */
		private BaseBtn transferBtn = new TransferBtn(this);
		private BaseBtn talkBtn = new TalkBtn(this);
		private BaseBtn pingBtn = new PingBtn(this);
		private RoleIcon roleicon;
		private RectIcon recticon;
		private RoleRect rolerect;
		
		private abstract class BaseBtn extends JButton{
			private ImageObject frame;
			private Image imgLight;
			private Image word;
			
			/**
			 * getWord is called from this constructor, so a subclass's getWord runs before that
			 * subclass's own constructor body and cannot rely on its fields. The layout and hit
			 * width is 24 pixels less than the frame image.
			 */
			public BaseBtn(){
				imgLight = getImage("frame_button1_light.png",5);
				frame = new ImageObject(getImage("frame_button1.png",5));
				word = getWord();
				
				this.initialization(x, y, frame.getWidth()-24, frame.getHeight(), anchor);
			}
			
			protected abstract Image getWord();

			@Override
			public void paint(Graphics g) {
				if(this.ispush()){
					g.drawImage(imgLight, frame.getMiddleX(), frame.getMiddleY(),Graphics.HCENTER | Graphics.VCENTER);
				}
				if(frame != null){
					frame.position(this.getMiddleX(), this.getMiddleY(),Graphics.HCENTER | Graphics.VCENTER);
					frame.paint(g);
				}
				if(word != null){
					g.drawImage(word, this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				}
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte)4,1);
				event();
			}
			
			public abstract void event();
			
		}
		
		/**
		 * When map is null the name and defaultColor are dimmed to 0xCCCCCC. rolefontw is the
		 * width of five wide characters, so RoleRect gets the same width whatever the name length.
		 * The icons must be built in this order: RoleRect reads roleicon's height and RectIcon
		 * reads rolerect's width.
		 */
		public void set(FriendInfo data){
			this.data = data;
			name = new CString(Config.FONT_24, this.data.player.getName());
			name.setInsideColor(0x00FFFFFF);
			rolefontw = Tool.getStringWidth("一一一一一", Config.FONT_24);
			
			if (this.data.map == null) {
				defaultColor = 0x00CCCCCC;
				name.setInsideColor(0x00CCCCCC);
			}
			
			act = new ActRole(this.data.player.getCloth(), this.data.player.getHair(),
					0);
			
			roleicon = new RoleIcon();
			rolerect = new RoleRect();
			recticon = new RectIcon();
		}
		
		public FriendInfo getData() {
			return data;
		}
		
		public void selected(boolean b){
			
		}
		
		@Override 
		protected void released() {
			if(transferBtn != null){
				transferBtn.clear();
			}
			if(talkBtn != null){
				talkBtn.clear();
			}
		}
		
		@Override
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(),Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			if(name != null){
				recticon.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				recticon.paint(g);
			}
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			if(transferBtn.collideWish(x, y)){
				transferBtn.push(true);
			}else if(talkBtn.collideWish(x, y)){
				talkBtn.push(true);
			}else if(pingBtn.collideWish(x, y)){
				pingBtn.push(true);
			}
		}
		
		
		@Override
		public void pointerReleased(int x, int y) {
			if(transferBtn.ispush() && transferBtn.collideWish(x, y)){
				transferBtn.action();
			}else if(talkBtn.ispush() && talkBtn.collideWish(x, y)){
				talkBtn.action();
			}else if(pingBtn.ispush() && pingBtn.collideWish(x, y)){
				pingBtn.action();
			}
			transferBtn.push(false);
			talkBtn.push(false);
			pingBtn.push(false);
		}
		
		private class TalkBtn extends BaseBtn{
			private FriendComponent fc;
			public TalkBtn(FriendComponent fc){
				this.fc = fc;
			}
			@Override
			protected Image getWord() {
				return getImage("word_talk.png", 7);
			}
			@Override
			public void event() {
				GameManage.remove(FriendLine.this);
				if(chatconnect == null){
					GameManage.loadModule(new ChatScreen(fc.getData().player.getName()));
				}else{
					chatconnect.ClickPrivate(playername);
				}
			}
			
		}
		
		private class PingBtn extends BaseBtn{
			private FriendComponent fc;
			public PingBtn(FriendComponent fc){
				this.fc = fc;
			}
			@Override
			protected Image getWord() {
				return getImage("word_ping.png", 7);
			}
			@Override
			public void event() {
				// Does nothing until reply data with a player has arrived; otherwise it closes
				// this module and opens the confirmation.
				if(fc.getData() != null && fc.getData().player != null){
					FriendLine.this.exit();
					GameManage.loadModule(new PingAskModule());
				}
			}
			
			private class PingAskModule extends RequestScreen {
				public PingAskModule() {
					super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
				}
	
				@Override
				protected String getContext() {
					StringBuffer sb = new StringBuffer();
					sb.append("屏蔽玩家『");
					sb.append("\u00A400ffff"+playername);
					sb.append("\u00A4ffffff』，确定这样做吗？");
					return sb.toString();
				}

				@Override
				protected void confirm() {
					GameManage.remove(this);
					try {
						Config.lockScreen();
						GameManage.net.addReply(new ShieldPlayerReply());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(baos);
						gdos.writeByte(1);
						gdos.writeUTF(playername);	
						byte[] array = baos.toByteArray();
						baos.close();
						gdos.close();
						GameManage.net.sendData(GameConfig.ACOM_SHIELDPLAYER, array);	
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void cancel() {
					GameManage.remove(this);
				}
				
				private class ShieldPlayerReply implements NetReply{

					@Override
					public String getKey() {
						return String.valueOf(218);
					}
					@Override
					public void readData(ByteArrayInputStream bais) {
						GameManage.net.removeReply(getKey());
						try {
							GameDataInputStream gdis = new GameDataInputStream(bais);
							byte type = gdis.readByte();
							switch(type){
							case 1:
								byte state = gdis.readByte();
								switch(state){
								case 0:{
									OutMedia.playVoice((byte) 6, 1);
									MessageBox.getInstance().sendMessage("添加成功");
									MapManage.role.addping(playername);
									break;
								}	
								case 1:
									MessageBox.getInstance().sendMessage("屏蔽列表已达上限");
									break;
								case 2:
									MessageBox.getInstance().sendMessage("该玩家已在您的屏蔽列表中");
									break;
								case 3:
									MessageBox.getInstance().sendMessage("查无此人");
									break;
								default:
									MessageBox.getInstance().sendMessage("未知错误");
									break;
								}
								break;
							}
							gdis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Config.UnlockScreen();
					}
				}
			}
		}
		
		private class TransferBtn extends BaseBtn{
			private FriendComponent fc;
			public TransferBtn(FriendComponent fc){
				this.fc = fc;
			}
			@Override
			protected Image getWord() {
				return getImage("word_transfer.png", 7);
			}
			@Override
			public void event() {
				if (fc != null) {
					if(fc.getData().samearea){
						GameManage.loadModule(new QAskModule());
					}else{
						GameManage.loadModule(new Request());
					}
				}
			}
			
			/**
			 * 询问
			 */
			private class QAskModule extends RequestScreen {
				public QAskModule() {
					super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
				}

				@Override
				protected String getContext() {
					StringBuffer sb = new StringBuffer();
					sb.append("传送至『");
					sb.append("\u00A400ffff"+playername);
					sb.append("\u00A4ffffff』，确定这样做吗？");
					return sb.toString();
				}

				@Override
				protected void confirm() {
					GameManage.remove(this);
					Config.lockScreen();
					GameManage.net.addReply(new FriendTransferReply());
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(baos);
						gdos.writeByte(bTerritory ? 2 : 0);
						gdos.writeUTF(fc.getData().player.getName());
						byte[] array = baos.toByteArray();
						baos.close();
						gdos.close();
						GameManage.net.sendData(GameConfig.ACOM_FRIEND_TRANSFER, array);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void cancel() {
					GameManage.remove(this);
				}
			}
			
			/**
			 * 请求
			 */
			private class Request extends RequestScreen {
				public Request() {
					super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
				}

				@Override
				protected String getContext() {
					StringBuffer sb = new StringBuffer();
					sb.append("传送至");
					sb.append("\u00A4c79c6e");
					sb.append(fc.getData().player.getName());
					sb.append('\u00A4');
					sb.append("ffffff");
					sb.append("身边，需消耗『");
					sb.append("\u00A4ba55d8");
					sb.append("时空水晶");
					sb.append("\u00A4ffffff");
					sb.append("』，确定要传送吗？");
					return sb.toString();
				}

				@Override
				protected void confirm() {
					GameManage.remove(this);
					Config.lockScreen();
					GameManage.net.addReply(new FriendTransferReply());
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(baos);
						gdos.writeByte(bTerritory ? 2 : 0);
						gdos.writeUTF(fc.getData().player.getName());
						byte[] array = baos.toByteArray();
						baos.close();
						gdos.close();
						GameManage.net.sendData(GameConfig.ACOM_FRIEND_TRANSFER, array);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void cancel() {
					GameManage.remove(this);
				}
			}
			
			/**
			 * 返回
			 */
			private class FriendTransferReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(247);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					Config.UnlockScreen();
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte state = gdis.readByte();
						switch (state) {
						case 1:
							MessageBox.getInstance().sendMessage("他还不是你的好友！");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("好友不在线！");
							break;
						case 3:
							StringBuffer sb = new StringBuffer();
							sb.append("\u00A4ffffff『");
							sb.append("\u00A4ba55d8");
							sb.append("时空水晶");
							sb.append("\u00A4ffffff』不足");
							MessageBox.getInstance().sendMessage(sb.toString());
							break;
						case 4:
							MessageBox.getInstance().sendMessage("不在空闲状态");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("好友所处区域无法传送！");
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
		
		private class FriendBtn extends BaseBtn{

			@Override
			protected Image getWord() {
				return getImage("word_friend.png", 7);
			}

			@Override
			public void event() {
				try {
					GameManage.net.addReply(new AddFriendReply(true));
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeByte(1);
					gdos.writeUTF(data.player.getName());
					ss.send(GameConfig.ACOM_ADDFRIEND_REQUEST);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		
		public class RectIcon extends JObject_2{
			/**
			 * In CHAT mode all three branches set the same size and differ only in index: 1 when
			 * rms holds a record for playername, 0 when it does not. The width sums rolerect and
			 * the buttons the mode shows.
			 */
			private byte index = 0;
			public RectIcon(){
				if(mode == LINE){
					initialization(x, y, rolerect.getWidth()+transferBtn.getWidth()+talkBtn.getWidth(), transferBtn.getHeight(), Graphics.LEFT | Graphics.TOP);
				}else if(mode == CHAT){
					if(rms != null){
						if(rms.getRmsInfo(playername) == null){
							System.out.println("读取名字 null "+playername);
							index = 0;
							initialization(x, y, rolerect.getWidth()+transferBtn.getWidth()+talkBtn.getWidth()+pingBtn.getWidth(), transferBtn.getHeight(), Graphics.LEFT | Graphics.TOP);
						}else{
							index = 1;
							initialization(x, y, rolerect.getWidth()+transferBtn.getWidth()+talkBtn.getWidth()+pingBtn.getWidth(), transferBtn.getHeight(), Graphics.LEFT | Graphics.TOP);
						}
					}else{
						initialization(x, y, rolerect.getWidth()+transferBtn.getWidth()+talkBtn.getWidth()+pingBtn.getWidth(), transferBtn.getHeight(), Graphics.LEFT | Graphics.TOP);
					}
				}
			}
			@Override
			public void paint(Graphics g) {
				rolerect.position(this.getLeft(), this.getMiddleY(),Graphics.LEFT | Graphics.VCENTER);
				rolerect.paint(g);
				int y = 5;
				if(mode == LINE){		
					transferBtn.position(rolerect.getRight(), rolerect.getMiddleY()+y,Graphics.LEFT | Graphics.VCENTER);
					transferBtn.paint(g);
					talkBtn.position(transferBtn.getRight(), transferBtn.getMiddleY(),Graphics.LEFT | Graphics.VCENTER);
					talkBtn.paint(g);
				}else if(mode == CHAT){
					transferBtn.position(rolerect.getRight(), rolerect.getMiddleY()+y,Graphics.LEFT | Graphics.VCENTER);
					transferBtn.paint(g);
					talkBtn.position(transferBtn.getRight(), transferBtn.getMiddleY(),Graphics.LEFT | Graphics.VCENTER);
					talkBtn.paint(g);
					pingBtn.position(talkBtn.getRight(), talkBtn.getMiddleY(),Graphics.LEFT | Graphics.VCENTER);
					pingBtn.paint(g);
				}
				
			}
			
		}
		
		public class RoleIcon extends JObject_2{
			/**
			 * Width is avatar plus name plus a 16 pixel gap, matching the 16 pixel offset paint
			 * uses for the name; height is the name's height.
			 */
			public RoleIcon(){
				initialization(x, y, act.getWidth()+name.getWidth()+16, name.getHeight(),
						Graphics.LEFT | Graphics.TOP);
			}
			@Override
			public void paint(Graphics g) {
				act.position(this.getLeft(), this.getTop(),
						Graphics.LEFT | Graphics.TOP);
				act.paint(g);
				name.position(act.getRight()+16, act.getMiddleY()+2, Graphics.LEFT | Graphics.VCENTER);
				name.paint(g);
			}
		}
		
		public class RoleRect extends JObject_2{
			/**
			 * Uses rolefontw instead of the real name width. Example: with an avatar 40 wide and
			 * rolefontw 120, the width is 40 + 120 + 24 = 184. roleicon is centred in this
			 * rectangle.
			 */
			public RoleRect(){
				initialization(x, y, act.getWidth()+rolefontw+24, roleicon.getHeight(),
						Graphics.LEFT | Graphics.TOP);
			}
			
			@Override
			public void paint(Graphics g) {
				roleicon.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				roleicon.paint(g);
			}
		}
	}

	/**
	 * Filled from reply data: a null map dims the name, and samearea picks the transfer dialog.
	 */
	public class FriendInfo {
		public Player player;
		public String map;
		public String title;
		public boolean samearea;

		public FriendInfo() {
			player = new Player();
		}

	}

	public class Screen1 extends JObject_2 {
		private Image bg;

		public Screen1() {
			
		}
		
		@Override
		public void paint(Graphics g) {
			
		}

		/**
		 * A new FriendComponent replaces any earlier one. This first position is overwritten on
		 * the next paint, which moves fc to fx, fy, fd.
		 */
		public void addInfo(FriendInfo info) {
			fc = new FriendComponent(bg);
			fc.position(GameCanvas.width, GameCanvas.height>>1, Graphics.LEFT | Graphics.VCENTER);
			fc.set(info);
		}
	}
	
	/**
	 * Handles reply 241 to an add-friend request; codes 0, 1, 2, 5, 6 and 7 show messages and any
	 * other code is silent.
	 */
	public class AddFriendReply implements NetReply {
		private boolean rim;
		
		public AddFriendReply(boolean b) {
			rim = b;
		}
		
		@Override
		public String getKey() {
			return String.valueOf(241);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				switch (type) {
				case 0:
					OutMedia.playVoice((byte) 6, 1);
					MessageBox.getInstance().sendMessage("添加好友成功");
					break;
				case 1:
					MessageBox.getInstance().sendMessage("对象不在线！");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("对方好友功能未开启!");
					break;
				case 5:
					MessageBox.getInstance().sendMessage("你的好友列表已达上限！");
					break;
				case 6:
					MessageBox.getInstance().sendMessage("对方好友列表已达上限！");
					break;
				case 7:
					MessageBox.getInstance().sendMessage("对方已经是好友了！");
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}

	}
	
	public class FriendInfoReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(249);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			GameDataInputStream gdis = new GameDataInputStream(bais);
			try {
				byte index = gdis.readByte();
				switch (index) {
				case 0:
					screen = new Screen1();
					FriendInfo info = new FriendInfo();
					info.player.setName(gdis.readUTF());
					info.player.setJob(gdis.readByte());
					info.player.setLevel(gdis.readByte());
					info.map = gdis.readUTF();
					info.title = gdis.readUTF();
					// The count is a signed byte, so at most 127 ints are read; a negative count
					// throws, and the catch below closes the module.
					int[] actionData = new int[gdis.readByte()];
					for(int i=0; i<actionData.length; i++){
						actionData[i] = gdis.readInt();
					}
					info.player.setActionData(actionData);
					info.samearea = gdis.readBoolean();
					screen.addInfo(info);
					break;
				case 1:
					exit();
					MessageBox.getInstance().sendMessage("对象不在线！");
					break;
				case 2:
					exit();
					MessageBox.getInstance().sendMessage("对方不是好友！");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				exit();
			}
		}
	}

}
