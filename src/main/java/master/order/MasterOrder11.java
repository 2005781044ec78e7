/*
 * Encodes order 11 from three tokens, written as a UTF string, a short and then an int; if either
 * number is missing or not numeric, parse returns null and send skips the order.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder11 extends MasterOrder{

	@Override
	public byte getID(){
		return 11;
	}

	@Override
	public byte[] parse(String context){
		byte[] bs = null;
		try{
			String[] parts = getString(context, 3);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeUTF(parts[0]);
			gdos.writeShort(Integer.parseInt(parts[1]));
			gdos.writeInt(Integer.parseInt(parts[2]));
			bs = baos.toByteArray();
			baos.close();
			gdos.close();
		}catch(Exception e){
			e.printStackTrace();
			bs = null;
		}
		return bs;
	}
}
