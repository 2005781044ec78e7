/*
 * Command 33 encodes a two-part context as a UTF string followed by the second part as an int.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/** 抽取幸运大转盘，游戏外，服务器序号 33*/
public class MasterOrder33 extends MasterOrder {

	@Override
	public byte getID() {
		return 33;
	}

	@Override
	public byte[] parse(String context) {
		byte[] bs = null;
		try {
			String[] s = getString(context,2);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeUTF(s[0]);
			// A non-numeric second part throws, and parse returns null.
			gdos.writeInt(Integer.parseInt(s[1]));
			bs = baos.toByteArray();
			baos.close();
			gdos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bs;
	}

}
