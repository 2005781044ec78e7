package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One item a role owns in the stand-in game server's world: its instance key, its type (the client's numbering, HD.data.ItemData's
 * PROPTYPE_*), its number within the type, its count and what the bag shows of it. Equipment
 * (type 7) also has its category (1 to 9 weapons, the rest armour) and its attack and defence.
 */
class Item {
	static final int SOLUTION = 1, RAW = 3, GEM = 6, EQUIP = 7, INDUSTRY = 9, SEED = 12, SPECIAL = 25, SOUL = 39;

	/** The client's function bits: what the bag offers for the item (SEALED: unlock its seal). */
	static final int EQUIPUSE = 1, USE = 2, INSERT = 8, SEALED = 0x10;

	private static int nextKey = 50001;

	final int key, type, id;

	String name, explain;

	/** The icon's number: icon N is N.png in itemicon.img. */
	int icon;

	int count, level = 1, grade = 1, price, function, value;

	int cate, atk, def;

	/** Equipment's strengthening level, and its free slots for gems. */
	int increase, slots;

	/** The gems set into equipment, slot by slot. */
	final List<Item> gems = new ArrayList<Item>();

	/** An ornament's properties, each a status kind and its value. */
	final List<int[]> properties = new ArrayList<int[]>();

	/** Equipment's durability, and its most. */
	int durable = 100, maxDurable = 100;

	Item(int type, int id, String name, String explain, int icon, int count) {
		synchronized (Item.class) {
			key = nextKey++;
		}
		this.type = type;
		this.id = id;
		this.name = name;
		this.explain = explain;
		this.icon = icon;
		this.count = count;
	}

	/** The item as one entry of the bag reply (R41) at bag slot loc. */
	void write(Writer w, int loc) throws IOException {
		w.writeByte(loc);
		w.writeInt(key);
		w.writeUTF(name);
		w.writeUTF(explain);
		w.writeByte(type);
		w.writeByte(id);
		w.writeInt(value);
		counted(w);
		w.writeByte(0);
		if (type == EQUIP) {
			equipment(w, slots);
			w.writeShort(durable);
			w.writeShort(maxDurable);
			w.writeByte(increase);
		}
	}

	/**
	 * The item as the mail, trade, item-info and rank-reward replies carry it: key, name, its
	 * explanation (where described), type, its number (where described), count, icon, functions,
	 * grade, price, level, how it was made, and equipment's level, slot and values.
	 */
	void writeProp(Writer w, boolean described) throws IOException {
		w.writeInt(key);
		w.writeUTF(name);
		if (described) {
			w.writeUTF(explain);
		}
		w.writeByte(type);
		if (described) {
			w.writeByte(id);
		}
		counted(w);
		if (type == EQUIP) {
			equipment(w, 0);
		}
	}

	/** From the count on: count, icon, functions, grade, price, level, and how it was made (0) and by whom. */
	private void counted(Writer w) throws IOException {
		w.writeShort(count);
		w.writeInt(icon);
		w.writeByte(function);
		w.writeByte(grade);
		w.writeShort(price);
		w.writeByte(level);
		w.writeByte(0);
		w.writeUTF("");
	}

	/** Equipment's level, free slots, values (attack, defence, the rest 0) and category. */
	private void equipment(Writer w, int slots) throws IOException {
		w.writeByte(level);
		w.writeByte(slots);
		int[] stats = { atk, 0, def, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		for (int s : stats) {
			w.writeShort(s);
		}
		w.writeByte(cate);
	}
}
