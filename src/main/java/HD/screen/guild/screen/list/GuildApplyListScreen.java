/*
 * Shows a guild's pending membership applications in a paged panel and lets the user accept or
 * refuse each one over the network. Building the screen creates the panel and a Data object whose
 * constructor registers a reply handler and sends the list request. paint then calls logic, which
 * waits for that reply to set finish, then drops the waiting overlay and fills the list. Each
 * row's agree or refuse button locks the screen, registers an ApplyReportReply and sends the
 * decision; that reply removes the row on success or shows a message, then unlocks. Both reply
 * handlers use key 179 and unregister themselves when their data arrives.
 */
package HD.screen.guild.screen.list;

import HD.data.JobData;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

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

public class GuildApplyListScreen extends engineModule.Module {
	/**
	 * Horizontal offsets from the left edge of a header or row, one per column centre. Center uses
	 * the first four for its header words and ApplyComponent uses all five for its text fields, so
	 * headers and cells line up.
	 */
	private final int[] SIDE = new int[] { 86, 206, 294, 406, 522 };

	private Plate plate;
	private Later later;
	private Data data;

	public GuildApplyListScreen() {
		this.plate = new Plate();
		this.later = new Later();
		this.data = new Data();
	}

	public void paint(Graphics g) {
		// The plate is re-centred on every frame, so it follows any change in canvas size.
		this.plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		this.plate.paint(g);

		// Runs after the plate is drawn and before the overlay, so the overlay stays on top while
		// the request is pending.
		logic();

		if (this.later != null) {
			this.later.paint(g);
		}
	}

	/**
	 * Acts only once, because later becomes null. If applyDatas is still null (send failure, an
	 * error state or a parse error), the list stays empty and shows its placeholder text.
	 */
	private void logic() {
		if ((this.later != null) && (this.data.finish)) {
			this.later = null;

			if (this.data.applyDatas != null)
				this.plate.center.init(this.data.applyDatas);
		}
	}

	public void pointerPressed(int x, int y) {
		this.plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		this.plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		this.plate.pointerDragged(x, y);
	}

	/**
	 * finish is set by the reply handler or by a failed send and is polled by logic on each paint.
	 * applyDatas stays null unless a state-0 reply parses completely.
	 */
	private class Data {
		public boolean finish;
		public ApplyData[] applyDatas;
		
		public Data() {
			try {
				GameManage.net.addReply(new ApplyListReply());
				GameManage.net.sendData(GameConfig.ACOM_GUILD_INVITE, (byte) 5);
			} catch (IOException e) {
				e.printStackTrace();
				// Unregisters the handler that was just added, so a later reply with key 179 does
				// not reach it.
				GameManage.net.removeReply(String.valueOf(179));
				finish = true;
			}
		}

		private class ApplyListReply implements NetReply {

			public String getKey() {
				return String.valueOf(179);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());

				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);

					// The expected layout is a type byte (5), a state byte, then for state 0 an
					// int count followed by six UTF strings per applicant. Any other type or state
					// leaves applyDatas unset.
					int type = gdis.readByte();
					switch (type) {
					case 5: {
						int state = gdis.readByte();
						switch (state) {
						case 0: {
							// A negative count throws NegativeArraySizeException, which the catch
							// below handles like any other parse failure.
							applyDatas = new ApplyData[gdis.readInt()];
							for (int i = 0; i < applyDatas.length; i++) {
								ApplyData ad = new ApplyData();
								ad.name = gdis.readUTF();
								ad.time = gdis.readUTF();
								ad.job = gdis.readUTF();
								ad.level = gdis.readUTF();
								ad.reincarnation = gdis.readUTF();
								ad.fightpoint = gdis.readUTF();
								
								applyDatas[i] = ad;
							}
							break;
						}
						
						case 1: {
							MessageBox.getInstance().sendMessage("获取列表失败");
							break;
						}
						case 2: {
							MessageBox.getInstance().sendMessage("公会不存在");
							break;
						}
						}
						break;
					}
					}

					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
					// A partly read array would keep null slots, so it is discarded and List.init
					// never gets a null entry.
					applyDatas = null;
				}

				// Set on every outcome, so the waiting overlay is always cleared once a reply
				// arrives.
				finish = true;
			}
		}
	}
	
	/**
	 * All fields stay exactly as received. job, reincarnation and time must parse as numbers in
	 * ApplyComponent.init or it throws.
	 */
	private class ApplyData {
		public String name;
		public String time;
		public String job;
		public String level;
		public String reincarnation;
		public String fightpoint;
	}
	
	/**
	 * Holds the row that was acted on, so a successful reply can remove exactly that row. Replies
	 * of type 6 carry state 0 for success and 1 to 4 for the error messages.
	 */
	private class ApplyReportReply implements NetReply {
		private ApplyComponent ac;
		
		public ApplyReportReply(ApplyComponent ac) {
			this.ac = ac;
		}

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
				case 6: {
					int state = gdis.readByte();
					switch (state) {
					case 0: {
						// Removes the row from both list vectors. List.paint then notices the
						// short page and refills it.
						plate.center.remove(ac);
						break;
					}
					
					case 1: {
						MessageBox.getInstance().sendMessage("获取列表失败");
						break;
					}
					case 2: {
						MessageBox.getInstance().sendMessage("公会不存在");
						break;
					}
					case 3: {
						MessageBox.getInstance().sendMessage("你的权限不足");
						break;
					}
					case 4: {
						MessageBox.getInstance().sendMessage("公会成员已满");
						break;
					}
					}
					
					break;
				} 
				}
				
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Runs on every path, including a parse failure, and matches the lockScreen calls made
			// before the request was sent.
			Config.UnlockScreen();
		}
	}

	private class Plate extends InfoPlate {
		private Center center;

		public Plate() {
			super(828, 480);

			CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 申请列表");
			title.setInsideColor(16777215);
			setTitle(title);

			addFunctionBtn(new CloseBtn());
			
			this.center = new Center();
			setContext(this.center);
		}

		private class Center extends JObject_2 {
			private final String[] SOURCE = { "word_rank_2.png", "word_rank_7.png", "word_rank_3.png", "word_rank_6.png" };
			private LinearFrame titleBg;
			private ImageObject line;
			private ImageObject[] titleWord;
			private List list;
			private NextPage nextPage;

			public Center() {
				// The list gets 48 px less width and 96 px less height than this 800x392 area,
				// leaving room for the header strip and the pager.
				initialization(x, y, 800, 392, anchor);

				this.titleBg = new LinearFrame(getImage("rect9.png", 5), getWidth());
				this.line = new ImageObject(getImage("line9.png", 5));

				this.titleWord = new ImageObject[SOURCE.length];
				for (int i = 0; i < this.titleWord.length; i++) {
					this.titleWord[i] = new ImageObject(getImage(SOURCE[i], 7));
				}

				this.list = new List(getWidth() - 48, getHeight() - 96);
				this.nextPage = new NextPage(this.list);
			}
			
			public void remove(ApplyComponent ac) {
				this.list.remove(ac);
			}
			
			public void init(ApplyData[] gd) {
				this.list.init(gd);
			}

			/**
			 * Draw order sets the layout: header strip at the top, the line under it, column words
			 * centred on SIDE offsets, the list 8 px below the line and the pager 8 px above the
			 * bottom.
			 */
			public void paint(Graphics g) {
				this.titleBg.position(getMiddleX(), getTop(), 17);
				this.titleBg.paint(g);

				this.line.position(this.titleBg.getMiddleX(), this.titleBg.getBottom(), 33);
				this.line.paint(g);

				for (int i = 0; i < this.titleWord.length; i++) {
					this.titleWord[i].position(this.titleBg.getLeft() + SIDE[i], this.titleBg.getMiddleY(), 3);
					this.titleWord[i].paint(g);
				}

				this.list.position(getMiddleX(), this.line.getBottom() + 8, 17);
				this.list.paint(g);

				this.nextPage.position(this.list.getMiddleX(), getBottom() - 8, 33);
				this.nextPage.paint(g);
			}

			/**
			 * A press goes to both the list and the pager, but a drag goes only to the list.
			 */
			public void pointerPressed(int x, int y) {
				this.list.pointerPressed(x, y);
				this.nextPage.pointerPressed(x, y);
			}

			public void pointerReleased(int x, int y) {
				this.list.pointerReleased(x, y);
				this.nextPage.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				this.list.pointerDragged(x, y);
			}

			/**
			 * Forwards page turns to the list. The null checks give page 0 and a limit of 1 when
			 * no list is set.
			 */
			private class NextPage extends NextPageShell {
				private List list;
				
				public NextPage(List list) {
					super(400);
					this.list = list;
				}

				protected void pageUp() {
					if (this.list != null)
						this.list.pageUp();
				}

				protected void pageDown() {
					if (this.list != null)
						this.list.pageDown();
				}

				protected int getPage() {
					return this.list == null ? 0 : this.list.getPage();
				}

				protected int getPageLimit() {
					return this.list == null ? 1 : this.list.getPageLimit();
				}
			}
			
			/**
			 * all holds every row in arrival order. render holds the current page's slice of at
			 * most PAGE_PROP_LIMIT rows. page is zero-based.
			 */
			private class List extends JObject_2 {
				private int page;
				private final int PAGE_PROP_LIMIT = 6;
				private Vector all;
				private Vector render;

				private CString info;

				public List(int w, int h) {
					initialization(x, y, w, h, anchor);

					this.all = new Vector();
					this.render = new Vector();

					this.info = new CString(Config.FONT_20, "暂时无人申请入会");
					this.info.setInsideColor(12632256);
				}
				
				/**
				 * Appends to all without clearing it first. Parse errors in ApplyComponent.init
				 * propagate to the caller.
				 */
				public void init(ApplyData[] gd) {
					for (int i = 0; i < gd.length; i++) {
						ApplyComponent gc = new ApplyComponent();
						gc.init(gd[i]);
						this.all.addElement(gc);
					}
				}

				public void removeAllElements() {
					this.page = 0;
					this.render.removeAllElements();
					this.all.removeAllElements();
				}
				
				/**
				 * Steps back a page if the current page now starts at or past the end. Example:
				 * with 7 rows on page 1, removing the 7th leaves 6, 1*6 >= 6, so page becomes 0.
				 * render is refilled by paint, not here.
				 */
				public void remove(ApplyComponent ac) {
					this.all.remove(ac);
					this.render.remove(ac);
					if ((this.page > 0) && (this.page * this.PAGE_PROP_LIMIT >= this.all.size()))
						this.page -= 1;
				}

				public void paint(Graphics g) {
					// Rebuilds when the page has rows but render holds fewer than six. This covers
					// the first paint after init and any paint after a removal. A last page with
					// fewer than six rows is rebuilt on every frame.
					if ((this.page * this.PAGE_PROP_LIMIT < this.all.size())
							&& (this.render.size() < this.PAGE_PROP_LIMIT)) {
						refresh();
					}

					if (this.all.isEmpty()) {
						this.info.position(getMiddleX(), getMiddleY(), 3);
						this.info.paint(g);
					}

					for (int i = 0; i < this.render.size(); i++) {
						ApplyComponent gc = (ApplyComponent) this.render.elementAt(i);
						// Rows are stacked 48 px apart, which matches ApplyComponent's height of
						// 48.
						gc.position(getMiddleX(), getTop() + i * 48, 17);
						gc.paint(g);
					}
				}

				/**
				 * A press reaches only the first rendered row under the pointer. A release goes to
				 * every row, so each one can clear its pushed buttons.
				 */
				public void pointerPressed(int x, int y) {
					Enumeration e = this.render.elements();
					while (e.hasMoreElements()) {
						JObject_2 o = (JObject_2) e.nextElement();

						if (o.collideWish(x, y)) {
							o.pointerPressed(x, y);
							break;
						}
					}
				}

				public void pointerReleased(int x, int y) {
					Enumeration e = this.render.elements();
					while (e.hasMoreElements()) {
						JObject_2 o = (JObject_2) e.nextElement();
						o.pointerReleased(x, y);
					}
				}

				private void refresh() {
					this.render.removeAllElements();

					if (this.page * this.PAGE_PROP_LIMIT < this.all.size()) {
						// length is the exclusive end index. Example: with 14 rows on page 2, the
						// start is 12 and min(6, 2) = 2, so rows 12 and 13 are rendered.
						int length = this.page * this.PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, 
								this.all.size() - this.page * this.PAGE_PROP_LIMIT);
						for (int i = this.page * this.PAGE_PROP_LIMIT; i < length; i++) {
							JObject_2 gb = (JObject_2) this.all.elementAt(i);
							this.render.addElement(gb);
						}
					}
				}

				public void pageUp() {
					if (this.page > 0)
						this.page -= 1;
					else {
						// Wraps from the first page to the last. Example: 14 rows gives 13/6 = 2.
						// An empty list gives -1/6 = 0, because Java division truncates, and
						// nothing is rendered.
						this.page = ((this.all.size() - 1) / this.PAGE_PROP_LIMIT);
					}
					this.render.removeAllElements();

					int length = this.page * this.PAGE_PROP_LIMIT + Math.min(this.PAGE_PROP_LIMIT, this.all.size()
							- this.page * this.PAGE_PROP_LIMIT);
					for (int i = this.page * this.PAGE_PROP_LIMIT; i < length; i++) {
						JObject_2 gb = (JObject_2) this.all.elementAt(i);
						this.render.addElement(gb);
					}
				}

				public void pageDown() {
					// Wraps to page 0 when the next page would start at or past the end. Example:
					// with 12 rows on page 1, 2*6 = 12 is not below 12, so page becomes 0.
					if ((this.page + 1) * this.PAGE_PROP_LIMIT < this.all.size())
						this.page += 1;
					else {
						this.page = 0;
					}
					this.render.removeAllElements();

					int length = this.page * this.PAGE_PROP_LIMIT + Math.min(this.PAGE_PROP_LIMIT, this.all.size()
							- this.page * this.PAGE_PROP_LIMIT);
					for (int i = this.page * this.PAGE_PROP_LIMIT; i < length; i++) {
						JObject_2 gb = (JObject_2) this.all.elementAt(i);
						this.render.addElement(gb);
					}
				}

				public int getPage() {
					return this.page;
				}

				public int getPageLimit() {
					// Ceiling of size/6. An empty list gives 0 and 13 rows give 3.
					int i = this.all.size() / this.PAGE_PROP_LIMIT;
					return i + (this.all.size() % this.PAGE_PROP_LIMIT == 0 ? 0 : 1);
				}
			}
		}

		private class CloseBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				GameManage.remove(GuildApplyListScreen.this);
			}
		}
	}

	/**
	 * One 48-px row showing an applicant's fields plus agree and refuse buttons. data stays null
	 * until init.
	 */
	private class ApplyComponent extends JObject_2 {
		public ApplyData data;
		
		private CString name, level, job, fightpoint, applytime;
		private JButton agreeBtn, refuseBtn;
		
		public ApplyComponent() {
			initialization(x, y, 800, 48, anchor);
			
			this.name = new CString(Config.FONT_22, "");
			this.name.setInsideColor(16777215);
			
			this.level = new CString(Config.FONT_22, "");
			this.level.setInsideColor(16777215);
			
			this.job = new CString(Config.FONT_22, "");
			this.job.setInsideColor(16777215);
			
			this.fightpoint = new CString(Config.FONT_22, "");
			this.fightpoint.setInsideColor(16777215);
			
			this.applytime = new CString(Config.FONT_22, "");
			this.applytime.setInsideColor(16777215);
			
			this.agreeBtn = new AgreeBtn();
			this.refuseBtn = new RefuseBtn();
		}
		
		public void init(ApplyData data) {
			this.data = data;
			this.name.setString(data.name);
			// The reincarnation count is appended in brackets only when it parses above zero. A
			// non-numeric value throws NumberFormatException.
			this.level.setString(data.level + (Integer.parseInt(data.reincarnation) > 0 ? "[" + data.reincarnation + "转]" : ""));
			this.job.setString(JobData.getName(Integer.parseInt(data.job)));
			this.fightpoint.setString(data.fightpoint);
			this.applytime.setString(Tool.getTime(Long.parseLong(data.time)));
		}
		
		public void paint(Graphics g) {
			this.name.position(getLeft() + SIDE[0], getMiddleY(), 3);
			this.name.paint(g);
			
			this.level.position(getLeft() + SIDE[1], getMiddleY(), 3);
			this.level.paint(g);
			
			this.job.position(getLeft() + SIDE[2], getMiddleY(), 3);
			this.job.paint(g);
			
			this.fightpoint.position(getLeft() + SIDE[3], getMiddleY(), 3);
			this.fightpoint.paint(g);
			
			this.applytime.position(getLeft() + SIDE[4], getMiddleY(), 3);
			this.applytime.paint(g);
			
			// Refuse sits 64 px in from the right edge and agree 84 px to its left.
			this.refuseBtn.position(getRight() - 64, getMiddleY(), 3);
			this.refuseBtn.paint(g);
			
			this.agreeBtn.position(getRight() - 148, getMiddleY(), 3);
			this.agreeBtn.paint(g);
		}

		/**
		 * A press arms at most one button, with agree checked first. A release fires a button only
		 * if it is armed and still under the pointer, and both are disarmed after every release.
		 */
		public void pointerPressed(int x, int y) {
			if (this.agreeBtn.collideWish(x, y)) {
				this.agreeBtn.push(true);
			} else if (this.refuseBtn.collideWish(x, y)) {
				this.refuseBtn.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			if ((this.agreeBtn.ispush()) && (this.agreeBtn.collideWish(x, y))) {
				this.agreeBtn.action();
			} else if ((this.refuseBtn.ispush()) && (this.refuseBtn.collideWish(x, y))) {
				this.refuseBtn.action();
			}

			this.agreeBtn.push(false);
			this.refuseBtn.push(false);
		}
		
		// state: 0 = agree, 1 = refuse
		private void send(ApplyComponent ac, int state) {
			try {
				// Button actions also call lockScreen before this. The unlock is in
				// ApplyReportReply.readData, or below if sending fails.
				Config.lockScreen();
				
				// Registered before sending, so the reply can be routed to this row's handler.
				GameManage.net.addReply(new ApplyReportReply(ac));
		        SendStream ss = new SendStream();
		        GameDataOutputStream gdos = ss.getGdos();
		        // The request body is subtype 6, the applicant's name, then the decision byte.
		        // ApplyReportReply expects a reply of type 6.
		        gdos.writeByte(6);
		        gdos.writeUTF(ac.data.name);
		        gdos.writeByte((byte) state);
		        ss.send(GameConfig.ACOM_GUILD_INVITE);
			} catch (Exception e) {
				e.printStackTrace();
				GameManage.net.removeReply(String.valueOf(179));
				Config.UnlockScreen();
			}
		}
		
		private class RefuseBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_refuse.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				
				// A row that was never initialised has no applicant name to send, so nothing is
				// sent.
				if (data != null) {
					Config.lockScreen();
					
					send(ApplyComponent.this, 1);
				}
			}
		}
		
		private class AgreeBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_agree.png", 7);
			}

			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				
				if (data != null) {
					Config.lockScreen();
					
					send(ApplyComponent.this, 0);
				}
			}
		}
	}
}
