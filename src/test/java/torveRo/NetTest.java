/*
 * Runs Net against a local ServerSocket on a free port to check its framing and error reporting. A
 * frame is a two-byte length, a command byte, then a body, where the length counts the command
 * byte plus the body. Incoming frames go to the NetReply whose key matches the command, read only
 * when the test calls net.readData. Failures reach the InfoConnect stub, which records each as a
 * string in a bounded queue that the tests poll.
 */
package torveRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import engineModule.CanvasConnect;
import engineModule.GameCanvas;
import engineModule.MainMIDlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Graphics;
import javax.microedition.J2meTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(J2meTestRunner.class)
public class NetTest {
	private ServerSocket server;
	private Net net;
	/**
	 * The capacity is 10; add throws if more than ten events pile up unread.
	 */
	private final BlockingQueue<String> events = new ArrayBlockingQueue<String>(10);

	private final InfoConnect info = new InfoConnect() {
		public void connectFail(Exception e) {
			events.add("connectFail");
		}

		public void eofexception(Exception e) {
			events.add("eof");
		}

		public void unbeknown(Exception e) {
			events.add("unbeknown");
		}

		public void replyException(Exception e, String command) {
			events.add("replyException " + command);
		}
	};

	@Before
	public void setUp() throws Exception {
		// Net registers itself with the game canvas, as it does once the game runs.
		new GameCanvas(new MainMIDlet(), new IdleScreen());
		// Port 0 takes a free port, which connect reads back.
		server = new ServerSocket(0);
		net = new Net(info);
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	private Socket connect() throws Exception {
		net.connection("127.0.0.1", String.valueOf(server.getLocalPort()));
		// Accept waits at most 5 s, so a Net that never connects fails the test instead of hanging
		// it.
		server.setSoTimeout(5000);
		return server.accept();
	}

	@Test
	public void framesTravelBothWays() throws Exception {
		final byte[][] got = new byte[1][];
		net.addReply(new NetReply() {
			public String getKey() {
				// The key is the command byte as a decimal string, matching command 9 in the frame
				// sent below.
				return "9";
			}

			public void readData(ByteArrayInputStream bis) {
				got[0] = new byte[bis.available()];
				bis.read(got[0], 0, got[0].length);
			}
		});
		Socket client = connect();
		client.setSoTimeout(5000);

		// Server to client: length 3, command 9, then the body reaches the reply for "9".
		DataOutputStream out = new DataOutputStream(client.getOutputStream());
		out.write(new byte[] {0, 3, 9, 7, 8});
		out.flush();
		// Polls up to 250 times at 20 ms, about 5 s, driving readData by hand until the reply
		// fills got.
		for (int i = 0; i < 250 && got[0] == null; i++) {
			Thread.sleep(20);
			net.readData();
		}
		assertNotNull(got[0]);
		assertEquals(2, got[0].length);
		assertEquals(7, got[0][0]);
		assertEquals(8, got[0][1]);

		// Client to server: the length counts the command byte and the body.
		net.sendData((byte)5, new byte[] {1, 2, 3});
		DataInputStream in = new DataInputStream(client.getInputStream());
		assertEquals(4, in.readShort());
		assertEquals(5, in.readByte());
		assertEquals(1, in.readByte());
		assertEquals(2, in.readByte());
		assertEquals(3, in.readByte());
		client.close();
	}

	@Test
	public void frameWithoutReplyAndClosedServerAreReported() throws Exception {
		Socket client = connect();
		DataOutputStream out = new DataOutputStream(client.getOutputStream());
		// A length of 1 holds only command 42, for which no reply is registered.
		out.write(new byte[] {0, 1, 42});
		out.flush();
		String event = null;
		for (int i = 0; i < 250 && event == null; i++) {
			Thread.sleep(20);
			net.readData();
			event = events.poll();
		}
		assertEquals("replyException 42", event);

		client.close();
		// The test no longer calls readData here, yet the eof event must still arrive within the 5
		// s poll.
		assertEquals("eof", events.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void refusedConnectionIsReported() throws Exception {
		int port = server.getLocalPort();
		// Closing the server first leaves the port with no listener, so the connection is refused.
		server.close();
		net.connection("127.0.0.1", String.valueOf(port));
		assertEquals("connectFail", events.poll(5, TimeUnit.SECONDS));
	}

	/** A screen that does nothing, for the canvas that Net registers with. */
	private static class IdleScreen implements CanvasConnect {
		public void run() {}
		public void paint(Graphics g) {}
		public void showNotify() {}
		public void hideNotify() {}
		public void keyPressed(int key) {}
		public void keyReleased(int key) {}
		public void pointerPressed(int x, int y) {}
		public void pointerReleased(int x, int y) {}
		public void pointerDragged(int x, int y) {}
		public void pointerPressed(int touch, int x, int y) {}
		public void pointerReleased(int touch, int x, int y) {}
		public void pointerDragged(int touch, int x, int y) {}
	}
}
