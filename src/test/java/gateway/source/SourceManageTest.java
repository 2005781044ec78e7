package gateway.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ysj.main.GameActivity;

/** The resource update list: which file is still to be fetched from the gateway. */
@RunWith(RobolectricTestRunner.class)
public class SourceManageTest {

	@Before
	public void setUp() {
		GameActivity.activity = Robolectric.buildActivity(GameActivity.class).get();
	}

	@After
	public void tearDown() {
		GameActivity.activity = null;
	}

	private static Vector<Source> list(Source s) {
		Vector<Source> v = new Vector<Source>();
		v.addElement(s);
		return v;
	}

	@Test
	public void listedFileIsFetchedUntilWrittenAndAgainOnANewVersion() {
		SourceManage sm = new SourceManage();
		assertNull(sm.getDownloadFileName());

		Source s = new Source("a.dat", 1);
		sm.create(list(s));
		assertEquals("a.dat", sm.getDownloadFileName());

		// The file-info reply gives the size before the blocks arrive; the file is still written.
		s.setAvailable(3);
		assertEquals("a.dat", sm.getDownloadFileName());
		sm.fileUpdata("a.dat", new byte[] { 1, 2, 3 });
		assertNull(sm.getDownloadFileName());

		// The next start reads the saved list: same version, nothing to fetch.
		sm = new SourceManage();
		sm.create(list(new Source("a.dat", 1)));
		assertNull(sm.getDownloadFileName());

		// A new version on the gateway is fetched again.
		sm.create(list(new Source("a.dat", 2)));
		assertEquals("a.dat", sm.getDownloadFileName());
		sm.fileUpdata("a.dat", new byte[] { 4, 5 });
		assertNull(sm.getDownloadFileName());
	}
}
