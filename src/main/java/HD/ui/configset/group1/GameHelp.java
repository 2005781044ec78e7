/*
 * Icon button that plays a sound, closes the settings panel and loads a fresh GameGuide module. It
 * also holds a private toggle that flips GameActivity.quickBattle and shows a long toast for the
 * new state.
 */
package HD.ui.configset.group1;

import HD.screen.newtype.GameGuide;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import android.widget.Toast;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

import ysj.main.GameActivity;

public class GameHelp extends IconManageS1
{

	private ConfigStatus status;

	public GameHelp(ConfigStatus status,int x, int y, int allign)
	{
		super(x, y, allign);
		icon = new SetIcon("icon_help.png", "", getMiddleX(), getTop()+55, Graphics.HCENTER|Graphics.VCENTER);
		imgword = getImage("word_help.png", 20);
		// action calls status.closeReturnCity, so the status passed to the constructor must not be
		// null.
		this.status= status;
	}

	public void action()
	{
		OutMedia.playVoice((byte) 4, 1);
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

	
	private void fastestBattle()
	{
		// The toast text is chosen from the value after flipping, so the message names the state
		// just entered.
		GameActivity.quickBattle = !GameActivity.quickBattle;
		if (GameActivity.quickBattle)
		{
			Toast.makeText(GameActivity.activity, "开启快速战斗", Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(GameActivity.activity, "关闭快速战斗", Toast.LENGTH_LONG).show();
		}
	}
}
