/*
 * Writes a map file into the activity's private files and has Map.initMapData read it, then checks
 * the cell grid localMap and the object grid loadobject. The file is a short version and then the
 * body as one large byte array: column and row counts, a count of five-byte cell records, and a
 * count of object records. Both grids are indexed [row][col].
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.Image;

import jalteRen.GameDataOutputStream;

import map.mapcell.CellManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import javax.microedition.J2meTestRunner;

import ysj.main.GameActivity;

/** The local map file: cell records with their collide flags, then the object records. */
@RunWith(J2meTestRunner.class)
public class MapTest {
	private Map map;

	@Before
	public void setUp() {
		GameActivity.activity = Robolectric.buildActivity(GameActivity.class).get();
		// The short[3][4] grid matches the 3 rows and 4 columns the file declares.
		map = new Map(new CellManage(null, Image.createImage(96, 48), 48, 48), new short[3][4], 0);
	}

	/**
	 * A cell record: column, row, two tile numbers, then a flag byte; the tests expect 0x20 to
	 * give collide 2, 0x01 collide 1 and 0x32 collide 0.
	 */
	private static void block(GameDataOutputStream out, int col, int row, int c1, int c2, int flag)
			throws Exception {
		out.writeByte(col);
		out.writeByte(row);
		out.writeByte(c1);
		out.writeByte(c2);
		out.writeByte(flag);
	}

	/**
	 * An object record: the PTOBJ marker byte, an int key, the object number, then column and row.
	 */
	private static void ptobj(GameDataOutputStream out, int key, int objNo, int col, int row)
			throws Exception {
		out.writeByte(Map.PTOBJ);
		out.writeInt(key);
		out.writeByte(objNo);
		out.writeByte(col);
		out.writeByte(row);
	}

	private void writeMap(int id) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		GameDataOutputStream b = new GameDataOutputStream(body);
		b.writeShort(4); // col
		b.writeShort(3); // row
		b.writeInt(3);
		block(b, 1, 2, 1, 2, 0x20); // collide 2
		block(b, 0, 0, 1, 0, 0x01); // object collide 1: blocked
		block(b, 3, 1, 2, 0, 0x32); // object collide 2: walkable
		b.writeInt(3);
		ptobj(b, 500, 7, 2, 1);
		// Same cell as the previous record, so the tests expect both objects there, chained.
		ptobj(b, 600, 8, 2, 1);
		ptobj(b, 700, 0, 3, 2); // object number 0 adds nothing

		ByteArrayOutputStream file = new ByteArrayOutputStream();
		GameDataOutputStream f = new GameDataOutputStream(file);
		f.writeShort(1); // version
		f.writeByteArrayLarge(body.toByteArray());
		// Mode 0 is Context.MODE_PRIVATE; writeMap(9) writes "9.map", the name initMapData(9) is
		// expected to open.
		OutputStream out = GameActivity.activity.openFileOutput(id + ".map", 0);
		out.write(file.toByteArray());
		out.close();
	}

	@Test
	public void cellRecordsGiveTilesAndCollideAndObjectFlagsOverrideIt() throws Exception {
		writeMap(9);
		map.initMapData(9);

		// Column 1, row 2, from the first cell record.
		Map.Block b = map.localMap[2][1];
		assertEquals(2, b.collide);
		assertEquals(1, b.c1);
		assertEquals(2, b.c2);
		assertNotNull(b.fc1);
		assertEquals(1, map.localMap[0][0].collide);
		assertEquals(0, map.localMap[1][3].collide);
		// A cell with no record stays null.
		assertNull(map.localMap[1][1]);
	}

	@Test
	public void localObjectsTakeRunningKeysAndShareACell() throws Exception {
		writeMap(9);
		map.initMapData(9);

		Map.LoadObject lo = map.loadobject[1][2];
		assertEquals(7, lo.getNo());
		// Keys are running indices in read order (0, then 1), not the 500 and 600 written in the
		// file.
		assertEquals(0, lo.getkey());
		Map.LoadObject second = (Map.LoadObject) lo.getVector().elementAt(0);
		assertEquals(8, second.getNo());
		assertEquals(1, second.getkey());
		// The record with object number 0 leaves its cell empty.
		assertNull(map.loadobject[2][3]);
	}
}
