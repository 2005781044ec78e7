/*
 * Drives an equipment screen for the player or for a mercenary picked in the portrait strip: it
 * loads that target's status, worn equipment and pack from the server, fills two stat panels, a
 * six-slot list and a paged item grid, and lets the user equip or remove gear. Each load is an
 * inner data object that registers a NetReply and sends its request; the reply fills shared fields
 * and calls statusCreate, equipCreate or packCreate, and logic() latches allfinish only once all
 * three report done. A tab bar flips isFusion between the item grid and a fashion area whose
 * requests all travel under ACOM_FUSIONPACK with a leading sub-type byte that FusionPackReplay
 * switches on. Equip and remove requests carry the item code or slot, with the mercenary code
 * appended for any target that is not the player's own role, and a success reply calls refresh()
 * to reload everything. Presses go to the first area hit, while releases are handed to each area
 * without hit-testing.
 */
package HD.screen.figure.screen;

import HD.connect.EventConnect;
import HD.connect.ItemInfoScreenEvent;
import HD.crossservice.BtnMatrix;
import HD.data.ItemData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.layout.FusionPage;
import HD.layout.LayoutEventConnect;
import HD.layout.PropLayout;
import HD.layout.PropPage;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.equipment_block.event2.EquipmentTeachScreen2;
import HD.newhand.connect.equipment_block.event3.EquipmentTeachScreen3;
import HD.order.ORDER_MERCENARY_INFO;
import HD.order.ORDER_PACK;
import HD.screen.component.ButtonArea;
import HD.screen.component.PropFunctionScreen;
import HD.screen.connect.PropFunctionConnect;
import HD.screen.connect.Screen;
import HD.screen.data.EquipmentCompareScreen;
import HD.screen.figure.BaseStatusG;
import HD.screen.figure.BaseStatusGG;
import HD.screen.figure.EquipmentItem;
import HD.screen.figure.EquipmentList;
import HD.screen.figure.EquipmentListEventConnect;
import HD.screen.figure.Portrait;
import HD.screen.figure.PortraitAreaConnect;
import HD.screen.figure.area.PortraitArea;
import HD.screen.fusionshop.FusionInfoScreen;
import HD.screen.fusionshop.FusionProp;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.EquipItemInfo;
import HD.screen.iteminfo.connect.MercenaryEquipItemInfo;
import HD.screen.newtype.StatusInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.FusionItemBlock;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject_2;

import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;
import other.GameConfig;

public class EquipScreen extends JObject_2 implements Screen {
	/**
	 * Latched by logic() once status, worn equipment and pack have all arrived; reset() and
	 * refresh() clear it so a newly chosen target has to load again before the tutorial check can
	 * run.
	 */
	private boolean allfinish;
	/**
	 * Comparison popup opened by a single tap on a pack item; while it exists it has first claim
	 * on every pointer event, and it swallows them entirely until its finish() turns true.
	 */
	private EquipmentCompareScreen describeScreen;
	/**
	 * The three load objects below are replaced, never reused, whenever the target changes or
	 * refresh() runs; logic() reads their finish flags.
	 */
	private EquipmentListData equipmentListData;
	private PackEquipmentData packEquipmentData;
	private StatusData statusData;
	private FigureScreen figureScreen;
	private Image title;
	/**
	 * Public so other code can reach the grid; it holds only the equipment props gathered by
	 * PackEquipmentData.
	 */
	public PropLayout bag;
	private MenuTitle menuTitle;
	private FusionArea fusionArea;
	private PortraitArea portraitArea;
	public ButtonArea btnArea;
	private BaseStatusG baseStatusG;
	private BaseStatusGG baseStatusGG;
	private EquipmentList equipmentList;
	private EquipmentListEvent equipmentListEvent;

	private CString tip;
	
	/**
	 * False shows the pack grid, true shows the fashion area and the tip; it also redirects the
	 * equip button to equipFusion.
	 */
	private boolean isFusion;

	/**
	 * Builds every child once; children get their screen positions each frame in paint, so only
	 * this screen's own bounds are set here.
	 */
	public EquipScreen(FigureScreen figureScreen, int x, int y, int w, int h,
			int anchor) {
		initialization(x, y, w, h, anchor);
		this.figureScreen = figureScreen;
		title = getImage("screen_title_equip_larger.png", 5);
		// The grid starts with one 4x4 page; refreshEquipmentPack appends further pages when the
		// existing ones fill up.
		bag = new PropLayout(344, 312);
		menuTitle = new MenuTitle();
		fusionArea = new FusionArea();
		bag.addPage(new PropPage(bag.getWidth(), bag.getHeight(), 4, 4));
		bag.setEvent(new EquipmentEvent());
		// Starts on the parent's headIndex; PortraitAreaEvent writes the chosen index back so the
		// parent's reload keeps the same portrait.
		portraitArea = new PortraitArea(figureScreen.headIndex);
		portraitArea.setEvent(new PortraitAreaEvent());
		btnArea = new ButtonArea();
		btnArea.addButton(new RemoveBtn());
		btnArea.addButton(new EquipBtn());
		baseStatusG = new BaseStatusG();
		baseStatusGG = new BaseStatusGG();
		equipmentList = new EquipmentList();
		equipmentListEvent = new EquipmentListEvent();
		equipmentList.setEvent(equipmentListEvent);
		tip = new CString(Config.FONT_14, "小贴士：时装界面长按图标可查看详细信息");
		tip.setInsideColor(0xffffff);
		// This reply handles every fashion sub-type and, unlike the one-shot replies further down,
		// does not remove itself after reading.
		GameManage.net.addReply(new FusionPackReplay());
	}

	/**
	 * Positions are recomputed every frame from neighbours: the tab bar anchors either the grid or
	 * the fashion area, and the two stat panels and the slot list chain left to right with 4 px
	 * gaps. Anchor 20 is TOP|LEFT and 3 is HCENTER|VCENTER in the standard Graphics constants. The
	 * popup is drawn after the panels so it sits on top, and logic() runs last, so the readiness
	 * check happens once per frame.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);
		menuTitle.position(getLeft() + 628, getTop() + 106, 20);
		menuTitle.paint(g);
		// Only one of grid and fashion area is drawn at a time, both hanging below the tab bar.
		if(!isFusion) {
			bag.position(menuTitle.getLeft() - 18, menuTitle.getBottom()-2, 20);
			bag.paint(g);
		} else {
			fusionArea.position(menuTitle.getLeft(), menuTitle.getBottom()+12, 20);
			fusionArea.paint(g);
		}
		portraitArea.position(getLeft() + 32, getTop() + 112, 20);
		portraitArea.paint(g);
		btnArea.position(getRight() - 16, getTop() + 96, 40);
		btnArea.paint(g);
		baseStatusG.position(getLeft() + 8, getTop() + 168, 20);
		baseStatusG.paint(g);
		baseStatusGG.position(baseStatusG.getRight() + 4, baseStatusG.getTop(),
				20);
		baseStatusGG.paint(g);
		equipmentList.position(baseStatusGG.getRight() + 4, baseStatusGG
				.getTop(), 20);
		equipmentList.paint(g);
		
		if (describeScreen != null)
			describeScreen.paint(g);
		// The tip is drawn only in fashion mode, right-aligned near the top edge.
		if(isFusion) {
			tip.position(getRight()-20, getTop()+36, Graphics.RIGHT|Graphics.TOP);
			tip.paint(g);
		}
		logic();
	}

	public boolean finish() {
		return allfinish;
	}

	/**
	 * Once allfinish is set it stays set, so the tutorial branch is re-evaluated on every frame
	 * while its conditions hold; EquipmentBlockManage.screen chooses which teaching screen is
	 * handed to next(), and any value other than 2 or 3 does nothing.
	 */
	private void logic() {
		// Each load object is null-checked because paint can run before the first portrait
		// selection creates them.
		if (!allfinish && statusData != null && statusData.finish
				&& equipmentListData != null && equipmentListData.finish
				&& packEquipmentData != null && packEquipmentData.packData.finish()) {
			allfinish = true;
		}
		//新手判断
		if (allfinish&&NewHandManage.canStart()&&NewHandManage.hasActive((byte) 2)) {
			
			switch (EquipmentBlockManage.screen) {
			case 2:
				EquipmentBlockManage.next(new 	EquipmentTeachScreen2(this));
				break;			
			case 3:
				EquipmentBlockManage.next(new 	EquipmentTeachScreen3(this));
				break;			
			default:
				break;
			}
		}
	}

	/**
	 * While the popup is still opening every press is dropped. A press inside it goes to it alone;
	 * a press outside closes it and then falls through to the normal hit tests, so the same tap
	 * also acts on whatever lies underneath.
	 */
	public void pointerPressed(int x, int y) {
		if (describeScreen != null) {
			if (!describeScreen.finish())
				return;
			if (describeScreen.collideWish(x, y)) {
				describeScreen.pointerPressed(x, y);
				return;
			} else {
				describeScreen.clear();
				describeScreen = null;
			}
		}

		// First match wins, in this order. The fashion area is tested only in fashion mode, so its
		// bounds never catch presses while it is hidden.
		if (menuTitle.collideWish(x, y)) {
			menuTitle.pointerPressed(x, y);
		} else if(isFusion && fusionArea.collideWish(x, y)) {
			fusionArea.pointerPressed(x, y);
		} else if (portraitArea.collideWish(x, y)) {
			portraitArea.pointerPressed(x, y);
		} else if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		}
		else if (baseStatusG.collideWish(x, y)) {
			// Both stat panels play the shared click sound and open a status info module whose
			// title selects basic or special stats.
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(new StatusInfoScreen("基础状态"));
		} else if (baseStatusGG.collideWish(x, y)) {
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(new StatusInfoScreen("特殊状态"));
		} else {
			// The slot list receives every press not taken above and does its own hit test; the
			// grid element under the pointer is then marked pressed so it draws pressed until the
			// release clears it.
			equipmentList.pointerPressed(x, y);
			if (bag.collideWish(x, y)) {
				bag.pointerPressed(x, y);
				Component c = bag.getActElement(x, y);
				if (c != null) {
					c.push(true);
				}
			}
		}
	}

	/**
	 * Releases reach all six areas without hit-testing so each one can drop its own pressed state
	 * even when the finger moved off it; an open, ready popup sees the release first but does not
	 * stop the rest.
	 */
	public void pointerReleased(int x, int y) {
		if (describeScreen != null) {
			if (!describeScreen.finish())
				return;
			describeScreen.pointerReleased(x, y);
		}
		bag.pointerReleased(x, y);
		portraitArea.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
		equipmentList.pointerReleased(x, y);
		menuTitle.pointerReleased(x, y);
		fusionArea.pointerReleased(x, y);
	}

	/**
	 * Drags go to the popup, grid, portraits and fashion area only; the buttons, slot list and tab
	 * bar never receive them.
	 */
	public void pointerDragged(int x, int y) {
		if (describeScreen != null) {
			if (!describeScreen.finish())
				return;
			describeScreen.pointerDragged(x, y);
		}
		bag.pointerDragged(x, y);
		portraitArea.pointerDragged(x, y);
		fusionArea.pointerDragged(x, y);
	}

	/**
	 * Only clears the latch; the caller must replace the three load objects afterwards.
	 */
	private void reset() {
		allfinish = false;
	}

	/**
	 * Frees the child areas through their clear(); the tab bar and fashion area are not cleared
	 * here.
	 */
	public void released() {
		if (portraitArea != null) {
			portraitArea.clear();
		}
		if (bag != null) {
			bag.clear();
		}
		if (btnArea != null) {
			btnArea.clear();
		}
		if (baseStatusG != null) {
			baseStatusG.clear();
		}
		if (baseStatusGG != null) {
			baseStatusGG.clear();
		}
		if (equipmentList != null) {
			equipmentList.clear();
		}
	}

	/**
	 * Called by either status reply once p holds fresh values. It splits them between the two
	 * panels and also hands p to the selected portrait so its display matches the loaded target;
	 * with no portrait selected only the panels change.
	 */
	private void statusCreate(StatusData data) {
		baseStatusG.setAtk(data.p.getAtk());
		baseStatusG.setDef(data.p.getDef());
		baseStatusG.setMag(data.p.getMag());
		baseStatusG.setInv(data.p.getInv());
		baseStatusG.setHit(data.p.getHit());
		baseStatusG.setAvo(data.p.getAvo());
		baseStatusG.setLoad(data.p.getLoa());
		baseStatusG.setRat(data.p.getRat());
		baseStatusGG.setPar(data.p.getPar());
		baseStatusGG.setCtk(data.p.getCtk());
		baseStatusGG.setSwi(data.p.getSwi());
		baseStatusGG.setFoc(data.p.getFoc());
		baseStatusGG.setMed(data.p.getMed());
		baseStatusGG.setSna(data.p.getSna());
		baseStatusGG.setCom(data.p.getCom());
		baseStatusGG.setEve(data.p.getEve());
		Portrait po = portraitArea.getSelected();
		if (po != null) {
			po.initPlayer(data.p);
		}
	}

	/**
	 * Clears the list, then adds all six array entries under their own index, slot 3 added second.
	 * Entries a reply left unfilled are still null and are passed as they are.
	 */
	private void equipCreate(EquipmentListData data) {
		equipmentList.removeAllEquipments();
		equipmentList.addEquipment(data.equipment[0], 0);
		equipmentList.addEquipment(data.equipment[3], 3);
		equipmentList.addEquipment(data.equipment[1], 1);
		equipmentList.addEquipment(data.equipment[2], 2);
		equipmentList.addEquipment(data.equipment[4], 4);
		equipmentList.addEquipment(data.equipment[5], 5);
	}

	/**
	 * Entry point used by PackReply once the pack props are collected.
	 */
	private void packCreate() {
		refreshEquipmentPack();
	}

	/**
	 * Runs after any successful equip, remove or fashion change. It asks the parent to reload,
	 * clears the latch and starts fresh status, slot and pack loads for the selected portrait's
	 * code; their replies redraw the panels. It needs a selected portrait, since its data code is
	 * read directly.
	 */
	private void refresh() {
		figureScreen.reload();
		allfinish = false;
		int code = portraitArea.getSelected().getData().getCode();
		equipmentListData = new EquipmentListData(code);
		packEquipmentData = new PackEquipmentData();
		statusData = new StatusData(code);
	}

	/**
	 * Flows the props across pages in pack order: fill the current page until propFull, then move
	 * one page on, reusing an existing page or appending a new 4x4 one. If a page holds 16 props,
	 * 20 props put 0–15 on page 0; prop 16 finds page 0 full, moves index to 1 and starts page 1,
	 * and props 17–19 land there because page 1 is not yet full. With no load object yet, nothing
	 * happens.
	 */
	private void refreshEquipmentPack() {
		if (packEquipmentData != null) {
			bag.reset();
			Vector pages = bag.getPages();
			int index = 0;
			for(int i = 0; i < packEquipmentData.equipment.size(); i++) {
				Equipment e = (Equipment) packEquipmentData.equipment.elementAt(i);
				PropPage p = (PropPage) pages.elementAt(index);
				if(!p.propFull()) {
					p.addProp(e);
				} else {
					index++;
					if(index<pages.size()) {
						((PropPage)pages.elementAt(index)).addProp(e);
					} else {
						PropPage pp = new PropPage(bag.getWidth(), bag.getHeight(), 4, 4);
						pp.addProp(e);
						bag.addPage(pp);
					}
				}
			}
		}
	}

	/**
	 * The one-shot reply is registered before the request is sent so it is in place when the
	 * answer comes. The player's own role sends only the item code under ACOM_EQUIPMENT; any other
	 * code is treated as a mercenary and appends that code under ACOM_MERCENARYEQUIP. Send errors
	 * are only printed, and the screen changes only when the reply calls refresh().
	 */
	private void equipItem(Equipment e) {
		int code = portraitArea.getSelected().getData().getCode();
		if (code == MapManage.role.key) {
			try {
				GameManage.net.addReply(new PlayerEquipReply(e));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeInt(e.getCode());
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_EQUIPMENT, array);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			try {
				GameManage.net.addReply(new MercenaryEquipReply(e));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeInt(e.getCode());
				gdos.writeInt(code);
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_MERCENARYEQUIP, array);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Same pattern as equipItem, but the payload is the slot's side byte rather than an item code,
	 * with the mercenary code appended for non-player targets.
	 */
	private void removeItem(EquipmentItem e) {
		int code = portraitArea.getSelected().getData().getCode();
		if (code == MapManage.role.key) {
			try {
				GameManage.net.addReply(new PlayerDischargeReply(e
						.getEquipment()));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(e.getSide());
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_EQUIPDEL, array);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			try {
				GameManage.net.addReply(new MercenaryDischargeReply(e
						.getEquipment()));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(e.getSide());
				gdos.writeInt(code);
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_MERCENARYDISCHARGE,
						array);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * One fashion slot. Each frame it composes background, icon, name and header image into an
	 * offscreen buffer 24 px larger than the background in each dimension, then draws that buffer
	 * scaled by 0.9. A 100-pixel background, for example, gives a 124-pixel buffer and a component
	 * sized 90 pixels.
	 */
	private class FusionEquipmentBlock extends Component {
		private FusionProp fusion;
		private ImageObject icon;
		private CString name;
		private final float SCALE_WIDTH = 0.9f;
		private final float SCALE_HEIGHT = 0.9f;

		/**
		 * Starts with the side given to the constructor and is overwritten by add() with the
		 * prop's own side; remove() leaves it as it was.
		 */
		private byte side;
		private ImageObject bg;
		private ImageObject title;
		private Image render;
		private Graphics gBuff;
		private Matrix matrix;

		public FusionEquipmentBlock(Image head, byte side) {
			this.side = side;
			bg = new ImageObject(getImage("prop_block.png", 5));
			title = new ImageObject(head);
			render = GameManage.shadeImage(bg.getWidth() + 24, bg.getHeight()
					+ 24);
			gBuff = render.getGraphics();
			matrix = new Matrix();
			matrix.setScale(SCALE_WIDTH, SCALE_HEIGHT);
			initialization(x, y, (int) (bg.getWidth() * SCALE_WIDTH),
					(int) (bg.getHeight() * SCALE_HEIGHT), anchor);
		}

		/**
		 * Names shorter than 5 characters use the 18-point font; longer ones drop to 14 points so
		 * they fit the block.
		 */
		public void add(FusionProp fusion) {
			this.fusion = fusion;
			this.side = fusion.getSide();
			icon = new ImageObject(fusion.createImage());
			if (fusion.getName().length() < 5) {
				name = new CString(Config.FONT_18, fusion.getName());
			} else {
				name = new CString(Config.FONT_14, fusion.getName());
			}
			name.setStyle(3);
			name.setColor(0xff6103, 0xc0c0c0);
		}

		/**
		 * Empties the slot; hasItem() becomes false, so the long-press timer and the remove-on-tap
		 * no longer apply.
		 */
		public void remove() {
			fusion = null;
			icon = null;
			name = null;
		}

		public boolean hasItem() {
			return fusion != null;
		}

		public FusionProp getFusion() {
			return fusion;
		}

		public byte getSide() {
			return side;
		}

		/**
		 * The buffer is redrawn every frame before it is copied; while pressed, the copy shifts 1
		 * px right and down to show the press.
		 */
		public void paint(Graphics g) {
			drawBuff(gBuff);
			if (this.ispush()) {
				int xx = getLeft() + 1;
				int yy = getTop() + 1;
				g.translate(xx, yy);
				g.drawImage(render, matrix);
				g.translate(-xx, -yy);
			} else {
				g.translate(getLeft(), getTop());
				g.drawImage(render, matrix);
				g.translate(-getLeft(), -getTop());
			}
			gBuff.createBitmap();
		}

		/**
		 * The background is centred in the buffer, which leaves a 12 px margin on every side; that
		 * margin has room for the header image, which is centred vertically 4 px above the
		 * background's top edge.
		 */
		private void drawBuff(Graphics g) {
			bg.position(render.getWidth() >> 1, render.getHeight() >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);
			if (icon != null) {
				icon.position(bg.getMiddleX() - 1, bg.getMiddleY() - 1,
						Graphics.HCENTER | Graphics.VCENTER);
				icon.paint(g);
			}
			if (name != null) {
				name.position(bg.getMiddleX() - 1, bg.getBottom() - 12,
						Graphics.HCENTER | Graphics.BOTTOM);
				name.paint(g);
			}
			title.position(bg.getLeft() + 4, bg.getTop() - 4, Graphics.LEFT
					| Graphics.VCENTER);
			title.paint(g);
		}
	}

	/**
	 * Fashion tab content: three slot blocks, a paged list of owned fashion items and an
	 * edit/confirm button. Every request goes under ACOM_FUSIONPACK with a first byte that
	 * FusionPackReplay answers by: 0 fills the item list, 1 the worn slots, 2 and 3 report equip
	 * and remove results, 4 returns checkbox states and 5 reports the confirm result.
	 */
	private class FusionArea extends JObject_2 {
		/**
		 * True from EditBtn until DefineBtn or a portrait change; while set, a checkbox is drawn
		 * beside each slot.
		 */
		private boolean isEdit;
		private OnLongClick onLongClick;
		private final byte HAT = 0;
		private final byte CLOTH = 1;
		private final byte OTHER = 2;
		private FusionPack fusionPack;
		private FusionEquipmentBlock[] fusion;
		private ChoiceBlock[] choiceBlocks;
		private JButton btn;

		public FusionArea() {
			fusionPack = new FusionPack();
			// Array indexes 0, 1 and 2 are the slots FusionPackReplay fills from server entries 5
			// or 6, 1 and 4.
			fusion = new FusionEquipmentBlock[3];
			fusion[HAT] = new FusionEquipmentBlock(getImage(
					"word_cargo_title_9.png", 7),
					(byte) 5);
			fusion[CLOTH] = new FusionEquipmentBlock(getImage(
					"word_cargo_title_10.png", 7),
					(byte) 1);
			fusion[OTHER] = new FusionEquipmentBlock(getImage(
					"word_cargo_title_13.png", 7),
					(byte) 4);
			// One checkbox per slot, so the confirm payload always holds three booleans.
			choiceBlocks = new ChoiceBlock[fusion.length];
			for (int i = 0; i < choiceBlocks.length; i++) {
				choiceBlocks[i] = new ChoiceBlock();
			}
			btn = new EditBtn();
			initialization(x, y, 320, 300, anchor);
		}

		/**
		 * The button is drawn next to the tab bar, outside this area's 320x300 box, so it is added
		 * to the hit test to let presses reach it.
		 */
		public boolean collideWish(int x, int y) {
			return super.collideWish(x, y) || btn.collideWish(x, y);
		}

		/**
		 * Asks for the item list and then the worn slots; an IOException from the first send skips
		 * the second.
		 */
		public void refresh() {
			try {
				GameManage.net.sendData(GameConfig.ACOM_FUSIONPACK, (byte) 0);
				sendFusionEquipmentList();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Clears all three slots and replaces the checkboxes first, so stale items vanish until
		 * the reply arrives. The target is written as 0 for the player's own role and as the
		 * mercenary code otherwise, the same rule every fashion request follows. Dropping edit
		 * mode here means an unconfirmed edit is discarded without a confirm request when the
		 * portrait changes.
		 */
		public void sendFusionEquipmentList() {
			for (int i = 0; i < fusion.length; i++) {
				fusion[i].remove();
			}
			for (int i = 0; i < choiceBlocks.length; i++) {
				choiceBlocks[i] = new ChoiceBlock();
			}

			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(1);
				int code = portraitArea.getSelected().getData().getCode();
				if (code == MapManage.role.key) {
					gdos.writeInt(0);
				} else {
					gdos.writeInt(code);
				}
				ss.send(GameConfig.ACOM_FUSIONPACK);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (isEdit) {
				isEdit = false;
				btn = new EditBtn();
			}
		}

		/**
		 * Splits the width into one equal column per slot and centres each slot in its column,
		 * shifted 12 px left. With the 320 width, block is 106 and start 53, so slot centres fall
		 * at left+41, left+147 and left+253.
		 */
		public void paint(Graphics g) {
			int block = getWidth() / fusion.length;
			int start = block >> 1;
			for (int i = 0; i < fusion.length; i++) {
				fusion[i].position(getLeft() - 12 + start + block * i,
						getTop(), Graphics.HCENTER | Graphics.TOP);
				fusion[i].paint(g);
			}
			fusionPack.position(getLeft(), getBottom() - 4,
					Graphics.LEFT | Graphics.BOTTOM);
			fusionPack.paint(g);
			btn.position(menuTitle.getRight() + 16, menuTitle.getMiddleY(),
					Graphics.LEFT | Graphics.VCENTER);
			btn.paint(g);
			// Each checkbox is centred on its slot's right edge, 10 px below its top.
			if (isEdit) {
				for (int i = 0; i < choiceBlocks.length; i++) {
					choiceBlocks[i].position(fusion[i].getRight(), fusion[i]
							.getTop() + 10, Graphics.HCENTER | Graphics.VCENTER);
					choiceBlocks[i].paint(g);
				}
			}
			// The long-press timer is checked once per frame, during paint.
			if (onLongClick != null) {
				onLongClick.logic();
			}
		}

		/**
		 * Only the first match is pressed. For each slot the checkbox is tested before the slot
		 * itself, and pressing a filled slot starts a new long-press timer.
		 */
		public void pointerPressed(int x, int y) {
			if (fusionPack.collideWish(x, y)) {
				fusionPack.pointerPressed(x, y);
			} else if (btn.collideWish(x, y)) {
				btn.push(true);
			} else {
				for (int i = 0; i < fusion.length; i++) {
					if (choiceBlocks[i].collideWish(x, y)) {
						choiceBlocks[i].push(true);
						break;
					} else if (fusion[i].collideWish(x, y)) {
						fusion[i].push(true);
						if (fusion[i].hasItem()) {
							onLongClick = new OnLongClick(fusion[i]);
						}
						break;
					}
				}
			}
		}

		/**
		 * A tap counts only when the pressed target is also under the release point.
		 */
		public void pointerReleased(int x, int y) {
			fusionPack.pointerReleased(x, y);
			if (btn.ispush() && btn.collideWish(x, y)) {
				btn.action();
			}
			// If action() swapped in a new button, this clears the new one's pressed state.
			btn.push(false);
			for (int i = 0; i < fusion.length; i++) {
				if (choiceBlocks[i].ispush()
						&& choiceBlocks[i].collideWish(x, y)) {
					choiceBlocks[i].select(!choiceBlocks[i].hasSelected());
				} else if (fusion[i].ispush() && fusion[i].collideWish(x, y)) {
					// Tapping a filled slot sends sub-type 3 with the slot's side and the target;
					// the slot only empties when the reply triggers a reload.
					FusionEquipmentBlock feb = fusion[i];
					if (feb.hasItem()) {
						try {
							SendStream ss = new SendStream();
							GameDataOutputStream gdos = ss.getGdos();
							gdos.writeByte(3);
							gdos.writeByte(feb.getSide());
							int code = portraitArea.getSelected().getData()
									.getCode();
							if (code == MapManage.role.key) {
								gdos.writeInt(0);
							} else {
								gdos.writeInt(code);
							}
							ss.send(GameConfig.ACOM_FUSIONPACK);
							gdos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// All pressed flags are cleared and the timer dropped on every release, whatever
				// was hit.
				choiceBlocks[i].push(false);
				fusion[i].push(false);
			}
			onLongClick = null;
		}

		public void pointerDragged(int x, int y) {
			fusionPack.pointerDragged(x, y);
		}

		/**
		 * Confirm button shown while editing. It sends the target, the checkbox count and one
		 * boolean per slot, each the inverse of its checkbox; case 4 of the reply inverts again
		 * when filling the checkboxes, so both ends use the same mapping. The screen stays locked
		 * until FusionPackReplay unlocks it.
		 */
		private class DefineBtn extends BtnMatrix {

			public DefineBtn() {
				super(64, 40, 0.75f);
			}

			protected Image getBg() {
				return getImage("frame_button1.png", 5);
			}

			protected Image getBgLight() {
				return getImage("frame_button1_light.png", 5);
			}

			public Image getContext() {
				return getImage("word_confirm.png", 7);
			}

			public void action() {
				Config.lockScreen();
				try {
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeByte(5);
					int code = portraitArea.getSelected().getData().getCode();
					if (code == MapManage.role.key) {
						gdos.writeInt(0);
					} else {
						gdos.writeInt(code);
					}
					gdos.writeInt(choiceBlocks.length);
					for (int i = 0; i < choiceBlocks.length; i++) {
						gdos.writeBoolean(!choiceBlocks[i].hasSelected());
					}
					ss.send(GameConfig.ACOM_FUSIONPACK);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Edit mode ends locally right away, without waiting for the result of sub-type 5.
				isEdit = false;
				btn = new EditBtn();
			}
		}

		/**
		 * Enters edit mode at once and asks, with sub-type 4, for the current checkbox states; the
		 * reply sets them. The screen stays locked until that reply arrives.
		 */
		private class EditBtn extends BtnMatrix {

			public EditBtn() {
				super(64, 40, 0.75f);
			}

			protected Image getBg() {
				return getImage("frame_button1.png", 5);
			}

			protected Image getBgLight() {
				return getImage("frame_button1_light.png", 5);
			}

			public Image getContext() {
				return getImage("word_editor.png", 7);
			}

			public void action() {
				Config.lockScreen();
				try {
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeByte(4);
					int code = portraitArea.getSelected().getData().getCode();
					if (code == MapManage.role.key) {
						gdos.writeInt(0);
					} else {
						gdos.writeInt(code);
					}
					ss.send(GameConfig.ACOM_FUSIONPACK);
				} catch (Exception e) {
					e.printStackTrace();
				}
				isEdit = true;
				btn = new DefineBtn();
			}
		}

		/**
		 * Created for each press on a filled slot and discarded on release, so the timer measures
		 * one continuous press.
		 */
		private class OnLongClick {
			private boolean fired;
			public long time = System.currentTimeMillis();
			private FusionEquipmentBlock block;

			public OnLongClick(FusionEquipmentBlock block) {
				this.block = block;
			}

			/**
			 * This fires once, after the press has been held more than 700 ms. fired stops it
			 * reopening on later frames, and un-pressing the block keeps the release from also
			 * counting as a tap.
			 */
			public void logic() {
				if (!fired
						&& System.currentTimeMillis() - time > 700L) {
					fired = true;
					GameManage.loadModule(new FusionInfoScreen(block.getFusion()));
					block.push(false);
				}
			}

		}

		/**
		 * Titled list of owned fashion items, drawn under a divider line inside a 320x184 box.
		 */
		private class FusionPack extends JObject_2 {
			private ImageObject title = new ImageObject(getImage(
					"word_fusionlist.png", 7));
			private ImageObject line = new ImageObject(getImage("line5.png", 5));
			private FusionList list;

			public FusionPack() {
				list = new FusionList();
				initialization(x, y, 320, 184, anchor);
			}

			public void init(Vector fusion) {
				list.init(fusion);
			}

			public void paint(Graphics g) {
				line.position(getLeft(), getTop() + 28, Graphics.LEFT
						| Graphics.TOP);
				line.paint(g);
				title.position(line.getLeft() + 12, line.getTop() - 2,
						Graphics.LEFT | Graphics.BOTTOM);
				title.paint(g);
				list.position(line.getLeft() - 16, line.getBottom(),
						Graphics.LEFT | Graphics.TOP);
				list.paint(g);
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

			/**
			 * A 344x156 paged layout of 4x2 FusionPage pages with its own long-press timer.
			 */
			private class FusionList extends JObject_2 {
				private OnLongClick1 onlongClick;
				private PropLayout fusionBag;

				public FusionList() {
					initialization(x, y, 344, 156, anchor);
					fusionBag = new PropLayout(getWidth(), getHeight());
					fusionBag.setEvent(new Event());
					fusionBag.addPage(new FusionPage(fusionBag.getWidth(),
							fusionBag.getHeight(), 4, 2));
				}

				/**
				 * Pages the props exactly as refreshEquipmentPack does, but using fusionFull and
				 * new 4x2 pages.
				 */
				public void init(Vector props) {
					fusionBag.reset();
					Vector pages = fusionBag.getPages();
					int index = 0;
					for (int i = 0; i < props.size(); i++) {
						FusionProp e = (FusionProp) props.elementAt(i);
						FusionPage p = (FusionPage) pages.elementAt(index);
						if (!p.fusionFull()) {
							p.addFusion(e);
						} else {
							index++;
							if (index < pages.size()) {
								((FusionPage) pages.elementAt(index))
										.addFusion(e);
							} else {
								FusionPage pp = new FusionPage(fusionBag
										.getWidth(), fusionBag.getHeight(), 4,
										2);
								pp.addFusion(e);
								fusionBag.addPage(pp);
							}
						}
					}
				}

				/**
				 * The layout is bottom-aligned to the list's box, and its long-press timer is
				 * checked after drawing.
				 */
				public void paint(Graphics g) {
					fusionBag.position(getLeft(), getBottom(), Graphics.LEFT
							| Graphics.BOTTOM);
					fusionBag.paint(g);
					if (onlongClick != null)
						onlongClick.logic();
				}

				/**
				 * The element under the pointer is cast to FusionItemBlock; only filled blocks
				 * start a long-press timer.
				 */
				public void pointerPressed(int x, int y) {
					if (fusionBag.collideWish(x, y)) {
						fusionBag.pointerPressed(x, y);
						Component c = fusionBag.getActElement(x, y);
						if (c != null) {
							c.push(true);
							FusionItemBlock fib = (FusionItemBlock) c;
							if (fib.hasItem()) {
								onlongClick = new OnLongClick1(fib);
							}
						}
					}
				}

				public void pointerReleased(int x, int y) {
					fusionBag.pointerReleased(x, y);
					onlongClick = null;
				}

				public void pointerDragged(int x, int y) {
					fusionBag.pointerDragged(x, y);
				}

				/**
				 * A single tap only selects; a double tap equips whatever the layout reports as
				 * selected.
				 */
				private class Event implements LayoutEventConnect {

					public void onceTouch(Component c) {
					}

					public void twiceTouch(Component c) {
						equipFusion();
					}

				}

				/**
				 * Same timing rule as OnLongClick, but it opens the info screen for a list entry
				 * instead of a worn slot.
				 */
				private class OnLongClick1 {
					private boolean fired;
					public long time = System.currentTimeMillis();
					private FusionItemBlock fib;

					public OnLongClick1(FusionItemBlock fib) {
						this.fib = fib;
					}

					public void logic() {
						if (!fired
								&& System.currentTimeMillis() - time > 700L) {
							fired = true;
							GameManage.loadModule(new FusionInfoScreen(fib.getFusion()));
							fib.push(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Reads the selection straight from the nested list's layout and sends sub-type 2 with the
	 * item code and target; on success the reply reloads both the fashion area and the screen.
	 * Nothing is sent with no selection or an empty block.
	 */
	private void equipFusion() {
		FusionItemBlock fib = (FusionItemBlock) fusionArea.fusionPack.list.fusionBag
				.getSelected();
		if (fib != null && fib.hasItem()) {
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(2);
				gdos.writeInt(fib.getFusion().getCode());
				int code = portraitArea.getSelected().getData().getCode();
				if (code == MapManage.role.key) {
					gdos.writeInt(0);
				} else {
					gdos.writeInt(code);
				}
				ss.send(GameConfig.ACOM_FUSIONPACK);
				gdos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Two tabs meet at the middle of a shared background, equipment to the left and fashion to the
	 * right. Their selected flags always mirror isFusion. Choosing the fashion tab locks the
	 * screen and reloads fashion data every time, even when it is already selected; the equipment
	 * tab only switches the view.
	 */
	private class MenuTitle extends JObject_2 {
		private ImageObject bg = new ImageObject(getImage(
				"ui_button_back1.png", 5));
		private TitleBtn equipmentBtn;
		private TitleBtn fashionBtn;

		public MenuTitle() {
			equipmentBtn = new TitleBtn(getImage("ui_word_equipment_on.png",
					5),
					getImage("ui_word_equipment_off.png", 5));
			equipmentBtn.selected = true;
			equipmentBtn.addEvent(new EventConnect() {
				public void action() {
					isFusion = false;
					equipmentBtn.selected = !isFusion;
					fashionBtn.selected = isFusion;
				}
			});

			fashionBtn = new TitleBtn(getImage("ui_word_fashion_on.png",
					5),
					getImage("ui_word_fashion_off.png", 5));
			fashionBtn.addEvent(new EventConnect() {
				public void action() {
					isFusion = true;
					equipmentBtn.selected = !isFusion;
					fashionBtn.selected = isFusion;
					Config.lockScreen();
					fusionArea.refresh();
				}
			});

			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			bg.paint(g);
			equipmentBtn.position(bg.getMiddleX(), bg.getMiddleY(),
					Graphics.RIGHT | Graphics.VCENTER);
			equipmentBtn.paint(g);
			fashionBtn.position(bg.getMiddleX(), bg.getMiddleY(),
					Graphics.LEFT | Graphics.VCENTER);
			fashionBtn.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if (equipmentBtn.collideWish(x, y)) {
				equipmentBtn.push(true);
			} else if (fashionBtn.collideWish(x, y)) {
				fashionBtn.push(true);
			}
		}

		/**
		 * Action fires only if the tab pressed is still under the finger; both pressed flags are
		 * then cleared.
		 */
		public void pointerReleased(int x, int y) {
			if (equipmentBtn.ispush() && equipmentBtn.collideWish(x, y)) {
				equipmentBtn.action();
			} else if (fashionBtn.ispush() && fashionBtn.collideWish(x, y)) {
				fashionBtn.action();
			}
			fashionBtn.push(false);
			equipmentBtn.push(false);
		}

		/**
		 * Draws the on or off frame and word by its selected flag, with the word 2 px below
		 * centre.
		 */
		private class TitleBtn extends JButton {
			private EventConnect event;
			private boolean selected;
			private ImageObject on = new ImageObject(getImage(
					"ui_button_on1.png", 5));
			private ImageObject off = new ImageObject(getImage(
					"ui_button_off1.png", 5));

			private ImageObject word_on;
			private ImageObject word_off;

			public TitleBtn(Image word_on, Image word_off) {
				this.word_on = new ImageObject(word_on);
				this.word_off = new ImageObject(word_off);
				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}

			public void addEvent(EventConnect e) {
				event = e;
			}

			public void paint(Graphics g) {
				if (selected) {
					on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
					on.paint(g);
					word_on.position(getMiddleX(), getMiddleY() + 2,
							Graphics.HCENTER | Graphics.VCENTER);
					word_on.paint(g);
				} else {
					off.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
					off.paint(g);
					word_off.position(getMiddleX(), getMiddleY() + 2,
							Graphics.HCENTER | Graphics.VCENTER);
					word_off.paint(g);
				}
			}

			public void action() {
				if (event != null)
					event.action();
			}
		}
	}
	
	/**
	 * Removes the item in the selected slot; nothing is sent if no slot is selected or it is
	 * empty. It acts on the slot list in either tab.
	 */
	private class RemoveBtn extends BlackButton {

		public RemoveBtn() {
			setContext("解除");
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			EquipmentItem ei = equipmentList.getSelected();
			if (ei != null && ei.getEquipment() != null) {
				removeItem(ei);
			}
		}

	}

	/**
	 * In fashion mode it equips the selected fashion item; otherwise only a selected prop of type
	 * 7 is sent, cast to Equipment, and other types are ignored.
	 */
	private class EquipBtn extends BlackButton {
		public EquipBtn() {
			setContext("装备");
		}

		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			if(isFusion) {
				equipFusion();
				return;
			}
			ItemBlock ib = (ItemBlock) bag.getSelected();
			if (ib != null) {
				if (ib.getItem() != null && ib.getItem().getProp() != null) {
					Prop p = ib.getItem().getProp();
					if (p.getType() == 7) {
						equipItem((Equipment) p);
					}
				}
			}
		}

	}

	/**
	 * 物品栏点击监听
	 */
	private class EquipmentEvent implements LayoutEventConnect {

		/**
		 * For a type 7 prop, the slot it would occupy comes from its category. The popup
		 * constructor is chosen by two things: whether that slot is filled (the side is passed so
		 * the worn item can be compared) and whether the target is the player (no code) or a
		 * mercenary (its code first). The popup's top-right corner sits 24 px inside the block's
		 * bottom-left corner.
		 */
		public void onceTouch(Component c) {
			OutMedia.playVoice((byte) 4, 1);
			ItemBlock ib = (ItemBlock) c;
			if (ib.hasItem()) {
				Prop p = ib.getItem().getProp();
				if (p.getType() == 7) {
					Equipment e = (Equipment) p;
					byte equipside = (byte) ItemData.getSide(e.getCate());
					Equipment equip = equipmentList.getEquipmentItem(equipside)
							.getEquipment();
					int code = portraitArea.getSelected().getData().getCode();
					if (code == MapManage.role.getCode()) {
						if (equip != null) {
							describeScreen = new EquipmentCompareScreen(e
									.getCode(), equipside, ib.getLeft() + 24, ib
									.getBottom() - 24, Graphics.RIGHT
									| Graphics.TOP);
						} else {
							describeScreen = new EquipmentCompareScreen(e
									.getCode(), ib.getLeft() + 24, ib
									.getBottom() - 24, Graphics.RIGHT
									| Graphics.TOP);
						}
					} else {
						if (equip != null) {
							describeScreen = new EquipmentCompareScreen(code, e
									.getCode(), equipside, ib.getLeft() + 24, ib
									.getBottom() - 24, Graphics.RIGHT
									| Graphics.TOP);
						} else {
							describeScreen = new EquipmentCompareScreen(code, e
									.getCode(), ib.getLeft() + 24, ib
									.getBottom() - 24, Graphics.RIGHT
									| Graphics.TOP);
						}
					}
				}
			}
		}

		/**
		 * Opens the item's function menu at this screen's centre.
		 */
		public void twiceTouch(Component c) {
			OutMedia.playVoice((byte) 4, 1);
			ItemBlock ib = (ItemBlock) c;
			if (ib.hasItem()) {
				Prop p = ib.getItem().getProp();
				PropFunctionScreen screen = new PropFunctionScreen(p,
						getMiddleX(), getMiddleY(), Graphics.VCENTER
								| Graphics.HCENTER);
				screen.setEvent(new PropFunctionConnect() {
					public void refresh() {
						// Calls the outer screen's refresh to reload all data, then clears the
						// grid selection so the equip button cannot act on a prop that may have
						// moved.
						EquipScreen.this.refresh();
						bag.resetSelect();
					}

					public void equip(Equipment e) {
						equipItem(e);
					}

					public void closeScreen() {
					}

					public void removeProp(Prop p) {
						// Inside the listener, this.refresh() is the listener's own refresh above,
						// so a removed prop also reloads everything and clears the selection.
						this.refresh();
					}
				});
				GameManage.loadModule(screen);
			}
		}

	}

	/**
	 * Runs whenever a portrait is chosen; the first call is silent and later ones play the click
	 * sound. It drops the latch, starts all three loads for the new code, resets the slot list and
	 * re-requests worn fashion, which also leaves edit mode.
	 */
	private class PortraitAreaEvent implements PortraitAreaConnect {
		private boolean once;

		public void action(Portrait p) {
			figureScreen.headIndex = portraitArea.getIndex(p);
			figureScreen.reload();
			reset();
			if (!once) {
				once = true;
			} else {
				OutMedia.playVoice((byte) 4, 1);
			}
			statusData = new StatusData(p.getData().getCode());
			equipmentListData = new EquipmentListData(p.getData().getCode());
			packEquipmentData = new PackEquipmentData();
			equipmentList.reset();
			fusionArea.sendFusionEquipmentList();
		}
	}

	private class EquipmentListEvent implements EquipmentListEventConnect {

		/**
		 * Clearing the grid selection keeps the equip button from acting on a pack item picked
		 * earlier.
		 */
		public void onceTouch(EquipmentItem ei) {
			OutMedia.playVoice((byte) 4, 1);
			bag.resetSelect();
		}

		/**
		 * A double tap on a filled slot opens an info screen, built from the side alone for the
		 * player or from the mercenary code and side otherwise. The close listener is attached
		 * after the module is loaded.
		 */
		public void twiceTouch(EquipmentItem ei) {
			OutMedia.playVoice((byte) 4, 1);
			if (ei.getEquipment() == null)
				return;
			Portrait p = portraitArea.getSelected();
			if (p != null) {
				ItemInfoScreenData screen;
				if (p.isplayer()) {
					screen = new ItemInfoScreenData(new EquipItemInfo(ei.getSide()));
					screen.position(ei.getRight() - 24, ei.getMiddleY(), Graphics.LEFT
							| Graphics.TOP);
					GameManage.loadModule(screen);
				} else {
					screen = new ItemInfoScreenData(new MercenaryEquipItemInfo(p.getData().getCode(), ei.getSide()));
					screen.position(ei.getRight() - 24, ei.getMiddleY(), Graphics.LEFT
							| Graphics.TOP);
					GameManage.loadModule(screen);
				}
				screen.setEvent(new Event(ei));
			}
		}
		
		private class Event implements ItemInfoScreenEvent {
			private EquipmentItem ei;
			
			public Event(EquipmentItem ei) {
				this.ei = ei;
			}
			
			/**
			 * Closing the info screen at a point over the same slot removes that slot's item.
			 */
			public void closeAction(int x, int y) {
				if(ei.collideWish(x, y)) {
					removeItem(ei);
				}
			}
			
		}

	}

	/**
	 * Handles every fashion sub-type arriving under ACOM_FUSIONPACK. UnlockScreen runs after each
	 * message, even one that failed to parse, releasing the lock set by the tab, edit and confirm
	 * actions.
	 */
	private class FusionPackReplay implements NetReply {

		public String getKey() {
			return String.valueOf(GameConfig.ACOM_FUSIONPACK);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte type = gdis.readByte();
				switch (type) {
				// A count followed by that many props; the list is rebuilt from scratch.
				case 0:
					Vector<FusionProp> props = new Vector<FusionProp>();
					int length = gdis.readInt();
					for (int i = 0; i < length; i++) {
						FusionProp p = new FusionProp(gdis,
								(byte) 1);
						props.add(p);
					}
					fusionArea.fusionPack.init(props);
					break;
				// Entries are indexed by their position i, and every entry is parsed so the stream
				// stays aligned, but only positions 1, 4, 5 and 6 are used. Position 1 feeds the
				// cloth slot and 4 the other slot. Positions 5 and 6 both feed the hat slot, each
				// only when the prop's own side equals its position; code 0 empties the slot. When
				// both match, position 6 is handled last and decides.
				case 1:
					int length1 = gdis.readInt();
					for (int i = 0; i < length1; i++) {
						FusionProp fusion = new FusionProp(gdis,
								(byte) 1);
						switch (i) {
						case 1:
							if (fusion.getCode() != 0)
								fusionArea.fusion[1].add(fusion);
							else
								fusionArea.fusion[1].remove();
							break;
						case 4:
							if (fusion.getCode() != 0)
								fusionArea.fusion[2].add(fusion);
							else
								fusionArea.fusion[2].remove();
							break;
						case 5:
							if (fusion.getSide() == 5) {
								if (fusion.getCode() != 0)
									fusionArea.fusion[0].add(fusion);
								else
									fusionArea.fusion[0].remove();
							}
							break;
						case 6:
							if (fusion.getSide() == 6) {
								if (fusion.getCode() != 0)
									fusionArea.fusion[0].add(fusion);
								else
									fusionArea.fusion[0].remove();
							}
							break;
						default:
							break;
						}
					}
					break;
				// Status 0 reloads fashion data and the whole screen; any other value only shows a
				// failure message. Case 3 below works the same for removal.
				case 2:
					byte state = gdis.readByte();
					switch (state) {
					case 0:
						fusionArea.refresh();
						refresh();
						break;
					default:
						MessageBox.getInstance().sendMessage("装备失败");
						break;
					}
					break;
				case 3:
					byte state1 = gdis.readByte();
					switch (state1) {
					case 0:
						fusionArea.refresh();
						refresh();
						break;
					default:
						MessageBox.getInstance().sendMessage("卸下失败");
						break;
					}
					break;
				// States arrive inverted, matching the inversion in DefineBtn. A count above three
				// throws on the array, which the catch below absorbs, and the screen is still
				// unlocked.
				case 4:
					int length2 = gdis.readInt();
					for (int i = 0; i < length2; i++) {
						fusionArea.choiceBlocks[i].select(!gdis.readBoolean());
					}
					break;
				// Success needs no redraw because DefineBtn already left edit mode; only a failure
				// shows a message.
				case 5:
					byte state2 = gdis.readByte();
					switch (state2) {
					case 0:
						break;
					default:
						MessageBox.getInstance().sendMessage("操作失败");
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
	 * Starts the pack request on construction. logic() reads completion from the reply's finish(),
	 * since this object has no flag of its own.
	 */
	private class PackEquipmentData {
		public Vector equipment;
		public PackReply packData = new PackReply();

		public PackEquipmentData() {
			GameManage.net.addReply(packData);
			try {
				GameManage.net.sendData(GameConfig.ACOM_PACKINFO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class PackReply extends ORDER_PACK {

			/**
			 * Collects side 0 props and then side 1 props, in that order, and rebuilds the grid
			 * from them.
			 */
			protected void event() {
				PackEquipmentData.this.equipment = new Vector();
				Vector tmp = getPropOfSide(0);
				int i;
				for (i = 0; i < tmp.size(); i++) {
					PackEquipmentData.this.equipment.addElement(tmp.elementAt(i));
				}
				tmp = getPropOfSide(1);
				for (i = 0; i < tmp.size(); i++) {
					PackEquipmentData.this.equipment.addElement(tmp.elementAt(i));
				}
				packCreate();
			}

		}
	}

	/**
	 * Loads stats for one code: the player's own role through ACOM_PLAYERSTATUS, any other code
	 * through the mercenary info order. finish is set only after the panels are filled.
	 */
	private class StatusData {
		public boolean finish;
		private Player p = new Player();

		public StatusData(int code) {
			p.setCode(code);
			try {
				if (code == MapManage.role.key) {
					GameManage.net.addReply(new StatusReply());
					GameManage.net.sendData(GameConfig.ACOM_PLAYERSTATUS);
				} else {
					GameManage.net.addReply(new MercenaryInfomationReply());
					ORDER_MERCENARY_INFO.send(code);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Replaces p with the received Mercenary, so statusCreate reads the mercenary's values.
		 */
		private class MercenaryInfomationReply extends ORDER_MERCENARY_INFO {

			public void event(Mercenary m) {
				StatusData.this.p = m;
				statusCreate(StatusData.this);
				StatusData.this.finish = true;
				GameManage.net.removeReply(getKey());
			}

		}

		private class StatusReply implements NetReply {

			public String getKey() {
				return String.valueOf(GameConfig.ACOM_PLAYERSTATUS);
			}

			/**
			 * Fields are read in the exact order the server writes them, so one misplaced read
			 * shifts everything after it. After the constellation string six bytes are skipped. If
			 * parsing throws, the reply is still removed and finish stays false, so the screen
			 * never completes until the target is reloaded.
			 */
			public void readData(ByteArrayInputStream bais) {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				try {
					p.setName(gdis.readUTF());
					p.setReincarnation(gdis.readByte());
					// Level and job level are read as unsigned bytes: a byte of -56 becomes 200.
					p.setLevel(gdis.readByte() & 0xff);
					p.setExp(gdis.readInt());
					p.setNextexp(gdis.readInt());
					p.setJob(gdis.readByte());
					p.setJoblevel(gdis.readByte() & 0xff);
					p.setJobexp(gdis.readInt());
					p.setJobnextexp(gdis.readInt());
					p.setHp(gdis.readInt());
					p.setMaxhp(gdis.readInt());
					p.setMp(gdis.readInt());
					p.setMaxmp(gdis.readInt());
					p.setAtk(gdis.readShort());
					p.setMag(gdis.readShort());
					p.setDef(gdis.readShort());
					p.setInv(gdis.readShort());
					p.setCri(gdis.readShort());
					p.setHit(gdis.readShort());
					p.setAvo(gdis.readShort());
					p.setRat(gdis.readShort());
					p.setStr(gdis.readInt());
					p.setCon(gdis.readInt());
					p.setSpi(gdis.readInt());
					p.setWis(gdis.readInt());
					p.setAgi(gdis.readInt());
					p.setLuk(gdis.readInt());
					p.setSoil(gdis.readInt());
					p.setWater(gdis.readInt());
					p.setFire(gdis.readInt());
					p.setWind(gdis.readInt());
					p.setConstellation(gdis.readUTF());
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();
					gdis.readByte();
					// The last nine values arrive as ints and are narrowed to short; 70000, for
					// example, becomes 4464.
					p.setLoa((short) gdis.readInt());
					p.setPar((short) gdis.readInt());
					p.setCtk((short) gdis.readInt());
					p.setSwi((short) gdis.readInt());
					p.setFoc((short) gdis.readInt());
					p.setMed((short) gdis.readInt());
					p.setSna((short) gdis.readInt());
					p.setCom((short) gdis.readInt());
					p.setEve((short) gdis.readInt());
					gdis.close();
					statusCreate(StatusData.this);
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}

	/**
	 * Holds the six worn slots. The player's own role is requested by name under ACOM_STATEINFO, a
	 * mercenary by code under ACOM_MERCENARYEQUIPMENTLIST.
	 */
	private class EquipmentListData {
		public boolean finish;
		public Equipment[] equipment;

		public EquipmentListData(int code) {
			equipment = new Equipment[6];
			if (code == MapManage.role.key) {
				try {
					GameManage.net.addReply(new PlayerEquipmentReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeUTF(MapManage.role.getName());
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_STATEINFO,
							array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					GameManage.net
							.addReply(new MercenaryEquipmentListReply());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeInt(code);
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(
							GameConfig.ACOM_MERCENARYEQUIPMENTLIST, array);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		private class MercenaryEquipmentListReply implements NetReply {

			public String getKey() {
				return String
						.valueOf(36);
			}

			/**
			 * Only state 0 is parsed: two strings, a byte and fourteen shorts are skipped, then
			 * the items are read. Each item goes into the slot derived from its category, so two
			 * items with the same slot leave the later one. Any other state leaves finish false,
			 * and the reply is removed either way.
			 */
			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte state = gdis.readByte();
					switch (state) {
					case 0:
						gdis.readUTF();
						gdis.readUTF();
						gdis.readByte();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						// The count is a signed byte, so a value above 127 reads as negative and
						// the loop adds nothing.
						int equipmentLength = gdis.readByte();
						for (int i = 0; i < equipmentLength; i++) {
							Equipment p1 = new Equipment();
							p1.setCode(gdis.readInt());
							p1.setName(gdis.readUTF());
							p1.setType(gdis.readByte());
							p1.setAmounts((int) gdis.readByte() & 0xff);
							p1.setIconCode(gdis.readInt());
							p1.setFunction(gdis.readByte());
							p1.setGrade(gdis.readByte());
							p1.setSellPrice((int) gdis.readShort());
							p1.setEquiplevel(gdis.readByte());
							p1.setSlot(gdis.readByte());
							p1.setAtk(gdis.readShort());
							p1.setMag(gdis.readShort());
							p1.setDef(gdis.readShort());
							p1.setInv(gdis.readShort());
							p1.setCri(gdis.readShort());
							p1.setHit(gdis.readShort());
							p1.setAvo(gdis.readShort());
							p1.setRat(gdis.readShort());
							p1.setStr(gdis.readShort());
							p1.setCon(gdis.readShort());
							p1.setSpi(gdis.readShort());
							p1.setWis(gdis.readShort());
							p1.setAgi(gdis.readShort());
							p1.setLuk(gdis.readShort());
							p1.setCate(gdis.readByte());
							p1.setDurable((int) gdis.readShort());
							p1.setMaxDurable((int) gdis.readShort());
							p1.create();
							equipment[ItemData.getSide(p1.getCate())] = p1;
						}
						gdis.close();
						equipCreate(EquipmentListData.this);
						finish = true;
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}

		private class PlayerEquipmentReply implements NetReply {

			public String getKey() {
				return String.valueOf(GameConfig.ACOM_STATEINFO);
			}

			/**
			 * After skipping a string, two bytes and fourteen shorts, each entry begins with a
			 * marker byte; a zero marker means an empty slot and nothing more is read for it.
			 * Unlike the mercenary reply, each item's slot index comes from the stream, not from
			 * its category. finish is set for every state, including the offline and
			 * viewing-disabled messages, so the screen can still complete; only a parse error
			 * leaves it false.
			 */
			public void readData(ByteArrayInputStream bais) {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				try {
					byte state = gdis.readByte();
					switch (state) {
					case 0:
						gdis.readUTF();
						gdis.readByte();
						gdis.readByte();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();
						gdis.readShort();

						int equipAmount = gdis.readByte();
						for (int i = 0; i < equipAmount; i++) {
							byte slotMarker = gdis.readByte();
							if (slotMarker != 0) {

								Equipment p = new Equipment();
								int side = (int) gdis.readByte();

								p.setCate((int) gdis.readByte());
								p.setName(gdis.readUTF());
								p.setIconCode(gdis.readInt());
								p.setGrade(gdis.readByte());
								p.setEquiplevel((int) gdis.readByte());

								p.setSlot((int) gdis.readByte());
								p.setAmounts((int) gdis.readByte() & 0xff);

								p.setFunction(gdis.readByte());
								p.setType(gdis.readByte());
								p.setCode(gdis.readInt());

								p.setValue((int) gdis.readByte());

								p.setAtk(gdis.readShort());
								p.setMag(gdis.readShort());
								p.setDef(gdis.readShort());
								p.setInv(gdis.readShort());
								p.setCri(gdis.readShort());
								p.setHit(gdis.readShort());
								p.setAvo(gdis.readShort());
								p.setRat(gdis.readShort());
								p.setStr(gdis.readShort());
								p.setCon(gdis.readShort());
								p.setSpi(gdis.readShort());
								p.setWis(gdis.readShort());
								p.setAgi(gdis.readShort());
								p.setLuk(gdis.readShort());

								p.setDurable(gdis.readShort());
								p.setMaxDurable(gdis.readShort());
								p.create();
								equipment[side] = p;
							}
						}
						equipCreate(EquipmentListData.this);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("目标对象不在线");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("目标对象查看功能未开启");
						break;
					default:
						break;
					}
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}

	/**
	 * Keeps the equipment being requested so a level failure can name it. On success one byte is
	 * skipped and the whole screen reloads; states without a case show nothing. The reply removes
	 * itself after any answer.
	 */
	private class PlayerEquipReply implements NetReply {
		private Equipment equipment;

		public PlayerEquipReply(Equipment equipment) {
			this.equipment = equipment;
		}

		public String getKey() {
			return String.valueOf(GameConfig.ACOM_EQUIPMENT);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					gdis.readByte();
					
					refresh();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("装备物品不存在");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("该物品不是装备");
					break;
				case 3:
					// The item name is placed between colour markers, and its own colour comes
					// from ItemData.getLevelColor using its type and grade.
					StringBuffer sb = new StringBuffer();
					sb.append("您等级不足，无法装备");
					sb.append("\u00a4FFFFFF");
					sb.append("『");
					sb.append("\u00a4"
							+ ItemData.getLevelColor(equipment.getType(),
									equipment.getGrade()));
					sb.append(equipment.getName());
					sb.append("\u00a4FFFFFF");
					sb.append("』");
					MessageBox.getInstance().sendMessage(sb.toString());
					break;
				case 4:
					MessageBox.getInstance().sendMessage("装备卸载失败");
					break;
				case 5:
					MessageBox.getInstance().sendMessage("背包已满");
					break;
				case 6:
					MessageBox.getInstance().sendMessage("背包道具删除失败");
					break;
				case 7:
					MessageBox.getInstance().sendMessage("负重超过上限");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}

	}

	/**
	 * Mercenary version of the equip reply: any state without its own case falls to a generic
	 * failure message, and the level message opens with the selected portrait's name.
	 */
	private class MercenaryEquipReply implements NetReply {
		private Equipment equipment;

		public MercenaryEquipReply(Equipment equipment) {
			this.equipment = equipment;
		}

		public String getKey() {
			return String.valueOf(GameConfig.ACOM_MERCENARYEQUIP);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					gdis.readByte();
					refresh();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("装备失败");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("道具错误");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("不是装备类型");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("佣兵信息错误");
					break;
				case 5:
					MessageBox.getInstance().sendMessage("背包已满");
					break;
				case 6:
					Portrait p = portraitArea.getSelected();
					System.out.println("111111 " + (p == null));
					System.out.println("22222 " + (p.getPlayerData()==null));
					if(p != null) {
						if(p.getPlayerData() != null) {
							String s = "\u00a4ffcc33" +p.getPlayerData().getName()
									+ "\u00a4ffffff等级不足，无法装备\u00a4" 
									+ItemData.getLevelColor(equipment.getType(), equipment.getGrade())+equipment.getName();
							MessageBox.getInstance().sendMessage(s);
						}
					}
					break;
				case 7:
					MessageBox.getInstance().sendMessage("负重超过上限");
					break;
				default:
					MessageBox.getInstance().sendMessage("无法装备");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}

	}

	/**
	 * On success the whole screen reloads; the states listed show failure messages and any other
	 * state shows nothing.
	 */
	private class MercenaryDischargeReply implements NetReply {
		private Equipment e;

		public MercenaryDischargeReply(Equipment e) {
			this.e = e;
		}

		public String getKey() {
			return String.valueOf(GameConfig.ACOM_MERCENARYDISCHARGE);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					ItemData.getSide(e.getCate());
					refresh();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("卸载失败");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("卸载装备位置错误");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("佣兵信息错误");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("背包已满");
					break;
				}
				GameManage.net.removeReply(getKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}
	}

	/**
	 * Player version of the removal reply: status 0 reloads the screen, statuses 1 to 3 show their
	 * messages, and the reply removes itself whatever the outcome.
	 */
	private class PlayerDischargeReply implements NetReply {

		private Equipment e;

		public PlayerDischargeReply(Equipment e) {
			this.e = e;
		}

		public String getKey() {
			return String.valueOf(GameConfig.ACOM_EQUIPDEL);
		}

		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch (state) {
				case 0:
					ItemData.getSide(e.getCate());
					refresh();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("解除装备失败");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("该部位没有装备");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("背包已满，无法卸载装备");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameManage.net.removeReply(getKey());
		}

	}
}
