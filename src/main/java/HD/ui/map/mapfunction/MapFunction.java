/*
 * Right-aligned panel of buttons laid out two per row in 64-pixel cells. Add and remove resize its
 * height, paint places each button from its index, and the pointer handlers pair a press with a
 * release to fire a button's action. The boss-transport button is created once and afterwards only
 * has its count updated.
 */
package HD.ui.map.mapfunction;

import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MapFunction extends JObject_2 implements UIConnect {
	private final byte LINE_LIMIT = 2;
	private final byte DELAY_WIDTH = 64;
	private final byte DELAY_HEIGHT = 64;
	private Vector<JButton> list;
	private MapFunctionBossTransportBtn mapFunctionBossTransportBtn;

	public MapFunction() {
		list = new Vector<JButton>();
		initialization(x, y, 128, 0, anchor);
	}

	private void resetRect() {
		int height = 0;
		// Height is rows times 64, rounding up: three buttons give two rows, which is 128 pixels,
		// and no buttons give zero.
		if (list.size() % LINE_LIMIT == 0) {
			height = list.size() / LINE_LIMIT * DELAY_HEIGHT;
		} else {
			height = (list.size() / LINE_LIMIT + 1) * DELAY_HEIGHT;
		}
		initialization(x, y, getWidth(), height, anchor);
	}

	public void add(JButton btn) {
		list.add(btn);
		resetRect();
	}

	public void remove(JButton btn) {
		list.remove(btn);
		resetRect();
	}

	/**
	 * 增加副本传送
	 */
	public void addBossTransport(int times) {
		if (mapFunctionBossTransportBtn == null) {
			mapFunctionBossTransportBtn = new MapFunctionBossTransportBtn(times);
			add(mapFunctionBossTransportBtn);
		} else {
			mapFunctionBossTransportBtn.setTimes(times);
		}
	}

	public void removeBossTransport() {
		if (mapFunctionBossTransportBtn != null) {
			remove(mapFunctionBossTransportBtn);
			mapFunctionBossTransportBtn = null;
		}
	}

	@Override
	public void paint(Graphics g) {
		for (int i = 0; i < list.size(); i++) {
			JButton btn = list.elementAt(i);
			if (btn.ispush()) {
				// Index 0 sits at the right edge, index 1 one cell to its left, and index 2 starts
				// the next row; a pushed button drops one pixel.
				btn.position(getRight() - (i % LINE_LIMIT) * DELAY_WIDTH + 1, getTop() + (i / LINE_LIMIT) * DELAY_HEIGHT + 1, Graphics.RIGHT | Graphics.TOP);
			} else {
				btn.position(getRight() - (i % LINE_LIMIT) * DELAY_WIDTH, getTop() + (i / LINE_LIMIT) * DELAY_HEIGHT, Graphics.RIGHT | Graphics.TOP);
			}
			btn.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		for (JButton b : list) {
			if (b.collideWish(x, y)) {
				b.push(true);
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// A button acts only if it was pushed on press and is still under the pointer on release;
		// every push flag is then cleared.
		for (JButton b : list) {
			if (b.ispush()) {
				if (b.collideWish(x, y)) {
					b.action();
				}
			}
			b.push(false);
		}
	}
}
