/*
 * Shows the cross-server battle hub: a ranking of up to ten teams on the left and, on the right, a
 * per-rank reward list plus buttons for the team list, a quiz notice and the finals list.
 * Construction registers a network Reply and fires three requests (own team, day ranking, day
 * rewards). Reply.readData parses each answer and pushes it into the matching area of the Plate,
 * Context, RankArea and InfoArea tree. Reply counts outstanding requests, and until that count
 * falls back to zero the screen paints a lock and ignores pointer input.
 */
package HD.crossservice;

import HD.connect.EventConnect;
import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.RoleImage;
import HD.ui.fitting.PropModelRect;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberA;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class ServerBattleBaseScreen extends engineModule.Module {

	/**
	 * Filled only by a type 9 reply with state 0; until then, or if the state differs, it stays
	 * null and the finals button passes null on.
	 */
	private ServerTeamData playerTeamData;

	private Plate plate;
	private Reply reply;
	/**
	 * Painted over the plate while any request is still outstanding.
	 */
	private Later lock;

	/**
	 * The order matters: plate must exist before reply, because readData writes into plate, and
	 * reply must exist before the two button actions, because their handlers send through it and
	 * would throw NullPointerException otherwise.
	 */
	public ServerBattleBaseScreen() {
		plate = new Plate();
		reply = new Reply();
		lock = new Later();
		reply.checkMyTeam();
		// Both MenuTitles start with isWeek true, so these calls are not no-ops: each flips its
		// title to day mode and sends the day request, leaving three requests pending with
		// checkMyTeam.
		plate.context.rankArea.menuTitle.dayBtn.action();
		plate.context.infoArea.rewardArea.menuTitle.dayBtn.action();
	}

	@Override
	public void end() {
		// Unregisters the reply by its key, so answers that arrive after the screen closes are not
		// routed to this object.
		GameManage.net.removeReply(reply.getKey());
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// Centres the plate on the canvas each frame, e.g. a 960x540 canvas gives the point (480,
		// 270).
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
		// reply.finish is false while requests are outstanding, so the lock is drawn on top of the
		// finished frame.
		if (!reply.finish) {
			lock.paint(g);
		}
	}

	/**
	 * Touches are dropped while waiting, so a user cannot switch tabs and pile up requests before
	 * the earlier ones are answered.
	 */
	public void pointerPressed(int x, int y) {
		if (reply.finish)
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (reply.finish)
			plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (reply.finish)
			plate.pointerDragged(x, y);
	}

	/**
	 * Outer 800x464 panel; closing it removes the whole screen module, not just the panel.
	 */
	private class Plate extends InfoPlate {

		private Context context;

		public Plate() {
			super(800, 464);
			this.context = new Context();
			setContext(context);
			setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					GameManage.remove(ServerBattleBaseScreen.this);
				}
			});

			Image buff = getImage("title_server_battle.png", 5);
			// Scales the title art to three quarters, e.g. 200x60 becomes 150x45; integer division
			// truncates.
			buff = Image.createImage(buff, buff.getWidth() * 75 / 100,
					buff.getHeight() * 75 / 100);

			ImageObject title = new ImageObject(buff);
			setTitle(title);
		}

	}

	/**
	 * Holds the background, the rank area anchored at the top-left corner and the info area
	 * anchored at the top-right corner; it forwards every pointer event to both areas.
	 */
	private class Context extends JObject_2 {

		private ImageObject imgBg;
		private RankArea rankArea;
		private InfoArea infoArea;

		public Context() {
			initialization(x, y, 784, 368, anchor);

			imgBg = new ImageObject(getImage("bg.png", 12));
			rankArea = new RankArea();
			infoArea = new InfoArea();
		}

		public void paint(Graphics g) {
			imgBg.position(getRight() + 16, getBottom() + 8, 40);
			imgBg.paint(g);
			rankArea.position(getLeft(), getTop(), 20);
			rankArea.paint(g);
			infoArea.position(getRight(), getTop(), 24);
			infoArea.paint(g);
		}

		public void pointerPressed(int x, int y) {
			rankArea.pointerPressed(x, y);
			infoArea.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			rankArea.pointerReleased(x, y);
			infoArea.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			rankArea.pointerDragged(x, y);
			infoArea.pointerDragged(x, y);
		}

	}

	/**
	 * Left column: the player's own rank line, a day/week switch and a scrolling list of team
	 * entries.
	 */
	private class RankArea extends JObject_2 {

		private MenuTitle menuTitle;
		private PreciseList list;
		private CString myrank;

		private CString tip;

		public RankArea() {
			initialization(x, y, 456, 368, anchor);
			menuTitle = new MenuTitle();
			// The list is 32 pixels shorter than the area, leaving a strip at the top for the rank
			// text and the switch.
			list = new PreciseList(getWidth(), getHeight() - 32);
			myrank = new CString(Config.FONT_BLOD_18, "· 您还未获得排名");
			myrank.setInsideColor(16777215);

			tip = new CString(Config.FONT_16, "暂无内容");
			tip.setInsideColor(12632256);
		}

		/**
		 * Rebuilds the list from scratch; only the first ten teams are shown, numbered from 1,
		 * e.g. a vector of 14 gives entries ranked 1 to 10.
		 */
		public void init(Vector v) {
			list.removeAllElements();
			for (int i = 0; i < Math.min(10, v.size()); i++) {
				ServerTeamData std = (ServerTeamData) v.elementAt(i);
				TeamComponent tc = new TeamComponent(i + 1);
				tc.init(std);
				list.addOption(tc);
			}
		}

		/**
		 * Replaces the placeholder text that is shown until a type 9 reply with state 0 arrives.
		 */
		public void setMyRank(int rank) {
			myrank.setString("· 您的排名：" + rank);
		}

		public void paint(Graphics g) {
			myrank.position(getLeft() + 16, getTop() + 12, 6);
			myrank.paint(g);
			
			menuTitle.position(getRight() - 12, getTop() - 8, 24);
			menuTitle.paint(g);

			list.position(getMiddleX(), getBottom(), 33);
			// An empty list, such as after switching to week mode, shows the placeholder tip in
			// place of the list.
			if (list.isEmpty()) {
				tip.position(list.getMiddleX(), list.getMiddleY(), 3);
				tip.paint(g);
			} else {
				list.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			list.pointerPressed(x, y);
			menuTitle.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			menuTitle.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			menuTitle.pointerDragged(x, y);
		}

		/**
		 * Two-state tab switch; isWeek is the single source of truth, and both buttons' selected
		 * flags are always derived from it.
		 */
		private class MenuTitle extends JObject_2 {

			private boolean isWeek = true;
			private ImageObject bg;
			private TitleBtn dayBtn;
			private TitleBtn weekBtn;

			public MenuTitle() {
				bg = new ImageObject(getImage("ui_button_back.png", 5));
				dayBtn = new TitleBtn(getImage("ui_word_daysport_on.png", 5),
						getImage("ui_word_daysport_off.png", 5));
				dayBtn.selected = true;

				dayBtn.addEvent(new EventConnect() {
					@Override
					public void action() {
						// The guard makes repeated taps on the active tab do nothing, so no
						// duplicate request is sent.
						if (isWeek) {
							isWeek = false;
							dayBtn.selected = !isWeek;
							weekBtn.selected = isWeek;
							// Asks for ranks 0 to 10, which matches the ten-entry cap in init.
							reply.checkTeamList(0, 10);
						}
					}
				});

				weekBtn = new TitleBtn(getImage("ui_word_weeksport_on.png", 5),
						getImage("ui_word_weeksport_off.png", 5));

				weekBtn.addEvent(new EventConnect() {
					@Override
					public void action() {
						if (!isWeek) {
							isWeek = true;
							dayBtn.selected = !isWeek;
							weekBtn.selected = isWeek;
							// Week mode sends no request; it only clears the list locally, so the
							// placeholder tip appears.
							RankArea.this.init(new Vector());
						}
					}
				});

				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				dayBtn.position(bg.getMiddleX(), bg.getMiddleY(), 10);
				dayBtn.paint(g);
				weekBtn.position(bg.getMiddleX(), bg.getMiddleY(), 6);
				weekBtn.paint(g);
			}

			/**
			 * Only the first button hit records a press; the other is left untouched.
			 */
			public void pointerPressed(int x, int y) {
				if (dayBtn.collideWish(x, y)) {
					dayBtn.push(true);
				} else if (weekBtn.collideWish(x, y)) {
					weekBtn.push(true);
				}
			}

			/**
			 * An action fires only if the release lands on the same button that was pressed, so
			 * dragging off cancels the tap; both press flags are cleared afterwards in every case.
			 */
			public void pointerReleased(int x, int y) {
				if (dayBtn.ispush() && dayBtn.collideWish(x, y)) {
					dayBtn.action();
				} else if (weekBtn.ispush() && weekBtn.collideWish(x, y)) {
					weekBtn.action();
				}
				weekBtn.push(false);
				dayBtn.push(false);
			}

			/**
			 * Button that draws the on or off background and label according to selected; its
			 * action only forwards to the event set through addEvent.
			 */
			private class TitleBtn extends JButton {

				private EventConnect event;
				private boolean selected;
				private ImageObject on;
				private ImageObject off;
				private ImageObject word_on;
				private ImageObject word_off;

				public TitleBtn(Image word_on, Image word_off) {
					on = new ImageObject(getImage("ui_button_on.png", 5));
					off = new ImageObject(getImage("ui_button_off.png", 5));
					this.word_on = new ImageObject(word_on);
					this.word_off = new ImageObject(word_off);
					initialization(x, y, on.getWidth(), on.getHeight(), anchor);
				}

				public void addEvent(EventConnect e) {
					this.event = e;
				}

				public void paint(Graphics g) {
					if (selected) {
						on.position(getMiddleX(), getMiddleY(), 3);
						on.paint(g);
						word_on.position(getMiddleX(), getMiddleY() + 2, 3);
						word_on.paint(g);
					} else {
						off.position(getMiddleX(), getMiddleY(), 3);
						off.paint(g);
						word_off.position(getMiddleX(), getMiddleY() + 2, 3);
						word_off.paint(g);
					}
				}

				public void action() {
					if (event != null) {
						event.action();
					}
				}

			}
		}

	}

	/**
	 * One ranking row, 520x112: the rank badge, team and server labels, and up to five member
	 * portraits on frame slots.
	 */
	private class TeamComponent extends Component {

		private ServerTeamData data;

		private CString[] lv;
		private TipWord[] title;

		private ImageObject[] bg;
		private Vector member;

		private ImageObject line;
		private ImageObject n;
		private JObject_2 rank;

		public TeamComponent(int rank) {

			initialization(x, y, 520, 112, anchor);

			// Builds one 72x84 frame image and shares it across all five slot objects.
			Image img = new ViewFrame(ImageReader.getImage("r.png", 5), 72, 84).getImage();

			bg = new ImageObject[5];
			for (int i = 0; i < bg.length; i++) {
				bg[i] = new ImageObject(img);
			}

			member = new Vector();

			line = new ImageObject(getImage("line7.png", 5));
			n = new ImageObject(getImage("no1.png", 8));

			// Ranks 1 to 3 use icon images; rank 4 and above are drawn as digits.
			if (rank < 4) {
				this.rank = new ImageObject(getImage("icon_rank_" + rank + ".png", 6));
			} else {
				this.rank = new NumberA(String.valueOf(rank));
			}
		}

		/**
		 * Must run before paint can draw members; rank lists call it right after construction.
		 */
		public void init(ServerTeamData std) {

			this.data = std;

			Vector vm = std.getMercenary();
			// lv is sized by the roster, but the loop fills at most five entries and adds a
			// portrait only for real members, so member.size() equals min(5, roster size) and
			// every painted lv[i] exists.
			lv = new CString[vm.size()];

			for (int i = 0; i < 5; i++) {
				if (i < vm.size()) {
					Mercenary m = (Mercenary) vm.elementAt(i);

					lv[i] = new CString(Config.FONT_12, "Lv." + m.getLevel());
					lv[i].setStyle(3);
					lv[i].setColor(0xffffff, 0xcccccc);
					addMember(m);
				} else {
					// Empty slots add nothing, so slots past the roster show only the bare frame.
					addMember(null);
				}
			}

			// title[0] holds the team name and title[1] holds the server name; paint lays them out
			// 200 pixels apart in that order.
			title = new TipWord[2];

			CString server = new CString(Config.FONT_16, std.getServerName());
			server.setInsideColor(16777215);
			title[1] = new TipWord("区服：", server);

			CString teamName = new CString(Config.FONT_16, std.getTeamName());
			teamName.setInsideColor(16777215);
			title[0] = new TipWord("战队：", teamName);

		}

		private void addMember(Mercenary m) {
			if (m != null) {
				RoleImage r = new RoleImage();
				r.init(m);
				member.add(r);
			}
		}

		public void paint(Graphics g) {

			line.position(getLeft() + 80, getTop() + 24, 36);
			line.paint(g);

			if (title != null) {
				for (int i = 0; i < title.length; i++) {
					title[i].position(line.getLeft() + i * 200, line.getTop() + 2, 36);
					title[i].paint(g);
				}
			}

			rank.position(getLeft() + 44, getMiddleY() + 14, 3);
			rank.paint(g);
			
			// Slots start 80 pixels from the left edge at a 72-pixel pitch: x offsets 80, 152,
			// 224, 296, 368.
			for (int i = 0; i < bg.length; i++) {
				bg[i].position(getLeft() + 80 + i * 72, getBottom(), 36);
				bg[i].paint(g);
				if (i < member.size()) {
					RoleImage mm = (RoleImage) member.elementAt(i);
					mm.position(bg[i].getMiddleX(), bg[i].getBottom() - 4, 33);
					mm.paint(g);
					
					lv[i].position(bg[i].getLeft() + 6, bg[i].getTop() + 6, 20);
					lv[i].paint(g);
				}
			}
		}

		public void pointerPressed(int x, int y) {

		}

		public void pointerReleased(int x, int y) {

		}

	}

	/**
	 * Right column: the reward list at the top, a backing panel at the bottom with the join and
	 * quiz buttons, and the finals banner above the join button.
	 */
	private class InfoArea extends JObject_2 {

		private ImageObject bg;

		private BestBattlePlayBtn bestBattlePlayBtn;

		private JoinBtn joinBtn;
		private QuizBtn quizBtn;
		private RewardArea rewardArea;

		public InfoArea() {
			initialization(x, y, 340, 368, anchor);

			// The panel is 24 pixels narrower than the 340-wide area, so it is 316x144.
			Image img = new ViewFrame(ImageReader.getImage("rect12.png", 5),
					getWidth() - 24, 144).getImage();

			bg = new ImageObject(img);

			bestBattlePlayBtn = new BestBattlePlayBtn();

			joinBtn = new JoinBtn();
			quizBtn = new QuizBtn();
			rewardArea = new RewardArea();
		}

		public void paint(Graphics g) {

			rewardArea.position(getMiddleX() + 8, getTop(), 17);
			rewardArea.paint(g);
			
			bg.position(getMiddleX() + 4, getBottom() + 16, 33);
			bg.paint(g);
			
			joinBtn.position(getMiddleX(), getBottom(), 40);
			joinBtn.paint(g);
			
			quizBtn.position(getMiddleX(), getBottom(), 36);
			quizBtn.paint(g);

			// Positioned from joinBtn.getTop(), so joinBtn must be placed first in this frame.
			bestBattlePlayBtn.position(getMiddleX(), joinBtn.getTop(), 33);
			bestBattlePlayBtn.paint(g);
		}

		/**
		 * Buttons take priority; a press reaches the reward list only when it misses all three.
		 */
		public void pointerPressed(int x, int y) {
			if (joinBtn.collideWish(x, y)) {
				joinBtn.push(true);
			} else if (quizBtn.collideWish(x, y)) {
				quizBtn.push(true);
			} else if (bestBattlePlayBtn.collideWish(x, y)) {
				bestBattlePlayBtn.push(true);
			} else {
				rewardArea.pointerPressed(x, y);
			}
		}

		/**
		 * Same press-then-release rule as the tabs; the reward list gets the release only when no
		 * button claims it.
		 */
		public void pointerReleased(int x, int y) {

			if (joinBtn.ispush() && joinBtn.collideWish(x, y)) {
				joinBtn.action();
			} else if (quizBtn.ispush() && quizBtn.collideWish(x, y)) {
				quizBtn.action();
			} else if (bestBattlePlayBtn.ispush()
					&& bestBattlePlayBtn.collideWish(x, y)) {
				bestBattlePlayBtn.action();
			} else {
				rewardArea.pointerReleased(x, y);
			}
			// All three flags are reset on every release so a stale press cannot fire later.
			joinBtn.push(false);
			quizBtn.push(false);
			bestBattlePlayBtn.push(false);
		}

		public void pointerDragged(int x, int y) {
			rewardArea.pointerDragged(x, y);
		}

		private class BestBattlePlayBtn extends JButton {

			private ImageObject img;

			public BestBattlePlayBtn() {
				Image buff = getImage("title_finals.png", 5);
				buff = Image.createImage(buff, buff.getWidth() * 75 / 100,
						buff.getHeight() * 75 / 100);

				img = new ImageObject(buff);
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				if (ispush()) {
					img.position(getMiddleX() + 1, getMiddleY() + 1, 3);
				} else {
					img.position(getMiddleX(), getMiddleY(), 3);
				}
				img.paint(g);
			}

			/**
			 * Replaces this screen with the finals list and hands it the player's team data, which
			 * may still be null.
			 */
			public void action() {
				GameManage.remove(ServerBattleBaseScreen.this);
				GameManage.loadModule(new BestBattleListScreen(playerTeamData));
			}

		}

		private class JoinBtn extends LagerGlassButton {

			public Image getWordImage() {
				return ImageReader.getImage("function_icon_match.png", 5);
			}

			public void action() {
				GameManage.remove(ServerBattleBaseScreen.this);
				GameManage.loadModule(new TeamListScreen());
			}
		}

		private class QuizBtn extends LagerGlassButton {

			public Image getWordImage() {
				return ImageReader.getImage("function_icon_guess.png", 5);
			}

			/**
			 * The quiz only shows a message that the quiz system is not yet open.
			 */
			public void action() {
				MessageBox.getInstance().sendMessage("竞猜系统暂未开启");
			}

		}

		/**
		 * Reward list with its own day/week switch; each row is the reward set for one rank.
		 */
		private class RewardArea extends JObject_2 {

			private MenuTitle menuTitle;
			private JList list;

			public RewardArea() {
				initialization(x, y, 340, 238, anchor);
				menuTitle = new MenuTitle();
				list = new JList(getWidth(), getHeight() - 32);
			}

			/**
			 * Row i gets rank i + 1; groups the server did not fill stay as empty vectors and show
			 * only the rank badge.
			 */
			public void init(Vector[] rewardlist) {
				list.removeAllElements();
				for (int i = 0; i < rewardlist.length; i++) {
					RewardComponent rc = new RewardComponent(i + 1);
					rc.init(rewardlist[i]);
					list.addOption(rc);
				}
			}

			public void paint(Graphics g) {
				menuTitle.position(getRight() - 12, getTop() - 8, 24);
				menuTitle.paint(g);
				list.position(getMiddleX(), getBottom(), 33);
				list.paint(g);
			}

			public void pointerPressed(int x, int y) {
				list.pointerPressed(x, y);
				menuTitle.pointerPressed(x, y);
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
				menuTitle.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				menuTitle.pointerDragged(x, y);
			}

			/**
			 * Same tab logic as the rank area's switch, but both tabs request data: type 0 for day
			 * and type 1 for week.
			 */
			private class MenuTitle extends JObject_2 {

				private boolean isWeek = true;
				private ImageObject bg;
				private TitleBtn dayBtn;
				private TitleBtn weekBtn;

				public MenuTitle() {
					bg = new ImageObject(getImage("ui_button_back.png", 5));
					dayBtn = new TitleBtn(getImage("ui_word_daysport_on.png", 5),
							getImage("ui_word_daysport_off.png", 5));
					dayBtn.selected = true;

					dayBtn.addEvent(new EventConnect() {
						@Override
						public void action() {
							if (isWeek) {
								isWeek = false;
								dayBtn.selected = !isWeek;
								weekBtn.selected = isWeek;
								reply.rewardList(0);
							}
						}
					});

					weekBtn = new TitleBtn(getImage("ui_word_weeksport_on.png", 5),
							getImage("ui_word_weeksport_off.png", 5));
					weekBtn.addEvent(new EventConnect() {
						public void action() {
							if (!isWeek) {
								isWeek = true;
								dayBtn.selected = !isWeek;
								weekBtn.selected = isWeek;
								reply.rewardList(1);
							}
						}
					});

					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}

				public void paint(Graphics g) {
					bg.position(getMiddleX(), getMiddleY(), 3);
					bg.paint(g);
					dayBtn.position(bg.getMiddleX(), bg.getMiddleY(), 10);
					dayBtn.paint(g);
					weekBtn.position(bg.getMiddleX(), bg.getMiddleY(), 6);
					weekBtn.paint(g);
				}

				public void pointerPressed(int x, int y) {
					if (dayBtn.collideWish(x, y)) {
						dayBtn.push(true);
					} else if (weekBtn.collideWish(x, y)) {
						weekBtn.push(true);
					}
				}

				public void pointerReleased(int x, int y) {
					if (dayBtn.ispush() && dayBtn.collideWish(x, y)) {
						dayBtn.action();
					} else if (weekBtn.ispush() && weekBtn.collideWish(x, y)) {
						weekBtn.action();
					}
					weekBtn.push(false);
					dayBtn.push(false);
				}

				private class TitleBtn extends JButton {

					private EventConnect event;
					private boolean selected;
					private ImageObject on;
					private ImageObject off;
					private ImageObject word_on;
					private ImageObject word_off;

					public TitleBtn(Image word_on, Image word_off) {
						on = new ImageObject(getImage("ui_button_on.png", 5));
						off = new ImageObject(getImage("ui_button_off.png", 5));
						this.word_on = new ImageObject(word_on);
						this.word_off = new ImageObject(word_off);
						initialization(x, y, on.getWidth(), on.getHeight(),
								anchor);
					}

					public void addEvent(EventConnect e) {
						this.event = e;
					}

					public void paint(Graphics g) {
						if (selected) {
							on.position(getMiddleX(), getMiddleY(), 3);
							on.paint(g);
							word_on.position(getMiddleX(), getMiddleY() + 2, 3);
							word_on.paint(g);
						} else {
							off.position(getMiddleX(), getMiddleY(), 3);
							off.paint(g);
							word_off.position(getMiddleX(), getMiddleY() + 2, 3);
							word_off.paint(g);
						}
					}

					public void action() {
						if (event != null) {
							event.action();
						}
					}

				}
			}

			/**
			 * One reward row, 340x68: the rank badge, then item slots at a 66-pixel pitch starting
			 * 68 pixels in, e.g. the third item sits at left + 200.
			 */
			private class RewardComponent extends JObject_2 {

				private Vector rewards;
				private JObject_2 rank;

				public RewardComponent(int _rank) {
					initialization(x, y, 340, 68, anchor);
					rewards = new Vector();
					if (_rank < 4) {
						rank = new ImageObject(
								getImage("icon_rank_" + _rank + ".png", 6));
					} else {
						rank = new NumberA(String.valueOf(_rank));
					}
				}

				/**
				 * Adds to the existing vector without clearing it; each row is built once by
				 * RewardArea.init.
				 */
				public void init(Vector r) {
					for (int i = 0; i < r.size(); i++) {
						PropModelRect pmr = new PropModelRect(getImage(
								"block.png", 5));
						pmr.add((Prop) r.elementAt(i));
						pmr.easy();
						rewards.add(pmr);
					}
				}

				public void paint(Graphics g) {
					rank.position(getLeft() + 32, getMiddleY(), 3);
					rank.paint(g);
					for (int i = 0; i < rewards.size(); i++) {
						PropModelRect pmr = (PropModelRect) rewards
								.elementAt(i);
						pmr.position(getLeft() + 68 + i * 66, getMiddleY(), 6);
						pmr.paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					for (int i = 0; i < rewards.size(); i++) {
						PropModelRect pmr = (PropModelRect) rewards
								.elementAt(i);
						if (pmr.collideWish(x, y)) {
							pmr.push(true);
							break;
						}
					}
				}

				/**
				 * Opens the item detail screen for the item pressed and released on, clearing
				 * every item's press flag.
				 */
				public void pointerReleased(int x, int y) {
					for (int i = 0; i < rewards.size(); i++) {
						PropModelRect pmr = (PropModelRect) rewards
								.elementAt(i);
						if (pmr.ispush() && pmr.collideWish(x, y)) {
							Prop p = pmr.getData();
							GameManage
									.loadModule(new ItemInfoScreenData(
											new AnyItemInfo(p.getType(), p
													.getId())));

						}
						pmr.push(false);
					}
				}

				public void pointerDragged(int x, int y) {

				}
			}

		}
	}

	/**
	 * Sends the screen's requests and parses their answers; every request uses the same order
	 * byte, and the first byte of the payload picks the sub-command (6 ranking, 9 own team, 11
	 * rewards).
	 */
	private class Reply implements NetReply {

		/**
		 * Count of requests sent but not yet answered; a byte is enough for the three or so in
		 * flight here.
		 */
		private byte event;
		private boolean finish;

		private final byte ORDER = -70;

		/**
		 * Converts the signed order byte to its unsigned form: -70 + 256 = 186, so the key is
		 * "186".
		 */
		public String getKey() {
			return String.valueOf(ORDER + 256);
		}

		/**
		 * Called only after a send returns normally, so a failed send does not leave the screen
		 * locked waiting for an answer.
		 */
		private void up() {
			finish = false;
			event++;
		}

		public Reply() {
			GameManage.net.addReply(this);
		}

		/**
		 * Negative start values are sent as 0; end is sent unchanged.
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

		/**
		 * The type byte is passed straight through; the tabs send 0 for day and 1 for week.
		 */
		public void rewardList(int type) {
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(11);
				gdos.writeByte(type);
				ss.send(ORDER);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Sub-command 9 carries no extra payload.
		 */
		public void checkMyTeam() {
			try {
				GameManage.net.sendData(ORDER, (byte) 9);
				up();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Reads one answer; the leading type byte selects the parser, and unknown types are
		 * skipped but still count as answered.
		 */
		public void readData(ByteArrayInputStream bais) {
			try {

				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				switch (type) {

				// The stream carries a count followed by that many team records, each read by
				// ServerTeamData from the same stream.
				case 6: {
					Vector list = new Vector();
					int length = gdis.readInt();
					for (int i = 0; i < length; i++) {
						ServerTeamData data = new ServerTeamData(gdis);
						list.addElement(data);
					}
					plate.context.rankArea.init(list);
					break;
				}

				case 9: {
					byte state = gdis.readByte();
					switch (state) {
					// Only state 0 carries team data; any other state leaves the placeholder rank
					// text and playerTeamData as they were.
					case 0:
						playerTeamData = new ServerTeamData(gdis);
						plate.context.rankArea.setMyRank(playerTeamData
								.getRank());
						break;
					}
					break;
				}

				case 11: {
					// The group count is a signed byte, so a negative value throws when the array
					// is created and lands in the catch.
					int size = gdis.readByte();
					Vector[] rewardlist = new Vector[size];
					for (int i = 0; i < rewardlist.length; i++) {
						rewardlist[i] = new Vector();
					}
					for (int k = 0; k < size; k++) {
						// Rank numbers on the wire are 1-based; e.g. with size 3, ranks 1 to 3 map
						// to slots 0 to 2.
						int index = gdis.readByte() - 1;
						// An out-of-range rank stops reading groups entirely; the groups parsed so
						// far are still shown.
						if (index < 0 || index > size - 1) {
							break;
						}
						// Masked so counts from 128 to 255 stay positive; without the mask 200
						// would read as -56 and the loop would not run.
						int length = gdis.readByte() & 0xff;
						for (int j = 0; j < length; j++) {
							int code = gdis.readInt();
							String name = gdis.readUTF();
							String explain = gdis.readUTF();
							byte itemtype = gdis.readByte();
							// id and level are unsigned single bytes, so their values range from 0
							// to 255.
							int id = gdis.readByte() & 0xff;
							int value = gdis.readInt();
							int amounts = gdis.readShort();
							int iconcode = gdis.readInt();
							byte function = gdis.readByte();
							byte grade = gdis.readByte();
							short sellprice = gdis.readShort();
							int level = gdis.readByte() & 0xff;

							byte createWayType = gdis.readByte();
							String createFrom = gdis.readUTF();
							byte banging = gdis.readByte();
							// For type 7 the equipment fields follow directly after the common
							// fields, so their read order must match the stream exactly or every
							// later item is misread.
							Prop p = null;
							// equipment carries extra attribute data
							if (itemtype == 7) {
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
							p.setCode(code);
							p.setName(name);
							p.setExplain(explain);
							p.setType(itemtype);
							p.setId(id);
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

							// Called after all setters, so create sees the finished item data.
							p.create();

							rewardlist[index].addElement(p);
						}
					}
					// Rebuilds the whole reward list, replacing the previous tab's rows.
					plate.context.infoArea.rewardArea.init(rewardlist);
					break;
				}

				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Kept outside the try so the count goes down and the screen is unlocked even when
			// parsing throws.
			event--;
			// Uses <= so the lock also clears if more answers arrive than requests were counted.
			if (event <= 0) {
				finish = true;
			}
			Config.UnlockScreen();
		}

	}

}
