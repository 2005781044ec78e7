/*
 * Stores a tracked task with one counter: a current amount, a limit and a finished flag. These are
 * streamed as two bytes and a boolean after the base data.
 */
package HD.ui.tracetask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class TraceTask5 extends TraceTask {
	
	private boolean finish;
	private int value;
	private int limit;
	
	public TraceTask5() {
	}
	
	public void stream(GameDataInputStream gdis) throws IOException {
		// Both numbers travel as signed bytes, so only values from -128 to 127 round-trip through
		// toByteArray and create.
		value = gdis.readByte();
		limit = gdis.readByte();
		finish = gdis.readBoolean();
	}

	public boolean finish() {
		// Returns the flag as it was received, not a comparison of amount with limit.
		return finish;
	}
	
	public int getAmount() {
		return value;
	}
	
	public int getLimit() {
		return limit;
	}

	/**
	 * Copies the amount, limit and flag from another TraceTask5; any other subtype fails the cast.
	 */
	public void updata(TraceTask other) {
		super.updata(other);
		TraceTask5 t = (TraceTask5)other;
		this.value = t.getAmount();
		this.limit = t.getLimit();
		this.finish = t.finish();
	}

	public byte[] toByteArray() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		try {
			save(gdos);
			gdos.writeByte(value);
			gdos.writeByte(limit);
			gdos.writeBoolean(finish);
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
		// Closing a ByteArrayOutputStream has no effect, so its bytes are still returned here.
		return baos.toByteArray();
	}
	
	public void create(byte[] array) {
		ByteArrayInputStream bais = new ByteArrayInputStream(array);
		GameDataInputStream gdis = new GameDataInputStream(bais);
		try {
			load(gdis);
			stream(gdis);
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				bais.close();
				gdis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
