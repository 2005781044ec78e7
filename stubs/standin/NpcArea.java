package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's NPCs and quests: talk, quests, daily tasks, the activity hub, the newbie tutorial. */
class NpcArea extends Area {
	/**
	 * What a role offers another player, as NpcFunctionLab numbers it: private chat, trade,
	 * team, challenge, friend and rob.
	 */
	static final int PLAYER_FUNCTIONS = 1 << 11 | 1 << 12 | 1 << 13 | 1 << 14 | 1 << 15 | 1 << 16;

	/** The quest kinds as the client's Task numbers them: 1 main line, 3 daily. */
	static final int MAIN = 1, DAILY = 3;

	/** The target kinds: 1 talk to an NPC, 5 visits to an NPC counted up to a limit. */
	static final int TALK = 1, COUNT = 5;

	/** The gems a reset of the daily list costs, the resets a day and the daily tasks a day's count shows. */
	static final int RESET_PRICE = 20, RESETS = 3, DAILY_LIMIT = 10;

	/**
	 * The guide missions, the same on each of the seven days: their numbers (DayMissionScreen's:
	 * 84 look at the quests to take, 40 at the role's state, 3 talk to the recovery NPC, whose
	 * go-to the stand-in answers by taking the role there) and how often each is to be done.
	 */
	static final int[][] MISSIONS = { { 84, 1 }, { 40, 1 }, { 3, 1 } };

	/** The NPC of guide mission 3. */
	static final int RECOVER = World.NPC_KEY + 9;

	/** A guide mission's reward, and a day's. */
	private final Item missionReward = reward(Item.SOLUTION, 1, "生命药水", "恢复100点生命。", 103, 1),
			dayReward = reward(Item.SOLUTION, 2, "魔法药水", "恢复50点魔法。", 104, 2);

	/** Each role's progress in the guide missions by number, and the rewards taken (missions, and days as -day). */
	private final Map<Role, Map<Integer, Integer>> missions = new HashMap<Role, Map<Integer, Integer>>();

	/** The quests the stand-in knows, in the order an NPC offers them. */
	final List<Quest> quests = new ArrayList<Quest>();

	/** Each role's quests taken and not handed in, by key. */
	private final Map<Role, Map<String, Taken>> taken = new HashMap<Role, Map<String, Taken>>();

	/** Each role's quests handed in, with the daily ones done today and the resets used. */
	private final Map<Role, Done> done = new HashMap<Role, Done>();

	NpcArea(World world) {
		super(world);
		Item essence = reward(Item.SOLUTION, 3, "1级生命精华", "恢复200点生命。", 103, 2);
		essence.value = 200;
		quest(new Quest("1_0", MAIN, TALK, "初到神殿", "去和修女谈谈，她会告诉你这里的事。", 54, 61, 60, 1, 100, 100))
				.fixed.add(essence);
		Item cloth = reward(Item.EQUIP, 17, "新手衣服", "冒险者的第一件衣服。", 102, 1);
		cloth.cate = 16;
		cloth.def = 10;
		Quest second = quest(new Quest("1_1", MAIN, TALK, "修女的嘱托", "替我问候另一位修女吧。", 60, 61, 60, 1, 100, 100));
		second.prior = "1_0";
		second.fixed.add(cloth);
		Quest bank = quest(new Quest("2_1", MAIN, TALK, "拜访银行", "银行的管理员有话对你说，去拜访他吧。",
				World.NPC_KEY + 21, World.NPC_KEY + 6, World.NPC_KEY + 21, 1, 200, 200));
		bank.fixed.add(reward(Item.RAW, 1, "铁矿石", "打造武器的材料。", 105, 2));
		bank.choice.add(reward(Item.SOLUTION, 1, "生命药水", "恢复100点生命。", 103, 3));
		bank.choice.add(reward(Item.SOLUTION, 2, "魔法药水", "恢复50点魔法。", 104, 3));
		quest(new Quest("3_1", DAILY, COUNT, "慰问治疗师", "去治疗师那里看看。", 0, World.NPC_KEY + 8, 0, 15, 300, 300));
		quest(new Quest("3_2", DAILY, COUNT, "慰问恢复师", "去恢复师那里看看。", 0, World.NPC_KEY + 9, 0, 15, 300, 300));
	}

	private Quest quest(Quest q) {
		quests.add(q);
		return q;
	}

	private static Item reward(int type, int id, String name, String explain, int icon, int count) {
		Item i = new Item(type, id, name, explain, icon, count);
		i.function = type == Item.EQUIP ? Item.EQUIPUSE : Item.USE;
		i.price = 10;
		return i;
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		Writer w = new Writer();
		Role r = s.selected;
		switch (cmd) {
		case 28: { // an NPC or a role tapped: its function list, or key 0 when it is not known
			int key = p.readInt();
			World.Npc n = world.npc(key);
			Role o = world.role(key);
			if (n == null && (o == null || o == r)) {
				w.writeInt(0);
			} else {
				w.writeInt(key);
				w.writeInt(n != null ? n.functions : PLAYER_FUNCTIONS);
			}
			break;
		}
		case 133: // talk to an NPC, or its quest entry
			if (r == null) {
				return false;
			}
			talk(s, r, p.readInt());
			return true;
		case 85: { // the quest mark over an NPC
			int key = p.readInt();
			w.writeInt(key);
			w.writeByte(r == null ? 0 : mark(r, key));
			break;
		}
		case 87: // accept (1) or hand in (3) a quest
			if (r == null) {
				return false;
			}
			turnIn(s, r, p);
			return true;
		case 89: { // one taken quest as the trace bar shows it; nothing for one not taken
			Taken t = taken(r).get(p.readUTF());
			if (t == null) {
				return true;
			}
			trace(w, t);
			break;
		}
		case 137: // the quests taken: 1 their keys, 2 one quest's details
			if (p.readByte() == 1) {
				// asked as the map is entered: the player guide is open for the role (R99 3)
				s.send(99, new byte[] { 3 });
				w.writeByte(1);
				w.writeByte(taken(r).size());
				for (Taken t : taken(r).values()) {
					w.writeUTF(t.quest.name);
					w.writeByte(t.quest.state());
					w.writeByte(t.quest.kind);
					w.writeByte(t.quest.type);
					w.writeUTF(t.quest.key);
				}
			} else {
				Quest q = find(p.readUTF());
				if (q == null) {
					return true;
				}
				detail(w, q, taken(r).get(q.key));
			}
			break;
		case 82: // the quests the role can take: 1 the list, 2 one quest, 3 go to its NPC
			if (!available(s, r, p, w)) {
				return true;
			}
			break;
		case 88: // go to a taken quest's NPC: 0 ask the cost, 1 go
			transfer(s, r, p);
			return true;
		case 150: // give a quest up: 0, or 1 for one not taken
			w.writeByte(taken(r).remove(p.readUTF()) != null ? 0 : 1);
			break;
		case 183: // the daily tasks
			daily(s, r, p, w);
			break;
		case 243: // a quest screen closed: nothing to answer
			return true;
		case 204: // the guide missions of the seven days
			if (r == null) {
				return false;
			}
			return guide(s, r, p);
		default:
			return false;
		}
		s.send(cmd, w.bytes());
		return true;
	}

	/** The role's quests taken and not handed in. */
	private Map<String, Taken> taken(Role r) {
		synchronized (taken) {
			Map<String, Taken> m = taken.get(r);
			if (m == null) {
				m = new LinkedHashMap<String, Taken>();
				taken.put(r, m);
			}
			return m;
		}
	}

	private Done done(Role r) {
		synchronized (done) {
			Done d = done.get(r);
			if (d == null) {
				d = new Done();
				done.put(r, d);
			}
			return d;
		}
	}

	private Quest find(String key) {
		for (Quest q : quests) {
			if (q.key.equals(key)) {
				return q;
			}
		}
		return null;
	}

	/** Whether the role may take q now: not taken, not handed in, and the quest before it handed in. */
	private boolean open(Role r, Quest q) {
		return !taken(r).containsKey(q.key) && !done(r).keys.contains(q.key)
				&& (q.prior == null || done(r).keys.contains(q.prior));
	}

	/**
	 * The mark over an NPC as MissionNpcMG numbers it: 3 a quest to hand in here, 1 one to take,
	 * 2 the target of a quest taken, 4 a quest taken here not done yet, 0 none.
	 */
	int mark(Role r, int key) {
		int mark = 0;
		for (Taken t : taken(r).values()) {
			if (t.quest.end == key && t.finished()) {
				return 3;
			}
			if (t.quest.target == key && !t.finished()) {
				mark = 2;
			} else if (mark == 0 && (t.quest.start == key || t.quest.end == key)) {
				mark = 4;
			}
		}
		for (Quest q : quests) {
			if (q.start == key && open(r, q) && r.level >= q.level) {
				return 1;
			}
		}
		return mark;
	}

	/**
	 * Talk (S133): an NPC with a quest for the role answers with the quest event (R130: its words,
	 * then 1 a quest to take, 3 one to hand in, 0 the talk alone), one that is a quest's target
	 * counts the visit; any other says its words (R133).
	 */
	private void talk(Session s, Role r, int key) throws IOException {
		World.Npc n = world.npc(key);
		if (n == null) {
			return;
		}
		Writer w = new Writer();
		w.writeInt(key);
		if (key == RECOVER) {
			count(r, 3);
		}
		for (Taken t : taken(r).values()) {
			if (t.quest.end == key && t.finished()) {
				event(w, "你做得很好，这是给你的奖励。", 3, t.quest, t);
				s.send(130, w.bytes());
				return;
			}
		}
		for (Taken t : taken(r).values()) {
			if (t.quest.target == key && !t.finished()) {
				t.amount++;
				event(w, "谢谢你来看我，" + r.name + "。", 0, null, null);
				s.send(130, w.bytes());
				Writer trace = new Writer();
				trace(trace, t);
				s.send(89, trace.bytes());
				return;
			}
		}
		for (Quest q : quests) {
			if (q.start == key && open(r, q)) {
				event(w, q.intro, 1, q, null);
				s.send(130, w.bytes());
				return;
			}
		}
		if (mark(r, key) != 0) {
			event(w, "你的任务还没有完成。", 0, null, null);
			s.send(130, w.bytes());
			return;
		}
		w.writeByte(1);
		w.writeUTF("你好，" + r.name + "！我是" + n.name + "，有什么可以帮你的吗？");
		s.send(133, w.bytes());
	}

	/** R130 after the NPC's key: one line, the action and, for 1 and 3, the quest. */
	private void event(Writer w, String line, int action, Quest q, Taken t) throws IOException {
		w.writeByte(1);
		w.writeUTF(line);
		w.writeByte(action);
		if (q != null) {
			w.writeUTF(q.key);
			w.writeByte(0);
			detail(w, q, t);
		}
	}

	/**
	 * S87: state 1 takes a quest (refused with 7 when taken already, 8 before the quest before it
	 * is handed in, 9 below its level); 3 hands
	 * one in with the reward chosen (refused with 1 when not taken, 2 when not done, 5 when the
	 * bag has no room): its experience and money, its items into the bag.
	 */
	private void turnIn(Session s, Role r, DataInputStream p) throws IOException {
		int state = p.readByte();
		p.readInt();
		Quest q = find(p.readUTF());
		Writer w = new Writer();
		w.writeByte(state);
		if (state == 1) {
			if (q == null || taken(r).containsKey(q.key) || done(r).keys.contains(q.key)) {
				w.writeByte(7);
			} else if (!open(r, q)) {
				w.writeByte(8);
			} else if (r.level < q.level) {
				w.writeByte(9);
			} else {
				taken(r).put(q.key, new Taken(q));
				w.writeByte(0);
				w.writeUTF(q.key);
				w.writeUTF(q.name);
			}
			s.send(87, w.bytes());
			return;
		}
		int chosen = p.readByte();
		Taken t = q == null ? null : taken(r).get(q.key);
		Item choice = t != null && chosen >= 0 && chosen < q.choice.size() ? q.choice.get(chosen) : null;
		synchronized (world) {
			if (t == null) {
				w.writeByte(1);
			} else if (!t.finished()) {
				w.writeByte(2);
			} else if (r.bag.size() + q.fixed.size() + (choice == null ? 0 : 1) > r.bagLimit) {
				w.writeByte(5);
			} else {
				taken(r).remove(q.key);
				Done d = done(r);
				d.keys.add(q.key);
				if (q.kind == DAILY) {
					d.daily++;
				}
				r.exp += q.exp;
				r.money += q.money;
				w.writeByte(0);
				w.writeUTF(q.name);
				w.writeInt(q.exp);
				w.writeInt(q.money);
				w.writeInt(0);
				w.writeUTF("");
				given(w, r, q.fixed);
				List<Item> second = new ArrayList<Item>();
				if (choice != null) {
					second.add(choice);
				}
				given(w, r, second);
				w.writeUTF(q.key);
			}
		}
		s.send(87, w.bytes());
	}

	/** Puts a copy of each item into the bag, a stack onto its like, and lists them as R87 does. */
	private static void given(Writer w, Role r, List<Item> items) throws IOException {
		w.writeByte(items.size());
		for (Item t : items) {
			r.receive(copy(t));
			w.writeUTF(t.name);
			w.writeInt(t.icon);
			w.writeByte(t.count);
			w.writeByte(t.grade);
		}
	}

	/** A new item like t, with a key of its own. */
	private static Item copy(Item t) {
		Item i = reward(t.type, t.id, t.name, t.explain, t.icon, t.count);
		i.value = t.value;
		i.cate = t.cate;
		i.def = t.def;
		return i;
	}

	/** R89: the quest's trace: its state, kind, name and key, then its target and progress. */
	private void trace(Writer w, Taken t) throws IOException {
		Quest q = t.quest;
		w.writeByte(q.state());
		w.writeByte(q.type);
		w.writeUTF(q.name);
		w.writeUTF(q.key);
		if (q.type == TALK) {
			w.writeUTF(world.npc(q.target).name);
		} else {
			w.writeByte(Math.min(t.amount, q.limit));
			w.writeByte(q.limit);
		}
		w.writeBoolean(t.finished());
	}

	/** A quest's details as Task is read from R130, R137, R82 and R183, with t's progress. */
	private void detail(Writer w, Quest q, Taken t) throws IOException {
		w.writeByte(q.kind);
		w.writeByte(q.type);
		w.writeInt(Integer.parseInt(q.key.replace("_", "")));
		w.writeUTF(q.name);
		w.writeUTF(q.intro);
		w.writeUTF(q.start == 0 ? "" : world.npc(q.start).name);
		w.writeUTF(q.end == 0 ? "" : world.npc(q.end).name);
		w.writeByte(q.level);
		w.writeBoolean(q.kind == DAILY);
		w.writeBoolean(true);
		w.writeInt(q.exp);
		w.writeInt(q.money);
		w.writeInt(0);
		w.writeInt(0);
		w.writeUTF("");
		props(w, q.choice);
		props(w, q.fixed);
		boolean finished = t != null && t.finished();
		w.writeUTF(world.npc(q.target).name);
		if (q.type == COUNT) {
			w.writeByte(t == null ? 0 : Math.min(t.amount, q.limit));
			w.writeByte(q.limit);
		}
		w.writeBoolean(finished);
	}

	/** A quest's reward items as Task's Prop lists are read. */
	private static void props(Writer w, List<Item> items) throws IOException {
		w.writeByte(items.size());
		for (Item i : items) {
			w.writeInt(i.id);
			w.writeByte(i.type);
			w.writeUTF(i.name);
			w.writeInt(i.icon);
			w.writeByte(i.grade);
			w.writeByte(i.count);
			w.writeByte(i.level);
		}
	}

	/**
	 * S82: 1 lists the main quests the role can take (R82 1), 2 gives one by its key (R82 2), 3
	 * takes the role to its NPC (R82 3: 0, or 1 for a quest not known); false when there is no
	 * answer.
	 */
	private boolean available(Session s, Role r, DataInputStream p, Writer w) throws IOException {
		int sub = p.readByte();
		w.writeByte(sub);
		if (sub == 1) {
			List<Quest> list = new ArrayList<Quest>();
			for (Quest q : quests) {
				if (q.kind == MAIN && open(r, q)) {
					list.add(q);
				}
			}
			w.writeInt(list.size());
			for (Quest q : list) {
				World.Npc n = world.npc(q.start);
				w.writeUTF(q.name);
				w.writeByte(q.kind);
				w.writeShort(q.level);
				w.writeUTF(q.key);
				w.writeInt(n.map);
				w.writeShort(n.col);
				w.writeShort(n.row);
			}
			return true;
		}
		Quest q = find(p.readUTF());
		if (sub == 2) {
			if (q == null) {
				return false;
			}
			detail(w, q, null);
			return true;
		}
		w.writeByte(q == null ? 1 : 0);
		if (q != null) {
			s.send(82, w.bytes());
			goTo(s, r, q.start);
			return false;
		}
		return true;
	}

	/**
	 * S88 for a taken quest and a place in its transfer list (0 its hand-in NPC, 1 its target):
	 * sub 0 asks the cost (none: R88 0, 0, 0), sub 1 goes there. Refused with 1 for a quest not
	 * taken, 2 for a place with no NPC.
	 */
	private void transfer(Session s, Role r, DataInputStream p) throws IOException {
		int sub = p.readByte();
		Taken t = taken(r).get(p.readUTF());
		int index = p.available() > 0 ? p.readByte() : -1;
		int key = t == null ? 0 : index == 0 ? t.quest.end : index == 1 ? t.quest.target : 0;
		boolean go = t != null && world.npc(key) != null;
		Writer w = new Writer();
		w.writeByte(sub);
		w.writeByte(t == null ? 1 : go ? 0 : 2);
		if (go && sub == 0) {
			w.writeInt(0);
		}
		s.send(88, w.bytes());
		if (go && sub == 1) {
			goTo(s, r, key);
		}
	}

	/** Takes the role to the cell below an NPC, on its map. */
	private void goTo(Session s, Role r, int key) throws IOException {
		World.Npc n = world.npc(key);
		world.map.moveTo(s, r, new int[] { n.map, n.col, n.row + 1 }, 27);
	}

	/**
	 * S183, the daily tasks: 3 the list (R183 3: each not taken or done today, then the day's
	 * count), 4 one task (0, or 1 for one not known), 5 take it (0, and its trace, R89; or 1 when
	 * taken or done), 0 a
	 * reset's price, 1 the resets left, 2 reset (0, 1 none left, 2 too few gems).
	 */
	private void daily(Session s, Role r, DataInputStream p, Writer w) throws IOException {
		int sub = p.readByte();
		w.writeByte(sub);
		Done d = done(r);
		switch (sub) {
		case 0:
			w.writeInt(RESET_PRICE);
			break;
		case 1:
			w.writeByte(RESETS - d.resets);
			break;
		case 2:
			synchronized (world) {
				if (d.resets >= RESETS) {
					w.writeByte(1);
				} else if (r.gems < RESET_PRICE) {
					w.writeByte(2);
				} else {
					r.gems -= RESET_PRICE;
					d.resets++;
					for (Quest q : quests) {
						if (q.kind == DAILY) {
							d.keys.remove(q.key);
						}
					}
					w.writeByte(0);
				}
			}
			break;
		case 3: {
			List<Quest> list = new ArrayList<Quest>();
			for (Quest q : quests) {
				if (q.kind == DAILY && open(r, q)) {
					list.add(q);
				}
			}
			w.writeInt(list.size());
			for (Quest q : list) {
				w.writeUTF(q.key);
				w.writeUTF(q.name);
				w.writeByte(q.level);
			}
			w.writeShort(d.daily);
			w.writeShort(DAILY_LIMIT);
			break;
		}
		default: {
			Quest q = find(p.readUTF());
			boolean ok = q != null && q.kind == DAILY && open(r, q);
			w.writeByte(ok ? 0 : 1);
			if (ok && sub == 4) {
				detail(w, q, null);
			} else if (ok) {
				Taken t = new Taken(q);
				taken(r).put(q.key, t);
				Writer trace = new Writer();
				trace(trace, t);
				s.send(89, trace.bytes());
			}
		}
		}
	}

	/** The role's guide missions' progress and rewards taken. */
	private Map<Integer, Integer> missions(Role r) {
		synchronized (missions) {
			Map<Integer, Integer> m = missions.get(r);
			if (m == null) {
				m = new HashMap<Integer, Integer>();
				missions.put(r, m);
			}
			return m;
		}
	}

	/** One more of guide mission id done. */
	private void count(Role r, int id) {
		Map<Integer, Integer> m = missions(r);
		Integer n = m.get(id);
		m.put(id, n == null ? 1 : n + 1);
	}

	private boolean done(Role r, int[] mission) {
		Integer n = missions(r).get(mission[0]);
		return n != null && n >= mission[1];
	}

	/**
	 * S204, the guide missions (the role is on its first day): 0 a day's list (R204 0), 1 one more
	 * of a mission done (no answer), 2 go to a mission's place (R204 2: 0, or 2 for a mission with
	 * no place), 3 a mission's reward (R204 3), 4 a day's (R204 4): 0 into the bag, 2 not known, 3
	 * not done, 4 taken already, 5 a day not come yet; 5 the seventh day's (R204 5: 5).
	 */
	private boolean guide(Session s, Role r, DataInputStream p) throws IOException {
		int sub = p.readByte();
		Writer w = new Writer();
		w.writeByte(sub);
		Map<Integer, Integer> m = missions(r);
		switch (sub) {
		case 0: {
			int day = p.readByte();
			long now = System.currentTimeMillis();
			w.writeByte(day);
			w.writeLong(now);
			w.writeLong(now + 7 * 24 * 3600 * 1000L);
			w.writeInt(MISSIONS.length);
			for (int i = 0; i < MISSIONS.length; i++) {
				int[] mission = MISSIONS[i];
				Integer n = m.get(mission[0]);
				w.writeShort(mission[0]);
				w.writeUTF(EXPLAIN[i]);
				w.writeInt(mission[1]);
				w.writeInt(n == null ? 0 : Math.min(n, mission[1]));
				w.writeBoolean(done(r, mission));
				w.writeBoolean(m.containsKey(-1000 - mission[0]));
				w.writeInt(1);
				item(w, missionReward);
			}
			w.writeBoolean(m.containsKey(-day));
			w.writeInt(1);
			item(w, dayReward);
			if (day == 7) {
				sevenDays(w);
			}
			break;
		}
		case 1:
			count(r, p.readShort());
			return true;
		case 2: {
			int id = p.readShort();
			w.writeByte(id == 3 ? 0 : 2);
			s.send(204, w.bytes());
			if (id == 3) {
				goTo(s, r, RECOVER);
			}
			return true;
		}
		case 3:
		case 4: {
			int id = sub == 3 ? p.readShort() : p.readByte();
			boolean all = true;
			int[] found = null;
			for (int[] mission : MISSIONS) {
				all &= done(r, mission);
				if (mission[0] == id) {
					found = mission;
				}
			}
			int taken = sub == 3 ? -1000 - id : -id;
			int state = sub == 3 && found == null || sub == 4 && (id < 1 || id > 7) ? 2
					: sub == 4 && id > 1 ? 5 : sub == 3 ? (done(r, found) ? 0 : 3) : (all ? 0 : 3);
			if (state == 0 && m.containsKey(taken)) {
				state = 4;
			}
			if (state == 0) {
				synchronized (world) {
					r.receive(copy(sub == 3 ? missionReward : dayReward));
				}
				m.put(taken, 1);
			}
			w.writeByte(state);
			break;
		}
		default: // the seventh day's reward, not come yet
			w.writeByte(5);
		}
		s.send(204, w.bytes());
		return true;
	}

	/** The guide missions' words, in MISSIONS' order. */
	private static final String[] EXPLAIN = { "查看可接任务一次", "查看人物状态一次", "与恢复师对话一次" };

	/** An item as the guide missions' rewards are read: Item's bag entry without its slot. */
	private static void item(Writer w, Item i) throws IOException {
		Writer t = new Writer();
		i.write(t, 0);
		byte[] b = t.bytes();
		w.write(b, 1, b.length - 1);
	}

	/**
	 * The seventh day's block: all seven days' missions to do (none done), its reward not taken,
	 * and the companion it gives, as a companion's sheet is sent.
	 */
	private void sevenDays(Writer w) throws IOException {
		w.writeInt(7);
		w.writeInt(0);
		w.writeBoolean(false);
		ItemArea.companionSheet(w, new ItemArea.Companion(world.nextKey(), 1003, "见习佣兵", "旅行者", 1));
	}

	/**
	 * One quest: its key, its kind (main or daily), its target kind, name and words, the NPCs
	 * that give it, are its target and take it back (0 none), its level, the quest before it, and
	 * its rewards:
	 * experience, money, the items always given and those to choose one of.
	 */
	static class Quest {
		final String key, name, intro;

		final int kind, type, start, target, end, level, exp, money;

		/** How many visits a counted target needs. */
		final int limit = 1;

		/** The quest to hand in before this one can be taken, or null. */
		String prior;

		final List<Item> fixed = new ArrayList<Item>(), choice = new ArrayList<Item>();

		Quest(String key, int kind, int type, String name, String intro, int start, int target,
				int end, int level, int exp, int money) {
			this.key = key;
			this.kind = kind;
			this.type = type;
			this.name = name;
			this.intro = intro;
			this.start = start;
			this.target = target;
			this.end = end;
			this.level = level;
			this.exp = exp;
			this.money = money;
		}

		/** The trace bar's state for it: 1 main line, 2 the rest. */
		int state() {
			return kind == MAIN ? 1 : 2;
		}
	}

	/** A quest a role has taken, with the visits to its target so far. */
	static class Taken {
		final Quest quest;

		int amount;

		Taken(Quest quest) {
			this.quest = quest;
		}

		boolean finished() {
			return amount >= quest.limit;
		}
	}

	/** What a role has handed in, and today's count of daily tasks done and resets used. */
	static class Done {
		final List<String> keys = new ArrayList<String>();

		int daily, resets;
	}
}
