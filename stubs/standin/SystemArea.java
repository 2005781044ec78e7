package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's system jobs: the settings' permission flags, the day-mission steps the guide
 * screens count for, the GM's tools (broadcast, the online list, the orders), mail to the GM,
 * the server notices and the disconnect.
 */
class SystemArea extends Area {
	/** The GM's account: the one the client opens its GM tools for (HD.tool.Config.testLogic). */
	static final String GM = "gm_account_example";

	/** The name the client gives the GM as a mail's addressee (HD.screen.CallGMMailScreen). */
	static final String GM_MAIL = "Master";

	/**
	 * The notices the setting standin.notices lists, "second:notice" separated by ';', each sent
	 * that many seconds after a role is chosen: 229 the ticker, 202 the megaphone, 155 the other
	 * player's line on the near channel, 160 its friend request, 99.1 to 99.4 the festival
	 * notices, 201 a companion picked out, 211 a message, 32 an item the bag had no room for, 3 the
	 * disconnect notice, close the connection closed.
	 */
	private final String[] notices = System.getProperty("standin.notices", "").split(";");

	/** For each connection with a role: when the role was chosen, how many notices went. */
	private final Map<Session, long[]> noticed = new HashMap<Session, long[]>();

	/** The mails sent to the GM: sender, title, text. */
	final List<String[]> gmMail = new ArrayList<String[]>();

	SystemArea(World world) {
		super(world);
		if (!notices[0].isEmpty()) {
			Thread t = new Thread("standin-notices") {
				public void run() {
					while (true) {
						try {
							Thread.sleep(250);
						} catch (InterruptedException e) {
							return;
						}
						tick();
					}
				}
			};
			t.setDaemon(true);
			t.start();
		}
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		if (s.selected == null) {
			return false;
		}
		Writer w = new Writer();
		switch (cmd) {
		case 71: { // the settings' permission flags: 0 get, 1 set
			int type = p.readByte();
			w.writeByte(type);
			synchronized (world) {
				if (type == 1) {
					s.selected.permits = p.readInt();
				} else {
					w.writeInt(s.selected.permits);
				}
			}
			break;
		}
		case 134: { // mail to the GM: addressee, title, text, attachments
			if (!GM_MAIL.equals(p.readUTF())) {
				return false;
			}
			String title = p.readUTF(), text = p.readUTF();
			synchronized (world) {
				gmMail.add(new String[] { s.selected.name, title, text });
			}
			w.writeByte(0);
			break;
		}
		case 229: // the GM's broadcast: type, an unused string, the text; the ticker for everyone
			if (!gm(s)) {
				return true;
			}
			w.writeByte(p.readByte());
			w.writeUTF(p.readUTF());
			w.writeUTF(p.readUTF());
			for (Session o : inWorld()) {
				o.send(229, w.bytes());
			}
			return true;
		case 16: { // the GM's online list: each role in the world, where it stands, its address
			if (!gm(s)) {
				return true;
			}
			List<Role> roles = new ArrayList<Role>();
			List<String> ips = new ArrayList<String>();
			for (Session o : inWorld()) {
				roles.add(o.selected);
				ips.add(o.ip);
			}
			roles.add(world.other);
			ips.add("");
			w.writeInt(roles.size());
			synchronized (world) {
				for (int i = 0; i < roles.size(); i++) {
					Role r = roles.get(i);
					w.writeUTF(r.name);
					w.writeShort(r.level);
					w.writeByte(r.reincarnation);
					w.writeInt(r.map);
					w.writeShort(r.col);
					w.writeShort(r.row);
					w.writeByte(r.job);
					w.writeUTF(ips.get(i));
				}
			}
			break;
		}
		case 254: // a GM order: its number, its parameters
			if (!gm(s)) {
				return true;
			}
			int id = p.readByte();
			p.readUnsignedShort();
			return order(s, id, p);
		default:
			return false;
		}
		s.send(cmd, w.bytes());
		return true;
	}

	/** Whether the connection is the GM's; a refusal for anyone else. */
	private boolean gm(Session s) throws IOException {
		if (GM.equals(s.account)) {
			return true;
		}
		message(s, "没有GM权限");
		return false;
	}

	/**
	 * A GM order: the GM taken to a cell of a map (5; the stand-in's maps 1 and 2) or to the boss
	 * room (27, which the stand-in has none of); else on a role named in it: money (2),
	 * experience (3) and gems (4) added, summoned to the GM (6), an item (8) or equipment (20)
	 * made into its bag, off the game (15), quick battle allowed or not (30), its bag shown (32),
	 * one of its items described (33). An unknown name is refused.
	 */
	private boolean order(Session gm, int id, DataInputStream p) throws IOException {
		if (id == 5) {
			int[] at = { p.readInt(), p.readShort(), p.readShort() };
			at = new int[] { at[0], at[2], at[1] };
			if ((at[0] != World.MAP_NO && at[0] != MapArea.TOWN) || at[1] < 0 || at[1] >= World.MAP_COL
					|| at[2] < 0 || at[2] >= World.MAP_ROW) {
				message(gm, "没有这个地点");
			} else {
				world.map.moveTo(gm, gm.selected, at, 27);
			}
			return true;
		}
		if (id == 27) {
			message(gm, "没有BOSS房间");
			return true;
		}
		if (!Arrays.asList(2, 3, 4, 6, 8, 15, 20, 30, 32, 33).contains(id)) {
			return false;
		}
		if (id == 30) {
			p.readByte();
		}
		String name = p.readUTF();
		Role r = world.findRole(name);
		if (r == null) {
			message(gm, "玩家" + name + "不存在");
			return true;
		}
		Session at = sessionOf(r);
		Writer w = new Writer();
		switch (id) {
		case 2:
		case 4: {
			int add = p.readInt();
			synchronized (world) {
				if (id == 2) {
					r.money += add;
				} else {
					r.gems += add;
				}
				w.writeInt(r.money);
				w.writeInt(r.gems);
			}
			send(at, 132, w);
			message(gm, name + (id == 2 ? "的金钱：" + r.money : "的宝石：" + r.gems));
			break;
		}
		case 3: {
			int add = p.readInt();
			synchronized (world) {
				r.exp += add;
			}
			w.writeInt(add);
			w.writeLong(0);
			w.writeInt(0);
			send(at, 142, w);
			message(gm, name + "的经验：" + r.exp);
			break;
		}
		case 8:
		case 20: {
			int type = p.readByte(), serial = p.readByte();
			int count = id == 8 ? p.readByte() : 1;
			give(gm, r, at, type, serial, Math.max(count, 1));
			break;
		}
		case 6: {
			Role g = gm.selected;
			int[] to = { g.map, g.col, g.row };
			if (at != null) {
				world.map.moveTo(at, r, to, 27);
			} else if (r == world.other) {
				world.map.place(r, to);
			} else {
				message(gm, name + "不在线");
			}
			break;
		}
		case 33: {
			int key = p.readInt();
			Item it = null;
			synchronized (world) {
				for (Item i : r.bag) {
					if (i.key == key) {
						it = i;
					}
				}
				w.writeByte(33);
				w.writeByte(-2);
				w.writeByte(it == null ? 1 : 0);
				if (it != null) {
					ItemArea.describe(w, it);
				}
			}
			gm.send(254, w.bytes());
			break;
		}
		case 15:
			if (at == null) {
				message(gm, name + "不在线");
			} else {
				message(gm, name + "已下线");
				at.out.close();
			}
			break;
		case 30: {
			int num = p.readInt();
			w.writeByte(30);
			w.writeByte(1);
			w.writeByte(Math.abs(num));
			w.writeByte(num < 0 ? 0 : 1);
			send(at, 254, w);
			message(gm, name + "的白名单：" + num);
			break;
		}
		case 32:
			w.writeByte(32);
			w.writeUTF(name);
			synchronized (world) {
				w.writeInt(r.key);
				w.writeByte(r.bagLimit);
				w.writeByte(r.bag.size());
				for (int i = 0; i < r.bag.size(); i++) {
					Item it = r.bag.get(i);
					Writer one = new Writer();
					it.write(one, i);
					byte[] b = one.bytes();
					// R41's entry with the count as one byte, as this reply carries it
					int count = 1 + 4 + 2 + utfLength(it.name) + 2 + utfLength(it.explain) + 1 + 1 + 4;
					w.write(b, 0, count);
					w.writeByte(it.count);
					w.write(b, count + 2, b.length - count - 2);
				}
			}
			gm.send(254, w.bytes());
			break;
		}
		return true;
	}

	/**
	 * Makes an item into r's bag: a copy of an item of that type and number that some role owns,
	 * else a plain one; R140 and the bag to r's client, or R32 when the bag is full.
	 */
	private void give(Session gm, Role r, Session at, int type, int serial, int count)
			throws IOException {
		Item like = null;
		synchronized (world) {
			for (List<Role> list : world.roles.values()) {
				for (Role o : list) {
					for (Item i : o.bag) {
						if (i.type == type && i.id == serial) {
							like = i;
						}
					}
				}
			}
		}
		Item it = like == null ? new Item(type, serial, "物品" + type + "-" + serial, "", 0, count)
				: ItemArea.copy(like, count);
		boolean full;
		synchronized (world) {
			full = r.bag.size() >= r.bagLimit;
			if (!full) {
				r.bag.add(it);
			}
		}
		if (full) {
			send(at, 32, outOfBag(it));
			message(gm, r.name + "的背包已满");
			return;
		}
		Writer w = new Writer();
		w.writeInt(it.key);
		w.writeByte(it.type);
		w.writeUTF(it.name);
		w.writeInt(it.icon);
		w.writeByte(it.grade);
		w.writeByte(it.count);
		send(at, 140, w);
		if (at != null) {
			synchronized (world) {
				at.send(41, r.bagReply());
			}
		}
		message(gm, r.name + "获得" + it.name + "×" + it.count);
	}

	/** R32: the items a bag had no room for, here the one given. */
	private static Writer outOfBag(Item it) throws IOException {
		Writer w = new Writer();
		w.writeByte(1);
		w.writeInt(it.key);
		w.writeUTF(it.name);
		w.writeByte(it.type);
		w.writeInt(it.icon);
		w.writeShort(it.count);
		w.writeUTF(it.explain);
		w.writeByte(it.level);
		w.writeByte(0);
		w.writeUTF("");
		w.writeByte(it.grade);
		return w;
	}

	private static int utfLength(String s) throws IOException {
		Writer w = new Writer();
		w.writeUTF(s);
		return w.size() - 2;
	}

	/** The connection whose role is r, or null. */
	private Session sessionOf(Role r) {
		synchronized (world) {
			for (Session o : world.sessions) {
				if (o.selected == r) {
					return o;
				}
			}
		}
		return null;
	}

	/** The game connections with a role chosen. */
	private List<Session> inWorld() {
		List<Session> list = new ArrayList<Session>();
		synchronized (world) {
			for (Session o : world.sessions) {
				if (o.selected != null) {
					list.add(o);
				}
			}
		}
		return list;
	}

	private static void send(Session s, int cmd, Writer w) throws IOException {
		if (s != null) {
			s.send(cmd, w.bytes());
		}
	}

	/** R211: a message box with text. */
	private static void message(Session s, String text) throws IOException {
		Writer w = new Writer();
		w.writeUTF(text);
		s.send(211, w.bytes());
	}

	/** Sends each connection with a role the notices whose time has come. */
	private void tick() {
		long now = System.currentTimeMillis();
		List<Session> all = inWorld();
		noticed.keySet().retainAll(all);
		for (Session s : all) {
			long[] n = noticed.get(s);
			if (n == null) {
				noticed.put(s, n = new long[] { now, 0 });
			}
			while (n[1] < notices.length) {
				String[] at = notices[(int) n[1]].split(":");
				if (now - n[0] < Double.parseDouble(at[0]) * 1000) {
					break;
				}
				n[1]++;
				try {
					notice(s, at[1].trim());
				} catch (IOException e) {
				}
			}
		}
	}

	/** One notice of standin.notices to s. */
	private void notice(Session s, String what) throws IOException {
		Writer w = new Writer();
		String[] c = what.split("\\.");
		int cmd = what.equals("close") ? 0 : Integer.parseInt(c[0]);
		switch (cmd) {
		case 0:
			s.out.close();
			return;
		case 229:
			w.writeByte(1);
			w.writeUTF("");
			w.writeUTF("欢迎来到本服务器");
			break;
		case 202:
			w.writeUTF(world.other.name);
			w.writeByte(world.other.job);
			w.writeUTF("大家好");
			w.writeUTF("ffffff");
			w.writeInt(1);
			break;
		case 155:
			w.writeByte(SocialArea.NEAR);
			w.writeUTF(world.other.name);
			w.writeInt(world.other.key);
			w.writeUTF("大家好");
			w.writeByte(0);
			break;
		case 160:
			world.social.ask(world.other, s);
			return;
		case 99:
			w.writeByte(Integer.parseInt(c[1]));
			if (c[1].equals("1")) {
				w.writeInt(1);
				w.writeUTF("节日活动进行中");
			}
			break;
		case 201:
			pickOut(w);
			break;
		case 211:
			w.writeUTF("服务器消息");
			break;
		case 32:
			w = outOfBag(new Item(Item.SOLUTION, 1, "生命药水", "恢复100点生命。", 103, 1));
			break;
		case 3:
			w.writeInt(1);
			break;
		default:
			return;
		}
		s.send(cmd, w.bytes());
	}

	/** R201: a companion picked out, with its look, values and growth, no skills. */
	private void pickOut(Writer w) throws IOException {
		w.writeByte(1);
		w.writeInt(1);
		w.writeUTF("招募");
		w.writeInt(1);
		w.writeInt(world.nextKey());
		w.writeUTF("佣兵");
		int[] look = { 2, 11, 11, 0, 0, 0, 0 };
		w.writeByte(look.length);
		for (int l : look) {
			w.writeInt(l);
		}
		for (int i = 0; i < 6; i++) {
			w.writeShort(5);
		}
		w.writeUTF("牧羊座");
		w.writeUTF("战士");
		w.writeByte(1);
		w.writeByte(1);
		w.writeInt(0);
		w.writeInt(100);
		int[] values = { 100, 100, 50, 50, 20, 10, 10, 10, 90, 5, 10 };
		for (int v : values) {
			w.writeShort(v);
		}
		for (int i = 0; i < 9; i++) {
			w.writeInt(0);
		}
		w.writeByte(0);
		for (int i = 0; i < 6; i++) {
			w.writeShort(1);
		}
		w.writeByte(100);
		for (int i = 0; i < 4; i++) {
			w.writeInt(0);
		}
	}
}
