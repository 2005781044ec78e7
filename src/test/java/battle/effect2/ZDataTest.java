/*
 * Checks that ZData reads one entry's index, site, success flag and damage in that order and stops
 * there.
 */
package battle.effect2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jalteRen.GameDataInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** Each five-element entry of a battle order is read field by field, and the next follows it. */
public class ZDataTest {
	@Test
	public void entriesAreReadInStreamOrder() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(ZEffect.POISON);
		out.writeByte(1);
		out.writeBoolean(true);
		out.writeInt(250);
		// FIRE starts the next entry; reading it back after the constructor shows ZData took
		// exactly the 7 bytes before it.
		out.writeByte(ZEffect.FIRE);
		GameDataInputStream gdis = new GameDataInputStream(new ByteArrayInputStream(bytes.toByteArray()));

		ZData zdata = new ZData(gdis);
		assertEquals(ZEffect.POISON, zdata.getIndex());
		assertEquals(1, zdata.getsite());
		assertTrue(zdata.getSuccess());
		assertEquals(250, zdata.getDamage());
		assertEquals(ZEffect.FIRE, gdis.readByte());
	}
}
