/*
 * Shows one item stored in a bank inside an InfoPlate: a title with its icon, coloured name and
 * count, a body with its type and level, its description and a row of function buttons, a
 * sell-price footer, and a Close button. Pointer events go to the plate, which passes them on to
 * these parts. The Info button opens an item-info module for the item's code. The Extract button
 * closes this screen, locks input, registers a reply handler and sends the bank code and item
 * code. The handler unlocks input and either runs the EventConnect set through setEvent or shows a
 * failure message.
 */
package HD.screen.component;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.BankItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class BankFunctionScreen extends engineModule.Module {

	private Title title;
	private Context context;
	private RightBottom rightBottom;

	private InfoPlate plate;

	private int bankCode;
	private EventConnect event;

	public BankFunctionScreen(int bankCode, Prop p, int x, int y, int anchor) {
		this.bankCode = bankCode;

		// The plate must exist before Context and FunctionBtnArea are built, because both read
		// plate.getWidth() for their own width.
		plate = new InfoPlate(x, y, 368, anchor);

		title = new Title(p);
		context = new Context(p);
		rightBottom = new RightBottom(p);

		plate.setTitle(title);
		plate.setContext(context);
		plate.setBottomContext(rightBottom);
		plate.addFunctionBtn(new CloseBtn());
	}

	/**
	 * The event runs only when an extract reply reports state 0.
	 */
	public void setEvent(EventConnect event) {
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses count only inside the plate, but release and drag are always passed on, so a
		// press can finish outside it.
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
		if (plate != null) {
			plate.clear();
		}
	}

	/**
	 * Extra buttons are placed after the built-in Info and Extract buttons, and the row is
	 * re-centred for the new count on the next paint.
	 */
	public void addPropFunctionButton(JButton btn) {
		context.addBtn(btn);
	}

	private class Title extends JObject_2 {

		private PropIcon icon;
		private CString context;

		public Title(Prop p) {
			icon = new PropIcon(p);
			// The name is wrapped between ¤ plus the colour ItemData gives for the item's type and
			// grade, and ¤ffffff before the count.
			String c = "¤"
					+ ItemData.getLevelColor(p.getType(), p.getGrade())
					+ p.getName() + "¤ffffff x" + p.getAmounts();
			context = new CString(Font.getFont(0, 3, 28), c);
			context.setInsideColor(0xFFFFFF);
			// Width is the icon plus the text plus an 8 px gap; the icon is drawn at the left and
			// the text at the right.
			initialization(x, y, icon.getWidth() + context.getWidth() + 8,
					context.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), 6);
			icon.paint(g);
			context.position(getRight(), getMiddleY(), 10);
			context.paint(g);
		}

	}

	private class Context extends JObject_2 {

		private ImageObject titleStrip;
		private CString titleContext;

		private FunctionBtnArea btnArea;

		private Image line;

		private CString explain;

		public Context(Prop p) {
			initialization(x, y, plate.getWidth(), 216, anchor);
			titleStrip = new ImageObject(getImage("name_strip.png", 5));
			titleContext = new CString(Font.getFont(0, 1, 24), ItemData
					.getTypeName(p.getType())
					+ " · "
					+ "Lv" + p.getLevel());
			titleContext.setInsideColor(0xFFFFFF);
			btnArea = new FunctionBtnArea(p);
			line = getImage("line9.png", 5);
			explain = new CString(Config.FONT_22, "" + p.getExplain(), 448, 20);
			explain.setInsideColor(0xFFFFFF);
		}

		public void addBtn(JButton btn) {
			btnArea.addBtn(btn);
		}

		@Override
		public void paint(Graphics g) {
			titleStrip.position(getLeft(), getTop(), 20);
			titleStrip.paint(g);
			titleContext.position(titleStrip.getLeft() + 40, titleStrip
					.getMiddleY(), 6);
			titleContext.paint(g);
			btnArea.position(getMiddleX(), getBottom(), 33);
			btnArea.paint(g);
			// The description is centred in the space between the title strip and the button row;
			// subtraction binds before >>, so a strip bottom of 40 and a row top of 150 give 40 +
			// 55 = 95.
			explain.position(getMiddleX(), titleStrip.getBottom()
					+ (btnArea.getTop() - titleStrip.getBottom() >> 1), 3);
			explain.paint(g);
			// Two line images are drawn under the description, 22 and 62 px below its top.
			for (int i = 0; i < 2; i++) {
				g.drawImage(line, explain.getMiddleX(), explain.getTop() + 22
						+ i * 40, 3);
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

		private class FunctionBtnArea extends JObject_2 {

			private Vector btn;
			private final int DES = 120;

			private Prop p;

			public FunctionBtnArea(Prop p) {
				initialization(x, y, plate.getWidth(), 64, anchor);
				this.p = p;
				btn = new Vector();
				btn.addElement(new InfoBtn());
				btn.addElement(new ExtractBtn(p));
			}

			public void addBtn(JButton b) {
				btn.addElement(b);
			}

			@Override
			public void paint(Graphics g) {
				int length = btn.size();
				for (int i = 0; i < length; i++) {
					JButton b = (JButton) btn.elementAt(i);
					// Buttons are spaced DES apart and centred: for three buttons and a middle x
					// of 200, the centres are 200 - 180 + 60 = 80, then 200 and 320.
					b.position(getMiddleX() - (length * DES >> 1) + (DES >> 1)
							+ i * DES, getMiddleY(), 3);
					b.paint(g);
				}
			}

			/**
			 * Keeps the last button pressed, so the release can be checked against that same
			 * button.
			 */
			private JButton selected;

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
					// The action runs only if the release lands on the button that took the press.
					if (selected.ispush() && selected.collideWish(x, y)) {
						selected.action();
					}
					selected.push(false);
				}
			}

			private class InfoBtn extends LagerGlassButton {

				@Override
				public Image getWordImage() {
					return getImage("function_icon_info.png", 5);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					// Opens the info module for this item's code, centred on the plate.
					ItemInfoScreenData info = new ItemInfoScreenData(
							new BankItemInfo(p.getCode()));
					info.position(plate.getMiddleX(), plate.getMiddleY(), 3);
					GameManage.loadModule(info);
				}

			}

			private class ExtractBtn extends LagerGlassButton {

				private Prop prop;

				public ExtractBtn(Prop prop) {
					this.prop = prop;
				}

				@Override
				public Image getWordImage() {
					return getImage("function_icon_extract.png", 5);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					// This screen is closed before the request goes out, so the reply handler only
					// has the event and the message box to report through.
					GameManage.loadModule(null);
					try {
						// Input stays locked until readData unlocks it at the start of the reply.
						Config.lockScreen();
						// The handler is registered before sending, so it is already in place when
						// the reply arrives.
						GameManage.net.addReply(new ExtractReply());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(
								baos);
						// The payload is two ints, the bank code and then the item code.
						gdos.writeInt(bankCode);
						gdos.writeInt(prop.getCode());
						byte[] array = baos.toByteArray();
						baos.close();
						gdos.close();
						GameManage.net.sendData(GameConfig.ACOM_STOREGEEXTRACT, array);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				private class ExtractReply implements NetReply {

					@Override
					public String getKey() {
						// The key is the decimal string "170"; the same value is passed to
						// removeReply once the reply is handled.
						return String.valueOf(0xAA);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						Config.UnlockScreen();
						try {
							GameDataInputStream gdis = new GameDataInputStream(
									bais);
							byte state = gdis.readByte();
							// State 0 means success and runs the event if one is set; any other
							// byte shows the failure message.
							switch (state) {
							case 0:
								if (event != null) {
									event.action();
								}
								break;
							default:
								MessageBox.getInstance().sendMessage("取出物品失败");
								break;
							}
							gdis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This runs after the try block, so the handler is removed even if reading
						// the reply throws.
						GameManage.net.removeReply(getKey());
					}

				}

			}

		}

	}

	private class RightBottom extends JObject_2 {

		private Image word, gold;
		private NumberC money;

		public RightBottom(Prop p) {
			word = getImage("word_shopprice.png", 7);
			gold = getImage("icon_money.png", 6);
			// The footer shows the item's sell price.
			money = new NumberC(String.valueOf(p.getSellPrice()));
			initialization(x, y, 256, word.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			g.drawImage(word, getLeft(), getMiddleY(), 6);
			money.position(getRight(), getMiddleY(), 10);
			money.paint(g);
			// The gold icon sits 2 px left of the number, so its place depends on how wide the
			// number is.
			g.drawImage(gold, money.getLeft() - 2, money.getMiddleY(), 10);
		}

		@Override
		protected void released() {
			if (money != null) {
				money.clear();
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
			// Closing unloads the current module by loading null.
			GameManage.loadModule(null);
		}

	}

}
