/*
 * Browses auction listings: category labels sit on the left, a paged list of listings on the
 * right, and page and search buttons sit above. Choosing a label or searching builds a Data
 * object. It sends a query and registers a reply under key 196. That reply fills the listing area
 * and sets data.finish, which logic() copies into the screen's own finish flag on each paint.
 * Tapping a listing opens an info plate with view and buy buttons, and buying sends a request
 * answered under key 198. A reply under key 199 marks listings as sold. When feature 9 is closed,
 * only a notice is shown and finish is true at once.
 */
package HD.screen.blackmarket.screen;

import AndroidInput.AndroidInput_2;
import AndroidInput.InputAction;

import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.RequestScreen;
import HD.screen.blackmarket.CargoInfoLinearFrame;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.JLabel;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.StarLevel;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.BlacMarketItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.GemPrice;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberP;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;
import JObject.PreciseList;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class AuctionScreen extends JObject_2 implements Screen {

	/**
	 * Current query. reload() sets it to null, and it is then replaced by each label action or
	 * search. Paging and post-purchase refreshes resend through the same object.
	 */
	private Data data;
	private ScreenEventConnect sec;
	private Image title;
	private ButtonArea btnArea;
	private BlackButton pageupBtn, pagedownBtn;
	private LabelList labelList;
	private CargoArea cargoArea;
	private CString tip;
	private Request request;// 请求窗口

	/**
	 * Returned by finish(). It becomes true once the current query's reply has been handled, or
	 * immediately when the feature is closed.
	 */
	private boolean finish;

	public AuctionScreen(ScreenEventConnect sec, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sec = sec;
		title = getImage("screen_title_auction_larger.png", 5);

		// When the feature is closed, every component field stays null and only request is set, so
		// each input handler and paint first checks request == null.
		if (RestrictLogic.isOpen(9)) {
			btnArea = new ButtonArea();
			pageupBtn = new PageUpBtn();
			pagedownBtn = new PageDownBtn();
			btnArea.addButton(new SearchBtn());
			btnArea.addButton(pagedownBtn);
			btnArea.addButton(pageupBtn);
			// Handles the sold-listing message for the whole life of the screen; released()
			// removes it by key 199.
			GameManage.net.addReply(new HasSelledReply());
			// Building the label list selects label 0 and sends the first query at once. The reply
			// handler writes into cargoArea, which is assigned on the next line.
			labelList = new LabelList(256, 320);
			cargoArea = new CargoArea(680, 340);
			// The text uses the same ¤ colour markup as the other strings in this file. It is only
			// drawn for the official channel (see paint).
			tip = new CString(Config.FONT_14,
					"拍卖交易成功之后，将返还买家一半的交易税。¤E3170D（交易税费为商品价值的20%）");
			tip.setInsideColor(0xFFFF00);// 黄色显示
		} else {
			request = new Request("该功能尚未开启！", RestrictLogic.getCloseText(9));
			finish = true;
		}
	}

	/**
	 * Clearing data stops logic() from latching finish on the previous query's reply. Callers
	 * assign a new Data right after.
	 */
	private void reload() {
		sec.reload();
		finish = false;
		data = null;
	}

	/** 返回类型描述 */
	private String getTypeName(int type) {
		String s;
		switch (type) {
		case 0:
			s = "所有商品";
			break;
		case 1:
			s = "消耗品";
			break;
		case 2:
			s = "材料";
			break;
		case 3:
			s = "配方";
			break;
		case 4:
			s = "特殊";
			break;
		case 5:
			s = "剑";
			break;
		case 6:
			s = "弓";
			break;
		case 7:
			s = "杖";
			break;
		case 8:
			s = "副手";
			break;
		case 9:
			s = "头盔";
			break;
		case 10:
			s = "铠甲";
			break;
		case 11:
			s = "鞋子";
			break;
		case 12:
			s = "饰品";
			break;
		case 13:
			s = "其他";
			break;
		default:
			s = "";
		}

		return s;
	}

	/** 刷新 */
	public void refresh() {
		finish = false;
		sec.reload();
		if (data != null) {
			data.finish = false;
		}
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.HCENTER | Graphics.VCENTER);

		if (request == null) {
			// The button area is positioned before the tip because the tip is placed relative to
			// the button area's left and top.
			btnArea.position(getRight() - 16, getTop() + 96, Graphics.RIGHT | Graphics.BOTTOM);
			btnArea.paint(g);
			labelList.position(getLeft(), getTop() + 104, Graphics.LEFT | Graphics.TOP);
			labelList.paint(g);
			cargoArea.position(getRight() - 16, getTop() + 104, Graphics.RIGHT | Graphics.TOP);
			cargoArea.paint(g);
			if (Config.isOfficialChannel()) {
				tip.position(btnArea.getLeft(), btnArea.getTop() - 4, Graphics.LEFT | Graphics.BOTTOM);
				tip.paint(g);
			}
			// Polled on every frame, so finish turns true on the first paint after the reply sets
			// data.finish.
			logic();
		} else {
			request.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			request.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press goes only to the first component hit, in the order buttons, listing area,
		// labels. Release and drag go to all of them, so each can clear its pressed state even
		// when the pointer has moved off.
		if (request == null) {
			if (btnArea.collideWish(x, y)) {
				btnArea.pointerPressed(x, y);
			} else {
				if (cargoArea.collideWish(x, y)) {
					cargoArea.pointerPressed(x, y);
				} else {
					if (labelList.collideWish(x, y)) {
						labelList.pointerPressed(x, y);
					}
				}
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (request == null) {
			btnArea.pointerReleased(x, y);
			cargoArea.pointerReleased(x, y);
			labelList.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (request == null) {
			cargoArea.pointerDragged(x, y);
			labelList.pointerDragged(x, y);
		}
	}

	/**
	 * Latches finish once the current Data has its reply. It stays true until refresh() or
	 * reload() clears it.
	 */
	private void logic() {
		if (!finish && data != null && data.finish) {
			finish = true;
		}
	}

	@Override
	public void released() {
		GameManage.net.removeReply(199 + "");
	}

	@Override
	public boolean finish() {
		return finish;
	}

	/** 右侧用于显示结果列表的面板 */
	private class CargoArea extends JObject_2 {
		private ImageObject word;// 显示类型
		private List list;// 条目显示列表
		private ImageObject line;// 分隔线
		private Page page;// 页数显示

		/**
		 * 构造器
		 * 
		 * @param w
		 *            宽度
		 * @param h
		 *            高度
		 */
		public CargoArea(int w, int h) {
			// x, y and anchor are the inherited fields at their current values. The real position
			// is set by the parent's position call in each paint.
			initialization(x, y, w, h, anchor);
			list = new List(getWidth() - 8, getHeight() - 40);
			line = new ImageObject(getImage("line8.png", 5));
			page = new Page();
		}

		/**
		 * 返回代码号等于指定参数的内容物对象，没有返回空
		 * 
		 * @param code
		 * @return
		 */
		public Cargo getOption(long code) {
			return list.getOption(code);
		}

		public void remove(Cargo cargo) {
			list.remove(cargo);
		}

		/**
		 * 初始化
		 * 
		 * @param cargo
		 * @param label
		 *            类别标签
		 */
		public void init(Vector cargo, int label) {
			list.removeAllElements();
			for (int i = 0; i < cargo.size(); i++) {
				Cargo c = (Cargo) cargo.elementAt(i);
				CargoInfoLinearFrame cf = new CargoInfoLinearFrame();
				cf.create(c);
				list.addOption(cf);
			}
			page.setPage(data.getPage());
			word = new ImageObject(getImage("word_cargo_title_" + label + ".png", 7));
		}

		@Override
		public void paint(Graphics g) {
			list.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
			list.paint(g);
			line.position(getMiddleX(), getBottom() - 32, Graphics.VCENTER | Graphics.HCENTER);
			line.paint(g);
			page.position(line.getLeft() + 40, line.getBottom() + 4, Graphics.LEFT | Graphics.TOP);
			page.paint(g);
			if (word != null) {
				word.position(line.getRight() - 48, line.getBottom() + 4, Graphics.RIGHT | Graphics.TOP);
				word.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}

	}

	/** 左侧标签列表 */
	private class LabelList extends JObject_2 {
		private PreciseList list;// 标签显示列表
		private Label selected;// 被按的标签块

		/**
		 * Creates the 14 category labels, 0 to 13, in order. The first one is selected and its
		 * action() sends the initial "all goods" query.
		 */
		public LabelList(int w, int h) {
			initialization(x, y, w, h, anchor);
			list = new PreciseList(w, h);
			for (int i = 0; i < 14; i++) {
				list.addOption(new Label(i));
			}
			if (!list.isEmpty()) {
				selected = (Label) list.firstElement();
				selected.selected(true);
				selected.action();
			}
		}

		@Override
		public void paint(Graphics g) {
			list.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
			list.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
				int length = list.size();
				for (int i = 0; i < length; i++) {
					Label label = (Label) list.elementAt(i);
					if (label.collideWish(x, y)) {
						label.push(true);
						return;
					}
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			int length = list.size();
			for (int i = 0; i < length; i++) {
				Label label = (Label) list.elementAt(i);
				if (label.ispush() && label.collideWish(x, y)) {
					// A change of label re-queries, as does the selected label when the shown
					// results are not its listing. Otherwise releasing on it does nothing.
					if (selected != label || (data != null && data.label != label.label)) {
						selected = label;
						selected.action();
					}
					break;
				}
			}
			// Every label loses its pressed state, and every label except the current selection
			// loses its highlight. A newly chosen label highlights itself in action().
			for (int i = 0; i < length; i++) {
				Label label = (Label) list.elementAt(i);
				label.push(false);
				if (label != selected) {
					label.selected(false);
				}
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);

		}

	}

	/** 内容物数据处理类 */
	private class Data {

		/**
		 * Null until the first reply; pagedown() treats null as "not known to be the last page".
		 */
		private Vector cargos;// 内容
		public boolean finish;
		/**
		 * Offset of the first listing requested. It always moves in steps of PAGE_SIZE and never
		 * goes below 0.
		 */
		private int start;// 起始序号
		private final int PAGE_SIZE = 20;// 每次显示的数量
		private int label;// 标签类别号
		private int seachType;// 查询类型
		private int type1;// 商品类别
		private int type2;
		private int type3;
		private String keyword;

		public Data(int label) {
			this.label = label;
			seachType = 1;
			send(seachType);
		}

		public Data(int label, int type1, int type2, int type3) {
			this.label = label;
			seachType = 3;
			this.type1 = type1;
			this.type2 = type2;
			this.type3 = type3;
			send(seachType);
		}

		public Data(int label, String keyword) {
			this.label = label;
			seachType = 2;
			this.keyword = keyword;
			send(seachType);
		}

		/**
		 * Steps back one page and clamps at 0, so for example start 40 becomes 20 (page 2). On the
		 * first page start stays 0 and page 1 is requested again.
		 */
		public void pageup() {
			start = Math.max(0, start - PAGE_SIZE);
			if (getPage() > 0) {
				send(seachType);
			}
		}

		/**
		 * A reply with fewer than 20 listings means the last page was reached, so the request is
		 * refused with a sound and a message. If the last page holds exactly 20, one more request
		 * is sent, e.g. start 20 returning 0 listings.
		 */
		public void pagedown() {
			if (cargos != null && cargos.size() < PAGE_SIZE) {
				OutMedia.playVoice((byte) 0, 1);
				MessageBox.getInstance().sendMessage("已经是最后一页了");
			} else {
				start += PAGE_SIZE;
				send(seachType);
			}
		}

		/** 返回单前页 */
		public int getPage() {
			// Pages are 1-based; for example start 40 gives 40 / 20 + 1 = 3.
			return start / PAGE_SIZE + 1;
		}

		/**
		 * The reply handler is registered before the data is sent, so a fast answer is not missed.
		 * The payload is a type byte, then the keyword or three type bytes, then start and the
		 * page size as ints.
		 */
		private void send(int seachType) {
			AuctionScreen.this.refresh();
			try {
				GameManage.net.addReply(new SeachReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(seachType);
				switch (seachType) {
				case 2:
					gdos.writeUTF(keyword);
					break;
				case 3:
					gdos.writeByte(type1);
					gdos.writeByte(type2);
					gdos.writeByte(type3);
					break;
				}
				gdos.writeInt(start);
				gdos.writeInt(PAGE_SIZE);
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_SEACH_CARGO_LIST, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Resends the same query at the same offset, used after a purchase so the current page
		 * reflects the sale.
		 */
		public void refresh() {
			send(seachType);
		}

		/**
		 * One-shot handler for key 196. A new instance is added for each send and removes itself
		 * once read.
		 */
		private class SeachReply implements NetReply {

			@Override
			public String getKey() {
				return 196 + "";
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// cargos is replaced before parsing. If reading fails part way, the listing area
				// is not updated and finish stays false.
				cargos = new Vector();

				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// The fields of each record must be read in exactly this order and width, or
					// every following record is misread.
					int length = gdis.readInt();
					for (int i = 0; i < length; i++) {
						long code = gdis.readLong();
						String seller = gdis.readUTF();
						int sellprice = gdis.readInt();
						long timeleft = gdis.readLong();
						String name = gdis.readUTF();
						String explain = gdis.readUTF();
						byte type = gdis.readByte();
						// id and level are read as unsigned bytes, giving 0 to 255.
						int id = gdis.readByte() & 0xff;
						int amounts = gdis.readShort();
						int iconcode = gdis.readInt();
						byte function = gdis.readByte();
						byte grade = gdis.readByte();
						// This short is read and dropped only to keep the stream position in step.
						gdis.readShort();// 未使用的字段
						int level = gdis.readByte() & 0xff;// 物品等级
						byte createWayType = gdis.readByte();
						String createFrom = gdis.readUTF();
						byte banging = gdis.readByte();
						Prop p = null;
						// Only type 7 records carry the extra equipment block; for other types the
						// next record follows directly.
						if (type == 7) {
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
						}
						if (p == null) {
							p = new Prop();
						}
						p.setName(name);
						p.setExplain(explain);
						p.setType(type);
						p.setId(id);
						p.setAmounts(amounts);
						p.setIconCode(iconcode);
						p.setFunction(function);
						p.setGrade(grade);
						p.setSellPrice(sellprice);
						p.setLevel(level);
						p.setCreateWayType(createWayType);
						p.setCreateFrom(createFrom);
						p.setBinging(banging);
						Cargo cargo = new Cargo(p);
						cargo.setCode(code);
						cargo.setSeller(seller);
						cargo.setPrice(sellprice);
						cargo.setTimeLeft(timeleft);

						cargos.addElement(cargo);
					}
					gdis.close();
					// The Data's own label picks the title image, so search results (label 14) get
					// their own title.
					cargoArea.init(cargos, label);
					// Set last, after the list is rebuilt, so logic() only reports finish once the
					// listings are in place.
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 标签类 */
	private class Label extends JLabel {

		private int label;

		public Label(int label) {
			super(Config.FONT_22, getTypeName(label));
			this.label = label;
		}

		/**
		 * Clears the old query first, then sends a new one. Label 0 asks for everything (type 1).
		 * Any other label sends type 3 with the label as the first type byte, e.g. label 5 sends
		 * 3, 5, 0, 0, then start 0 and page size 20.
		 */
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			reload();
			selected(true);
			if (label == 0) {
				data = new Data(label);
			} else {
				data = new Data(label, label, 0, 0);
			}
		}
	}

	/** 商品显示列表 */
	private class List extends JList {
		private CargoInfoLinearFrame selected;// 被按的商品对象
		private JSlipC slip;// 拖动块

		/**
		 * The scroll indicator is six sevenths of the list height.
		 */
		public List(int w, int h) {
			super(w, h);
			setDelay(8);
			setAlwaysCanDragged(true);
			slip = new JSlipC(getHeight() * 6 / 7);
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if (!isEmpty()) {
				slip.position(getRight() + 8, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				// The indicator is updated from how far the first element has moved relative to
				// the list top, so it tracks drag scrolling.
				slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}

		/**
		 * Linear scan by listing code, returning the first match or null when the list is empty or
		 * has no such code.
		 */
		public Cargo getOption(long code) {
			if (!isEmpty()) {
				for (int i = 0; i < size(); i++) {
					CargoInfoLinearFrame cf = (CargoInfoLinearFrame) elementAt(i);
					if (cf != null && cf.getCargo() != null && cf.getCargo().getCode() == code) {
						return cf.getCargo();
					}
				}
			}
			return null;
		}

		/**
		 * Matches by object identity, so only the exact Cargo instance held in the list is
		 * removed, and only its first occurrence.
		 */
		public void remove(Cargo cargo) {
			if (!isEmpty()) {
				for (int i = 0; i < size(); i++) {
					CargoInfoLinearFrame cf = (CargoInfoLinearFrame) elementAt(i);
					if (cf != null && cf.getCargo() != null && cf.getCargo() == cargo) {
						removeOption(cf);
						return;
					}
				}
			}
		}

		/**
		 * The frame under the pointer becomes pressed and is remembered for the release.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (collideWish(x, y)) {
				int length = size();
				for (int i = 0; i < length; i++) {
					CargoInfoLinearFrame cf = (CargoInfoLinearFrame) getObject(x, y);
					if (cf != null) {
						cf.push(true);
						selected = cf;
						return;
					}
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);

			// A frame still pressed on release counts as a tap. A sold listing only shows a
			// message; any other listing opens the info plate.
			if (selected != null) {
				if (selected.ispush()) {
					OutMedia.playVoice((byte) 4, 1);
					Cargo cargo = selected.getCargo();
					if (cargo != null) {
						if (cargo.hasSelled()) {
							MessageBox.getInstance().sendMessage("该商品已出售");
						} else {
							GameManage.loadModule(new InfoRequestScreen(selected.getCargo()));
						}
					}
				}
				selected.push(false);
			}
		}

		@Override
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			if (isDragged()) {
				slip.startTime();
			}
			// Dragging past the threshold cancels the press, so scrolling the list does not open a
			// listing.
			if (overDraggedHeight(y)) {
				if (selected != null) {
					selected.push(false);
				}
			}
		}

		/**
		 * Dragging past the top or the bottom of the list turns the page, the same as the page
		 * buttons.
		 */
		@Override
		protected void beTopEvent() {
			if (data != null) {
				data.pageup();
			}
		}

		@Override
		protected void beBottomEvent() {
			if (data != null) {
				data.pagedown();
			}
		}
	}

	/** 商品信息确定请求窗口 */
	private class InfoRequestScreen extends engineModule.Module {

		private InfoPlate plate;

		/**
		 * Centred plate with the item's title, details with view and buy buttons, the price at the
		 * bottom right and a close button.
		 */
		public InfoRequestScreen(Cargo cargo) {
			plate = new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >> 1, 368, Graphics.HCENTER | Graphics.VCENTER);
			plate.setTitle(new Title(cargo));
			plate.setContext(new Context(cargo));
			plate.setBottomContext(new RightBottom(cargo));
			plate.addFunctionBtn(new CloseBtn());
		}

		@Override
		public void paint(Graphics g) {
			plate.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (plate.collideWish(x, y)) {
				plate.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			plate.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			plate.pointerDragged(x, y);
		}

		@Override
		public void end() {
			// Releases the plate's contents when the module ends.
			if (plate != null) {
				plate.clear();
			}
		}

		/** 退出 */
		private void exit() {
			GameManage.remove(this);
		}

		/** 关闭按钮 */
		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				InfoRequestScreen.this.exit();
			}
		}

		/** 标题 */
		private class Title extends JObject_2 {
			private PropIcon icon;
			private CString context;
			private StarLevel level;

			public Title(Cargo cargo) {
				icon = new PropIcon(cargo.getProp());
				StringBuffer sb = new StringBuffer();
				// The ¤ marker followed by a colour code switches text colour, so the name appears
				// in its grade colour. Equipment (type 7) omits the "x amount" suffix.
				sb.append("¤" + ItemData.getLevelColor(cargo.getType(), cargo.getGrade()) + cargo.getName());
				if (cargo.getType() != 7) {//若是装备，则不显示×数量
					sb.append("¤ffffff x" + cargo.getAmounts());
				}
				context = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, 28), sb.toString());
				context.setInsideColor(0xFFFFFF);
				// Stars are only built for grade above 0; paint skips them when null.
				if (cargo.getGrade() > 0) {
					level = new StarLevel(ItemData.getGradeStar(cargo.getGrade()));
				}
				// Width is icon plus text plus an 8 px gap, and height is the text's height.
				initialization(x, y, icon.getWidth() + context.getWidth() + 8, context.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				icon.paint(g);
				context.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				context.paint(g);
				if (level != null) {
					level.position(context.getRight() + 16, context.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
					level.paint(g);
				}
			}

		}

		/** 正文内容 */
		public class Context extends JObject_2 {

			private ImageObject titleStrip;// 主内容标题背景板
			private CString titleContext;// 标题文字
			private FunctionBtnArea btnArea;// 功能按钮区
			private Image line;// 分隔线
			private CString explain;// 商品说明

			public Context(Cargo cargo) {
				initialization(x, y, plate.getWidth(), 216, anchor);
				titleStrip = new ImageObject(getImage("name_strip.png", 5));
				titleContext = new CString(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 24), ItemData
						.getTypeName(cargo.getType()) + " · Lv" + cargo.getLevel());
				titleContext.setInsideColor(0xFFFFFF);
				btnArea = new FunctionBtnArea(cargo);
				line = getImage("line9.png", 5);
				explain = new CString(Config.FONT_22, cargo.getExplain() + "", 448, 20);
				explain.setInsideColor(0xffffff);
			}

			@Override
			public void paint(Graphics g) {
				titleStrip.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
				titleStrip.paint(g);
				titleContext.position(titleStrip.getLeft() + 40, titleStrip.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				titleContext.paint(g);
				btnArea.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
				btnArea.paint(g);
				// The explanation is centred vertically between the title strip and the button
				// area, 4 px higher.
				explain.position(getMiddleX(),
						titleStrip.getBottom() + ((btnArea.getTop() - titleStrip.getBottom()) >> 1) - 4, Graphics.HCENTER
								| Graphics.VCENTER);
				explain.paint(g);
				for (int i = 0; i < 2; i++) {
					g.drawImage(line, explain.getMiddleX(), explain.getTop() + 22 + i * 40, Graphics.HCENTER | Graphics.VCENTER);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (btnArea.collideWish(x, y)) {
					btnArea.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				btnArea.pointerReleased(x, y);
			}

			/** 功能按钮区 */
			public class FunctionBtnArea extends JObject_2 {
				private JButton selected;
				/**
				 * Horizontal spacing between button centres.
				 */
				private final int DES = 120;
				private Cargo cargo;
				private Vector btn;

				public FunctionBtnArea(Cargo cargo) {
					initialization(x, y, plate.getWidth(), 64, anchor);
					this.cargo = cargo;
					btn = new Vector();
					btn.addElement(new InfoBtn());
					btn.addElement(new BuyBtn());
				}

				@Override
				public void paint(Graphics g) {
					int length = btn.size();
					for (int i = 0; i < length; i++) {
						JButton b = (JButton) btn.elementAt(i);
						// The row is centred on the area. With two buttons the centres fall at
						// middle - 120 + 60 = middle - 60 and middle + 60.
						b.position(getMiddleX() - (DES * length >> 1) + (DES >> 1) + i * DES, getMiddleY(), Graphics.HCENTER
								| Graphics.VCENTER);
						b.paint(g);
					}
				}

				@Override
				public void pointerPressed(int x, int y) {
					int length = btn.size();
					for (int i = 0; i < length; i++) {
						JButton b = (JButton) btn.elementAt(i);
						if (b.collideWish(x, y)) {
							b.push(true);
							selected = b;
							break;
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					if (selected != null) {
						// The action only runs if the pointer is released on the same button that
						// was pressed.
						if (selected.ispush() && selected.collideWish(x, y)) {
							selected.action();
						}
						selected.push(false);
					}
				}

				/** 查看按钮 */
				private class InfoBtn extends LagerGlassButton {

					@Override
					public Image getWordImage() {
						return getImage("function_icon_info.png", 5);
					}

					@Override
					public void action() {
						OutMedia.playVoice((byte) 4, 1);
						// Opens the detailed item view over the plate, fetched by the listing's
						// code.
						ItemInfoScreenData info = new ItemInfoScreenData(new BlacMarketItemInfo(cargo.getCode()));
						info.position(plate.getMiddleX(), plate.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
						GameManage.loadModule(info);
					}
				}

				/** 购买按钮 */
				private class BuyBtn extends LagerGlassButton {
					@Override
					public Image getWordImage() {
						return getImage("function_icon_buy.png", 5);
					}

					@Override
					public void action() {
						OutMedia.playVoice((byte) 4, 1);
						GameManage.loadModule(new BuyRequest(cargo));
					}
				}

				/** 购买请求窗口 */
				private class BuyRequest extends RequestScreen {
					private Cargo cargo;

					public BuyRequest(Cargo cargo) {
						this.cargo = cargo;
						init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
					}

					/**
					 * Builds the confirmation text: the name in its grade colour with the amount,
					 * then the price in gems in a blue-violet colour, with white text around them.
					 */
					@Override
					protected String getContext() {
						StringBuffer sb = new StringBuffer();
						sb.append("购买商品『");
						sb.append('¤');
						sb.append(ItemData.getLevelColor(cargo.getType(), cargo.getGrade()));
						sb.append(cargo.getName() + "×" + cargo.getAmounts());
						sb.append('¤');
						sb.append("ffffff");
						sb.append("』需『");
						sb.append('¤');
						sb.append("6666cc");
						sb.append(cargo.getPrice() + "宝石");
						sb.append('¤');
						sb.append("ffffff");
						sb.append("』，确定购买吗？");
						return sb.toString();
					}

					/**
					 * Both the info plate and this dialog close before sending. The screen stays
					 * locked until the 198 reply unlocks it. If building or sending fails, the
					 * handler is removed and the screen unlocked here instead.
					 */
					@Override
					protected void confirm() {
						InfoRequestScreen.this.exit();
						GameManage.remove(this);
						Config.lockScreen();
						try {
							GameManage.net.addReply(new BuyCargoReply(cargo));
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(baos);
							gdos.writeLong(cargo.getCode());
							byte[] array = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData(GameConfig.ACOM_BLACK_MARKET_BUY, array);
						} catch (Exception e) {
							e.printStackTrace();
							GameManage.net.removeReply(198 + "");
							Config.UnlockScreen();
						}
					}

					@Override
					protected void cancel() {
						GameManage.remove(this);
					}

					/** 购买商品回复 */
					private class BuyCargoReply implements NetReply {

						private Cargo cargo;

						public BuyCargoReply(Cargo cargo) {
							this.cargo = cargo;
						}

						@Override
						public String getKey() {
							return 198 + "";
						}

						@Override
						public void readData(ByteArrayInputStream bais) {
							// Unlocking comes first, so every outcome, including an unknown state
							// byte or a read error, frees the screen.
							Config.UnlockScreen();
							GameManage.net.removeReply(getKey());
							try {
								GameDataInputStream gdis = new GameDataInputStream(bais);
								int state = gdis.readByte();
								switch (state) {
								// On success the page query is resent and player assets refreshed.
								// The bought listing is removed from the list at once, before the
								// refreshed page arrives. State 3 means not enough gems and opens
								// the gem screen.
								case 0:
									OutMedia.playVoice((byte) 6, 1);
									MessageBox.getInstance().sendMessage("购买成功");
									AuctionScreen.this.data.refresh();
									ASSETS.REFRESH();// 请求刷新玩家资产信息
									AuctionScreen.this.cargoArea.remove(cargo);
									break;
								case 1:
									MessageBox.getInstance().sendMessage("商品不存在");
									break;
								case 2:
									MessageBox.getInstance().sendMessage("购买失败");
									break;
								case 3:
									GameManage.loadModule(new NotEnoughGemScreen(1));
									break;
								}
								gdis.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				}

			}
		}

		/** 右下显示宝石价格 */
		private class RightBottom extends JObject_2 {
			private Image word;
			private JObject_2 price;

			/**
			 * Fixed 256 px wide: the price label is on the left and the gem price is
			 * right-aligned.
			 */
			public RightBottom(Cargo cargo) {
				word = getImage("word_ui_cargoprice.png", 7);
				price = new GemPrice(cargo.getPrice());
				initialization(x, y, 256, word.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				g.drawImage(word, getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
				price.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				price.paint(g);
			}
		}
	}

	/** 上页按钮 */
	private class PageUpBtn extends BlackButton {
		public PageUpBtn() {
			setContext("上页");
		}

		/**
		 * Same paging as dragging past the top of the list. It does nothing until a query exists.
		 */
		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if (data != null) {
				data.pageup();
			}
		}
	}

	/** 下页按钮 */
	private class PageDownBtn extends BlackButton {

		public PageDownBtn() {
			setContext("下页");
		}

		/**
		 * Same paging as dragging past the bottom. pagedown() itself refuses when the last reply
		 * was a short page.
		 */
		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if (data != null) {
				data.pagedown();
			}
		}
	}

	/** 搜索按钮 */
	private class SearchBtn extends BlackButton {

		public SearchBtn() {
			setContext("搜索");
		}

		@Override
		public void action() {
			event();
		}

		/**
		 * Opens the keyboard input. Null or blank text is ignored. Otherwise the trimmed text
		 * starts a keyword query under label 14, which no Label has, so tapping the highlighted
		 * label afterwards queries again.
		 */
		private void event() {
			new AndroidInput_2("请输入关键字", 16, new InputAction() {

				@Override
				public void action(EditText et) {
					String s = et.getText().toString();
					if (s != null) {
						String context = s.trim();
						if (!context.equals("")) {
							reload();
							data = new Data(14, context);
						}
					}
				}
			});
		}
	}

	/** 用于显示当前页码 */
	private class Page extends JObject_2 {
		private NumberP number;
		private ImageObject word;

		/**
		 * Starts at "1". Its size comes from the background word image, and the number is drawn
		 * over its centre, 2 px lower.
		 */
		public Page() {
			number = new NumberP();
			number.setNumber("1");
			word = new ImageObject(getImage("word_nowpage.png", 7));
			initialization(x, y, word.getWidth(), word.getHeight(), anchor);
		}

		public void setPage(int page) {
			number.setNumber(String.valueOf(page));
		}

		@Override
		public void paint(Graphics g) {
			word.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			word.paint(g);
			number.position(word.getMiddleX(), word.getMiddleY() + 2, Graphics.HCENTER | Graphics.VCENTER);
			number.paint(g);
		}
	}

	/** 服务器广播的已有人买走商品的信息 */
	private class HasSelledReply implements NetReply {

		@Override
		public String getKey() {
			return 199 + "";
		}

		/**
		 * Marks the listing with the received code as sold, if it is on the current page. A tap on
		 * it then shows the sold message instead of opening it. This handler is not removed after
		 * reading, so it receives every such message.
		 */
		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				long code = gdis.readLong();
				if (cargoArea != null) {
					Cargo cargo = cargoArea.getOption(code);
					if (cargo != null) {
						cargo.setHasSelled(true);
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
