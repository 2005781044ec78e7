/*
 * Effect queued on the quick battle panel, advanced by run and drawn by paint.
 */
package HD.battle.quick;

import javax.microedition.lcdui.Graphics;

/**
 * 快速战斗面板上排队播放的特效
 */
public interface QuickEffConnect {
	void paint(Graphics g);

	void run();
}
