/*
 * Checks the order in which DrawObject places map objects. front(a, b) holds when a comes out in
 * front of b; the cases tie that order to row plus downy, with ties going to the object added
 * later.
 */
package Object;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import jalteRen.GameDataInputStream;

import map.cellobj.innerObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.J2meTestRunner;

import Object.Data.TransparentData;
import Object.Sprite.TransparentSptite;

/** Map objects are drawn from the top row down, so lower objects cover higher ones. */
@RunWith(J2meTestRunner.class)
public class DrawObjectTest {

	private static innerObj at(int row, int downy) throws Exception {
		// The record from ObjectManageTest.transparent starts with its type byte, so the stream
		// begins at offset 1 and TransparentData reads from x on.
		byte[] rec = ObjectManageTest.transparent(0, 0, 0, 0, 0, downy, 0, 0);
		GameDataInputStream gdis = new GameDataInputStream(new ByteArrayInputStream(rec, 1, rec.length - 1));
		MapShell ms = new MapShell(new TransparentData(gdis), new TransparentSptite());
		return new innerObj(ms, 3, row, "k" + row, 1);
	}

	@Test
	public void lowerBottomRowIsDrawnLaterWhateverTheAddOrder() throws Exception {
		DrawObject d = new DrawObject();
		innerObj middle = at(5, 0);
		innerObj top = at(2, 0);
		innerObj bottom = at(9, 0);
		innerObj tall = at(1, 6);
		// Adding in the row order 5, 9, 2, 1 shows that the result does not follow the add order.
		d.Add(middle);
		d.Add(bottom);
		d.Add(top);
		d.Add(tall);

		assertTrue(d.front(bottom, middle));
		assertTrue(d.front(middle, top));
		assertFalse(d.front(top, middle));
		// standing on row 1 but reaching down 6 rows, it sorts by row 7
		assertTrue(d.front(tall, middle));
		assertFalse(d.front(tall, bottom));
	}

	@Test
	public void equalRowsKeepTheOrderOfAdding() throws Exception {
		DrawObject d = new DrawObject();
		innerObj a = at(4, 0);
		innerObj b = at(4, 0);
		d.Add(a);
		d.Add(b);

		assertTrue(d.front(b, a));
		assertFalse(d.front(a, b));
	}
}
