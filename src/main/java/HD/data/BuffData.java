/*
 * Holds one status effect as a category, a type, a value and a last-time, and turns it into a
 * display name, a description and an icon. Each of the three getters switches first on category,
 * then on type for essence and potion effects. Food, potion and special effects are resolved
 * through PropBaseInfo item lookups, so their text and icon come from the matching item. Unmatched
 * categories give an empty string or a null icon, while an essence effect with an unknown type
 * gets a null description.
 */
package HD.data;

import HD.data.prop.Prop;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class	BuffData {
//常量
public static final byte CATEGORY_ESSENCE=0;//精华
public static final byte CATEGORY_CUISHINE=1;//美食
public static final byte CATEGORY_POTION=2;
public static final byte CATEGORY_SPECIAL=3;

/**
 * Type codes overlap across categories: essence 1 and 2 equal BUFF_ATK and BUFF_DEF, and potion 3
 * to 6 equal BUFF_MAG through BUFF_HIT. A type therefore only has meaning together with its
 * category.
 */
public static final byte BUFF_ESSENCE_HP=1;//生命精华
public static final byte BUFF_ESSENCE_MP=2;//魔力精华

public static final byte BUFF_ATK=1;//攻击
public static final byte BUFF_DEF=2;//防御
public static final byte BUFF_MAG=3;//魔法攻击
public static final byte BUFF_INV=4;
public static final byte BUFF_AVO=5;//闪避
public static final byte BUFF_HIT=6;//命中
public static final byte BUFF_RAT=21;
public static final byte BUFF_BOUT_HP=24;
public static final byte BUFF_BOUT_MP=25;
public static final byte BUFF_POTION_1=3;
public static final byte BUFF_POTION_2=4;
public static final byte BUFF_POTION_3=5;
public static final byte BUFF_POTION_4=6;
public static final byte BUFF_FAT=9;
public static final byte BUFF_ABS=10;
public static final byte BUFF_RETORT=29;//反击


//成员属性
private byte category;
private byte type;
private int value;
private long lasttime;
public void setCategory(byte category) {
	this.category = category;
}
public void setType(byte type) {
	this.type = type;
}
public void setValue(int value) {
	this.value = value;
}
public void setLasttime(long lasttime) {
	this.lasttime = lasttime;
}
public byte getCategory() {
	return category;
}
public byte getType() {
	return type;
}
public int getValue() {
	return value;
}
public long getLasttime() {
	return lasttime;
}

/**
 * 获取状态的名称
 * @return
 */
public String getName(){
	String s="";
	switch(category){
	case BuffData.CATEGORY_ESSENCE:
		switch(type){
		case BuffData.BUFF_ESSENCE_HP:
			s="生命精华";
			break;
		case BuffData.BUFF_ESSENCE_MP:
			s="魔力精华";
			break;
		}
		break;
	case BuffData.CATEGORY_CUISHINE:
		// Food effects pass value as the second getProp argument, with 2 as the first. A missing
		// item gives an empty name.
		Prop prop=PropBaseInfo.getInstance().getProp(2,getValue());
		s=prop!=null?prop.getName():"";
		break;
	case BuffData.CATEGORY_POTION:
		prop=null;
		// Each potion type maps to one fixed item under first argument 25. An unmatched type
		// leaves prop null and the name empty.
		switch(type){
		case BuffData.BUFF_POTION_1:
			prop=PropBaseInfo.getInstance().getProp(25,133);
			break;
		case BuffData.BUFF_POTION_2:
			prop=PropBaseInfo.getInstance().getProp(25,108);
			break;
		case BuffData.BUFF_POTION_3:
			prop=PropBaseInfo.getInstance().getProp(25,107);
			break;
		case BuffData.BUFF_POTION_4:
			prop=PropBaseInfo.getInstance().getProp(25,109);
			break;
		}
		s=prop!=null?prop.getName():"";
		break;
	case BuffData.CATEGORY_SPECIAL:
		// Special effects all share one item whatever their type.
		prop=PropBaseInfo.getInstance().getProp(25,4);
		s=prop!=null?prop.getName():"";
		break;
	}
	return s;
}

/**
 * 获取状态的描述
 * @return
 */
public String getState(){
	String s="";
	switch(category){
	case BuffData.CATEGORY_ESSENCE:
		switch(type){
		case BuffData.BUFF_ESSENCE_HP:
			// Value is the remaining essence amount appended as text after the fixed prefix, so
			// value 300 makes the string end in 300.
			s="剩余精华 ¤E3170D"+getValue();
			break;
		case BuffData.BUFF_ESSENCE_MP:
			s="剩余精华 ¤1E90FF"+getValue();
			break;
		default:
			// Unlike getName, an unknown essence type yields null here rather than an empty
			// string.
			s=null;
			break;
		}
		break;
	case BuffData.CATEGORY_CUISHINE:
		Prop prop=PropBaseInfo.getInstance().getProp(2,getValue());
		s=prop!=null?prop.getExplain():"";
		break;
	case BuffData.CATEGORY_POTION:
		prop=null;
		switch(type){
		case BuffData.BUFF_POTION_1:
			prop=PropBaseInfo.getInstance().getProp(25,133);
			break;
		case BuffData.BUFF_POTION_2:
			prop=PropBaseInfo.getInstance().getProp(25,108);
			break;
		case BuffData.BUFF_POTION_3:
			prop=PropBaseInfo.getInstance().getProp(25,107);
			break;
		case BuffData.BUFF_POTION_4:
			prop=PropBaseInfo.getInstance().getProp(25,109);
			break;
		}
		s=prop!=null?prop.getExplain():"";
		break;
	case BuffData.CATEGORY_SPECIAL:
		// Special effects use value as the experience multiplier: value 2 gives a text saying
		// battle experience becomes 2 times.
		s="战斗所得经验提升为原来的 "+getValue()+" 倍";
		break;
	}
	return s;
}

/**
 * 获取状态的图标
 * @return
 */
public Image getIcon(){
	Image image=null;
	switch(category){
	case BuffData.CATEGORY_ESSENCE:
		switch(type){
		case BuffData.BUFF_ESSENCE_HP:
			// Essence icons are loaded by file name with second argument 2. Any other essence type
			// leaves the icon null.
			image=ImageReader.getImage("371.png",2);
			break;
		case BuffData.BUFF_ESSENCE_MP:
			image=ImageReader.getImage("372.png",2);
			break;
		}
		break;
	case BuffData.CATEGORY_CUISHINE:
		Prop prop=PropBaseInfo.getInstance().getProp(2,getValue());
		if(prop!=null){
			// The item's create() runs before its icon is read, and every item branch keeps the
			// same order.
			prop.create();
			image=prop.getIcon();
		}
		break;
	case BuffData.CATEGORY_POTION:
		prop=null;
		switch(type){
		case BuffData.BUFF_POTION_1:
			prop=PropBaseInfo.getInstance().getProp(25,133);
			break;
		case BuffData.BUFF_POTION_2:
			prop=PropBaseInfo.getInstance().getProp(25,108);
			break;
		case BuffData.BUFF_POTION_3:
			prop=PropBaseInfo.getInstance().getProp(25,107);
			break;
		case BuffData.BUFF_POTION_4:
			prop=PropBaseInfo.getInstance().getProp(25,109);
			break;
		}
		if(prop!=null){
			prop.create();
			image=prop.getIcon();
		}
		break;
	case BuffData.CATEGORY_SPECIAL:
		prop=PropBaseInfo.getInstance().getProp(25,4);
		if(prop!=null){
			prop.create();
			image=prop.getIcon();
		}
		break;
	}
	return image;
}
}
