/*
 * Renders one stat modifier of a cuisine item (type code 18). read takes a stat id byte, a signed
 * short value and a percent flag byte. getObject builds "stat name：value" and gets the label from
 * ItemData.getStatusName.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 料理属性
 */
public class CuisinePropertyDescribe implements PropDescribeConnect {
	private byte type;
	private short value;
	private byte pro;
	
	public int getType() {
		return 18;
	}
	
	public void read(GameDataInputStream gdis) {
		try {
			type = gdis.readByte();
			value = gdis.readShort();
			pro = gdis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(CuisinePropertyDescribe.class + " 读取错误");
		}
	}

	public JObject_2 getObject(int w) {
		String add = "";
		// A value of zero prints no number. Negative values already carry their minus sign, and
		// positive ones get an explicit '+'. Each sits behind its own '¤' code.
		if(value < 0){
			add += "¤ff0000" + value;
		} else if(value > 0){
			add += "¤66ff66+" + value;
		}
		String symbol = "";
		// 以百分比显示的属性
		switch (type) {
		case 9:
		case 10:
		case 38:
		case 39:
		case 40:
		case 41:
			symbol = "%";
			break;
		}
		// A pro value of 1 forces the percent suffix for any stat id, in addition to the fixed ids
		// above. For example, type 9 with value 5 gives "+5%".
		if(pro == 1){
			symbol = "%";
		}
		
		CString c = new CString(PropDescribe.FONT, ItemData
				.getStatusName(type)
				+ "：" + add + symbol, w, 2);
		c.setInsideColor(0xffffff);
		return c;
	}

}
