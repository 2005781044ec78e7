/*
 * Command 30 encodes a fixed leading byte, then a two-part context as a UTF string and an int.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/** 送物品（可选绑定属性），游戏外，服务器序号  30*/
public class MasterOrder30 extends MasterOrder {

	public MasterOrder30() {

	}
	
	@Override
	public byte getID() {
		return 30;
	}

	@Override
	public byte[] parse(String context) {
		byte[] bs = null;
		try {
			String[] s = getString(context,2);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			// 绑定属性 0:不绑定,1:绑定
			gdos.writeByte(0);
			gdos.writeUTF(s[0]);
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
