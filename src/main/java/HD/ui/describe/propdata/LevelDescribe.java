/*
 * Reads a level entry (type code 12) as one signed byte and renders "等级：N" in colour 0xccccff.
 * Unlike DemandDescribe, the byte is neither masked nor clamped.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 等级说明
 */
public class LevelDescribe implements PropDescribeConnect {
	private byte level;

	public int getType() {
		return 12;
	}

	public void read(GameDataInputStream gdis) {
		try {
			level = gdis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(LevelDescribe.class + " 读取错误");
		}
	}

	public JObject_2 getObject(int w) {
		CString c = new CString(PropDescribe.FONT, "等级：" + level, w, 2);
		c.setInsideColor(0xccccff);
		return c;
	}

}
