/*
 * Shows a guild depot item panel with three parts. The header holds the item icon, a
 * level-coloured name and the amount. The body holds the type and level, the description and a row
 * of function buttons. The footer shows the sell price. The row starts with an info button and an
 * extract button, and callers can append more with addPropFunctionButton. Extract calls
 * loadModule(null) and locks the screen. It registers a reply handler and sends sub-code 15 with
 * the bank code and prop code. The reply unlocks the screen and then either fires the optional
 * event or shows an error.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.GuildDepotItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.Module;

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

/**
 * 仓库 提取功能
 */
public class GuildDepotFunctionScreen extends Module {

	private EventConnect event;

	private InfoPlate plate;

	private Title title;
	private Context context;
	private RightBottom rightBottom;

	/**
	 * Sent with every extract request to identify the depot.
	 */
	private int bankCode;
	
	public GuildDepotFunctionScreen(int bankCode, Prop p, int x, int y, int anchor) {
		this.bankCode = bankCode;
		
		// The plate must exist before Context is built, because Context and FunctionBtnArea read
		// plate.getWidth().
		plate = new InfoPlate(x, y, 368, anchor);

		// title
		title = new Title(p);
		// context
		context = new Context(p);

		// rightbottom
		rightBottom = new RightBottom(p);

		plate.setTitle(title);
		plate.setContext(context);
		plate.setBottomContext(rightBottom);
		plate.addFunctionBtn(new CloseBtn());
	}

	public void setEvent(EventConnect event) {
		this.event = event;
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
		// Clears the plate when the module ends; the check covers a plate that was never assigned.
		if (plate != null) {
			plate.clear();
		}
	}

	/**
	 * Extra buttons are appended after info and extract, and paint lays them out by their index.
	 */
	public void addPropFunctionButton(JButton btn) {
		context.addBtn(btn);
	}

	private class Title extends JObject_2 {

		private PropIcon icon;
		private CString context;

		public Title(Prop p) {
			icon = new PropIcon(p);

			// The name is drawn in the colour from ItemData.getLevelColor, then ¤ffffff switches
			// back to white for " xN".
			String c = "¤" + ItemData.getLevelColor(p.getType(), p.getGrade())
					+ p.getName() + "¤ffffff" + " x" + p.getAmounts();
			context = new CString(Font.getFont(0, 3, 28), c);
			context.setInsideColor(0xffffff);

			this.initialization(this.x, this.y, icon.getWidth() + 8
					+ context.getWidth(), context.getHeight(), this.anchor);
		}

		@Override
		public void paint(Graphics g) {
			icon.position(this.getLeft(), this.getMiddleY(), Graphics.LEFT
					| Graphics.VCENTER);
			icon.paint(g);
			context.position(this.getRight(), this.getMiddleY(),
					Graphics.RIGHT | Graphics.VCENTER);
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
			// Same width as the plate, 216 pixels high.
			this.initialization(this.x, this.y, plate.getWidth(), 216,
					this.anchor);

			// title
			titleStrip = new ImageObject(getImage("name_strip.png", 5));
			titleContext = new CString(Font.getFont(0, 1, 24), ItemData.getTypeName(p
					.getType())
					+ " · Lv" + p.getLevel());
			titleContext.setInsideColor(0xffffff);
			// function btn area
			btnArea = new FunctionBtnArea(p);
			// line
			line = getImage("line9.png", 5);
			// information
			explain = new CString(Config.FONT_22, p.getExplain() + "", 448, 20);
			explain.setInsideColor(0xffffff);
		}

		public void addBtn(JButton btn) {
			btnArea.addBtn(btn);
		}

		@Override
		public void paint(Graphics g) {
			// title
			titleStrip.position(this.getLeft(), this.getTop(), Graphics.LEFT
					| Graphics.TOP);
			titleStrip.paint(g);
			titleContext.position(titleStrip.getLeft() + 40,
					titleStrip.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			titleContext.paint(g);
			// function btn area
			btnArea.position(this.getMiddleX(), this.getBottom(),
					Graphics.HCENTER | Graphics.BOTTOM);
			btnArea.paint(g);
			// Centres the description vertically in the gap between the title strip bottom and the
			// button area top.
			explain.position(this.getMiddleX(), titleStrip.getBottom()
					+ ((btnArea.getTop() - titleStrip.getBottom()) >> 1),
					Graphics.HCENTER | Graphics.VCENTER);
			explain.paint(g);

			int s = 2;
			for (int i = 0; i < s; i++) {
				g.drawImage(line, explain.getMiddleX(), explain.getTop() + 22
						+ i * 40, Graphics.HCENTER | Graphics.VCENTER);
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

			private JButton selected;
			/**
			 * Horizontal distance between the centres of adjacent buttons.
			 */
			private final int DES = 120;

			private Prop p;

			private Vector btn;

			public FunctionBtnArea(Prop p) {
				this.initialization(this.x, this.y, plate.getWidth(), 64,
						this.anchor);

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
				JButton b;
				for (int i = 0; i < length; i++) {
					b = (JButton) btn.elementAt(i);
					// Centres the row: x_i = midX - length*120/2 + 60 + i*120. With two buttons
					// and midX 300 this gives 240 and 360, which sit symmetrically around 300.
					b.position(this.getMiddleX() - ((length * DES) >> 1) + 60
							+ i * DES, this.getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
					b.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				JButton b;
				int length = btn.size();
				// The first button hit is pushed and remembered in selected; later buttons are not
				// tested.
				for (int i = 0; i < length; i++) {
					b = (JButton) btn.elementAt(i);
					if (b.collideWish(x, y)) {
						b.push(true);
						selected = b;
						break;
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				// Acts only if the remembered button is still pushed and still under the pointer,
				// then clears its pushed flag.
				if (selected != null) {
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
					// Opens item details for this prop code, centred on the plate.
					ItemInfoScreenData info = new ItemInfoScreenData(
							new GuildDepotItemInfo(p.getCode()));
					info.position(plate.getMiddleX(), plate.getMiddleY(),
							Graphics.HCENTER | Graphics.VCENTER);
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
					// Makes the same call as the close button before the request goes out.
					GameManage.loadModule(null);
					try {
						Config.lockScreen();
						GameManage.net.addReply(new ExtractReply());

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(
								baos);

						// Payload order: byte 15, int bankCode, int prop code.
						gdos.writeByte(15);
						gdos.writeInt(bankCode);
						gdos.writeInt(prop.getCode());

						byte[] array = baos.toByteArray();
						baos.close();
						gdos.close();

						GameManage.net
								.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
					} catch (Exception e) {
						e.printStackTrace();
						// If building or sending fails, the handler is removed by the same key,
						// 181, and the screen is unlocked so it does not stay locked.
						GameManage.net.removeReply(String.valueOf(181));
						Config.UnlockScreen();
					}
				}

				private class ExtractReply implements NetReply {

					@Override
					public String getKey() {
						return String.valueOf(181);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						// Removing the handler and unlocking come before parsing, so the screen
						// unlocks even if the payload cannot be read.
						GameManage.net.removeReply(this.getKey());
						Config.UnlockScreen();
						try {
							GameDataInputStream gdis = new GameDataInputStream(
									bais);
							// The depot type byte is read only to advance to the state byte.
							gdis.readByte();  // 仓库类型
							byte state = gdis.readByte();
							switch (state) {
							// Success fires only the optional event; no message is shown.
							case 0:
								if(event != null){
									event.action();
								}
								break;
							case 1:
								MessageBox.getInstance().sendMessage("没有公会建筑");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("建筑物没有该功能");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("不是自己公会的建筑");
								break;
							case 4:
								MessageBox.getInstance().sendMessage("您还没有公会");
								break;
							case 5:
								MessageBox.getInstance().sendMessage("道具键值错误");
								break;
							case 6:
								MessageBox.getInstance().sendMessage("背包已满");
								break;
							case 7:
								MessageBox.getInstance().sendMessage("取出物品失败");
								break;
							case 8:
								MessageBox.getInstance().sendMessage("您的权限不足");
								break;
							default:
								MessageBox.getInstance().sendMessage("取出物品发生未知错误");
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

	private class RightBottom extends JObject_2 {

		private Image word, gold;
		private NumberC money;

		public RightBottom(Prop p) {
			word = getImage("word_shopprice.png", 7);
			gold = getImage("icon_money.png", 6);
			// The sell price is turned into a string for the number display.
			money = new NumberC((p.getSellPrice()) + "");
			this.initialization(this.x, this.y, 256, word.getHeight(),
					this.anchor);
		}

		@Override
		public void paint(Graphics g) {
			g.drawImage(word, this.getLeft(), this.getMiddleY(), Graphics.LEFT
					| Graphics.VCENTER);
			money.position(this.getRight(), this.getMiddleY(), Graphics.RIGHT
					| Graphics.VCENTER);
			money.paint(g);
			// The gold icon sits 2 pixels left of the right-aligned price, so its position follows
			// the number's width.
			g.drawImage(gold, money.getLeft() - 2, money.getMiddleY(),
					Graphics.RIGHT | Graphics.VCENTER);
		}

		@Override
		protected void released() {
			// Releases the number display when this object is released.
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
			// Makes the same loadModule(null) call as the extract button.
			GameManage.loadModule(null);
		}
	}
}
