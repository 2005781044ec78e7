/*
 * Exercises Record's save and load helpers over the MIDP record store under the J2ME test runner.
 * Each test writes through Record and reads back with a default value. Where counts or missing
 * stores matter, it also checks RecordStore directly.
 */
package toolPack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.J2meTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ysj.main.GameActivity;

@RunWith(J2meTestRunner.class)
public class RecordTest {
	/**
	 * Each test gets a fresh GameActivity in the static field, built but never taken through its
	 * lifecycle.
	 */
	@Before
	public void storage() {
		GameActivity.activity = Robolectric.buildActivity(GameActivity.class).get();
	}

	@Test
	public void savedRecordReadsBackFromANewlyOpenedStore() throws Exception {
		Record.saveDate("accountNormal", "hero", 1);
		Record.saveDate("accountNormal", "secret", 2);
		// Saving record 1 again replaces it, so the store keeps two records: hero2 at 1 and secret
		// at 2.
		Record.saveDate("accountNormal", "hero2", 1);

		assertTrue(Record.getRmsState("accountNormal"));
		assertEquals("hero2", Record.loadDate("accountNormal", "", 1));
		assertEquals("secret", Record.loadDate("accountNormal", "", 2));
		RecordStore rs = RecordStore.openRecordStore("accountNormal", false);
		assertEquals(2, rs.getNumRecords());
	}

	@Test
	public void absentStoreOrRecordGivesTheDefault() {
		assertFalse(Record.getRmsState("pixel"));
		assertEquals(7, Record.loadDate("pixel", 7, 1));

		// Saving record 3 first leaves records 1 and 2 empty.
		Record.saveDate("pixel", 1200, 3);
		assertEquals(1200, Record.loadDate("pixel", 0, 3));
		// Record 1 exists but is empty, and record 4 does not exist; both fall back to the given
		// default.
		assertEquals(5, Record.loadDate("pixel", 5, 1));
		assertEquals(9, Record.loadDate("pixel", 9, 4));

		Record.deleteRecordStore("pixel");
		assertFalse(Record.getRmsState("pixel"));
		// After deleting, loading falls back to the default rather than to the old 1200.
		assertEquals(-1, Record.loadDate("pixel", -1, 3));
	}

	@Test
	public void eachTypeReadsBackAsItWasSaved() {
		Record.saveDate("ConfigMusic", (byte)1, 1);
		Record.saveDate("BattleQue", new byte[] {3, -4, 5}, 1);
		Record.saveDate("map", new short[] {-2, 300, 0}, 1);

		assertEquals(1, Record.loadDate("ConfigMusic", (byte)0, 1));
		// The default's type picks the overload, so an empty array as default reads back the saved
		// array.
		assertArrayEquals(new byte[] {3, -4, 5}, Record.loadDate("BattleQue", new byte[0], 1));
		assertArrayEquals(new short[] {-2, 300, 0}, Record.loadDate("map", new short[0], 1));
	}

	/**
	 * Deleting goes straight to RecordStore, which throws rather than reporting false.
	 */
	@Test(expected = RecordStoreNotFoundException.class)
	public void deletingAnAbsentStoreFails() throws Exception {
		RecordStore.deleteRecordStore("PASSWORD");
	}
}
