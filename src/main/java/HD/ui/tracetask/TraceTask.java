package HD.ui.tracetask;

import java.io.IOException;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

/**
 * Task shown in the trace bar: its state, type, name and key (reply 89), with the fields of each
 * kind of task read by stream.
 */
public abstract class TraceTask {
	
	private byte state;
	
	private byte type;
	
	private String name;
	
	private String key;
	
	public void setState(byte state) {
		this.state = state;
	}
	
	public byte getState() {
		return state;
	}
	
	public void setType(byte type) {
		this.type = type;
	}
	
	public byte getType() {
		return type;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}
	
	/** 读取该类任务自己的数据 */
	public abstract void stream(GameDataInputStream gdis) throws IOException;
	
	public abstract boolean finish();
	
	/**
	 * Takes the base fields of a newer copy of the same task.
	 */
	public void updata(TraceTask other) {
		state = other.getState();
		type = other.getType();
		name = other.getName();
	}
	
	/**
	 * Writes the base fields; load reads them back in the same order.
	 */
	protected void save(GameDataOutputStream gdos) throws IOException {
		gdos.writeByte(state);
		gdos.writeByte(type);
		gdos.writeUTF(name);
		gdos.writeUTF(key);
	}
	
	protected void load(GameDataInputStream gdis) throws IOException {
		state = gdis.readByte();
		type = gdis.readByte();
		name = gdis.readUTF();
		key = gdis.readUTF();
	}
}
