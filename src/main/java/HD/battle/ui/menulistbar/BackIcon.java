/*
 * Icon from pack 12 that is drawn through flipConnect while mirrored.
 */
package HD.battle.ui.menulistbar;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 返回、退出图标，可水平镜像
 */
public class BackIcon extends Icon {
	private boolean mirror;

	public BackIcon(String name, int x, int y, int anchor) {
		super(name, 12, x, y, anchor);
	}

	public void setisMirror(boolean mirror) {
		this.mirror = mirror;
	}

	public void paint(Graphics g) {
		if (mirror) {
			// When pressed, the mirrored image shifts one pixel right and down, measured from the
			// top-left corner rather than the centre.
			int off = ispush() ? 1 : 0;
			// 变换1：水平镜像
			GameCanvas.flipConnect.drawImage(g, img, getLeft() + off, getTop() + off, 1);
		} else {
			super.paint(g);
		}
	}
}
