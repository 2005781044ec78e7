/*
 * Command 34 encodes a two-part context as two UTF strings.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/** 改密码 */
public class MasterOrder34 extends MasterOrder {

	@Override
	public byte getID() {
		return 34;
	}

	@Override
	public byte[] parse(String context) {
		byte[] bs = null;
		try {
			String[] s = getString(context, 2);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			// Both parts are written as text in order, and neither is parsed as a number.
			gdos.writeUTF(s[0]);
			gdos.writeUTF(s[1]);
			bs = baos.toByteArray();
			baos.close();
			gdos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bs;
	}

}
