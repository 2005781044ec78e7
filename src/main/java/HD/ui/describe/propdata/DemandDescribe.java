/*
 * Reads a required-level entry (type code 5) and renders it as "需求：等级.N". getLevel exposes the
 * parsed value to other code.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class DemandDescribe implements PropDescribeConnect {
	
	private int level;
	public int getType() {
		return 5;
	}

	public void read(GameDataInputStream gdis) {
		try {
			// The byte is masked to 0..255 and raised to at least 1. So 0 becomes 1, and 0xFF
			// becomes 255.
			level = Math.max(1, gdis.readByte() & 0xFF);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(DemandDescribe.class + " 读取错误");
		}
	}

	public JObject_2 getObject(int w) {
		StringBuffer sb = new StringBuffer();
		sb.append("需求：");
		sb.append('¤');
		sb.append("ffffff");
		sb.append("等级.");
		sb.append(level);
		
		CString c = new CString(PropDescribe.FONT, sb.toString(), w, 2);
		c.setInsideColor(0xffffff);
		return c;
	}
	
	public int getLevel() {
		return level;
	}

}
