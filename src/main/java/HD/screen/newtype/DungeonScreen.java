/*
 * Shows the dungeon list screen. When restriction 10 is open, it requests dungeon records from the
 * server and sorts them by difficulty level. It splits them into a type 0 tab and a tab for every
 * other type, and shows them four rows at a time. When the restriction is closed, it shows a
 * notice instead. A Later overlay blocks all input until the inner plate reports finish. Each row
 * offers three reward chests that open a reward list fetched by dungeon code and grade. The
 * transfer button runs a price query and then the transfer request, both on ACOM_DUNGEONTRANSFER.
 */
package HD.screen.newtype;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.component.FunctionMenu;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.DungeonItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.frame.NormalTitlePlate;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.Mapclass;

import torveRo.NetReply;

import other.GameConfig;
import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class DungeonScreen extends engineModule.Module {

	
	/**
	 * Built once with the module. When the feature is open, its constructor already sends the
	 * dungeon list request.
	 */
	private Dungeon dungeon = new Dungeon();
	/**
	 * Non-null means the screen is still loading. It is animated and drawn over the plate, and
	 * every pointer handler returns early while it exists.
	 */
	private Later later = new Later();

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		dungeon.paint(g);
		if (later != null) {
			later.movement();
			later.paint(g);
		}
		// Runs after drawing, so the frame on which finish turns true still shows the overlay. The
		// next frame and all input no longer see it.
		logic();
	}

	private void logic() {
		if (later == null) {
			return;
		}
		// finish is set either in the Dungeon constructor on the closed-feature path or by
		// DungeonReply after the rows are built. The overlay therefore goes only once the list or
		// the notice can be used.
		if (dungeon.finish()) {
			later = null;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later != null) {
			return;
		}
		// Presses outside the plate are dropped here. Releases and drags below are forwarded
		// wherever they land, so a press that slides off can still reset button and row state.
		if (dungeon.collideWish(x, y)) {
			dungeon.pointerPressed(x, y);
		}

	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		 dungeon.pointerReleased(x, y);

	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		 dungeon.pointerDragged(x, y);

	}

	@Override
	public void end() {
		  dungeon.clear();

	}

	/**
	 * Inner plate holding the title, the exit and transfer buttons, the paged list and the two tab
	 * buttons. On the closed path only the title, exit button, tip text and request notice are
	 * used.
	 */
	private class Dungeon extends NormalTitlePlate {

		/**
		 * Which vector the list currently shows: 0 for vecNormal, 1 for vecRandom. It starts at -1
		 * so the first addList(0) always fills the list.
		 */
		private int type = -1;
		private ImageObject titleIcon = new ImageObject(getImage(
				"screen_title_dungeon_larger.png", 5));
		private ExitBtn exitBtn = new ExitBtn();
		private CString explain = new CString(Config.FONT_16,
				"小提示：竞速副本首领等级大于40级才有几率招募哦~");
		/**
		 * list, transBtn, nextPage, btnNormal and btnRandom are created only when restriction 10
		 * is open, and request only when it is closed. Every paint and input path tests request ==
		 * null before touching the former.
		 */
		private List list;
		private TransBtn transBtn;
		private NextPage nextPage;
		private JButton btnNormal, btnRandom;
		private Request request;

		private boolean finish;

		public Dungeon() {
			super();

			explain.setInsideColor(0x77ff00);

			if (RestrictLogic.isOpen(10)) {

				list = new List(getMiddleX(), getTop() + 98, 840, 362,
						Graphics.TOP | Graphics.HCENTER);
				transBtn = new TransBtn();
				nextPage = new NextPage(list);
				btnNormal = new NormalButton();
				btnRandom = new RandomButton();
				// The Data instance sends the request, and its reply later calls create with it.
				new Data();
			} else {
				// The notice says the feature is not open yet and adds the close text that
				// RestrictLogic gives for restriction 10.
				request = new Request("该功能尚未开启！",
						RestrictLogic.getCloseText(10));
				// Set here so the loading overlay clears at once, since no reply is expected on
				// this path.
				finish = true;
			}

		}

		/**
		 * Rows are built once per reply and kept in these vectors. Switching tabs moves the same
		 * DungeonComponent objects in and out of the list rather than rebuilding them.
		 */
		private Vector vecNormal = new Vector();
		private Vector vecRandom = new Vector();

		private void create(Data data) {
			// A single row background, stretched to the list width, is shared by every row
			// component.
			Image img = new LinearFrame(
					getImage("rect7.png", 5), list.getWidth())
					.getImage();
			// dungeonData arrives sorted by ascending level, so walking it backwards leaves both
			// vectors ordered from highest level to lowest. Type 0 goes to the normal tab and
			// every other type to the random tab.
			for (int i = data.dungeonData.size() - 1; i >= 0; i--) {
				DungeonComponent dc = new DungeonComponent(img);
				dc.set((DungeonData)data.dungeonData.elementAt(i));
				if (dc.data.type == 0) {
					vecNormal.addElement(dc);
				} else {
					vecRandom.addElement(dc);
				}
			}
			// type is still -1 here, so this always fills the list with the type 0 rows.
			addList(0);
		}

		private void addList(int t) {
			// A press on the tab already shown does nothing, so its page stays. On a switch,
			// removeAllElements resets page to 0 and the rows are only queued in all. List.paint
			// puts the first page on screen.
			if (type != t) {
				type = t;
				list.removeAllElements();
				Vector v;
				if (type == 0) {
					v = vecNormal;
				} else {
					v = vecRandom;
				}
				for (int i = 0; i < v.size(); i++) {
					list.addOption((Component) v.elementAt(i));
				}
			}
		}

		public boolean finish() {
			return finish;
		}

		public void paint(Graphics g) {
			super.paint(g);
			titleIcon.position(getLeft() + 128, getTitleBottom() - 44,
					Graphics.VCENTER | Graphics.HCENTER);
			titleIcon.paint(g);
			exitBtn.position(getTitleRight() - 16, getTitleMiddleY(),
					Graphics.RIGHT | Graphics.VCENTER);
			exitBtn.paint(g);
			explain.position(titleIcon.getRight(), titleIcon.getBottom() - 6,
					Graphics.LEFT | Graphics.BOTTOM);
			explain.paint(g);

			if (request == null) {
				transBtn.position(exitBtn.getLeft(), exitBtn.getMiddleY(),
						Graphics.RIGHT | Graphics.VCENTER);
				transBtn.paint(g);
				list.paint(g);
				// The tab buttons sit left to right under the list, and the page control lines up
				// with them at the list's right edge.
				btnNormal.position(list.getLeft(), getBottom() - 24,
						Graphics.LEFT | Graphics.BOTTOM);
				btnNormal.paint(g);
				btnRandom.position(btnNormal.getRight() + 24,
						btnNormal.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				btnRandom.paint(g);
				nextPage.position(list.getRight(), btnNormal.getMiddleY(),
						Graphics.RIGHT | Graphics.VCENTER);
				nextPage.paint(g);
			} else {
				request
						.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
								| Graphics.HCENTER);
				request.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			// The exit button is checked on its own so it works on both paths. The other controls
			// form one chain in which the first hit wins.
			if (exitBtn.collideWish(x, y)) {
				exitBtn.push(true);
			}
			if (request == null) {
				if (transBtn.collideWish(x, y)) {
					transBtn.push(true);
				} else if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				} else if (nextPage.collideWish(x, y)) {
					nextPage.pointerPressed(x, y);
				} else if (btnNormal.collideWish(x, y)) {
					btnNormal.push(true);
				} else if (btnRandom.collideWish(x, y)) {
					btnRandom.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			// An action fires only when the button was pressed and the release is still over it,
			// so sliding off a button cancels it. Push flags are cleared afterwards in every case.
			if (exitBtn.ispush() && exitBtn.collideWish(x, y)) {
				exitBtn.action();
			}
			exitBtn.push(false);

			if (request == null) {
				if (transBtn.ispush() && transBtn.collideWish(x, y)) {
					transBtn.action();
				} else if (btnNormal.ispush() && btnNormal.collideWish(x, y)) {
					btnNormal.action();
				} else if (btnRandom.ispush() && btnRandom.collideWish(x, y)) {
					btnRandom.action();
				} else {
					// A release that triggers no button goes to both the list, for row selection,
					// and the page control.
					list.pointerReleased(x, y);
					nextPage.pointerReleased(x, y);
				}
				btnNormal.push(false);
				btnRandom.push(false);
				transBtn.push(false);
			}
		}

		public void pointerDragged(int x, int y) {
			if (request == null) {
				list.pointerDragged(x, y);
			}
		}

		/**
		 * The null checks cover the closed path, where list and transBtn were never created.
		 */
		public void released() {
			if (titleIcon != null) {
				titleIcon.clear();
			}
			if (transBtn != null) {
				transBtn.clear();
			}
			if (exitBtn != null) {
				exitBtn.clear();
			}
			if (list != null) {
				list.clear();
			}
		}

		private class RandomButton extends LagerGlassButton {
			public Image getWordImage() {
				return getImage("function_icon_random.png", 5);
			}

			/**
			 * Both tab buttons play the same sound and call addList; the guard there makes a
			 * repeated press harmless.
			 */
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				addList(1);
			}
		}

		private class NormalButton extends LagerGlassButton {
			public Image getWordImage() {
				return getImage("function_icon_fixed.png", 5);
			}

			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				addList(0);
			}
		}

		/**
		 * Paged list. all holds every row of the current tab, while the base PreciseList holds
		 * only the rows of the current page, at most PAGE_PROP_LIMIT of them.
		 */
		private class List extends PreciseList {

			/**
			 * Zero-based page index, reset to 0 whenever the list is emptied.
			 */
			private int page;

			/**
			 * The row whose name is highlighted. Only a tap on another row replaces it.
			 */
			private DungeonComponent selected;

			private final int PAGE_PROP_LIMIT = 4;

			private Vector all = new Vector();

			/**
			 * Scroll indicator sized to the list height and updated on each paint from the list's
			 * offsets.
			 */
			private JSlipC slip = new JSlipC(getHeight());

			private CString info;

			public List(int x, int y, int w, int h, int anchor) {
				super(x, y, w, h, anchor);

				// Shown when no rows are displayed; the text says this area has no dungeons.
				info = new CString(Config.FONT_20, "该区域没有副本");
				info.setInsideColor(0xc0c0c0);

			}

			/**
			 * Callers only queue rows here. The base list is filled by refresh, pageUp and
			 * pageDown, which call super.addOption directly.
			 */
			public void addOption(JObject_2 o) {
				all.addElement(o);
			}

			public void removeAllElements() {
				page = 0;
				super.removeAllElements();
				all.removeAllElements();
			}

			public void paint(Graphics g) {
				super.paint(g);
				if (!isEmpty()) {
					slip.position(getRight() + 4, getMiddleY(), Graphics.LEFT
							| Graphics.VCENTER);
					slip.updataradio(getTop(), firstElement().getTop(),
							getTotalHeight(), getHeight(), getMoveHeight());
					slip.paint(g);
				} else {
					info.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
							| Graphics.HCENTER);
					info.paint(g);
				}

				// The visible page is rebuilt here while it shows fewer than PAGE_PROP_LIMIT rows and
				// fewer than the page holds. addOption only fills all, not the displayed rows.
				if (page * PAGE_PROP_LIMIT + size() < all.size()) {
					// Example with six rows queued after a tab switch, page 0 and nothing shown: 0
					// + 0 < 6 and 0 < 4, so refresh shows rows 0 to 3. On the next frame 0 + 4 < 6
					// but size is 4, so nothing happens. On page 1 with rows 4 and 5 shown, 4 + 2
					// is not below 6.
					if (size() < PAGE_PROP_LIMIT) {
						refresh();
					}
				}

			}

			public DungeonComponent getSelected() {
				return selected;
			}

			/**
			 * Shows the slice of all for the current page. If the page starts past the end, the
			 * page is left empty.
			 */
			private void refresh() {
				super.removeAllElements();
				if (page * PAGE_PROP_LIMIT < all.size()) {
					// length is the exclusive end index: the page start plus the smaller of a full
					// page and what remains. With 6 rows on page 1 this is 4 + min(4, 2) = 6, so
					// rows 4 and 5.
					int length = page * PAGE_PROP_LIMIT
							+ Math.min(PAGE_PROP_LIMIT, all.size() - page
									* PAGE_PROP_LIMIT);
					for (int i = page * PAGE_PROP_LIMIT; i < length; i++) {
						Component gb = (Component) all.elementAt(i);
						super.addOption(gb);
					}
				}
			}

			public void pointerPressed(int x, int y) {
				super.pointerPressed(x, y);
				// A row is marked pushed on press only when the base list reports isDragged().
				// That push is what pointerReleased checks before selecting.
				if (isDragged()) {

					DungeonComponent dc = (DungeonComponent) getObject(x, y);
					if (dc != null) {
						dc.push(true);
					}
				}
			}

			public void pointerReleased(int x, int y) {
				super.pointerReleased(x, y);
				// Releases past the drag threshold count as scrolls and select nothing. A tap on a
				// pushed row plays a sound, clears push and highlight on the previous selection
				// and highlights the new row. Tapping the selected row again keeps it selected.
				if (!overDraggedHeight(y)) {
					DungeonComponent dc = (DungeonComponent) getObject(x, y);
					if (dc != null && dc.ispush()) {
						OutMedia.playVoice((byte) 4, 1);
						if (selected != null) {
							selected.push(false);
							selected.selected(false);
						}
						dc.selected(true);
						selected = dc;
					}
				}

				// Every displayed option is a DungeonComponent, so the cast holds. Clearing push
				// on all of them stops any row staying drawn offset after a release.
				Vector v = getOptions();
				int length = v.size();
				for (int i = 0; i < length; i++) {
					((DungeonComponent) v.elementAt(i)).push(false);
				}
			}

			public void pointerDragged(int x, int y) {
				super.pointerDragged(x, y);
				// Once a drag passes the threshold, the selected row's pressed offset is cleared.
				if (overDraggedHeight(y)) {
					if (selected != null) {
						selected.push(false);
					}
				}
				if (isDragged()) {
					// Each drag the base list reports restarts the scroll bar's timer.
					slip.startTime();
				}
			}

			public void pageUp() {
				// Wraps from the first page to the last: with 6 rows, (6 - 1) / 4 = 1. With no
				// rows, (0 - 1) / 4 is 0 under Java's truncating division, and the slice below is
				// empty.
				if (page > 0) {
					page--;
				} else {
					page = (all.size() - 1) / PAGE_PROP_LIMIT;
				}
				super.removeAllElements();
				int length = page * PAGE_PROP_LIMIT
						+ Math.min(PAGE_PROP_LIMIT, all.size() - page
								* PAGE_PROP_LIMIT);
				for (int i = page * PAGE_PROP_LIMIT; i < length; i++) {
					Component gb = (Component) all.elementAt(i);
					super.addOption(gb);
				}
			}

			public void pageDown() {
				// Advances only while the next page starts inside all, and wraps to 0 otherwise.
				// With 8 rows on page 1, 2 * 4 = 8 is not below 8, so page becomes 0.
				if ((page + 1) * PAGE_PROP_LIMIT < all.size()) {
					page++;
				} else {
					page = 0;
				}
				super.removeAllElements();
				int length = page * PAGE_PROP_LIMIT
						+ Math.min(PAGE_PROP_LIMIT, all.size() - page
								* PAGE_PROP_LIMIT);
				for (int i = page * PAGE_PROP_LIMIT; i < length; i++) {
					Component gb = (Component) all.elementAt(i);
					super.addOption(gb);
				}
			}

			public int getPage() {
				return page;
			}

			public int getPageLimit() {
				// The page count is the ceiling of rows over four: 6 rows gives 1 + 1 = 2, 8 gives
				// 2, and 0 gives 0.
				int i = all.size() / PAGE_PROP_LIMIT;
				return i
						+ ((all.size() % PAGE_PROP_LIMIT == 0) ? 0 : 1);
			}
		}

		/**
		 * One dungeon row. All its labels are built in set, which create calls right after
		 * construction; until then paint draws only the background.
		 */
		private class DungeonComponent extends Component {

			private DungeonData data;

			private ImageObject bg;
			private ImageObject line;
			private CString name, position, level, lv, breakTime, area;

			private RewardArea rewardArea;

			public DungeonComponent(Image bg) {
				this.bg = new ImageObject(bg);
				line = new ImageObject(getImage("line6.png", 5));

				rewardArea = new RewardArea();

				// The height adds 7 pixels to the background height, leaving a gap between stacked
				// rows.
				initialization(x, y, bg.getWidth(), bg.getHeight() + 7, anchor);
			}

			public void set(DungeonData data) {
				this.data = data;
				name = new CString(Font.getFont(0, 2, 24), data.name);
				name.setInsideColor(0xffffff);
				// Only type 2 rows get the collapse-time line; for example, time 12 reads as
				// twelve minutes until collapse. With breakTime set, paint stacks the name and
				// time around the middle instead of centering the name.
				if (data.type == 2) {
					breakTime = new CString(Config.FONT_18, "(" + data.time
							+ "分钟后坍塌)");
					breakTime.setInsideColor(0xffffff);
				}
				level = new CString(Config.FONT_18, getLevel(data.level));
				level.setInsideColor(0xffffff);
				// The second label under the divider is the level range that getLv derives from
				// difficulty and boss level.
				lv = new CString(Font.getFont(0, 2, 18), getLv(data.level,
						data.lv));
				lv.setInsideColor(0xffffff);
				area = new CString(Config.FONT_18, "所在区域：" + data.area);
				area.setInsideColor(0xffffff);
				position = new CString(Config.FONT_18, "入口坐标：" + data.x + ","
						+ data.y);
				position.setInsideColor(0xffffff);
			}

			public DungeonData getData() {
				return data;
			}

			/**
			 * Gold when selected, white otherwise; only the name changes colour.
			 */
			public void selected(boolean b) {
				name.setInsideColor((b) ? 0xffcc33 : 0xFFFFFF);
			}

			public void paint(Graphics g) {
				// A pushed row is drawn one pixel right and down to look pressed.
				if (ispush()) {
					bg.position(getMiddleX() + 1, getMiddleY() + 1,
							Graphics.VCENTER | Graphics.HCENTER);
				} else {
					bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
							| Graphics.HCENTER);
				}
				bg.paint(g);
				if (name != null) {
					if (breakTime != null) {
						name.position(bg.getLeft() + 112, bg.getMiddleY() - 2,
								Graphics.BOTTOM | Graphics.HCENTER);
						name.paint(g);

						breakTime.position(name.getMiddleX(),
								bg.getMiddleY() + 2, Graphics.TOP
										| Graphics.HCENTER);
						breakTime.paint(g);
					} else {
						name.position(bg.getLeft() + 112, bg.getMiddleY(),
								Graphics.VCENTER | Graphics.HCENTER);
						name.paint(g);
					}

					// Fixed offsets from the background's left edge split the row into columns.
					// The name sits around 112, the divider and difficulty text around 308, and
					// area and entrance coordinates start at 440. The reward chests are centered
					// 112 pixels in from the right edge.
					area.position(bg.getLeft() + 440, bg.getMiddleY() - 6,
							Graphics.LEFT | Graphics.BOTTOM);
					area.paint(g);

					position.position(bg.getLeft() + 440, bg.getMiddleY() + 6,
							Graphics.LEFT | Graphics.TOP);
					position.paint(g);
					line
							.position(bg.getLeft() + 308, bg.getMiddleY(),
									Graphics.HCENTER | Graphics.VCENTER);
					line.paint(g);
					level.position(line.getMiddleX(), line.getMiddleY() - 6,
							Graphics.BOTTOM | Graphics.HCENTER);
					level.paint(g);

					lv.position(line.getMiddleX(), line.getMiddleY() + 6,
							Graphics.TOP | Graphics.HCENTER);
					lv.paint(g);

					rewardArea.position(bg.getRight() - 112, bg.getTop(),
							Graphics.TOP | Graphics.HCENTER);
					rewardArea.paint(g);
				}

			}

			/**
			 * When a press reaches a row, only its reward area reacts; row selection is handled in
			 * List.
			 */
			public void pointerPressed(int x, int y) {
				if (rewardArea.collideWish(x, y)) {
					rewardArea.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				rewardArea.pointerReleased(x, y);
			}

			protected void released() {
				if (rewardArea != null) {
					rewardArea.clear();
				}
			}

			/**
			 * Strip of three chest buttons under a reward title image. Its width is three spacings
			 * (180 pixels) and its height is 74.
			 */
			private class RewardArea extends JObject_2 {

				private RewardBox selected;

				private final byte SPACING = 60;

				private Image word = getImage("word_reward.png", 7);

				private RewardBox[] rewardBox;

				public RewardArea() {
					// Boxes get grades 1 to 3, which getIcon maps to gold, silver and copper.
					rewardBox = new RewardBox[3];

					for (int i = 0; i < rewardBox.length; i++) {
						rewardBox[i] = new RewardBox(i + 1);
					}

					initialization(x, y, rewardBox.length * SPACING, 74, anchor);
				}

				public void paint(Graphics g) {
					g.drawImage(word, getMiddleX(), getTop() + 4, Graphics.VCENTER
							| Graphics.HCENTER);
					for (int i = rewardBox.length - 1; i >= 0; i--) {
						// Each box center is offset from the strip middle by -90 + 30 + (2 - i) *
						// 60. Gold (i = 0) lands at +60, silver (i = 1) at 0 and copper (i = 2) at
						// -60, so gold is rightmost.
						rewardBox[i].position(getMiddleX()
								- ((rewardBox.length * SPACING) >> 1)
								+ (SPACING >> 1) + (rewardBox.length - 1 - i)
								* SPACING, getBottom(), Graphics.BOTTOM
								| Graphics.HCENTER);
						rewardBox[i].paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					// Only the first box under the pointer is pushed and remembered. The release
					// acts on that box alone, if the pointer is still over it, and then forgets
					// it.
					for (int i = 0; i < rewardBox.length; i++) {
						if (rewardBox[i].collideWish(x, y)) {
							rewardBox[i].push(true);
							selected = rewardBox[i];
							break;
						}
					}
				}

				public void pointerReleased(int x, int y) {
					if (selected != null) {
						if (selected.ispush() && selected.collideWish(x, y)) {
							selected.action();
						}
						selected.push(false);
						selected = null;
					}
				}

				private class RewardBox extends JButton {

					private int grade;
					private ImageObject rect;
					private ImageObject icon;

					public RewardBox(int grade) {
						this.grade = grade;
						rect = new ImageObject(getImage("rect6.png", 5));
						icon = new ImageObject(getIcon(grade));

						initialization(x, y, rect.getWidth(), rect.getHeight(),
								anchor);
					}

					public void paint(Graphics g) {
						rect.position(getMiddleX(), getMiddleY(), Graphics.VCENTER
								| Graphics.HCENTER);
						rect.paint(g);

						icon.position(rect.getMiddleX(), rect.getMiddleY(),
								Graphics.VCENTER | Graphics.HCENTER);
						icon.paint(g);
					}

					private Image getIcon(int grade) {
						Image image;
						switch (grade) {
						case 1:
							image = getImage("box_gold.png", 6);
							break;
						case 2:
							image = getImage("box_silver.png", 6);
							break;
						case 3:
							image = getImage("box_copper.png", 6);
							break;
						// Any other grade gives a null image; the constructor only ever passes 1
						// to 3.
						default:
							image = null;
							break;
						}
						return image;
					}

					public void action() {
						OutMedia.playVoice((byte) 4, 1);
						// Opens the reward list for this chest grade of the row's dungeon.
						GameManage.loadModule(new RewardListScreen(grade));
					}
				}
			}

			/**
			 * Difficulties 0 to 3 map to easy, normal, nightmare and hell. Other values give an
			 * empty label.
			 */
			private String getLevel(int level) {
				String s;
				switch (level) {
				case 0:
					s = "简单";
					break;
				case 1:
					s = "普通";
					break;
				case 2:
					s = "噩梦";
					break;
				case 3:
					s = "地狱";
					break;
				default:
					s = "";
					break;
				}
				return s;
			}

			private String getLv(int level, int lv) {
				String s;
				// The range widens with difficulty, and the two easier ones clamp the lower bound
				// to 1. Difficulty 0 with boss level 5 gives max(1, -3) = 1, so "LV.1 ~ LV.8".
				// Difficulty 1 with boss level 10 gives "LV.8 ~ LV.16", and difficulty 2 with
				// level 30 gives "LV.30 ~ LV.40".
				switch (level) {
				case 0:
					s = "LV." + Math.max(1, (lv - 8)) + " ~ LV." + (lv + 3);
					break;
				case 1:
					s = "LV." + Math.max(1, (lv - 2)) + " ~ LV." + (lv + 6);
					break;
				case 2:
					s = "LV." + lv + " ~ LV." + (lv + 10);
					break;
				case 3:
					s = "LV." + lv + " ~ LV." + (lv + 12);
					break;
				default:
					s = "LV." + lv;
					break;
				}

				return s;
			}

			private String getDungoenMode(int mode) {
				String s;
				switch (mode) {
				case 0:
					s = "普通";
					break;
				case 1:
					s = "竞速";
					break;
				case 2:
					s = "限时";
					break;
				default:
					s = "";
					break;
				}
				return s;
			}

			/**
			 * Popup module listing the rewards of one chest. It sends the request when created and
			 * fills its plate when the reply arrives, so the plate starts empty.
			 */
			private class RewardListScreen extends engineModule.Module {

				private RewardPlate plate = new RewardPlate();

				public RewardListScreen(int grade) {
					// The reply is registered before sending so the response has a handler. It
					// shares the dungeon info command key with the initial list request. This
					// request leads with 0x01 and the list request with 0x00, and each reply
					// checks for its own byte.
					GameManage.net.addReply(new RewardListReply());
					try {
						ByteArrayOutputStream bais = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(
								bais);
						// Request body: sub-type byte 0x01, the row's dungeon code, then the chest
						// grade as a byte.
						gdos.writeByte(0x01);
						gdos.writeInt(data.code);
						gdos.writeByte(grade);

						byte[] array = bais.toByteArray();

						bais.close();
						gdos.close();

						GameManage.net.sendData(GameConfig.ACOM_DUNGOENINFO, array);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void paint(Graphics g) {
					plate.paint(g);
				}

				public void pointerPressed(int x, int y) {
					if (plate.collideWish(x, y)) {
						plate.pointerPressed(x, y);
					}
				}

				public void pointerReleased(int x, int y) {
					plate.pointerReleased(x, y);
				}

				public void pointerDragged(int x, int y) {
					plate.pointerDragged(x, y);
				}

				private class RewardPlate extends InfoPlate {

					private Center center;

					public RewardPlate() {
						// Centered on the canvas, with rect12 as the background and a single close
						// button.
						super(GameCanvas.width >> 1, GameCanvas.height >> 1,
								224, Graphics.VCENTER | Graphics.HCENTER);
						super.setBgImage(getImage("rect12.png", 5));
						super.addFunctionBtn(new CloseBtn());
						CString title = new CString(
								Config.FONT_BLOD_ITALIC_28, " ● 战利品一览表");
						title.setInsideColor(0xffffff);
						super.setTitle(title);

						// The list area is the plate size less 48 pixels across and 96 down,
						// leaving room for the title and button.
						center = new Center((getWidth() - 48), (getHeight() - 96));

						super.setContext(center);
					}

					/**
					 * Called from the reply; each prop becomes its own PropBlock cell, in arrival
					 * order.
					 */
					public void init(Vector rewards) {
						for (int i = 0; i < rewards.size(); i++) {
							PropBlock pb = new PropBlock();
							pb.add((Prop) rewards.elementAt(i));
							center.addOption(pb);
						}
					}

					private class Center extends PropComponentList {
						public Center(int w, int h) {
							super(w, h);
							super.setRowDes(10);
							super.setColDes(24);
						}

						/**
						 * Tapping a cell opens an item info module for that prop within this
						 * dungeon, identified by dungeon code and prop code.
						 */
						protected void action(PropShellConnect p) {
							OutMedia.playVoice((byte) 4, 1);

							Prop prop = p.getProp();

							ItemInfoScreenData isd = new ItemInfoScreenData(
									new DungeonItemInfo(data.code,
											prop.getCode()));
							isd.position((GameCanvas.width >> 1),
									(GameCanvas.height >> 1), Graphics.VCENTER
											| Graphics.HCENTER);
							GameManage.loadModule(isd);
						}
					}

					private class CloseBtn extends GlassButton {
						public Image getWordImage() {
							return getImage("word_close.png", 7);
						}

						public void action() {
							OutMedia.playVoice((byte) 3, 1);
							// Removes this popup module by reference.
							GameManage.remove(RewardListScreen.this);
						}
					}

				}

				private class RewardListReply implements NetReply {

					public String getKey() {
						return String.valueOf(GameConfig.ACOM_DUNGOENINFO);
					}

					/**
					 * The handler unregisters itself first, so it runs once. It acts only when the
					 * sub-type byte is 0x01. State 0x00 carries the list, 0x01 means the dungeon
					 * does not exist, and 0x02 means the reward chest does not exist.
					 */
					public void readData(ByteArrayInputStream bais) {
						GameManage.net.removeReply(getKey());
						GameDataInputStream gdis = new GameDataInputStream(bais);

						try {
							byte t = gdis.readByte();
							if (t == 0x01) {
								byte state = gdis.readByte();
								switch (state) {
								case 0x00: {
									Vector rewards = new Vector();
									// Fields must be read in exactly this order. Each read
									// advances the stream, so one mismatch shifts every later
									// field and item.
									int length = gdis.readInt();
									for (int i = 0; i < length; i++) {
										int code = gdis.readInt(); // 物品CODE
										String name = gdis.readUTF(); // 物品名称
										String explain = gdis.readUTF(); // 物品说明
										byte type = gdis.readByte(); // 物品类型
										// The & 0xff reads the byte as unsigned, here and for the
										// use level below, so a raw 0xC8 becomes 200 instead of
										// -56.
										int id = gdis.readByte() & 0xff; // 物品子类型
										int value = gdis.readInt(); // 价格
										int amounts = gdis.readShort(); // 数量
										int iconcode = gdis.readInt(); // 小图标
										byte function = gdis.readByte(); // 功能标志
										byte grade = gdis.readByte(); // 品质
										short sellprice = gdis.readShort(); // 售价
										int level = gdis.readByte() & 0xff; // 使用等级
										byte createWayType = gdis.readByte();
										String createFrom = gdis.readUTF();
										byte banging = gdis.readByte();

										Prop p;
										// Equipment (type 7) carries extra fields that follow the
										// common ones in the stream. They are read here first, and
										// the common values are copied onto the new object
										// afterwards.
										if (type == 7) { // 装备
											p = new Equipment();
											Equipment e = (Equipment) p;
											e.setEquiplevel(gdis.readByte()); // 装备等级
											e.setSlot(gdis.readByte()); // 装备部位
											e.setAtk(gdis.readShort()); // 攻击力
											e.setMag(gdis.readShort()); // 法强
											e.setDef(gdis.readShort()); // 防御力
											e.setInv(gdis.readShort()); // 法抗
											e.setCri(gdis.readShort()); // 暴击率
											e.setHit(gdis.readShort()); // 命中
											e.setAvo(gdis.readShort()); // 闪避
											e.setRat(gdis.readShort());
											e.setStr(gdis.readShort()); // 力量
											e.setCon(gdis.readShort()); // 体力
											e.setSpi(gdis.readShort()); // 精神
											e.setWis(gdis.readShort()); // 智慧
											e.setAgi(gdis.readShort()); // 速度
											e.setLuk(gdis.readShort()); // 运气
											e.setCate(gdis.readByte()); // 种类
											e.setDurable(gdis.readShort());
											e.setMaxDurable(gdis.readShort());
										} else {
											p = new Prop();
										}
										p.setCode(code); // 物品code
										p.setName(name); // 物品名称
										p.setExplain(explain); // 物品说明
										p.setType(type); // 类型
										p.setId(id); // 子类型
										p.setValue(value); // 价格
										p.setAmounts(amounts); // 数量
										p.setIconCode(iconcode); // 小图标
										p.setFunction(function); // 功能标志
										p.setGrade(grade); // 品质
										p.setSellPrice(sellprice); // 售价
										p.setLevel(level); // 使用等级
										p.setCreateWayType(createWayType);
										p.setCreateFrom(createFrom);
										p.setBinging(banging);

										rewards.addElement(p);
									}

									plate.init(rewards);
								}
									break;
								case 0x01:
									MessageBox.getInstance().sendMessage(
											"副本不存在");
									break;
								case 0x02:
									MessageBox.getInstance().sendMessage(
											"奖励宝箱不存在");
									break;
								}
							}
							gdis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}

			}
		}

		/**
		 * Transfer control with a two-step exchange on ACOM_DUNGEONTRANSFER. action asks for the
		 * price (sub-type 0x00), PriceReply chooses which confirmation to show, and trans sends
		 * the transfer itself (sub-type 0x01).
		 */
		private class TransBtn extends FunctionMenu implements EventConnect {
			public TransBtn() {
				setImage(getImage("function_icon_move.png", 5));
				setEvent(this);
			}

			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// Does nothing while no row is selected.
				DungeonComponent dc = list.getSelected();
				if (dc != null) {
					DungeonData data = list.getSelected().getData();
					if (data != null) {
						try {
							// The screen stays locked until PriceReply unlocks it. The reply is
							// added before sending so it catches the response.
							Config.lockScreen();
							GameManage.net.addReply(new PriceReply(data));
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(
									baos);

							gdos.writeByte(0x00);
							gdos.writeInt(data.code);

							byte[] array = baos.toByteArray();
							baos.close();
							gdos.close();

							GameManage.net.sendData(GameConfig.ACOM_DUNGEONTRANSFER,
									array);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			/**
			 * Registers DungeonTransferReply under the same key PriceReply used. trans runs only
			 * from a confirmation opened inside PriceReply.readData, which unregisters PriceReply
			 * before returning.
			 */
			private void trans(int code) {

				try {
					GameManage.net.addReply(new DungeonTransferReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);

					gdos.writeByte(0x01);
					gdos.writeInt(code);

					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();

					GameManage.net.sendData(GameConfig.ACOM_DUNGEONTRANSFER, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private class DungeonTransferReply implements NetReply {

				public String getKey() {
					return String.valueOf(GameConfig.ACOM_DUNGEONTRANSFER);
				}

				public void readData(ByteArrayInputStream bais) {
					// Unlocks first, so the screen is freed whatever the outcome. State 0x00 is
					// success, 0x01 means the dungeon has collapsed, and 0x02 means there is not
					// enough 时空水晶.
					Config.UnlockScreen();

					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						// The leading sub-type byte is read and ignored.
						gdis.readByte();
						byte state = gdis.readByte();
						switch (state) {
						case 0x00:
							GameManage.loadModule(null);
							break;
						case 0x01:
							MessageBox.getInstance().sendMessage("该副本已经崩塌");
							break;
						case 0x02:
							StringBuffer sb = new StringBuffer();
							sb.append("『");
							sb.append("\u00a4ba55d8");
							sb.append("时空水晶");
							sb.append("\u00a4ffffff』不足");
							MessageBox.getInstance().sendMessage(
									sb.toString());
							break;
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Removed after handling, also when parsing threw, since the catch sits
					// inside.
					GameManage.net.removeReply(getKey());
				}
			}

			/**
			 * Plain confirmation, used when the price query returns 0. Confirming removes this
			 * module and then sends the transfer.
			 */
			private class QAskModule extends engineModule.Module {

				private int code;

				private AskScreen ask;

				/**
				 * code is kept in a field for the anonymous confirm callback.
				 */
				public QAskModule(String name, final int code) {
					this.code = code;

					StringBuffer sb = new StringBuffer();
					sb.append("传送至『");

					sb.append("\u00a400ffff" + name);
				
					sb
							.append("\u00a4ffffff』，确定这样做吗？");

					ask = new AskScreen(sb.toString(), GameCanvas.width >> 1,
							GameCanvas.height >> 1, Graphics.VCENTER
									| Graphics.HCENTER) {

						public void confirm() {
							GameManage.remove(QAskModule.this);
							trans(QAskModule.this.code);
						}

						public void cancel() {
							GameManage.remove(QAskModule.this);
						}

					};
				}

				public void paint(Graphics g) {
					ask.paint(g);
				}

				public void pointerPressed(int x, int y) {
					if (ask.collideWish(x, y)) {
						ask.pointerPressed(x, y);
					}
				}

				public void pointerReleased(int x, int y) {
					ask.pointerReleased(x, y);
				}
			}

			private class PriceReply implements NetReply {

				private DungeonData data;

				public PriceReply(DungeonData data) {
					this.data = data;
				}

				public String getKey() {
					return String.valueOf(GameConfig.ACOM_DUNGEONTRANSFER);
				}

				public void readData(ByteArrayInputStream bais) {
					Config.UnlockScreen();
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						gdis.readByte();
						// Zero selects the confirmation without cost text. Any other value selects
						// PriceRequest, which names the crystal cost.
						int success = gdis.readInt();
						if (success == 0) {

							// data is the record captured when the query was sent, so changing the
							// selection meanwhile does not change the target.
							GameManage.loadModule(new QAskModule(data.name,
									data.code));
						} else {
							GameManage.loadModule(new PriceRequest(data));
						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

					GameManage.net.removeReply(getKey());

				}
			}

			/**
			 * Confirmation naming the 时空水晶 cost of the transfer.
			 */
			private class PriceRequest extends engineModule.Module {

				private DungeonData data;

				private AskScreen ask;

				public PriceRequest(DungeonData data) {
					this.data = data;
					StringBuffer sb = new StringBuffer();
					sb.append("传送至副本『");
					sb.append("\u00a4ffcc33");
					sb.append(data.name);
					sb.append("\u00a4ffffff』需消耗『");
					sb.append("\u00a4ba55d8");
					sb.append("时空水晶");
					sb.append("\u00a4ffffff』");
					sb.append("，确定这样做吗？");

					ask = new AskScreen(sb.toString(), GameCanvas.width >> 1,
							GameCanvas.height >> 1, Graphics.VCENTER
									| Graphics.HCENTER) {

						public void confirm() {
							// Confirm locks the screen again before sending; DungeonTransferReply
							// releases it.
							GameManage.loadModule(null);
							Config.lockScreen();
							trans(PriceRequest.this.data.code);
						}

						public void cancel() {
							GameManage.loadModule(null);
						}

					};

				}

				public void paint(Graphics g) {
					ask.paint(g);
				}

				public void pointerPressed(int x, int y) {
					if (ask.collideWish(x, y)) {
						ask.pointerPressed(x, y);
					}
				}

				public void pointerReleased(int x, int y) {
					ask.pointerReleased(x, y);
				}
			}

		}

		/**
		 * Connects the page control to List. With no list it reports page 0 and a page count of 1.
		 */
		private class NextPage extends NextPageShell {
			private List list;

			public NextPage(List list) {
				super(400);
				this.list = list;
			}

			protected void pageUp() {
				if (list != null) {
					list.pageUp();
				}
			}

			protected void pageDown() {
				if (list != null) {
					list.pageDown();
				}
			}

			protected int getPage() {
				return (list == null) ? 0 : list.getPage();
			}

			protected int getPageLimit() {
				return (list == null) ? 1 : list.getPageLimit();
			}
		}

		private class ExitBtn extends FunctionMenu implements EventConnect {
			public ExitBtn() {
				setImage(getImage("function_icon_exit.png", 5));
				setEvent(this);
			}

			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				GameManage.loadModule(null);
			}
		}

		/**
		 * Sends the dungeon list request on construction and holds the parsed records. Its reply
		 * drives create and sets finish.
		 */
		private class Data {

			public Vector dungeonData;

			public Data() {
				try {
					// Registered before sending. The request is the single byte 0x00 on the
					// dungeon info command.
					GameManage.net.addReply(new DungeonReply());
					GameManage.net.sendData(GameConfig.ACOM_DUNGOENINFO, (byte) 0x00);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private class DungeonReply implements NetReply {

				public String getKey() {
					return String.valueOf(GameConfig.ACOM_DUNGOENINFO);
				}

				public void readData(ByteArrayInputStream bais) {
					// Removes itself at once, so it runs only for this response. Only sub-type
					// 0x00 is handled: a short record count, then that many records parsed by
					// DungeonData, which are then sorted and turned into rows before finish is
					// set.
					GameManage.net.removeReply(getKey());
					GameDataInputStream gdis = new GameDataInputStream(bais);

					try {
						byte type = gdis.readByte();
						if (type == 0x00) { // 副本信息
							dungeonData = new Vector();
							int length = gdis.readShort();
							for (int i = 0; i < length; i++) {
								DungeonData d = new DungeonData(gdis);
								dungeonData.addElement(d);
							}
							// create reads dungeonData, so the sorted vector must be stored before
							// create is called.
							dungeonData = sort(dungeonData);
							create(Data.this);
							finish = true;

						}
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Binary insertion sort by level, ascending
				private Vector sort(Vector vec) {
					Vector v = new Vector();
					// Empty input yields an empty vector. Otherwise the first record seeds the
					// result and the loop inserts the rest.
					if (!vec.isEmpty()) {
						v.addElement(vec.firstElement());
					}
					for (int i = 1; i < vec.size(); i++) {
						DungeonData o1 = (DungeonData) vec.elementAt(i);
						int start = 0;
						int end = v.size() - 1;
						int index = 0;
						boolean min = false;
						// The search ends with start at the slot after the last record whose level
						// is not above o1. min records whether the last probe went left, which
						// makes index or index + 1 equal that slot. Equal levels go right, so
						// records of the same level keep their arrival order. Levels 2, 0, 2, 1
						// build [2], then [0,2], then [0,2,2]. The 1 probes index 1 (2, go left)
						// and index 0 (0, go right), inserting at 1 for [0,1,2,2].
						while (start <= end) {
							index = (start + end) >> 1;
							DungeonData o2 = (DungeonData) v.elementAt(index);
							if (o1.level < o2.level) {
								end = index - 1;
								min = true;
								continue;
							} else {
								start = index + 1;
								min = false;
								continue;
							}
						}

						if (min) {
							v.insertElementAt(vec.elementAt(i), index);
						} else {
							v.insertElementAt(vec.elementAt(i), index + 1);
						}
					}

					return v;
				}

			}

		}

		/**
		 * One dungeon record, parsed directly from the reply stream in wire order by the
		 * constructor.
		 */
		private class DungeonData {
			public byte type, mode; // 类型，mode(0.普通，1.竞速，2.限时)
			public int code; // 副本CODE
			public String name; // 副本名称
			public byte lv; // 首领等级
			public String area; // 地点
			public short x, y; // 坐标
			public short player; // 玩家数量
			public byte level; // 难度等级
			public int time; // 时间(分钟)

			public DungeonData(GameDataInputStream gdis) {
				// A read failure is printed, and the record keeps whatever was read before it.
				try {
					type = gdis.readByte(); // 类型
					mode = gdis.readByte(); // mode(0.普通，1.竞速，2.限时)
					code = gdis.readInt(); // 副本CODE
					name = gdis.readUTF(); // 副本名称
					lv = gdis.readByte(); // 首领等级
					// The area arrives as a byte id and is stored as the name Mapclass gives for
					// it.
					area = Mapclass.getAreaName(gdis.readByte()); // 地点
					x = gdis.readShort();
					y = gdis.readShort(); // 坐标
					player = gdis.readShort(); // 玩家数量
					level = gdis.readByte(); // 难度等级
					byte itemlength = gdis.readByte();
					// Item entries are read here so the stream reaches the time field that follows
					// them. Each entry is type, name, icon, equipment level, grade and code, and
					// type 7 builds an Equipment.
					for (int i = 0; i < itemlength; i++) {
						byte type = gdis.readByte(); // 类型
						String name = gdis.readUTF(); // 名称
						int icon = gdis.readInt(); // 图标
						byte equiplevel = gdis.readByte(); // 装备等级
						byte grade = gdis.readByte(); // 装备品质
						int code = gdis.readInt(); // code
						Prop p = null;
						if (type == 7) {
							p = new Equipment();
							Equipment e = (Equipment) p;
							e.setEquiplevel(equiplevel);
						}
						if (p == null) {
							p = new Prop();
						}
						p.setCode(code);
						p.setName(name);
						p.setIconCode(icon);
						p.setGrade(grade);
						p.setType(type);
					}
					// getMinutes divides by 1000 and then by 60 with truncation: 150000 gives 150,
					// then 2.
					time = getMinutes(gdis.readLong()); // 时间(分钟)
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			private String getType() {
				return (type == 0) ? "固定副本" : "竞速副本";
			}

			private int getMinutes(long l) {
				return (int) ((l / 1000) / 60);
			}

		}

	}

}
