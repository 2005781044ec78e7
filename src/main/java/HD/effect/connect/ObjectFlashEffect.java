/*
 * Plays a group of child effects at once, each centred at a random point inside this object's
 * bounds, and reports finished once every child has ended. init places the children, start starts
 * them all, and each paint draws them and drops the finished ones; released clears whatever is
 * still held.
 */
package HD.effect.connect;

import HD.tool.Tool;

import JObject.JObject_2;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ObjectFlashEffect extends JObject_2 implements EffectConnect{
	
	private boolean start, finish;
	private Vector effects;
	
	public ObjectFlashEffect() {
		effects = new Vector();
	}
	
	public ObjectFlashEffect(Vector eff, int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		effects = new Vector();
		init(eff);
	}
	
	/**
	 * Bounds must already be set, because the random points come from getLeft, getTop, getWidth
	 * and getHeight; each call appends to the existing list.
	 */
	public void init(Vector eff){
		for (int i = 0; i < eff.size(); i++) {
			EffectConnect ec = (EffectConnect)eff.elementAt(i);
			ec.position(getLeft() + Tool.getRandom(0, getWidth()), getTop() + Tool.getRandom(0, getHeight()), Graphics.HCENTER | Graphics.VCENTER);
			effects.addElement(ec);
		}
	}
	
	public void paint(Graphics g) {
		if (start) {
			// The flags flip on the paint after the last child is removed, not in the same pass.
			if (effects.isEmpty()) {
				start = false;
				finish = true;
			} else {
				for (int i = 0; i < effects.size(); i++) {
					EffectConnect star = (EffectConnect) effects.elementAt(i);
					star.paint(g);
					// Decrementing the index after removal keeps the loop from skipping the
					// element that shifts into slot i.
					if (star.finish())
						effects.removeElementAt(i--);
				}
			}
		}
	}
	
	public void start() {
		start = true;
		for (Enumeration ex = effects.elements(); ex.hasMoreElements();) {
			EffectConnect star = (EffectConnect) ex.nextElement();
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
		for (Enumeration ex = effects.elements(); ex.hasMoreElements();) {
			EffectConnect star = (EffectConnect) ex.nextElement();
			star.clear();
		}
	}

}
