/*
 * Timed map UI with paint, per-frame movement, a finish test and clear.
 */
package HD.ui.map.uiinterface;

import javax.microedition.lcdui.Graphics;

/**
 * 地图界面上播放一段后结束的动态UI
 */
public interface DynamicUIConnect {
	void paint(Graphics g);

	void movement();

	boolean finish();

	void clear();
}
