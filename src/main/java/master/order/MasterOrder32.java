/*
 * Command 32 encodes a single-part context as one UTF string, returning null if encoding throws.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/** 一键种花，游戏外，服务器序号 32 */
public class MasterOrder32 extends MasterOrder {

	@Override
	public byte getID() {
		return 32;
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
