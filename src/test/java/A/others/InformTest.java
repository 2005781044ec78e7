/*
 * Checks that Tools keeps one pop-up hint in Tools.inform and ignores new ones while it is up, and
 * that a release on it clears the field and takes it out of Manage.
 */
package A.others;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import engineModule.Manage;
import engineModule.Module;

import org.junit.Test;

/** The login screens' pop-up hint: one at a time, and it clears itself. */
public class InformTest {

	@Test
	public void oneHintAtATimeUntilItIsDismissed() {
		// A Manage with empty notify callbacks is built first, so that it exists before any hint
		// is added.
		new Manage(new Module() {
		}) {
			public void showNotify() {
			}

			public void hideNotify() {
			}
		};
		Tools.addInformAuto("请正确输入密码！");
		Inform first = Tools.inform;
		assertNotNull(first);
		Tools.addInformAuto("两次密码不一致！");
		assertSame(first, Tools.inform);
		first.run();
		assertSame(first, Tools.inform);

		first.pointerReleased(0, 0);
		assertNull(Tools.inform);
		assertFalse(Manage.remove(first));

		Tools.addInformAuto("两次密码不一致！");
		assertTrue(Tools.inform != first);
		assertTrue(Manage.remove(Tools.inform));
		// Resets the static field so that later tests start without a hint.
		Tools.inform = null;
	}
}
