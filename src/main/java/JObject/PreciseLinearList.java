/*
 * Wraps a JLinearList and adds snapping: after a release, once the list stops, the first item is
 * nudged each paint so items line up with the list's left edge. This object holds the outer box;
 * paint places the inner list at its left edge and vertical middle, draws it, then runs one snap
 * step, so snapping advances only while painting continues. Most other methods pass straight
 * through to the list.
 */
package JObject;

import HD.tool.Tool;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class PreciseLinearList extends JObject_2 {
	private JLinearList list;
	/**
	 * Set by every release and cleared by updata once items align or the last item is already in
	 * view.
	 */
	private boolean runstep;
	
	public PreciseLinearList(int w, int h) {
		this(0, 0, w, h, Graphics.LEFT | Graphics.TOP);
	}
	
	/**
	 * initialization runs before list exists, which is why the override checks for null.
	 */
	public PreciseLinearList(int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		list = new JLinearList(x, y, w, h, anchor);
	}
	
	/**
	 * Keeps the inner list's box equal to this one whenever it is reset, including from addOption.
	 */
	public void initialization(int x, int y, int w, int h, int anchor) {
		super.initialization(x, y, w, h, anchor);
		if (list != null) {
			list.initialization(x, y, w, h, anchor);
		}
	}
	
	public void paint(Graphics g) {
		list.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		list.paint(g);
		updata();
	}
	
	/**
	 * Acts only after a release has set runstep and the list has stopped. tpw is the first
	 * element's offset from the list's left edge, taken modulo the item width. For example, width
	 * 40 and offset 75 give 35, which is over half, so it becomes -5. Stepping ends when the
	 * offset divides evenly or the last element already fits inside the right edge.
	 */
	protected void updata() {
		if (runstep && !isEmpty() && isstop()) {
			int tpw = (list.getLeft() - firstElement().getLeft()) % 
						firstElement().getWidth();
			if (tpw == 0) {
				runstep = false;
			} else {
				if (lastElement().getRight() <= getRight()) {
					runstep = false;
				} else {
					JObject_2 first = firstElement();
					int left = first.getLeft();
					if (tpw > firstElement().getWidth() >> 1) {
						tpw = tpw - firstElement().getWidth();
					}
					first.setLeft(Tool.wave(left + tpw, first.getLeft(), 2));
				}
			}
		}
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
	 * The list handles the release first; snapping then waits until isstop reports that the list
	 * has stopped.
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
	
	public void refresh() {
		list.refresh();
	}
	
	/**
	 * Reached through clear; empties the wrapped list.
	 */
	protected void released() {
		list.clear();
	}

	public boolean haveSurplus() {
		return list.haveSurplus();
	}

	public int getDraggedRatio() {
		return list.getDraggedRatio();
	}

	public int getSurplus() {
		return list.getSurplus();
	}

	public int getMoveDes() {
		return list.getMoveDes();
	}

	public int getRenderWidth() {
		return list.getWidth();
	}
	
	public boolean isDragged() {
		return list.isDragged();
	}

	public boolean isDownOver() {
		return list.isDownOver();
	}

	public boolean isUpOver() {
		return list.isUpOver();
	}

	/**
	 * The first item fixes the box width to a whole number of items: width 130 with items 40 wide
	 * gives limit 3 and width 120. Switching to a LEFT|VCENTER anchor keeps the left edge and
	 * vertical middle in place, and the inner list is resized to match.
	 */
	public void addOption(JObject_2 o) {
		if (list.isEmpty()) {
			int temp = o.getWidth(),
				limit = getWidth() / temp,
				width = limit * temp;
			this.initialization(this.getLeft(), this.getMiddleY(), width, getHeight(), Graphics.LEFT | Graphics.VCENTER);
		}
		list.addOption(o);
	}

	public void removeOption(int index) {
		list.removeOption(index);
	}

	public void removeOption(JObject_2 o) {
		list.removeOption(o);
	}

	public void removeAll() {
		list.removeAll();
	}

	public void reset() {
		list.reset();
	}

	/**
	 * Same width rounding as addOption when inserting into an empty list.
	 */
	public void insterOption(JObject_2 o, int index) {
		if (list.isEmpty()) {
			int temp = o.getWidth(),
				limit = getWidth() / temp,
				width = limit * temp;
			this.initialization(this.getLeft(), this.getMiddleY(), width, getHeight(), Graphics.LEFT | Graphics.VCENTER);
		}
		list.insterOption(o, index);
	}

	public boolean overDraggedSize(int x) {
		return list.overDraggedSize(x);
	}

	public int getTotal() {
		return list.getTotal();
	}
	
	public boolean isstop() {
		return list.isstop();
	}
}
