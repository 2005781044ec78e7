/*
 * Shows the sports-arena team list, lets the player page through it and challenge a listed team,
 * and lets them join or leave the arena. The constructor checks RestrictLogic feature 8. If the
 * feature is open, it asks the server for the remaining wait time: at zero the list opens through
 * init, otherwise a Notice counts down and calls init itself. Team pages are fetched by
 * TeamListData objects, and each reply goes to TeamList's refresh, BottomAdd or UpAdd according to
 * its type, with the shared start offset kept in step. Every request registers its NetReply before
 * sending, and each reply removes its own key once handled.
 */
package HD.screen.sports.screen;

import HD.AskScreen;
import HD.data.instance.Player;
import HD.messagebox.MessageBox;
import HD.restrict.RestrictLogic;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.ButtonArea;
import HD.screen.connect.Screen;
import HD.screen.sports.SportsRequestPlate;
import HD.screen.sports.TeamComponent;
import HD.screen.sports.TeamData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.map.MapScreenUI;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;
import JObject.RgbObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class SportsScreen extends JObject_2 implements Screen{
	private SportsBaseScreen sbs;
	private Image title;
	private Request request;
	private TeamList list;
	private ButtonArea btnArea;
	private BlackButton sportsBtn;
	/**
	 * False until the open-check reply reports no wait or the Notice countdown reaches zero; until
	 * then paint shows the Notice and the list ignores input.
	 */
	private boolean isopen;
	private Notice notice;
	/**
	 * Makes the one-time rules prompt in logic run on the first open paint only.
	 */
	private boolean first;
	/**
	 * Offset just past the last entry shown; it is sent as the start of the next page and moved by
	 * the TeamList add methods.
	 */
	private int start;
	private TeamListData teamListData;
	private final byte LENGTH = 10;
	/**
	 * Non-null only when RestrictLogic reports feature 8 closed; it is then the only thing painted
	 * besides the title, and all pointer input is ignored.
	 */
	private HD.restrict.Request jRequest;
	/**
	 * Value returned by finish(). It is false while a page request is outstanding, and true once
	 * the page arrives or when nothing will load (feature locked, or countdown running).
	 */
	private boolean allfinish;

	public SportsScreen(SportsBaseScreen sbs, int x, int y, int w, int h,
			int anchor) {
		this.initialization(x, y, w, h, anchor);
		this.sbs = sbs;
		title = this.getImage("screen_title_sports_larger.png", 5);

		
		if (RestrictLogic.isOpen(8))
			sendIsOpen();
		else {
			jRequest = new HD.restrict.Request("该功能尚未开启！",
					RestrictLogic.getCloseText(8));
			this.allfinish = true;
		}
	}

	/**
	 * Called from the open-check reply and from Notice.logic when the countdown ends; it is
	 * synchronized so the list and buttons are built once per call without interleaving.
	 */
	private synchronized void init() {
		list = new TeamList(this.getMiddleX(), this.getTop() + 98, 876, 356,
				17);
		sportsBtn = new SportsBtn();
		btnArea = new ButtonArea();
		btnArea.addButton(new GotoMapBtn());
		btnArea.addButton(sportsBtn);
		btnArea.addButton(new RefreshBtn());
		// A blocking Request overlay is created when the role's team exists and its first key is
		// not the role's own key; while it exists, every pointer handler skips the list and
		// buttons.
		if (MapManage.role.team != null) {
			if (!MapManage.role.team.getKey(0).equals(MapManage.role.getKey()))
				request = new Request();
		}
		MapScreenUI.cp.refresh();
		// Ends by requesting the first page, so the list starts empty until its reply arrives.
		refresh();
	}

	/**
	 * Sends bytes 1 and 0 on the team-list channel and registers a reply under key 238, the same
	 * key TeamListReply uses later.
	 */
	private void sendIsOpen() {
		try {
			GameManage.net.addReply(new NetReply() {
				@Override
				public String getKey() {
					return String.valueOf(238);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					// The reply unregisters itself before parsing, so later replies under this key
					// go to TeamListReply instead.
					GameManage.net.removeReply(this.getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						gdis.readByte();
						gdis.readByte();
						// Remaining wait in milliseconds; Notice divides it by 1000 for display.
						long time = gdis.readLong();
						if (time > 0)
							isopen = false;
						else
							isopen = true;
						if (isopen)
							init();
						else {
							// allfinish is set here because no page will be requested until the
							// countdown ends.
							notice = new Notice(time);
							allfinish = true;
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeByte(1);
			gdos.writeByte(0);
			byte[] array = baos.toByteArray();
			gdos.close();
			baos.close();
			GameManage.net.sendData(GameConfig.ACOM_SPORTS_TEAM_LIST, array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, this.getLeft() + 128, this.getTop() + 54, 3);
		if (jRequest == null) {
			if (isopen) {
				list.paint(g);
				btnArea.position(this.getRight() - 16, this.getTop() + 96, 40);
				btnArea.paint(g);
				if (request != null) {
					request.position(this.getMiddleX(), this.getMiddleY(), 3);
					request.paint(g);
				}
				// Runs after each open paint, so the finish flag and the first-time prompt are
				// checked once per frame.
				logic();
			} else {
				if (notice != null) {
					notice.position(this.getMiddleX(), this.getMiddleY(), 3);
					notice.paint(g);
				}
			}
		} else {
			jRequest.position(this.getMiddleX(), this.getMiddleY(), 3);
			jRequest.paint(g);
		}
	}

	private void logic() {
		// allfinish turns true only after the current TeamListData reply has parsed and set
		// finish.
		if (!this.allfinish && this.teamListData != null)
			if (this.teamListData.finish)
				this.allfinish = true;
		if (!first) {
			first = true;
			// Shows the rules module once, when MapScreenUI.cp.type is nonzero and the non-captain
			// overlay is absent.
			if (MapScreenUI.cp.type != 0)
				if (request == null)
					GameManage.loadModule(new RequestModule(false));
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (jRequest == null) {
			if (isopen) {
				if (request == null) {
					// A press goes only to the component it hits. A release (below) goes to both
					// the list and the buttons, so each can end its own press even if the finger
					// moved off it.
					if (list.collideWish(x, y))
						list.pointerPressed(x, y);
					else if (btnArea.collideWish(x, y))
						btnArea.pointerPressed(x, y);
				}
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (jRequest == null) {
			if (isopen) {
				if (request == null) {
					list.pointerReleased(x, y);
					btnArea.pointerReleased(x, y);
				}
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (jRequest == null) {
			if (isopen) {
				if (request == null) {
					list.pointerDragged(x, y);
				}
			}
		}
	}

	@Override
	public boolean finish() {
		return this.allfinish;
	}

	/**
	 * Clears allfinish, resets the offset to 0 and requests a type-0 page, which replaces the
	 * whole list when it arrives.
	 */
	private void refresh() {
		allfinish = false;
		sbs.reload();
		start = 0;
		teamListData = new TeamListData(0);
	}

	/**
	 * 
	 *         比试时钟
	 * 
	 */
	private class Notice extends JObject_2 {
		private Font font;
		private long lasttime;
		private long time;

		/**
		 * lasttime is the remaining wait in milliseconds; time marks when it was last decremented.
		 */
		public Notice(long lasttime) {
			this.initialization(x, y, 640, 128, anchor);
			this.lasttime = lasttime;
			this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 40);
			this.time = System.currentTimeMillis();
		}

		@Override
		public void paint(Graphics g) {
			g.setFont(font);
			g.setColor(0xffff00);
			g.drawString("距离下次开启时间剩余", this.getMiddleX(), this.getTop(),
					Graphics.HCENTER | Graphics.TOP);
			g.setFont(Config.FONT_30);
			g.setColor(0xffffff);
			g.drawString(getLastTime(lasttime), this.getMiddleX(),
					this.getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			g.setFont(GameCanvas.font);
			this.logic();
		}

		/**
		 * Subtracts the elapsed time only after more than 500 ms have passed. For example, with
		 * 3000 ms left and 600 ms elapsed, it becomes 2400 and the clock restarts. At zero it
		 * opens the screen; the Notice is then no longer painted, so init is not called a second
		 * time.
		 */
		private void logic() {
			long t = System.currentTimeMillis() - time;
			if (lasttime > 0) {
				if (t > 500) {
					lasttime = Math.max(0, lasttime - t);
					time = System.currentTimeMillis();
				}
			} else {
				isopen = true;
				SportsScreen.this.init();
			}
		}

		/**
		 * Splits milliseconds into zero-padded day:hour:minute:second. For example, 90061000 ms is
		 * 90061 s: 90061/86400=1 day, 90061/3600=25, 25%24=1 hour, 1501%60=1 minute, 90061%60=1
		 * second, giving "01:01:01:01". A day count above 99 prints more than two digits.
		 */
		private String getLastTime(long time) {
			long totalSeconds = time / 1000;
			if (totalSeconds > 0) {
				int day = (int) (totalSeconds / (60 * 60 * 24));
				int hour = (int) (totalSeconds / (60 * 60)) % 24;
				int min = (int) (totalSeconds / 60) % 60;
				int second = (int) (totalSeconds % 60);
				return (day < 10 ? "0" + day : day) + ":"
						+ (hour < 10 ? "0" + hour : hour) + ":"
						+ (min < 10 ? "0" + min : min) + ":"
						+ (second < 10 ? "0" + second : second);
			} else
				return "00:00:00:00";

		}
	}

	/**
	 * Overlay shown to a team member who is not the first key of the team; it consumes no input,
	 * so it stays until the screen is rebuilt.
	 */
	private class Request extends JObject_2 {
		private RgbObject strip;
		private Background bg;
		private int frame;

		public Request() {
			bg = new Background(180);
			strip = new RgbObject(bg.getWidth(), 40, 0xe5000000);
		}

		@Override
		public void paint(Graphics g) {
			bg.position(this.getMiddleX(), this.getMiddleY(), 3);
			bg.paint(g);
			strip.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			strip.paint(g);
			// Blinks the message: visible for 20 of every 40 painted frames.
			if (frame % 40 < 20) {
				g.setFont(Config.FONT_24);
				g.setColor(0xffffff);
				g.drawString("您不是队长无法加入比赛！", strip.getMiddleX(), strip
						.getMiddleY()
						- (Config.FONT_24.getHeight() >> 1),
						Graphics.HCENTER | Graphics.TOP);
				g.setFont(GameCanvas.font);
			}
			frame++;
		}
	}

	private class TeamList extends PreciseList {
		private TeamComponent selected;
		/**
		 * Cap on shown entries; adding past it drops entries from the opposite end so at most 30
		 * remain.
		 */
		private final byte MAX_SIZE = 30;
		private JSlipC slip;
		private Image componentBg;
		/**
		 * Team name to TeamData for the entries shown; it keeps a name from appearing twice and
		 * must lose a name whenever its component is removed.
		 */
		private Hashtable ht;
		private ImageObject bg;
		private CString upRefreshContext, downRefreshContext;

		public TeamList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			slip = new JSlipC(getHeight() - 24);
			componentBg = new LinearFrame(getImage("rect7.png", 5), 860)
					.getImage();
			ht = new Hashtable();
			bg = new ImageObject(ImageReader.getImage("strip11.png", 5));
			upRefreshContext = new CString(Config.FONT_16, "松开手指即更新");
			upRefreshContext.setInsideColor(0xffffff);
			downRefreshContext = new CString(Config.FONT_16, "松开手指即更新");
			downRefreshContext.setInsideColor(0xffffff);
		}

		/**
		 * Appends the next page. start grows by the full page length, including entries skipped as
		 * duplicates. For example, with 30 shown and 10 new names, each add is followed by
		 * dropping the first entry, so 30 remain, now the later ones.
		 */
		public void BottomAdd(TeamData[] data) {
			SportsScreen.this.start += data.length;
			for (int i = 0; i < data.length; i++) {
				if (!ht.containsKey(data[i].getName())) {
					ht.put(data[i].getName(), data[i]);
					super.addOption(new TeamComponent(componentBg, data[i]));
				}
				if (this.size() > MAX_SIZE) {
					TeamComponent tc = (TeamComponent) this.firstElement();
					if (tc != null && tc.getData() != null) {
						super.removeOption(tc);
						ht.remove(tc.getData().getName());
					}
				}
			}
		}

		public void UpAdd(TeamData[] data) {
			// start stays the offset after the last entry, so it moves back only by the entries
			// dropped from the bottom.
			for (int i = 0; i < data.length; i++) {
				if (!ht.containsKey(data[i].getName())) {
					ht.put(data[i].getName(), data[i]);
					// Inserting at index i keeps the new page in its own order above the existing
					// entries.
					super.insterOption(new TeamComponent(componentBg, data[i]),
							i);
				}
				if (this.size() > MAX_SIZE) {
					TeamComponent tc = (TeamComponent) this.lastElement();
					if (tc != null && tc.getData() != null) {
						super.removeOption(tc);
						ht.remove(tc.getData().getName());
						SportsScreen.this.start--;
					}
				}
			}
		}

		/**
		 * Replaces all entries; start becomes the page length, as when paging from offset 0.
		 */
		public void refresh(TeamData[] data) {
			SportsScreen.this.start = data.length;
			super.clear();
			ht.clear();
			for (int i = 0; i < data.length; i++) {
				if (!ht.containsKey(data[i].getName())) {
					ht.put(data[i].getName(), data[i]);
					super.addOption(new TeamComponent(componentBg, data[i]));
				}
				if (this.size() > MAX_SIZE) {
					TeamComponent tc = (TeamComponent) this.firstElement();
					if (tc != null && tc.getData() != null) {
						super.removeOption(tc);
						ht.remove(tc.getData().getName());
					}
				}
			}
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// The scroll bar is drawn only with at least one entry, since it measures from
			// firstElement.
			if (!this.isEmpty()) {
				slip.position(this.getRight(), this.getMiddleY(), 3);
				slip.updataradio(this.getTop(),
						this.firstElement().getTop(),
						this.getTotalHeight(), this.getHeight(),
						this.getMoveHeight());
				slip.paint(g);
			}
			// The pull strips sit 64 px beyond the first and last entries and are clipped to the
			// list area, so they appear only when the list is pulled past an edge.
			if (haveSurplus()) {
				g.setClip(this.getLeft(), this.getTop(), this.getWidth(), this
						.getHeight());
				JObject_2 first = this.firstElement();
				bg.position(this.getMiddleX(), first.getTop() - 64, 3);
				bg.paint(g);
				upRefreshContext.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				upRefreshContext.paint(g);
				JObject_2 last = this.lastElement();
				bg.position(this.getMiddleX(), last.getBottom() + 64, 3);
				bg.paint(g);
				downRefreshContext.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				downRefreshContext.paint(g);
				Config.resetClip(g);
			}
		}

		private void action(TeamComponent tc) {
			GameManage.loadModule(new Request(tc));
		}

		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			// After the base handling, the component under the press is marked pushed when
			// isDragged() reports true.
			if (this.isDragged()) {
				selected = (TeamComponent) this.getObject(x, y);
				if (selected != null)
					this.selected.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if (this.haveSurplus()) {
				// pulled past the top edge: load the previous page; past the bottom: the next
				if (SportsScreen.this.list.firstElement().getTop() > SportsScreen.this.list.getTop() + 64) {
					// Returning here skips the selection check, so a pull that loads a page never
					// also starts a challenge.
					SportsScreen.this.sbs.reload();
					SportsScreen.this.teamListData = new TeamListData(2);
					return;
				} else if (SportsScreen.this.list.lastElement().getBottom() < SportsScreen.this.list.getBottom() - 64) {
					SportsScreen.this.sbs.reload();
					SportsScreen.this.teamListData = new TeamListData(1);
					return;
				}
			}
			if (selected != null) {
				// A challenge starts only if the release lands on the same pushed component.
				if (selected.ispush() && selected.collideWish(x, y)) {
					selected.push(false);
					action(selected);
					selected = null;
				}
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Once the drag passes overDraggedHeight, the pending selection is dropped, so
			// scrolling never ends in a challenge.
			if (this.overDraggedHeight(y)) {
				if (selected != null) {
					selected.push(false);
					selected = null;
				}
			}
			if (isDragged()) {
				slip.startTime();
			}
		}

		/**
		 * Confirmation dialog for challenging one listed team.
		 */
		private class Request extends RequestScreen {
			private TeamComponent tc;

			public Request(TeamComponent tc) {
				this.tc = tc;
				init(SportsScreen.this.getMiddleX(), SportsScreen.this
						.getMiddleY(), 3);
			}

			@Override
			protected String getContext() {
				return "是否挑战" + "¤ffff00" + tc.getData().getName()
						+ "¤ffffff小队？";
			}

			@Override
			protected void confirm() {
				GameManage.remove(this);
				if (tc.getData() != null) {
					// The screen stays locked until SportsBattleReply arrives; the catch unlocks
					// it when sending fails, since no reply will come.
					Config.lockScreen();
					try {
						GameManage.net.addReply(new SportsBattleReply());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(
								baos);
						// Payload: the team code as an int, then byte 0, on the battle channel.
						gdos.writeInt(tc.getData().getCode());
						gdos.writeByte(0);
						byte[] array = baos.toByteArray();
						gdos.close();
						baos.close();
						GameManage.net.sendData(GameConfig.ACOM_SPORTS_BATTLE, array);
					} catch (Exception e) {
						Config.UnlockScreen();
						e.printStackTrace();
					}
				}
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}
		}

		private class SportsBattleReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(239);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Unlocks first, so the screen is released even if parsing fails.
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();
					// States 1 to 9 each show a message; any other state, success included, shows
					// nothing here.
					switch (state) {
					case 1:
						MessageBox.getInstance().sendMessage("发生未知错误");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("该队伍正忙，暂时不能接受挑战");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该队伍已经不存在");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("该队伍正在战斗中");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("竞技房间不接受挑战");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("不能跟自己战斗");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("您还没有加入比赛");
						break;
					case 8:
						MessageBox.getInstance().sendMessage("不能挑战不同赛场的玩家");
						break;
					case 9:
						MessageBox.getInstance().sendMessage("不能挑战低于自身队伍等级5级以上的队伍");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(this.getKey());
			}
		}
	}

	/**
	 * type 0 replaces the list, 1 appends the next page, 2 prepends the previous page. Creating
	 * one sends the request at once, and the outer teamListData field holds the latest one.
	 */
	private class TeamListData {
		private byte type;
		/**
		 * Set by the reply only after the data has been parsed and handed to the list; a failed
		 * parse leaves it false, so allfinish stays false.
		 */
		public boolean finish;

		public TeamListData(int type) {
			this.type = (byte) type;
			try {
				GameManage.net.addReply(new TeamListReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(0);
				// The page above (type 2) ends at the first entry shown; the others start at
				// start, the offset after the last entry.
				gdos.writeInt(type == 2 ? Math.max(0, start - list.size() - LENGTH) : start);
				// Payload: byte 0, int offset, byte page size, byte 0.
				gdos.writeByte(LENGTH);
				gdos.writeByte(0);
				byte[] array = baos.toByteArray();
				gdos.close();
				baos.close();
				GameManage.net.sendData(GameConfig.ACOM_SPORTS_TEAM_LIST, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class TeamListReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(238);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					// Layout: one skipped byte, then a byte count of teams. Each team carries
					// code, name, prestige, point, gold, a winning byte and a byte member count.
					// Each member carries a byte count of action ints, job byte, level short and a
					// skipped int. A solo flag byte (0 means solo), a state byte and a skipped
					// byte follow.
					TeamData[] data = new TeamData[gdis.readByte()];
					for (int i = 0; i < data.length; i++) {
						TeamData td = new TeamData();
						td.setIsplunder(false);
						td.setCode(gdis.readInt());
						td.setName(gdis.readUTF());
						td.setPrestige(gdis.readInt());
						td.setPoint(gdis.readInt());
						td.setGold(gdis.readInt());
						td.setWinning(gdis.readByte());
						Player[] members = new Player[gdis.readByte()];
						for (int j = 0; j < members.length; j++) {
							Player p = new Player();
							int[] actionData = new int[gdis.readByte()];
							for (int k = 0; k < actionData.length; k++)
								actionData[k] = gdis.readInt();
							p.setActionData(actionData);
							p.setJob(gdis.readByte());
							p.setLevel(gdis.readShort());
							gdis.readInt();
							members[j] = p;
						}
						td.setIssolo(gdis.readByte() == 0 ? true : false);
						td.setState(gdis.readByte());
						gdis.readByte();
						td.setMembers(members);
						data[i] = td;
					}
					// Chosen by the type of the TeamListData that registered this reply, not by
					// anything in the reply.
					switch (type) {
					case 1:
						list.BottomAdd(data);
						break;
					case 2:
						list.UpAdd(data);
						break;
					default:
						list.refresh(data);
						break;
					}
					gdis.close();
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unregistered whether parsing succeeded or not.
				GameManage.net.removeReply(this.getKey());
			}
		}
	}

	private class RequestModule extends Module {
		private JObject_2 ask;

		/**
		 * exit true builds the leave-confirmation dialog; false builds the rules plate whose
		 * confirm leads to joining.
		 */
		public RequestModule(boolean exit) {
			if (exit) {
				ask = new AskScreen("确定退出赛场吗？", GameCanvas.width >> 1,
						GameCanvas.height >> 1, 3) {
					@Override
					public void confirm() {
						// The dialog is closed before the leave request is sent; the outcome
						// arrives in ExitSportsReply.
						GameManage.loadModule(null);
						try {
							GameManage.net.addReply(new ExitSportsReply());
							GameManage.net.sendData(GameConfig.ACOM_LEVEL_SPORTS);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void cancel() {
						GameManage.loadModule(null);
					}
				};
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append("1、每次战斗胜利竞技等级+1，并获得退出赛场后清零。$");
				sb.append("2、进入赛场后，即允许其他参赛者随时挑战。$");
				sb.append("3、在“Ready”状态下，系统每5秒会给参赛者金币和声望奖励，退出挑战赛后结算奖励。$");
				sb.append("4、战败后任何没有结算的奖励将被对手掠夺，其中30%将被缴纳税金。$");
				sb.append("5、¤ffff00对战队伍之间等级总和的差值不可超过5级。");
				ask = new SportsRequestPlate(sb.toString(),
						GameCanvas.width >> 1, GameCanvas.height >> 1, 3) {
					@Override
					public void confirm() {
						GameManage.remove(RequestModule.this);
						// A role with a team joins with type 1 directly; without a team,
						// TeamRequestScreen lets the player choose type 1 or 0.
						if (MapManage.role.team != null) {
							RequestModule.this.sendSport(1);
						} else
							GameManage.loadModule(new TeamRequestScreen());
					}

					@Override
					public void cancel() {
						GameManage.remove(RequestModule.this);
					}

					@Override
					protected JObject_2 getTitle() {
						return new ImageObject(getImage(
								"word_sports_explain_title.png", 7));
					}
				};
			}
		}

		@Override
		public void paint(Graphics g) {
			ask.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (ask.collideWish(x, y))
				ask.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			ask.pointerReleased(x, y);
		}

		/**
		 * When cp.type is 1, a leave request is sent before the join request. Both replies are
		 * registered, so each state message can appear in turn.
		 */
		private void sendSport(int type) {
			if (MapScreenUI.cp.type == 1) {
				try {
					GameManage.net.addReply(new ExitSportsReply());
					GameManage.net.sendData(GameConfig.ACOM_LEVEL_SPORTS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				GameManage.net.addReply(new EnjoySportsReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// Payload: the type byte (1 or 0 as chosen above), then byte 0, on the join
				// channel.
				gdos.writeByte(type);
				gdos.writeByte(0);
				byte[] array = baos.toByteArray();
				gdos.close();
				baos.close();
				GameManage.net.sendData(GameConfig.ACOM_ENJOY_SPORTS, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class TeamRequestScreen extends RequestScreen {
			public TeamRequestScreen() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			@Override
			protected String getContext() {
				return "允许开启团队作战？";
			}

			@Override
			protected void confirm() {
				RequestModule.this.sendSport(1);
				GameManage.remove(this);
			}

			@Override
			protected void cancel() {
				RequestModule.this.sendSport(0);
				GameManage.remove(this);
			}
		}

		private class ExitSportsReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(240);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();
					switch (state) {
					// State 0 resets the button label, reloads the list from offset 0 and stops
					// cp; any other state only shows a message.
					case 0:
						sportsBtn.setContext("加入竞技赛");
						MessageBox.getInstance()
								.sendMessage("您已退出比赛，比赛奖励已结算，请注意查收！");
						SportsScreen.this.refresh();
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
				GameManage.net.removeReply(this.getKey());
			}
		}

		private class EnjoySportsReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(237);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();
					switch (state) {
					// State 0 sets the button to its leave label, reloads the list and restarts
					// and refreshes cp; states 1 and 2 only show messages, and other states show
					// nothing.
					case 0:
						sportsBtn.setContext("退出赛场");
						MessageBox.getInstance().sendMessage("您现在已加入竞技赛模式，祝武运昌隆！");
						SportsScreen.this.refresh();
						MapScreenUI.cp.start();
						MapScreenUI.cp.refresh();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您已经在竞技场中");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("您不是队长");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(this.getKey());
			}
		}
	}

	private class SportsBtn extends BlackButton {
		public SportsBtn() {
			// The label is the join text only when cp.type is 3, or when cp is null; otherwise it
			// offers leaving.
			if (MapScreenUI.cp != null) {
				this
						.setContext(MapScreenUI.cp.type == 3 ? "加入竞技赛"
								: "退出赛场");
			} else
				this.setContext("加入竞技赛");
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// Opens the rules-and-join module when cp.type is 3, and the leave dialog for any
			// other type.
			GameManage.loadModule(new RequestModule(
					(MapScreenUI.cp.type == 3 ? false
							: true)));

		}
	}

	private class GotoMapBtn extends BlackButton {
		public GotoMapBtn() {
			this.setContext("返回地图");
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			// Passes null to loadModule, as the dialogs in this class do to dismiss themselves.
			GameManage.loadModule(null);
		}
	}

	private class RefreshBtn extends BlackButton {
		public RefreshBtn() {
			this.setContext("刷新列表");
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			// Reloads from offset 0 and replaces the current entries, whatever page was shown.
			SportsScreen.this.refresh();
		}
	}
}
