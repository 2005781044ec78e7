/*
 * Reward slot that sizes itself to its frame image. Once add is called it shows a prop's icon and
 * white name; before that, only the frame is drawn.
 */
package HD.battle.ui.frame.rewardlab;

import HD.battle.ui.menulistbar.BKIconBase;
import HD.data.prop.Prop;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 战斗奖励中的一件物品：框、物品图标与名称
 */
public class IconBattleItem extends BKIconBase {
	private Image frame;
	private Image icon;
	private CString name;

	public IconBattleItem() {
		frame = getImage("battle_skill_frame1.png", 12);
		// Passes the inherited x, y and anchor as they stand at construction, with the frame's
		// size.
		initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
	}

	public void add(Prop prop) {
		icon = ImageReader.getImage(prop.getIconCode() + ".png", ImageReader.ITEM_ICON);
		name = new CString(Config.FONT_16, prop.getName());
		name.setInsideColor(0xffffff);
	}

	public void paint(Graphics g) {
		g.drawImage(frame, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		if (icon != null) {
			g.drawImage(icon, getMiddleX(), getMiddleY() - 8, Graphics.HCENTER | Graphics.VCENTER);
		}
		if (name != null) {
			// The name is bottom-aligned 4 pixels above the slot's bottom edge, and the icon sits
			// 8 pixels above the centre to leave room for it.
			name.position(getMiddleX(), getBottom() - 4, Graphics.HCENTER | Graphics.BOTTOM);
			name.paint(g);
		}
	}

	protected void released() {
		frame = null;
		icon = null;
	}
}
