package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** The stand-in's rewards and game modes: rewards, achievements and ranks, dungeons, tower, arena, world boss. */
class ModeArea extends Area {
	/** What a prize gives: gold, gems or an item. */
	static final int GOLD = 0, GEMS = 1, ITEM = 2;

	/** The daily login rewards, one a day in turn. */
	private static final Prize[] DAILY = { Prize.potion(5), Prize.gold(1000), Prize.gems(10), Prize.ore(5),
			Prize.gold(2000), Prize.gems(20), Prize.gems(50) };

	/** The online rewards, in turn, and how long the role must be online for each, in ms. */
	private static final Prize[][] ONLINE = { { Prize.potion(2) },
			{ Prize.potion(3), Prize.ore(3) }, { Prize.ore(10) } };

	private static final long[] ONLINE_WAIT = { 0, 10 * 60000L, 30 * 60000L };

	/** The gift codes the stand-in knows, each good once a role, and what each gives. */
	private static final String[] GIFT_CODES = { "STANDIN2024" };

	private static final Prize[] GIFTS = { Prize.potion(10) };

	/** The lottery board's sixteen prizes, clockwise from the top left. */
	private static final Prize[] BOARD = new Prize[16];

	static {
		for (int i = 0; i < BOARD.length; i++) {
			BOARD[i] = i % 4 == 0 ? Prize.potion(1 + i / 4) : i % 4 == 1 ? Prize.gold(100 * (i + 1))
					: i % 4 == 2 ? Prize.gems(i) : Prize.ore(1 + i / 4);
		}
	}

	/** Each achievement of achievement.dat: its id, its serial (whose progress it counts) and its limit. */
	private static final int[][] ACHIEVEMENTS = { { 1, 1, 10 }, { 2, 2, 20 }, { 3, 3, 10 }, { 4, 4, 50 } };

	/** The dungeons: a fixed one, free, and a speed one that takes two space crystals to enter. */
	private static final Dungeon[] DUNGEONS = { new Dungeon(1, 0, "幽暗地穴", 20, 0),
			new Dungeon(2, 1, "熔岩之心", 45, 2) };

	/** What each grade of a dungeon's chest holds: gold (1), silver (2), copper (3). */
	private static final Prize[][] CHESTS = { { Prize.potion(5), Prize.ore(5) }, { Prize.potion(3) },
			{ Prize.ore(2) } };

	/** The dungeons' map: assets res/source/30.map and maparea30.map, a number with no name, as the client's instance maps have. */
	static final int DUNGEON_MAP = 30;

	/** The dungeon leader's cell on the dungeons' map; the boss transport's price in gems, and the transports an entry gives. */
	private static final int LEADER_COL = World.START_COL + 6, LEADER_ROW = World.START_ROW, BOSS_TRANSPORT_GEMS = 10,
			BOSS_TRANSPORTS = 1;

	/** The space crystal a speed dungeon takes (the one a transport to another area takes), and the tower token a jump takes (special items). */
	private static final int CRYSTAL = 20, TOKEN = 32;

	/** The tower's challenges a day, the extra ones a day can buy and their price in gems. */
	private static final int TOWER_TIMES = 3, TOWER_BUYS = 2, TOWER_PRICE = 20;

	/** The floor a jump needs reached, and how far below the best floor it lands. */
	private static final int JUMP_FLOOR = 20, JUMP_BACK = 5;

	/** The tower's rewards for the first three places of its rank. */
	private static final Prize[][] TOWER_REWARDS = { { Prize.potion(10), Prize.ore(10) },
			{ Prize.potion(5), Prize.ore(5) }, { Prize.potion(3) } };

	/** The tower shop: what it sells and its price in tower points. */
	private static final Prize[] TOWER_GOODS = { Prize.potion(1), Prize.ore(1), Prize.token(1) };

	private static final int[] TOWER_PRICES = { 5, 8, 50 };

	/** The world bosses (worldbossinfo.dat's first two), their level and full HP, and how long one sleeps once beaten, in ms. */
	private static final String[] BOSSES = { "世界魔王1", "世界魔王2" };

	private static final int[] BOSS_LEVELS = { 40, 60 }, BOSS_HP = { 3000, 8000 };

	private static final long BOSS_SLEEP = 30 * 60000L;

	/** A challenge again today, for gems. */
	private static final int BOSS_RESET_PRICE = 30;

	/** The damage rises on offer before a challenge: each one's pay (0 gold, 1 gems), rise (x100) and price. */
	private static final int[][] BOSS_RISES = { { 0, 150, 5000 }, { 1, 200, 20 }, { 1, 300, 50 } };

	/** Each world boss's HP left, times beaten, when it wakes, and the damage each role has dealt it. */
	private final int[] bossHp = BOSS_HP.clone(), bossDeaths = new int[BOSSES.length];

	private final long[] bossWakes = new long[BOSSES.length];

	private final List<Map<Role, Integer>> bossDamage = new ArrayList<Map<Role, Integer>>();

	{
		for (int i = 0; i < BOSSES.length; i++) {
			bossDamage.add(new HashMap<Role, Integer>());
		}
	}

	/** What the arena gives every 5 s in it: money (the plunder field: gems) and prestige. */
	private static final int ARENA_MONEY = 20, ARENA_GEMS = 2, ARENA_PRESTIGE = 2;

	/** What a battle's winner takes of the loser's unsettled rewards, in percent; the rest is the tax. */
	private static final int ARENA_LOOT = 70;

	/** What the first three places of the arena's rank are given: gems (and a hundred times as much money), items. */
	private static final int[] RANK_GEMS = { 100, 50, 20 };

	private static final Prize[][] RANK_REWARDS = { { Prize.potion(10) }, { Prize.potion(5) }, {} };

	/**
	 * The tournament: free battles a day, battles a day can buy and their price in gems, the
	 * points a win gives and the most a day gives, and how long an invitation waits, in ms.
	 */
	private static final int TOURNAMENT_FREE = 3, TOURNAMENT_BUYS = 5, TOURNAMENT_PRICE = 10,
			TOURNAMENT_WIN = 10, TOURNAMENT_DAY_POINTS = 50;

	private static final long TOURNAMENT_ANSWER = 15000;

	/** The tournament's shop: its goods, their price in points and the wins each needs. */
	private static final Prize[] SHOP_GOODS = { Prize.potion(1), Prize.ore(1) };

	private static final int[] SHOP_PRICES = { 5, 10 }, SHOP_WINS = { 0, 1 };

	/**
	 * The arena's two fields, 0 the arena and 1 the plunder field: when each role in one joined
	 * it (or last settled its rewards); the stand-in's other player is always in both.
	 */
	private final List<Map<Role, Long>> fields = new ArrayList<Map<Role, Long>>();

	{
		fields.add(new HashMap<Role, Long>());
		fields.add(new HashMap<Role, Long>());
	}

	private final Random random = new Random();

	/** Each role's own state in the modes. */
	private final Map<Role, Modes> modes = new HashMap<Role, Modes>();

	ModeArea(World world) {
		super(world);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		Role r = s.selected;
		if (r == null) {
			return false;
		}
		Writer w = new Writer();
		synchronized (world) {
			Modes m = modes(r);
			switch (cmd) {
			case 245: // daily and online rewards
				rewards(r, m, p.readByte(), w);
				break;
			case 156: // the online reward's time left
				m.onlineSince();
				w.writeLong(m.onlineTier < ONLINE.length ? m.onlineLeft() : 0);
				w.writeByte(m.onlineTier < ONLINE.length ? 1 : 0);
				break;
			case 233: // the recharge total, which the unpaid billing never raises
				if (p.readByte() != 0) {
					return false;
				}
				w.writeByte(0);
				w.writeInt(0);
				break;
			case 223: { // a gift code
				String code = p.readUTF();
				int i = indexOf(GIFT_CODES, code);
				if (i < 0 || m.gifts.contains(code)) {
					w.writeByte(1);
				} else if (give(r, GIFTS[i])) {
					m.gifts.add(code);
					w.writeByte(0);
				} else {
					w.writeByte(-1);
				}
				break;
			}
			case 84: // the lottery, gold (1 to 8) and gem (9 to 16) boards
				if (!lottery(r, m, p, w)) {
					return false;
				}
				break;
			case 210: // achievements
				achievements(r, m, p, w);
				break;
			case 127: // ranks
				ranks(r, p.readByte(), w);
				break;
			case 158: // the world boss
				return worldBoss(s, r, m, p);
			case 238: // the arena: open, its teams
			case 237: // join it
			case 240: // leave it
			case 239: // challenge a team in it
			case 216: // what the time in it has brought
				return arena(s, r, m, cmd, p);
			case 141: // the arena's rank
				arenaRank(w);
				break;
			case 222: // the tournament
				return tournament(s, r, m, p);
			case 109: // the tournament's shop
				if (!tournamentShop(r, m, p, w)) {
					return false;
				}
				break;
			case 94: // the tower
				return tower(s, r, m, p);
			case 49: // the dungeons, a chest's rewards
				dungeons(p, w);
				break;
			case 65: // the way into a dungeon: its price, then the transfer
				return enter(s, r, m, p);
			case 119: // back on a map: in a dungeon, the transports left; by its leader, the leader fights
				return m.boss != null && (r.col == LEADER_COL - 1 && r.row == LEADER_ROW ? boss(s, r, m) : transports(s, m));
			default:
				return false;
			}
		}
		s.send(cmd, w.bytes());
		return true;
	}

	private Modes modes(Role r) {
		Modes m = modes.get(r);
		if (m == null) {
			m = new Modes();
			modes.put(r, m);
		}
		return m;
	}

	// ---------------------------------------------------------------- rewards

	private void rewards(Role r, Modes m, int sub, Writer w) throws IOException {
		w.writeByte(sub);
		switch (sub) {
		case 0: { // the daily list: claimed today, days claimed, the rewards
			boolean today = today().equals(m.dailyDate);
			w.writeBoolean(today);
			w.writeByte(m.dailyClaims);
			w.writeInt(DAILY.length);
			for (Prize z : DAILY) {
				if (z.kind == ITEM) {
					w.writeByte(1);
					z.writeShort(w);
				} else {
					w.writeByte(z.kind == GOLD ? 3 : 2);
					w.writeInt(z.amount);
					w.writeInt(z.kind == GOLD ? 1 : 252);
				}
			}
			break;
		}
		case 1: // claim today's daily reward: 0 done, 1 failed, 2 already today
			if (today().equals(m.dailyDate)) {
				w.writeByte(2);
			} else if (m.dailyClaims >= DAILY.length || !give(r, DAILY[m.dailyClaims])) {
				w.writeByte(1);
			} else {
				m.dailyClaims++;
				m.dailyDate = today();
				w.writeByte(0);
			}
			break;
		case 2: { // the online reward that comes next
			m.onlineSince();
			Prize[] next = m.onlineTier < ONLINE.length ? ONLINE[m.onlineTier] : new Prize[0];
			w.writeByte(next.length);
			for (Prize z : next) {
				z.writeShort(w);
			}
			break;
		}
		case 3: // claim it: 0 done, 1 failed, 2 none left, 3 not yet; then the time left
			m.onlineSince();
			if (m.onlineTier >= ONLINE.length) {
				w.writeByte(2);
			} else if (m.onlineLeft() > 0) {
				w.writeByte(3);
			} else if (!give(r, ONLINE[m.onlineTier])) {
				w.writeByte(1);
			} else {
				m.onlineTier++;
				m.onlineStart = System.currentTimeMillis();
				w.writeByte(0);
			}
			w.writeLong(m.onlineTier < ONLINE.length ? m.onlineLeft() : 0);
			break;
		}
	}

	// ---------------------------------------------------------------- lottery

	/** The gold board's sub-commands 1, 2, 3, 8; the gem board's are the same plus 8. */
	private boolean lottery(Role r, Modes m, DataInputStream p, Writer w) throws IOException {
		int sub = p.readByte();
		boolean gem = sub > 8;
		int op = gem ? sub - 8 : sub;
		w.writeByte(sub);
		switch (op) {
		case 1: // the board, the draws made, the tickets
			w.writeByte(BOARD.length);
			for (Prize z : BOARD) {
				z.writeLottery(w);
			}
			w.writeInt(m.draws[gem ? 1 : 0]);
			w.writeInt(m.tickets[gem ? 1 : 0]);
			break;
		case 2: // free tickets left today
			w.writeByte(m.freeLeft(gem));
			break;
		case 3: // take today's free ticket
			if (m.freeLeft(gem) <= 0) {
				w.writeByte(1);
			} else {
				m.freeDate[gem ? 1 : 0] = today();
				m.tickets[gem ? 1 : 0]++;
				w.writeByte(0);
				w.writeInt(m.tickets[gem ? 1 : 0]);
				w.writeByte(m.freeLeft(gem));
			}
			break;
		case 8: { // draw: as many as the tickets given
			int amount = p.readInt();
			int t = gem ? 1 : 0;
			w.writeByte(0);
			w.writeInt(Math.max(amount, 1));
			if (amount < 1 || m.tickets[t] < amount) {
				w.writeByte(2);
				break;
			}
			for (int i = 0; i < amount; i++) {
				int target = random.nextInt(BOARD.length);
				Prize z = BOARD[target];
				if (!give(r, z)) {
					w.writeByte(1);
					return true;
				}
				m.tickets[t]--;
				m.draws[t]++;
				w.writeByte(0);
				w.writeByte(amount > 1 ? 0 : target);
				z.writeLottery(w);
			}
			break;
		}
		default:
			return false;
		}
		return true;
	}

	// ---------------------------------------------------------------- achievements and ranks

	private void achievements(Role r, Modes m, DataInputStream p, Writer w) throws IOException {
		int sub = p.readByte();
		w.writeByte(sub);
		switch (sub) {
		case 0: // claimed flags, then each serial's progress
			w.writeInt(ACHIEVEMENTS.length);
			for (int[] a : ACHIEVEMENTS) {
				w.writeInt(a[0]);
				w.writeBoolean(m.achieved.contains(a[0]));
			}
			w.writeInt(ACHIEVEMENTS.length);
			for (int[] a : ACHIEVEMENTS) {
				w.writeInt(a[1]);
				w.writeInt(progress(r, a[1]));
			}
			break;
		case 1: { // an achievement's rewards
			int[] a = achievement(p.readInt());
			w.writeInt(a == null ? 0 : 1);
			if (a != null) {
				achievementPrize(a).writeFull(w);
			}
			break;
		}
		case 2: { // claim: 0 done, 1 unknown, 2 none to give, 3 already, 4 not done yet
			int[] a = achievement(p.readInt());
			if (a == null) {
				w.writeByte(1);
			} else if (m.achieved.contains(a[0])) {
				w.writeByte(3);
			} else if (progress(r, a[1]) < a[2]) {
				w.writeByte(4);
			} else if (!give(r, achievementPrize(a))) {
				w.writeByte(2);
			} else {
				m.achieved.add(a[0]);
				w.writeByte(0);
			}
			break;
		}
		}
	}

	private static int[] achievement(int id) {
		for (int[] a : ACHIEVEMENTS) {
			if (a[0] == id) {
				return a;
			}
		}
		return null;
	}

	private static Prize achievementPrize(int[] a) {
		return a[1] <= 2 ? Prize.potion(a[2] / 5) : Prize.ore(a[2] / 5);
	}

	/** Serials 1 and 2 count the role's level; 3 and 4 the battles it has won. */
	private int progress(Role r, int serial) {
		return serial <= 2 ? r.level : modes(r).wins;
	}

	/**
	 * Boards 1 to 4 and 6 (power, level, wealth, prestige, tower) list every role of the world,
	 * best first, then the asking role's place; board 5 lists the guilds.
	 */
	private void ranks(Role me, final int board, Writer w) throws IOException {
		List<Role> all = new ArrayList<Role>();
		for (List<Role> list : world.roles.values()) {
			all.addAll(list);
		}
		Collections.sort(all, new Comparator<Role>() {
			public int compare(Role a, Role b) {
				return rankValue(b, board) - rankValue(a, board);
			}
		});
		w.writeByte(0);
		w.writeByte(board);
		if (board == 5) {
			w.writeInt(0);
			w.writeInt(-1);
			return;
		}
		w.writeInt(all.size());
		for (Role r : all) {
			w.writeByte(online(r) ? 1 : 0);
			w.writeUTF(r.name);
			w.writeShort(r.level);
			w.writeInt(2);
			w.writeInt(r.cloth);
			w.writeInt(r.hair);
			w.writeInt(0);
			w.writeInt(rankValue(r, board));
			w.writeByte(r.job);
			w.writeUTF("");
		}
		w.writeInt(all.indexOf(me) + 1);
	}

	private int rankValue(Role r, int board) {
		switch (board) {
		case 1: {
			int power = 0;
			for (int v : r.fight) {
				power += v;
			}
			return power * r.level;
		}
		case 2:
			return r.level;
		case 3:
			return r.money;
		case 4:
			return r.prestige;
		default:
			return modes(r).bestFloor;
		}
	}

	private boolean online(Role r) {
		for (Session s : world.sessions) {
			if (s.selected == r) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- arena

	/**
	 * The arena and the plunder field, each role in one a solo team: S238 sub 1 whether it is open
	 * (now), sub 0 a field's teams; S237 join a field (0, 1 in one already); S240 leave (0, and what
	 * the time brought is paid; 1 not in one); S239 challenge a team (0 a battle with it, 3 no such
	 * team, 6 oneself, 7 not in a field, 8 in the other field); S216 what the time has brought, 5 s
	 * a step, by kind (0 money in the arena, 1 gems in the plunder field, 3 not in one). After a
	 * battle the report (R145 index 5) tells what the winner took of the loser's unsettled rewards.
	 */
	private boolean arena(Session s, Role r, Modes m, int cmd, DataInputStream p) throws IOException {
		for (Map<Role, Long> field : fields) {
			if (!field.containsKey(world.other)) {
				field.put(world.other, System.currentTimeMillis());
			}
		}
		int in = fields.get(0).containsKey(r) ? 0 : fields.get(1).containsKey(r) ? 1 : 3;
		Writer w = new Writer();
		switch (cmd) {
		case 238: {
			int sub = p.readByte();
			w.writeByte(sub);
			if (sub == 1) {
				w.writeByte(0);
				w.writeLong(0);
				break;
			}
			if (sub != 0) {
				return false;
			}
			int start = p.readInt(), length = p.readByte(), field = p.readByte();
			List<Role> teams = new ArrayList<Role>(fields.get(field).keySet());
			teams = teams.subList(Math.min(start, teams.size()), Math.min(start + length, teams.size()));
			w.writeByte(teams.size());
			for (Role o : teams) {
				w.writeInt(o.key);
				w.writeUTF(o.name);
				w.writeInt(o.prestige);
				w.writeInt(o.level);
				w.writeInt(o.money);
				w.writeByte(modes(o).wins);
				w.writeByte(1);
				ItemArea.writeLook(w, o.cloth, o.hair);
				w.writeByte(o.job);
				w.writeShort(o.level);
				w.writeInt(o.key);
				w.writeByte(0);
				w.writeByte(0);
				w.writeByte(0);
			}
			break;
		}
		case 237:
			p.readByte();
			int field = p.readByte();
			w.writeByte(in == 3 ? 0 : 1);
			if (in == 3) {
				fields.get(field).put(r, System.currentTimeMillis());
			}
			break;
		case 240:
			w.writeByte(in == 3 ? 1 : 0);
			if (in != 3) {
				int[] unsettled = unsettled(r, in);
				r.money += unsettled[0];
				r.gems += unsettled[1];
				r.prestige += unsettled[2];
				fields.get(in).remove(r);
			}
			break;
		case 239: {
			int code = p.readInt(), from = p.readByte();
			Role foe = null;
			for (Role o : fields.get(from).keySet()) {
				foe = o.key == code ? o : foe;
			}
			int state = in == 3 ? 7 : in != from ? 8 : code == r.key ? 6 : foe == null ? 3 : 0;
			w.writeByte(state);
			s.send(239, w.bytes());
			if (state == 0) {
				final Modes won = m;
				final BattleArea.Fighter them = new BattleArea.Fighter(foe);
				final BattleArea.Fight fight = world.battle.start(s, BattleArea.PLAYERS, them);
				if (fight != null) {
					fight.won = new Runnable() {
						public void run() {
							won.wins++;
						}
					};
					final Session me = s;
					them.kept = new Runnable() {
						public void run() {
							report(me, fight.sideDown(1), from, them.role);
						}
					};
				}
			}
			return true;
		}
		default: { // 216: the kind, gems and their step, money and its step, prestige and its step, points
			int[] unsettled = in == 3 ? new int[3] : unsettled(r, in);
			w.writeByte(in);
			w.writeInt(unsettled[1]);
			w.writeInt(in == 1 ? ARENA_GEMS : 0);
			w.writeInt(unsettled[0]);
			w.writeInt(in == 3 ? 0 : ARENA_MONEY);
			w.writeInt(unsettled[2]);
			w.writeInt(in == 3 ? 0 : ARENA_PRESTIGE);
			w.writeInt(m.wins);
			break;
		}
		}
		s.send(cmd, w.bytes());
		return true;
	}

	/** The money, gems and prestige the role's time in the field has brought and not yet paid. */
	private int[] unsettled(Role r, int field) {
		int steps = (int) ((System.currentTimeMillis() - fields.get(field).get(r)) / 5000);
		return new int[] { steps * ARENA_MONEY, field == 1 ? steps * ARENA_GEMS : 0, steps * ARENA_PRESTIGE };
	}

	/**
	 * A field's battle is over: the loser's unsettled rewards start again from nothing, and the
	 * winner is paid its share of them; the role's report (R145 index 5): 0 won, 1 lost, then the
	 * gems, prestige and money it took or lost, and no items lost or taken.
	 */
	private void report(Session s, boolean won, int field, Role foe) {
		Role me = s.selected, loser = won ? foe : me;
		int[] loot = fields.get(field).containsKey(loser) ? unsettled(loser, field) : new int[3];
		if (fields.get(field).containsKey(loser)) {
			fields.get(field).put(loser, System.currentTimeMillis());
		}
		if (won) {
			for (int i = 0; i < loot.length; i++) {
				loot[i] = loot[i] * ARENA_LOOT / 100;
			}
			me.money += loot[0];
			me.gems += loot[1];
			me.prestige += loot[2];
		}
		try {
			Writer w = new Writer();
			w.writeByte(5);
			w.writeByte(won ? 0 : 1);
			w.writeInt(loot[1]);
			w.writeInt(loot[2]);
			w.writeInt(loot[0]);
			w.writeByte(0);
			w.writeByte(0);
			s.send(145, w.bytes());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * S141: every role by its arena wins, best first, each with its name, level, wins and look;
	 * then what the first places of the rank are given.
	 */
	private void arenaRank(Writer w) throws IOException {
		List<Role> all = new ArrayList<Role>();
		for (List<Role> list : world.roles.values()) {
			all.addAll(list);
		}
		Collections.sort(all, new Comparator<Role>() {
			public int compare(Role a, Role b) {
				return modes(b).wins - modes(a).wins;
			}
		});
		w.writeInt(all.size());
		for (Role o : all) {
			w.writeUTF(o.name);
			w.writeShort(o.level);
			w.writeInt(modes(o).wins);
			ItemArea.writeLook(w, o.cloth, o.hair);
		}
		w.writeInt(RANK_REWARDS.length);
		for (int i = 0; i < RANK_REWARDS.length; i++) {
			w.writeInt(RANK_GEMS[i]);
			w.writeInt(RANK_GEMS[i] * 100);
			w.writeByte(RANK_REWARDS[i].length);
			for (Prize z : RANK_REWARDS[i]) {
				z.item().writeProp(w, true);
			}
		}
	}

	/**
	 * S222, the tournament, by sub-command: 0 join its queue (0, 2 queued already, 3 no battle left
	 * today), after which the other player, always ready, invites the role (R222 2); 1 the role's
	 * standing; 2 the invitation taken: a battle with the other player, won for points; 3 leave the
	 * queue; 5 buy battles with gems (0, 1 too few gems, 2 a wrong amount); 6 how many can be
	 * bought and the price. Each reply carries its sub-command first.
	 */
	private boolean tournament(Session s, Role r, final Modes m, DataInputStream p) throws IOException {
		int sub = p.readByte();
		m.tournamentDay();
		Writer w = new Writer();
		w.writeByte(sub);
		switch (sub) {
		case 0: {
			int state = m.queued ? 2 : m.battlesLeft() <= 0 ? 3 : 0;
			w.writeByte(state);
			s.send(222, w.bytes());
			if (state == 0) {
				m.queued = true;
				m.queuedSince = System.currentTimeMillis();
				s.send(222, new byte[] { 4, 1 });
				w = new Writer();
				w.writeByte(2);
				w.writeLong(TOURNAMENT_ANSWER);
				s.send(222, w.bytes());
			}
			return true;
		}
		case 1:
			standing(s, m);
			return true;
		case 2:
		case 3: { // the queue is left either way: state 1, by the role itself
			boolean fight = sub == 2 && m.queued;
			m.queued = false;
			w = new Writer();
			w.writeByte(3);
			w.writeByte(1);
			w.writeUTF(String.valueOf(r.key));
			s.send(222, w.bytes());
			if (fight) {
				if (m.battlesToday < TOURNAMENT_FREE) {
					m.battlesToday++;
				} else {
					m.battlesBought--;
				}
				final BattleArea.Fighter them = new BattleArea.Fighter(world.other);
				final BattleArea.Fight battle = world.battle.start(s, BattleArea.PLAYERS, them);
				if (battle != null) {
					them.kept = new Runnable() {
						public void run() {
							if (battle.sideDown(1)) {
								int points = Math.min(TOURNAMENT_WIN, TOURNAMENT_DAY_POINTS - m.pointsToday);
								m.tournamentWins++;
								m.tournamentPoints += points;
								m.pointsToday += points;
							} else {
								m.tournamentLosses++;
							}
						}
					};
				}
			}
			return true;
		}
		case 5: {
			int n = p.readByte();
			int state = n < 1 || n > TOURNAMENT_BUYS - m.boughtToday ? 2 : r.gems < n * TOURNAMENT_PRICE ? 1 : 0;
			if (state == 0) {
				r.gems -= n * TOURNAMENT_PRICE;
				m.boughtToday += n;
				m.battlesBought += n;
			}
			w.writeByte(state);
			s.send(222, w.bytes());
			if (state == 0) {
				standing(s, m);
			}
			return true;
		}
		case 6:
			w.writeByte(0);
			w.writeByte(TOURNAMENT_BUYS - m.boughtToday);
			w.writeByte(TOURNAMENT_PRICE);
			break;
		default:
			return false;
		}
		s.send(222, w.bytes());
		return true;
	}

	/**
	 * R222 1, the role's tournament standing: its wins (its rank), points, points today and the
	 * most a day gives, since when it is queued, wins, losses, free battles left and bought ones;
	 * then R222 4, whether it is queued.
	 */
	private static void standing(Session s, Modes m) throws IOException {
		Writer w = new Writer();
		w.writeByte(1);
		w.writeByte(0);
		w.writeInt(m.tournamentWins);
		w.writeInt(m.tournamentPoints);
		w.writeInt(m.pointsToday);
		w.writeInt(TOURNAMENT_DAY_POINTS);
		w.writeLong(m.queued ? m.queuedSince : 0);
		w.writeInt(m.tournamentWins);
		w.writeInt(m.tournamentLosses);
		w.writeByte(Math.max(0, TOURNAMENT_FREE - m.battlesToday));
		w.writeInt(m.battlesBought);
		s.send(222, w.bytes());
		s.send(222, new byte[] { 4, (byte) (m.queued ? 1 : 0) });
	}

	/**
	 * S109, the tournament's shop: sub 0 its goods, each in the bag's form with its currency,
	 * price in points and the wins it needs, then the role's points and wins; sub 1 buy (reply 1,
	 * then 0 bought, 1 no such good, 2 too few points, 3 the bag is full, 4 too few wins).
	 */
	private boolean tournamentShop(Role r, Modes m, DataInputStream p, Writer w) throws IOException {
		int sub = p.readByte();
		w.writeByte(sub);
		if (sub == 0) {
			w.writeByte(SHOP_GOODS.length);
			for (int i = 0; i < SHOP_GOODS.length; i++) {
				SHOP_GOODS[i].writeGood(w, i + 1, SHOP_PRICES[i]);
				w.writeShort(SHOP_WINS[i]);
			}
			w.writeInt(m.tournamentPoints);
			w.writeShort(m.tournamentWins);
			return true;
		}
		if (sub != 1) {
			return false;
		}
		int code = p.readInt(), n = p.readByte() & 0xff;
		if (code < 1 || code > SHOP_GOODS.length || n < 1) {
			w.writeByte(1);
			return true;
		}
		int price = SHOP_PRICES[code - 1] * n;
		if (m.tournamentPoints < price) {
			w.writeByte(2);
		} else if (m.tournamentWins < SHOP_WINS[code - 1]) {
			w.writeByte(4);
		} else if (!give(r, SHOP_GOODS[code - 1].times(n))) {
			w.writeByte(3);
		} else {
			m.tournamentPoints -= price;
			w.writeByte(0);
		}
		return true;
	}

	// ---------------------------------------------------------------- world boss

	/**
	 * S158: 0 the bosses, 3 each one's rank by damage, 2 a challenge again today for gems, 4 the
	 * damage rises on offer, 5 buy one, 1 challenge a boss: 0 it fights, 3 challenged today, 4 it
	 * sleeps or there is none such. Each state reply carries its sub-command first.
	 */
	private boolean worldBoss(Session s, Role r, Modes m, DataInputStream p) throws IOException {
		int sub = p.readByte();
		long now = System.currentTimeMillis();
		for (int i = 0; i < BOSSES.length; i++) {
			if (bossHp[i] <= 0 && now >= bossWakes[i]) {
				bossHp[i] = BOSS_HP[i];
			}
		}
		boolean challenged = today().equals(m.bossDate);
		Writer w = new Writer();
		w.writeByte(sub);
		switch (sub) {
		case 0:
			w.writeInt(BOSSES.length);
			for (int i = 0; i < BOSSES.length; i++) {
				w.writeByte(i);
				w.writeInt(bossHp[i]);
				w.writeByte(BOSS_LEVELS[i]);
				w.writeInt(BOSS_LEVELS[i] * 100);
				w.writeInt(bossDeaths[i]);
				w.writeLong(bossHp[i] > 0 ? 0 : bossWakes[i] - now);
			}
			w.writeInt(BOSS_RESET_PRICE);
			w.writeBoolean(!challenged);
			break;
		case 3:
			w.writeByte(BOSSES.length);
			for (final Map<Role, Integer> damage : bossDamage) {
				List<Role> ranked = new ArrayList<Role>(damage.keySet());
				Collections.sort(ranked, new Comparator<Role>() {
					public int compare(Role a, Role b) {
						return damage.get(b) - damage.get(a);
					}
				});
				w.writeInt(ranked.size());
				for (Role o : ranked) {
					w.writeUTF(o.name);
					w.writeInt(damage.get(o));
					w.writeByte(o.level);
					w.writeByte(o.job);
					w.writeByte(0);
					w.writeInt(damage.get(o) / 10);
				}
			}
			break;
		case 2: // 0 done, 1 too few gems
			if (r.gems < BOSS_RESET_PRICE) {
				w.writeByte(1);
			} else {
				r.gems -= BOSS_RESET_PRICE;
				m.bossDate = "";
				w.writeByte(0);
			}
			break;
		case 4:
			w.writeByte(BOSS_RISES.length);
			for (int i = 0; i < BOSS_RISES.length; i++) {
				w.writeByte(i);
				w.writeByte(BOSS_RISES[i][0]);
				w.writeInt(BOSS_RISES[i][1]);
				w.writeInt(BOSS_RISES[i][2]);
			}
			w.writeInt(m.bossRise);
			break;
		case 5: { // 0 bought, 1 too little gold or gems
			int i = p.readByte();
			if (i < 0 || i >= BOSS_RISES.length) {
				return false;
			}
			int[] rise = BOSS_RISES[i];
			if ((rise[0] == 0 ? r.money : r.gems) < rise[2]) {
				w.writeByte(1);
			} else {
				if (rise[0] == 0) {
					r.money -= rise[2];
				} else {
					r.gems -= rise[2];
				}
				m.bossRise = rise[1];
				w.writeByte(0);
			}
			break;
		}
		case 1: {
			final int i = p.readByte();
			int state = challenged ? 3 : i < 0 || i >= BOSSES.length || bossHp[i] <= 0 ? 4 : 0;
			w.writeByte(state);
			s.send(158, w.bytes());
			if (state == 0) {
				m.bossDate = today();
				final BattleArea.Fighter boss = world.battle.monster(BOSSES[i], BOSS_LEVELS[i]);
				boss.hpMax = BOSS_HP[i];
				final int hp = boss.hp = bossHp[i];
				final int rise = m.bossRise;
				final Role me = r;
				m.bossRise = 100;
				// what the battle took off the boss, times the rise bought, stays off it
				boss.kept = new Runnable() {
					public void run() {
						int dealt = (hp - Math.max(0, boss.hp)) * rise / 100;
						Map<Role, Integer> damage = bossDamage.get(i);
						damage.put(me, (damage.containsKey(me) ? damage.get(me) : 0) + dealt);
						bossHp[i] -= dealt;
						if (bossHp[i] <= 0) {
							bossHp[i] = 0;
							bossDeaths[i]++;
							bossWakes[i] = System.currentTimeMillis() + BOSS_SLEEP;
						}
					}
				};
				world.battle.start(s, BattleArea.MONSTERS, boss);
			}
			return true;
		}
		default:
			return false;
		}
		s.send(158, w.bytes());
		return true;
	}

	// ---------------------------------------------------------------- dungeons

	private void dungeons(DataInputStream p, Writer w) throws IOException {
		int sub = p.readByte();
		w.writeByte(sub);
		if (sub == 0) { // each dungeon with its entrance, its players and the copper chest's items
			w.writeShort(DUNGEONS.length);
			for (Dungeon d : DUNGEONS) {
				w.writeByte(d.type);
				w.writeByte(d.type);
				w.writeInt(d.code);
				w.writeUTF(d.name);
				w.writeByte(d.lv);
				w.writeByte(MapArea.area(World.MAP_NO));
				w.writeShort(World.START_COL);
				w.writeShort(World.START_ROW);
				int players = 0;
				for (Session o : world.sessions) {
					players += o.selected != null && o.selected.map == DUNGEON_MAP ? 1 : 0;
				}
				w.writeShort(players);
				w.writeByte(d.type + 1);
				Prize[] chest = CHESTS[CHESTS.length - 1];
				w.writeByte(chest.length);
				for (Prize z : chest) {
					w.writeByte(z.type);
					w.writeUTF(z.name);
					w.writeInt(z.icon);
					w.writeByte(1);
					w.writeByte(1);
					w.writeInt(z.id);
				}
				w.writeLong(0);
			}
		} else { // a chest's items: 0, 1 no such dungeon, 2 no such chest
			Dungeon d = dungeon(p.readInt());
			int grade = p.readByte();
			w.writeByte(d == null ? 1 : grade < 1 || grade > CHESTS.length ? 2 : 0);
			if (d != null && grade >= 1 && grade <= CHESTS.length) {
				w.writeInt(CHESTS[grade - 1].length);
				for (Prize z : CHESTS[grade - 1]) {
					z.writeFull(w);
				}
			}
		}
	}

	/**
	 * S65: sub 0 the crystals a dungeon takes; sub 1 the transfer, 0 gone (onto the dungeons' map,
	 * where its leader waits), 1 no such dungeon, 2 too few crystals.
	 */
	private boolean enter(Session s, Role r, Modes m, DataInputStream p) throws IOException {
		int sub = p.readByte();
		if (sub == 4) {
			return toLeader(s, r, m);
		}
		Dungeon d = dungeon(p.readInt());
		Writer w = new Writer();
		w.writeByte(sub);
		if (sub == 0) {
			w.writeInt(d == null ? 0 : d.crystals);
			s.send(65, w.bytes());
			return true;
		}
		Item crystals = special(r, CRYSTAL);
		int state = d == null ? 1 : d.crystals > 0 && (crystals == null || crystals.count < d.crystals) ? 2 : 0;
		w.writeByte(state);
		s.send(65, w.bytes());
		if (state == 0) {
			if (d.crystals > 0) {
				take(r, crystals, d.crystals);
			}
			m.boss = d;
			m.transports = BOSS_TRANSPORTS;
			m.from = new int[] { r.map, r.col, r.row };
			world.map.moveTo(s, r, new int[] { DUNGEON_MAP, World.START_COL, World.START_ROW }, 27);
		}
		return true;
	}

	/** R145 index 40: the boss transports left in this dungeon, for the map's transport button. */
	private boolean transports(Session s, Modes m) throws IOException {
		Writer w = new Writer();
		w.writeByte(40);
		w.writeShort(m.transports);
		s.send(145, w.bytes());
		return true;
	}

	/**
	 * S65 sub 4, the boss transport: R65 type 2, 0 next to the dungeon's leader for its gems, 1 not
	 * in a dungeon, 3 too few gems.
	 */
	private boolean toLeader(Session s, Role r, Modes m) throws IOException {
		int state = m.boss == null || r.map != DUNGEON_MAP ? 1 : r.gems < BOSS_TRANSPORT_GEMS ? 3 : 0;
		Writer w = new Writer();
		w.writeByte(2);
		w.writeByte(state);
		if (state == 0) {
			w.writeInt(0);
		}
		s.send(65, w.bytes());
		if (state == 0) {
			r.gems -= BOSS_TRANSPORT_GEMS;
			m.transports--;
			world.map.moveTo(s, r, new int[] { DUNGEON_MAP, LEADER_COL - 1, LEADER_ROW }, 27);
		}
		return true;
	}

	/** On the dungeon's map: its leader fights the role, who comes back to where it entered from. */
	private boolean boss(Session s, Role r, Modes m) throws IOException {
		Dungeon d = m.boss;
		m.boss = null;
		r.map = m.from[0];
		r.col = m.from[1];
		r.row = m.from[2];
		world.battle.start(s, BattleArea.MONSTERS, world.battle.monster(d.name + "首领", d.lv));
		return true;
	}

	private static Dungeon dungeon(int code) {
		for (Dungeon d : DUNGEONS) {
			if (d.code == code) {
				return d;
			}
		}
		return null;
	}

	/** A dungeon: its code, type (0 fixed, 1 speed), name, leader's level and the crystals it takes. */
	private static final class Dungeon {
		final int code, type, lv, crystals;

		final String name;

		Dungeon(int code, int type, String name, int lv, int crystals) {
			this.code = code;
			this.type = type;
			this.name = name;
			this.lv = lv;
			this.crystals = crystals;
		}
	}

	// ---------------------------------------------------------------- tower

	/** S94: the tower's summary, rewards, challenge, purchases, jump and shop, by sub-command. */
	private boolean tower(Session s, Role r, Modes m, DataInputStream p) throws IOException {
		int sub = p.readByte();
		m.towerDay();
		Writer w = new Writer();
		w.writeByte(sub);
		switch (sub) {
		case 2: // points, score, floor; challenges a day, made, purchases a day, made
			w.writeInt(m.towerPoints);
			w.writeInt(m.towerScore);
			w.writeInt(m.floor);
			w.writeByte(TOWER_TIMES);
			w.writeByte(m.towerTimes);
			w.writeByte(TOWER_BUYS);
			w.writeByte(m.towerBuys);
			break;
		case 7: // each rank place's rewards
			w.writeByte(TOWER_REWARDS.length);
			for (int i = 0; i < TOWER_REWARDS.length; i++) {
				w.writeByte(i + 1);
				w.writeByte(TOWER_REWARDS[i].length);
				for (Prize z : TOWER_REWARDS[i]) {
					z.writeFull(w);
				}
			}
			break;
		case 8: // the floor a jump needs, the best reached, where a jump lands, the token it takes
			w.writeInt(JUMP_FLOOR);
			w.writeInt(m.bestFloor);
			w.writeInt(Math.max(1, m.bestFloor - JUMP_BACK));
			w.writeByte(Item.SPECIAL);
			w.writeByte(TOKEN);
			w.writeInt(1);
			break;
		case 1: { // a challenge: 0 the floor's guard fights, 3 no challenge left today
			boolean left = m.towerTimes < TOWER_TIMES + m.towerBuys;
			w.writeByte(left ? 0 : 3);
			s.send(94, w.bytes());
			if (left) {
				m.towerTimes++;
				final Modes won = m;
				BattleArea.Fight fight = world.battle.start(s, BattleArea.MONSTERS,
						world.battle.monster("圣塔守卫", Math.min(99, 10 + m.floor * 2)));
				if (fight != null) {
					fight.won = new Runnable() {
						public void run() {
							synchronized (world) {
								won.bestFloor = Math.max(won.bestFloor, won.floor);
								won.towerScore += won.floor * 10;
								won.towerPoints += 10;
								won.floor++;
							}
						}
					};
				}
			}
			return true;
		}
		case 3: // the price of one more challenge
			w.writeInt(TOWER_PRICE);
			break;
		case 4: // buy one: 0 bought, 1 none left to buy today, 2 too few gems
			if (m.towerBuys >= TOWER_BUYS) {
				w.writeByte(1);
			} else if (r.gems < TOWER_PRICE) {
				w.writeByte(2);
			} else {
				r.gems -= TOWER_PRICE;
				m.towerBuys++;
				w.writeByte(0);
			}
			break;
		case 9: { // jump: 0 done, 1 best floor too low, 2 no token, 3 jumped already today, 4 no challenge left
			Item token = special(r, TOKEN);
			int state = m.bestFloor < JUMP_FLOOR ? 1 : token == null ? 2 : m.jumped ? 3
					: m.towerTimes >= TOWER_TIMES + m.towerBuys ? 4 : 0;
			if (state == 0) {
				take(r, token, 1);
				m.jumped = true;
				m.floor = Math.max(1, m.bestFloor - JUMP_BACK);
			}
			w.writeByte(state);
			break;
		}
		case 5: // the shop: each good with its price in points, then the points
			w.writeByte(TOWER_GOODS.length);
			for (int i = 0; i < TOWER_GOODS.length; i++) {
				TOWER_GOODS[i].writeGood(w, i + 1, TOWER_PRICES[i]);
			}
			w.writeInt(m.towerPoints);
			break;
		case 6: { // buy: 0 bought, 1 no such good, 2 too few points, 3 the bag is full
			int code = p.readInt();
			int n = p.readByte() & 0xff;
			if (code < 1 || code > TOWER_GOODS.length || n < 1) {
				w.writeByte(1);
				break;
			}
			Prize z = TOWER_GOODS[code - 1].times(n);
			int price = TOWER_PRICES[code - 1] * n;
			if (m.towerPoints < price) {
				w.writeByte(2);
			} else if (!give(r, z)) {
				w.writeByte(3);
			} else {
				m.towerPoints -= price;
				w.writeByte(0);
			}
			break;
		}
		default:
			return false;
		}
		s.send(94, w.bytes());
		return true;
	}

	/** The role's stack of the special item id, or null. */
	private static Item special(Role r, int id) {
		for (Item i : r.bag) {
			if (i.type == Item.SPECIAL && i.id == id) {
				return i;
			}
		}
		return null;
	}

	/** Takes n of the stack out of the bag, and the stack itself once none is left. */
	private static void take(Role r, Item stack, int n) {
		stack.count -= n;
		if (stack.count <= 0) {
			r.bag.remove(stack);
		}
	}

	// ---------------------------------------------------------------- what is given

	/** Gives the prizes to the role; false, and nothing given, when its bag can't take them. */
	private static boolean give(Role r, Prize... prizes) {
		Item[] items = new Item[prizes.length];
		int slots = 0;
		for (int i = 0; i < prizes.length; i++) {
			if (prizes[i].kind == ITEM) {
				items[i] = prizes[i].item();
				slots += r.stack(items[i]) == null ? 1 : 0;
			}
		}
		if (r.bag.size() + slots > r.bagLimit) {
			return false;
		}
		for (int i = 0; i < prizes.length; i++) {
			if (prizes[i].kind == GOLD) {
				r.money += prizes[i].amount;
			} else if (prizes[i].kind == GEMS) {
				r.gems += prizes[i].amount;
			} else {
				r.receive(items[i]);
			}
		}
		return true;
	}

	private static String today() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) + "-" + c.get(Calendar.DAY_OF_YEAR);
	}

	private static int indexOf(String[] a, String s) {
		for (int i = 0; i < a.length; i++) {
			if (a[i].equalsIgnoreCase(s)) {
				return i;
			}
		}
		return -1;
	}

	/** One prize: an amount of gold, of gems or of one kind of item. */
	static final class Prize {
		final int kind, amount, type, id, icon;

		final String name, explain;

		private Prize(int kind, int amount, int type, int id, String name, String explain, int icon) {
			this.kind = kind;
			this.amount = amount;
			this.type = type;
			this.id = id;
			this.name = name;
			this.explain = explain;
			this.icon = icon;
		}

		static Prize gold(int n) {
			return new Prize(GOLD, n, 0, 0, "金币", "", 0);
		}

		static Prize gems(int n) {
			return new Prize(GEMS, n, 0, 0, "宝石", "", 0);
		}

		static Prize potion(int n) {
			return new Prize(ITEM, n, Item.SOLUTION, 1, "生命药水", "恢复100点生命。", 103);
		}

		static Prize ore(int n) {
			return new Prize(ITEM, n, Item.RAW, 1, "铁矿石", "打造武器的材料。", 105);
		}

		static Prize token(int n) {
			return new Prize(ITEM, n, Item.SPECIAL, TOKEN, "登塔令", "圣塔中直接跳至指定层挑战。", 108);
		}

		/** The same prize n times over. */
		Prize times(int n) {
			return new Prize(kind, amount * n, type, id, name, explain, icon);
		}

		/** A new item of this prize's kind and amount. */
		Item item() {
			Item i = new Item(type, id, name, explain, icon, amount);
			i.function = type == Item.RAW ? 0 : Item.USE;
			i.price = 10;
			return i;
		}

		/** type, id, name, amount (u8), icon, grade, level (u8): the reward lists' form. */
		void writeShort(Writer w) throws IOException {
			w.writeByte(type);
			w.writeByte(id);
			w.writeUTF(name);
			w.writeByte(amount);
			w.writeInt(icon);
			w.writeByte(1);
			w.writeByte(1);
		}

		/**
		 * The lottery's form: 2 (gold) or 3 (gems) and the amount; or 8 and the item's type, id,
		 * amount (u8), icon, name, level (u8), grade.
		 */
		void writeLottery(Writer w) throws IOException {
			if (kind != ITEM) {
				w.writeByte(kind == GOLD ? 2 : 3);
				w.writeInt(amount);
				return;
			}
			w.writeByte(8);
			w.writeByte(type);
			w.writeByte(id);
			w.writeByte(amount);
			w.writeInt(icon);
			w.writeUTF(name);
			w.writeByte(1);
			w.writeByte(1);
		}

		/** A shop's form of the good: its code, the bag's form after the key, its currency (0) and price. */
		void writeGood(Writer w, int code, int price) throws IOException {
			Writer item = new Writer();
			writeFull(item);
			byte[] b = item.bytes();
			w.writeInt(code);
			w.write(b, 4, b.length - 4);
			w.writeByte(0);
			w.writeInt(price);
		}

		/** The bag's form of the item, without its slot. */
		void writeFull(Writer w) throws IOException {
			Writer bag = new Writer();
			item().write(bag, 0);
			byte[] b = bag.bytes();
			w.write(b, 1, b.length - 1);
		}
	}

	/** One role's state in the modes. */
	private static final class Modes {
		int dailyClaims;

		String dailyDate = "";

		long onlineStart;

		int onlineTier;

		final Set<String> gifts = new HashSet<String>();

		final int[] tickets = new int[2], draws = new int[2];

		final String[] freeDate = { "", "" };

		final Set<Integer> achieved = new HashSet<Integer>();

		int wins;

		/**
		 * The tournament: whether the role is in its queue and since when, its wins, losses and
		 * points; today's points, battles, battles bought, and bought battles not yet fought.
		 */
		boolean queued;

		long queuedSince;

		int tournamentWins, tournamentLosses, tournamentPoints, pointsToday, battlesToday, boughtToday, battlesBought;

		String tournamentDate = "";

		/** The tower: the floor to fight next, the best won, score and points; today's challenges, purchases and jump. */
		int floor = 1, bestFloor, towerScore, towerPoints, towerTimes, towerBuys;

		boolean jumped;

		String towerDate = "";

		/** The day the role challenged the world boss, and the damage rise (x100) bought for its next challenge. */
		String bossDate = "";

		int bossRise = 100;

		/** The dungeon whose leader waits for the role on the dungeons' map, and where it came from. */
		Dungeon boss;

		int[] from;

		/** The boss transports left in the dungeon. */
		int transports;

		void onlineSince() {
			if (onlineStart == 0) {
				onlineStart = System.currentTimeMillis();
			}
		}

		long onlineLeft() {
			return Math.max(0, onlineStart + ONLINE_WAIT[onlineTier] - System.currentTimeMillis());
		}

		/** A new day gives the tower's challenges, purchases and jump again. */
		void towerDay() {
			if (!today().equals(towerDate)) {
				towerDate = today();
				towerTimes = towerBuys = 0;
				jumped = false;
			}
		}

		/** A new day gives the tournament's free battles, points and purchases again. */
		void tournamentDay() {
			if (!today().equals(tournamentDate)) {
				tournamentDate = today();
				pointsToday = battlesToday = boughtToday = 0;
			}
		}

		int battlesLeft() {
			return TOURNAMENT_FREE - battlesToday + battlesBought;
		}

		int freeLeft(boolean gem) {
			return today().equals(freeDate[gem ? 1 : 0]) ? 0 : 1;
		}
	}
}
