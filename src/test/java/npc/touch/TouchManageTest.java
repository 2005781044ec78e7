/*
 * Places characters by hand in a hashtable shared with a TouchManage and checks which of them a
 * pressed point collects into the hits vector. Each test registers characters through at, presses
 * one point and reads hits. The role sits in the same table, at the same spot as the others.
 */
package npc.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import map.Map;
import map.MapAim;
import map.mapcell.CellManage;

import npc.Npc;
import npc.Role;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import javax.microedition.J2meTestRunner;

import ysj.main.GameActivity;

/** A tap on the map picks the characters whose 48 by 96 box holds the point. */
@RunWith(J2meTestRunner.class)
public class TouchManageTest {
	private Hashtable npcHash = new Hashtable();
	private Vector hits = new Vector();
	private TouchManage touch;

	/**
	 * Stores the character under its key as a decimal string, e.g. key 2 under "2", so a later
	 * character with the same key replaces it.
	 */
	private Npc at(Npc n, int key, int x, int y) {
		n.key = key;
		n.posx = x;
		n.posy = y;
		npcHash.put(String.valueOf(key), n);
		return n;
	}

	@Before
	public void setUp() {
		GameActivity.activity = Robolectric.buildActivity(GameActivity.class).get();
		int[] look = { 1, 0, 0, 0, 0, 0, 0 };
		// The role is registered at (100, 50) as well, so each test's characters overlap it
		// exactly.
		Role role = (Role) at(new Role(look, (byte) 5), 1, 100, 50);
		Map map = new Map(new CellManage(null, Image.createImage(48, 48), 48, 48), new short[3][4], 0);
		touch = new TouchManage(role, null, map, null, npcHash, hits);
		touch.setMapAim(new MapAim(new Vector()));
	}

	@Test
	public void tapInsideTheBoxPicksTheNpcButNotTheRoleNorAMercenary() {
		Npc stranger = at(new Npc(2, 4, 4, (byte) 5, true), 2, 100, 50);
		at(new Npc(3, "mercenary", (byte) 5, 4, 4, new int[] { 1, 0, 0, 0, 0, 0, 0 }), 3, 100, 50);

		// (148, 146) lies 48 right of and 96 below the shared corner (100, 50); the role and the
		// mercenary there are still left out of hits.
		touch.pointerPressed(148, 146);
		assertEquals(1, hits.size());
		assertSame(stranger, hits.elementAt(0));
	}

	@Test
	public void tapJustOutsideTheBoxPicksNothing() {
		at(new Npc(2, 4, 4, (byte) 5, true), 2, 100, 50);

		// One pixel past the hit above, first in x and then in y: 149 and 147 both miss.
		touch.pointerPressed(149, 60);
		assertTrue(hits.isEmpty());
		touch.pointerPressed(120, 147);
		assertTrue(hits.isEmpty());
	}
}
