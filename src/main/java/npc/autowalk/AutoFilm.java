/*
 * Draws a two-pixel white frame round the screen and blinks a text. The else branch increments
 * incount twice per frame, so the text shows for 11 frames, then hides for 5 (counts 11, 13, 15,
 * 17, 19).
 */
package npc.autowalk;

import HD.tool.CString;
import HD.tool.Config;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class AutoFilm {
	private byte incount;
	private CString cs;
	public AutoFilm(String str){
		cs=new CString(Config.FONT_24BLODIT, str, 20, 20, 20);
		cs.setInsideColor(0xffffff);
	}
	
	public void paint(Graphics g){
		g.setColor(0xffffff);
		g.drawRect(0, 0, GameCanvas.width, GameCanvas.height);
		g.drawRect(1, 1, GameCanvas.width-2, GameCanvas.height-2);
		if (incount++ <= 10) {
			cs.paint(g);
		} else if (incount++ > 19) {
			incount = 0;
		}
	}
}
