/*
 * Encodes order 1 as the first token written as a UTF string and the second as one byte.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder1 extends MasterOrder{

	@Override
	public byte getID(){
		return 1;
	}

	@Override
	public byte[] parse(String context){
		byte[] bs = null;
		try{
			String[] parts = getString(context, 2);
			// Numbers above 127 make parse return null, so send drops the order; a non-numeric
			// token also ends in null through the catch.
			if(Integer.parseInt(parts[1]) <= 127){
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeUTF(parts[0]);
				gdos.writeByte(Integer.parseInt(parts[1]));
				bs = baos.toByteArray();
				baos.close();
				gdos.close();
			}
		}catch(Exception e){
			e.printStackTrace();
			bs = null;
		}
		return bs;
	}
}
