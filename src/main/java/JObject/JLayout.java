/*
 * Stacks Option rows vertically in a clipped box and scrolls them either by finger drag or by a
 * percentage from a scroll control. des holds the stacked height, so addOption puts each new row
 * at the top plus des. A drag sets speedLimit, which updata adds to every row on each paint while
 * halving it. Scrolling stops when the first row reaches the top or the last row reaches the
 * bottom, and the rows are then re-stacked flush with that edge. A release that moved less than 10
 * pixels counts as a tap and passes the pressed row to the LayoutAction.
 */
package JObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class JLayout extends JObject_2 {
	private final byte DRAGGED_RATIO = 2;
	private int startPointerY;
	private boolean draggedWish;
	private int nextPointerY;
	private int speedLimit;
	private int startingY;
	protected Vector options;
	/**
	 * Sum of the row heights, used as the content height for the scrolling limits.
	 */
	private int des;
	private LayoutAction action;
	/**
	 * Row tops saved by draggedInit; dragged offsets the rows from them and pointerReleased drops
	 * them.
	 */
	private int[] pos;
	private int initX;

	public JLayout(int x, int y, int w, int h, int anchor) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.anchor = anchor;
		options = new Vector();
		// Rows are placed at this x, taken from the anchored left edge unless setStartPositionX
		// changes it; rows already added keep their x until removeOption re-lays them.
		initX = getLeft();
	}

	public void setAction(LayoutAction action) {
		this.action = action;
	}

	public void paint(Graphics g) {
		updata();
		g.setClip(getLeft(), getTop(), getWidth(), getHeight());
		Option option;
		for (int i = 0, limit = options.size(); i < limit; i++) {
			option = (Option) options.elementAt(i);
			if (isDraw(option)) {
				option.paint(g);
			}
		}
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	public void updata() {
		if (speedLimit == 0) {
			return;
		}
		Option option;
		for (int i = 0, limit = options.size(); i < limit; i++) {
			option = (Option) options.elementAt(i);
			// The edges are checked before each row moves, so reaching an edge re-stacks all rows
			// and ends the inertia at once.
			if (speedLimit > 0) {
				if (((Option) options.firstElement()).getTop() >= getTop()) {
					downResetOption();
					speedLimit = 0;
					return;
				}
			} else if (speedLimit < 0) {
				if (((Option) options.elementAt(options.size() - 1)).getBottom() <= getBottom()) {
					upResetOption();
					speedLimit = 0;
					return;
				}
			}
			option.setTop(option.getTop() + speedLimit);
		}
		speedLimit /= 2;
	}

	public void pointerPressed(int x, int y) {
		if (options.isEmpty()) {
			return;
		}
		draggedWish = true;
		startingY = startPointerY = y;
		Option option;
		for (int i = 0, limit = options.size(); i < limit; i++) {
			option = (Option) options.elementAt(i);
			if (option.collideWish(x, y)) {
				option.push(true);
				break;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		pos = null;
		if (options.isEmpty()) {
			return;
		}
		draggedWish = false;
		Option option;
		for (int i = 0, limit = options.size(); i < limit; i++) {
			option = (Option) options.elementAt(i);
			if (option.collideWish(x, y) && option.pushWish()
					&& Math.abs(startingY - y) < 10) {
				if (action != null) {
					action.action(option);
				}
			}
			option.push(false);
		}
	}

	public void pointerDragged(int x, int y) {
		if (options.isEmpty()) {
			return;
		}
		if (draggedWish) {
			if (des > h) {
				nextPointerY = y;
				// The delta is doubled, so a 15 pixel move gives a speed of 30; nothing scrolls
				// when the rows fit the box.
				speedLimit = (nextPointerY - startPointerY) * DRAGGED_RATIO;
				startPointerY = y;
			}
		}

	}

	public Vector getOptions() {
		return options;
	}

	protected void released() {
		options.removeAllElements();
		des = 0;
	}

	public boolean haveSurplus() {
		return des > getHeight();
	}

	public int getDraggedRatio() {
		return options.isEmpty() ? 0
				: ((getTop() - ((Option) options.firstElement()).getTop())
						* 100 / Math.max(1, des - h));
	}

	public void setStartPositionX(int x) {
		initX = x;
	}

	public void addOption(Option o) {
		o.setPositionX(initX);
		o.setPositionY(getTop() + des);
		options.addElement(o);
		des += o.getHeight();
	}

	/**
	 * Re-stacks every row from the top, so a removal also drops any scroll offset and recomputes
	 * des.
	 */
	public void removeOption(int index) {
		if (!options.isEmpty()) {
			options.removeElementAt(index);
		}
		des = 0;
		Option o;
		for (int i = 0, length = options.size(); i < length; i++) {
			o = (Option) options.elementAt(i);
			o.setPositionX(initX);
			o.setPositionY(getTop() + des);
			des += o.getHeight();
		}
	}

	protected boolean isDraw(Option option) {
		return option.getTop() <= getBottom() && option.getBottom() >= getTop();
	}

	/**
	 * Must run before dragged, and again after each release, because dragged reads these saved
	 * tops.
	 */
	public void draggedInit() {
		pos = new int[options.size()];
		for (int i = 0; i < pos.length; i++) {
			pos[i] = ((Option)options.elementAt(i)).getTop();
		}
	}
	
	/**
	 * move is a percentage of the scrollable range: with des 300, h 100 and move 50, every row
	 * moves 100 pixels up from its saved top.
	 */
	public void dragged(int move) {
		int m = (des - h) * move;
		Option option;
		int limit = options.size();
		for (int i=0; i<limit; ++i) {
			option = (Option)options.elementAt(i);
			option.setPositionY(pos[i] - (m / 100));
		}
		// The checks give the same result on every pass: past the top the rows are re-stacked from
		// the top, otherwise past the bottom they are re-stacked from the bottom.
		for (int i=0; i<limit; ++i) {
			if (((Option) options.firstElement()).getTop() >= getTop()) {
				downResetOption();
				break;
			}
			if (((Option) options.elementAt(options.size() - 1)).getBottom() <= getBottom()) {
				upResetOption();
				break;
			}
		}
	}
	
	private void downResetOption() {
		int des = getTop();
		Option option;
		for (int i = 0, limit = options.size(); i < limit; ++i) {
			option = (Option)options.elementAt(i);
			option.setPositionY(des);
			des += option.getHeight();
		}
	}

	/**
	 * Stacks from the last row upward so the last row's bottom sits on the box's bottom.
	 */
	private void upResetOption() {
		int des = getBottom();
		Option option;
		for (int i = options.size() - 1; i >= 0; --i) {
			option = (Option)options.elementAt(i);
			des -= option.getHeight();
			option.setPositionY(des);
		}
	}
}
