/*
 * Lets the player preview a new appearance on an animated, zoomable figure and then pay gems to
 * keep it. Creating the screen reads the role's current hair and clothing, builds the Center panel
 * and sends a price request. Each paint then checks whether the price reply has arrived and, once
 * it has, hands the price to the confirm button. The option rows, the direction arrows and the
 * zoom buttons all change the shared index fields (direction, hair, cloth, weapon, action) and
 * rebuild the previewed ActRole from the lookup tables. Confirming sends the chosen hair and
 * clothing and, on success, shows a dialog that closes the game and returns to Begin.
 */
package HD.screen.blessing.screen;

import A.begin.Begin;

import HD.ActRole;
import HD.connect.EventConnect;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.fitting.GemPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberP;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;

import action.Action;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.GameConfig;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

public class PlayerImageScreen extends JObject_2 implements Screen {
	/**
	 * Index into the current weapon's row of ACTIONS, not an action code itself; it must stay
	 * below that row's length, which is 8 or 10.
	 */
	private int action;
	private boolean allfinish;
	/**
	 * 染色rgb值
	 */
	private int clothB;
	private int clothG;
	private int clothR;
	/**
	 * Facing, 0 or 1; it is the first index of every lookup table below, so only these two values
	 * are valid.
	 */
	private int direction;
	private int hairB;
	private int hairG;
	private int hairR;
	/**
	 * Index into a WEAPON row, 0 to 9. Because WEAPON[0][i] equals i, it is also the index of the
	 * weapon's row inside ACTIONS[direction].
	 */
	private int weapon;
	/**
	 * Action codes indexed as [direction][weapon index][action index]. Each direction has ten
	 * weapon rows, one for every WEAPON entry, and rows hold 8 or 10 codes; this is why switching
	 * weapons resets the action index.
	 */
	private final byte[][][] ACTIONS = {
			{
					{ 9, 11, 13, 19, 21, 25, 27, 28 },
					{ 9, 11, 23, 13, 21, 25, 27, 28 },
					{ 9, 11, 10, 34, 36, 13, 21, 25, 27, 28 },
					{ 9, 11, 10, 34, 36, 13, 21, 25, 27, 28 },
					{ 9, 11, 12, 13, 21, 25, 27, 28 },
					{ 9, 11, 32, 13, 21, 25, 27, 28 },
					{ 9, 11, 12, 13, 21, 25, 27, 28 },
					{ 9, 11, 10, 34, 36, 13, 21, 25, 27, 28 },
					{ 9, 11, 10, 34, 36, 13, 21, 25, 27, 28 },
					{ 9, 11, 10, 34, 36, 13, 21, 25, 27, 28 } },
			{
					{ 14, 16, 18, 20, 22, 26, 27, 30 },
					{ 14, 16, 24, 18, 22, 26, 27, 30 },
					{ 14, 16, 15, 35, 37, 18, 22, 26, 27, 30 },
					{ 14, 16, 15, 35, 37, 18, 22, 26, 27, 30 },
					{ 14, 16, 17, 18, 22, 26, 27, 30 },
					{ 14, 16, 33, 18, 22, 26, 27, 30 },
					{ 14, 16, 17, 18, 22, 26, 27, 30 },
					{ 14, 16, 15, 35, 37, 18, 22, 26, 27, 30 },
					{ 14, 16, 15, 35, 37, 18, 22, 26, 27, 30 },
					{ 14, 16, 15, 35, 37, 18, 22, 26, 27, 30 } } };
	/**
	 * Body id for each direction, passed as the fourth ActRole argument.
	 */
	private final byte[] BODY = { 2, 3 };
	/**
	 * Hair ids per direction; the same column holds the same style in both directions, so a hair
	 * index survives a direction change. Each row has 9 entries; the last is 0.
	 */
	private final byte[][] HAIR = { { 11, 13, 15, 17, 9, 19, 21, 23, 0 },
			{ 12, 14, 16, 18, 10, 20, 22, 24, 0 } };
	/**
	 * Clothing ids per direction, laid out by column like HAIR, with 8 entries per row.
	 */
	private final byte[][] CLOTH = { { 11, 13, 17, 15, 9, 19, 21, 23 },
			{ 12, 14, 18, 16, 10, 20, 22, 24 } };
	private final byte[][] WEAPON = { { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 },
			{ 0, 10, 11, 12, 13, 14, 15, 16, 17, 18 } };
	/**
	 * 事件连接 *
	 */
	private ScreenEventConnect sbs;
	/**
	 * 标题 *
	 */
	private Image title;
	private Image arrow;
	/**
	 * Column index into HAIR, shared by the HairOption label, the preview and getHairIndex.
	 */
	private int hair;
	private int cloth;
	/**
	 * Panel holding the preview and every control; it must exist before Data's reply can be
	 * handled, because logic() calls into it.
	 */
	private Center center;
	private Data data;
	/**
	 * The order matters: hair and cloth have to be resolved before Center, because the RoleArea
	 * inside it builds its first ActRole from those indices.
	 */
	public PlayerImageScreen(ScreenEventConnect sbs, int x, int y, int w,
							 int h, int anchor) {
		initialization(x, y, w, h, anchor);
		this.sbs = sbs;
		title = getImage("screen_title_design_larger.png", 5);
		arrow = Image.createImage(getImage("arrowbtn.png", 5), 32, 32);
		// direction is still 0 here, so the role's hair id is looked up in the first HAIR row.
		hair = getHairIndex(MapManage.role.getHair());
		cloth = getClothIndex(MapManage.role.getCloth());
		// The panel is 96 pixels narrower and 236 pixels shorter than the screen, which leaves
		// room for the title image.
		center = new Center(getWidth() - 96, getHeight() - 236);
		// Sends the price request; the answer arrives asynchronously and is picked up by logic().
		data = new Data();
	}

	/**
	 * Holds the price request's result: finish turns true once a reply has been read, and price
	 * keeps 0 unless the server reports status 0.
	 */
	private class Data {
		public boolean finish;
		public int price;

		public Data() {
			try {
				GameManage.net.addReply(new PriceReply());
				// The single byte 0 asks for the price. The purchase request later uses the same
				// command with a leading 1.
				GameManage.net.sendData(GameConfig.ACOM_CHANGE_IMAGE, (byte) 0x00);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Handles reply key 159 for the price request and unregisters itself as soon as it is
		 * called, because ChangeReply later registers under the same key.
		 */
		private class PriceReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(159);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Status byte 0 means an int price follows. Any other status leaves price at
					// 0.
					if (gdis.readByte() == 0) {
						price = gdis.readInt();
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set even when reading failed, so logic() never waits forever; in that case the
				// button simply shows price 0.
				finish = true;
			}
		}
	}

	private void init(Data data) {
		center.init(data);
	}

	/**
	 * Linear search for the role's hair id in the current direction's row, returning its column.
	 * For example, id 13 with direction 0 gives 1. An unknown id keeps the current hair index,
	 * which is 0 when the screen is first built.
	 */
	private int getHairIndex(int roleHair) {
		int i;
		for (i = 0; i < HAIR[direction].length; i++) {
			if (roleHair == HAIR[direction][i]) {
				return i;
			}
		}
		return hair;
	}

	/**
	 * Same search over CLOTH. For example, cloth id 17 with direction 0 gives 2, and an unknown id
	 * keeps the current index.
	 */
	private int getClothIndex(int roleCloth) {
		int i;
		for (i = 0; i < CLOTH[direction].length; i++) {
			if (roleCloth == CLOTH[direction][i]) {
				return i;
			}
		}
		return cloth;
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		// The panel is re-anchored every frame, horizontally centred (anchor 17 = HCENTER|TOP) 112
		// pixels below the screen top.
		center.position(getMiddleX(), getTop() + 112, 17);
		center.paint(g);
		// Polling after each draw is how the asynchronous price reply reaches the UI thread.
		logic();
	}

	/**
	 * Runs at most once. After the reply, it pushes the price into the confirm button and marks
	 * the screen finished; before the reply, nothing happens.
	 */
	private void logic() {
		if (!this.allfinish) {
			if (this.data != null)
				if (this.data.finish) {
					init(this.data);
					this.allfinish = true;
				}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses start only inside the panel. Releases and drags are always forwarded, so a press
		// that slides out can still be released.
		if (center.collideWish(x, y)) {
			center.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		center.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		center.pointerDragged(x, y);
	}

	@Override
	protected void released() {
	}

	/**
	 * Reports true only after the price reply has been applied by logic().
	 */
	@Override
	public boolean finish() {
		return allfinish;
	}

	/**
	 * Arrow button drawn from the shared arrow image with drawRegion transform 2 (mirrored), so
	 * one image serves both sides. It is offset by one pixel while held.
	 */
	private class RightArrow extends JButton {
		private long time;
		private EventConnect event;
		private Image img;

		public RightArrow(Image img, EventConnect event) {
			this.event = event;
			this.img = img;
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
						2, getMiddleX() + 1,
						getMiddleY() + 1, 3);
			} else {
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
						2, getMiddleX(), getMiddleY(), 3);
			}
			// Auto-repeat: after the button is held 500 ms, the event fires again on every painted
			// frame until it is released.
			if (ispush()) {
				if (System.currentTimeMillis() - time > 500) {
					repeatEvent();
				}
			}
		}

		protected void repeatEvent() {
			if (event != null) {
				event.action();
			}
		}

		@Override
		public void push(boolean push) {
			super.push(push);
			if (push) {
				time = System.currentTimeMillis();
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if (event != null) {
				event.action();
			}
		}
	}

	/**
	 * The unmirrored arrow. It works like RightArrow, except that auto-repeat starts after 1000 ms
	 * instead of 500.
	 */
	private class LeftArrow extends JButton {
		private long time;
		private EventConnect event;
		private Image img;

		public LeftArrow(Image img, EventConnect event) {
			this.event = event;
			this.img = img;
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			if (ispush()) {
				g.drawImage(img, getMiddleX() + 1, getMiddleY() + 1, 3);
			} else {
				g.drawImage(img, getMiddleX(), getMiddleY(), 3);
			}
			if (ispush()) {
				if (System.currentTimeMillis() - time > 1000) {
					repeatEvent();
				}
			}
		}

		protected void repeatEvent() {
			if (event != null) {
				event.action();
			}
		}

		@Override
		public void push(boolean push) {
			super.push(push);
			if (push) {
				time = System.currentTimeMillis();
			}
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if (event != null) {
				event.action();
			}
		}
	}

	/**
	 * 操作块类 *
	 */
	private abstract class Option extends JObject_2 {
		private NumberP context;
		/* 选项 */
		private CString title;
		private LeftArrow leftArrow;
		private RightArrow rightArrow;

		public Option(String title) {
			// One 296×48 row of a labelled value with left and right arrows; subclasses change an
			// index in leftEvent and rightEvent and redraw the label in refresh. The arrow events
			// are forwarded through EventConnect callbacks.
			initialization(x, y, 296, 48, anchor);
			this.title = new CString(Config.FONT_24BLODIT, title);
			this.title.setInsideColor(0xffffff);
			this.leftArrow = new LeftArrow(arrow, new EventConnect() {
				@Override
				public void action() {
					leftEvent();
				}
			});
			this.rightArrow = new RightArrow(arrow, new EventConnect() {
				@Override
				public void action() {
					rightEvent();
				}
			});
		}

		/**
		 * A new NumberP is built on each call; refresh uses it to show the 1-based index.
		 */
		protected void setContext(String s) {
			context = new NumberP(s);
		}

		protected abstract void leftEvent();

		public abstract void refresh();

		protected abstract void rightEvent();

		/**
		 * The layout is right-aligned: the value is centred 96 pixels left of the right edge, the
		 * left arrow begins 192 pixels left of it, and the right arrow ends at it.
		 */
		@Override
		public void paint(Graphics g) {
			title.position(getLeft(), getMiddleY(), 6);
			title.paint(g);
			if (context != null) {
				context.position(getRight() - 96, getMiddleY(), 3);
				context.paint(g);
			}
			leftArrow.position(getRight() - 192, getMiddleY(), 6);
			leftArrow.paint(g);
			rightArrow.position(getRight(), getMiddleY(), 10);
			rightArrow.paint(g);
		}

		/**
		 * Only one arrow can be pressed, and the left arrow wins if the two overlap.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if (leftArrow.collideWish(x, y)) {
				leftArrow.push(true);
			} else if (rightArrow.collideWish(x, y)) {
				rightArrow.push(true);
			}
		}

		/**
		 * An arrow fires only if it was pressed and the release lands on it. Both are then
		 * cleared, so a press released elsewhere does nothing.
		 */
		@Override
		public void pointerReleased(int x, int y) {
			if (leftArrow.ispush() && leftArrow.collideWish(x, y)) {
				leftArrow.action();
			} else if (rightArrow.ispush() && rightArrow.collideWish(x, y)) {
				rightArrow.action();
			}
			leftArrow.push(false);
			rightArrow.push(false);
		}
	}

	/**
	 * 内容块 *
	 */
	private class Center extends JObject_2 {
		private RoleArea roleArea;
		private Enlarge enlarge;
		private Narrow narrow;
		private LeftArrow left;
		private RightArrow right;
		private Explain explain;
		private Vector options;

		/**
		 * Builds the preview area, the zoom buttons, two direction arrows, the explanation box and
		 * four option rows (action, hair, clothing, weapon, in drawing order).
		 */
		public Center(int w, int h) {
			initialization(x, y, w, h, anchor);
			roleArea = new RoleArea();
			enlarge = new Enlarge();
			narrow = new Narrow();
			left = new LeftArrow(arrow, new EventConnect() {
				@Override
				public void action() {
					// Both direction arrows do the same thing: they flip 0 and 1 and rebuild the
					// ActRole from the current indices in the new direction's tables, keeping the
					// selected style columns.
					direction = direction == 0 ? 1 : 0;
					roleArea.setAct(new ActRole(CLOTH[direction][cloth],
							HAIR[direction][hair],
							WEAPON[direction][PlayerImageScreen.this.weapon],
							BODY[direction],
							ACTIONS[direction][WEAPON[0][PlayerImageScreen.this.weapon]][action]));
				}
			});
			right = new RightArrow(arrow, new EventConnect() {
				@Override
				public void action() {
					direction = direction == 0 ? 1 : 0;
					roleArea.setAct(new ActRole(CLOTH[direction][cloth],
							HAIR[direction][hair],
							WEAPON[direction][PlayerImageScreen.this.weapon],
							BODY[direction],
							ACTIONS[direction][WEAPON[0][PlayerImageScreen.this.weapon]][action]));
				}
			});
			explain = new Explain();
			options = new Vector();
			options.addElement(new ActionOption());
			options.addElement(new HairOption());
			options.addElement(new ClothOption());
			options.addElement(new WeaponOption());
		}

		/**
		 * Called once by logic() to pass the server price down to the confirm button.
		 */
		public void init(Data data) {
			explain.init(data.price);
		}

		/**
		 * Everything is placed relative to the preview area each frame. The minus button goes at
		 * its top-right, the plus button 8 pixels below that, and the direction arrows in its
		 * bottom corners.
		 */
		@Override
		public void paint(Graphics g) {
			roleArea.position(getMiddleX(), getMiddleY(), 3);
			roleArea.paint(g);
			narrow.position(roleArea.getRight() - 4, roleArea.getTop() + 4, 24);
			narrow.paint(g);
			enlarge.position(narrow.getMiddleX(), narrow.getBottom() + 8, 17);
			enlarge.paint(g);
			left.position(roleArea.getLeft() + 4, roleArea.getBottom() - 4, 36);
			left.paint(g);
			right.position(roleArea.getRight() - 4, roleArea.getBottom() - 4,
					40);
			right.paint(g);
			explain.position(getRight(), getMiddleY(), 10);
			explain.paint(g);
			for (int i = 0; i < options.size(); i++) {
				Option option = (Option) options.elementAt(i);
				// Option rows start 16 pixels below the panel top and are spaced 80 pixels apart;
				// for example, the fourth row (i = 3) is at top + 256.
				option.position(getLeft(), getTop() + 16 + (i * 80), 20);
				option.paint(g);
			}
		}

		private void refreshOption() {
			for (int i = 0; i < options.size(); i++) {
				Option option = (Option) options.elementAt(i);
				option.refresh();
			}
		}

		/**
		 * The first hit in this order takes the press; option rows are tested only when no button
		 * or explanation box was hit.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if (enlarge.collideWish(x, y)) {
				enlarge.push(true);
			} else if (narrow.collideWish(x, y)) {
				narrow.push(true);
			} else if (left.collideWish(x, y)) {
				left.push(true);
			} else if (right.collideWish(x, y)) {
				right.push(true);
			} else if (explain.collideWish(x, y)) {
				explain.pointerPressed(x, y);
			} else
				for (int i = 0; i < options.size(); i++) {
					Option option = (Option) options.elementAt(i);
					if (option.collideWish(x, y)) {
						option.pointerPressed(x, y);
					}
				}
		}

		/**
		 * If none of the four buttons fires, the release goes to the explanation box and the
		 * option rows. A row not under the pointer has its arrows cleared, so dragging off a row
		 * cancels its press.
		 */
		@Override
		public void pointerReleased(int x, int y) {
			if (enlarge.ispush() && enlarge.collideWish(x, y)) {
				enlarge.action();
			} else if (narrow.ispush() && narrow.collideWish(x, y)) {
				narrow.action();
			} else if (left.ispush() && left.collideWish(x, y)) {
				left.action();
			} else if (right.ispush() && right.collideWish(x, y)) {
				right.action();
			} else {
				explain.pointerReleased(x, y);
				for (int i = 0; i < options.size(); i++) {
					Option option = (Option) options.elementAt(i);
					if (option.collideWish(x, y)) {
						option.pointerReleased(x, y);
					} else {
						option.leftArrow.push(false);
						option.rightArrow.push(false);
					}
				}
			}
			// Every button is cleared after any release, so no held state carries over to the next
			// touch.
			enlarge.push(false);
			narrow.push(false);
			left.push(false);
			right.push(false);
		}

		/**
		 * Zoom-out button that shrinks the preview by one step.
		 */
		private class Narrow extends JButton {
			private Image img;

			public Narrow() {
				img = Image.createImage(getImage("amount_minus.png", 5), 32, 32);
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					g.drawImage(img, getMiddleX() + 1, getMiddleY() + 1, 3);
				} else {
					g.drawImage(img, getMiddleX(), getMiddleY(), 3);
				}
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				roleArea.narrow();
			}
		}

		/**
		 * Zoom-in button that grows the preview by one step.
		 */
		private class Enlarge extends JButton {
			private Image img;

			public Enlarge() {
				img = Image.createImage(getImage("amount_plus.png", 5), 32, 32);
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				if (ispush()) {
					g.drawImage(img, getMiddleX() + 1, getMiddleY() + 1, 3);
				} else {
					g.drawImage(img, getMiddleX(), getMiddleY(), 3);
				}
			}

			@Override
			public void action() {
				OutMedia.playVoice((byte) 4, 1);
				roleArea.enlarge();
			}
		}

		/**
		 * A 320×240 box with a framed explanation text and the confirm button anchored to its
		 * bottom centre (anchor 33 = HCENTER|BOTTOM).
		 */
		private class Explain extends JObject_2 {
			private int iPrice;
			private ImageObject bg;
			private ConfirmBtn confirmBtn;
			/* 解释文本 */
			private CString context;

			public Explain() {
				initialization(x, y, 320, 240, anchor);
				bg = new ImageObject(getImage("frame1.png", 5));
				confirmBtn = new ConfirmBtn();
				StringBuffer sb = new StringBuffer();
				sb.append("对自己的形象不满意吗？");
				sb.append((char) 36);
				sb.append("那就赶快在这里改头换面一下吧！");
				// The text wraps to 48 pixels narrower than the background frame.
				context = new CString(Config.FONT_20, sb.toString(),
						bg.getWidth() - 48, 4);
				context.setInsideColor(0xffffff);
			}

			/**
			 * iPrice is kept for the confirm dialog, while the button gets its own GemPrice for
			 * drawing.
			 */
			public void init(int price) {
				iPrice = price;
				confirmBtn.setPrice(price);
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getTop(), 17);
				bg.paint(g);
				context.position(bg.getMiddleX(), bg.getTop() + 16, 17);
				context.paint(g);
				confirmBtn.position(getMiddleX(), getBottom(), 33);
				confirmBtn.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				if (confirmBtn.collideWish(x, y)) {
					confirmBtn.push(true);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				if (confirmBtn.ispush() && confirmBtn.collideWish(x, y)) {
					confirmBtn.action();
				}
				confirmBtn.push(false);
			}

			/**
			 * 提示界面
			 */
			private class Request extends RequestScreen {
				private int price;

				/**
				 * Confirmation dialog centred on the screen that shows the price and sends the
				 * change request when accepted.
				 */
				public Request(int price) {
					this.price = price;
					super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				}

				@Override
				protected String getContext() {
					StringBuffer sb = new StringBuffer();
					sb.append("为人物更改形象需");
					sb.append("¤66cccc");
					sb.append(price + "宝石");
					sb.append((char) 36);
					sb.append("¤ffffff");
					sb.append("确定继续操作吗？");
					return sb.toString();
				}

				@Override
				protected void confirm() {
					// The dialog is removed and the screen locked before sending; ChangeReply
					// unlocks it when the answer arrives.
					GameManage.remove(this);
					Config.lockScreen();
					try {
						// Registered before sending, so the reply cannot arrive with no handler.
						GameManage.net.addReply(new ChangeReply());
						ByteArrayOutputStream baos =
								new ByteArrayOutputStream();
						GameDataOutputStream gdos = new GameDataOutputStream(
								baos);
						// Leading byte 1 selects the purchase, as opposed to the price request's
						// 0. Hair and clothing are read from the previewed ActRole and converted
						// through Config before being written.
						gdos.writeByte(1);
						gdos
								.writeInt(Config.getHair_45to90(roleArea
										.getAct().getAct().getHair()));
						gdos
								.writeInt(Config.getCloth_45to90(roleArea
										.getAct().getAct().getClothing()));
						byte[] array = baos.toByteArray();
						baos.close();
						gdos.close();
						GameManage.net.sendData(GameConfig.ACOM_CHANGE_IMAGE, array);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void cancel() {
					GameManage.remove(this);
				}

				/**
				 * Handles reply key 159 for the purchase. It unregisters itself and unlocks the
				 * screen before parsing, so the screen is unlocked even if parsing fails.
				 */
				private class ChangeReply implements NetReply {
					@Override
					public String getKey() {
						return String.valueOf(159);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						GameManage.net.removeReply(getKey());
						Config.UnlockScreen();
						try {
							final int ERROR = 1;
							final int SHORTCOIN = 2;
							final int SUCCESS = 0;
							GameDataInputStream gdis = new GameDataInputStream(
									bais);
							// Only a reply whose first byte is 1 is acted on; any other reply is
							// closed silently.
							if (gdis.readByte() == 1) {
								byte state = gdis.readByte();
								// A state of 0 opens the success dialog, 1 shows a failure
								// message, 2 opens the not-enough-gems screen, and anything else
								// shows an unknown-error message.
								switch (state) {
								case ERROR:
									MessageBox.getInstance().sendMessage(
											"更改形象失败");
									break;
								case SHORTCOIN:
									GameManage.loadModule(new NotEnoughGemScreen(
											1));
									break;
								case SUCCESS:
									GameManage.loadModule(new DefinedScreen());
									break;
								default:
									MessageBox.getInstance().sendMessage("未知错误");
									break;
								}
							}
							gdis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				/**
				 * Module that shows only the success dialog, centred on the screen, and forwards
				 * touches to it.
				 */
				private class DefinedScreen extends engineModule.Module {
					private Defined defined = new Defined(
							GameCanvas.width >> 1, GameCanvas.height >> 1, 3);

					@Override
					public void paint(Graphics g) {
						defined.paint(g);
					}

					@Override
					public void pointerPressed(int x, int y) {
						if (defined.collideWish(x, y)) {
							defined.pointerPressed(x, y);
						}
					}

					@Override
					public void pointerReleased(int x, int y) {
						defined.pointerReleased(x, y);
					}

					private class Defined extends SingleRequestFrame {
						public Defined(int x, int y, int anchor) {
							super("形象更改成功，请重新登录游戏", x, y, anchor);
						}

						/**
						 * Confirming the success message closes the game session and replaces the
						 * desk with Begin, so the new look is loaded again from there.
						 */
						@Override
						public void action() {
							GameConfig.GameClose();
							GameManage.changeDesk(new Begin());
						}
					}
				}
			}

			/**
			 * Confirm button whose hit area is 8 pixels narrower than its frame; the price is
			 * drawn to the right of the confirm word.
			 */
			private class ConfirmBtn extends JButton {
				private GemPrice price;
				private ImageObject frame;
				private Image imgLight;
				private ImageObject word;

				public ConfirmBtn() {
					frame = new ImageObject(getImage("frame_button2.png", 5));
					imgLight = getImage("frame_button2_light.png", 5);
					word = new ImageObject(getImage("word_confirm.png", 7));
					initialization(x, y, frame.getWidth() - 8, frame
							.getHeight(), anchor);
				}

				public void setPrice(int price) {
					this.price = new GemPrice(price);
				}

				@Override
				public void paint(Graphics g) {
					// The light image is drawn beneath the frame only while the button is held.
					if (ispush()) {
						g.drawImage(imgLight, getMiddleX(), getMiddleY(), 3);
					}
					frame.position(getMiddleX(), getMiddleY(), 3);
					frame.paint(g);
					word.position(getLeft() + 32, getMiddleY(), 6);
					word.paint(g);
					// price stays null until Explain.init runs, so nothing is drawn before the
					// server reply arrives.
					if (price != null) {
						price.position(word.getRight() + 8, word.getMiddleY(),
								6);
						price.paint(g);
					}
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					// Uses iPrice, which is still 0 if the button is pressed before the price
					// reply arrives.
					GameManage.loadModule(new Request(iPrice));
				}
			}
		}

		/**
		 * Preview area, 200 wide and as tall as the panel: the figure is drawn into an offscreen
		 * canvas that is then scaled onto the screen through a Matrix.
		 */
		private class RoleArea extends JObject_2 {
			/**
			 * The zoom factor runs from 1.0 to 4.0 in steps of 0.5 and starts at 2.0.
			 */
			private float scale = 2.0f;
			private ImageObject bg;
			private Matrix matrix;
			private ActRole act;
			private Image canvas;
			private Graphics cg;

			public RoleArea() {
				initialization(x, y, 200, Center.this.getHeight(), anchor);
				Image img;
				img = new ViewFrame(getImage("block.png", 5), getWidth(),
						getHeight()).getImage();
				bg = new ImageObject(img);
				matrix = new Matrix();
				matrix.setScale(scale, scale);
				act = new ActRole(CLOTH[direction][cloth], HAIR[direction][hair],
						WEAPON[direction][weapon]);
				// The canvas is sized once from the first ActRole plus a 120-pixel margin; later
				// ActRoles are drawn into this same canvas.
				canvas = GameManage.shadeImage(act.getWidth() + 120, act
						.getHeight() + 120);
				cg = canvas.getGraphics();
			}

			public void setAct(ActRole act) {
				this.act = act;
			}

			public ActRole getAct() {
				return act;
			}

			/**
			 * The guard runs before the step, so 3.5 becomes 4.0 but 4.0 stays at 4.0; the matrix
			 * is always reset to the current scale.
			 */
			public void enlarge() {
				if (scale < 4) {
					scale += 0.5f;
				}
				matrix.setScale(scale, scale);
			}

			/**
			 * The guard runs before the step, so 1.5 becomes 1.0 but 1.0 stays at 1.0.
			 */
			public void narrow() {
				if (scale > 1) {
					scale -= 0.5f;
				}
				matrix.setScale(scale, scale);
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getLeft(), getTop(), 20);
				bg.paint(g);
				// Centres the scaled canvas in the area, 16 pixels lower. For example, a width of
				// 200 with a 180-pixel canvas at scale 2 gives (200 − 360) >> 1 = −80, so the
				// image starts 80 pixels left of the area.
				int xx = getLeft()
						+ ((getWidth() - (int) (canvas.getWidth() * scale)) >> 1);
				int yy = getTop()
						+ 16
						+ ((getHeight() - (int) (canvas.getHeight() * scale)) >> 1);
				// The translation places the matrix draw at xx, yy and is undone right after, so
				// later drawing is not shifted.
				g.translate(xx, yy);
				cg.createBitmap();
				draw(cg);
				g.drawImage(canvas, matrix);
				g.translate(-xx, -yy);
			}

			/**
			 * Draws the figure centred on the canvas, then advances its animation, so the
			 * animation moves by one step for each painted frame.
			 */
			private void draw(Graphics g) {
				if (act != null) {
					act.position(canvas.getWidth() >> 1, canvas.getHeight() >> 1,
							3);
					act.paint(g);
					act.movement();
				}
			}
		}

		/**
		 * Row that cycles the weapon index through 0 to 9, wrapping at both ends.
		 */
		private class WeaponOption extends Option {
			public WeaponOption() {
				super("武器：");
				refresh();
			}

			@Override
			protected void leftEvent() {
				if (weapon > 0) {
					weapon--;
				} else {
					weapon = WEAPON[direction].length - 1;
				}
				// Action rows differ in length between weapons (8 or 10), so the action index is
				// reset to avoid going out of range. refreshOption then shows the action row as 1
				// again.
				action = 0;
				refreshOption();
				refresh();
				Action ac = roleArea.getAct().getAct();
				// Keeps the previewed clothing, hair and body but swaps in the new weapon id and
				// the first action code of that weapon's row.
				roleArea.getAct().reset(ac.getClothing(), ac.getHair(),
						WEAPON[direction][weapon], ac.getBody(),
						ACTIONS[direction][WEAPON[0][weapon]][action]);
			}

			@Override
			protected void rightEvent() {
				if (weapon < WEAPON[direction].length - 1) {
					weapon++;
				} else {
					weapon = 0;
				}
				action = 0;
				refreshOption();
				refresh();
				Action ac = roleArea.getAct().getAct();
				roleArea.getAct().reset(ac.getClothing(), ac.getHair(),
						WEAPON[direction][weapon], ac.getBody(),
						ACTIONS[direction][WEAPON[0][weapon]][action]);
			}

			@Override
			public void refresh() {
				setContext(String.valueOf(weapon + 1));
			}
		}

		/**
		 * Row that cycles the clothing column through 0 to 7 and swaps only the clothing id in the
		 * preview.
		 */
		private class ClothOption extends Option {
			public ClothOption() {
				super("服饰：");
				refresh();
			}

			@Override
			protected void leftEvent() {
				if (cloth > 0) {
					cloth--;
				} else {
					cloth = CLOTH[direction].length - 1;
				}
				clothR = 0;
				clothG = 0;
				clothB = 0;
				refreshOption();
				refresh();
				Action ac = roleArea.getAct().getAct();
				// Reuses the current action code, so the animation keeps playing the same action
				// with the new clothing.
				roleArea.getAct().reset(CLOTH[direction][cloth], ac.getHair(),
						ac.getWeapon(), ac.getBody(), ac.getAct());
			}

			@Override
			protected void rightEvent() {
				if (cloth < CLOTH[direction].length - 1) {
					cloth++;
				} else {
					cloth = 0;
				}
				clothR = 0;
				clothG = 0;
				clothB = 0;
				refreshOption();
				refresh();
				Action ac = roleArea.getAct().getAct();
				roleArea.getAct().reset(CLOTH[direction][cloth], ac.getHair(),
						ac.getWeapon(), ac.getBody(), ac.getAct());
			}

			@Override
			public void refresh() {
				setContext(String.valueOf(cloth + 1));
			}
		}

		/**
		 * Row that cycles the hair column through 0 to 8 and swaps only the hair id in the
		 * preview.
		 */
		private class HairOption extends Option {
			public HairOption() {
				super("发型：");
				refresh();
			}

			@Override
			protected void leftEvent() {
				if (hair > 0) {
					hair--;
				} else {
					hair = HAIR[direction].length - 1;
				}
				hairR = 0;
				hairG = 0;
				hairB = 0;
				refreshOption();
				refresh();
				Action ac = roleArea.getAct().getAct();
				roleArea.getAct().reset(ac.getClothing(),
						HAIR[direction][hair], ac.getWeapon(), ac.getBody(),
						ac.getAct());
			}

			@Override
			protected void rightEvent() {
				if (hair < HAIR[direction].length - 1) {
					hair++;
				} else {
					hair = 0;
				}
				hairR = 0;
				hairG = 0;
				hairB = 0;
				refreshOption();
				refresh();
				Action ac = roleArea.getAct().getAct();
				roleArea.getAct().reset(ac.getClothing(),
						HAIR[direction][hair], ac.getWeapon(), ac.getBody(),
						ac.getAct());
			}

			@Override
			public void refresh() {
				setContext(String.valueOf(hair + 1));
			}
		}

		/**
		 * Row that steps through the current weapon's action codes and restarts the preview with
		 * the chosen code.
		 */
		private class ActionOption extends Option {
			public ActionOption() {
				super("动作：");
				refresh();
			}

			@Override
			protected void leftEvent() {
				if (action > 0) {
					action--;
				} else {
					// Wrapping left from 0 goes to the last entry of the current weapon's row; for
					// weapon index 2 that row has 10 codes, so the index becomes 9.
					action = ACTIONS[direction][WEAPON[0][weapon]].length - 1;
				}
				refresh();
				Action ac = roleArea.getAct().getAct();
				roleArea.getAct().reset(ac.getClothing(), ac.getHair(),
						ac.getWeapon(), ac.getBody(),
						ACTIONS[direction][WEAPON[0][weapon]][action]);
			}

			@Override
			protected void rightEvent() {
				// The bound comes from the current weapon's row, so the same index range can be 8
				// or 10 depending on the weapon.
				if (action < ACTIONS[direction][WEAPON[0][weapon]].length - 1) {
					action++;
				} else {
					action = 0;
				}
				refresh();
				Action ac = roleArea.getAct().getAct();
				roleArea.getAct().reset(ac.getClothing(), ac.getHair(),
						ac.getWeapon(), ac.getBody(),
						ACTIONS[direction][WEAPON[0][weapon]][action]);
			}

			@Override
			public void refresh() {
				setContext(String.valueOf(action + 1));
			}
		}
	}

}
