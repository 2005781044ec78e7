/*
 * Renders the background and white centered text into an offscreen buffer once, in the
 * constructor. paint then draws that buffer centered on the object, at the set alpha.
 */
package A.others;

import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class Frame extends JObject_2{
	private Image buffer;
	
	private int alpha = 255;
	
	public Frame(String context){
		ImageObject bg = new ImageObject(getImage("frame2.png",Graphics.BOTTOM | Graphics.LEFT));
		CString cStr = new CString(Config.FONT_24, context);
		cStr.setInsideColor(0xffffff);
		buffer = GameManage.shadeImage(bg.getWidth(),bg.getHeight());
		Graphics g = buffer.getGraphics();
		bg.position(0,0,Graphics.TOP | Graphics.LEFT); 
		bg.paint(g);
		cStr.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		cStr.paint(g);
		
		// Uses the inherited x, y and anchor values, with the size taken from the background
		// image.
		this.initialization(x,y,bg.getWidth(),bg.getHeight(), anchor);
	}
	
	public void setAlpha(int alpha){
		this.alpha = alpha;
	}
	
	public void paint(Graphics g){
		g.setAlphaValue(alpha);
		final int anchor =  Graphics.VCENTER | Graphics.HCENTER;
		g.drawImage(buffer, getMiddleX(), getMiddleY(), anchor);
		// Resets to opaque so drawing after this frame is not faded.
		g.setAlphaValue(255);
	}	
}
