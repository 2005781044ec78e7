/*
 * Icon button that plays a sound, closes the settings panel through ConfigStatus and loads a new
 * GameGuide. It behaves like GameHelp but draws the icon_related and word_related images.
 */
package HD.ui.configset.group1;

import HD.screen.newtype.GameGuide;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class Help extends IconManageS1
{

	private ConfigStatus status;

	public Help(ConfigStatus status,int x, int y, int allign)
	{
		super(x, y, allign);
		icon = new SetIcon("icon_related.png", "", getMiddleX(), getTop()+55, Graphics.HCENTER|Graphics.VCENTER);
		imgword = getImage("word_related.png", 20);
		this.status= status;
	}

	public void action()
	{
		OutMedia.playVoice((byte) 4, 1);
		// The panel is closed before GameGuide is loaded, the same order GameHelp uses.
		status.closeReturnCity();
		GameManage.loadModule(new GameGuide());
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
