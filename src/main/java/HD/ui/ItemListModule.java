/*
 * Shows a popup grid of props through MatrixChange at scale 1, so touch points are only shifted by
 * the centering offset. The Plate panel holds a title, a Center area that wraps a scrollable
 * PropList of PropShell cells, and close and confirm buttons. In the list, one tap lights a cell
 * and a second tap on the lit cell opens its ItemInfoScreenData. Confirm passes the prop of the
 * last pressed cell to the MiniPackEventConnect handler and removes the module. Close removes the
 * module and reports exitEvent.
 */
package HD.ui;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import ui.OutMedia;

/**
 * 物品列表小界面(物品)
 * 
 */
public class ItemListModule extends MatrixChange {
	/** 抽象点击事件 */
	private MiniPackEventConnect event;
	/** 列表 */
	private Plate p;
	/** 接触物品后面框的效果 */
	private FlashRectEffect effect;

	public ItemListModule(String _title, Vector<Prop> list) {
		// Must run before setContext inside init, because setContext reads SCALE_WIDTH and
		// SCALE_HEIGHT, set here, to center the offscreen image.
		super.init();
		init(_title, list);
	}

	private void init(String _title, Vector<Prop> list) {
		effect = new FlashRectEffect(88, 120);

		p = new Plate(_title, list);
		super.setContext(p);
	}

	/**
	 * Returns 240 for the first row of up to six props, plus 120 for each further row. For
	 * example, 0 or 6 props give 240; 7 props give 240 + 1*120 = 360; 12 give 240 + (2-1)*120 =
	 * 360; 13 give 240 + 2*120 = 480, which the Plate constructor caps at 360.
	 */
	private static int plateHeight(Vector<Prop> list) {
		int i = 0;
		if (list.size() % 6 == 0) {
			if (list.size() / 6 > 1) {
				i = (list.size() / 6 - 1) * 120;
			}
		} else {
			if (list.size() > 6) {
				i = (list.size() / 6) * 120;
			}
		}
		return 240 + i;
	}

	public void setEvent(MiniPackEventConnect event) {
		this.event = event;
	}

	@Override
	protected float getScaleWidth() {
		return 1;
	}

	@Override
	protected float getScaleHeight() {
		return 1;
	}

	private void exit() {
		GameManage.remove(this);
		if (event != null) {
			event.exitEvent();
		}
	}

	/**
	 * 信息面板
	 * 
	 */
	private class Plate extends InfoPlate {
		/** 中心物品列表 */
		private Center center;

		/**
		 * 信息面板
		 * 
		 * @param _title
		 *            标题
		 * @param list
		 *            物品列表
		 */
		public Plate(String _title, Vector<Prop> list) {
			super(Math.min(360, plateHeight(list)));
			super.setTitle(new Title(_title));

			center = new Center();
			center.init(list);
			super.setContext(center);

			super.addFunctionBtn(new CloseBtn());
			super.addFunctionBtn(new ConfirmBtn());
		}

		/**
		 * 物品枚举
		 * 
		 */
		private class PropShell extends Component implements
				PropShellConnect {
			/** 特效 */
			private FlashRectEffect effect;
			/** 物品块 */
			private PropBlock pb;
			/** 物品被触碰效果 */
			private boolean light;

			public PropShell(Prop p, FlashRectEffect effect) {
				this.effect = effect;
				pb = new PropBlock();
				pb.add(p);

				// Fixed width of 96; the height is the block's height plus 8. The inherited x, y
				// and anchor are used as they currently stand.
				initialization(x, y, 96, pb.getHeight() + 8, anchor);
			}

			@Override
			public void paint(Graphics g) {
				pb.position(getMiddleX(), getMiddleY(), 3);
				pb.paint(g);

				// The effect object is shared by every cell, so it is moved onto the lit cell on
				// each paint, shifted one pixel right and down while the cell is pushed.
				if (light) {
					if (ispush()) {
						effect.position(getMiddleX() + 1, getMiddleY() + 1,
								3);
					} else {
						effect.position(getMiddleX(), getMiddleY(), 3);
					}
					effect.paint(g);
				}
			}

			@Override
			public void choiceInit() {

			}

			@Override
			public void choiceClear() {

			}

			/**
			 * Selection is not kept here; PropList tracks the chosen cell in selected and the
			 * highlight in light.
			 */
			@Override
			public boolean hasSelected() {
				return false;
			}

			@Override
			public void select(boolean b) {

			}

			@Override
			public Prop getProp() {
				return pb.getProp();
			}

			@Override
			public void light(boolean b) {
				light = b;
			}

			@Override
			public boolean islight() {
				return light;
			}

			@Override
			public void push(boolean push) {
				pb.push(push);
			}

			@Override
			public boolean ispush() {
				return pb.ispush();
			}

		}// PropShell

		/**
		 * 物品面板
		 * 
		 */
		private class PropList extends ComponentList {
			/** 当前选中的组件 */
			private PropShell selected;
			/** 列表滑动面板 */
			private JSlipC slip;

			public PropList(int w, int h) {
				super(w, h);
				super.setRowDes(2);
				slip = new JSlipC(getHeight() - 24);

			}

			public PropShell getSelected() {
				return selected;
			}

			@Override
			public void paint(Graphics g) {
				super.paint(g);

				if (!isEmpty()) {
					slip.position(getRight(), getMiddleY(), 3);
					slip.updataradio(getTop(), firstElement().getTop(),
							getTotalHeight(), getHeight(), getMoveHeight());
					slip.paint(g);
				}
			}

			private void action(Prop p) {
				ItemInfoScreenData screen = new ItemInfoScreenData(
						new PackItemInfo(p.getCode()));
				GameManage.loadModule(screen);
			}

			@Override
			public void pointerPressed(int x, int y) {
				super.pointerPressed(x, y);
				if (collideWish(x, y)) {
					// Every option is a PropShell added in Center.init, so the cast holds. When no
					// cell is under the point, tmp is null and the earlier selection stays but is
					// unpushed.
					PropShell tmp = (PropShell) getObject(x, y);
					if (selected != null) {
						selected.push(false);
					}
					if (tmp != null) {
						selected = tmp;
						selected.push(true);
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				super.pointerReleased(x, y);
				if (selected != null) {
					// A tap counts only if the cell is still pushed (a long drag clears that) and
					// the release lands on it.
					if (selected.ispush() && selected.collideWish(x, y)) {
						OutMedia.playVoice((byte) 4, 1);

						// A first tap unlights all cells and lights this one, so the shared effect
						// marks at most one cell; a tap on the already lit cell opens its details
						// instead.
						if (selected.islight()) {
							action(selected.getProp());
						} else {
							int length = size();
							for (int i = 0; i < length; i++) {
								PropShell ps = (PropShell) elementAt(i);
								ps.light(false);
							}
							selected.light(true);
						}
					}

					// Unpushed after every release, whether or not it counted as a tap.
					selected.push(false);
				}
			}

			@Override
			public void pointerDragged(int x, int y) {
				super.pointerDragged(x, y);
				// Once the drag passes the list's threshold, the press is dropped, so the release
				// is not treated as a tap.
				if (overDraggedHeight(y)) {
					if (selected != null) {
						selected.push(false);
					}
				}
				if (isDragged()) {
					slip.startTime();
				}
			}
		}// PropList

		/**
		 * 物品拼接面板
		 * 
		 */
		private class Center extends JObject_2 {
			/** 接触物品后面框的效果 */
			private FlashRectEffect effect;
			/** 物品列表 */
			private PropList propList;
			/** 如果列表无物品，提示语句 */
			private CString tip;

			public Center() {
				// Uses the Plate's width and its height minus 120, so the Plate constructor must
				// have sized itself before building Center.
				initialization(x, y, Plate.this.getWidth(), Plate.this
						.getHeight()
						- 120, anchor);
				effect = new FlashRectEffect(88, 120);
				// Capped at 588 wide; otherwise keeps 24 pixels on each side.
				propList = new PropList(Math.min(588, getWidth() - 48),
						getHeight());

				tip = new CString(Config.FONT_14, "暂无符合条件的物品");
				tip.setInsideColor(0xc0c0c0);
			}

			public void init(Vector<Prop> list) {
				for (Prop p : list) {
					PropShell propShell = new PropShell(p, effect);
					propList.addOption(propShell);

				}
			}

			public PropShell getSelected() {
				return propList.getSelected();
			}

			@Override
			public void paint(Graphics g) {
				if (propList.isEmpty()) {
					tip.position(getMiddleX(), getMiddleY(), 3);
					tip.paint(g);
				} else {
					propList
							.position(getMiddleX(), getTop(), 17);
					propList.paint(g);
				}

			}

			@Override
			public void pointerPressed(int x, int y) {
				if (propList.collideWish(x, y)) {
					propList.pointerPressed(x, y);
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				// Release and drag are forwarded even outside the list, so a gesture that began
				// inside still finishes.
				propList.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				propList.pointerDragged(x, y);
			}

		}// Center

		/**
		 * 标题
		 * 
		 */
		private class Title extends JObject_2 {
			/** 图标 */
			private ImageObject icon;
			/** 标题文字 */
			private CString context;

			public Title(String text) {
				icon = new ImageObject(getImage("thumbtack.png", 6));

				context = new CString(Config.FONT_BLOD_ITALIC_28, text);
				context.setInsideColor(0xFFFFFF);

				// The width covers the icon, the text and a 16-pixel gap; paint draws the icon
				// from the left edge and the text from the right edge.
				initialization(x, y, context.getWidth() + icon.getWidth() + 16,
						context.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY() + 4, 36);
				icon.paint(g);

				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
			}

		}// Title

	}// Plate

	/**
	 * 取消按钮
	 * 
	 */
	private class CloseBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		@Override
		public void action() {
			exit();
		}

	}

	/**
	 * 确认按钮
	 * 
	 */
	private class ConfirmBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_confirm.png", 7);
		}

		@Override
		public void action() {
			// Does nothing without a handler. It uses the last pressed cell, which need not be the
			// lit one, and needs that cell to hold a prop; otherwise a message asks the player to
			// pick an item first. Unlike exit, it does not call exitEvent.
			if (event != null) {
				if (p.center.getSelected() != null
						&& p.center.getSelected().getProp() != null) {
					event.confiremEvent(p.center.getSelected().getProp());
					GameManage.remove(ItemListModule.this);
				} else {
					MessageBox.getInstance().sendMessage("请先选择一样物品");
				}

			}

		}
	}

}
