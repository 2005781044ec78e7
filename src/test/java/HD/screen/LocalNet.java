package HD.screen;

import engineModule.CanvasConnect;
import engineModule.GameCanvas;
import engineModule.MainMIDlet;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.InfoConnect;
import torveRo.Net;
import torveRo.NetReply;

/** Test set-up shared by the screen tests: the game canvas and a Net joined to a local server. */
public final class LocalNet {
	public final ServerSocket server;
	public final Socket client;
	public final Net net;

	private LocalNet(ServerSocket server, Socket client, Net net) {
		this.server = server;
		this.client = client;
		this.net = net;
	}

	/** Makes the game canvas, with a screen that does nothing, for Net to register with. */
	public static void canvas() {
		new GameCanvas(new MainMIDlet(), new IdleScreen());
	}

	/**
	 * Connects a Net to a new local server and makes it GameManage.net once a first frame from
	 * the server proves the connection is up.
	 */
	public static LocalNet connect() throws Exception {
		ServerSocket server = new ServerSocket(0);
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
		new DataOutputStream(client.getOutputStream()).write(new byte[] {0, 1, 7});
		for (int i = 0; i < 250 && !ready[0]; i++) {
			Thread.sleep(20);
			net.readData();
		}
		GameManage.net = net;
		return new LocalNet(server, client, net);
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
