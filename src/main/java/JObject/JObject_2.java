/*
 * Base for drawable, touchable screen objects. It stores a reference point (x, y), a size (w, h)
 * and an anchor made of one horizontal and one vertical Graphics flag, and converts between that
 * point and the box's edges and centre. Setters such as setLeft solve for the reference point that
 * puts an edge at a coordinate. Getters such as getLeft derive the edges back from it, so both
 * switch tables must agree on the same anchors. It also records images fetched through
 * ImageReader, so an object can release just the ones it asked for.
 */
package JObject;

import HD.tool.ImageReader;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class JObject_2 {
	public static final int TOP = Graphics.TOP, BOTTOM = Graphics.BOTTOM, LEFT = Graphics.LEFT, RIGHT = Graphics.RIGHT,
			HCENTER = Graphics.HCENTER, VCENTER = Graphics.VCENTER;
	/**
	 * x and y are the anchor point, not necessarily the top-left corner; which corner or centre
	 * they mark depends on anchor, so read edges through getLeft, getTop and the like rather than
	 * these fields.
	 */
	protected int x, y, w, h, anchor;
	
	/**
	 * Sets all five fields as given, with no conversion; wrappers override this to keep an inner
	 * object in step.
	 */
	public void initialization(int x, int y, int w, int h, int anchor) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.anchor = anchor;
	}

	/**
	 * Moves the reference point and changes its meaning together, leaving the size untouched.
	 */
	public void position(int x, int y, int anchor) {
		this.x = x;
		this.y = y;
		this.anchor = anchor;
	}
	
	/**
	 * One entry per successful getImage call, so loading the same path and type twice gives two
	 * entries.
	 */
	private Vector<ImageInfo> info = new Vector<ImageInfo>();
	
	/**
	 * Only non-null results are recorded, so a failed load leaves nothing for removeImage to find.
	 */
	protected Image getImage(String path, int type) {	
		Image i = ImageReader.getImage(path, type);	
		if (i != null) {
			info.add(new ImageInfo(path, type));
		}
		return i;
	}

	/**
	 * Removes only the first matching record and releases that image once in ImageReader; a pair
	 * never loaded through this object is ignored. Breaking right after the removal keeps the loop
	 * from reading past the shortened list.
	 */
	protected void removeImage(String path, int type) {
		int length = info.size();
		for (int i = 0;i < length;i++) {
			ImageInfo ii = info.elementAt(i);
			if (ii.path.equals(path) && ii.id == type) {
				info.remove(ii);
				ImageReader.removeImage(path, type);
				break;
			}
		}
	}
	
	/**
	 * Key pairing an image path with the type number passed to ImageReader.
	 */
	private class ImageInfo {
		public String path;
		public int id;
		
		public ImageInfo(String path, int id) {
			this.path = path;
			this.id = id;
		}
	}
	
	public void movement() {};
	
	public abstract void paint(Graphics g);
	
	/**
	 * Stores the reference x that puts the left edge at the given x: add half the width for a
	 * horizontally centred anchor, the full width for a right anchor, nothing for a left one.
	 * Example: anchor HCENTER|VCENTER, w 41, setLeft(80) gives x 100. An anchor outside the nine
	 * listed pairs leaves x unchanged.
	 */
	public void setLeft(int x) {
		switch (anchor) {
			case (Graphics.HCENTER | Graphics.VCENTER): {
				this.x = x + (w >> 1);
				break;
			}
			case (Graphics.HCENTER | Graphics.TOP): {
				this.x = x + (w >> 1);
				break;
			}
			case (Graphics.HCENTER | Graphics.BOTTOM): {
				this.x = x + (w >> 1);
				break;
			}
			case (Graphics.VCENTER | Graphics.LEFT): {
				this.x = x;
				break;
			}
			case (Graphics.TOP | Graphics.LEFT): {
				this.x = x;
				break;
			}
			case (Graphics.BOTTOM | Graphics.LEFT): {
				this.x = x;
				break;
			}
			case (Graphics.VCENTER | Graphics.RIGHT): {
				this.x = x + w;
				break;
			}
			case (Graphics.TOP | Graphics.RIGHT): {
				this.x = x + w;
				break;
			}
			case (Graphics.BOTTOM | Graphics.RIGHT): {
				this.x = x + w;
				break;
			}
			default: {
				break;
			}
		}
	}
	
	/**
	 * Same scheme vertically: top anchors keep y, vertically centred ones add h >> 1, bottom ones
	 * add h; unlisted anchors leave y alone.
	 */
	public void setTop(int y) {
		switch (anchor) {
			case (Graphics.HCENTER | Graphics.VCENTER): {
				this.y = y + (h >> 1);
				break;
			}
			case (Graphics.HCENTER | Graphics.TOP): {
				this.y = y;
				break;
			}
			case (Graphics.HCENTER | Graphics.BOTTOM): {
				this.y = y + h;
				break;
			}
			case (Graphics.VCENTER | Graphics.LEFT): {
				this.y = y + (h >> 1);
				break;
			}
			case (Graphics.TOP | Graphics.LEFT): {
				this.y = y;
				break;
			}
			case (Graphics.BOTTOM | Graphics.LEFT): {
				this.y = y + h;
				break;
			}
			case (Graphics.VCENTER | Graphics.RIGHT): {
				this.y = y + (h >> 1);
				break;
			}
			case (Graphics.TOP | Graphics.RIGHT): {
				this.y = y;
				break;
			}
			case (Graphics.BOTTOM | Graphics.RIGHT): {
				this.y = y + h;
				break;
			}
			default: {
				break;
			}
		}
	}
	
	/**
	 * Subtracts from the requested right edge: the full width for a left anchor, half for a
	 * centred one, nothing for a right one.
	 */
	public void setRight(int x) {
		switch (anchor) {
			case (Graphics.HCENTER | Graphics.VCENTER): {
				this.x = x - (w >> 1);
				break;
			}
			case (Graphics.HCENTER | Graphics.TOP): {
				this.x = x - (w >> 1);
				break;
			}
			case (Graphics.HCENTER | Graphics.BOTTOM): {
				this.x = x - (w >> 1);
				break;
			}
			case (Graphics.VCENTER | Graphics.LEFT): {
				this.x = x - w;
				break;
			}
			case (Graphics.TOP | Graphics.LEFT): {
				this.x = x - w;
				break;
			}
			case (Graphics.BOTTOM | Graphics.LEFT): {
				this.x = x - w;
				break;
			}
			case (Graphics.VCENTER | Graphics.RIGHT): {
				this.x = x;
				break;
			}
			case (Graphics.TOP | Graphics.RIGHT): {
				this.x = x;
				break;
			}
			case (Graphics.BOTTOM | Graphics.RIGHT): {
				this.x = x;
				break;
			}
			default: {
				break;
			}
		}
	}
	
	/**
	 * Mirror of setTop: top anchors subtract the full height, centred ones half, bottom ones
	 * nothing.
	 */
	public void setBottom(int y) {
		switch (anchor) {
			case (Graphics.HCENTER | Graphics.VCENTER): {
				this.y = y - (h >> 1);
				break;
			}
			case (Graphics.HCENTER | Graphics.TOP): {
				this.y = y - h;
				break;
			}
			case (Graphics.HCENTER | Graphics.BOTTOM): {
				this.y = y;
				break;
			}
			case (Graphics.VCENTER | Graphics.LEFT): {
				this.y = y - (h >> 1);
				break;
			}
			case (Graphics.TOP | Graphics.LEFT): {
				this.y = y - h;
				break;
			}
			case (Graphics.BOTTOM | Graphics.LEFT): {
				this.y = y;
				break;
			}
			case (Graphics.VCENTER | Graphics.RIGHT): {
				this.y = y - (h >> 1);
				break;
			}
			case (Graphics.TOP | Graphics.RIGHT): {
				this.y = y - h;
				break;
			}
			case (Graphics.BOTTOM | Graphics.RIGHT): {
				this.y = y;
				break;
			}
			default: {
				break;
			}
		}
	}
	
	/**
	 * Left anchors step back half the width from the requested centre, right anchors step forward
	 * half.
	 */
	public void setMiddleX(int x) {
		switch (anchor) {
			case (Graphics.HCENTER | Graphics.VCENTER): {
				this.x = x;
				break;
			}
			case (Graphics.HCENTER | Graphics.TOP): {
				this.x = x;
				break;
			}
			case (Graphics.HCENTER | Graphics.BOTTOM): {
				this.x = x;
				break;
			}
			case (Graphics.VCENTER | Graphics.LEFT): {
				this.x = x - (w >> 1);
				break;
			}
			case (Graphics.TOP | Graphics.LEFT): {
				this.x = x - (w >> 1);
				break;
			}
			case (Graphics.BOTTOM | Graphics.LEFT): {
				this.x = x - (w >> 1);
				break;
			}
			case (Graphics.VCENTER | Graphics.RIGHT): {
				this.x = x + (w >> 1);
				break;
			}
			case (Graphics.TOP | Graphics.RIGHT): {
				this.x = x + (w >> 1);
				break;
			}
			case (Graphics.BOTTOM | Graphics.RIGHT): {
				this.x = x + (w >> 1);
				break;
			}
			default: {
				break;
			}
		}
	}
	
	public void setMiddleY(int y) {
		switch (anchor) {
			case (Graphics.HCENTER | Graphics.VCENTER): {
				this.y = y;
				break;
			}
			case (Graphics.HCENTER | Graphics.TOP): {
				this.y = y - (h >> 1);
				break;
			}
			case (Graphics.HCENTER | Graphics.BOTTOM): {
				this.y = y + (h >> 1);
				break;
			}
			case (Graphics.VCENTER | Graphics.LEFT): {
				this.y = y;
				break;
			}
			case (Graphics.TOP | Graphics.LEFT): {
				this.y = y - (h >> 1);
				break;
			}
			case (Graphics.BOTTOM | Graphics.LEFT): {
				this.y = y + (h >> 1);
				break;
			}
			case (Graphics.VCENTER | Graphics.RIGHT): {
				this.y = y;
				break;
			}
			case (Graphics.TOP | Graphics.RIGHT): {
				this.y = y - (h >> 1);
				break;
			}
			case (Graphics.BOTTOM | Graphics.RIGHT): {
				this.y = y + (h >> 1);
				break;
			}
			default: {
				break;
			}
		}
	}
	
	public void setPositionX(int x) {
		this.x = x;
	}
	
	public void setPositionY(int y) {
		this.y = y;
	}
	
	public void setAnchor(int a) {
		this.anchor = a;
	}
	
	public int getWidth() {
		return w;
	}

	public int getHeight() {
		return h;
	}
	
	public int getPositionX() {
		return x;
	}
	
	public int getPositionY() {
		return y;
	}
	
	/**
	 * Inverse of setLeft. Halves use a right shift, which rounds down: with anchor HCENTER|TOP, x
	 * 100 and w 41, left is 80 and getRight gives 120, a span of 40, so odd sizes lose a pixel on
	 * centred anchors. Unlisted anchors treat x as the left edge.
	 */
	public int getLeft() {
		int i;
		switch (anchor) {
			case (Graphics.HCENTER | Graphics.VCENTER): {
				i = x - (w >> 1);
				break;
			}
			case (Graphics.HCENTER | Graphics.TOP): {
				i = x - (w >> 1);
				break;
			}
			case (Graphics.HCENTER | Graphics.BOTTOM): {
				i = x - (w >> 1);
				break;
			}
			case (Graphics.VCENTER | Graphics.LEFT): {
				i = x;
				break;
			}
			case (Graphics.TOP | Graphics.LEFT): {
				i = x;
				break;
			}
			case (Graphics.BOTTOM | Graphics.LEFT): {
				i = x;
				break;
			}
			case (Graphics.VCENTER | Graphics.RIGHT): {
				i = x - w;
				break;
			}
			case (Graphics.TOP | Graphics.RIGHT): {
				i = x - w;
				break;
			}
			case (Graphics.BOTTOM | Graphics.RIGHT): {
				i = x - w;
				break;
			}
			default: {
				i = x;
			}
		}
		return i;
	}
	
	/**
	 * Unlisted anchors treat y as the top edge; bottom anchors subtract the full height.
	 */
	public int getTop() {
		int i;
		switch (anchor) {
			case (Graphics.HCENTER | Graphics.VCENTER): {
				i = y - (h >> 1);
				break;
			}
			case (Graphics.HCENTER | Graphics.TOP): {
				i = y;
				break;
			}
			case (Graphics.HCENTER | Graphics.BOTTOM): {
				i = y - h;
				break;
			}
			case (Graphics.VCENTER | Graphics.LEFT): {
				i = y - (h >> 1);
				break;
			}
			case (Graphics.TOP | Graphics.LEFT): {
				i = y;
				break;
			}
			case (Graphics.BOTTOM | Graphics.LEFT): {
				i = y - h;
				break;
			}
			case (Graphics.VCENTER | Graphics.RIGHT): {
				i = y - (h >> 1);
				break;
			}
			case (Graphics.TOP | Graphics.RIGHT): {
				i = y;
				break;
			}
			case (Graphics.BOTTOM | Graphics.RIGHT): {
				i = y - h;
				break;
			}
			default: {
				i = y;
			}
		}
		return i;
	}
	
	public int getRight() {
		int i;
		switch (anchor) {
			case (Graphics.HCENTER | Graphics.VCENTER): {
				i = x + (w >> 1);
				break;
			}
			case (Graphics.HCENTER | Graphics.TOP): {
				i = x + (w >> 1);
				break;
			}
			case (Graphics.HCENTER | Graphics.BOTTOM): {
				i = x + (w >> 1);
				break;
			}
			case (Graphics.VCENTER | Graphics.LEFT): {
				i = x + w;
				break;
			}
			case (Graphics.TOP | Graphics.LEFT): {
				i = x + w;
				break;
			}
			case (Graphics.BOTTOM | Graphics.LEFT): {
				i = x + w;
				break;
			}
			case (Graphics.VCENTER | Graphics.RIGHT): {
				i = x;
				break;
			}
			case (Graphics.TOP | Graphics.RIGHT): {
				i = x;
				break;
			}
			case (Graphics.BOTTOM | Graphics.RIGHT): {
				i = x;
				break;
			}
			default: {
				i = x;
			}
		}
		return i;
	}
	
	public int getBottom() {
		int i;
		switch (anchor) {
			case (Graphics.HCENTER | Graphics.VCENTER): {
				i = y + (h >> 1);
				break;
			}
			case (Graphics.HCENTER | Graphics.TOP): {
				i = y + h;
				break;
			}
			case (Graphics.HCENTER | Graphics.BOTTOM): {
				i = y;
				break;
			}
			case (Graphics.VCENTER | Graphics.LEFT): {
				i = y + (h >> 1);
				break;
			}
			case (Graphics.TOP | Graphics.LEFT): {
				i = y + h;
				break;
			}
			case (Graphics.BOTTOM | Graphics.LEFT): {
				i = y;
				break;
			}
			case (Graphics.VCENTER | Graphics.RIGHT): {
				i = y + (h >> 1);
				break;
			}
			case (Graphics.TOP | Graphics.RIGHT): {
				i = y + h;
				break;
			}
			case (Graphics.BOTTOM | Graphics.RIGHT): {
				i = y;
				break;
			}
			default: {
				i = y;
			}
		}
		return i;
	}
	
	/**
	 * The local x shadows the field, hence the explicit this.x in every case.
	 */
	public int getMiddleX() {
		int x;
		switch (anchor) {
			case (Graphics.HCENTER | Graphics.VCENTER): {
				x = this.x;
				break;
			}
			case (Graphics.HCENTER | Graphics.TOP): {
				x = this.x;
				break;
			}
			case (Graphics.HCENTER | Graphics.BOTTOM): {
				x = this.x;
				break;
			}
			case (Graphics.VCENTER | Graphics.LEFT): {
				x = this.x + (w >> 1);
				break;
			}
			case (Graphics.TOP | Graphics.LEFT): {
				x = this.x + (w >> 1);
				break;
			}
			case (Graphics.BOTTOM | Graphics.LEFT): {
				x = this.x + (w >> 1);
				break;
			}
			case (Graphics.VCENTER | Graphics.RIGHT): {
				x = this.x - (w >> 1);
				break;
			}
			case (Graphics.TOP | Graphics.RIGHT): {
				x = this.x - (w >> 1);
				break;
			}
			case (Graphics.BOTTOM | Graphics.RIGHT): {
				x = this.x - (w >> 1);
				break;
			}
			default: {
				x = this.x;
			}
		}
		return x;
	}
	
	public int getMiddleY() {
		int y;
		switch (anchor) {
			case (Graphics.HCENTER | Graphics.VCENTER): {
				y = this.y;
				break;
			}
			case (Graphics.HCENTER | Graphics.TOP): {
				y = this.y + (h >> 1);
				break;
			}
			case (Graphics.HCENTER | Graphics.BOTTOM): {
				y = this.y - (h >> 1);
				break;
			}
			case (Graphics.VCENTER | Graphics.LEFT): {
				y = this.y;
				break;
			}
			case (Graphics.TOP | Graphics.LEFT): {
				y = this.y + (h >> 1);
				break;
			}
			case (Graphics.BOTTOM | Graphics.LEFT): {
				y = this.y - (h >> 1);
				break;
			}
			case (Graphics.VCENTER | Graphics.RIGHT): {
				y = this.y;
				break;
			}
			case (Graphics.TOP | Graphics.RIGHT): {
				y = this.y + (h >> 1);
				break;
			}
			case (Graphics.BOTTOM | Graphics.RIGHT): {
				y = this.y - (h >> 1);
				break;
			}
			default: {
				y = this.y;
			}
		}
		return y;
	}
	
	/**
	 * Strict comparisons, so a point lying exactly on any edge counts as outside.
	 */
	public boolean collideWish(int x, int y) {
		return x > getLeft() && x < getRight()
			&& y > getTop() && y < getBottom();
	}
	
	/**
	 * Inclusive overlap test against the rectangle with top-left (x, y) and size (w, h): boxes
	 * that only touch along an edge count as colliding, unlike the point form.
	 */
	public boolean collideWish(int x, int y, int w, int h) {
		return getLeft() + getWidth() >= x
			&& getTop() + getHeight() >= y 
			&& getLeft() <= x + w 
			&& getTop() <= y + h;
	}
	
	public void pointerPressed(int x, int y) {};
	
	public void pointerReleased(int x, int y) {};

	public void pointerDragged(int x, int y) {};
	
	protected void released() {};
	
	/**
	 * Final so every subclass is cleaned up through the same entry point; subclass cleanup belongs
	 * in released.
	 */
	public final void clear() {
		released();
	}
	
	/**
	 * Outlines the box from its derived top-left, whatever the anchor.
	 */
	public void drawRect(Graphics g, int color) {
		g.setColor(color);
		g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
	}
}
