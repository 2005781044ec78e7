package HD.ui.map.basemenubar;

import static org.junit.Assert.assertTrue;

import HD.screen.data.ConfigScreenData;

import engineModule.Manage;
import engineModule.Module;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.J2meTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A menu button of the map opens the screen that it names, on top of the map. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuBtnTest {
	@Test
	public void systemButtonOpensTheSettings() throws Exception {
		new Manage(new Module() {}) {
			public void showNotify() {}

			public void hideNotify() {}
		};
		new MenuBtn_System().action();

		Field f = Manage.class.getDeclaredField("activeVector");
		f.setAccessible(true);
		Vector active = (Vector) f.get(null);
		assertTrue(active.lastElement() instanceof ConfigScreenData);
	}
}
