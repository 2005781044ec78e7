/*
 * Shows a set of grid pages one at a time, with the previous and next pages drawn beside the
 * active one and a row of dots marking the current page. Drags slide the active page; on release,
 * a slide past a third of the width turns the page, otherwise the release is handled as a tap on a
 * component. last, activity and next form a window over the pages vector that addPage, removePage,
 * pageUp and pageDown keep in step.
 */
package HD.layout;

import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.Point;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Layout extends JObject_2{
	protected int px;
	protected boolean push, once;
	protected Vector pages;
	protected Component selected;
	protected Page last, activity, next;
	private LayoutEventConnect event;
	protected int startX, startY;	// 判定是不是點擊事件
	protected PagePointArea pagePoint;
	
	public Layout(int w, int h){
		this(0, 0, w, h, TOP|LEFT);
	}
	
	public Layout(int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		pages = new Vector();
		pagePoint = new PagePointArea(w);
	}
	
	public Page getActicePage() {
		return activity;
	}
	
	public void setEvent(LayoutEventConnect event) {
		this.event = event;
	}
	
	/**
	 * A dot is added for each page. The first page becomes active with dot 0 lit, the second fills
	 * next, and later pages are only appended.
	 */
	public void addPage(Page page) {
		pagePoint.add();
		if(pages.isEmpty()) {
			activity = page;
			pagePoint.setIndex(0);
		} else {
			if(next == null) next = page;
		}
		pages.addElement(page);
	}
	
	/**
	 * Indices past the end are ignored. Removing the active page promotes next and advances next,
	 * or else falls back to last; removing a neighbour only updates that neighbour.
	 */
	public void removePage(int p) {
		if(p <= pages.size()-1) {
			Page page = (Page) pages.elementAt(p);
			if(page == activity) {
				activity = null;
				if(next != null) {
					activity = next;
					if(next != pages.lastElement()) next = (Page) pages.elementAt(pages.indexOf(next)+1);
					else next = null;
				}
				else if(last != null) activity = last;
			} else {
				if(page == last) last = null;
				else if(page == next) {
					next = null;
					if(page != pages.lastElement()) next = (Page) pages.elementAt(pages.indexOf(page)+1);
				}
			}
			pages.removeElement(page);
			// Dots hold no per-page data, so the last one is dropped; when no page is active,
			// setIndex(-1) unlights every dot.
			pagePoint.point.removeElementAt(pagePoint.point.size()-1);
			pagePoint.setIndex(pages.indexOf(activity));
		}
	}
	
	public Vector getPages() {
		return pages;
	}
	
	@Override
	public void paint(Graphics g){
		if(activity != null){
			g.setClip(getLeft(),getTop(),getWidth(),getHeight());
			// Centres the active page only on the first paint after construction or reset; after
			// that updata and drags move it.
			if(!once) {
				once = true;
				activity.position(getMiddleX(), getMiddleY(), VCENTER|HCENTER);
			}
			updata();
			activity.paint(g);
			if(last != null) { 
				// Neighbours sit 16 px outside the active page's edges, so they slide with it.
				last.position(activity.getLeft()-16, activity.getTop(), RIGHT|TOP);
				last.paint(g);
			}
			if(next != null) {
				next.position(activity.getRight()+16, activity.getTop(), LEFT|TOP);
				next.paint(g);
			}
			Config.resetClip(g);
		}
		if(pagePoint != null) {
			pagePoint.position(getMiddleX(), getBottom()-8, HCENTER|TOP); 
			pagePoint.paint(g);
		}
	}
	
	public void updata() {
		if(!push && activity != null) activity.position(Tool.wave(getMiddleX(), activity.getMiddleX(), 2), getMiddleY(), VCENTER|HCENTER);
	}
	
	public void pageUp() {
		if(activity != null && last != null) {
			next = activity;
			activity = last;
			pagePoint.setIndex(pages.indexOf(last));
			if(last != pages.firstElement()) last = (Page) pages.elementAt(pages.indexOf(last)-1);
			else last = null;
		}
	}
	
	public void pageDown() {
		if(activity != null && next != null) {
			last = activity;
			activity = next;
			pagePoint.setIndex(pages.indexOf(next));
			if(next != pages.lastElement()) next = (Page) pages.elementAt(pages.indexOf(next)+1);
			else next = null;
		}
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		px = x;
		startX = x;
		startY = y;
		push = true;
		Component c = getActElement(x, y);
		if(c != null) c.push(true);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if(push && activity != null) {
			push = false;
			// With width 240 and middle 120, a page centre below 40 turns to the next page and one
			// above 200 turns to the previous page; anything in between is treated as a tap.
			if(pages.size()>1 && activity.getMiddleX() < getMiddleX()-getWidth()/3) pageDown();
			else if(pages.size()>1 && activity.getMiddleX() > getMiddleX()+getWidth()/3) pageUp();
			else event(x, y);
		}
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		if(pages.size()>1 && push && activity != null) {
			activity.position(activity.getLeft()+(x-px), activity.getTop(), LEFT|TOP);
			px = x;
		}
		// Moving more than 8 px from the press point on either axis unpushes and unlights the
		// selected component.
		if(selected != null && (Math.abs(startX-x)>8 || Math.abs(startY-y)>8)) {
			selected.push(false);
			selected.light(false);
		}
	}
	
	/**
	 * A tap only counts on a component pushed at press time. A second tap on a lit component fires
	 * twiceTouch; a first tap fires onceTouch and moves the highlight to it. Either event fires
	 * only if the pointer moved under 8 px horizontally, and tapping empty space clears the
	 * selection.
	 */
	protected void event(int x, int y) {
		Component c = getActElement(x, y);
		if(c != null) {
			if(c.ispush()) {
				if(c.islight()) {
					if(event != null && Math.abs(x-startX)<8) event.twiceTouch(c);
				} else {
					if(event != null && Math.abs(x-startX)<8) event.onceTouch(c);
					c.light(true);
					if(selected != null && selected != c) selected.light(false);
				}
				selected = c;
			}
			c.push(false);
		} else if(selected != null) {
			selected.push(false);
			selected.light(false);
			selected = null;
		}
	}
	
	public void setPointDelay(int d) {
		pagePoint.setDelay(d);
	}
	
	public Component getActElement(int x,int y) {
		return activity == null ? null : activity.getActElement(x, y);
	}
	
	public Component getSelected() {
		return selected;
	}
	
	public void resetSelect() {
		activity.resetSelect();
		selected = null;
	}
	
	/**
	 * Empties every page, then keeps only the first page and re-adds it, so one dot remains and
	 * that page is active.
	 */
	public void reset() {
		pagePoint.reset();
		last = null;
		activity = null;
		next = null;
		if(!pages.isEmpty()) {
			for(int i=0;i<pages.size();i++) {
				Page page = (Page) pages.elementAt(i);
				page.removeAllItems();
			}
			activity = (Page) pages.firstElement();
			pages.removeAllElements();
			addPage(activity);
		}
		selected = null;
		once = false;
	}
	
	@Override
	public void released() {
		for(int i=0;i<pages.size();i++) {
			Page page = (Page) pages.elementAt(i);
			page.clear();
		}
		pages.removeAllElements();
		if(last != null) last.clear();
		if(activity != null) activity.clear();
		if(next != null) next.clear();
		pagePoint.clear();
		pagePoint = null;
		if(selected != null) selected.clear();
	}
	
	protected class PagePointArea extends JObject_2 {
		private Vector point;
		private int DELAY = 32;
		
		public PagePointArea(int x, int y, int w, int anchor) {
			initialization(x, y, w, 24, anchor);
			point = new Vector();
		}
		
		public PagePointArea(int w) {
			this(0, 0, w, TOP|LEFT);
		}
		
		public void setDelay(int d) {
			DELAY = d;
		}
		
		public void add() {
			point.addElement(new Point());
		}
		
		/**
		 * Indices at or past the dot count are ignored; any other index, including a negative one,
		 * first unlights all dots.
		 */
		public void setIndex(int index) {
			if(index < point.size()) {
				for(int i=0;i<point.size();i++) {
					Point p = (Point) point.elementAt(i);
					p.push(false);
					if(i == index) {
						p.push(true);
					}
				}
			}
		}
		
		@Override
		public void paint(Graphics g) {
			int length = point.size();
			for(int i=0;i<length;i++) {
				Point p = (Point) point.elementAt(i);
				// Centres the row of dots: with 3 dots, DELAY 32 and middle 120, x is 88, 120 and
				// 152.
				p.position(getMiddleX()-(DELAY*length >> 1)+(DELAY >> 1)+(DELAY*i), getMiddleY(), VCENTER|HCENTER);
				p.paint(g);
			}
		}
		
		public void reset() {
			point.removeAllElements();
		}
		
		@Override
		public void released() {
			point.removeAllElements();
		}
	}
}
