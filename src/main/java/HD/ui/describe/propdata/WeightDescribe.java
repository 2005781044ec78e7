/*
 * Reads a weight as a signed short and shows it as white "重量：" plus the number, so 120 gives
 * "重量：120".
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class WeightDescribe implements PropDescribeConnect {
	private short weight;
	
	@Override
	public int getType() {
		return 21;
	}
	
	public void read(GameDataInputStream gdis){
		try {
			weight = gdis.readShort();		
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(WeightDescribe.class+" 读取错误");
		}
	}
	
	public JObject_2 getObject(int w) {
		String s = "重量："+weight;
		CString c = new CString(PropDescribe.FONT, s, w,2);
		c.setInsideColor(0xffffff);
		return c;
	}

}
