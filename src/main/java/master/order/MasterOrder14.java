/*
 * Encodes order 14 as one byte parsed from its only token, e.g. "3" writes byte 3. Non-numeric
 * text, or a second token that overflows getString's single slot, gives null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder14 extends MasterOrder{

	@Override
	public byte getID(){
		return 14;
	}

	@Override
	public byte[] parse(String context){
		byte[] bs = null;
		try{
			String[] parts = getString(context, 1);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeByte(Integer.parseInt(parts[0]));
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
