/*
 * Draws a background strip centred on this object's bounds, with optional white text inset 32
 * pixels from the strip's left edge; the object takes its size from the strip image, and no text
 * appears until set is called.
 */
package HD.screen.figure;

import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class RankInformation extends JObject_2 {
	private ImageObject bg;
	private CString info;

	public RankInformation(){
		bg = new ImageObject(getImage("strip4.png",5));
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public void paint(Graphics g){
		bg.position(getMiddleX(), getMiddleY(), 3);
		bg.paint(g);
		if(info!=null){
			info.position(bg.getLeft()+32,bg.getMiddleY(),6);
			info.paint(g);
		}
	}
	
	
	public void set(String info){
		// The text wraps at the strip width minus 48 pixels, which leaves room for the 32-pixel
		// left inset plus a right margin.
		this.info = new CString(Config.FONT_20, info, bg.getWidth()-48, 4);
		this.info.setInsideColor(0xffffff);
	}
	
	@Override
	public void released() {
		bg.clear();
	}

}
