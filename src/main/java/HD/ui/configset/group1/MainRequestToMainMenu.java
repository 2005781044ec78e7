/*
 * Confirmation dialog centred on the canvas. Confirming removes the dialog, plays a sound, loads a
 * ChangeMap built with ReturnCoverCon and then notifies the SDK when one is present. Cancelling
 * only removes the dialog.
 */
package HD.ui.configset.group1;

import HD.screen.RequestScreen;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.ChangeMap;

import ui.OutMedia;

import ysj.main.GameActivity;

public class MainRequestToMainMenu extends RequestScreen
{

	public MainRequestToMainMenu()
	{
		init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}

	protected String getContext()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\u00a4ffffff");
		sb.append("是否要回到主菜单？");
		return sb.toString();
	}

	protected void confirm()
	{
		// The dialog removes itself before the map change is loaded.
		GameManage.remove(this);
		OutMedia.playVoice((byte) 4, 1);
		GameManage.loadModule(new ChangeMap(new ReturnCoverCon()));
		if (GameActivity.getSDK() != null)
		{
			GameActivity.getSDK().onBackToCoverEvent(GameActivity.activity);
		}
	}

	protected void cancel()
	{
		GameManage.remove(this);
	}

}
