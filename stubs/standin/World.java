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

	private int nextKey = 1001;

	synchronized int nextKey() {
		return nextKey++;
	}

	synchronized List<Role> roles(Session session) {
		String account = session.account == null ? "" : session.account;
		List<Role> list = roles.get(account);
		if (list == null) {
			list = new ArrayList<Role>();
			roles.put(account, list);
		}
		return list;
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
}
