package npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import engineModule.Manage;
import engineModule.Module;

import java.lang.reflect.Field;

import javax.microedition.J2meTestRunner;

import map.MapManage;

import menu.list.ItemFunctionList;
import menu.list.function.NpcFunctionList;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ysj.main.GameHost;

/**
 * The stand-in's world on the first map: an NPC, the other player and a map object, each tapped
 * as a user does, open the function list that the server's answer gives.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NpcWorldTest {
	private static boolean entered;

	@Before
	public void enter() throws Exception {
		if (!entered) {
			GameHost.enterWorld("npcs", "Walker");
			GameHost.skipTutorial();
			entered = true;
		}
	}

	@Test
	public void npcTappedShowsItsFunctionsFromTheServer() throws Exception {
		Npc shop = shown("商店");
		tapCell(shop.col, shop.row);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof NpcFunctionList, 20000));
		// talk and the shop
		assertEquals(2, ((NpcFunctionList) control()).group.getSize());
		close();
	}

	@Test
	public void otherPlayerTappedShowsThePlayerMenu() throws Exception {
		Npc other = shown("Other");
		assertEquals(0, other.getTypeEng());
		tapCell(other.col, other.row);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof NpcFunctionList, 20000));
		// private chat, trade, team, challenge, friend, rob
		assertEquals(6, ((NpcFunctionList) control()).group.getSize());
		close();
	}

	@Test
	public void unionStoneTappedShowsItsFunctionsFromTheServer() throws Exception {
		// the depot's union stone at (17,14)
		tapCell(17, 14);
		assertTrue(GameHost.pumpUntil(() -> control() instanceof ItemFunctionList, 20000));
		assertEquals(1, ((ItemFunctionList) control()).group.getSize());
		close();
	}

	/** The map's character with this name, once its information has come. */
	private static Npc shown(String name) {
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
		return found[0];
	}

	/** Taps the middle of a map cell, placed from where the role stands on screen. */
	private static void tapCell(int col, int row) {
		Role role = MapManage.role;
		GameHost.tap(role.posx + 24 + (col - role.col) * 48, role.posy + 72 + (row - role.row) * 48);
	}

	/** Taps the ground beside the role, which closes a list. */
	private static void close() {
		Module list = control();
		tapCell(MapManage.role.col, MapManage.role.row + 1);
		assertTrue(GameHost.pumpUntil(() -> control() != list, 5000));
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
