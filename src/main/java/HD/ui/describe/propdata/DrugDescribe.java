/*
 * Decodes a drug entry (type code 11) from a single byte and shows it as '药品：' followed by the
 * effect label, in colour 0xccccff.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 药品
 */
public class DrugDescribe implements PropDescribeConnect {
	
	private byte type;

	public int getType() {
		return 11;
	}

	public void read(GameDataInputStream gdis) {
		try {
			type = gdis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(DrugDescribe.class + " 读取错误");
		}
	}

	public JObject_2 getObject(int w) {
		CString c = new CString(PropDescribe.FONT, "药品：" + getTypeString()
				, w, 2);
		c.setInsideColor(0xccccff);
		return c;
	}
	
	/**
	 * Only codes 1 and 2 have labels. Any other code, including 0 left by a failed read, makes the
	 * line end right after '药品：'.
	 */
	private String getTypeString(){
		String s;
		switch (type) {
		case 1:
			s = "恢复体力";
			break;
		case 2:
			s = "恢复魔力";
			break;
		default:
			s = "";
			break;
		}
		return s;
	}
}
