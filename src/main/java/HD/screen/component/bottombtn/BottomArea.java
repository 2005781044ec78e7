/*
 * Draws a bottom strip made of a background image, an asset block showing gold and gems at its top
 * right, and a function bar centred in the space to the left of that block. Presses reach the bar
 * only when they land on it, but every release is passed to it.
 */
package HD.screen.component.bottombtn;

import HD.screen.component.Asset;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BottomArea extends JObject_2 {

	// 钻石等信息背景图
	private Image bg = getImage("bottom_area.png", 5);

	// 任务栏
	public FunctionBar bar;

	// 钻石等信息块
	private Asset asset;

	public BottomArea(FunctionBar bar) {

		this.bar = bar;

		asset = new Asset();

		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	// 设置金币
	public void setGold(int gold) {
		asset.setGold(gold);
	}

	// 设置钻石
	public void setGem(int gem) {
		asset.setGem(gem);
	}

	// 渲染器
	public void paint(Graphics g) {

		g.drawImage(bg, getLeft(), getTop(), TOP | LEFT);

		// 资产块的位置
		asset.position(getRight() - 8, getTop() + 10, TOP | RIGHT);
		// The asset block is positioned before the bar because the bar's centre is derived from
		// asset's left edge. For example, if this area's left is 0 and asset's left is 300, the
		// bar's centre x is 0 + (300 >> 1) - 24 = 126.
		asset.paint(g);

		// 任务栏位置
		bar.position(getLeft() + ((asset.getLeft() - getLeft()) >> 1) - 24,
				getBottom() - 28, BOTTOM | HCENTER);
		bar.paint(g);
	}

	public void pointerPressed(int x, int y) {
		if (bar.collideWish(x, y))
			bar.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		// Releases are not hit-tested, so the bar can end a press even when the pointer is lifted
		// outside it.
		bar.pointerReleased(x, y);
	}

	public void released() {

		bg = null;

		if (bar != null)
			bar.clear();
		if (asset != null)
			asset.clear();
	}

}
