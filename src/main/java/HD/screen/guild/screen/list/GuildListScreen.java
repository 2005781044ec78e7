/*
 * Shows a paged list of guilds fetched from the server and lets the player send a join request for
 * one of them. Building the screen creates Data, which registers a reply handler and sends the
 * list request; until Data.finish is set, a Later indicator is painted and all touch input is
 * ignored. Each paint calls logic(), which on the first frame after the reply clears the indicator
 * and passes the parsed GuildData to the Center's List, which wraps each entry in a GuildComponent
 * row. List shows six rows per page, NextPage moves between pages with wrap-around, and a row's
 * apply button sends a join request whose reply either marks that row as applied or shows an error
 * message.
 */
package HD.screen.guild.screen.list;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class GuildListScreen extends Module {
	/**
	 * Column centre x-offsets measured from a row's left edge; header image i and the i-th text
	 * column of each row both use SIDE[i], so SIDE needs at least as many entries as SOURCE.
	 */
	private final int[] SIDE = { 64, 176, 276, 384, 504 };

	private Plate plate;

	/**
	 * Non-null while the guild list is still awaited; it is painted on top and also blocks every
	 * pointer handler below.
	 */
	private Later later;
	private Data data;

	public GuildListScreen() {
		plate = new Plate();

		later = new Later();
		data = new Data();
	}

	@Override
	public void paint(Graphics g) {
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);

		// logic runs after the plate is drawn but before the indicator, so the frame in which data
		// arrives no longer draws the indicator.
		logic();

		if (later != null)
			later.paint(g);
	}

	private void logic() {
		// guildDatas is null when sending or parsing failed, so the list is never filled and shows
		// its "no guilds" text instead.
		if (later != null && data.finish) {
			later = null;
			if (data.guildDatas != null)
				plate.center.init(data.guildDatas);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (later == null)
			plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later == null)
			plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later == null)
			plate.pointerDragged(x, y);
	}

	private class Data {
		public boolean finish;
		public GuildData[] guildDatas;

		public Data() {
			try {
				// The reply is registered before the request is sent, so an answer cannot arrive
				// with no handler in place.
				GameManage.net.addReply(new GuildListReply());
				GameManage.net.sendData(GameConfig.ACOM_GUILD_INVITE, (byte) 4);
			} catch (IOException e) {
				e.printStackTrace();
				// A failed send ends loading at once with guildDatas still null, so the screen
				// shows the empty list rather than waiting forever.
				finish = true;
			}
		}

		private class GuildListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(179);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// The handler removes itself first because GuildApplyReply answers to the same key
				// 179 and must be able to take later replies.
				GameManage.net.removeReply(getKey());

				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Only subtype 4 is parsed here; any other subtype leaves guildDatas null but
					// still ends loading.
					int type = gdis.readByte();

					switch (type) {
					case 4:// 机构列表
						// Wire order: an int count, then for each guild a UTF name, byte level,
						// int member count, int member limit, byte base and UTF chairman; a count
						// of 0 gives an empty array and the empty-list text.
						Data.this.guildDatas = new GuildData[gdis.readInt()];
						for (int i = 0; i < Data.this.guildDatas.length; i++) {
							GuildData gd = new GuildData();
							gd.name = gdis.readUTF();
							gd.level = gdis.readByte();
							gd.member = gdis.readInt();
							gd.memberLimit = gdis.readInt();
							gd.base = gdis.readByte();
							gd.chairman = gdis.readUTF();
							Data.this.guildDatas[i] = gd;
						}
						break;
					}

					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
					// A read error discards the partly filled array so no incomplete rows are
					// shown.
					Data.this.guildDatas = null;
				}

				// Set after the try, so loading ends on success and on failure alike; logic()
				// polls this flag from paint.
				Data.this.finish = true;
			}

		}
	}

	private class GuildData {
		public int base;
		public String chairman;
		public int level;
		public int member;

		public int memberLimit;
		public String name;
	}

	private class GuildApplyReply implements NetReply {

		private GuildComponent gc;

		/**
		 * gc is the row whose button sent the request; only a success reply changes it.
		 */
		public GuildApplyReply(GuildComponent gc) {
			this.gc = gc;
		}

		@Override
		public String getKey() {
			return String.valueOf(179);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());

			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				int type = gdis.readByte();

				switch (type) {
				case 3:// 申请加入公会
					// 0 marks the row as applied and 1 to 3 each show a message; any other value
					// changes nothing.
					int state = gdis.readByte();
					switch (state) {
					case 0:
						this.gc.apply();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("申请公会失败！");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("申请公会不存在！");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("申请公会成员已达上限！");
						break;
					}
					break;
				}

				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs on every path, including parse errors, to release the lock taken in
			// ApplyBtn.action.
			Config.UnlockScreen();
		}

	}

	private class GuildComponent extends JObject_2 {
		private GuildData data;

		private CString name;
		private CString level;
		private CString member;
		private CString base;
		private CString chairman;

		private JObject_2 state;

		public GuildComponent() {
			// Rows are 48 high, matching the 48-pixel spacing List uses to stack them.
			initialization(x, y, 680, 48, anchor);

			this.name = new CString(Config.FONT_22, "");
			this.name.setInsideColor(0xFFFFFF);
			this.level = new CString(Config.FONT_22, "");
			this.level.setInsideColor(0xFFFFFF);
			this.member = new CString(Config.FONT_22, "");
			this.member.setInsideColor(0xFFFFFF);
			this.base = new CString(Config.FONT_22, "");
			this.base.setInsideColor(0xFFFFFF);
			this.chairman = new CString(Config.FONT_22, "");
			this.chairman.setInsideColor(0xFFFFFF);

			// state starts as the apply button and is replaced by a green label in apply(); both
			// pointer handlers act only while it is an ApplyBtn, so an applied row ignores
			// touches.
			this.state = new ApplyBtn();
		}

		public void init(GuildData data) {
			this.data = data;

			this.name.setString(data.name);
			this.level.setString(String.valueOf(data.level));
			// For example 12 members with a limit of 30 shows "12/30".
			this.member.setString(data.member + "/" + data.memberLimit);
			this.base.setString(String.valueOf(data.base));
			this.chairman.setString(data.chairman);
		}

		public void apply() {
			this.state = null;

			CString c = new CString(Config.FONT_22, "已申请");
			c.setInsideColor(0x00FF00);
			this.state = c;
		}

		@Override
		public void paint(Graphics g) {
			this.name.position(getLeft() + SIDE[0], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.name.paint(g);
			this.level.position(getLeft() + SIDE[1], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.level.paint(g);
			this.member.position(getLeft() + SIDE[2], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.member.paint(g);
			this.base.position(getLeft() + SIDE[3], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.base.paint(g);
			this.chairman.position(getLeft() + SIDE[4], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.chairman.paint(g);

			this.state.position(getRight() - 48, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.state.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (this.state != null && this.state instanceof ApplyBtn) {
				ApplyBtn applyBtn = (ApplyBtn) this.state;
				if (applyBtn.collideWish(x, y))
					applyBtn.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (this.state != null && this.state instanceof ApplyBtn) {
				ApplyBtn applyBtn = (ApplyBtn) this.state;
				// The action fires only when the press and the release both land on the button;
				// push(false) runs on every release, so a press that slides off is dropped.
				if (applyBtn.ispush() && applyBtn.collideWish(x, y))
					applyBtn.action();
				applyBtn.push(false);
			}
		}

		private class ApplyBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_apply.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);

				// With no data the button only plays its sound and sends nothing.
				if (GuildComponent.this.data != null) {
					try {
						// The screen stays locked until GuildApplyReply.readData unlocks it, or
						// until the catch below does if sending fails.
						Config.lockScreen();
						GameManage.net.addReply(new GuildApplyReply(GuildComponent.this));
						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						// Request body is subtype 3 followed by the guild name; its answer comes
						// back under the same key as the list reply.
						gdos.writeByte(3);
						gdos.writeUTF(GuildComponent.this.data.name);
						ss.send(GameConfig.ACOM_GUILD_INVITE);
					} catch (Exception e) {
						e.printStackTrace();
						Config.UnlockScreen();
					}
				}
			}

		}

	}

	private class Plate extends InfoPlate {
		private Center center;

		public Plate() {
			super(728, 480);

			CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 公会列表");
			title.setInsideColor(0xFFFFFF);
			setTitle(title);

			addFunctionBtn(new CloseBtn());

			this.center = new Center();
			setContext(this.center);
		}

		private class Center extends JObject_2 {
			private final String[] SOURCE = { "word_rank_10.png", "word_rank_7.png", "word_rank_9.png", "word_rank_12.png",
					"word_rank_11.png" };

			private LinearFrame titleBg;
			private ImageObject line;
			private ImageObject[] titleWord;

			private List list;
			private NextPage nextPage;

			public Center() {
				initialization(x, y, 680, 392, anchor);

				this.titleBg = new LinearFrame(getImage("rect9.png", 5), getWidth());
				this.line = new ImageObject(getImage("line9.png", 5));
				this.titleWord = new ImageObject[SOURCE.length];
				for (int i = 0; i < this.titleWord.length; i++)
					this.titleWord[i] = new ImageObject(getImage(SOURCE[i], 7));

				// List is 48 narrower and 96 shorter than Center, leaving space for the header
				// strip and the page control; six 48-pixel rows take 288 of its height.
				this.list = new List(this.getWidth() - 48, this.getHeight() - 96);
				this.nextPage = new NextPage(this.list);
			}

			public void init(GuildData[] gd) {
				// Rows are appended to any already held; logic() calls this only once, on the
				// frame the indicator is cleared.
				this.list.init(gd);
			}

			@Override
			public void paint(Graphics g) {
				this.titleBg.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
				this.titleBg.paint(g);
				this.line.position(this.titleBg.getMiddleX(), this.titleBg.getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
				this.line.paint(g);
				for (int i = 0; i < this.titleWord.length; i++) {
					this.titleWord[i].position(this.titleBg.getLeft() + SIDE[i], this.titleBg.getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
					this.titleWord[i].paint(g);
				}

				// The list starts 8 pixels below the header's bottom line.
				this.list.position(getMiddleX(), this.line.getBottom() + 8, Graphics.HCENTER | Graphics.TOP);
				this.list.paint(g);

				this.nextPage.position(this.list.getMiddleX(), getBottom() - 8, Graphics.HCENTER | Graphics.BOTTOM);
				this.nextPage.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				this.list.pointerPressed(x, y);

				// Every press goes to both the rows and the page control; List itself passes it
				// only to the first row hit.
				this.nextPage.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				this.list.pointerReleased(x, y);

				this.nextPage.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				this.list.pointerDragged(x, y);
			}

			private class List extends JObject_2 {
				/**
				 * Zero-based index of the page now shown.
				 */
				private int page;
				private final int PAGE_PROP_LIMIT = 6;
				/**
				 * all keeps every row in server order, and render holds only the slice for the
				 * current page, which is what gets painted and touched.
				 */
				private Vector all;// 包含的公会
				private Vector render;// 正在渲染的公会
				private CString info;

				public List(int w, int h) {
					initialization(x, y, w, h, anchor);

					this.all = new Vector();
					this.render = new Vector();

					this.info = new CString(Config.FONT_20, "暂时还没有任何公会");
					this.info.setInsideColor(0xC0C0C0);
				}

				public void init(GuildData[] gd) {
					for (int i = 0; i < gd.length; i++) {
						GuildComponent gc = new GuildComponent();
						gc.init(gd[i]);
						this.all.addElement(gc);
					}
				}

				public void removeAllElements() {
					this.page = 0;
					this.render.removeAllElements();
					this.all.removeAllElements();
				}

				@Override
				public void paint(Graphics g) {
					// Fills render lazily once rows exist: with 14 guilds, the first paint after
					// init copies rows 0 to 5 for page 0.
					if (page * PAGE_PROP_LIMIT < all.size() && render.size() < PAGE_PROP_LIMIT)
						refresh();

					if (this.all.isEmpty()) {// 如果为空，通知空
						this.info.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						this.info.paint(g);
					}

					for (int i = 0; i < this.render.size(); i++) {
						GuildComponent gc = (GuildComponent) this.render.elementAt(i);
						// Rows are stacked 48 pixels apart from the list's top edge.
						gc.position(getMiddleX(), getTop() + i * 48, Graphics.HCENTER | Graphics.TOP);
						gc.paint(g);
					}
				}

				@Override
				public void pointerPressed(int x, int y) {
					Enumeration e = this.render.elements();
					while (e.hasMoreElements()) {
						JObject_2 o = (JObject_2) e.nextElement();
						// Only the first row under the point receives the press.
						if (o.collideWish(x, y)) {
							o.pointerPressed(x, y);
							break;
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					Enumeration e = this.render.elements();
					while (e.hasMoreElements()) {
						JObject_2 o = (JObject_2) e.nextElement();
						// Every visible row receives the release so each can clear its pushed
						// button.
						o.pointerReleased(x, y);
					}
				}

				private void refresh() {// 刷新
					this.render.removeAllElements();

					if (page * PAGE_PROP_LIMIT < all.size()) {
						// length is the exclusive end index: page 2 of 14 guilds gives 12 + min(6,
						// 2) = 14, so rows 12 and 13.
						int length = (page * PAGE_PROP_LIMIT) + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
						for (int i = page * PAGE_PROP_LIMIT; i < length; i++) {
							JObject_2 gb = (JObject_2) this.all.elementAt(i);
							this.render.addElement(gb);
						}
					}
				}

				public void pageUp() {
					// Going up from page 0 wraps to the last page: with 14 guilds, (14 - 1) / 6 =
					// 2; with none, -1 / 6 truncates to 0 and length is 0, so nothing is shown.
					if (this.page > 0)
						--this.page;
					else
						this.page = (this.all.size() - 1) / PAGE_PROP_LIMIT;
					this.render.removeAllElements();

					int length = (page * PAGE_PROP_LIMIT) + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
					for (int i = page * PAGE_PROP_LIMIT; i < length; i++) {
						JObject_2 gb = (JObject_2) this.all.elementAt(i);
						this.render.addElement(gb);
					}
				}

				public void pageDown() {
					// Going down wraps to page 0 when the next page would start past the end: on
					// page 2 with 14 guilds, 3 * 6 = 18 is not below 14, so page becomes 0.
					if ((this.page + 1) * PAGE_PROP_LIMIT < this.all.size())
						++this.page;
					else
						this.page = 0;
					this.render.removeAllElements();

					int length = (page * PAGE_PROP_LIMIT) + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
					for (int i = page * PAGE_PROP_LIMIT; i < length; i++) {
						JObject_2 gb = (JObject_2) this.all.elementAt(i);
						this.render.addElement(gb);
					}
				}

				public int getPage() {
					return this.page;
				}

				public int getPageLimit() {
					// Rounds up: 14 guilds give 2 + 1 = 3 pages, 12 give 2, and none give 0.
					int i = this.all.size() / PAGE_PROP_LIMIT;
					return i + (this.all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
				}
			}

			private class NextPage extends NextPageShell {
				private List list;

				public NextPage(List list) {
					super(400);
					this.list = list;
				}

				@Override
				protected void pageUp() {
					if (list != null)
						list.pageUp();
				}

				@Override
				protected void pageDown() {
					if (list != null)
						list.pageDown();
				}

				@Override
				protected int getPage() {
					// Without a list this reports page 0, and getPageLimit below reports 1 page.
					return list == null ? 0 : list.getPage();
				}

				@Override
				protected int getPageLimit() {
					return list == null ? 1 : list.getPageLimit();
				}

			}

		}

		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);

				// Closing removes this whole screen module from the game manager.
				GameManage.remove(GuildListScreen.this);
			}

		}

	}

}
