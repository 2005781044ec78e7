/*
 * Describes an equipment slot. An empty name read from the stream means nothing is inlaid, and
 * then no stat pairs or skill entries follow it. Otherwise the gem's stat pairs are kept in data,
 * and the skill entries are read and discarded. getObject shows either an empty-slot line or the
 * gem name with its stats.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.tool.CString;
import HD.tool.HEString;
import HD.ui.PropDescribe;

import JObject.JObject_2;

import java.io.IOException;

import jalteRen.GameDataInputStream;

//插槽
public class SlotDescribe implements PropDescribeConnect {
	
	/**
	 * Each row is {type, value}. The array stays null when the slot is empty, so getObject checks
	 * canInsert before reading it.
	 */
	public int[][] data;
	private String name;
	
	@Override
	public int getType() {
		return 6;
	}

	public void read(GameDataInputStream gdis){
		try {
			name = gdis.readUTF();
			if(!name.equals("")){
				int length = gdis.readByte();
				data = new int[length][2];

				for(int i = 0;i<length;i++){
					byte type = gdis.readByte();
					short value = gdis.readShort();
					data[i][0] = type;
					data[i][1] = value;
				}
				
				byte size = gdis.readByte();
				for(int i = 0;i<size;i++){
					gdis.readShort();
					gdis.readBoolean();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(OrnamentDescribe.class+" 读取错误");
		}
	}
	
	public JObject_2 getObject(int w) {
		if(canInsert()){
			String head = "¤cc99ff插槽：";
			String end = "¤cc99ff（未镶嵌）";
			
			return new HEString(PropDescribe.FONT, head, end, w);
		}else{
			StringBuffer sb = new StringBuffer();
			sb.append(name+"：");
			for(int i = 0 ;i<data.length ;i++){
				sb.append(getString(data[i][0],data[i][1]));
				if(i < data.length-1){
					// The separator is added only between entries, so three stats give "n：a、b、c"
					// with no trailing "、".
					sb.append("、");
				}
			}
			CString string = new CString(PropDescribe.FONT,sb.toString(), w,2);
			string.setStyle(3);
			string.setColor(0xcc99ff, 0);
			
			return string;
		}
	}
	
	public boolean canInsert(){
		return name.equals("");
	}
	
	/**
	 * Type 36 gets a minus sign and no percent sign. Types 9, 10 and 38 to 41 get "+value%", and
	 * the rest get "+value".
	 */
	public String getString(int type,int value){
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
		
		String s = type == 36 ? 
				ItemData.getStatusName(type) + "-" + value : 
					ItemData.getStatusName(type) + "+" + value + symbol;
		 
		return s;
	}
}
