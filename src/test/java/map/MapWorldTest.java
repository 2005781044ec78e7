package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import engineModule.Manage;
import engineModule.Module;

import HD.data.prop.Prop;
import HD.newhand.NewHandRequestScreen;
import HD.order.ORDER_PACK;
import HD.screen.MapObjectTransportScreen;
import HD.screen.component.PropAmountScreen;
import HD.screen.newtype.MapDetailScreen;
import HD.screen.newtype.PlaceTransferListScreen;
import HD.ui.chat.ChatManage;
import HD.ui.chat.ChatString;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import javax.microedition.J2meTestRunner;

import crop.frame.CropListScreen;
import crop.resetcrop.ChanListScreen;

import main.GameManage;

import map.bigmap.NewBigMap;
import map.cellobj.CollectItem;
import map.cellobj.NiTuObject;

import menu.list.ItemFunctionLab;
import menu.list.ItemFunctionList;
import menu.list.function.NpcFunctionList;

import npc.Npc;
import npc.Role;
import npc.RoleManage;
import npc.selectlist.NpcListScreen;
import npc.selectlist.SelectNpcManage;
import npc.selectlist.SelectNpclab;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ysj.main.GameHost;

/**
 * The map jobs against the stand-in, tapped as a user does from the first map: walking, the other
 * player pacing, the world map and the area's details, auto-hunt without membership, the return to
 * town onto the second map, the transports (the map's gather points for a crystal, a transfer array, the landing
 * points) and the revive point a ship binds; gathering, and a crop planted, gathered and uprooted,
 * and their refusals; the list of the NPCs one tap finds.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapWorldTest {
	private static boolean entered;

	/** What a gather point shows of a refused gathering. */
	private static final Field FAILURE;

	static {
		try {
			FAILURE = CollectItem.class.getDeclaredField("strfailure");
			FAILURE.setAccessible(true);
		} catch (NoSuchFieldException e) {
			throw new AssertionError(e);
		}
	}

	@Before
	public void enter() throws Exception {
		if (!entered) {
			entered = true;
			// the other player paces a step aside and back
			System.setProperty("standin.wander", "1500");
			GameHost.enterWorld("maps", "Walker");
			// the tutorial's first dialog: skip
			boolean t = GameHost.pumpUntil(() -> GameHost.top() instanceof NewHandRequestScreen, 40000);
			assertTrue(String.valueOf(GameHost.top()), t);
			GameHost.pump(500);
			GameHost.tap(834, 223);
			assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof MapManage, 20000));
		}
	}

	@Test
	public void a_theGroundTappedWalksStepByStepAsTheServerEchoes() throws Exception {
		Role role = MapManage.role;
		// the plain of map 2, from the join and the area reply
		assertEquals(1, role.getAreaType());
		int col = role.col + 3;
		tapCell(col, role.row);
		// each step is kept until the server's echo of it comes back
		assertTrue(GameHost.pumpUntil(() -> role.col == col && role.walkset.isEmpty(), 20000));
	}

	@Test
	public void aa_theOtherPlayersStepsShowItMovingAsideAndBack() throws Exception {
		Npc other = null;
		for (Object o : RoleManage.npcHash.values()) {
			other = "Other".equals(((Npc) o).name) ? (Npc) o : other;
		}
		Npc shown = other;
		int col = shown.col;
		assertTrue(GameHost.pumpUntil(() -> shown.col != col, 10000));
		assertTrue(GameHost.pumpUntil(() -> shown.col == col, 10000));
	}

	@Test
	public void b_theSmallMapOpensTheWorldMapAndTheAreaDetails() throws Exception {
		GameHost.tap(1100, 110);
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof NewBigMap, 10000));
		// the details button, which the plain's area (1 to 31) has
		GameHost.tap(950, 47);
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof MapDetailScreen, 10000));
		Module details = (Module) GameHost.top();
		Field later = MapDetailScreen.class.getDeclaredField("later");
		later.setAccessible(true);
		// the server's answer and the area's paragraph lift the waiting overlay
		assertTrue(GameHost.pumpUntil(() -> get(later, details) == null, 10000));
		GameHost.betweenFrames(() -> Manage.remove(details));
		GameHost.betweenFrames(() -> Manage.remove((Module) GameHost.top()));
	}

	@Test
	public void c_autoHuntWithoutMembershipOffersTheMembershipShop() throws Exception {
		GameHost.tap(496, 703);
		assertTrue(GameHost.pumpUntil(() -> GameHost.top().getClass().getSimpleName().equals("AutoRequest"), 10000));
		// the one-day membership: the special shop's amount chooser, once its goods have come
		GameHost.tap(504, 424);
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof PropAmountScreen, 10000));
		GameHost.betweenFrames(() -> Manage.remove((Module) GameHost.top()));
	}

	@Test
	public void d_returnToTownTakesTheRoleToTheTown() throws Exception {
		returnToTown();
		assertEquals(1, MapManage.role.mapNO);
		assertEquals(49, MapManage.role.getAreaType());
	}

	@Test
	public void e_aGatherPointInAnotherAreaIsReachedForTheCrystal() throws Exception {
		openGatherPoints();
		arrive(2);
		assertEquals(4, MapManage.role.col);
		assertEquals(11, MapManage.role.row);
	}

	@Test
	public void f_withoutACrystalTheTransportOffersTheMall() throws Exception {
		returnToTown();
		openGatherPoints();
		assertTrue(GameHost.pumpUntil(() -> GameHost.top().getClass().getSimpleName().equals("MessageGotoMallScreen"), 10000));
		assertEquals(1, MapManage.role.mapNO);
		GameHost.betweenFrames(() -> Manage.remove((Module) GameHost.top()));
		GameHost.betweenFrames(() -> Manage.remove((Module) GameHost.top()));
	}

	@Test
	public void g_aTransferArrayStepOnListsItsAreasAndTakesTheRoleThere() throws Exception {
		// the town's array is below its start
		tapCell(10, 14);
		// a tap while the map still settles is lost: once more
		if (!GameHost.pumpUntil(() -> GameHost.top() instanceof PlaceTransferListScreen, 10000)) {
			tapCell(10, 14);
		}
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof PlaceTransferListScreen, 20000));
		GameHost.pump(1000);
		// the plain, first in the list
		GameHost.tap(200, 130);
		arrive(2);
		assertEquals(12, MapManage.role.row);
	}

	@Test
	public void h_theShipBindsTheRevivePointWhereReturnToTownLeads() throws Exception {
		tapCell(17, 10);
		confirm("RequestChuan");
		GameHost.pump(2000);
		int col = MapManage.role.col, row = MapManage.role.row;
		returnToTown();
		assertEquals(2, MapManage.role.mapNO);
		assertEquals(col, MapManage.role.col);
		assertEquals(row, MapManage.role.row);
	}

	@Test
	public void i_anNpcOfTheListIsReachedInTheSameAreaFree() throws Exception {
		GameHost.tap(220, 180);
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof MapObjectTransportScreen, 10000));
		GameHost.pump(1000);
		// the healer, seventh by key
		GameHost.tap(200, 309);
		confirm("AskRequestScreen");
		assertTrue(GameHost.pumpUntil(() -> MapManage.role.OpenKey != 0, 10000));
		arrive(2);
		assertEquals(9, MapManage.role.col);
		assertEquals(13, MapManage.role.row);
	}

	@Test
	public void j_aLandingPointTakesTheRoleToTheOtherMapsLanding() throws Exception {
		land(1);
		assertEquals(3, MapManage.role.col);
		assertEquals(13, MapManage.role.row);
		// and back, tapped from below: the role steps out facing away, and the landing point does not offer its transport again
		land(2);
		GameHost.pump(3000);
		assertTrue(String.valueOf(GameHost.top()), GameHost.top() instanceof MapManage);
	}

	@Test
	public void cg_aGatherPointGathersOreIntoTheBag() throws Exception {
		int ore = owned("铁矿石");
		// the gather point at (4,10): its one function, gather, runs at once
		tapCell(4, 10);
		assertTrue(GameHost.pumpUntil(() -> owned("铁矿石") == ore + 1, 20000));
		// the gathering's show over
		assertTrue(GameHost.pumpUntil(() -> !MapManage.role.getRoleManage().map_2.getValHash().containsKey("caijin"), 20000));
	}

	@Test
	public void ch_aSeedPlantedOnTheSoilGrowsACropThatIsGathered() throws Exception {
		plant();
		// ripe once its time has run: tapped, its plate shows, tapped again, gathered
		CollectItem crop = crop();
		assertTrue(GameHost.pumpUntil(() -> crop.getShengTimeL() == 0, 20000));
		tapCell(7, 10);
		GameHost.pump(1500);
		tapCell(7, 10);
		assertTrue(GameHost.pumpUntil(() -> owned("小麦") == 2 && crop() == null, 20000));
	}

	@Test
	public void ci_aCropUprootedWithTheShovelIsGone() throws Exception {
		plant();
		// the crop's gather refused while it grows: the client offers its shovels (chanCheck)
		RoleManage manage = MapManage.role.getRoleManage();
		manage.getObjectVec().removeAllElements();
		manage.getObjectVec().addElement(crop());
		manage.chanCheck();
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof ChanListScreen, 20000));
		GameHost.pump(1000);
		GameHost.tap(600, 360);
		assertTrue(GameHost.pumpUntil(() -> crop() == null, 20000));
		assertEquals(1, owned("铲子"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void cj_aPlantAnUprootAndAGatherRefusedSayWhy() throws Exception {
		int seed = code("小麦种子"), shovel = code("铲子");
		// beside the soil (key 502), which the gather point (501) is not
		// the soil's planting bar, as the seed list's confirm starts it, ends with the refusal
		RoleManage manage = MapManage.role.getRoleManage();
		manage.getObjectVec().removeAllElements();
		manage.getObjectVec().addElement(soil());
		manage.NiTuEffect();
		assertEquals("没有泥土！", sendCrop(0, 0, seed));
		assertTrue(GameHost.pumpUntil(() -> !manage.map_2.getValHash().containsKey("caijinzhi"), 10000));
		assertEquals("地上对象不是泥土！", sendCrop(0, 501, seed));
		assertEquals("没有种子！", sendCrop(0, 502, shovel));
		assertEquals("这个好像不是农作物！", sendCrop(1, 502, shovel));
		plant();
		int grown = Integer.parseInt(crop().getKey());
		assertEquals("此处已经种植！", sendCrop(0, 502, seed));
		assertEquals("您没有铲子！", sendCrop(1, grown, seed));
		assertEquals("什么也没采到！", sendGather(0));
		// the gather point tapped with the bag full, and no ore in it for the ore to join
		Object walker = walker();
		List<Object> bag = (List<Object>) GameHost.field(walker, "bag");
		Object ore = null;
		for (Object i : bag) {
			ore = "铁矿石".equals(GameHost.field(i, "name")) ? i : ore;
		}
		bag.remove(ore);
		Field limit = walker.getClass().getDeclaredField("bagLimit");
		limit.setAccessible(true);
		int most = limit.getInt(walker);
		limit.setInt(walker, bag.size());
		CollectItem point = point();
		point.addstrfailure("");
		tapCell(4, 10);
		assertTrue(GameHost.pumpUntil(() -> "物品栏已满！".equals(get(FAILURE, point)), 20000));
		assertTrue(GameHost.pumpUntil(() -> !MapManage.role.getRoleManage().map_2.getValHash().containsKey("caijin"), 20000));
		limit.setInt(walker, most);
		bag.add(ore);
		// from the start's cell, all of them too far
		tapCell(10, 10);
		assertTrue(GameHost.pumpUntil(() -> MapManage.role.col == 10 && MapManage.role.row == 10
				&& MapManage.role.walkset.isEmpty(), 20000));
		assertEquals("泥土距离太远！", sendCrop(0, 502, seed));
		assertEquals("再靠近点铲除吧！", sendCrop(1, grown, shovel));
		assertEquals("距离太远！", sendGather(501));
	}

	@Test
	public void ck_aTapOnTwoNpcsListsThemAndThePickedOneOffersItsFunctions() throws Exception {
		// from the start's cell, clear of the quest NPC that a role walking into stops to talk to
		tapCell(10, 10);
		assertTrue(GameHost.pumpUntil(() -> MapManage.role.col == 10 && MapManage.role.row == 10
				&& MapManage.role.walkset.isEmpty(), 20000));
		GameHost.pump(1000);
		// the wandering healer at (15,7) above the bank at (15,8): the tap is on both
		tapCell(15, 7);
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof NpcListScreen, 20000));
		SelectNpcManage list = (SelectNpcManage) GameHost.field(GameHost.top(), "selectlist");
		assertTrue(GameHost.pumpUntil(list::isstop, 10000));
		Vector icons = (Vector) GameHost.field(list.getgroup(), "iconvec");
		assertEquals(2, icons.size());
		SelectNpclab first = (SelectNpclab) icons.firstElement();
		Npc picked = (Npc) GameHost.field(first, "r");
		GameHost.tap(first.getMiddleX(), first.getMiddleY());
		// the role walks up to it, and its functions come (S28)
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof NpcFunctionList, 30000));
		assertEquals(picked, GameHost.field(GameHost.top(), "npc"));
		GameHost.betweenFrames(() -> Manage.remove((Module) GameHost.top()));
	}

	/** The soil at (7,10) tapped: its one function, plant, lists the seeds; the seed, confirmed, grows there. */
	private static void plant() {
		int seeds = owned("小麦种子");
		tapCell(7, 10);
		// a tap made while input is locked is lost: once more
		if (!GameHost.pumpUntil(() -> GameHost.top() instanceof CropListScreen, 10000)) {
			tapCell(7, 10);
		}
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof CropListScreen, 20000));
		GameHost.pump(1000);
		GameHost.tap(600, 360);
		confirm("CropRequest");
		assertTrue(GameHost.pumpUntil(() -> owned("小麦种子") == seeds - 1 && crop() != null, 20000));
	}

	/** Sends S175 as the crop and shovel lists do (sub, the object, the seed or shovel); what the client's reply puts in the chat. */
	private static String sendCrop(int sub, int key, int tool) throws Exception {
		Vector chat = ChatManage.getChatList(64);
		Object last = chat.isEmpty() ? null : chat.lastElement();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeByte(sub);
		d.writeInt(key);
		d.writeInt(tool);
		GameManage.net.sendData((byte) 175, b.toByteArray());
		assertTrue(GameHost.pumpUntil(() -> !chat.isEmpty() && chat.lastElement() != last, 10000));
		return ((ChatString) chat.lastElement()).getContext();
	}

	/** Sends S93 for key with the gather point at (4,10) as the object in hand; what the client's reply marks on it. */
	private static String sendGather(int key) throws Exception {
		RoleManage manage = MapManage.role.getRoleManage();
		CollectItem point = point();
		point.addstrfailure("");
		manage.getObjectVec().removeAllElements();
		manage.getObjectVec().addElement(point);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new DataOutputStream(b).writeInt(key);
		GameManage.net.sendData((byte) 93, b.toByteArray());
		assertTrue(GameHost.pumpUntil(() -> !"".equals(get(FAILURE, point)), 10000));
		return (String) get(FAILURE, point);
	}

	/** The gather point at (4,10) as the map shows it. */
	private static CollectItem point() {
		CollectItem point = null;
		for (Object o : MapManage.role.getRoleManage().map_2.getValHash().values()) {
			point = o instanceof CollectItem && ((CollectItem) o).getType() == 4 ? (CollectItem) o : point;
		}
		return point;
	}

	/** The stand-in's own record of the role, whose bag a refusal test fills. */
	private static Object walker() throws Exception {
		Object world = GameHost.field(GameHost.server(0), "world");
		Method find = world.getClass().getDeclaredMethod("findRole", String.class);
		find.setAccessible(true);
		return find.invoke(world, "Walker");
	}

	/** The bag's key of the named item, as the client's bag reply reads it. */
	private static int code(String name) {
		ORDER_PACK pack = pack();
		for (Object o : pack.getPropOfSide(ORDER_PACK.ALL)) {
			if (((Prop) o).getName().equals(name)) {
				return ((Prop) o).getCode();
			}
		}
		throw new AssertionError(name);
	}

	/** The soil at (7,10). */
	private static NiTuObject soil() {
		for (Object o : MapManage.role.getRoleManage().map_2.getValHash().values()) {
			if (o instanceof NiTuObject) {
				return (NiTuObject) o;
			}
		}
		throw new AssertionError("no soil");
	}

	/** The crop on the map, or null. */
	private static CollectItem crop() {
		for (Object o : MapManage.role.getRoleManage().map_2.getValHash().values()) {
			if (o instanceof CollectItem && ((CollectItem) o).getType() == 7) {
				return (CollectItem) o;
			}
		}
		return null;
	}

	/** How many of the named item the bag holds, as the client's bag reply reads it. */
	private static int owned(String name) {
		int n = 0;
		for (Object o : pack().getPropOfSide(ORDER_PACK.ALL)) {
			n += ((Prop) o).getName().equals(name) ? ((Prop) o).getAmounts() : 0;
		}
		return n;
	}

	/** The bag as the client's bag reply (S41) reads it. */
	private static ORDER_PACK pack() {
		ORDER_PACK pack = new ORDER_PACK() {
			protected void event() {
			}
		};
		GameManage.net.addReply(pack);
		try {
			GameManage.net.sendData((byte) 41);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		assertTrue(GameHost.pumpUntil(pack::finish, 10000));
		return pack;
	}

	/** Returns to town with the bottom bar's button and its confirm, onto the map it leads to. */
	private static void returnToTown() throws Exception {
		GameHost.tap(685, 703);
		confirm("MainRequestToTown");
		assertTrue(GameHost.pumpUntil(() -> MapManage.role.OpenKey != 0, 10000));
		arrive(MapManage.role.mapNO);
	}

	/** Taps the confirm button of the dialog named screen once it is on top. */
	private static void confirm(String screen) {
		assertTrue(screen, GameHost.pumpUntil(() -> GameHost.top().getClass().getSimpleName().equals(screen), 20000));
		GameHost.tap(516, 424);
	}

	/** The map location button's list, its gather points, the first one picked and confirmed. */
	private static void openGatherPoints() {
		GameHost.tap(220, 180);
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof MapObjectTransportScreen, 10000));
		GameHost.tap(200, 120);
		GameHost.pump(2000);
		GameHost.tap(200, 159);
		confirm("AskRequestScreen");
	}

	/** The landing point at (3,12) tapped, its transport picked, onto map. */
	private static void land(int map) throws Exception {
		tapCell(3, 12);
		assertTrue(GameHost.pumpUntil(() -> GameHost.top() instanceof ItemFunctionList, 20000));
		GameHost.pump(1000);
		ItemFunctionLab lab = ((ItemFunctionList) GameHost.top()).group.getfirstLab();
		GameHost.tap(lab.getMiddleX(), lab.getMiddleY());
		arrive(map);
	}

	/** Waits until the role stands on map and the map's fade has gone, so that taps reach it. */
	private static void arrive(int map) throws Exception {
		Field fade = MapManage.class.getDeclaredField("cmap");
		fade.setAccessible(true);
		assertTrue(GameHost.pumpUntil(() -> MapManage.role.mapNO == map && MapManage.role.OpenKey == 0
				&& GameHost.top() instanceof MapManage && get(fade, GameHost.top()) == null, 30000));
	}

	/** Taps the middle of a map cell, placed from where the role stands on screen. */
	private static void tapCell(int col, int row) {
		Role role = MapManage.role;
		GameHost.tap(role.posx + 24 + (col - role.col) * 48, role.posy + 72 + (row - role.row) * 48);
	}

	private static Object get(Field f, Object o) {
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}
}
