/*
 * Command 29 encodes a two-part context as a UTF string and an int. Any parse failure is caught
 * and makes parse return null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/** 到强化，游戏内，服务器序号 29 */
public class MasterOrder29 extends MasterOrder {

	public MasterOrder29() {
	}

	@Override
	public byte getID() {
		return 29;
	}
	
	@Override
	public byte[] parse(String context) {
		byte[] bs = null;
		try {
			String[] s = getString(context,2);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeUTF(s[0]); //名字
			gdos.writeInt(Integer.parseInt(s[1])); //强化等级。如30到达30级强化
			bs = baos.toByteArray();
			baos.close();
			gdos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bs;
	}

}
