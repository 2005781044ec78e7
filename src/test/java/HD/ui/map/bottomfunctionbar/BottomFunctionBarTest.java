package HD.ui.map.bottomfunctionbar;

import static org.junit.Assert.assertTrue;

import HD.ui.configset.group1.MainRequestToTown;

import engineModule.Manage;
import engineModule.Module;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** A button of the map's bottom bar opens the screen that it names, on top of the map. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BottomFunctionBarTest {
	@Test
	public void townButtonAsksToGoBackToTown() throws Exception {
		new Manage(new Module() {}) {
			public void showNotify() {}

			public void hideNotify() {}
		};
		new BottomFunctionTown().action();

		Field f = Manage.class.getDeclaredField("activeVector");
		f.setAccessible(true);
		Vector active = (Vector) f.get(null);
		assertTrue(active.lastElement() instanceof MainRequestToTown);
	}
}
