/*
 * Lays out JObject_2 items in a grid inside a fixed box and scrolls the grid vertically with drag,
 * inertia and snap-back. Only the first item's position acts as the scroll offset: addOption,
 * reset and updata place item i at column i % size and row i / size relative to it. A drag sets
 * speedlimit, and updata adds it to the first item on each paint and halves it. When the drag
 * ends, updata eases the grid back so it starts at the top or ends at the bottom. Press, drag and
 * release events are also forwarded to the items.
 */
package JObject;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class ComponentList extends JObject_2 {
	/**
	 * Y of the previous drag event; pointerDragged measures each step from it.
	 */
	private int pointerStartY;
	private boolean once;
	private int speedlimit;
	/**
	 * Y of the press, kept so overDraggedHeight can tell a tap from a drag.
	 */
	private int starty;

	protected boolean isDragged;
	/**
	 * 0 applies inertia, 1 eases the first item back to the top, 2 eases the last item up to the
	 * bottom.
	 */
	protected byte moveStats;

	private int rowDes;
	private int colDes;

	protected Vector v;

	/**
	 * Column count, fixed by the first addOption; it stays 0 until then.
	 */
	private int size;
	private int initObjectWidth;
	private int initObjectHeight;

	public ComponentList(int w, int h) {
		this(0, 0, w, h, Graphics.TOP | Graphics.LEFT);
	}

	public ComponentList(int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		v = new Vector();
	}

	/**
	 * The first paint re-lays every item from the box's corner. The clip is widened by 40 pixels
	 * on each side so items may overflow sideways, and it is reset to the full screen afterwards.
	 */
	public void paint(Graphics g) {
		if (!once) {
			once = true;
			reset();
		}
		updata();
		g.setClip(getLeft() - 40, getTop(), getWidth() + 80, getHeight());
		JObject_2 o;
		for (int i = 0, limit = v.size(); i < limit; ++i) {
			o = (JObject_2) v.elementAt(i);
			if (isDraw(o)) {
				o.paint(g);
			}
		}
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	public void drawRect(Graphics g, int color) {
		g.setColor(color);
		g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
	}

	protected void updata() {
		if (!v.isEmpty()) {
			JObject_2 first = (JObject_2) v.firstElement();
			JObject_2 last = (JObject_2) v.lastElement();
			// While a drag is in progress the state from the previous frame is kept.
			if (!isDragged) {
				// Content taller than the box snaps back only when pulled past an end; content
				// that fits is pulled back to the top whenever it has moved.
				if (haveSurplus()) {
					if (first.getTop() > getTop()) {
						moveStats = 1;
					} else if (!(first.getTop() == getTop())) {
						if (last.getBottom() < getBottom()) {
							moveStats = 2;
						} else {
							moveStats = 0;
						}
					} else {
						moveStats = 0;
					}
				} else {
					if (first.getTop() != getTop()) {
						moveStats = 1;
					} else {
						moveStats = 0;
					}
				}
			}
			switch (moveStats) {
			case 0:
				first.position(getLeft(), first.getTop() + speedlimit, Graphics.TOP
						| Graphics.LEFT);
				break;
			case 1:
				if (getTop() == first.getTop()) {
					moveStats = 0;
					break;
				}
				// Tools.wavex steps the top toward the target; the state drops to 0 once they
				// match.
				first.position(
						getLeft(),
						Tools.wavex(getTop(), first.getTop()),
						Graphics.TOP | Graphics.LEFT);
				break;
			case 2:
				if (getBottom() == last.getBottom()) {
					moveStats = 0;
					break;
				}
				// The target top is getBottom() minus the grid height, which puts the last row
				// flush with the bottom of the box.
				first.position(getLeft(),
						Tools.wavex(getBottom() - getTotalHeight(),
								first.getTop()), Graphics.TOP | Graphics.LEFT);
				break;
			}
			JObject_2 o;
			// Every other item is re-placed from the first one on each frame, so inserted or
			// removed items move to their cells on the next paint.
			for (int i = 1, length = v.size(); i < length; i++) {
				o = (JObject_2) v.elementAt(i);
				o.position(
						first.getLeft() + i % size
								* (initObjectWidth + rowDes),
						first.getTop() + i / size
								* (initObjectHeight + colDes), Graphics.TOP | Graphics.LEFT);
			}
			// Halving makes the inertia decay: a step of 20 becomes 10, 5, 2, 1 and then 0.
			speedlimit /= 2;
		}
	}

	public JObject_2 firstElement() {
		return (JObject_2) v.firstElement();
	}

	public JObject_2 lastElement() {
		return (JObject_2) v.lastElement();
	}

	public JObject_2 elementAt(int i) {
		return (JObject_2) v.elementAt(i);
	}

	public int size() {
		return v.size();
	}

	public boolean isEmpty() {
		return v.isEmpty();
	}

	public void setColDes(int delay) {
		colDes = delay;
	}

	public void setRowDes(int delay) {
		rowDes = delay;
	}

	/**
	 * Returns the first item in list order that contains the point, or null.
	 */
	public JObject_2 getObject(int x, int y) {
		JObject_2 findObject = null;
		for (int i = 0, length = v.size(); i < length; ++i) {
			findObject = (JObject_2) v.elementAt(i);
			if (findObject.collideWish(x, y)) {
				return findObject;
			}
		}
		return null;
	}

	public void pointerPressed(int x, int y) {
		if (v.isEmpty()) {
			return;
		}
		pointerStartY = y;
		starty = y;
		// Only a press inside the box starts a drag, and only the first item in list order under
		// the point receives the press.
		if (collideWish(x, y)) {
			isDragged = true;
			for (int i = 0, length = v.size(); i < length; ++i) {
				JObject_2 o = (JObject_2) v.elementAt(i);
				if (o.collideWish(x, y)) {
					o.pointerPressed(x, y);
					break;
				}
			}
		}
	}

	/**
	 * The release is forwarded to every item, not only to the one that was pressed.
	 */
	public void pointerReleased(int x, int y) {
		isDragged = false;
		JObject_2 o;
		for (Enumeration e = v.elements(); e.hasMoreElements();) {
			o = (JObject_2) e.nextElement();
			o.pointerReleased(x, y);
		}
	}

	/**
	 * Drags are ignored when the content fits the box. speedlimit is the y change since the last
	 * drag event, and the next updata applies it.
	 */
	public void pointerDragged(int x, int y) {
		if (isDragged && getTotalHeight() > h) {
			int endy = y;
			speedlimit = endy - pointerStartY;
			pointerStartY = y;
			JObject_2 o;
			for (Enumeration e = v.elements(); e.hasMoreElements();) {
				o = (JObject_2) e.nextElement();
				o.pointerDragged(x, y);
			}
		}

	}

	public Vector getOptions() {
		return v;
	}

	/**
	 * Each item's clear runs before the vector is emptied.
	 */
	protected void released() {
		for (int i = 0; i < v.size(); ++i) {
			JObject_2 o = (JObject_2) v.elementAt(i);
			if (o != null) {
				o.clear();
			}
		}
		v.removeAllElements();
	}

	public boolean haveSurplus() {
		return getTotalHeight() > getHeight();
	}

	/**
	 * Percent scrolled: a grid height of 130, a box of 100 and a first item 15 above the top give
	 * 15*100/30 = 50.
	 */
	public int getDraggedRatio() {
		return v.isEmpty() ? 0
				: ((getTop() - ((JObject_2) v.firstElement()).getTop())
						* 100 / Math.max(1, getTotalHeight() - h));
	}

	public int getSurplusHeight() {
		return Math.max(0, getTotalHeight() - getHeight());
	}

	public int getMoveHeight() {
		if (!v.isEmpty() && getTotalHeight() > getHeight()) {
			return getTop() - ((JObject_2) v.firstElement()).getTop();
		} else {
			return 0;
		}
	}

	/**
	 * The first item fixes the cell size and columns: w 240, width 70, rowDes 10 gives size 3. An
	 * item wider than w - rowDes still gets one column.
	 */
	public void addOption(JObject_2 o) {
		if (v.isEmpty()) {
			initObjectWidth = o.getWidth();
			initObjectHeight = o.getHeight();
			size = Math.max(1, w / (initObjectWidth + rowDes));
			o.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		} else {
			JObject_2 f = (JObject_2) v.firstElement();
			o.position(f.getLeft() + v.size() % size
					* (initObjectWidth + rowDes), f.getTop()
					+ (v.size() / size) * (initObjectHeight + colDes),
					Graphics.TOP | Graphics.LEFT);
		}
		v.addElement(o);
	}

	public void removeOption(int index) {
		if (v.isEmpty()) {
			return;
		}
		v.removeElementAt(index);
	}

	public void removeOption(JObject_2 o) {
		if (v.isEmpty()) {
			return;
		}
		v.removeElement(o);
	}

	public void removeAllElements() {
		v.removeAllElements();
	}

	public void reset() {
		if (v.isEmpty()) {
			return;
		}
		JObject_2 o;
		JObject_2 f = (JObject_2) v.firstElement();
		f.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		for (int i = 1, length = v.size(); i < length; i++) {
			o = (JObject_2) v.elementAt(i);
			o.position(f.getLeft() + i % size * (initObjectWidth + rowDes),
					f.getTop() + (i / size) * (initObjectHeight + colDes),
					Graphics.TOP | Graphics.LEFT);
		}
	}

	public void reset(int x, int y, int anchor) {
		if (v.isEmpty()) {

			return;
		}
		JObject_2 o;
		JObject_2 f = (JObject_2) v.firstElement();
		f.position(x, y, anchor);
		for (int i = 1, length = v.size(); i < length; i++) {
			o = (JObject_2) v.elementAt(i);
			o.position(f.getLeft() + i % size * (initObjectWidth + rowDes),
					f.getTop() + (i / size) * (initObjectHeight + colDes),
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * The item is put at the box's corner; the next reset or updata moves it into its grid cell.
	 */
	public void insterOption(JObject_2 o, int index) {
		o.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		v.insertElementAt(o, index);
	}

	/**
	 * An item is drawn when any part of it overlaps the box vertically.
	 */
	protected boolean isDraw(JObject_2 o) {
		return o.getTop() <= getBottom() && o.getBottom() >= getTop();
	}

	/**
	 * A move of more than 8 pixels from the press counts as a drag.
	 */
	public boolean overDraggedHeight(int y) {
		return Math.abs(starty - y) > 8;
	}

	/**
	 * Rows are n / size rounded up, with at least 1, times the cell height, less one gap: 7 items
	 * in 3 columns with height 40 and gap 5 give 3*45-5 = 130.
	 */
	public int getTotalHeight() {
		int total;
		if (size > 0) {
			total = Math.max(
					1,
					v.size() % size == 0 ? v.size() / size
							: v.size() / size + 1)
					* (initObjectHeight + colDes) - colDes;
		} else {
			total = 0;
		}
		return total;
	}

	/**
	 * True once neither a snap nor inertia is running.
	 */
	public boolean isstop() {
		return moveStats == 0 && speedlimit == 0;
	}

	public boolean isDragged() {
		return isDragged;
	}

}
