package HD.screen.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import JObject.JObject_2;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.J2meTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankFunctionBarTest {
	private final List<String> events = new ArrayList<String>();
	private BankFunctionBar bar;

	private final BankFunctionBarEventConnect event = new BankFunctionBarEventConnect() {
		public void storageEvent() { events.add("storage"); }
		public void extractEvent() { events.add("extract"); }
		public void warehouseEvent() { events.add("warehouse"); }
		public void exitEvent() { events.add("exit"); }
	};

	@Before
	public void setUp() {
		bar = new BankFunctionBar();
		bar.setEvent(event);
		// Each button gets a 100x54 hit area in its 124 px slot, as the bar lays them out.
		for (int i = 0; i < bar.fm.length; i++)
			if (bar.fm[i] != null)
				bar.fm[i].initialization(i * 124, 0, 100, 54, JObject_2.TOP | JObject_2.LEFT);
	}

	private void tap(int pressX, int releaseX) {
		bar.pointerPressed(pressX, 20);
		bar.pointerReleased(releaseX, 20);
	}

	@Test
	public void eachButtonFiresItsOwnEvent() {
		tap(10, 10);
		tap(134, 134);
		tap(258, 258);
		tap(506, 506);
		assertEquals(java.util.Arrays.asList("storage", "extract", "warehouse", "exit"), events);
		// Slot 3 has no button.
		assertNull(bar.fm[3]);
	}

	@Test
	public void releaseAwayFromThePressedButtonFiresNothing() {
		tap(134, 258);
		tap(382, 382);
		assertEquals(0, events.size());
		// The press on extract is still the selection, so releasing on it afterwards fires nothing
		// either: its pressed state was cleared by the first release.
		bar.pointerReleased(134, 20);
		assertEquals(0, events.size());
	}
}
