/*
 * Runs the plunder match screen: it first asks the server whether the mode is open, then either
 * counts down to the next opening or shows a pageable list of teams that can be challenged, with
 * buttons to go back to the map, join or leave the match, and reload the list. Every server
 * exchange follows one pattern: register a NetReply under a numeric key, send the request, and the
 * reply unregisters itself once read. The outer fields are shared state. isopen gates painting and
 * input, start holds the list's paging offset, and allfinish, returned by finish(), turns true
 * when the feature is restricted, when the mode is closed, or once a requested page has been
 * applied, and false again on each refresh. The list, the page requests and the join, leave and
 * challenge dialogs all call back into the outer screen to refresh it.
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

/**
 * 掠夺赛
 */
public class PlunderScreen extends JObject_2 implements Screen {

	private ButtonArea btnArea;
	private boolean first;
	private boolean isopen;
	/**
	 * Stays null until init() runs, which happens only once the mode is known to be open.
	 */
	private TeamList list;
	private Notice notice;
	/**
	 * Set only when the player is in a team whose key 0 is not the player's own key; while set, it
	 * is painted over the list and every pointer handler ignores input.
	 */
	private Request request;
	private BlackButton sportsBtn;
	/**
	 * Offset just past the last row shown; TeamList add and refresh methods keep it in step, and
	 * TeamListData reads it to build page requests.
	 */
	private int start;
	private TeamListData teamListData;
	private final byte LENGTH = 10;
	private SportsBaseScreen sbs;
	private Image title;

	/**
	 * Set only when restriction 12 is closed; paint then shows only this notice, and all pointer
	 * input is ignored.
	 */
	private HD.restrict.Request jRequest;

	private boolean allfinish;

	/**
	 * With restriction 12 open, nothing is built here; the screen waits for the open-check reply.
	 * Otherwise it shows the restriction notice and reports finished at once.
	 */
	public PlunderScreen(SportsBaseScreen sbs, int x, int y, int w, int h,
			int anchor) {
		initialization(x, y, w, h, anchor);
		this.sbs = sbs;
		title = getImage("screen_title_plunder_larger.png", 5);
		if (RestrictLogic.isOpen(12)) {
			sendIsOpen();
		} else {
			jRequest = new HD.restrict.Request("该功能尚未开启！",
					RestrictLogic.getCloseText(12));
			allfinish = true;
		}
	}

	/**
	 * Called once the mode is open, either from the open-check reply or when the countdown reaches
	 * zero. It builds the list and the three buttons, adds the not-captain overlay when needed,
	 * and requests the first page through refresh().
	 */
	private void init() {
		list = new TeamList(getMiddleX(), getTop() + 98, 876, 356, 17);
		sportsBtn = new SportsBtn();
		btnArea = new ButtonArea();
		btnArea.addButton(new GotoMapBtn());
		btnArea.addButton(sportsBtn);
		btnArea.addButton(new RefreshBtn());
		if (MapManage.role.team != null) {
			if (!MapManage.role.team.getKey(0).equals(MapManage.role.getKey())) {
				request = new Request();
			}
		}
		MapScreenUI.cp.refresh();
		refresh();
	}

	/**
	 * Open check: registers a reply under key 238, then sends two 1 bytes to the team-list
	 * command. The reply skips two bytes and reads a long.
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
					// The reply unregisters itself before parsing; TeamListReply later registers
					// under the same key 238.
					GameManage.net.removeReply(getKey());
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						gdis.readByte();
						gdis.readByte();
						long time = gdis.readLong();
						// A positive value is the milliseconds left before opening, which Notice
						// counts down; zero or less means the mode is open now.
						isopen = time > 0 ? false : true;
						if (isopen) {
							init();
						} else {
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
			gdos.writeByte(1);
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
		// Precedence: the restriction notice replaces everything, then the open list with its
		// overlay, and otherwise the countdown.
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		if (jRequest == null) {
			if (isopen) {
				list.paint(g);
				btnArea.position(getRight() - 16, getTop() + 96, 40);
				btnArea.paint(g);
				if (request != null) {
					request.position(getMiddleX(), getMiddleY(), 3);
					request.paint(g);
				}
				// logic() runs once per painted frame, and only while the mode is open.
				logic();
			} else {
				if (notice != null) {
					notice.position(getMiddleX(), getMiddleY(), 3);
					notice.paint(g);
				}
			}
		} else {
			jRequest.position(getMiddleX(), getMiddleY(), 3);
			jRequest.paint(g);
		}
	}

	/**
	 * Copies the page's finish flag into allfinish. On the first open frame it also opens the
	 * rules-and-join dialog, unless cp.type is 1 or the not-captain overlay is showing.
	 */
	private void logic() {
		if (!allfinish) {
			if (teamListData != null) {
				if (teamListData.finish)
					allfinish = true;
			}
		}
		if(!first){
			first = true;
			if (MapScreenUI.cp.type != 1) {
				if (request == null)
					GameManage.loadModule(new RequestModule(false));
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(jRequest == null){
			if (isopen) {
				if (request == null) {
					if (list.collideWish(x, y)) {
						list.pointerPressed(x, y);
					} else {
						if (btnArea.collideWish(x, y)) {
							btnArea.pointerPressed(x, y);
						}
					}
				}
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(jRequest == null){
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
		if(jRequest == null){
			if (isopen) {
				if (request == null) {
					list.pointerDragged(x, y);
				}
			}
		}
	}

	@Override
	public boolean finish() {
		return allfinish;
	}

	/**
	 * Restarts paging from offset 0 and requests a replacement page (type 0). allfinish stays
	 * false until that page is applied.
	 */
	private void refresh() {
		allfinish = false;
		sbs.reload();
		start = 0;
		teamListData = new TeamListData(0);
	}

	/**
	 * Holds a sliding window of at most MAX_SIZE rows. ht maps team name to data, so a team
	 * already shown is never added twice.
	 */
	private class TeamList extends PreciseList {

		private TeamComponent selected;
		private final byte MAX_SIZE = 30;

		private JSlipC slip;
		private Image componentBg;

		private Hashtable ht;
		private ImageObject bg;
		private CString upRefreshContext;
		private CString downRefreshContext;

		public TeamList(int x, int y, int w, int h, int anchor) {
			super(x, y, w, h, anchor);
			slip = new JSlipC(getHeight() - 24);
			componentBg = new LinearFrame(getImage("rect7.png", 5), 860).getImage();
			ht = new Hashtable();
			bg = new ImageObject(ImageReader.getImage("strip11.png", 5));
			upRefreshContext = new CString(Config.FONT_16, "松开手指即更新");
			upRefreshContext.setInsideColor(0xffffff);
			downRefreshContext = new CString(Config.FONT_16, "松开手指即更新");
			downRefreshContext.setInsideColor(0xffffff);
		}

		/**
		 * start grows by the full page length, skipped duplicates included. Each time the size
		 * passes 30, the first row is dropped. Example: rows 0–29 with start 30, then 10 new rows:
		 * start becomes 40, ten rows drop off the top, and rows 10–39 remain.
		 */
		public void BottomAdd(TeamData[] data) {
			PlunderScreen.this.start += data.length;
			for (int i = 0; i < data.length; i++) {
				if (!ht.containsKey(data[i].getName())) {
					ht.put(data[i].getName(), data[i]);
					super.addOption(new TeamComponent(componentBg, data[i]));
				}
				if (size() > MAX_SIZE) {
					TeamComponent tc = (TeamComponent) this.firstElement();
					if (tc != null) {
						if (tc.getData() != null) {
							super.removeOption(tc);
							ht.remove(tc.getData().getName());
						}
					}
				}
			}
		}

		/**
		 * Inserting at index i keeps the new page in server order above the old rows. Example:
		 * rows 10–39 with start 40 ask for offset 40−30−10=0; each of the 10 inserts pushes the
		 * size to 31, the last row is dropped and start falls to 30, leaving rows 0–29.
		 */
		public void UpAdd(TeamData[] data) {
			// start stays the offset after the last row, so it moves back only by the rows dropped
			// from the bottom.
			for (int i = 0; i < data.length; i++) {
				if (!ht.containsKey(data[i].getName())) {
					ht.put(data[i].getName(), data[i]);
					super.insterOption(new TeamComponent(componentBg, data[i]),
							i);
				}
				if (size() > MAX_SIZE) {
					TeamComponent tc = (TeamComponent) this.lastElement();
					if (tc != null) {
						if (tc.getData() != null) {
							super.removeOption(tc);
							ht.remove(tc.getData().getName());
							PlunderScreen.this.start--;
						}
					}
				}
			}
		}

		/**
		 * Replaces every row; start becomes the page length, so the next page down begins right
		 * after it.
		 */
		public void refresh(TeamData[] data) {
			PlunderScreen.this.start = data.length;
			super.clear();
			ht.clear();
			for (int i = 0; i < data.length; i++) {
				if (!ht.containsKey(data[i].getName())) {
					ht.put(data[i].getName(), data[i]);
					super.addOption(new TeamComponent(componentBg, data[i]));
				}
				if (size() > MAX_SIZE) {
					TeamComponent tc = (TeamComponent) this.firstElement();
					if (tc != null) {
						if (tc.getData() != null) {
							super.removeOption(tc);
							ht.remove(tc.getData().getName());
						}
					}
				}
			}
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if (!isEmpty()) {
				slip.position(getRight(), getMiddleY(), 3);
				slip.updataradio(getTop(), firstElement().getTop(),
						getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
			if (haveSurplus()) {
				g.setClip(getLeft(), getTop(), getWidth(), getHeight());
				JObject_2 first = firstElement();
				bg.position(getMiddleX(), first.getTop() - 64, 3);
				bg.paint(g);
				upRefreshContext.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				upRefreshContext.paint(g);
				JObject_2 last = lastElement();
				bg.position(getMiddleX(), last.getBottom() + 64, 3);
				bg.paint(g);
				downRefreshContext.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				downRefreshContext.paint(g);
				Config.resetClip(g);
			}
		}

		/**
		 * Opens the challenge confirmation for the tapped team as a module.
		 */
		private void action(TeamComponent tc) {
			GameManage.loadModule(new Request(tc));
		}

		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (isDragged()) {
				selected = (TeamComponent) getObject(x, y);
				if (selected != null) {
					selected.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);
			if (haveSurplus()) {
				// pulled past the top or bottom edge: load the previous or next page
				if (PlunderScreen.this.list.firstElement().getTop() > PlunderScreen.this.list.getTop() + 64) {
					// As in the outer refresh(), sbs.reload() comes before each page request.
					PlunderScreen.this.sbs.reload();
					PlunderScreen.this.teamListData = new TeamListData(2);
					return;
				} else {
					if (PlunderScreen.this.list.lastElement().getBottom() < PlunderScreen.this.list.getBottom() - 64) {
						PlunderScreen.this.sbs.reload();
						PlunderScreen.this.teamListData = new TeamListData(1);
						return;
					}
				}
			} 
			// The do/while(false) body runs once. The challenge opens only if the row is still
			// pushed and the release lands on that same row.
			do {
				if (selected != null) {
					if (selected.ispush()) {
						if (selected.collideWish(x, y)) {
							selected.push(false);
							action(selected);
							selected = null;
							return;
						}
					}
				}
			} while (false);
		
		}

		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if (overDraggedHeight(y)) {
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
		 * Confirmation dialog for challenging the team in tc.
		 */
		private class Request extends RequestScreen {

			private TeamComponent tc;

			public Request(TeamComponent tc) {
				this.tc = tc;
				init(PlunderScreen.this.getMiddleX(), PlunderScreen.this.getMiddleY(), 3);
			}

			@Override
			protected String getContext() {
				return "是否挑战¤ffff00" + tc.getData().getName()
						+ "¤ffffff小队？";
			}

			@Override
			protected void confirm() {
				GameManage.remove(this);
				// With no team data, nothing is sent and the screen is never locked.
				if (tc.getData() != null) {
					Config.lockScreen();
					try {
						GameManage.net.addReply(new SportsBattleReply());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(
								baos);
						gdos.writeInt(tc.getData().getCode());
						gdos.writeByte(1);
						byte[] array = baos.toByteArray();
						gdos.close();
						baos.close();
						GameManage.net.sendData(GameConfig.ACOM_SPORTS_BATTLE, array);
					} catch (Exception e) {
						e.printStackTrace();
						Config.UnlockScreen();
					}
				}
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}

			/**
			 * Unlocks the screen before parsing. States 1–8 each show a message: unknown error,
			 * team busy, team gone, already fighting, arena room, own team, not joined, different
			 * field. Any other state, 0 included, shows nothing. The reply always removes itself
			 * at the end.
			 */
			private class SportsBattleReply implements NetReply {

				@Override
				public String getKey() {
					return String.valueOf(239);
				}

				@Override
				public void readData(ByteArrayInputStream bais) {
					Config.UnlockScreen();
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						byte state = gdis.readByte();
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
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}

			}

		}

	}

	/**
	 * One page request. Type 0 replaces the list, type 1 appends below, and type 2 inserts above.
	 * finish turns true only after the rows are applied.
	 */
	private class TeamListData {
		public boolean finish;
		private byte type;

		public TeamListData(int type) {
			this.type = (byte) type;
			try {
				GameManage.net.addReply(new TeamListReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				// Request body: a 0 byte, the offset, the page size and a 1 byte.
				gdos.writeByte(0);
				// start is the offset after the last row shown, where the next page down begins.
				// The page above (type 2) ends at the first row shown. LENGTH asks for up to 10
				// teams per page.
				gdos.writeInt(type == 2 ? Math.max(0, start - list.size() - LENGTH) : start);
				gdos.writeByte(LENGTH);
				gdos.writeByte(1);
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
					// The team count is a signed byte, so a page holds at most 127 teams; a
					// negative count throws, which the catch handles, and finish stays false.
					TeamData[] data = new TeamData[gdis.readByte()];
					for (int i = 0; i < data.length; i++) {
						TeamData td = new TeamData();
						td.setIsplunder(true);
						td.setCode(gdis.readInt());
						td.setName(gdis.readUTF());
						td.setPrestige(gdis.readInt());
						td.setPoint(gdis.readInt());
						td.setGold(gdis.readInt());
						td.setWinning(gdis.readByte());
						// Each member carries a byte count of action ints, then a job byte and a
						// level short; a trailing int is skipped.
						Player[] members = new Player[gdis.readByte()];
						for (int j = 0; j < members.length; j++) {
							Player p = new Player();
							int[] actionData = new int[gdis.readByte()];
							for (int k = 0; k < actionData.length; k++) {
								actionData[k] = gdis.readInt();
							}
							p.setActionData(actionData);
							p.setJob(gdis.readByte());
							p.setLevel(gdis.readShort());
							gdis.readInt();
							members[j] = p;
						}
						// Three bytes follow the members, and only the middle one is kept, as the
						// team state.
						gdis.readByte();
						td.setState(gdis.readByte());
						gdis.readByte();
						td.setMembers(members);
						data[i] = td;
					}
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
					// Set only on success. After an exception, allfinish stays false, yet the
					// reply is still removed below.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}

		}

	}

	private class Notice extends JObject_2 {

		/**
		 * lasttime is the milliseconds remaining; time stamps the last decrement.
		 */
		private long lasttime;
		private Font font;
		private long time;

		public Notice(long lasttime) {
			initialization(x, y, 640, 128, anchor);
			this.lasttime = lasttime;
			font = Font.getFont(0, 0, 40);
			time = System.currentTimeMillis();
		}

		@Override
		public void paint(Graphics g) {
			g.setFont(font);
			g.setColor(0xffff00);
			g.drawString("距离下次开启时间剩余", getMiddleX(), getTop(), 17);
			g.setFont(Config.FONT_30);
			g.setColor(0xffffff);
			// Anchor 17 (TOP|HCENTER) places the caption at the top edge, and anchor 33
			// (BOTTOM|HCENTER) places the countdown at the bottom edge.
			g.drawString(getLastTime(lasttime), getMiddleX(), getBottom(), 33);
			g.setFont(GameCanvas.font);
			logic();
		}

		/**
		 * Subtracts elapsed time in steps of more than 500 ms, clamping at 0. On the first paint
		 * after reaching zero, it opens the list; init() runs only once, because the outer paint
		 * stops drawing the notice once isopen is true.
		 */
		private void logic() {
			long t = System.currentTimeMillis() - time;
			if (lasttime > 0) {
				if (t > 500) {
					lasttime = Math.max(0, lasttime - t);
					time = System.currentTimeMillis();
				}
			} else {
				PlunderScreen.this.isopen = true;
				PlunderScreen.this.init();
			}
		}

		/**
		 * Formats as DD:HH:MM:SS. Example: 90061000 ms gives 90061 s, which is day 1, hour
		 * 25%24=1, minute 1501%60=1 and second 1, so "01:01:01:01". Day counts of 100 or more
		 * print three digits.
		 */
		private String getLastTime(long time) {
			String result;
			time /= 1000;
			if (time > 0) {
				int day = (int) (time / (24 * 3600));
				int hour = (int) (time / 3600) % 24;
				int min = (int) (time / 60) % 60;
				int second = (int) (time % 60);
				result = new StringBuilder()
						.append(day < 10 ? "0" + day : day).append(":")
						.append(hour < 10 ? "0" + hour : hour).append(":")
						.append(min < 10 ? "0" + min : min).append(":")
						.append(second < 10 ? "0" + second : second).toString();
			} else {
				// Anything under one second, or negative, prints all zeros.
				result = "00:00:00:00";
			}
			return result;
		}

	}

	/**
	 * Overlay shown to a team member who is not the captain; it blocks all input to the screen.
	 */
	private class Request extends JObject_2 {

		private Background bg;
		private RgbObject strip;
		private int frame;

		public Request() {
			bg = new Background(180);
			strip = new RgbObject(bg.getWidth(), 40, 0xe5000000);
		}

		@Override
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			strip.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			strip.paint(g);
			// frame%40<20 shows the text for 20 frames, then hides it for 20, making it blink.
			if (frame % 40 < 20) {
				g.setFont(Config.FONT_24);
				g.setColor(0xffffff);
				g.drawString("您不是队长无法加入比赛！", strip.getMiddleX(), strip
						.getMiddleY()
						- (Config.FONT_24.getHeight() >> 1), 17);
				g.setFont(GameCanvas.font);
			}
			frame++;
		}

	}

	private class GotoMapBtn extends BlackButton {

		public GotoMapBtn() {
			setContext("返回地图");
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			// loadModule(null) is the same call the dialogs use to close themselves.
			GameManage.loadModule(null);
		}

	}

	private class SportsBtn extends BlackButton {

		public SportsBtn() {
			if (MapScreenUI.cp != null) {
				// The label follows cp.type: 3, or no cp at all, means join, and anything else
				// means leave. action() uses the same test to choose which dialog opens.
				setContext(MapScreenUI.cp.type == 3 ? "加入掠夺赛" : "退出赛场");
			} else {
				setContext("加入掠夺赛");
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(new RequestModule(MapScreenUI.cp.type == 3 ? false
					: true));
		}

	}

	/**
	 * With exit true, it shows a leave confirmation; otherwise it shows the rules text with a join
	 * confirmation.
	 */
	private class RequestModule extends engineModule.Module {

		private JObject_2 ask;

		public RequestModule(boolean exit) {
			if (exit) {
				ask = new AskScreen("确定退出赛场吗？", GameCanvas.width >> 1,
						GameCanvas.height >> 1, 3) {

					@Override
					public void confirm() {
						// The dialog closes before the leave request goes out, and the reply is
						// registered before sending.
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
				sb.append("3、在“Ready”状态下，系统每5秒会给参赛者¤0000ff竞技点¤ffffff和声望奖励，退出挑战赛后结算奖励。$");
				sb.append("4、¤c70000死亡后装备可能会被对手掠夺，且战后体力和魔力不会自动恢复。请一定谨慎参加。$");
				sb.append("¤ffffff5、¤ffff00掠夺场对战队伍之间没有任何等级限制。");
				ask = new SportsRequestPlate(sb.toString(), GameCanvas.width >> 1,
						GameCanvas.height >> 1, 3) {

					@Override
					public void confirm() {
						GameManage.loadModule(null);
						// When cp.type is 0, a leave request (reply key 240) is sent before the
						// join request (reply key 237).
						if (MapScreenUI.cp.type == 0) {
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
							GameDataOutputStream gdos = new GameDataOutputStream(
									baos);
							gdos.writeByte(1);
							gdos.writeByte(1);
							byte[] array = baos.toByteArray();
							gdos.close();
							baos.close();
							GameManage.net.sendData(GameConfig.ACOM_ENJOY_SPORTS, array);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void cancel() {
						GameManage.loadModule(null);
					}

					@Override
					protected JObject_2 getTitle() {
						return new ImageObject(getImage(
								"word_plunder_explain_title.png", 7));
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
			if (ask.collideWish(x, y)) {
				ask.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			ask.pointerReleased(x, y);
		}

		/**
		 * State 0 relabels the button to join, reloads the list from offset 0 and stops cp; any
		 * other state only shows the not-in-queue message.
		 */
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
					case 0:
						PlunderScreen.this.sportsBtn.setContext("加入掠夺赛");
						MessageBox.getInstance().sendMessage("您已退出比赛，比赛奖励已结算，请注意查收！");
						PlunderScreen.this.refresh();
						MapScreenUI.cp.stop();
						break;
					default:
						MessageBox.getInstance().sendMessage("您没有在掠夺赛队列中");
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
		 * State 0 relabels the button to leave, reloads the list, then starts and refreshes cp.
		 * States 1 and 2 report already joined and not captain, and other states show nothing.
		 */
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
					case 0:
						PlunderScreen.this.sportsBtn.setContext("退出赛场");
						MessageBox.getInstance().sendMessage(
								"您现在已加入死亡掠夺赛，该模式战斗后不会自动恢复！请一定要注意HP和MP恢复！");
						PlunderScreen.this.refresh();
						MapScreenUI.cp.start();
						MapScreenUI.cp.refresh();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您已经在掠夺场中");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("您不是队长");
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

	private class RefreshBtn extends BlackButton {

		public RefreshBtn() {
			setContext("刷新列表");
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			// Discards the current window and reloads from offset 0.
			PlunderScreen.this.refresh();
		}

	}

}
