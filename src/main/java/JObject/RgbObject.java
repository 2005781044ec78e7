/*
 * Paints a filled or outlined, optionally rounded rectangle in one ARGB color, onto a given
 * Graphics or into a fresh buffer image. Bounds come from w and h, while the drawn width is
 * tmpWidth, which setWidth changes alone.
 */
package JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class RgbObject extends JObject_2 {
	private int color, roundx, roundy, tmpWidth;
	/**
	 * style starts at NONE, a solid fill.
	 */
	private byte style;
	
	public static final byte NONE = 0,
							ROUND = 1,
							EMPTY = 2,
							ROUND_EMPTY = 3;
	
	public RgbObject(int w, int h, int color) {
		this(0, 0, w, h, Graphics.LEFT | Graphics.TOP, color);
	}
	
	public RgbObject(int x, int y, int w, int h, int anchor, int color) {
		initialization(x, y, w, h, anchor);
		tmpWidth = getWidth();
		this.color = color;
	}
	
	/**
	 * Draws at 0,0 into a buffer the size of the box.
	 */
	public Image getImage() {
		Image buff = GameManage.shadeImage(getWidth(), getHeight());
		Graphics gBuff = buff.getGraphics();
		draw(gBuff, 0, 0);
		return buff;
	}
	
	public void setRoundValue(int x, int y) {
		roundx = x;
		roundy = y;
	}
	
	public void setStyle(byte style) {
		this.style = style;
	}
	
	public void setWidth(int _w) {
		tmpWidth = _w;
	}

	public void paint(Graphics g) {
		draw(g, getLeft(), getTop());
	}
	
	/**
	 * An unset round value defaults to a tenth of the box size, at least 1: a 50 by 8 box gives
	 * arcs 5 and 1. The alpha color is reset afterwards so it does not carry over to later
	 * drawing. Unlisted styles draw nothing.
	 */
	private void draw(Graphics g, int x, int y) {
		g.setAlphaColor(color);
		switch (style) {
			case ROUND:  {
				g.fillRoundRect(x, y, tmpWidth, getHeight(), 
						roundx == 0 ? Math.max(1, getWidth() / 10) : roundx, 
						roundy == 0 ? Math.max(1, getHeight() / 10) : roundy);
				break;
			}
			case NONE: {
				g.fillRect(x, y, tmpWidth, getHeight());
				break;
			}
			case EMPTY: {
				g.drawRect(x, y, tmpWidth, getHeight());
				break;
			}
			case ROUND_EMPTY: {
				g.drawRoundRect(x, y, tmpWidth, getHeight(), 
						roundx == 0 ? Math.max(1, getWidth() / 10) : roundx, 
						roundy == 0 ? Math.max(1, getHeight() / 10) : roundy);
				break;
			}
			default: {
				break;
			}
		}
		g.setAlphaColor(0xFFFFFFFF);
	}
}
