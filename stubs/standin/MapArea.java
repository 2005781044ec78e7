package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's map jobs: the start on the stand-in's map, the player's role joining it; walk,
 * change map and teleport, auto-walk, the map views, gather and farm.
 */
class MapArea extends Area {
	/** The second map, the town that return-to-town leads to: assets res/source/1.map. */
	static final int TOWN = 1;

	/** The temple, map 3 (assets res/source/3.map), 60 rows deep, where the tutorial's nuns stand. */
	static final int TEMPLE = 3, TEMPLE_ROWS = 60;

	/** Each role's bound revive point (map, col, row), where return-to-town leads; the town's start when none. */
	private final Map<Integer, int[]> revive = new HashMap<Integer, int[]>();

	/** What a transfer array's transfer costs. */
	private static final int TRANSFER_PRICE = 100;

	/** The item a transport to another area uses up. */
	private static final String CRYSTAL = "时空水晶";

	/** The shovel's number among the special items, which uproots a crop (crop.resetcrop.ChanListScreen lists it). */
	static final int SHOVEL = 73;

	/** What a gather point yields: its item's type and number (the ore), as prop_baseinfo.dat lists it. */
	private static final int[] GATHERED = { Item.RAW, 1 };

	/** How long a crop grows before it can be gathered, in ms. */
	static final long GROWTH = 5000;

	/** A crop grown from a seed on a soil, where it stands until it is gathered or uprooted. */
	private static class Crop extends World.MapObject {
		final World.MapObject soil;

		final String planter, seed;

		final long ripe = System.currentTimeMillis() + GROWTH;

		Crop(int key, World.MapObject soil, String planter, String seed) {
			super(key, seed, 7, soil.objNo, soil.col, soil.row, 1, soil.map);
			this.soil = soil;
			this.planter = planter;
			this.seed = seed;
		}
	}

	/** How often the other player paces a step aside and back, in ms: the setting standin.wander; 0, the default, keeps it still. */
	private final long wander = Long.getLong("standin.wander", 0);

	MapArea(World world) {
		super(world);
		world.map = this;
		if (wander > 0) {
			Thread t = new Thread("standin-wander") {
				public void run() {
					// a step right, then back left, and so on
					for (int dir = 3;; dir = 5 - dir) {
						try {
							Thread.sleep(wander);
							step(world.other, dir);
						} catch (InterruptedException e) {
							return;
						} catch (IOException e) {
						}
					}
				}
			};
			t.setDaemon(true);
			t.start();
		}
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
			s.send(cmd, w.bytes());
			// then the stand-in's other role, when it stands on the same map
			if (world.other.map == r.map) {
				s.send(23, join(world.other));
			}
			return true;
		case 25: // one step
			step(r, p.readByte());
			world.battle.stepped(s);
			return true;
		case 22: { // a block of the map: its objects and NPCs
			int mapNo = p.readInt();
			int col = p.readUnsignedByte(), row = p.readUnsignedByte();
			int width = p.readUnsignedByte(), height = p.readUnsignedByte();
			w.writeInt(mapNo);
			Writer objects = new Writer(), npcs = new Writer();
			int objectCount = 0, npcCount = 0;
			synchronized (world) {
				for (World.MapObject o : world.objects) {
					if (mapNo == o.map && inside(o.col, o.row, col, row, width, height)) {
						writeObject(objects, o);
						objectCount++;
					}
				}
				for (World.Npc n : world.npcs) {
					if (mapNo == n.map && inside(n.col, n.row, col, row, width, height)) {
						npcs.writeInt(n.key);
						npcs.writeByte(n.col);
						npcs.writeByte(n.row);
						npcs.writeByte(1);
						npcs.writeByte(n.status);
						npcCount++;
					}
				}
			}
			w.writeInt(objectCount);
			w.write(objects.bytes());
			w.writeInt(npcCount);
			w.write(npcs.bytes());
			break;
		}
		case 190: { // what the client shows of the NPCs and roles it asks for
			p.readByte();
			int count = p.readInt();
			Writer records = new Writer();
			int found = 0;
			for (int i = 0; i < count; i++) {
				byte[] record = info(p.readInt());
				if (record != null) {
					records.writeByteArray(record);
					found++;
				}
			}
			w.writeByte(1);
			w.writeInt(found);
			w.write(records.bytes());
			break;
		}
		case 92: { // a map object's functions
			int key = p.readInt();
			int functions = 0;
			synchronized (world) {
				for (World.MapObject o : world.objects) {
					if (o.key == key) {
						functions = o.functions;
					}
				}
			}
			World.MapObject crop = object(key);
			// a crop not yet ripe offers nothing
			w.writeInt(crop instanceof Crop && System.currentTimeMillis() < ((Crop) crop).ripe ? 0 : functions);
			break;
		}
		case 187: // the area the role stands in: map name, area name, area type
			w.writeUTF(r.map == TOWN ? "太阳城" : r.map == TEMPLE ? "众神之殿" : "神恩大陆");
			w.writeUTF(areaName(r.map));
			w.writeByte(0);
			w.writeByte(area(r.map));
			break;
		case 206: // log out and return to town: to the revive point, with the logout animation (R76)
			toRevivePoint(s, r);
			return true;
		case 217: // bind the revive point where the role stands, at a ship NPC
			p.readInt();
			revive.put(r.key, new int[] { r.map, r.col, r.row });
			w.writeByte(0);
			break;
		case 146: // auto-hunt: 0 start, for members only (index 1 offers membership), 1 stop
			if (p.readByte() == 1) {
				w.writeByte(1);
				world.battle.hunt(s, false);
			} else if (r.vip > 0) {
				world.battle.hunt(s, true);
				w.writeByte(0);
				w.writeByte(0);
				w.writeLong(r.vip);
			} else {
				w.writeByte(0);
				w.writeByte(1);
			}
			break;
		case 176: { // a landing point's transport: to the other map's landing, beside it
			World.MapObject o = object(p.readInt());
			boolean go = o != null && o.type == 8 && o.map == r.map && near(r, o.col, o.row);
			w.writeByte(go ? 1 : 0);
			s.send(cmd, w.bytes());
			if (go) {
				int to = o.map == TOWN ? World.MAP_NO : TOWN;
				// stepped out below it, facing away: a role facing a landing point asks for it again (S92)
				r.dir = 1;
				for (World.MapObject l : world.objects) {
					if (l.type == 8 && l.map == to) {
						moveTo(s, r, new int[] { to, l.col, l.row + 1 }, 27);
						break;
					}
				}
			}
			return true;
		}
		case 244: { // a transfer array: 0 its list of areas, 1 a transfer to one of them
			int sub = p.readByte();
			World.MapObject o = object(p.readInt());
			int state = o == null ? 1 : o.type != 14 ? 2 : !near(r, o.col, o.row) ? 3 : 0;
			World.MapObject to = null;
			if (state == 0 && sub == 1) {
				int area = p.readByte();
				for (World.MapObject a : world.objects) {
					if (a.type == 14 && area(a.map) == area) {
						to = a;
					}
				}
				state = to == null ? 6 : r.money < TRANSFER_PRICE ? 5 : 0;
			}
			w.writeByte(sub);
			w.writeByte(state);
			if (state == 0 && sub == 0) {
				List<World.MapObject> arrays = new ArrayList<World.MapObject>();
				for (World.MapObject a : world.objects) {
					if (a.type == 14) {
						arrays.add(a);
					}
				}
				arrays.sort((a, b) -> area(a.map) - area(b.map));
				// every area open, then each array's area with the cell above it
				w.writeByte(arrays.size());
				for (World.MapObject a : arrays) {
					w.writeByte(area(a.map));
				}
				w.writeByte(arrays.size());
				for (World.MapObject a : arrays) {
					w.writeUTF(areaName(a.map));
					w.writeByte(area(a.map));
					w.writeInt(a.col);
					w.writeInt(a.row - 1);
					w.writeByte(1);
					w.writeByte(99);
					w.writeInt(TRANSFER_PRICE);
				}
			}
			s.send(cmd, w.bytes());
			if (to != null && state == 0) {
				pay(s, r, TRANSFER_PRICE, 0);
				moveTo(s, r, new int[] { to.map, to.col, to.row - 1 }, 27);
			}
			return true;
		}
		case 35: { // the map's transport list: 0 the gather points, 1 to a gather point, 2 to an NPC
			int sub = p.readByte();
			if (sub == 0) {
				List<World.MapObject> points = new ArrayList<World.MapObject>();
				for (World.MapObject o : world.objects) {
					if (o.type == 4) {
						points.add(o);
					}
				}
				w.writeByte(0);
				w.writeInt(points.size());
				for (World.MapObject o : points) {
					w.writeInt(o.key);
					w.writeByte(area(o.map));
					w.writeShort(o.col);
					w.writeShort(o.row);
					w.writeByte(GATHERED[0]);
					w.writeByte(GATHERED[1]);
				}
				break;
			}
			int key = p.readInt();
			World.MapObject o = object(key);
			World.Npc n = world.npc(key);
			int[] at = sub == 1 && o != null && o.type == 4 ? new int[] { o.map, o.col, o.row + 1 }
					: sub == 2 && n != null ? new int[] { n.map, n.col, n.row + 1 } : null;
			// another area costs a crystal; none in the bag sends the player to the mall (state 1)
			boolean paid = at != null && (area(at[0]) == area(r.map) || take(r, CRYSTAL));
			w.writeByte(1);
			w.writeByte(at == null ? 2 : paid ? 0 : 1);
			s.send(cmd, w.bytes());
			if (paid) {
				moveTo(s, r, at, 27);
			}
			return true;
		}
		case 93: { // gather at a gather point or a ripe crop: 0 and what went into the bag; 2 too far, 4 the bag full, 6 nothing there
			World.MapObject o = object(p.readInt());
			Item got = o instanceof Crop ? new Item(Item.RAW, 2, o.name.replace("种子", ""), "收获的农作物。", 105, 2)
					: o != null && o.type == 4 ? new Item(GATHERED[0], GATHERED[1], "铁矿石", "打造武器的材料。", 105, 1) : null;
			int state;
			synchronized (world) {
				state = got == null || o instanceof Crop && System.currentTimeMillis() < ((Crop) o).ripe ? 6
						: !near(r, o.col, o.row) ? 2 : !r.receive(got) ? 4 : 0;
			}
			w.writeByte(state);
			if (state == 0) {
				w.writeUTF(got.name);
				w.writeByte(got.count);
				w.writeInt(got.icon);
				w.writeInt(0);
				w.writeByte(got.grade);
			}
			s.send(cmd, w.bytes());
			if (state == 0 && o instanceof Crop) {
				show(o, false);
			}
			return true;
		}
		case 175: { // plant a seed on a soil (0), or uproot a crop with a shovel (1): the state, and the role's key when done
			int sub = p.readByte();
			World.MapObject o = object(p.readInt());
			int tool = p.readInt();
			Item item = null;
			for (Item i : r.bag) {
				item = i.key == tool ? i : item;
			}
			int state;
			if (sub == 0) {
				// 1 no soil, 2 too far, 3 not a soil, 4 no such seed, 6 a crop already on it
				state = o == null ? 1 : o.type != 6 ? 3 : !near(r, o.col, o.row) ? 2
						: item == null || item.type != Item.SEED ? 4 : crop(o) != null ? 6 : 0;
			} else {
				// 1 no shovel, 3 not a crop, 4 too far
				state = !(o instanceof Crop) ? 3 : item == null || item.type != Item.SPECIAL || item.id != SHOVEL ? 1
						: !near(r, o.col, o.row) ? 4 : 0;
			}
			w.writeByte(sub);
			w.writeByte(state);
			if (state == 0) {
				w.writeInt(r.key);
			}
			s.send(cmd, w.bytes());
			if (state == 0 && sub == 0) {
				take(r, item.name);
				show(new Crop(world.nextKey(), o, r.name, item.name), true);
			} else if (state == 0) {
				show(o, false);
			}
			return true;
		}
		case 231: { // the area's details: the guild whose station stands in the role's area (1), or none (0)
			String holder = null;
			for (GuildArea.Guild g : world.guild.guilds) {
				for (World.MapObject o : g.stations) {
					if (area(o.map) == area(r.map)) {
						holder = g.name;
					}
				}
			}
			w.writeByte(holder == null ? 0 : 1);
			if (holder != null) {
				w.writeUTF(holder);
			}
			break;
		}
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
	 * the town, the temple's own (50), the plain (1) on map 2, as maparea2.map has it.
	 */
	static int area(int map) {
		return map == TOWN ? 49 : map == TEMPLE ? 50 : 1;
	}

	/** The name of each map's one area. */
	private static String areaName(int map) {
		return map == TOWN ? "太阳城" : map == TEMPLE ? "众神之殿" : "妖精平原";
	}

	/** R27's and R76's map: a normal map read from the client's own files, its size and tile set. */
	private static void writeMap(Writer w, int map) throws IOException {
		w.writeByte(0);
		w.writeInt(map);
		w.writeByte(World.MAP_COL);
		w.writeByte(map == TEMPLE ? TEMPLE_ROWS : World.MAP_ROW);
		w.writeByte(0);
		w.writeByte(0);
		w.writeByte(0);
	}

	/** One step of a role: 4 up, 1 down, 2 left, 3 right; every role on its map sees it (R25). */
	private void step(Role r, int dir) throws IOException {
		Writer w = new Writer();
		synchronized (world) {
			r.row += dir == 4 ? -1 : dir == 1 ? 1 : 0;
			r.col += dir == 2 ? -1 : dir == 3 ? 1 : 0;
			r.dir = dir;
			w.writeInt(r.key);
			w.writeByte(r.col);
			w.writeByte(r.row);
			w.writeByte(dir);
			w.writeByte(area(r.map));
			w.writeByte(0);
		}
		toMap(r.map, null, 25, w.bytes());
	}

	/**
	 * Takes the role to at (map, col, row): the others on the map it leaves see it go (R24), and
	 * its client changes map with cmd (R27, or R76 after the logout animation), then asks for its
	 * join (S23).
	 */
	void moveTo(Session s, Role r, int[] at, int cmd) throws IOException {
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

	/** Takes the role to its revive point (R76): the one bound, else the town's start. */
	void toRevivePoint(Session s, Role r) throws IOException {
		int[] at = revive.get(r.key);
		moveTo(s, r, at == null ? new int[] { TOWN, World.START_COL, World.START_ROW } : at, 76);
	}

	/**
	 * A role with no client of its own (the other player) put on a cell: gone from its map's
	 * clients (R24), joined on the new map's (R23).
	 */
	void place(Role r, int[] at) throws IOException {
		Writer gone = new Writer();
		gone.writeInt(r.key);
		int from = r.map;
		synchronized (world) {
			r.map = at[0];
			r.col = at[1];
			r.row = at[2];
		}
		toMap(from, r, 24, gone.bytes());
		toMap(r.map, r, 23, join(r));
	}

	/** Puts a map object on its map (R90), or takes it away (R91), for every role there to see. */
	private void show(World.MapObject o, boolean on) throws IOException {
		Writer w = new Writer();
		synchronized (world) {
			if (on) {
				world.objects.add(o);
				writeObject(w, o);
			} else {
				world.objects.remove(o);
				w.writeInt(o.key);
			}
		}
		toMap(o.map, null, on ? 90 : 91, w.bytes());
	}

	/** The crop that grows on soil, or null. */
	private World.MapObject crop(World.MapObject soil) {
		synchronized (world) {
			for (World.MapObject o : world.objects) {
				if (o instanceof Crop && ((Crop) o).soil == soil) {
					return o;
				}
			}
		}
		return null;
	}

	/** The map object with this key, or null. */
	private World.MapObject object(int key) {
		synchronized (world) {
			for (World.MapObject o : world.objects) {
				if (o.key == key) {
					return o;
				}
			}
		}
		return null;
	}

	/** Whether the role stands within two steps of the cell, close enough to use what is there. */
	private static boolean near(Role r, int col, int row) {
		return Math.abs(r.col - col) + Math.abs(r.row - row) <= 2;
	}

	/** Takes one of the named item from the role's bag; false when it has none. */
	private boolean take(Role r, String name) {
		synchronized (world) {
			for (Item i : r.bag) {
				if (i.name.equals(name)) {
					if (--i.count == 0) {
						r.bag.remove(i);
					}
					return true;
				}
			}
		}
		return false;
	}

	/** Takes money and gems from the role and shows what is left (R132). */
	private void pay(Session s, Role r, int money, int gems) throws IOException {
		Writer w = new Writer();
		synchronized (world) {
			r.money -= money;
			r.gems -= gems;
			w.writeInt(r.money);
			w.writeInt(r.gems);
		}
		s.send(132, w.bytes());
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

	private static boolean inside(int c, int r, int col, int row, int width, int height) {
		return c >= col && c < col + width && r >= row && r < row + height;
	}

	/** Another role's join as Npc_join reads it: key, cell, facing, area, no union. */
	private static byte[] join(Role r) throws IOException {
		Writer w = new Writer();
		w.writeInt(r.key);
		w.writeByte(r.col);
		w.writeByte(r.row);
		w.writeByte(r.dir);
		w.writeByte(area(r.map));
		w.writeByte(0);
		return w.bytes();
	}

	/** One record of the block reply's objects, as map.Map.addMapObject reads its type. */
	private static void writeObject(Writer w, World.MapObject o) throws IOException {
		w.writeByte(o.type);
		w.writeInt(o.key);
		w.writeByte(o.objNo);
		if (o.type == 16) {
			w.writeUTF(o.name);
		}
		w.writeByte(o.col);
		w.writeByte(o.row);
		if (o.type == 4 || o.type == 7 || o.type == 16) {
			// the cell that is tapped and blocks the way: the object's own
			w.writeByte(o.col);
			w.writeByte(o.row);
		}
		if (o.type == 4) {
			w.writeByte(1);
		}
		if (o instanceof Crop) {
			// who planted it, the time left to grow, the seed's name, the level
			Crop c = (Crop) o;
			w.writeUTF(c.planter);
			w.writeLong(Math.max(0, c.ripe - System.currentTimeMillis()));
			w.writeUTF(c.seed);
			w.writeByte(1);
		}
	}

	/**
	 * What Npc.setInfo reads of an NPC (type 1, green name, body 2 in robe 3) or a role (type 0,
	 * body 2 with its cloth and hair), after its key and before the team byte (0, none); null for
	 * a key the stand-in does not know.
	 */
	private byte[] info(int key) throws IOException {
		World.Npc n = world.npc(key);
		Role r = world.role(key);
		if (n == null && r == null) {
			return null;
		}
		Writer w = new Writer();
		w.writeInt(key);
		w.writeByte(n != null ? 1 : 0);
		w.writeShort(n != null ? key : 0);
		w.writeUTF(n != null ? n.name : r.name);
		w.writeByte(n != null ? 0 : r.reincarnation);
		w.writeUTF("");
		w.writeUTF("");
		w.writeInt(0);
		w.writeBoolean(false);
		w.writeByte(n != null ? 0 : r.star);
		w.writeByte(n != null ? 0 : r.job);
		int[] parts = n != null ? new int[] { 2, 3 } : new int[] { 2, r.cloth, r.hair };
		w.writeByte(parts.length);
		for (int part : parts) {
			w.writeInt(part);
		}
		w.writeByte(n != null ? n.level : r.level);
		w.writeShort(n != null ? 100 : r.hp);
		w.writeShort(n != null ? 100 : r.maxHp);
		w.writeShort(n != null ? 100 : r.mp);
		w.writeShort(n != null ? 100 : r.maxMp);
		w.writeByte(n != null ? n.status : r.status);
		w.writeByte(0);
		w.writeByte(0);
		return w.bytes();
	}
}
