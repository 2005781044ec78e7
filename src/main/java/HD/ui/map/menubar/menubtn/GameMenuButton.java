/*
 * Abstract round-menu button sized to its icon; subclasses give the icon and the action.
 */
package HD.ui.map.menubar.menubtn;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 菜单圆盘上的功能按钮：图标，选中时加亮框
 */
public abstract class GameMenuButton extends JButton {
	private Image icon;

	public GameMenuButton() {
		icon = getIcon();
		// getIcon runs inside this constructor, before subclass fields are set, and a null icon
		// throws here on getWidth.
		initialization(x, y, icon.getWidth(), icon.getHeight(), anchor);
	}

	/** 获得图标 */
	protected abstract Image getIcon();

	@Override
	public void paint(Graphics g) {
		if (ispush()) {
			g.setColor(0xffd700);
			// When pushed, a gold frame is drawn one pixel outside the bounds and the icon shifts
			// one pixel right and down.
			g.drawRect(getLeft() - 1, getTop() - 1, getWidth() + 1, getHeight() + 1);
			g.drawImage(icon, getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			g.drawImage(icon, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
