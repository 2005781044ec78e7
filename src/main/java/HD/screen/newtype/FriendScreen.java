/*
 * Shows the player's friend list, a nearby-players list and a shield list in one titled plate,
 * swapping the button row and the list contents between these three views. Each view fills the
 * shared List from server replies: a NetReply is registered under its reply key before the request
 * is sent, and each reply removes its own registration once read. The Later overlay is animated
 * and drawn until the first friend load finishes or the feature turns out to be restricted, and
 * pointer input is ignored until then. Adding or removing a friend updates the cached friend data,
 * the visible list and the local FriendRMS store together.
 */
package HD.screen.newtype;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.ActRole;
import HD.AskScreen;
import HD.connect.EventConnect;
import HD.data.FriendRMS;
import HD.data.JobData;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.restrict.RestrictLogic;
import HD.screen.ChatScreen;
import HD.screen.RequestScreen;
import HD.screen.component.FunctionMenu;
import HD.screen.mail.screen.SendMailScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.frame.NormalTitlePlate;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.PreciseList;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import torveRo.NetReply;

import npc.Npc;
import npc.RoleManage;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

/**
 * Module shell that paints the background, the Screen plate and the Later overlay. Pointer events
 * reach the Screen only after the overlay has been dropped.
 */
public class FriendScreen extends engineModule.Module {

	private Screen screen = new Screen();
	/**
	 * logic() sets this to null once screen.finish() is true, and null is the signal that input
	 * may reach the screen.
	 */
	private Later later = new Later();

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		screen.paint(g);
		if (later != null) {
			later.movement();
			later.paint(g);
		}
		// Runs after drawing, so an overlay present at the start of the frame is painted in that
		// frame before it can be dropped.
		logic();
	}

	private void logic() {
		if (later != null && screen.finish()) {
			later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the plate are ignored. Releases and drags below are forwarded without a
		// hit test, so a press that began inside can still complete.
		if (later == null && screen.collideWish(x, y)) {
			screen.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later == null) {
			screen.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later == null) {
			screen.pointerDragged(x, y);
		}
	}

	@Override
	public void end() {
		screen.clear();
	}

	private void exit() {
		// Removes this whole module. Used by the exit button and before the mail screen opens.
		GameManage.remove(this);
	}

	/**
	 * Titled plate holding the list and the current button row. btn points at one of friendBtns,
	 * rimBtns or pingBtns, and title changes with it between the friend and shield views.
	 */
	public class Screen extends NormalTitlePlate {

		private ImageObject title = new ImageObject(getImage("screen_title_friend_larger.png", 5));
		private FunctionMenu[] friendBtns;
		private FunctionMenu[] rimBtns;
		private FunctionMenu[] pingBtns;
		private List list;
		private FriendRMS rms;
		/**
		 * The row currently shown. paint and input read it fresh on each call, so reassigning it
		 * switches the row at once.
		 */
		private FunctionMenu[] btn;
		/**
		 * Friend roster loaded once per screen. FriendEvent rebuilds the list from its friends
		 * vector without asking the server again.
		 */
		private Data data;
		/**
		 * Non-null only when the feature is restricted. It then takes the list's place in paint
		 * and input.
		 */
		private HD.restrict.Request restrictRequest;
		/**
		 * Set true after the friend list has parsed, or at once when restricted.
		 * FriendScreen.logic() polls it to drop the overlay.
		 */
		private boolean finish;

		public Screen() {
			// Feature id 2 gates the whole screen. When it is closed, only an exit button and the
			// close text are shown.
			if(RestrictLogic.isOpen(2)) { //未被限制
				friendBtns = new FunctionMenu[5];
				friendBtns[0] = new FunctionMenu(getImage("function_icon_ping.png", 5));
				friendBtns[0].setEvent(new PingEvent());
				friendBtns[1] = new FunctionMenu(getImage("function_icon_periphery.png", 5));
				friendBtns[1].setEvent(new PeripheryEvent());
				friendBtns[2] = new FunctionMenu(getImage("function_icon_add.png", 5));
				friendBtns[2].setEvent(new AddBtnEvent());
				friendBtns[3] = new FunctionMenu(getImage("function_icon_remove.png", 5));
				friendBtns[3].setEvent(new RemoveBtnEvent());
				friendBtns[4] = new FunctionMenu(getImage("function_icon_exit.png", 5));
				friendBtns[4].setEvent(new ExitBtnEvent());
				rimBtns = new FunctionMenu[2];
				rimBtns[0] = new FunctionMenu(getImage("function_icon_friend.png", 5));
				rimBtns[0].setEvent(new FriendEvent());
				// The exit button instance is shared by all three rows, so its pushed state and
				// clearing apply to a single object.
				rimBtns[1] = friendBtns[friendBtns.length - 1];
				pingBtns = new FunctionMenu[4];
				pingBtns[0] = new FunctionMenu(getImage("function_icon_friend.png", 5));
				pingBtns[0].setEvent(new FriendEvent());
				pingBtns[1] = new FunctionMenu(getImage("function_icon_add.png", 5));
				pingBtns[1].setEvent(new AddPingBtnEvent());
				pingBtns[2] = new FunctionMenu(getImage("function_icon_remove.png", 5));
				pingBtns[2].setEvent(new RemovePingBtnEvent());
				pingBtns[3] = friendBtns[friendBtns.length - 1];
				// The list starts 98 px below the plate top and is 102 px shorter than the plate.
				list = new List(getMiddleX(), getTop() + 98, 840, getHeight() - 102, 17);
				rms = new FriendRMS();
				btn = friendBtns;
				// Constructing Data sends the friend-load request immediately. Its reply fills the
				// list and sets finish.
				data = new Data();
			} else {
				friendBtns = new FunctionMenu[1];
				friendBtns[0] = new FunctionMenu(getImage("function_icon_exit.png", 5));
				friendBtns[0].setEvent(new ExitBtnEvent());
				btn = friendBtns;
				restrictRequest = new HD.restrict.Request("该功能尚未开启！", RestrictLogic.getCloseText(2));
				// No request is sent in this branch, so finish must be set here or the overlay
				// would never be removed.
				finish = true;
			}
		}

		/**
		 * Clears the list and requests the shield list with sub-command 0; ShieldListReply refills
		 * the list and unlocks. The lock is released here only if registering or sending throws.
		 */
		private void resetShieldList() {
			list.clear();
			try {
				Config.lockScreen();
				GameManage.net.addReply(new ShieldListReply());
				GameManage.net.sendData(GameConfig.ACOM_SHIELDPLAYER, (byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}

		/**
		 * Adds every entry of data.friends to the list. For entries with no map (offline,
		 * including the name-only block of the load reply), the player is replaced by the
		 * FriendRMS record of the same name when one exists, so the row is drawn from the cached
		 * Player.
		 */
		private void create(Data data) {
			for (int i = 0; i < data.friends.size(); i++) {
				FriendInfo info = (FriendInfo) data.friends.elementAt(i);
				if (info.map == null) {
					Player p = rms.getRmsInfo(info.player.getName());
					if (p != null) {
						info.player = p;
					}
				}
				list.add(info);
			}
		}

		public boolean finish() {
			return finish;
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			title.position(getTitleLeft() + 128, getTitleBottom() - 44, 3);
			title.paint(g);
			for (int i = 0; i < btn.length; i++) {
				// Buttons are laid out from the right, 130 px apart. With 5 buttons, i = 0 sits at
				// getTitleRight() - 16 - 520 and i = 4 at getTitleRight() - 16.
				btn[i].position(getTitleRight() - 16 - (btn.length - 1 - i) * 130, getTitleMiddleY(), 10);
				btn[i].paint(g);
			}
			if (restrictRequest == null) {
				list.paint(g);
			} else {
				restrictRequest.position(getMiddleX(), getMiddleY(), 3);
				restrictRequest.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// In restricted mode only the button row takes presses.
			if (restrictRequest != null) {
				for (int i = 0; i < btn.length; i++) {
					if (btn[i].collideWish(x, y)) {
						btn[i].push(true);
						return;
					}
				}
			} else {
				// The list has priority, so a press inside it never reaches the buttons. Only the
				// first button hit is pushed.
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				} else {
					for (int i = 0; i < btn.length; i++) {
						if (btn[i].collideWish(x, y)) {
							btn[i].push(true);
							return;
						}
					}
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (restrictRequest != null) {
				for (int i = 0; i < btn.length; i++) {
					// A button fires only if it was pushed on press and the release is still
					// inside it. Every button is unpushed afterwards, so dragging off a button
					// cancels it.
					if (btn[i].ispush()) {
						if (btn[i].collideWish(x, y)) {
							btn[i].action();
						}
					}
					btn[i].push(false);
				}
			} else {
				for (int i = 0; i < btn.length; i++) {
					if (btn[i].ispush()) {
						if (btn[i].collideWish(x, y)) {
							btn[i].action();
						}
					}
					btn[i].push(false);
				}
				// The list receives every release, even one over the buttons, so its pushed rows
				// are always reset.
				list.pointerReleased(x, y);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			if (restrictRequest == null) {
				list.pointerDragged(x, y);
			}
		}

		@Override
		public void released() {
			// list is null in restricted mode, hence the check below. Only the array currently
			// shown is cleared.
			for (int i = 0; i < btn.length; i++) {
				btn[i].clear();
			}
			if (list != null) {
				list.clear();
			}
		}

		/**
		 * Reply to the shield request under key 218. Sub-type 0 carries a byte count followed by
		 * names; each name is added to the role's ping set if missing and shown as a shield row.
		 * The screen is unlocked whether or not parsing succeeds.
		 */
		private class ShieldListReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(218);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Removed before parsing, so another handler can later register on the same key.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();
					switch (type) {
					case 0:
						// The count is one signed byte, so the loop handles 0 to 127 entries, and
						// a negative value adds nothing.
						int length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							String name = gdis.readUTF();
							FriendInfo info = new FriendInfo();
							info.player.setName(name);
							if (!MapManage.role.IsPing(name)) {
								MapManage.role.addping(name);
							}
							list.addShield(info);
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

		private class PingData {

			private Vector friends;

			public PingData() {
				friends = new Vector();
				try {
					GameManage.net.addReply(new PingReply());
					GameManage.net.sendData((byte) -1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private class PingReply implements NetReply {
				@Override
				public String getKey() {
					return String.valueOf(255);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					try {
						list.clear();
						int length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							FriendInfo info = new FriendInfo();
							info.player.setName(gdis.readUTF());
							info.player.setJob(gdis.readByte());
							info.player.setLevel(gdis.readByte());
							info.map = gdis.readUTF();
							info.title = gdis.readUTF();
							list.add(info);
						}
						gdis.close();
						finish = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}
			}
		}

		/**
		 * Friend roster for the screen's lifetime. AddFriendReply appends to friends and
		 * RemoveFriendRequest removes from it, keeping the vector in step with the friend view.
		 */
		private class Data {

			private Vector friends;

			public Data() {
				friends = new Vector();
				try {
					GameManage.net.addReply(new InputReply());
					GameManage.net.sendData(GameConfig.ACOM_LOADFRIEND);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * Reply key 162 to ACOM_LOADFRIEND. The first block lists online friends: name, job,
			 * level, map, title and a byte-counted int array of action data. The second block
			 * lists names only, which leave map null and so show as offline.
			 */
			private class InputReply implements NetReply {
				@Override
				public String getKey() {
					return String.valueOf(162);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					try {
						int length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							FriendInfo info = new FriendInfo();
							info.player.setName(gdis.readUTF());
							info.player.setJob(gdis.readByte());
							info.player.setLevel(gdis.readByte());
							info.map = gdis.readUTF();
							info.title = gdis.readUTF();
							int[] actionData = new int[gdis.readByte()];
							for (int j = 0; j < actionData.length; j++) {
								actionData[j] = gdis.readInt();
							}
							info.player.setActionData(actionData);
							friends.addElement(info);
						}
						length = gdis.readByte();
						for (int i = 0; i < length; i++) {
							FriendInfo info = new FriendInfo();
							info.player.setName(gdis.readUTF());
							friends.addElement(info);
						}
						gdis.close();
						// Rows are created and finish is set only after both blocks parse. If any
						// read throws, the list stays empty and the overlay stays up.
						create(Data.this);
						finish = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Removed after parsing, on success or failure, so a later request can
					// register on this key again.
					GameManage.net.removeReply(getKey());
				}
			}
		}

		/**
		 * map == null marks an offline player. rim marks an entry taken from the local role table
		 * in the nearby view; such rows get an add-friend button instead of mail.
		 */
		public class FriendInfo {
			public String map;
			public boolean rim;
			public String title;
			public Player player;

			public FriendInfo() {
				player = new Player();
			}
		}

		/**
		 * One list row. set() must be called before the row is used: paint draws nothing while
		 * name is null, and set() may replace btn.
		 */
		public class FriendComponent extends Component {

			private ImageObject bg;
			private ActRole act;
			private CString level;
			private CString name;
			private CString job_and_title;
			private ImageObject line;
			private CString state;
			private BaseBtn btn;
			private BaseBtn talkBtn;
			private BaseBtn transferBtn;
			private FriendInfo data;
			/**
			 * Name colour when not selected. set() turns it grey for offline rows, so deselecting
			 * restores the right shade.
			 */
			private int defaultColor = 0xffffff;

			public FriendComponent(Image bg) {
				this.bg = new ImageObject(bg);
				btn = new MailBtn(this);
				talkBtn = new TalkBtn(this);
				// Height is the background height plus 7 px, which spaces the rows apart.
				initialization(x, y, bg.getWidth(), bg.getHeight() + 7, anchor);
			}

			/**
			 * The isShield flag is ignored here; set(info, isShield) decides the shield layout.
			 */
			public FriendComponent(Image bg, boolean isShield) {
				this(bg);
			}

			/**
			 * Builds the row's text, with level 0 shown as "--". Offline rows grey the level and
			 * name and, unless they are shield rows, show an offline label. Online rows show the
			 * job plus a " · title" suffix when the title is non-empty, the map name and a
			 * divider. Shield rows get no transfer button.
			 */
			public void set(FriendInfo data, boolean isShield) {
				this.data = data;
				level = new CString(Font.getFont(0, 2, 24), "等级."
						+ (data.player.getLevel() == 0 ? "--" : data.player.getLevel()));
				level.setInsideColor(0xffffff);
				name = new CString(Config.FONT_24, data.player.getName());
				name.setInsideColor(0xffffff);
				// Nearby entries replace the mail button with an add-friend button.
				if (data.rim) {
					btn = new FriendBtn();
				}
				if (data.map == null) { // 离线状态
					defaultColor = 0xcccccc;
					if (!isShield) {
						state = new CString(Config.FONT_20, "离线");
						state.setInsideColor(0xcccccc);
					}
					level.setInsideColor(0xcccccc);
					name.setInsideColor(0xcccccc);
				} else {
					StringBuffer sb = new StringBuffer();
					sb.append(JobData.getName(data.player.getJob()));
					// title must be non-null for online rows; every shown path that sets map also
					// sets a title.
					if (!data.title.equals("")) {
						sb.append(" · " + data.title);
					}
					job_and_title = new CString(Config.FONT_20, sb.toString());
					job_and_title.setInsideColor(0xffffff);
					state = new CString(Config.FONT_20, data.map);
					state.setInsideColor(0xffffff);
					line = new ImageObject(getImage("line6.png", 5));
				}
				// The figure uses the player's cloth and hair, which for cached offline friends
				// come from the FriendRMS record that create() swapped in.
				act = new ActRole(this.data.player.getCloth(), this.data.player.getHair(), 0);
				if (!isShield) {
					transferBtn = new TransferBtn(this);
				}
			}

			public FriendInfo getData() {
				return data;
			}

			public void selected(boolean b) {
				name.setInsideColor(b ? 0xffcc33 : defaultColor);
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				if (name != null) {
					// The figure is centred 56 px into the row, the level follows at 136 px, and
					// the name sits to the level's right.
					act.position(bg.getLeft() + 56 - (act.getWidth() >> 1), bg.getMiddleY(), 6);
					act.paint(g);
					level.position(bg.getLeft() + 136, bg.getMiddleY(), 3);
					level.paint(g);
					name.position(level.getRight() + 16, level.getBottom(), 36);
					name.paint(g);
					if (line != null) {
						line.position(bg.getMiddleX(), bg.getMiddleY(), 3);
						line.paint(g);
						job_and_title.position(line.getMiddleX(), line.getMiddleY() - 6, 33);
						job_and_title.paint(g);
						state.position(line.getMiddleX(), line.getMiddleY() + 6, 17);
						state.paint(g);
					} else {
						if (state != null) {
							state.position(bg.getMiddleX(), bg.getMiddleY(), 3);
							state.paint(g);
						}
					}
					// Buttons chain leftward from the row's right edge: mail or add-friend first,
					// talk to its left, then transfer to the left of talk.
					btn.position(bg.getRight() - 16, bg.getMiddleY(), 10);
					btn.paint(g);
					talkBtn.position(btn.getLeft(), btn.getMiddleY(), 10);
					talkBtn.paint(g);
					if (transferBtn != null) {
						transferBtn.position(talkBtn.getLeft(), talkBtn.getMiddleY(), 10);
						transferBtn.paint(g);
					}
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Press priority is transfer, then the main button, then talk. Only one of them is
				// pushed.
				if (transferBtn != null && transferBtn.collideWish(x, y)) {
					transferBtn.push(true);
				} else {
					if (btn.collideWish(x, y)) {
						btn.push(true);
					} else {
						if (talkBtn.collideWish(x, y)) {
							talkBtn.push(true);
						}
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				// At most one button fires, and all are unpushed afterwards.
				if (transferBtn != null && transferBtn.ispush() && transferBtn.collideWish(x, y)) {
					transferBtn.action();
				} else if (btn.ispush() && btn.collideWish(x, y)) {
					btn.action();
				} else if (talkBtn.ispush() && talkBtn.collideWish(x, y)) {
					talkBtn.action();
				}
				if (transferBtn != null) {
					transferBtn.push(false);
				}
				btn.push(false);
				talkBtn.push(false);
			}

			/**
			 * Add-friend button for nearby rows; it sends sub-command 1 with the row's name.
			 * AddFriendReply(true) stores the new friend but leaves the nearby list unchanged.
			 */
			private class FriendBtn extends BaseBtn {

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

			/**
			 * Closes the friend module and opens a chat with this row's player. Here data is the
			 * row's FriendInfo, which shadows Screen.data.
			 */
			private class TalkBtn extends BaseBtn {

				private FriendComponent fc;

				public TalkBtn(FriendComponent fc) {
					this.fc = fc;
				}

				@Override
				protected Image getWord() {
					return getImage("word_talk.png", 7);
				}

				@Override
				public void event() {
					GameManage.remove(FriendScreen.this);
					GameManage.loadModule(new ChatScreen(data.player.getName()));
				}
			}

			/**
			 * Checks that the row has data before leaving, then replaces this module with a mail
			 * composer addressed to the player.
			 */
			private class MailBtn extends BaseBtn {

				private FriendComponent fc;

				public MailBtn(FriendComponent fc) {
					this.fc = fc;
				}

				@Override
				protected Image getWord() {
					return getImage("word_mail.png", 7);
				}

				@Override
				public void event() {
					if (fc.getData() != null && fc.getData().player != null) {
						exit();
						GameManage.loadModule(new SendMailScreen(fc.getData().player.getName()));
					}
				}
			}

			/**
			 * Opens a confirmation dialog. Confirming sends the transfer request, and
			 * FriendTransferReply shows any failure message.
			 */
			private class TransferBtn extends BaseBtn {

				private FriendComponent fc;

				public TransferBtn(FriendComponent fc) {
					this.fc = fc;
				}

				@Override
				protected Image getWord() {
					return getImage("word_transfer.png", 7);
				}

				@Override
				public void event() {
					GameManage.loadModule(new Request());
				}

				private class FriendTransferReply implements NetReply {
					@Override
					public String getKey() {
						return String.valueOf(247);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						// Unlocking first releases the lock set in confirm() even if parsing
						// throws.
						Config.UnlockScreen();
						try {
							GameDataInputStream gdis = new GameDataInputStream(bais);
							byte state = gdis.readByte();
							// Status codes 1 to 5 each show a message; any other value, including
							// 0, shows nothing here.
							switch (state) {
							case 1:
								MessageBox.getInstance().sendMessage("他还不是你的好友！");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("好友不在线！");
								break;
							case 3:
								StringBuffer sb = new StringBuffer();
								sb.append("\u00a4ffffff『");
								sb.append("\u00a4ba55d8");
								sb.append("时空水晶");
								sb.append("\u00a4ffffff』不足");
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

				/**
				 * Dialog centred on the plate. It is its own module, so both confirm and cancel
				 * remove it.
				 */
				private class Request extends RequestScreen {
					public Request() {
						super(Screen.this.getMiddleX(), Screen.this.getMiddleY(), 3);
					}

					@Override
					protected String getContext() {
						StringBuffer sb = new StringBuffer();
						sb.append("传送至");
						sb.append("\u00a4c79c6e");
						sb.append(fc.getData().player.getName());
						sb.append('\u00a4');
						sb.append("ffffff");
						sb.append("身边，需消耗『");
						sb.append("\u00a4ba55d8");
						sb.append("时空水晶");
						sb.append("\u00a4ffffff");
						sb.append("』，确定要传送吗？");
						return sb.toString();
					}

					@Override
					protected void confirm() {
						GameManage.remove(this);
						// FriendTransferReply releases this lock, or the catch below does if
						// building or sending fails.
						Config.lockScreen();
						GameManage.net.addReply(new FriendTransferReply());
						try {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							// Sub-command 0, followed by the friend's name.
							gdos.writeByte(0);
							gdos.writeUTF(fc.getData().player.getName());
							byte[] array = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData(GameConfig.ACOM_FRIEND_TRANSFER, array);
						} catch (Exception e) {
							e.printStackTrace();
							Config.UnlockScreen();
						}
					}

					@Override
					protected void cancel() {
						GameManage.remove(this);
					}
				}
			}

			/**
			 * Row button with a frame, a highlight drawn while pushed, and a word image supplied
			 * by the subclass. getWord() runs inside this constructor, before subclass fields such
			 * as fc are assigned, so overrides must only load images.
			 */
			private abstract class BaseBtn extends JButton {

				private ImageObject frame;
				private Image imgLight, word;

				public BaseBtn() {
					frame = new ImageObject(getImage("frame_button1.png", 5));
					imgLight = getImage("frame_button1_light.png", 5);
					word = getWord();
					// The hit box is 24 px narrower than the frame image.
					initialization(x, y, frame.getWidth() - 24, frame.getHeight(), anchor);
				}

				@Override
				public void paint(Graphics g) {
					if (ispush()) {
						// Anchor 3 is Graphics.HCENTER | VCENTER, which centres the highlight on
						// the frame's position.
						g.drawImage(imgLight, frame.getMiddleX(), frame.getMiddleY(), 3);
					}
					if (frame != null) {
						frame.position(getMiddleX(), getMiddleY(), 3);
						frame.paint(g);
					}
					if (word != null) {
						g.drawImage(word, getMiddleX(), getMiddleY(), 3);
					}
				}

				@Override
				public void action() {
					// Every row button plays sound 4 before running its own event.
					OutMedia.playVoice((byte) 4, 1);
					event();
				}

				protected abstract Image getWord();

				public abstract void event();
			}
		}

		/**
		 * Scrollable list of FriendComponent rows. It tracks the single selected row and drives a
		 * JSlipC scroll indicator.
		 */
		private class List extends PreciseList {

			private Image bg;
			private FriendComponent selected;
			private JSlipC slip;

			public List(int x, int y, int w, int h, int anchor) {
				super(x, y, w, h, anchor);
				// Built once and passed to every row, so all rows share one background stretched
				// to the list width.
				bg = new LinearFrame(getImage("rect7.png", 5), getWidth()).getImage();
				slip = new JSlipC(getHeight());
			}

			public void add(FriendInfo info) {
				FriendComponent fc = new FriendComponent(bg);
				fc.set(info, false);
				super.addOption(fc);
			}

			public void addShield(FriendInfo info) {
				FriendComponent fc = new FriendComponent(bg);
				fc.set(info, true);
				super.addOption(fc);
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);
				if (!isEmpty()) {
					// Updated and drawn only when there are rows, since firstElement() is read
					// here.
					slip.position(getRight() + 4, getMiddleY(), 6);
					slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(),
							getMoveHeight());
					slip.paint(g);
				}
			}

			public FriendComponent getSelected() {
				return selected;
			}

			/**
			 * Drops the selection. Called after a row is removed, so getSelected() returns null
			 * until another row is picked.
			 */
			public void clean() {
				selected = null;
			}

			@Override
			public void pointerPressed(int x, int y) {
				super.pointerPressed(x, y);
				// A row is pushed only when isDragged() holds after the base handler, and only if
				// one lies under the pointer.
				if (isDragged()) {
					FriendComponent fc = (FriendComponent) getObject(x, y);
					if (fc != null) {
						fc.push(true);
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				super.pointerReleased(x, y);
				// A release within the drag threshold over a pushed row moves the selection to
				// that row and unhighlights the previous one.
				if (!overDraggedHeight(y)) {
					FriendComponent fc = (FriendComponent) getObject(x, y);
					if (fc != null) {
						if (fc.ispush()) {
							if (selected != null) {
								selected.push(false);
								selected.selected(false);
							}
							fc.selected(true);
							selected = fc;
						}
					}
				}
				// All rows are unpushed afterwards, whether or not the selection changed.
				Vector v = getOptions();
				int length = v.size();
				for (int i = 0; i < length; i++) {
					((FriendComponent) v.elementAt(i)).push(false);
				}
			}

			@Override
			public void pointerDragged(int x, int y) {
				super.pointerDragged(x, y);
				// Once the drag passes the threshold, the selected row loses its pushed state.
				if (overDraggedHeight(y)) {
					if (selected != null) {
						selected.push(false);
					}
				}
				if (isDragged()) {
					// Restarts the scroll indicator's timer while dragging.
					slip.startTime();
				}
			}
		}

		/**
		 * Reply key 241 to an add-friend request. rim is true when the request came from a nearby
		 * row; the new friend is then stored but not added to the list currently showing nearby
		 * players.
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
				// Unlocked before parsing, so a failed read cannot leave the screen locked.
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();
					// Type 0 is success and carries the same record layout as the friend-load
					// reply. Types 1, 2, 5, 6 and 7 show messages; any other type is silent.
					switch (type) {
					case 0:
						OutMedia.playVoice((byte) 6, 1);
						FriendInfo info = new FriendInfo();
						info.player.setName(gdis.readUTF());
						info.player.setJob(gdis.readByte());
						info.player.setLevel(gdis.readByte());
						info.map = gdis.readUTF();
						info.title = gdis.readUTF();
						int[] actionData = new int[gdis.readByte()];
						for (int i = 0; i < actionData.length; i++) {
							actionData[i] = gdis.readInt();
						}
						info.player.setActionData(actionData);
						// Keeping the friend in data.friends and in the FriendRMS store means a
						// later switch back to the friend view shows it.
						data.friends.addElement(info);
						rms.addRecord(info.player);
						if (!rim) {
							list.add(info);
						}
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
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}

		/**
		 * Plays sound 3 and removes the whole FriendScreen module.
		 */
		private class ExitBtnEvent implements EventConnect {
			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				exit();
			}
		}

		/**
		 * Acts on the list's selected row. With no selection it only plays the sound.
		 */
		private class RemoveBtnEvent implements EventConnect {
			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				FriendComponent fc = list.getSelected();
				if (fc != null) {
					FriendInfo info = fc.getData();
					if (info != null) {
						GameManage.loadModule(new RemoveFriendRequest(fc));
					}
				}
			}

			/**
			 * Modal confirmation module centred on the canvas.
			 */
			private class RemoveFriendRequest extends engineModule.Module {

				private FriendComponent fc;
				private AskScreen ask;

				public RemoveFriendRequest(FriendComponent fc) {
					this.fc = fc;
					StringBuffer sb = new StringBuffer();
					sb.append("将好友");
					sb.append("\u00a4ffcc33" + fc.getData().player.getName() + "\u00a4ffffff移出你的好友列表");
					sb.append("，确定这样做吗？");
					ask = new AskScreen(sb.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, 3) {
						@Override
						public void confirm() {
							// Sends the name to ACOM_DELFRIEND, then removes the entry from
							// data.friends, the list, the selection and the FriendRMS store
							// without waiting for a reply. The local removal happens even if
							// sending throws.
							GameManage.remove(RemoveFriendRequest.this);
							try {
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								GameDataOutputStream gdos = new GameDataOutputStream(baos);
								gdos.writeUTF(RemoveFriendRequest.this.fc.getData().player.getName());
								byte[] array = baos.toByteArray();
								gdos.close();
								baos.close();
								GameManage.net.sendData(GameConfig.ACOM_DELFRIEND, array);
							} catch (Exception e) {
								e.printStackTrace();
							}
							Screen.this.data.friends.remove(RemoveFriendRequest.this.fc.getData());
							Screen.this.list.removeOption(RemoveFriendRequest.this.fc);
							Screen.this.list.clean();
							Screen.this.rms.removeRecord(RemoveFriendRequest.this.fc.getData().player);
						}

						@Override
						public void cancel() {
							GameManage.remove(RemoveFriendRequest.this);
						}
					};
				}

				@Override
				public void paint(Graphics g) {
					ask.paint(g);
				}

				@Override
				public void pointerPressed(int x, int y) {
					// Presses outside the dialog are ignored; releases always reach it.
					if (ask.collideWish(x, y)) {
						ask.pointerPressed(x, y);
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					ask.pointerReleased(x, y);
				}

				@Override
				public void end() {
					if (ask != null) {
						ask.clear();
					}
				}
			}
		}

		/**
		 * Asks for a name in a text input; blank input is ignored and the player's own name is
		 * refused. Otherwise it sends sub-command 1 with the name, and AddFriendReply(false) adds
		 * a successful result to the visible list.
		 */
		private class AddBtnEvent implements EventConnect {
			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				new AndroidInput_2("输入好友的名称", 100, new InputAction() {
					@Override
					public void action(EditText et) {
						String s = et.getText().toString().trim();
						if (s != null && !s.equals("")) {
							if (s.equals(MapManage.role.getName())) {
								MessageBox.getInstance().sendMessage("不能添加自己为好友");
							} else {
								try {
									GameManage.net.addReply(new AddFriendReply(false));
									SendStream ss = new SendStream();
									GameDataOutputStream gdos = ss.getGdos();
									gdos.writeByte(1);
									gdos.writeUTF(s);
									ss.send(GameConfig.ACOM_ADDFRIEND_REQUEST);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
			}
		}

		/**
		 * Switches to the nearby view; the title image is left as it was. Local roles are merged
		 * with the server's ACOM_FRIENDSFRIEND list, and the local entry wins when a name appears
		 * in both.
		 */
		private class PeripheryEvent implements EventConnect {
			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				btn = rimBtns;
				list.clear();
				Hashtable ht = new Hashtable();
				Enumeration e = RoleManage.npcHash.elements();
				while (e.hasMoreElements()) {
					Npc npc = (Npc) e.nextElement();
					// Keeps type 0 roles other than the player's own, each tagged rim and given
					// the current map's name.
					if (npc.getTypeEng() == 0 && npc.key != MapManage.role.key) {
						FriendInfo info = new FriendInfo();
						info.rim = true;
						info.player.setName(npc.name);
						info.player.setJob(npc.job);
						info.player.setLevel(npc.level);
						info.map = Mapclass.getMapName(MapManage.role.mapNO);
						info.title = "";
						info.player.setActionData(npc.getActionData());
						// Keyed by name, so two roles with the same name collapse into one entry.
						ht.put(info.player.getName(), info);
					}
				}
				try {
					Config.lockScreen();
					GameManage.net.addReply(new NetReply() {
						@Override
						public String getKey() {
							return String.valueOf(224);
						}

						@Override
						public void readData(ByteArrayInputStream bais) {
							try {
								GameManage.net.removeReply(getKey());
								GameDataInputStream gdis = new GameDataInputStream(bais);
								// Status 1 means a list follows, counted by an int rather than a
								// byte. Other statuses add nothing, but the local roles are still
								// listed.
								if (gdis.readByte() == 1) {
									int length = gdis.readInt();
									for (int i = 0; i < length; i++) {
										FriendInfo info = new FriendInfo();
										info.player.setName(gdis.readUTF());
										info.player.setJob(gdis.readByte());
										info.player.setLevel(gdis.readByte());
										info.map = gdis.readUTF();
										info.title = gdis.readUTF();
										int[] actionData = new int[gdis.readByte()];
										for (int j = 0; j < actionData.length; j++) {
											actionData[j] = gdis.readInt();
										}
										info.player.setActionData(actionData);
										// Server entries never set rim, so they keep the mail
										// button; only local roles get the add-friend button.
										if (!ht.containsKey(info.player.getName())) {
											ht.put(info.player.getName(), info);
										}
									}
								}
								gdis.close();
								// Hashtable enumeration order is unspecified, so the row order can
								// differ between opens.
								Enumeration en = ht.elements();
								while (en.hasMoreElements()) {
									list.add((FriendInfo) en.nextElement());
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							// Also reached after an IOException, because the catch does not
							// return.
							Config.UnlockScreen();
						}
					});
					GameManage.net.sendData(GameConfig.ACOM_FRIENDSFRIEND, (byte) 1);
				} catch (IOException ex) {
					ex.printStackTrace();
					// Released here only if registering or sending fails.
					Config.UnlockScreen();
				}
			}
		}

		/**
		 * Removes the selected shield row after confirmation. With no selection, only the sound
		 * plays.
		 */
		private class RemovePingBtnEvent implements EventConnect {
			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				FriendComponent fc = list.getSelected();
				if (fc != null) {
					FriendInfo info = fc.getData();
					if (info != null) {
						GameManage.loadModule(new RemovePingRequest(fc));
					}
				}
			}

			private class RemovePingRequest extends engineModule.Module {

				private FriendComponent fc;
				private AskScreen ask;

				public RemovePingRequest(FriendComponent fc) {
					this.fc = fc;
					StringBuffer sb = new StringBuffer();
					sb.append("将屏蔽玩家");
					sb.append("\u00a4ffcc33" + fc.getData().player.getName() + "\u00a4ffffff移出你的屏蔽列表");
					sb.append("，确定这样做吗？");
					ask = new AskScreen(sb.toString(), GameCanvas.width >> 1, GameCanvas.height >> 1, 3) {
						@Override
						public void confirm() {
							GameManage.remove(RemovePingRequest.this);
							// The row is removed locally before sending. Sub-command 2 with the
							// name goes to ACOM_SHIELDPLAYER, and the name leaves the role's ping
							// set only if the send did not throw.
							Screen.this.list.removeOption(RemovePingRequest.this.fc);
							Screen.this.list.clean();
							try {
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								GameDataOutputStream gdos = new GameDataOutputStream(baos);
								gdos.writeByte(2);
								gdos.writeUTF(RemovePingRequest.this.fc.getData().player.getName());
								byte[] array = baos.toByteArray();
								baos.close();
								gdos.close();
								GameManage.net.sendData(GameConfig.ACOM_SHIELDPLAYER, array);
								MapManage.role.removeping(RemovePingRequest.this.fc.getData().player.getName());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void cancel() {
							GameManage.remove(RemovePingRequest.this);
						}
					};
				}

				@Override
				public void paint(Graphics g) {
					ask.paint(g);
				}

				@Override
				public void pointerPressed(int x, int y) {
					if (ask.collideWish(x, y)) {
						ask.pointerPressed(x, y);
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					ask.pointerReleased(x, y);
				}

				@Override
				public void end() {
					if (ask != null) {
						ask.clear();
					}
				}
			}
		}

		/**
		 * Asks for a name to shield, refusing blank input and the player's own name. Unlike the
		 * other buttons, it plays no sound.
		 */
		private class AddPingBtnEvent implements EventConnect {
			@Override
			public void action() {
				new AndroidInput_2("输入屏蔽人物的名称", 100, new InputAction() {
					@Override
					public void action(EditText et) {
						String s = et.getText().toString().trim();
						if (s != null && !s.equals("")) {
							if (s.equals(MapManage.role.getName())) {
								MessageBox.getInstance().sendMessage("不能屏蔽自己");
							} else {
								try {
									// Locked until ShieldPlayerReply unlocks.
									Config.lockScreen();
									GameManage.net.addReply(new ShieldPlayerReply());
									SendStream ss = new SendStream();
									GameDataOutputStream gdos = ss.getGdos();
									gdos.writeByte(1);
									gdos.writeUTF(s);
									ss.send(GameConfig.ACOM_SHIELDPLAYER);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
			}

			/**
			 * Shares key 218 with ShieldListReply. Sub-type 1 carries the add result: state 0 is
			 * success and reloads the list, states 1 to 3 show specific messages, and any other
			 * state shows a generic error.
			 */
			private class ShieldPlayerReply implements NetReply {
				@Override
				public String getKey() {
					return String.valueOf(218);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					// Removing this handler first frees key 218 for the ShieldListReply that
					// resetShieldList registers on success.
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte type = gdis.readByte();
						switch (type) {
						case 1:
							byte state = gdis.readByte();
							switch (state) {
							case 0:
								OutMedia.playVoice((byte) 6, 1);
								MessageBox.getInstance().sendMessage("添加成功");
								resetShieldList();
								break;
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

		/**
		 * Switches to the shield view: the shield title, the four-button row, then a fresh shield
		 * list from the server.
		 */
		private class PingEvent implements EventConnect {
			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				title = new ImageObject(getImage("screen_title_shield_larger.png", 5));
				btn = pingBtns;
				resetShieldList();
			}
		}

		/**
		 * Returns to the friend view and rebuilds the rows from the cached data.friends, applying
		 * the FriendRMS lookups again, without a new server request.
		 */
		private class FriendEvent implements EventConnect {
			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				title = new ImageObject(getImage("screen_title_friend_larger.png", 5));
				btn = friendBtns;
				list.clear();
				create(data);
			}
		}
	}
}
