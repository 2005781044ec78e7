/*
 * Holds a new character's name and three appearance bytes, and sends them to the server under
 * GameConfig.ACOM_NEWDATA. The issend flag is only stored and read back here.
 */
package cover2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import main.GameManage;

import jalteRen.GameDataOutputStream;
import other.GameConfig;

public class QuickData {
	private boolean issend;
	/** 0：面向  1：发型  2：头像*/
	private byte[] data = {0,0,0};//面向0 发型0 头像0
	private String name="";
	public void setName(String _str){
		name = _str;
	}
	public void setData(int _val,int i){
		// i must be 0 to 2. _val is narrowed to a byte, so 300 is stored as 44.
		data[i] = (byte) _val;
	}
	public String getName(){return this.name;}
	public void setSend(boolean _bool){
		issend = _bool;
	}
	public boolean getSend(){return this.issend;}
	public void send(){
		try {
			GameManage.net.sendData(GameConfig.ACOM_NEWDATA, transOrder(name,data));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Writes face, hair type and head type as single bytes, followed by the name as UTF. A write
	 * failure is printed, and the bytes written so far are still returned.
	 */
	private byte[] transOrder(String name,byte[] b_data) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(bos);
		
		try {
			gdos.writeByte(b_data[0]);//face
			gdos.writeByte(b_data[1]);//hairType
			gdos.writeByte(b_data[2]);//headType
			gdos.writeUTF(name);//name
		} catch (Exception e) {e.printStackTrace();}
		return bos.toByteArray();
	}
}
