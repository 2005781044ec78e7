/*
 * Loads mercenary base records from mercenary_baseinfo.dat once, on the first getInstance call,
 * into a table keyed by each serial's decimal string. getMercenary looks a serial up and returns a
 * new Mercenary built from the stored record, or null when the serial is absent.
 */
package HD.data;

import HD.data.instance.Mercenary;

import java.io.InputStream;
import java.util.Hashtable;

import main.GameManage;

import jalteRen.GameDataInputStream;

public class MercenaryBaseInfo {
	private static MercenaryBaseInfo instance;
	private static Hashtable list;

	public static MercenaryBaseInfo getInstance() {
		if (instance == null) {
			instance = new MercenaryBaseInfo();
		}
		return instance;
	}

	public Mercenary getMercenary(int serial) {
		// String.valueOf on the int argument produces the same key as on the stored short, e.g. 12
		// becomes "12".
		Mercenary m = (Mercenary) list.get(String.valueOf(serial));
		return m != null ? new Mercenary(m) : null;
	}

	private MercenaryBaseInfo() {
		list = new Hashtable();
		init();
	}

	private void init() {
		try {
			InputStream is = GameManage.getLocalResourceAsStream("mercenary_baseinfo.dat");
			GameDataInputStream gdis = new GameDataInputStream(is);
			// Layout: a short record count, then per record a short serial, a UTF name, a byte
			// count n, n action ints and a byte job. Any exception is printed and swallowed,
			// keeping the records already read.
			int length = gdis.readShort();
			for (int i = 0; i < length; i++) {
				short serial = gdis.readShort();
				String name = gdis.readUTF();
				int[] actionData = new int[gdis.readByte()];
				for (int j = 0; j < actionData.length; j++) {
					actionData[j] = gdis.readInt();
				}
				byte job = gdis.readByte();
				Mercenary m = new Mercenary();
				m.setId(serial);
				m.setName(name);
				m.setActionData(actionData);
				m.setJob(job);

				list.put(String.valueOf(serial), m);

			}
			gdis.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
