package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import HD.data.prop.Prop;
import HD.screen.component.PackLabelList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.figure.screen.FigureScreen;
import HD.screen.item.screen.BaseScreen;
import HD.screen.item.screen.PropScreen;
import HD.screen.newtype.DungeonScreen;
import HD.screen.newtype.FriendScreen;
import HD.service.ASSETS;

import engineModule.Manage;
import engineModule.Module;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.J2meTestRunner;

import main.GameManage;

import map.MapManage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ysj.main.GameHost;

/**
 * The role's data in the client comes from the stand-in's role, created at level 4 by the
 * setting standin.level: the head area's level and HP, the bag's items on their tabs and its
 * money, the character sheet, and the level gates (friends open at 4, the dungeon at 13).
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
public class RoleWorldTest {
	private static final int LEVEL = 4;

	private static boolean entered;

	/** What a new role of the stand-in owns and is. */
	private final Role role = new Role();

	private static void enter() throws Exception {
		if (!entered) {
			System.setProperty("standin.level", String.valueOf(LEVEL));
			GameHost.enterWorld("roletest", "Rolle");
			GameHost.skipTutorial();
			entered = true;
		}
	}

	/** The screen on top, after tapping (x, y), once it is of type cls. */
	private static <T> T open(int x, int y, Class<T> cls) throws Exception {
		GameHost.tap(x, y);
		assertTrue(cls.getSimpleName(), GameHost.pumpUntil(() -> cls.isInstance(top()), 10000));
		return cls.cast(top());
	}

	private static Object top() {
		try {
			return field(null, Manage.class, "controlModule");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object field(Object o, Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static Object field(Object o, String name) throws Exception {
		return field(o, o.getClass(), name);
	}

	/** Closes the screen a test opened, back to the map. */
	@After
	public void close() {
		if (!(top() instanceof MapManage)) {
			GameHost.betweenFrames(() -> GameManage.remove((Module) top()));
			GameHost.pump(500);
		}
	}

	@Test
	public void headAreaShowsTheRolesLevelAndHp() throws Exception {
		enter();
		assertTrue(GameHost.pumpUntil(() -> MapManage.role.maxhp == role.maxHp, 10000));
		assertEquals(LEVEL, MapManage.role.getLevel());
		assertEquals(role.hp, MapManage.role.hp);
		assertEquals(role.maxMp, MapManage.role.maxmp);
	}

	@Test
	public void bagListsTheRolesItemsOnTheirTabsAndItsMoney() throws Exception {
		enter();
		BaseScreen base = open(955, 603, BaseScreen.class);
		PropScreen bag = (PropScreen) field(base, "screen");
		assertTrue(GameHost.pumpUntil(bag::finish, 10000));
		PackLabelList tabs = (PackLabelList) field(bag, "labelList");
		// The tabs weapon, armour, consumable, material and special, then all, 40 px apart.
		int listed = 0;
		for (int tab = 0; tab < 5; tab++) {
			choose(tabs, tab);
			assertFalse("tab " + tab, bag.propList.isEmpty());
			listed += bag.propList.size();
		}
		choose(tabs, 5);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < bag.propList.size(); i++) {
			Prop p = ((PropBlock) bag.propList.elementAt(i)).getProp();
			shown.add(p.getName() + " x" + p.getAmounts());
		}
		List<String> owned = new ArrayList<String>();
		for (Item i : role.bag) {
			owned.add(i.name + " x" + i.count);
		}
		Collections.sort(shown);
		Collections.sort(owned);
		assertEquals(owned, shown);
		assertEquals(owned.size(), listed);
		assertTrue(GameHost.pumpUntil(() -> ASSETS.GET_GOLD() == role.money, 5000));
		assertEquals(role.gems, ASSETS.GET_GEM());
	}

	/** Taps the tab until it is the chosen one, since a tap made while input is locked is dropped. */
	private static void choose(PackLabelList tabs, int tab) {
		for (int i = 0; i < 5 && tabs.getSelected() != tabs.elementAt(tab); i++) {
			GameHost.tap(180, 224 + tab * 40);
			GameHost.pumpUntil(() -> tabs.getSelected() == tabs.elementAt(tab), 2000);
		}
		assertTrue("tab " + tab, tabs.getSelected() == tabs.elementAt(tab));
		GameHost.pump(300);
	}

	@Test
	public void characterSheetFillsFromTheRole() throws Exception {
		enter();
		FigureScreen sheet = open(875, 603, FigureScreen.class);
		// The loading box goes once the status, companions, jobs, rank and skills have come.
		assertTrue(GameHost.pumpUntil(() -> sheet.later == null, 10000));
	}

	@Test
	public void levelGateOpensUpToTheRolesLevelAndRefusesAbove() throws Exception {
		enter();
		FriendScreen friends = open(875, 683, FriendScreen.class);
		assertNull(field(field(friends, "screen"), "restrictRequest"));
		close();
		DungeonScreen dungeon = open(1115, 603, DungeonScreen.class);
		assertNotNull(field(field(dungeon, "dungeon"), "request"));
	}
}
