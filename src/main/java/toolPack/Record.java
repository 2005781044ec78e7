package toolPack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Saves and loads single values in the numbered records (from 1) of a named RecordStore. A load
 * whose store or record is absent gives back the default that the caller passes.
 */
public class Record {
	/** Whether the named record store exists. */
	public static boolean getRmsState(String name) {
		try {
			RecordStore.openRecordStore(name, false).closeRecordStore();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void deleteRecordStore(String name) {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {}
	}

	public static void saveDate(String name, String value, int id) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			new DataOutputStream(bos).writeUTF(value);
		} catch (IOException e) {}
		save(name, bos.toByteArray(), id);
	}

	public static void saveDate(String name, byte value, int id) {
		save(name, new byte[] {value}, id);
	}

	public static void saveDate(String name, int value, int id) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			new DataOutputStream(bos).writeInt(value);
		} catch (IOException e) {}
		save(name, bos.toByteArray(), id);
	}

	public static void saveDate(String name, byte[] value, int id) {
		save(name, value, id);
	}

	public static void saveDate(String name, short[] value, int id) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			for (int i = 0; i < value.length; i++)
				dos.writeShort(value[i]);
		} catch (IOException e) {}
		save(name, bos.toByteArray(), id);
	}

	public static String loadDate(String name, String value, int id) {
		byte[] b = load(name, id);
		try {
			return b == null ? value : new DataInputStream(new ByteArrayInputStream(b)).readUTF();
		} catch (IOException e) {
			return value;
		}
	}

	public static byte loadDate(String name, byte value, int id) {
		byte[] b = load(name, id);
		return b == null || b.length < 1 ? value : b[0];
	}

	public static int loadDate(String name, int value, int id) {
		byte[] b = load(name, id);
		try {
			return b == null ? value : new DataInputStream(new ByteArrayInputStream(b)).readInt();
		} catch (IOException e) {
			return value;
		}
	}

	public static byte[] loadDate(String name, byte[] value, int id) {
		byte[] b = load(name, id);
		return b == null ? value : b;
	}

	/**
	 * value only names the type, as the caller's cast shows: nothing stored gives null, which the
	 * daily reward's check (MapManage) takes as never shown.
	 */
	public static short[] loadDate(String name, short[] value, int id) {
		byte[] b = load(name, id);
		if (b == null)
			return null;
		short[] s = new short[b.length / 2];
		for (int i = 0; i < s.length; i++)
			s[i] = (short)((b[i * 2] << 8) | (b[i * 2 + 1] & 0xff));
		return s;
	}

	/** Writes record id, first adding empty records up to it. */
	private static void save(String name, byte[] data, int id) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			while (rs.getNumRecords() < id)
				rs.addRecord(null, 0, 0);
			rs.setRecord(id, data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Record id of the store, or null when the store or the record is absent. */
	private static byte[] load(String name, int id) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, false);
			byte[] b = id <= rs.getNumRecords() ? rs.getRecord(id) : null;
			rs.closeRecordStore();
			return b;
		} catch (Exception e) {
			return null;
		}
	}
}
