/*
 * Draws floating combat numbers and labels plus coin pop-ups. addDamage and addCoin queue entries,
 * and paint, called once per frame with the view origin, moves, draws and expires them. It calls
 * rendercoin itself. Digits come from ten-glyph image strips, drawn one clipped cell at a time.
 */
package battle;

import HD.tool.ImageReader;

import engineModule.GameCanvas;

import torleNia.Brush;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DamageShow {
	Vector vecDamage;

	/**
	 * Let paint skip each list once it has emptied.
	 */
	private boolean isShow,iscoinShow;

	int i_row = 0;

	int speedX = 2,speedX2=1;

	Image numberRed,numberGreen,numberblue,numberPurple;

	private String sName;

	private Image frame,gedang,huibi,shibai;

	private int width,height;
	private Vector vecDamage2;
	private Image imgcoin;

	public DamageShow() {
		vecDamage = new Vector();
		numberRed=ImageReader.getImage("number.png",22);
		numberGreen=ImageReader.getImage("numbergreen.png",22);
		numberblue=ImageReader.getImage("numberblue.png",22);
		// A tinted copy of the red digit strip, used for the purple number types.
		numberPurple=Brush.shadeImage(numberRed,0,-110,-170,110);
		frame=ImageReader.getImage("baoji.png", 22);
		gedang=ImageReader.getImage("gedang.png", 22);
		huibi=ImageReader.getImage("huibi.png", 22);
		shibai=ImageReader.getImage("shibai.png", 22);
		// The strip holds ten digit glyphs side by side, so one cell is a tenth of its width.
		width=numberRed.getWidth() / 10;
		height=numberRed.getHeight();
		vecDamage2 = new Vector();
		imgcoin=ImageReader.getImage("coin.png",22);
	}

	/**
	 * Only numberRed is set here; every other field keeps its default.
	 */
	public DamageShow(Image img) {
		numberRed = img;
	}

	public void setrow(int _row) {
		i_row = _row;
	}
	public boolean geticonshow(){
		return iscoinShow;
	}
	public void addDamage(int _num, int _x, int _y, int _dir, int i_speed,
			int type) {
		isShow = true;
		vecDamage.addElement(new Damage(_num, _x, _y, _dir, i_speed,
						type));
	}

	public void addDamage(int _x, int _y, int _dir, int i_speed, int type) {
		isShow = true;
		vecDamage
				.addElement(new Damage(_x, _y, _dir, i_speed, type));
	}
	public void addCoin(int _x, int _y, int _dir, int i_speed, int type){
		iscoinShow=true;
		vecDamage2.addElement(new Damage2(_x, _y, _dir, i_speed, type,imgcoin));
	}


	/**
	 * Each entry shifts by speedX toward i_dir and by i_speed vertically, then i_speed grows by 1
	 * and the entry is dropped once it exceeds 10. Starting at -5 that makes 16 frames, rising
	 * then falling.
	 */
	public void paint(Graphics g, int viewX, int viewY) {
		Damage _damage;

		if (isShow) {
			// Iterating a clone lets entries be removed from vecDamage inside the loop.
			Enumeration e = ((Vector) vecDamage.clone()).elements();
			int i_num = 0;

			while (e.hasMoreElements()) {
				_damage = (Damage) e.nextElement();

				if (_damage.i_dir == 1) {
					_damage.i_x -= speedX;
				} else {
					_damage.i_x += speedX;
				}
				_damage.i_y += _damage.i_speed;

				// Types 0, 4 and 7 draw red, blue or purple numbers; 1, 5 and 8 add the frame
				// image above them; 2, 3 and 6 draw only a label image. Other types draw nothing
				// but still move and expire.
				switch (_damage.type) {
				case 0:
					drawnumber(g, numberRed, _damage.i_num,
							_damage.i_x - viewX,
							_damage.i_y - viewY, width, height);
					break;
				case 1:
					// Anchor 17 is HCENTER|TOP, 10 pixels above the number.
					g.drawImage(frame, _damage.i_x - viewX,
							_damage.i_y-10 -viewY, 17);
					drawnumber(g, numberRed, _damage.i_num,
							_damage.i_x - viewX,
							_damage.i_y - viewY, width, height);
					break;
				case 2:
					g.drawImage(huibi, _damage.i_x - viewX,
							_damage.i_y-10 -viewY, 17);
					break;
				case 3:
					g.drawImage(gedang, _damage.i_x - viewX,
							_damage.i_y-10 -viewY, 17);
					break;
				case 4:
					drawnumber(g, numberblue, _damage.i_num,
							_damage.i_x - viewX,
							_damage.i_y - viewY, width, height);
					break;
				case 5:
					g.drawImage(frame, _damage.i_x - viewX,
							_damage.i_y-10 -viewY, 17);
					drawnumber(g, numberblue, _damage.i_num,
							_damage.i_x - viewX,
							_damage.i_y - viewY, width, height);
					break;
				case 6:
					g.drawImage(shibai, _damage.i_x - viewX,
							_damage.i_y-10 -viewY, 17);
					break;
				case 7:
					drawnumber(g, numberPurple, _damage.i_num,
							_damage.i_x - viewX,
							_damage.i_y - viewY, width, height);
					break;
				case 8:
					g.drawImage(frame, _damage.i_x - viewX,
							_damage.i_y-10 -viewY, 17);
					drawnumber(g, numberPurple, _damage.i_num,
							_damage.i_x - viewX,
							_damage.i_y - viewY, width, height);
					break;
				}

				_damage.i_speed++;
				if (_damage.i_speed > 10) {
					vecDamage.removeElementAt(vecDamage
							.indexOf(_damage));
				}

				i_num++;
			}
			if (vecDamage.isEmpty()) {
				isShow = false;
			}
			
		}
		rendercoin(g, viewX, viewY);
	}
	/**
	 * Only type 9 is drawn. Once i_speed passes 10 the coin stops using speed (iswait), wobbles
	 * and bounces, and is removed after coindelay reaches 0, 16 more frames from the starting 15.
	 */
	public void rendercoin(Graphics g, int viewX, int viewY){
		if(iscoinShow){
			Enumeration e = ((Vector) vecDamage2.clone()).elements();
			int i_num = 0;

			while (e.hasMoreElements()) {
				Damage2 _damage = (Damage2) e.nextElement();
				if(!_damage.iswait){
					if (_damage.i_dir == 1) {
						_damage.i_x -= speedX2;
					} else {
						_damage.i_x += speedX2;
					}
					_damage.i_y += _damage.i_speed;
				}

				switch (_damage.type) {
				case 9:
					_damage.paint(g,_damage.i_x - viewX,
							_damage.i_y-10 - viewY);
					break;
				}

				_damage.i_speed++;
				if (_damage.i_speed > 10) {
					_damage.iswait=true;
					_damage.damagerun();
					_damage.tanrun();
					if(_damage.coindelay>0){
						_damage.coindelay--;
					}else{
						vecDamage2.removeElementAt(vecDamage2
								.indexOf(_damage));
					}
				}

				i_num++;
			}
			if (vecDamage2.isEmpty()) {
				iscoinShow = false;
			}
			
		}
	}

	public void run() {
		
	}

	/**
	 * Negative numbers show as 0. The string is centered on x; each digit is clipped to one cell
	 * and the strip shifted left by digit*w. Example, 250 with w 10: x2 = x - 15, and '5' is drawn
	 * at x2 + 10 - 50.
	 */
	private void drawnumber(Graphics g, Image img_damage, int number, int x,
			int y, int w, int h) {
		sName = String.valueOf(Math.max(0, number));
		int x2 = x - sName.length() * w / 2;
		for (int i = 0; i < sName.length(); i++) {
			g.setClip(i * w + x2, y, w, h);
			g.drawImage(img_damage, i * w + x2
					- Integer.parseInt(String.valueOf(sName.charAt(i))) * w,
					y, 20);
		}
		// Restores a full-screen clip for later drawing.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	public void reset() {
		// Coins are left untouched here.
		vecDamage.removeAllElements();
		isShow = false;
	}
	public void clear(){
		// Unlike reset, isShow stays set; the next paint finds the list empty and clears it.
		vecDamage.removeAllElements();
	}
}
