/*
 * Draws HP and MP bars. A background image (img_GD) goes down first, then the bar images are
 * clipped to the widths given to setHpW and setMpW. Each bar is drawn in two halves: the left half
 * shows the image's left end, and the right half, drawn right-anchored, shows its right end. This
 * keeps both end caps while the bar shrinks toward the middle. type selects the HP+MP or HP-only
 * layout, and _m, read by getX and getY, offsets the whole block. Each render resets the clip to
 * 1500 x 1500 afterward.
 */
package HD.battle.quick;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class  DrawMpHp
{
	private int HpW;
	private int MpW;
	private Image img_GD;
	private Image img_hp;
	private Image img_mp;
	private byte type;
	//type为0 表示hp和mp都需要显示 type 为1只显示Hp
	public DrawMpHp(Image _imgA,Image _imgB,Image _imgC)
	{
		img_GD = _imgA;
		img_hp = _imgB;
		img_mp = _imgC;
	}
	/**
	 * Draws one bar with caller-given images, clipped 5 rows high and _w wide, starting 1 px in
	 * from the left.
	 */
	public void paint(Graphics g,int _x,int _y,int _w,Image imgA,Image imgB)
	{
		g.drawImage(imgA, _x, _y, Graphics.LEFT|Graphics.TOP);
		g.setClip(_x+1, _y+2, _w, 5);
		g.drawImage(imgB, _x+2, _y+2, Graphics.LEFT|Graphics.TOP);
		g.setClip(0, 0, 1500, 1500);
	}
	
	public void renderHp(Graphics g,int _x,int _y,int _m)
	{
		
		int _offx = getX(_m);
		int _offy = getY(_m);
		g.drawImage(img_GD, _x+ _offx, _y + _offy, Graphics.LEFT|Graphics.TOP);
		
		// Example with HpW = 20: the left clip covers x+2 to x+12 and shows the image's first 10
		// px. The right clip covers x+12 to x+22, and with the image's right edge at x+22 it shows
		// the last 10 px. An odd width loses one pixel, so 21 shows 20.
		g.setClip(_x+_offx+2, _y+2+_offy, HpW/2, 5);
		g.drawImage(img_hp, _x+_offx+2, _y+2+_offy, Graphics.LEFT|Graphics.TOP);
		
		
		g.setClip(_x+_offx+HpW/2+2, _y+2+_offy, HpW/2, 5);
		g.drawImage(img_hp, _x+_offx+2+HpW, _y+2+_offy, Graphics.RIGHT|Graphics.TOP);
		g.setClip(0, 0, 1500, 1500);
		
	}
	public void renderMp(Graphics g,int _x,int _y,int _m)
	{
		
		int _offx = getX(_m);
		int _offy = getY(_m);
		g.drawImage(img_GD, _x+ _offx, _y + _offy, Graphics.LEFT|Graphics.TOP);
		
		g.setClip(_x+_offx+2, _y+2+_offy, MpW/2, 5);
		g.drawImage(img_mp, _x+_offx+2, _y+2+_offy, Graphics.LEFT|Graphics.TOP);
		
		
		g.setClip(_x+_offx+MpW/2+2, _y+2+_offy, MpW/2, 5);
		g.drawImage(img_mp, _x+_offx+2+MpW, _y+2+_offy, Graphics.RIGHT|Graphics.TOP);
		g.setClip(0, 0, 1500, 1500);
	}
	public void renderHpMp(Graphics g,int _x,int _y,int _m)
	{
		int _offx = getX(_m);
		int _offy = getY(_m);
		g.drawImage(img_GD, _x+ _offx, _y + _offy, Graphics.LEFT|Graphics.TOP);
		
		// In the combined layout HP takes the top 3 rows. MP is clipped to the next 2 rows but
		// drawn from y+2, so only its fourth and fifth rows show.
		g.setClip(_x+_offx+2, _y+2+_offy, HpW/2, 3);
		g.drawImage(img_hp, _x+_offx+2, _y+2+_offy, Graphics.LEFT|Graphics.TOP);
		
		
		g.setClip(_x+_offx+HpW/2+2, _y+2+_offy, HpW/2, 3);
		g.drawImage(img_hp, _x+_offx+2+HpW, _y+2+_offy, Graphics.RIGHT|Graphics.TOP);
	
		g.setClip(_x+_offx+2, _y+5+_offy, MpW/2, 2);
		g.drawImage(img_mp, _x+_offx+2, _y+2+_offy, Graphics.LEFT|Graphics.TOP);
		
		
		g.setClip(_x+_offx+MpW/2+2, _y+5+_offy, MpW/2, 2);
		g.drawImage(img_mp, _x+_offx+2+MpW, _y+2+_offy, Graphics.RIGHT|Graphics.TOP);
		g.setClip(0, 0, 1500, 1500);
	}
	public void paint(Graphics g,int _x,int _y,int _m)
	{
		// A type other than 0 or 1 draws nothing.
		switch(type)
		{
			case 0:
			{
				renderHpMp(g,_x,_y,_m);
				break;
			}
			case 1:
			{
				renderHp(g,_x,_y,_m);
				break;
			}
		}
	}
	public void setHpW(int _w)
	{
		HpW = _w;
	}
	public void setMpW(int _w)
	{
		MpW = _w;
	}
	public void setType(int _type)
	{
		type = (byte)_type;
	}
	/**
	 * 17 is HCENTER|TOP and 33 is HCENTER|BOTTOM. Both shift left by half the background width,
	 * only 33 also shifts up by its full height, and any other value leaves the block top-left
	 * anchored.
	 */
	public int getX(int _m)
	{
		int _x = 0;
		switch(_m)
		{
			case 17:
			case 33:
			{
				_x = -(img_GD.getWidth()/2);
				break;
			}
		}
		return _x;
	}
	public int getY(int _m)
	{
		int _y = 0;
		switch(_m)
		{
			case 33:
			{
				_y = -(img_GD.getHeight());
				break;
			}
		}
		return _y;
	}
}
