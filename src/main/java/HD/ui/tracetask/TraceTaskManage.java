/*
 * Keeps the set of traced task keys for the current character, saves only those keys to a record
 * store, and asks the server to refresh each one. Entries enter the static table through add,
 * which saves the key list whenever it stores a new key; remove also saves, while clean only
 * empties memory. At start-up create reads the saved keys and sends one update request per key. It
 * then calls refreshTaskList, which asks for the mission list and requests an update for every key
 * in the reply. The record name is built from the server and role names, so both must be set
 * before create, save or remove run.
 */
package HD.ui.tracetask;

import A.begin.Begin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import toolPack.Record;
import other.GameConfig;

public class TraceTaskManage {
	public static final String RMS_NAME = "TraceTask";
	/**
	 * Keeps the table small enough that its count fits the single byte save writes it as.
	 */
	public static final byte LIMIT = 50;
	public static Hashtable traceTask = new Hashtable();
	
	/**
	 * A key already present only hands the new task to the stored task's updata and is not saved
	 * again; a new key arriving once LIMIT entries are stored is dropped without notice.
	 */
	public static void add(TraceTask t) {
		if (traceTask.containsKey(t.getKey()))
			((TraceTask)traceTask.get(t.getKey())).updata(t);
		else if (traceTask.size() < LIMIT) {
			traceTask.put(t.getKey(), t);
			TraceTaskManage.save();
		}
	}
	
	public static void remove(String key) {
		traceTask.remove(key);
		TraceTaskManage.save();
	}
	
	public static void clean() {
		traceTask.clear();
	}
	
	/**
	 * Sends one ACOM_UPDATATASK request per key, each carrying just that key as UTF; an exception
	 * stops the keys that remain.
	 */
	public static void refresh(Vector keys) {
		try {
			Enumeration e = keys.elements();
			ByteArrayOutputStream baos;
			GameDataOutputStream gdos;
			byte[] array;
			while (e.hasMoreElements()) {
				baos = new ByteArrayOutputStream();
				gdos = new GameDataOutputStream(baos);
				gdos.writeUTF((String)e.nextElement());
				array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData(GameConfig.ACOM_UPDATATASK, array);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void refresh(String key) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeUTF(key);
			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData(GameConfig.ACOM_UPDATATASK, array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Record layout is one count byte followed by each key as UTF, stored in slot 1; create reads
	 * the same layout back.
	 */
	public static void save() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeByte(traceTask.size());
			Enumeration e = traceTask.elements();
			TraceTask t;
			while (e.hasMoreElements()) {
				t = (TraceTask)e.nextElement();
				gdos.writeUTF(t.getKey());
			}
			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();
			Record.saveDate(getRmsFileName(), array, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the in-memory table but stores the given keys, so the saved list and the table differ
	 * until tasks are added again.
	 */
	public static void save(Vector keys) {
		traceTask.clear();
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeByte(keys.size());
			for (int i = 0; i < keys.size(); i++)
				gdos.writeUTF((String)keys.elementAt(i));
			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();
			Record.saveDate(getRmsFileName(), array, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * refreshTaskList runs even when no record exists, so a character with nothing saved still
	 * gets the server's list.
	 */
	public static void create() {
		if (Record.getRmsState(getRmsFileName())) {
			try {
				byte[] array = Record.loadDate(getRmsFileName(), new byte[0], 1);
				ByteArrayInputStream bais = new ByteArrayInputStream(array);
				GameDataInputStream gdis = new GameDataInputStream(bais);
				Vector keys = new Vector();
				String key;
				for (int i = 0, length = gdis.readByte(); i < length; i++) {
					key = gdis.readUTF();
					keys.addElement(key);
				}
				bais.close();
				gdis.close();
				refresh(keys);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		refreshTaskList();
	}
	
	/**
	 * Joining the server name and role name gives each character on each server its own record.
	 */
	private static String getRmsFileName() {
		return Begin.serverName + MapManage.role.name + RMS_NAME;
	}
	
	/**
	 * The handler is registered before the request is sent, so the reply keyed 137 finds it; it
	 * removes itself after one reply, even if parsing failed.
	 */
	public static void refreshTaskList() {
		try {
			GameManage.net.addReply(new NetReply() {
				
				public String getKey() {
					return String.valueOf(137);
				}
				
				public void readData(ByteArrayInputStream bais) {
					try {
						GameDataInputStream gdis = new GameDataInputStream(bais);
						String key;
						Vector keys = new Vector();
						// After one leading byte that is skipped, each entry in the reply is a UTF
						// string, three bytes and then the key; only the key is kept.
						gdis.readByte();
						for (int i = 0, size = gdis.readByte(); i < size; i++) {
							gdis.readUTF();
							gdis.readByte();
							gdis.readByte();
							gdis.readByte();
							key = gdis.readUTF();
							keys.addElement(key);
						}
						gdis.close();
						TraceTaskManage.refresh(keys);
					} catch (Exception e) {
						e.printStackTrace();
					}
					GameManage.net.removeReply(getKey());
				}
			});
			GameManage.net.sendData(GameConfig.ACOM_MISSINFO, (byte)1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
