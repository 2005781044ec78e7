/*
 * Command 26 encodes a UTF string followed by a three-field comma list written as short, UTF,
 * short.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/** 增加经验 游戏内，服务器序号 26*/
public class MasterOrder26 extends MasterOrder {

	@Override
	public byte getID() {
		return 26;
	}

	@Override
	public byte[] parse(String context) {
		byte[] bs = null;
		try {
			String[] s = getString(context,2);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeUTF(s[0]);
			String[] data = getData(s[1]);
			gdos.writeShort(Integer.parseInt(data[0]));
			gdos.writeUTF(data[1]);
			gdos.writeShort(Integer.parseInt(data[2]));
			bs = baos.toByteArray();
			baos.close();
			gdos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bs;
	}
	
	/** 获取数据 */
	private String[] getData(String text) {
		// Three fixed slots, e.g. "5,abc,10" gives {"5","abc","10"}; absent fields stay null, and
		// a fourth field overruns the array.
		String[] s = new String[3];
		byte size = 0;
		char[] array = text.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			if (array[i] == ',') {
				s[size] = sb.toString();
				sb = new StringBuffer();
				size++;
			} else {
				sb.append(array[i]);
				if (i == array.length - 1)// 最后一个字
					s[size] = sb.toString();
			}
		}
		return s;
	}
	

}
