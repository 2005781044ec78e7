package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's guild jobs: the guild's sheet (S180 → R180), the list, applications, invites,
 * joining, leaving and kicking (S179 → R179, the invite as R145 index 24) and creating a guild
 * with the union stone (S178 → R178); its management, depot, stations and war (S181, S75 17 a
 * depot item's description, S250 the war's price), a base built (S182), the guards posted there, their teams and the attack
 * object's fight with them (S232), and the guild's label over the role's head (R145 index 25). The stand-in's other
 * player leads the guild 远方; it answers an application to it with an invite, and applies to a
 * guild the player creates.
 */
class GuildArea extends Area {
	/** The special item (type 25) that creates a guild. */
	static final int STONE = 69;

	static final int LIMIT = 20;

	/** The item type of the stone a guild's base is built with, and what declaring war costs. */
	static final int UNION_STONE = 38, WAR_PRICE = 5000;

	/** The slots of a guild's depot. */
	static final int DEPOT = 40;

	/**
	 * The purview bits GuildFunctionListScreen and the screens beside it test: invite and
	 * applicants, kick, announcement, introduction, posts, appoint, allies and foes.
	 */
	static final int INVITE = 1, KICK = 2, ANNOUNCE = 4, INTRODUCE = 8, POSTS = 16, APPOINT = 32,
			DIPLOMACY = 1 << 30;

	/** The purview bit to arrange the guards (GuildGuardScreen tests it as 0x40). */
	static final int GUARD = 64;

	/**
	 * How many guards a guild may post, how many teams it may form of them and how many each
	 * holds; what reviving a fallen guard costs in gems, and how long in ms it lies if not revived.
	 */
	static final int GUARDS = 20, TEAMS = 5, TEAM_SIZE = 10, REBORN_PRICE = 10, REBORN_TIME = 60 * 60 * 1000;

	/** The levels of the leader's post and the members' post, which stay (GuildAuthorizeScreen). */
	static final int LEADER = 0, MEMBER = 99;

	final List<Guild> guilds = new ArrayList<Guild>();

	private int nextCode = 1;

	GuildArea(World world) {
		super(world);
		world.guild = this;
		Guild far = new Guild("远方", world.other);
		far.intro = "远方的旅人之家。";
		far.announcement = "欢迎新人。";
		guilds.add(far);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		Role role = s.selected;
		if (role == null) {
			return false;
		}
		synchronized (world) {
			return answer(s, role, cmd, p);
		}
	}

	private boolean answer(Session s, Role role, int cmd, DataInputStream p) throws IOException {
		switch (cmd) {
		case 180:
			s.send(180, sheet(guildOf(role), role));
			return true;
		case 178:
			create(s, role, p.readInt(), p.readUTF(), p.readUTF());
			return true;
		case 181:
			return manage(s, role, p);
		case 182:
			union(s, role, p);
			return true;
		case 232:
			return guard(s, role, p);
		case 75: { // a depot item's description: 17, the item's key; 1 no guild, 3 no such item
			p.mark(1);
			if (p.readByte() != 17) {
				p.reset();
				return false;
			}
			Guild g = guildOf(role);
			int key = p.readInt();
			Item item = null;
			for (int i = 0; g != null && i < g.depot.size(); i++) {
				if (g.depot.get(i).key == key) {
					item = g.depot.get(i);
				}
			}
			Writer w = new Writer();
			w.writeByte(17);
			w.writeByte(g == null ? 1 : item == null ? 3 : 0);
			if (item != null) {
				ItemArea.describe(w, item);
			}
			s.send(75, w.bytes());
			return true;
		}
		case 250: { // the price of declaring war: 2, the declare-war object's key
			p.mark(1);
			if (p.readByte() != 2) {
				p.reset();
				return false;
			}
			Writer w = new Writer();
			w.writeByte(2);
			w.writeByte(0);
			w.writeInt(WAR_PRICE);
			w.writeInt(0);
			w.writeInt(role.money);
			w.writeInt(role.gems);
			s.send(250, w.bytes());
			return true;
		}
		case 179:
			p.mark(1);
			int type = p.readByte();
			switch (type) {
			case 0:
				invite(s, role, p.readUTF());
				return true;
			case 1:
				p.readInt();
				join(s, role, guild(p.readUTF()));
				label(role);
				return true;
			case 2: {
				String name = p.readUTF();
				int state = remove(role, name);
				s.send(179, new byte[] { 2, (byte) state });
				if (state == 0) {
					label(world.findRole(name));
				}
				return true;
			}
			case 3:
				apply(s, role, p.readUTF());
				return true;
			case 4:
				s.send(179, list());
				return true;
			case 5:
				s.send(179, applications(guildOf(role)));
				return true;
			case 6: {
				String name = p.readUTF();
				s.send(179, new byte[] { 6, (byte) answer(role, name, p.readByte() == 0) });
				label(world.findRole(name));
				return true;
			}
			}
			p.reset();
			return false;
		}
		return false;
	}

	/**
	 * S181, the guild's management, answered as type and state (0 done, 1 no guild, 2 no purview)
	 * and what the type adds: 5 the label (R145), 2 appoint, 3 disband, 4 introduction, 6 posts, 7 add a post, 8
	 * delete one, 9 announcement, 10 edit the posts, 11 allies and foes.
	 */
	private boolean manage(Session s, Role role, DataInputStream p) throws IOException {
		p.mark(1);
		int type = p.readByte();
		Guild g = guildOf(role);
		if (type >= 12 && type <= 16) {
			depot(s, role, g, type, p);
			return true;
		}
		if (type >= 17 && type <= 19) {
			station(s, role, g, type, p);
			return true;
		}
		if (type == 5) { // sent on each map's load: answered with the label over the role's head
			label(role);
			return true;
		}
		Member own = g == null ? null : g.member(role);
		int need = type == 2 ? APPOINT : type == 3 ? Integer.MIN_VALUE : type == 4 ? INTRODUCE
				: type == 9 ? ANNOUNCE : type == 11 ? DIPLOMACY : type == 6 || type == 7 || type == 8
						|| type == 10 ? POSTS : 0;
		if (need == 0) {
			p.reset();
			return false;
		}
		Writer w = new Writer();
		w.writeByte(type);
		if (g == null || !own.may(need)) {
			w.writeByte(g == null ? 1 : 2);
			s.send(181, w.bytes());
			return true;
		}
		int state = 0;
		switch (type) {
		case 2: { // appoint: the member, the post (3 no such post, 4 no such member)
			Member m = g.member(world.findRole(p.readUTF()));
			Post post = g.post(p.readUTF());
			state = post == null || post.level == LEADER ? 3 : m == null ? 4 : 0;
			if (state == 0) {
				m.post = post;
			}
			break;
		}
		case 3:
			guilds.remove(g);
			break;
		case 4:
			g.intro = p.readUTF();
			break;
		case 9:
			g.announcement = p.readUTF();
			break;
		case 6:
			w.writeByte(0);
			w.writeInt(g.posts.size());
			for (Post post : g.posts) {
				w.writeUTF(post.name);
				w.writeInt(post.level);
				w.writeInt(post.function);
			}
			s.send(181, w.bytes());
			return true;
		case 7: { // add a post: 1, name, level (0: the next free), purview (3 level out of range, 4 the name is taken)
			p.readByte();
			Post post = new Post(p.readUTF(), p.readInt(), p.readInt());
			if (post.level == LEADER) {
				post.level = g.posts.size() - 1;
			}
			state = post.level < LEADER || post.level >= MEMBER ? 3 : g.post(post.name) != null ? 4 : 0;
			if (state == 0) {
				g.posts.add(post);
			}
			break;
		}
		case 8: { // delete a post: 1, name (3 the leader's and the members' stay); its holders become members
			p.readByte();
			Post post = g.post(p.readUTF());
			state = post == null || post.level == LEADER || post.level == MEMBER ? 3 : 0;
			if (state == 0) {
				g.posts.remove(post);
				for (Member m : g.members) {
					if (m.post == post) {
						m.post = g.post(MEMBER);
					}
				}
			}
			break;
		}
		case 10: { // the posts edited: count, then name, level, purview each (3 level out of range, 4 no such post)
			int n = p.readByte();
			List<Post> edited = new ArrayList<Post>();
			for (int i = 0; i < n; i++) {
				Post post = g.post(p.readUTF());
				int level = p.readInt(), function = p.readInt();
				if (post == null) {
					state = 4;
				} else if (level != post.level && (level <= LEADER || level >= MEMBER || post.level == MEMBER)) {
					state = 3;
				}
				edited.add(new Post(post == null ? "" : post.name, level, function));
			}
			if (state == 0) {
				for (Post e : edited) {
					g.post(e.name).level = e.level;
					g.post(e.name).function = e.function;
				}
			}
			break;
		}
		case 11: { // 0 remove, 1 ally, 2 foe, a guild's name (3 no such guild, 4 the guild itself)
			int what = p.readByte();
			String name = p.readUTF();
			state = what != 0 && guild(name) == null ? 3 : name.equals(g.name) ? 4 : 0;
			if (state == 0) {
				g.alliances.remove(name);
				g.hostiles.remove(name);
				if (what != 0) {
					(what == 1 ? g.alliances : g.hostiles).add(name);
				}
				w.writeByte(0);
				w.writeByte(what);
				s.send(181, w.bytes());
				return true;
			}
			break;
		}
		}
		w.writeByte(state);
		s.send(181, w.bytes());
		if (state == 0 && (type == 2 || type == 3 || type == 8 || type == 10)) {
			for (Member m : g.members) {
				label(m.role);
			}
		}
		return true;
	}

	/**
	 * R145 index 25 to the role's connection, for the label over its head: its guild's name, its
	 * post and the post's purview, and the guild's code; an empty name when it has none.
	 */
	private void label(Role r) throws IOException {
		Session to = session(r);
		if (to == null) {
			return;
		}
		Guild g = guildOf(r);
		Member m = g == null ? null : g.member(r);
		Writer w = new Writer();
		w.writeByte(25);
		w.writeUTF(g == null ? "" : g.name);
		w.writeUTF(m == null ? "" : m.post.name);
		w.writeInt(m == null ? 0 : m.post.function);
		w.writeInt(g == null ? 0 : g.code);
		to.send(145, w.bytes());
	}

	/**
	 * S181 types 12 to 16, the guild's depot, after the building's code: 12 its items and the
	 * treasury, 13 money in (out when negative; 5 not enough), 14 a bag item in (5 no such item, 6
	 * full), 15 an item out into the bag (5 no such item, 6 the bag is full), 16 the treasury's
	 * ledger; state 4 when the role has no guild.
	 */
	private void depot(Session s, Role role, Guild g, int type, DataInputStream p) throws IOException {
		p.readInt();
		Writer w = new Writer();
		w.writeByte(type);
		int state = g == null ? 4 : 0;
		if (g != null && type == 13) {
			int money = p.readInt();
			state = money > 0 ? role.money >= money ? 0 : 5 : g.treasury >= -money ? 0 : 5;
			if (state == 0) {
				role.money -= money;
				g.treasury += money;
				g.ledger.add(new Entry(money > 0 ? 0 : 1, role.name, Math.abs(money)));
			}
		} else if (g != null && (type == 14 || type == 15)) {
			List<Item> from = type == 14 ? role.bag : g.depot;
			Item item = null;
			int key = p.readInt();
			for (Item i : from) {
				if (i.key == key) {
					item = i;
				}
			}
			state = item == null ? 5 : type == 14 && g.depot.size() >= DEPOT ? 6 : 0;
			if (state == 0 && type == 14) {
				g.depot.add(item);
			} else if (state == 0 && !role.receive(item)) {
				state = 6;
			}
			if (state == 0) {
				from.remove(item);
			}
		}
		w.writeByte(state);
		if (g != null && type == 12) {
			w.writeInt(g.treasury);
			w.writeByte(DEPOT);
			w.writeByte(g.depot.size());
			for (int i = 0; i < g.depot.size(); i++) {
				g.depot.get(i).write(w, i);
			}
		} else if (g != null && type == 16) {
			w.writeInt(g.treasury);
			w.writeByte(g.ledger.size());
			for (Entry e : g.ledger) {
				w.writeByte(e.type);
				w.writeUTF(e.player);
				w.writeInt(e.money);
				w.writeLong(e.time);
			}
		}
		s.send(181, w.bytes());
	}

	/**
	 * S181 types 17 to 19: 17 the guild's stations; 18 going to one (its area code: 1 no such
	 * station, 3 no guild); 19 war declared on the area of a declare-war object (its key: 4 no
	 * guild, 5 not enough money, 6 no purview, 7 declared already).
	 */
	private void station(Session s, Role role, Guild g, int type, DataInputStream p) throws IOException {
		Writer w = new Writer();
		w.writeByte(type);
		if (type == 17) {
			List<World.MapObject> stations = g == null ? new ArrayList<World.MapObject>() : g.stations;
			w.writeByte(stations.size());
			for (World.MapObject o : stations) {
				w.writeInt(o.key);
				w.writeByte(o.key % 100);
				w.writeUTF("妖精平原");
				w.writeByte(1);
				w.writeByte(1);
				w.writeByte(99);
			}
			s.send(181, w.bytes());
			return;
		}
		int code = type == 18 ? p.readByte() : p.readInt();
		World.MapObject station = null;
		if (g != null && type == 18) {
			for (World.MapObject o : g.stations) {
				if (o.key % 100 == code) {
					station = o;
				}
			}
		}
		int state = type == 18 ? g == null ? 3 : station == null ? 1 : 0
				: g == null ? 4 : !g.member(role).may(DIPLOMACY) ? 6 : g.wars.contains(code) ? 7
						: role.money < WAR_PRICE ? 5 : 0;
		if (state == 0 && type == 19) {
			role.money -= WAR_PRICE;
			g.wars.add(code);
		}
		w.writeByte(state);
		s.send(181, w.bytes());
		if (station != null) {
			world.map.moveTo(s, role, new int[] { World.MAP_NO, station.col, station.row + 1 }, 27);
		}
	}

	/**
	 * S182, a guild's base built on the build object: 0, the object's key, the union stone's key
	 * (type 38). R182 0 and the state: 0 built (and the role's key), 3 not a build object, 4 no
	 * such stone, 5 built already, 6 no guild. The stone is used up; the object is the guild's
	 * station.
	 */
	private void union(Session s, Role role, DataInputStream p) throws IOException {
		p.readByte();
		int key = p.readInt(), stoneKey = p.readInt();
		World.MapObject site = null;
		for (World.MapObject o : world.objects) {
			if (o.key == key && o.functions == 1 << 10) {
				site = o;
			}
		}
		Item stone = null;
		for (Item i : role.bag) {
			if (i.key == stoneKey && i.type == UNION_STONE) {
				stone = i;
			}
		}
		boolean built = false;
		for (Guild each : guilds) {
			built |= each.stations.contains(site);
		}
		Guild g = guildOf(role);
		int state = g == null ? 6 : site == null ? 3 : stone == null ? 4 : built ? 5 : 0;
		Writer w = new Writer();
		w.writeByte(0);
		w.writeByte(state);
		if (state == 0) {
			if (--stone.count == 0) {
				role.bag.remove(stone);
			}
			g.stations.add(site);
			w.writeInt(role.key);
		}
		s.send(182, w.bytes());
	}

	/**
	 * S232, the guard object's functions, each with the object's key; R232 the type and the state
	 * (1 no such object, 2 not a guard object, 3 the guild has no base there, or the type's own
	 * number for no guild): 1 a companion posted as a guard (4 no such companion, 5 the guild's
	 * guards are full), 2 one's guard taken back (6 no such guard, 7 another's, 4 no room among
	 * the companions), 3 the guards, 4 and 14 a guard's sheet (5 no such guard), 5 a guard sent
	 * back to its master (5 no such guard, 6 no purview, 8 no room), 6 a team formed of guards (4
	 * no such guard, 6 no purview, 7 the teams are full, 8 too many), 7 a team broken up (5 no
	 * purview, 6 fighting, 7 no such team), 8 the teams, 9 a team's guards (6 no such team), 13 the
	 * fallen guards, the first to rise first, 15 what reviving that one costs in gems and 16
	 * reviving it (5 none fallen, 6 too few gems). 12 is the attack object's: a fight with the guards posted, or a 护卫 while there are
	 * none; those that fall lie until revived.
	 */
	private boolean guard(Session s, Role role, DataInputStream p) throws IOException {
		p.mark(1);
		int type = p.readByte();
		if (type < 1 || type > 16 || type == 10 || type == 11) {
			p.reset();
			return false;
		}
		int code = p.readInt();
		if (type == 12) {
			attack(s, role);
			return true;
		}
		Guild g = guildOf(role);
		World.MapObject site = null;
		for (World.MapObject o : world.objects) {
			if (o.key == code) {
				site = o;
			}
		}
		int noGuild = type == 1 ? 6 : type == 2 || type == 6 ? 5 : 4;
		int state = site == null ? 1 : site.functions != 1 << 11 ? 2 : g == null ? noGuild : g.stations.isEmpty() ? 3 : 0;
		Writer w = new Writer();
		w.writeByte(type);
		if (state != 0) {
			w.writeByte(state);
			s.send(232, w.bytes());
			return true;
		}
		ItemArea.Kit kit = world.items.kit(role);
		List<Guard> fallen = new ArrayList<Guard>();
		for (Guard each : g.guards) {
			if (each.reborn > System.currentTimeMillis()) {
				fallen.add(each);
			}
		}
		fallen.sort((a, b) -> Long.compare(a.reborn, b.reborn));
		Guard guard = null;
		if (type == 2 || type == 4 || type == 5 || type == 14) {
			guard = g.guard(p.readInt());
		}
		Team team = null;
		if (type == 7 || type == 9) {
			String name = p.readUTF();
			for (Team each : g.teams) {
				if (each.name.equals(name)) {
					team = each;
				}
			}
		}
		switch (type) {
		case 1: {
			ItemArea.Companion c = kit.companion(p.readInt());
			state = c == null ? 4 : g.guards.size() >= GUARDS ? 5 : 0;
			if (state == 0) {
				kit.companions.remove(c);
				c.battle = false;
				g.guards.add(new Guard(c, role));
			}
			break;
		}
		case 2:
		case 5: {
			boolean own = type == 2;
			Role master = guard == null ? null : guard.master;
			state = guard == null ? own ? 6 : 5 : own && master != role ? 7 : !own && !g.member(role).may(GUARD) ? 6
					: world.items.kit(master).companions.size() >= ItemArea.COMPANION_LIMIT ? own ? 4 : 8 : 0;
			if (state == 0) {
				g.guards.remove(guard);
				for (Team t : g.teams) {
					t.guards.remove(guard);
				}
				world.items.kit(master).companions.add(guard.companion);
			}
			break;
		}
		case 3:
		case 13: {
			List<Guard> shown = type == 3 ? g.guards : fallen;
			w.writeByte(0);
			w.writeInt(shown.size());
			for (Guard each : shown) {
				brief(w, each);
			}
			s.send(232, w.bytes());
			return true;
		}
		case 4:
		case 14:
			if (guard == null) {
				state = 5;
				break;
			}
			w.writeByte(0);
			guardSheet(w, g, guard);
			s.send(232, w.bytes());
			return true;
		case 6: {
			int n = p.readShort();
			List<Guard> chosen = new ArrayList<Guard>();
			for (int i = 0; i < n; i++) {
				chosen.add(g.guard(p.readInt()));
			}
			state = !g.member(role).may(GUARD) ? 6 : chosen.contains(null) ? 4 : n > TEAM_SIZE ? 8 : g.teams.size() >= TEAMS ? 7 : 0;
			if (state == 0) {
				Team formed = new Team();
				for (int i = 1; formed.name == null; i++) {
					formed.name = "第" + i + "队";
					for (Team t : g.teams) {
						if (t.name.equals(formed.name)) {
							formed.name = null;
						}
					}
				}
				for (Team t : g.teams) {
					t.guards.removeAll(chosen);
				}
				formed.guards.addAll(chosen);
				g.teams.add(formed);
			}
			break;
		}
		case 7:
			state = !g.member(role).may(GUARD) ? 5 : team == null ? 7 : team.fighting() ? 6 : 0;
			if (state == 0) {
				g.teams.remove(team);
			}
			break;
		case 8:
			w.writeByte(0);
			w.writeByte(g.teams.size());
			for (Team t : g.teams) {
				w.writeUTF(t.name);
				w.writeByte(t.fighting() ? 1 : 0);
				w.writeByte(t.guards.size());
				for (Guard each : t.guards) {
					brief(w, each);
				}
			}
			s.send(232, w.bytes());
			return true;
		case 9:
			if (team == null) {
				state = 6;
				break;
			}
			w.writeByte(0);
			w.writeUTF(team.name);
			w.writeByte(team.fighting() ? 1 : 0);
			w.writeByte(team.guards.size());
			for (Guard each : team.guards) {
				guardSheet(w, g, each);
			}
			s.send(232, w.bytes());
			return true;
		case 15:
		case 16:
			state = fallen.isEmpty() ? 5 : type == 16 && role.gems < REBORN_PRICE ? 6 : 0;
			if (state == 0 && type == 15) {
				w.writeByte(0);
				w.writeInt(REBORN_PRICE);
				s.send(232, w.bytes());
				return true;
			}
			if (state == 0) {
				role.gems -= REBORN_PRICE;
				fallen.get(0).reborn = 0;
			}
			break;
		}
		w.writeByte(state);
		s.send(232, w.bytes());
		return true;
	}

	/**
	 * The attack object's fight: the standing guards of the guilds with a base, or a 护卫 while
	 * there are none. A guard that falls lies REBORN_TIME.
	 */
	private void attack(Session s, Role role) throws IOException {
		List<BattleArea.Fighter> foes = new ArrayList<BattleArea.Fighter>();
		for (Guild g : guilds) {
			for (final Guard each : g.guards) {
				if (!g.stations.isEmpty() && each.reborn <= System.currentTimeMillis() && !each.fighting) {
					ItemArea.Companion c = each.companion;
					final BattleArea.Fighter f = world.battle.monster(c.name, c.level);
					f.look = new int[] { 2, c.cloth, 13, 0, 0, 0, 0 };
					each.fighting = true;
					f.kept = () -> {
						each.fighting = false;
						if (f.dead()) {
							each.reborn = System.currentTimeMillis() + REBORN_TIME;
						}
					};
					foes.add(f);
				}
			}
		}
		if (foes.isEmpty()) {
			foes.add(world.battle.monster("护卫", role.level));
		}
		if (world.battle.start(s, BattleArea.MONSTERS, foes.toArray(new BattleArea.Fighter[0])) == null) {
			for (BattleArea.Fighter f : foes) {
				if (f.kept != null) {
					f.kept.run();
				}
			}
		}
	}

	/** A guard as the guard lists read it: key, name, job, master, look, level, the time it still lies. */
	private static void brief(Writer w, Guard guard) throws IOException {
		ItemArea.Companion c = guard.companion;
		w.writeInt(c.key);
		w.writeUTF(c.name);
		w.writeByte(Math.max(0, Arrays.asList(EconomyArea.JOBS).indexOf(c.job)));
		w.writeUTF(guard.master.name);
		ItemArea.writeLook(w, c.cloth, 13);
		w.writeByte(c.level);
		w.writeLong(guard.lies());
	}

	/** A guard's sheet as the guard screens read it (a companion's, with its master, team and time). */
	private static void guardSheet(Writer w, Guild g, Guard guard) throws IOException {
		ItemArea.Companion c = guard.companion;
		String team = "";
		for (Team t : g.teams) {
			if (t.guards.contains(guard)) {
				team = t.name;
			}
		}
		w.writeInt(c.key);
		w.writeUTF(guard.master.name);
		w.writeUTF(team);
		w.writeLong(guard.lies());
		w.writeInt(c.id);
		ItemArea.card(w, c, c.growth, true);
	}

	/** R180: state 0 and the guild, with the role's own record; 1 when the role has none. */
	private byte[] sheet(Guild g, Role viewer) throws IOException {
		Writer w = new Writer();
		if (g == null) {
			w.writeByte(1);
			return w.bytes();
		}
		w.writeByte(0);
		w.writeUTF(g.name);
		w.writeInt(g.level);
		w.writeInt(guilds.indexOf(g) + 1);
		w.writeInt(g.members.size());
		w.writeInt(LIMIT);
		w.writeUTF(g.intro);
		w.writeUTF(g.announcement);
		w.writeUTF(g.leader().role.name);
		w.writeByte(0);
		names(w, g.alliances);
		names(w, g.hostiles);
		w.writeInt(g.members.size());
		for (Member m : g.members) {
			boolean online = online(m.role);
			w.writeUTF(m.role.name);
			w.writeInt(m.post.level);
			w.writeBoolean(online);
			if (online) {
				w.writeShort(m.role.level);
				w.writeByte(m.role.job);
				w.writeByte(m.role.reincarnation);
				w.writeByte(m.role.star);
				w.writeInt(m.post.function);
				w.writeUTF(m.post.name);
			}
		}
		return w.bytes();
	}

	private static void names(Writer w, List<String> names) throws IOException {
		w.writeInt(names.size());
		for (String n : names) {
			w.writeUTF(n);
		}
	}

	/** R179 type 4: every guild, its level, members, territory and leader. */
	private byte[] list() throws IOException {
		Writer w = new Writer();
		w.writeByte(4);
		w.writeInt(guilds.size());
		for (Guild g : guilds) {
			w.writeUTF(g.name);
			w.writeByte(g.level);
			w.writeInt(g.members.size());
			w.writeInt(LIMIT);
			w.writeByte(0);
			w.writeUTF(g.leader().role.name);
		}
		return w.bytes();
	}

	/**
	 * S179 type 3: states 0 applied, 1 the role has a guild, 2 no such guild, 3 it is full. The
	 * other player answers an application to its guild with an invite.
	 */
	private void apply(Session s, Role role, String name) throws IOException {
		Guild g = guild(name);
		int state = guildOf(role) != null ? 1 : g == null ? 2 : g.members.size() >= LIMIT ? 3 : 0;
		if (state == 0) {
			g.applicants.put(role, System.currentTimeMillis());
		}
		s.send(179, new byte[] { 3, (byte) state });
		if (state == 0 && g.leader().role == world.other) {
			s.send(145, inviteNotice(world.other, g));
		}
	}

	/** R145 index 24: inviter and the guild, for InviteRequestScreen. */
	private byte[] inviteNotice(Role inviter, Guild g) throws IOException {
		Writer w = new Writer();
		w.writeByte(24);
		w.writeUTF(inviter.name);
		w.writeInt(g.code);
		w.writeUTF(g.name);
		w.writeInt(g.level);
		w.writeInt(guilds.indexOf(g) + 1);
		w.writeInt(g.members.size());
		w.writeUTF(g.intro);
		w.writeUTF(g.leader().role.name);
		w.writeByte(0);
		names(w, g.alliances);
		names(w, g.hostiles);
		return w.bytes();
	}

	/**
	 * S179 type 0: states 0 sent, 1 no guild, 2 no purview (bit 0), 3 the role is not on line, 4
	 * the guild is full, 5 the role has a guild. The other player takes an invite at once.
	 */
	private void invite(Session s, Role role, String name) throws IOException {
		Guild g = guildOf(role);
		Role target = world.findRole(name);
		Session to = session(target);
		int state = g == null ? 1 : !g.member(role).may(INVITE) ? 2
				: target == null || to == null && target != world.other ? 3 : g.members.size() >= LIMIT ? 4
						: guildOf(target) != null ? 5 : 0;
		s.send(179, new byte[] { 0, (byte) state });
		if (state == 0) {
			if (to != null) {
				to.send(145, inviteNotice(role, g));
			} else {
				g.add(target);
			}
		}
	}

	/** S179 type 1, an invite taken: states 0 joined, 1 no such guild, 3 full, 4 the role has one. */
	private void join(Session s, Role role, Guild g) throws IOException {
		int state = g == null ? 1 : guildOf(role) != null ? 4 : g.members.size() >= LIMIT ? 3 : 0;
		if (state == 0) {
			g.applicants.remove(role);
			g.add(role);
		}
		s.send(179, new byte[] { 1, (byte) state });
	}

	/**
	 * S179 type 2, name leaving role's guild (its own name: quitting): 0 done, 1 no guild, 2 no
	 * purview (to kick), 3 no such member, 4 the leader cannot leave.
	 */
	private int remove(Role role, String name) {
		Guild g = guildOf(role);
		if (g == null) {
			return 1;
		}
		Member m = null;
		for (Member each : g.members) {
			if (each.role.name.equals(name)) {
				m = each;
			}
		}
		if (!name.equals(role.name) && !g.member(role).may(KICK)) {
			return 2;
		}
		if (m == null) {
			return 3;
		}
		if (m.post.level == LEADER) {
			return 4;
		}
		g.members.remove(m);
		return 0;
	}

	/** R179 type 5: state 0 and the applicants (name, time, job, level, rebirths, power); 2 no guild. */
	private byte[] applications(Guild g) throws IOException {
		Writer w = new Writer();
		w.writeByte(5);
		w.writeByte(g == null ? 2 : 0);
		if (g != null) {
			w.writeInt(g.applicants.size());
			for (Map.Entry<Role, Long> a : g.applicants.entrySet()) {
				Role r = a.getKey();
				w.writeUTF(r.name);
				w.writeUTF(String.valueOf(a.getValue()));
				w.writeUTF(String.valueOf(r.job));
				w.writeUTF(String.valueOf(r.level));
				w.writeUTF(String.valueOf(r.reincarnation));
				w.writeUTF(String.valueOf(r.fight[0] + r.fight[1] + r.fight[2] + r.fight[3]));
			}
		}
		return w.bytes();
	}

	/**
	 * S179 type 6, an application agreed or refused: 0 done, 2 no guild or no such applicant, 3 no
	 * purview, 4 full. An applicant agreed leaves the guild it was in.
	 */
	private int answer(Role role, String name, boolean agree) {
		Guild g = guildOf(role);
		Role applicant = world.findRole(name);
		if (g == null || applicant == null || !g.applicants.containsKey(applicant)) {
			return 2;
		}
		if (!g.member(role).may(INVITE)) {
			return 3;
		}
		if (agree && g.members.size() >= LIMIT) {
			return 4;
		}
		g.applicants.remove(applicant);
		if (agree) {
			leave(applicant);
			g.add(applicant);
		}
		return 0;
	}

	/**
	 * S178: states 0 created, 1 no union stone under that key, 2 the role has a guild, 3 no name, 4
	 * the name is taken. The stone is used up; the other player applies to the new guild.
	 */
	private void create(Session s, Role role, int stoneKey, String name, String intro) throws IOException {
		Item stone = null;
		for (Item i : role.bag) {
			if (i.key == stoneKey && i.type == Item.SPECIAL && i.id == STONE) {
				stone = i;
			}
		}
		name = name.trim();
		int state = stone == null ? 1 : guildOf(role) != null ? 2 : name.isEmpty() ? 3 : guild(name) != null ? 4 : 0;
		if (state == 0) {
			if (--stone.count == 0) {
				role.bag.remove(stone);
			}
			Guild g = new Guild(name, role);
			g.intro = intro;
			guilds.add(g);
			g.applicants.put(world.other, System.currentTimeMillis());
		}
		s.send(178, new byte[] { (byte) state });
		label(role);
	}

	/** Takes role out of its guild; a leader leaves its guild to the next member, or ends it. */
	private void leave(Role role) {
		Guild g = guildOf(role);
		if (g != null) {
			g.members.remove(g.member(role));
			if (g.members.isEmpty()) {
				guilds.remove(g);
			} else if (g.leader() == null) {
				g.members.get(0).post = g.posts.get(0);
			}
		}
	}

	Guild guildOf(Role role) {
		for (Guild g : guilds) {
			if (g.member(role) != null) {
				return g;
			}
		}
		return null;
	}

	private Guild guild(String name) {
		for (Guild g : guilds) {
			if (g.name.equals(name)) {
				return g;
			}
		}
		return null;
	}

	/** The connection that plays role, or null (the other player has none). */
	private Session session(Role role) {
		synchronized (world) {
			for (Session o : world.sessions) {
				if (o.selected != null && o.selected == role) {
					return o;
				}
			}
		}
		return null;
	}

	/** Whether the role is in the world: a player's connected, the other player always. */
	private boolean online(Role role) {
		return role == world.other || session(role) != null;
	}

	/**
	 * One guild: its code, name, texts, posts (the leader's first, the members' last), members,
	 * applicants (with the time they applied), allies and foes.
	 */
	class Guild {
		final int code = nextCode++;

		String name, intro = "", announcement = "";

		int level = 1;

		final List<Post> posts = new ArrayList<Post>();

		final List<Member> members = new ArrayList<Member>();

		final Map<Role, Long> applicants = new LinkedHashMap<Role, Long>();

		final List<String> alliances = new ArrayList<String>(), hostiles = new ArrayList<String>();

		/** The depot's items, the treasury's money and what went in and out of it. */
		final List<Item> depot = new ArrayList<Item>();

		int treasury;

		final List<Entry> ledger = new ArrayList<Entry>();

		/** The map objects its bases stand on, and the declare-war objects it declared war at. */
		final List<World.MapObject> stations = new ArrayList<World.MapObject>();

		final List<Integer> wars = new ArrayList<Integer>();

		/** The companions its members posted as guards, and the teams formed of them. */
		final List<Guard> guards = new ArrayList<Guard>();

		final List<Team> teams = new ArrayList<Team>();

		Guild(String name, Role leader) {
			this.name = name;
			posts.add(new Post("会长", LEADER, -1));
			posts.add(new Post("会员", MEMBER, 0));
			members.add(new Member(leader, posts.get(0)));
		}

		void add(Role role) {
			members.add(new Member(role, post(MEMBER)));
		}

		/** The post with this name, or null. */
		Post post(String name) {
			for (Post p : posts) {
				if (p.name.equals(name)) {
					return p;
				}
			}
			return null;
		}

		Post post(int level) {
			for (Post p : posts) {
				if (p.level == level) {
					return p;
				}
			}
			return null;
		}

		Member member(Role role) {
			for (Member m : members) {
				if (m.role == role) {
					return m;
				}
			}
			return null;
		}

		Guard guard(int key) {
			for (Guard g : guards) {
				if (g.companion.key == key) {
					return g;
				}
			}
			return null;
		}

		Member leader() {
			for (Member m : members) {
				if (m.post.level == LEADER) {
					return m;
				}
			}
			return null;
		}
	}

	/** One member: the role and its post. */
	static class Member {
		final Role role;

		Post post;

		Member(Role role, Post post) {
			this.role = role;
			this.post = post;
		}

		boolean may(int purview) {
			return (post.function & purview) == purview;
		}
	}

	/** A companion posted as a guard: who posted it, whether it fights now, and when it revives if it fell. */
	static class Guard {
		final ItemArea.Companion companion;

		final Role master;

		boolean fighting;

		long reborn;

		Guard(ItemArea.Companion companion, Role master) {
			this.companion = companion;
			this.master = master;
		}

		/** How long it still lies, in ms; 0 while it stands. */
		long lies() {
			return Math.max(0, reborn - System.currentTimeMillis());
		}
	}

	/** A team of guards, by its name. */
	static class Team {
		String name;

		final List<Guard> guards = new ArrayList<Guard>();

		boolean fighting() {
			for (Guard g : guards) {
				if (g.fighting) {
					return true;
				}
			}
			return false;
		}
	}

	/** One line of the treasury's ledger: 0 money in, 1 out; who, how much, when. */
	static class Entry {
		final int type, money;

		final String player;

		final long time = System.currentTimeMillis();

		Entry(int type, String player, int money) {
			this.type = type;
			this.player = player;
			this.money = money;
		}
	}

	/** One post: its name, its level (0 the leader's, 99 the members') and its purview bits. */
	static class Post {
		String name;

		int level, function;

		Post(String name, int level, int function) {
			this.name = name;
			this.level = level;
			this.function = function;
		}
	}
}
