/*
 * Command 28 encodes a two-part context as a UTF string followed by the second part as an int.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/** 增加元宝，游戏内，服务器序号 28*/
public class MasterOrder28 extends MasterOrder {

	@Override
	public byte getID() {
		return 28;
	}

	@Override
	public byte[] parse(String context) {
		byte[] bs = null;
		try {
			String[] s = getString(context,2);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
		    // 名字,元宝
			gdos.writeUTF(s[0]);
			// A value outside int range or non-numeric throws, and parse returns null.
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
