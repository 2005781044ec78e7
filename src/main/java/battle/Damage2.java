/*
 * Holds the state of one coin pop-up: position, direction, vertical speed, plus counters for a
 * sideways wobble and a short bounce after landing.
 */
package battle;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Damage2 {

	int i_x;

	int i_y;

	int i_dir;

	int i_speed = -5;

	int i_num;

	int type;

	boolean iswait;

	byte tanselect, select, tannum, amountx;

	byte tany;

	byte movex;

	private Coin coin;

	byte coindelay;

	public Damage2(int _x, int _y, int _dir, int _speed, int _type, Image img) {
		i_x = _x;
		i_y = _y;
		i_dir = _dir;
		i_speed = _speed;
		type = _type;
		coin = new Coin(img);
		coindelay = 15;
		movex = 1;
		tany = 3;
	}

	public void paint(Graphics g, int x, int y) {
		coin.paint(g, x, y);
	}

	/**
	 * Moves i_x by movex each call toward i_dir, while amountx counts up to 4 and then down to -4,
	 * flipping select at each end.
	 */
	public void damagerun() {
		if (i_dir == 1) {
			i_x -= movex;
		} else {
			i_x += movex;
		}
		if (select == 0) {
			amountx += movex;
			if (amountx >= 4) {
				select = 1;
			}
		} else if (select == 1) {
			amountx -= movex;
			if (amountx <= -4) {
				select = 0;
			}
		}
	}

	/**
	 * Two steps up by tany (3) and two steps down give a net zero bounce; tanselect 2 then matches
	 * neither branch, so the bounce runs once.
	 */
	public void tanrun() {
		if (tanselect == 0) {
			i_y -= tany;
			tannum++;
			if (tannum == 2) {
				tanselect = 1;
				tannum = 0;
			}
		} else if (tanselect == 1) {
			i_y += tany;
			tannum++;
			if (tannum == 2) {
				tanselect = 2;
				tannum = 0;
			}

		}
	}
}
