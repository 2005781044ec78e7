/*
 * Builds a pack reply byte by byte and feeds it to an ORDER_PACK whose event hook counts calls.
 * The test then checks how the three props are sorted into sides and reads back the equipment
 * fields. Each prop begins with the fields that common writes; the two type-7 props then append
 * level, slot, fourteen stat shorts, a category, two durability shorts and a final byte.
 */
package HD.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.J2meTestRunner;

import main.GameManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import torveRo.InfoConnect;
import torveRo.Net;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ORDER_PACKTest {

	/** The fields every prop of the reply starts with. */
	private static void common(DataOutputStream out, int loc, String name, int type, int id, int amounts)
			throws IOException {
		out.writeByte(loc);
		out.writeInt(1000 + id);
		out.writeUTF(name);
		out.writeUTF("说明");
		out.writeByte(type);
		out.writeByte(id);
		out.writeInt(5);
		out.writeShort(amounts);
		out.writeInt(77);
		out.writeByte(0);
		out.writeByte(2);
		out.writeShort(30);
		out.writeByte(12);
		out.writeByte(0);
		out.writeUTF("");
		out.writeByte(1);
	}

	@Test
	public void packReplySortsPropsAndReadsEquipment() throws Exception {
		GameManage.net = new Net((InfoConnect) null);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		out.writeInt(0);
		out.writeInt(0);
		// Read back as getLimit 200; the next byte, 3, is getAmounts and matches the three props
		// written below.
		out.writeByte(200);
		out.writeByte(3);
		// Type 1 with amount 9 is the single CONSUMABLE prop, and getAmounts returns that 9.
		common(out, 1, "药水", 1, 4, 9);
		common(out, 2, "长剑", 7, 8, 1);
		out.writeByte(30);		// equip level
		out.writeByte(2);		// slot
		// The shorts run 10 + i, so atk is 10, mag 11, hit (the sixth) 15 and avo (the seventh)
		// 16, as asserted.
		for (int i = 0; i < 14; i++)
			out.writeShort(10 + i);	// atk, mag, def, inv, cri, hit, avo, rat, str, con, spi, wis, agi, luk
		out.writeByte(3);		// category: a weapon
		// Read back as getDurable 40, getMaxDurable 50, then getIncreaseLevel 6.
		out.writeShort(40);
		out.writeShort(50);
		out.writeByte(6);
		common(out, 3, "皮甲", 7, 2, 1);
		out.writeByte(10);
		out.writeByte(0);
		for (int i = 0; i < 14; i++)
			out.writeShort(0);
		// The test expects this category-12 prop to land in the ARMAR side, while the category-3
		// sword lands in WEAPON.
		out.writeByte(12);		// category: armour
		out.writeShort(1);
		out.writeShort(1);
		out.writeByte(0);

		final int[] events = new int[1];
		ORDER_PACK pack = new ORDER_PACK() {
			protected void event() {
				events[0]++;
			}
		};
		pack.readData(new ByteArrayInputStream(baos.toByteArray()));

		// One reply read once should finish the pack and fire event exactly once.
		assertTrue(pack.finish());
		assertEquals(1, events[0]);
		assertEquals(200, pack.getLimit());
		assertEquals(3, pack.getAmounts());
		assertEquals(1, pack.getPropOfSide(ORDER_PACK.CONSUMABLE).size());
		assertEquals(9, ((Prop) pack.getPropOfSide(ORDER_PACK.CONSUMABLE).firstElement()).getAmounts());
		assertEquals(1, pack.getPropOfSide(ORDER_PACK.ARMAR).size());
		Equipment sword = (Equipment) pack.getPropOfSide(ORDER_PACK.WEAPON).firstElement();
		assertEquals("长剑", sword.getName());
		assertEquals(2, sword.getSlot());
		assertEquals(10, sword.getAtk());
		assertEquals(11, sword.getMag());
		assertEquals(15, sword.getHit());
		assertEquals(16, sword.getAvo());
		assertEquals(40, sword.getDurable());
		assertEquals(50, sword.getMaxDurable());
		assertEquals(6, sword.getIncreaseLevel());
		assertEquals(12, sword.getLevel());
		// ALL holds every prop, sorted by type: the potion (1) before both equipments (7).
		assertEquals(3, pack.getPropOfSide(ORDER_PACK.ALL).size());
		// The potion comes first because ALL is sorted by type, and its type is 1 against the
		// equipments' 7.
		assertEquals("药水", ((Prop) pack.getPropOfSide(ORDER_PACK.ALL).firstElement()).getName());
	}
}
