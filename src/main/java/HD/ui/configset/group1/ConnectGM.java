/*
 * Icon button that plays a sound and constructs a CallGMMailScreen when triggered. It takes no
 * ConfigStatus, so no panel is closed first.
 */
package HD.ui.configset.group1;

import HD.screen.CallGMMailScreen;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public class ConnectGM extends IconManageS1
{

	public ConnectGM(int x, int y, int allign)
	{
		super(x, y, allign);
		icon = new SetIcon("icon_gm.png", "", getMiddleX(), getTop()+55, Graphics.HCENTER|Graphics.VCENTER);
		imgword = getImage("word_gm.png", 20);
	}

	public void action()
	{
		OutMedia.playVoice((byte) 4, 1);
		// The screen is only constructed here and is not handed to GameManage.loadModule.
		new CallGMMailScreen();
	}

	protected void render(Graphics g)
	{
	}

	public void close()
	{
	}

	public void released()
	{
		icon.clear();
	}

}
