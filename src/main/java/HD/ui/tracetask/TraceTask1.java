/*
 * Stores a tracked task whose progress is one NPC name and a finished flag. stream reads those two
 * fields. toByteArray writes the base data via save, then the same two fields. create runs load,
 * then stream, so a saved array reads back in the same order.
 */
package HD.ui.tracetask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class TraceTask1 extends TraceTask {

	private String npc;
	private boolean finish;
	
	public TraceTask1() {
		super();
	}

	public String getNpc() {
		return npc;
	}
	
	public void stream(GameDataInputStream gdis) throws IOException {
		npc = gdis.readUTF();
		finish = gdis.readBoolean();
	}

	public boolean finish() {
		return finish;
	}

	/**
	 * other must be a TraceTask1. Otherwise the cast throws ClassCastException after the base
	 * fields have already been copied.
	 */
	public void updata(TraceTask other) {
		super.updata(other);
		TraceTask1 t = (TraceTask1)other;
		this.npc = t.getNpc();
		this.finish = t.finish();
	}
	
	/**
	 * Returns null if writing fails, since the array is assigned only after every write succeeds.
	 */
	public byte[] toByteArray() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		byte[] array = null;
		try {
			save(gdos);
			gdos.writeUTF(npc);
			gdos.writeBoolean(finish);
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
