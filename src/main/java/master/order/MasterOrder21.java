/*
 * Command 21 encodes a two-part context as a UTF string followed by a two-number list, written as
 * an int and then a byte.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/** 添加物品，游戏内，服务器序号21*/
public class MasterOrder21 extends MasterOrder{

	@Override
	public byte getID() {
		return 21;
	}

	@SuppressWarnings("unused")
	@Override
	public byte[] parse(String context) {
		byte[] bs = null;
		try {
			// s[0] is written as UTF, and s[1] holds the comma list.
			String[] s = getString(context, 2);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeUTF(s[0]);
			int[] data = getData(s[1]);
			gdos.writeInt(data[0]);
			gdos.writeByte(data[1]);
			bs = baos.toByteArray();
			baos.close();
			gdos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bs;
	}
	
	/** 获取数据 */
	private int[] getData(String text) {
		// Two fixed slots, e.g. "1001,5" gives {1001,5}. A single number leaves slot 1 null, so
		// parseInt throws, and a second comma overruns the array; parse catches both and returns
		// null.
		String[] s = new String[2];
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
		int[] d = new int[s.length];
		for (int i = 0; i < d.length; i++) {
			d[i] = Integer.parseInt(s[i]);
		}
		return d;
	}
}
