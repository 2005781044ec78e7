/*
 * Reads a skill id and a bonus as signed bytes and renders "特殊：" followed by the skill's name and
 * the bonus in a wrapped yellow CString. Because the bonus is a byte, it ranges from -128 to 127,
 * and -3 prints as "+-3".
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.tool.SkillLibrary;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import javax.microedition.lcdui.Font;

import jalteRen.GameDataInputStream;

public class SkillDescribe implements PropDescribeConnect {
	private byte skillid;
	private byte value;

	@Override
	public int getType() {
		return 7;
	}
	
	public void read(GameDataInputStream gdis){
		try {
			skillid = gdis.readByte();
			value = gdis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(SkillDescribe.class+" 读取错误");
		}
	}
	
	public JObject_2 getObject(int w,Font font) {
		String s = "特殊："+SkillLibrary.getName(skillid)+" +"+value;
		CString c = new CString(font,s,w, 2);
		c.setInsideColor(0xffff66);
		
		return c;
	}

	@Override
	public JObject_2 getObject(int w) {
		return getObject(w, PropDescribe.FONT);
	}
}
