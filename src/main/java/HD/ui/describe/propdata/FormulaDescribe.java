/*
 * Decodes a recipe entry (type code 14). It reads a recipe name, a byte count, and then that many
 * pairs of material name and amount, and renders them as one CString in colour 0xccffcc. Both
 * arrays are allocated with the same length and filled at the same index, so material[i] pairs
 * with materialAmount[i].
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

/**
 * 配方描述
 */
public class FormulaDescribe implements PropDescribeConnect {
	private String formulaName;
	private String[] material;
	private byte[] materialAmount;

	public int getType() {
		return 14;
	}

	public void read(GameDataInputStream gdis) {
		try {
			formulaName = gdis.readUTF();
			int length = gdis.readByte();
			material = new String[length];
			materialAmount = new byte[length];
			for (int i = 0; i < length; i++) {
				material[i] = gdis.readUTF();
				materialAmount[i] = gdis.readByte();
			}

		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(FormulaDescribe.class + " 读取错误");
		}
	}

	public JObject_2 getObject(int w) {
		StringBuffer sb = new StringBuffer();
		sb.append("配方：" + formulaName + "制作配方");
		sb.append("$材料：");
		// Materials are joined as "namexN" and separated by '、', with no separator after the last
		// one. For example, two entries give "AxB、CxD".
		for (int i = 0; i < material.length; i++) {
			sb.append(material[i] + "x" + materialAmount[i]);
			if (i < material.length - 1)
				sb.append("、");
		}

		CString c = new CString(PropDescribe.FONT, sb.toString(), w, 2);
		c.setInsideColor(0xccffcc);
		return c;
	}

}
