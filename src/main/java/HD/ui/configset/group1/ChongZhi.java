/*
 * A settings-panel icon button: triggering it plays a sound, closes the panel through its
 * ConfigStatus and loads RechargeBaseScreen as a module.
 */
package HD.ui.configset.group1;

import HD.screen.recharge.screen.RechargeBaseScreen;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class ChongZhi extends IconManageS1
{

	private ConfigStatus status;

	public ChongZhi(ConfigStatus status,int x, int y, int allign)
	{
		super(x, y, allign);
		this.status = status;
		// The icon starts 55 px below the button's top, centred horizontally. IconManageS1.paint
		// moves it relative to the background on every frame.
		icon = new SetIcon("icon_chongzhi.png", "", getMiddleX(), getTop()+55, Graphics.HCENTER|Graphics.VCENTER);
		imgword = getImage("word_chongzhi.png", 20);
	}

	public void action()
	{
		// The sound plays first and the panel is closed before the new screen is loaded.
		OutMedia.playVoice((byte) 4, 1);
		status.closeReturnCity();
		GameManage.loadModule(new RechargeBaseScreen());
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
