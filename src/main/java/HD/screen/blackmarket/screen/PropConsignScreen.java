/*
 * Builds a modal dialog for putting one prop up for sale, with a single Cargo wrapping the prop
 * shared by every part of the dialog. The InfoPlate holds a title (icon, name and stars), a
 * Context with a 1–3 day choice and an on-screen digit pad for the gem price, a fee line, and
 * close, confirm and detail buttons. Day choices are written straight into the cargo, while the
 * price is copied into it only on confirm. Confirm opens a ConsignRequest; its own confirm removes
 * both modules and then hands the cargo to the PropConsignConnect set by setEvent.
 */
package HD.screen.blackmarket.screen;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.blackmarket.PropConsignConnect;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.StarLevel;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.GoldPrice;
import HD.ui.fitting.PropIcon;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 道具商品托运界面
 */
public class PropConsignScreen extends engineModule.Module {

	/** 事件接口 */
	private PropConsignConnect event;
	/** 窗口 */
	private InfoPlate plate;
	/** 窗口内容 */
	private Context context;

	/**
	 * 构造器
	 * 
	 * @param prop
	 *            托运道具
	 */
	public PropConsignScreen(Prop prop) {
		// One Cargo instance is passed to the title, context and buttons, so the day and price
		// they write are what the confirmation dialog shows and sends.
		Cargo cargo = new Cargo(prop);
		plate = new InfoPlate(GameCanvas.width >> 1, GameCanvas.height >> 1,
				386, 3);
		// 496 is the content width; the height is fixed at 240 inside Context.
		context = new Context(cargo, 496);

		// 设置标题
		plate.setTitle(new Title(cargo));
		// 设置中间
		plate.setContext(context);
		// 设置底部
		plate.setBottomContext(new RightBottom());
		// 设置按钮
		plate.addFunctionBtn(new CloseBtn());
		// Buttons are added to the plate in the order close, confirm, detailed.
		plate.addFunctionBtn(new ConfirmBtn(cargo));
		plate.addFunctionBtn(new DetailedBtn(cargo));
	}

	/**
	 * 设置事件接口
	 * 
	 * @param event
	 *            事件接口
	 */
	public void setEvent(PropConsignConnect event) {
		// Optional: when null, the detail button only plays a sound, and a confirmed consign only
		// closes the dialogs.
		this.event = event;
	}

	public void paint(Graphics g) {
		plate.paint(g);
	}

	public void pointerPressed(int x, int y) {
		// Presses outside the plate are ignored, but releases and drags always reach it, so a
		// pushed control can still be reset.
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

	public void end() {
		if (plate != null) {
			// Releases the plate's resources when the manager ends this module.
			plate.clear();
		}
	}

	/**
	 * 脱离模块
	 */
	private void exit() {
		GameManage.remove(this);
	}

	/**
	 * 
	 * 标题
	 * 
	 */
	private class Title extends JObject_2 {

		/** 图标 */
		private PropIcon icon;
		/** 文字 */
		private CString context;
		/** 星级 */
		private StarLevel level;

		/**
		 * 构造器
		 * 
		 * @param cargo
		 *            托运商品
		 */
		public Title(Cargo cargo) {
			super();
			icon = new PropIcon(cargo.getProp());
			StringBuffer sb = new StringBuffer();
			sb.append("¤"
					+ ItemData.getLevelColor(cargo.getType(), cargo.getGrade())
					+ cargo.getName());
			// The white amount suffix is left out for cargo type 7.
			if (cargo.getType() != 7) {
				sb.append("¤ffffff x" + cargo.getAmounts());
			}
			context = new CString(Font.getFont(0, 3, 28), sb.toString());
			context.setInsideColor(0xffffff);
            
			// Stars are shown only for a positive grade; otherwise level stays null and paint
			// skips it.
			if(cargo.getGrade() > 0){
				level = new StarLevel(ItemData.getGradeStar(cargo.getGrade()));
		
            }

			// Width is the icon plus the text plus an 8-pixel gap; height follows the text.
			initialization(x, y, icon.getWidth() + context.getWidth() + 8,
					context.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), LEFT | VCENTER);
			icon.paint(g);
			context.position(getRight(), getMiddleY(), RIGHT | VCENTER);
			context.paint(g);
			if (level != null) {
				// Stars are drawn 16 pixels right of the text, outside the title's declared width.
				level.position(context.getRight() + 16, context.getMiddleY(),
						LEFT | VCENTER);
				level.paint(g);
			}
		}
	}

	/**
	 * 
	 * 内容
	 * 
	 */
	public class Context extends JObject_2 {

		/** 时间选择区 */
		private ConsignDayArea consignDayArea;
		/** 价格区 */
		private PriceArea priceArea;
		/** 重置按钮 */
		private ResetBtn resetBtn;

		/**
		 * 构造器
		 * 
		 * @param cargo
		 *            托运商品
		 * @param width
		 *            宽
		 */
		public Context(Cargo cargo, int width) {
			super();

			consignDayArea = new ConsignDayArea(cargo);
			priceArea = new PriceArea();
			resetBtn = new ResetBtn();

			initialization(x, y, width, 240, anchor);
		}

		public void paint(Graphics g) {
			// The day row sits on the bottom edge 40 pixels in, and the price area hangs 32 pixels
			// below the top. The reset button is pinned by its bottom-right corner at the price
			// area's right edge, 32 pixels below its top.
			consignDayArea.position(getLeft() + 40, getBottom(), BOTTOM | LEFT);
			consignDayArea.paint(g);

			priceArea
					.position(getMiddleX(), getTop() + 32, TOP | HCENTER);
			priceArea.paint(g);
			
			resetBtn
					.position(priceArea.getRight(), priceArea.getTop() + 32,
							BOTTOM | RIGHT);
			resetBtn.paint(g);
		}

		public void pointerPressed(int x, int y) {
			// Only one child receives a press, tested in the order reset button, day row, price
			// pad.
			if (resetBtn.collideWish(x, y)) {
				resetBtn.push(true);
			} else if (consignDayArea.collideWish(x, y)) {
				consignDayArea.pointerPressed(x, y);
			} else if (priceArea.collideWish(x, y)) {
				priceArea.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			// The reset button acts only if it was pressed and the release is still over it. It is
			// then always unpushed, and the release also goes on to the other children.
			if (resetBtn.ispush() && resetBtn.collideWish(x, y)) {
				resetBtn.action();
			}
			resetBtn.push(false);

			priceArea.pointerReleased(x, y);
			consignDayArea.pointerReleased(x, y);
		}

		/**
		 * 
		 * 按钮
		 * 
		 */
		private class Btn extends JButton {

			/**
			 * Optional listener; action() still plays the click sound when it is null.
			 */
			private EventConnect event;

			private String name;
			private Image btn;

			public Btn(String name) {
				super();
				this.name = name;

				// The image is loaded from the button name plus .png, and the button takes the
				// image's size.
				btn = getImage(name + ".png", 44);
				initialization(x, y, btn.getWidth(), btn.getHeight(),
						anchor);
			}

			public void setEvent(EventConnect event) {
				this.event = event;
			}

			public String getName() {
				return name;
			}

			public void paint(Graphics g) {
				// A pushed button is drawn one pixel down and right as press feedback.
				if (ispush()) {
					g.drawImage(btn, getMiddleX() + 1, getMiddleY() + 1,
							HCENTER | VCENTER);
				} else {
					g
							.drawImage(btn, getMiddleX(), getMiddleY(),
									HCENTER | VCENTER);
				}
			}

			public void action() {
				OutMedia.playVoice((byte)4,1);
				if (event != null) {
					event.action();
				}
			}
		}

		/**
		 * 
		 * 商品价格区
		 * 
		 */
		private class PriceArea extends JObject_2 {

			/** 数字 */
			private StringBuffer digits;
			/** 数字图片名（按钮） */
			private final String[] NAME = new String[] { "code_1", "code_2",
					"code_3", "code_4", "code_5", "code_6", "code_7", "code_8",
					"code_9", "code_0" };
			/** 按钮根据X坐标向右偏移量 */
			private final byte DES_X = 96;
			/** 按钮根据Y坐标向下偏移量 */
			private final byte DES_Y = 68;
			/** 数字按钮 */
			private Btn[] btn;
			/** 线 */
			private ImageObject line;
			/** 图标 */
			private Image icon;
			/** 文字 */
			private ImageObject word;
			/** 数字 */
			private NumberF number;

			/**
			 * 构造器
			 */
			public PriceArea() {
				super();

				// Array order is 1–9 then 0, so in the five-column grid the first row is 1–5 and
				// the second is 6–9 then 0.
				btn = new Btn[NAME.length];
				for (int i = 0; i < btn.length; i++) {
					btn[i] = new Btn(NAME[i]);
					// 设置事件
					btn[i].setEvent(new Event(btn[i].getName()));
				}
				line = new ImageObject(getImage("line.png", 44));
				icon = getImage("icon_gem.png", LEFT | VCENTER);
				word = new ImageObject(getImage("word_cargo_price.png", 7));
				number = new NumberF();
				// 重置数字
				reset();

				initialization(x, y, 480, 168, anchor);
			}

			public void paint(Graphics g) {
				line.position(getLeft() + 16, getTop() + 28, LEFT | VCENTER);
				line.paint(g);

				word.position(line.getLeft() + 16, line.getTop() - 4, BOTTOM
						| LEFT);
				word.paint(g);
		
				number.position(line.getRight() - 16, line.getTop() - 4,
						BOTTOM | RIGHT);
				number.paint(g);

				if (icon != null) {
					g
							.drawImage(icon, word.getRight() + 8, number
									.getMiddleY(), LEFT | VCENTER);
				}

				for (int i = 0; i < btn.length; i++) {
					// Column i%5 advances in 96-pixel steps from 48 pixels right of the area's
					// left edge (middle minus half its 480 width). Row i/5 advances in 68-pixel
					// steps below the line. For i = 6 (code_7): x = middleX - 192 + 96, y = line
					// bottom + 38 + 68.
					btn[i]
							.position(getMiddleX() - 240 + 48 + i % 5 * DES_X,
									line.getBottom() + 4 + 34 + i / 5 * DES_Y,
									HCENTER | VCENTER);
					btn[i].paint(g);
				}
			}

			/**
			 * 重置数字
			 */
			public void reset() {
				// The buffer is reset to "0", so both the display and getAmount start from zero.
				digits = new StringBuffer();
				digits.append("0");
				number.setNumber(digits.toString());
			}

			/**
			 * 获取交易商品价格
			 * 
			 * @return 交易商品价格
			 */
			public int getAmount() {
				// Parsed from at most 8 digits, so the value is at most 99999999 and fits in an
				// int.
				return Integer.parseInt(digits.toString());
			}

			public void pointerPressed(int x, int y) {
				// At most one digit button is pushed per press; the first hit wins.
				for (int i = 0; i < btn.length; i++) {
					if (btn[i].collideWish(x, y)) {
						btn[i].push(true);
						break;
					}
				}
			}

			public void pointerReleased(int x, int y) {
				// Every button is unpushed on release; only one that was pushed and is still under
				// the pointer fires.
				for (int i = 0; i < btn.length; i++) {
					if (btn[i].ispush() && btn[i].collideWish(x, y)) {
						btn[i].action();
					}

					btn[i].push(false);
				}
			}

			/**
			 * Frees the digit buttons and the number display when this area is released.
			 */
			protected void released() {
				for (int i = 0; i < btn.length; i++) {
					btn[i].clear();
				}

				if (number != null) {
					number.clear();
				}
			}

			/**
			 * 
			 * 按钮事件
			 * 
			 */
			private class Event implements EventConnect {

				/** 按钮名 */
				private String buttonName;

				/**
				 * 构造器
				 * 
				 * @param buttonName
				 *            按钮名
				 */
				public Event(String buttonName) {
					this.buttonName = buttonName;
				}

				/**
				 * A digit is accepted only while fewer than 8 are held. When the current value is
				 * 0 the buffer is emptied first, so the leading zero is replaced: "0" then 5 gives
				 * "5", then 0 gives "50". Pressing 0 on "0" yields "0" again.
				 */
				public void action() {
					// 不足8位数时才可输入
					if (digits.length() < 8) {
						// 当该数字等于0时
						if (Integer.parseInt(digits.toString()) <= 0) {
							digits = new StringBuffer();
						}

						// Each branch appends the digit named by the button and refreshes the
						// display.
						if (buttonName.equals("code_1")) {
							PriceArea.this.digits.append(1);
							PriceArea.this.number.setNumber(PriceArea.this.digits
									.toString());
						} else if (buttonName.equals("code_2")) {
							PriceArea.this.digits.append(2);
							PriceArea.this.number.setNumber(PriceArea.this.digits
									.toString());
						} else if (buttonName.equals("code_3")) {
							PriceArea.this.digits.append(3);
							PriceArea.this.number.setNumber(PriceArea.this.digits
									.toString());
						} else if (buttonName.equals("code_4")) {
							PriceArea.this.digits.append(4);
							PriceArea.this.number.setNumber(PriceArea.this.digits
									.toString());
						} else if (buttonName.equals("code_5")) {
							PriceArea.this.digits.append(5);
							PriceArea.this.number.setNumber(PriceArea.this.digits
									.toString());
						} else if (buttonName.equals("code_6")) {
							PriceArea.this.digits.append(6);
							PriceArea.this.number.setNumber(PriceArea.this.digits
									.toString());
						} else if (buttonName.equals("code_7")) {
							PriceArea.this.digits.append(7);
							PriceArea.this.number.setNumber(PriceArea.this.digits
									.toString());
						} else if (buttonName.equals("code_8")) {
							PriceArea.this.digits.append(8);
							PriceArea.this.number.setNumber(PriceArea.this.digits
									.toString());
						} else if (buttonName.equals("code_9")) {
							PriceArea.this.digits.append(9);
							PriceArea.this.number.setNumber(PriceArea.this.digits
									.toString());
						} else if (buttonName.equals("code_0")) {
							PriceArea.this.digits.append(0);
							PriceArea.this.number.setNumber(PriceArea.this.digits
									.toString());
						}
					}

				}
			}

		}

		/**
		 * 
		 * 清除按钮
		 * 
		 */
		private class ResetBtn extends Btn {

			/**
			 * 构造器
			 */
			public ResetBtn() {
				super("code_c");
			}

			public void action() {
				OutMedia.playVoice((byte)4,1);
				// Reset clears only the entered price; the chosen day is left as is.
				Context.this.priceArea.reset();
			}
		}

		/**
		 * 
		 * 时间选择区
		 * 
		 */
		private class ConsignDayArea extends JObject_2 {

			/** 文字 */
			private ImageObject word;
			/** 时间值 */
			private final int[] DAY = new int[] { 1, 2, 3 };
			/** 时间 */
			private CString[] text;
			/** 时间选择框 */
			private ChoiceBlock[] cb;
			/** 托运商品 */
			private Cargo cargo;

			/**
			 * 构造器
			 * 
			 * @param cargo
			 *            托运商品
			 */
			public ConsignDayArea(Cargo cargo) {
				super();

				initialization(x, y, 364, 30, anchor);
				this.cargo = cargo;

				word = new ImageObject(getImage("word_consigntime.png", 7));
				text = new CString[DAY.length];
				for (int i = 0; i < text.length; i++) {
					// Labels read 1天, 2天 and 3天, one per DAY entry.
					text[i] = new CString(Config.FONT_20, DAY[i] + "天");
					text[i].setInsideColor(0xffffff);
				}

				cb = new ChoiceBlock[DAY.length];
				for (int i = 0; i < cb.length; i++) {
					cb[i] = new ChoiceBlock();
				}

				// The first choice is selected and written to the cargo at construction, so the
				// cargo carries a day even if the user never taps this row.
				cb[0].select(true);
				cargo.setConsignDay(DAY[0]);
			}

			public void paint(Graphics g) {
				// 文字
				word.position(getLeft(), getMiddleY(), LEFT | VCENTER);
				word.paint(g);

				for (int i = 0; i < DAY.length; i++) {
					// 时间
					text[i].position(word.getRight() + 24 + i * 88, word
							.getMiddleY(), LEFT | VCENTER);
					text[i].paint(g);
					// 时间选择框
					cb[i].position(text[i].getRight() + 8, text[i]
							.getMiddleY(), LEFT | VCENTER);
					cb[i].paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				for (int i = 0; i < cb.length; i++) {
					// Acts as a radio group: every box is cleared, then the hit box is selected
					// and its day count written to the cargo at once.
					if (cb[i].collideWish(x, y)) {
						for (int j = 0; j < cb.length; j++) {
							cb[j].select(false);
						}

						cb[i].select(true);
						cargo.setConsignDay(DAY[i]);
						break;
					}
				}
			}
		}

	}

	/**
	 * 
	 * 右下角内容
	 * 
	 */
	private class RightBottom extends Component {

		/** 文字 */
		private ImageObject word;
		/** 价钱 */
		private GoldPrice price;

		/**
		 * 构造器
		 */
		public RightBottom() {
			super();
			word = new ImageObject(getImage("word_trustcharges.png", 7));
			// The fee is constructed as 0 and is not updated anywhere in this class.
			price = new GoldPrice(0);
			initialization(x, y, 240, 24, anchor);
		}

		public void paint(Graphics g) {
			word.position(getLeft(), getMiddleY(), LEFT | VCENTER);
			word.paint(g);

			if (price != null) {
				price.position(getRight(), word.getMiddleY(), RIGHT | VCENTER);
				price.paint(g);
			}
		}
	}

	/**
	 * 
	 * 托运按钮
	 * 
	 */
	private class ConfirmBtn extends GlassButton {

		/** 托运商品 */
		private Cargo cargo;

		/**
		 * 构造器
		 * 
		 * @param cargo
		 *            托运商品
		 */
		public ConfirmBtn(Cargo cargo) {
			super();
			this.cargo = cargo;
		}

		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		public void action() {
			OutMedia.playVoice((byte)3,1);
			// The typed price is copied into the cargo only here; a price of 0 shows a message
			// instead of opening the confirmation.
			cargo.setPrice(PropConsignScreen.this.context.priceArea.getAmount());
			if (cargo.getPrice() > 0) {
				GameManage.loadModule(new ConsignRequest(cargo));
			} else {
				MessageBox.getInstance().sendMessage("请先决定商品的价格");
			}
		}
	}

	/**
	 * 
	 * 托运提示窗口
	 * 
	 */
	private class ConsignRequest extends RequestScreen {

		/** 托运商品 */
		private Cargo cargo;

		/**
		 * 构造器
		 * 
		 * @param cargo
		 *            托运商品
		 */
		public ConsignRequest(Cargo cargo) {
			super();
			this.cargo = cargo;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		protected void cancel() {
			GameManage.remove(this);
		}

		protected void confirm() {
			// The request removes itself, then closes the consign screen, and only then hands the
			// cargo to the listener, so the listener runs after both modules have been removed.
			GameManage.remove(this);
			// 模块脱离
			PropConsignScreen.this.exit();

			// 通信
			if (PropConsignScreen.this.event != null) {
				PropConsignScreen.this.event.defineAction(cargo);
			}
		}

		protected String getContext() {
			// Builds the prompt from the item name in its level color with the amount, then the
			// price in gems in a fixed color, each followed by a switch back to white.
			StringBuffer sb = new StringBuffer();
			sb.append("委托商品：『");
			sb.append('¤');
			sb.append(ItemData.getLevelColor(cargo.getType(), cargo.getGrade()));
			sb.append(cargo.getName() + "×" + cargo.getAmounts());
			sb.append('¤');
			sb.append("ffffff");
			sb.append("』");
			sb.append('$');
			sb.append("出售价格：『");
			sb.append('¤');
			sb.append("6666cc");
			sb.append(cargo.getPrice() + "宝石");
			sb.append('¤');
			sb.append("ffffff");
			sb.append("』，确定这样做吗？");

			return sb.toString();
		}
	}

	/**
	 * 
	 * 详细按钮
	 * 
	 */
	private class DetailedBtn extends GlassButton {

		/** 托运商品 */
		private Cargo cargo;

		/**
		 * 构造器
		 * 
		 * @param cargo
		 *            托运商品
		 */
		public DetailedBtn(Cargo cargo) {
			super();
			this.cargo = cargo;
		}

		public Image getWordImage() {
			return getImage("word_detailed.png", 7);
		}

		public void action() {
			OutMedia.playVoice((byte)3,1);
			// Showing details is left entirely to the listener; without one the button only plays
			// its sound.
			if (PropConsignScreen.this.event != null) {
				PropConsignScreen.this.event.detailed(cargo);
			}
		}
	}

	/**
	 * 
	 * 关闭按钮
	 * 
	 */
	private class CloseBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		public void action() {
			OutMedia.playVoice((byte)3,1);
			// Closing only removes this module; the cargo is not handed to the listener.
			PropConsignScreen.this.exit();
		}
	}

}
