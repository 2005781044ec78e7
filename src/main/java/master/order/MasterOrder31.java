/*
 * Command 31 encodes a single-part context as one UTF string; parse returns null only if encoding
 * throws.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/** 廓清物品绑定状态，游戏外，服务器序号 31*/
public class MasterOrder31 extends MasterOrder {

	public MasterOrder31() {
	
	}
	
	@Override
	public byte getID() {
		return 31;
	}

	@Override
	public byte[] parse(String context) {
		byte[] bs = null;
		try {
			String[] s = getString(context,1);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeUTF(s[0]);
			bs = baos.toByteArray();
			baos.close();
			gdos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bs;
	}

	
}
