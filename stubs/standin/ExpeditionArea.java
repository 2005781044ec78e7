package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's expedition and other battles. The expedition (S219): teams of the companions
 * kept in the bank's warehouse sent to an unlocked area for a while, coming back with the area's
 * goods and now and then a special skill; the team and slot unlocks, the areas' unlocks and the
 * skills' list. Not a game server: the goods and skills are the area's, no chance is rolled. The
 * offline battle (S205): its day and month permits bought for gems, and the game left to fight
 * offline while one runs. The cross-server team battle (S186): teams of a role's companions, the
 * other player's among them, ranked by score; a challenge fights the other team's members, and
 * each team keeps its battles' records, each of which replays its rounds as they were fought.
 */
class ExpeditionArea extends Area {
	/** The team slots, the members and skills a team may open, and those open at first. */
	static final int TEAM_LIMIT = 3, MEMBER_LIMIT = 4, SKILL_LIMIT = 3, MEMBERS_OPEN = 2, SKILLS_OPEN = 1;

	/** A team's unlock in gold, prestige or gems; a member or skill slot's, each. */
	static final int[] TEAM_PRICE = { 5000, 100, 50 }, SLOT_PRICE = { 2000, 50, 20 };

	/** How long an expedition takes, and the gems an instant finish costs a minute left. */
	static final long DURATION = 30 * 60000L;

	static final int FINISH_GEMS_A_MINUTE = 1;

	/** The skills' slots, those open at first, and what one more costs in gold and gems. */
	static final int SKILL_SLOTS = 10, SKILL_SLOTS_OPEN = 2, SKILL_SLOT_GOLD = 1000, SKILL_SLOT_GEMS = 10;

	/** The areas (Mapclass's area numbers), their level, their unlock in gems or in ore, and their gold a member. */
	static final Expanse[] AREAS = { new Expanse(1, "妖精平原", 1, 20, 5, 100), new Expanse(2, "暮光旷野", 20, 50, 10, 300),
			new Expanse(3, "迷雾原野", 40, 100, 20, 600) };

	/** The special skills an expedition brings back, by expedition_ability.dat's serial: one an area. */
	static final String[] SKILLS = { "迅捷", "坚韧", "丰收" };

	static final int[] SKILL_SERIALS = { 10, 20, 30 };

	private final Map<Role, Expedition> expeditions = new HashMap<Role, Expedition>();

	/** The offline battle's permits, a day's and a month's: their names, prices in gems and length. */
	static final String[] PERMITS = { "离线挂机卡（日）", "离线挂机卡（月）" };

	static final int[] PERMIT_PRICES = { 10, 200 };

	static final long[] PERMIT_TIMES = { 24 * 3600000L, 30 * 24 * 3600000L };

	/** The cross-server teams, the other player's first, and the battles fought between them. */
	private final List<ServerTeam> serverTeams = new ArrayList<ServerTeam>();

	private final List<Record> records = new ArrayList<Record>();

	/** The record each session watches a replay of. */
	private final Map<Session, Record> replays = new HashMap<Session, Record>();

	/** A cross-server battle's score for a win, and what the first three of the rank win (day, week). */
	static final int WIN_SCORE = 10;

	/** When each role's offline battle permit runs out. */
	private final Map<Role, Long> offline = new HashMap<Role, Long>();

	ExpeditionArea(World world) {
		super(world);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		Role r = s.selected;
		if (r == null || cmd != 219 && cmd != 205 && cmd != 186 && cmd != 185) {
			return false;
		}
		Writer w = new Writer();
		synchronized (world) {
			if (cmd == 205) {
				return offline(s, r, p.readByte(), p);
			}
			if (cmd == 186) {
				return serverBattle(s, r, p.readByte(), p);
			}
			if (cmd == 185) {
				return replay(s, p.readByte(), p);
			}
			Expedition e = expedition(r);
			int sub = p.readByte();
			w.writeByte(sub);
			switch (sub) {
			case 0:
				teams(e, w);
				break;
			case 1:
				editorList(r, e, w);
				break;
			case 2:
				w.writeByte(send(r, e, p));
				break;
			case 3: {
				int[] price = unlockPrice(e, p.readByte(), p.readByte(), p.readByte());
				for (int v : price) {
					w.writeInt(Math.max(0, v));
				}
				break;
			}
			case 4:
				w.writeByte(unlock(r, e, p.readByte(), p.readByte(), p.readByte(), p.readByte() != 0));
				break;
			case 5:
				areas(e, w);
				break;
			case 6:
				w.writeByte(unlockArea(r, e, p.readByte(), p.readByte() != 0));
				break;
			case 7:
				collect(r, e, team(e, p.readLong()), w);
				break;
			case 8:
				include(r, team(e, p.readLong()), p, w);
				break;
			case 9: {
				Team t = team(e, p.readLong());
				w.writeByte(t == null ? 7 : t.state() == 1 ? 10 : 0);
				if (t != null && t.state() != 1) {
					t.loot.clear();
				}
				break;
			}
			case 10:
			case 11: {
				Team t = team(e, p.readLong());
				int price = t == null ? 0 : (int) ((t.end - System.currentTimeMillis() + 59999) / 60000) * FINISH_GEMS_A_MINUTE;
				int state = t == null ? 7 : t.state() != 1 ? 11 : sub == 11 && r.gems < price ? 2 : 0;
				w.writeByte(state);
				if (state == 0 && sub == 10) {
					w.writeInt(price);
				} else if (state == 0) {
					r.gems -= price;
					t.end = System.currentTimeMillis();
				}
				break;
			}
			case 12: {
				Skill k = skill(e, p.readLong());
				Item stone = null;
				for (Item i : r.bag) {
					if (i.name.equals(ItemArea.SEAL_STONE)) {
						stone = i;
					}
				}
				if (k == null || k.sealed == 0) {
					w.writeByte(12);
				} else if (stone == null) {
					w.writeByte(13);
				} else {
					if (--stone.count <= 0) {
						r.bag.remove(stone);
					}
					k.sealed = 0;
					w.writeByte(0);
					k.write(w, true);
				}
				break;
			}
			case 13:
				w.writeByte(0);
				w.writeInt(SKILL_SLOTS);
				w.writeInt(e.skillSlots);
				w.writeShort(e.skills.size());
				for (Skill k : e.skills) {
					k.write(w, true);
				}
				break;
			case 14:
			case 15: {
				int side = p.readInt();
				int state = side != e.skillSlots || side >= SKILL_SLOTS ? 16
						: sub == 15 && r.money < SKILL_SLOT_GOLD ? 3 : sub == 15 && r.gems < SKILL_SLOT_GEMS ? 2 : 0;
				w.writeByte(state);
				if (state == 0 && sub == 14) {
					w.writeInt(SKILL_SLOT_GOLD);
					w.writeInt(SKILL_SLOT_GEMS);
				} else if (state == 0) {
					r.money -= SKILL_SLOT_GOLD;
					r.gems -= SKILL_SLOT_GEMS;
					e.skillSlots++;
				}
				break;
			}
			case 16: {
				Skill k = skill(e, p.readLong());
				boolean free = k != null && k.team == 0;
				w.writeByte(free ? 0 : 1);
				if (free) {
					e.skills.remove(k);
				}
				break;
			}
			default:
				return false;
			}
		}
		s.send(219, w.bytes());
		return true;
	}

	/**
	 * S205, the offline battle: 0 the permits on sale and the time left on the role's; 1 one
	 * bought (0 and the time left, 1 too few gems); 2 the battle begun (0, and the connection
	 * closed, as the role fights on offline; 1 no permit).
	 */
	private boolean offline(Session s, Role r, int sub, DataInputStream p) throws IOException {
		Writer w = new Writer();
		w.writeByte(sub);
		Long until = offline.get(r);
		long left = until == null ? 0 : Math.max(0, until - System.currentTimeMillis());
		switch (sub) {
		case 0:
			for (int i = 0; i < PERMITS.length; i++) {
				w.writeUTF(PERMITS[i]);
				w.writeByte(Item.SPECIAL);
				w.writeByte(90 + i);
				w.writeInt(108);
				w.writeByte(1);
				w.writeInt(PERMIT_PRICES[i]);
			}
			w.writeLong(left);
			break;
		case 1: {
			int type = p.readByte();
			if (type < 0 || type >= PERMITS.length || r.gems < PERMIT_PRICES[type]) {
				w.writeByte(1);
				break;
			}
			r.gems -= PERMIT_PRICES[type];
			left += PERMIT_TIMES[type];
			offline.put(r, System.currentTimeMillis() + left);
			w.writeByte(0);
			w.writeLong(left);
			break;
		}
		case 2:
			w.writeByte(left > 0 ? 0 : 1);
			s.send(205, w.bytes());
			if (left > 0) {
				s.out.close();
			}
			return true;
		default:
			return false;
		}
		s.send(205, w.bytes());
		return true;
	}

	/**
	 * S186, the cross-server team battle: 2 a team made of the role's companions (0, 1 none of
	 * them its own, 2 it has one); 3 its team given up (0, 1 none); 4 a challenge (0 and the
	 * battle, 1 no team of its own, 2 no such team, 3 its own, 4 busy); 6 the teams by score, from
	 * start to end; 8 a team's records, 12 all the records, from start to end (0, 1 no such team);
	 * 7 a team's record, 13 one of all, replayed (0 and its field, R185 type 1; 1 no such team, 2
	 * no such record); 9 its own team (0, 1 none); 11 the rewards of the rank's first three.
	 */
	private boolean serverBattle(Session s, Role r, int sub, DataInputStream p) throws IOException {
		Writer w = new Writer();
		w.writeByte(sub);
		ServerTeam own = serverTeam(r);
		switch (sub) {
		case 2: {
			String name = p.readUTF();
			ItemArea.Kit kit = world.items.kit(r);
			List<ItemArea.Companion> members = new ArrayList<ItemArea.Companion>();
			for (int n = p.readByte(); n > 0; n--) {
				members.add(kit.companion(p.readInt()));
				p.readByte();
			}
			int state = own != null ? 2 : members.isEmpty() || members.contains(null) ? 1 : 0;
			if (state == 0) {
				serverTeams.add(new ServerTeam(r, name, members));
			}
			w.writeByte(state);
			break;
		}
		case 3:
			w.writeByte(own == null ? 1 : 0);
			serverTeams.remove(own);
			break;
		case 4: {
			ServerTeam foe = serverTeam(p.readUTF());
			int state = own == null ? 1 : foe == null ? 2 : foe == own ? 3 : world.battle.busy(r) ? 4 : 0;
			BattleArea.Fighter[] fighters = new BattleArea.Fighter[foe == null ? 0 : foe.members.size()];
			for (int i = 0; i < fighters.length; i++) {
				ItemArea.Companion c = foe.members.get(i);
				fighters[i] = world.battle.monster(c.name, c.level);
			}
			// the state first: the client's list takes it, and where to come back, before the battle clears the list
			w.writeByte(state);
			s.send(186, w.bytes());
			BattleArea.Fight fight = state == 0 ? world.battle.start(s, BattleArea.PLAYERS, fighters) : null;
			if (fight != null) {
				// a loss until the player's side wins
				final Record record = new Record(records.size() + 1, own, foe);
				record.rounds = fight.rounds;
				records.add(record);
				record.settle(-1);
				fight.won = () -> record.settle(1);
			}
			return true;
		}
		case 6: {
			List<ServerTeam> ranked = ranked();
			int start = Math.max(0, p.readInt()), end = Math.min(ranked.size(), p.readInt());
			w.writeInt(Math.max(0, end - start));
			for (int i = start; i < end; i++) {
				ranked.get(i).write(w, i + 1);
			}
			break;
		}
		case 7:
		case 13: {
			ServerTeam team = sub == 7 ? serverTeam(p.readUTF()) : null;
			List<Record> shown = shown(team);
			int index = p.readInt();
			int state = sub == 7 && team == null ? 1
					: index < 0 || index >= shown.size() || shown.get(index).rounds.size() < 2 ? 2 : 0;
			w.writeByte(state);
			s.send(186, w.bytes());
			if (state == 0) {
				Record rec = shown.get(index);
				replays.put(s, rec);
				byte[] field = rec.rounds.get(0);
				w = new Writer();
				w.writeByte(1);
				w.writeBoolean(false);
				w.writeByteArray(Arrays.copyOfRange(field, 1, field.length));
				s.send(185, w.bytes());
			}
			return true;
		}
		case 8:
		case 12: {
			ServerTeam team = sub == 8 ? serverTeam(p.readUTF()) : null;
			List<Record> shown = shown(team);
			int start = Math.max(0, p.readInt()), end = Math.min(shown.size(), p.readInt());
			if (sub == 8 && team == null) {
				w.writeByte(1);
				break;
			}
			w.writeByte(0);
			w.writeInt(Math.max(0, end - start));
			for (int i = start; i < end; i++) {
				shown.get(i).write(w);
			}
			break;
		}
		case 9:
			w.writeByte(own == null ? 1 : 0);
			if (own != null) {
				own.write(w, ranked().indexOf(own) + 1);
			}
			break;
		case 11: {
			p.readByte();
			w.writeByte(3);
			for (int place = 1; place <= 3; place++) {
				w.writeByte(place);
				List<Item> prizes = new ArrayList<Item>();
				for (Item i : AREAS[0].goods()) {
					i.count *= 4 - place;
					prizes.add(i);
				}
				w.writeByte(prizes.size());
				for (Item i : prizes) {
					Writer entry = new Writer();
					i.write(entry, 0);
					byte[] b = entry.bytes();
					w.write(b, 1, b.length - 1);
				}
			}
			break;
		}
		default:
			return false;
		}
		s.send(186, w.bytes());
		return true;
	}

	/** A team's battles, or with no team all of them. */
	private List<Record> shown(ServerTeam team) {
		List<Record> shown = new ArrayList<Record>();
		for (Record rec : records) {
			if (team == null || rec.left == team || rec.right == team) {
				shown.add(rec);
			}
		}
		return shown;
	}

	/**
	 * S185, a replay's rounds (R185 type 2): 2 the script of round n, the number of the next and
	 * how many there are; 3 the replay left, back to the map (R27).
	 */
	private boolean replay(Session s, int sub, DataInputStream p) throws IOException {
		Record rec = sub == 3 ? replays.remove(s) : replays.get(s);
		if (rec != null && sub == 3) {
			s.send(27, BattleArea.back(s.selected));
			return true;
		}
		int n = sub == 2 && rec != null ? p.readByte() : -1;
		if (n < 0 || n + 1 >= rec.rounds.size()) {
			return false;
		}
		Writer w = new Writer();
		w.writeByte(2);
		w.writeByteArray(rec.rounds.get(n + 1));
		w.writeByte(n + 1);
		w.writeByte(rec.rounds.size() - 1);
		s.send(185, w.bytes());
		return true;
	}

	/** The cross-server team of this id, or null. */
	private ServerTeam serverTeam(String id) {
		for (ServerTeam t : serverTeams) {
			if (t.id().equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** The role's cross-server team (the other player's made with its first companions), or null. */
	private ServerTeam serverTeam(Role r) {
		if (serverTeams.isEmpty()) {
			serverTeams.add(new ServerTeam(world.other, "远方战队", world.items.kit(world.other).companions));
		}
		for (ServerTeam t : serverTeams) {
			if (t.master == r) {
				return t;
			}
		}
		return null;
	}

	private List<ServerTeam> ranked() {
		List<ServerTeam> ranked = new ArrayList<ServerTeam>(serverTeams);
		ranked.sort((a, b) -> b.score - a.score);
		return ranked;
	}

	private Expedition expedition(Role r) {
		Expedition e = expeditions.get(r);
		if (e == null) {
			e = new Expedition();
			e.teams.add(new Team(world.nextKey(), 0));
			expeditions.put(r, e);
		}
		return e;
	}

	private static Team team(Expedition e, long code) {
		for (Team t : e.teams) {
			if (t.code == code) {
				return t;
			}
		}
		return null;
	}

	private static Skill skill(Expedition e, long code) {
		for (Skill k : e.skills) {
			if (k.code == code) {
				return k;
			}
		}
		return null;
	}

	private static Expanse area(int serial) {
		for (Expanse a : AREAS) {
			if (a.serial == serial) {
				return a;
			}
		}
		return null;
	}

	/** The team a companion is sent with, or null. */
	private static Team teamOf(Expedition e, ItemArea.Companion c) {
		for (Team t : e.teams) {
			if (t.members.contains(c)) {
				return t;
			}
		}
		return null;
	}

	/** Sub 0: the team slots, the next one's unlock price, and each open team. */
	private void teams(Expedition e, Writer w) throws IOException {
		w.writeByte(0);
		w.writeByte(TEAM_LIMIT);
		w.writeByte(MEMBER_LIMIT);
		w.writeByte(SKILL_LIMIT);
		w.writeByte(e.teams.size());
		if (e.teams.size() < TEAM_LIMIT) {
			for (int v : TEAM_PRICE) {
				w.writeInt(v);
			}
		}
		for (Team t : e.teams) {
			w.writeLong(t.code);
			w.writeShort(t.index);
			w.writeShort(t.memberSlots);
			w.writeShort(t.skillSlots);
			w.writeLong(t.state() == 1 ? t.end : 0);
			w.writeByte(t.area);
			w.writeByte(t.state());
			w.writeShort(t.members.size());
			for (ItemArea.Companion c : t.members) {
				member(w, c);
				w.writeByte(c.level);
				w.writeInt(fightPoint(c));
			}
			List<Skill> skills = new ArrayList<Skill>();
			for (Skill k : e.skills) {
				if (k.team == t.code) {
					skills.add(k);
				}
			}
			w.writeShort(skills.size());
			for (Skill k : skills) {
				k.write(w, false);
			}
		}
	}

	private static void member(Writer w, ItemArea.Companion c) throws IOException {
		w.writeLong(c.key);
		w.writeInt(c.id);
		w.writeByte(Math.max(0, Arrays.asList(EconomyArea.JOBS).indexOf(c.job)));
		w.writeUTF(c.name);
		ItemArea.writeLook(w, c.cloth, 13);
	}

	private static int fightPoint(ItemArea.Companion c) {
		int point = c.level * 10;
		for (int v : c.fight) {
			point += v;
		}
		return point;
	}

	/** Sub 1: the warehouse's companions and the skills, each marked when in a team, and the unlocked areas. */
	private void editorList(Role r, Expedition e, Writer w) throws IOException {
		List<ItemArea.Companion> kept = world.economy.warehouse(r);
		w.writeByte(0);
		w.writeInt(kept.size());
		for (ItemArea.Companion c : kept) {
			member(w, c);
			w.writeByte(c.level);
			w.writeInt(fightPoint(c));
			w.writeBoolean(teamOf(e, c) != null);
		}
		w.writeShort(e.skills.size());
		for (Skill k : e.skills) {
			k.write(w, true);
		}
		List<Expanse> open = new ArrayList<Expanse>();
		for (Expanse a : AREAS) {
			if (e.areas.contains(a.serial)) {
				open.add(a);
			}
		}
		w.writeByte(open.size());
		for (Expanse a : open) {
			w.writeUTF(a.name);
			w.writeByte(a.serial);
			w.writeInt(a.level);
			w.writeInt(a.gold);
		}
	}

	/**
	 * Sub 2: a team sent to an area with the companions and skills given: 0 sent, 3 too little
	 * gold, 5 a companion not kept or in another team, 6 an area not unlocked, 7 no such team, 9
	 * no members or more than its open slots, 10 the team is out, 14 a skill sealed, in another
	 * team or past the open slots, 15 no such skill.
	 */
	private int send(Role r, Expedition e, DataInputStream p) throws IOException {
		int index = p.readByte();
		List<ItemArea.Companion> members = new ArrayList<ItemArea.Companion>();
		boolean unknown = false;
		for (int i = p.readByte(); i > 0; i--) {
			long code = p.readLong();
			ItemArea.Companion found = null;
			for (ItemArea.Companion c : world.economy.warehouse(r)) {
				if (c.key == code) {
					found = c;
				}
			}
			unknown |= found == null;
			members.add(found);
		}
		List<Skill> skills = new ArrayList<Skill>();
		for (int i = p.readByte(); i > 0; i--) {
			skills.add(skill(e, p.readLong()));
		}
		Expanse a = area(p.readByte());
		Team t = null;
		for (Team each : e.teams) {
			if (each.index == index) {
				t = each;
			}
		}
		if (t == null) {
			return 7;
		}
		if (t.state() != 0) {
			return 10;
		}
		if (members.isEmpty() || members.size() > t.memberSlots) {
			return 9;
		}
		for (ItemArea.Companion c : members) {
			Team other = unknown ? null : teamOf(e, c);
			if (unknown || other != null && other != t) {
				return 5;
			}
		}
		if (a == null || !e.areas.contains(a.serial)) {
			return 6;
		}
		if (skills.contains(null)) {
			return 15;
		}
		for (Skill k : skills) {
			if (k.sealed != 0 || k.team != 0 && k.team != t.code || skills.size() > t.skillSlots) {
				return 14;
			}
		}
		if (r.money < a.gold * members.size()) {
			return 3;
		}
		r.money -= a.gold * members.size();
		for (Skill k : e.skills) {
			if (k.team == t.code) {
				k.team = 0;
			}
		}
		for (Skill k : skills) {
			k.team = t.code;
		}
		t.members.clear();
		t.members.addAll(members);
		t.area = a.serial;
		t.end = System.currentTimeMillis() + DURATION;
		t.out = true;
		return 0;
	}

	/**
	 * Sub 3: what the unlock asked costs in gold, prestige and gems: type 0 the next team, 1 the
	 * member slots up to amount, 2 the skill slots up to amount; null when there is nothing to
	 * unlock so.
	 */
	private static int[] unlockPrice(Expedition e, int index, int type, int amount) {
		if (type == 0) {
			return index == e.teams.size() && index < TEAM_LIMIT ? TEAM_PRICE.clone() : new int[3];
		}
		Team t = null;
		for (Team each : e.teams) {
			if (each.index == index) {
				t = each;
			}
		}
		int open = t == null ? 0 : type == 1 ? t.memberSlots : t.skillSlots;
		int n = amount <= (type == 1 ? MEMBER_LIMIT : SKILL_LIMIT) ? amount - open : 0;
		int[] price = new int[3];
		for (int i = 0; i < 3 && t != null && n > 0; i++) {
			price[i] = SLOT_PRICE[i] * n;
		}
		return price;
	}

	/** Sub 4: the unlock paid in gold and prestige, or in gems: 0 done, 1 nothing to unlock, 2 too few gems, 3 too little gold, 4 too little prestige. */
	private int unlock(Role r, Expedition e, int index, int type, int amount, boolean gems) {
		int[] price = unlockPrice(e, index, type, amount);
		if (price[0] == 0) {
			return 1;
		}
		if (gems && r.gems < price[2]) {
			return 2;
		}
		if (!gems && r.money < price[0]) {
			return 3;
		}
		if (!gems && r.prestige < price[1]) {
			return 4;
		}
		if (gems) {
			r.gems -= price[2];
		} else {
			r.money -= price[0];
			r.prestige -= price[1];
		}
		if (type == 0) {
			e.teams.add(new Team(world.nextKey(), index));
		} else {
			for (Team t : e.teams) {
				if (t.index == index && type == 1) {
					t.memberSlots = amount;
				} else if (t.index == index) {
					t.skillSlots = amount;
				}
			}
		}
		return 0;
	}

	/** Sub 5: each area, its unlock in gems or ore, its goods and whether it is unlocked. */
	private static void areas(Expedition e, Writer w) throws IOException {
		w.writeByte(AREAS.length);
		for (Expanse a : AREAS) {
			w.writeShort(a.serial);
			w.writeShort(a.level);
			w.writeInt(a.gems);
			w.writeByte(1);
			goods(w, ore(a.ore));
			List<Item> goods = a.goods();
			w.writeShort(goods.size());
			for (Item i : goods) {
				goods(w, i);
			}
			w.writeBoolean(e.areas.contains(a.serial));
		}
	}

	private static void goods(Writer w, Item i) throws IOException {
		w.writeUTF(i.name);
		w.writeInt(i.icon);
		w.writeByte(i.type);
		w.writeShort(i.id);
		w.writeShort(i.count);
		w.writeUTF(i.explain);
	}

	private static Item ore(int n) {
		return new Item(Item.RAW, 1, "铁矿石", "打造武器的材料。", 105, n);
	}

	/** Sub 6: an area unlocked with ore or gems: 0 done, 1 no such locked area, 2 too few gems, 8 too little ore. */
	private static int unlockArea(Role r, Expedition e, int serial, boolean gems) {
		Expanse a = area(serial);
		if (a == null || e.areas.contains(serial)) {
			return 1;
		}
		Item ore = null;
		for (Item i : r.bag) {
			if (i.type == Item.RAW && i.id == 1) {
				ore = i;
			}
		}
		if (gems && r.gems < a.gems) {
			return 2;
		}
		if (!gems && (ore == null || ore.count < a.ore)) {
			return 8;
		}
		if (gems) {
			r.gems -= a.gems;
		} else if ((ore.count -= a.ore) <= 0) {
			r.bag.remove(ore);
		}
		e.areas.add(serial);
		return 0;
	}

	/**
	 * Sub 7: a team back from its area: its exp, the area's goods for each member, a special skill
	 * while the skills' open slots have room, and the bag's fill; 1 a team not sent, 7 no such team,
	 * 10 one still out. The goods wait on the team until taken (8) or given up (9).
	 */
	private void collect(Role r, Expedition e, Team t, Writer w) throws IOException {
		int state = t == null ? 7 : t.state() == 1 ? 10 : t.state() == 0 ? 1 : 0;
		w.writeByte(state);
		if (state != 0) {
			return;
		}
		Expanse a = area(t.area);
		t.out = false;
		t.loot.clear();
		for (Item i : a.goods()) {
			i.count *= t.members.size();
			t.loot.add(i);
		}
		w.writeInt(a.level * 100 * t.members.size());
		loot(t, w);
		Skill found = null;
		if (e.skills.size() < e.skillSlots) {
			int n = Arrays.asList(AREAS).indexOf(a);
			found = new Skill(world.nextKey(), SKILLS[n], SKILL_SERIALS[n]);
			e.skills.add(found);
		}
		w.writeBoolean(found != null);
		if (found != null) {
			w.writeLong(found.code);
			w.writeUTF(found.name);
			w.writeShort(found.serial);
		}
		w.writeInt(r.bag.size());
		w.writeInt(r.bagLimit);
	}

	private static void loot(Team t, Writer w) throws IOException {
		w.writeShort(t.loot.size());
		for (Item i : t.loot) {
			w.writeInt(i.key);
			goods(w, i);
		}
	}

	/** Sub 8: the goods chosen go into the bag while it has room; what is left, and the bag's fill. */
	private static void include(Role r, Team t, DataInputStream p, Writer w) throws IOException {
		if (t == null || t.state() == 1) {
			w.writeByte(t == null ? 7 : 10);
			return;
		}
		for (int n = p.readShort(); n > 0; n--) {
			int key = p.readInt();
			for (Item i : new ArrayList<Item>(t.loot)) {
				if (i.key == key && r.receive(i)) {
					t.loot.remove(i);
				}
			}
		}
		w.writeByte(0);
		loot(t, w);
		w.writeInt(r.bag.size());
		w.writeInt(r.bagLimit);
	}

	/** One role's expedition: its teams, the areas unlocked, its special skills and their open slots. */
	static class Expedition {
		final List<Team> teams = new ArrayList<Team>();

		final List<Integer> areas = new ArrayList<Integer>();

		final List<Skill> skills = new ArrayList<Skill>();

		int skillSlots = SKILL_SLOTS_OPEN;
	}

	/** One team: its slot, open member and skill slots, members, area, when it is back and its goods. */
	static class Team {
		final long code;

		final int index;

		int memberSlots = MEMBERS_OPEN, skillSlots = SKILLS_OPEN, area;

		long end;

		/** Sent and not yet collected. */
		boolean out;

		final List<ItemArea.Companion> members = new ArrayList<ItemArea.Companion>();

		final List<Item> loot = new ArrayList<Item>();

		Team(long code, int index) {
			this.code = code;
			this.index = index;
		}

		/** 0 at home, 1 out, 2 back and not yet collected. */
		int state() {
			return !out ? 0 : System.currentTimeMillis() < end ? 1 : 2;
		}
	}

	/** One special skill: its code, name, serial, the team it is set in (0 none) and its seal (1 sealed until a holy stone opens it). */
	static class Skill {
		final long code;

		final String name;

		final int serial;

		long team;

		int sealed = 1;

		Skill(long code, String name, int serial) {
			this.code = code;
			this.name = name;
			this.serial = serial;
		}

		void write(Writer w, boolean lock) throws IOException {
			w.writeLong(code);
			w.writeUTF(name);
			w.writeLong(team);
			w.writeShort(serial);
			w.writeByte(sealed);
			if (lock) {
				w.writeBoolean(team != 0);
			}
		}
	}

	/** One cross-server team: its master role, name and members, and its score and record. */
	static class ServerTeam {
		final Role master;

		final String name;

		final List<ItemArea.Companion> members;

		int score, wins, fails;

		ServerTeam(Role master, String name, List<ItemArea.Companion> members) {
			this.master = master;
			this.name = name;
			this.members = new ArrayList<ItemArea.Companion>(members);
		}

		/** Its id: the master's key; its server: the stand-in's one, 1. */
		String id() {
			return String.valueOf(master.key);
		}

		/** As HD.crossservice.ServerTeamData reads it, at this place of the rank. */
		void write(Writer w, int rank) throws IOException {
			w.writeUTF(id());
			w.writeInt(1);
			w.writeUTF("一区");
			w.writeUTF(master.name);
			w.writeUTF(name);
			w.writeByte(members.size());
			for (ItemArea.Companion c : members) {
				w.writeByte(c.battle ? 1 : 0);
				w.writeInt(c.key);
				w.writeUTF(c.name);
				w.writeByte(c.level);
				w.writeUTF(c.job);
				w.writeInt(c.id);
				w.writeByte(c.evolution);
				ItemArea.writeLook(w, c.cloth, 13);
				w.writeShort(c.hp);
				w.writeShort(c.maxHp);
				w.writeShort(c.mp);
				w.writeShort(c.maxMp);
			}
			w.writeInt(master.level);
			w.writeInt(rank);
			w.writeInt(score);
			w.writeInt(wins);
			w.writeInt(fails);
		}
	}

	/** One cross-server battle: its number, the challenger (left) and the challenged, when, and 1 left won or 2 right won. */
	static class Record {
		final int id;

		final ServerTeam left, right;

		final long time = System.currentTimeMillis();

		int result = 2;

		/** The fight's field and round scripts (BattleArea.Fight.rounds), for a replay. */
		List<byte[]> rounds;

		Record(int id, ServerTeam left, ServerTeam right) {
			this.id = id;
			this.left = left;
			this.right = right;
		}

		/** Scores the battle as the challenger's loss (-1) or, undoing that, its win (1). */
		void settle(int won) {
			result = won > 0 ? 1 : 2;
			ServerTeam winner = won > 0 ? left : right, loser = won > 0 ? right : left;
			winner.wins++;
			winner.score += WIN_SCORE;
			loser.fails++;
			if (won > 0) {
				loser.wins--;
				loser.score -= WIN_SCORE;
				winner.fails--;
			}
		}

		/** As HD.crossservice.BattleTeamInfoData reads it: a day's battle. */
		void write(Writer w) throws IOException {
			w.writeInt(id);
			w.writeUTF(left.id());
			w.writeUTF(right.id());
			w.writeUTF("一区");
			w.writeUTF("一区");
			w.writeUTF(left.master.name);
			w.writeUTF(right.master.name);
			w.writeUTF(left.name);
			w.writeUTF(right.name);
			w.writeLong(time);
			w.writeByte(0);
			w.writeByte(result);
			for (ServerTeam t : new ServerTeam[] { left, right }) {
				w.writeByte(t.members.size());
				for (ItemArea.Companion c : t.members) {
					w.writeUTF(c.name);
					w.writeByte(c.level);
					w.writeInt(c.id);
					w.writeByte(c.evolution);
					ItemArea.writeLook(w, c.cloth, 13);
				}
			}
		}
	}

	/** One area: its number and name, level, unlock in gems or ore and gold a member. */
	static class Expanse {
		final int serial, level, gems, ore, gold;

		final String name;

		Expanse(int serial, String name, int level, int gems, int ore, int gold) {
			this.serial = serial;
			this.name = name;
			this.level = level;
			this.gems = gems;
			this.ore = ore;
			this.gold = gold;
		}

		/** What a member brings back: potions and ore by the area's level, and a holy stone. */
		List<Item> goods() {
			List<Item> goods = new ArrayList<Item>();
			Item potion = new Item(Item.SOLUTION, 1, "生命药水", "恢复100点生命。", 103, 1 + level / 10);
			potion.function = Item.USE;
			potion.price = 10;
			goods.add(potion);
			goods.add(ore(2 + level / 10));
			goods.add(new Item(Item.SPECIAL, 5, ItemArea.SEAL_STONE, "解开装备封印的宝石。", 108, 1));
			return goods;
		}
	}
}
