/*
 * A rebate component with no image and an action that does nothing.
 */
package HD.screen.newtype.rebate;

import javax.microedition.lcdui.Image;

public class StoneRebateCompoment extends RebateCompoment {

	@Override
	public Image getImage() {
		return null;
	}

	@Override
	public void action() {
	}

}
