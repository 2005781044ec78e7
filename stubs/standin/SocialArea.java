package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's social jobs: chat and the megaphone, friends and the block list, team, trade,
 * mail. A role counts as online while a client plays it, and the stand-in's other role always
 * does; it accepts friends and teams at once, asks the player to be a friend on the notice 160,
 * and in a trade it puts up its first item and confirms when the player does.
 */
class SocialArea extends Area {
	/** Chat channels as the client numbers them. */
	static final int NEAR = 1, PRIVATE = 2, TEAM = 4, GUILD = 8, WORLD = 32, SYSTEM = 64;

	/** What a line on the world channel costs in money. */
	static final int WORLD_PRICE = 10;

	/** How many names a friend or block list holds, and how many roles a team. */
	static final int LIST_LIMIT = 100, TEAM_LIMIT = 5;

	/** The level the friend function opens at (RestrictLogic.FRIEND). */
	static final int FRIEND_LEVEL = 4;

	/** The item a teleport to a friend on another map takes, as the client names it. */
	static final String CRYSTAL = "时空水晶";

	/** How many items a mail carries at most. */
	static final int MAIL_LIMIT = 4;

	/** Each role's mailbox, by role name, newest last. */
	private final Map<String, List<Mail>> mailboxes = new HashMap<String, List<Mail>>();

	private int nextMail = 1;

	/** Each role's friends and blocked names, by role name. */
	private final Map<String, List<String>> friends = new HashMap<String, List<String>>(),
			blocks = new HashMap<String, List<String>>();

	/** Friend requests asked and not yet answered, and those accepted: requester, then target. */
	private final List<String[]> asked = new ArrayList<String[]>(), accepted = new ArrayList<String[]>();

	/** The team of each role in one: the leader first. */
	private final Map<Role, List<Role>> teams = new HashMap<Role, List<Role>>();

	/** The trade each role is in. */
	private final Map<Role, Trade> trades = new HashMap<Role, Trade>();

	/** One mail in a mailbox. */
	private static class Mail {
		int code;

		String sender, theme, text;

		long date;

		boolean read;

		final List<Item> items = new ArrayList<Item>();
	}

	/** A trade between two roles: what each puts up, and whether each has confirmed. */
	private static class Trade {
		final Role[] sides;

		final List<List<Item>> items = new ArrayList<List<Item>>();

		final int[] money = new int[2];

		final boolean[] confirmed = new boolean[2];

		Trade(Role a, Role b) {
			sides = new Role[] { a, b };
			items.add(new ArrayList<Item>());
			items.add(new ArrayList<Item>());
		}

		int side(Role r) {
			return sides[0] == r ? 0 : 1;
		}
	}

	SocialArea(World world) {
		super(world);
		world.social = this;
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		if (s.selected == null) {
			return false;
		}
		synchronized (world) {
			switch (cmd) {
			case 155: // a chat line: channel, text, items, the name on the private channel
				chat(s, p);
				return true;
			case 250: // a price: the world channel's asks with the one byte 1
				p.mark(2);
				if (p.available() != 1 || p.readByte() != 1) {
					p.reset();
					return false;
				}
				Writer w = new Writer();
				w.writeByte(1);
				w.writeInt(WORLD_PRICE);
				w.writeInt(0);
				w.writeInt(s.selected.money);
				w.writeInt(s.selected.gems);
				s.send(cmd, w.bytes());
				return true;
			case 202: // the megaphone: the horn's key, 1, the text
				megaphone(s, p);
				return true;
			case 134: // send a mail; one to the GM is SystemArea's
				p.mark(Integer.MAX_VALUE);
				if (SystemArea.GM_MAIL.equals(p.readUTF())) {
					p.reset();
					return false;
				}
				p.reset();
				mail(s, cmd, p);
				return true;
			case 97: // the mailbox
			case 136: // open a mail
			case 138: // take an item out of a mail
			case 215: // delete mails
				mail(s, cmd, p);
				return true;
			case 162: // the friend list
			case 160: // ask a role to be a friend, or answer such a request
			case 241: // an accepted friend is added
			case 161: // remove a friend
			case 218: // the block list: 0 get, 1 add, 2 remove
			case 224: // the roles nearby
			case 247: // go to a friend
			case 249: // a friend's card
				return friends(s, cmd, p);
			case 80: // join a role's team
			case 81: // leave the team, or send a member away
				team(s, cmd, p);
				return true;
			case 101: // ask a role to trade
			case 100: // put up an item
			case 105: // take an item back
			case 106: // put up money
			case 104: // confirm
			case 102: // finish
			case 103: // leave the trade
				trade(s, cmd, p);
				return true;
			default:
				return false;
			}
		}
	}

	/** Hands a chat line on to those its channel reaches. */
	private void chat(Session s, DataInputStream p) throws IOException {
		int channel = p.readByte();
		String text = p.readUTF();
		Writer items = new Writer();
		int n = p.readByte();
		items.writeByte(n);
		for (int i = 0; i < n; i++) {
			items.writeUTF(p.readUTF());
			items.writeInt(p.readInt());
			items.writeByte(p.readByte());
		}
		Role from = s.selected;
		byte[] line = line(channel, from.name, from.key, text, items.bytes());
		switch (channel) {
		case PRIVATE: {
			String name = p.readUTF().trim();
			Role to = world.findRole(name);
			if (!online(to)) {
				system(s, "『" + name + "』不在线");
				return;
			}
			if (to != from) {
				send(to, 155, line);
			}
			s.send(155, line);
			return;
		}
		case TEAM:
			if (!teams.containsKey(from)) {
				system(s, "你还没有队伍");
				return;
			}
			for (Role r : teams.get(from)) {
				send(r, 155, line);
			}
			return;
		case WORLD:
			if (from.money < WORLD_PRICE) {
				system(s, "金币不足，不能使用世界聊天");
				return;
			}
			from.money -= WORLD_PRICE;
			assets(from);
			// on to everyone, as the near channel
		case NEAR:
			for (Session o : world.sessions) {
				if (o.selected != null && o.selected.map == from.map) {
					o.send(155, line);
				}
			}
			return;
		default:
			system(s, "你还没有加入公会");
		}
	}

	/** The megaphone: one horn from the bag, and the line to everyone in the game. */
	private void megaphone(Session s, DataInputStream p) throws IOException {
		Item horn = ItemArea.find(s.selected, p.readInt());
		int index = p.readInt();
		String text = p.readUTF();
		if (horn == null) {
			system(s, "你没有小喇叭");
			return;
		}
		if (--horn.count == 0) {
			s.selected.bag.remove(horn);
		}
		Writer w = new Writer();
		w.writeUTF(s.selected.name);
		w.writeByte(s.selected.job);
		w.writeUTF(text);
		w.writeUTF("FFFFFF");
		w.writeInt(index);
		for (Session o : world.sessions) {
			if (o.selected != null) {
				o.send(202, w.bytes());
			}
		}
	}

	/** The mail jobs: the list, send, open, take an item and delete. */
	private void mail(Session s, int cmd, DataInputStream p) throws IOException {
		Role r = s.selected;
		List<Mail> box = mailbox(r.name);
		Writer w = new Writer();
		switch (cmd) {
		case 97:
			w.writeByte(box.size());
			for (Mail m : box) {
				w.writeInt(m.code);
				w.writeUTF(m.sender);
				w.writeUTF(m.theme);
				w.writeLong(m.date);
			}
			break;
		case 134: {
			String to = p.readUTF();
			Mail m = new Mail();
			m.sender = r.name;
			m.theme = p.readUTF();
			m.text = p.readUTF();
			int n = p.readShort();
			for (int i = 0; i < n; i++) {
				m.items.add(ItemArea.find(r, p.readInt()));
			}
			// 1 no such role or item, 2 items from no member, 3 too many items
			int state = world.findRole(to) == null || m.items.contains(null) ? 1
					: n > 0 && r.vip <= 0 ? 2 : n > MAIL_LIMIT ? 3 : 0;
			w.writeByte(state);
			s.send(cmd, w.bytes());
			if (state == 0) {
				r.bag.removeAll(m.items);
				m.code = nextMail++;
				m.date = System.currentTimeMillis();
				mailbox(to).add(m);
				Session other = session(world.findRole(to));
				if (other != null) {
					notifyMail(other);
				}
			}
			return;
		}
		case 136: {
			Mail m = find(box, p.readInt());
			if (m == null) {
				w.writeByte(1);
				break;
			}
			w.writeByte(0);
			w.writeUTF(m.sender);
			w.writeUTF(m.theme);
			w.writeUTF(m.text);
			w.writeLong(m.date);
			w.writeByte(m.items.size());
			for (Item i : m.items) {
				prop(w, i);
			}
			s.send(cmd, w.bytes());
			m.read = true;
			notifyMail(s);
			return;
		}
		case 138: {
			Mail m = find(box, p.readInt());
			Item taken = null;
			int key = p.readInt();
			for (Item i : m == null ? new ArrayList<Item>() : m.items) {
				if (i.key == key) {
					taken = i;
				}
			}
			// 1 no such mail, 2 the bag is full, 3 no such item
			int state = m == null ? 1 : taken == null ? 3 : !r.receive(taken) ? 2 : 0;
			if (state == 0) {
				m.items.remove(taken);
			}
			w.writeByte(state);
			break;
		}
		case 215: {
			int n = p.readByte();
			for (int i = 0; i < n; i++) {
				box.remove(find(box, p.readInt()));
			}
			w.writeByte(0);
			s.send(cmd, w.bytes());
			notifyMail(s);
			return;
		}
		}
		s.send(cmd, w.bytes());
	}

	private List<Mail> mailbox(String name) {
		List<Mail> box = mailboxes.get(name);
		if (box == null) {
			box = new ArrayList<Mail>();
			mailboxes.put(name, box);
		}
		return box;
	}

	private static Mail find(List<Mail> box, int code) {
		for (Mail m : box) {
			if (m.code == code) {
				return m;
			}
		}
		return null;
	}

	/** R135: how many mails wait unread in the role's mailbox. */
	private void notifyMail(Session s) throws IOException {
		int unread = 0;
		for (Mail m : mailbox(s.selected.name)) {
			if (!m.read) {
				unread++;
			}
		}
		s.send(135, new byte[] { (byte) unread });
	}

	/** The friend jobs and the block list; false for a request the area does not know. */
	private boolean friends(Session s, int cmd, DataInputStream p) throws IOException {
		Role r = s.selected;
		List<String> mine = list(friends, r.name);
		Writer w = new Writer();
		switch (cmd) {
		case 162: {
			List<Role> online = new ArrayList<Role>();
			List<String> offline = new ArrayList<String>();
			for (String name : mine) {
				Role f = world.findRole(name);
				if (online(f)) {
					online.add(f);
				} else {
					offline.add(name);
				}
			}
			w.writeByte(online.size());
			for (Role f : online) {
				card(w, f);
			}
			w.writeByte(offline.size());
			for (String name : offline) {
				w.writeUTF(name);
			}
			break;
		}
		case 160: {
			int type = p.readByte();
			if (type == 3) { // the target's answer: 0 accept, 1 refuse; the requester's name
				int answer = p.readByte();
				String from = p.readUTF();
				String[] pair = pair(asked, from, r.name);
				if (pair == null) {
					return true;
				}
				asked.remove(pair);
				w.writeByte(3);
				w.writeByte(answer);
				if (answer == 0) {
					w.writeUTF(r.name);
					if (session(world.findRole(from)) == null) { // the other role adds, as its S241
						befriend(from, r.name);
					} else {
						accepted.add(pair);
					}
				}
				send(world.findRole(from), cmd, w.bytes());
				return true;
			}
			Role to = world.findRole(p.readUTF());
			// 1 offline, 2 the list full, 3 the target's full, 4 friends already, 6 the target's
			// function not open
			int state = !online(to) ? 1 : mine.size() >= LIST_LIMIT ? 2
					: list(friends, to.name).size() >= LIST_LIMIT ? 3 : mine.contains(to.name) ? 4
					: to.level < FRIEND_LEVEL && to.reincarnation <= 0 ? 6 : 0;
			w.writeByte(1);
			w.writeByte(state);
			s.send(cmd, w.bytes());
			if (state != 0) {
				return true;
			}
			String[] pair = { r.name, to.name };
			Session target = session(to);
			if (target == null) { // the stand-in's other role accepts at once
				accepted.add(pair);
				Writer yes = new Writer();
				yes.writeByte(3);
				yes.writeByte(0);
				yes.writeUTF(to.name);
				s.send(cmd, yes.bytes());
			} else {
				ask(r, target);
			}
			return true;
		}
		case 241: {
			Role to = world.findRole(p.readUTF());
			String[] pair = to == null ? null : pair(accepted, r.name, to.name);
			// 1 offline or not accepted, 5 the list full, 6 the target's full, 7 friends already
			int state = pair == null || !online(to) ? 1 : mine.size() >= LIST_LIMIT ? 5
					: list(friends, to.name).size() >= LIST_LIMIT ? 6 : mine.contains(to.name) ? 7 : 0;
			accepted.remove(pair);
			w.writeByte(state);
			if (state == 0) {
				befriend(r.name, to.name);
				card(w, to);
			}
			break;
		}
		case 161:
			mine.remove(p.readUTF());
			return true;
		case 218: {
			List<String> blocked = list(blocks, r.name);
			int type = p.readByte();
			if (type == 2) {
				blocked.remove(p.readUTF());
				return true;
			}
			w.writeByte(type);
			if (type == 0) {
				w.writeByte(blocked.size());
				for (String name : blocked) {
					w.writeUTF(name);
				}
			} else {
				String name = p.readUTF();
				// 1 the list full, 2 blocked already, 3 no such role
				w.writeByte(blocked.size() >= LIST_LIMIT ? 1 : blocked.contains(name) ? 2
						: world.findRole(name) == null ? 3 : 0);
				if (world.findRole(name) != null && !blocked.contains(name) && blocked.size() < LIST_LIMIT) {
					blocked.add(name);
				}
			}
			break;
		}
		case 224: {
			p.readByte();
			List<Role> near = new ArrayList<Role>();
			for (List<Role> list : world.roles.values()) {
				for (Role o : list) {
					if (o != r && o.map == r.map && online(o)) {
						near.add(o);
					}
				}
			}
			w.writeByte(1);
			w.writeInt(near.size());
			for (Role o : near) {
				card(w, o);
			}
			break;
		}
		case 247: {
			p.readByte();
			Role to = world.findRole(p.readUTF());
			boolean near = to != null && to.map == r.map;
			Item crystal = near ? null : item(r, CRYSTAL);
			// 1 no friend, 2 offline, 3 no crystal for another area
			int state = to == null || !mine.contains(to.name) ? 1 : !online(to) ? 2
					: !near && crystal == null ? 3 : 0;
			w.writeByte(state);
			s.send(cmd, w.bytes());
			if (state == 0) {
				if (crystal != null && --crystal.count == 0) {
					r.bag.remove(crystal);
				}
				// beside the friend, then the map again, where the client asks for its place
				r.map = to.map;
				r.col = to.col;
				r.row = to.row + 1;
				Writer map = new Writer();
				map.writeByte(0);
				map.writeInt(r.map);
				map.writeByte(World.MAP_COL);
				map.writeByte(World.MAP_ROW);
				map.writeByte(0);
				map.writeByte(0);
				map.writeByte(0);
				s.send(27, map.bytes());
			}
			return true;
		}
		case 249: {
			Role to = world.findRole(p.readUTF());
			if (to == null || !mine.contains(to.name)) {
				w.writeByte(2);
			} else if (!online(to)) {
				w.writeByte(1);
			} else {
				w.writeByte(0);
				card(w, to);
				w.writeBoolean(to.map == r.map);
			}
			break;
		}
		default:
			return false;
		}
		s.send(cmd, w.bytes());
		return true;
	}

	/** R160 type 2 to target's client: from asks its role to be a friend; none when it is one. */
	void ask(Role from, Session target) throws IOException {
		synchronized (world) {
			if (list(friends, target.selected.name).contains(from.name)) {
				return;
			}
			asked.add(new String[] { from.name, target.selected.name });
			Writer ask = new Writer();
			ask.writeByte(2);
			ask.writeInt(from.key);
			ask.writeInt(from.job);
			ask.writeUTF(from.name);
			ask.writeByte(from.level);
			target.send(160, ask.bytes());
		}
	}

	/** Each of the two roles on the other's friend list. */
	private void befriend(String a, String b) {
		if (!list(friends, a).contains(b)) {
			list(friends, a).add(b);
		}
		if (!list(friends, b).contains(a)) {
			list(friends, b).add(a);
		}
	}

	private static List<String> list(Map<String, List<String>> lists, String name) {
		List<String> list = lists.get(name);
		if (list == null) {
			list = new ArrayList<String>();
			lists.put(name, list);
		}
		return list;
	}

	private static String[] pair(List<String[]> pairs, String from, String to) {
		for (String[] pair : pairs) {
			if (pair[0].equals(from) && pair[1].equals(to)) {
				return pair;
			}
		}
		return null;
	}

	/** A role on a friend card: name, job, level, map, title and look. */
	private static void card(Writer w, Role r) throws IOException {
		w.writeUTF(r.name);
		w.writeByte(r.job);
		w.writeByte(r.level);
		w.writeUTF(r.map == MapArea.TOWN ? "太阳城" : "神恩大陆");
		w.writeUTF(r.rank);
		int[] parts = { 2, r.cloth, r.hair };
		w.writeByte(parts.length);
		for (int part : parts) {
			w.writeInt(part);
		}
	}

	/** The team jobs: join a role's team, leave it or send a member away. */
	private void team(Session s, int cmd, DataInputStream p) throws IOException {
		Role r = s.selected;
		Writer w = new Writer();
		if (cmd == 80) {
			Role to = world.role(p.readInt());
			List<Role> team = to == null ? null : teams.get(to);
			// 1 no such leader, 2 not near, 3 in a team already, 4 the team full
			int reason = to == null || to == r ? 1
					: to.map != r.map || Math.abs(to.col - r.col) + Math.abs(to.row - r.row) > 3 ? 2
					: teams.containsKey(r) ? 3 : team != null && team.size() >= TEAM_LIMIT ? 4 : 0;
			if (reason != 0) {
				w.writeInt(0);
				w.writeByte(reason);
				s.send(cmd, w.bytes());
				return;
			}
			if (team == null) {
				team = new ArrayList<Role>();
				team.add(to);
				teams.put(to, team);
			}
			team.add(r);
			teams.put(r, team);
			w.writeInt(team.get(0).key);
			w.writeInt(r.key);
			toMap(r.map, cmd, w.bytes());
			return;
		}
		int type = p.readByte();
		Role leaving = world.role(p.readInt());
		List<Role> team = teams.get(r);
		// 1 no team to leave, 2 only the leader sends members away
		int state = team == null || !team.contains(leaving) || type == 0 && leaving != r ? 1
				: type == 1 && team.get(0) != r ? 2 : 0;
		w.writeByte(state);
		if (state != 0) {
			s.send(cmd, w.bytes());
			return;
		}
		Role leader = team.get(0);
		w.writeInt(leader.key);
		w.writeInt(leaving.key);
		w.writeByte(type);
		if (leaving == leader || team.size() == 2) {
			for (Role m : team) {
				teams.remove(m);
			}
		} else {
			team.remove(leaving);
			teams.remove(leaving);
		}
		toMap(leader.map, cmd, w.bytes());
	}

	/** The trade jobs, between the player and another role. */
	private void trade(Session s, int cmd, DataInputStream p) throws IOException {
		Role r = s.selected;
		Trade t = trades.get(r);
		Writer w = new Writer();
		if (cmd == 101) {
			Role to = world.role(p.readInt());
			// 1 no such role, 3 not near, 5 one of the two trades already
			int state = to == null || to == r ? 1
					: to.map != r.map || Math.abs(to.col - r.col) + Math.abs(to.row - r.row) > 3 ? 3
					: t != null || trades.containsKey(to) ? 5 : 0;
			w.writeByte(state);
			if (state != 0) {
				s.send(cmd, w.bytes());
				return;
			}
			t = new Trade(r, to);
			trades.put(r, t);
			trades.put(to, t);
			w.writeInt(to.key);
			s.send(cmd, w.bytes());
			Session other = session(to);
			if (other != null) {
				Writer open = new Writer();
				open.writeByte(0);
				open.writeInt(r.key);
				other.send(cmd, open.bytes());
			} else if (!to.bag.isEmpty()) { // the stand-in's other role puts up its first item
				offer(t, to, to.bag.get(0));
			}
			return;
		}
		if (t == null) {
			if (cmd != 103) {
				w.writeByte(1);
				s.send(cmd, w.bytes());
			}
			return;
		}
		int side = t.side(r);
		Role partner = t.sides[1 - side];
		switch (cmd) {
		case 100: {
			Item i = ItemArea.find(r, p.readInt());
			if (i == null || t.items.get(side).contains(i)) {
				w.writeByte(1);
				s.send(cmd, w.bytes());
			} else {
				offer(t, r, i);
			}
			return;
		}
		case 105: {
			Item i = ItemArea.find(r, p.readInt());
			if (i == null || !t.items.get(side).remove(i)) {
				w.writeByte(1);
				s.send(cmd, w.bytes());
				return;
			}
			w.writeByte(0);
			w.writeInt(r.key);
			w.writeInt(i.key);
			both(t, cmd, w.bytes());
			unconfirm(t);
			return;
		}
		case 106: {
			int money = p.readInt();
			if (money < 0 || money > r.money) {
				w.writeByte(1);
				s.send(cmd, w.bytes());
				return;
			}
			t.money[side] = money;
			w.writeByte(0);
			w.writeInt(r.key);
			w.writeInt(money);
			both(t, cmd, w.bytes());
			unconfirm(t);
			return;
		}
		case 104: {
			boolean yes = p.readByte() == 1;
			// refused when the role's bag cannot take what the other side puts up
			if (yes && r.bag.size() - t.items.get(side).size() + t.items.get(1 - side).size() > r.bagLimit) {
				w.writeByte(1);
				s.send(cmd, w.bytes());
				return;
			}
			confirm(t, side, yes);
			if (yes && session(partner) == null) { // the stand-in's other role confirms too
				confirm(t, 1 - side, true);
			}
			return;
		}
		case 102: {
			if (!t.confirmed[0] || !t.confirmed[1]) {
				w.writeByte(1);
				s.send(cmd, w.bytes());
				return;
			}
			for (int i = 0; i < 2; i++) {
				Role from = t.sides[i], to = t.sides[1 - i];
				from.bag.removeAll(t.items.get(i));
				for (Item item : t.items.get(i)) {
					to.receive(item);
				}
				from.money -= t.money[i];
				to.money += t.money[i];
			}
			trades.remove(t.sides[0]);
			trades.remove(t.sides[1]);
			w.writeByte(0);
			both(t, cmd, w.bytes());
			assets(t.sides[0]);
			assets(t.sides[1]);
			return;
		}
		default: // 103: the other side's screen closes too
			trades.remove(t.sides[0]);
			trades.remove(t.sides[1]);
			send(partner, cmd, new byte[0]);
		}
	}

	/** R100 to both sides: r puts up item i. */
	private void offer(Trade t, Role r, Item i) throws IOException {
		t.items.get(t.side(r)).add(i);
		Writer w = new Writer();
		w.writeByte(0);
		w.writeInt(r.key);
		prop(w, i);
		both(t, 100, w.bytes());
		unconfirm(t);
	}

	/** R104 to both sides: side's role confirms (or takes it back). */
	private void confirm(Trade t, int side, boolean yes) throws IOException {
		t.confirmed[side] = yes;
		Writer w = new Writer();
		w.writeByte(0);
		w.writeInt(t.sides[side].key);
		w.writeByte(yes ? 1 : 0);
		both(t, 104, w.bytes());
	}

	/** What either side puts up changed: a confirmation given is taken back. */
	private void unconfirm(Trade t) throws IOException {
		for (int side = 0; side < 2; side++) {
			if (t.confirmed[side]) {
				confirm(t, side, false);
			}
		}
	}

	private void both(Trade t, int cmd, byte[] payload) throws IOException {
		send(t.sides[0], cmd, payload);
		send(t.sides[1], cmd, payload);
	}

	/** An item as the mail, trade and item-info replies carry it (Item.writeProp, not described). */
	static void prop(Writer w, Item i) throws IOException {
		i.writeProp(w, false);
	}

	/** The first item with this name in r's bag, or null. */
	private static Item item(Role r, String name) {
		for (Item i : r.bag) {
			if (i.name.equals(name)) {
				return i;
			}
		}
		return null;
	}

	/** Whether r is in the game: a client plays it, or it is the stand-in's other role. */
	private boolean online(Role r) {
		return r != null && (r == world.other || session(r) != null);
	}

	/** The session playing r, or null. */
	private Session session(Role r) {
		for (Session o : world.sessions) {
			if (o.selected != null && o.selected == r) {
				return o;
			}
		}
		return null;
	}

	/** Sends to r's client, when a client plays it. */
	private void send(Role r, int cmd, byte[] payload) throws IOException {
		Session o = session(r);
		if (o != null) {
			o.send(cmd, payload);
		}
	}

	/** R132 to r's client: its money and gems as they are now. */
	private void assets(Role r) throws IOException {
		Writer w = new Writer();
		w.writeInt(r.money);
		w.writeInt(r.gems);
		send(r, 132, w.bytes());
	}

	/** Sends to every client whose role stands on map. */
	private void toMap(int map, int cmd, byte[] payload) throws IOException {
		for (Session o : world.sessions) {
			if (o.selected != null && o.selected.map == map) {
				o.send(cmd, payload);
			}
		}
	}

	/** A line on the system channel to s alone. */
	private static void system(Session s, String text) throws IOException {
		s.send(155, line(SYSTEM, "", 0, text, new byte[] { 0 }));
	}

	/** One R155 chat line: channel, speaker's name and key, text, then the items as sent. */
	private static byte[] line(int channel, String name, int key, String text, byte[] items)
			throws IOException {
		Writer w = new Writer();
		w.writeByte(channel);
		w.writeUTF(name);
		w.writeInt(key);
		w.writeUTF(text);
		w.write(items);
		return w.bytes();
	}
}
