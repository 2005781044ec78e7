/*
 * Stores the same NPC-and-flag task record as TraceTask1, with setters so the fields can be filled
 * directly instead of from a stream. The byte layout is save's base data, then the NPC name as
 * UTF, then the finished flag.
 */
package HD.ui.tracetask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class TraceTask2 extends TraceTask {
	
	private boolean finish;
	private String npc;
	
	public TraceTask2() {
	}
	
	public void setNpc(String npc) {
		this.npc = npc;
	}
	
	public void setFinish(boolean finish) {
		this.finish = finish;
	}
	
	public String getNpc() {
		return npc;
	}
	
	public void stream(GameDataInputStream gdis) throws IOException{
		npc = gdis.readUTF();
		finish = gdis.readBoolean();
	}

	public boolean finish() {
		return finish;
	}

	/**
	 * Copies the base state first, then casts. A task of another subtype throws
	 * ClassCastException.
	 */
	public void updata(TraceTask other) {
		super.updata(other);
		TraceTask2 t = (TraceTask2)other;
		this.npc = t.getNpc();
		this.finish = t.finish();
	}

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
	
	/**
	 * Reads in the order toByteArray writes. On a truncated array, reading stops at the failing
	 * read with the earlier fields already set, and the exception is only printed.
	 */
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
