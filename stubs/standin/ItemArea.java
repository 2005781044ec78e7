package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/** The stand-in's character and item jobs: bag, equipment, companions, skills, workshop, crafting, blessing, heal and buffs. */
class ItemArea extends Area {
	private static final String[] STARS = { "牧羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "室女座",
			"天秤座", "天蝎座", "射手座", "摩羯座", "宝瓶座", "双鱼座" };

	/** The item that unlocks a sealed piece of equipment (PropFunctionScreen's unlock). */
	static final String SEAL_STONE = "圣光之石";

	/** How many companions may fight beside the role, and how many it may keep. */
	static final int BATTLE_LIMIT = 2, COMPANION_LIMIT = 5;

	/** How far a companion evolves; the priest's prices in gems (fuse, recast) and money (strengthen). */
	private static final int MAX_EVOLUTION = 5, FUSE_PRICE = 20, RECAST_PRICE = 10, IMMOLATE_PRICE = 100;

	/** The skills the skill teacher teaches: number, price in money, MP; and their names, as skill.dat has them. */
	private static final int[][] TAUGHT = { { 18, 100, 10 }, { 26, 150, 15 } };

	private static final String[] TAUGHT_NAMES = { "火焰术", "治疗术" };

	/** What a companion from its soul stones costs in gems. */
	private static final int SOUL_PRICE = 20;

	/** The blessing's prices in gems: a new look, a companion's growth reshaped. */
	private static final int LOOK_PRICE = 30, RESHAPE_PRICE = 10;

	/** Reincarnation: how often a role may, what it costs in money, and the artifact each one earns. */
	private static final int REBIRTH_LIMIT = 3, REBIRTH_PRICE = 5000;

	private static final String[] ARTIFACTS = { "轮回之剑", "轮回之铠", "轮回之冠" };

	/** The workshop: the strengthening stones' numbers and what each adds to the grade, the grades' limits, the cap. */
	private static final int[] STONES = { 77, 78, 79, 80 }, STONE_VALUES = { 5, 10, 20, 50 }, GRADES = { 5, 15, 30, 50, 80 };

	/** The workshop's aid slots, how many and the money each opens for, and how far equipment is strengthened. */
	private static final int AID_SLOTS = 5, AID_PRICE = 500, STRENGTHEN_LIMIT = 10;

	/** Advancement: the advancing stone's number, its price in money, how many levels it adds and the level it stops at. */
	private static final int ADVANCE_STONE = 81, ADVANCE_PRICE = 1000, ADVANCE_LEVELS = 10, ADVANCE_LIMIT = 90;

	/** An ornament's reset: its prices in gems (reform, quench), and the kinds of properties a reform draws from. */
	private static final int REFORM_PRICE = 10, QUENCH_PRICE = 5;

	private static final int[] PROPERTIES = { 1, 2, 3, 4, 5, 6, 7, 8 };

	/** The hammer (number 104) that takes a gem out of a piece of equipment. */
	private static final int HAMMER = 104;

	/** The runes, numbered 1 to RUNES, each with two pieces numbered rune * 100 + 1 and + 2, as rune.dat has them; unlocking one costs gems. */
	private static final int RUNES = 3, RUNE_PRICE = 20;

	private static final Random RANDOM = new Random();

	/** The fighting jobs a role may take up (JobData's numbers), and how many it may hold. */
	private static final int FIRST_JOB = 2, LAST_JOB = 7, JOB_LIMIT = 3;

	/** What the stand-in keeps of each role besides Role: what it wears, its companions, its tactics. */
	private final Map<Role, Kit> kits = new IdentityHashMap<Role, Kit>();

	ItemArea(World world) {
		super(world);
		world.items = this;
	}

	/**
	 * The companions that fight beside the role (their battle flag set), as fighters of its side
	 * that keep, once the battle is over, the HP and MP it left them.
	 */
	List<BattleArea.Fighter> fighters(Role r) {
		List<BattleArea.Fighter> list = new ArrayList<BattleArea.Fighter>();
		synchronized (world) {
			for (final Companion c : kit(r).companions) {
				if (c.battle) {
					final BattleArea.Fighter f = new BattleArea.Fighter(c.name, c.key, c.level);
					f.hp = c.hp;
					f.hpMax = c.maxHp;
					f.mp = c.mp;
					f.mpMax = c.maxMp;
					f.attack = c.fight[0] + c.level;
					f.defence = c.fight[2];
					f.look = new int[] { 2, c.cloth, 13, 0, 0, 0, 0 };
					f.host = r.key;
					f.kept = () -> {
						c.hp = Math.max(f.hp, 1);
						c.mp = f.mp;
					};
					list.add(f);
				}
			}
		}
		return list;
	}

	/** A role's kit, made with its first companions (two of one kind) the first time it is asked for. */
	Kit kit(Role r) {
		Kit k = kits.get(r);
		if (k == null) {
			k = new Kit();
			k.companions.add(new Companion(world.nextKey(), 1001, "小蓝", "战士", Math.max(1, r.level - 1)));
			k.companions.add(new Companion(world.nextKey(), 1002, "小绿", "魔法师", Math.max(1, r.level - 2)));
			k.companions.add(new Companion(world.nextKey(), 1001, "小蓝", "战士", Math.max(1, r.level - 3)));
			k.companions.get(0).battle = true;
			// an attack potion's buff for half an hour
			k.potions.add(new long[] { 3, System.currentTimeMillis() + 30 * 60 * 1000 });
			// a dress of the look of sprite pack 213
			k.fashion.add(new Fashion(world.nextKey(), 1, "蓝色礼服", 1, 13));
			kits.put(r, k);
		}
		return k;
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		Role r = s.selected;
		if (r == null) {
			return false;
		}
		p.mark(Integer.MAX_VALUE);
		Writer w = new Writer();
		synchronized (world) {
			Kit k = kit(r);
			switch (cmd) {
			case 41: // the bag
				w.write(r.bagReply());
				break;
			case 50: // the role's level, HP, MP and job for the head area
				w.writeByte(r.level);
				w.writeShort(r.hp);
				w.writeShort(r.maxHp);
				w.writeShort(r.mp);
				w.writeShort(r.maxMp);
				w.writeByte(r.job);
				w.writeInt(0);
				w.writeInt(0);
				break;
			case 132: // money and gems
				w.writeInt(r.money);
				w.writeInt(r.gems);
				break;
			case 40: // the character sheet's status
				status(r, w);
				break;
			case 128: // the companions: the room, each one's key, look, battle flag and loyalty, then their stars
				w.writeByte(COMPANION_LIMIT);
				w.writeByte(k.companions.size());
				for (Companion c : k.companions) {
					w.writeInt(c.key);
					writeLook(w, c.cloth, 13);
					w.writeByte(c.battle ? 1 : 0);
					w.writeByte(c.loyalty);
				}
				for (Companion c : k.companions) {
					w.writeByte(c.star);
				}
				break;
			case 129: // how many companions fight, of how many may
				w.writeByte(k.fighting());
				w.writeByte(BATTLE_LIMIT);
				break;
			case 151: // the companions as a list to pick from
				w.writeByte(0);
				w.writeByte(k.companions.size());
				for (Companion c : k.companions) {
					w.writeByte(c.battle ? 1 : 0);
					w.writeInt(c.key);
					w.writeUTF(c.name);
					w.writeByte(c.level);
					w.writeUTF(c.job);
					writeLook(w, c.cloth, 13);
					w.writeShort(c.hp);
					w.writeShort(c.maxHp);
					w.writeShort(c.mp);
					w.writeShort(c.maxMp);
				}
				break;
			case 152: { // one companion's sheet
				Companion c = k.companion(p.readInt());
				if (c == null) {
					return unread(p);
				}
				companionSheet(w, c);
				break;
			}
			case 153: { // a companion joins or leaves the fight: 0, or 1 when the room is full
				Companion c = k.companion(p.readInt());
				if (c == null || !c.battle && k.fighting() >= BATTLE_LIMIT) {
					w.writeByte(1);
				} else {
					c.battle = !c.battle;
					w.writeByte(0);
				}
				break;
			}
			case 154: { // a companion dismissed, its gear back in the bag
				Companion c = k.companion(p.readInt());
				if (c == null) {
					w.writeByte(1);
				} else {
					for (Item i : c.worn) {
						if (i != null) {
							r.bag.add(i);
						}
					}
					k.companions.remove(c);
					w.writeByte(0);
					w.writeInt(c.key);
				}
				break;
			}
			case 45: { // the companion on offer hired: 0, 1 none offered, 3 too little money, 4 no room
				Companion c = k.offer;
				int state = c == null ? 1 : k.companions.size() >= COMPANION_LIMIT ? 4 : r.money < c.price() ? 3 : 0;
				if (state == 0) {
					r.money -= c.price();
					k.companions.add(c);
					k.offer = null;
				}
				w.writeByte(state);
				break;
			}
			case 48: // the companion on offer turned down
				k.offer = null;
				return true;
			case 68: { // a companion from its soul stones: 0 what it would be, 1 recruited; the blessing's reshape: 2, 3, 4
				int sub = p.readByte();
				if (sub == 0 || sub == 1) {
					soulStones(r, k, sub, find(r, p.readInt()), w);
				} else if (!reshape(r, k, sub, p, w)) {
					return unread(p);
				}
				break;
			}
			case 159: { // the blessing's new look: 0 its price in gems, 1 hair and cloth changed (0, 2 too few gems)
				int sub = p.readByte();
				w.writeByte(sub);
				if (sub == 0) {
					w.writeInt(LOOK_PRICE);
				} else if (r.gems < LOOK_PRICE) {
					w.writeByte(2);
				} else {
					r.gems -= LOOK_PRICE;
					r.hair = p.readInt();
					r.cloth = p.readInt();
					w.writeByte(0);
				}
				break;
			}
			case 74: // reincarnation: 0 what it gives and costs, 1 done; 2 the artifacts, 3 one taken
				if (!reincarnation(r, p.readByte(), p, w)) {
					return unread(p);
				}
				break;
			case 225: // the priest: 1 and 2 evolve a companion with one of its kind, 3 and 4 fuse two into a third
				priest(r, k, p.readByte(), k.companion(p.readInt()), k.companion(p.readInt()), p, w);
				break;
			case 252: // the priest: 3 the price, 0 a companion given up to strengthen equipment, 1 recast
				if (!immolate(r, k, p.readByte(), p, w)) {
					return unread(p);
				}
				break;
			case 164: { // the heal NPC's offer: the party's HP and MP and what filling them costs, and the money
				p.readInt();
				int[] party = party(r, k);
				for (int i = 0; i < 4; i += 2) {
					w.writeShort(party[i]);
					w.writeShort(party[i + 1]);
					w.writeShort(party[i + 1] - party[i]);
				}
				w.writeInt(r.money);
				break;
			}
			case 165: { // healed: what HP and MP came back, -1 each when the money is short
				p.readInt();
				int[] party = party(r, k);
				int cost = party[1] - party[0] + party[3] - party[2];
				boolean paid = r.money >= cost;
				w.writeUTF(r.name);
				w.writeShort(paid ? party[1] - party[0] : -1);
				w.writeShort(paid ? party[3] - party[2] : -1);
				w.writeUTF("");
				if (paid) {
					r.money -= cost;
					r.hp = r.maxHp;
					r.mp = r.maxMp;
					for (Companion c : k.companions) {
						c.hp = c.maxHp;
						c.mp = c.maxMp;
					}
				}
				break;
			}
			case 173: // the heal NPC's offer closed
				return true;
			case 55: // the buffs, by kind: 0 the essences' reserve, 1 potions, 2 the special, 3 food
				buffs(k, p.readByte(), w);
				break;
			case 95: // the recipes the role can make: kind 3 (materials), number
				w.writeShort(1);
				w.writeByte(3);
				w.writeByte(3);
				w.writeShort(1);
				break;
			case 58: // one made from its recipe: 0 and what was made, 1 too few materials, 3 the bag full
				make(r, p.readShort(), w);
				break;
			case 69: // the jobs held besides the current one, those open to take up, none locked, then the current one
				jobs(r, k, w);
				break;
			case 78: { // a job taken up or changed to: 0, 1 not open to the role, 2 as many jobs held as may be
				int job = p.readByte();
				int state = held(r, k).contains(job) ? 0 : job < FIRST_JOB || job > LAST_JOB ? 1 : k.jobs.size() >= JOB_LIMIT ? 2 : 0;
				if (state == 0) {
					if (!k.jobs.contains(job)) {
						k.jobs.add(job);
					}
					r.job = job;
				}
				w.writeByte(state);
				break;
			}
			case 221: // how many jobs are held, of how many; how many companions fight, of how many; the prestige
				w.writeByte(held(r, k).size());
				w.writeByte(JOB_LIMIT);
				w.writeByte(k.fighting());
				w.writeByte(BATTLE_LIMIT);
				w.writeInt(r.prestige);
				break;
			case 167: // the job's talent points (0); other subs are not answered
				if (p.readByte() != 0) {
					return unread(p);
				}
				w.writeByte(0);
				w.writeInt(0);
				break;
			case 125: // the side jobs learnt: the weapon smith (JobData 12) at level 1
				w.writeByte(p.readByte());
				w.writeByte(1);
				w.writeByte(12);
				w.writeByte(1);
				w.writeInt(0);
				w.writeInt(1000);
				break;
			case 73: // the skills learnt, at level 1, with their MP
				w.writeByte(0);
				w.writeByte(r.skills.size());
				for (int id : r.skills) {
					w.writeShort(id);
					w.writeByte(1);
					w.writeInt(0);
					w.writeInt(100);
					w.writeShort(TAUGHT[taught(id)][2]);
				}
				w.writeShort(0);
				w.writeByte(0);
				break;
			case 123: { // the skill teacher's skills, each with its number and price in money
				World.Npc n = world.npc(p.readInt());
				w.writeInt(r.prestige);
				w.writeUTF(n == null ? "" : n.name);
				w.writeByte(n == null ? 0 : TAUGHT.length);
				for (int i = 0; n != null && i < TAUGHT.length; i++) {
					w.writeInt(i + 1);
					w.writeShort(TAUGHT[i][0]);
					w.writeInt(TAUGHT[i][1]);
				}
				break;
			}
			case 122: { // a skill learnt: 0, 1 no such skill, 2 known already, 3 too little money
				p.readInt();
				int number = p.readInt();
				int[] taught = number >= 1 && number <= TAUGHT.length ? TAUGHT[number - 1] : null;
				int state = taught == null ? 1 : r.skills.contains(taught[0]) ? 2 : r.money < taught[1] ? 3 : 0;
				if (state == 0) {
					r.money -= taught[1];
					r.skills.add(taught[0]);
				}
				w.writeByte(state);
				break;
			}
			case 120: // the skill teacher left
				return true;
			case 77: // the rank title, with no higher one listed
				w.writeByte(0);
				w.writeInt(r.prestige);
				w.writeByte(0);
				w.writeUTF(r.rank);
				w.writeByte(3);
				w.writeByte(1);
				w.writeInt(r.prestige);
				w.writeByte(0);
				break;
			case 57: // who an item can be used on: the role, then its companions
				w.writeByte(1);
				w.writeInt(r.key);
				w.writeUTF(r.name);
				writeLook(w, r.cloth, r.hair);
				w.writeShort(r.hp);
				w.writeShort(r.maxHp);
				w.writeShort(r.mp);
				w.writeShort(r.maxMp);
				w.writeByte(r.level);
				w.writeByte(k.companions.size());
				for (Companion c : k.companions) {
					w.writeInt(c.key);
					w.writeUTF(c.name);
					writeLook(w, c.cloth, 13);
					w.writeShort(c.hp);
					w.writeShort(c.maxHp);
					w.writeShort(c.mp);
					w.writeShort(c.maxMp);
					w.writeByte(c.level);
				}
				break;
			case 56: // use an item on the role or a companion
				use(r, k, find(r, p.readInt()), p.readInt(), w);
				break;
			case 51: { // discard
				Item i = find(r, p.readInt());
				w.writeByte(i == null ? 1 : 0);
				r.bag.remove(i);
				break;
			}
			case 54: { // split a stack: the new stack's key, 0 when it can't be split
				Item i = find(r, p.readInt());
				int n = p.readByte();
				if (i == null || n <= 0 || n >= i.count || r.bag.size() >= r.bagLimit) {
					w.writeInt(0);
				} else {
					Item part = copy(i, n);
					i.count -= n;
					r.bag.add(r.bag.indexOf(i) + 1, part);
					w.writeInt(part.key);
				}
				break;
			}
			case 59: // a zodiac soul or a gem set into a piece of equipment: 0, 1 when it can't be
				w.writeByte(insert(r, find(r, p.readInt()), find(r, p.readInt())) ? 0 : 1);
				break;
			case 79: // the runes: each one's unlocked pieces, then whether it is unlocked
				w.writeByte(RUNES);
				for (int id = 1; id <= RUNES; id++) {
					boolean on = k.runes.contains(id);
					w.writeShort(id);
					w.writeByte(on ? 2 : 0);
					for (int j = 1; on && j <= 2; j++) {
						w.writeShort(id * 100 + j);
					}
					w.writeByte(1);
					w.writeBoolean(on);
				}
				break;
			case 108: { // a rune unlocked for gems: 1 its price (0 and the price, 1 no such rune), 2 unlocked (0, 1 no such rune, 2 too few gems)
				int sub = p.readByte(), id = p.readShort();
				if (sub != 1 && sub != 2) {
					return unread(p);
				}
				w.writeByte(sub);
				if (id < 1 || id > RUNES) {
					w.writeByte(1);
				} else if (sub == 1) {
					w.writeByte(0);
					w.writeInt(RUNE_PRICE);
				} else if (r.gems < RUNE_PRICE) {
					w.writeByte(2);
				} else {
					if (k.runes.add(id)) {
						r.gems -= RUNE_PRICE;
					}
					w.writeByte(0);
				}
				break;
			}
			case 124: { // the workshop: 0 its aid slots, 1 what strengthening a piece costs, 2 an aid slot opened, 3 strengthened; 4 to 6 advancement; 7 to 10 an ornament's reset; 11 a gem taken out
				int sub = p.readByte();
				if (sub == 11) {
					w.writeByte(sub);
					w.writeByte(unload(r, find(r, p.readInt()), find(r, p.readInt()), p.readByte()));
				} else if (sub >= 4 && sub <= 6) {
					advance(r, sub, p, w);
				} else if (sub >= 7 && sub <= 10) {
					reset(r, k, sub, p, w);
				} else if (!workshop(r, k, sub, p, w)) {
					return unread(p);
				}
				break;
			}
			case 157: // equipment in the bag or worn repaired, or its most durability raised, with a tool
				w.writeByte(repair(r, k, p.readInt(), find(r, p.readInt())));
				break;
			case 228: // sort the bag: stacks of one kind joined, ordered by type and number
				sort(r.bag);
				w.writeByte(0);
				break;
			case 44: // the seal of a piece of equipment: 0 its price in seal stones, 1 unlock
				unlock(r, p.readByte(), find(r, p.readInt()), w);
				break;
			case 75: // an item's description
				if (!describe(r, k, p, w)) {
					return unread(p);
				}
				break;
			case 43: { // what a role wears, by name: 1 when no such role
				Role who = world.findRole(p.readUTF());
				if (who == null) {
					w.writeByte(1);
					break;
				}
				Item[] worn = kit(who).worn;
				w.writeByte(0);
				w.writeUTF(who.name);
				w.writeByte(who.level);
				w.writeByte(who.job);
				writeStats(w, total(worn));
				w.writeByte(worn.length);
				for (int side = 0; side < worn.length; side++) {
					Item i = worn[side];
					w.writeByte(i == null ? 0 : 1);
					if (i != null) {
						w.writeByte(side);
						w.writeByte(i.cate);
						w.writeUTF(i.name);
						w.writeInt(i.icon);
						w.writeByte(i.grade);
						w.writeByte(i.level);
						w.writeByte(0);
						w.writeByte(i.count);
						w.writeByte(i.function);
						w.writeByte(i.type);
						w.writeInt(i.key);
						w.writeByte(0);
						writeStats(w, i);
						w.writeShort(i.durable);
						w.writeShort(i.maxDurable);
					}
				}
				break;
			}
			case 36: { // what a companion wears
				Companion c = k.companion(p.readInt());
				if (c == null) {
					w.writeByte(1);
					break;
				}
				w.writeByte(0);
				w.writeUTF(c.name);
				w.writeUTF(c.job);
				w.writeByte(c.level);
				writeStats(w, total(c.worn));
				w.writeByte(count(c.worn));
				for (Item i : c.worn) {
					if (i != null) {
						w.writeInt(i.key);
						w.writeUTF(i.name);
						w.writeByte(i.type);
						w.writeByte(i.count);
						w.writeInt(i.icon);
						w.writeByte(i.function);
						w.writeByte(i.grade);
						w.writeShort(i.price);
						w.writeByte(i.level);
						w.writeByte(0);
						writeStats(w, i);
						w.writeByte(i.cate);
						w.writeShort(i.durable);
						w.writeShort(i.maxDurable);
					}
				}
				break;
			}
			case 30: // the role puts on an item from the bag
				w.writeByte(equip(r, r.level, r.fight, k.worn, find(r, p.readInt()), 3));
				w.writeByte(0);
				break;
			case 31: // the role takes off what it wears at a side
				w.writeByte(takeOff(r, r.fight, k.worn, p.readByte(), 2, 3));
				break;
			case 37: { // a companion puts on an item from the bag
				Item i = find(r, p.readInt());
				Companion c = k.companion(p.readInt());
				w.writeByte(c == null ? 4 : equip(r, c.level, c.fight, c.worn, i, 6));
				w.writeByte(0);
				break;
			}
			case 38: { // a companion takes off what it wears at a side
				int side = p.readByte();
				Companion c = k.companion(p.readInt());
				w.writeByte(c == null ? 3 : takeOff(r, c.fight, c.worn, side, 2, 4));
				break;
			}
			case 64: // fashion: 0 the owned, 1 the worn, 2 put on, 3 take off, 4 the shown flags, 5 set them
				fashion(k, p.readByte(), p, w);
				break;
			case 251: // tactics: 0 the list, 1 save, 2 open the next slot for gems
				if (!tactics(r, k, p.readByte(), p, w)) {
					return unread(p);
				}
				break;
			default:
				return unread(p);
			}
		}
		s.send(cmd, w.bytes());
		return true;
	}

	/**
	 * A beaten monster offers to follow the role (R39), at a price in money; S45 takes it, S48
	 * turns it down.
	 */
	void offer(Session s, String name, int level) throws IOException {
		Writer w = new Writer();
		synchronized (world) {
			Kit k = kit(s.selected);
			k.offer = new Companion(world.nextKey(), 1004, name, "战士", level);
			card(w, k.offer, true, k.offer.growth);
			w.writeByte(k.fighting());
			w.writeByte(BATTLE_LIMIT);
			w.writeByte(k.companions.size());
			w.writeByte(COMPANION_LIMIT);
			w.writeInt(k.offer.id);
			w.writeByte(0);
			w.writeBoolean(false);
		}
		s.send(39, w.bytes());
	}

	/**
	 * A companion's card as an offer (R39, money) or from soul stones (R68, gems): the price,
	 * name, look, attributes, job, level, HP and MP, fight values, no skills, growth, loyalty
	 * and elements.
	 */
	private static void card(Writer w, Companion c, boolean offer, int[] growth) throws IOException {
		if (offer) {
			w.writeByte(0);
		}
		w.writeInt(offer ? c.price() : SOUL_PRICE);
		if (offer) {
			w.writeInt(c.key);
		}
		card(w, c, growth, offer);
	}

	/**
	 * A companion's card from its name on: the elements as ints, or as bytes (the soul stones'
	 * card).
	 */
	static void card(Writer w, Companion c, int[] growth, boolean intElements) throws IOException {
		w.writeUTF(c.name);
		writeLook(w, c.cloth, 13);
		for (int v : c.attributes) {
			w.writeShort(v);
		}
		w.writeUTF(STARS[c.id % STARS.length]);
		w.writeUTF(c.job);
		w.writeByte(0);
		w.writeByte(c.level);
		w.writeInt(0);
		w.writeInt(1000);
		w.writeShort(c.hp);
		w.writeShort(c.maxHp);
		w.writeShort(c.mp);
		w.writeShort(c.maxMp);
		int[] order = { 0, 2, 1, 3, 5, 6, 7 };
		for (int i : order) {
			w.writeShort(c.fight[i]);
		}
		for (int i = 0; i < 9; i++) {
			w.writeInt(0);
		}
		w.writeByte(0);
		for (int v : growth) {
			w.writeShort(v);
		}
		w.writeByte(c.loyalty);
		for (int i = 0; i < 4; i++) {
			if (intElements) {
				w.writeInt(0);
			} else {
				w.writeByte(0);
			}
		}
	}

	/**
	 * R68 for a soul stone (Item.SOUL, its value the kind of companion): sub 0 the companion it
	 * makes and its price in gems (state 1 when it is no soul stone), sub 1 recruited: 0, 1 no
	 * such stone, 3 no room, 4 too few gems; false for other subs.
	 */
	private boolean soulStones(Role r, Kit k, int sub, Item stone, Writer w) throws IOException {
		if (sub != 0 && sub != 1) {
			return false;
		}
		w.writeByte(sub);
		if (stone == null || stone.type != Item.SOUL) {
			w.writeByte(1);
			return true;
		}
		Companion c = new Companion(world.nextKey(), stone.value, stone.name.replace("之魂", ""), "牧师", r.level);
		if (sub == 0) {
			w.writeByte(0);
			card(w, c, false, c.growth);
			w.writeByte(k.fighting());
			w.writeByte(BATTLE_LIMIT);
			w.writeByte(k.companions.size());
			w.writeByte(COMPANION_LIMIT);
		} else if (k.companions.size() >= COMPANION_LIMIT) {
			w.writeByte(3);
		} else if (r.gems < SOUL_PRICE) {
			w.writeByte(4);
		} else {
			r.gems -= SOUL_PRICE;
			if (--stone.count == 0) {
				r.bag.remove(stone);
			}
			k.companions.add(c);
			w.writeByte(0);
		}
		return true;
	}

	/**
	 * R225: sub 1 the gems evolving a companion with another of its kind takes (0 and the price,
	 * 3 not of one kind, 4 evolved to the full), sub 2 that done (0 and the evolved one's sheet,
	 * the other gone; 5 too few gems, 8 still wearing gear); sub 3 the gems fusing two into the
	 * third of fusion_table.dat takes, sub 4 that done (0 and the new one's sheet, 3 too few
	 * gems, 4 no such recipe, 5 still wearing gear).
	 */
	private void priest(Role r, Kit k, int sub, Companion a, Companion b, DataInputStream p, Writer w)
			throws IOException {
		w.writeByte(sub);
		if (sub == 3 || sub == 4) {
			p.readInt(); // no item is part of a fusion here
			boolean recipe = a != null && b != null && (a.id == 1001 && b.id == 1002 || a.id == 1002 && b.id == 1001);
			if (sub == 3) {
				w.writeInt(FUSE_PRICE);
			} else if (!recipe) {
				w.writeByte(4);
			} else if (count(a.worn) + count(b.worn) > 0) {
				w.writeByte(5);
			} else if (r.gems < FUSE_PRICE) {
				w.writeByte(3);
			} else {
				r.gems -= FUSE_PRICE;
				k.companions.remove(a);
				k.companions.remove(b);
				Companion c = new Companion(world.nextKey(), 1003, "小紫", "牧师", Math.max(a.level, b.level));
				k.companions.add(c);
				w.writeByte(0);
				companionSheet(w, c);
			}
			return;
		}
		int state = a == null || b == null || a == b ? 2 : a.id != b.id ? 3 : a.evolution >= MAX_EVOLUTION ? 4 : 0;
		int price = a == null ? 0 : (a.evolution + 1) * 10;
		if (sub == 1) {
			w.writeByte(state);
			if (state == 0) {
				w.writeInt(price);
			}
			return;
		}
		if (state == 0 && count(b.worn) > 0) {
			state = 8;
		} else if (state == 0 && r.gems < price) {
			state = 5;
		}
		w.writeByte(state);
		if (state == 0) {
			r.gems -= price;
			k.companions.remove(b);
			a.evolution++;
			a.star++;
			for (int i = 0; i < a.fight.length; i++) {
				a.fight[i] += a.fight[i] / 10;
			}
			companionSheet(w, a);
		}
	}

	/**
	 * R252: sub 3 the money strengthening a piece of bag equipment takes; sub 0 a companion given
	 * up for it (0, the equipment a grade up with 5 more attack, the companion's soul stone and
	 * the gems a recast takes; 4 no such equipment, 5 not equipment, 6 no such companion, 7 the
	 * bag full, 9 too little money, 12 the companion still wearing gear); sub 1 the last one
	 * recast, its bonus moved between attack and defence (0 and the item, 4 none to recast, 5
	 * too few gems).
	 */
	private boolean immolate(Role r, Kit k, int sub, DataInputStream p, Writer w) throws IOException {
		w.writeByte(sub);
		if (sub == 3) {
			Item i = find(r, p.readInt());
			w.writeByte(i == null ? 1 : 0);
			w.writeInt(IMMOLATE_PRICE);
			return true;
		}
		if (sub == 1) {
			p.readInt();
			Item i = k.immolated;
			if (i == null || !r.bag.contains(i)) {
				w.writeByte(4);
			} else if (r.gems < RECAST_PRICE) {
				w.writeByte(5);
			} else {
				r.gems -= RECAST_PRICE;
				int bonus = 5 * (i.grade - 1);
				boolean onAttack = i.atk >= bonus && i.def < bonus;
				i.atk += onAttack ? -bonus : bonus;
				i.def += onAttack ? bonus : -bonus;
				w.writeByte(0);
				w.writeInt(i.key);
				w.writeUTF(i.name);
				w.writeInt(i.icon);
				w.writeByte(i.grade);
				w.writeInt(RECAST_PRICE);
			}
			return true;
		}
		if (sub != 0) {
			return false;
		}
		p.readInt(); // the priest
		Item i = find(r, p.readInt());
		Companion c = k.companion(p.readInt());
		int state = i == null ? 4 : i.type != Item.EQUIP ? 5 : c == null ? 6 : count(c.worn) > 0 ? 12
				: r.bag.size() >= r.bagLimit ? 7 : r.money < IMMOLATE_PRICE ? 9 : 0;
		w.writeByte(state);
		if (state == 0) {
			r.money -= IMMOLATE_PRICE;
			k.companions.remove(c);
			i.grade++;
			i.atk += 5;
			k.immolated = i;
			Item soul = new Item(Item.SOUL, 1, c.name + "之魂", "集齐可招募" + c.name + "。", 106, 1);
			soul.value = c.id;
			soul.function = Item.USE;
			r.bag.add(soul);
			for (Item o : new Item[] { i, soul }) {
				w.writeInt(o.key);
				w.writeUTF(o.name);
				w.writeInt(o.icon);
				w.writeByte(o.grade);
			}
			w.writeInt(RECAST_PRICE);
		}
		return true;
	}

	/** The HP, its most, the MP and its most of the role and its companions together. */
	private static int[] party(Role r, Kit k) {
		int[] sum = { r.hp, r.maxHp, r.mp, r.maxMp };
		for (Companion c : k.companions) {
			sum[0] += c.hp;
			sum[1] += c.maxHp;
			sum[2] += c.mp;
			sum[3] += c.maxMp;
		}
		return sum;
	}

	/** R55 for one kind of buff: the kind, then its buffs with the time left in ms. */
	private static void buffs(Kit k, int kind, Writer w) throws IOException {
		w.writeByte(kind);
		long now = System.currentTimeMillis();
		if (kind == 0) {
			w.writeInt(k.essence[0]);
			w.writeInt(k.essence[1]);
		} else if (kind == 2) {
			w.writeByte(0);
			w.writeLong(0);
		} else {
			List<long[]> list = kind == 1 ? k.potions : new ArrayList<long[]>();
			w.writeByte(list.size());
			for (long[] b : list) {
				w.writeByte((int) b[0]);
				w.writeLong(Math.max(0, b[1] - now));
			}
		}
	}

	/** Where a skill stands in TAUGHT; every skill a role learns is one of them. */
	private static int taught(int id) {
		int i = 0;
		while (TAUGHT[i][0] != id) {
			i++;
		}
		return i;
	}

	/**
	 * R42's first list, the skills a role can use in battle: each learnt one at level 1, with its
	 * MP, one target and its damage range.
	 */
	static void battleSkills(Role r, Writer w) throws IOException {
		w.writeByte(r.skills.size());
		for (int id : r.skills) {
			w.writeShort(id);
			w.writeUTF(TAUGHT_NAMES[taught(id)]);
			w.writeShort(id);
			w.writeByte(1);
			w.writeShort(TAUGHT[taught(id)][2]);
			w.writeByte(1);
			w.writeShort(10);
			w.writeShort(20);
		}
	}

	/** The MP a learnt skill costs, as R42 gives it. */
	static int skillMp(int id) {
		return TAUGHT[taught(id)][2];
	}

	/**
	 * R58 for recipe 1 of formula.dat, an iron ingot from two iron ores: the ores leave the bag
	 * and the ingot enters it (on a stack of ingots if there is one).
	 */
	private static void make(Role r, int recipe, Writer w) throws IOException {
		Item ore = null, ingot = null;
		for (Item i : r.bag) {
			if (i.type == Item.RAW && i.id == 1) {
				ore = i;
			} else if (i.type == Item.RAW && i.id == 2) {
				ingot = i;
			}
		}
		if (recipe != 1 || ore == null || ore.count < 2) {
			w.writeByte(1);
			return;
		}
		if (ingot == null && r.bag.size() >= r.bagLimit && ore.count > 2) {
			w.writeByte(3);
			return;
		}
		if ((ore.count -= 2) == 0) {
			r.bag.remove(ore);
		}
		if (ingot == null) {
			ingot = new Item(Item.RAW, 2, "铁锭", "炼制好的铁。", 105, 0);
			ingot.price = 20;
			r.bag.add(ingot);
		}
		ingot.count++;
		w.writeByte(0);
		w.writeByte(ingot.level);
		w.writeUTF(ingot.name);
		w.writeInt(ingot.icon);
		w.writeByte(ingot.grade);
		w.writeByte(1);
	}

	/**
	 * R68 of the blessing's reshape: sub 3 its price in gems; sub 2 a companion's growth rolled
	 * anew (0 and its record with the new growth, 1 no such companion, 3 too few gems, 4 evolved
	 * to a star); sub 4 the new growth kept (1) or given up (0): 0, 1 no such companion or none
	 * rolled. False for other subs.
	 */
	private boolean reshape(Role r, Kit k, int sub, DataInputStream p, Writer w) throws IOException {
		if (sub == 3) {
			w.writeByte(sub);
			w.writeInt(RESHAPE_PRICE);
			return true;
		}
		if (sub != 2 && sub != 4) {
			return false;
		}
		boolean keep = sub == 4 && p.readByte() == 1;
		Companion c = k.companion(p.readInt());
		w.writeByte(sub);
		if (sub == 4) {
			w.writeByte(c == null || c.reshaped == null ? 1 : 0);
			if (c != null && c.reshaped != null && keep) {
				System.arraycopy(c.reshaped, 0, c.growth, 0, c.growth.length);
			}
			if (c != null) {
				c.reshaped = null;
			}
			return true;
		}
		int state = c == null ? 1 : c.evolution > 0 ? 4 : r.gems < RESHAPE_PRICE ? 3 : 0;
		w.writeByte(state);
		if (state != 0) {
			return true;
		}
		r.gems -= RESHAPE_PRICE;
		c.reshaped = new int[c.growth.length];
		for (int i = 0; i < c.reshaped.length; i++) {
			c.reshaped[i] = 1 + RANDOM.nextInt(5);
		}
		// the card of a companion from soul stones with the new growth, its elements as ints
		card(w, c, false, c.reshaped);
		w.write(new byte[16]);
		return true;
	}

	/**
	 * R74: sub 0 the role now and after one more reincarnation (level 1), what it costs (money, no
	 * prestige) and what the element crystals add; sub 1 done (1 and 0 with the crystals' boost, 0
	 * when a crystal from the bag was given; 1 at the limit, 2 too little money); sub 2 the
	 * artifacts, one a reincarnation; sub 3 one taken into the bag (0, 1 not reincarnated often
	 * enough, 2 taken already, 3 the bag full). False for other subs.
	 */
	private boolean reincarnation(Role r, int sub, DataInputStream p, Writer w) throws IOException {
		Kit k = kit(r);
		if (sub == 0) {
			w.writeByte(0);
			writeLook(w, r.cloth, r.hair);
			for (int turn = 0; turn < 2; turn++) {
				w.writeByte(turn == 0 ? r.level : 1);
				w.writeByte(r.reincarnation + turn);
				w.writeInt(r.maxHp);
				w.writeInt(r.maxMp);
				for (int v : r.attributes) {
					w.writeShort(v + turn * 5);
				}
				w.write(new byte[16]);
			}
			w.writeInt(REBIRTH_PRICE);
			w.writeInt(0);
			w.writeByte(1);
			w.writeByte(10);
			w.writeByte(30);
		} else if (sub == 1) {
			Item crystal = find(r, p.readInt());
			p.readByte();
			w.writeByte(1);
			if (r.reincarnation >= REBIRTH_LIMIT) {
				w.writeByte(1);
			} else if (r.money < REBIRTH_PRICE) {
				w.writeByte(2);
			} else {
				r.money -= REBIRTH_PRICE;
				r.reincarnation++;
				r.level = 1;
				for (int i = 0; i < r.attributes.length; i++) {
					r.attributes[i] += 5;
				}
				if (crystal != null && --crystal.count == 0) {
					r.bag.remove(crystal);
				}
				w.writeByte(0);
				w.writeByte(crystal == null ? 1 : 0);
			}
		} else if (sub == 2) {
			w.writeByte(2);
			w.writeInt(ARTIFACTS.length);
			for (int i = 0; i < ARTIFACTS.length; i++) {
				Writer one = new Writer();
				artifact(i).write(one, 0);
				byte[] b = one.bytes();
				// the bag's entry less its slot, under the artifact's number as key
				w.writeInt(i + 1);
				w.write(b, 5, b.length - 5);
			}
		} else if (sub == 3) {
			int n = p.readInt();
			w.writeByte(3);
			if (n < 1 || n > ARTIFACTS.length || r.reincarnation < n) {
				w.writeByte(1);
			} else if (k.artifacts.contains(n)) {
				w.writeByte(2);
			} else if (!r.receive(artifact(n - 1))) {
				w.writeByte(3);
			} else {
				k.artifacts.add(n);
				w.writeByte(0);
			}
		} else {
			return false;
		}
		return true;
	}

	/** The artifact of the (i+1)th reincarnation: a weapon, an armour, a helmet. */
	private static Item artifact(int i) {
		int[] cate = { 2, 16, 17 };
		Item a = new Item(Item.EQUIP, 40 + i, ARTIFACTS[i], "转生" + (i + 1) + "次可领取的神器。", 101 + Math.min(i, 1), 1);
		a.cate = cate[i];
		a.atk = i == 0 ? 80 : 0;
		a.def = i == 0 ? 0 : 60;
		a.function = Item.EQUIPUSE;
		a.grade = 5;
		return a;
	}

	/**
	 * R69: the jobs the role holds besides its current one (at level 1), the fighting jobs it may
	 * take up, no locked ones, then the current job at the role's level.
	 */
	private static void jobs(Role r, Kit k, Writer w) throws IOException {
		w.writeByte(held(r, k).size() - 1);
		for (int job : k.jobs) {
			if (job != r.job) {
				job(w, job, 1);
			}
		}
		List<Integer> open = new ArrayList<Integer>();
		for (int job = FIRST_JOB; job <= LAST_JOB; job++) {
			if (!k.jobs.contains(job)) {
				open.add(job);
			}
		}
		w.writeByte(open.size());
		for (int job : open) {
			w.writeByte(job);
			w.writeUTF("");
			w.writeShort(10);
			w.writeShort(10);
		}
		w.writeByte(0);
		job(w, r.job, r.level);
	}

	/** The jobs the role holds, its current one first held. */
	private static List<Integer> held(Role r, Kit k) {
		if (!k.jobs.contains(r.job)) {
			k.jobs.add(0, r.job);
		}
		return k.jobs;
	}

	/** One held job of R69: its number, level, experience and skill room. */
	private static void job(Writer w, int job, int level) throws IOException {
		w.writeByte(job);
		w.writeByte(level);
		w.writeUTF("");
		w.writeInt(0);
		w.writeInt(1000);
		w.writeShort(0);
		w.writeShort(10);
		w.writeShort(0);
		w.writeShort(10);
	}

	/** Leaves the request unread for the next area; false. */
	private static boolean unread(DataInputStream p) throws IOException {
		p.reset();
		return false;
	}

	/** R40: name, level, experience, job, HP and MP, fight values, attributes, constellation. */
	private static void status(Role r, Writer w) throws IOException {
		w.writeUTF(r.name);
		w.writeByte(r.reincarnation);
		w.writeByte(r.level);
		w.writeInt(r.exp);
		w.writeInt(r.nextExp);
		w.writeByte(r.job);
		w.writeByte(1);
		w.writeInt(0);
		w.writeInt(100);
		w.writeInt(r.hp);
		w.writeInt(r.maxHp);
		w.writeInt(r.mp);
		w.writeInt(r.maxMp);
		for (int v : r.fight) {
			w.writeShort(v);
		}
		for (int v : r.attributes) {
			w.writeInt(v);
		}
		for (int i = 0; i < 4; i++) {
			w.writeInt(0);
		}
		w.writeUTF(STARS[r.star % STARS.length]);
		int[] counts = { 1, 1, 0, 3, 0, 0 };
		for (int c : counts) {
			w.writeByte(c);
		}
		for (int i = 0; i < 9; i++) {
			w.writeInt(0);
		}
	}

	/** A figure's look as the client draws it: body, cloth, hair, weapon, wings, head, cap. */
	static void writeLook(Writer w, int cloth, int hair) throws IOException {
		int[] parts = { 2, cloth, hair, 0, 0, 0, 0 };
		w.writeByte(parts.length);
		for (int part : parts) {
			w.writeInt(part);
		}
	}

	/** R152: a companion's sheet, with no skills. */
	static void companionSheet(Writer w, Companion c) throws IOException {
		w.writeInt(c.key);
		w.writeInt(c.id);
		w.writeUTF(c.name);
		writeLook(w, c.cloth, 13);
		for (int v : c.attributes) {
			w.writeInt(v);
		}
		w.writeUTF(STARS[c.id % STARS.length]);
		w.writeUTF(c.job);
		w.writeByte(0);
		w.writeByte(c.level);
		w.writeInt(0);
		w.writeInt(1000);
		w.writeInt(c.hp);
		w.writeInt(c.maxHp);
		w.writeInt(c.mp);
		w.writeInt(c.maxMp);
		// attack, defence, magic, resistance, hit, dodge, speed
		int[] order = { 0, 2, 1, 3, 5, 6, 7 };
		for (int i : order) {
			w.writeShort(c.fight[i]);
		}
		for (int i = 0; i < 9; i++) {
			w.writeInt(0);
		}
		w.writeByte(0);
		w.writeByte(0);
		w.writeShort(0);
		w.writeByte(0);
		for (int v : c.growth) {
			w.writeShort(v);
		}
		w.writeByte(c.loyalty);
		for (int i = 0; i < 4; i++) {
			w.writeInt(0);
		}
		w.writeByte(c.evolution);
	}

	/** The bag's item with this key, or null. */
	static Item find(Role r, int key) {
		for (Item i : r.bag) {
			if (i.key == key) {
				return i;
			}
		}
		return null;
	}

	/**
	 * An item set into a piece of equipment and used up: a zodiac soul (type 9, numbers 101 to
	 * 112) raises its strengthening level by one; a gem fills one of its free slots and adds its
	 * value to a weapon's attack or to armour's defence.
	 */
	private static boolean insert(Role r, Item equipment, Item into) {
		boolean soul = into != null && into.type == Item.INDUSTRY && into.id >= 101 && into.id <= 112;
		boolean gem = into != null && into.type == Item.GEM && equipment != null && equipment.slots > 0;
		if (equipment == null || equipment.type != Item.EQUIP || !soul && !gem) {
			return false;
		}
		if (soul) {
			equipment.increase++;
		} else {
			equipment.slots--;
			equipment.gems.add(copy(into, 1));
			if (equipment.cate <= 9) {
				equipment.atk += into.value;
			} else {
				equipment.def += into.value;
			}
		}
		if (--into.count == 0) {
			r.bag.remove(into);
		}
		return true;
	}

	/**
	 * R124 for the workshop's strengthening with stones: sub 0 the aid slots open, of how many,
	 * paid in money (0) and the next one's price; sub 1 a piece's price in money, its base stone
	 * (1 to 4), the grades' limits and its attack and defence gains (0, 1 no such item, 2 no
	 * equipment, 3 an ornament); sub 2 the next aid slot opened (0, 1 all open, 2 too little
	 * money); sub 3 strengthened with the stones sent, the base first (0, 1 no such equipment, 2 at
	 * the cap, 3 no such stone, 4 too few of one, 5 no base stone, 6 too little money). False for
	 * other subs.
	 */
	private boolean workshop(Role r, Kit k, int sub, DataInputStream p, Writer w) throws IOException {
		if (sub < 0 || sub > 3) {
			return false;
		}
		w.writeByte(sub);
		if (sub == 0) {
			w.writeByte(k.aidSlots);
			w.writeByte(AID_SLOTS);
			w.writeByte(0);
			w.writeInt(AID_PRICE);
		} else if (sub == 2) {
			int state = k.aidSlots >= AID_SLOTS ? 1 : r.money < AID_PRICE ? 2 : 0;
			if (state == 0) {
				r.money -= AID_PRICE;
				k.aidSlots++;
			}
			w.writeByte(state);
		} else {
			Item e = find(r, p.readInt());
			int base = e == null ? 0 : Math.min(STONES.length, 1 + e.increase / 3), price = e == null ? 0 : 100 * (e.increase + 1);
			if (sub == 1) {
				w.writeByte(e == null ? 1 : e.type != Item.EQUIP ? 2 : e.cate >= 20 && e.cate <= 23 ? 3 : 0);
				if (e != null && e.type == Item.EQUIP && (e.cate < 20 || e.cate > 23)) {
					w.writeInt(price);
					w.writeByte(base);
					w.writeByte(GRADES.length);
					for (int g : GRADES) {
						w.writeShort(g);
					}
					int[] gains = { e.atk * 10, e.def * 10, 0, 0, 0, 0 };
					for (int g : gains) {
						w.writeShort(g);
					}
				}
				return true;
			}
			int n = p.readByte();
			Map<Item, Integer> stones = new IdentityHashMap<Item, Integer>();
			int state = e == null || e.type != Item.EQUIP ? 1 : e.increase >= STRENGTHEN_LIMIT ? 2 : n == 0 ? 5 : 0, value = 0;
			for (int i = 0; i < n; i++) {
				Item stone = find(r, p.readInt());
				int amount = p.readByte(), kind = stone == null ? -1 : Arrays.binarySearch(STONES, stone.id);
				if (state == 0) {
					state = stone == null || stone.type != Item.SPECIAL || kind < 0 ? 3 : i == 0 && stone.id != STONES[base - 1] ? 5 : 0;
				}
				if (state == 0) {
					stones.merge(stone, amount, Integer::sum);
					value += i > 0 ? STONE_VALUES[kind] * amount : 0;
				}
			}
			for (Map.Entry<Item, Integer> use : stones.entrySet()) {
				state = state == 0 && use.getKey().count < use.getValue() ? 4 : state;
			}
			if (state == 0 && r.money < price) {
				state = 6;
			}
			if (state == 0) {
				r.money -= price;
				for (Map.Entry<Item, Integer> use : stones.entrySet()) {
					if ((use.getKey().count -= use.getValue()) == 0) {
						r.bag.remove(use.getKey());
					}
				}
				int grade = 0;
				while (grade < GRADES.length && value >= GRADES[grade]) {
					grade++;
				}
				e.increase++;
				e.atk += e.atk > 0 ? Math.max(1, e.atk * 10 * grade / 100) : 0;
				e.def += e.def > 0 ? Math.max(1, e.def * 10 * grade / 100) : 0;
			}
			w.writeByte(state);
		}
		return true;
	}

	/**
	 * R124 for the workshop's advancement: sub 4 the bag's pieces that may be a piece's material,
	 * of its side and no lower level; sub 5 what advancing it with a material takes: whether the
	 * material has a trait (none here), the price in money, the bag's advancing stone's icon and
	 * key (0 and 0 without one), then the piece and what it becomes described; sub 6 advanced, the
	 * piece, the material and a stone used up for what it becomes, in the piece's place (0 and its
	 * key, 4 too little money, 5 a material of another side, 6 of a lower level, 7 no stone). 1 no
	 * such item, 2 no equipment, 3 an ornament or a piece at the last level.
	 */
	private static void advance(Role r, int sub, DataInputStream p, Writer w) throws IOException {
		Item e = find(r, p.readInt()), m = sub == 4 ? e : find(r, p.readInt()), stone = null;
		if (sub == 6) {
			stone = find(r, p.readInt());
		}
		for (Item i : r.bag) {
			stone = sub == 5 && i.type == Item.SPECIAL && i.id == ADVANCE_STONE ? i : stone;
		}
		int state = e == null || m == null ? 1 : e.type != Item.EQUIP || m.type != Item.EQUIP ? 2
				: e.cate >= 20 && e.cate <= 23 || e.level >= ADVANCE_LIMIT ? 3 : 0;
		if (state == 0 && sub == 6) {
			state = m == e || side(m.cate) != side(e.cate) ? 5 : m.level < e.level ? 6
					: stone == null || stone.id != ADVANCE_STONE || stone.count == 0 ? 7 : r.money < ADVANCE_PRICE ? 4 : 0;
		}
		w.writeByte(sub);
		w.writeByte(state);
		if (state != 0) {
			return;
		}
		if (sub == 4) {
			List<Item> materials = new ArrayList<Item>();
			for (Item i : r.bag) {
				if (i != e && i.type == Item.EQUIP && side(i.cate) == side(e.cate) && i.level >= e.level) {
					materials.add(i);
				}
			}
			w.writeInt(materials.size());
			for (Item i : materials) {
				w.writeInt(i.key);
			}
			return;
		}
		Item a = copy(e, 1);
		a.level += ADVANCE_LEVELS;
		a.atk += m.atk;
		a.def += m.def;
		a.slots = e.slots;
		a.increase = e.increase;
		a.gems.addAll(e.gems);
		a.durable = e.durable;
		a.maxDurable = e.maxDurable;
		if (sub == 5) {
			w.writeBoolean(false);
			w.writeInt(ADVANCE_PRICE);
			w.writeInt(stone == null ? 0 : stone.icon);
			w.writeInt(stone == null ? 0 : stone.key);
			describe(w, e);
			describe(w, a);
			return;
		}
		r.money -= ADVANCE_PRICE;
		r.bag.set(r.bag.indexOf(e), a);
		r.bag.remove(m);
		if (--stone.count == 0) {
			r.bag.remove(stone);
		}
		w.writeInt(a.key);
	}

	/**
	 * R124 for the workshop's ornament reset: sub 7 its prices in gems, reform then quench (0, 1
	 * no such item, 2 no equipment); sub 8 reformed, its properties of new kinds, or sub 9
	 * quenched, of new values up to five more than its level, with gems or (1) with a holy light
	 * stone for at least half of that, the result shown and kept until accepted (0 and the
	 * result, 3 no properties, 4 too few gems); sub 10 the result accepted, the stone taken then
	 * (0, 1 no stone, 3 no result for it).
	 */
	private static void reset(Role r, Kit k, int sub, DataInputStream p, Writer w) throws IOException {
		Item e = find(r, p.readInt()), seal = null;
		boolean stone = sub == 9 && p.readByte() == 1;
		int price = sub == 8 ? REFORM_PRICE : stone ? 0 : QUENCH_PRICE;
		for (Item i : r.bag) {
			seal = i.name.equals(SEAL_STONE) ? i : seal;
		}
		int state = e == null ? 1 : e.type != Item.EQUIP ? 2 : sub == 7 ? 0
				: sub == 10 ? k.quenching != e ? 3 : k.withStone && seal == null ? 1 : 0
				: e.properties.isEmpty() ? 3 : r.gems < price ? 4 : 0;
		w.writeByte(sub);
		w.writeByte(state);
		if (state != 0) {
			return;
		}
		if (sub == 7) {
			w.writeInt(REFORM_PRICE);
			w.writeInt(QUENCH_PRICE);
		} else if (sub == 10) {
			e.properties.clear();
			e.properties.addAll(k.quenched);
			k.quenching = null;
			if (k.withStone && --seal.count == 0) {
				r.bag.remove(seal);
			}
		} else {
			r.gems -= price;
			k.quenching = e;
			k.withStone = stone;
			k.quenched = new ArrayList<int[]>();
			int most = 5 + e.level;
			for (int[] q : e.properties) {
				k.quenched.add(new int[] { sub == 8 ? PROPERTIES[RANDOM.nextInt(PROPERTIES.length)] : q[0],
						sub == 8 ? q[1] : stone ? most - RANDOM.nextInt(most / 2 + 1) : 1 + RANDOM.nextInt(most) });
			}
			w.writeByte(k.quenched.size());
			for (int[] q : k.quenched) {
				ornament(w, q);
			}
		}
	}

	/** One property of an ornament as OrnamentDescribe reads it: shown, its kind and value, no skill. */
	private static void ornament(Writer w, int[] property) throws IOException {
		w.writeUTF("");
		w.writeByte(0);
		w.writeByte(1);
		w.writeByte(property[0]);
		w.writeShort(property[1]);
		w.writeByte(0);
	}

	/**
	 * R124 sub 11: a gem taken out of a slot of a piece in the bag with a hammer, the gem back in
	 * the bag, the slot free again and the hammer used up: 0, 1 no such item, 2 no equipment, 3
	 * the bag full, 4 no hammer, 5 no gem in that slot.
	 */
	private static int unload(Role r, Item hammer, Item e, int slot) {
		int state = e == null ? 1 : e.type != Item.EQUIP ? 2 : hammer == null || hammer.type != Item.SPECIAL
				|| hammer.id != HAMMER ? 4 : slot < 0 || slot >= e.gems.size() ? 5 : r.receive(e.gems.get(slot)) ? 0 : 3;
		if (state == 0) {
			Item gem = e.gems.remove(slot);
			e.slots++;
			if (e.cate <= 9) {
				e.atk -= gem.value;
			} else {
				e.def -= gem.value;
			}
			if (--hammer.count == 0) {
				r.bag.remove(hammer);
			}
		}
		return state;
	}

	/**
	 * R157: equipment repaired to its most durability by a tool, or with a reinforcing one
	 * (numbers 70 and 72) its most raised by ten, the tool used up: 0, 1 no such equipment, 2 no
	 * such tool, 3 no equipment, 4 at its most.
	 */
	private static int repair(Role r, Kit k, int key, Item tool) {
		Item e = find(r, key);
		List<Item> worn = new ArrayList<Item>(Arrays.asList(k.worn));
		for (Companion c : k.companions) {
			worn.addAll(Arrays.asList(c.worn));
		}
		for (Item i : worn) {
			e = e == null && i != null && i.key == key ? i : e;
		}
		boolean reinforce = tool != null && (tool.id == 70 || tool.id == 72);
		int state = e == null ? 1 : tool == null ? 2 : e.type != Item.EQUIP ? 3
				: reinforce ? e.maxDurable >= 10000 ? 4 : 0 : e.durable >= e.maxDurable ? 4 : 0;
		if (state == 0) {
			if (reinforce) {
				e.maxDurable += 10;
			}
			e.durable = e.maxDurable;
			if (--tool.count == 0) {
				r.bag.remove(tool);
			}
		}
		return state;
	}

	/** A new item like i, count n. */
	static Item copy(Item i, int n) {
		Item c = new Item(i.type, i.id, i.name, i.explain, i.icon, n);
		c.level = i.level;
		c.grade = i.grade;
		c.price = i.price;
		c.function = i.function;
		c.value = i.value;
		c.cate = i.cate;
		c.atk = i.atk;
		c.def = i.def;
		return c;
	}

	/** Joins stacks of one kind (equipment aside) and orders the bag by type and number. */
	private static void sort(List<Item> bag) {
		List<Item> joined = new ArrayList<Item>();
		for (Item i : bag) {
			Item same = null;
			for (Item j : joined) {
				if (i.type != Item.EQUIP && j.type == i.type && j.id == i.id && j.name.equals(i.name)) {
					same = j;
				}
			}
			if (same != null) {
				same.count += i.count;
			} else {
				joined.add(i);
			}
		}
		joined.sort(Comparator.comparingInt((Item i) -> i.type).thenComparingInt(i -> i.id));
		bag.clear();
		bag.addAll(joined);
	}

	/**
	 * R56: a potion used on the role or one of its companions: 0 with the item's type, the
	 * target's level, HP and MP and what is left of the stack; 3 no such item, 6 it can't be used
	 * so (or on that target).
	 */
	private void use(Role r, Kit k, Item i, int target, Writer w) throws IOException {
		Companion c = k.companion(target);
		if (i == null) {
			w.writeByte(3);
			return;
		}
		if ((i.function & Item.USE) == 0 || i.type != Item.SOLUTION || c == null && target != r.key) {
			w.writeByte(6);
			return;
		}
		int[] hpMp = c != null ? new int[] { c.hp, c.maxHp, c.mp, c.maxMp }
				: new int[] { r.hp, r.maxHp, r.mp, r.maxMp };
		int at = i.id == 2 ? 2 : 0;
		hpMp[at] = Math.min(hpMp[at + 1], hpMp[at] + i.value);
		if (c != null) {
			c.hp = hpMp[0];
			c.mp = hpMp[2];
		} else {
			r.hp = hpMp[0];
			r.mp = hpMp[2];
		}
		if (--i.count == 0) {
			r.bag.remove(i);
		}
		w.writeByte(0);
		w.writeByte(i.type);
		w.writeByte(0);
		w.writeByte(c != null ? c.level : r.level);
		for (int v : hpMp) {
			w.writeShort(v);
		}
		w.writeByte(i.count);
	}

	/**
	 * R44: sub 0 the seal stones a sealed piece of equipment takes (state 0 and the price, 1 when
	 * it is not sealed); sub 1 the seal opened: 0, 1 not sealed, 2 not equipment, 3 too few
	 * stones.
	 */
	private static void unlock(Role r, int sub, Item i, Writer w) throws IOException {
		final int price = 1;
		w.writeByte(sub);
		boolean sealed = i != null && (i.function & Item.SEALED) != 0;
		if (sub == 0) {
			w.writeByte(sealed ? 0 : 1);
			w.writeInt(price);
			return;
		}
		Item stones = null;
		for (Item j : r.bag) {
			if (j.name.equals(SEAL_STONE)) {
				stones = j;
			}
		}
		if (i == null || i.type != Item.EQUIP) {
			w.writeByte(2);
		} else if (!sealed) {
			w.writeByte(1);
		} else if (stones == null || stones.count < price) {
			w.writeByte(3);
		} else {
			if ((stones.count -= price) == 0) {
				r.bag.remove(stones);
			}
			i.function &= ~Item.SEALED;
			w.writeByte(0);
		}
	}

	/**
	 * R75 for the bag (1, by key), what the role wears (2, by side) and what a companion wears
	 * (11): the type echoed, 0 and the description, or 1 when there is no such item; false for
	 * the other places an item is shown.
	 */
	private static boolean describe(Role r, Kit k, DataInputStream p, Writer w) throws IOException {
		int where = p.readByte();
		Item i;
		if (where == 1) {
			i = find(r, p.readInt());
		} else if (where == 2) {
			i = k.worn(p.readByte());
		} else if (where == 11) {
			Companion c = k.companion(p.readInt());
			int side = p.readByte();
			i = c == null || side < 0 || side >= c.worn.length ? null : c.worn[side];
		} else {
			return false;
		}
		w.writeByte(where);
		w.writeByte(i == null ? 1 : 0);
		if (i != null) {
			describe(w, i);
		}
		return true;
	}

	/** An item's description as PropDescribe reads it: title, level, stats, durability, slots, properties, explanation. */
	static void describe(Writer w, Item i) throws IOException {
		boolean equip = i.type == Item.EQUIP;
		w.writeByte(equip ? 6 + i.gems.size() + i.slots + i.properties.size() : 3);
		w.writeByte(1);
		w.writeUTF(i.name);
		w.writeInt(i.icon);
		w.writeByte(i.grade);
		w.writeByte(i.type);
		if (equip) {
			w.writeByte(0);
		}
		w.writeByte(12);
		w.writeByte(i.level);
		if (equip) {
			// physical attack and defence, each with no bonus and no float
			int[][] stats = { { 1, i.atk }, { 2, i.def } };
			for (int[] st : stats) {
				w.writeByte(3);
				w.writeByte(st[0]);
				w.writeShort(st[1]);
				w.writeShort(0);
				w.writeInt(0);
			}
			w.writeByte(4);
			w.writeShort(100);
			w.writeShort(100);
			// the gems set, each slot by its gem's name and what it adds, then the free slots
			for (Item gem : i.gems) {
				w.writeByte(6);
				w.writeUTF(gem.name);
				w.writeByte(1);
				w.writeByte(i.cate <= 9 ? 1 : 2);
				w.writeShort(gem.value);
				w.writeByte(0);
			}
			for (int slot = 0; slot < i.slots; slot++) {
				w.writeByte(6);
				w.writeUTF("");
			}
			for (int[] property : i.properties) {
				w.writeByte(9);
				ornament(w, property);
			}
		}
		w.writeByte(10);
		w.writeUTF(i.explain);
	}

	/** The equipment side the client gives a category (ItemData.getSide): 0 weapon to 5 jewellery. */
	static int side(int cate) {
		return cate <= 9 ? 0 : cate <= 13 ? 3 : cate <= 15 ? 1 : cate <= 17 ? 2 : cate <= 19 ? 4 : 5;
	}

	/**
	 * Puts a bag item on: it leaves the bag, what was worn at its side goes back, and the fight
	 * values follow. 0, 1 no such item, 2 not equipment, or tooLow when its level is above the
	 * wearer's.
	 */
	private static int equip(Role r, int level, int[] fight, Item[] worn, Item i, int tooLow) {
		if (i == null) {
			return 1;
		}
		if (i.type != Item.EQUIP) {
			return 2;
		}
		if (i.level > level) {
			return tooLow;
		}
		int side = side(i.cate);
		r.bag.set(r.bag.indexOf(i), worn[side]);
		r.bag.remove(null);
		if (worn[side] != null) {
			wear(fight, worn[side], -1);
		}
		worn[side] = i;
		wear(fight, i, 1);
		return 0;
	}

	/** Takes off what is worn at a side into the bag: 0, empty when nothing is there, full when the bag is. */
	private static int takeOff(Role r, int[] fight, Item[] worn, int side, int empty, int full) {
		if (side < 0 || side >= worn.length || worn[side] == null) {
			return empty;
		}
		if (r.bag.size() >= r.bagLimit) {
			return full;
		}
		r.bag.add(worn[side]);
		wear(fight, worn[side], -1);
		worn[side] = null;
		return 0;
	}

	private static void wear(int[] fight, Item i, int sign) {
		fight[0] += sign * i.atk;
		fight[2] += sign * i.def;
	}

	/** What a set of worn items adds together, as one item. */
	private static Item total(Item[] worn) {
		Item sum = new Item(Item.EQUIP, 0, "", "", 0, 1);
		for (Item i : worn) {
			if (i != null) {
				sum.atk += i.atk;
				sum.def += i.def;
			}
		}
		return sum;
	}

	private static int count(Item[] worn) {
		int n = 0;
		for (Item i : worn) {
			if (i != null) {
				n++;
			}
		}
		return n;
	}

	/** The 14 stats of equipment: attack, magic, defence, resistance, critical, hit, dodge, speed, the six attributes. */
	private static void writeStats(Writer w, Item i) throws IOException {
		w.writeShort(i.atk);
		w.writeShort(0);
		w.writeShort(i.def);
		for (int n = 0; n < 11; n++) {
			w.writeShort(0);
		}
	}

	/**
	 * R64 for the role's fashion (owner 0; a companion has none): the list owned, the seven sides
	 * worn (code 0 empty), put on and take off (0, 1 when there is no such piece), the three
	 * pieces' shown flags and their change.
	 */
	private static void fashion(Kit k, int sub, DataInputStream p, Writer w) throws IOException {
		w.writeByte(sub);
		int owner = sub == 0 ? 0 : sub == 3 ? p.readByte() : p.readInt();
		if (sub == 3) {
			int side = owner;
			owner = p.readInt();
			Fashion f = owner != 0 || side < 0 || side >= k.fashionWorn.length ? null : k.fashionWorn[side];
			if (f != null) {
				k.fashionWorn[side] = null;
				k.fashion.add(f);
			}
			w.writeByte(f == null ? 1 : 0);
		} else if (sub == 0 || sub == 1) {
			List<Fashion> list = new ArrayList<Fashion>();
			if (sub == 0) {
				list.addAll(k.fashion);
			} else {
				for (Fashion f : k.fashionWorn) {
					list.add(owner == 0 ? f : null);
				}
			}
			w.writeInt(list.size());
			for (Fashion f : list) {
				w.writeInt(f == null ? 0 : f.code);
				if (f != null) {
					w.writeShort(f.serial);
					w.writeUTF(f.name);
					w.writeByte(f.side);
					w.writeInt(f.image);
					// no ornaments, no skills, no suit
					w.writeByte(0);
					w.writeByte(0);
					w.writeBoolean(false);
				}
			}
		} else if (sub == 2) {
			int code = owner;
			owner = p.readInt();
			Fashion f = null;
			for (Fashion g : k.fashion) {
				if (g.code == code && owner == 0) {
					f = g;
				}
			}
			if (f != null) {
				k.fashion.remove(f);
				if (k.fashionWorn[f.side] != null) {
					k.fashion.add(k.fashionWorn[f.side]);
				}
				k.fashionWorn[f.side] = f;
			}
			w.writeByte(f == null ? 1 : 0);
		} else if (sub == 4) {
			w.writeInt(k.shown.length);
			for (boolean b : k.shown) {
				w.writeBoolean(b);
			}
		} else {
			int n = p.readInt();
			for (int i = 0; i < n && i < k.shown.length; i++) {
				k.shown[i] = p.readBoolean();
			}
			w.writeByte(0);
		}
	}

	/** One piece of fashion: its code, number, name, the side it is worn at and its look. */
	static class Fashion {
		final int code, serial, side, image;

		final String name;

		Fashion(int code, int serial, String name, int side, int image) {
			this.code = code;
			this.serial = serial;
			this.name = name;
			this.side = side;
			this.image = image;
		}
	}

	/**
	 * R251: sub 0 the role's or a companion's tactics and its slots' prices (0 when open), sub 1
	 * the tactics saved, sub 2 the next slot opened for its price in gems: 0, 1 too few gems.
	 */
	private boolean tactics(Role r, Kit k, int sub, DataInputStream p, Writer w) throws IOException {
		int owner = p.readInt();
		Companion c = k.companion(owner);
		if (c == null && owner != r.key) {
			return false;
		}
		Tactics t = c != null ? c.tactics : k.tactics;
		w.writeByte(sub);
		if (sub == 0) {
			w.writeByte(t.orders.size() / 3);
			for (int b : t.orders) {
				w.writeByte(b);
			}
			w.writeByte(Tactics.PRICES.length);
			for (int i = 0; i < Tactics.PRICES.length; i++) {
				w.writeInt(i < t.open ? 0 : Tactics.PRICES[i]);
			}
		} else if (sub == 1) {
			t.orders.clear();
			int n = p.readByte();
			for (int i = 0; i < n * 3 && i < t.open * 3; i++) {
				t.orders.add((int) p.readByte());
			}
		} else {
			int price = t.open < Tactics.PRICES.length ? Tactics.PRICES[t.open] : Integer.MAX_VALUE;
			if (r.gems < price) {
				w.writeByte(1);
			} else {
				r.gems -= price;
				t.open++;
				w.writeByte(0);
			}
		}
		return true;
	}

	/** A role's or a companion's tactics: the orders (scope, skill, mode each) and the slots open. */
	private static class Tactics {
		static final int[] PRICES = { 0, 0, 50, 100, 150 };

		final List<Integer> orders = new ArrayList<Integer>();

		int open = 2;
	}

	/** One companion of a role: its key, kind, name, job and level, HP and MP, fight values and gear. */
	static class Companion {
		final int key, id;

		final String name, job;

		int level, hp, maxHp, mp, maxMp, loyalty = 100, star = 1, evolution, cloth = 3;

		boolean battle;

		final int[] fight = { 20, 20, 15, 10, 5, 90, 5, 10 };

		final int[] attributes = { 4, 4, 4, 4, 4, 4 };

		/** How its attributes grow a level, and the growth the blessing's reshape rolled, until kept or given up. */
		final int[] growth = { 1, 1, 1, 1, 1, 1 };

		int[] reshaped;

		final Item[] worn = new Item[6];

		final Tactics tactics = new Tactics();

		/** What hiring it as an offer costs in money. */
		int price() {
			return level * 10;
		}

		Companion(int key, int id, String name, String job, int level) {
			this.key = key;
			this.id = id;
			this.name = name;
			this.job = job;
			this.level = level;
			maxHp = 300 + level * 10;
			maxMp = 100 + level * 5;
			// back from a fight: HP and MP part spent
			hp = maxHp * 6 / 10;
			mp = maxMp * 6 / 10;
		}
	}

	/** What the stand-in keeps of a role besides Role. */
	static class Kit {
		final Item[] worn = new Item[6];

		final List<Companion> companions = new ArrayList<Companion>();

		final Tactics tactics = new Tactics();

		final List<Fashion> fashion = new ArrayList<Fashion>();

		/** Fashion worn, by side (1 cloth, 4 other, 5 and 6 hat), and whether each shown piece is. */
		final Fashion[] fashionWorn = new Fashion[7];

		final boolean[] shown = { true, true, true };

		/** The essences' HP and MP in reserve, and the potion buffs (kind, when it ends). */
		final int[] essence = { 1000, 500 };

		final List<long[]> potions = new ArrayList<long[]>();

		/** The companion a beaten monster offers, until taken or turned down. */
		Companion offer;

		/** The equipment the priest strengthened last, which a recast changes. */
		Item immolated;

		/** The jobs the role holds, its current one among them. */
		final List<Integer> jobs = new ArrayList<Integer>();

		/** The workshop's aid slots open. */
		int aidSlots;

		/** The ornament whose reset awaits acceptance, its properties then, and whether a stone is taken for them. */
		Item quenching;

		List<int[]> quenched;

		boolean withStone;

		/** The runes unlocked, by number. */
		final Set<Integer> runes = new TreeSet<Integer>();

		/** The reincarnation artifacts taken, by number. */
		final List<Integer> artifacts = new ArrayList<Integer>();

		Companion companion(int key) {
			for (Companion c : companions) {
				if (c.key == key) {
					return c;
				}
			}
			return null;
		}

		Item worn(int side) {
			return side < 0 || side >= worn.length ? null : worn[side];
		}

		int fighting() {
			int n = 0;
			for (Companion c : companions) {
				if (c.battle) {
					n++;
				}
			}
			return n;
		}
	}
}
