/*
 * Draws unionlie.png with an alpha that pulses between 0.35 and 0.85 in steps of 0.02, reversing
 * at each bound. paint advances the pulse every frame, and run also advances it on every second
 * call. max and min record the highest and lowest alpha reached.
 */
package map.cellobj.unioncell;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UnionLieStar extends JObject_2 {
	private byte select, count, index;
	private float alphaval, alphamax, alphamin, max, min;
	private Image imgeffect;

	public UnionLieStar() {
		alphamin = 0.35F;
		alphamax = 0.85F;
		alphaval = 0.35F;
		imgeffect = getImage("unionlie.png", 38);
		initialization(x, y, imgeffect.getWidth(), imgeffect.getHeight(),
				anchor);
		min = 0.5f;
		max = 0.5f;
	}

	@Override
	public void paint(Graphics g) {
		per();
		g.setAlpha(alphaval);
		g.drawImage(imgeffect, getMiddleX(), getBottom(), 33);
		g.setAlphaValue(0XFF);
	}

	/**
	 * About 25 steps lead from 0.35 to 0.85; the bounds are tested with >= and <= rather than
	 * equality, so float rounding cannot skip a turn.
	 */
	private void per() {
		if (select == 0) {
			if (alphaval < alphamax) {
				alphaval = alphaval + 0.02f;
			}
			if (alphaval >= alphamax) {
				select = 1;
			}
		} else if (select == 1) {
			if (alphaval > alphamin) {
				alphaval = alphaval - 0.02f;
			}
			if (alphaval <= alphamin) {
				select = 0;
			}
		}
		if (max < alphaval) {
			max = alphaval;
		}
		if (min > alphaval) {
			min = alphaval;
		}
	}

	public void run() {
		if (count < 1) {
			count++;
		} else {
			count = 0;
			per();
		}
	}
}
