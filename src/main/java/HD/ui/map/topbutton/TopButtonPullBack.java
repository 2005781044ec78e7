/*
 * Toggle that collapses or expands the top dock. It keeps its own pullback flag, flips it on each
 * press and passes the new state to the owning TopButton, which then draws and hit-tests only this
 * button. Expanded, it draws the on image at its centre. Collapsed, it draws the off image 3 px
 * down and right, and one pixel further when pushed.
 */
package HD.ui.map.topbutton;

import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public class TopButtonPullBack extends JButton {

	private boolean pullback;
	private TopButton tb;
	private ImageObject on;
	private ImageObject off;

	public TopButtonPullBack(TopButton tb) {
		this.tb = tb;
		on = new ImageObject(ImageReader.getImage("topmenu_icon_pullback_on.png",53));
		off = new ImageObject(ImageReader.getImage("topmenu_icon_pullback_off.png",53));
		initialization(x, y, on.getWidth(), on.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		if (!pullback) {
			if (ispush())
				on.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER
						| Graphics.VCENTER);
			else
				on.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
			on.paint(g);
		} else {
			if (ispush())
				off.position(getMiddleX() + 4, getMiddleY() + 4, Graphics.HCENTER
						| Graphics.VCENTER);
			else
				off.position(getMiddleX() + 3, getMiddleY() + 3, Graphics.HCENTER
						| Graphics.VCENTER);
			off.paint(g);
		}
	}

	@Override
	public void action() {
		OutMedia.playVoice((byte) 4, 1);
		pullback = !pullback;
		tb.pullback(pullback);
	}

}
