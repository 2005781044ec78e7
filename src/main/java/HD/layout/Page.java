/*
 * Holds up to row*col components in a Vector and paints them row by row on a grid of WIDTH_DELAY
 * by HEIGHT_DELAY cells, centred in the page by splitting the leftover width and height.
 */
package HD.layout;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Page extends JObject_2 {
	protected int row, col, WIDTH_DELAY, HEIGHT_DELAY, startX, startY;
	protected Vector items;
	
	public Page(int w, int h, int col, int row, int colDelay, int rowDelay) {
		initialization(x, y, w, h, anchor);
		this.row = row;
		this.col = col;
		WIDTH_DELAY = rowDelay;
		HEIGHT_DELAY = colDelay;
		items = new Vector();
		// This is half the space left after whole cells, since subtraction binds before the shift:
		// a width of 240 with cells of 82 leaves 240-164=76, so startX is 38.
		startX = getWidth()-getWidth()/WIDTH_DELAY*WIDTH_DELAY >> 1;
		startY = getHeight()-getHeight()/HEIGHT_DELAY*HEIGHT_DELAY >> 1;
	}
	
	public void addElement(Component e) {
		// Components past capacity are dropped without notice.
		if(items.size() < row*col) items.addElement(e);
	}
	
	public void removeElement(Component e) {
		items.removeElement(e);
	}
	
	public void removeAllElements() {
		for(int i=0;i<items.size();i++) {
			Component com = (Component) items.elementAt(i);
			if(com != null) com.clear();
		}
		items.removeAllElements();
	}
	
	public Vector getVector() {
		return items;
	}
	
	@Override
	public void paint(Graphics g) {
		int length = items.size();
		for(int i=0;i<length;i++) {
			Component p = (Component) items.elementAt(i);
			// Cell i goes to column i%col and row i/col, centred in its cell.
			p.position(getLeft()+startX+(WIDTH_DELAY >> 1)+(i%col)*WIDTH_DELAY, getTop()+startY+(HEIGHT_DELAY >> 1)+(i/col)*HEIGHT_DELAY, VCENTER|HCENTER);
			p.paint(g);
		}
	}
	
	public Component getActElement(int x,int y) {
		int length = items.size();
		for(int i=0;i<length;i++) {
			Component component = (Component) items.elementAt(i);
			// Returns the first component, in order, that collideWish reports as hit.
			if(component.collideWish(x, y)) return component;
		}
		return null;
	}
	
	public void resetSelect() {
		int length = items.size();
		for(int i=0;i<length;i++) {
			((Component)items.elementAt(i)).push(false);
		}
	}
	
	public boolean isfull() {
		return items.size() == row*col;
	}
	
	@Override
	public void released() {
		if(items != null) {
			for(int i=0;i<items.size();i++) {
				Component com = (Component) items.elementAt(i);
				if(com != null) com.clear();
			}
			items.removeAllElements();
		}
	}
	
	/**
	 * Hook called by Layout.reset; subclasses override it to empty their blocks.
	 */
	public void removeAllItems() {
		
	}
}
