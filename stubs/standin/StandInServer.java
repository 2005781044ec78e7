package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the game's gateway and game server, not a game server: it answers what the
 * client sends from the start to the first map (connect status, version check without update,
 * empty resource list, a server list naming itself, register, login by password and by SDK
 * token, role list, create role, select role, start game on map 2, which the client ships, and
 * the player's own role joining the map). Accounts and roles live in memory; every other command
 * is read and ignored. Frames: C→S u16 length, i8 command, payload; S→C u16 length, u8 command,
 * payload, the length counting the command byte.
 */
public class StandInServer {
	/** The map the stand-in starts every role on: assets res/source/2.map and maparea2.map. */
	public static final int MAP_NO = 2;

	public static final int MAP_COL = 40;

	public static final int MAP_ROW = 30;

	/** Where a role appears: a walkable cell inside the map's border. */
	public static final int START_COL = 10, START_ROW = 10;

	private static final byte[] CLOTH = { 11, 13, 17, 15, 9, 19, 21, 23 };

	private static final byte[] HAIR = { 11, 13, 15, 17, 9, 19, 21, 23 };

	private final ServerSocket gateway;

	private final ServerSocket game;

	private final Map<String, String> accounts = new HashMap<String, String>();

	private final Map<String, List<RoleData>> roles = new HashMap<String, List<RoleData>>();

	private int nextKey = 1001;

	private volatile boolean running = true;

	/** One role of an account. */
	private static class RoleData {
		String name;
		int key, job, star, hair, cloth;
	}

	/**
	 * Starts both listeners on loopback; port 0 picks a free port.
	 */
	public StandInServer(int gatewayPort, int gamePort) throws IOException {
		InetAddress lo = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
		gateway = new ServerSocket(gatewayPort, 50, lo);
		game = new ServerSocket(gamePort, 50, lo);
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
		Session session = new Session();
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			send(out, 0, new byte[] { 0 });
			while (running) {
				byte[] frame = new byte[in.readUnsignedShort()];
				in.readFully(frame);
				if (frame.length == 0) {
					continue;
				}
				DataInputStream p = new DataInputStream(new ByteArrayInputStream(frame, 1, frame.length - 1));
				if (isGateway) {
					gateway(out, frame[0], p);
				} else {
					game(out, frame[0], p, session);
				}
			}
		} catch (IOException e) {
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	private void gateway(DataOutputStream out, int cmd, DataInputStream p) throws IOException {
		Writer w = new Writer();
		switch (cmd) {
		case 14: // version check: no update
			w.writeInt(0);
			w.writeUTF("");
			w.writeUTF("");
			w.writeBoolean(false);
			w.writeBoolean(false);
			break;
		case 12: // resource list: empty
			w.writeUTF("");
			w.writeShort(0);
			break;
		case 11: // server list: this stand-in alone
			w.writeByte(1);
			w.writeInt(1);
			w.writeBoolean(true);
			w.writeUTF("本机");
			w.writeByte(11);
			w.writeUTF("127.0.0.1");
			w.writeInt(getGamePort());
			w.writeInt(0);
			w.writeInt(0);
			w.writeUTF("");
			w.writeUTF("");
			w.writeShort(1);
			w.writeUTF("stand-in server");
			break;
		default:
			return;
		}
		send(out, cmd, w.bytes());
	}

	/** What one game connection knows. */
	private static class Session {
		String account;
		RoleData selected;
	}

	private void game(DataOutputStream out, int cmd, DataInputStream p, Session session)
			throws IOException {
		Writer w = new Writer();
		switch (cmd) {
		case 6: { // is the account name free
			String account = p.readUTF();
			synchronized (this) {
				w.writeByte(accounts.containsKey(account) ? 1 : 0);
			}
			break;
		}
		case 5: { // register: account, password, optional trailing fields
			String account = p.readUTF();
			String password = p.readUTF();
			synchronized (this) {
				if (accounts.containsKey(account)) {
					w.writeByte(1);
				} else {
					accounts.put(account, password);
					w.writeByte(0);
				}
			}
			break;
		}
		case 1: { // login by password
			String account = p.readUTF();
			String password = p.readUTF();
			int state;
			synchronized (this) {
				String known = accounts.get(account);
				state = known == null ? 3 : known.equals(password) ? 0 : 4;
			}
			if (state == 0) {
				session.account = account;
			}
			w.writeByte(state);
			break;
		}
		case 9: { // login by SDK token: n strings, channel, account, token
			String[] v = new String[p.readByte()];
			for (int i = 0; i < v.length; i++) {
				v[i] = p.readUTF();
			}
			session.account = v.length > 1 && v[1].length() > 0 ? v[1] : v.length > 2 ? v[2] : "";
			Writer r = new Writer();
			r.writeUTF(session.account);
			r.writeUTF("1");
			send(out, 9, r.bytes());
			w.writeByte(0);
			cmd = 1;
			break;
		}
		case 13: { // role list
			List<RoleData> list = roles(session);
			synchronized (this) {
				w.writeInt(list.size());
				for (RoleData r : list) {
					w.writeByteArray(roleBlob(r));
				}
			}
			break;
		}
		case 10: { // create role: hair, cloth, constellation, name, job
			int hair = p.readByte(), cloth = p.readByte(), star = p.readByte();
			String name = p.readUTF();
			int job = p.readByte();
			int state;
			synchronized (this) {
				if (hair < 1 || hair > HAIR.length) {
					state = 1;
				} else if (cloth < 1 || cloth > CLOTH.length) {
					state = 2;
				} else if (star < 0 || star > 11) {
					state = 3;
				} else if (name.trim().length() == 0) {
					state = 4;
				} else if (findRole(name) != null) {
					state = 5;
				} else {
					RoleData r = new RoleData();
					r.name = name;
					r.key = nextKey++;
					r.job = job;
					r.star = star;
					r.hair = HAIR[hair - 1];
					r.cloth = CLOTH[cloth - 1];
					roles(session).add(r);
					state = 0;
				}
			}
			w.writeByte(state);
			break;
		}
		case 12: { // select role: its key
			String name = p.readUTF();
			synchronized (this) {
				for (RoleData r : roles(session)) {
					if (r.name.equals(name)) {
						session.selected = r;
					}
				}
			}
			if (session.selected == null) {
				return;
			}
			w.writeInt(session.selected.key);
			break;
		}
		case 70: // screen size: start the game on the stand-in's map
			if (session.selected == null) {
				return;
			}
			w.writeByte(0);
			w.writeInt(MAP_NO);
			w.writeByte(MAP_COL);
			w.writeByte(MAP_ROW);
			w.writeByte(0);
			w.writeByte(0);
			w.writeByte(0);
			cmd = 27;
			break;
		case 23: // the player's own role joins the map
			if (session.selected == null) {
				return;
			}
			w.writeInt(session.selected.key);
			w.writeByte(START_COL);
			w.writeByte(START_ROW);
			w.writeByte(1);
			w.writeByte(0);
			w.writeByte(0);
			w.writeLong(-1);
			break;
		default:
			return;
		}
		send(out, cmd, w.bytes());
	}

	private synchronized List<RoleData> roles(Session session) {
		String account = session.account == null ? "" : session.account;
		List<RoleData> list = roles.get(account);
		if (list == null) {
			list = new ArrayList<RoleData>();
			roles.put(account, list);
		}
		return list;
	}

	private RoleData findRole(String name) {
		for (List<RoleData> list : roles.values()) {
			for (RoleData r : list) {
				if (r.name.equals(name)) {
					return r;
				}
			}
		}
		return null;
	}

	/**
	 * One role card as the role list carries it: level 1, no titles, body 2 (the body the client
	 * draws new roles with), cloth and hair.
	 */
	private static byte[] roleBlob(RoleData r) throws IOException {
		Writer look = new Writer();
		look.writeByte(r.star);
		look.writeByte(0);
		look.writeByte(0);
		look.writeByte(0);
		int[] parts = { 2, r.cloth, r.hair, 0, 0, 0, 0 };
		look.writeByte(parts.length);
		for (int part : parts) {
			look.writeInt(part);
		}
		Writer w = new Writer();
		w.writeUTF(r.name);
		w.writeByte(0);
		w.writeByte(r.job);
		w.writeByte(1);
		w.writeByte(0);
		w.writeInt(0);
		w.writeInt(100);
		w.writeInt(0);
		w.writeInt(0);
		w.writeUTF("");
		w.writeInt(0);
		w.writeInt(0);
		w.writeByteArray(look.bytes());
		w.writeBoolean(false);
		w.writeUTF("");
		return w.bytes();
	}

	private static void send(DataOutputStream out, int cmd, byte[] payload) throws IOException {
		synchronized (out) {
			out.writeShort(payload.length + 1);
			out.writeByte(cmd);
			out.write(payload);
			out.flush();
		}
	}

	/** A DataOutputStream over a byte buffer, with the client's u16-length byte array. */
	private static class Writer extends DataOutputStream {
		Writer() {
			super(new ByteArrayOutputStream());
		}

		void writeByteArray(byte[] b) throws IOException {
			writeShort(b.length);
			write(b);
		}

		byte[] bytes() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}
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
