/*
 * Stores the parts of a chat line in five Vectors, each entry kept as a String: text segments,
 * numeric keys, colours, a line-break flag and a grade. Each add method appends one entry and each
 * getter parses an entry back by index, falling back to a default when the list is empty or the
 * index is past the end. Entries in different lists match up by index only if callers add to every
 * list in the same order. getsize counts text entries alone.
 */
package HD.ui.chat;

import java.util.Vector;

public class ChatData extends JCharData{			
	private Vector vectext = new Vector();
	private Vector veckey  = new Vector(); 	
	private Vector veccolor = new Vector();
	private Vector vecdown = new Vector();
	private Vector vecgrade = new Vector();
	public void addtext(String text){
		vectext.addElement(text);
	}
	public void addkey(int key){
		veckey.addElement(String.valueOf(key));
	}
	public void addcolor(int _color){
		veccolor.addElement(String.valueOf(_color));
	}      
	public void adddownline(boolean _downline){
		// The flag is stored as "1" or "0"; getdownline reads any nonzero value back as true.
		if(_downline)
			vecdown.addElement(String.valueOf(1));
		else
			vecdown.addElement(String.valueOf(0));
	}   
	public void addgrade(byte grade){
		vecgrade.addElement(String.valueOf(grade));
	}
	/**
	 * Unlike the other remove methods, this one removes the first entry equal to the given object
	 * rather than working by position.
	 */
	public void removetext(Object _obj){
		if(vectext.isEmpty()){
			return;
		}
		vectext.removeElement(_obj);
	}
	public void removekey(int i){
		if(veckey.isEmpty()){
			return;
		}
		// Only the upper bound is checked, so a negative index still reaches removeElementAt and
		// throws.
		if(i>=veckey.size()){
			return;
		}
		veckey.removeElementAt(i);
	}
	public void removecolor(int i){
		if(veccolor.isEmpty()){
			return;
		}
		if(i>=veccolor.size()){
			return;
		}
		veccolor.removeElementAt(i);
	}
	public void removegrade(int i){
		if(vecgrade.isEmpty()){
			return;
		}
		if(i>=vecgrade.size()){
			return;
		}
		vecgrade.removeElementAt(i);
	}
	public int getkey(int i){
		if(veckey.isEmpty()){
			return 0;
		}
		if(i>=veckey.size()){
			return 0;
		}
		return Integer.parseInt((String)veckey.elementAt(i));
	}
	public String gettext(int i){
		if(vectext.isEmpty()){
			return "";
		}
		if(i>=vectext.size()){
			return "";
		}
		return (String)vectext.elementAt(i);
	}
	public int getsize(){
		return vectext.size();
	}
	public int getcolor(int i){
		if(veccolor.isEmpty()){
			// The fallback colour 0xffffff matches the default fontcolor in ChatNpc.
			return 0xffffff;
		}
		if(i>=veccolor.size()){
			return 0xffffff;
		}
		return Integer.parseInt((String)veccolor.elementAt(i));
	}
	public boolean getdownline(int i){
		if(vecdown.isEmpty()){
			return false;
		}
		if(i>=vecdown.size()){
			return false;
		}
		int value = Integer.parseInt((String)vecdown.elementAt(i));
		if(value == 0){
			return false;
		}
		return true;
	}
	public byte getgrade(int i){
		if(vecgrade.isEmpty()){
			return 0;
		}
		if(i>=vecgrade.size()){
			return 0;
		}
		// String.valueOf keeps a negative byte's sign, so a grade of -3 is stored as "-3" and
		// comes back as -3.
		return (byte)Integer.parseInt((String)vecgrade.elementAt(i));
	}
	public boolean isHaveKey(int k){
		// Parses each stored key in turn and stops at the first one equal to k.
		if(veckey == null || veckey.isEmpty())  return false;
		for(int i=0;i<veckey.size();i++){
			int a = Integer.parseInt((String)veckey.elementAt(i));
			if(a ==k)
				return true;
		}
		return false;
	}

}
