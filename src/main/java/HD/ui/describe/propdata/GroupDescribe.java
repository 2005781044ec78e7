/*
 * Reads one UTF string describing how an item is obtained (type code 17). It renders '获取途径：'
 * followed by that string, with inside colour 0xffffcd.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 任务类型（途径）
 */
public class GroupDescribe implements PropDescribeConnect {
	private String context;

	public int getType() {
		return 17;
	}

	public void read(GameDataInputStream gdis) {
		try {
			context = gdis.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(GroupDescribe.class + " 读取错误");
		}
	}

	public JObject_2 getObject(int w) {
		StringBuffer sb = new StringBuffer();
		sb.append("¤ffffcd获取途径：");
		// If the read failed, context stays null and only the label is shown.
		if (context != null)
			sb.append(context);

		CString c = new CString(PropDescribe.FONT, sb.toString(), w, 2);
		c.setInsideColor(0xffffcd);
		return c;
	}

}
