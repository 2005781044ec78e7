/*
 * A floating plate drawn above a map point. It shows a dialog frame image with a level-coloured
 * title, a name row with a head icon and a time row with a clock icon, counting down through
 * CalTime. Painting also advances the countdown, so the time text changes only while the plate is
 * painted. move runs a separate five-second lifetime. When that lifetime runs out, isend is set
 * and the frame image is removed from ImageReader. A press followed by a release shortens the
 * remaining lifetime by 5000 ms. The NpcDialogConnect getters return fixed zeros and an empty key.
 */
package crop.frame;

import HD.data.ItemData;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.JObject_2;

import Object.ShowConnect;

import javax.microedition.lcdui.Graphics;

import menu.list.function.dialog.NpcDialogConnect;

public class CropPlate extends JObject_2 implements NpcDialogConnect ,ShowConnect{
	/**
	 * This is the screen point that the one-argument paint draws around. It is set through setsx
	 * and setsy.
	 */
	public int sx;
	public int sy;
	private boolean isend;
	private boolean push;
	
	public int maxY;
	public int objrow;
	public int objcol;
	
	private ImageObject frame;
	private ImageObject imgtime;
	private ImageObject imgname;
	private ImageObject line1;
	private ImageObject line2;
	private CString cstime;
	private CString csname;
	private DesLine desline;
	private CalTime cal;
	/**
	 * Start of the lifetime in milliseconds. It stays 0 until the first move call.
	 */
	private long time;
	private long temptime;
	

	public CropPlate(String title,String sname,int lev,long time){
		cal = new CalTime(time);
		frame = new ImageObject(getImage("d_dialogframe.png", 35));
		imgname = new ImageObject(getImage("head.png", 6));
		imgtime = new ImageObject(getImage("clock.png", 6));
		line1 = new ImageObject(getImage("line6.png", 5));
		line2 = new ImageObject(getImage("line6.png", 5));
		cstime = new CString(Config.FONT_18, cal.getStringTime());
		cstime.setInsideColor(0xffffff);
		csname = new CString(Config.FONT_18,  sname);
		csname.setInsideColor(0xffffff);
		desline = new DesLine(title,lev);
		// The content box is 180 pixels wide and three rows tall, each row one FONT_20 height plus
		// 2. xx and yy centre it in the frame. For example, a font height of 20 gives hh = 66, and
		// a frame width of 220 would give xx = 20.
		ww = 180;
		hh = (Config.FONT_20.getHeight() + 2) * 2 + (Config.FONT_20.getHeight() + 2);
		xx = (frame.getWidth() - ww) / 2;
		yy = (frame.getHeight() - hh) / 2;
	}
	
	public CropPlate(int row, int col,String title,String sname,int lev,long time) {
		this(title, sname, lev, time);
		// getmaxy reports this value as one row below the plate's tile row.
		this.maxY = row + 1;
		this.objrow = row;
		this.objcol = col;
	}
	
	private int ww;
	private int hh;
	private int xx;
	private int yy;

	public void paint(Graphics g, int nx, int ny) {
		frame.position(nx, ny, 33);
		frame.paint(g);
		
		desline.position(frame.getMiddleX(), frame.getTop() + yy - 5, 17);
		desline.paint(g);
		
		imgname.position(frame.getLeft() + xx + 10, desline.getBottom() + 6, 20);
		line1.position(frame.getLeft() + xx + 12, imgname.getBottom() + 4, 36);
		// The text starts 43 pixels right of the line's left edge, with its bottom 4 pixels above
		// the line's bottom. The time row repeats this layout one row lower.
		csname.position(line1.getLeft() + 43, line1.getBottom() - 4, 36);
		imgname.paint(g);
		line1.paint(g);
		csname.paint(g);
		
		imgtime.position(imgname.getLeft(), line1.getBottom() + 1, 20);
		line2.position(line1.getLeft(), imgtime.getBottom() + 4, 36);
		cstime.position(line2.getLeft() + 43, line2.getBottom() - 4, 36);
		imgtime.paint(g);
		line2.paint(g);
		cstime.paint(g);
		
		// cal is set in the constructor. The countdown is advanced after the rows are drawn, so a
		// change shows on the next paint.
		if(cal != null){
			cal.reducetime();
			cstime.setString(cal.getStringTime());
		}
	}

	public void run() {
	}

	public void move() {
		if (time == 0) {
			time = System.currentTimeMillis();
		} else {
			// The isend check makes the image removal happen only once. The plate ends only after
			// strictly more than 5000 ms.
			if (!isend && (System.currentTimeMillis() - time) > 5000) {
				this.isend = true;
				ImageReader.removeImage("d_dialogframe.png", 35);
			}
		}
	}

	public void pointerPressed(int x, int y) {
		this.push = true;
	}

	public void pointerReleased(int x, int y) {
		// push is never cleared, so every later release takes off another 5000 ms. If move has not
		// started yet, time becomes -5000, and the next move ends the plate at once.
		if (push)
			time -= 5000;
	}

	public boolean isend() {
		return isend;
	}

	public boolean collidewish(int x, int y) {
		return frame.collideWish(x, y);
	}

	public void willend() {
		this.isend = true;
	}

	public void paint(Graphics g) {
		// The plate is drawn 24 pixels right of and 63 pixels above the stored point.
		paint(g, sx + 24, sy - 63);
	}
	
	public int getmaxy() {
		return maxY;
	}
	public int getObjCol(){
		return objcol;
	}
	public int getObjRow(){
		return objrow;
	}
	public void setsx(int x){
		this.sx = x;
	}
	public void setsy(int y){
		this.sy = y;
	}
	
	private class DesLine extends JObject_2 {
		private CString cs;
		
		public DesLine(String name,int lev){
			cs = new CString(Config.FONT_20, name);
			cs.setInsideColor(ItemData.getLevelColorInt(0, lev));
			initialization(x, y, cs.getWidth(), cs.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			cs.position(getLeft(), getTop(), 20);
			cs.paint(g);
		}
		
	}
	
	public short getCldCol() {
		return 0;
	}

	public short getCldRow() {
		return 0;
	}
	
	public byte getType() {
		return 0;
	}

	public byte getOffrow() {
		return 0;
	}

	public byte getOffcol() {
		return 0;
	}

	public String getKey() {
		return "";
	}

}
