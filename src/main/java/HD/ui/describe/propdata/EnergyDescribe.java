/*
 * Reads one short for an energy-restore entry (type code 16) and shows it as "恢复：精力 +N" in colour
 * 0xccccff. There is no lookup, so the raw number is printed as read.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 能量
 */
public class EnergyDescribe implements PropDescribeConnect {
	private short number;

	public int getType() {
		return 16;
	}
	
	public void read(GameDataInputStream gdis) {
		try {
			number = gdis.readShort();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(EnergyDescribe.class + " 读取错误");
		}
	}

	public JObject_2 getObject(int w) {
		String s = "恢复：精力 +"+ number;
		CString c = new CString(PropDescribe.FONT,s, w, 2);
		c.setInsideColor(0xccccff);
		return c;
	}

}
