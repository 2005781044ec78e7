/*
 * A panel that draws a background clip with a level-coloured title line, the owner's name and a
 * "remaining time" line stacked top to bottom. run advances a millisecond countdown by one second
 * per elapsed second and rewrites the time text on each step.
 */
package crop.frame;

import HD.data.ItemData;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JObject_2;
import JObject.ViewClipObject;

import javax.microedition.lcdui.Graphics;

public class CropInfoFrame extends JObject_2 {
	private ViewClipObject bg;
	private CString csname;
	private CString cstime;
	private DesLine desline;
	private long temptime;
	/**
	 * Milliseconds remaining. Only reducetime changes it, and it never goes below 0.
	 */
	private long time; //倒计时
	
	public CropInfoFrame(String title,String sname,int lev,long time){
		// The text shows zeros until the first step. The first run only records temptime, so an
		// update appears at least a second after that.
		cstime = new CString(Config.FONT_18, "剩余时间：00:00:00");
		cstime.setInsideColor(0xffffff);
		
		csname = new CString(Config.FONT_18, "所属：" + sname);
		csname.setInsideColor(0xffffff);
		
		desline = new DesLine(title,lev);
		this.time = time;
		
		// The background is 220 by 110 and is built from the inherited x, y and anchor values at
		// this point. The frame then takes its size from it.
		bg = new ViewClipObject(getImage("rect5.png", 5), x, y, 220, 110, anchor);
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public void paint(Graphics g) {
		bg.position(getLeft(), getTop(), 20);
		bg.paint(g);
		
		desline.position(bg.getMiddleX(), bg.getTop() + 12, 17);
		desline.paint(g);
		
		csname.position(bg.getLeft() + 20, desline.getBottom() + 8, 20);
		csname.paint(g);
		
		cstime.position(csname.getLeft(), csname.getBottom() + 8, 20);
		cstime.paint(g);
	}
	
	public void run(){
		reducetime();
	}
	
	private void reducetime(){
		if(temptime == 0){
			temptime = System.currentTimeMillis();
		}
		else {
			if(time > 0 && (System.currentTimeMillis() - temptime >= 1000)){
				time -= 1000;
				temptime = System.currentTimeMillis();
				if(time <= 0)
					time = 0;
				// The string is passed whole seconds, not milliseconds.
				cstime.setString("剩余时间：" + getStringTime(time / 1000));
			}
		}
	}
	
	public String getStringTime(long _time) {
		// Takes seconds. Example: 999 gives 0 h, 16 min and 39 s, shown as 00:16:39.
		int _h = (int) (_time / 3600);
		int _min = (int) ((_time % 3600) / 60);
		int _sec = (int) (_time % 60);
		
		String _sh = "";
		if (_h >= 10)
			_sh += _h + ":";
		else
			_sh += "0" + _h + ":";
		if (_min >= 10)
			_sh += _min + ":";
		else
			_sh += "0" + _min + ":";
		if (_sec >= 10)
			_sh += _sec;
		else
			_sh += "0" + _sec;
		return _sh;
	}
	
	protected void released() {
		bg.clear();
	}
	
	private class DesLine extends JObject_2 {
		private CString cs;
		
		public DesLine(String name,int lev){
			cs = new CString(Config.FONT_20, name);
			cs.setInsideColor(ItemData.getLevelColorInt(0, lev));
			// The extra 5 pixels of height widen the gap before the name line, which is placed 8
			// pixels below this line's bottom.
			initialization(x, y, cs.getWidth(), cs.getHeight() + 5, anchor);
		}
		
		public void paint(Graphics g) {
			cs.position(getLeft(), getTop(), 20);
			cs.paint(g);
		}
		
	}

}
