/*
 * Wraps a JList and snaps it row by row: after a release and once the list stops, each paint moves
 * the first row one step so rows line up with the top edge. paint anchors the inner list at this
 * object's top-left, draws it and then runs updata. The remaining methods forward to the list.
 */
package JObject;

import HD.tool.Tool;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class PreciseList extends JObject_2 {
	private JList list;
	/**
	 * Set by each release; cleared by updata when rows align or the last row is already visible.
	 */
	private boolean runstep;
	
	public PreciseList(int w, int h) {
		this(0, 0, w, h, Graphics.LEFT | Graphics.TOP);
	}
	
	public PreciseList(int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		list = new JList(x, y, w, h, anchor);
	}
	
	public void paint(Graphics g) {
		list.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
		list.paint(g);
		updata();
	}
	
	/**
	 * Acts only after a release and once the list has stopped. tph is the first element's top
	 * offset modulo the row height, and an offset over half a row becomes the step to the next
	 * row. Stepping ends when the offset divides evenly or the last row's bottom is within this
	 * bottom.
	 */
	protected void updata() {
		if (runstep && !isEmpty() && isstop()) {
			int tph = (list.getTop() - firstElement().getTop()) % 
						firstElement().getHeight();
			if (tph == 0) {
				runstep = false;
			} else {
				if (lastElement().getBottom() <= getBottom()) {
					runstep = false;
				} else {
					JObject_2 first = firstElement();
					int top = first.getTop();
					if (tph > firstElement().getHeight() >> 1) {
						tph = tph - firstElement().getHeight();
					}
					first.setTop(Tool.wave(top + tph, first.getTop(), 2));
				}
			}
		}
	}
	
	public void drawRect(Graphics g, int color) {
		g.setColor(color);
		g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
	}

	public JObject_2 firstElement() {
		return list.firstElement();
	}
	
	public JObject_2 lastElement() {
		return list.lastElement();
	}
	
	public JObject_2 elementAt(int i) {
		return list.elementAt(i);
	}
	
	public int size() {
		return list.size();
	}
	
	public boolean isEmpty() {
		return list.isEmpty();
	}
	
	public JObject_2 getObject(int x, int y) {
		return list.getObject(x, y);
	}
	
	public void pointerPressed(int x, int y) {
		list.pointerPressed(x, y);
	}
	
	/**
	 * Snapping begins only after the list has processed the release and reports that it has
	 * stopped.
	 */
	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
		runstep = true;
	}

	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
	}
	
	public Vector getOptions() {
		return list.getOptions();
	}
	
	/**
	 * Reached through clear; empties the wrapped list.
	 */
	public void released() {
		list.clear();
	}

	public boolean haveSurplus() {
		return list.haveSurplus();
	}

	public int getDraggedRatio() {
		return list.getDraggedRatio();
	}

	public int getSurplusHeight() {
		return list.getSurplusHeight();
	}

	public int getMoveHeight() {
		return list.getMoveHeight();
	}

	/**
	 * Height of the inner list, which after the first addOption can be smaller than this box.
	 */
	public int getRenderHeight() {
		return list.getHeight();
	}
	
	public boolean isDragged() {
		return list.isDragged();
	}

	public int indexOf(JObject_2 o) {
		return list.indexOf(o);
	}

	/**
	 * On an empty list the first row resizes only the inner list, not this box, to a whole number
	 * of rows: height 130 with rows 40 high gives 120. The list is centred on this box here, but
	 * paint re-anchors it at this box's top-left, so the spare 10 pixels end up below the rows.
	 */
	public void addOption(JObject_2 o) {
		if (list.isEmpty()) {
			int temp = o.getHeight(),
				limit = getHeight() / temp,
				height = limit * temp;
			list.initialization(getMiddleX(), getMiddleY(), getWidth(), height, Graphics.HCENTER | Graphics.VCENTER);
		}
		list.addOption(o);
	}

	public void removeOption(int index) {
		list.removeOption(index);
	}

	public void removeOption(JObject_2 o) {
		list.removeOption(o);
	}

	public void removeAllElements() {
		list.removeAllElements();
	}

	public void reset() {
		list.reset();
	}

	/**
	 * Same row rounding as addOption when inserting into an empty list.
	 */
	public void insterOption(JObject_2 o, int index) {
		if (list.isEmpty()) {
			int temp = o.getHeight(),
				limit = getHeight() / temp,
				height = limit * temp;
			list.initialization(getMiddleX(), getMiddleY(), getWidth(), height, Graphics.HCENTER | Graphics.VCENTER);
		}
		list.insterOption(o, index);
	}

	public boolean overDraggedHeight(int y) {
		return list.overDraggedHeight(y);
	}

	public int getTotalHeight() {
		return list.getTotalHeight();
	}
	
	public boolean isstop() {
		return list.isstop();
	}
	
	public void setSeparator(JObject_2 separator) {
		list.setSeparator(separator);
	}
}
