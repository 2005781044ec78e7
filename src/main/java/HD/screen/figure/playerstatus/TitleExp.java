/*
 * Experience bar with an italic "Exp" label on top, a full-width shadow strip, a fill strip sized
 * to the current/max ratio, and the numbers right-aligned above the bar. All sizing happens in the
 * constructor, so a new value needs a new instance.
 */
package HD.screen.figure.playerstatus;

import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.viewframe.LinearFrame;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import other.Tools;

/**
 * 经验
 */
public class TitleExp extends JObject_2 {
	
	private LinearFrame line;
	
	private LinearFrame lineshadow;

	private CString csexp;
	/**
	 * 经验颜色
	 */
	private int expColor = 0xffffff;
	/**
	 * 经验字体
	 */
	private Font expFont = Config.FONT_16;
	/**
	 * 经验信息
	 */
	private String exp;
	/**
	 * 经验值宽
	 */
	private int expw;
	/**
	 * 构造函数
	 * @param w
	 * @param h
	 * @param current	经验
	 * @param maxval	最大经验
	 */
	public TitleExp(int w, int h, int current, int maxval) {
		Font bigFont = Font.getFont(0,Font.STYLE_ITALIC,18);
		// Both zero means no data: the text becomes "--/--" and the width is computed as for a
		// ratio of 1 to 1.
		if(maxval == 0 && current == 0) {
			exp = "--/--";
			expw = Tools.getPercent(1, 1, w);
		}else {
			exp = current+"/"+maxval;
			// Texts over 12 characters, e.g. "1234567/9999999", switch to the smaller 12 font.
			if(exp.length() > 12) {
				expFont = Config.FONT_12;
			}
			expw = Tools.getPercent(current, maxval, w);
		}
		// The fill is capped at w, so current above maxval cannot overrun the shadow.
		line = new LinearFrame(getImage("exp_strip.png",5), Math.min(w, expw));
		lineshadow = new LinearFrame(getImage("exp_strip_shadow.png",5), w);
		csexp = new CString(bigFont, "Exp");
		csexp.setInsideColor(0xffffff);
		 initialization(x, y, w, h, anchor);
	}
	
	/**
	 * 设置经验颜色
	 */
	public void setColor(int c){
		csexp.setInsideColor(c);
		expColor = c;
	}

	public void paint(Graphics g) {
		csexp.position(getLeft(), getTop()-2, Graphics.LEFT|Graphics.TOP);
		csexp.paint(g);
		line.position(getLeft(), csexp.getBottom()+3, Graphics.LEFT|Graphics.TOP);
		lineshadow.position(getLeft(), csexp.getBottom()+3, Graphics.LEFT|Graphics.TOP);
		// Shadow first, then the fill on top of it.
		lineshadow.paint(g);
		line.paint(g);
		
		g.setColor(expColor);
		g.setFont(expFont);
		g.drawString(exp, getRight()-6, line.getTop()-3, Graphics.RIGHT|Graphics.BOTTOM);
		// Restores the canvas default font after drawing the numbers.
		g.setFont(GameCanvas.font);
	}

	public void released() {
		if(line != null) line.clear();
		if(lineshadow != null) lineshadow.clear();
	}
}
