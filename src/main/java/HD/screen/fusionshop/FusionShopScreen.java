/*
 * Shows a shop screen that fetches a prop list from the server, pages through it three props at a
 * time inside a closable plate, and buys a prop after a confirmation dialog. The constructor
 * blocks input behind a Later overlay, registers a reply handler keyed on ACOM_FUSIONSHOP and
 * sends a list request (type byte 0). The list reply fills Context and removes the overlay. A
 * Cargo's buy button opens a Request dialog, whose confirm sends a buy request (type byte 1 plus
 * the prop code); that reply updates the shown voucher count or shows an error message. end
 * unregisters the handler.
 */
package HD.screen.fusionshop;

import HD.connect.EventConnect;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class FusionShopScreen extends engineModule.Module {

	/**
	 * While non-null, the screen is waiting for the list reply: pointer input is ignored and the
	 * overlay is painted on top.
	 */
	private Later later;

	private Plate plate;

	public FusionShopScreen() {
		plate = new Plate();
		// Lock and register the handler before sending, so no input reaches an empty plate and the
		// list reply cannot arrive unhandled.
		lock();
		GameManage.net.addReply(new Reply());
		sendList();
	}

	// 请求列表消息集合
	private void sendList() {
		try {
			// Type byte 0 asks for the list; the reply starts with the same type byte.
			GameManage.net.sendData(GameConfig.ACOM_FUSIONSHOP, (byte) 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 请求购买消息
	private void sendBuy(int code) {
		try {
			SendStream ss = new SendStream();
			GameDataOutputStream gdos = ss.getGdos();
			// Type byte 1 selects a purchase and is followed by the prop code as an int.
			gdos.writeByte(1);
			gdos.writeInt(code);
			ss.send(GameConfig.ACOM_FUSIONSHOP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void lock() {
		later = new Later();
	}

	private void unlock() {
		// Only the list reply calls this; buy requests do not lock the screen.
		later = null;
	}

	@Override
	public void end() {
		// The key string must match Reply.getKey for the handler to be removed.
		GameManage.net.removeReply(String.valueOf(GameConfig.ACOM_FUSIONSHOP));
	}

	private class Reply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_FUSIONSHOP);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte replytype = gdis.readByte();
				switch (replytype) {
				case 0: {
					Vector<FusionProp> props = new Vector<FusionProp>();
					// The list body is an int count, that many FusionProp records, then the
					// player's voucher count as an int.
					int length = gdis.readInt();
					for (int i = 0; i < length; i++) {
						FusionProp p = new FusionProp(gdis, (byte) 0);
						props.add(p);
					}
					int point = gdis.readInt();
					// Context is filled before unlocking, so the first input after the overlay
					// goes sees the props.
					plate.context.init(props, point);
					unlock();
					break;
				}
				case 1: {
					// State 0 is success and carries the new voucher count; states 1 and 2 only
					// show a message, and any other state shows nothing.
					byte state = gdis.readByte();
					switch (state) {
					case 0: {
						int Point = gdis.readInt();
						plate.context.asset.init(Point);
						MessageBox.getInstance().sendMessage("购买成功");
						break;
					}
					case 1:
						MessageBox.getInstance().sendMessage("键值错误");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("时装券数量不足");
						break;
					}
					break;
				}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// The plate is re-centred on every paint, so it follows any change in canvas size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);
		if (later != null)
			later.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// A press starts only inside the plate, while release and drag are passed on wherever they
		// land, so a press that slides off the plate still ends.
		if (later == null && plate.collideWish(x, y))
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

	// 购买请求框
	private class Request extends RequestScreen {

		private FusionProp prop;

		public Request(FusionProp prop) {
			this.prop = prop;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}

		@Override
		protected String getContext() {
			StringBuffer sb = new StringBuffer();
			sb.append("获取『");
			sb.append("¤FF6103");
			sb.append(prop.getName());
			sb.append("¤ffffff");
			sb.append("』需消耗");
			sb.append(prop.getPrice());
			sb.append("个");
			sb.append("¤A020F0");
			sb.append("[时装兑换券]");
			sb.append("¤ffffff");
			sb.append("，是否购买？");
			return sb.toString();
		}

		@Override
		protected void confirm() {
			// The dialog is removed before the request is sent; the screen stays open and gets the
			// reply.
			GameManage.remove(this);
			sendBuy(prop.getCode());
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
	}

	// 单个详细界面
	private class Cargo extends JObject_2 {

		private FusionPropBlock block;
		private JButton btn;

		public Cargo(FusionProp prop) {
			block = new FusionPropBlock(prop);
			btn = new Btn(prop);
			// The height leaves 48 px under the block for the buy button.
			initialization(x, y, block.getWidth(), block.getHeight() + 48, anchor);
		}

		@Override
		public void paint(Graphics g) {
			block.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
			block.paint(g);
			btn.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			btn.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			block.pointerPressed(x, y);
			// A press only marks the button; the purchase dialog opens on release.
			if (btn.collideWish(x, y))
				btn.push(true);
		}

		@Override
		public void pointerReleased(int x, int y) {
			block.pointerReleased(x, y);
			// The action fires only if the press started on the button and the release is still
			// over it.
			if (btn.ispush())
				if (btn.collideWish(x, y))
					btn.action();
			// The pushed state is cleared on every release, hit or not.
			btn.push(false);
		}

		@Override
		public void pointerDragged(int x, int y) {
			block.pointerDragged(x, y);
		}

		private class Btn extends JButton {

			private FusionProp prop;

			private ImageObject bg;
			private Image imgLight;

			private ImageObject word;
			private ImageObject currencyIcon;
			private NumberC price;

			public Btn(FusionProp prop) {
				this.prop = prop;
				bg = new ImageObject(getImage("frame_button2.png", 5));
				imgLight = getImage("frame_button2_light.png", 5);
				word = new ImageObject(getImage("word_buy.png", 7));
				// The currency icon file name comes from the prop, and the image is scaled to 24
				// by 24 px.
				Image ic = Image.createImage(
						getImage(prop.getCurrencyIcon() + ".png", 2),
						24, 24);
				currencyIcon = new ImageObject(ic);
				price = new NumberC(String.valueOf(prop.getPrice()));
				// The hit area is 24 px smaller than the background image in each dimension.
				initialization(x, y, bg.getWidth() - 24, bg.getHeight() - 24, anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					// When pressed, the background shifts by 1 px and the light image is drawn
					// under it as feedback.
					bg.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
					g.drawImage(imgLight, bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				} else
					bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);
				word.position(bg.getRight() - 40, bg.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				word.paint(g);
				currencyIcon.position(bg.getLeft() + 24, bg.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				currencyIcon.paint(g);
				price.position(currencyIcon.getRight(), currencyIcon.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				price.paint(g);
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				// This only opens the dialog; the purchase is sent from Request.confirm.
				GameManage.loadModule(new Request(prop));
			}

		}
	}

	private class Plate extends InfoPlate {
		public Context context;

		public Plate() {
			super(800, 520);
			setLine(getImage("line8.png", 5));
			setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					GameManage.remove(FusionShopScreen.this);
				}
			});
			context = new Context();
			setTitle(new Title());
			setContext(context);
		}

		private class Context extends JObject_2 {

			private int page;
			private Vector<FusionProp> props;
			private final byte LIMIT = 3;

			private Vector<Cargo> render;
			private NextPage nextPage;

			public Asset asset;

			public Context() {
				// The content area is the plate size minus 64 px wide and 104 px high of margins.
				initialization(x, y, Plate.this.getWidth() - 64, Plate.this.getHeight() - 104, anchor);
				render = new Vector<FusionShopScreen.Cargo>();
				nextPage = new NextPage();
				asset = new Asset();
			}

			public void init(Vector<FusionProp> cargo, int point) {
				props = cargo;
				// Cargo views are built for at most the first LIMIT props; the page index is not
				// changed here.
				for (int i = 0; i < Math.min(LIMIT, props.size()); i++)
					render.add(new Cargo(props.elementAt(i)));
				asset.init(point);
			}

			public void pageDown() {
				// Pages wrap around. With 7 props and LIMIT 3, page 2 gives (2 + 1) * 3 = 9, which
				// is not below 7, so the next page is 0.
				if ((page + 1) * LIMIT < props.size())
					page++;
				else
					page = 0;
				render.removeAllElements();
				// This is the end index of the page. For page 2 with 7 props it is 6 + min(3, 1) =
				// 7, so only index 6 is shown.
				int length = page * LIMIT + Math.min(LIMIT, props.size() - page * LIMIT);
				for (int i = page * LIMIT; i < length; i++)
					render.add(new Cargo(props.elementAt(i)));
			}

			public void pageUp() {
				if (page > 0)
					page--;
				else
					page = (props.size() - 1) / LIMIT;
				render.removeAllElements();
				int length = page * LIMIT + Math.min(LIMIT, props.size() - page * LIMIT);
				for (int i = page * LIMIT; i < length; i++)
					render.add(new Cargo(props.elementAt(i)));
			}

			@Override
			public void paint(Graphics g) {
				nextPage.position(getRight(), getBottom(), Graphics.RIGHT | Graphics.BOTTOM);
				nextPage.paint(g);
				asset.position(getLeft(), getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				asset.paint(g);
				for (int i = 0; i < render.size(); i++) {
					Cargo block = render.elementAt(i);
					// The cargos sit side by side, 248 px apart, along the top edge.
					block.position(getLeft() + i * 248, getTop(), Graphics.LEFT | Graphics.TOP);
					block.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				// A press on the pager goes only to the pager and does not reach the cargos.
				if (nextPage.collideWish(x, y))
					nextPage.pointerPressed(x, y);
				else
					for (int i = 0; i < render.size(); i++) {
						JObject_2 o = render.elementAt(i);
						o.pointerPressed(x, y);
					}
			}

			@Override
			public void pointerReleased(int x, int y) {
				nextPage.pointerReleased(x, y);
				for (int i = 0; i < render.size(); i++) {
					JObject_2 o = render.elementAt(i);
					o.pointerReleased(x, y);
				}
			}

			@Override
			public void pointerDragged(int x, int y) {
				nextPage.pointerDragged(x, y);
				for (int i = 0; i < render.size(); i++) {
					JObject_2 o = render.elementAt(i);
					o.pointerDragged(x, y);
				}
			}

			// 下一页
			private class NextPage extends NextPageShell {

				public NextPage() {
					super(208);
					setScale(0.75f, 0.75f);
				}

				@Override
				protected int getPage() {
					return page;
				}

				@Override
				protected int getPageLimit() {
					// This is the page count, rounded up and never below 1. For example, 7 props
					// give 3 pages, 6 give 2, and an empty or missing list gives 1. The divisor 3
					// matches LIMIT.
					return props != null && !props.isEmpty()
							? Math.max(1, props.size() % 3 == 0 ? props.size() / 3 : props.size() / 3 + 1) : 1;
				}

				@Override
				protected void pageUp() {
					Context.this.pageUp();
				}

				@Override
				protected void pageDown() {
					Context.this.pageDown();
				}

			}

			// 用于显示时装券数量
			private class Asset extends JObject_2 {

				private NumberC price;
				private ImageObject icon;

				public Asset() {
					Image ic = Image.createImage(
							getImage(374 + ".png", 2),
							24, 24);
					icon = new ImageObject(ic);
					initialization(x, y, 240, icon.getHeight(), anchor);
				}

				public void init(int price) {
					// A new NumberC replaces the old one on every update; until the first update,
					// paint draws only the icon.
					this.price = new NumberC(String.valueOf(price));
				}

				@Override
				public void paint(Graphics g) {
					icon.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
					icon.paint(g);
					if (price != null) {
						price.position(icon.getRight(), icon.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
						price.paint(g);
					}
				}

			}
		}

		// 标题
		private class Title extends JObject_2 {
			private CString context;

			public Title() {
				// A bold italic title drawn in a near-white colour.
				context = new CString(Config.FONT_BLOD_ITALIC_28, "●  时装商城");
				context.setInsideColor(0xFAFFF0);
				initialization(x, y, context.getWidth(), context.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				context.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				context.paint(g);
			}

		}

	}

}
