/*
 * Shows a batch of StarEffect flashes at random points within the bounds, each with a random delay
 * of 0 to 1500 ms, and reports finished once every star has played and been removed. Offsets live
 * in starsPosition, which is kept index-aligned with the stars vector.
 */
package HD.effect.connect;

import HD.tool.Tool;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class StarsFlashEffect extends JObject_2 {

	private Vector stars;
	private int starsPosition[][];

	public StarsFlashEffect(int size, int w, int h) {
		initialization(x, y, w, h, anchor);
		stars = new Vector();
		starsPosition = new int[size][2];
		for (int i = 0; i < starsPosition.length; i++) {
			starsPosition[i][0] = Tool.getRandom(8, getWidth()-16);
			starsPosition[i][1] = Tool.getRandom(8, getHeight()-16);
			stars.addElement(new StarEffect(Tool.getRandom(0, 1500)));		
		}
	}
	
	public void paint(Graphics g) {
		for (int i = 0; i < stars.size(); i++) {
			StarEffect se = (StarEffect)stars.elementAt(i);
			se.position(getLeft() + starsPosition[i][0], getTop() + starsPosition[i][1], Graphics.HCENTER | Graphics.VCENTER);
			se.paint(g);
			if (se.finish()) {
				stars.removeElementAt(i);
				// Shifting the rows keeps the positions aligned: with three stars and star 1 done,
				// the vector shrinks to two and row 2 moves to row 1, and then i-- rechecks that
				// slot.
				System.arraycopy(starsPosition, i + 1, starsPosition, i, stars.size() - i);
				i--;
			}
		}
	}
	
	public void start() {
		for (int i = 0; i < stars.size(); i++) {
			StarEffect se = (StarEffect)stars.elementAt(i);
			se.start();
		}
	}
	
	public boolean finish() {
		return stars.isEmpty();
	}
}
