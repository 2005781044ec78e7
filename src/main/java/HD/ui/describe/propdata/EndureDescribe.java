/*
 * Reads a durability entry (type code 4) as two shorts, the current value and then the maximum. It
 * renders '耐久度：' followed by the text that Tool.getDurableString builds from them.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.tool.Tool;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 耐久说明
 */
public class EndureDescribe implements PropDescribeConnect {
	private short endure;
	private short limit;

	public int getType() {
		return 4;
	}

	public void read(GameDataInputStream gdis) {
		try {
			// Current durability comes first and the limit second. Swapping the reads would swap
			// the arguments passed to Tool.getDurableString.
			endure = gdis.readShort();
			limit = gdis.readShort();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(EndureDescribe.class + " 读取错误");
		}
	}

	public JObject_2 getObject(int w) {
		String s = "耐久度：" + Tool.getDurableString(endure, limit);
		CString c = new CString(PropDescribe.FONT,s, w, 2);
		c.setInsideColor(0xffffff);
		return c;
	}

}
