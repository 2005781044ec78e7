package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Plain stand-in for the game's gateway and game server, not a game server: it answers the
 * client's commands in the byte layouts the client reads, from its own small state (World), one
 * class an area beside it (AccountArea, MapArea, NpcArea, BattleArea, SocialArea, ItemArea,
 * EconomyArea, ModeArea, GuildArea, SystemArea). A command no area answers is logged with its
 * number and length. Frames: C→S u16 length, i8 command, payload; S→C u16 length, u8 command,
 * payload, the length counting the command byte. Commands are numbered as unsigned bytes, the
 * keys of the client's replies (C→S -42 is 214).
 */
public class StandInServer {
	/** The map the stand-in starts every role on. */
	public static final int MAP_NO = World.MAP_NO;

	private final ServerSocket gateway;

	private final ServerSocket game;

	private final World world = new World();

	private final AccountArea account;

	/** The areas a game command is offered to, in turn. */
	private final Area[] areas;

	private volatile boolean running = true;

	/**
	 * Starts both listeners on loopback; port 0 picks a free port.
	 */
	public StandInServer(int gatewayPort, int gamePort) throws IOException {
		InetAddress lo = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
		gateway = new ServerSocket(gatewayPort, 50, lo);
		game = new ServerSocket(gamePort, 50, lo);
		account = new AccountArea(world, game.getLocalPort());
		areas = new Area[] { account, new MapArea(world), new NpcArea(world), new BattleArea(world),
				new SocialArea(world), new ItemArea(world), new EconomyArea(world), new ModeArea(world),
				new GuildArea(world), new SystemArea(world), new ExpeditionArea(world) };
		accept(gateway, true);
		accept(game, false);
	}

	public int getGatewayPort() {
		return gateway.getLocalPort();
	}

	public int getGamePort() {
		return game.getLocalPort();
	}

	public void close() {
		running = false;
		try {
			gateway.close();
			game.close();
		} catch (IOException e) {
		}
	}

	private void accept(final ServerSocket ss, final boolean isGateway) {
		Thread t = new Thread("standin-" + (isGateway ? "gateway" : "game")) {
			public void run() {
				while (running) {
					try {
						final Socket s = ss.accept();
						Thread c = new Thread() {
							public void run() {
								serve(s, isGateway);
							}
						};
						c.setDaemon(true);
						c.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket s, boolean isGateway) {
		Session session = null;
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			session = new Session(new DataOutputStream(s.getOutputStream()), isGateway);
			session.ip = s.getInetAddress().getHostAddress();
			if (!isGateway) {
				synchronized (world) {
					world.sessions.add(session);
				}
			}
			session.send(0, new byte[] { 0 });
			while (running) {
				byte[] frame = new byte[in.readUnsignedShort()];
				in.readFully(frame);
				if (frame.length == 0) {
					continue;
				}
				int cmd = frame[0] & 0xff;
				DataInputStream p = new DataInputStream(new ByteArrayInputStream(frame, 1, frame.length - 1));
				if (!(isGateway ? account.gateway(session, cmd, p) : game(session, cmd, p))) {
					System.out.println("stand-in: unanswered " + (isGateway ? "gateway" : "game")
							+ " command " + cmd + ", " + (frame.length - 1) + " bytes");
				}
			}
		} catch (IOException e) {
		} finally {
			if (session != null) {
				synchronized (world) {
					world.sessions.remove(session);
				}
			}
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Offers a game command to each area in turn, each from the payload's start; false when none
	 * answers it.
	 */
	private boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		p.mark(Integer.MAX_VALUE);
		for (Area a : areas) {
			p.reset();
			if (a.game(s, cmd, p)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts the stand-in: java standin.StandInServer [gatewayPort [gamePort]], by default 14999
	 * (the port the code names) and 15000.
	 */
	public static void main(String[] args) throws IOException {
		int gw = args.length > 0 ? Integer.parseInt(args[0]) : 14999;
		int gp = args.length > 1 ? Integer.parseInt(args[1]) : 15000;
		StandInServer s = new StandInServer(gw, gp);
		System.out.println("stand-in gateway on 127.0.0.1:" + s.getGatewayPort()
				+ ", game on 127.0.0.1:" + s.getGamePort());
		while (true) {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
