/*
 * Runs the equipment advancement screen: the player picks an equipment item, then a material item,
 * and the server supplies the aid item, the price and before/after stat panels, after which the
 * advance request is sent. The constructor registers Reply and PackReply and asks for the pack
 * contents; input stays blocked while later is non-null. When PackReply arrives, it fills
 * equipmentInPack and runs firstEvent once. Sub-commands 4, 5 and 6 of ACOM_STRENGTHEN go out
 * through Reply and must follow that order, because each reply fills the state the next step
 * reads: materials, then the aid slot and price. A success on 6 opens AdvancedRequestScreen, which
 * requests the pack again to show the new item.
 */
package HD.screen.furnace.screen;

import HD.TripleAskFrame;
import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.BoomEffect;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.newhand.Arrow;
import HD.order.ORDER_PACK;
import HD.screen.component.LagerGlassButton;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.TxtReadLine;
import HD.ui.ItemListModule;
import HD.ui.PropDescribe;
import HD.ui.fitting.GoldPrice;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject_2;
import JObject.RgbObject;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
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

/**
 * 装备进阶
 * 
 */
public class AdvancedScreen extends JObject_2 implements Screen {

	/**
	 * One item slot drawn as an ItemBlock, with an optional title image on its top edge and a
	 * placeholder (mid) in the centre while the slot is empty. While pressed, the title and
	 * placeholder shift by one pixel right and down so they follow the pressed look.
	 */
	private class Block extends Component {
		protected CompItem ci;
		protected JObject_2 mid;
		protected ItemBlock ib = new ItemBlock();
		protected ImageObject title;

		public Block() {
			this(null);
		}

		public Block(Image title) {
			this.title = new ImageObject(title);
			// Sizes the component to the ItemBlock, so collideWish hit-tests exactly the slot
			// area.
			initialization(x, y, ib.getWidth(), ib.getHeight(), anchor);
		}

		public void setMid(JObject_2 mid) {
			this.mid = mid;
		}

		public void add(Prop prop) {
			ci = new CompItem(prop);
			ib.add(ci);
		}

		public void remove() {
			ci = null;
			ib.remove();
		}

		public Prop getProp() {
			return ib.getProp();
		}

		/**
		 * The ItemBlock is drawn first so the title and placeholder sit on top of it. The
		 * placeholder shows only while ci is null, that is, after remove or before any add.
		 */
		public void paint(Graphics g) {
			ib.position(getMiddleX(), getMiddleY(), 3);
			ib.paint(g);
			if (title != null) {
				if (ib.ispush()) {
					title.position(ib.getMiddleX() + 1, ib.getTop() + 1,
							3);
				} else {
					title.position(ib.getMiddleX(), ib.getTop(), 3);
				}
				title.paint(g);
			}
			if (ci == null && mid != null) {
				if (ib.ispush()) {
					mid.position(ib.getMiddleX() + 1, ib.getMiddleY() + 1,
							3);
				} else {
					mid.position(ib.getMiddleX(), ib.getMiddleY(), 3);
				}
				mid.paint(g);

			}
		}

		public void push(boolean push) {
			ib.push(push);
		}

		public boolean ispush() {
			return ib.ispush();
		}

	}

	/**
	 * Slot used for the material and aid items. Its placeholder is a grayscale version of the
	 * given icon.
	 */
	private class BaseBlock extends Block {

		public BaseBlock(Image title, Image icon) {
			super(title);
			setMid(new ImageObject(Image.createGrayscaleImage(icon)));
		}

		/**
		 * Wraps a new Prop built from the given one with its amount set to 1. The slot therefore
		 * shows a single unit, and the amount of the Prop passed in is never changed here.
		 */
		public void add(Prop prop) {
			Prop p = new Prop(prop);
			p.setAmounts(1);
			ci = new CompItem(p);
			ib.add(ci);
		}
	}

	/**
	 * Lays out the four sub-areas in a 904 by 320 box and routes input to them. If baseScreen
	 * already holds an equipment item, adding it is deferred into firstEvent. PackReply runs that
	 * event only after equipmentInPack is filled, which the send4 reply needs to resolve material
	 * codes.
	 */
	private class Context extends JObject_2 {
		private EquipmentArea equipmentArea;
		private EquipmentUpdateInfoArea equipmentUpdateInfoArea;
		private ExplainArea explainArea;
		private BtnArea btnArea;

		public Context() {
			initialization(x, y, 904, 320, anchor);
			equipmentArea = new EquipmentArea();
			equipmentUpdateInfoArea = new EquipmentUpdateInfoArea();
			explainArea = new ExplainArea();
			btnArea = new BtnArea();
			final Equipment e = baseScreen.getEquipment();
			if (e != null)
				firstEvent = new EventConnect() {

					public void action() {
						equipmentArea.add(e);
						new Reply().send4(e.getCode());
					}
				};
		}

		/**
		 * Full clear after a successful advance: the main slot, the name and level text, the price
		 * and status, and everything reset clears.
		 */
		public void clean() {
			equipmentArea.reset();
			btnArea.reset();
			reset();
		}

		public void reset() {
			// Empties the material and aid slots and the stat panels but keeps the main equipment.
			// Reply case 4 calls this before loading a new material list.
			equipmentArea.stoneArea.equipment.remove();
			equipmentArea.stoneArea.gem.remove();
			equipmentUpdateInfoArea.reset();
		}

		public void paint(Graphics g) {
			equipmentArea.position(getLeft(), getTop(), 20);
			equipmentArea.paint(g);
			equipmentUpdateInfoArea.position(getLeft() + 8, getTop() + 92,
					20);
			equipmentUpdateInfoArea.paint(g);
			btnArea.position(getRight(), getTop(), 24);
			btnArea.paint(g);
			explainArea.position(getRight(), getBottom(), 40);
			explainArea.paint(g);
		}

		/**
		 * A press goes only to the first area hit, in this order. Release and drag go to every
		 * area, so each one can drop its own pushed state even when the pointer has left it.
		 */
		public void pointerPressed(int x, int y) {
			if (equipmentArea.collideWish(x, y)) {
				equipmentArea.pointerPressed(x, y);
			} else if (btnArea.collideWish(x, y)) {
				btnArea.pointerPressed(x, y);
			} else if (explainArea.collideWish(x, y)) {
				explainArea.pointerPressed(x, y);
			} else if (equipmentUpdateInfoArea.collideWish(x, y)) {
				equipmentUpdateInfoArea.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			equipmentArea.pointerReleased(x, y);
			btnArea.pointerReleased(x, y);
			explainArea.pointerReleased(x, y);
			equipmentUpdateInfoArea.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			equipmentArea.pointerDragged(x, y);
			btnArea.pointerDragged(x, y);
			explainArea.pointerDragged(x, y);
			equipmentUpdateInfoArea.pointerDragged(x, y);
		}

		/**
		 * Top strip: the main equipment slot, its name and level text, and the StoneArea with the
		 * material and aid slots.
		 */
		private class EquipmentArea extends JObject_2 {
			private Block equip = new Block(getImage("word_title_equipment.png",
					7));
			private ImageObject line;
			private CString name;
			private CString level;
			private ImageObject bg;
			private StoneArea stoneArea;

			public EquipmentArea() {
				// Grey text shown in the empty main slot in place of an image placeholder.
				CString c = new CString(Config.FONT_16, "点击");
				c.setInsideColor(0xc0c0c0);
				equip.setMid(c);
				line = new ImageObject(getImage("line9.png", 5));
				name = new CString(Config.FONT_BLOD_ITALIC_20, "名称：");
				name.setInsideColor(0xffffff);
				level = new CString(Config.FONT_16BLODIT, "装备等级：");
				level.setInsideColor(0xffffff);
				bg = new ImageObject(new ViewFrame(getImage("strip3.png",
						5), line.getWidth(), 96).getImage());
				stoneArea = new StoneArea();
				initialization(x, y, bg.getWidth(), 80, anchor);
			}

			public void reset() {
				equip.remove();
				name.setString("名称：");
				level.setString("装备等级：");
			}

			/**
			 * The name is prefixed with ¤ and the grade colour from ItemData.getLevelColor. This
			 * is the same markup the cover prompt places before its text to colour it.
			 */
			public void add(Equipment e) {
				equip.add(e);
				name.setString("名称：¤"
						+ ItemData.getLevelColor(e.getType(), e.getGrade())
						+ e.getName());
				level.setString("装备等级：" + e.getLevel());
			}

			public Equipment getEquipment() {
				return (Equipment) equip.getProp();
			}

			/**
			 * Level text sits on the slot's bottom edge and the name 8 px above the level. The
			 * StoneArea is centred 440 px from the background's left edge, level with the main
			 * slot.
			 */
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				equip.position(getLeft() + 16, getTop(), 20);
				equip.paint(g);
				level.position(equip.getRight() + 8, equip.getBottom(), 36);
				level.paint(g);
				name.position(level.getLeft(), level.getTop() - 8, 36);
				name.paint(g);
				stoneArea.position(bg.getLeft() + 440, equip.getMiddleY(),
						3);
				stoneArea.paint(g);
				line.position(getMiddleX(), equip.getBottom() + 12, 17);
				line.paint(g);
			}

			public void pointerPressed(int x, int y) {
				if (equip.collideWish(x, y)) {
					equip.push(true);
				} else if (stoneArea.collideWish(x, y)) {
					stoneArea.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				// The picker opens only if this slot was both pressed and released. Choosing an
				// item replaces the main equipment, stores it back in baseScreen, empties the stone slots
				// and asks the server for its materials with send4.
				if (equip.ispush() && equip.collideWish(x, y)) {
					// 背包
					MiniPackEventConnect event = new MiniPackEventConnect() {

						// Only Equipment choices are accepted. Any other Prop returned by the
						// picker is ignored.
						public void confiremEvent(Prop p) {
							if (p instanceof Equipment) {
								Equipment e = (Equipment) p;
								context.equipmentArea.add(e);
								baseScreen.setEquipment(e);
								// The old material and aid entries belonged to the previous
								// equipment, so they are dropped before send4 asks for the new
								// material list.
								stoneArea.clean();
								new Reply().send4(e.getCode());
							}
						}

						public void exitEvent() {

						}
					};
					// The picker lists every entry in equipmentInPack, in the Hashtable's
					// enumeration order, so the order is not fixed.
					Vector<Prop> list = new Vector<Prop>();
					Enumeration<Prop> equipmens = equipmentInPack.elements();
					while (equipmens.hasMoreElements()) {
						Prop e = equipmens.nextElement();
						list.add(e);
					}
					ItemListModule itemListModule = new ItemListModule(
							"选择需要进阶的装备", list);
					itemListModule.setEvent(event);
					GameManage.loadModule(itemListModule);

				}
				// These run on every release, inside the slot or not, so the nested slots and this
				// slot never stay pushed.
				stoneArea.pointerReleased(x, y);
				equip.push(false);
			}

			public void pointerDragged(int x, int y) {
				stoneArea.pointerDragged(x, y);
			}

			/**
			 * Holds the material slot (field equipment) and the aid slot (field gem). Only the
			 * material slot opens a picker. The aid slot is filled by the server's reply to send5.
			 */
			private class StoneArea extends JObject_2 {
				private BaseBlock equipment = new BaseBlock(getImage(
						"make_word_material.png", 7), getImage(
						"3997697.png", 2));
				private BaseBlock gem = new BaseBlock(getImage(
						"word_title_aid.png", 7), getImage(
						"429.png", 2));

				public StoneArea() {
					// Fixed 184 px wide, as tall as one slot.
					initialization(x, y, 184, gem.getHeight(), anchor);
				}

				public void clean() {
					gem.remove();
					equipment.remove();
				}

				public void paint(Graphics g) {
					equipment.position(getLeft(), getTop(), 20);
					equipment.paint(g);
					gem.position(equipment.getRight() + 16,
							equipment.getMiddleY(), 6);
					gem.paint(g);
				}

				public void pointerPressed(int x, int y) {
					if (gem.collideWish(x, y)) {
						gem.push(true);
					} else if (equipment.collideWish(x, y)) {
						equipment.push(true);
					}
				}

				/**
				 * Plays the click sound, then handles only the material slot. It needs a main
				 * equipment item first, otherwise a message is shown instead of the picker.
				 */
				private void action(BaseBlock block) {
					OutMedia.playVoice((byte) 4, 1);
					if (block == equipment) {
						if (context.equipmentArea.getEquipment() != null) {
							MiniPackEventConnect event = new MiniPackEventConnect() {

								public void confiremEvent(Prop p) {
									if (p instanceof Equipment) {
										Equipment e = (Equipment) p;
										// The material is placed in the slot before the server
										// answers. send5 then sends the main and material codes,
										// and the case 5 reply fills the aid slot, price and stat
										// panels.
										equipment.add(e);
										new Reply()
												.send5(
														context.equipmentArea
																.getEquipment()
																.getCode(), e
																.getCode());
									}
								}

								public void exitEvent() {

								}
							};
							// The choices come from materials, which the case 4 reply fills. If
							// that reply has not arrived or returned no usable codes, the list is
							// empty.
							ItemListModule itemListModule = new ItemListModule(
									"选择需要进阶的装备", materials);
							itemListModule.setEvent(event);
							GameManage.loadModule(itemListModule);
						} else {
							MessageBox.getInstance().sendMessage("请先选择需要强化的装备");
						}
					}
				}

				/**
				 * Acts only for a press and release that both land on the material slot. Since a
				 * press pushes at most one slot, the gem check only rules out the aid slot being
				 * the pushed one.
				 */
				public void pointerReleased(int x, int y) {
					if ((!gem.ispush() || !gem.collideWish(x, y))
							&& equipment.ispush()
							&& equipment.collideWish(x, y)) {
						action(equipment);
					}
					equipment.push(false);
					gem.push(false);
				}
			}
		}

		/**
		 * Two stat panels side by side, with arrows between them. Both come from the same reply
		 * stream and stay null until create runs.
		 */
		private class EquipmentUpdateInfoArea extends JObject_2 {
			private boolean leftPlaced;
			private boolean rightPlaced;
			private PropDescribe left;
			private PropDescribe right;
			private ViewClipObject bg;
			private ImageObject titleBg;
			private ImageObject leftTitleWord;
			private ImageObject rightTitleWord;
			private Arrow arrow;

			public EquipmentUpdateInfoArea() {
				initialization(x, y, 584, 240, anchor);
				bg = new ViewClipObject(getImage("rect14.png", 5),
						264, getHeight() - 32);
				LinearFrame lf = new LinearFrame(getImage("rect9.png",
						5), 160);
				titleBg = new ImageObject(lf.getImage());
				leftTitleWord = new ImageObject(getImage(
						"word_title_value.png", 7));
				rightTitleWord = new ImageObject(getImage(
						"word_title_result.png", 7));
				arrow = new Arrow();
			}

			public void reset() {
				left = null;
				right = null;
				leftPlaced = false;
				rightPlaced = false;
			}

			/**
			 * Reads two PropDescribe objects in sequence from the reply stream: left first, then
			 * right. The stream must hold them in that order right after the case 5 header fields.
			 */
			public void create(GameDataInputStream gdis) {
				reset();
				// PropDescribe.FONT is static. It is switched to FONT_16 only while these two are
				// built, then set to FONT_18 whatever it held before.
				PropDescribe.FONT = Config.FONT_16;
				left = new PropDescribe(gdis, bg.getWidth() - 16,
						bg.getHeight() - 16);
				left.noBg(true);
				right = new PropDescribe(gdis, bg.getWidth() - 16,
						bg.getHeight() - 16);
				right.noBg(true);
				PropDescribe.FONT = Config.FONT_18;
			}

			/**
			 * One bg and titleBg pair is drawn twice: first at the bottom-left corner, then moved
			 * to the bottom-right corner for the right panel. The arrow is also drawn twice, just
			 * above and just below bg's middle.
			 */
			public void paint(Graphics g) {
				bg.position(getLeft(), getBottom(), 36);
				bg.paint(g);
				titleBg.position(bg.getRight(), bg.getTop() - 2, 40);
				titleBg.paint(g);
				leftTitleWord.position(titleBg.getMiddleX(), titleBg
						.getMiddleY(), 3);
				leftTitleWord.paint(g);
				if (left != null) {
					// Each panel is positioned only on its first paint after create. Later frames
					// leave its position alone.
					if (!leftPlaced) {
						leftPlaced = true;
						left.position(bg.getMiddleX(), bg.getMiddleY(), 3);
					}
					left.paint(g);
				}
				arrow.position(getMiddleX(), bg.getMiddleY() - 4, 33);
				arrow.paint(g);
				arrow.position(getMiddleX(), bg.getMiddleY() + 4, 17);
				arrow.paint(g);

				bg.position(getRight(), getBottom(), 40);
				bg.paint(g);
				titleBg.position(bg.getRight(), bg.getTop() - 2, 40);
				titleBg.paint(g);
				rightTitleWord.position(titleBg.getMiddleX(), titleBg
						.getMiddleY(), 3);
				rightTitleWord.paint(g);
				if (right != null) {
					if (!rightPlaced) {
						rightPlaced = true;
						right.position(bg.getMiddleX(), bg.getMiddleY(),
								3);
					}
					right.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				if (left != null) {
					left.pointerPressed(x, y);
				}
				if (right != null) {
					right.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				if (left != null) {
					left.pointerReleased(x, y);
				}
				if (right != null) {
					right.pointerReleased(x, y);
				}
			}

			public void pointerDragged(int x, int y) {
				if (left != null) {
					left.pointerDragged(x, y);
				}
				if (right != null) {
					right.pointerDragged(x, y);
				}
			}
		}

		/**
		 * Scrollable help text with a scroll bar (JSlipC) beside the list.
		 */
		private class ExplainArea extends JObject_2 {
			private ImageObject bg;
			private JList list;
			private JSlipC slip;
			private ImageObject title;
			private ImageObject line;

			public ExplainArea() {
				initialization(x, y, 288, 224, anchor);
				bg = new ImageObject(new ViewFrame(getImage("strip3.png",
						5), getWidth() + 8, getHeight() + 8)
						.getImage());
				list = new JList(getWidth() - 8, getHeight() - 32);
				CString c = new CString(Config.FONT_18, getExplain(), list.getWidth(),
						4);
				c.setInsideColor(0xffffff);
				list.addOption(c);
				// The scroll bar's length is 6/7 of the list height. For example, 224 - 32 = 192
				// px gives 192 * 6 / 7 = 164 px after integer division.
				slip = new JSlipC(list.getHeight() * 6 / 7);
				title = new ImageObject(getImage("word_title_stoneglance.png",
						7));
				line = new ImageObject(getImage("line13.png", 5));
			}

			/**
			 * Joins the lines of advancedInfo.dat with '$', the same separator the cover prompt
			 * uses between its two sentences. No separator goes after the last line, and a file
			 * with no lines gives an empty string.
			 */
			private String getExplain() {
				StringBuffer sb = new StringBuffer();
				String file = "advancedInfo.dat";
				TxtReadLine read = new TxtReadLine(file);
				for (int i = 0; i < read.getSoucre().size(); i++) {
					String s = read.getSoucre().elementAt(i);
					sb.append(s);
					if (i < read.getSoucre().size() - 1) {
						sb.append('$');
					}
				}
				return sb.toString();
			}

			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				title.position(getLeft(), getTop(), 20);
				title.paint(g);
				line.position(getMiddleX(), title.getBottom() + 2, 17);
				line.paint(g);
				list.position(getLeft(), getBottom() - 4, 36);
				list.paint(g);
				// The scroll bar is drawn only when the list has an option. Its position is worked
				// out from the first option's top against the list's total and visible heights.
				if (!list.isEmpty()) {
					slip.position(list.getRight() + 6, list.getMiddleY(),
							6);
					slip.updataradio(list.getTop(), list.firstElement()
							.getTop(), list.getTotalHeight(), list.getHeight(),
							list.getMoveHeight());
					slip.paint(g);
				}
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
				// Starts the scroll bar's timer only once the list reports a real drag.
				if (list.isDragged()) {
					slip.startTime();
				}
			}
		}

		/**
		 * The advance button, the gold price and a one-line status. The status stays hidden until
		 * init runs on the case 5 reply.
		 */
		private class BtnArea extends JObject_2 {
			private CString explain;
			private boolean hasCharacteristic;
			private Btn btn;
			private GoldPrice price;

			public BtnArea() {
				initialization(x, y, 288, 72, anchor);
				btn = new Btn();
				price = new GoldPrice(0);
			}

			public void reset() {
				price.setPrice(0);
				explain = null;
			}

			/**
			 * Stores whether the server reported a trait on the material; this choice decides
			 * whether the button asks about covering it. It also sets the price and creates the
			 * status text.
			 */
			public void init(int price, boolean hasCharacteristic) {
				this.hasCharacteristic = hasCharacteristic;
				this.price.setPrice(price);
				explain = new CString(Config.FONT_20, "");
				explain.setInsideColor(0x00ff00);
			}

			public void paint(Graphics g) {
				btn.position(getMiddleX() - 16, getBottom(), 40);
				btn.paint(g);
				price.position(getMiddleX() + 16, btn.getMiddleY() - 4, 36);
				price.paint(g);
				// The status is recomputed on every frame. When both the material and aid slots
				// are filled, a main item below level 90 shows the green ready text and any other
				// case the orange limit text. A missing material or aid shows the red not-enough
				// text.
				if (explain != null) {
					if (context.equipmentArea.stoneArea.equipment.getProp() != null
							&& context.equipmentArea.stoneArea.gem.getProp() != null) {
						Equipment e = context.equipmentArea.getEquipment();
						if (e != null && e.getLevel() < 90) {
							explain.setString("可以强化！！");
							explain.setInsideColor(0x00ff00);
						} else {
							explain.setString("已达上限！！");
							explain.setInsideColor(0xff6100);
						}
					} else {
						explain.setString("材料不足！！");
						explain.setInsideColor(0xff0000);
					}
					explain.position(price.getLeft(), btn.getMiddleY() + 4,
							20);
					explain.paint(g);
				}

			}

			public void pointerPressed(int x, int y) {
				if (btn.collideWish(x, y)) {
					btn.push(true);
				}
			}

			public void pointerReleased(int x, int y) {
				if (btn.ispush() && btn.collideWish(x, y)) {
					btn.action();
				}
				btn.push(false);
			}

			private class Btn extends LagerGlassButton {
				private ScienceLightEffect effect = new ScienceLightEffect();

				public Btn() {

				}

				public Image getWordImage() {
					return getImage("function_icon_advanced.png",
							5);
				}

				public void paint(Graphics g) {
					effect.position(getMiddleX() - 32, getMiddleY(), 3);
					effect.paint(g);
					super.paint(g);
				}

				/**
				 * Checks in order: a main item must be chosen, then both the material and aid
				 * slots must be filled. If the server flagged a trait, a yes/no/cancel prompt
				 * decides the cover flag. Otherwise send6 goes out with cover set to false.
				 */
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					Equipment e = context.equipmentArea.getEquipment();
					Prop mate = context.equipmentArea.stoneArea.equipment
							.getProp();
					Prop gem = context.equipmentArea.stoneArea.gem.getProp();

					if (e == null) {
						MessageBox.getInstance().sendMessage("请先确定需强化的装备！");
					} else if (mate != null && gem != null) {
						if (BtnArea.this.hasCharacteristic) {
							GameManage.loadModule(new CoverRequestScreen(e
									.getCode(), mate.getCode(), gem.getCode()));
						} else {
							new Reply().send6(e.getCode(), mate.getCode(), gem
									.getCode(), false);
						}
					} else {
						MessageBox.getInstance().sendMessage("材料不足！");
					}

				}
			}
		}
	}

	private interface EquipmentEvent {
		public void action(Equipment e);
	}

	/**
	 * Modal prompt centred on the canvas. It carries the three item codes so send6 can be sent
	 * after the player answers.
	 */
	private class CoverRequestScreen extends engineModule.Module {
		private int equipmentCode;
		private int materialCode;
		private int gemCode;
		private CoverRequest request;

		public CoverRequestScreen(int equipmentCode, int materialCode,
				int gemCode) {
			this.equipmentCode = equipmentCode;
			this.materialCode = materialCode;
			this.gemCode = gemCode;
			request = new CoverRequest();
		}

		public void paint(Graphics g) {
			request.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
					3);
			request.paint(g);

		}

		public void pointerPressed(int x, int y) {
			request.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			request.pointerReleased(x, y);
		}

		private class CoverRequest extends TripleAskFrame {
			public CoverRequest() {
				super(
						"¤ffff00是否使用材料上的特质属性覆盖原有的特质属性？$覆盖之后原装备的特质属性将消失");
			}

			public Image getFirstBtnImage() {
				return getImage("word_yes.png", 7);
			}

			public Image getSecondBtnImage() {
				return getImage("word_no.png", 7);
			}

			/**
			 * Each answer first removes this prompt. Yes sends cover true, no sends cover false,
			 * and cancel sends nothing.
			 */
			public void firstEvent() {
				GameManage.remove(CoverRequestScreen.this);
				new Reply()
						.send6(CoverRequestScreen.this.equipmentCode,
								CoverRequestScreen.this.materialCode,
								CoverRequestScreen.this.gemCode, true);

			}

			public void secondEvent() {
				GameManage.remove(CoverRequestScreen.this);
				new Reply().send6(CoverRequestScreen.this.equipmentCode,
						CoverRequestScreen.this.materialCode,
						CoverRequestScreen.this.gemCode, false);
			}

			public void cancelEvent() {
				GameManage.remove(CoverRequestScreen.this);
			}
		}
	}

	/**
	 * Result popup for the advanced item. It asks for the pack again and stays blank until its
	 * PackReply finds the item whose code was returned by send6.
	 */
	private class AdvancedRequestScreen extends engineModule.Module {
		private int code;
		private ImageObject bg;
		private RgbObject propBg;
		private ImageObject icon;
		private ImageObject title;
		private CString name;
		private RgbObject nameBg;
		private CString tip;
		private BoomEffect effect;
		private boolean push;
		private Equipment e;

		public AdvancedRequestScreen(int code) {
			this.code = code;
			Image img = new ViewFrame(ImageReader.getImage("rect5.png",
					5), 320, 200).getImage();
			bg = new ImageObject(img);
			effect = new BoomEffect();
			title = new ImageObject(ImageReader.getImage("get_prop_title.png",
					5));
			// 64 by 64 backing square, filled with black at alpha 0xb2, drawn behind the icon and
			// framed with a white rectangle in paint.
			propBg = new RgbObject(64, 64, 0xb2000000);
			GameManage.net.addReply(new PackReply(code));
			try {
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The screen is locked here and unlocked when the PackReply event runs.
			Config.lockScreen();
		}

		/**
		 * Builds the name label in the grade colour, plus a backing bar 64 px wider and 8 px
		 * taller than the label, and starts the burst effect. Setting icon is what makes paint and
		 * input active.
		 */
		private void init(Equipment e) {
			e.create();
			name = new CString(Config.FONT_18, e.getName());
			name.setStyle(3);
			name.setColor(ItemData.getLevelColorInt(e.getType(), e.getGrade()),
					0xffffff);
			nameBg = new RgbObject(name.getWidth() + 64, name.getHeight() + 8,
					0x66000000);
			nameBg.setStyle((byte) 1);
			icon = new ImageObject(e.getIcon());
			effect.start();
		}

		public void paint(Graphics g) {
			if (icon != null) {
				bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
						3);
				bg.paint(g);
				title
						.position(bg.getMiddleX(), bg.getTop() + 16, 17);
				title.paint(g);
				propBg.position(bg.getMiddleX(), bg.getMiddleY() + 8, 3);
				propBg.paint(g);
				g.setColor(0xffffff);
				g.drawRect(propBg.getLeft(), propBg.getTop(),
						propBg.getWidth(), propBg.getHeight());
				icon.position(propBg.getMiddleX(), propBg.getMiddleY(), 3);
				effect.position(icon.getMiddleX(), icon.getMiddleY(), 3);
				effect.paint(g);
				icon.paint(g);
				nameBg.position(icon.getMiddleX(), bg.getBottom() - 16, 33);
				nameBg.paint(g);
				name.position(nameBg.getMiddleX(), nameBg.getMiddleY(),
						3);
				name.paint(g);
				if (tip != null) {
					tip.position(bg.getMiddleX(), bg.getBottom() - 24, 33);
					tip.paint(g);
				}
			}

		}

		/**
		 * A press on the icon pushes it. A press outside the frame arms closing, and a press
		 * inside the frame but off the icon does nothing.
		 */
		public void pointerPressed(int x, int y) {
			if (icon != null) {
				if (icon.collideWish(x, y)) {
					icon.push(true);
				} else if (!bg.collideWish(x, y)) {
					push = true;
				}
			}

		}

		/**
		 * A release on the pushed icon opens the item info for this code. A release outside the
		 * frame, after a press outside it, closes the popup.
		 */
		public void pointerReleased(int x, int y) {
			if (icon != null) {
				if (icon.ispush() && icon.collideWish(x, y)) {
					GameManage.loadModule(new ItemInfoScreenData(
							new PackItemInfo(code)));
				} else if (push && !bg.collideWish(x, y)) {
					GameManage.remove(this);
				}
				icon.push(false);
				push = false;
			}

		}

		/**
		 * Same pack rebuild as the outer PackReply, but it also calls init for the entry whose
		 * code matches. If the code is not among the weapons or the armour with cate below 20,
		 * init never runs and the popup draws nothing.
		 */
		private class PackReply extends ORDER_PACK {
			private int code;

			public PackReply(int code) {
				this.code = code;
			}

			protected void event() {
				Config.UnlockScreen();
				equipmentInPack.clear();
				Vector v1 = getPropOfSide(WEAPON);
				Vector v2 = getPropOfSide(ARMAR);
				for (int i = 0; i < v1.size(); i++) {
					Equipment e = (Equipment) v1.elementAt(i);
					equipmentInPack.put(String.valueOf(e.getCode()), e);
					if (e.getCode() == code) {
						AdvancedRequestScreen.this.init(e);
					}
				}
				for (int i = 0; i < v2.size(); i++) {
					Equipment e = (Equipment) v2.elementAt(i);
					if (e.getCate() < 20) {
						equipmentInPack.put(String.valueOf(e.getCode()), e);
						if (e.getCode() == code) {
							AdvancedRequestScreen.this.init(e);
						}
					}
				}
			}
		}
	}

	/**
	 * Rebuilds equipmentInPack from the weapon side and from armour with cate below 20. Keys are
	 * the item code as a string, so a repeated code keeps the later entry.
	 */
	private class PackReply extends ORDER_PACK {

		protected void event() {
			Config.UnlockScreen();
			equipmentInPack.clear();
			Vector v1 = getPropOfSide(WEAPON);
			Vector v2 = getPropOfSide(ARMAR);
			for (int i = 0; i < v1.size(); i++) {
				Equipment e = (Equipment) v1.elementAt(i);
				equipmentInPack.put(String.valueOf(e.getCode()), e);
			}
			for (int i = 0; i < v2.size(); i++) {
				Equipment e = (Equipment) v2.elementAt(i);
				if (e.getCate() < 20)
					equipmentInPack.put(String.valueOf(e.getCode()), e);
			}
			// firstEvent is cleared after one run, so later pack refreshes do not re-add the
			// equipment or resend send4.
			if (firstEvent != null) {
				firstEvent.action();

				firstEvent = null;
			}
			// Clearing later unblocks input and stops the Later overlay being painted.
			later = null;
		}
	}

	/**
	 * Every request goes under ACOM_STRENGTHEN with a leading sub-command byte, and readData
	 * switches on the same byte in the reply. Each send locks the screen, and readData unlocks it
	 * at the end even after an exception.
	 */
	private class Reply implements NetReply {

		public String getKey() {
			return String.valueOf(GameConfig.ACOM_STRENGTHEN);
		}

		public void send4(int keyCode) {
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(4);
				gdos.writeInt(keyCode);
				ss.send(GameConfig.ACOM_STRENGTHEN);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Layout: byte 5, then the main equipment code, then the material code.
		 */
		public void send5(int equipmentCode, int materialCode) {
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(5);
				gdos.writeInt(equipmentCode);
				gdos.writeInt(materialCode);
				ss.send(GameConfig.ACOM_STRENGTHEN);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Layout: byte 6, then the main, material and aid codes, then the cover flag as a boolean.
		 */
		public void send6(int equipmentCode, int materialCode, int gemCode,
				boolean cover) {
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(6);
				gdos.writeInt(equipmentCode);
				gdos.writeInt(materialCode);
				gdos.writeInt(gemCode);
				gdos.writeBoolean(cover);
				ss.send(GameConfig.ACOM_STRENGTHEN);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				switch (type) {
				case 4:
					byte state = gdis.readByte();
					switch (state) {
					case 0:
						context.reset();
						materials.removeAllElements();
						// Only codes found in equipmentInPack are kept. For example, a reply with
						// length 3 where one code is not in the pack leaves materials with 2
						// entries.
						int length = gdis.readInt();
						for (int i = 0; i < length; i++) {
							int materialCode = gdis.readInt();
							Equipment e = (Equipment) equipmentInPack
									.get(String.valueOf(materialCode));
							if (e != null) {
								materials.addElement(e);
							}
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以进阶");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不可进阶");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					break;
				case 5:
					state = gdis.readByte();
					switch (state) {
					case 0:
						// Read order is trait flag, price, aid icon, aid code, then the two stat
						// panels. Changing it would misread the rest of the stream.
						boolean hasCharacteristic = gdis.readBoolean();
						int price = gdis.readInt();
						int icon = gdis.readInt();
						int keyCode = gdis.readInt();
						// The aid slot is filled only when both the icon and the code are
						// non-zero. Otherwise the slot is left as it was.
						if (icon != 0&&keyCode!=0) {
							
							Prop gem = new Prop();
							gem.setIconCode(icon);
							gem.setCode(keyCode);
							gem.create();
							context.equipmentArea.stoneArea.gem.add(gem);
						}
						context.equipmentUpdateInfoArea.create(gdis);//创建属性描述
						context.btnArea.init(price, hasCharacteristic);//显示花费
						break;
					case 1:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以进阶");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不可进阶");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					break;
				case 6:
					state = gdis.readByte();
					switch (state) {
					case 0:
						// On success, all slots and text are cleared and ASSETS.REFRESH is called.
						// The new item's code is then read and its result popup is opened.
						context.clean();
						ASSETS.REFRESH();
						int propCode = gdis.readInt();//进阶之后的新装备
						GameManage
								.loadModule(new AdvancedRequestScreen(propCode));
						break;
					case 1:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以进阶");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不可进阶");
						break;
					case 4:
						GameManage.loadModule(new NotEnoughGemScreen(0));
						break;
					case 5:
						MessageBox.getInstance().sendMessage("进阶材料不匹配");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("进阶材料等级不匹配");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("材料不足");
						break;
					case 8:
						MessageBox.getInstance().sendMessage("背包空间不足");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();

		}
	}

	/**
	 * Deferred work that PackReply runs once after the first pack load.
	 */
	private EventConnect firstEvent;
	private WorkshopBaseScreen baseScreen;
	/**
	 * Maps an item code string to its Equipment. It is rebuilt on each pack reply and read by the
	 * main picker and by the case 4 reply.
	 */
	private Hashtable equipmentInPack;
	/**
	 * Material candidates for the current main item, replaced on each successful case 4 reply.
	 */
	private Vector materials;
	private Image title;
	private Context context;
	/**
	 * Non-null until the first pack reply. While set, it is painted over the screen and all
	 * pointer input is ignored.
	 */
	private Later later;

	/**
	 * baseScreen must be assigned before new Context(), because Context reads its equipment.
	 * PackReply is registered after context exists, since its event can run firstEvent, which
	 * touches context.
	 */
	public AdvancedScreen(WorkshopBaseScreen baseScreen, int x, int y, int w, int h,
			int anchor) {
		this.initialization(x, y, w, h, anchor);
		this.baseScreen = baseScreen;
		GameManage.net.addReply(new Reply());
		equipmentInPack = new Hashtable();
		materials = new Vector();
		title = getImage("screen_title_advanced_larger.png", 5);
		context = new Context();
		later = new Later();
		GameManage.net.addReply(new PackReply());
		try {
			GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		// Anchor 3 is HCENTER|VCENTER, so the title image is centred 128 px right of and 54 px
		// below the top-left corner.
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		context.position(getMiddleX(), getTop() + 116, 17);
		context.paint(g);

		if (later != null) {
			later.paint(g);
		}
	}

	/**
	 * A press is forwarded only after the pack has loaded and only if it lands inside the context
	 * box.
	 */
	public void pointerPressed(int x, int y) {
		if (later == null && context.collideWish(x, y)) {
			context.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (later == null)
			context.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (later == null)
			context.pointerDragged(x, y);
	}

	public boolean finish() {
		return true;
	}

}
