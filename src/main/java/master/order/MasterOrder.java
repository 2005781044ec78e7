/*
 * Base for master orders: send calls the subclass's parse and, for a non-null payload, sends the
 * getID byte followed by that payload under command -2.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import main.GameManage;

import jalteRen.GameDataOutputStream;

public abstract class MasterOrder{
	public abstract byte[] parse(String context);
	public abstract byte getID();
	public void send(String context){
		try{
			byte[] data = parse(context);
			if(data != null){
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(getID());
				gdos.writeByteArray(data);
				byte[] array = baos.toByteArray();
				baos.close();
				gdos.close();
				GameManage.net.sendData((byte) -2, array);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Splits on spaces, skipping repeated ones, into exactly length slots, e.g. "Tom  5" with
	 * length 2 gives {"Tom","5"}; missing tokens stay null, and an extra token throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected String[] getString(String text, int length){
		byte size = 0;
		String[] parts = new String[length];
		char[] array = text.toCharArray();
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < array.length; i++){
			if(array[i] == ' '){
				if(sb.length() > 0){
					parts[size] = sb.toString();
					sb = new StringBuffer();
					size++;
				}
			}else{
				sb.append(array[i]);
				if(i == array.length - 1){
					parts[size] = sb.toString();
				}
			}
		}
		return parts;
	}
}
