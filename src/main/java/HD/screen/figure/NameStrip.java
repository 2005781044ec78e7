/*
 * Draws a name plate: a background image, the name in a bold 22-point system font at a left inset,
 * and, for a positive reincarnation level, an effect near the right end.
 */
package HD.screen.figure;

import HD.effect.ReincarnationEffect;
import HD.tool.CString;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class NameStrip extends JObject_2{
	private ImageObject strip;
	private CString name;
	private ReincarnationEffect effect;
	private int color=0xffffff;
	
	public NameStrip(){
		strip=new ImageObject(getImage("name_strip.png",5));
		initialization(x, y, strip.getWidth(), strip.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		strip.position(getLeft(), getTop(), LEFT|TOP);
		strip.paint(g);
		if(name!=null){
			// The name starts 7*4+2 = 30 pixels from the strip's left edge and is vertically
			// centred.
			name.position(strip.getLeft()+7*4+1*2, strip.getMiddleY(), VCENTER|LEFT);
			name.paint(g);
		}
		if(effect!=null){
			effect.position(strip.getRight()-13*4, strip.getMiddleY()+18/2+9, BOTTOM|HCENTER);
			effect.paint(g);
		}
	}
	
	public void set(String s){
		name=new CString(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,22), s);
		name.setInsideColor(color);
	}
	
	public void set(String s,int reincarnationLevel,int color){
		// The colour is stored before set(s) so that the new name takes it. A level of 0 or less
		// drops any effect, and level n builds the effect with n-1, so level 1 passes 0.
		this.color=color;
		set(s);
		if(reincarnationLevel<=0){
			if(effect!=null)effect=null;
		}else
			effect=new ReincarnationEffect(reincarnationLevel-1);
	}
	
	/**
	 * Requires an earlier set call, because name stays null until then.
	 */
	public String getContext(){
		return name.getString();
	}
	
	public void released(){
		strip.clear();
	}

}
