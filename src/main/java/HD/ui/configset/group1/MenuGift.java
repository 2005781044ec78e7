/*
 * Icon button that plays a sound and constructs a PresentScreen when triggered. It keeps the
 * ConfigStatus it is given but does not close the panel.
 */
package HD.ui.configset.group1;

import HD.screen.newtype.PresentScreen;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public class MenuGift extends IconManageS1
{

	private ConfigStatus status;

	public MenuGift(ConfigStatus status, int x, int y, int allign)
	{
		super(x, y, allign);
		this.status = status;
		icon = new SetIcon("icon_liwu.png", "", getMiddleX(), getTop()+55, Graphics.HCENTER|Graphics.VCENTER);
		imgword = getImage("word_liwu.png", 20);
	}

	public void action()
	{
		OutMedia.playVoice((byte) 4, 1);
		// The screen is only constructed here and is not passed to GameManage.loadModule.
		new PresentScreen();
	}

	protected void render(Graphics g)
	{
	}

	public void close()
	{
	}

	public void released()
	{
		// Only the icon is cleared; imgword is left as it is.
		icon.clear();
	}

}
