/*
 * Runs the mercenary fusion screen: the player picks two of their mercenaries and, if wanted, one
 * pack prop, gets a gold price from the server, confirms, and then receives the fused mercenary.
 * Building the screen starts two loads. MercenaryData asks for the mercenary list and then the
 * details of each one, and Pack asks for the pack contents. logic() checks both loads from the
 * paint loop and sets the screen's finish flag once both are done. Selections flow from the two
 * side lists into InfoPlate. Once both slots are filled, askFusionPrice sends sub-command 3, and
 * Event later sends sub-command 4. FusionReply handles both answers, showing the price or, on a
 * successful fusion, rebuilding the screen and opening FusionReportScreen.
 */
package HD.screen.priest.screen;

import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.instance.Skill;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.PropComponentList;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.newtype.DetailedInfoScreen;
import HD.screen.newtype.GetMercenayScreen;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.screen.newtype.ProgressScreen;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;
import HD.tool.TxtConfigReader;
import HD.ui.ExplainScreen;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.LineTitle;
import HD.ui.fitting.RoleModelRect;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.PreciseList;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class FusionScreen extends JObject_2 implements Screen {
	/**
	 * Only logic() sets this to true, and only refresh() sets it back to false.
	 */
	private boolean finish;// 屏幕是否已加载完成的标志
	/**
	 * refresh() calls reload() on this. TableBtn casts it to Module to remove it and uses its code
	 * to rebuild the base screen.
	 */
	private ScreenEventConnect sec;
	// 局部接口
	private Image title;
	private ItemPlate itemPlate;
	private MercenaryListPlate mercenaryListPlate;
	private InfoPlate infoPlate;
	private ButtonArea btnArea;
	private CString tip;
	
	// 局部数据
	private MercenaryData mercenaryData;
	/**
	 * Both data holders are replaced on every refresh, and each new instance sends its own fresh
	 * requests to the server.
	 */
	private Pack pack;

	/**
	 * The plates are built before MercenaryData and Pack, because the reply handlers those two
	 * register call init on the plates.
	 */
	public FusionScreen(ScreenEventConnect sec, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		// ==============================
		// 屏幕事件参数
		this.sec = sec;
		// ==============================
		// 界面资源
		title = getImage("screen_title_fusion_larger.png", 5);
		// ==============================
		// 界面接口
		itemPlate = new ItemPlate();
		// ItemPlate and InfoPlate hard-code the same 296x328 size, so the three plates line up
		// under one shared top offset in paint.
		mercenaryListPlate = new MercenaryListPlate(296, 328);
		infoPlate = new InfoPlate();
		btnArea = new ButtonArea();
		btnArea.addButton(new ExplainBtn());
		btnArea.addButton(new TableBtn());
		tip = new CString(Config.FONT_18, "小贴士：融合所得佣兵均为\"魂体\"");
		tip.setInsideColor(16776960);
		// ==============================
		// 数据加载
		mercenaryData = new MercenaryData();
		// FusionReply is registered only here, once per screen instance. refresh() does not
		// register it again, so the same handler keeps serving both price and result replies.
		pack = new Pack();
		// ==============================
		// 服务器数据接收接口注册
		GameManage.net.addReply(new FusionReply());
		// ==============================
	}

	/**
	 * Clears all three plates before the new data holders send their requests, so the replies that
	 * call init append to empty lists. finish drops to false until both new loads complete.
	 */
	public void refresh() {
		finish = false;
		sec.reload();
		mercenaryListPlate.clean();
		itemPlate.clean();
		infoPlate.clean();

		mercenaryData = new MercenaryData();
		pack = new Pack();
	}

	/**
	 * Each plate is positioned again on every frame before it is painted. logic() runs at the end
	 * of each frame, so the loaded state is found by polling here and not set by the reply
	 * handlers.
	 */
	public void paint(Graphics g) {
		// ==============================绘制背景
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);
		// ==============================绘制道具列表
		itemPlate.position(getRight() - 16, getTop() + 112, Graphics.RIGHT | Graphics.TOP);
		itemPlate.paint(g);
		// ==============================绘制外来佣兵列表
		mercenaryListPlate.position(getLeft() + 16, getTop() + 112, Graphics.LEFT | Graphics.TOP);
		mercenaryListPlate.paint(g);
		// ==============================绘制中间信息版
		infoPlate.position(getMiddleX(), getTop() + 112, Graphics.HCENTER | Graphics.TOP);
		infoPlate.paint(g);
		// ==============================绘制主要功能选项
		btnArea.position(getRight() - 16, getTop() + 96, Graphics.RIGHT | Graphics.BOTTOM);
		btnArea.paint(g);
		// ==============================绘制小贴士
		tip.position(getMiddleX() - 32, getTop() + 60, Graphics.HCENTER | Graphics.BOTTOM);
		tip.paint(g);
		// ==============================
		logic();

	}

	/**
	 * Only the first plate hit, in this order, receives the press, so overlapping areas go to the
	 * item list first.
	 */
	public void pointerPressed(int x, int y) {
		if (itemPlate.collideWish(x, y)) {
			itemPlate.pointerPressed(x, y);
		} else if (mercenaryListPlate.collideWish(x, y)) {
			mercenaryListPlate.pointerPressed(x, y);
		} else if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		} else if (infoPlate.collideWish(x, y)) {
			infoPlate.pointerPressed(x, y);
		}
	}

	/**
	 * Every plate gets the release, even one the pointer is not over, so each can clear its own
	 * pressed state.
	 */
	public void pointerReleased(int x, int y) {
		itemPlate.pointerReleased(x, y);
		mercenaryListPlate.pointerReleased(x, y);
		infoPlate.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	/**
	 * Only the two scrolling lists take drags.
	 */
	public void pointerDragged(int x, int y) {
		itemPlate.pointerDragged(x, y);
		mercenaryListPlate.pointerDragged(x, y);
	}

	/**
	 * Both holders are checked for null. Once finish is true it stays true until refresh().
	 */
	private void logic() {
		// 终止条件
		if (!finish && mercenaryData != null && mercenaryData.finish && pack != null && pack.finish) {
			finish = true;
		}
	}

	public boolean finish() {
		return finish;
	}

	/**
	 * Sends sub-command 3 with the left code, the right code and the prop code, using 0 when no
	 * prop is chosen. The answer comes back to FusionReply case 3. A failure to send is only
	 * printed, so the price shown keeps its previous value.
	 */
	private void askFusionPrice(Player left, Player right, Prop p) {
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			gdos.writeByte(3);// 请求价格
			gdos.writeInt(left.getCode());
			gdos.writeInt(right.getCode());
			gdos.writeInt(p == null ? 0 : p.getCode());
			ss.send(GameConfig.ACOM_MERCENARY_MERGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// =================================================局部数据类
	private class MercenaryData {
		/**
		 * Set to the number of mercenaries in the list reply. MercenaryInfoReply then counts it
		 * down as a countdown of detail replies still due.
		 */
		private int amountMax;
		public boolean finish;// 加载完毕的标记
		/**
		 * Filled in the order the detail replies arrive, then handed to the list plate as a whole.
		 */
		private Vector mercenary = new Vector();
		private SKILL lib = new SKILL();

		// 服务器返回数据接口注册
		public MercenaryData() {
			// 外来佣兵信息接收
			GameManage.net.addReply(new MercenaryInfoReply());
			// 外来佣兵列表
			try {
				// The detail handler was registered just above, before the list is requested, so
				// it is already in place when the list reply sends the detail requests. If
				// sendData throws, finish stays false and the screen never reports loaded.
				GameManage.net.addReply(new MercenaryListReply());
				GameManage.net.sendData(GameConfig.ACOM_MERCENARYLIST);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Sends one detail request per mercenary code. Each answer reaches
		 * MercenaryInfoReply.event.
		 */
		private void sendMercenaryInfo(int code) {
			ORDER_MERCENARY_INFO.send(code);
		}

		// 外来佣兵列表接收类
		private class MercenaryListReply implements NetReply {

			/**
			 * 0x97 is turned into its decimal string, "151", and used as the handler key.
			 */
			public String getKey() {
				return String.valueOf(0x97);
			}

			/**
			 * The records must be read in exactly the server's field order. These summary objects
			 * are used only for their codes, which trigger the detail requests. The full list
			 * shown comes from the detail replies.
			 */
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					Vector mer = new Vector();
					// 接受数据
					{
						// The side byte is read only to move the stream forward.
						byte side = gdis.readByte();
						amountMax = gdis.readByte();
						for (int i = 0; i < amountMax; i++) {
							Mercenary m = new Mercenary();
							m.battle(gdis.readByte() == 1);
							m.setCode(gdis.readInt());
							m.setName(gdis.readUTF());
							m.setLevel(gdis.readByte());
							m.setJob(JobData.getJobType(gdis.readUTF()));
							// Each mercenary's action data is preceded by a one-byte count of the
							// ints that follow.
							int[] actionData = new int[gdis.readByte()];
							for (int j = 0; j < actionData.length; j++) {
								actionData[j] = gdis.readInt();
							}
							m.setActionData(actionData);
							m.setHp(gdis.readShort());
							m.setMaxhp(gdis.readShort());
							m.setMp(gdis.readShort());
							m.setMaxmp(gdis.readShort());
							mer.addElement(m);
						}
					}
					gdis.close();
					// For example, a list of 3 sends 3 detail requests, and amountMax counts 3, 2,
					// 1 and then 0 as the details arrive.
					if (amountMax > 0) {
						for (int i = 0; i < mer.size(); i++) {
							Mercenary m = (Mercenary) mer.elementAt(i);
							sendMercenaryInfo(m.getCode());
						}
					} else {
						finish = true;
						// With an empty list no detail reply will ever come, so loading is marked
						// done here. A new MercenaryInfoReply is built only to get the key for
						// removing the registered one.
						GameManage.net.removeReply(new MercenaryInfoReply().getKey());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The list handler removes itself after every reply, even after a read error, so
				// each MercenaryData receives only one list reply.
				GameManage.net.removeReply(getKey());

			}
		}

		// 接收佣兵详细信息类
		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO {
			/**
			 * For example, with amountMax at 2, the first detail reply brings it to 1. The second
			 * brings it to 0, which fills the list plate, marks loading done and removes this
			 * handler.
			 */
			public void event(Mercenary m) {
				MercenaryData.this.mercenary.addElement(m);
				MercenaryData.this.amountMax--;
				if (MercenaryData.this.amountMax <= 0) {
					FusionScreen.this.mercenaryListPlate.init(MercenaryData.this.mercenary);
					MercenaryData.this.finish = true;
					GameManage.net.removeReply(getKey());
				}

			}
		}
	}

	/**
	 * Registers its handler before sending the pack request, so the reply cannot arrive with no
	 * handler in place.
	 */
	private class Pack {
		public boolean finish;
		// ==============================
		public PackReply packData = new PackReply();

		public Pack() {

			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// ========================================数据接收类
		private class PackReply extends ORDER_PACK {

			protected void event() {
				// The item list shows only the pack props that getPropOfSide returns for side
				// ALL.
				FusionScreen.this.itemPlate.init(getPropOfSide(ALL));
				// logic() polls this flag together with MercenaryData.finish.
				Pack.this.finish = true;
			}
		}
	}

	// =================================================局部接口类
	/* ====================================================
	 * 道具列表
	 */
	private class ItemPlate extends JObject_2 {
		// LookAndFeel
		private PropList list;
		/**
		 * The line and word images are the plate's footer, drawn below the list in the 28 px the
		 * list leaves free.
		 */
		private ImageObject line;
		private ImageObject word;
		
		/**
		 * Only the size matters here, because the outer paint positions the plate on every frame.
		 * The list is 28 px shorter than the plate to leave room for the footer.
		 */
		public ItemPlate() {
			initialization(x, y, 296, 328, anchor);
			list = new PropList(getMiddleX(), getTop(), getWidth(), getHeight() - 28, Graphics.HCENTER | Graphics.TOP);
			// ----------------------------------------------------
			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage("word_item_list.png", 7));
		}

		public void clean() {
			list.removeAllElements();
		}

		public void init(Vector props) {
			// Each prop gets its own ItemBlock holding a named CompItem. Entries are appended, so
			// this depends on clean() being called first, as refresh() does.
			for (int i = 0; i < props.size(); i++) {
				Prop p = (Prop) props.elementAt(i);
				ItemBlock ib = new ItemBlock();
				CompItem ci = new CompItem(p);
				ci.showName(true);
				ib.add(ci);
				list.addOption(ib);
			}
		}

		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			list.paint(g);
			// ------------------------------------------------
			word.position(getRight() - 24, getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
			// The word is placed first because the line's position is computed from the word's top
			// edge.
			word.paint(g);
			// ------------------------------------------------
			line.position(getMiddleX(), word.getTop() - 4, Graphics.HCENTER | Graphics.BOTTOM);
			line.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}

		// ==============================
		// 物品列表类
		private class PropList extends PropComponentList {

			public PropList(int x, int y, int w, int h, int anchor) {
				super(x, y, w, h, anchor);
				super.setRowDes(8);
				super.setColDes(12);
			}

			protected void action(PropShellConnect p) {
				OutMedia.playVoice((byte) 4, 1);
				// Tapping a prop puts it in the centre block. The price is asked again only when
				// both slots are filled. Otherwise MercenaryListPlate.action asks later and
				// includes this prop.
				if (p.getProp() != null) {
					infoPlate.addProp(p.getProp());
					if (infoPlate.can()) {
						// The left code comes from slot 0 and the right code from slot 1, in the
						// same order used by the fusion request.
						askFusionPrice(infoPlate.roleRect[0].getData(), infoPlate.roleRect[1].getData(), infoPlate.item
								.getProp());
					}
				}
			}

		}
	}

	/* ====================================================
	 * 中央信息版
	 */
	private class InfoPlate extends JObject_2 {
		// LookAndFeel
		private ScienceLightEffect effect;
		/**
		 * Two slots: index 0 is drawn on the left and index 1 on the right, and their codes are
		 * sent in that order.
		 */
		private RoleModelRect[] roleRect;
		private Need need;
		private FusionButton button;
		private ItemBlock item;

		public InfoPlate() {
			initialization(x, y, 296, 328, anchor);
			// ------------------------------------------------
			Image rect = new ViewFrame(getImage("r.png", 5), 89, 112).getImage();
			effect = new ScienceLightEffect();
			// Both the press and release handlers loop over the slots, so adding a slot would also
			// require changes to paint and to the requests, which index slots 0 and 1 directly.
			roleRect = new RoleModelRect[2];
			for (int i = 0; i < roleRect.length; i++) {
				roleRect[i] = new RoleModelRect(rect);
			}
			need = new Need();
			button = new FusionButton();
			item = new ItemBlock();
		}

		public void addProp(Prop prop) {
			CompItem ci = new CompItem(prop);
			ci.showAmount(true);
			ci.showName(true);
			item.add(ci);
		}

		// ========================================
		public boolean can() {
			// Returns true only when both slots hold a player. This gates both the price requests
			// and whether the mercenary list accepts another pick.
			for (int i = 0; i < roleRect.length; i++) {
				if(roleRect[i].getData() == null) {
					return false;
				}
			}
			return true;
		}

		public void clean() {
			for (int i = 0; i < roleRect.length; i++) {
				roleRect[i].clean();
			}
			// Empties both slots and resets the shown price to 0. The prop block is not touched
			// here.
			need.setPrice(0);
		}

		// ==============================
		// 数值更新
		public void setPrice(int price) {
			need.setPrice(price);
		}

		public void addRole(Player p) {
			// Fills the first empty slot, left before right. If both slots are full the call does
			// nothing, which is why callers check can() first.
			for (int i = 0; i < roleRect.length; i++) {
				if (roleRect[i].getData() == null) {
					roleRect[i].add(p);
					return;
				}
			}
		}

		// ========================================
		public void paint(Graphics g) {
			effect.position(getMiddleX(), getTop() + 112, Graphics.HCENTER | Graphics.VCENTER);
			effect.paint(g);
			// ==========================================
			roleRect[0].position(getLeft() + 32, getTop(), Graphics.LEFT | Graphics.TOP);
			// The slots are positioned first because the item block and the price line below are
			// placed relative to roleRect[0]'s bottom edge.
			roleRect[0].paint(g);
			// ------------------------------------------------
			roleRect[1].position(getRight() - 32, getTop(), Graphics.RIGHT | Graphics.TOP);
			roleRect[1].paint(g);
			// ==========================================
			item.position(getMiddleX(), roleRect[0].getBottom() + 24, Graphics.HCENTER | Graphics.TOP);
			item.paint(g);
			// ------------------------------------------------
			need.position(getMiddleX(), roleRect[0].getBottom() + 96, Graphics.HCENTER | Graphics.TOP);
			need.paint(g);
			// ------------------------------------------------
			button.position(getMiddleX(), getBottom() - 16, Graphics.HCENTER | Graphics.BOTTOM);
			button.paint(g);

		}

		public void pointerPressed(int x, int y) {
			// Checks the fusion button first, then the prop block, then the slots. Only the first
			// element hit is pushed.
			if (button.collideWish(x, y)) {
				button.push(true);
			} else if (item.collideWish(x, y)) {
				item.push(true);
			} else {
				for (int i = 0; i < roleRect.length; i++) {
					if (roleRect[i].collideWish(x, y)) {
						roleRect[i].push(true);
						return;
					}
				}
			}
		}

		public void pointerReleased(int x, int y) {
			// Each element acts only if it was pressed and the release lands inside it. Tapping
			// the prop block removes the prop and, if both slots are filled, asks for the price
			// again without it.
			if (button.ispush() && button.collideWish(x, y)) {
				button.action();
			} else if (item.ispush() && item.collideWish(x, y)) {
				item.remove();
				if (can()) {
					askFusionPrice(roleRect[0].getData(), roleRect[1].getData(), item.getProp());
				}
			} else {
				for (int i = 0; i < roleRect.length; i++) {
					if (roleRect[i].ispush() && roleRect[i].collideWish(x, y)) {
						if (roleRect[i].getData() != null) {
							// unlock matches by object identity, so the slot must hold the same
							// Player object as the row it came from.
							mercenaryListPlate.unlock(roleRect[i].getData());
							roleRect[i].clean();
						}
					}
					// Every slot is un-pushed, including ones the release was not over.
					roleRect[i].push(false);
				}
			}
			button.push(false);
			item.push(false);
		}

		// ========================================
		private class Need extends JObject_2 {
			/**
			 * Holds the last price the server sent, and 0 after clean(). The fusion button passes
			 * it to the confirmation dialog.
			 */
			public int price;
			private LineTitle line = new LineTitle(getImage("line7.png", 5), 56);
			private GoldPrice gold = new GoldPrice(0);

			public Need() {
				line.setTitle(new ImageObject(getImage("word_title_fusion_need.png", 7)));
				line.setContext(gold);
				// The size is taken from the line only after its title and content are set, so it
				// includes both.
				initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}

			public void setPrice(int price) {
				// Keeps the stored value and the displayed gold amount in step.
				this.price = price;
				gold.setPrice(price);
			}

			public void paint(Graphics g) {
				line.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				line.paint(g);
			}

		}

		// ========================================
		private class FusionButton extends JButton {
			// LookAndFeel
			private ImageObject bg_on;
			private ImageObject bg_off;
			private ImageObject word;

			public FusionButton() {
				bg_on = new ImageObject(getImage("black_button_on.png", 5));
				bg_off = new ImageObject(getImage("black_button_off.png", 5));
				word = new ImageObject(getImage("word_fusion.png", 7));
				// Sized from the "on" image. collideWish also uses that image's bounds, so the hit
				// area is the same whether the button is pressed or not.
				initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				// When pressed, the button is drawn 1 px down and to the right with the "off"
				// image. The word sits 8 px right of and 3 px below the background's centre in
				// both states.
				if (ispush()) {
					bg_off.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
					bg_off.paint(g);
					word.position(bg_off.getMiddleX() + 8, bg_off.getMiddleY() + 3, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					bg_on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
					bg_on.paint(g);
					word.position(bg_on.getMiddleX() + 8, bg_on.getMiddleY() + 3, Graphics.HCENTER | Graphics.VCENTER);
				}
				word.paint(g);
			}

			public boolean collideWish(int x, int y) {
				return bg_on.collideWish(x, y);
			}

			/**
			 * Checks both slots directly and takes a snapshot of the current prop and price. If
			 * the price reply has not arrived yet, the dialog shows whatever need.price holds,
			 * which can be 0.
			 */
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				Player left = infoPlate.roleRect[0].getData();
				Player right = infoPlate.roleRect[1].getData();
				if (left != null && right != null) {
					GameManage.loadModule(new FusionRequestModule(left, right, infoPlate.item.getProp(),
							infoPlate.need.price));
				} else {
					MessageBox.getInstance().sendMessage("请先选择用于融合的佣兵");
				}
			}

			protected void released() {
				// Clears all three images when the button is released.
				bg_on.clear();
				bg_off.clear();
				word.clear();
			}
		}

	}

	/* ====================================================
	 * 佣兵列表
	 */
	private class MercenaryListPlate extends JObject_2 {
		// Data
		private RoleRect selected;
		/**
		 * Set on each press and each release. paint compares it with the current time to detect a
		 * 750 ms long press.
		 */
		private long touch_time;
		// ==============================
		// LookAndFeel
		private PreciseList list;
		/**
		 * The line and word images are the footer, placed under the list in the 28 px it leaves
		 * free.
		 */
		private ImageObject line;
		private ImageObject word;
		private JSlipC slip;
		private Image bg;

		public MercenaryListPlate(int w, int h) {
			
			initialization(x, y, w, h, anchor);
			list = new PreciseList(getWidth(), getHeight() - 28);
			// ----------------------------------------------------
			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage("word_mercenary_list.png", 7));
			// The scrollbar is 24 px shorter than the list.
			slip = new JSlipC(list.getHeight() - 24);
			// All rows share one framed background, 4 px narrower than the list and 72 px tall.
			bg = new ViewFrame(getImage("r.png", 5), list.getWidth() - 4, 72).getImage();
		}

		public void clean() {
			list.removeAllElements();
		}

		public void unlock(Player p) {
			// Stops at the first row whose player is the same object and clears its lock. If no
			// row matches, nothing happens.
			for (int i = 0; i < list.size(); i++) {
				RoleRect rr = (RoleRect) list.elementAt(i);
				if (rr.getData() == p) {
					rr.unlock();
					return;
				}
			}
		}

		public void init(Vector players) {
			// Appends one row per mercenary, in the order of the Vector passed in.
			for (int i = 0; i < players.size(); i++) {
				Mercenary m = (Mercenary) players.elementAt(i);
				RoleRect rect=new RoleRect(bg);
				rect.createRole(m);
				list.addOption(rect);
			}
		}

		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			list.paint(g);
			// ------------------------------------------------
			word.position(getLeft() + 24, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
			word.paint(g);
			// ------------------------------------------------
			line.position(getMiddleX(), word.getTop() - 4, Graphics.HCENTER | Graphics.BOTTOM);
			line.paint(g);
			// The scrollbar is drawn only when rows exist, because its ratio uses the first row's
			// top edge.
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 16, list.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(),
						list.getMoveHeight());
				slip.paint(g);
			}
			// 长按打开佣兵详细信息
			if (System.currentTimeMillis() - touch_time > 750) {
				// For example, a press at time t that is still held at a paint after t+800 opens
				// the detail screen and clears selected. The later release then fails the c ==
				// selected test, so a long press does not also pick the mercenary.
				if (selected != null && selected.ispush()) {
					GameManage.loadModule(new DetailedInfoScreen(selected.getData().getCode()));
					selected.push(false);
					selected = null;
				}
			}
		}

		public void pointerPressed(int x, int y) {
			// Records the row under the pointer and the time, and pushes the row so paint can
			// detect a long press.
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
				RoleRect smr = (RoleRect) list.getObject(x, y);
				if (smr != null) {
					touch_time = System.currentTimeMillis();
					selected = smr;
					smr.push(true);
				}

			}
		}

		public void pointerReleased(int x, int y) {
			// A tap acts only when released over the same row that was pressed. touch_time is
			// reset so the 750 ms timing starts again from the release.
			list.pointerReleased(x, y);
			RoleRect c = (RoleRect) list.getObject(x, y);
			if (c != null && c == selected) {
				c.push(false);
				action(c);
			}
			touch_time = System.currentTimeMillis();
		}

		public void pointerDragged(int x, int y) {
			// Any drag restarts the scrollbar's timer.
			list.pointerDragged(x, y);
			if (list.isDragged()) {
				slip.startTime();
			}
			// Moving beyond the drag threshold un-pushes the selected row, which cancels the long
			// press because paint requires ispush().
			if (list.overDraggedHeight(y) && selected != null) {
				selected.push(false);
			}

		}

		// ==============================
		private void action(RoleRect smr) {
			OutMedia.playVoice((byte) 4, 1);
			// Picks are ignored while both slots are full.
			if (!infoPlate.can()) {
				// A locked row is already in a slot, so the same mercenary cannot be placed in
				// both slots.
				if (!smr.hasLock()) {
					if (smr.getData() != null) {
						infoPlate.addRole(smr.getData());
						smr.lock();
						// If this pick filled the second slot, the price is requested at once,
						// including whatever prop is already chosen.
						if (infoPlate.can()) {
							askFusionPrice(infoPlate.roleRect[0].getData(), infoPlate.roleRect[1].getData(),
									infoPlate.item.getProp());
						}
					}
				}
			}
		}

	}

	/**
	 * The lock flag only marks a row whose mercenary sits in a slot. It is set by
	 * MercenaryListPlate.action and cleared by unlock, and it is shown as a padlock at the row's
	 * top-left corner.
	 */
	private class RoleRect extends SacrificeMercenaryRect {
		// Data
		private boolean lock;
		// ==========================================
		// LookAndFeel
		private ImageObject imgLock;

		public RoleRect(Image bg) {
			super(bg);
			imgLock = new ImageObject(getImage("lock.png", 5));
		}

		public void paint(Graphics g) {
			super.paint(g);
			// The padlock is drawn after the base row so it appears on top.
			if (lock) {
				imgLock.position(getLeft() + 4, getTop() + 4, Graphics.LEFT | Graphics.TOP);
				imgLock.paint(g);
			}
		}

		public void lock() {
			this.lock = true;
		}

		public void unlock() {
			this.lock = false;
		}

		public boolean hasLock() {
			return lock;
		}
	}

	/* ====================================================
	 * 请求界面
	 */
	private class FusionRequestModule extends RequestScreen {
		/**
		 * These hold the selection as it was when the button was pressed, so later changes to the
		 * slots do not affect this request.
		 */
		private Player left, right;
		private Prop p;
		private int price;

		public FusionRequestModule(Player left, Player right, Prop p, int price) {
			this.left = left;
			this.right = right;
			this.p = p;
			this.price = price;
			// Centred on the canvas; the shifts halve the width and height.
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}

		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("是否进行佣兵融合<");
			sb.append("\u00a4" + JobData.getJobColor(left.getJob()));
			sb.append(left.getName());
			sb.append("\u00a4ffffff");
			sb.append("+");
			sb.append("\u00a4" + JobData.getJobColor(right.getJob()));
			sb.append(right.getName());
			sb.append("\u00a4ffffff");
			sb.append(">");
			sb.append("？");
			sb.append('$');
			sb.append("\u00a4ff0000");
			sb.append("融合前请先卸载佣兵的全部装备。");
			sb.append("\u00a4ffffff");
			sb.append('$');
			sb.append("消耗：");
			sb.append(((char) 164));
			sb.append("FFD700");
			sb.append(price + " 金币");
			return sb.toString();
		}

		protected void confirm() {
			// The dialog removes itself before the progress screen opens. The progress screen runs
			// Event, whose reply is handled by FusionReply case 4.
			GameManage.remove(this);
			ProgressScreen m = new ProgressScreen("正在融合中...", GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			m.setEvent(new Event(left, right, p));
			GameManage.loadModule(m);
		}

		protected void cancel() {
			GameManage.remove(this);
		}

	}

	private class Event implements EventConnect {
		private Player left, right;
		private Prop p;
		public Event(Player left, Player right, Prop p) {
			this.left = left;
			this.right = right;
			this.p = p;
		}

		/**
		 * Uses the same layout as askFusionPrice, with sub-command 4 in place of 3. A failure to
		 * send is only printed.
		 */
		public void action() {
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(4);// 请求融合
				gdos.writeInt(left.getCode());
				gdos.writeInt(right.getCode());
				gdos.writeInt(p == null ? 0 : p.getCode());
				ss.send(GameConfig.ACOM_MERCENARY_MERGE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ===================================================网络数据接口类
	private class FusionReply implements NetReply {
		public String getKey() {
			// 0xe1 is turned into its decimal string, "225", and used as the key. One handler
			// serves both sub-command 3, the price, and sub-command 4, the fusion result.
			return String.valueOf(0xe1);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// ==========================================
				byte type = gdis.readByte();
				// ------------------------------------------------
				switch (type) {
				case 3: {// 融合价格
					// Updates both need.price and the displayed gold amount.
					int price = gdis.readInt();
					infoPlate.setPrice(price);
					break;
				}
				case 4: {// 融合结果
					// 0 is success and carries the full mercenary record. Every other state only
					// shows a message or a screen.
					byte state = gdis.readByte();
					switch (state) {
					case 0: {
						// The reads must follow the server's field order exactly. Reading one
						// field out of place shifts every read after it and corrupts the rest of
						// the record.
						Mercenary m = new Mercenary();
						m.setCode(gdis.readInt());
						m.setId(gdis.readInt());
						m.setName(gdis.readUTF());
						// A one-byte count comes first, then that many ints, the same layout as in
						// the list reply.
						int[] actionData = new int[gdis.readByte()];
						for (int i = 0; i < actionData.length; i++) {
							actionData[i] = gdis.readInt();
						}
						m.setActionData(actionData);
						// 强力物理状态
						m.setStr(gdis.readInt());
						// 持久耐力状态
						m.setCon(gdis.readInt());
						// 精神技巧状态
						m.setSpi(gdis.readInt());
						// 智力魔法状态
						m.setWis(gdis.readInt());
						// 敏捷魅力状态
						m.setAgi(gdis.readInt());
						// 品格幸运状态
						m.setLuk(gdis.readInt());
						// 运势
						m.setConstellation(gdis.readUTF());
						// 职业属性
						m.setJob(JobData.getJobType(gdis.readUTF()));
						m.setType(gdis.readByte());
						m.setLevel(gdis.readByte());
						m.setExp(gdis.readInt());
						m.setNextexp(gdis.readInt());
						m.setHp(gdis.readInt());
						m.setMaxhp(gdis.readInt());
						m.setMp(gdis.readInt());
						m.setMaxmp(gdis.readInt());
						// 物理攻击力
						{
							m.setAtk(gdis.readShort());
						}
						// 物理防御力
						{
							m.setDef(gdis.readShort());
						}
						// 魔法攻击力
						{
							m.setMag(gdis.readShort());
						}
						// 魔法防御力
						{
							m.setInv(gdis.readShort());
						}
						// 命中
						{
							m.setHit(gdis.readShort());
						}
						// 回避
						{
							m.setAvo(gdis.readShort());
						}
						{
							m.setRat(gdis.readShort());
						}
						// 负重
						{
							// From here on, values are read as 4-byte ints and narrowed to short,
							// so a value of 40000 would become -25536.
							m.setLoa((short) gdis.readInt());
						}
						{
							m.setPar((short) gdis.readInt());
						}
						{
							m.setCtk((short) gdis.readInt());
						}
						{
							m.setSwi((short) gdis.readInt());
						}
						// 集中
						{
							m.setFoc((short) gdis.readInt());
						}
						// 医疗
						{
							m.setMed((short) gdis.readInt());
						}
						{
							m.setSna((short) gdis.readInt());
						}
						{
							m.setCom((short) gdis.readInt());
						}
						{
							m.setEve((short) gdis.readInt());
						}

						// 天赋技能信息
						{
							// Each talent id is read and the matching library skill is marked as
							// superior.
							int length = gdis.readByte();
							for (int i = 0; i < length; i++) {
								short id = gdis.readShort();
								Skill s = SkillLibrary.getSkill(id);
								s.setSuperior(true);
							}
						}
						// 主动技能信息
						{
							int length = gdis.readByte();
							for (int i = 0; i < length; i++) {
								short id = gdis.readShort();
								Skill s = SkillLibrary.getSkill(id);
								s.setLevel(gdis.readByte());
								s.setExp(gdis.readInt());
								s.setNextexp(gdis.readInt());
								// Masking with 0xff keeps the byte unsigned, so 200 stays 200
								// instead of becoming -56.
								s.setExpend((short) (gdis.readByte()&0xff));
								m.addSkill(s);
							}
						}
						// 自动技能信息
						{
							// This count is a short, unlike the one-byte counts in the other skill
							// sections. Skills with function type 7, 8 or 9 are read but not added
							// to the mercenary.
							int length = gdis.readShort();
							for (int i = 0; i < length; i++) {
								short id = gdis.readShort();
								Skill s = SkillLibrary.getSkill(id);
								s.setLevel((byte) 1);
								if (s.getFunctionType() != 7 && s.getFunctionType() != 8 && s.getFunctionType() != 9)
									m.addSkill(s);
							}
						}
						{//累加技能信息
							// Indexes the skills gathered so far by their id as a string, so each
							// bonus entry can find an existing skill by id.
							Hashtable ht = new Hashtable();
							for (int i = 0; i < m.getSkill().size(); i++) {
								Skill skl = (Skill) m.getSkill().elementAt(i);
								ht.put(String.valueOf(skl.getId()), skl);
							}
							int length = gdis.readByte();
							for (int i = 0; i < length; i++) {
								short id = gdis.readShort();
								byte addlevel = gdis.readByte();
								byte expend = gdis.readByte();
								// A bonus for a skill the mercenary does not have yet is fetched
								// from the library and added to the index.
								Skill s = (Skill) ht.get(String.valueOf(id));
								if (s == null) {
									s = SkillLibrary.getSkill(id);
									ht.put(String.valueOf(id), s);
								}
								// The level bonus is added to the current level. For example, a
								// skill at level 3 with addlevel 2 ends at level 5.
								s.setLevel((byte) (s.getLevel() + addlevel));
								s.setExpend((short) (expend&0xff));
								// Checking the list first keeps a skill from being added twice
								// when it already came from the active or auto sections.
								if (m.getSkill().indexOf(s) == -1) {
									m.addSkill(s);
								}
								
							}
						}
						m.setGrowthStr(gdis.readShort());
						m.setGrowthCon(gdis.readShort());
						m.setGrowthSpi(gdis.readShort());
						m.setGrowthWis(gdis.readShort());
						m.setGrowthAgi(gdis.readShort());
						m.setGrowthLuk(gdis.readShort());
						m.setLoyalty(gdis.readByte());
						m.setWater(gdis.readInt());
						m.setFire(gdis.readInt());
						m.setWind(gdis.readInt());
						m.setSoil(gdis.readInt());
						m.setEvolutionLevel(gdis.readByte());
						// Rebuilds the screen's data so the list and pack are requested again and
						// the slots are emptied. The assets are refreshed next, and then the
						// report opens over the screen.
						refresh();
						ASSETS.REFRESH();
						GameManage.loadModule(new FusionReportScreen(m));
						break;
					}
					case 1:
						MessageBox.getInstance().sendMessage("融合佣兵异常");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("佣兵数据异常");
						break;
					case 3:
						// A NotEnoughGemScreen is opened here, with 0 as its argument, in place of
						// a message.
						GameManage.loadModule(new NotEnoughGemScreen(0));
						break;
					case 4:
						// This failure state refreshes assets before showing its message, which
						// the other failure states do not.
						ASSETS.REFRESH();
						MessageBox.getInstance().sendMessage("融合失败，请按正确的配方融合");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("佣兵身上还有未卸载的装备");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("新手教官不可融合");
						break;
					default:
						MessageBox.getInstance().sendMessage("融合发生未知异常");
						break;
					}
					break;
				}
				default:
					break;
				}
				// ==========================================
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after every reply, including unknown types and read failures, so the screen is
			// unlocked whatever happens.
			Config.UnlockScreen();
		}
	}

	/* ====================================================
	 * 融合报告
	 */
	private class FusionReportScreen extends Module {
		/**
		 * m is the new mercenary. It is shown here and passed on to MercenaryInfoScreen.
		 */
		private Mercenary m;
		private GetMercenayScreen screen;
		private boolean push;

		public FusionReportScreen(Mercenary m) {
			this.m = m;
			screen = new GetMercenayScreen(m);
		}

		public void paint(Graphics g) {
			screen.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
			screen.paint(g);
		}

		public void pointerPressed(int x, int y) {
			// A press on the unit action component pushes it. A press outside the panel is
			// recorded in push so the release can close the report.
			Component c = screen.getUnitAction();
			if (c.collideWish(x, y)) {
				c.push(true);
			}else if (!screen.collideWish(x, y)) {
				push=true;
			}
		}

		public void pointerReleased(int x, int y) {
			Component c = screen.getUnitAction();
			// The report closes only if both the press and the release fall outside the panel.
			if (c.ispush() && c.collideWish(x, y)) {
				GameManage.loadModule(new MercenaryInfoScreen(m));
			} else if (push && !screen.collideWish(x, y)) {
				GameManage.remove(this);
			}
			c.push(false);
			// Both pressed states are cleared after every release.
			push = false;
		}

	}

	private class TableBtn extends BlackButton {
		public TableBtn() {
			setContext("融合表");
		}

		/**
		 * Removes the current host module and opens the fusion table screen. Its exit event builds
		 * a new PriestBaseScreen with the same code on the FUSION page, so leaving the table
		 * returns to a new base screen.
		 */
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			EventConnect e = new EventConnect() {
				public void action() {
					GameManage.loadModule(new PriestBaseScreen(sec.getCode(), PriestBaseScreen.FUSION));
				}
			};
			// The cast assumes the ScreenEventConnect passed to the constructor is also a Module.
			GameManage.remove((Module) sec);
			FusionCombinationTableScreen fct = new FusionCombinationTableScreen();
			fct.setExitEvent(e);
			GameManage.loadModule(fct);
		}
	}

	private class ExplainBtn extends BlackButton {
		public ExplainBtn() {
			setContext("说明");
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			try {
				// Reads the explain.dat paragraph whose key is the fusion title and passes '$' to
				// replaceWrap, the same separator used in getContext, before showing it in a
				// 480x320 explanation screen. A read failure is only printed and nothing opens.
				TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("explain.dat"));
				String explain = reader.getParagraph("佣兵融合");
				String info = reader.replaceWrap(explain, String.valueOf('$'));
				GameManage.loadModule(new ExplainScreen(info, 480, 320));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	// ==============================================================================
}
