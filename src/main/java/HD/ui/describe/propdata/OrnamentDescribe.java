/*
 * Reads an ornament's description from the stream and turns it into a text summary or a drawable
 * object. The stream gives a name, a state byte, a list of stat pairs kept as Data, and a list of
 * skill entries, of which at most one is kept in skill. getObject picks one of four displays: a
 * locked unknown trait when state is 2, a locked stat line when state is 1, a plain green stat
 * line, or a Passive panel when a skill is present. read must run first, because getContext and
 * getObject walk data.
 */
package HD.ui.describe.propdata;

import HD.data.ItemData;
import HD.data.instance.Skill;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.SkillLibrary;
import HD.ui.PropDescribe;
import HD.ui.object.lv.LevelF;

import JObject.ImageObject;
import JObject.JObject_2;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import jalteRen.GameDataInputStream;

public class OrnamentDescribe implements PropDescribeConnect {
	/**
	 * Pairs a resolved skill with the boolean read after its id; when the boolean is true, Passive
	 * adds the "唯一" (unique) tag.
	 */
	public class SkillInfo{
		public Skill skill;
		public boolean only;
		public SkillInfo(Skill skill,boolean only){
			this.skill = skill;this.only = only;
		}
	}
	private class Data{
		private byte type;
		private short value;
		public Data(byte type,short value){
			this.type = type;
			this.value = value;
		}  
		
		/**
		 * Builds one stat line from a type code and a value. Type 9 with value 15 gives the status
		 * name plus "+15%", and type 36 with value 5 gives the name plus "-5". Type 37 treats the
		 * value as a skill id and shows that skill's name after the ¤ff9933 colour marker. For
		 * other types with no status name it returns null, and every caller skips null.
		 */
		public String getString(){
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
			
			String s;
			if(type == 36){
				s = ItemData.getStatusName(type) + "-" + value;
			}else if(type == 37){
				s = "¤ff9933" + ItemData.getStatusName(type) + "：" + SkillLibrary.getName(value);
			}else{
				String status = ItemData.getStatusName(type);
				s = status == null ? null : status + "+" + value + symbol;
			}
			
			return s;
		}
	}
	private Data[] data;
	private byte state;
	private String name;
	
	/**
	 * Holds only the last skill entry whose id SkillLibrary resolves to a non-null Skill; ids that
	 * do not resolve are skipped. Null means the ornament shows stats only.
	 */
	public SkillInfo skill;
	
	
	
	@Override
	public int getType() {
		return 9;
	}
	
	/**
	 * Stream order is a UTF name, a state byte, a byte count of stat pairs (type byte, short
	 * value), then a byte count of skill entries (short id, boolean). On IOException the error is
	 * printed, and any fields already read keep their values.
	 */
	public void read(GameDataInputStream gdis){
		try {
			name = gdis.readUTF();
			state = gdis.readByte();		
			
			byte length = gdis.readByte();
			data = new Data[length];
			for(int i = 0;i<length;i++){
				byte type = gdis.readByte();
				short value = gdis.readShort();
				data[i] = new Data(type,value);
			}
			
			byte size = gdis.readByte();
			for(int i = 0;i<size;i++){
				short skillid = gdis.readShort();
				boolean only = gdis.readBoolean();
				Skill skl = SkillLibrary.getSkill(skillid);
				if(skl != null){
					skill = new SkillInfo(skl,only);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(OrnamentDescribe.class+" 读取错误");
		}
	}
	
	
	/**
	 * A resolved skill takes priority, so its name alone is returned. Otherwise the non-null stat
	 * lines are joined with "、", so stats "A+3" and "B+5%" give "A+3、B+5%", and an ornament with
	 * no named stats gives "".
	 */
	public String getContext(){
		String s;
		if(skill == null){
			StringBuffer sb = new StringBuffer();
			for(int i = 0 ;i<data.length ;i++){
				String str = data[i].getString();
				if(str != null){
					if(sb.length() > 0){
						sb.append("、");
					}
					sb.append(str);
				}
			}
			s = sb.toString();
		}else{
			s = skill.skill.getName();
		}
		return s;
	}
	
	public JObject_2 getObject(int w,Font font) {
		JObject_2 object_;
		// State 2 is checked before skill, so a locked unknown trait hides both the skill and the
		// stats.
		if(state == 2){
			object_ =  new Unknow(w,font);
		}else if(skill == null){
			if(state == 1){
				object_ =  new StautsObject(font,w,true);
			}else{
				StringBuffer sb = new StringBuffer();
				for(int i = 0 ;i<data.length ;i++){
					String str = data[i].getString();
					if(str != null){
						if(sb.length() > 0){
							sb.append("、");
						}
						sb.append(str);
					}
				}
				CString string = new CString(font,sb.toString(), w,2);
				object_ = string;
				string.setInsideColor(0x00ff00);
			}
			
		}else{
			// Passive receives the stat pairs as well, so a trait ornament shows its stat bonuses
			// above the trait.
			object_ =  new Passive(skill,data,w,font);
		}
		return object_;
	}
	public JObject_2 getObject(int w) {
		return getObject(w,PropDescribe.FONT);
	}
	public boolean isPassiveSkill(){
		return skill != null;
	}

	/**
	 * Lays out a trait vertically: the "【增强】" stat line at the top, then the "【特质】" skill name
	 * with an optional level badge and unique tag, then the wrapped explanation at the bottom.
	 */
	private class Passive extends JObject_2{
		private CString name;
		private CString only;
		private CString explain;
		private JObject_2 status;
		private LevelF level;
		public Passive(SkillInfo info,Data[] data,int w,Font font){
			StringBuffer sb = new StringBuffer();
			for(int i = 0 ;i<data.length ;i++){
				// Entries with no status name are skipped.
				if(data[i].getString() != null){
					if(sb.length() > 0){
						sb.append("、");
					}
					sb.append(data[i].getString());
				}
				
			}
			
			// When there is no stat text, an empty Component that paints nothing keeps status
			// non-null, so the height sum and the positioning in paint need no null checks.
			if(data.length > 0&&sb.toString().length() > 0){
				status = new CString(font,"【增强】"+sb.toString());
				((CString)status).setInsideColor(0xa020f0);
			}else{
				status = new Component(){
					public void paint(Graphics g) {}
				};
			}
			
			name = new CString(font, "【特质】"+info.skill.getName());
			name.setInsideColor(0xff9933);
			if(info.only){
				only = new CString(font, "唯一");
				only.setInsideColor(0xcc99ff);
			}
			

			// The explanation uses a plain font whose size argument is two less than the given
			// font's getSize().
			Font f = Font.getFont(Font.STYLE_PLAIN, Font.STYLE_PLAIN, font.getSize()-2);
			explain = new CString(f, "● "+info.skill.getExplain(), w, 2);
			explain.setInsideColor(0xffff00);
			
			// The level badge is created only when getPassiveLevel returns a positive value. paint
			// skips it while it is null.
			int lv = SkillLibrary.getPassiveLevel(info.skill.getId());
			if(lv > 0){
				level = new LevelF();
				level.set(String.valueOf(lv));
			}
			
			
			
			// The height is the three text heights plus 4: 2 pixels for the gap above name, and
			// the rest is left between name and explain, because explain is anchored to the bottom
			// edge.
			this.initialization(x, y, w, status.getHeight()+name.getHeight()+explain.getHeight()+4, anchor);
		}
		public void paint(Graphics g) {
			// The anchor 20 equals Graphics.TOP|LEFT. 10 is RIGHT|VCENTER, 36 is BOTTOM|LEFT, and
			// 6 is LEFT|VCENTER.
			status.position(getLeft(), getTop(), 20);
			status.paint(g);
			
			name.position(status.getLeft(), status.getBottom()+2, 20);
			name.paint(g);
			
			if(only != null){
				only.position(getRight(), name.getMiddleY(), 10);
				only.paint(g);
			}
			
			explain.position(getLeft(), getBottom(), 36);
			explain.paint(g);
			
			if(level != null){
				level.position(name.getRight()+12, name.getMiddleY(),6);
				level.paint(g);
			}
		}
	}
	
	
	
	
	/**
	 * Shows a lock icon followed by "???未知特性" (unknown trait). The object is w wide and as tall as
	 * the text, and the icon is centred vertically at the left edge.
	 */
	private class Unknow extends JObject_2{
		private CString c;
		private ImageObject lock;
		public Unknow(int w,Font font){
			c = new CString(font, "???未知特性", w,2);
			c.setInsideColor(0xff9933);
			lock = new ImageObject(getImage("lock.png", 5));
			initialization(x, y, w, c.getHeight(), anchor);
		}
		public void paint(Graphics g) {
			lock.position(getLeft(), getMiddleY(), 6);
			lock.paint(g);
			c.position(lock.getRight()+4,lock.getMiddleY(),6);
			c.paint(g);
		}
	}
	
	
	
	private class StautsObject extends JObject_2{
		private CString c;
		private ImageObject lock;
		/**
		 * Joins the non-null stat lines with "、" into a green text. When islocked is true, the
		 * width is the text width plus the lock width plus 4, so the lock at the left edge and the
		 * right-anchored text leave a 4-pixel gap between them.
		 */
		public StautsObject(Font font,int w,boolean islocked){
			StringBuffer sb = new StringBuffer();
			for(int i = 0 ;i<data.length ;i++){
				String str = data[i].getString();
				if(str != null){
					if(sb.length() > 0){
						sb.append("、");
					}
					sb.append(str);
				}
			}
			
			c = new CString(font,sb.toString(), w,2);
			c.setInsideColor(0x00ff00);
			
			if(islocked){
				lock = new ImageObject(getImage("lock.png", 5));
			}
			int i = islocked ? c.getWidth()+lock.getWidth()+4 : c.getWidth();
			initialization(x, y, i, c.getHeight(), anchor);
		}
		public void paint(Graphics g) {
			if(lock != null){
				lock.position(getLeft(), getMiddleY(), 6);
				lock.paint(g);
			}
			
			c.position(getRight(),getMiddleY(),10);
			c.paint(g);
		}
	}
	
}
