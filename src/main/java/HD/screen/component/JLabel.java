/*
 * Draws a labelled row: a background image, the text inset 40 pixels from its left edge, and an
 * optional bracketed count just right of the text. Selecting the row recolours both the text and
 * the count.
 */
package HD.screen.component;

import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class JLabel extends Component{
	private ImageObject bg;
	private CString context;
	private boolean selected;
	private String amounts;
	private int size;
	public JLabel(Font font,String label){
		bg=new ImageObject(getImage("rect8.png", 5));
		context=new CString(font, label);
		context.setInsideColor(16777215);
		initialization(x, y, bg.getWidth(), bg.getHeight()+12, anchor);
	}
	/**
	 * Formats the count: size 3 with limit 10 gives "(3/10)", while a limit of 0 or less gives
	 * "(3)".
	 */
	public void setSize(int size,int limit){
		this.size=size;
		StringBuffer sb=new StringBuffer();
		sb.append('(');
		sb.append(size);
		if(limit>0){
			sb.append('/');
			sb.append(limit);
		}
		sb.append(')');
		amounts=sb.toString();
	}
	public int getSize(){
		return size;
	}
	public void paint(Graphics g){
		bg.position(getMiddleX(), getMiddleY(), 3);
		bg.paint(g);
		context.position(bg.getLeft()+40, bg.getMiddleY(), 6);
		context.paint(g);
		if(amounts!=null){
			g.setFont(Config.FONT_18);
			if(selected)g.setColor(16763955);
			else g.setColor(16777215);
			// Anchor 20 is TOP|LEFT, so half the font height is subtracted to centre the count on
			// the text; the canvas font is restored afterwards.
			g.drawString(amounts, context.getRight()+4, context.getMiddleY()-(Config.FONT_18.getHeight()>>1), 20);
			g.setFont(GameCanvas.font);
		}
	}
	public void selected(boolean b){
		if((selected=b))
			context.setInsideColor(16763955);
		else context.setInsideColor(16777215);
	}
}
