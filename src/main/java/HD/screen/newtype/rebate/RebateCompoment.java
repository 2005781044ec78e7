/*
 * Base for one rebate-list tile. The constructor loads a frame image, asks the subclass for its
 * icon and sizes the tile to the frame. getImage() is called from this constructor, so a subclass
 * override runs before that subclass's own fields are initialised.
 */
package HD.screen.newtype.rebate;

import HD.layout.Component;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 返利列表中的一项：方框里画出子类给的图片，按下时方框右下移 1 像素，放开时执行 action。
 */
public abstract class RebateCompoment extends Component {
	private ImageObject bg;
	private ImageObject icon;

	public RebateCompoment() {
		bg = new ImageObject(getImage("battle_skill_frame1.png", 12));
		// This is the abstract no-argument hook, not the getImage(name, group) call used on the
		// line above.
		Image img = getImage();
		if (img != null)
			icon = new ImageObject(img);
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	/**图标，null 时只画方框*/
	public abstract Image getImage();

	public abstract void action();

	public void paint(Graphics g) {
		// The icon is positioned from the shifted frame, so the two move together.
		int offset = ispush() ? 1 : 0;
		bg.position(getMiddleX() + offset, getMiddleY() + offset, Graphics.HCENTER | Graphics.VCENTER);
		bg.paint(g);
		if (icon != null) {
			icon.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			icon.paint(g);
		}
	}
}
