/*
 * Decodes a binding entry (type code 20). read takes two bytes, the binding state and then the
 * binding method, and getObject turns them into one white CString of width w. The two private
 * lookups map the raw bytes to labels, and any unknown code maps to an empty string.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 绑定说明
 */
public class BindingDescribe implements PropDescribeConnect {
	private byte binding;
	private byte type;

	public int getType() {
		return 20;
	}

	public void read(GameDataInputStream gdis) {
		try {
			// Byte order matters: the state comes first and the method second. On IOException, a
			// field that was not reached keeps its default of 0.
			binding = gdis.readByte();
			type = gdis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(BindingDescribe.class + " 读取错误");
		}
	}

	public JObject_2 getObject(int w) {
		CString c = null;
		// Method 0 produces no line, so the returned object is null. Method 3 drops the bracketed
		// method label. For example, binding 1 with method 2 gives 绑定：已绑定（拾取绑定）.
		if (type == 0) {
			c = null;
		} else if (type == 3) {
			c = new CString(PropDescribe.FONT, "绑定："
					+ getBinding(binding), w, 2);
			c.setInsideColor(0xffffff);
		} else {
			c = new CString(PropDescribe.FONT, "绑定："
					+ getBinding(binding) + getBindingType(type), w, 2);
			c.setInsideColor(0xffffff);
		}
		return c;
	}

	/**
	 * 返回绑定状态
	 * @param i
	 * @return
	 */
	private String getBinding(int i) {
		String s;
		switch (i) {
		case 0:
			s = "未绑定";
			break;
		case 1:
			s = "已绑定";
			break;
		default:
			s = "";
			break;
		}
		return s;
	}

	/**
	 * 返回绑定方法
	 * @param i
	 * @return
	 */
	private String getBindingType(int i) {
		String s;
		switch (i) {
		case 0:
			s = "（未绑定）";
			break;
		case 1:
			//装备绑定
			s = "（装备绑定）";
			break;
		case 2:
			//拾取绑定
			s = "（拾取绑定）";
			break;
		case 3:
			s = "（已绑定）";
			break;
		default:
			s = "";
			break;
		}
		return s;
	}
}
