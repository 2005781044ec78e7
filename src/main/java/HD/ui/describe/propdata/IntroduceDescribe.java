/*
 * Reads a single UTF description string (type code 10) and shows it after '说明：' in a white CString
 * wrapped to width w. The text is used exactly as read from the stream.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 说明
 */
public class IntroduceDescribe implements PropDescribeConnect {
	private String s;

	public int getType() {
		return 10;
	}

	public void read(GameDataInputStream gdis) {
		try {
			s = gdis.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(IntroduceDescribe.class + " 读取错误");
		}
	}

	public JObject_2 getObject(int w) {
		CString c = new CString(PropDescribe.FONT, "说明：" + s, w, 2);
		c.setInsideColor(0xffffff);
		return c;
	}

}
