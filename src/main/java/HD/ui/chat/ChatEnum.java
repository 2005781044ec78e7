/*
 * Turns a char array into a list of one drawable object per character (ChatFont or ChatNpc, used
 * through JChar), each sized by the font's width for that character. setx and sety place an
 * element by its position in the list. paint draws only the element at the current index, so a
 * caller reveals a line one character at a time with addindex, getindexbool and resetindex.
 * fontcollide routes a pointer press to the character under it.
 */
package HD.ui.chat;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ChatEnum {
	public static final byte TYPE_TEXT = 1;
	public static final byte TYPE_NPC  = 2;
	private Vector vec = new Vector();
	private int index;
	private boolean push;
	
	/**
	 * index must be below the list size, otherwise elementAt throws; getindexbool tells the caller
	 * when that holds.
	 */
	public void paint(Graphics g){
		if(vec != null && !vec.isEmpty()){
			((JChar)vec.elementAt(index)).paint(g);
		}
	}
	public void texttoChar(char[] _char,int _type,int key,int color,boolean _bool,Font font,int h,int anchor,ChatConnect con,String npcname){
		for(int i=0 ;i<_char.length;i++){
			vec.addElement(new ChatFont(_char[i],_type,key,color,_bool,font.charWidth(_char[i]),h,anchor,con,npcname));
		}
	}
	public void npctoChar(char[] _char,int _type,int key,int color,Font font,int h,int anchor,ChatConnect con,String name){
		for(int i=0 ;i<_char.length;i++){
			vec.addElement(new ChatNpc(_char[i],_type,key,color,font.charWidth(_char[i]),h,anchor,con,name));
		}
	}
	public void setx(int x,int i){
		if(vec != null && !(vec != null && vec.isEmpty())){
			((JChar)vec.elementAt(i)).setPositionX(x);
		}
	}
	public void sety(int y,int i){
		if(vec != null && !(vec != null && vec.isEmpty())){
			((JChar)vec.elementAt(i)).setPositionY(y);
		}
	}
	public void addindex(){
		index ++; 
	}
	public int getindex(){
		return index;
	}
	public void resetindex(){
		index = 0;
	}
	public boolean getindexbool(){
		// With 3 characters this is true for index 0 to 2 and false once addindex has moved it to
		// 3.
		if(index <= vec.size()-1){
			return true;
		}
		return false;
	}
	public boolean fontcollide(int x,int y){
		boolean z = false;
			Enumeration e = vec.elements();
			while(e.hasMoreElements()){
				JChar jchat = (JChar)e.nextElement();
				// The first character containing the point ends the search. Its action runs only
				// when its key is nonzero, so a hit on a keyless character returns false.
				if(jchat.collideWish(x, y)){
					if(jchat.getKey() != 0){
						jchat.action();
						z = true;
					}
					break;
				}
			}
			return z;
		}
	}
