/*
 * Drives the game client through bag, equipment, workshop, companion and NPC jobs. It taps screen
 * coordinates or the middles of widgets, lets frames run until a condition holds, and reads
 * private UI state through reflection. The @Before method enters one world for the whole class,
 * and @After removes screens until the map is in control again. The helpers form one chain:
 * control() reads the module on top, field() reaches its widgets, tap() taps their middle, and
 * await, refilled and GameHost.pumpUntil poll until data has arrived. Refusal tests change the
 * server role's state directly and restore it in finally blocks. NAME_ASCENDING fixes the order of
 * the tests, so each test sees the bag and party the earlier tests left.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.screen.component.PropFunctionScreen;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.figure.screen.EquipScreen;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.item.screen.PropScreen;

import JObject.JObject_2;

import engineModule.Manage;
import engineModule.Module;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.J2meTestRunner;

import main.GameManage;

import map.MapManage;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ysj.main.GameHost;

/**
 * The character and item jobs against the stand-in, from the first map as a user does them: the
 * bag's actions on its items, the character sheet's equipment, the companions.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemWorldTest {
	/**
	 * Kept static because JUnit builds a new instance for each test method. With it, only the
	 * first test enters the world and skips the tutorial, and every later test carries on in that
	 * same world and bag.
	 */
	private static boolean entered;

	@Before
	public void enter() throws Exception {
		if (!entered) {
			// The system property is set before enterWorld is called, so it is already present
			// when the world is entered.
			System.setProperty("standin.level", "30");
			GameHost.enterWorld("items", "Keeper");
			GameHost.skipTutorial();
			entered = true;
		}
	}

	/** Closes what a test opened, back to the map. */
	@After
	public void close() {
		// Runs at most five rounds, each removing the module on top and then pumping 500. The loop
		// stops as soon as a MapManage is in control. A test that left the bag, an action panel
		// and a question open is unwound in three rounds; anything still open after five rounds
		// stays for the next test.
		for (int i = 0; i < 5 && !(control() instanceof MapManage); i++) {
			// The removal goes through GameHost.betweenFrames instead of running straight from the
			// test thread. control() is read inside it, so it removes whatever is on top when it
			// runs.
			GameHost.betweenFrames(() -> GameManage.remove(control()));
			GameHost.pump(500);
		}
	}

	@Test
	public void bagPotionRaisesACompanionsHp() throws Exception {
		PropScreen bag = bag();
		// item() also switches the bag to the tab it is given: tab 2 is tapped at y = 224 + 2 * 40
		// = 304. open() then searches the grid of that shown tab.
		Prop potion = item(bag, 2, "生命药水");
		int count = potion.getAmounts();
		PropFunctionScreen panel = open(bag, potion);
		tap(panel.context.btnArea.useBtn);
		// the role and its companions to choose from: the second companion
		Object plate = await(() -> field(field(panel, "screen"), "context"));
		// The next line checks that index 0 is the role itself. Index 2 is then the second
		// companion, so the party must already hold at least two companions.
		Player[] targets = (Player[]) field(field(field(plate, "plate"), "context"), "players");
		assertEquals(MapManage.role.getCode(), targets[0].getCode());
		Player companion = targets[2];
		int hp = companion.getHp();
		snap("use");
		GameHost.tap(260, 280);
		// The count is read from the same Prop object taken before the tap, so this waits for that
		// object's amount to drop by exactly one.
		assertTrue(GameHost.pumpUntil(() -> potion.getAmounts() == count - 1, 10000));
		// The expected HP is capped at the maximum. A companion at 450 of 500 ends at 500; one at
		// 200 of 500 ends at 300.
		assertEquals(Math.min(companion.getMaxhp(), hp + 100), companion.getHp());
	}

	@Test
	public void bagSplitsAStackAndSortJoinsItAgain() throws Exception {
		PropScreen bag = bag();
		Prop potion = item(bag, 2, "魔法药水");
		int count = potion.getAmounts();
		PropFunctionScreen panel = open(bag, potion);
		// The split button is found by its class's simple name in the plate's button vector, not
		// by its place in the row.
		tap(button(field(field(panel, "plate"), "btnArea"), "buttons", "SplitBtn"));
		snap("split");
		tap((JObject_2) field(control(), "anySplitBtn"));
		// the amount chooser starts at one: confirm
		tap((JObject_2) field(field(field(control(), "splitPlate"), "context"), "confirmBtn"));
		// refilled waits for the bag to finish reloading before counting stacks. A lookup that
		// fails during the reload counts as not yet.
		assertTrue(refilled(bag, () -> stacks(bag, 2, "魔法药水") == 2));
		snap("split-done");
		// After the tap at (1008, 165) the bag is expected to show one stack again. The assertion
		// after it checks that the joined stack holds the count from before the split.
		GameHost.tap(1008, 165);
		assertTrue(refilled(bag, () -> stacks(bag, 2, "魔法药水") == 1));
		assertEquals(count, item(bag, 2, "魔法药水").getAmounts());
	}

	@Test
	public void bagDiscardsAnItem() throws Exception {
		PropScreen bag = bag();
		PropFunctionScreen panel = open(bag, item(bag, 4, "小喇叭"));
		tap(button(field(panel.context, "btnArea"), "btn", "DiscardBtn"));
		// confirm is read as declared on AskFrame itself, through the three-argument helper,
		// instead of the name search of the two-argument one.
		tap((JObject_2) field(field(panel, "askPlate"), HD.ui.askframe.AskFrame.class, "confirm"));
		assertTrue(refilled(bag, () -> stacks(bag, 4, "小喇叭") == 0));
	}

	@Test
	public void bagUsesTwoPotionsAtOnce() throws Exception {
		PropScreen bag = bag();
		Prop potion = item(bag, 2, "魔法药水");
		int count = potion.getAmounts();
		PropFunctionScreen panel = open(bag, potion);
		tap(panel.context.btnArea.useBtn);
		// Using this item opens a MultipleUsePropScreen rather than a target chooser. The cast
		// fails the test at once if another screen is on top.
		HD.screen.newtype.MultipleUsePropScreen many = (HD.screen.newtype.MultipleUsePropScreen) control();
		Object plate = field(many, "plate");
		// One tap on plus, then confirm. Expecting a drop of two means the amount starts at one
		// before the tap.
		tap((JObject_2) field(field(plate, "amountSlip"), "plus"));
		tap((JObject_2) field(plate, "confirmBtn"));
		assertTrue(refilled(bag, () -> item(bag, 2, "魔法药水").getAmounts() == count - 2));
	}

	@Test
	public void bagOpensASealWithAStone() throws Exception {
		PropScreen bag = bag();
		Prop ring = item(bag, 1, "封印之戒");
		// Reading the stones switches the bag to tab 4. The ring is therefore looked up again on
		// tab 1, which brings that tab back before open() searches the shown grid.
		int stones = item(bag, 4, "圣光之石").getAmounts();
		PropFunctionScreen panel = open(bag, item(bag, 1, "封印之戒"));
		tap(button(field(panel.context, "btnArea"), "btn", "UnlockBtn"));
		// the price asked, then confirmed
		tap((JObject_2) await(() -> field(field(panel, "askPlate"), HD.ui.askframe.AskFrame.class, "confirm")));
		// The bag builds new Prop objects when it reloads. A ring object other than the one held
		// before shows that the reload after unlocking is done.
		assertTrue(refilled(bag, () -> item(bag, 1, "封印之戒") != ring));
		// The new ring's getFunction value must have the 0x10 bit clear, and exactly one stone
		// must be gone from tab 4.
		assertEquals(0, item(bag, 1, "封印之戒").getFunction() & 0x10);
		assertEquals(stones - 1, item(bag, 4, "圣光之石").getAmounts());
	}

	@Test
	public void bagDescribesAnItem() throws Exception {
		PropScreen bag = bag();
		PropFunctionScreen panel = open(bag, item(bag, 0, "铁剑"));
		tap(button(field(field(panel, "plate"), "btnArea"), "buttons", "InfoBtn"));
		// Only the type of the screen on top is checked; the snapshot records what it showed.
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.screen.iteminfo.ItemInfoScreen, 10000));
		snap("describe");
	}

	@Test
	public void bagZodiacSoulStrengthensAPieceOfEquipment() throws Exception {
		PropScreen bag = bag();
		PropFunctionScreen panel = open(bag, item(bag, 3, "牧羊座之魂"));
		tap(panel.context.btnArea.useBtn);
		// the sword, listed first
		setInto("zodiac-soul");
		assertTrue(refilled(bag, () -> stacks(bag, 3, "牧羊座之魂") == 0));
		// The level is 1 after one soul, so the sword must start this test at level 0.
		assertEquals(1, ((Equipment) item(bag, 0, "铁剑")).getIncreaseLevel());
	}

	@Test
	public void bagGemSetIntoTheClothsFreeSlot() throws Exception {
		PropScreen bag = bag();
		// Defence is read before the gem goes in. The gem adds 5 and leaves the cloth with no free
		// slot.
		int def = ((Equipment) item(bag, 1, "布衣")).getDef();
		PropFunctionScreen panel = open(bag, item(bag, 4, "蓝宝石"));
		tap(button(field(panel.context, "btnArea"), "btn", "InsertBtn"));
		// the cloth, the one piece with a free slot
		setInto("gem");
		assertTrue(refilled(bag, () -> stacks(bag, 4, "蓝宝石") == 0));
		assertEquals(def + 5, ((Equipment) item(bag, 1, "布衣")).getDef());
		assertEquals(0, ((Equipment) item(bag, 1, "布衣")).getSlot());
	}

	@Test
	public void bagHammerTakesTheGemOutOfTheCloth() throws Exception {
		// Under NAME_ASCENDING, bagGem... sorts before bagHammer..., so the gem set in by that
		// test is in the cloth here.
		PropScreen bag = bag();
		int def = ((Equipment) item(bag, 1, "布衣")).getDef();
		PropFunctionScreen panel = open(bag, item(bag, 4, "解石锤"));
		tap(panel.context.btnArea.useBtn);
		Module pieces = control();
		// The list is read only after the pieces screen's later field is null, meaning the screen
		// has its data.
		JObject.ComponentList list = (JObject.ComponentList) await(() -> later(pieces) == null
				? field(field(field(pieces, "plate"), "context"), "list") : null);
		// The loop does not break, so every block named as the cloth is tapped.
		for (int i = 0; i < list.size(); i++) {
			if (((PropBlock) list.elementAt(i)).getProp().getName().equals("布衣")) {
				tap(list.elementAt(i));
			}
		}
		// Tapping the cloth opens an ItemInfoScreen. After a 500 pump, its first button, index 0
		// of btns, is tapped.
		Object info = await(() -> control() instanceof HD.screen.iteminfo.ItemInfoScreen ? control() : null);
		GameHost.pump(500);
		tap(((JObject_2[]) field(field(field(info, "ds"), "buttonArea"), "btns"))[0]);
		// the cloth's slots, the gem's the first and chosen
		Module slots = control();
		await(() -> later(slots) == null ? slots : null);
		snap("unload");
		tap((JObject_2) field(field(field(slots, "plate"), "context"), "btn"));
		// Both conditions must hold together: the gem is back as one stack, and the hammer's stack
		// is gone from tab 4.
		assertTrue(refilled(bag, () -> stacks(bag, 4, "蓝宝石") == 1 && stacks(bag, 4, "解石锤") == 0));
		// This reverses the gem test: defence is 5 lower and one slot is free again.
		assertEquals(def - 5, ((Equipment) item(bag, 1, "布衣")).getDef());
		assertEquals(1, ((Equipment) item(bag, 1, "布衣")).getSlot());
	}

	@Test
	public void bagToolRefusesAClothWholeAgainByTheTimeItIsConfirmed() throws Exception {
		PropScreen bag = repair();
		// the cloth listed as worn down, whole on the server before the repair is confirmed
		first("repair-whole");
		// The server-side cloth is made whole after the list has been shown. The client still
		// lists it as worn, while the server sees it at full durability when the repair arrives.
		Item cloth = stood("布衣");
		int durable = cloth.durable;
		cloth.durable = cloth.maxDurable;
		try {
			tap(((JObject_2[]) field(control(), "btn"))[1]);
			// The refusal message must arrive, and both tools must still be in the bag afterwards.
			assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("耐久已达上限"), 10000));
			assertEquals(2, item(bag, 4, "修理工具").getAmounts());
		} finally {
			// Restored in finally even when an assertion fails, so the later repair tests find the
			// cloth worn down again.
			cloth.durable = durable;
		}
	}

	@Test
	public void bagToolRepairsTheCloth() throws Exception {
		PropScreen bag = repair();
		// the cloth, the one piece worn down
		setInto("repair");
		assertTrue(refilled(bag, () -> item(bag, 4, "修理工具").getAmounts() == 1));
		Equipment cloth = (Equipment) item(bag, 1, "布衣");
		assertEquals(cloth.getMaxDurable(), cloth.getDurable());
	}

	@Test
	public void bagToolRepairsTheWornDownSwordAtOneKey() throws Exception {
		// Set on the server before the bag opens, so the sword is listed as worn. The one-key
		// repair must bring it to 100, which the last line checks.
		stood("铁剑").durable = 40;
		PropScreen bag = repair("onekeyRepair");
		Module batch = control();
		// Waits for the batch screen's field named effect to be null before its buttons are used.
		await(() -> later(batch, "effect") == null ? batch : null);
		tap(button(field(field(batch, "plate"), "btnArea"), "buttons", "OneKeyRepariBtn"));
		snap("repair-all");
		// The one-key repair asks first. confirm() accepts through RequestScreen's ask and
		// AskFrame's confirm.
		confirm();
		assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("修理完成"), 10000));
		assertTrue(refilled(bag, () -> ((Equipment) item(bag, 0, "铁剑")).getDurable() == 100));
	}

	@Test
	public void bagToolRepairsAClothQueuedByHandOnceAtOneKey() throws Exception {
		// The server values are saved first, so the finally block can restore the cloth's wear and
		// the tool count for the following tests.
		Item cloth = stood("布衣"), tool = stood("修理工具");
		int durable = cloth.durable, tools = tool.count;
		try {
			repair("onekeyRepair");
			Module batch = control();
			await(() -> later(batch, "effect") == null ? batch : null);
			// the cloth, the one piece worn down, queued by hand before all are repaired
			Object center = field(field(batch, "plate"), "center");
			JObject.ComponentList queued = (JObject.ComponentList) field(field(center, "repairArea"), "list");
			// Tapping the first entry of the equipment area queues it in the repair area. The wait
			// for one queued entry makes sure this has happened before the one-key button is
			// pressed.
			tap(((JObject.ComponentList) field(field(center, "equipmentArea"), "list")).firstElement());
			assertTrue(GameHost.pumpUntil(() -> queued.size() == 1, 5000));
			tap(button(field(field(batch, "plate"), "btnArea"), "buttons", "OneKeyRepariBtn"));
			confirm();
			assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("修理完成"), 10000));
			// repaired and counted once: (1/1)
			assertEquals(1, field(batch, "repairAmounts"));
			assertEquals(1, field(batch, "nowRepair"));
		} finally {
			cloth.durable = durable;
			tool.count = tools;
		}
	}

	/** The bag, with the repair tool's list of equipment to repair open on it. */
	private static PropScreen repair() throws Exception {
		// Takes the single-piece repair choice.
		return repair("repair");
	}

	/** The bag, with the repair tool's choice of a repair (repair) or one of all (onekeyRepair) taken. */
	private static PropScreen repair(String button) throws Exception {
		PropScreen bag = bag();
		PropFunctionScreen panel = open(bag, item(bag, 4, "修理工具"));
		tap(panel.context.btnArea.useBtn);
		// btns is an object whose fields are the choice buttons themselves, so the string names
		// the field that is read and tapped.
		tap((JObject_2) field(field(control(), "btns"), button));
		return bag;
	}

	/** On a screen that lists equipment to set an item into or to repair: the first piece, confirmed. */
	private static void setInto(String snap) throws Exception {
		first(snap);
		// After first() has chosen the piece, index 1 of btn confirms it.
		tap(((JObject_2[]) field(control(), "btn"))[1]);
	}

	/** On a screen that lists equipment to set an item into or to repair: the first piece chosen. */
	private static void first(String snap) throws Exception {
		Module screen = control();
		// Waits for the screen's plate, then reads context as declared on InfoPlate, then its
		// list. The snapshot is taken before the first entry is tapped.
		JObject.ComponentList list = (JObject.ComponentList) field(field(await(() -> field(screen, "plate")), HD.screen.component.InfoPlate.class, "context"), "list");
		snap(snap);
		tap(list.firstElement());
	}

	@Test
	public void equipPutsOnAWeaponFromTheBagAndTakesItOff() throws Exception {
		PropScreen bag = bag();
		PropFunctionScreen panel = open(bag, item(bag, 0, "铁剑"));
		// Equipping from the bag's panel leads to the character sheet. equipment() reads it once
		// its data has come.
		tap(button(field(panel.context, "btnArea"), "btn", "EquipBtn"));
		// the character sheet's equipment, the sword worn
		EquipScreen sheet = equipment();
		HD.screen.figure.EquipmentList worn = (HD.screen.figure.EquipmentList) field(sheet, "equipmentList");
		assertEquals("铁剑", worn.getEquipmentItem(0).getEquipment().getName());
		// Attack is read while the sword is worn. After removal it must drop by exactly the
		// sword's own attack: 35 with a 12-attack sword gives 23.
		int attack = ((Player) field(field(sheet, "statusData"), "p")).getAtk();
		int sword = worn.getEquipmentItem(0).getEquipment().getAtk();
		snap("equipped");
		tap(worn.getEquipmentItem(0));
		tap(button(sheet.btnArea, "v", "RemoveBtn"));
		// sheet.finish() stops the check from passing while the sheet is still reloading its
		// slots.
		assertTrue(GameHost.pumpUntil(() -> sheet.finish() && worn.getEquipmentItem(0).getEquipment() == null, 10000));
		assertEquals(attack - sword, ((Player) field(field(sheet, "statusData"), "p")).getAtk());
	}

	@Test
	public void equipWearsAFashionDress() throws Exception {
		// (875, 603) on the map opens the character sheet, as in the other sheet tests. (350, 563)
		// is then the tab that equipment() reads as the EquipScreen.
		GameHost.tap(875, 603);
		GameHost.pumpUntil(() -> control() instanceof FigureScreen && ((FigureScreen) control()).later == null, 10000);
		GameHost.tap(350, 563);
		EquipScreen sheet = equipment();
		tap((JObject_2) field(field(sheet, "menuTitle"), "fashionBtn"));
		Object fashion = field(sheet, "fusionArea");
		HD.layout.Layout owned = (HD.layout.Layout) field(field(field(fashion, "fusionPack"), "list"), "fusionBag");
		// has() calls the cell's public hasItem by reflection. The first owned dress must be
		// present before it is tapped.
		assertTrue(GameHost.pumpUntil(() -> has(cell(owned)), 10000));
		tap((JObject_2) cell(owned));
		tap(button(sheet.btnArea, "v", "EquipBtn"));
		Object[] blocks = (Object[]) field(fashion, "fusion");
		// Once the dress is worn, the second entry of the fusion block array holds it.
		assertTrue(GameHost.pumpUntil(() -> has(blocks[1]), 10000));
		snap("fashion");
	}

	@Test
	public void workshopAdvanceRefusedAtTheLastLevelForALowerMaterialWithoutTheStoneAndWithoutTheMoney() throws Exception {
		// The same advance button is tapped four times, with server state changed between taps:
		// level 90, level 2, no stone, then no money. Each change meets a different refusal.
		JObject_2 advance = (JObject_2) field(field(field(advanced(), "context"), "btnArea"), "btn");
		Role role = keeper();
		Item sword = stood("铁剑"), bronze = stood("铜剑"), stone = stood("进阶石");
		int money = role.money;
		try {
			sword.level = 90;
			tap(advance);
			assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("该物品不可进阶"), 10000));
			sword.level = 2;
			tap(advance);
			assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("进阶材料等级不匹配"), 10000));
			sword.level = 1;
			stone.count = 0;
			tap(advance);
			assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("材料不足"), 10000));
			stone.count = 1;
			role.money = 0;
			tap(advance);
			// With money at 0, the refusal opens a NotEnoughGemScreen instead of showing a
			// message.
			assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.screen.newtype.NotEnoughGemScreen, 10000));
		} finally {
			// The finally block sets the sword back to level 1 and the stone back to one, not to
			// saved values. The money is restored from the saved value.
			sword.level = 1;
			stone.count = 1;
			role.money = money;
		}
		// The bronze sword is still in the server bag, so none of the refusals used up the
		// material.
		assertTrue(role.bag.contains(bronze));
	}

	@Test
	public void workshopAdvancesTheSwordWithTheBronzeSword() throws Exception {
		Object screen = advanced();
		Item sword = stood("铁剑");
		int level = sword.level, atk = sword.atk;
		snap("advance");
		tap((JObject_2) field(field(field(screen, "context"), "btnArea"), "btn"));
		// the piece it became shown, the bag's equipment read again
		Object shown = await(() -> control().getClass().getSimpleName().equals("AdvancedRequestScreen")
				&& field(control(), "icon") != null ? control() : null);
		// The awaited AdvancedRequestScreen is ready once its icon field is non-null.
		snap("advanced");
		java.util.Hashtable<?, ?> pack = (java.util.Hashtable<?, ?>) field(screen, "equipmentInPack");
		// The pack is keyed by the code as a String, so the shown screen's code passes through
		// String.valueOf before the lookup.
		Equipment advanced = (Equipment) pack.get(String.valueOf(field(shown, "code")));
		// Advancement adds 10 to level and to attack: a level-1 sword with attack 20 becomes level
		// 11 with attack 30.
		assertEquals(level + 10, advanced.getLevel());
		assertEquals(atk + 10, advanced.getAtk());
		// Every item left in the pack is checked, so the bronze sword must be gone as the
		// material.
		for (Object e : pack.values()) {
			assertFalse("铜剑".equals(((Prop) e).getName()));
		}
	}

	/** The workshop's advancement tab, the sword in it, the bronze sword its material and the stone in place. */
	private static Object advanced() throws Exception {
		workshop();
		GameHost.tap(350, 563);
		// Waits until the control module's screen field holds an AdvancedScreen whose own later
		// field is null.
		Object screen = await(() -> field(control(), "screen") instanceof HD.screen.furnace.screen.AdvancedScreen
				&& later(field(control(), "screen")) == null ? field(control(), "screen") : null);
		Object stones = field(field(field(screen, "context"), "equipmentArea"), "stoneArea");
		// The equip slot's ci turning non-null marks the sword in place. The stone area's
		// equipment button then opens the list that choose() works on.
		await(() -> field(field(field(field(screen, "context"), "equipmentArea"), "equip"), "ci"));
		tap((JObject_2) field(stones, "equipment"));
		choose("铜剑");
		// The gem slot's ci turning non-null marks the bronze sword as chosen.
		await(() -> field(field(stones, "gem"), "ci"));
		return screen;
	}

	/** On the list of items to choose from on top: the one of this name, confirmed. */
	private static void choose(String name) throws Exception {
		// the list draws its plate apart and shows it centred
		Object list = control(), plate = field(list, "p");
		// Every tap adds POSITION_X and POSITION_Y to a widget's middle. An item centred at (100,
		// 50) with offset (300, 120) is tapped at (400, 170).
		int x = (Integer) field(list, "POSITION_X"), y = (Integer) field(list, "POSITION_Y");
		JObject.ComponentList items = (JObject.ComponentList) field(field(plate, "center"), "propList");
		// The loop does not break, so each block with this name is tapped, each followed by a 300
		// pump.
		for (int i = 0; i < items.size(); i++) {
			JObject_2 item = items.elementAt(i);
			if (((PropBlock) field(item, "pb")).getProp().getName().equals(name)) {
				GameHost.tap(item.getMiddleX() + x, item.getMiddleY() + y);
				GameHost.pump(300);
			}
		}
		JObject_2 confirm = button(field(plate, "btnArea"), "buttons", "ConfirmBtn");
		GameHost.tap(confirm.getMiddleX() + x, confirm.getMiddleY() + y);
		GameHost.pump(300);
	}

	@Test
	public void workshopRefusesAtTheCapWithoutTheStonesAndWithoutTheMoney() throws Exception {
		Object furnace = workshop();
		JObject_2 strengthen = (JObject_2) field(field(field(furnace, "context"), "btnArea"), "btn");
		Role role = keeper();
		Item sword = stood("铁剑");
		Item base = stood("初级强化石");
		// All three values are kept so finally can restore them, whichever assertion fails.
		int increase = sword.increase, count = base.count, money = role.money;
		try {
			// Four refusals in turn: increase at 10, base stone count 0, base stone taken from the
			// bag, money 0. Each cause is undone before the next is set, so every tap meets a
			// single cause.
			sword.increase = 10;
			tap(strengthen);
			assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("该装备已达强化上限"), 10000));
			sword.increase = increase;
			base.count = 0;
			tap(strengthen);
			assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("强化材料数量错误"), 10000));
			base.count = count;
			role.bag.remove(base);
			tap(strengthen);
			assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("物品不存在"), 10000));
			role.bag.add(base);
			role.money = 0;
			tap(strengthen);
			assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.screen.newtype.NotEnoughGemScreen, 10000));
		} finally {
			sword.increase = increase;
			base.count = count;
			// The stone is re-added only when missing, so it is not put in the bag a second time.
			if (!role.bag.contains(base)) {
				role.bag.add(base);
			}
			role.money = money;
		}
		// The increase level read from the workshop's data must be unchanged after all four
		// refusals.
		assertEquals(increase, sword(furnace).getIncreaseLevel());
	}

	@Test
	public void workshopStrengthensTheSwordWithAStoneInAnAidSlot() throws Exception {
		Object furnace = workshop();
		Object stones = field(field(furnace, "context"), "stoneArea");
		Equipment sword = sword(furnace);
		// Gold is read before the aid slot is paid for.
		int gold = HD.service.ASSETS.GET_GOLD();
		// the first aid slot opened for money, and a stone put in it
		JObject_2 aid = ((JObject_2[]) field(stones, "aid"))[0];
		tap(aid);
		confirm();
		// While the aid slot is locked, the lambda gives null, which await treats as not yet.
		await(() -> (Boolean) field(aid, "lock") ? null : aid);
		tap(aid);
		// The second tap on the opened aid slot brings up a list; the first element of its center
		// is the stone put in.
		tap(((JObject.ComponentList) field(control(), "center")).firstElement());
		await(() -> field(aid, "ci"));
		snap("workshop");
		tap((JObject_2) field(field(field(furnace, "context"), "btnArea"), "btn"));
		// grade 1 of the aid stone: a tenth more attack, at least one
		assertTrue(GameHost.pumpUntil(() -> sword(furnace) != null && sword(furnace).getIncreaseLevel() == sword.getIncreaseLevel() + 1, 10000));
		// Worked: attack 25 becomes 25 + 2 = 27; attack 8 becomes 8 + max(1, 0) = 9.
		assertEquals(sword.getAtk() + Math.max(1, sword.getAtk() / 10), sword(furnace).getAtk());
		HD.service.ASSETS.REFRESH();
		// The total expected cost is 500 plus 100 times the new level. From level 0 that is 500 +
		// 100 * 1 = 600.
		assertTrue(GameHost.pumpUntil(() -> HD.service.ASSETS.GET_GOLD() == gold - 500 - 100 * (sword.getIncreaseLevel() + 1), 10000));
	}

	@Test
	public void workshopResetReformsTheRingForGemsOnceAccepted() throws Exception {
		Object context = ornaments();
		JObject.JList left = (JObject.JList) field(field(context, "equipmentUpdateInfoArea"), "left");
		JObject.JList right = (JObject.JList) field(field(context, "equipmentUpdateInfoArea"), "right");
		int gems = keeper().gems;
		reset(context, "typebtn");
		Module accept = (Module) await(() -> control().getClass().getSimpleName().equals("DefineQuenchScreen") ? control() : null);
		// The right list's texts are taken before acceptance. Afterwards the left list must match
		// them element by element under List.equals.
		java.util.List<Object> result = texts(right);
		snap("reform");
		tap((JObject_2) field(field(accept, "area"), "confirm"));
		assertTrue(GameHost.pumpUntil(() -> texts(left).equals(result), 10000));
		// Gems are read from the server role before and after: 10 fewer.
		assertEquals(gems - 10, keeper().gems);
	}

	@Test
	public void workshopResetRefusedForTooFewGemsAndAStoneGoneByTheAcceptance() throws Exception {
		Object context = ornaments();
		Role role = keeper();
		Item stone = stood("圣光之石");
		int gems = role.gems;
		try {
			// With zero gems, the first value button leads to the not-enough-gem screen, which is
			// removed before the next step.
			role.gems = 0;
			reset(context, "valuebtn1");
			assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.screen.newtype.NotEnoughGemScreen, 10000));
			GameHost.betweenFrames(() -> GameManage.remove(control()));
			role.gems = gems;
			reset(context, "valuebtn2");
			Module accept = (Module) await(() -> control().getClass().getSimpleName().equals("DefineQuenchScreen") ? control() : null);
			// The stone is removed on the server only after the acceptance screen is up. The
			// question was asked with the stone present, and the confirmation meets its absence.
			role.bag.remove(stone);
			tap((JObject_2) field(field(accept, "area"), "confirm"));
			assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("圣光之石不足"), 10000));
		} finally {
			role.gems = gems;
			if (!role.bag.contains(stone)) {
				role.bag.add(stone);
			}
		}
	}

	/** The workshop's reset tab, the ring in it, its properties listed. */
	private static Object ornaments() throws Exception {
		workshop();
		GameHost.tap(474, 563);
		Object screen = await(() -> field(control(), "screen") instanceof HD.screen.furnace.screen.OrnamentResetScreen
				&& later(field(control(), "screen")) == null ? field(control(), "screen") : null);
		Object context = field(screen, "context");
		// Tapping the equip slot opens the list that choose() picks the ring from.
		tap((JObject_2) field(field(context, "equipmentArea"), "equip"));
		choose("封印之戒");
		JObject.JList left = (JObject.JList) field(field(context, "equipmentUpdateInfoArea"), "left");
		// The left list stays empty until the ring's properties arrive, and await treats the null
		// as not yet.
		await(() -> left.isEmpty() ? null : left);
		return context;
	}

	/** On the reset tab: a button of its three, its question confirmed. */
	private static void reset(Object context, String button) throws Exception {
		// A reset button raises a RequestScreen question, which is awaited before confirm()
		// accepts it.
		tap((JObject_2) field(field(context, "btnArea"), button));
		await(() -> control() instanceof HD.screen.RequestScreen ? control() : null);
		confirm();
	}

	/** The texts a list shows. */
	private static java.util.List<Object> texts(JObject.JList list) {
		java.util.List<Object> all = new java.util.ArrayList<Object>();
		for (Object o : list.getOptions()) {
			// Each option's field s is read through later(), which turns a reflection failure into
			// an AssertionError.
			all.add(later(o, "s"));
		}
		return all;
	}

	/** The sword among the workshop's equipment, once its bag has come. */
	private static Equipment sword(Object furnace) {
		// Returns the sword only when the data's finish flag is true; otherwise, or with no sword,
		// it returns null. Reflection errors become AssertionErrors, so the method can be called
		// inside pumpUntil lambdas.
		try {
			Object data = field(furnace, "data");
			for (Object e : (java.util.Vector<?>) field(data, "equipment")) {
				if ((Boolean) field(data, "finish") && ((Prop) e).getName().equals("铁剑")) {
					return (Equipment) e;
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return null;
	}

	/** The first cell of a layout's first page. */
	private static Object cell(HD.layout.Layout layout) {
		return ((HD.layout.Page) layout.getPages().elementAt(0)).getVector().elementAt(0);
	}

	/** Whether a block of a sheet holds an item. */
	private static boolean has(Object block) {
		try {
			// getMethod finds only public methods, declared or inherited. setAccessible lets the
			// call through when the class declaring hasItem is not public.
			java.lang.reflect.Method m = block.getClass().getMethod("hasItem");
			m.setAccessible(true);
			return (Boolean) m.invoke(block);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void jobTakenUpAtTheCareerTab() throws Exception {
		GameHost.tap(875, 603);
		// (875, 603) opens the sheet. The later wait on the next tap covers the career tab at
		// (474, 563) loading.
		assertTrue(GameHost.pumpUntil(() -> control() instanceof FigureScreen && ((FigureScreen) control()).later == null, 10000));
		FigureScreen figure = (FigureScreen) control();
		GameHost.tap(474, 563);
		assertTrue(GameHost.pumpUntil(() -> figure.later == null, 10000));
		Object area = field(field(figure, "screen"), "profeessionArea");
		// the current job first, then those open to take up: the first of them, changed to
		java.util.Vector<?> rows = (java.util.Vector<?>) field(field(field(area, "joblist"), "list"), "v");
		tap((JObject_2) rows.elementAt(1));
		Object explain = field(area, "jobExplain");
		// The job field is a Byte, unboxed to int, so the lambda below compares it with role.job
		// by value.
		int job = (Byte) field(explain, "job");
		// The chosen job must differ from the current one, or the final wait would pass with no
		// change made.
		assertTrue(job != MapManage.role.job);
		snap("career");
		tap((JObject_2) ((java.util.Vector<?>) field(explain, "btns")).firstElement());
		confirm();
		assertTrue(GameHost.pumpUntil(() -> MapManage.role.job == job, 10000));
	}

	@Test
	public void runeRefusedForTooFewGems() throws Exception {
		HD.screen.figure.screen.RuneScreen runes = runes();
		HD.data.instance.Rune rune = runes.runeList.getSelectedRune();
		Role role = keeper();
		int gems = role.gems;
		// 19 gems on the server role, one short of the 20 the unlocking test expects to pay.
		role.gems = 19;
		try {
			tap(button(field(runes, "btnArea"), "v", "SoulUnlockBtn"));
			tap((JObject_2) field(await(() -> field(control(), "ask")), HD.ui.askframe.AskFrame.class, "confirm"));
			assertTrue(GameHost.pumpUntil(() -> GameHost.messages().contains("您的宝石不足，充值就能获得宝石哦！"), 10000));
			// The rune selected before the tap must still be inactive after the refusal.
			assertFalse(rune.isActivity());
		} finally {
			role.gems = gems;
		}
	}

	@Test
	public void runeUnlockedForGemsAtTheRuneTab() throws Exception {
		HD.screen.figure.screen.RuneScreen runes = runes();
		HD.data.instance.Rune rune = runes.runeList.getSelectedRune();
		assertFalse(rune.isActivity());
		int gems = HD.service.ASSETS.GET_GEM();
		snap("runes");
		tap(button(field(runes, "btnArea"), "v", "SoulUnlockBtn"));
		// its price in gems, agreed
		tap((JObject_2) field(await(() -> field(control(), "ask")), HD.ui.askframe.AskFrame.class, "confirm"));
		// Both must hold: the rune is active, and the gems reported by ASSETS are 20 fewer.
		assertTrue(GameHost.pumpUntil(() -> rune.isActivity() && HD.service.ASSETS.GET_GEM() == gems - 20, 10000));
		snap("rune-unlocked");
	}

	@Test
	public void tacticsOpenTheNextSlotForGems() throws Exception {
		GameHost.tap(875, 603);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof FigureScreen && ((FigureScreen) control()).later == null, 10000));
		Object state = field(control(), "screen");
		tap(button(field(state, "btnArea"), "v", "TacticalBtn"));
		HD.screen.newtype.TacticalScreen tactics = (HD.screen.newtype.TacticalScreen) control();
		// field throws a checked exception, so the lambda catches it and counts it as not ready.
		assertTrue(GameHost.pumpUntil(() -> {
			try {
				return field(tactics, "later") == null;
			} catch (Exception e) {
				return false;
			}
		}, 10000));
		int gems = HD.service.ASSETS.GET_GEM();
		JObject.PreciseList slots = (JObject.PreciseList) field(field(field(field(tactics, "plate"), "center"), "tacticalList"), "list");
		// Taps the first option whose class is named PriceOption, then stops looking.
		for (Object slot : slots.getOptions()) {
			if (slot.getClass().getSimpleName().equals("PriceOption")) {
				tap((JObject_2) slot);
				break;
			}
		}
		// ask is read as declared by RequestScreen, and confirm as declared by AskFrame.
		tap((JObject_2) field(field(control(), HD.screen.RequestScreen.class, "ask"), HD.ui.askframe.AskFrame.class, "confirm"));
		assertTrue(GameHost.pumpUntil(() -> HD.service.ASSETS.GET_GEM() == gems - 50, 10000));
	}

	@Test
	public void companion3JoinsTheFightAndIsDismissed() throws Exception {
		GameHost.tap(875, 603);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof FigureScreen && ((FigureScreen) control()).later == null, 10000));
		FigureScreen figure = (FigureScreen) control();
		Object state = field(figure, "screen");
		HD.screen.figure.area.PortraitArea heads = (HD.screen.figure.area.PortraitArea) field(state, "portraitArea");
		// The portrait count before dismissal, so the end can expect exactly one fewer.
		int count = heads.getComponents().size();
		// the companion from the soul stone: its sheet, then into the fight
		HD.screen.figure.Portrait second = heads.getPortrait(3);
		tap(second);
		assertTrue(GameHost.pumpUntil(() -> figure.later == null, 10000));
		Object ask = await(() -> field(state, "battleAsk"));
		// The portrait's data shows battle 0 before the tap and 1 after it.
		assertEquals(0, second.getData().getBattle());
		snap("companion-sheet");
		tap((JObject_2) field(ask, "battle"));
		assertTrue(GameHost.pumpUntil(() -> second.getData().getBattle() == 1, 10000));
		snap("companion");
		// dismissed, after the question
		tap((JObject_2) field(ask, "fire"));
		tap((JObject_2) field(field(control(), "ask"), HD.ui.askframe.AskFrame.class, "confirm"));
		assertTrue(GameHost.pumpUntil(() -> heads.getComponents().size() == count - 1, 10000));
	}

	@Test
	public void companion1ComesFromItsSoulStone() throws Exception {
		PropScreen bag = bag();
		PropFunctionScreen panel = open(bag, item(bag, 4, "小紫之魂"));
		tap(panel.context.btnArea.useBtn);
		// Using the soul stone opens a MercenaryFragmentRequestScreen. Its info is awaited before
		// its confirm button is looked up.
		HD.screen.newtype.MercenaryFragmentRequestScreen card = (HD.screen.newtype.MercenaryFragmentRequestScreen) control();
		Object info = await(() -> field(card, "info"));
		snap("soul");
		tap(button(field(info, "btnArea"), "buttons", "ConfirmBtn"));
		// its price in gems, agreed
		tap((JObject_2) field(field(control(), "ask"), HD.ui.askframe.AskFrame.class, "confirm"));
		assertTrue(refilled(bag, () -> stacks(bag, 4, "小紫之魂") == 0));
		// The screen on top is removed, so the map is in control before the sheet is opened at
		// (875, 603).
		GameHost.betweenFrames(() -> GameManage.remove(control()));
		GameHost.tap(875, 603);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof FigureScreen && ((FigureScreen) control()).later == null, 10000));
		HD.screen.figure.area.PortraitArea heads = (HD.screen.figure.area.PortraitArea) field(field(control(), "screen"), "portraitArea");
		boolean found = false;
		for (Object o : heads.getComponents()) {
			found |= ((HD.screen.figure.Portrait) o).getPlayerData() != null
					&& "小紫".equals(((HD.screen.figure.Portrait) o).getPlayerData().getName());
		}
		// The party, role included, must come to five portraits.
		assertTrue(GameHost.pumpUntil(() -> heads.getComponents().size() == 5, 10000));
	}

	@Test
	public void companion4FusedWithAnotherByThePriest() throws Exception {
		// the fusion tab: 小蓝 and 小绿 make 小紫
		Object fusion = priest(474);
		// Picks two companions by name, then presses the info plate's button and confirms the
		// question.
		pick(fusion, "小蓝", "小绿");
		tap((JObject_2) field(field(fusion, "infoPlate"), "button"));
		confirm();
		assertTrue(GameHost.pumpUntil(() -> control().getClass().getSimpleName().equals("FusionReportScreen"), 10000));
		snap("fused");
	}

	@Test
	public void companion2EvolvedWithOneOfItsKindByThePriest() throws Exception {
		Object evolution = priest(350);
		// The same name twice: pick() skips an option already picked, so two different companions
		// of that name are chosen.
		pick(evolution, "小蓝", "小蓝");
		tap((JObject_2) field(field(evolution, "infoPlate"), "button"));
		confirm();
		assertTrue(GameHost.pumpUntil(() -> control().getClass().getSimpleName().equals("EvolutionReportScreen"), 10000));
	}

	@Test
	public void companion5GivenUpToStrengthenEquipment() throws Exception {
		Object immolate = priest(226);
		pick(immolate, "小紫");
		// the sword of the equipment list
		GameHost.tap(790, 225);
		// Gives the equipment tap time to show before the immolate button is pressed.
		GameHost.pump(1000);
		tap((JObject_2) field(field(immolate, "infoPlate"), "immolateButton"));
		confirm();
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.screen.priest.screen.ImmolateSuccessScreen, 10000));
		snap("immolated");
	}

	@Test
	public void companion0HealedWithTheRoleByTheHealerForMoney() throws Exception {
		// npc() finds the NPC by this name and opens the function offered after talk.
		npc("恢复");
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.screen.RecoverScreen, 10000));
		HD.screen.RecoverScreen offer = (HD.screen.RecoverScreen) control();
		HD.service.ASSETS.REFRESH();
		// Waits for the offer's data and for gold above zero after REFRESH, so money holds the
		// refreshed figure.
		assertTrue(GameHost.pumpUntil(() -> later(offer) == null && HD.service.ASSETS.GET_GOLD() > 0, 10000));
		int money = HD.service.ASSETS.GET_GOLD();
		int cost = ((HD.ui.recover.RecoverPlate) field(offer, "plate")).getHpMpMoney();
		// A positive cost is required, or the gold check at the end would prove nothing.
		assertTrue(cost > 0);
		snap("heal");
		tap(button(field(field(field(offer, "plate"), "infoplate"), "btnArea"), "buttons", "Function_Confirm"));
		HD.service.ASSETS.REFRESH();
		// Gold must fall by exactly the price the plate showed.
		assertTrue(GameHost.pumpUntil(() -> HD.service.ASSETS.GET_GOLD() == money - cost, 10000));
	}

	@Test
	public void headShowsTheBuffs() throws Exception {
		// (30, 30) taps the head in the corner of the map.
		GameHost.tap(30, 30);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.screen.BuffListScreen, 10000));
		Object list = field(field(field(control(), "plate"), "center"), "list");
		// the HP and MP essences and the attack potion
		assertTrue(GameHost.pumpUntil(() -> ((JObject.PreciseList) list).size() == 3, 10000));
		snap("buffs");
	}

	@Test
	public void skillLearntFromTheTeacherShowsOnTheSheet() throws Exception {
		npc("技能");
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.screen.newtype.StudySkillScreen, 10000));
		HD.screen.newtype.StudySkillScreen teacher = (HD.screen.newtype.StudySkillScreen) control();
		JObject.PreciseList taught = (JObject.PreciseList) field(field(field(teacher, "plate"), "center"), "list");
		// Two skills are on offer before the first is learnt.
		assertTrue(GameHost.pumpUntil(() -> taught.size() == 2, 10000));
		snap("skills");
		// the first one, selected from the start: learnt, and off the list
		tap(button(field(field(teacher, "plate"), "btnArea"), "buttons", "StudyBtn"));
		confirm();
		assertTrue(GameHost.pumpUntil(() -> taught.size() == 1, 10000));
		// The teacher is removed so the map is in control when the sheet is opened.
		GameHost.betweenFrames(() -> GameManage.remove(teacher));
		GameHost.tap(875, 603);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof FigureScreen && ((FigureScreen) control()).later == null, 10000));
		java.util.Vector<?> skills = (java.util.Vector<?>) field(field(field(control(), "screen"), "skillData"), "initiative");
		boolean fire = false;
		for (Object o : skills) {
			// One of the initiative skills on the sheet must have id 18.
			fire |= ((HD.data.instance.Skill) o).getId() == 18;
		}
		assertTrue(fire);
	}

	@Test
	public void blessingReshapesACompanionsGrowth() throws Exception {
		npc("祝福");
		Object reshape = blessing(226);
		pick(reshape, "小绿");
		Object area = field(field(reshape, "growingPlate"), "reshapeArea");
		tap((JObject_2) field(area, "reshapeButton"));
		confirm();
		// the growth rolled anew: kept, after the question
		Object rolled = await(() -> field(area, "requestMercenary"));
		snap("reshape");
		tap((JObject_2) field(field(field(area, "requestScreen"), "request"), "confirmBtn"));
		confirm();
		// The area's requestMercenary field is null again once the rolled growth is kept.
		assertTrue(GameHost.pumpUntil(() -> later(area, "requestMercenary") == null, 10000));
		// The rolled companion object itself must be in the mercenary data afterwards.
		assertTrue(((java.util.Vector<?>) field(field(reshape, "mercenaryData"), "mercenary")).contains(rolled));
		// close() is called inside the test so the map is in control before walk(), which taps
		// relative to the role.
		close();
		walk(13, 10);
	}

	@Test
	public void theBlessingChangesTheLookForGems() throws Exception {
		npc("祝福");
		Object look = blessing(350);
		// Gems are read from ASSETS before the look is bought; the end expects 30 fewer.
		int gems = HD.service.ASSETS.GET_GEM();
		tap((JObject_2) field(field(field(look, "center"), "explain"), "confirmBtn"));
		confirm();
		// done: the new look shows after logging in again
		assertTrue(GameHost.pumpUntil(() -> control().getClass().getSimpleName().equals("DefinedScreen"), 10000));
		snap("look");
		GameHost.betweenFrames(() -> GameManage.remove(control()));
		HD.service.ASSETS.REFRESH();
		assertTrue(GameHost.pumpUntil(() -> HD.service.ASSETS.GET_GEM() == gems - 30, 10000));
	}

	@Test
	public void theReincarnationEarnsAnArtifact() throws Exception {
		// Starts from cell (13, 10), the cell the blessing test also walks back to.
		walk(13, 10);
		npc("转生");
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.screen.newtype.ReincarnationScreen
				&& later(control()) == null, 10000));
		Object context = field(field(control(), "plate"), "context");
		snap("reincarnation");
		tap((JObject_2) field(context, "btn"));
		confirm();
		// no element raised: asked once more
		confirm();
		assertTrue(GameHost.pumpUntil(() -> control().getClass().getSimpleName().equals("ReincarnationReportScreen"), 10000));
		GameHost.betweenFrames(() -> GameManage.remove(control()));
		// After the report is removed, the artifact button on the same context leads to the
		// artifact list.
		tap((JObject_2) field(context, "artifactBtn"));
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.screen.newtype.ReceiveArtifactScreen
				&& later(control(), "later") == null, 10000));
		Module artifacts = control();
		Object first = ((JObject.ComponentList) field(field(control(), "plate"), "box")).getOptions().firstElement();
		snap("artifacts");
		tap((JObject_2) field(first, "btn"));
		confirm();
		// Waits until the artifact screen is no longer on top.
		assertTrue(GameHost.pumpUntil(() -> control() != artifacts, 10000));
		PropScreen bag = bag();
		// The earned artifact shows as one stack on the weapons tab.
		assertEquals(1, stacks(bag, 0, "轮回之剑"));
	}

	/** Walks the role back along the street to a cell on the screen, where the NPCs near the start are in sight. */
	private static void walk(int col, int row) {
		npc.Role role = MapManage.role;
		// A cell is 48 pixels, and the role's cell is drawn at posx + 24, posy + 72. With the role
		// at (500, 300) in cell (10, 12), cell (13, 10) is tapped at (500 + 24 + 144, 300 + 72 -
		// 96) = (668, 276).
		GameHost.tap(role.posx + 24 + (col - role.col) * 48, role.posy + 72 + (row - role.row) * 48);
		// The walk is not asserted; the caller goes on once 15000 has passed.
		GameHost.pumpUntil(() -> role.col == col && role.row == row, 15000);
	}

	/** The blessing's screen, on the tab of the bottom bar at x, once it has its data. */
	private static Object blessing(int tab) throws Exception {
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.screen.blessing.screen.BlessingBaseScreen, 10000));
		Module base = control();
		// later is awaited twice: once after opening and again after the tab tap, so the returned
		// screen has its data.
		assertTrue(GameHost.pumpUntil(() -> later(base) == null, 10000));
		GameHost.tap(tab, 563);
		assertTrue(GameHost.pumpUntil(() -> later(base) == null, 10000));
		GameHost.pump(500);
		return field(base, "screen");
	}

	@Test
	public void craftingMakesAnIngotFromTwoOres() throws Exception {
		PropScreen bag = bag();
		// The ore count before crafting; it must fall by 2.
		int ores = item(bag, 3, "铁矿石").getAmounts();
		GameHost.tap(350, 563);
		assertTrue(GameHost.pumpUntil(() -> {
			try {
				// The bottom bar's tap has to land on a CreateScreen that has finished loading.
				return field(control(), "screen") instanceof HD.screen.item.screen.CreateScreen
						&& ((HD.screen.item.screen.CreateScreen) field(control(), "screen")).finish();
			} catch (Exception e) {
				return false;
			}
		}, 10000));
		HD.screen.item.screen.CreateScreen create = (HD.screen.item.screen.CreateScreen) field(control(), "screen");
		Module base = control();
		assertTrue(GameHost.pumpUntil(() -> later(base) == null, 10000));
		// the materials' tab, its one recipe, made once
		GameHost.tap(240, 342);
		java.util.Vector<?> recipes = (java.util.Vector<?>) field(field(create, "recipeList"), "render");
		assertTrue(GameHost.pumpUntil(() -> !recipes.isEmpty(), 5000));
		tap((JObject_2) recipes.firstElement());
		snap("create");
		// The recipe's first material is read for its count while the making screen runs.
		HD.data.instance.Material ore = ((HD.data.instance.Recipe) field(recipes.firstElement(), "recipe")).getMaterials()[0];
		tap((JObject_2) field(field(create, "btn"), "bg_on"));
		// the making screen's bar runs, R58 takes the ores off the recipe's count
		assertTrue(GameHost.pumpUntil(() -> ore.getHasAmount() == ores - 2
				&& !control().getClass().getSimpleName().equals("MakingScreen"), 15000));
		// The bag is opened again after close(), so the counts come from freshly loaded data: 6
		// ores would leave 4 next to one ingot.
		close();
		PropScreen again = bag();
		assertEquals(ores - 2, item(again, 3, "铁矿石").getAmounts());
		assertEquals(1, item(again, 3, "铁锭").getAmounts());
	}

	/** The priest's screen, on the tab of the bottom bar at x, once it has its data. */
	private static Object priest(int tab) throws Exception {
		npc("祭司");
		assertTrue(GameHost.pumpUntil(() -> control() instanceof HD.screen.priest.screen.PriestBaseScreen, 10000));
		HD.screen.priest.screen.PriestBaseScreen priest = (HD.screen.priest.screen.PriestBaseScreen) control();
		// later is awaited twice, as in blessing(), before and after the tab tap.
		assertTrue(GameHost.pumpUntil(() -> later(priest) == null, 10000));
		GameHost.tap(tab, 563);
		assertTrue(GameHost.pumpUntil(() -> later(priest) == null, 10000));
		GameHost.pump(500);
		return field(priest, "screen");
	}

	/** Picks companions by name from a priest's screen's list, each once. */
	private static void pick(Object screen, String... names) throws Exception {
		JObject.PreciseList list = (JObject.PreciseList) field(field(screen, "mercenaryListPlate"), "list");
		java.util.List<Object> picked = new java.util.ArrayList<Object>();
		for (String name : names) {
			for (Object o : list.getOptions()) {
				// Each option's companion is read through its getData method by reflection and
				// matched by name, skipping any option already picked.
				if (!picked.contains(o) && ((Player) o.getClass().getMethod("getData").invoke(o)).getName().equals(name)) {
					picked.add(o);
					tap((JObject_2) o);
					break;
				}
			}
		}
		// A 1000 pump after the last pick lets the screen show the choice before its buttons are
		// used.
		GameHost.pump(1000);
	}

	/** The sword in the workshop, opened from the bag, its base stone in place. */
	private static Object workshop() throws Exception {
		PropScreen bag = bag();
		PropFunctionScreen panel = open(bag, item(bag, 0, "铁剑"));
		tap(button(field(panel.context, "btnArea"), "btn", "StrengthBtn"));
		// later is read as declared by WorkshopBaseScreen; once it is null, the module's screen
		// field is the workshop's current screen.
		Object furnace = await(() -> field(control(), HD.screen.furnace.screen.WorkshopBaseScreen.class, "later") == null
				? field(control(), "screen") : null);
		// The base stone slot's ci turning non-null marks the base stone in place.
		await(() -> field(field(field(field(furnace, "context"), "stoneArea"), "base"), "ci"));
		return furnace;
	}

	/** The character sheet's rune tab, its first rune selected. */
	private static HD.screen.figure.screen.RuneScreen runes() throws Exception {
		GameHost.tap(875, 603);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof FigureScreen && ((FigureScreen) control()).later == null, 10000));
		FigureScreen figure = (FigureScreen) control();
		// (598, 563) is the rune tab. The result is awaited until the sheet has its data and its
		// screen is a RuneScreen.
		GameHost.tap(598, 563);
		return (HD.screen.figure.screen.RuneScreen) await(() -> figure.later == null
				&& field(figure, "screen") instanceof HD.screen.figure.screen.RuneScreen ? field(figure, "screen") : null);
	}

	/** The role on the stand-in's side, whose state a refusal test sets. */
	private static Role keeper() throws Exception {
		// The role is looked up in the world of GameHost.server(0) under the name entered in
		// enter().
		return ((World) field(GameHost.server(0), "world")).findRole("Keeper");
	}

	/** The stand-in's item in the role's bag by this name. */
	private static Item stood(String name) throws Exception {
		// Returns the first server item with this name; a missing one fails the test with its
		// name.
		for (Item i : keeper().bag) {
			if (i.name.equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	/** Confirms the question on top. */
	private static void confirm() throws Exception {
		tap((JObject_2) field(field(control(), HD.screen.RequestScreen.class, "ask"), HD.ui.askframe.AskFrame.class, "confirm"));
	}

	/**
	 * Reads the field named later.
	 */
	private static Object later(Object screen) {
		return later(screen, "later");
	}

	/** A field of a screen that is null while it waits. */
	private static Object later(Object screen, String name) {
		// Turns reflection's checked exceptions into AssertionErrors, so it can be called inside
		// lambdas that may not throw them.
		try {
			return field(screen, name);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the map's NPC with this name, then the function its list offers beside talk. */
	private static void npc(String name) throws Exception {
		// A one-element array, so the lambda can hand back the NPC it found.
		npc.Npc[] found = new npc.Npc[1];
		assertTrue(name, GameHost.pumpUntil(() -> {
			for (Object o : npc.RoleManage.npcHash.values()) {
				if (name.equals(((npc.Npc) o).name)) {
					found[0] = (npc.Npc) o;
					return true;
				}
			}
			return false;
		}, 20000));
		npc.Role role = MapManage.role;
		// a user taps again when the role has walked up and no list came
		for (int i = 0; i < 2 && !(control() instanceof menu.list.function.NpcFunctionList); i++) {
			// the role at rest, where its cell and its place on the screen agree
			for (int j = 0, col = -1, row = -1; j < 40 && (col != role.col || row != role.row); j++) {
				// This round's cell is saved; the loop ends once two readings 500 apart agree,
				// after at most 40 rounds.
				col = role.col;
				row = role.row;
				GameHost.pump(500);
			}
			// Uses the same 48-pixel mapping as walk(), taking the NPC's cell instead of a given
			// one.
			GameHost.tap(role.posx + 24 + (found[0].col - role.col) * 48, role.posy + 72 + (found[0].row - role.row) * 48);
			GameHost.pumpUntil(() -> control() instanceof menu.list.function.NpcFunctionList, 15000);
		}
		// After at most two tries, the NPC's function list must be on top.
		assertTrue(control() instanceof menu.list.function.NpcFunctionList);
		GameHost.pump(1000);
		// Index 1 of the list's entries is tapped, the one after talk.
		tap((JObject_2) ((menu.list.function.NpcFunctionList) control()).group.vec.elementAt(1));
	}

	/** The character sheet's equipment tab, once its data has come. */
	private static EquipScreen equipment() throws Exception {
		assertTrue(GameHost.pumpUntil(() -> control() instanceof FigureScreen, 10000));
		FigureScreen figure = (FigureScreen) control();
		assertTrue(GameHost.pumpUntil(() -> figure.later == null, 10000));
		return (EquipScreen) field(figure, "screen");
	}

	/** Opens the bag, once its items have come. */
	private static PropScreen bag() throws Exception {
		// (955, 603) opens a BaseScreen whose screen field holds the bag.
		BaseScreen base = open(955, 603, BaseScreen.class);
		PropScreen bag = (PropScreen) field(base, "screen");
		assertTrue(GameHost.pumpUntil(bag::finish, 10000));
		GameHost.pump(500);
		return bag;
	}

	/**
	 * Waits until check holds of the bag once it has its data again. An item that is missing while
	 * the bag refills its list counts as not yet.
	 */
	private static boolean refilled(PropScreen bag, BooleanSupplier check) {
		// AssertionErrors from check, such as item() missing an entry during a reload, count as
		// not yet.
		return GameHost.pumpUntil(() -> {
			try {
				return bag.finish() && check.getAsBoolean();
			} catch (AssertionError e) {
				return false;
			}
		}, 10000);
	}

	/** The bag's item on a tab (0 weapons to 5 all) with this name, its tab shown. */
	private static Prop item(PropScreen bag, int tab, String name) {
		// Tabs are 40 pixels apart from y = 224: tab 4 is tapped at y = 384.
		GameHost.tap(180, 224 + tab * 40);
		GameHost.pump(300);
		for (int i = 0; i < bag.propList.size(); i++) {
			Prop p = ((PropBlock) bag.propList.elementAt(i)).getProp();
			if (p.getName().equals(name)) {
				return p;
			}
		}
		// The failure names the item, which refilled relies on catching.
		throw new AssertionError(name);
	}

	/** How many stacks of an item a tab of the bag shows. */
	private static int stacks(PropScreen bag, int tab, String name) {
		// Returns 0 when no stack has the name, so a used-up item can be waited for.
		GameHost.tap(180, 224 + tab * 40);
		GameHost.pump(300);
		int n = 0;
		for (int i = 0; i < bag.propList.size(); i++) {
			if (((PropBlock) bag.propList.elementAt(i)).getProp().getName().equals(name)) {
				n++;
			}
		}
		return n;
	}

	/** The button of a button row (its vector field) whose class is named so. */
	private static JObject_2 button(Object row, String vector, String name) throws Exception {
		// Searches the named Vector field for the first element whose class's simple name matches.
		for (Object b : (java.util.Vector<?>) field(row, vector)) {
			if (b.getClass().getSimpleName().equals(name)) {
				return (JObject_2) b;
			}
		}
		throw new AssertionError(name);
	}

	/** Taps an item of the bag's grid: its action panel. */
	private static PropFunctionScreen open(PropScreen bag, Prop p) throws Exception {
		// Matches the block by object identity, not by name, so the Prop passed must come from the
		// grid now shown.
		for (int i = 0; i < bag.propList.size(); i++) {
			PropBlock b = (PropBlock) bag.propList.elementAt(i);
			if (b.getProp() == p) {
				tap(b);
			}
		}
		// The action panel must be on top within 5000, and then gets 300 more to settle.
		assertTrue(GameHost.pumpUntil(() -> control() instanceof PropFunctionScreen, 5000));
		GameHost.pump(300);
		return (PropFunctionScreen) control();
	}

	/** The screen on top, after tapping (x, y), once it is of type cls. */
	private static <T> T open(int x, int y, Class<T> cls) throws Exception {
		GameHost.tap(x, y);
		// On failure the message names the screen class that was waited for.
		assertTrue(cls.getSimpleName(), GameHost.pumpUntil(() -> cls.isInstance(control()), 10000));
		return cls.cast(control());
	}

	/**
	 * Lets await's lambdas throw the checked exceptions of field().
	 */
	private interface Value {
		Object get() throws Exception;
	}

	/** The value once it is there. */
	private static Object await(Value v) throws Exception {
		// Holds the last value read, so the lambda can pass it out.
		Object[] got = new Object[1];
		assertTrue(GameHost.pumpUntil(() -> {
			try {
				got[0] = v.get();
			} catch (Exception e) {
				got[0] = null;
			}
			// A null result and any exception both count as not there yet; the first non-null
			// value is returned.
			return got[0] != null;
		}, 10000));
		return got[0];
	}

	private static void tap(JObject_2 o) {
		// Taps the widget's middle and then pumps 300.
		GameHost.tap(o.getMiddleX(), o.getMiddleY());
		GameHost.pump(300);
	}

	private static void snap(String name) throws Exception {
		// Creates target/items when missing before the PNG is written.
		new File("target/items").mkdirs();
		GameHost.snapshot(new File("target/items/" + name + ".png"));
	}

	private static Module control() {
		try {
			// controlModule is read as a static field of Manage, hence get(null).
			Field f = Manage.class.getDeclaredField("controlModule");
			f.setAccessible(true);
			return (Module) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Object field(Object o, Class<?> cls, String name) throws Exception {
		// Looks only on cls, not on its superclasses, so cls must be the class that declares the
		// field.
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** A field of o by name, declared by its class or one above it. */
	private static Object field(Object o, String name) throws Exception {
		// Delegates to GameHost.field, which searches the object's class and those above it.
		return GameHost.field(o, name);
	}
}
