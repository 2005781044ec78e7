package HD.ui.configset.group1;

import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * Icon button leading back to the main menu. It plays a sound, then loads the SDK's
 * back-to-main-menu screen when there is one, or otherwise a confirmation dialog.
 */
public class MainMenu extends IconManageS1
{

	public MainMenu(int x, int y, int allign)
	{
		super(x, y, allign);
		icon = new SetIcon("icon_zhucaidan.png", "", getMiddleX(), getTop()+55, Graphics.HCENTER|Graphics.VCENTER);
		imgword = getImage("word_zhucaidan.png", 20);
	}

	public void action()
	{
		OutMedia.playVoice((byte) 4, 1);
		engineModule.Module module = null;
		// Falls back to MainRequestToMainMenu when there is no SDK or getBackMainMenuScreen
		// returns null.
		if (GameActivity.getSDK() != null)
		{
			module = GameActivity.getSDK().getBackMainMenuScreen();
			if (module != null)
			{
				GameManage.loadModule(module);
				// The return stops the fallback dialog from also being loaded.
				return;
			}
		}
		GameManage.loadModule(new MainRequestToMainMenu());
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
