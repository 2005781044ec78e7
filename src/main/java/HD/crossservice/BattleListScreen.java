/*
 * Shows a cross-server team's battle records three at a time, lets the player page through them
 * and lets the player ask to watch a battle. The screen sends page requests (type 8) and watch
 * requests (type 7). Before each request it registers a BattleListReply, which parses the answer
 * into list and hands the rows to Plate's Context. Context splits into a BattleTeamListArea, which
 * builds one BattleTeamComponent per row, and an InfoArea showing the team's ServerTeamData.
 * Pointer events flow from the screen through Plate and Context down to the arrow and watch
 * buttons. The offset start changes only when a non-empty page arrives, so the number start + i
 * given to each row stays the index that watch sends.
 */
package HD.crossservice;

import HD.BackScreen;
import HD.connect.EventConnect;
import HD.data.instance.Mercenary;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.RoleImage;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.GameConfig;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

@SuppressWarnings("unchecked")
public class BattleListScreen extends BackScreen {
	/**
	 * Rows of the current page. Each non-empty list reply replaces it as a whole, and backRefresh
	 * feeds it to the list area again.
	 */
	protected Vector list; // 战斗记录
	protected Plate plate;
	/**
	 * Offset of the first record on the shown page. It is set when a non-empty page arrives, and
	 * rows are numbered start + i from it.
	 */
	private int start;
	/** Offset of the page last requested, taken as start once its rows arrive. */
	private int pendingStart;
	/**
	 * Page size: each list request asks for the range start to start + 3, and the arrows move the
	 * offset by this amount.
	 */
	private final byte LIMIT = 3;
	/**
	 * Team whose records are listed; when it is null, send sends nothing and the title and info
	 * panel are left unset.
	 */
	protected ServerTeamData data;

	public BattleListScreen(ServerTeamData data) {
		this.data = data;
		init();
	}

	/**
	 * Rebuilds the rows from the stored page rather than asking the server again.
	 */
	@Override
	public void backRefresh() {
		plate.context.init(list);
	};

	/**
	 * Builds the plate before the first request so the reply has a context to fill; start is still
	 * 0 here, so the first page begins at offset 0.
	 */
	protected void init() {
		plate = new Plate();
		send(start);
	}

	/**
	 * Asks for one page beginning at the given offset. The reply is registered before the request
	 * goes out, and the screen stays locked until readData unlocks it. For example, send(3) writes
	 * type 8, the team id, 3 and 6.
	 */
	protected void send(int start) {
		if(data != null){
	    	this.pendingStart = start;
			GameManage.net.addReply(new BattleListReply());
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(8);
				gdos.writeUTF(data.getTeamId());
				gdos.writeInt(start);
				gdos.writeInt(start + LIMIT);
				ss.send(GameConfig.ACOM_SERVERBATTLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests the battle at an absolute record index, the start + i number given to a row, using
	 * type 7; a success reply records this screen as Config.battleBackModule.
	 */
	protected void watch(int index) {
		Config.lockScreen();
		try {
			GameManage.net.addReply(new BattleListReply());
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(7);
			gdos.writeUTF(data.getTeamId());
			gdos.writeInt(index);
			ss.send(GameConfig.ACOM_SERVERBATTLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics g) {
		// Recentres the plate on every frame, so it follows the current canvas size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER + Graphics.VCENTER);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	/** 战斗记录列表与观战的回复 */
	protected class BattleListReply implements NetReply {

		@Override
		public String getKey() {
			// List and watch answers both arrive under key 186, which is why one reply class
			// serves both request types.
			return String.valueOf(186);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unregisters itself first, then dispatches on the echoed type byte; the screen is
			// unlocked at the end even when parsing throws.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				switch (type) {
				// Watch answers: 7 comes from this screen and 13 from the finals subclass. State 0
				// only records this screen as the battle return target, while 1 and 2 show
				// team-missing and bad-index messages.
				case 7:
				case 13: {
					byte state = gdis.readByte();
					switch (state) {
					case 0:
						Config.battleBackModule = BattleListScreen.this;
						break;
					case 1:
						MessageBox.getInstance().sendMessage("队伍不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("索引错误");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					break;
				}
				// List answers: 8 for a team's records and 12 for the finals list, read as a
				// status byte, a row count and that many BattleTeamInfoData records.
				case 8:
				case 12: {
					byte state = gdis.readByte();
					switch (state) {
					case 0: {
						int length = gdis.readInt();
						// An empty page leaves start, list and the shown rows untouched and only
						// shows a no-more-records message, so paging past the end keeps the
						// current page on screen.
						if (length > 0) {
							// The requested offset becomes current only here, so an empty or
							// failed request never renumbers the visible rows. For example, with
							// start 3, Down requests 6; if two rows come back they are numbered 6
							// and 7.
							start = pendingStart;
							list = new Vector();
							for (int i = 0; i < length; i++) {
								BattleTeamInfoData info = new BattleTeamInfoData(gdis);
								list.add(info);
							}
							plate.context.init(list);
							break;
						}
						MessageBox.getInstance().sendMessage("没有更多的战斗记录了");
						break;
					}
					case 1:
						MessageBox.getInstance().sendMessage("您还没有队伍参赛");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					break;
				}
				// Other type bytes are ignored, but the stream is still closed and the screen
				// unlocked.
				default:
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
	}

	/**
	 * 800 by 480 panel hosting Context; its close action removes this screen, loads the team list
	 * and clears the battle return target.
	 */
	protected class Plate extends InfoPlate {
		private Context context;

		public Plate() {
			super(800, 480);
			context = new Context();
			setContext(context);
			setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					GameManage.remove(BattleListScreen.this);
					GameManage.loadModule(new TeamListScreen());
					Config.battleBackModule = null;
				}
			});
			// The title names the team only when data is present.
			if (data != null) {
				CString title = new CString(Config.FONT_BLOD_ITALIC_28,
						" · " + data.getTeamName() + "的战斗记录");
				title.setInsideColor(0xffffff);
				setTitle(title);
			}
		}
	}

	private class Context extends JObject_2 {
		private BattleTeamListArea teamListArea;
		private InfoArea infoArea;

		public Context() {
			// The content area is 784 by 384. It holds the 520-wide list on the left and the
			// 256-wide info panel anchored bottom-right, leaving 8 pixels between them.
			initialization(x, y, 800 - 16, 384, anchor);

			teamListArea = new BattleTeamListArea();
			infoArea = new InfoArea();
			if (data != null) {
				infoArea.setData(data);
			}
		}

		/**
		 * Called for each new page; the info panel is refreshed with the same team data each time.
		 */
		public void init(Vector list) {
			teamListArea.init(list);
			if (data != null) {
				infoArea.setData(data);
			}
		}

		@Override
		public void paint(Graphics g) {
			teamListArea.position(getLeft(), getTop(), Graphics.LEFT + Graphics.TOP);
			teamListArea.paint(g);
			infoArea.position(getRight(), getBottom(), Graphics.RIGHT + Graphics.BOTTOM);
			infoArea.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// Events are passed to both children with no hit test at this level.
			teamListArea.pointerPressed(x, y);
			infoArea.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			teamListArea.pointerReleased(x, y);
			infoArea.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			teamListArea.pointerDragged(x, y);
			infoArea.pointerDragged(x, y);
		}
	}

	/**
	 * Right-hand panel: a 256 by 384 framed background with a TeamInfoArea centred 8 pixels below
	 * its top.
	 */
	private class InfoArea extends JObject_2 {
		private ImageObject bg;
		private TeamInfoArea info;

		public InfoArea() {
			Image img = new ViewFrame(ImageReader.getImage("rect12.png", 5), 256, 384).getImage();
			bg = new ImageObject(img);
			info = new TeamInfoArea();
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void setData(ServerTeamData data) {
			info.setData(data);
		}

		@Override
		public void paint(Graphics g) {
			bg.position(getLeft(), getTop(), Graphics.LEFT + Graphics.TOP);
			bg.paint(g);
			info.position(bg.getMiddleX(), bg.getTop() + 8, Graphics.HCENTER + Graphics.TOP);
			info.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			info.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			info.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			info.pointerReleased(x, y);
		}
	}

	/**
	 * Left-hand list of up to three 112-pixel rows, which fill 336 of its 384 pixels, with the
	 * paging arrows on the bottom edge below them.
	 */
	private class BattleTeamListArea extends JObject_2 {
		private int page;
		/** 队伍分部集合 */
		private Vector render;
		private JButton upBtn;
		private JButton downBtn;
		private CString tip;

		public BattleTeamListArea() {
			initialization(x, y, 520, 384, anchor);

			render = new Vector();
			upBtn = new Up();
			downBtn = new Down();

			tip = new CString(Config.FONT_16, "暂无任何战斗记录");
			tip.setInsideColor(0xc0c0c0);
		}

		/**
		 * Replaces every row component and gives each row its absolute index start + i. With start
		 * 3 the rows are 3, 4 and 5, which are the values watch sends.
		 */
		public void init(Vector list) {
			render.removeAllElements();
			for (int i = 0; i < list.size(); i++) {
				BattleTeamInfoData std = (BattleTeamInfoData) list.elementAt(i);
				BattleTeamComponent tc = new BattleTeamComponent(std, start + i);
				render.add(tc);
			}
		}

		@Override
		public void paint(Graphics g) {
			// With no rows, only the placeholder text is drawn and the arrows are not painted.
			if (render.isEmpty()) {
				tip.position(getMiddleX(), getMiddleY(), Graphics.HCENTER + Graphics.VCENTER);
				tip.paint(g);
			} else {
				for (int i = 0; i < render.size(); i++) {
					BattleTeamComponent tc = (BattleTeamComponent) render.elementAt(i);
					tc.position(getLeft(), getTop() + i * 112, Graphics.LEFT + Graphics.TOP);
					tc.paint(g);
				}
				// The arrows sit 16 pixels either side of the middle on the bottom edge: Up on the
				// left, Down on the right.
				upBtn.position(getMiddleX() - 16, getBottom(), Graphics.RIGHT + Graphics.BOTTOM);
				upBtn.paint(g);
				downBtn.position(getMiddleX() + 16, getBottom(), Graphics.LEFT + Graphics.BOTTOM);
				downBtn.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// A press on an arrow only marks it pushed; the rows receive the press only when
			// neither arrow was hit.
			if (upBtn.collideWish(x, y)) {
				upBtn.push(true);
			} else if (downBtn.collideWish(x, y)) {
				downBtn.push(true);
			} else {
				for (int i = 0; i < render.size(); i++) {
					BattleTeamComponent tc = (BattleTeamComponent) render.elementAt(i);
					tc.pointerPressed(x, y);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// An action fires only when the release lands on the arrow that was pushed. Both push
			// flags are cleared afterwards, so releasing off a button cancels it.
			if (upBtn.ispush() && upBtn.collideWish(x, y)) {
				upBtn.action();
			} else if (downBtn.ispush() && downBtn.collideWish(x, y)) {
				downBtn.action();
			} else {
				for (int i = 0; i < render.size(); i++) {
					BattleTeamComponent tc = (BattleTeamComponent) render.elementAt(i);
					tc.pointerReleased(x, y);
				}
			}
			upBtn.push(false);
			downBtn.push(false);
		}

		/**
		 * Up arrow, built by drawing arrowbtn.png onto a blank image of the same size through
		 * flipConnect with transform argument 2.
		 */
		private class Up extends JButton {
			private ImageObject img;

			public Up() {
				try {
					Image i = getImage("arrowbtn.png", 5);
					Image canvas = GameManage.shadeImage(i.getWidth(), i.getHeight());
					GameCanvas.flipConnect.drawImage(canvas.getGraphics(), i, 0, 0, 2);
					img = new ImageObject(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				}
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				// A pushed Up arrow is drawn 2 pixels higher to show the press.
				if (ispush()) {
					img.position(getLeft(), getTop() - 2, Graphics.LEFT + Graphics.TOP);
				} else {
					img.position(getLeft(), getTop(), Graphics.LEFT + Graphics.TOP);
				}
				img.paint(g);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// At offset 0 nothing is sent; otherwise the offset steps back by LIMIT, clamped
				// at 0, so start 3 requests 0.
				if(start > 0)
				send(Math.max(0, start - LIMIT));
			}
		}

		/**
		 * Same picture as Up but drawn with transform argument 8, and nudged 2 pixels down while
		 * pushed.
		 */
		private class Down extends JButton {
			private ImageObject img;

			public Down() {
				try {
					Image i = getImage("arrowbtn.png", 5);
					Image canvas = GameManage.shadeImage(i.getWidth(), i.getHeight());
					GameCanvas.flipConnect.drawImage(canvas.getGraphics(), i, 0, 0, 8);
					img = new ImageObject(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				}
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					img.position(getLeft(), getTop() + 2, Graphics.LEFT + Graphics.TOP);
				} else {
					img.position(getLeft(), getTop(), Graphics.LEFT + Graphics.TOP);
				}
				img.paint(g);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// Always requests the next page; the reply decides whether it exists and keeps the
				// current page when it is empty.
				send(start + LIMIT);
			}
		}
	}

	/** 单个对战板块 */
	private class BattleTeamComponent extends Component {
		private BattleTeamInfoData data;// 战斗数据
		private int index;// 索引
		private RgbObject bg;
		private ImageObject line;
		private Members left;
		private Members r;
		private Image imgBuff;
		private Graphics gBuff;
		private VS vs;
		private CString battletime;
		private CString battletype;
		private CString leftinfo;
		private CString rightinfo;
		private WatchBtn watchBtn;
		private CString leftState;
		private CString rightState;

		/**
		 * Builds a 520 by 112 row. The left team's portraits are drawn directly and the right
		 * team's go through an off-screen buffer 48 pixels larger each way. The row also holds the
		 * time, match type, team labels, result labels and a watch button.
		 */
		public BattleTeamComponent(BattleTeamInfoData data, int index) {
			initialization(x, y, 520, 112, anchor);
			this.data = data;
			this.index = index;
			// Dark translucent 48-pixel strip along the bottom of the row, behind the portraits.
			bg = new RgbObject(getWidth(), 48, 0x33000000);
			line = new ImageObject(getImage("line11.png", 5));
			left = new Members();
			int i;
			for (i = 0; i < data.leftTeam.size(); i++) {
				Mercenary m = (Mercenary) data.leftTeam.elementAt(i);
				left.add(m);
			}
			r = new Members();
			for (i = 0; i < data.rightTeam.size(); i++) {
				Mercenary m = (Mercenary) data.rightTeam.elementAt(i);
				r.add(m);
			}
			// 右队先画到缓冲图上，再镜像绘制
			imgBuff = GameManage.shadeImage(r.getWidth() + 48, r.getHeight() + 48);
			gBuff = imgBuff.getGraphics();

			vs = new VS();
			battletime = new CString(Config.FONT_14BLODIT, Tool.getTimeInCnMeticulous(data.battletime));
			battletime.setInsideColor(0xffffff);
			// Type 1 is labelled weekly (周赛) and any other value daily (日赛).
			battletype = new CString(Config.FONT_14BLODIT,
					"赛事类型：¤0505ff" + ((data.battletype == 1) ? "周赛" : "日赛"));
			battletype.setInsideColor(0xffffff);
			// Team name followed by its server in angle brackets, with inline colour markers
			// switching colour around the server name.
			leftinfo = new CString(Config.FONT_14BLODIT, data.leftTeamName + "<¤aff301" + data.leftTeamServer
					+ "¤ffffff>");
			leftinfo.setInsideColor(0xffffff);
			rightinfo = new CString(Config.FONT_14BLODIT, data.rightTeamName + "<¤aff301" + data.rightTeamServer
					+ "¤ffffff>");
			rightinfo.setInsideColor(0xffffff);
			watchBtn = new WatchBtn();

			// result 1 makes the left team the winner, 2 the right team, and anything else a draw
			// for both sides.
			switch (data.result) {
			case 1:
				leftState = new CString(Config.FONT_12BLODIT, "胜利");
				leftState.setInsideColor(0xffff00);
				rightState = new CString(Config.FONT_12BLODIT, "败北");
				rightState.setInsideColor(0xff0000);
				break;
			case 2:
				leftState = new CString(Config.FONT_12BLODIT, "败北");
				leftState.setInsideColor(0xff0000);
				rightState = new CString(Config.FONT_12BLODIT, "胜利");
				rightState.setInsideColor(0xffff00);
				break;
			default:
				leftState = new CString(Config.FONT_12BLODIT, "平局");
				leftState.setInsideColor(0xffffff);
				rightState = new CString(Config.FONT_12BLODIT, "平局");
				rightState.setInsideColor(0xffffff);
				break;
			}
		}

		@Override
		public void paint(Graphics g) {
			// Painting order sets the layering: background strip and divider first, then VS and
			// portraits, so the text and button drawn last appear on top.
			bg.position(getMiddleX(), getBottom(), Graphics.HCENTER + Graphics.BOTTOM);
			bg.paint(g);
			line.position(getMiddleX(), getBottom(), Graphics.HCENTER + Graphics.BOTTOM);
			line.paint(g);
			vs.position(getMiddleX(), getBottom() - 40, Graphics.HCENTER + Graphics.VCENTER);
			vs.paint(g);
			left.position(getMiddleX() - 12, getBottom(), Graphics.RIGHT + Graphics.BOTTOM);
			left.paint(g);
			// Left-team levels need no offset because that strip is already positioned on screen.
			left.drawLevel(g, 0, 0, false);
			// The right team is centred in the buffer, and the whole buffer is then drawn
			// mirrored. Its left edge goes at middle + 12 - 24 and its bottom 24 below the row
			// bottom, so after the 24-pixel margins the portraits start 12 right of the middle and
			// rest on the row bottom, mirroring the left team.
			r.position(imgBuff.getWidth() >> 1, imgBuff.getHeight() >> 1, Graphics.HCENTER + Graphics.VCENTER);
			r.paint(gBuff);
			GameCanvas.flipConnect.drawImage(g, imgBuff, getMiddleX() + 12 - 24, getBottom() - imgBuff.getHeight() + 24, 1);
			// Uses the buffer's offset, so the labels land at row bottom - 60, the same height as
			// the left team's (24 + height, plus bottom - height - 24, minus 60).
			r.drawLevel(g, getMiddleX() + 12 - 24, getBottom() - imgBuff.getHeight() + 24, true);
			gBuff.createBitmap();

			battletime.position(getLeft(), getTop() + 2, Graphics.LEFT + Graphics.TOP);
			battletime.paint(g);
			battletype.position(getRight(), getTop() + 2, Graphics.RIGHT + Graphics.TOP);
			battletype.paint(g);
			leftinfo.position(getLeft(), getBottom() - 78, Graphics.LEFT + Graphics.BOTTOM);
			leftinfo.paint(g);
			rightinfo.position(getRight(), getBottom() - 78, Graphics.RIGHT + Graphics.BOTTOM);
			rightinfo.paint(g);
			// Result labels sit 16 pixels in from each team's inner edge, 76 pixels above the row
			// bottom.
			leftState.position(left.getRight() - 16, getBottom() - 76, Graphics.RIGHT + Graphics.BOTTOM);
			leftState.paint(g);
			rightState.position(getMiddleX() + 12 + 16, getBottom() - 76, Graphics.LEFT + Graphics.BOTTOM);
			rightState.paint(g);
			watchBtn.position(getMiddleX(), getBottom() - 76, Graphics.HCENTER + Graphics.BOTTOM);
			watchBtn.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (watchBtn.collideWish(x, y)) {
				watchBtn.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			// Only a release on the button after a press on it starts watching.
			if (watchBtn.ispush() && watchBtn.collideWish(x, y)) {
				watchBtn.action();
			}
			watchBtn.push(false);
		}

		private class WatchBtn extends BtnMatrix {

			public WatchBtn() {
				super(40, 24, 0.5f);
			}

			@Override
			protected Image getBg() {
				return getImage("frame_button1.png", 5);
			}

			@Override
			protected Image getBgLight() {
				return getImage("frame_button1_light.png", 5);
			}

			@Override
			public Image getContext() {
				return getImage("word_detailed.png", 7);
			}

			@Override
			public void action() {
				// Calls the screen's watch with this row's absolute index, so in the finals
				// subclass its own request type is sent.
				BattleListScreen.this.watch(index);
			}
		}
	}

	/**
	 * Horizontal strip of role portraits on a shared backdrop; its size follows the number of
	 * members added.
	 */
	private class Members extends JObject_2 {
		private Vector v = new Vector();
		private ImageObject bg = new ImageObject(new ViewFrame(ImageReader.getImage("r.png", 5), 52, 72).getImage());

		public Members() {

		}

		public void add(Mercenary m) {
			RoleImage r = new RoleImage();
			r.init(m);
			v.add(r);
			// Width is recalculated on every add as 50 per member minus 12, so three members give
			// 138 by 64.
			initialization(x, y, v.size() * 50 - 12, 64, anchor);
		}

		@Override
		public void paint(Graphics g) {
			for (int i = 0; i < v.size(); i++) {
				RoleImage role = (RoleImage) v.elementAt(i);
				// Portrait centres step 50 pixels, starting 20 past the left edge; each backdrop
				// is drawn first, 4 pixels above that portrait's bottom.
				role.position(getLeft() + 20 + i * 50, getBottom(), Graphics.HCENTER + Graphics.BOTTOM);
				bg.position(role.getMiddleX(), role.getBottom() - 4, Graphics.HCENTER + Graphics.BOTTOM);
				bg.paint(g);
				role.paint(g);
			}
		}

		/**
		 * Draws Lv labels 60 above the strip's bottom, shifted by x and y. With ismirror the
		 * members are taken in reverse so the labels match a flipped strip; with three members,
		 * the first label shows the third member's level.
		 */
		public void drawLevel(Graphics g, int x, int y, boolean ismirror) {
			for (int i = 0; i < v.size(); i++) {
				int i1 = ismirror? v.size() - i - 1 : i;
				RoleImage role = (RoleImage) v.elementAt(i1);
				Tool.shadowString(g, Config.FONT_12, "Lv." + role.getData().getLevel(), i * 50 + (getLeft() + x + 4), getBottom() + y - 60, Graphics.LEFT + Graphics.BOTTOM, 0xffffff, 0xcccccc);
			}
		}
	}

	/**
	 * Yellow and light-grey "vs" label, sized to its text.
	 */
	private class VS extends JObject_2 {
		private CString c;

		public VS() {
			c = new CString(Config.FONT_22BLODIT, "vs");
			c.setStyle(4);
			c.setColor(0xffff00, 0xf0f0f0);
			initialization(x, y, c.getWidth(), c.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			c.position(getMiddleX(), getMiddleY(), Graphics.HCENTER + Graphics.VCENTER);
			c.paint(g);
		};
	}
}
