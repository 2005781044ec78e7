/*
 * Emits a fixed cuisine line for type code 15. read consumes no bytes from the stream, so this
 * entry carries no payload.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import jalteRen.GameDataInputStream;

/**
 * 料理
 */
public class CuisineDescribe implements PropDescribeConnect {

	public int getType() {
		return 15;
	}

	public void read(GameDataInputStream gdis) {
	}

	public JObject_2 getObject(int w) {
		CString c;
		c = new CString(PropDescribe.FONT, "料理：提升能力", w, 2);
		c.setInsideColor(0xccccff);
		return c;
	}

}
