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

/** The stand-in's rewards and game modes: rewards, achievements and ranks, dungeons, tower, arena, world boss, expedition, cross-server battle. */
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

		/** A new item of this prize's kind and amount. */
		Item item() {
			Item i = new Item(type, id, name, explain, icon, amount);
			i.function = type == Item.SOLUTION ? Item.USE : 0;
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

		int wins, bestFloor;

		void onlineSince() {
			if (onlineStart == 0) {
				onlineStart = System.currentTimeMillis();
			}
		}

		long onlineLeft() {
			return Math.max(0, onlineStart + ONLINE_WAIT[onlineTier] - System.currentTimeMillis());
		}

		int freeLeft(boolean gem) {
			return today().equals(freeDate[gem ? 1 : 0]) ? 0 : 1;
		}
	}
}
