/*
 * Keeps a pressed flag for subclasses. render1 defaults to paint, and render2 draws nothing unless
 * overridden.
 */
package HD.battle.ui.menulistbar;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * 菜单项背景框：按下状态，render1画状态框，render2画背景，其间可插入其他内容
 */
public abstract class BKIconBase extends JObject_2 {
	private boolean push;

	public void push(boolean push) {
		this.push = push;
	}

	public boolean ispush() {
		return push;
	}

	public void render1(Graphics g) {
		paint(g);
	}

	public void render2(Graphics g) {
	}
}
