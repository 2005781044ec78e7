/*
 * Stores a tracked task made of counted goals. Each goal row holds a name, a required count and a
 * current count, with the counts kept as Integer. finish reports completion only when every row
 * has reached its limit.
 */
package HD.ui.tracetask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class TraceTask3 extends TraceTask {

	private Object[][] value;
	
	public TraceTask3() {
	}
	
	public void stream(GameDataInputStream gdis) throws IOException {
		// The goal count is a signed byte, so at most 127 rows fit. A negative count makes the
		// array allocation throw.
		value = new Object[gdis.readByte()][];
		for (int i = 0; i < value.length; i++) {
			// Each name is two strings joined. On write, the joined name goes first and an empty
			// string second, so reloading yields the same name.
			String name = gdis.readUTF()+gdis.readUTF();
			byte limit = gdis.readByte();
			byte amount = gdis.readByte();
			value[i] = new Object[]{name,new Integer(limit),new Integer(amount)};
		}
	}
	
	public Object[][] getArray() {
		return value;
	}
	
	public boolean finish() {
		for (int i = 0; i < value.length; i++) {
			byte limit = ((Integer)value[i][1]).byteValue();
			byte amount = ((Integer)value[i][2]).byteValue();
			// For example, limit 5 with amount 3 returns false. With no rows, the loop is skipped
			// and the task counts as finished.
			if (amount < limit) {
				return false;
			}
		}
		return true;
	}
	
	public void updata(TraceTask other) {
		super.updata(other);
		TraceTask3 t = (TraceTask3)other;
		// Shares the other task's array instead of copying it.
		this.value = t.getArray();
	}
	
	public byte[] toByteArray() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		byte[] array = null;
		try {
			save(gdos);
			gdos.writeByte(value.length);
			for (int i = 0; i < value.length; i++) {
				gdos.writeUTF((String)value[i][0]);
				gdos.writeUTF("");
				gdos.writeByte(((Integer)value[i][1]).byteValue());
				gdos.writeByte(((Integer)value[i][2]).byteValue());
			}
			array = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
				gdos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return array;
	}
	
	public void create(byte[] array) {
		ByteArrayInputStream bais = new ByteArrayInputStream(array);
		GameDataInputStream gdis = new GameDataInputStream(bais);
		try {
			load(gdis);
			stream(gdis);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bais.close();
				gdis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
