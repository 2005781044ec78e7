/*
 * Keeps each named store as a list of byte arrays in memory, read from its file on open and
 * rewritten whole after every add or set. Record ids are list positions plus one, and records are
 * never removed here, so the newest record's id equals the record count. A null record is kept as
 * its own entry and round-trips through the file as length -1.
 */
package javax.microedition.rms;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Vector;

import ysj.main.GameActivity;

/**
 * The J2ME record store of this port: a numbered list of byte records (ids from 1), kept as one
 * file per store in the app's private storage and written through on every change.
 */
public class RecordStore {
	private final File file;
	private final String name;
	/**
	 * Position i holds record i + 1; an element may be null.
	 */
	private final Vector records = new Vector();

	private RecordStore(String name, File file) {
		this.name = name;
		this.file = file;
	}

	private static File fileOf(String recordStoreName) throws RecordStoreException {
		if (recordStoreName == null || recordStoreName.length() == 0)
			throw new IllegalArgumentException("record store name");
		// Storage comes from the running activity's files directory, so no store can be used
		// before it exists.
		if (GameActivity.activity == null)
			throw new RecordStoreException("no storage before the activity starts");
		File dir = new File(GameActivity.activity.getFilesDir(), "rms");
		dir.mkdirs();
		try {
			// The name is URL-encoded into the file name, so characters such as a slash stay
			// inside the rms folder.
			return new File(dir, URLEncoder.encode(recordStoreName, "UTF-8"));
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
			throws RecordStoreException, RecordStoreNotFoundException {
		File f = fileOf(recordStoreName);
		RecordStore rs = new RecordStore(recordStoreName, f);
		// An existing file is read in; a missing one is written out empty, a count of 0, only when
		// creation is allowed.
		if (f.exists()) {
			rs.read();
		} else if (createIfNecessary) {
			rs.write();
		} else {
			throw new RecordStoreNotFoundException(recordStoreName);
		}
		return rs;
	}

	public static void deleteRecordStore(String recordStoreName)
			throws RecordStoreException, RecordStoreNotFoundException {
		File f = fileOf(recordStoreName);
		if (!f.exists())
			throw new RecordStoreNotFoundException(recordStoreName);
		if (!f.delete())
			throw new RecordStoreException("can not delete " + recordStoreName);
	}

	/**
	 * There is nothing to release: every change is already on disk and no file stays open between
	 * calls.
	 */
	public void closeRecordStore() {}

	public synchronized int getNumRecords() {
		return records.size();
	}

	public synchronized byte[] getRecord(int recordId) throws RecordStoreException {
		byte[] data = (byte[])records.elementAt(index(recordId));
		// Hands back a copy, so callers can't change the stored record without setRecord; a null
		// record stays null.
		return data == null ? null : data.clone();
	}

	public synchronized int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		records.addElement(copy(data, offset, numBytes));
		write();
		// The new id is the new size: a store of 3 records returns 4.
		return records.size();
	}

	public synchronized void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws RecordStoreException {
		records.setElementAt(copy(newData, offset, numBytes), index(recordId));
		write();
	}

	private int index(int recordId) throws InvalidRecordIDException {
		// Valid ids run from 1 to the count; 0 or count + 1 throws InvalidRecordIDException.
		if (recordId < 1 || recordId > records.size())
			throw new InvalidRecordIDException(name + " has no record " + recordId);
		return recordId - 1;
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		if (data == null)
			return null;
		// Copies numBytes from offset, so the stored record never shares the caller's array.
		byte[] b = new byte[numBytes];
		System.arraycopy(data, offset, b, 0, numBytes);
		return b;
	}

	/** File layout: the record count, then each record as its length (-1 for none) and bytes. */
	private void read() throws RecordStoreException {
		try {
			DataInputStream dis = new DataInputStream(new FileInputStream(file));
			try {
				int n = dis.readInt();
				for (int i = 0; i < n; i++) {
					int len = dis.readInt();
					byte[] b = null;
					if (len >= 0) {
						b = new byte[len];
						dis.readFully(b);
					}
					records.addElement(b);
				}
			} finally {
				dis.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(name + ": " + e);
		}
	}

	private void write() throws RecordStoreException {
		try {
			// The whole store is built in memory first, then written to the file in one call,
			// replacing its old contents.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeInt(records.size());
			for (int i = 0; i < records.size(); i++) {
				byte[] b = (byte[])records.elementAt(i);
				dos.writeInt(b == null ? -1 : b.length);
				if (b != null)
					dos.write(b);
			}
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(bos.toByteArray());
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(name + ": " + e);
		}
	}
}
