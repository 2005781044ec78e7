/*
 * Encodes order 10 from two space-separated tokens: the first as a UTF string, the second as an
 * int. A missing or non-numeric number makes parse return null, so send sends nothing.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder10 extends MasterOrder{

	@Override
	public byte getID(){
		return 10;
	}

	@Override
	public byte[] parse(String context){
		byte[] bs = null;
		try{
			String[] parts = getString(context, 2);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeUTF(parts[0]);
			gdos.writeInt(Integer.parseInt(parts[1]));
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
