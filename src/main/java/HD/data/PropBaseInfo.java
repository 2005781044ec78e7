/*
 * Loads a table of base prop records from prop_baseinfo.dat once, when the singleton is first
 * built. It hands out fresh Prop objects built from those records, looked up either by type and
 * serial or by name.
 */
package HD.data;

import HD.data.prop.Prop;

import java.io.InputStream;
import java.util.Hashtable;

import main.GameManage;

import jalteRen.GameDataInputStream;

public class PropBaseInfo {

	public static PropBaseInfo getInstance() {
		if (instance == null) {
			instance = new PropBaseInfo();
		}
		return instance;
	}

	/**
	 * Returns a new Prop made from the stored one, or null when the key is absent.
	 */
	public Prop getProp(int type, int serial) {
		final Prop base = (Prop) list.get(type + "-" + serial);
		return base != null ? new Prop(base) : null;
	}

	public Prop getProp(String name) {
		final Prop base = (Prop) nameList.get(name);
		return base != null ? new Prop(base) : null;
	}

	private PropBaseInfo() {
		list = new Hashtable();
		nameList = new Hashtable();
		init();
	}

	/**
	 * Reads a short record count, then for each record a byte type, int serial, UTF name, int icon
	 * and UTF explain, in that order. Type 2 with serial 305 is keyed "2-305", and a repeated name
	 * keeps the later record. On any exception the trace is printed and the records read so far
	 * stay loaded.
	 */
	private void init() {
		try {
			InputStream is = GameManage.getLocalResourceAsStream("prop_baseinfo.dat");
			GameDataInputStream gdis = new GameDataInputStream(is);
			int length = gdis.readShort();
			for(int i = 0; i < length; i++) {
				byte type = gdis.readByte();
				int serial = gdis.readInt();
				String name = gdis.readUTF();
				int icon = gdis.readInt();
				String explain = gdis.readUTF();
				
				Prop p = new Prop();
				p.setType(type);
				p.setId(serial);
				p.setName(name);
				p.setIconCode(icon);
				p.setExplain(explain);				
				
				list.put(type + "-" + serial, p);
				nameList.put(name, p);
			}
			gdis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static PropBaseInfo instance;
	private static Hashtable list;
	private static Hashtable nameList;

}
