/*
 * Stores a tracked task of counted goals. Each row holds a name, an icon id, a required count and
 * a current count, all as ints. finish is true only once every row's count has reached its limit.
 * Rows are streamed after the base data, in the same order toByteArray writes them.
 */
package HD.ui.tracetask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class TraceTask4 extends TraceTask {

	private Object[][] value;
	
	public TraceTask4() {
	}
	
	public void stream(GameDataInputStream gdis) throws IOException {
		// The row count is read as a signed byte and written back with writeByte, so more than 127
		// rows would not survive a round trip.
		value = new Object[gdis.readByte()][];
		for (int i = 0; i < value.length; i++) {
			String name = gdis.readUTF();
			int icon = gdis.readInt();
			int limit = gdis.readInt();
			int amount = gdis.readInt();
			value[i] = new Object[]{name,new Integer(icon),new Integer(limit),new Integer(amount)};
		}
	}
	
	public Object[][] getArray() {
		return value;
	}
	
	public boolean finish() {
		for (int i = 0; i < value.length; i++) {
			int limit = ((Integer)value[i][2]).intValue();
			int amount = ((Integer)value[i][3]).intValue();
			// For example, a row with limit 10 and amount 10 passes; any row below its limit
			// returns false at once.
			if (amount < limit) {
				return false;
			}
		}
		return true;
	}
	
	public void updata(TraceTask other) {
		super.updata(other);
		TraceTask4 t = (TraceTask4)other;
		// Keeps a reference to the other task's array, so later changes through either task are
		// seen by both.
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
				gdos.writeInt(((Integer)value[i][1]).intValue());
				gdos.writeInt(((Integer)value[i][2]).intValue());
				gdos.writeInt(((Integer)value[i][3]).intValue());
				
			}
			gdos.flush();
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
