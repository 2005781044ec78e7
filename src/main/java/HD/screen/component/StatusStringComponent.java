/*
 * A labelled value row. An optional icon sits at the left, a line image runs along the bottom
 * right, a word image rests on the line at site pixels from its left, and text set through set is
 * right-aligned above the line's end. The extra 28 px of width leaves room for the icon.
 */
package HD.screen.component;

import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**简单数值面版*/
public class StatusStringComponent extends JObject_2{
	private CString context;
	private int site;
	private Image icon;
	private Image word;
	private ImageObject line;
	public StatusStringComponent(Image icon,Image word){
		this.icon=icon;
		this.word=word;
		line=new ImageObject(getImage("line3.png",5));
		initialization(x, y, line.getWidth()+28, 28, anchor);
	}
	public void setSite(int site){
		this.site=site;
	}
	public void paint(Graphics g){
		line.position(getRight(), getBottom(), 40);
		line.paint(g);
		if(icon != null) g.drawImage(icon,getLeft()+10,getMiddleY(), 
				 3);
		// Anchored bottom-left, 2 px above the line's top, offset by site.
		g.drawImage(word,line.getLeft()+site,line.getTop()-2,36);
		if(context!=null){
			context.position(line.getRight(),line.getTop()-2,40);
			context.paint(g);
		}
	}
	public void set(String n){
		// Each call replaces the text object; paint shows nothing until this is called.
		context=new CString(Config.FONT_18,n);
		context.setInsideColor(0xffffff);
	}
	public void released(){
		line.clear();
	}
}
