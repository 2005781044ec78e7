/*
 * Wraps a single arrow animation picked by lifetype: 0 builds a red arrow, 1 a blue one, and any
 * other value builds neither. The paint overload that takes a position moves the chosen arrow
 * there and draws it, while setCount, setStable and getEnd are passed on to whichever arrow
 * exists. With no arrow built, every call does nothing and getEnd returns false.
 */
package npc.eat;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class EatShow extends JObject_2{
	private EatRedArrow eatredArrow;
	private EatBlueArrow eatblueArrow;
	private byte mode;
	public EatShow(int lifetype){
		mode = (byte)lifetype;
		if(mode == 0){
			initEatRed();
		} else if(mode == 1){
			initEatBlue();
		}
	}
	/**
	 * Draws nothing; drawing needs the overload that supplies a position.
	 */
	public void paint(Graphics g) {
	}
	
	/**
	 * The arrow is repositioned on every call, so it follows a moving x and y.
	 */
	public void paint(Graphics g, int x, int y, int anchor){
		if(mode == 0){
			renderEatRed(g, x, y, anchor);
		} else if(mode == 1){
			renderEatBlue(g, x, y, anchor);
		}
	}
	
	private void initEatRed(){
		eatredArrow = new EatRedArrow();
	}
	
	private void initEatBlue(){
		eatblueArrow = new EatBlueArrow();
	}
	
	private void renderEatRed(Graphics g, int _x, int _y, int anchor){
		if(eatredArrow != null){
			eatredArrow.position(_x, _y, anchor);
			eatredArrow.paint(g);
		}
	}
	
	private void renderEatBlue(Graphics g, int _x, int _y, int anchor){
		if(eatblueArrow != null){
			eatblueArrow.position(_x, _y, anchor);
			eatblueArrow.paint(g);
		}
	}
	
	/**
	 * Both fields are checked because run does not look at mode; only the arrow built in the
	 * constructor is non-null. The arrow's own paint also steps it, so calling this together with
	 * paint advances it two steps per frame.
	 */
	public void run(){
		if(eatredArrow != null){
			eatredArrow.run();
		}
		if(eatblueArrow != null){
			eatblueArrow.run();
		}
	}
	
	public void released() {
		if(eatredArrow != null){
			eatredArrow.clear();
		}
		if(eatblueArrow != null){
			eatblueArrow.clear();
		}
	}
	
	public void setCount(int count){
		if(mode == 0){
			if(eatredArrow != null){
				eatredArrow.setCount(count);
			}
		} else if(mode == 1){
			if(eatblueArrow != null){
				eatblueArrow.setCount(count);
			}
		}
	}
	/**
	 * Returns false when mode is neither 0 nor 1, since then no arrow exists.
	 */
	public boolean getEnd(){
		if(mode == 0){
			if(eatredArrow != null){
				return eatredArrow.getEnd();
			}
		} else if(mode == 1){
			if(eatblueArrow != null){
				return eatblueArrow.getEnd();
			}
		}
		return false;
	}
	
	public void setStable(boolean _bool){
		if(mode == 0){
			if(eatredArrow != null){
				eatredArrow.setStable(_bool);
			}
		} else if(mode == 1){
			if(eatblueArrow != null){
				eatblueArrow.setStable(_bool);
			}
		}
	}
}
