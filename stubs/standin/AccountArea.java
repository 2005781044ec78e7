package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * The stand-in's account and role jobs: the gateway's version check, resource update and server
 * list; register (and the quick tourist account), login by password with each login state, the
 * queue and activation, login by SDK token, change and recover a password, real-name
 * certification, the role list, create, select and delete a role, the account merge and the
 * unlock of roles from the old server merged into this one.
 */
class AccountArea extends Area {
	private static final byte[] CLOTH = { 11, 13, 17, 15, 9, 19, 21, 23 };

	private static final byte[] HAIR = { 11, 13, 15, 17, 9, 19, 21, 23 };

	/** The login states the client's login replies read. */
	private static final int LOGIN = 0, QUEUE = 1, RELOAD = 2, MISSACCOUNT = 3, INVALIDPASSWORD = 4,
			INACTIVE = 5, FREEZE = 6;

	/** The players ahead of an account the stand-in holds in the queue. */
	private static final int AHEAD = 3;

	/** The size of one block of an update file. */
	private static final int BLOCK = 1024;

	/** The old server merged into this one, whose roles wait to be unlocked. */
	static final String OLD_SERVER = "旧服一区";

	/**
	 * The update folder: config.txt lists each resource file and its version ("name=version"),
	 * as the client's own config.txt does; client.apk is the newer client's package.
	 */
	private static final File UPDATE = new File("stubs/standin/update");

	/** The game server's port, which the server list names. */
	private final int gamePort;

	/** Accounts held in a state other than active: name → QUEUE, INACTIVE or FREEZE. */
	private final Map<String, Integer> held = new HashMap<String, Integer>();

	/** Real-name records: account → { name, ID number }. */
	private final Map<String, String[]> realName = new HashMap<String, String[]>();

	/** Roles on the old server, by account, locked until they are unlocked onto this one. */
	private final Map<String, List<Role>> oldServer = new HashMap<String, List<Role>>();

	/** The account each queued connection logs in to, and the players still ahead of it. */
	private final Map<Session, Object[]> queue = new HashMap<Session, Object[]>();

	/** The inactive account a connection tried to log in to, until it is activated. */
	private final Map<Session, String> activation = new HashMap<Session, String>();

	/** Serves the newer client's package once the version check names one. */
	private HttpServer http;

	AccountArea(World world, int gamePort) {
		super(world);
		this.gamePort = gamePort;
		// The stand-in's own accounts (password 123456): one held in each state a login can
		// meet, and a certified veteran with a role here and two on the old server.
		for (String name : new String[] { "queued", "inactive", "frozen", "veteran" }) {
			world.accounts.put(name, "123456");
		}
		held.put("queued", QUEUE);
		held.put("inactive", INACTIVE);
		held.put("frozen", FREEZE);
		realName.put("veteran", new String[] { "测试", "110101200001010010" });
		world.roles.computeIfAbsent("veteran", k -> new ArrayList<Role>()).add(role("Knight", 2));
		oldServer.put("veteran", new ArrayList<Role>(Arrays.asList(role("Knight", 3), role("Archer", 4))));
	}

	private Role role(String name, int job) {
		Role r = new Role();
		r.name = name;
		r.key = world.nextKey();
		r.job = job;
		r.hair = HAIR[0];
		r.cloth = CLOTH[0];
		r.level = world.level;
		return r;
	}

	/** Answers a command on the gateway connection; false when it is not known. */
	boolean gateway(Session s, int cmd, DataInputStream p) throws IOException {
		Writer w = new Writer();
		switch (cmd) {
		case 14: { // version check: the setting standin.version names a newer client
			int version = Integer.getInteger("standin.version", 0);
			w.writeInt(version);
			w.writeUTF(version > 0 ? "1." + version : "");
			w.writeUTF(version > 0 ? packageUrl() : "");
			w.writeBoolean(version > 0);
			w.writeBoolean(false);
			break;
		}
		case 12: { // resource list: the update folder's files and versions
			Properties list = updateList();
			w.writeUTF("config.txt");
			w.writeShort(list.size());
			for (String name : list.stringPropertyNames()) {
				w.writeUTF(name);
				w.writeInt(Integer.parseInt(list.getProperty(name).trim()));
			}
			break;
		}
		case 13: { // one listed file: its size, then its blocks
			String name = p.readUTF();
			if (!updateList().containsKey(name)) {
				return false;
			}
			byte[] data = Files.readAllBytes(new File(UPDATE, name).toPath());
			w.writeUTF(name);
			w.writeInt(data.length);
			s.send(13, w.bytes());
			int count = Math.max(1, (data.length + BLOCK - 1) / BLOCK);
			for (int i = 0; i < count; i++) {
				Writer b = new Writer();
				b.writeUTF(name);
				b.writeInt(count);
				b.writeInt(i);
				b.writeByteArray(Arrays.copyOfRange(data, i * BLOCK, Math.min(data.length, (i + 1) * BLOCK)));
				s.send(8, b.bytes());
			}
			return true;
		}
		case 11: // server list: this stand-in alone
			w.writeByte(1);
			w.writeInt(1);
			w.writeBoolean(true);
			w.writeUTF("本机");
			w.writeByte(11);
			w.writeUTF("127.0.0.1");
			w.writeInt(gamePort);
			w.writeInt(0);
			w.writeInt(0);
			w.writeUTF("");
			w.writeUTF("");
			w.writeShort(1);
			w.writeUTF("stand-in server");
			break;
		default:
			return false;
		}
		s.send(cmd, w.bytes());
		return true;
	}

	private static Properties updateList() throws IOException {
		Properties list = new Properties();
		try (InputStream in = new FileInputStream(new File(UPDATE, "config.txt"))) {
			list.load(in);
		}
		return list;
	}

	/** The address of the newer client's package, served over HTTP on this machine. */
	private synchronized String packageUrl() throws IOException {
		if (http == null) {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			http.createContext("/", new HttpHandler() {
				public void handle(HttpExchange x) throws IOException {
					File f = new File(UPDATE, new File(x.getRequestURI().getPath()).getName());
					byte[] data = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
					x.sendResponseHeaders(f.isFile() ? 200 : 404, data.length);
					try (OutputStream out = x.getResponseBody()) {
						out.write(data);
					}
				}
			});
			http.start();
		}
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/client.apk";
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		Writer w = new Writer();
		switch (cmd) {
		case 6: { // is the account name free
			String account = p.readUTF();
			synchronized (world) {
				w.writeByte(world.accounts.containsKey(account) ? 1 : 0);
			}
			break;
		}
		case 5: { // register: account, password, optional trailing fields
			String account = p.readUTF();
			String password = p.readUTF();
			synchronized (world) {
				if (world.accounts.containsKey(account)) {
					w.writeByte(1);
				} else {
					world.accounts.put(account, password);
					w.writeByte(0);
				}
			}
			break;
		}
		case 235: { // quick tourist account for a device id: account and password
			String device = p.readUTF();
			synchronized (world) {
				if (device.isEmpty()) {
					w.writeByte(1);
				} else {
					String account = "guest" + device;
					world.accounts.putIfAbsent(account, String.valueOf(100000 + new Random().nextInt(900000)));
					w.writeByte(0);
					w.writeUTF(account);
					w.writeUTF(world.accounts.get(account));
				}
			}
			break;
		}
		case 1: // login by password
			w.writeByte(login(s, p.readUTF(), p.readUTF()));
			break;
		case 2: { // queue poll: one player ahead gets in each time; at the front, the login
			int ahead;
			synchronized (world) {
				Object[] q = queue.get(s);
				if (q == null) {
					return false;
				}
				ahead = (Integer) q[1] - 1;
				q[1] = ahead;
				if (ahead == 0) {
					queue.remove(s);
					s.account = (String) q[0];
				}
			}
			if (ahead == 0) {
				w.writeByte(LOGIN);
				cmd = 1;
			} else {
				w.writeShort(ahead);
			}
			break;
		}
		case 4: { // activation of the inactive account this connection tried
			if (s.selected != null) {
				return false;
			}
			p.readUTF();
			synchronized (world) {
				String account = activation.remove(s);
				if (account != null) {
					held.remove(account);
				}
				w.writeByte(account != null ? 0 : 1);
			}
			break;
		}
		case 9: { // login by SDK token: n strings, channel, account, token
			String[] v = new String[p.readByte()];
			for (int i = 0; i < v.length; i++) {
				v[i] = p.readUTF();
			}
			s.account = v.length > 1 && v[1].length() > 0 ? v[1] : v.length > 2 ? v[2] : "";
			Writer r = new Writer();
			r.writeUTF(s.account);
			r.writeUTF("1");
			s.send(9, r.bytes());
			w.writeByte(0);
			cmd = 1;
			break;
		}
		case 14: { // change password: account, old, new
			if (s.selected != null) {
				return false;
			}
			String account = p.readUTF(), old = p.readUTF(), password = p.readUTF();
			synchronized (world) {
				String known = world.accounts.get(account);
				int state = known == null ? 2 : !known.equals(old) ? 1 : held.containsKey(account) ? 3 : 0;
				if (state == 0) {
					world.accounts.put(account, password);
				}
				w.writeByte(state);
			}
			break;
		}
		case 214: // sub-commands: certification, its state, forgotten password, entry, decline
			if (!certification(s, p.readByte(), p, w)) {
				p.reset();
				return false;
			}
			if (w.size() == 0) {
				return true;
			}
			break;
		case 246: { // account merge: the old account's roles come to this one; no reply
			String old = p.readUTF(), password = p.readUTF();
			synchronized (world) {
				if (s.account != null && !old.equals(s.account) && password.equals(world.accounts.get(old))) {
					List<Role> roles = world.roles.remove(old);
					if (roles != null) {
						world.roles(s).addAll(roles);
					}
					List<Role> locked = oldServer.remove(old);
					if (locked != null) {
						oldServer.computeIfAbsent(s.account, k -> new ArrayList<Role>()).addAll(locked);
					}
				}
			}
			return true;
		}
		case 166: // the old server's roles: list, check a name, unlock
			if (!merge(s, p.readByte(), p, w)) {
				p.reset();
				return false;
			}
			break;
		case 13: { // role list: this server's roles, then the old server's, locked
			synchronized (world) {
				List<Role> list = world.roles(s);
				List<Role> locked = locked(s);
				w.writeInt(list.size() + locked.size());
				for (Role r : list) {
					w.writeByteArray(roleBlob(r, null));
				}
				for (Role r : locked) {
					w.writeByteArray(roleBlob(r, OLD_SERVER));
				}
			}
			break;
		}
		case 10: { // create role: hair, cloth, constellation, name, job
			int hair = p.readByte(), cloth = p.readByte(), star = p.readByte();
			String name = p.readUTF();
			int job = p.readByte();
			int state;
			synchronized (world) {
				if (hair < 1 || hair > HAIR.length) {
					state = 1;
				} else if (cloth < 1 || cloth > CLOTH.length) {
					state = 2;
				} else if (star < 0 || star > 11) {
					state = 3;
				} else if (name.trim().length() == 0) {
					state = 4;
				} else if (world.findRole(name) != null) {
					state = 5;
				} else {
					Role r = role(name, job);
					r.star = star;
					r.hair = HAIR[hair - 1];
					r.cloth = CLOTH[cloth - 1];
					world.roles(s).add(r);
					state = 0;
				}
			}
			w.writeByte(state);
			break;
		}
		case 11: { // delete role: name, deletion password (the stand-in's accounts have none)
			if (s.selected != null) {
				return false;
			}
			String name = p.readUTF(), password = p.readUTF();
			synchronized (world) {
				Role r = find(world.roles(s), name);
				if (r != null && password.isEmpty()) {
					world.roles(s).remove(r);
				}
				w.writeByte(r != null && password.isEmpty() ? 0 : 1);
			}
			break;
		}
		case 12: { // select role: its key
			String name = p.readUTF();
			synchronized (world) {
				for (Role r : world.roles(s)) {
					if (r.name.equals(name)) {
						s.selected = r;
					}
				}
			}
			if (s.selected == null) {
				return false;
			}
			w.writeInt(s.selected.key);
			break;
		}
		default:
			return false;
		}
		s.send(cmd, w.bytes());
		return true;
	}

	/** The state of a login, from the account's password and the state the stand-in holds it in. */
	private int login(Session s, String account, String password) {
		int hold;
		synchronized (world) {
			String known = world.accounts.get(account);
			hold = held.getOrDefault(account, LOGIN);
			if (known == null) {
				return MISSACCOUNT;
			} else if (!known.equals(password)) {
				return INVALIDPASSWORD;
			} else if (hold == FREEZE) {
				return FREEZE;
			} else if (hold == INACTIVE) {
				activation.put(s, account);
				return INACTIVE;
			}
		}
		if (elsewhere(s, account)) {
			return RELOAD;
		}
		synchronized (world) {
			if (hold == QUEUE) {
				queue.put(s, new Object[] { account, AHEAD });
				return QUEUE;
			}
			s.account = account;
			return LOGIN;
		}
	}

	/**
	 * Whether another open connection is logged in to account. A connection the client has just
	 * closed to log in again may not have been read to its end yet, so it is given a moment.
	 */
	private boolean elsewhere(Session s, String account) {
		for (int i = 0; i < 10; i++) {
			synchronized (world) {
				boolean found = false;
				for (Session o : world.sessions) {
					found |= o != s && account.equals(o.account);
				}
				if (!found) {
					return false;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return true;
			}
		}
		return true;
	}

	/**
	 * The real-name sub-commands of 214: 1 certify (account, password, name, ID, age, phone), 2
	 * ask whether certified, 3 set a forgotten password (account, name, ID, new password), 7 the
	 * role enters the game, 9 the player declined to certify. With the setting standin.realname,
	 * an account not certified is asked to on entering, and leaves the game on declining.
	 */
	private boolean certification(Session s, int sub, DataInputStream p, Writer w) throws IOException {
		boolean required = Boolean.getBoolean("standin.realname");
		synchronized (world) {
			switch (sub) {
			case 1: {
				String account = p.readUTF(), password = p.readUTF(), name = p.readUTF(), id = p.readUTF();
				p.readByte();
				String phone = p.readUTF();
				if (password.equals(world.accounts.get(account))) {
					int state = !name.matches("[\\p{L}·]{2,30}") ? 1 : !id.matches("\\d{17}[\\dXx]") ? 2
							: !phone.matches("1\\d{10}") ? 3 : 0;
					if (state == 0) {
						realName.put(account, new String[] { name, id });
					}
					w.writeByte(1);
					w.writeByte(state);
				}
				return true;
			}
			case 2:
				w.writeByte(2);
				w.writeByte(realName.containsKey(s.account) ? 1 : 0);
				return true;
			case 3: {
				String account = p.readUTF(), name = p.readUTF(), id = p.readUTF(), password = p.readUTF();
				String[] known = realName.get(account);
				int state = !world.accounts.containsKey(account) ? 2
						: known == null || !known[0].equals(name) || !known[1].equalsIgnoreCase(id) ? 1 : 0;
				if (state == 0) {
					world.accounts.put(account, password);
				}
				w.writeByte(3);
				w.writeByte(state);
				return true;
			}
			case 7:
			case 9:
				if (sub == 7) {
					p.readInt();
				}
				if (required && !realName.containsKey(s.account)) {
					w.writeByte(sub == 7 ? 9 : 8);
					w.writeUTF(sub == 7 ? "根据规定，请完成实名认证后继续游戏" : "未完成实名认证，无法继续游戏");
				}
				return true;
			default:
				return false;
			}
		}
	}

	/**
	 * The old-server sub-commands of 166: 0 can this role keep its name, 1 unlock (old name, new
	 * name), 2 the old servers, 3 this account's roles on one, 4 unlock (server, old, new).
	 */
	private boolean merge(Session s, int sub, DataInputStream p, Writer w) throws IOException {
		synchronized (world) {
			w.writeByte(sub);
			switch (sub) {
			case 0: {
				Role r = find(locked(s), p.readUTF());
				w.writeByte(r == null ? 2 : world.findRole(r.name) == null ? 0 : 1);
				return true;
			}
			case 4: // the server's name, then as 1
				p.readUTF();
			case 1: {
				Role r = find(locked(s), p.readUTF());
				String name = p.readUTF();
				int state = r == null ? 2 : world.findRole(name) != null ? 1 : 0;
				if (state == 0) {
					locked(s).remove(r);
					r.name = name;
					world.roles(s).add(r);
				}
				w.writeByte(state);
				return true;
			}
			case 2:
				w.writeInt(1);
				w.writeUTF(OLD_SERVER);
				return true;
			case 3: {
				List<Role> locked = OLD_SERVER.equals(p.readUTF()) ? locked(s) : new ArrayList<Role>();
				w.writeInt(locked.size());
				for (Role r : locked) {
					w.writeByteArray(roleBlob(r, OLD_SERVER));
				}
				return true;
			}
			default:
				return false;
			}
		}
	}

	private List<Role> locked(Session s) {
		return oldServer.computeIfAbsent(s.account == null ? "" : s.account, k -> new ArrayList<Role>());
	}

	private static Role find(List<Role> roles, String name) {
		for (Role r : roles) {
			if (r.name.equals(name)) {
				return r;
			}
		}
		return null;
	}

	/**
	 * One role card as the role list carries it: the role's level, experience, prestige and rank,
	 * no titles, body 2 (the body the client draws new roles with), cloth and hair; for a role of
	 * the old server, its name.
	 */
	private static byte[] roleBlob(Role r, String oldServerName) throws IOException {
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
		w.writeByte(r.reincarnation);
		w.writeByte(r.job);
		w.writeByte(r.level);
		w.writeByte(0);
		w.writeInt(r.exp);
		w.writeInt(r.nextExp);
		w.writeInt(r.prestige);
		w.writeInt(0);
		w.writeUTF(r.rank);
		w.writeInt(0);
		w.writeInt(0);
		w.writeByteArray(look.bytes());
		w.writeBoolean(oldServerName != null);
		w.writeUTF(oldServerName == null ? "" : oldServerName);
		return w.bytes();
	}
}
