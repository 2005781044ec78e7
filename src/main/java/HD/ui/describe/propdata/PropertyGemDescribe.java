/*
 * Reads a gem's name and its stat pairs, then reads the trailing skill entries and discards them
 * to move past them in the stream. getObject lists every stat after "属性：" in one wrapped CString,
 * coloured by sign.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class PropertyGemDescribe implements PropDescribeConnect {
	private String name;
	private byte type[];
	private short value[];
	
	@Override
	public int getType() {
		return 19;
	}

	public void read(GameDataInputStream gdis){
		try {
			name = gdis.readUTF();
			int length = gdis.readByte();
			type = new byte[length];
			value = new short[length];
			for(int i = 0;i<length;i++){
				type[i] = gdis.readByte();
				value[i] = gdis.readShort();
			}
			
			byte size = gdis.readByte();
			for(int i = 0;i<size;i++){
				gdis.readShort();
				gdis.readBoolean();
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(PropertyGemDescribe.class+" 读取错误");
		}
	}
	
	public JObject_2 getObject(int w) {
		StringBuffer sb = new StringBuffer();
		sb.append("属性：");
		for(int i = 0 ;i<type.length;i++){
			// Each entry starts with "$" and four spaces and a white status name, whether or not
			// that name exists.
			sb.append("$    ¤ffffff"+ItemData.getStatusName(type[i])+":");
			// A positive value is green; type 36 shows it as "-value", and type 9 with value 10
			// gives "+10%". A value of zero or less is red with its own sign, so 0 shows as a red
			// "0".
			if(value[i] > 0){
				sb.append("¤66ff66");
				if(type[i]==36){
					sb.append("-"+value[i]);
				}else{
					sb.append("+"+value[i]);
				}
			}else{
				sb.append("¤ff0000"+value[i]);
			}
			
			switch(type[i]){
			case 9:
			case 10:
			case 38:
			case 39:
			case 40:
			case 41:
				sb.append("%");
				break;
			}
		}
		CString c = new CString(PropDescribe.FONT, sb.toString(),w,2);
		c.setInsideColor(0xccccff);
		return c;
	}

}
