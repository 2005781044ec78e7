/*
 * Draws HP and MP bars over a frame image, with fill widths set through setHpW and setMpW in
 * pixels and the layout chosen by setType. Each fill is shown as two clipped halves, the left end
 * of the image anchored left and the right end anchored right, so a bar of any width keeps both
 * image ends. getX and getY turn an anchor into an offset from the given point.
 */
package battle;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawMpHp {

	private Image img_GD;

	private Image img_hp;

	private Image img_mp;

	private int HpW, MpW;

	private byte type;

	public DrawMpHp(Image _imgA, Image _imgB, Image _imgC) {
		img_GD = _imgA;
		img_hp = _imgB;
		img_mp = _imgC;
	}

	/**
	 * Frame, then the bar clipped to _w pixels wide and 5 high.
	 */
	public void paint(Graphics g, int _x, int _y, int _w, Image imgA, Image imgB) {
		g.drawImage(imgA, _x, _y, 20);
		g.setClip(_x + 1, _y + 2, _w, 5);
		g.drawImage(imgB, _x + 2, _y + 2, 20);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	public void renderHp(Graphics g, int _x, int _y, int _m) {
		int _offx=getX(_m);
		int _offy=getY(_m);
		g.drawImage(img_GD, _x+_offx, _y+_offy, 20);
		// With HpW 40, the left clip shows the image's first 20 pixels and the right clip,
		// anchored TOP|RIGHT (24) at x+2+40, its last 20.
		g.setClip(_x+_offx+2, _y+2+_offy, HpW / 2, 5);
		g.drawImage(img_hp, _x+_offx+2, _y+2+_offy, 20);
		g.setClip(_x+_offx+(HpW / 2)+2, _y+2+_offy, HpW / 2, 5);
		g.drawImage(img_hp, _x+_offx+2+HpW, _y+2+_offy, 24);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	public void renderMp(Graphics g, int _x, int _y,int _m) {
		int _offx=getX(_m);
		int _offy=getY(_m);
		g.drawImage(img_GD, _x+_offx, _y+_offy, 20);
		g.setClip(_x+_offx+2, _y+2+_offy, MpW / 2, 5);
		g.drawImage(img_mp, _x+_offx+2, _y+2+_offy, 20);
		g.setClip(_x+_offx+(MpW / 2)+2, _y+2+_offy, MpW / 2, 5);
		g.drawImage(img_mp, _x+_offx+2+MpW, _y+2+_offy, 24);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	/**
	 * HP fills the top 3 rows; the MP clip starts 3 rows lower and is 2 high, while the image is
	 * still drawn from y+2.
	 */
	public void renderHpMp(Graphics g, int _x, int _y,int _m) {
		int _offx=getX(_m);
		int _offy=getY(_m);
		g.drawImage(img_GD, _x+_offx, _y+_offy, 20);
		g.setClip(_x+_offx+2, _y+2+_offy, HpW / 2, 3);
		g.drawImage(img_hp, _x+_offx+2, _y+2+_offy, 20);
		g.setClip(_x+_offx+(HpW / 2)+2, _y+2+_offy, HpW / 2, 3);
		g.drawImage(img_hp, _x+_offx+2+HpW, _y+2+_offy, 24);
		g.setClip(_x+_offx+2, _y+5+_offy, MpW / 2, 2);
		g.drawImage(img_mp, _x+_offx+2, _y+2+_offy, 20);
		g.setClip(_x+_offx+(MpW / 2)+2, _y+5+_offy, MpW / 2, 2);
		g.drawImage(img_mp, _x+_offx+2+MpW, _y+2+_offy, 24);
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	public void paint(Graphics g, int _x, int _y,int _m) {
		// Type 0 draws both bars and type 1 HP only; any other type draws nothing. Widths start at
		// 0, so bars are empty until set.
		switch (type) {
		case 0:
			renderHpMp(g, _x, _y,_m);
			break;
		case 1:
			renderHp(g, _x, _y,_m);
			break;
		}
	}

	public void setHpW(int _w) {
		HpW = _w;
	}

	public void setMpW(int _w) {
		MpW = _w;
	}

	public void setType(int _type) {
		type = (byte) _type;
	}
	/**
	 * Anchors 17 (HCENTER|TOP) and 33 (HCENTER|BOTTOM) shift left by half the frame width, 40
	 * (RIGHT|BOTTOM) by the full width, and any other value by 0.
	 */
	public int getX(int _m) {
		int _x=0;
			switch (_m) {
			case 17:
			case 33:
				_x=-(img_GD.getWidth()/2);
				break;
			case 40:
				_x=-img_GD.getWidth();
				break;
			}
		return _x;
	}
	/**
	 * 33 and 40 shift up by the frame height; other anchors are treated as top.
	 */
	public int getY(int _m) {
		int _y=0;
			switch (_m) {
			case 33:
				_y=-img_GD.getHeight();
				break;
			case 40:
				_y=-img_GD.getHeight();
				break;
			}
		return _y;
	}
	/**
	 * Swaps all three images, e.g. for a dimmed look.
	 */
	public void setgray(Image _imgA,Image _imgB,Image _imgC){
		img_GD=_imgA;
		img_hp=_imgB;
		img_mp=_imgC;
	}
}
