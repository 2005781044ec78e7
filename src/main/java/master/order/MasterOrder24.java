/*
 * Command 24 encodes a UTF string and then a six-field comma list written as byte, int, UTF, byte,
 * byte, UTF.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

/*给人物增加属性,游戏内，服务器序号 24*/
public class MasterOrder24 extends MasterOrder {
	
	public MasterOrder24() {
		
	}
	
	@Override
	public byte getID() {
		return 24;
	}

	@Override
	public byte[] parse(String context) {
		byte[] bs = null;
		try {
			String[] s = getString(context,2);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeUTF(s[0]);
			// E.g. "1,100,abc,2,3,xyz" writes 1, int 100, "abc", 2, 3, "xyz"; a missing numeric
			// field stays null, parseInt throws and parse returns null.
			String[] data = getData(s[1], 6);
			gdos.writeByte(Integer.parseInt(data[0]));
			gdos.writeInt(Integer.parseInt(data[1]));
			gdos.writeUTF(data[2]);
			gdos.writeByte(Integer.parseInt(data[3]));
			gdos.writeByte(Integer.parseInt(data[4]));
			gdos.writeUTF(data[5]);
			
			bs = baos.toByteArray();
			baos.close();
			gdos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bs;
	}
	
	/** 获取数据 ,长度 */
	private String[] getData(String text, int length) {
		// Slots are filled in comma order; a seventh field overruns the array and throws.
		String[] s = new String[length];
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
