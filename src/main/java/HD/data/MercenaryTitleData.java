/*
 * Maps mercenary ids to display names, title strings and title colors. Names come from a shared
 * static table that init() fills from several "id#name" text files. getName reads that table
 * through the lazily created singleton, so init() must run first or the table is still null.
 * Titles and colors are not loaded from files; they are fixed by id range in code. Both title and
 * color checks test ids 14301–14306 before the wider 14000 ranges, so those ids get their own
 * entry.
 */
package HD.data;

import HD.tool.TxtReadLine;

import java.util.Hashtable;
import java.util.Vector;

public class MercenaryTitleData {

	private static Hashtable ht;

	public static MercenaryTitleData getInstance() {
		if (instance == null)
			instance = new MercenaryTitleData();
		return instance;
	}

	private static MercenaryTitleData instance;

	/**
	 * The null check makes repeat calls do nothing. Files load in the listed order, and an id
	 * found in a later file replaces the name from an earlier one.
	 */
	public static void init() {
		if (ht == null) {
			ht = new Hashtable();
			create("Knight.dat");
			create("Lord.dat");
			create("God.dat");
			create("Captain.dat");
			create("Apostle.dat");
			create("Godking.dat");
			create("Fantasy.dat");
		}
	}

	/**
	 * Splits each non-empty line at its first '#': "123#ab#c" stores key "123" with name "ab#c".
	 * Lines without '#' are skipped, and the id text is kept as an untrimmed string key.
	 */
	private static void create(final String fileName) {
		final Vector<String> lines = new TxtReadLine(fileName).getSoucre();
		for (int i = 0; i < lines.size(); i++) {
			final String s = lines.elementAt(i);
			if (s != null && !s.equals("")) {
				final int index = s.indexOf("#");
				if (index != -1) {
					final String id = s.substring(0, index);
					final String name = s.substring(index + 1);
					ht.put(id, name);
				}
			}
		}
	}

	/**
	 * Looks up the decimal string of id, so 123 matches key "123"; unknown ids give null.
	 */
	public String getName(final int id) {
		final String sid = String.valueOf(id);
		return ht.containsKey(sid) ? (String) ht.get(sid) : null;
	}

	/**
	 * True only for ids 16550–16553, the same four ids that the switches in getTitle and
	 * getTitleColorEx give their own values.
	 */
	public boolean isSpecialMercenary(final int id) {
		boolean result;
		switch (id) {
		case 16550:
		case 16551:
		case 16552:
		case 16553:
			result = true;
			break;
		default:
			result = false;
		}
		return result;
	}

	/**
	 * Branches are tried top to bottom, so 14305 hits the second test before the 14000–14099 one.
	 * 14498, 15050 and 15051 are single ids, and anything unmatched returns an empty string, not
	 * null.
	 */
	public String getTitle(final int id) {
		String title;
		if (id >= 10000 && id < 10050)
			title = "首领";
		else if (id > 14300 && id < 14307)
			title = "魔王";
		else if (id >= 14000 && id < 14100)
			title = "领主";
		else if (id >= 14500 && id < 14550)
			title = "神";
		else if (id >= 16100 && id < 16200)
			title = "崩";
		else if (id >= 16200 && id < 16300)
			title = "统帅";
		else if (id >= 16300 && id < 16400)
			title = "灵";
		else if (id >= 16400 && id < 16500)
			title = "使徒";
		else if (id >= 16500 && id < 16550)
			title = "神王";
		else if (id == 14498)
			title = "狱";
		else if (id == 15050)
			title = "护卫";
		else if (id == 15051)
			title = "特使";
		else
			switch (id) {
			case 16550:
				title = "聖皇";
				break;
			case 16551:
				title = "大魔導";
				break;
			case 16552:
				title = "靈魂祭司";
				break;
			case 16553:
				title = "瞬神";
				break;
			default:
				title = "";
			}
		return title;
	}

	/**
	 * Ranges here are wider than in getTitle: 10000–13999 share one color, and 14000–14499 also
	 * covers 14498. Ids matching nothing get the default, and the value carries no alpha byte.
	 */
	public int getTitleColorEx(final int id) {
		int color;
		if (id >= 10000 && id < 14000)
			color = 6750054;
		else if (id > 14300 && id < 14307)
			color = 14882573;
		else if (id >= 14000 && id < 14500)
			color = 2003199;
		else if (id >= 14500 && id < 14550)
			color = 10494192;
		else if (id >= 16100 && id < 16200)
			color = 2003199;
		else if (id >= 16200 && id < 16300)
			color = 3383753;
		else if (id >= 16300 && id < 16400)
			color = 16736515;
		else if (id >= 16400 && id < 16500)
			color = 11540255;
		else if (id >= 16500 && id < 16550)
			color = 10720384;
		else
			switch (id) {
			case 16550:
				color = 13789470;
				break;
			case 16551:
				color = 16744448;
				break;
			case 16552:
				color = 14524637;
				break;
			case 16553:
				color = 11546720;
				break;
			default:
				color = 16777215;
			}
		return color;
	}

	/**
	 * Sets the top 8 bits so the color is fully opaque ARGB; the lower 24 bits come unchanged from
	 * getTitleColorEx.
	 */
	public int getTitleColor(final int id) {
		return this.getTitleColorEx(id) | 0xFF000000;
	}
}
