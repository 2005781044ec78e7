/*
 * Draws a coloured bold label at the left of a 120x24 box, with an optional component placed
 * immediately to its right, both vertically centred.
 */
package HD.crossservice;

import HD.tool.CString;
import HD.tool.Config;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class TipWord extends JObject_2 {
	private JObject_2 obj;
	private CString tip;
	public TipWord(String title , JObject_2 o){
		initialization(x, y, 120, 24, anchor);
		this.obj = o;
		tip = new CString(Config.FONT_16BLODIT, title);
		tip.setInsideColor(0x33a1c9);
	}
	public void paint(Graphics g){
		tip.position(getLeft(), getMiddleY() , Graphics.VCENTER | Graphics.LEFT);
		tip.paint(g);
		// A null object leaves only the label.
		if(obj != null){
			obj.position(tip.getRight(), getMiddleY() , Graphics.VCENTER | Graphics.LEFT);
			obj.paint(g);
		}
	}
}
