/*
 * Shows a pop-up panel for one inventory item and carries out the item actions offered on it. The
 * panel holds a title line, a type and level header with the description, the total sell price,
 * and a row of action buttons picked from the item's function bits. Most actions either open
 * another module after closing this one, or lock the screen, register a NetReply under the command
 * key, send a request, and on the reply unlock the screen and update the item count or stats.
 * Stats are written to MapManage.role or to one of its mercenaries, and the PropFunctionConnect
 * listener is then notified. While askPlate is set it takes all pointer input ahead of the main
 * plate. Choosing a target character uses the secondary Screen module, and the show flag hides the
 * main plate until that choice ends.
 */
package HD.screen.component;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.EquipColorful;
import HD.effect.ReincarnationLightEffect;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.useitem_block.UseItemBlockManage;
import HD.newhand.connect.useitem_block.event2.UseItemEventScreen2;
import HD.screen.connect.PropFunctionConnect;
import HD.screen.furnace.screen.WorkshopBaseScreen;
import HD.screen.guild.screen.GuildCreateScreen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.newtype.InsertScreen;
import HD.screen.newtype.MegaphoneInputScreen;
import HD.screen.newtype.MercenaryFragmentRequestScreen;
import HD.screen.newtype.MultipleUsePropScreen;
import HD.screen.newtype.RepairRequestScreen;
import HD.screen.newtype.RepairScreen;
import HD.screen.newtype.SoulScreen;
import HD.screen.newtype.UnloadGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.fitting.PropIcon;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;
import JObject.JObject_2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import npc.Npc;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import other.GameConfig;

public class PropFunctionScreen extends Module {

	// 全透明辅助界面
	private AskScreen askPlate;

	// 功能监听接口
	private PropFunctionConnect event;

	// 是否显示面板
	private boolean show = true;

	/**
	 * The item shown. The use replies change its count in place, and refresh reads that count
	 * again when it rebuilds the title.
	 */
	private Prop prop;
	private InfoPlate plate;
	private Title title;
	/**
	 * Public so callers can reach its button area, for example through addPropFunctionButton or
	 * context.btnArea.useBtn.
	 */
	public Context context;
	private RightBottom rightBottom;
	/**
	 * Secondary module built once and reused. The target-list replies put a PropUsePlate into it
	 * and load it, and it is removed when the choice is cancelled or the item runs out.
	 */
	private Screen screen;

	/**
	 * The plate is created first because Context and FunctionBtnArea read plate.getWidth() while
	 * they are built. The buttons are added in the order Close, Split, Info. Split is added only
	 * for stacks above one unit, so an amount of 1 gives only Close and Info.
	 */
	public PropFunctionScreen(Prop p, int x, int y, int anchor) {
		prop = p;
		plate = new InfoPlate(x, y, 368, anchor);
		title = new Title(p);
		context = new Context(p);
		rightBottom = new RightBottom(p);

		plate.setTitle(title);
		plate.setContext(context);
		plate.setBottomContext(rightBottom);
		plate.addFunctionBtn(new CloseBtn());
		if (p.getAmounts() > 1)
			plate.addFunctionBtn(new SplitBtn(p));
		plate.addFunctionBtn(new InfoBtn());

		// Created empty here; its content is set later by MercenaryListReply or
		// UsePropPlayerListReply.
		screen = new Screen();
	}

	public void setEvent(PropFunctionConnect event) {
		this.event = event;
	}

	/**
	 * Rebuilds only the title, so the new count shows in the name line. RightBottom keeps the
	 * price total it computed at construction.
	 */
	private void refresh() {
		plate.setTitle(new Title(prop));
	}

	/**
	 * The main plate is skipped while a target list is shown (show is false), and a modal ask
	 * plate is drawn over everything else.
	 */
	@Override
	public void paint(Graphics g) {
		if (show)
			plate.paint(g);
		if (askPlate != null)
			askPlate.paint(g);

		// Checked on every frame. When the item-use tutorial is active and its screen step is 2,
		// this panel is handed to UseItemEventScreen2.
		if (NewHandManage.canStart() && NewHandManage.hasActive((byte) 1)) {
			switch (UseItemBlockManage.screen) {
			case 2:
				UseItemBlockManage.next(new UseItemEventScreen2(this));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * While askPlate is set it gets every press, and presses outside it are dropped. The main
	 * plate receives nothing until askPlate is cleared.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		if (askPlate != null) {
			if (askPlate.collideWish(x, y))
				askPlate.pointerPressed(x, y);
		} else {
			if (plate.collideWish(x, y))
				plate.pointerPressed(x, y);
		}
	}

	/**
	 * Releases and drags follow the same routing but skip the hit test. The buttons check the
	 * release position themselves before acting.
	 */
	@Override
	public void pointerReleased(int x, int y) {
		if (askPlate != null)
			askPlate.pointerReleased(x, y);
		else
			plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (askPlate != null)
			askPlate.pointerDragged(x, y);
		else
			plate.pointerDragged(x, y);
	}

	/**
	 * Runs when the module ends and releases the plate and any open ask plate.
	 */
	@Override
	public void end() {
		if (plate != null)
			plate.clear();
		if (askPlate != null)
			askPlate.clear();
	}

	/**
	 * Removes this panel from GameManage. Many actions call it first and only then load the next
	 * module.
	 */
	private void exit() {
		GameManage.remove(this);
	}

	/**
	 * Inserted before the discard button, so discard stays the last button in the row.
	 */
	public void addPropFunctionButton(JButton btn) {
		context.addBtn(btn);
	}

	// 对指定角色使用道具的反馈
	private class PropUseReply implements NetReply {
		/**
		 * The character picked in the target list. The stats in the reply are written back to it
		 * before being copied to the live role or mercenary.
		 */
		private Player p;

		public PropUseReply(Player player) {
			p = player;
		}

		@Override
		public String getKey() {
			// Matches the command sent by PropUsePlate, so the reply to that request is routed
			// here.
			return String.valueOf(GameConfig.ACOM_USEITEM);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Removed first so it handles one reply only. The reply starts with a state byte;
			// state 0 is followed by a type byte and type-specific fields. The catch block does
			// not rethrow, so the screen is unlocked at the end even after a read error.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				switch (state) {
				case 0: {
					byte type = gdis.readByte();
					switch (type) {
					case 1:
					case 2: {
						// One byte is skipped, then the level is read unsigned: a raw byte 0xC8
						// gives 200 rather than -56. After that come hp, maxhp, mp and maxmp as
						// shorts, then the remaining stack count as an unsigned byte.
						gdis.readByte();
						p.setLevel(gdis.readByte() & 0xff);// 等级
						p.setHp(gdis.readShort());
						p.setMaxhp(gdis.readShort());
						p.setMp(gdis.readShort());
						p.setMaxmp(gdis.readShort());
						int propSize = gdis.readByte() & 0xff;
						prop.setAmounts(propSize);
						// With units left, the title is rebuilt to show the new count. At zero,
						// the target list and this panel are both removed.
						if (propSize > 0) {
							refresh();
						} else {
							if (screen != null)
								GameManage.remove(screen);
							GameManage.remove(PropFunctionScreen.this);
						}
						// Stats go to the live role when the target is the player. Otherwise they
						// go to the first mercenary whose key equals the code, and the loop stops
						// there. Level is cast back to a byte when stored.
						if (p.getCode() == MapManage.role.getCode()) {
							MapManage.role.level = (byte) p.getLevel();
							MapManage.role.hp = (short) p.getHp();
							MapManage.role.maxhp = (short) p.getMaxhp();
							MapManage.role.mp = (short) p.getMp();
							MapManage.role.maxmp = (short) p.getMaxmp();
						} else if (MapManage.role.vecmer != null) {
							int length = MapManage.role.vecmer.size();
							for (int i = 0; i < length; i++) {
								Npc npc = (Npc) MapManage.role.vecmer
										.elementAt(i);
								if (npc.key == p.getCode()) {
									npc.level = (byte) p.getLevel();
									npc.hp = (short) p.getHp();
									npc.maxhp = (short) p.getMaxhp();
									npc.mp = (short) p.getMp();
									npc.maxmp = (short) p.getMaxmp();
									break;
								}
							}
						}
					}
						break;
					// For these items the reply carries only an id, so the count is lowered
					// locally by one. For example, 3 becomes 2 and the title refreshes, while 1
					// becomes 0 and the panel is removed.
					case 25: {
						byte id = gdis.readByte();
						switch (id) {
						case 3:
						case 56:
						case 57:
						case 58:
						case 59:
							prop.setAmounts(prop.getAmounts() - 1);
							if (prop.getAmounts() > 0)
								refresh();
							else
								GameManage.remove(PropFunctionScreen.this);
							// Brings the main plate back and closes the target list in either
							// case.
							show = true;
							screen.exit();
							break;
						default:
							break;
						}
					}
						break;
					default:
						break;
					}
					// The listener is told after every state-0 reply, whatever the type byte was.
					if (event != null)
						event.refresh();
				}
					break;
				// Non-zero states only show a message; the count and stats stay unchanged.
				case 1:
					MessageBox.getInstance().sendMessage("您正忙哦，不能执行此项操作！");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("无此道具");
					break;
				case 5:
					MessageBox.getInstance().sendMessage("背包空间不足哦，");
					break;
				default:
					MessageBox.getInstance().sendMessage("不能使用");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
	}

	// 使用道具时获得佣兵列表
	private class MercenaryListReply implements NetReply {
		private Prop p;

		public MercenaryListReply(Prop p) {
			this.p = p;
		}

		@Override
		public String getKey() {
			return String.valueOf(151);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// Layout: one skipped byte, then a count. Each mercenary then has a battle flag (1
			// means true), code, name, level, a job name mapped through JobData, a counted list of
			// action ints, and hp, maxhp, mp, maxmp.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				Mercenary[] mercenary = new Mercenary[gdis.readByte()];
				for (int i = 0; i < mercenary.length; i++) {
					Mercenary m = new Mercenary();
					m.battle(gdis.readByte() == 1);
					m.setCode(gdis.readInt());
					m.setName(gdis.readUTF());
					m.setLevel(gdis.readByte());
					m.setJob(JobData.getJobType(gdis.readUTF()));

					int[] actionData = new int[gdis.readByte()];
					for (int j = 0; j < actionData.length; j++)
						actionData[j] = gdis.readInt();
					m.setActionData(actionData);

					m.setHp(gdis.readShort());
					m.setMaxhp(gdis.readShort());
					m.setMp(gdis.readShort());
					m.setMaxmp(gdis.readShort());
					mercenary[i] = m;
				}
				gdis.close();
				// The mercenaries are shown in the shared secondary screen. Building PropUsePlate
				// sets show to false, which hides this panel.
				screen.setContext(new PropUsePlate(mercenary));
				GameManage.loadModule(screen);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Releases the screen lock taken by UseBtn before it sent the mercenary list request.
			Config.UnlockScreen();
		}
	}

	// 物品售卖价格面板
	private class RightBottom extends JObject_2 {
		private Image word, gold;
		private NumberC money;

		/**
		 * The total is the unit sell price times the count, e.g. 15 × 4 = 60. It is computed once
		 * here.
		 */
		public RightBottom(Prop p) {
			word = getImage("word_shopprice.png", 7);
			gold = getImage("icon_money.png", 6);
			money = new NumberC(String.valueOf(p.getSellPrice()
					* p.getAmounts()));
			initialization(x, y, 256, word.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			// The label is drawn at the left edge and the number right-aligned at the right edge.
			g.drawImage(word, getLeft(), getMiddleY(), 6);
			money.position(getRight(), getMiddleY(), 10);
			money.paint(g);
			// In Graphics, anchor 10 is VCENTER|RIGHT. The icon's right edge therefore sits 2
			// pixels left of the number and moves with the number's width.
			g.drawImage(gold, money.getLeft() - 2, money.getMiddleY(), 10);
		}

		@Override
		protected void released() {
			if (money != null)
				money.clear();
		}
	}

	// 拆分按钮
	private class SplitBtn extends GlassButton {
		private Prop p;

		public SplitBtn(Prop p) {
			this.p = p;
		}

		@Override
		public Image getWordImage() {
			return getImage("word_split.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// Rechecks the count, which the use replies may have lowered since the button was
			// made. FreedomSplitScreen opens just under the button, and every callback it gets is
			// passed on to this panel's listener when one is set.
			if (p.getAmounts() > 1) {
				FreedomSplitScreen fss = new FreedomSplitScreen(p,
						getMiddleX(), getBottom() - 20, 17);
				fss.addEvent(new PropFunctionConnect() {

					@Override
					public void removeProp(Prop p) {
						if (event != null)
							event.removeProp(p);
					}

					// After a split the listener refreshes and this panel is closed rather than
					// refreshed, because the split does not change prop here.
					@Override
					public void refresh() {
						if (event != null)
							event.refresh();
						GameManage.remove(PropFunctionScreen.this);
					}

					@Override
					public void equip(Equipment e) {
						if (event != null)
							event.equip(e);
					}

					@Override
					public void closeScreen() {
						if (event != null)
							event.closeScreen();
					}
				});
				GameManage.loadModule(fss);
			}
		}
	};

	// 物品信息按钮
	private class InfoBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_detailed.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
			// The details are looked up by the item's code and centred on the panel. This panel
			// stays open underneath.
			ItemInfoScreenData info = new ItemInfoScreenData(
					new PackItemInfo(prop.getCode()));
			info.position(plate.getMiddleX(), plate.getMiddleY(), 3);
			GameManage.loadModule(info);
		}
	};

	// 显示信息的关闭按钮
	private class CloseBtn extends GlassButton {
		@Override
		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice((byte) 3, 1);
			// Plays a different sound from the other buttons and then closes the panel.
			exit();
		}
	}

	// 标题区 包括 名称 等级 图标
	private class Title extends JObject_2 {
		private Prop p;
		private PropIcon icon;
		private CString context;
		private StarLevel level;
		private EquipColorful colorful;
		private ReincarnationLightEffect effect;

		/**
		 * The name colour comes from the type and grade. The star row is built only for a grade
		 * above 0, and legend items also get a light effect under the icon.
		 */
		public Title(Prop p) {
			this.p = p;
			icon = new PropIcon(p);
			context = new CString(Config.FONT_BLOD_ITALIC_28, " ");
			context.setInsideColor(ItemData.getLevelColorInt(p.getType(),
					p.getGrade()));
			if (p.getGrade() > 0)
				level = new StarLevel(ItemData.getGradeStar(p.getGrade()));
			colorful = new EquipColorful();
			if (ItemData.isLegend(p))
				effect = new ReincarnationLightEffect(4);

			// The width is fixed here from the icon, the placeholder text and an 8-pixel gap;
			// paint later replaces the placeholder with the real text.
			initialization(x, y, icon.getWidth() + context.getWidth() + 8,
					context.getHeight(), anchor);
		}

		@Override
		public void paint(Graphics g) {
			icon.position(getLeft(), getMiddleY(), 6);
			icon.paint(g);

			if (effect != null) {
				effect.position(icon.getMiddleX(), icon.getBottom() + 16, 33);
				effect.paint(g);
			}

			// Legend items take a new colour from EquipColorful on every frame.
			if (ItemData.isLegend(p)) {
				context.setInsideColor(colorful.getColorful());
			}

			StringBuffer sb = new StringBuffer();
			// The string is rebuilt every frame so the count stays current. Type 7 shows the name
			// alone. Other types show ¤ colour markup, the coloured name, then white " x" and the
			// count, so a stack of 5 ends in " x5".
			if (p.getType() != 7) {
				sb.append("¤" + ItemData.getLevelColor(p.getType(), p.getGrade())
						+ p.getName());
				sb.append("¤ffffff x" + p.getAmounts());
				context.setString(sb.toString());
			} else {
				sb.append(p.getName());
				context.setString(sb.toString());
			}
			context.position(icon.getRight() + 8, getMiddleY(), 6);
			context.paint(g);

			// The star row follows the name with a 16-pixel gap and shares the name's vertical
			// centre.
			if (level != null) {
				level.position(context.getRight() + 16, context.getMiddleY(), 6);
				level.paint(g);
			}

		}
	}

	// 介绍区
	public class Context extends JObject_2 {
		private Image line;
		private ImageObject titleStrip;
		private CString titleContext, explain;

		// 按钮区
		public FunctionBtnArea btnArea;

		/**
		 * The height is fixed at 216 and the width comes from the plate, so the plate must already
		 * exist. The header shows the type name and the level. The description wraps inside a
		 * CString 448 pixels wide.
		 */
		public Context(Prop p) {
			initialization(x, y, plate.getWidth(), 216, anchor);

			titleStrip = new ImageObject(getImage("name_strip.png", 5));
			titleContext = new CString(Font.getFont(0, 1, 24),
					ItemData.getTypeName(p.getType()) + " · 等级."
							+ p.getLevel());
			titleContext.setInsideColor(0xffffff);

			btnArea = new FunctionBtnArea(p);

			line = getImage("line9.png", 5);
			explain = new CString(Config.FONT_22, p.getExplain() + "", 448, 20);
			explain.setInsideColor(0xffffff);
		}

		public void addBtn(JButton btn) {
			btnArea.addBtn(btn);
		}

		@Override
		public void paint(Graphics g) {
			titleStrip.position(getLeft(), getTop(), 20);
			titleStrip.paint(g);
			titleContext.position(titleStrip.getLeft() + 40,
					titleStrip.getMiddleY(), 6);
			titleContext.paint(g);

			// The button row is placed first because the description's position depends on the
			// row's top.
			btnArea.position(getMiddleX(), getBottom(), 33);
			btnArea.paint(g);

			// The description is centred halfway between the bottom of the header strip and the
			// top of the button row, then raised 4 pixels. For example, a strip bottom of 40 and a
			// row top of 152 give a centre of 92.
			explain.position(getMiddleX(), titleStrip.getBottom()
					+ ((btnArea.getTop() - titleStrip.getBottom()) >> 1) - 4, 3);
			explain.paint(g);
			// Two divider lines are drawn 22 and 62 pixels below the description's top. Anchor 3
			// is HCENTER|VCENTER in Graphics.
			for (int i = 0; i < 2; i++)
				g.drawImage(line, explain.getMiddleX(), explain.getTop() + 22
						+ i * 40, 3);
		}

		@Override
		public void pointerPressed(int x, int y) {
			// A press is forwarded only when it lands inside the button area.
			if (btnArea.collideWish(x, y))
				btnArea.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			// Every release is forwarded, so a button pressed earlier can finish or cancel its
			// press.
			btnArea.pointerReleased(x, y);
		}

		// 按钮区
		public class FunctionBtnArea extends JObject_2 {
			/**
			 * The button pressed last; on release it decides which action, if any, runs.
			 */
			private JButton selected;
			/**
			 * Horizontal distance between the centres of neighbouring buttons.
			 */
			private final int DES = 120;
			private Prop p;

			private Vector btn;

			/**
			 * Stays null when the function mask lacks bit 2.
			 */
			public UseBtn useBtn;

			/**
			 * Buttons come from the function bit mask: 8 gives insert, 1 gives equip and (for type
			 * 7 outside cates 20–23) strengthen, 0x10 gives unlock, and 2 gives use. Discard is
			 * always added last. Function 3 on a type-7 item of cate 5 gives Strengthen, Use,
			 * Equip, Discard.
			 */
			public FunctionBtnArea(Prop p) {
				initialization(x, y, plate.getWidth(), 64, anchor);
				this.p = p;
				btn = new Vector();
				if ((p.getFunction() & 8) == 8)
					btn.addElement(new InsertBtn());
				if ((p.getFunction() & 1) == 1) {
					if (p.getType() == 7) {
						// Type 7 is cast to Equipment, as it is everywhere else in this file.
						Equipment e = (Equipment) p;
						if (e.getCate() != 20 && e.getCate() != 21
								&& e.getCate() != 22 && e.getCate() != 23)
							btn.addElement(new StrengthBtn(e));
					}
				}

				if ((p.getFunction() & 0x10) == 0x10)
					btn.addElement(new UnlockBtn());
				if ((p.getFunction() & 2) == 2) {
					useBtn = new UseBtn(p);
					btn.addElement(useBtn);
				}
				if ((p.getFunction() & 1) == 1)
					btn.addElement(new EquipBtn(p));
				btn.addElement(new DiscardBtn());
			}

			public void addBtn(JButton b) {
				// Max keeps the index at 0 for an empty vector instead of -1. Since discard is
				// always present, new buttons land just before it.
				btn.insertElementAt(b, Math.max(0, btn.size() - 1));
			}

			@Override
			public void paint(Graphics g) {
				// The buttons are centred as a row: button i sits at mid − length·DES/2 + DES/2 +
				// i·DES. Three buttons give offsets −120, 0 and +120.
				int length = btn.size();
				for (int i = 0; i < length; i++) {
					JButton b = (JButton) btn.elementAt(i);
					b.position(getMiddleX() - ((length * DES) >> 1) + (DES >> 1)
							+ i * DES, getMiddleY(), 3);
					b.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				// The first button hit is marked pushed and remembered. Later buttons are not
				// tested.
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
				// The action runs only if the button is still pushed and the release lands on it,
				// so sliding off cancels. The push state is cleared either way.
				if (selected != null) {
					if (selected.ispush() && selected.collideWish(x, y))
						selected.action();
					selected.push(false);
				}
			}

			// ---------------------------------------------------------

			// 丢弃物品按钮
			private class DiscardBtn extends LagerGlassButton {
				@Override
				public Image getWordImage() {
					return getImage("function_icon_discard.png", 5);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					// Opens the confirm plate as the modal askPlate, centred on the panel. Nothing
					// is sent until the user confirms.
					askPlate = new RemoveRequestPlate(p, plate.getMiddleX(),
							plate.getMiddleY(), 3);
				}
			}

			// 装备物品按钮
			private class EquipBtn extends LagerGlassButton {
				private Prop p;

				public EquipBtn(Prop p) {
					this.p = p;
				}

				@Override
				public Image getWordImage() {
					return getImage("function_icon_equip.png", 5);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					// Closes the panel first. Only type 7 is then handed to the listener as
					// equipment; other types are just closed.
					exit();
					if (event != null && p.getType() == 7)
						event.equip((Equipment) p);
				}
			}

			// 使用物品按钮
			public class UseBtn extends LagerGlassButton {
				private Prop p;

				public UseBtn(Prop p) {
					this.p = p;
				}

				@Override
				public Image getWordImage() {
					return getImage("function_icon_use.png", 5);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					try {
						// Stacks above one unit of a multi-use kind go to MultipleUsePropScreen,
						// which gets the same listener. Otherwise the type, and for types 25 and 9
						// the id, chooses one path: a direct use on the player (useSpecialProp), a
						// target-list request, or a dedicated screen. Exceptions are printed and
						// not rethrown.
						if (p.getAmounts() > 1
								&& ItemData.canMultipleUseProp(p.getType(),
										p.getId())) {
							exit();
							MultipleUsePropScreen multipleUsePropScreen = new MultipleUsePropScreen(
									p);
							multipleUsePropScreen.setEvent(event);
							GameManage.loadModule(multipleUsePropScreen);
						} else {
							switch (p.getType()) {
							case 2:
							case 33:
							case 37:
								useSpecialProp();
								break;
							case 25:
								switch (p.getId()) {
								case 3:
								case 57:
								case 58:
								case 59:
									// These ids need a target character. The player list is
									// requested, and its reply opens the target chooser.
									Config.lockScreen();
									GameManage.net
											.addReply(new UsePropPlayerListReply());
									GameManage.net.sendData(GameConfig.ACOM_USEITEMPLAYERLIST);
									break;
								case 56:
									// This id targets a mercenary, so the mercenary list is
									// requested instead.
									Config.lockScreen();
									GameManage.net
											.addReply(new MercenaryListReply(p));
									GameManage.net.sendData(GameConfig.ACOM_MERCENARYLIST);
									break;
								// Closes the panel and opens a text input screen for this item.
								case 67:
									exit();
									GameManage.loadModule(new MegaphoneInputScreen(
											p));
									break;
								// Each dedicated screen below closes this panel first and is wired
								// through EventConnect to the listener's refresh.
								case 70: {
									exit();
									RepairScreen rs = new RepairScreen(p);
									rs.setEvent(new EventConnect() {
										@Override
										public void action() {
											if (event != null)
												event.refresh();
										}
									});
									GameManage.loadModule(rs);
								}
									break;
								case 72: {
									exit();
									RepairScreen rs = new RepairScreen(p);
									rs.setEvent(new EventConnect() {
										@Override
										public void action() {
											if (event != null)
												event.refresh();
										}
									});
									GameManage.loadModule(rs);
								}
									break;
								case 104: {
									exit();
									// prop and p are the same item here, since the button area was
									// built from the constructor's item.
									UnloadGemScreen s = new UnloadGemScreen(
											prop.getCode());
									s.setEvent(new EventConnect() {
										@Override
										public void action() {
											if (event != null)
												event.refresh();
										}
									});
									GameManage.loadModule(s);
								}
									break;
								case 2:
								case 21:
								case 22: {
									exit();
									RepairRequestScreen repairScreen = new RepairRequestScreen(
											p);
									repairScreen.setEvent(new EventConnect() {
										@Override
										public void action() {
											if (event != null)
												event.refresh();
										}
									});
									GameManage.loadModule(repairScreen);
								}
									break;
								case 69:
									exit();
									GuildCreateScreen screen = new GuildCreateScreen(
											p);
									screen.setEvent(new EventConnect() {
										@Override
										public void action() {
											if (event != null)
												event.refresh();
										}
									});
									GameManage.loadModule(screen);
									break;
								// Opens an Android dialog that asks for a player name, while this
								// panel stays open. An empty name only shows a message. The
								// request writes sub-type 3, the item code and the name on
								// ACOM_REDEMPTION.
								case 113: {
									final EditText et = new EditText(
											GameActivity.activity);
									new AlertDialog.Builder(
											GameActivity.activity)
											.setTitle("请输入需要讨伐的玩家名称")
											.setView(et)
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															final String name = et
																	.getText()
																	.toString();
															// getText().toString() yields a string, and the
															// empty check stops a request with no name.
															if (name != null
																	&& !name.equals("")) {
																try {
																	GameManage.net
																			.addReply(new NetReply() {
																				@Override
																				public void readData(
																						ByteArrayInputStream bais) {
																					try {
																						GameDataInputStream gdis = new GameDataInputStream(
																								bais);

																						// The handler registered under key 33 reacts only
																						// when the first byte is 3. State 0 shows nothing,
																						// states 1–9 each show their own message, and any
																						// other state shows a generic failure.
																						if (gdis.readByte() == 3) {
																							byte state = gdis
																									.readByte();
																							switch (state) {
																							case 0:
																								break;
																							case 1:
																								MessageBox
																										.getInstance()
																										.sendMessage(
																												"缺少讨伐令");
																								break;
																							case 2:
																								MessageBox
																										.getInstance()
																										.sendMessage(
																												"讨伐目标不存在");
																								break;
																							case 3:
																								MessageBox
																										.getInstance()
																										.sendMessage(
																												"讨伐目标当前状态禁止战斗");
																								break;
																							case 4:
																								MessageBox
																										.getInstance()
																										.sendMessage(
																												"组队状态无法使用该道具");
																								break;
																							case 5:
																								MessageBox
																										.getInstance()
																										.sendMessage(
																												"讨伐目标在组队中且不是队长");
																								break;
																							case 6:
																								MessageBox
																										.getInstance()
																										.sendMessage(
																												"讨伐目标爵位等级不够");
																								break;
																							case 7:
																								MessageBox
																										.getInstance()
																										.sendMessage(
																												"目标处于安全区域");
																								break;
																							case 8:
																								MessageBox
																										.getInstance()
																										.sendMessage(
																												"目标处于挂机状态");
																								break;
																							case 9:
																								MessageBox
																										.getInstance()
																										.sendMessage(
																												"目标使用了免战令牌");
																								break;
																							default:
																								MessageBox
																										.getInstance()
																										.sendMessage(
																												"操作失败");
																								break;
																							}
																						}
																						gdis.close();
																					} catch (Exception e) {
																						e.printStackTrace();
																					}
																				}

																				@Override
																				public String getKey() {
																					return String
																							.valueOf(33);
																				}
																			});
																	SendStream ss = new SendStream();
																	GameDataOutputStream gdos = ss
																			.getGdos();
																	gdos.writeByte(3);
																	gdos.writeInt(p.getCode());
																	gdos.writeUTF(name);
																	ss.send(GameConfig.ACOM_REDEMPTION);
																} catch (Exception e) {
																	e.printStackTrace();
																}
															} else {
																MessageBox
																		.getInstance()
																		.sendMessage(
																				"名字不能为空");
															}
														}
													})
											.setNegativeButton(
													"取消",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
														}
													}).show();
								}
									break;
								// Any other type-25 id is used directly on the player.
								default:
									useSpecialProp();
									break;
								}
								break;
							case 19:
							case 20:
							case 21:
							case 22:
							case 23:
							case 24:
								useSpecialProp();
								break;
							// Only ids 101–112 open SoulScreen; other type-9 ids do nothing on
							// this button.
							case 9:
								switch (p.getId()) {
								case 101:
								case 102:
								case 103:
								case 104:
								case 105:
								case 106:
								case 107:
								case 108:
								case 109:
								case 110:
								case 111:
								case 112: {
									exit();
									SoulScreen s = new SoulScreen(p);
									s.setEvent(new EventConnect() {
										@Override
										public void action() {
											if (event != null)
												event.refresh();
										}
									});
									GameManage.loadModule(s);
								}
									break;
								}
								break;
							// Closes this panel and the listener's screen before the direct use is
							// sent.
							case 32:
								exit();
								if (event != null)
									event.closeScreen();
								useSpecialProp();
								break;
							// Closes the panel and opens the request screen for this item, wired
							// to the listener's refresh.
							case 39:
								exit();
								MercenaryFragmentRequestScreen ms = new MercenaryFragmentRequestScreen(
										p);
								ms.setEvent(new EventConnect() {
									@Override
									public void action() {
										if (event != null)
											event.refresh();
									}
								});
								GameManage.loadModule(ms);
								break;
							case 40:
								useSpecialProp();
								break;
							case 42:
								useSpecialProp();
								break;
							// Any other type asks for the player list so the user can pick a
							// target.
							default:
								Config.lockScreen();
								GameManage.net
										.addReply(new UsePropPlayerListReply());
								GameManage.net.sendData(GameConfig.ACOM_USEITEMPLAYERLIST);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				/**
				 * Uses the item on the player's own role by sending the item code, then the role
				 * code, on ACOM_USEITEM. OnleUseReply is registered before sending so the reply
				 * has a handler. The screen stays locked until that reply unlocks it.
				 */
				private void useSpecialProp() throws IOException {
					Config.lockScreen();
					GameManage.net.addReply(new OnleUseReply(prop));
					// 发送
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeInt(prop.getCode());
					gdos.writeInt(MapManage.role.getCode());
					byte[] array = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData(GameConfig.ACOM_USEITEM, array);
				}

				// 使用道具时反馈的接口
				private class OnleUseReply implements NetReply {
					/**
					 * The item whose count the reply updates.
					 */
					private Prop prop;

					public OnleUseReply(Prop prop) {
						this.prop = prop;
					}

					@Override
					public String getKey() {
						return String.valueOf(GameConfig.ACOM_USEITEM);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						// Unlocks the screen at once, but removes the handler only at the end of
						// readData.
						Config.UnlockScreen();
						try {
							GameDataInputStream gdis = new GameDataInputStream(
									bais);

							// State 0 plays a sound and branches on the type byte. After any type,
							// the listener's refresh runs.
							byte state = gdis.readByte();
							switch (state) {
							case 0:
								OutMedia.playVoice((byte) 10, 1);
								byte type = gdis.readByte();
								switch (type) {
								// One skipped byte, then the stats. The code is set to the role's
								// own, so updata writes to MapManage.role. The panel then
								// refreshes or closes according to the remaining count.
								case 1: {
									gdis.readByte();
									Player p = getPlayer(gdis);
									p.setCode(MapManage.role.getCode());
									int propSize = gdis.readByte() & 0xff;
									prop.setAmounts(propSize);
									if (propSize > 0)
										refresh();
									else
										exit();
									updata(p);
								}
									break;
								// The panel closes first. The same fields are then read to set the
								// count, but the stats are not applied.
								case 2: {
									exit();

									gdis.readByte();
									getPlayer(gdis);
									int propSize = gdis.readByte() & 0xff;
									prop.setAmounts(propSize);
								}
									break;
								case 19:
								case 20:
								case 21:
								case 22:
								case 23:
								case 24:
									exit();
									break;
								case 25: {
									gdis.readByte();
									exit();
								}
								case 40:
									exit();
									break;
								case 33:
								case 37:
									exit();
									break;
								case 42: {
									gdis.readByte();
									exit();
									ASSETS.REFRESH();
								}
									break;
								}
								// The listener is told after every state-0 reply, whatever the
								// type.
								if (event != null)
									event.refresh();
								break;
							case 1:
								MessageBox.getInstance().sendMessage(
										"您现在正忙，不能执行此项操作！");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("无此道具");
								break;
							// Type 25 with id 6, 54 or 55 shows a capacity-limit message, and
							// other type-25 ids show nothing. All other types show a generic
							// failure.
							case 4:
								switch (prop.getType()) {
								case 25:
									switch (prop.getId()) {
									case 6:
										MessageBox.getInstance().sendMessage(
												"扩充容量已达上限");
										break;
									case 54:
										MessageBox.getInstance().sendMessage(
												"扩充容量已达上限");
										break;
									case 55:
										MessageBox.getInstance().sendMessage(
												"扩充容量已达上限");
										break;
									}
									break;
								default:
									MessageBox.getInstance().sendMessage(
											"使用失败");
									break;
								}
								break;
							case 5:
								MessageBox.getInstance().sendMessage("背包空间不足");
								break;
							default:
								MessageBox.getInstance().sendMessage("不能使用");
								break;
							}
							gdis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						GameManage.net.removeReply(getKey());
					}

					/**
					 * Reads the level unsigned, then hp, maxhp, mp and maxmp as shorts. The caller
					 * must already have skipped the byte that comes before them.
					 */
					private Player getPlayer(GameDataInputStream gdis)
							throws IOException {
						Player p = new Player();
						p.setLevel(gdis.readByte() & 0xff);// 等级
						p.setHp(gdis.readShort());
						p.setMaxhp(gdis.readShort());
						p.setMp(gdis.readShort());
						p.setMaxmp(gdis.readShort());
						return p;
					}

					/**
					 * Writes to the live role when the code is the player's. Otherwise it writes
					 * to the first mercenary with a matching key and stops there.
					 */
					public void updata(Player p) {
						if (p.getCode() == MapManage.role.getCode()) {
							MapManage.role.level = (byte) p.getLevel();// 等级
							MapManage.role.hp = (short) p.getHp();// 魂
							MapManage.role.maxhp = (short) p.getMaxhp();// 最大魂
							MapManage.role.mp = (short) p.getMp();// 气
							MapManage.role.maxmp = (short) p.getMaxmp();// 最大气
						} else {
							if (MapManage.role.vecmer != null) {
								int length = MapManage.role.vecmer.size();

								for (int i = 0; i < length; i++) {
									Npc npc = (Npc) MapManage.role.vecmer
											.elementAt(i);

									if (npc.key == p.getCode()) {
										npc.level = (byte) p.getLevel();// 等级
										npc.hp = (short) p.getHp();// 魂
										npc.maxhp = (short) p.getMaxhp();// 最大魂
										npc.mp = (short) p.getMp();// 气
										npc.maxmp = (short) p.getMaxmp();// 最大气

										break;
									}
								}
							}
						}
					}
				}

				// 使用道具时获得玩家列表
				private class UsePropPlayerListReply implements NetReply {
					@Override
					public String getKey() {
						return String.valueOf(GameConfig.ACOM_USEITEMPLAYERLIST);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						// Removed first so it handles one reply only; the screen is unlocked at
						// the end.
						GameManage.net.removeReply(getKey());
						try {
							GameDataInputStream gdis = new GameDataInputStream(
									bais);

							Vector tmp = new Vector();
							// Each entry holds code, name, a counted list of action ints, hp,
							// maxhp, mp, maxmp and level, in that order.
							int length = gdis.readByte();
							for (int i = 0; i < length; i++) {
								Player p = new Player();
								p.setCode(gdis.readInt());
								p.setName(gdis.readUTF());

								int[] actionData = new int[gdis.readByte()];
								for (int j = 0; j < actionData.length; j++)
									actionData[j] = gdis.readInt();
								p.setActionData(actionData);

								p.setHp(gdis.readShort());
								p.setMaxhp(gdis.readShort());
								p.setMp(gdis.readShort());
								p.setMaxmp(gdis.readShort());
								p.setLevel(gdis.readByte());

								tmp.addElement(p);
							}

							// A second list with the same layout follows and is appended after the
							// first. One entry and three entries give a four-entry array with the
							// first list first.
							length = gdis.readByte();
							for (int i = 0; i < length; i++) {
								Player p = new Player();
								p.setCode(gdis.readInt());
								p.setName(gdis.readUTF());

								int[] actionData = new int[gdis.readByte()];
								for (int j = 0; j < actionData.length; j++)
									actionData[j] = gdis.readInt();
								p.setActionData(actionData);

								p.setHp(gdis.readShort());
								p.setMaxhp(gdis.readShort());
								p.setMp(gdis.readShort());
								p.setMaxmp(gdis.readShort());
								p.setLevel(gdis.readByte());

								tmp.addElement(p);
							}
							gdis.close();
							// -----------------------写入数据
							Player[] p = new Player[tmp.size()];
							for (int i = 0; i < p.length; i++)
								p[i] = (Player) tmp.elementAt(i);

							tmp.removeAllElements();

							// Shown in the secondary screen; building PropUsePlate hides the main
							// plate.
							screen.setContext(new PropUsePlate(p));
							GameManage.loadModule(screen);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Config.UnlockScreen();
					}
				}
			}

			// 强化物品按钮
			private class StrengthBtn extends LagerGlassButton {
				private Equipment e;

				public StrengthBtn(Equipment e) {
					this.e = e;
				}

				@Override
				public Image getWordImage() {
					return getImage("function_icon_strengthen.png", 5);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					// Closes the panel before the workshop screen for this equipment is loaded.
					exit();
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					GameManage.loadModule(null);
					GameManage.loadModule(new WorkshopBaseScreen(e));
				}
			}

			// 镶嵌物品按钮
			private class InsertBtn extends LagerGlassButton {

				@Override
				public Image getWordImage() {
					return getImage("function_icon_insert.png", 5);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					exit();
					// Uses the button area's item; the insert screen is wired to the listener's
					// refresh.
					InsertScreen screen = new InsertScreen(p);
					screen.setEvent(new EventConnect() {
						@Override
						public void action() {
							if (event != null)
								event.refresh();
						}
					});
					GameManage.loadModule(screen);
				}
			};

			// 解锁物品按钮
			private class UnlockBtn extends LagerGlassButton {
				@Override
				public Image getWordImage() {
					return getImage("function_icon_unlock.png", 5);
				}

				@Override
				public void action() {
					OutMedia.playVoice((byte) 4, 1);
					// Unlocking takes two requests. The first asks for the price; its reply opens
					// a confirm plate showing that price, and confirming sends the second.
					// Non-equipment only gets a message.
					if (p.getType() == 7) {
						// 请求解锁所需材料
						try {
							Config.lockScreen();
							GameManage.net
									.addReply(new EquipmentUnlockPriceRequestReply());
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(
									baos);
							// Sub-type 0 marks the price request; the confirm plate later sends
							// sub-type 1 under the same key.
							gdos.writeByte(0);
							gdos.writeInt(p.getCode());
							byte[] array = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData(GameConfig.ACOM_EQUIPMENTUNLOCK, array);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						MessageBox.getInstance().sendMessage("该道具不是装备");
					}
				}

				private class EquipmentUnlockPriceRequestReply implements
						NetReply {
					@Override
					public String getKey() {
						return String.valueOf(GameConfig.ACOM_EQUIPMENTUNLOCK);
					}

					@Override
					public void readData(ByteArrayInputStream bais) {
						Config.UnlockScreen();
						try {
							GameDataInputStream gdis = new GameDataInputStream(
									bais);

							byte type = gdis.readByte();
							// Only type 0 with state 0 opens the confirm plate. Any other reply is
							// ignored silently and leaves no ask plate.
							if (type == 0) {
								byte state = gdis.readByte();
								switch (state) {
								case 0:
									int price = gdis.readInt();
									if (p.getType() == 7)
										askPlate = new EquipmentUnlockRequestPlate(
												(Equipment) p, price,
												plate.getMiddleX(),
												plate.getMiddleY(), 3);

									break;
								default:
									break;
								}
							}
							gdis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						GameManage.net.removeReply(getKey());
					}
				}
			};
		}
	}

	// //////////////////////////////////////////////////////////////////////////////
	// 全透明二级ui
	// //////////////////////////////////////////////////////////////////////////////
	// 丢弃物品请求界面
	private class RemoveRequestPlate extends AskScreen {
		private Prop p;

		public RemoveRequestPlate(Prop p, int x, int y, int anchor) {
			// The prompt shows the item name in its level colour and the full stack count.
			super("丢弃物品『¤"
					+ ItemData.getLevelColor(p.getType(),
							p.getGrade()) + p.getName()
					+ "¤ffffff』数量¤00ff00" + p.getAmounts()
					+ "¤ffffff，确定这么做吗？", x, y, anchor);
			this.p = p;
		}

		// 取消按钮被按取消
		@Override
		public void cancel() {
			OutMedia.playVoice((byte) 3, 1);
			// Clearing and nulling askPlate gives pointer input back to the main plate.
			askPlate.clear();
			askPlate = null;
		}

		// 确定按钮被按
		@Override
		public void confirm() {
			OutMedia.playVoice((byte) 4, 1);
			// Closes the panel before sending. The result then reaches the user only through
			// RemoveReply's message or the listener.
			PropFunctionScreen.this.exit(); // 关闭当前界面
			try {
				Config.lockScreen();
				GameManage.net.addReply(new RemoveReply(p));
				// 发送
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(
						baos);

				// The request carries only the item code.
				gdos.writeInt(p.getCode());

				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_REMOVE, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 丢弃物品反馈
		private class RemoveReply implements NetReply {
			private Prop p;

			public RemoveReply(Prop p) {
				this.p = p;
			}

			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_REMOVE);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(
							bais);
					byte state = gdis.readByte();
					switch (state) {
					// State 0 tells the listener to remove the item; any other state shows a
					// failure message.
					case 0:
						if (event != null)
							event.removeProp(p);
						break;
					default:
						MessageBox.getInstance().sendMessage(
								"丢弃物品失败");
						break;
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}

	// 装备解锁请求界面
	private class EquipmentUnlockRequestPlate extends AskScreen {
		private Equipment e;

		public EquipmentUnlockRequestPlate(Equipment e, int price,
				int x, int y, int anchor) {
			// The prompt shows the price that came from the server's answer to the price request.
			super("¤"
					+ ItemData.getLevelColor(e.getType(),
							e.getGrade()) + e.getName()
					+ "¤ffffff解开一道封印需消耗『¤ba55d8圣光之石¤ffffff』¤00ff00"
					+ price + "¤ffffff个，确定这么做吗？", x, y, anchor);
			this.e = e;
		}

		// 取消按钮被按取消
		@Override
		public void cancel() {
			OutMedia.playVoice((byte) 3, 1);
			askPlate.clear();
			askPlate = null;
		}

		// 解锁确认
		@Override
		public void confirm() {
			OutMedia.playVoice((byte) 4, 1);
			// Closes the panel, then sends the unlock request.
			PropFunctionScreen.this.exit(); // 关闭当前界面
			try {
				Config.lockScreen();
				GameManage.net
						.addReply(new EquipmentUnlockReply());
				// 发送
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(
						baos);

				// Sub-type 1 and the equipment code, on the same command as the price request.
				gdos.writeByte(1);
				gdos.writeInt(e.getCode());

				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_EQUIPMENTUNLOCK, array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 装备解锁反馈
		private class EquipmentUnlockReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_EQUIPMENTUNLOCK);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				Config.UnlockScreen();
				try {
					GameDataInputStream gdis = new GameDataInputStream(
							bais);
					byte type = gdis.readByte();
					// Only type-1 replies are handled. State 0 plays a sound, refreshes the
					// listener and reports success; states 1–3 report their failure; other states
					// show nothing.
					if (type == 1) {
						byte state = gdis.readByte();
						switch (state) {
						case 0:
							OutMedia.playVoice((byte) 6, 1);
							if (event != null)
								event.refresh();
							MessageBox.getInstance().sendMessage(
									"解锁成功");

							break;
						case 1:
							MessageBox.getInstance().sendMessage(
									"解锁失败");
							break;
						case 2:
							MessageBox.getInstance().sendMessage(
									"该道具不是装备");
							break;
						case 3:
							MessageBox
									.getInstance()
									.sendMessage(
											"『¤ba55d8圣光之石¤ffffff』不足，无法解开封印");
							break;
						}
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}

	private class PropUsePlate extends JObject_2 {
		private SelectRoleEventPlate plate;

		public PropUsePlate(Player[] ps) {
			// A full-canvas layer holding the character chooser for this panel's item.
			initialization(0, 0, GameCanvas.width, GameCanvas.height, 20);

			plate = new SelectRoleEventPlate(prop, ps) {
				@Override
				public void exitEvent() {
					show = true;
					screen.exit();
				}

				@Override
				public void actionEvent(Player player) {
					// A character with hp of 0 or less is refused with a message. Otherwise the
					// item code and the character's code are sent on ACOM_USEITEM, with
					// PropUseReply bound to that character.
					if (player.getHp() > 0)
						try {
							Config.lockScreen();
							GameManage.net.addReply(new PropUseReply(player));
							// 发送
							SendStream ss = new SendStream();
							GameDataOutputStream gdos = ss.getGdos();
							gdos.writeInt(prop.getCode());
							gdos.writeInt(player.getCode());
							ss.send(GameConfig.ACOM_USEITEM);
						} catch (Exception e) {
							e.printStackTrace();
						}
					else
						MessageBox.getInstance().sendMessage("该角色已阵亡！");
				}
			};

			// Hides the main plate until exitEvent or the use reply sets show back to true.
			show = false;
		}

		@Override
		public void paint(Graphics g) {
			plate.position(getMiddleX(), getMiddleY(), 3);
			plate.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			plate.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			plate.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			plate.pointerDragged(x, y);
		}
	};

	private class Screen extends Module {
		/**
		 * Content set by the list replies. It is null before any list arrives and again after
		 * exit.
		 */
		private JObject_2 context;

		public void setContext(JObject_2 context) {
			this.context = context;
		}

		@Override
		public void paint(Graphics g) {
			if (context != null) {
				// Content is drawn centred on the main plate's centre, so it stays aligned even
				// while the plate itself is hidden.
				context.position(plate.getMiddleX(), plate.getMiddleY(), 3);
				context.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// A press is forwarded only when it lands inside the content; releases and drags are
			// always forwarded.
			if (context != null && context.collideWish(x, y))
				context.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y) {
			if (context != null)
				context.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			if (context != null)
				context.pointerDragged(x, y);
		}

		public void exit() {
			// Drops the content before removing the module, so the next load shows nothing until
			// setContext is called again.
			context = null;
			GameManage.remove(this);
		}
	}
}
