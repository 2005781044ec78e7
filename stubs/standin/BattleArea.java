package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's battle: turn-based battle, quick battle, challenge, rob, PK mode, spectate. A
 * battle is the fighters of two sides with plain numbers: each round the player's choice and then
 * each living fighter of the other side acts, until one side has no one standing or the player
 * escapes. What the role wins (experience, money, an item) and its HP and MP are kept on its Role.
 */
class BattleArea extends Area {
	/** Battle types as the client reads them: 1 fades onto the field, 0 shows the versus loading screen. */
	static final int MONSTERS = 1, PLAYERS = 0;

	/** Order types of the round's script (the skill numbers of SkillLibrary). */
	private static final int ESCAPE = 2, DEFENSE = 15, ATTACK = 31, HEAL = -23;

	/** One fighter of a battle: the player's role, a monster or another player. */
	static class Fighter {
		final String name;

		final int key, level;

		int hp, hpMax, mp, mpMax, attack, defence, job, side, site;

		/** body, cloth, hair, weapon, wings, head, cap, as the client draws a role. */
		int[] look = { 2, 13, 13, 0, 0, 0, 0 };

		/** 0 for a player's role, 1 for a monster. */
		int shape = 1;

		/** The role a player's fighter stands for, or null. */
		Role role;

		boolean defending;

		Fighter(String name, int key, int level) {
			this.name = name;
			this.key = key;
			this.level = level;
			hpMax = hp = 40 + level * 15;
			mpMax = mp = 10 + level * 5;
			attack = 8 + level * 4;
			defence = level * 2;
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

		Fighter player;

		/** Runs when the player's side wins; may be null. */
		Runnable won;

		/** The way back to the map once the result is shown: a command (27 or 76) and its payload. */
		int backCmd = 27;

		byte[] back;

		boolean over;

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
	}

	/** The battle each session plays now. */
	private final Map<Session, Fight> fights = new HashMap<Session, Fight>();

	BattleArea(World world) {
		super(world);
		world.battle = this;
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
		fight.player.site = 1;
		fight.fighters.add(fight.player);
		for (int i = 0; i < foes.length; i++) {
			foes[i].side = 1;
			foes[i].site = 11 + i;
			fight.fighters.add(foes[i]);
		}
		Writer back = new Writer();
		back.writeByte(0);
		back.writeInt(World.MAP_NO);
		back.writeByte(World.MAP_COL);
		back.writeByte(World.MAP_ROW);
		back.writeByte(0);
		fight.back = back.bytes();
		Writer w = new Writer();
		w.writeBoolean(false);
		w.writeByte(type);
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
			w.writeByte(0);
			w.writeInt(f.side == 0 ? 9 : 14);
			w.writeByte(f.site);
			w.writeByte(f.side);
			w.writeByte(0);
			w.writeByte(0);
			w.writeInt(f.hp);
			w.writeInt(f.mp);
			w.writeInt(f.hpMax);
			w.writeInt(f.mpMax);
			w.writeUTF(f.name);
			w.writeUTF("");
			w.writeByte(0);
		}
		s.send(110, w.bytes());
		return fight;
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		Fight fight;
		synchronized (fights) {
			fight = fights.get(s);
		}
		if (fight == null) {
			return false;
		}
		switch (cmd) {
		case 110: // the field is up: the first round's call
			call(s);
			break;
		case 112: // the round's script has played: the next call, or the way back once it is over
			if (fight.over) {
				synchronized (fights) {
					fights.remove(s);
				}
				s.send(fight.backCmd, fight.back);
			} else {
				call(s);
			}
			break;
		case 111: // the player's choice, after a call or (quick battle) straight after a script
			if (!fight.over) {
				round(s, fight, p);
			}
			break;
		case 208: // a quick battle's result has been shown
			synchronized (fights) {
				fights.remove(s);
			}
			break;
		case 72: // the items the player can use in battle
			items(s);
			break;
		case 42: { // the skills the player can use in battle: none learnt
			Writer w = new Writer();
			w.writeByte(0);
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

	/** R111: the round's call, with a countdown; magic, formation and items grey where the role has none. */
	private void call(Session s) throws IOException {
		Writer w = new Writer();
		w.writeByte(30);
		w.writeBoolean(true);
		w.writeBoolean(true);
		synchronized (world) {
			w.writeBoolean(usable(s.selected).isEmpty());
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

	/** Plays one round from the player's choice: R112 with the orders and each fighter's HP and MP. */
	private void round(Session s, Fight fight, DataInputStream p) throws IOException {
		Fighter me = fight.player;
		Writer orders = new Writer();
		int count = 0;
		int choice = p.available() > 0 ? p.readByte() : 0;
		for (Fighter f : fight.fighters) {
			f.defending = false;
		}
		switch (me.dead() ? 0 : choice) {
		case DEFENSE:
			me.defending = true;
			orders.writeByte(DEFENSE);
			orders.writeInt(me.key);
			count++;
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
		case -11: // auto: attack the first foe standing
			count += attack(orders, me, fight.foe(me, 0));
			break;
		case -10: // an item on a fighter of the player's side
			count += use(orders, me, p.readInt());
			break;
		default: // no choice in time
			break;
		}
		if (!fight.over) {
			for (Fighter f : fight.fighters) {
				if (f.side != me.side && !f.dead() && !me.dead()) {
					count += attack(orders, f, me);
				}
			}
		}
		Writer w = new Writer();
		w.writeByte(count);
		w.write(orders.bytes());
		w.writeByte(fight.fighters.size());
		for (Fighter f : fight.fighters) {
			w.writeInt(f.key);
			w.writeInt(f.hp);
			w.writeInt(f.mp);
		}
		s.send(112, w.bytes());
		if (fight.over || fight.sideDown(0) || fight.sideDown(1)) {
			end(s, fight);
		}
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
	 * experience and money (R142), a potion into the bag (R140), a level where the experience
	 * reaches it (R149). The role keeps its HP and MP, at least 1 HP.
	 */
	private void end(Session s, Fight fight) throws IOException {
		fight.over = true;
		Fighter me = fight.player;
		boolean won = fight.sideDown(1) && !me.dead();
		s.send(208, new byte[] { (byte) (won ? 1 : fight.sideDown(0) ? 2 : 0) });
		Role r = me.role;
		synchronized (world) {
			r.hp = Math.max(me.hp, 1);
			r.mp = me.mp;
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
			if (fight.type == MONSTERS && r.bag.size() < r.bagLimit) {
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
		}
		if (fight.won != null) {
			fight.won.run();
		}
	}
}
