package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's battle: turn-based battle, quick battle, challenge, rob, PK mode, spectate. A
 * battle is the fighters of two sides with plain numbers: each round the player's choice and then
 * each living fighter of the other side acts, until one side has no one standing or the player
 * escapes. What the role wins (experience, money, prestige, an item) and its HP and MP are kept on
 * its Role; a beaten role goes back to its revive point with 1 HP. The stand-in plays every fighter that is not the session's own role, the other
 * player included: it takes any challenge, and challenges back once after the player's own.
 */
class BattleArea extends Area {
	/** Battle types as the client reads them: 1 fades onto the field, 0 shows the versus loading screen. */
	static final int MONSTERS = 1, PLAYERS = 0;

	/** Order types of the round's script (the skill numbers of SkillLibrary). */
	private static final int ESCAPE = 2, DEFENSE = 15, ATTACK = 31, HEAL = -23, FIRE = 18, CURE = 26;

	/** The NpcFunctionLab functions that fight an NPC: challenge and guard. */
	private static final int FIGHTS = 1 << 14 | 1 << 31;

	/** One fighter of a battle: the player's role, a monster or another player. */
	static class Fighter {
		final String name;

		final int key, level;

		int hp, hpMax, mp, mpMax, attack, defence, job, side, site;

		/** body, cloth, hair, weapon, wings, head, cap, as the client draws a role: a monster in a robe. */
		int[] look = { 2, 3, 0, 0, 0, 0, 0 };

		/** 0 for a player's role, 1 for a monster. */
		int shape = 1;

		/** The role a player's fighter stands for, or null. */
		Role role;

		/** The key of the role a companion fights for, or 0. */
		int host;

		/** Runs once the battle is over, to keep what it left of the fighter; may be null. */
		Runnable kept;

		boolean defending;

		Fighter(String name, int key, int level) {
			this.name = name;
			this.key = key;
			this.level = level;
			hpMax = hp = 20 + level * 5;
			mpMax = mp = 10 + level * 5;
			attack = 5 + level * 3;
			defence = level;
		}

		/** A player's role as a fighter, with its own HP, MP and fight values. */
		Fighter(Role r) {
			this(r.name, r.key, r.level);
			role = r;
			shape = 0;
			job = r.job;
			look = new int[] { 2, r.cloth, r.hair, 0, 0, 0, 0 };
			hp = r.hp;
			hpMax = r.maxHp;
			mp = r.mp;
			mpMax = r.maxMp;
			attack = r.fight[0] + r.level;
			defence = r.fight[2];
		}

		boolean dead() {
			return hp <= 0;
		}
	}

	/** A battle under way: its type, its fighters, and what the client is sent when it ends. */
	static class Fight {
		final int type;

		final List<Fighter> fighters = new ArrayList<Fighter>();

		/** The fighter whose choices the rounds play: the session's role, or the one watched. */
		Fighter player;

		/** Runs when the player's side wins; may be null. */
		Runnable won;

		/**
		 * The way back to the map once the result is shown: a command (27 or 76) and its payload,
		 * by default R27 to the map the role stands on.
		 */
		int backCmd = 27;

		byte[] back;

		/** The connections that watch the battle. */
		final List<Session> watchers = new ArrayList<Session>();

		/** Set from a round's call (R111) until the player's choice for it comes. */
		boolean calling;

		/**
		 * Set once the client plays the battle as a quick battle: its panel reports each shake
		 * (S112) while a call waits, and it leaves the battle on its own.
		 */
		boolean quick;

		boolean over;

		/** The field as the battle began, then each round's script: what a replay plays. */
		final List<byte[]> rounds = new ArrayList<byte[]>();

		Fight(int type) {
			this.type = type;
		}

		boolean sideDown(int side) {
			for (Fighter f : fighters) {
				if (f.side == side && !f.dead()) {
					return false;
				}
			}
			return true;
		}

		/** The fighter with key, if it stands on the other side of of; else the first foe standing. */
		Fighter foe(Fighter of, int key) {
			Fighter first = null;
			for (Fighter f : fighters) {
				if (f.side != of.side && !f.dead()) {
					if (f.key == key) {
						return f;
					}
					if (first == null) {
						first = f;
					}
				}
			}
			return first;
		}

		boolean has(Role r) {
			for (Fighter f : fighters) {
				if (f.role == r) {
					return true;
				}
			}
			return false;
		}
	}

	/** The battle each session plays now. */
	private final Map<Session, Fight> fights = new HashMap<Session, Fight>();

	/** The battle each session watches now. */
	private final Map<Session, Fight> watched = new HashMap<Session, Fight>();

	/** The roles in PK mode; the stand-in's other player is. */
	private final Set<Role> pk = new HashSet<Role>();

	/** The key of the role that took the session's challenge, until the session fights it (S131). */
	private final Map<Session, Integer> accepted = new HashMap<Session, Integer>();

	/** The role that challenges the session back once it is on the map again. */
	private final Map<Session, Role> back = new HashMap<Session, Role>();

	/** The sessions whose roles auto-hunt, and the steps each has walked since it began or last met monsters. */
	private final Map<Session, Integer> hunting = new HashMap<Session, Integer>();

	/** How many steps of an auto-hunt meet monsters once. */
	private static final int ENCOUNTER = 6;

	BattleArea(World world) {
		super(world);
		world.battle = this;
		pk.add(world.other);
	}

	/** Auto-hunt on or off (S146, which MapArea answers). */
	void hunt(Session s, boolean on) {
		synchronized (hunting) {
			if (!on) {
				hunting.remove(s);
			} else if (!hunting.containsKey(s)) {
				hunting.put(s, 0);
			}
		}
	}

	/**
	 * A step of the session's role (S25, which MapArea answers): while it auto-hunts on the field
	 * (the stand-in's map), each ENCOUNTER-th step meets two of the field's monsters (R110).
	 */
	void stepped(Session s) throws IOException {
		int steps;
		synchronized (hunting) {
			Integer walked = hunting.get(s);
			if (walked == null || s.selected.map != World.MAP_NO) {
				return;
			}
			steps = (walked + 1) % ENCOUNTER;
			hunting.put(s, steps);
		}
		if (steps == 0) {
			start(s, MONSTERS, monster("Slime", 1), monster("Slime", 1));
		}
	}

	/** A monster of the given name and level, with a key of its own. */
	Fighter monster(String name, int level) {
		return new Fighter(name, world.nextKey(), level);
	}

	/**
	 * Starts a battle of the given type for the session's role against the foes: R110 with the
	 * fighters. The Fight returned takes what runs on a win and the way back to the map; null when
	 * the session has no role or is in a battle already.
	 */
	Fight start(Session s, int type, Fighter... foes) throws IOException {
		Role r = s.selected;
		if (r == null || foes.length == 0) {
			return null;
		}
		Fight fight = new Fight(type);
		synchronized (fights) {
			if (fights.containsKey(s)) {
				return null;
			}
			fights.put(s, fight);
		}
		synchronized (world) {
			fight.player = new Fighter(r);
		}
		place(fight, world.items.fighters(r), foes);
		status(s, fight, 4);
		fight.rounds.add(field(fight));
		s.send(110, fight.rounds.get(0));
		return fight;
	}

	/**
	 * Sets the fighters on their sites: the player's side from site 1 (its companions after it),
	 * the foes' from 11.
	 */
	private static void place(Fight fight, List<Fighter> companions, Fighter... foes) {
		fight.player.site = 1;
		fight.fighters.add(fight.player);
		for (Fighter c : companions) {
			c.site = 1 + fight.fighters.size();
			fight.fighters.add(c);
		}
		for (int i = 0; i < foes.length; i++) {
			foes[i].side = 1;
			foes[i].site = 11 + i;
			fight.fighters.add(foes[i]);
		}
	}

	/** The way back (R27) to the map the role r stands on. */
	static byte[] back(Role r) throws IOException {
		Writer w = new Writer();
		w.writeByte(0);
		w.writeInt(r.map);
		w.writeByte(World.MAP_COL);
		w.writeByte(World.MAP_ROW);
		w.writeByte(0);
		return w.bytes();
	}

	/**
	 * The field as R110 and R116 carry it, no quick flag and then the battle's data: each fighter
	 * as it stands now, those down marked died.
	 */
	private static byte[] field(Fight fight) throws IOException {
		Writer w = new Writer();
		w.writeBoolean(false);
		w.writeByte(fight.type);
		w.writeByte(0);
		w.writeByte(1);
		w.writeByte(fight.fighters.size());
		for (Fighter f : fight.fighters) {
			w.writeInt(f.key);
			w.writeByte(f.job);
			w.writeByte(f.shape);
			w.writeByte(f.shape);
			w.writeByte(f.look.length);
			for (int part : f.look) {
				w.writeInt(part);
			}
			w.writeByte(0);
			w.writeInt(0);
			w.writeByte(0);
			w.writeByte(0);
			w.writeByte(f.level);
			// a companion: beside its role, one star
			w.writeByte(f.host != 0 ? 2 : 0);
			if (f.host != 0) {
				w.writeInt(f.host);
				w.writeByte(1);
			}
			w.writeInt(f.side == 0 ? 9 : 14);
			w.writeByte(f.site);
			w.writeByte(f.side);
			w.writeByte(0);
			w.writeByte(f.dead() ? 1 : 0);
			w.writeInt(f.hp);
			w.writeInt(f.mp);
			w.writeInt(f.hpMax);
			w.writeInt(f.mpMax);
			w.writeUTF(f.name);
			w.writeUTF("");
			w.writeByte(0);
		}
		return w.bytes();
	}

	/**
	 * The status of the roles in the session's fight (4 fighting, 0 no longer), for the others in
	 * the game to see (R29); a role fighting offers them to watch.
	 */
	private void status(Session s, Fight fight, int status) throws IOException {
		for (Fighter f : fight.fighters) {
			if (f.role != null) {
				f.role.status = status;
				Writer w = new Writer();
				w.writeInt(f.key);
				w.writeByte(status);
				toAll(s, 29, w.bytes());
			}
		}
	}

	/** Sends a reply to every connection in the game but except's. */
	private void toAll(Session except, int cmd, byte[] payload) throws IOException {
		Session[] all;
		synchronized (world) {
			all = world.sessions.toArray(new Session[0]);
		}
		for (Session each : all) {
			if (each != except) {
				each.send(cmd, payload);
			}
		}
	}

	/** True while the role fights. */
	boolean busy(Role r) {
		synchronized (fights) {
			for (Fight f : fights.values()) {
				if (f.has(r)) {
					return true;
				}
			}
		}
		return false;
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		if (s.selected == null) {
			return false;
		}
		switch (cmd) {
		case 131: // fight an NPC, or the role that took the challenge
			fight(s, p.readInt());
			return true;
		case 66: // a challenge (1), or the answer to the other player's (3)
			challenge(s, p);
			return true;
		case 212: // rob a role in PK mode
			rob(s, p.readInt());
			return true;
		case 213: { // PK mode on or off, for everyone on the map to see
			Writer w = new Writer();
			w.writeByte(0);
			w.writeInt(s.selected.key);
			synchronized (pk) {
				boolean on = !pk.remove(s.selected);
				if (on) {
					pk.add(s.selected);
				}
				w.writeBoolean(on);
			}
			toAll(null, 213, w.bytes());
			return true;
		}
		case 119: { // a map is up: the role's team as it stands, the role alone (R119), which lets an
			// auto-hunt walk on; back from a battle, the other player challenges back, unless the
			// settings refuse challenges; else left to the other areas (a dungeon's leader)
			Writer w = new Writer();
			synchronized (world) {
				w.writeByte(1);
				w.writeInt(s.selected.key);
				w.writeByte(s.selected.status);
				w.writeShort(s.selected.col);
				w.writeShort(s.selected.row);
			}
			s.send(119, w.bytes());
			Role r;
			synchronized (fights) {
				r = back.remove(s);
			}
			if (r == null) {
				return false;
			}
			if ((s.selected.permits & 1 << 2) == 0) {
				return true;
			}
			w = new Writer();
			w.writeByte(2);
			w.writeInt(r.key);
			s.send(66, w.bytes());
			return true;
		}
		case 116: // watch the other player's battle
		case 117: // the watcher's field is up
		case 118: // the watcher leaves
			return watch(s, cmd, p);
		default:
			break;
		}
		Fight fight;
		synchronized (fights) {
			fight = fights.get(s);
		}
		if (fight == null) {
			return false;
		}
		switch (cmd) {
		case 110: // the field is up: the first round's call
			call(s, fight);
			break;
		case 112: // the round's script has played (a quick battle's panel has shaken): the next
			// call, or the way back once it is over, a beaten role to its revive point; a quick
			// battle is fought on the map, and ends once its report shows (S208)
			fight.quick |= fight.calling;
			if (!fight.over) {
				call(s, fight);
			} else if (!fight.quick) {
				synchronized (fights) {
					fights.remove(s);
				}
				if (fight.sideDown(fight.player.side)) {
					world.map.toRevivePoint(s, s.selected);
				} else {
					s.send(fight.backCmd, fight.back != null ? fight.back : back(s.selected));
				}
			}
			break;
		case 111: // the player's choice, after a call or (quick battle) straight after a script
			fight.calling = false;
			if (!fight.over) {
				Writer ready = new Writer(); // R115: the player's role has chosen (state 1)
				ready.writeInt(fight.player.key);
				ready.writeByte(1);
				s.send(115, ready.bytes());
				byte[] script = round(fight, p.available() > 0 ? p.readByte() : 0, p);
				fight.rounds.add(script);
				s.send(112, script);
				played(fight, script);
				if (fight.over) {
					end(s, fight);
				}
			}
			break;
		case 208: // a quick battle's report shows: it is over
			synchronized (fights) {
				fights.remove(s);
			}
			break;
		case 72: // the items the player can use in battle
			items(s);
			break;
		case 42: { // the skills the player can use in battle: those it has learnt
			Writer w = new Writer();
			ItemArea.battleSkills(s.selected, w);
			w.writeByte(0);
			w.writeInt(0);
			w.writeInt(0);
			s.send(42, w.bytes());
			break;
		}
		default:
			return false;
		}
		return true;
	}

	/**
	 * S131: R131 with the state, then the battle. 1 nobody with that key, 2 an NPC that does not
	 * fight, 4 busy in a battle, 5 a role whose challenge was not taken; an NPC fights as a
	 * monster.
	 */
	private void fight(Session s, int key) throws IOException {
		World.Npc n = world.npc(key);
		Role r = world.role(key);
		int state;
		synchronized (fights) {
			Integer took = accepted.get(s);
			if (n != null) {
				state = (n.functions & FIGHTS) == 0 ? 2 : 0;
			} else if (r == null || r == s.selected) {
				state = 1;
			} else if (took == null || took != key) {
				state = 5;
			} else {
				state = busy(r) ? 4 : 0;
				accepted.remove(s);
			}
		}
		s.send(131, new byte[] { (byte) state });
		if (state == 0 && n != null) {
			// at its level, as the map shows it
			start(s, MONSTERS, monster(n.name, n.level));
		} else if (state == 0) {
			Fight fight = start(s, PLAYERS, new Fighter(r));
			if (fight != null) {
				synchronized (fights) {
					back.put(s, r);
				}
			}
		}
	}

	/**
	 * S66: a challenge (type 1, a role's key): R66 type 1 with the state (0 sent, 1 nobody with
	 * that key, 3 busy), then the stand-in's answer for the role, type 3, taken. The session's answer
	 * to the other player's challenge (type 3, 0 to take it, and its key) starts their battle.
	 */
	private void challenge(Session s, DataInputStream p) throws IOException {
		int type = p.readByte();
		if (type == 3) {
			boolean take = p.readByte() == 0;
			Role r = world.role(p.readInt());
			if (take && r != null && r != s.selected && !busy(r)) {
				start(s, PLAYERS, new Fighter(r));
			}
			return;
		}
		int key = p.readInt();
		Role r = world.role(key);
		int state = r == null || r == s.selected ? 1 : busy(r) ? 3 : 0;
		Writer w = new Writer();
		w.writeByte(1);
		w.writeByte(state);
		s.send(66, w.bytes());
		if (state == 0) {
			synchronized (fights) {
				accepted.put(s, key);
			}
			w = new Writer();
			w.writeByte(3);
			w.writeByte(0);
			w.writeInt(key);
			s.send(66, w.bytes());
		}
	}

	/**
	 * S212: R212 with the state (0 the battle starts, 1 no role with that key, 2 the role is not in
	 * PK mode, 4 busy); a won rob takes a tenth of the role's money.
	 */
	private void rob(Session s, int key) throws IOException {
		final Role r = world.role(key);
		int state;
		synchronized (pk) {
			state = r == null || r == s.selected ? 1 : !pk.contains(r) ? 2 : busy(r) ? 4 : 0;
		}
		s.send(212, new byte[] { (byte) state });
		if (state != 0) {
			return;
		}
		final Role me = s.selected;
		Fight fight = start(s, PLAYERS, new Fighter(r));
		if (fight != null) {
			fight.won = () -> {
				int take = r.money / 10;
				r.money -= take;
				me.money += take;
			};
		}
	}

	/**
	 * Watching (S116, the watch entry of a role or an NPC in a battle): R116 with the field of its
	 * battle as it stands, then each round's script (R117) as it is played, and the way back
	 * (R27) once it is over; S118 leaves at once. An NPC in a battle, such as the arena's, spars
	 * with a monster, a round every few seconds once the watcher's field is up (S117).
	 */
	private boolean watch(final Session s, int cmd, DataInputStream p) throws IOException {
		final Fight fight;
		synchronized (fights) {
			fight = watched.get(s);
		}
		if (cmd == 116) {
			int key = p.readInt();
			World.Npc n = world.npc(key);
			Role r = world.role(key);
			Fight f = null;
			synchronized (fights) {
				if (n != null && n.status == 4) {
					f = new Fight(MONSTERS);
					f.player = monster(n.name, 1);
					place(f, new ArrayList<Fighter>(), monster("Slime", 1));
				}
				for (Fight each : fights.values()) {
					if (r != null && each.has(r)) {
						f = each;
					}
				}
				if (fight != null || f == null) {
					return true;
				}
				watched.put(s, f);
				f.watchers.add(s);
			}
			s.send(116, field(f));
		} else if (cmd == 117 && fight != null && fight.player.role == null) {
			Thread t = new Thread("standin-watch") {
				public void run() {
					try {
						while (!fight.over) {
							Thread.sleep(3000);
							synchronized (fight) {
								if (!fight.over) {
									played(fight, round(fight, -11, null));
								}
							}
						}
					} catch (Exception e) {
					}
				}
			};
			t.setDaemon(true);
			t.start();
		} else if (cmd == 118 && fight != null) {
			synchronized (fights) {
				watched.remove(s);
				fight.watchers.remove(s);
				// a sparring NPC stops once nobody watches
				fight.over |= fight.player.role == null;
			}
			s.send(27, back(s.selected));
		} else {
			return cmd == 116 || cmd == 117;
		}
		return true;
	}

	/**
	 * A round's script for the battle's watchers (R117), and once the battle is over their way
	 * back (R27) to the map each stands on.
	 */
	private void played(Fight fight, byte[] script) throws IOException {
		Session[] all;
		synchronized (fights) {
			all = fight.watchers.toArray(new Session[0]);
			if (fight.over) {
				fight.watchers.clear();
				watched.values().removeIf(f -> f == fight);
			}
		}
		for (Session w : all) {
			w.send(117, script);
			if (fight.over) {
				w.send(27, back(w.selected));
			}
		}
	}

	/**
	 * R111: the round's call, with a countdown, and whether magic, formation and items can be
	 * used (the labs' setGray(true) opens them): magic while the role has learnt skills, items
	 * while it has potions. None while a call waits for its answer.
	 */
	private void call(Session s, Fight fight) throws IOException {
		if (fight.calling) {
			return;
		}
		fight.calling = true;
		Writer w = new Writer();
		w.writeByte(30);
		synchronized (world) {
			w.writeBoolean(!s.selected.skills.isEmpty());
			w.writeBoolean(false);
			w.writeBoolean(!usable(s.selected).isEmpty());
		}
		s.send(111, w.bytes());
	}

	/** The role's items that heal in battle: its potions. */
	private static List<Item> usable(Role r) {
		List<Item> list = new ArrayList<Item>();
		for (Item i : r.bag) {
			if (i.type == Item.SOLUTION && i.count > 0) {
				list.add(i);
			}
		}
		return list;
	}

	/** R72: code, type, number, name, count, icon and level of each item usable in battle. */
	private void items(Session s) throws IOException {
		Writer w = new Writer();
		synchronized (world) {
			List<Item> list = usable(s.selected);
			w.writeByte(list.size());
			for (Item i : list) {
				w.writeInt(i.key);
				w.writeByte(i.type);
				w.writeByte(i.id);
				w.writeUTF(i.name);
				w.writeByte(i.count);
				w.writeInt(i.icon);
				w.writeByte(i.level);
			}
		}
		s.send(72, w.bytes());
	}

	/**
	 * Plays one round from the player's choice (p holds the rest of it): the script as R112 and
	 * R117 carry it, the orders and then each fighter's HP and MP. The battle is over once a side
	 * is down or the player has escaped.
	 */
	private byte[] round(Fight fight, int choice, DataInputStream p) throws IOException {
		Fighter me = fight.player;
		Writer orders = new Writer();
		int count = 0;
		for (Fighter f : fight.fighters) {
			f.defending = false;
		}
		switch (me.dead() ? 0 : choice) {
		case DEFENSE:
			count += defend(orders, me);
			break;
		case ESCAPE:
			orders.writeByte(ESCAPE);
			orders.writeInt(me.key);
			orders.writeBoolean(true);
			count++;
			fight.over = true;
			break;
		case ATTACK:
			count += attack(orders, me, fight.foe(me, p.readInt()));
			break;
		case -11: // auto, by its mode (AutoList's): 1 skills first, 3 defend, 4 cure first, else attack
			int mode = p != null && p.available() > 0 ? p.readByte() : 0;
			int skill = mode == 1 ? FIRE : mode == 4 ? CURE : 0;
			int cast = skill == 0 ? 0 : cast(orders, fight, me, skill, 1, skill == CURE ? me.key : fight.foe(me, 0).key, 0);
			count += mode == 3 ? defend(orders, me) : cast > 0 ? cast : attack(orders, me, fight.foe(me, 0));
			break;
		case -10: // an item on a fighter of the player's side
			count += use(orders, me, p.readInt());
			break;
		case FIRE:
		case CURE:
			count += cast(orders, fight, me, choice, p.readByte(), p.readInt(), p.readByte());
			break;
		default: // no choice in time
			break;
		}
		if (!fight.over) {
			// the others of the player's side, then the foes, each on the first it faces standing
			for (Fighter f : fight.fighters) {
				if (f != me && !f.dead()) {
					count += attack(orders, f, fight.foe(f, me.key));
				}
			}
		}
		fight.over |= fight.sideDown(0) || fight.sideDown(1);
		Writer w = new Writer();
		w.writeByte(count);
		w.write(orders.bytes());
		w.writeByte(fight.fighters.size());
		for (Fighter f : fight.fighters) {
			w.writeInt(f.key);
			w.writeInt(f.hp);
			w.writeInt(f.mp);
		}
		return w.bytes();
	}

	/** The defend order: the fighter takes half the damage this round; the count of orders. */
	private static int defend(Writer orders, Fighter me) throws IOException {
		me.defending = true;
		orders.writeByte(DEFENSE);
		orders.writeInt(me.key);
		return 1;
	}

	/** One plain attack order (31, bare hands): the damage is taken off the target; the count of orders. */
	private static int attack(Writer orders, Fighter from, Fighter to) throws IOException {
		if (to == null) {
			return 0;
		}
		int damage = Math.max(1, from.attack - to.defence / 2);
		if (to.defending) {
			damage = Math.max(1, damage / 2);
		}
		to.hp = Math.max(to.hp - damage, 0);
		orders.writeByte(ATTACK);
		orders.writeBoolean(false);
		orders.writeByte(0);
		orders.writeInt(from.key);
		orders.writeInt(to.key);
		orders.writeByte(0);
		orders.writeByte(0);
		orders.writeInt(damage);
		orders.writeBoolean(to.dead());
		orders.writeByte(0);
		orders.writeInt(0);
		return 1;
	}

	/**
	 * A learnt skill, its level, target and scope as S111 gives them: fire strikes the target foe,
	 * cure heals the target of the player's side, each with the caster's attack and the skill's
	 * highest damage (20, as R42 gives it); a wider scope takes in its whole side, and costs the
	 * skill's MP once more for each step. Nothing when the skill is not learnt or the MP falls
	 * short.
	 */
	private int cast(Writer orders, Fight fight, Fighter me, int skill, int level, int key, int scope) throws IOException {
		int mp;
		synchronized (world) {
			if (!me.role.skills.contains(skill)) {
				return 0;
			}
			mp = ItemArea.skillMp(skill) * (scope + 1);
		}
		int side = skill == FIRE ? 1 - me.side : me.side;
		List<Fighter> targets = new ArrayList<Fighter>();
		for (Fighter f : fight.fighters) {
			if (f.side == side && !f.dead() && (scope > 0 || f.key == key)) {
				targets.add(f);
			}
		}
		if (me.mp < mp || targets.isEmpty()) {
			return 0;
		}
		me.mp -= mp;
		// fire's level, or cure's kind (0, recovery); the name shown, the first of each
		orders.writeByte(skill);
		orders.writeByte(skill == FIRE ? level : 0);
		orders.writeByte(0);
		orders.writeInt(me.key);
		orders.writeByte(targets.size());
		for (Fighter f : targets) {
			int value = me.attack + 20;
			orders.writeInt(f.key);
			if (skill == FIRE) {
				f.hp = Math.max(f.hp - value, 0);
				orders.writeByte(0);
				orders.writeByte(0);
				orders.writeInt(value);
				orders.writeBoolean(f.dead());
			} else {
				value = Math.min(value, f.hpMax - f.hp);
				f.hp += value;
				orders.writeInt(value);
			}
		}
		if (skill == FIRE) {
			orders.writeByte(0);
		}
		return 1;
	}

	/** A potion from the role's bag on the player: HP or MP back, one fewer in the bag. */
	private int use(Writer orders, Fighter me, int code) throws IOException {
		Item item = null;
		synchronized (world) {
			for (Item i : usable(me.role)) {
				if (i.key == code) {
					item = i;
				}
			}
			if (item == null) {
				return 0;
			}
			if (--item.count == 0) {
				me.role.bag.remove(item);
			}
		}
		int hp = item.id == 1 ? Math.min(item.value, me.hpMax - me.hp) : 0;
		int mp = item.id == 1 ? 0 : Math.min(item.value, me.mpMax - me.mp);
		me.hp += hp;
		me.mp += mp;
		orders.writeByte(HEAL);
		orders.writeInt(me.key);
		orders.writeInt(hp);
		orders.writeInt(mp);
		return 1;
	}

	/**
	 * The result (R208: 1 the player's side won, 2 the other, 0 none) and what a win brings:
	 * experience and money (R142), prestige against a player (R139), a potion into the bag
	 * against monsters (R140), a level where the experience reaches it (R149). The role and its
	 * companions keep their HP and MP, at least 1 HP.
	 */
	private void end(Session s, Fight fight) throws IOException {
		status(s, fight, 0);
		Fighter me = fight.player;
		boolean won = fight.sideDown(1);
		s.send(208, new byte[] { (byte) (won ? 1 : fight.sideDown(0) ? 2 : 0) });
		Role r = me.role;
		synchronized (world) {
			r.hp = Math.max(me.hp, 1);
			r.mp = me.mp;
			for (Fighter f : fight.fighters) {
				if (f.kept != null) {
					f.kept.run();
				}
			}
			if (!won) {
				return;
			}
			int exp = 0;
			for (Fighter f : fight.fighters) {
				if (f.side != me.side) {
					exp += f.level * 10;
				}
			}
			r.exp += exp;
			r.money += exp / 2;
			Writer w = new Writer();
			w.writeInt(exp);
			w.writeLong(0);
			w.writeInt(exp / 2);
			s.send(142, w.bytes());
			if (fight.type == PLAYERS) {
				r.prestige += 10;
				s.send(139, new byte[] { 0, 0, 0, 10 });
			} else if (r.bag.size() < r.bagLimit) {
				Item potion = new Item(Item.SOLUTION, 1, "生命药水", "恢复100点生命。", 103, 1);
				potion.value = 100;
				potion.function = Item.USE;
				r.bag.add(potion);
				w = new Writer();
				w.writeInt(potion.key);
				w.writeByte(potion.level);
				w.writeUTF(potion.name);
				w.writeInt(potion.icon);
				w.writeByte(potion.grade);
				w.writeByte(potion.count);
				s.send(140, w.bytes());
			}
			while (r.exp >= r.nextExp) {
				r.exp -= r.nextExp;
				r.level++;
				w = new Writer();
				w.writeInt(r.key);
				s.send(149, w.bytes());
			}
			if (fight.won != null) {
				fight.won.run();
			}
		}
	}
}
