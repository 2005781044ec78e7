package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's shared state: accounts, their roles and the connections in the game. The area
 * classes read and change it under its lock.
 */
class World {
	/** The map the stand-in starts every role on: assets res/source/2.map and maparea2.map. */
	static final int MAP_NO = 2;

	static final int MAP_COL = 40;

	static final int MAP_ROW = 30;

	/** Where a role appears: a walkable cell inside the map's border. */
	static final int START_COL = 10, START_ROW = 10;

	/** The level new roles start at: the setting standin.level, by default 1. */
	final int level = Integer.getInteger("standin.level", 1);

	final Map<String, String> accounts = new HashMap<String, String>();

	final Map<String, List<Role>> roles = new HashMap<String, List<Role>>();

	/** The game connections open now. */
	final List<Session> sessions = new ArrayList<Session>();

	/** The battle area, through which the other areas start battles. */
	BattleArea battle;

	/** The map area, through which the other areas move a role (moveTo). */
	MapArea map;

	/** The economy area, which keeps the companions' warehouse. */
	EconomyArea economy;

	/** The item area, which keeps what a role wears, its fashion and its companions, and through which a beaten monster offers to follow the role. */
	ItemArea items;

	/** The social area, through which the other role asks the player to be a friend. */
	SocialArea social;

	/** The guild area, whose guilds' stations hold the areas they stand in. */
	GuildArea guild;

	/**
	 * The NPCs on the stand-in's map, near the start cell: one for each function of
	 * menu.list.function.NpcFunctionLab that opens a job, each with talk beside it. An NPC's key is
	 * NPC_KEY plus the number of its function, so an area finds its NPC as npc(NPC_KEY + function).
	 */
	final List<Npc> npcs = new ArrayList<Npc>();

	static final int NPC_KEY = 100;

	/** The stand-in's own second role, with no client, standing near the start cell. */
	final Role other = new Role();

	/** The map objects near the start cell, one for each menu.list.ItemFunctionLab job. */
	final List<MapObject> objects = new ArrayList<MapObject>();

	private int nextKey = 1001;

	World() {
		// function number, name, cell
		npc(21, "任务", 6, 8);
		npc(27, "日常任务", 9, 8);
		npc(3, "商店", 12, 8);
		npc(6, "银行", 15, 8);
		npc(5, "黑市", 18, 8);
		npc(1, "技能", 21, 8);
		npc(26, "祝福", 24, 8);
		npc(28, "转生", 6, 12);
		npc(8, "治疗", 9, 12);
		npc(9, "恢复", 12, 12);
		npc(2, "祭司", 15, 12);
		npc(29, "塔", 18, 12);
		npc(25, "特殊商店", 21, 12);
		npc(31, "守卫", 24, 12);
		// the arena's sparring NPC, always in a battle (status 4), which can be watched
		Npc arena = new Npc(NPC_KEY + 32, "擂台", 27, 12, 1);
		arena.status = 4;
		npcs.add(arena);
		// a challenger of a level far past the roles', which beats the role's side
		Npc challenger = new Npc(NPC_KEY + 14, "挑战", 27, 8, 1 << 0 | 1 << 14);
		challenger.level = 120;
		npcs.add(challenger);
		// the newbie tutorial's: the high priest (NPC number 54) gives its first quest, a nun
		// (61) is its target and another (60) takes it back
		npcs.add(new Npc(54, "大祭司", 6, 6, 1 << 0 | 1 << 21));
		// the nuns stand in the temple, where the quest's transfer takes the role, near its
		// transport array (the tutorial's transfer block, which looks for it there)
		for (Npc nun : new Npc[] { new Npc(61, "修女", 14, 47, 1 << 0), new Npc(60, "修女", 16, 47, 1 << 0) }) {
			nun.map = MapArea.TEMPLE;
			npcs.add(nun);
		}
		MapObject array = new MapObject(504, "传送阵", 14, 3, 15, 51, 0);
		array.map = MapArea.TEMPLE;
		objects.add(array);
		// a ship NPC (bit 17): its talk binds the revive point
		npc(17, "船", 17, 10);
		accounts.put("other", "other");
		other.name = "Other";
		other.key = nextKey();
		other.job = 1;
		other.hair = 13;
		other.cloth = 13;
		other.level = level;
		other.col = START_COL + 4;
		other.row = START_ROW;
		roles(null).add(other);
		// a wandering healer on the cell above the bank: a tap there finds both, and the client lists them
		npcs.add(new Npc(nextKey(), "游医", 15, 7, 1 << 0 | 1 << 8));
		// key, name, type, look, cell, function
		objects.add(new MapObject(501, "采集", 4, 1, 4, 10, 1));
		objects.add(new MapObject(502, "种植", 6, 2, 7, 10, 2));
		objects.add(new MapObject(503, "传送", 8, 3, 3, 12, 3));
		objects.add(new MapObject(510, "建造", 16, 4, 4, 14, 10));
		objects.add(new MapObject(511, "布防", 16, 4, 8, 14, 11));
		objects.add(new MapObject(512, "攻击", 16, 4, 13, 14, 12));
		objects.add(new MapObject(513, "仓库", 16, 4, 17, 14, 13));
		objects.add(new MapObject(514, "宣战", 16, 4, 22, 14, 14));
		// the town's landing point back, and a transfer array on each map
		objects.add(new MapObject(505, "传送", 8, 3, 3, 12, 3, MapArea.TOWN));
		objects.add(new MapObject(506, "传送阵", 14, 3, 10, 13, 0, MAP_NO));
		objects.add(new MapObject(507, "传送阵", 14, 3, 10, 13, 0, MapArea.TOWN));
	}

	private void npc(int function, String name, int col, int row) {
		npcs.add(new Npc(NPC_KEY + function, name, col, row, 1 << 0 | 1 << function));
	}

	/** The NPC with this key, or null. */
	synchronized Npc npc(int key) {
		for (Npc n : npcs) {
			if (n.key == key) {
				return n;
			}
		}
		return null;
	}

	synchronized int nextKey() {
		return nextKey++;
	}

	synchronized List<Role> roles(Session session) {
		String account = session == null ? "other" : session.account == null ? "" : session.account;
		List<Role> list = roles.get(account);
		if (list == null) {
			list = new ArrayList<Role>();
			roles.put(account, list);
		}
		return list;
	}

	/** The role with this key, or null. */
	synchronized Role role(int key) {
		for (List<Role> list : roles.values()) {
			for (Role r : list) {
				if (r.key == key) {
					return r;
				}
			}
		}
		return null;
	}

	synchronized Role findRole(String name) {
		for (List<Role> list : roles.values()) {
			for (Role r : list) {
				if (r.name.equals(name)) {
					return r;
				}
			}
		}
		return null;
	}

	/**
	 * One NPC of the stand-in's map: its key, name, cell and the NpcFunctionLab functions it
	 * offers, one bit each (bit 0 talk).
	 */
	static class Npc {
		final int key, col, row, functions;

		/** Its status as the map shows it (pritaTra.StatusManage's numbers: 4 in a battle). */
		int status;

		final String name;

		/** The map it stands on. */
		int map = MAP_NO;

		/** Its level, as the map shows it and as it fights. */
		int level = 1;

		Npc(int key, String name, int col, int row, int functions) {
			this.key = key;
			this.name = name;
			this.col = col;
			this.row = row;
			this.functions = functions;
		}
	}

	/**
	 * One object of the stand-in's map: its key, its name, its type as map.Map numbers them (4
	 * gather, 6 soil, 8 landing, 14 transfer array, 16 union stone), its look (an entry of
	 * mapObject.data), its map and cell and the ItemFunctionLab functions it offers, one bit each.
	 */
	static class MapObject {
		final int key, type, objNo, col, row, functions;

		final String name;

		/** The map it stands on. */
		int map = MAP_NO;

		MapObject(int key, String name, int type, int objNo, int col, int row, int function) {
			this(key, name, type, objNo, col, row, function, MAP_NO);
		}

		MapObject(int key, String name, int type, int objNo, int col, int row, int function, int map) {
			this.map = map;
			this.key = key;
			this.name = name;
			this.type = type;
			this.objNo = objNo;
			this.col = col;
			this.row = row;
			this.functions = 1 << function;
		}
	}
}
