/*
 * Joins a Net to a local server, calls HolidayActiveBtn's action, and reads on the server side
 * what the button sent.
 */
package HD.screen.activity;

import static org.junit.Assert.assertEquals;

import HD.screen.LocalNet;

import java.io.DataInputStream;
import java.net.Socket;

import main.GameManage;

import javax.microedition.J2meTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HolidayActiveBtnTest {
	private LocalNet local;

	@After
	public void tearDown() throws Exception {
		// local stays null if connect threw, so there is no server to close.
		if (local != null)
			local.server.close();
		GameManage.net = null;
	}

	@Test
	public void pressAsksTheServerForTheFestivalList() throws Exception {
		LocalNet.canvas();
		local = LocalNet.connect();
		Socket client = local.client;

		new HolidayActiveBtn().action();

		DataInputStream in = new DataInputStream(client.getInputStream());
		// Expects a short 2 followed by exactly two bytes, 99 and 1.
		assertEquals(2, in.readShort());
		assertEquals(99, in.readByte());
		assertEquals(1, in.readByte());
		client.close();
	}
}
