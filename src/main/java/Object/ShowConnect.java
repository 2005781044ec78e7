package Object;

import javax.microedition.lcdui.Graphics;

/**
 * 地图上可显示的物件: the map keeps these in its object hash and DrawObject paints them in
 * order of getmaxy.
 */
public interface ShowConnect {
	public byte getType();

	public int getObjCol();

	public int getObjRow();

	public String getKey();

	public void paint(Graphics g);

	public int getmaxy();

	public void setsx(int x);

	public void setsy(int y);

	public short getCldRow();

	public short getCldCol();

	public byte getOffrow();

	public byte getOffcol();

	public void run();
}
