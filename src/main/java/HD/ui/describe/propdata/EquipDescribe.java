/*
 * Decodes an equipment entry (type code 2) from three bytes read in order: slot, binding and
 * range. It returns an HEString whose head is '装备：' plus the slot label, and whose end is the
 * range label after a '¤ffffff' code. The binding byte is still read so the stream advances past
 * it, but it contributes only an empty string.
 */
package HD.ui.describe.propdata;

import HD.tool.HEString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class EquipDescribe implements PropDescribeConnect {
	
	private byte binding;
	private byte range;
	private byte type;
	
	public int getType() {
		return 2;
	}

	public void read(GameDataInputStream gdis) {
		try {
			type = gdis.readByte();
			binding = gdis.readByte();
			range = gdis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(EquipDescribe.class + " 读取错误");
		}
	}

	public JObject_2 getObject(int w) {
		// This getType(int) is a private overload that returns the slot label. It is distinct from
		// the interface getType(), which returns the entry code 2.
		String head = "装备：" + getType(type) + getBinding(binding);
		String end = "¤ffffff" + getRange(range);
		return new HEString(PropDescribe.FONT, head, end, w);
	}
	/**
	 * 返回装备的部位
	 * @param i
	 * @return
	 */
	private String getType(int i) {
		String s;
		switch (i) {
		case 0:
			s = "主手";
			break;
		case 1:
			s = "头部";
			break;
		case 2:
			s = "身体";
			break;
		case 3:
			s = "副手";
			break;
		case 4:
			s = "脚部";
			break;
		case 5:
			s = "饰品";
			break;
		default:
			s = "";
			break;
		}
		return s;
	}
	/**
	 * 返回装备使用范围
	 * @param i
	 * @return
	 */
	private String getRange(int i) {
		String s;
		// Only range codes 1 and 2 have labels. Any other code leaves the end text as just the
		// '¤ffffff' code.
		switch (i) {
		case 1:
			s = "近战";
			break;
		case 2:
			s = "远程";
			break;
		default:
			s = "";
			break;
		}
		return s;
	}
	/**
	 * 绑定状态不在装备说明中显示，总是返回空串
	 * @param i
	 * @return
	 */
	private String getBinding(int i) {
		return "";
	}
}
