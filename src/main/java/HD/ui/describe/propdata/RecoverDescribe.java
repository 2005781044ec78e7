/*
 * Reads a restore kind and an amount and shows them as "恢复：" followed by the kind name and
 * "+amount". For example, kind 1 with amount 50 gives "恢复：生命 +50".
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class RecoverDescribe implements PropDescribeConnect {
	private byte type;
	private int number;
	

	@Override
	public int getType() {
		return 13;
	}
	
	public void read(GameDataInputStream gdis){
		try {
			type = gdis.readByte();
			number = gdis.readInt();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(RecoverDescribe.class+" 读取错误");
		}
	}
	
	public JObject_2 getObject(int w) {
		String s = "恢复："+getTypeString()+" +"+number;
		CString c = new CString(PropDescribe.FONT, s, w,2);
		c.setInsideColor(0xccccff);
		return c;
	}
	
	/**
	 * Kind 1 maps to 生命 (life) and kind 2 to 魔力 (mana). Any other kind gives an empty string,
	 * which leaves "恢复： +n".
	 */
	private String getTypeString(){
		String s;
		switch (type) {
		case 1:
			s = "生命";
			break;
		case 2:
			s = "魔力";
			break;
		default:
			s = "";
			break;
		}
		return s;
	}

}
