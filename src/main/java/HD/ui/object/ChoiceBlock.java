/*
 * Checkbox component: a translucent white square with a dark outline that draws a tick when
 * selected. Its touch area can be a separate cw by ch rectangle centred on the box; without both
 * values it uses the component's own hit test. Only select changes the checked state.
 */
package HD.ui.object;

import HD.layout.Component;

import javax.microedition.lcdui.Graphics;

public class ChoiceBlock extends Component {

	/**
	 * 是否选中勾选状态标识
	 */
	private boolean select;
	
	/**
	 * 触屏检测边长
	 */
	private int cw = -1,
				ch = -1;
	
	public ChoiceBlock() {
		initialization(x, y, 20, 20, anchor);
	}
	
	/**
	 * w and h set the drawn size, while cw and ch set only the touch area.
	 */
	public ChoiceBlock(int w, int h, int cw, int ch) {
		initialization(x, y, w, h, anchor);
		this.cw = cw;
		this.ch = ch;
	}
	
	public ChoiceBlock(int cw, int ch) {
		this();
		this.cw = cw;
		this.ch = ch;
	}
	
	public void paint(Graphics g) {
		g.setAlphaColor(0xbfffffff);
		g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
		g.setAlphaColor(0xbf000000);
		g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
		if (select) {
			g.setColor(0x000000);
			// Each arm of the tick is three one-pixel lines offset diagonally, giving a stroke
			// three pixels thick.
			g.drawLine(getLeft() + 3, getMiddleY(), getMiddleX() - 2, getBottom() - 4);
			g.drawLine(getLeft() + 4, getMiddleY() - 1, getMiddleX() - 2, getBottom() - 5);
			g.drawLine(getLeft() + 5, getMiddleY() - 2, getMiddleX() - 2, getBottom() - 6);
			
			g.drawLine(getRight() - 5, getTop() + 5, getMiddleX() - 1, getBottom() - 4);
			g.drawLine(getRight() - 6, getTop() + 4, getMiddleX() - 1, getBottom() - 5);
			g.drawLine(getRight() - 7, getTop() + 3, getMiddleX() - 1, getBottom() - 6);
		}
		// Restores opaque white so drawing after this component is not left translucent.
		g.setAlphaColor(0xffffffff);
	}
	
	public boolean collideWish(int x, int y) {
		// Comparisons are strict: with cw 40 the half width is 20, so only x from middle - 19 to
		// middle + 19 hits; an odd cw of 41 also halves to 20.
		return (cw != -1 && ch != -1) ? 
				(x > getMiddleX() - (cw >> 1) && x < getMiddleX() + (cw >> 1)) && 
				(y > getMiddleY() - (ch >> 1) && y < getMiddleY() + (ch >> 1)) : super.collideWish(x, y);
	}
	
	public void select(boolean s) {
		this.select = s;
	}
	
	public boolean hasSelected() {
		return select;
	}
	
}
