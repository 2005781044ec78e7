/*
 * Builds an object file in the activity's private storage and checks how ObjectManage reads it:
 * loading it whole, loading one entry by key, and switching maps so that only the transferred keys
 * stay. Each entry is a transparent-point record from transparent, and keys run from 1.
 */
package Object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import jalteRen.GameDataOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import javax.microedition.J2meTestRunner;

import ysj.main.GameActivity;

/** The map object file: its offset table, its 1-based keys and the map switch. */
@RunWith(J2meTestRunner.class)
public class ObjectManageTest {
	private static final String FILE = "objects.data";

	@Before
	public void storage() throws Exception {
		// Robolectric supplies the activity whose openFileOutput write uses, so each test starts
		// from the same two-entry file.
		GameActivity.activity = Robolectric.buildActivity(GameActivity.class).get();
		// two transparent-point objects: x, y, angle, offrow, offcol, downy, offx, offy
		write(transparent(10, -20, 0, 2, 1, 3, 4, 5), transparent(-7, 30, 0, 0, 2, 1, 0, 6));
	}

	static byte[] transparent(int x, int y, int angle, int offrow, int offcol, int downy, int offx,
			int offy) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(bos);
		// The leading 6 marks the record type; each record is 11 bytes: this byte, two shorts and
		// six bytes.
		gdos.writeByte(6);
		gdos.writeShort(x);
		gdos.writeShort(y);
		gdos.writeByte(angle);
		gdos.writeByte(offrow);
		gdos.writeByte(offcol);
		gdos.writeByte(downy);
		gdos.writeByte(offx);
		gdos.writeByte(offy);
		return bos.toByteArray();
	}

	/** count byte, count + 1 offset slots (each skipped from just after itself), then entries. */
	private void write(byte[]... entries) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(bos);
		int n = entries.length;
		gdos.writeByte(n);
		int before = 0;
		for (int k = 0; k <= n; k++) {
			// Each slot counts the slots after it plus the entries before it, each entry taken as
			// its length plus 2: with two 11-byte entries the slots hold 2 * 4 + 0 = 8, 1 * 4 + 13
			// = 17 and 0 + 26 = 26, the last pointing past both entries.
			gdos.writeInt((n - k) * 4 + before);
			if (k < n) {
				before += 2 + entries[k].length;
			}
		}
		for (byte[] e : entries) {
			gdos.writeByteArray(e);
		}
		OutputStream out = GameActivity.activity.openFileOutput(FILE, 0);
		out.write(bos.toByteArray());
		out.close();
	}

	@Test
	public void wholeFileLoadsEachEntryUnderItsOneBasedKey() throws Exception {
		ObjectManage om = new ObjectManage(FILE);
		// TransAndroid loads every entry, so both keys are present without any AddIntoObject call.
		om.TransAndroid();

		assertEquals(2, om.gethashobj().size());
		MapShell first = (MapShell) om.getObj("1");
		assertEquals(10, first.objdata.x);
		assertEquals(-20, first.objdata.y);
		assertEquals(2, first.offrow);
		assertEquals(1, first.offcol);
		assertEquals(3, first.downy);
		assertEquals(5, first.objdata.offy);
		MapShell second = (MapShell) om.getObj("2");
		assertEquals(-7, second.objdata.x);
		assertEquals(6, second.objdata.offy);
	}

	@Test
	public void singleLoadReadsTheEntryBeforeItsKeyAndKeyZeroLoadsNothing() {
		ObjectManage om = new ObjectManage(FILE);
		// Key 2 selects the second entry, while key 0 adds nothing.
		om.AddIntoObject(2);
		om.AddIntoObject(0);

		assertEquals(1, om.gethashobj().size());
		assertEquals(30, ((MapShell) om.getObj("2")).objdata.y);
		assertNull(om.getObj("1"));
	}

	@Test
	public void mapSwitchKeepsOnlyTheTransferredObjectsAndSharesLoadedOnes() throws Exception {
		ObjectManage om = new ObjectManage(FILE);
		om.AddIntoObject(1);
		Object kept = om.getObj("1");

		// Between BackHash and TransFinish, the keys named by TransObject survive; a key already
		// loaded keeps its very object and a new key is loaded.
		om.BackHash();
		om.TransObject(1);
		om.TransObject(2);
		om.TransFinish();

		assertSame(kept, om.getObj("1"));
		assertTrue(om.checkObj("2"));

		// A second switch that leaves out key 1 drops it.
		om.BackHash();
		om.TransObject(2);
		om.TransFinish();
		assertFalse(om.checkObj("1"));
	}
}
