/*
 * Loads a table from action_mapping.txt that converts part ids between a normal view and front-45
 * and back-45 views, through one lazily created shared instance. The constructor reads seven named
 * paragraphs, one per equipment slot, and turns each line into an {n, f, b} triple. getMapping
 * searches a slot's triples in either direction and falls back to returning the id it was given.
 */
package HD.tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import main.GameManage;

public class ActionMapping {
	
	private static ActionMapping am;
	/**
	 * These public side values equal the private NORMAL, FRONT and BACK values that getMapping
	 * switches on.
	 */
	public static final byte SIDE_NORMAL	= 0;
	public static final byte SIDE_FRONT_45	= 1;
	public static final byte SIDE_BACK_45	= 2;
	
	private final byte NORMAL = 0;
	private final byte FRONT  = 1;
	private final byte BACK	  = 2;
	
	private TxtConfigReader reader;
	private Vector[] mapping;
		
	public ActionMapping() {
		InputStream is = GameManage.getLocalResourceAsStream("action_mapping.txt");
		try {
			reader = new TxtConfigReader(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mapping = new Vector[7];
		for (int i = 0; i < mapping.length; i++) {
			mapping[i] = new Vector();
		}
		mapping[0] = mapping("身体");
		mapping[1] = mapping("衣服");
		mapping[2] = mapping("头发");
		mapping[3] = mapping("武器");
		mapping[4] = mapping("翅膀");
		mapping[5] = mapping("头饰");
		mapping[6] = mapping("头盔");
	}
	
	public static ActionMapping getInstance() {
		if (am == null) {
			am = new ActionMapping();
		}
		return am;
	}
	
	/**
	 * Each line of the paragraph becomes one triple, in file order.
	 */
	private Vector mapping(String type) {
		Vector v = new Vector();
		String info = reader.getParagraph(type);
		while (true) {
			if (info.indexOf('\n') != -1) {
				String d = info.substring(0, info.indexOf('\n'));
				info = info.substring(info.indexOf('\n') + 1);
				if (info == null || info.equals("")) {
					return v;
				} else {
					v.addElement(getArray(d));
				}
			} else {
				v.addElement(getArray(info));
				return v;
			}
		}
	}
	
	private int[] getArray(String info) {
		int[] array = new int[3];
		// A line such as "n:3 f:10 b:11" gives {3, 10, 11}; the cuts rely on the first 'f' and 'b'
		// in the line being those of the "f:" and "b:" keys.
		String n = info.substring(info.indexOf("n:") + 2, info.indexOf('f'));
		String f = info.substring(info.indexOf("f:") + 2, info.indexOf('b'));
		String b = info.substring(info.indexOf("b:") + 2);
		array[0] = Integer.parseInt(n.trim());
		array[1] = Integer.parseInt(f.trim());
		array[2] = Integer.parseInt(b.trim());
		return array;
	}
	
	public int getMapping(int type, int side, int id) {
		try {
			Vector v = mapping[type];
			for (int i = 0; i < v.size(); i++) {
				int[] array = (int [])v.elementAt(i);
				// For a triple {3, 10, 11}, NORMAL maps 10 or 11 back to 3, FRONT maps 3 to 10 and
				// BACK maps 3 to 11; a break only leaves the switch, so the search goes on to the
				// next triple.
				switch (side) {
				case NORMAL:
					if (array[1] == id || array[2] == id) {
						return array[0];
					} else {
						break;
					}
				case FRONT:
					if (array[0] == id) {
						return array[1];
					} else {
						break;
					}
				case BACK:
					if (array[0] == id) {
						return array[2];
					} else {
						break;
					}
				default:
					return id;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No match, an unknown side or a failed lookup (such as a bad type index) all return the
		// id unchanged.
		return id;
	}
}
