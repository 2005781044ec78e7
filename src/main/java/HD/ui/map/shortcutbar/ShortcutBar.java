/*
 * A row of four quick-use item slots drawn on the map screen. Pressing a slot marks it and starts
 * a long-touch timer, which paint polls each frame; after 700 ms the mini pack opens so the slot's
 * item can be replaced. Releasing on the same slot either opens that pack (empty slot) or uses the
 * item: type 1 items go through a target screen filled from a server player list, and most other
 * items are sent straight to the server for the player's own role. UseReply reads the answer,
 * copies new stats onto the role or a matching entry of role.vecmer, and unlocks the screen.
 */
package HD.ui.map.shortcutbar;

import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.MiniPack;
import HD.screen.component.SelectRoleEventPlate;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.newtype.MegaphoneInputScreen;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import npc.Npc;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

public class ShortcutBar extends JObject_2 implements UIConnect {

	/**
	 * Tracker for the slot currently held; set in pointerPressed and cleared in pointerReleased,
	 * so it is null whenever nothing is held.
	 */
	private OnLongTouch onLongTouch;

	private ShortcutBlock[] blocks = new ShortcutBlock[4];

	public ShortcutBar() {
		for (int i = 0; i < blocks.length; i++) {
			blocks[i] = new ShortcutBlock();
		}
		// Each slot takes its own width plus a 3-pixel gap, all sized from blocks[0]; with
		// 40-pixel slots the bar is (40+3)*4 = 172 wide and one slot high.
		int width = (blocks[0].getWidth() + 3) * 4;
		initialization(x, y, width, blocks[0].getHeight(), anchor);
	}

	public void paint(Graphics g) {
		for (int i = 0; i < blocks.length; i++) {
			// Slots are placed again every frame with the same step used for the width, so slot 2
			// of 40-pixel slots starts at left+86 and follows the bar if it moves.
			blocks[i].position(getLeft()
					+ (blocks[0].getWidth() + 3) * i, getMiddleY(),
					Graphics.VCENTER | Graphics.LEFT);
			blocks[i].paint(g);
		}
		// Long-press timing is checked only here, so it fires only while the bar is being painted.
		if (onLongTouch != null)
			onLongTouch.logic();
	}

	public void pointerPressed(int x, int y) {
		for (int i = 0; i < blocks.length; i++) {
			// Only the first slot hit is pushed, and a new press replaces any earlier tracker.
			if (blocks[i].collideWish(x, y)) {
				blocks[i].push(true);
				onLongTouch = new OnLongTouch(blocks[i]);
				break;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		for (int i = 0; i < blocks.length; i++) {
			// A tap counts only if the slot is still pushed and the release lands on it; a long
			// press that already fired un-pushed its slot, so the release adds nothing more. Every
			// slot is un-pushed here whatever happens.
			if (blocks[i].ispush() && blocks[i].collideWish(x, y)) {
				if (blocks[i].ib.getProp() == null) {
					addProp(blocks[i]);
				} else {
					useProp(blocks[i]);
				}
			}
			blocks[i].push(false);
		}
		onLongTouch = null;
	}

	private void useProp(ShortcutBlock sb) {
		Prop prop = sb.ib.getProp();
		if (prop != null) {
			// This type and id pair opens the megaphone input screen, type 1 needs a target chosen
			// first, and anything else is used on the player's own role.
			if (prop.getType() == 25 && prop.getId() == 67) {
				GameManage.loadModule(new MegaphoneInputScreen(prop));
			} else if (prop.getType() == 1) {
				GameManage.loadModule(new PropUseScreen(sb));
			} else {
				try {
					// The screen stays locked until UseReply.readData calls Config.UnlockScreen;
					// the reply is registered before sending so it is in place when the answer
					// comes. The body is the item code followed by the target code.
					Config.lockScreen();
					GameManage.net.addReply(new UseReply(sb));
					SendStream ss = new SendStream();
					GameDataOutputStream gdos = ss.getGdos();
					gdos.writeInt(prop.getCode());
					gdos.writeInt(MapManage.role.getCode());
					ss.send(GameConfig.ACOM_USEITEM);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * A confirmed choice goes through ShortcutBlock.add, which may still reject it; exiting leaves
	 * the slot as it was.
	 */
	private void addProp(final ShortcutBlock sb) {
		MiniPackEventConnect mpec = new MiniPackEventConnect() {

			@Override
			public void confiremEvent(Prop prop) {
				sb.add(prop);
			}

			@Override
			public void exitEvent() {
			}
		};
		MiniPack pack = new MiniPack();
		pack.setEvent(mpec);
		GameManage.loadModule(pack);
	}

	/**
	 * One slot: the item sits in ib, and its rendered look is cached in btn, which has to be
	 * rebuilt after any change to ib.
	 */
	private class ShortcutBlock extends Component {

		private ImageObject plusIcon;

		private ItemBlock ib = new ItemBlock();

		/**
		 * Declared after ib so that ib exists when refreshBtn runs during field setup.
		 */
		private ImageObject btn = refreshBtn(ib);

		public ShortcutBlock() {
			initialization(x, y, btn.getWidth(), btn.getHeight(), anchor);
		}

		public void add(Prop p) {
			// Types 1, 2 and 25 are allowed, and type 25 only when its id is in special_type; so
			// type 25 id 90 is added, type 25 id 5 is refused with a message, and type 3 is always
			// refused.
			int[] type = new int[] { 1, 2, 25 };
			int[] special_type = new int[] { 4, 67, 74, 90, 91, 92, 93,
					107, 108, 109 };
			boolean b = false;
			int i;
			for (i = 0; i < type.length; i++) {
				if (p.getType() == type[i]) {
					b = true;
				}
			}
			boolean bb = true;
			if (b && p.getType() == 25) {
				bb = false;
				for (i = 0; i < special_type.length; i++) {
					if (p.getId() == special_type[i]) {
						bb = true;
					}
				}
			}
			if (b && bb) {
				// The amount is set to 1 on the prop passed in, and the slot's copy hides the item
				// name and lock mark.
				p.setAmounts(1);
				CompItem ci = new CompItem(p);
				ci.showName(false);
				ci.showLock(false);
				ib.add(ci);
				btn = refreshBtn(ib);
			} else {
				MessageBox.getInstance()
						.sendMessage("该物品不可放入快捷栏");
			}
		}

		public void remove() {
			ib.remove();
			btn = refreshBtn(ib);
		}

		/**
		 * Renders frame and item into an image from GameManage.shadeImage, then scales it to 75
		 * percent with integer division; a 48x48 render becomes 36x36, a 50x50 one 37x37.
		 */
		private ImageObject refreshBtn(ItemBlock ib) {
			if (ib.getFrame().getImage() == null) {
				ib.createFrame();
			}
			Image render = GameManage
					.shadeImage(ib.getWidth(), ib.getHeight());
			Graphics g = render.getGraphics();
			// Anchor 20 is Graphics.TOP | Graphics.LEFT, placing the item at the image origin.
			ib.position(0, 0, 20);
			ib.getFrame().paint(g);
			ib.getFrame().paint(g);
			ib.getFrame().paint(g);
			ib.paint(g);
			int w = render.getWidth() * 75 / 100;
			int h = render.getHeight() * 75 / 100;
			render = Image.createImage(render, w, h);
			return new ImageObject(render);
		}

		public void paint(Graphics g) {
			// A pushed slot is drawn one pixel right and down to look pressed.
			if (ispush()) {
				btn.position(getMiddleX() + 1, getMiddleY() + 1,
						Graphics.VCENTER | Graphics.HCENTER);
			} else {
				btn.position(getMiddleX(), getMiddleY(),
						Graphics.VCENTER | Graphics.HCENTER);
			}
			btn.paint(g);
			// Empty slots show a plus icon, loaded once on first need and then kept.
			if (ib.getProp() == null) {
				if (plusIcon == null)
					plusIcon = new ImageObject(getImage("bagjia.png", 6));
				if (ispush()) {
					plusIcon.position(getMiddleX() + 2, getMiddleY() + 2,
							Graphics.VCENTER | Graphics.HCENTER);
				} else {
					plusIcon.position(getMiddleX() + 1, getMiddleY() + 1,
							Graphics.VCENTER | Graphics.HCENTER);
				}
				plusIcon.paint(g);
			}
		}
	}

	private class OnLongTouch {

		private boolean isok;

		private ShortcutBlock sb;

		public long time;

		public OnLongTouch(ShortcutBlock sb) {
			this.sb = sb;
			time = System.currentTimeMillis();
		}

		public void logic() {
			if (false == isok) {
				// After 700 ms the pack opens once; isok stops it repeating each frame, and
				// un-pushing the slot keeps the later release from counting as a tap.
				if ((System.currentTimeMillis() - time) > 700) {
					isok = true;
					addProp(sb);
					sb.push(false);
				}
			}
		}
	}

	/**
	 * Target screen for type 1 items: it asks for the player list when built, and plate stays null
	 * until the reply arrives, so painting and input do nothing before then.
	 */
	private class PropUseScreen extends engineModule.Module {

		private SelectRoleEventPlate plate;

		private ShortcutBlock sb;

		private Prop prop;

		public PropUseScreen(ShortcutBlock sb) {
			this.sb = sb;
			prop = sb.ib.getProp();
			try {
				GameManage.net
						.addReply(new UsePropPlayerListReply());
				GameManage.net
						.sendData(GameConfig.ACOM_USEITEMPLAYERLIST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void createPlate(Player[] players) {
			plate = new SelectRoleEventPlate(prop, players) {
				@Override
				public void exitEvent() {
					GameManage.remove(PropUseScreen.this);
				}

				@Override
				public void actionEvent(Player player) {
					// Only a target with HP above zero is used; the request carries that player's
					// code instead of the own role's.
					if (player.getHp() > 0) {
						try {
							Config.lockScreen();
							GameManage.net.addReply(new ShortcutBar.UseReply(
									PropUseScreen.this.sb, player));
							SendStream ss = new SendStream();
							GameDataOutputStream gdos = ss.getGdos();
							gdos.writeInt(PropUseScreen.this.prop.getCode());
							gdos.writeInt(player.getCode());
							ss.send(GameConfig.ACOM_USEITEM);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						MessageBox.getInstance()
								.sendMessage("该角色已阵亡！");
					}
				}
			};
		}

		public void paint(Graphics g) {
			if (plate != null) {
				// Centres the plate on the canvas; >> 1 halves the width and height.
				plate.position(GameCanvas.width >> 1,
						GameCanvas.height >> 1, Graphics.VCENTER
								| Graphics.HCENTER);
				plate.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (plate != null) {
				plate.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			if (plate != null) {
				plate.pointerReleased(x, y);
			}
		}

		public void pointerDragged(int x, int y) {
			if (plate != null) {
				plate.pointerDragged(x, y);
			}
		}

		private class UsePropPlayerListReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(GameConfig.ACOM_USEITEMPLAYERLIST);
			}

			@Override
			public void readData(ByteArrayInputStream bais) {
				// Removed first so this handler serves a single answer.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					Vector tmp = new Vector();
					// Two lists with the same record layout are read back to back and merged,
					// first list first: code, name, a byte-counted array of ints, hp, maxhp, mp
					// and maxmp as shorts, then level as a byte. readByte is signed, so a count
					// byte above 127 reads negative and that loop runs zero times.
					int length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						Player p = new Player();
						p.setCode(gdis.readInt());
						p.setName(gdis.readUTF());
						int[] actionData = new int[gdis.readByte()];
						for (int j = 0; j < actionData.length; j++) {
							actionData[j] = gdis.readInt();
						}
						p.setActionData(actionData);
						p.setHp(gdis.readShort());
						p.setMaxhp(gdis.readShort());
						p.setMp(gdis.readShort());
						p.setMaxmp(gdis.readShort());
						p.setLevel(gdis.readByte());
						tmp.addElement(p);
					}
					length = gdis.readByte();
					for (int i = 0; i < length; i++) {
						Player p = new Player();
						p.setCode(gdis.readInt());
						p.setName(gdis.readUTF());
						int[] actionData = new int[gdis.readByte()];
						for (int j = 0; j < actionData.length; j++) {
							actionData[j] = gdis.readInt();
						}
						p.setActionData(actionData);
						p.setHp(gdis.readShort());
						p.setMaxhp(gdis.readShort());
						p.setMp(gdis.readShort());
						p.setMaxmp(gdis.readShort());
						p.setLevel(gdis.readByte());
						tmp.addElement(p);
					}
					gdis.close();
					Player[] players = new Player[tmp.size()];
					for (int i = 0; i < players.length; i++) {
						players[i] = (Player) tmp.elementAt(i);
					}
					tmp.removeAllElements();
					PropUseScreen.this.createPlate(players);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Handles the server answer to a use request; player holds the target code that decides
	 * whether the own role or a companion is updated.
	 */
	private class UseReply implements NetReply {

		private ShortcutBlock sb;

		@SuppressWarnings("unused")
		private Prop prop;

		private Player player;

		public UseReply(ShortcutBlock sb) {
			this.sb = sb;
			prop = sb.ib.getProp();
			// For own-role use only the code is filled in, which is all updata compares.
			player = new Player();
			player.setCode(MapManage.role.getCode());
		}

		public UseReply(ShortcutBlock sb, Player player) {
			this.sb = sb;
			prop = sb.ib.getProp();
			this.player = player;
		}

		@Override
		public String getKey() {
			return String.valueOf(GameConfig.ACOM_USEITEM);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// State 0 carries stats, 3 clears the slot, and 1, 4, 5 and any other value show a
				// message. On state 0, types 1 and 2 hold a skipped byte, the target's stats and a
				// trailing byte; other types read nothing more.
				byte state = gdis.readByte();
				switch (state) {
				case 0: {
					byte type = gdis.readByte();
					switch (type) {
					case 1:
					case 2: {
						gdis.readByte();
						updata(getPlayer(player == null ? new Player()
								: player, gdis));
						int i = gdis.readByte() & 0xff;
					}
						break;
					default:
					}
				}
					break;
				case 1:
					MessageBox.getInstance()
							.sendMessage("您现在正忙，不能执行此项操作！");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("使用失败");
					break;
				case 3:
					sb.remove();
					break;
				case 5:
					MessageBox.getInstance()
							.sendMessage("背包空间不足");
					break;
				default:
					MessageBox.getInstance().sendMessage("不能使用");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even when reading throws, pairing with the lockScreen done before sending.
			Config.UnlockScreen();
		}

		private Player getPlayer(Player p, GameDataInputStream gdis)
				throws IOException {
			// Level is read unsigned, so byte 200 gives 200 rather than -56; the other stats are
			// signed shorts.
			p.setLevel(gdis.readByte() & 0xff);
			p.setHp(gdis.readShort());
			p.setMaxhp(gdis.readShort());
			p.setMp(gdis.readShort());
			p.setMaxmp(gdis.readShort());
			return p;
		}

		private void updata(Player p) {
			// The own role is matched by code first, otherwise the first Npc in vecmer whose key
			// equals the code; with no match nothing changes. Values are cast back, so level 200
			// is stored as byte -56.
			if (p.getCode() == MapManage.role.getCode()) {
				MapManage.role.level = (byte) p.getLevel();
				MapManage.role.hp = (short) p.getHp();
				MapManage.role.maxhp = (short) p.getMaxhp();
				MapManage.role.mp = (short) p.getMp();
				MapManage.role.maxmp = (short) p.getMaxmp();
			} else {
				if (MapManage.role.vecmer != null) {
					int length = MapManage.role.vecmer.size();
					for (int i = 0; i < length; i++) {
						Npc npc1 = (Npc) MapManage.role.vecmer.elementAt(i);
						if (npc1.key == p.getCode()) {
							npc1.level = (byte) p.getLevel();
							npc1.hp = (short) p.getHp();
							npc1.maxhp = (short) p.getMaxhp();
							npc1.mp = (short) p.getMp();
							npc1.maxmp = (short) p.getMaxmp();
							break;
						}
					}
				}
			}
		}
	}
}
