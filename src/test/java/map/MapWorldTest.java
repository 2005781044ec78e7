package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import engineModule.Manage;
import engineModule.Module;

import HD.screen.newtype.MapDetailScreen;
import HD.screen.newtype.SpecialShopScreen;

import java.lang.reflect.Field;

import javax.microedition.J2meTestRunner;

import map.bigmap.NewBigMap;

import npc.Role;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ysj.main.GameHost;

/**
 * The map jobs against the stand-in, tapped as a user does on the first map: walking, the world
 * map and the area's details, auto-hunt without membership, and the return to town onto the
 * second map.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapWorldTest {
	private static boolean entered;

	@Before
	public void enter() throws Exception {
		if (!entered) {
			entered = true;
			GameHost.enterWorld("maps", "Walker");
			GameHost.pump(2000);
			// skips the tutorial's first dialog
			GameHost.tap(834, 223);
			GameHost.pump(1000);
		}
	}

	@Test
	public void a_theGroundTappedWalksStepByStepAsTheServerEchoes() {
		Role role = MapManage.role;
		// the plain of map 2, from the join and the area reply
		assertEquals(1, role.getAreaType());
		int col = role.col + 3;
		tapCell(col, role.row);
		// each step is kept until the server's echo of it comes back
		assertTrue(GameHost.pumpUntil(() -> role.col == col && role.walkset.isEmpty(), 20000));
	}

	@Test
	public void b_theSmallMapOpensTheWorldMapAndTheAreaDetails() throws Exception {
		GameHost.tap(1100, 110);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof NewBigMap, 10000));
		// the details button, which the plain's area (1 to 31) has
		GameHost.tap(950, 47);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof MapDetailScreen, 10000));
		Module details = control();
		Field later = MapDetailScreen.class.getDeclaredField("later");
		later.setAccessible(true);
		// the server's answer and the area's paragraph lift the waiting overlay
		assertTrue(GameHost.pumpUntil(() -> get(later, details) == null, 10000));
		Manage.remove(details);
		Manage.remove(control());
	}

	@Test
	public void c_autoHuntWithoutMembershipOffersTheMembershipShop() {
		GameHost.tap(496, 703);
		assertTrue(GameHost.pumpUntil(() -> control().getClass().getSimpleName().equals("AutoRequest"), 10000));
		// the one-day membership
		GameHost.tap(504, 424);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof SpecialShopScreen, 10000));
		Manage.remove(control());
	}

	@Test
	public void d_returnToTownTakesTheRoleToTheTown() {
		GameHost.tap(685, 703);
		GameHost.pump(1000);
		// confirm
		GameHost.tap(516, 424);
		assertTrue(GameHost.pumpUntil(() -> MapManage.role.mapNO == 1 && MapManage.role.OpenKey == 0, 30000));
		assertEquals(49, MapManage.role.getAreaType());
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

	private static Module control() {
		try {
			Field f = Manage.class.getDeclaredField("controlModule");
			f.setAccessible(true);
			return (Module) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
