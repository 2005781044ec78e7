/*
 * Feeds hand-built battle orders to ScriptCreate and plays the scripts it queues until every one
 * has ended, then checks what the fake roles from BattleFakes were given. Setup loads the image
 * packs and makes the effect pack answer every picture name, so effects can be built without their
 * own pictures; the parser also gets a camera, a damage display and three sites.
 */
package battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import HD.tool.ImageReader;

import battle.superaction.BattleRoleConnect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.microedition.J2meTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import jalteRen.GameDataInputStream;

import torleNia.ImageManage;

import ysj.main.GameActivity;

/** A battle order read from the server plays as the script that its type names. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScriptCreateTest {
	/**
	 * Scripts waiting to play; play runs only the first element on each frame.
	 */
	private final Vector vecScript = new Vector();
	/**
	 * Roles keyed by their id as a decimal string, which is how the int ids in the orders are
	 * found.
	 */
	private final Hashtable htRole = new Hashtable();
	private final Vector vecRun = new Vector();
	/**
	 * Sites 1 to 3 as x, y pairs; site number 3 picks the third row.
	 */
	private final int[][] site = { { 100, 140 }, { 150, 160 }, { 200, 139 } };
	private ScriptCreate scriptCreate;

	@Before
	public void setUp() throws Exception {
		// the effects draw from the image packs, which the game loads from its assets at start
		GameActivity.activity = Robolectric.buildActivity(GameActivity.class).get();
		ImageReader.init();
		// the battle effect pack holds only a few pictures; each one the scripts ask for is served
		// by the first of them
		ImageManage effects = ImageReader.getImageManage(ImageReader.BATTLEEFFECT);
		Field f = ImageManage.class.getDeclaredField("listTable");
		f.setAccessible(true);
		final Object first = ((Hashtable) f.get(effects)).get("zhuanzhu0.png");
		f.set(effects, new Hashtable() {
			public boolean containsKey(Object name) {
				return true;
			}

			public Object get(Object name) {
				return first;
			}
		});
		BattleCam battleCam = new BattleCam();
		battleCam.setConnect(new CamObject());
		scriptCreate = new ScriptCreate(vecScript, htRole, vecRun, new Vector(), new Vector(), battleCam, new DamageShow(), site);
	}

	@After
	public void tearDown() {
		GameActivity.activity = null;
	}

	/** Plays the parsed scripts frame by frame, as Battle does, until they have all ended. */
	private void play(byte[] orders) {
		scriptCreate.createScript(new GameDataInputStream(new ByteArrayInputStream(orders)));
		// The list is copied before each pass so runners may leave vecRun during it; the
		// 2000-frame cap turns a script that never ends into a failed assertion instead of a hang.
		for (int i = 0; i < 2000 && !vecScript.isEmpty(); i++) {
			((RunConnect) vecScript.firstElement()).run();
			RunConnect[] run = new RunConnect[vecRun.size()];
			vecRun.copyInto(run);
			for (int j = 0; j < run.length; j++) {
				run[j].run();
			}
		}
		assertTrue(vecScript.isEmpty());
	}

	@Test
	public void displaceMovesTheRoleOntoItsNewSite() throws Exception {
		BattleRoleConnect role = BattleFakes.role(0, 0, new ArrayList<int[]>());
		htRole.put("7", role);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		// Type 13 moves role 7 to site 3; the leading 1 and the trailing 0 surround the order in
		// the layout the parser reads.
		out.writeByte(1);
		out.writeByte(13);
		out.writeInt(7);
		out.writeByte(3);
		out.writeByte(0);

		play(bos.toByteArray());
		assertEquals((byte) 3, role.getSiteNumber());
		// site 3 gives the role's bottom centre
		assertEquals(192, role.getXSite());
		assertEquals(100, role.getYSite());
	}

	@Test
	public void combinedAttackLetsEveryAttackerHitTheTarget() throws Exception {
		List<int[]> hits = new ArrayList<int[]>();
		htRole.put("9", BattleFakes.role(300, 100, hits));
		htRole.put("1", BattleFakes.role(40, 80, new ArrayList<int[]>()));
		htRole.put("2", BattleFakes.role(40, 140, new ArrayList<int[]>()));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeByte(1);
		// Type 35 names target 9 and two attackers, each with its id, two zero bytes, its damage
		// and a false flag: role 1 deals 30 and role 2 deals 40.
		out.writeByte(35);
		out.writeInt(9);
		out.writeByte(2);
		out.writeInt(1);
		out.writeByte(0);
		out.writeByte(0);
		out.writeInt(30);
		out.writeBoolean(false);
		out.writeInt(2);
		out.writeByte(0);
		out.writeByte(0);
		out.writeInt(40);
		out.writeBoolean(false);
		out.writeInt(0);
		out.writeByte(0);

		play(bos.toByteArray());
		List<Integer> damage = new ArrayList<Integer>();
		for (int[] hit : hits) {
			damage.add(hit[0]);
		}
		// The damage list is the failure message, so a miss shows what did arrive.
		assertTrue(damage.toString(), damage.contains(30) && damage.contains(40));
	}
}
