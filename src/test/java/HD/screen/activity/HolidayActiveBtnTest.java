package HD.screen.activity;

import static org.junit.Assert.assertEquals;

import engineModule.CanvasConnect;
import engineModule.GameCanvas;
import engineModule.MainMIDlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import javax.microedition.J2meTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import torveRo.InfoConnect;
import torveRo.Net;
import torveRo.NetReply;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HolidayActiveBtnTest {
	private ServerSocket server;

	@After
	public void tearDown() throws Exception {
		if (server != null)
			server.close();
		GameManage.net = null;
	}

	@Test
	public void pressAsksTheServerForTheFestivalList() throws Exception {
		new GameCanvas(new MainMIDlet(), new IdleScreen());
		server = new ServerSocket(0);
		server.setSoTimeout(5000);
		Net net = new Net(new Quiet());
		final boolean[] ready = new boolean[1];
		net.addReply(new NetReply() {
			public String getKey() { return "7"; }
			public void readData(ByteArrayInputStream bis) { ready[0] = true; }
		});
		net.connection("127.0.0.1", String.valueOf(server.getLocalPort()));
		Socket client = server.accept();
		client.setSoTimeout(5000);
		// A first frame from the server proves the connection is up before the button sends.
		new DataOutputStream(client.getOutputStream()).write(new byte[] {0, 1, 7});
		for (int i = 0; i < 250 && !ready[0]; i++) {
			Thread.sleep(20);
			net.readData();
		}
		GameManage.net = net;

		new HolidayActiveBtn().action();

		DataInputStream in = new DataInputStream(client.getInputStream());
		assertEquals(2, in.readShort());
		assertEquals(99, in.readByte());
		assertEquals(1, in.readByte());
		client.close();
	}

	private static class Quiet implements InfoConnect {
		public void connectFail(Exception e) {}
		public void eofexception(Exception e) {}
		public void unbeknown(Exception e) {}
		public void replyException(Exception e, String command) {}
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
