/*
 * Reads one attribute line and renders it as a two-part HEString. The head holds the status name,
 * the base value, an optional percent sign and a coloured bonus. The tail holds a percentage,
 * shown only for types 1 to 6.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.tool.HEString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

public class PropertyDescribe implements PropDescribeConnect {
	
	private byte type;
	private short value;
	
	private short addvalue;
	private int floatVale;
		
	@Override
	public int getType() {
		return 3;
	}
	
	/**
	 * Cases 1 to 6 fall through to 38 to 41, so all ten types read an extra int. Only types 1 to 6
	 * display it.
	 */
	public void read(GameDataInputStream gdis){
		try {
			type = gdis.readByte();
			value = gdis.readShort();
			addvalue = gdis.readShort();
			switch (type) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				
			case 38:
			case 39:
			case 40:
			case 41:
				floatVale = gdis.readInt();
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(PropertyDescribe.class+" 读取错误");
		}
	}
	
	public JObject_2 getObject(int w) {
		String add = " ";
		// A bonus of -3 gives " ¤ff0000-3", a bonus of 5 gives " ¤66ff66+5", and a bonus of 0
		// leaves just a space.
		if(addvalue<0){
			add += "¤ff0000"+addvalue;
		}else if(addvalue > 0){
			add += "¤66ff66" + "+" + addvalue;
		}
		
		String symbol = "";
		switch(type){
		case 9:
		case 10:
		case 38:
		case 39:
		case 40:
		case 41:
			symbol = "%";
			break;
		}
		
		
		String s = ItemData.getStatusName(type) + "：" + value + symbol+add;
		StringBuffer end = new StringBuffer();
		switch (type) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			// A value of 12 gives "¤00FF00+12%", -4 gives "¤FF0000-4%", and 0 gives an uncoloured
			// "0%".
			if(floatVale < 0){
				end.append("¤FF0000");
				end.append(floatVale+"%");
			}else if(floatVale > 0){
				end.append("¤00FF00");
				end.append("+"+floatVale+"%");
			}else{
				end.append(floatVale+"%");
			}
			break;
		}
				
		return new HEString(PropDescribe.FONT,s,end.toString(), w);
	}

}
