/*
 * Draws a level badge above an experience bar. The bar is a full-width shadow strip, overlaid by a
 * strip whose length is current experience's share of 60 pixels.
 */
package HD.screen.figure;

import HD.ui.object.lv.LevelB;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class LevelExp extends JObject_2{
	private LinearFrame line;
	private LinearFrame lineshadow;
	private LevelB lvB;
	
	public LevelExp(int lv,int current,int maxval,int factw){
		lvB=new LevelB();
		lvB.set(String.valueOf(lv));
		int width=7*8+1*4;
		// width is 7*8+4 = 60. The filled length is current/maxval scaled by Tools.getPercent, and
		// Math.min caps it at 60 so the bar never exceeds its shadow.
		int expw=Tools.getPercent(current, maxval, width);
		line=new LinearFrame(getImage("exp_strip.png",5),Math.min(expw, width));
		lineshadow=new LinearFrame(getImage("exp_strip_shadow.png",5),width);
		initialization(0, 0, width, lvB.getHeight()+line.getHeight()+1*4, LEFT|TOP);
	}

	@Override
	public void paint(Graphics g) {
		lvB.position(getLeft(), getTop(), LEFT|TOP);
		lvB.paint(g);
		lineshadow.position(lvB.getLeft(), lvB.getBottom()+1*4,LEFT|TOP);
		line.position(lvB.getLeft(), lvB.getBottom()+1*4,LEFT|TOP);
		// The shadow is painted first so that the filled strip lies on top at the same position.
		lineshadow.paint(g);
		line.paint(g);
	}
}
