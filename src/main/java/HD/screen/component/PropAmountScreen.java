/*
 * Asks for a quantity of one prop to buy or sell and reports it through a PropAmountsConnect. The
 * constructor assembles an InfoPlate holding a Title, a Center with the name, an amount slider and
 * quick-amount buttons, a RightBottom showing the total price, and cancel, confirm and detail
 * buttons. setType and setCurrency adjust those parts afterwards, and the inner classes read the
 * outer type, currency, center and event fields. Pointer input goes to the plate, and confirm
 * removes the screen from GameManage before handing center's amount to event.action.
 */
package HD.screen.component;

import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.screen.connect.PropAmountsConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberF;
import HD.ui.object.number.NumberP;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

import ysj.main.GameActivity;

/** 道具数量输入 */
public class PropAmountScreen extends engineModule.Module {

	/** 人民币 */
	public final static byte CURRENCY_RMB = 2;
	/** 元宝 */
	public final static byte CURRENCY_GOLD = 0;
	
	/** 积分 */
	public final static byte CURRENCY_INTEGRAL = 5;
	/** 宝石 */
	public final static byte CURRENCY_GEM = 1;
	/** 荣誉 */
	public final static byte CURRENCY_HONOR = 3;
	/** 比武币 */
	public final static byte CURRENCY_TOURNAMENT = 4;
	/** 购买 */
	public final static byte BUY = 0;
	/** 出售 */
	public final static byte SELL = 1;

	/** 当前显示道具 */
	private Prop prop;
	/** 操作类型 购买/出售 */
	private byte type;
	/** 货币类型 */
	private byte currency;

	/** 信息板 */
	private InfoPlate plate;
	/** 标题 */
	private Title title;
	/** 中心 */
	private Center center;
	/** 右下状态 */
	private RightBottom rightBottom;
	/** 详细按钮 */
	private DetailedBtn detailedBtn;

	/** 交互连接 */
	private PropAmountsConnect event;

	/** 数据量输入 */
	public PropAmountScreen(Prop p, int height) {
		this(p, 0, 0, height, Graphics.TOP | Graphics.LEFT);
	}

	/** 数据量输入 */
	public PropAmountScreen(Prop p, int x, int y, int height, int anchor) {
		// Center, RightBottom and the detail event all receive this new Prop rather than p, so
		// they share one instance.
		this.prop = new Prop(p);

		plate = new InfoPlate(x, y, 368, anchor);
		title = new Title();
		// Center sizes itself from plate.getWidth(), so the plate has to be created before it.
		center = new Center(prop);
		rightBottom = new RightBottom(prop);

		plate.setTitle(title);
		plate.setContext(center);
		plate.setBottomContext(rightBottom);

		detailedBtn = new DetailedBtn();
		plate.addFunctionBtn(new CancelBtn());
		plate.addFunctionBtn(new ConfirmBtn());
		plate.addFunctionBtn(detailedBtn);
	}

	/** 设置货币类型 */
	public void setCurrency(byte type) {
		// Only this field decides the RMB price format in RightBottom.paint; it starts at
		// CURRENCY_GOLD, while the constructor already picked the icon from the prop's own
		// currency type.
		currency = type;
		rightBottom.changeIcon(type);
	}

	public void setType(byte type) {
		// Until this is called, type keeps its default 0, which is BUY, matching the title and
		// slider range the constructor sets up.
		this.type = type;
		title.set(type);
		center.setType(type);
	}

	/** 设置物品当前总数量 */
	public void setCargoAmount(int size) {
		center.setCargoAmount(size);
	}

	/** 设置交互事件 */
	public void setEvent(PropAmountsConnect event) {
		this.event = event;
	}

	public void paint(Graphics g) {
		plate.paint(g);
	}

	public void pointerPressed(int x, int y) {
		// Presses outside the plate are ignored, but release and drag below are always forwarded
		// so a press begun inside can still end.
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	/** 退出 */
	private void exit() {
		GameManage.remove(this);
	}

	public void noDetailed() {
		// Removes the detail button once; later calls find null and do nothing.
		if (detailedBtn != null) {
			plate.removeFunctionBtn(detailedBtn);
			detailedBtn = null;
		}
	}

	/** 详细按钮 */
	private class DetailedBtn extends GlassButton {

		public DetailedBtn() {

		}

		public Image getWordImage() {
			return getImage("word_detailed.png", 7);
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// Passes the dialog's own Prop instance, not the one given to the constructor.
			if (event != null)
				event.detailed(prop);
		}
	}

	/** 标题 */
	private class Title extends JObject_2 {

		private Image titleWord;
		private CString context;

		public Title() {
			titleWord = getImage("icon_shop.png", Graphics.LEFT
					| Graphics.VCENTER);
			context = new CString(Config.FONT_BLOD_ITALIC_28, " ● 输入购买数量");

			context.setInsideColor(0xffffff);

			// Width is the icon width plus the text width plus a 16-pixel gap; paint right-aligns
			// the text and left-aligns the icon inside it.
			initialization(x, y, titleWord.getWidth() + context.getWidth() + 16,
					titleWord.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			g.drawImage(titleWord, getLeft(), getMiddleY(), Graphics.LEFT
					| Graphics.VCENTER);
			context.position(getRight(), getMiddleY(), Graphics.RIGHT
					| Graphics.VCENTER);
			context.paint(g);
		}

		/** 根据类型 重新设置 */
		public void set(int type) {
			// The two captions differ in width, so each case rebuilds the CString and re-runs
			// initialization to resize the title; any other type leaves it unchanged.
			switch (type) {
			case BUY:
				context = new CString(Config.FONT_BLOD_ITALIC_28, " ● 输入购买数量");
				context.setInsideColor(0xffffff);
				initialization(x, y, titleWord.getWidth()
						+ context.getWidth() + 16, titleWord.getHeight(),
						anchor);
				break;
			case SELL:
				context = new CString(Config.FONT_BLOD_ITALIC_28, " ● 输入出售数量");
				context.setInsideColor(0xffffff);
				initialization(x, y, titleWord.getWidth()
						+ context.getWidth() + 16, titleWord.getHeight(),
						anchor);
				break;
			}
		}
	}

	/** 中心 */
	private class Center extends JObject_2 {

		/** 当前显示 */
		private Prop prop;
		/**
		 * Value the max button jumps to and the right side of the amount/limit display; setType
		 * keeps it equal to the slider's maximum.
		 */
		private int limit;// 上限

		private ImageObject titleStrip;
		private PropIcon icon;
		private CString titleContext;

		public AmountSlip amountSlip;

		private NumberF n;

		private JButton[] btn;

		public Center(Prop p) {
			initialization(x, y, plate.getWidth(), 200, anchor);
			this.prop = p;
			this.limit = p.getStack();

			titleStrip = new ImageObject(getImage("name_strip.png", 5));

			icon = new PropIcon(p);

			String c = "¤" + ItemData.getLevelColor(p.getType(), p.getGrade())
					+ p.getName();
			titleContext = new CString(Config.FONT_24BLODIT, c);
			titleContext.setInsideColor(0xffffff);

			// The slider starts with the buy range, 1 to the stack size.
			amountSlip = new AmountSlip(1, limit);
			n = new NumberF();

			String[] s = { "min", "5", "10", "100", "max" };

			btn = new JButton[s.length];
			for (int i = 0; i < btn.length; i++)
				btn[i] = new AmountBtn(s[i]);
		}

		/** 设置物品当前总数量 */
		public void setCargoAmount(int size) {
			// Counts of 0 or 1 leave the plain name; for 3 the name gets another ¤-prefixed
			// segment reading "  x3".
			if (size > 1) {
				String c = "¤"
						+ ItemData.getLevelColor(prop.getType(), prop
								.getGrade()) + prop.getName();
				c += "¤ffffff  x" + size;
				titleContext.setString(c);
			}
		}

		public int getAmounts() {
			return amountSlip.getAmounts();
		}

		public void paint(Graphics g) {
			titleStrip.position(getLeft(), getTop(), Graphics.TOP
					| Graphics.LEFT);
			titleStrip.paint(g);

			icon.position(titleStrip.getLeft() + 40, titleStrip.getMiddleY(),
					Graphics.LEFT | Graphics.VCENTER);
			icon.paint(g);

			titleContext.position(icon.getRight() + 4, icon.getMiddleY(),
					Graphics.LEFT | Graphics.VCENTER);
			titleContext.paint(g);

			amountSlip.position(getMiddleX(), getMiddleY(),
					Graphics.HCENTER | Graphics.VCENTER);
			amountSlip.paint(g);

			// The text shows at least 1, so an empty slider with limit 20 reads "1/20"; only this
			// displayed text is clamped.
			n.setNumber(Math.max(1, getAmounts()) + "/" + limit,
					amountSlip.getRight() - 96, amountSlip.getTop() - 8, 40);
			n.paint(g);

			for (int i = 0; i < btn.length; i++) {
				// Five buttons 84 pixels apart, centred on the middle: the first sits at middleX -
				// 210 + 42 = middleX - 168, the third at middleX and the last at middleX + 168.
				btn[i].position(getMiddleX() - ((btn.length * 84) >> 1) + 42
						+ (i * 84), getBottom(), Graphics.BOTTOM
						| Graphics.HCENTER);
				btn[i].paint(g);
			}
		}

		public void setType(int type) {
			switch (type) {
			// Buying is bounded by the stack size, selling by the prop's amount; limit follows so
			// the max button and the display agree with the slider.
			case BUY:
				amountSlip.setMin(1);
				amountSlip.setMax(prop.getStack());

				limit = prop.getStack();
				break;
			case SELL:
				amountSlip.setMin(1);
				amountSlip.setMax(prop.getAmounts());
				limit = prop.getAmounts();
				break;
			}
		}

		protected void released() {
			if (amountSlip != null)
				amountSlip.clear();

			if (btn != null) {
				for (int i = 0; i < btn.length; i++)
					btn[i].clear();
			}
		}

		public void pointerPressed(int x, int y) {
			// The slider has priority; otherwise only the first button under the pointer is
			// pushed.
			if (amountSlip.collideWish(x, y))
				amountSlip.pointerPressed(x, y);
			else {
				for (int i = 0; i < btn.length; i++) {
					if (btn[i].collideWish(x, y)) {
						btn[i].push(true);
						break;
					}
				}
			}
		}

		public void pointerReleased(int x, int y) {
			amountSlip.pointerReleased(x, y);
			for (int i = 0; i < btn.length; i++) {
				// A button fires only if the press pushed it and the release is still inside it;
				// every button is unpushed afterwards.
				if (btn[i].ispush() && btn[i].collideWish(x, y))
					btn[i].action();
				btn[i].push(false);
			}
		}

		public void pointerDragged(int x, int y) {
			amountSlip.pointerDragged(x, y);
		}

		private class AmountBtn extends JButton {

			private String s;
			private Image rect;
			private Image light;
			private Image word;

			public AmountBtn(String s) {
				initialization(x, y, 64, 30, anchor);
				this.s = s;
				rect = getImage("frame_button3.png", 5);
				light = getImage("frame_button3_light.png", 5);
				// The label picks the word image, so "max" loads amount_word_max.png.
				word = getImage("amount_word_" + s + ".png", 7);
			}

			public void paint(Graphics g) {
				// A pushed button adds the highlight image and shifts everything one pixel right
				// and down.
				if (ispush()) {
					g.drawImage(light, getMiddleX() + 1, getMiddleY() + 1,
							Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(rect, getMiddleX() + 1, getMiddleY() + 1,
							Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(word, getMiddleX() + 1, getMiddleY() + 1,
							Graphics.HCENTER | Graphics.VCENTER);
				} else {
					g.drawImage(rect, getMiddleX(), getMiddleY(),
							Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(word, getMiddleX(), getMiddleY(),
							Graphics.HCENTER | Graphics.VCENTER);
				}

			}

			public void action() {
				// min and max set the amount to 1 or limit; the numeric labels add their value to
				// the current amount through the slider.
				if (s.equals("min")) {
					amountSlip.setAmounts(1);
				} else if (s.equals("5")) {
					amountSlip.increase(5);
				} else if (s.equals("10")) {
					amountSlip.increase(10);
				} else if (s.equals("100")) {
					amountSlip.increase(100);
				} else if (s.equals("max")) {
					amountSlip.setAmounts(limit);
				}

			}
		}
	}

	/** 右下状态 */
	private class RightBottom extends JObject_2 {

		private JObject_2 icon;
		private Prop prop;
		private Image word;
		private HD.ui.object.number.Number money;

		public RightBottom(Prop prop) {
			this.prop = prop;
			word = getImage("word_settlement.png", 7);
			// A NumberC exists before changeIcon runs so the RMB case can clear and replace it.
			money = new NumberC();
			changeIcon(prop.getCurrencyType());
			initialization(x, y, 200, 24, anchor);
		}

		public void changeIcon(int currency) {
			switch (currency) {
			case CURRENCY_GOLD:
				icon = new ImageObject(getImage("icon_money.png", 6));
				break;
			case CURRENCY_GEM:
				icon = new ImageObject(getImage("icon_gem.png", 6));
				break;
			case CURRENCY_RMB:
				// With no SDK, or one that is not traditional, the rmb icon is used.
				if (GameActivity.getSDK() != null && GameActivity.getSDK().isTraditional())
					icon = new ImageObject(getImage("nts.png", 8));
				else
					icon = new ImageObject(getImage("rmb.png", 8));
				// Only the RMB case swaps the number display for a NumberP; other cases keep
				// whatever display is current, and an unlisted code leaves the icon as it was.
				if (money != null) {
					money.clear();
					money = null;
					System.gc();
				}
				money = new NumberP();
				break;
			case CURRENCY_HONOR:
				icon = new ImageObject(getImage("icon_honor.png", 6));
				break;
			case CURRENCY_TOURNAMENT:
				icon = new ImageObject(getImage("icon_point.png", 6));
				break;
			case CURRENCY_INTEGRAL:
				icon = new RgbObject(24, 24, 0);
				break;
			}
		}

		public void paint(Graphics g) {
			g.drawImage(word, getLeft(), getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);

			if (icon != null) {
				icon.position(getRight() - 132, getMiddleY(), Graphics.RIGHT
						| Graphics.VCENTER);
				icon.paint(g);
			}

			// Any type other than BUY uses the sell price. The total is amount times unit price;
			// in the decimal format it is split at 100 with two digits after the point, so 1205
			// gives "12.05" (5 is padded to "05") and 1230 gives "12.30".
			if (type == BUY) {
				int basePrice = center.getAmounts() * prop.getBuyPrice();
				// For buying, the decimal format is used only when the currency is RMB and the SDK
				// is missing or not traditional; otherwise the raw integer is shown.
				if (currency == CURRENCY_RMB && (GameActivity.getSDK() == null ||!GameActivity.getSDK().isTraditional())) {
					money.setNumber(
							(basePrice / 100)
									+ "."
									+ (basePrice % 100 > 9 ? String
											.valueOf((basePrice % 100)) : "0"
											+ (basePrice % 100)), icon
									.getRight() + 4, icon.getMiddleY(),
							Graphics.LEFT | Graphics.VCENTER);
				} else {
					money.setNumber(String.valueOf(basePrice), icon.getRight()
							+ 4, icon.getMiddleY(), Graphics.LEFT
							| Graphics.VCENTER);
				}
			} else {
				int basePrice = center.getAmounts() * prop.getSellPrice();
				// When selling, RMB always uses the decimal format, whatever the SDK reports.
				if (currency == CURRENCY_RMB) {
					money.setNumber(
							(basePrice / 100)
									+ "."
									+ (basePrice % 100 > 9 ? String
											.valueOf((basePrice % 100)) : "0"
											+ (basePrice % 100)), icon
									.getRight() + 4, icon.getMiddleY(),
							Graphics.LEFT | Graphics.VCENTER);
				} else {
					money.setNumber(String.valueOf(basePrice), icon.getRight()
							+ 4, icon.getMiddleY(), Graphics.LEFT
							| Graphics.VCENTER);
				}
			}
			money.paint(g);
		}
	}

	/** 取消按钮 */
	private class CancelBtn extends GlassButton {

		public CancelBtn() {

		}

		public Image getWordImage() {
			return getImage("word_cancel.png", 7);
		}

		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			// Leaves without notifying event.
			exit();
		}
	}

	/** 确定按钮 */
	private class ConfirmBtn extends GlassButton {

		public ConfirmBtn() {

		}

		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// The dialog is removed first and the amount is then read from center, which this
			// object still holds.
			exit();

			if (event != null)
				event.action(center.getAmounts());
		}
	}
}
