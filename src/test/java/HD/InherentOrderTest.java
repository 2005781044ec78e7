/*
 * Exercises InherentOrder's reply handling over a real loopback socket. setUp opens a server
 * socket, connects the game's Net to it and accepts the connection, so the test can write replies
 * as the server and read the game's requests. reply writes one frame and polls Net.readData until
 * handled sees its effect, and handledGold picks which check handled makes. The tests cover the
 * assets reply (command 132), the request that a refresh sends, and the trace-task reply (command
 * 89) followed by an update under the same key.
 */
package HD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import HD.service.ASSETS;
import HD.ui.tracetask.TraceTask;
import HD.ui.tracetask.TraceTask1;
import HD.ui.tracetask.TraceTaskManage;

import engineModule.CanvasConnect;
import engineModule.GameCanvas;
import engineModule.MainMIDlet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.J2meTestRunner;
import javax.microedition.lcdui.Graphics;

import main.GameManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import torveRo.InfoConnect;
import torveRo.Net;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InherentOrderTest {
	private ServerSocket server;
	private Socket client;
	private DataOutputStream toGame;

	@Before
	public void setUp() throws Exception {
		new GameCanvas(new MainMIDlet(), new IdleScreen());
		// Port 0 lets the system pick a free port, which is read back with getLocalPort; the
		// 5-second timeout makes accept and reads fail instead of blocking forever.
		server = new ServerSocket(0);
		server.setSoTimeout(5000);
		GameManage.net = new Net(new InfoConnect() {
			public void connectFail(Exception e) {}
			public void eofexception(Exception e) {}
			public void unbeknown(Exception e) {}
			public void replyException(Exception e, String command) {}
		});
		GameManage.net.connection("127.0.0.1", String.valueOf(server.getLocalPort()));
		// The connection that Net opened waits in the listen backlog, so accept on this thread
		// returns it.
		client = server.accept();
		client.setSoTimeout(5000);
		toGame = new DataOutputStream(client.getOutputStream());
		new InherentOrder();
		// Empties the static task table, so that handled's non-empty check sees only this test's
		// task.
		TraceTaskManage.clean();
	}

	@After
	public void tearDown() throws Exception {
		client.close();
		server.close();
	}

	/** Sends one frame from the server and lets the game handle it. */
	private void reply(int command, byte[] body) throws Exception {
		// Frame layout: a two-byte length that counts the command byte plus the body, then the
		// command, then the body. For the 8-byte assets body the length is 9.
		toGame.writeShort(body.length + 1);
		toGame.writeByte(command);
		toGame.write(body);
		toGame.flush();
		// The frame is handled once the socket thread has queued it.
		for (int i = 0; i < 250; i++) {
			Thread.sleep(20);
			GameManage.net.readData();
			// At most 250 tries of 20 ms, about 5 seconds; if handled never turns true the loop
			// simply ends and the test's asserts report the failure.
			if (handled()) return;
		}
	}

	/**
	 * True makes handled wait for gold 1234; false, the default, makes it wait for any trace task.
	 */
	private boolean handledGold;

	private boolean handled() {
		return handledGold ? ASSETS.GET_GOLD() == 1234 : !TraceTaskManage.traceTask.isEmpty();
	}

	@Test
	public void assetsReplyIsStoredAndRefreshAsksAgain() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		out.writeInt(1234);
		out.writeInt(56);
		handledGold = true;
		reply(132, baos.toByteArray());
		assertEquals(1234, ASSETS.GET_GOLD());
		assertEquals(56, ASSETS.GET_GEM());

		ASSETS.REFRESH();
		DataInputStream fromGame = new DataInputStream(client.getInputStream());
		// A refresh sends a frame with no body: the length is 1 for the command byte alone,
		// followed by 132.
		assertEquals(1, fromGame.readShort());
		assertEquals(132, fromGame.readByte() & 0xff);
	}

	/**
	 * Writes state, type 1, name, key, NPC and the finish flag in that order; writeUTF puts a
	 * two-byte length before each string.
	 */
	private static byte[] traceTask(int state, String key, boolean finish) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);
		out.writeByte(state);
		out.writeByte(1);
		out.writeUTF("送信");
		out.writeUTF(key);
		out.writeUTF("村长");
		out.writeBoolean(finish);
		return baos.toByteArray();
	}

	@Test
	public void traceTaskReplyAddsTheTaskAndLaterRepliesUpdateIt() throws Exception {
		reply(89, traceTask(1, "k1", false));
		TraceTask t = (TraceTask) TraceTaskManage.traceTask.get("k1");
		assertEquals(1, t.getState());
		assertEquals(1, t.getType());
		assertEquals("送信", t.getName());
		assertEquals("村长", ((TraceTask1) t).getNpc());

		// The same key again updates the task held instead of adding one.
		reply(89, traceTask(3, "k1", true));
		// Polled here because handled already returns true once the first task is in the table, so
		// reply returns before this update has been applied.
		for (int i = 0; i < 250 && t.getState() != 3; i++) {
			Thread.sleep(20);
			GameManage.net.readData();
		}
		assertEquals(1, TraceTaskManage.traceTask.size());
		assertEquals(3, t.getState());
		assertTrue(t.finish());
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
