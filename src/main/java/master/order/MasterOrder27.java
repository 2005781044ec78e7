/*
 * Builds the request bytes for command 27: parse writes the first string of getString(context, 1)
 * with writeUTF and returns them, or null if any step throws.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/** BOSS传送，游戏内，服务器序号 27*/
public class MasterOrder27 extends MasterOrder {

	public MasterOrder27() {
	}
	
	@Override
	public byte getID() {
		return 27;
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
