/*
 * Shows the cross-server team screen: a paged list of rival teams on the left, and the player's
 * own team with action buttons on the right, all driven by replies to one network order code.
 * Construction and refresh() ask the server for the player's team (sub-code 9). A successful
 * answer fills the info panel and then requests the teams ranked near it (sub-code 6); challenge
 * (4) and disband (3) requests go out from buttons. Reply counts outstanding requests, and until
 * all are answered, pointer input is dropped and the Later lock is painted over the plate. end()
 * unregisters the reply listener.
 */
package HD.crossservice;

import HD.connect.EventConnect;
import HD.data.instance.Mercenary;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.RoleImage;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class TeamListScreen extends engineModule.Module {
	/**
	 * Field initialisers run before the constructor body, so plate exists and reply is already
	 * registered with GameManage.net when the constructor sends its first request.
	 */
	private Plate plate = new Plate();
	private Reply reply = new Reply();
	private Later lock = new Later();

	public TeamListScreen() {
		reply.checkMyTeam();
	}

	/**
	 * Clears the rival list, the paging and the own-team data, which also switches the sport
	 * button back to the join button; Reply calls it after a successful disband.
	 */
	public void reset() {
		plate.context.reset();
	}

	public void refresh() {
		reply.checkMyTeam();
	}

	/**
	 * Unregisters by the same key that Reply.getKey builds, so replies stop reaching this screen
	 * once it is removed.
	 */
	public void end() {
		GameManage.net.removeReply(reply.getKey());
	}

	/**
	 * The plate is re-centred on every frame, and the lock is drawn last so it covers the plate
	 * while requests are pending.
	 */
	public void paint(Graphics g) {
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);
		if (!reply.finish) {
			lock.paint(g);
		}
	}

	/**
	 * Input arriving while any request is outstanding is dropped, not queued.
	 */
	public void pointerPressed(int x, int y) {
		if (reply.finish) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (reply.finish) {
			plate.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (reply.finish) {
			plate.pointerDragged(x, y);
		}
	}

	/**
	 * Fixed 800x480 frame whose close action removes the whole screen module.
	 */
	private class Plate extends InfoPlate {
		private Context context = new Context();

		public Plate() {
			super(800, 480);
			setContext(context);
			setOnCloseListener(new EventConnect() {

				public void action() {
					GameManage.remove(TeamListScreen.this);
				}
			});
			// The title image is requested at 75% of its source width and height; multiplying
			// before dividing keeps integer precision, e.g. 200x60 gives 150x45.
			Image buff = getImage("title_server_battle.png", 5);
			buff = Image.createImage(buff, buff.getWidth() * 75 / 100, buff
					.getHeight()
					* 75 / 100);
			ImageObject title = new ImageObject(buff);
			setTitle(title);
		}
	}

	/**
	 * 784x384 body with the team list pinned top-left (520 wide) and the info panel bottom-right
	 * (256 wide), leaving an 8-pixel gap; every pointer event is forwarded to both children
	 * wherever it lands.
	 */
	private class Context extends JObject_2 {
		private TeamListArea teamListArea;
		private InfoArea infoArea;

		public Context() {
			initialization(x, y, 784, 384, anchor);
			teamListArea = new TeamListArea();
			infoArea = new InfoArea();
		}

		public void reset() {
			teamListArea.reset();
			infoArea.reset();
		}

		public void paint(Graphics g) {
			teamListArea.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
			teamListArea.paint(g);
			infoArea.position(getRight(), getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
			infoArea.paint(g);
		}

		public void pointerPressed(int x, int y) {
			teamListArea.pointerPressed(x, y);
			infoArea.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			teamListArea.pointerReleased(x, y);
			infoArea.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			teamListArea.pointerDragged(x, y);
			infoArea.pointerDragged(x, y);
		}
	}

	/**
	 * Right-hand panel: the own-team details at the top and a button row at the bottom, each inset
	 * 8 pixels from the 256x384 background frame.
	 */
	private class InfoArea extends JObject_2 {
		private ImageObject bg;
		private TeamInfoArea info;
		private BtnArea btnArea;

		public InfoArea() {
			Image img = new ViewFrame(ImageReader.getImage("rect12.png", 5), 256, 384).getImage();
			bg = new ImageObject(img);

			info = new TeamInfoArea();
			btnArea = new BtnArea();
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		/**
		 * reset() puts the join button back and setData() puts the disband button in; because a
		 * new button object replaces the old one, any pressed state is lost.
		 */
		public void reset() {
			info.reset();
			btnArea.sport(false);
		}

		public void setData(ServerTeamData data) {
			info.setData(data);
			btnArea.sport(true);
		}

		public void paint(Graphics g) {
			bg.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
			bg.paint(g);
			info.position(bg.getMiddleX(), bg.getTop() + 8, Graphics.TOP | Graphics.HCENTER);
			info.paint(g);
			btnArea.position(bg.getMiddleX(), bg.getBottom() - 8, Graphics.BOTTOM | Graphics.HCENTER);
			btnArea.paint(g);
		}

		public void pointerPressed(int x, int y) {
			info.pointerPressed(x, y);
			btnArea.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			info.pointerReleased(x, y);
			btnArea.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			info.pointerDragged(x, y);
			btnArea.pointerDragged(x, y);
		}
		/**
		 * A 240x72 row whose two buttons meet at its centre line, with the join/disband button to
		 * the left and the rank button to the right.
		 */
		private class BtnArea extends JObject_2 {
			private RankBtn rankBtn;
			private JButton sportBtn;

			public BtnArea() {
				rankBtn = new RankBtn();
				sportBtn = new JoinBtn();
				initialization(x, y, 240, 72, anchor);
			}

			/**
			 * true means the player has a team, so the disband (QuitBtn) button is shown; false
			 * shows the join button.
			 */
			public void sport(boolean b) {
				sportBtn = b ? new QuitBtn() : new JoinBtn();
			}

			public void paint(Graphics g) {
				sportBtn.position(getMiddleX(), getMiddleY() + 2, Graphics.VCENTER | Graphics.RIGHT);
				sportBtn.paint(g);
				rankBtn.position(getMiddleX(), getMiddleY() + 2, Graphics.VCENTER | Graphics.LEFT);
				rankBtn.paint(g);
			}

			/**
			 * A press marks at most one button, rank first. On release, a button fires only if it
			 * was the one pressed and the pointer is still over it; both are then cleared, so
			 * dragging off a button cancels it.
			 */
			public void pointerPressed(int x, int y) {
				if (rankBtn.collideWish(x, y)) {
					rankBtn.push(true);
				} else if (sportBtn.collideWish(x, y)) {
					sportBtn.push(true);
				}
			}

			public void pointerReleased(int x, int y) {
				if (rankBtn.ispush() && rankBtn.collideWish(x, y)) {
					rankBtn.action();
				} else if (sportBtn.ispush() && sportBtn.collideWish(x, y)) {
					sportBtn.action();
				}
				rankBtn.push(false);
				sportBtn.push(false);
			}
			private class JoinBtn extends LagerGlassButton {

				public Image getWordImage() {
					return ImageReader.getImage("function_icon_match.png", 5);
				}

				/**
				 * With no own team loaded, this screen closes and EditTeamScreen opens; otherwise
				 * the player only gets a message that a team is already entered.
				 */
				public void action() {
					if (info.getData() == null) {
						GameManage.remove(TeamListScreen.this);
						GameManage.loadModule(new EditTeamScreen());
					} else {
						MessageBox.getInstance().sendMessage("您已有队伍参赛");
					}
				}
			}

			private class QuitBtn extends LagerGlassButton {

				public Image getWordImage() {
					return ImageReader.getImage("function_icon_disband.png", 5);
				}

				/**
				 * Opens a confirmation dialog; the disband request is sent only from its
				 * confirm().
				 */
				public void action() {
					if (info.getData() != null) {
						GameManage.loadModule(new QuitRequestScreen());
					} else {
						MessageBox.getInstance().sendMessage("您还没有参赛的队伍");
					}
				}
				private class QuitRequestScreen extends RequestScreen {

					public QuitRequestScreen() {
						super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
					}

					protected String getContext() {
						return "是否解散你的队伍？";
					}

					/**
					 * The dialog removes itself before sending; the type-3 answer then resets the
					 * panels on success.
					 */
					protected void confirm() {
						GameManage.remove(this);
						reply.quit();
					}

					protected void cancel() {
						GameManage.remove(this);
					}
				}
			}

			private class RankBtn extends LagerGlassButton {

				public Image getWordImage() {
					return ImageReader.getImage("function_icon_play.png", 5);
				}

				/**
				 * Opens BattleListScreen with the player's own team data, closing this screen
				 * first.
				 */
				public void action() {
					if (info.getData() != null) {
						GameManage.remove(TeamListScreen.this);
						GameManage.loadModule(new BattleListScreen(info.getData()));
					} else {
						MessageBox.getInstance().sendMessage("您还没有参赛的队伍");
					}
				}
			}
		}
	}

	/**
	 * all holds every received row and render holds the rows of the current page, three per page
	 * at 112 pixels each, with the page arrows along the bottom edge. render is only ever cleared
	 * or rebuilt as a slice of all chosen by page.
	 */
	private class TeamListArea extends JObject_2 {
		private int page;
		private final byte PAGE_LIMIT = 3;
		private Vector all;
		private Vector render;

		private JButton upBtn;
		private JButton downBtn;
		private CString tip;

		public TeamListArea() {
			initialization(x, y, 520, 384, anchor);
			all = new Vector();
			render = new Vector();
			upBtn = new Up();
			downBtn = new Down();
			tip = new CString(Config.FONT_16, "暂无可挑战的队伍");
			tip.setInsideColor(0xc0c0c0);
		}

		public void reset() {
			all.removeAllElements();
			render.removeAllElements();
			page = 0;
		}

		/**
		 * Appends one TeamComponent per entry to all without clearing it first, then rebuilds the
		 * current page.
		 */
		public void init(Vector l) {
			for (int i = 0; i < l.size(); i++) {
				ServerTeamData std = (ServerTeamData) l.elementAt(i);
				TeamComponent tc = new TeamComponent();
				tc.init(std);
				all.add(tc);
			}
			refresh();
		}

		/**
		 * With no rows, only the placeholder tip is drawn; the rows and arrows are skipped.
		 */
		public void paint(Graphics g) {
			if (all.isEmpty()) {
				tip.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				tip.paint(g);
			} else {
				for (int i = 0; i < render.size(); i++) {
					TeamComponent tc = (TeamComponent) render.elementAt(i);
					tc.position(getLeft(), getTop() + i * 112, Graphics.TOP | Graphics.LEFT);
					tc.paint(g);
				}

				upBtn.position(getMiddleX() - 16, getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
				upBtn.paint(g);
				downBtn.position(getMiddleX() + 16, getBottom(), Graphics.BOTTOM | Graphics.LEFT);
				downBtn.paint(g);

				// Refills the page when rows were appended after it was built, e.g. page 0 built
				// from 2 rows and all then grows to 5: 3 < 5 and a render size of 2 < 3 trigger a
				// rebuild.
				if ((page + 1) * PAGE_LIMIT < all.size() && render.size() < PAGE_LIMIT) {
					refresh();
				}
			}
		}

		/**
		 * Arrow hits take priority; any other press goes to every visible row, and each row does
		 * its own hit test.
		 */
		public void pointerPressed(int x, int y) {
			if (upBtn.collideWish(x, y)) {
				upBtn.push(true);
			} else if (downBtn.collideWish(x, y)) {
				downBtn.push(true);
			} else {
				for (int i = 0; i < render.size(); i++) {
					TeamComponent tc = (TeamComponent) render.elementAt(i);
					tc.pointerPressed(x, y);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			if (upBtn.ispush() && upBtn.collideWish(x, y)) {
				upBtn.action();
			} else if (downBtn.ispush() && downBtn.collideWish(x, y)) {
				downBtn.action();
			} else {
				for (int i = 0; i < render.size(); i++) {
					TeamComponent tc = (TeamComponent) render.elementAt(i);
					tc.pointerReleased(x, y);
				}
			}
			upBtn.push(false);
			downBtn.push(false);
		}

		/**
		 * Copies the current page's slice of all, e.g. 7 rows on page 2 gives start 6 and end 6 +
		 * min(3, 1) = 7, so one row; if the page starts past the end, render stays empty.
		 */
		private void refresh() {
			render.removeAllElements();
			if (page * PAGE_LIMIT < all.size()) {
				int length = page * PAGE_LIMIT + Math.min(PAGE_LIMIT, all.size() - (page * PAGE_LIMIT));
				for (int i = page * PAGE_LIMIT; i < length; i++) {
					render.addElement(all.elementAt(i));
				}
			}
		}

		public void pageUp() {
			if (page > 0) {
				page--;
				render.removeAllElements();
				int length = page * PAGE_LIMIT + Math.min(PAGE_LIMIT, all.size() - (page * PAGE_LIMIT));
				for (int i = page * PAGE_LIMIT; i < length; i++) {
					render.addElement(all.elementAt(i));
				}
			}
		}

		/**
		 * Advances only when the next page holds at least one row, e.g. with 6 rows on page 1,
		 * (1+1)*3 = 6 is not < 6, so nothing happens.
		 */
		public void pageDown() {
			if ((page + 1) * PAGE_LIMIT < all.size()) {
				render.removeAllElements();
				page++;
				int length = page * PAGE_LIMIT + Math.min(PAGE_LIMIT, all.size() - (page * PAGE_LIMIT));
				for (int i = page * PAGE_LIMIT; i < length; i++) {
					render.addElement(all.elementAt(i));
				}
			}
		}

		/**
		 * The arrow is drawn from arrowbtn.png onto a canvas from GameManage.shadeImage through
		 * flipConnect; Down uses the same image with a different transform argument. When pushed,
		 * Up shifts up 2 pixels and Down shifts down 2.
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

			public void paint(Graphics g) {
				if (ispush()) {
					img.position(getLeft(), getTop() - 2, Graphics.TOP | Graphics.LEFT);
				} else {
					img.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				}
				img.paint(g);
			}

			/**
			 * Plays the click sound, then steps back one page.
			 */
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				pageUp();
			}
		}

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

			public void paint(Graphics g) {
				if (ispush()) {
					img.position(getLeft(), getTop() + 2, Graphics.TOP | Graphics.LEFT);
				} else {
					img.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				}
				img.paint(g);
			}

			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				pageDown();
			}
		}
	}

	/**
	 * One 520x112 row: a divider line with team, server and rank labels above it, detail and
	 * battle buttons stacked at the left, and member slots to their right.
	 */
	private class TeamComponent extends Component {
		private ServerTeamData data;
		private TipWord title[];
		private Vector member;
		private ImageObject line;

		private DetailedBtn detailedBtn;
		private BattleBtn battleBtn;

		public TeamComponent() {
			initialization(x, y, 520, 112, anchor);
			member = new Vector();
			line = new ImageObject(getImage("line2.png",
					5));

			detailedBtn = new DetailedBtn();
			battleBtn = new BattleBtn();
		}

		/**
		 * Builds exactly five Member slots: missing mercenaries become empty frames, and any
		 * beyond the fifth are not shown.
		 */
		public void init(ServerTeamData std) {
			this.data = std;
			Vector vm = std.getMercenary();
			for (int i = 0; i < 5; i++) {
				if (i < vm.size()) {
					Mercenary m = (Mercenary) vm.elementAt(i);
					addMember(m);
				} else {
					addMember(null);
				}
			}

			// paint places title[i] at line.getRight() - 184 - i*128, so title[0] (team name) is
			// rightmost and title[2] (rank) leftmost, 440 pixels from the right.
			title = new TipWord[3];
			CString teamRank = new CString(Config.FONT_16, String.valueOf(std
					.getRank()));
			teamRank.setInsideColor(0xffffff);
			title[2] = new TipWord("排名：", teamRank);
			CString server = new CString(Config.FONT_16, std.getServerName());
			server.setInsideColor(0xffffff);
			title[1] = new TipWord("区服：", server);
			CString teamName = new CString(Config.FONT_16, std.getTeamName());
			teamName.setInsideColor(0xffffff);
			title[0] = new TipWord("战队：", teamName);
		}

		private void addMember(Mercenary m) {
			member.add(new Member(m));
		}

		public void paint(Graphics g) {
			line.position(getRight(), getTop() + 24, Graphics.BOTTOM | Graphics.RIGHT);
			line.paint(g);
			// title stays null until init() runs, so a row painted before then shows only the line
			// and buttons.
			if (title != null) {
				for (int i = 0; i < title.length; i++) {
					title[i].position(line.getRight() - 184 - i * 128, line.getTop() + 2, Graphics.BOTTOM | Graphics.LEFT);
					title[i].paint(g);
				}
			}
			battleBtn.position(getLeft(), getBottom() - 2, Graphics.BOTTOM | Graphics.LEFT);
			battleBtn.paint(g);
			detailedBtn.position(getLeft(), battleBtn.getTop(), Graphics.BOTTOM | Graphics.LEFT);
			detailedBtn.paint(g);
			for (int i = 0; i < member.size(); i++) {
				Member mm = (Member) member.elementAt(i);
				// Slots start 80 pixels in, past the buttons, and step by 72 pixels, the frame
				// width, so the five slots end at 440 of the row's 520 pixels.
				mm.position(getLeft() + 80 + i * 72, getBottom(), Graphics.BOTTOM | Graphics.LEFT);
				mm.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (detailedBtn.collideWish(x, y)) {
				detailedBtn.push(true);
			} else if (battleBtn.collideWish(x, y)) {
				battleBtn.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			if (detailedBtn.ispush() && detailedBtn.collideWish(x, y)) {
				detailedBtn.action();
			} else if (battleBtn.ispush() && battleBtn.collideWish(x, y)) {
				battleBtn.action();
			}
			detailedBtn.push(false);
			battleBtn.push(false);
		}

		private class BattleBtn extends BtnMatrix {

			public BattleBtn() {
				super(72, 40, 0.85f);
			}

			protected Image getBg() {
				return getImage("frame_button1.png", 5);
			}

			protected Image getBgLight() {
				return getImage("frame_button1_light.png", 5);
			}

			public Image getContext() {
				return getImage("word_battle.png", 7);
			}

			public void action() {
				// Sends a type-4 challenge for this row's team; the outcome arrives in
				// Reply.readData as a message or a battleBack record.
				reply.battle(data.getTeamId());
			}
		}

		private class DetailedBtn extends BtnMatrix {

			public DetailedBtn() {
				super(72, 40, 0.85f);
			}

			protected Image getBg() {
				return getImage("frame_button1.png", 5);
			}

			protected Image getBgLight() {
				return getImage("frame_button1_light.png", 5);
			}

			public Image getContext() {
				return getImage("word_detailed.png", 7);
			}

			public void action() {
				// Opens BattleListScreen for this row's team, closing this screen first.
				GameManage.remove(TeamListScreen.this);
				GameManage.loadModule(new BattleListScreen(data));
			}
		}
	}

	/**
	 * One 72x84 slot. With a null mercenary, role and lv stay null and paint draws only the frame.
	 * A pushed slot shifts the frame 1 pixel right and down, and the role and level follow because
	 * they are positioned from the frame.
	 */
	private class Member extends Component {
		private Mercenary m;
		private ImageObject bg;
		private RoleImage role;
		private CString lv;

		public Member(Mercenary m) {
			this.m = m;
			bg = new ImageObject(new ViewFrame(ImageReader.getImage("r.png", 5), 72, 84).getImage());
			if (m != null) {
				role = new RoleImage();
				role.init(m);
				lv = new CString(Config.FONT_12, "Lv." + m.getLevel());
				lv.setStyle(3);
				lv.setColor(0xffffff, 0xcccccc);
			}
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public Mercenary getData() {
			return m;
		}

		public void paint(Graphics g) {
			if (ispush()) {
				bg.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);
			} else {
				bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			}
			bg.paint(g);
			if (m != null) {
				role.position(bg.getMiddleX(), bg.getBottom() - 4, Graphics.BOTTOM | Graphics.HCENTER);
				role.paint(g);
				lv.position(bg.getLeft() + 8, bg.getTop() + 8, Graphics.TOP | Graphics.LEFT);
				lv.paint(g);
			}
		}
	}

	/**
	 * Listener for every reply to order 0xba. Each send calls up(), which clears finish and counts
	 * one more pending request; each parsed reply counts one down and sets finish once none
	 * remain.
	 */
	private class Reply implements NetReply {
		private final byte ORDER = (byte) 0xba;
		private byte event;
		private boolean finish;

		public Reply() {
			GameManage.net.addReply(this);
		}

		public String getKey() {
			// Masking turns the signed byte (0xba is -70) into its unsigned value, so the key
			// reads 186 rather than a negative number.
			return String.valueOf(0xff & ORDER);
		}

		/**
		 * up() runs only after a send succeeds, so a send that throws never raises the pending
		 * count.
		 */
		private void up() {
			finish = false;
			event++;
		}

		/**
		 * Sub-code 6 with a rank window whose start is clamped at 0, e.g. own rank 5 asks for
		 * 0..14 and rank 50 asks for 30..59.
		 */
		public void checkTeamList(int start, int end) {
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(6);
				gdos.writeInt(Math.max(0, start));
				gdos.writeInt(end);
				ss.send(ORDER);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void checkMyTeam() {
			try {
				GameManage.net.sendData(ORDER, (byte) 9);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void battle(String teamId) {
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(4);
				// Sub-code 4 is followed by the target team id as UTF.
				gdos.writeUTF(teamId);
				ss.send(ORDER);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void quit() {
			try {
				// Sub-code 3 asks to disband the player's team; the result is handled under case 3
				// in readData.
				GameManage.net.sendData(ORDER, (byte) 3);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * The first byte names the request type being answered. Unknown types and non-zero type-9
		 * states still count down, so the screen unlocks even when nothing is filled in.
		 */
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				switch (type) {
				case 3: {
					byte state = gdis.readByte();
					switch (state) {
					case 0:
						// This is the outer screen's reset(), which clears both panels and
						// restores the join button.
						reset();
						MessageBox.getInstance().sendMessage("解散队伍成功！");
						break;
					default:
						MessageBox.getInstance().sendMessage("解散队伍失败！");
						break;
					}
					break;
				}
				case 4: {
					byte state = gdis.readByte();
					switch (state) {
					case 0:
						// A successful challenge records this screen's class name in
						// Config.battleBack; every other state only shows a message.
						Config.battleBack = TeamListScreen.this.getClass().getName();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("你尚未组建队伍");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("挑战队伍未找到");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("无法挑战自己的队伍");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("你正忙，不可发起挑战");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("你正在组队中，不可发起挑战");
						break;
					default:
						MessageBox.getInstance().sendMessage("操作失败");
						break;
					}
					break;
				}
				case 6: {
					Vector list = new Vector();
					// The payload is a count followed by that many team records, which are
					// appended to the rows already held.
					int length = gdis.readInt();
					for (int i = 0; i < length; i++) {
						ServerTeamData data = new ServerTeamData(gdis);
						list.addElement(data);
					}
					plate.context.teamListArea.init(list);
					break;
				}
				case 9: {
					byte state = gdis.readByte();
					switch (state) {
					case 0: {
						ServerTeamData data = new ServerTeamData(gdis);
						plate.context.infoArea.setData(data);
						// This request raises the pending count before this reply's count-down
						// below, so finish stays false until the list arrives: 1 becomes 2, then
						// 1.
						checkTeamList(data.getRank() - 20, data.getRank() + 9);
						break;
					}
					}
					break;
				}
				}
				gdis.close();
				// Every parsed reply type reaches this count-down; an exception while parsing
				// skips it and leaves finish unchanged.
				event--;
				if (event <= 0) {
					finish = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the catch as well, so the global screen lock is released whether or not
			// parsing succeeded.
			Config.UnlockScreen();
		}
	}
}
