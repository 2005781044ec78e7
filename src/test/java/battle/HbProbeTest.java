package battle;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HbProbeTest {
	@Test
	public void probe() {
		Role r = new Role(new int[] { 1, 1, 1, 0, 0, 0, 0 }, 1, (byte) 0, 100, 200, (byte) 0, null, "a", "b", new Hashtable(), new short[0], (byte) 0);
		r.setHpMax(100);
		r.setHp(100);
		DamageShow ds = new DamageShow();
		r.checkzhan(ds, 30, 0);
		assertEquals(70, r.getHp());
		assertEquals(1, ds.vecDamage.size());
	}
}
