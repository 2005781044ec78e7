/*
 * Keeps a fixed number of twinkling stars running in a loop inside this object's bounds. Each star
 * is a Tmp wrapper holding a random offset from the top-left corner and a StarEffectMap with a
 * random delay of 1000 to 5000 ms. Each paint moves every wrapper to the current corner, draws it,
 * and restarts a finished star with a new delay and offset; finish is never set here.
 */
package HD.effect.connect;

import HD.tool.Tool;

import JObject.JObject_2;

import effect.StarEffectMap;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class StarFlashEffect extends JObject_2 implements EffectConnect{
	
	private boolean start, finish;
	private Vector flashStars;
	
	public StarFlashEffect() {
		flashStars = new Vector();
	}
	
	public StarFlashEffect(int amount, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		flashStars = new Vector();
		init(amount);
	}
	
	public StarFlashEffect(int amount, int w, int h) {
		this(amount, 0, 0, w, h, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Offsets come from the current width and height, so bounds must be set first.
	 */
	public void init(int amount){
		for (int i = 0; i < amount; i++) {
			Tmp tmp = new Tmp(new StarEffectMap(Tool.getRandom(1000, 5000)));
			tmp.setPostion(Tool.getRandom(0, getWidth()), Tool.getRandom(0, getHeight()));
			flashStars.addElement(tmp);
		}
	}
	
	public void paint(Graphics g) {
		if (start) {
			for (Enumeration ex = flashStars.elements(); ex.hasMoreElements();) {
				Tmp star = (Tmp) ex.nextElement();
				star.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				star.paint(g);
				if (star.finish()) {
					// Reset comes first, then the new delay and offset, then start, which puts the
					// star back into its waiting phase.
					star.reset();
					star.setShowTime(Tool.getRandom(1000, 5000));
					star.setPostion(Tool.getRandom(0, getWidth()), Tool.getRandom(0, getHeight()));
					star.start();
				}
			}
		}
	}
	
	public void start() {
		start = true;
		for (Enumeration ex = flashStars.elements(); ex.hasMoreElements();) {
			Tmp star = (Tmp) ex.nextElement();
			star.start();
		}
	}
	
	public boolean isStart() {
		return start;
	}
	
	public boolean finish() {
		return finish;
	}
	
	protected void released() {
		for (Enumeration ex = flashStars.elements(); ex.hasMoreElements();) {
			Tmp star = (Tmp) ex.nextElement();
			star.clear();
		}
	}
	
	private class Tmp extends JObject_2 implements EffectConnect{
		
		private int ix, iy;
		private StarEffectMap star;
		
		public Tmp(StarEffectMap star) {
			this.star = star;
			initialization(x, y, star.getWidth(), star.getHeight(), anchor);
		}
		
		public void setPostion(int x, int y){
			ix = x;
			iy = y;
		}

		public void start() {
			star.start();
		}

		public boolean finish() {
			return star.finish();
		}

		public void paint(Graphics g) {
			// Drawing at the wrapper's corner plus the stored offset lets the stars follow this
			// object when it moves.
			star.position(getLeft() + ix, getTop() + iy, Graphics.TOP | Graphics.LEFT);
			star.paint(g);
		}

		protected void released() {
			star.clear();
		}
		
		private void setShowTime(long time) {
			star.setShowTime(time);
		}
		
		private void reset() {
			star.reset();
		}
	}
}
