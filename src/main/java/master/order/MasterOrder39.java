/*
 * Builds the payload for command 39 from two fields: a UTF string, then two ints taken from the
 * comma-separated second field. Failures are printed and give null.
 */
package master.order;

import java.io.ByteArrayOutputStream;

import jalteRen.GameDataOutputStream;

public class MasterOrder39 extends MasterOrder {

	/**
	 * 构造
	 */
	public MasterOrder39() {
	}

	/**
	 * 返回命令id
	 */
	@Override
	public byte getID() {
		return 39;
	}

	/**
	 * 根据命令字符串解析数据
	 */
	@Override
	public byte[] parse(String orderString) {
		try {
			// 截取数据
			String[] data = getString(orderString, 2);

			// 初始化数据属性
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(baos);

			// 角色id
			dos.writeUTF(data[0]);

			// 积分值
			String[] dataValue = getData(data[1]);
			// Only the first two segments are parsed; a missing second segment leaves null, so
			// parseInt throws and the method returns null.
			dos.writeInt(Integer.parseInt(dataValue[0]));
			dos.writeInt(Integer.parseInt(dataValue[1]));

			// 返回
			byte[] result = baos.toByteArray();
			baos.close();
			dos.close();

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 以','分隔，最多3段
	private String[] getData(String str) {
		// Holds up to three comma segments, so "5,7" gives {"5","7",null}; a fourth segment
		// overflows the array and throws.
		byte i = 0;
		String strs[] = new String[3];

		char[] buf = str.toCharArray();
		StringBuffer sb = new StringBuffer();

		for (int j = 0; j < buf.length; j++) {
			if (buf[j] == ',') {
				strs[i] = sb.toString();
				sb = new StringBuffer();
				i++;
			} else {
				sb.append(buf[j]);

				if (j == buf.length - 1) {
					strs[i] = sb.toString();
				}
			}
		}

		return strs;
	}
}
