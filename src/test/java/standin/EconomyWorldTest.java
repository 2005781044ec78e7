package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.bank.screen.BankBaseScreen;
import HD.screen.bank.screen.ExtractScreen;
import HD.screen.bank.screen.MercenaryWarehouseScreen;
import HD.screen.bank.screen.StorageScreen;
import HD.screen.blackmarket.screen.BlackMarketBaseScreen;
import HD.screen.blackmarket.screen.ConsignScreen;
import HD.screen.blackmarket.screen.PropConsignScreen;
import HD.screen.blackmarket.screen.RedemptionScreen;
import HD.screen.component.BankFunctionScreen;
import HD.screen.component.PropAmountScreen;
import HD.screen.figure.EquipmentItem;
import HD.screen.figure.EquipmentList;
import HD.screen.fusionshop.FusionShopScreen;
import HD.screen.guild.GuarderBlock;
import HD.screen.honorshop.screen.HonorShopBaseScreen;
import HD.screen.newtype.ActiveShopScreen;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.MysticShopScreen;
import HD.screen.newtype.vipfunction.VipFunctionScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.item.screen.MallScreen;
import HD.screen.shop.screen.BuyScreen;
import HD.screen.shop.screen.SellScreen;
import HD.screen.shop.screen.ShopBaseScreen;
import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.service.ASSETS;
import HD.ui.pack.PropBoxShell;

import JObject.JObject_2;

import engineModule.Module;

import java.util.Vector;

import javax.microedition.J2meTestRunner;

import main.GameManage;

import map.MapManage;

import menu.list.function.NpcFunctionLab;
import menu.list.function.NpcFunctionList;

import npc.Npc;
import npc.RoleManage;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import telderen.game.jiuyou.main.uc.UcSDK;

import ysj.main.GameActivity;
import ysj.main.GameHost;
import ysj.sdk.PayInfo;

/**
 * The economy jobs against the stand-in, from the first map as a user does them: the NPC shop,
 * the mall and the special shops, the bank, the black market and recharge.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EconomyWorldTest {
	private static boolean entered;

	@Before
	public void enter() throws Exception {
		if (!entered) {
			System.setProperty("standin.level", "99");
			GameHost.enterWorld("trader", "Trader");
			GameHost.skipTutorial();
			entered = true;
		}
	}

	/** Closes what a test opened, back to the map. */
	@After
	public void close() {
		for (int i = 0; i < 5 && !(control() instanceof MapManage); i++) {
			GameHost.betweenFrames(() -> GameManage.remove(control()));
			GameHost.pump(500);
		}
	}

	@Test
	public void a_shopSellsAndBuysForMoneyAndRefusesWhatMoneyCannotPay() throws Exception {
		npcFunction("商店", "ShangDian");
		ShopBaseScreen shop = (ShopBaseScreen) await(() -> control() instanceof ShopBaseScreen ? control() : null);
		BuyScreen buy = (BuyScreen) field(shop, "screen");
		assertTrue(GameHost.pumpUntil(buy::finish, 10000));
		ready(shop);
		int money = new Role().money;
		assertTrue(GameHost.pumpUntil(() -> ASSETS.GET_GOLD() == money, 10000));
		// a potion for 20
		buy(goods(field(buy, "propList"), "生命药水"));
		assertTrue(GameHost.pumpUntil(() -> ASSETS.GET_GOLD() == money - 20, 10000));
		// the bag, as the sell tab lists it: six potions now; one ore sold for 10
		GameHost.tap(350, 563);
		SellScreen sell = (SellScreen) await(() -> field(shop, "screen") instanceof SellScreen
				&& ((SellScreen) field(shop, "screen")).finish() ? field(shop, "screen") : null);
		ready(shop);
		assertEquals(6, goods(field(sell, "propList"), "生命药水").getAmounts());
		buy(goods(field(sell, "propList"), "铁矿石"));
		assertTrue(GameHost.pumpUntil(() -> ASSETS.GET_GOLD() == money - 20 + 10, 10000));
		assertTrue(GameHost.pumpUntil(() -> {
			try {
				return sell.finish() && goods(field(sell, "propList"), "铁矿石").getAmounts() == 9;
			} catch (Exception e) {
				return false;
			}
		}, 10000));
		// the dragon armour costs more than the role has
		GameHost.tap(226, 563);
		BuyScreen again = (BuyScreen) await(() -> field(shop, "screen") instanceof BuyScreen
				&& ((BuyScreen) field(shop, "screen")).finish() ? field(shop, "screen") : null);
		ready(shop);
		buy(goods(field(again, "propList"), "龙鳞甲"));
		assertTrue(GameHost.pumpUntil(() -> message("您的金钱不足"), 10000));
		assertEquals(money - 10, ASSETS.GET_GOLD());
	}

	@Test
	public void b_mallSellsForGemsAndRefusesMoreThanTheGemsPay() throws Exception {
		GameHost.tap(766, 47);
		BaseScreen base = (BaseScreen) await(() -> control() instanceof BaseScreen ? control() : null);
		MallScreen mall = (MallScreen) field(base, "screen");
		assertTrue(GameHost.pumpUntil(mall::finish, 10000));
		ready(base);
		int gems = new Role().gems;
		assertTrue(GameHost.pumpUntil(() -> ASSETS.GET_GEM() == gems, 10000));
		buy(goods(field(mall, "propList"), "魔法药水"));
		assertTrue(GameHost.pumpUntil(() -> ASSETS.GET_GEM() == gems - 2, 10000));
		assertTrue(GameHost.pumpUntil(() -> message("魔法药水"), 10000));
		// all 99 swords at 30 gems each
		buy(goods(field(mall, "propList"), "铁剑"), "max");
		assertTrue(GameHost.pumpUntil(() -> message("您的宝石不够了"), 10000));
		assertEquals(gems - 2, ASSETS.GET_GEM());
		// the weapons tab's refresh, for its price in gems, shows the next goods
		tap(((JObject.PreciseList) field(mall, "labelList")).elementAt(0));
		tap(button(field(mall, "btnArea"), "v", "RefreshBtn"));
		confirm();
		assertTrue(GameHost.pumpUntil(() -> ASSETS.GET_GEM() == gems - 2 - 10, 10000));
		assertTrue(GameHost.pumpUntil(() -> {
			try {
				for (Object c : ((Vector<?>[]) field(mall, "mall", "props"))[5]) {
					if ("龙鳞甲".equals(((Prop) field(c, "prop")).getName())) {
						return mall.finish();
					}
				}
				return false;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 10000));
	}

	@Test
	public void c_specialShopsSellForHonourPrestigeItemsAndCoupons() throws Exception {
		// honour: a potion for 10 of the role's 500
		GameHost.tap(702, 47);
		Module honour = (Module) await(() -> control() instanceof HonorShopBaseScreen ? control() : null);
		Object honourShop = field(honour, "screen");
		assertTrue(GameHost.pumpUntil(((HD.screen.connect.Screen) honourShop)::finish, 10000));
		ready(honour);
		buy(goods(field(honourShop, "propList"), "生命药水"), "5");
		assertTrue(GameHost.pumpUntil(() -> message("生命药水"), 10000));
		assertEquals(500 - 6 * 10, field(honourShop, "data", "honor"));
		// the dragon armour is more than the honour left
		buy(goods(field(honourShop, "propList"), "龙鳞甲"), "5");
		assertTrue(GameHost.pumpUntil(() -> message("你的荣誉点不足"), 10000));
		close();
		// mystic: a sword for gold, shown and bought through its description, then no longer offered
		GameHost.tap(702, 110);
		MysticShopScreen mystic = (MysticShopScreen) await(() -> control() instanceof MysticShopScreen
				&& field(control(), "later") == null ? control() : null);
		describeAndBuy(field(mystic, "plate", "center", "list"), "铁剑");
		confirm();
		assertTrue(GameHost.pumpUntil(() -> message("购买成功"), 10000));
		ready(mystic);
		Object offered = field(mystic, "plate", "center", "list");
		assertTrue(GameHost.pumpUntil(() -> !shows(offered, "铁剑") && shows(offered, "龙鳞甲"), 10000));
		// the armour asks for prestige the role has not
		describeAndBuy(field(mystic, "plate", "center", "list"), "龙鳞甲");
		confirm();
		assertTrue(GameHost.pumpUntil(() -> message("您的声望不足"), 10000));
		close();
		// exchange: three ores for a potion, once
		GameHost.tap(638, 110);
		ActiveShopScreen exchange = (ActiveShopScreen) await(() -> control() instanceof ActiveShopScreen
				&& field(control(), "later") == null ? control() : null);
		describeAndBuy(field(exchange, "plate", "center", "list"), "生命药水");
		assertTrue(GameHost.pumpUntil(() -> message("兑换成功"), 10000));
		// a sword for a horn: the role has three
		for (int i = 0; i < 3; i++) {
			describeAndBuy(field(exchange, "plate", "center", "list"), "铁剑");
			GameHost.pump(1000);
		}
		describeAndBuy(field(exchange, "plate", "center", "list"), "铁剑");
		assertTrue(GameHost.pumpUntil(() -> message("资源不足无法兑换该物品"), 10000));
		close();
		// the special-shop NPC's bribe, for gold (the mystic shop's buy left the client's count as it was)
		ASSETS.REFRESH();
		GameHost.pump(2000);
		int before = ASSETS.GET_GOLD();
		npcFunction("特殊商店", "HuiLu");
		PropAmountScreen chooser = (PropAmountScreen) await(() -> control() instanceof PropAmountScreen ? control() : null);
		tap(button(field(chooser, "plate", "btnArea"), "buttons", "ConfirmBtn"));
		assertTrue(GameHost.pumpUntil(() -> message("你的邪恶值降低了"), 10000));
		assertTrue(GameHost.pumpUntil(() -> ASSETS.GET_GOLD() == before - 500, 10000));
		// fashion: two coupons of five for a dress, then too few for the cape
		GameHost.tap(510, 47);
		FusionShopScreen fashion = (FusionShopScreen) await(() -> control() instanceof FusionShopScreen
				&& field(control(), "later") == null ? control() : null);
		Vector<?> pieces = (Vector<?>) field(fashion, "plate", "context", "render");
		tap((JObject_2) field(pieces.elementAt(0), "btn"));
		confirm();
		assertTrue(GameHost.pumpUntil(() -> message("购买成功"), 10000));
		tap((JObject_2) field(pieces.elementAt(2), "btn"));
		confirm();
		tap((JObject_2) field(pieces.elementAt(2), "btn"));
		confirm();
		assertTrue(GameHost.pumpUntil(() -> message("时装券数量不足"), 10000));
	}

	@Test
	public void d_bankStoresAnItemAndACompanionAndGivesThemBack() throws Exception {
		npcFunction("银行", "YinHang");
		Module bank = (Module) await(() -> control() instanceof BankBaseScreen ? control() : null);
		Object storage = field(bank, "screen");
		assertTrue(GameHost.pumpUntil(((HD.screen.connect.Screen) storage)::finish, 10000));
		ready(bank);
		// the ore leaves the bag for the bank
		Object bag = field(storage, "propList");
		tap((JObject_2) option(((PropBoxShell) bag).getOptions(), "铁矿石"));
		Module panel = (Module) await(() -> control() instanceof HD.screen.component.PropFunctionScreen ? control() : null);
		tap(button(field(panel, "context", "btnArea"), "btn", "StorageBtn"));
		assertTrue(GameHost.pumpUntil(() -> ((HD.screen.connect.Screen) storage).finish()
				&& option(((PropBoxShell) bag).getOptions(), "铁矿石") == null, 10000));
		// the bank holds it, and gives it back
		GameHost.tap(350, 563);
		Object extract = await(() -> field(bank, "screen") instanceof ExtractScreen
				&& ((ExtractScreen) field(bank, "screen")).finish() ? field(bank, "screen") : null);
		ready(bank);
		Object held = field(extract, "propList");
		tap((JObject_2) option(((PropBoxShell) held).getOptions(), "铁矿石"));
		Module item = (Module) await(() -> control() instanceof BankFunctionScreen ? control() : null);
		tap(button(field(item, "context", "btnArea"), "btn", "ExtractBtn"));
		assertTrue(GameHost.pumpUntil(() -> ((ExtractScreen) extract).finish()
				&& option(((PropBoxShell) held).getOptions(), "铁矿石") == null, 10000));
		GameHost.tap(226, 563);
		Object back = await(() -> field(bank, "screen") instanceof StorageScreen
				&& ((StorageScreen) field(bank, "screen")).finish() ? field(bank, "screen") : null);
		assertTrue(option(((PropBoxShell) field(back, "propList")).getOptions(), "铁矿石") != null);
		ready(bank);
		// the companion not in the battle line kept in the warehouse, and taken back
		GameHost.tap(474, 563);
		Object warehouse = await(() -> field(bank, "screen") instanceof MercenaryWarehouseScreen
				&& ((MercenaryWarehouseScreen) field(bank, "screen")).finish() ? field(bank, "screen") : null);
		ready(bank);
		tap(companion(((JObject.PreciseList) field(warehouse, "myList")).getOptions(), "小绿"));
		tap(button(field(shown("FunctionListScreen"), "center"), "btns", "StorageBtn"));
		assertTrue(GameHost.pumpUntil(() -> message("操作成功"), 10000));
		Vector<?> slots = (Vector<?>) field(warehouse, "list", "all");
		assertTrue(GameHost.pumpUntil(() -> ((MercenaryWarehouseScreen) warehouse).finish()
				&& companion(slots, "小绿") != null, 10000));
		ready(bank);
		tap(companion(slots, "小绿"));
		tap(button(field(shown("FunctionListScreen"), "center"), "btns", "ExtractBtn"));
		assertTrue(GameHost.pumpUntil(() -> message("操做成功"), 10000));
		JObject.PreciseList mine = (JObject.PreciseList) field(warehouse, "myList");
		assertTrue(GameHost.pumpUntil(() -> ((MercenaryWarehouseScreen) warehouse).finish()
				&& companion(mine.getOptions(), "小绿") != null, 10000));
		close();
		// the member functions' bank opens the same storage
		GameHost.tap(574, 47);
		Module functions = (Module) await(() -> control() instanceof VipFunctionScreen ? control() : null);
		tap((JObject_2) ((Vector<?>) field(functions, "menu")).elementAt(0));
		Module storage2 = (Module) await(() -> control() instanceof BankBaseScreen ? control() : null);
		assertTrue(GameHost.pumpUntil(((HD.screen.connect.Screen) field(storage2, "screen"))::finish, 10000));
	}

	/** The screen on top once it is of the class with this simple name (a screen's private class). */
	private static Module shown(String name) throws Exception {
		return (Module) await(() -> control().getClass().getSimpleName().equals(name) ? control() : null);
	}

	/** The companion block of a list (the role's, the warehouse's) with this name, or null. */
	private static JObject_2 companion(Iterable<?> blocks, String name) {
		for (Object o : blocks) {
			if (o instanceof GuarderBlock && ((GuarderBlock) o).getData() != null
					&& name.equals(((GuarderBlock) o).getData().getName())) {
				return (JObject_2) o;
			}
		}
		return null;
	}

	@Test
	public void da_warehouseCompanionInfoTakesATapOnItsEquipmentPage() throws Exception {
		npcFunction("银行", "YinHang");
		Module bank = (Module) await(() -> control() instanceof BankBaseScreen ? control() : null);
		assertTrue(GameHost.pumpUntil(((HD.screen.connect.Screen) field(bank, "screen"))::finish, 10000));
		ready(bank);
		// the warehouse's tab: a companion of the role's, its info
		GameHost.tap(474, 563);
		Object warehouse = await(() -> field(bank, "screen") instanceof MercenaryWarehouseScreen
				&& ((MercenaryWarehouseScreen) field(bank, "screen")).finish() ? field(bank, "screen") : null);
		ready(bank);
		tap(companion(((JObject.PreciseList) field(warehouse, "myList")).getOptions(), "小绿"));
		tap(button(field(shown("FunctionListScreen"), "center"), "btns", "InfoBtn"));
		Module info = (Module) await(() -> control() instanceof MercenaryInfoScreen ? control() : null);
		// its equipment page, once drawn: the weapon's row taken
		tap(button(field(info, "info", "btnArea"), "buttons", "EquipBtn"));
		Object player = field(info, "info", "info");
		EquipmentList gear = (EquipmentList) field(player, "equipmentList");
		EquipmentItem weapon = ((EquipmentItem[]) field(gear, "equip"))[0];
		await(() -> field(player, "rightArea") == gear && gear.getTop() > 0 && weapon.getTop() == gear.getTop() ? gear : null);
		tap(weapon);
		assertEquals(weapon, gear.getSelected());
		// tapped again (the list here has no handler for it): still taken, still shown
		tap(weapon);
		assertEquals(weapon, gear.getSelected());
		assertEquals(info, control());
	}

	@Test
	public void e_blackMarketSellsListsAndBuysBack() throws Exception {
		npcFunction("黑市", "HeiShi");
		Module market = (Module) await(() -> control() instanceof BlackMarketBaseScreen ? control() : null);
		Object auction = field(market, "screen");
		assertTrue(GameHost.pumpUntil(((HD.screen.connect.Screen) auction)::finish, 10000));
		ready(market);
		// the other player's potions, for 20 gems
		ASSETS.REFRESH();
		GameHost.pump(2000);
		int gems = ASSETS.GET_GEM();
		Object listed = field(auction, "cargoArea", "list");
		tap((JObject_2) option(((JObject.JList) listed).getOptions(), "生命药水"));
		Module info = shown("InfoRequestScreen");
		tap(button(field(info, "plate", "context", "btnArea"), "btn", "BuyBtn"));
		confirm();
		assertTrue(GameHost.pumpUntil(() -> message("购买成功"), 10000));
		assertTrue(GameHost.pumpUntil(() -> ASSETS.GET_GEM() == gems - 20, 10000));
		// the mana potions listed for 30 gems, shown among the role's own listings
		GameHost.tap(350, 563);
		Object consign = await(() -> field(market, "screen") instanceof ConsignScreen
				&& ((ConsignScreen) field(market, "screen")).finish() ? field(market, "screen") : null);
		ready(market);
		tap((JObject_2) option(((JObject.ComponentList) field(consign, "propsPlate", "list")).getOptions(), "魔法药水"));
		Module price = (Module) await(() -> control() instanceof PropConsignScreen ? control() : null);
		for (Object digit : (Object[]) field(price, "context", "priceArea", "btn")) {
			if (field(digit, "name").equals("code_3") || field(digit, "name").equals("code_0")) {
				tap((JObject_2) digit);
			}
		}
		tap(button(field(price, "plate", "btnArea"), "buttons", "ConfirmBtn"));
		confirm();
		assertTrue(GameHost.pumpUntil(() -> message("委托成功"), 10000));
		assertTrue(GameHost.pumpUntil(() -> {
			try {
				Object mine = field(market, "screen", "consignListPlate", "list");
				return ((ConsignScreen) field(market, "screen")).finish()
						&& option(((JObject.JList) mine).getOptions(), "魔法药水") != null;
			} catch (Exception e) {
				return false;
			}
		}, 10000));
		// the ore sold to the shop, bought back for what it fetched
		GameHost.tap(474, 563);
		Object redemption = await(() -> field(market, "screen") instanceof RedemptionScreen
				&& ((RedemptionScreen) field(market, "screen")).finish() ? field(market, "screen") : null);
		ready(market);
		tap((JObject_2) option(((JObject.JList) field(redemption, "cargoArea", "list")).getOptions(), "铁矿石"));
		Module sold = shown("InfoRequestScreen");
		tap(button(field(sold, "plate", "context", "btnArea"), "btn", "BuyBtn"));
		confirm();
		assertTrue(GameHost.pumpUntil(() -> message("赎回物品成功"), 10000));
	}

	@Test
	public void f_rechargeHandsTheOrderToTheChannelSdkWhichLeavesItUnpaid() throws Exception {
		PayInfo[] paid = new PayInfo[1];
		GameActivity.setSDK(new UcSDK() {
			@Override
			public void onPay(PayInfo pi, android.app.Activity context) {
				paid[0] = pi;
				super.onPay(pi, context);
			}
		});
		ASSETS.REFRESH();
		GameHost.pump(2000);
		int gems = ASSETS.GET_GEM();
		GameHost.tap(894, 47);
		Module base = (Module) await(() -> control() instanceof RechargeBaseScreen ? control() : null);
		Object recharge = field(base, "screen", "connect");
		assertTrue(GameHost.pumpUntil(((HD.screen.recharge.screen.RechargeConnect) recharge)::finish, 10000));
		ready(base);
		tap((JObject_2) option(((JObject.ComponentList) field(recharge, "propList")).getOptions(), "60宝石"));
		PropAmountScreen chooser = (PropAmountScreen) await(() -> control() instanceof PropAmountScreen ? control() : null);
		tap(button(field(chooser, "plate", "btnArea"), "buttons", "ConfirmBtn"));
		assertTrue(GameHost.pumpUntil(() -> paid[0] != null, 10000));
		assertEquals("60宝石", paid[0].cargoName);
		assertEquals(600, paid[0].price);
		assertTrue(paid[0].payOrder.length() > 0);
		// the SDK's stand-in closes its payment unpaid: no gem comes
		GameHost.pump(3000);
		ASSETS.REFRESH();
		GameHost.pump(2000);
		assertEquals(gems, ASSETS.GET_GEM());
	}

	/**
	 * The option of a list (shop goods, bag items, market listings) whose item has this name, or
	 * null.
	 */
	private static Object option(Iterable<?> options, String name) {
		for (Object o : options) {
			try {
				Object held = null;
				for (String getter : new String[] { "getProp", "getCargo" }) {
					try {
						java.lang.reflect.Method m = o.getClass().getMethod(getter);
						m.setAccessible(true);
						held = m.invoke(o);
						break;
					} catch (NoSuchMethodException e) {
						// try the next
					}
				}
				if (held instanceof HD.data.instance.Cargo) {
					held = ((HD.data.instance.Cargo) held).getProp();
				}
				if (held != null && name.equals(((Prop) held).getName())) {
					return o;
				}
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return null;
	}

	/** Whether a shop's list has the goods with this name. */
	private static boolean shows(Object list, String name) {
		for (Object o : ((JObject.ComponentList) list).getOptions()) {
			Prop p = ((HD.connect.PropShellConnect) o).getProp();
			if (p != null && name.equals(p.getName())) {
				return true;
			}
		}
		return false;
	}

	/** Taps the goods with this name on a shop's list, then its description's buy button. */
	private static void describeAndBuy(Object list, String name) throws Exception {
		for (Object o : ((JObject.ComponentList) list).getOptions()) {
			Prop p = ((HD.connect.PropShellConnect) o).getProp();
			if (p != null && name.equals(p.getName())) {
				tap((JObject_2) o);
				break;
			}
		}
		Module info = (Module) await(() -> control() instanceof HD.screen.iteminfo.ItemInfoScreen ? control() : null);
		tap((JObject_2) ((Object[]) field(info, "ds", "buttonArea", "btns"))[0]);
		assertTrue(GameHost.pumpUntil(() -> control() != info, 5000));
	}

	/** Confirms the request box on top. */
	private static void confirm() throws Exception {
		Module box = (Module) await(() -> control() instanceof HD.screen.RequestScreen ? control() : null);
		tap((JObject_2) field(box, "ask", "confirm"));
		assertTrue(GameHost.pumpUntil(() -> control() != box, 5000));
	}

	/** Taps the NPC with this name on the map, then its function whose handler class is named so. */
	private static void npcFunction(String name, String handler) throws Exception {
		Npc[] found = new Npc[1];
		assertTrue(name, GameHost.pumpUntil(() -> {
			for (Object o : RoleManage.npcHash.values()) {
				if (name.equals(((Npc) o).name)) {
					found[0] = (Npc) o;
					return true;
				}
			}
			return false;
		}, 20000));
		// the role walks along the start row to the NPC's column, then to the NPC
		npc.Role role = MapManage.role;
		int col = found[0].col;
		tapCell(col, World.START_ROW);
		assertTrue(name, GameHost.pumpUntil(() -> role.col == col && role.row == World.START_ROW, 60000));
		GameHost.pump(1500);
		tapCell(col, found[0].row);
		assertTrue(name, GameHost.pumpUntil(() -> control() instanceof NpcFunctionList, 30000));
		NpcFunctionList list = (NpcFunctionList) control();
		GameHost.pump(1000);
		for (Object o : list.group.vec) {
			if (field(o, "connect").getClass().getSimpleName().equals(handler)) {
				tap((NpcFunctionLab) o);
				return;
			}
		}
		throw new AssertionError(handler);
	}

	/** Taps the middle of a map cell, placed from where the role stands on screen. */
	private static void tapCell(int col, int row) {
		npc.Role role = MapManage.role;
		GameHost.tap(role.posx + 24 + (col - role.col) * 48, role.posy + 72 + (row - role.row) * 48);
	}

	/** The goods with this name on a list's shown page. */
	private static Prop goods(Object list, String name) throws Exception {
		for (Object o : (Vector<?>) field(list, "box")) {
			Prop p = ((HD.connect.PropShellConnect) o).getProp();
			if (p != null && name.equals(p.getName())) {
				return p;
			}
		}
		throw new AssertionError(name);
	}

	/** Taps the goods on their list, then confirms the amount chooser's one. */
	private static void buy(Prop p) throws Exception {
		buy(p, null);
	}

	/** Taps the goods on their list, then the amount chooser's button named so (or none), then confirm. */
	private static void buy(Prop p, String amount) throws Exception {
		for (Object o : (Vector<?>) field(field(control(), "screen"), "propList", "box")) {
			if (((HD.connect.PropShellConnect) o).getProp() == p) {
				tap((JObject_2) o);
			}
		}
		PropAmountScreen chooser = (PropAmountScreen) await(() -> control() instanceof PropAmountScreen ? control() : null);
		if (amount != null) {
			for (Object b : (Object[]) field(chooser, "center", "btn")) {
				if (amount.equals(field(b, "s"))) {
					tap((JObject_2) b);
				}
			}
		}
		tap(button(field(chooser, "plate", "btnArea"), "buttons", "ConfirmBtn"));
	}

	/** Waits until a screen's loading box has gone, so that it takes taps. */
	private static void ready(Module m) {
		assertTrue(GameHost.pumpUntil(() -> {
			try {
				return field(m, "later") == null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 10000));
	}

	/** Whether the message box shows or is about to show a message with this text. */
	private static boolean message(String text) {
		try {
			Object sender = field(MessageBox.getInstance(), "sender");
			for (String queue : new String[] { "list", "render" }) {
				for (Object m : (Vector<?>) field(sender, queue)) {
					if (((HD.tool.CString) field(m, "text")).getString().contains(text)) {
						return true;
					}
				}
			}
			return false;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static JObject_2 button(Object row, String vector, String name) throws Exception {
		for (Object b : (Vector<?>) field(row, vector)) {
			if (b.getClass().getSimpleName().equals(name)) {
				return (JObject_2) b;
			}
		}
		throw new AssertionError(name);
	}

	private interface Value {
		Object get() throws Exception;
	}

	/** The value once it is not null. */
	private static Object await(Value v) throws Exception {
		Object[] got = new Object[1];
		assertTrue(GameHost.pumpUntil(() -> {
			try {
				got[0] = v.get();
			} catch (Exception e) {
				got[0] = null;
			}
			return got[0] != null;
		}, 10000));
		return got[0];
	}

	private static void tap(JObject_2 o) {
		GameHost.tap(o.getMiddleX(), o.getMiddleY());
		GameHost.pump(300);
	}

	private static Module control() {
		return (Module) GameHost.top();
	}

	private static Object field(Object o, String... path) throws Exception {
		for (String name : path) {
			o = field(o, name);
		}
		return o;
	}

	/** A field of o by name, declared by its class or one above it. */
	private static Object field(Object o, String name) throws Exception {
		return GameHost.field(o, name);
	}
}
