package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in's map jobs: the start on the stand-in's map, the player's role joining it; walk,
 * change map and teleport, auto-walk, the map views, gather and farm.
 */
class MapArea extends Area {
	/** The second map, the town that return-to-town leads to: assets res/source/1.map. */
	static final int TOWN = 1;

	/** Each role's bound revive point (map, col, row), where return-to-town leads; the town's start when none. */
	private final Map<Integer, int[]> revive = new HashMap<Integer, int[]>();

	MapArea(World world) {
		super(world);
	}

	boolean game(Session s, int cmd, DataInputStream p) throws IOException {
		Writer w = new Writer();
		Role r = s.selected;
		if (r == null) {
			return false;
		}
		switch (cmd) {
		case 70: // screen size: start the game on the stand-in's map
			writeMap(w, r.map);
			cmd = 27;
			break;
		case 23: // the player's own role joins the map
			w.writeInt(r.key);
			w.writeByte(r.col);
			w.writeByte(r.row);
			w.writeByte(r.dir);
			w.writeByte(area(r.map));
			w.writeByte(0);
			w.writeLong(-1);
			break;
		case 25: { // one step: 4 up, 1 down, 2 left, 3 right; every role on the map sees it
			int dir = p.readByte();
			synchronized (world) {
				r.row += dir == 4 ? -1 : dir == 1 ? 1 : 0;
				r.col += dir == 2 ? -1 : dir == 3 ? 1 : 0;
				r.dir = dir;
			}
			w.writeInt(r.key);
			w.writeByte(r.col);
			w.writeByte(r.row);
			w.writeByte(dir);
			w.writeByte(area(r.map));
			w.writeByte(0);
			toMap(r.map, null, cmd, w.bytes());
			return true;
		}
		case 22: // a block of the map: no objects, no NPCs (a placeholder)
			w.writeInt(p.readInt());
			w.writeInt(0);
			w.writeInt(0);
			break;
		case 187: // the area the role stands in: map name, area name, area type
			w.writeUTF(r.map == TOWN ? "太阳城" : "神恩大陆");
			w.writeUTF(r.map == TOWN ? "太阳城" : "妖精平原");
			w.writeByte(0);
			w.writeByte(area(r.map));
			break;
		case 206: { // log out and return to town: to the revive point, with the logout animation (R76)
			int[] at = revive.get(r.key);
			moveTo(s, r, at == null ? new int[] { TOWN, World.START_COL, World.START_ROW } : at, 76);
			return true;
		}
		case 217: // bind the revive point where the role stands, at a ship NPC
			p.readInt();
			revive.put(r.key, new int[] { r.map, r.col, r.row });
			w.writeByte(0);
			break;
		case 146: // auto-hunt: 0 start, for members only (index 1 offers membership), 1 stop
			if (p.readByte() == 1) {
				w.writeByte(1);
			} else if (r.vip > 0) {
				w.writeByte(0);
				w.writeByte(0);
				w.writeLong(r.vip);
			} else {
				w.writeByte(0);
				w.writeByte(1);
			}
			break;
		case 20: // a turn on the spot, shown to the others on the map
			r.dir = p.readByte();
			w.writeInt(r.key);
			w.writeByte(r.dir);
			toMap(r.map, r, cmd, w.bytes());
			return true;
		default:
			return false;
		}
		s.send(cmd, w.bytes());
		return true;
	}

	/**
	 * The one area of each map, as the client's area names number them: the town's own (49) on
	 * the town, the plain (1) on map 2, as maparea2.map has it.
	 */
	static int area(int map) {
		return map == TOWN ? 49 : 1;
	}

	/** R27's and R76's map: a normal map read from the client's own files, its size and tile set. */
	private static void writeMap(Writer w, int map) throws IOException {
		w.writeByte(0);
		w.writeInt(map);
		w.writeByte(World.MAP_COL);
		w.writeByte(World.MAP_ROW);
		w.writeByte(0);
		w.writeByte(0);
		w.writeByte(0);
	}

	/**
	 * Takes the role to at (map, col, row): the others on the map it leaves see it go (R24), and
	 * its client changes map with cmd (R27, or R76 after the logout animation), then asks for its
	 * join (S23).
	 */
	private void moveTo(Session s, Role r, int[] at, int cmd) throws IOException {
		Writer gone = new Writer();
		gone.writeInt(r.key);
		int from = r.map;
		synchronized (world) {
			r.map = at[0];
			r.col = at[1];
			r.row = at[2];
		}
		toMap(from, r, 24, gone.bytes());
		Writer w = new Writer();
		writeMap(w, r.map);
		s.send(cmd, w.bytes());
	}

	/** Sends a reply to every connection whose role stands on map, but except's. */
	private void toMap(int map, Role except, int cmd, byte[] payload) throws IOException {
		Session[] all;
		synchronized (world) {
			all = world.sessions.toArray(new Session[0]);
		}
		for (Session o : all) {
			if (o.selected != null && o.selected != except && o.selected.map == map) {
				o.send(cmd, payload);
			}
		}
	}
}
