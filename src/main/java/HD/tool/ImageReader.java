/*
 * Loads each image bundle listed in DATA into a table keyed by the decimal text of its type code,
 * then hands out images by name and type. Both tables are created only in init, so it must run
 * before any other method. getImage counts each hand-out under a "type@name" key in imagepool, and
 * removeImage decrements that count, asking the bundle to release the image only when it reaches
 * zero. getImageBuffer and removeImageBuffer skip the count entirely. release empties every bundle
 * and the counts but keeps the bundles loaded.
 */
package HD.tool;

import torleNia.ImageManage;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ImageReader {
	public static final byte BATTLEMAP = 1;
	public static final byte ITEM_ICON = 2;
	public static final byte SKILLICON = 3;
	public static final byte EFFECT = 4;
	public static final byte EVSAREN = 41;
	public static final byte UI = 5;
	public static final byte ICON = 6;
	public static final byte WORD = 7;
	public static final byte NUMBER = 8;
	public static final byte COMPETITIVE = 9;
	public static final byte HEADSTATE = 10;
	public static final byte LEG = 11;
	public static final byte BATTLE = 12;
	public static final byte STATE = 13;
	public static final byte BUFF = 14;
	public static final byte MAPNAME = 15;
	public static final byte JOBICON = 16;
	public static final byte BUST = 17;
	public static final byte SCENARIO = 18;
	public static final byte COVER = 19;
	public static final byte CONFIG = 20;
	public static final byte MAP = 21;
	public static final byte BATTLEEFFECT = 22;
	public static final byte BATTLESKILLICON = 23;
	public static final byte LICON = 24;
	public static final byte CLOUD = 25;
	public static final byte LOG = 26;
	public static final byte HELP = 27;
	public static final byte JOB = 28;
	public static final byte COLLECTHEAD = 29;
	public static final byte CHATSCREENUI = 30;
	public static final byte STONE = 31;
	public static final byte STATUSMANAGE = 32;
	public static final byte FACEMANAGE = 33;
	public static final byte ITEMPROMPT = 34;
	public static final byte NPCFUNCTION = 35;
	public static final byte A_BEGIN = 36;
	public static final byte PAIM = 37;
	public static final byte EATEFFECT = 38;
	public static final byte MISSIONLINE = 39;
	public static final byte MISNPCEFFECT = 40;
	public static final byte CPV = 42;
	public static final byte CALCULATOR = 44;
	public static final byte MAP_OBJECT = 45;
	public static final byte BIGMAP = 46;
	public static final byte WORLDBOSS = 47;
	public static final byte EXPEDITION_SKILL = 48;
	public static final byte CHATUI = 49;
	public static final byte AUTOWALK = 50;
	public static final byte SMALLMAP = 51;
	public static final byte INHERENTEEFFECT = 52;
	public static final byte TOP_BUTTON = 53;
	public static final byte NPCAIM = 43;
	/** 缓存标注 */
	private static byte[] CACHE = { ITEM_ICON };
	/**
	 * Maps "type@name" to an Integer count of successful getImage calls not yet matched by
	 * removeImage.
	 */
	private static Hashtable imagepool;
	/**
	 * Maps the type code as a string to its ImageManage; it holds only types whose bundle loaded
	 * without an exception.
	 */
	private static Hashtable library;
	/**
	 * Each row pairs a type code, as a string, with a resource path. Rows are loaded in this
	 * order, and a repeated type code would overwrite the earlier bundle. Both .img and .png paths
	 * go to ImageManage the same way.
	 */
	private static final String[][] DATA = {
			{ String.valueOf(BATTLEMAP), "/res/source/battlemap.img" },
			{ String.valueOf(ITEM_ICON), "/res/source/itemicon.img" },
			{ String.valueOf(EFFECT), "/res/source/effect.img" },
			{ String.valueOf(UI), "/res/source/ui.img" },
			{ String.valueOf(ICON), "/res/source/icon.img" },
			{ String.valueOf(WORD), "/res/source/word.img" },
			{ String.valueOf(NUMBER), "/res/source/number.img" },
			{ String.valueOf(HEADSTATE), "/res/source/headstate.img" },
			{ String.valueOf(BATTLE), "/res/source/battle.img" },
			{ String.valueOf(STATE), "/res/source/state.img" },
			{ String.valueOf(BUFF), "/res/source/buff.img" },
			{ String.valueOf(MAPNAME), "/res/source/mapname.img" },
			{ String.valueOf(SKILLICON), "/res/source/skillicon.img" },
			{ String.valueOf(JOBICON), "/res/source/jobicon.img" },
			{ String.valueOf(BUST), "/res/source/bust.img" },
			{ String.valueOf(SCENARIO), "/res/source/scenario.img" },
			{ String.valueOf(COVER), "/res/source/cover.img" },
			{ String.valueOf(CONFIG), "/res/source/config.img" },
			{ String.valueOf(MAP), "/res/source/map.img" },
			{ String.valueOf(BATTLEEFFECT), "/res/source/battleeffect.img" },
			{ String.valueOf(BATTLESKILLICON), "/res/source/battleskillicon.img" },
			{ String.valueOf(LICON), "/res/source/licon.img" },
			{ String.valueOf(CLOUD), "/res/source/cloud.png" },       //云
			{ String.valueOf(LOG), "/res/source/npcpart.png" },       //npcpart
			{ String.valueOf(JOB), "/res/source/jobicon.png" },
			{ String.valueOf(STONE), "/res/source/stone.png" },
			{ String.valueOf(STATUSMANAGE), "/res/source/status.png" },
			{ String.valueOf(FACEMANAGE), "/res/source/face.png" },
			{ String.valueOf(NPCFUNCTION), "/res/source/npcfunction.img" },
			{ String.valueOf(CHATSCREENUI), "/res/source/chatscreenui.img" },
			{ String.valueOf(COLLECTHEAD), "/res/source/collectshow.img" },
			{ String.valueOf(ITEMPROMPT), "/res/source/itemprompt.img" },
			{ String.valueOf(A_BEGIN), "/res/source/a_begin.img" },
			{ String.valueOf(PAIM), "/res/source/paim.img" },
			{ String.valueOf(COMPETITIVE), "/res/source/competitive.img" },
			{ String.valueOf(LEG), "/res/source/leg.img" },
			{ String.valueOf(EATEFFECT), "/res/source/eateffect.img" },
			{ String.valueOf(MISSIONLINE), "/res/source/missionline.img" },
			{ String.valueOf(MISNPCEFFECT), "/res/source/misnpceffect.img" },
			{ String.valueOf(EVSAREN), "/res/source/evsaren.img" },
			{ String.valueOf(CPV), "/res/source/cpv.img" },
			{ String.valueOf(HELP), "/res/source/help.img" },
			{ String.valueOf(NPCAIM), "/res/source/npcaim.img" },
			{ String.valueOf(CALCULATOR), "/res/source/calculator.img" },
			{ String.valueOf(BIGMAP), "/res/source/bigmap.img" },
			{ String.valueOf(WORLDBOSS), "/res/source/worldboss.img" },
			{ String.valueOf(EXPEDITION_SKILL), "/res/source/expeditionskill.img" },
			{ String.valueOf(CHATUI), "/res/source/chatui.img" },
			{ String.valueOf(AUTOWALK), "/res/source/autowalk.img" },
			{ String.valueOf(SMALLMAP), "/res/source/smallmap.img" },
			{ String.valueOf(INHERENTEEFFECT), "/res/source/inherenteffect.img" },
			{ String.valueOf(TOP_BUTTON), "/res/source/topbutton.img" },
			{ String.valueOf(MAP_OBJECT), "/res/source/object.png" },// 地图上的物品
	};

	/** 初始数据 */
	public static void init() {
		// Recreates both tables, so calling init again drops earlier counts and bundles without
		// releasing them.
		imagepool = new Hashtable();
		library = new Hashtable();
		for (int i = 0; i < DATA.length; i++) {
			ImageManage im = null;
			// Keeps only the file name for the log message, e.g. "/res/source/ui.img" gives
			// "ui.img".
			String path = DATA[i][1].substring(DATA[i][1].lastIndexOf('/') + 1);
			try {
				// A bundle that throws while loading is logged and skipped rather than aborting
				// init. Later lookups for that type find no ImageManage.
				im = new ImageManage(DATA[i][1]);
			} catch (Exception e) {
				System.out.println("未找到图片流文件<" + path + ">");
				e.printStackTrace();
			}

			if (im != null)
				library.put(DATA[i][0], im);
		}

	}

	/**
	 * Closes the bundle's cache but leaves it in library, so its images can still be requested
	 * later. An unknown type does nothing except the gc hint.
	 */
	public static void releaseCache(int type) {
		try {
			ImageManage im = (ImageManage) library.get(String.valueOf(type));
			if (im != null)
				im.closeCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
	}

	public static void removeLibrary(int type) {
		try {
			// Closes the cache and releases every image, but the entry stays in library, so later
			// requests for this type still reach the same ImageManage.
			ImageManage im = (ImageManage) library.get(String.valueOf(type));
			if (im != null) {
				im.closeCache();
				im.releaseAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
	}

	/** 获取图片缓存 */
	public static Image getImageBuffer(String name, int type) {
		// Does the same lookup as getImage but keeps no reference count, and it returns null on a
		// miss instead of the placeholder.
		Image img = null;
		try {
			ImageManage im = (ImageManage) library.get(String.valueOf(type));
			if (im != null)
				img = im.getImage(name);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (img == null)
			System.out.println("未找到图片<" + name + ">类型" + type);
		return img;
	}

	/** 删除图片缓存 */
	public static void removeImageBuffer(String path, int type) {
		// Releases the image at once, whatever count getImage recorded. This call is outside any
		// try, so exceptions reach the caller.
		ImageManage im = (ImageManage) library.get(String.valueOf(type));
		if (im != null)
			im.release(path);
	}

	/**
	 * A 1x1 image, created on the first miss and shared by every later miss, so getImage never
	 * returns null.
	 */
	private static Image buff;

	/** 获取图片 */
	public static Image getImage(String name, int type) {
		Image img = null;
		try {
			ImageManage im = (ImageManage) library.get(String.valueOf(type));
			if (im != null)
				img = im.getImage(name);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (img == null)
			System.out.println("未找到图片<" + name + ">类型" + type);
		else {
			// Type 5 and name "btn" give the key "5@btn". The count rises only when the image was
			// found.
			String key = type + "@" + name;
			if (!imagepool.containsKey(key))
				imagepool.put(key, new Integer(1));
			else {
				int count = ((Integer) imagepool.get(key)).intValue();
				count++;
				imagepool.put(key, new Integer(count));
			}
		}
		// The placeholder is not counted, so a matching removeImage for a missed image finds no
		// key and does nothing.
		if (img == null) {
			if (buff == null)
				buff = Image.createImage(1, 1);
			img = buff;
		}
		return img;
	}

	/** 图片资源彻底释放 */
	public static void release() {
		Enumeration e = library.elements();
		while (e.hasMoreElements()) {
			// Each bundle's failure is caught separately, so one exception does not stop the
			// others from being released.
			try {
				ImageManage im = (ImageManage) e.nextElement();
				im.releaseAll();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		// With the counts cleared, removeImage calls for images handed out before this point
		// become no-ops.
		imagepool.clear();
		System.gc();
	}

	/** 删除图片 */
	public static void removeImage(String path, int type) {
		// Two getImage calls for "5@btn" give a count of 2. The first removeImage leaves 1. The
		// second removes the key and releases the image. A key that was never counted is ignored.
		String key = type + "@" + path;
		if (imagepool.containsKey(key)) {
			int count = ((Integer) imagepool.get(key)).intValue();
			count--;
			if (count <= 0) {
				imagepool.remove(key);
				ImageManage im = (ImageManage) library.get(String.valueOf(type));
				if (im != null)
					im.release(path);
			} else
				imagepool.put(key, new Integer(count));
		}

	}

	/** 获取图片管理器 */
	public static ImageManage getImageManage(byte type) {
		// String.valueOf on a byte yields the same decimal text as on an int, so this matches the
		// keys used elsewhere. It returns null for a type that did not load.
		return (ImageManage) library.get(String.valueOf(type));
	}
}
