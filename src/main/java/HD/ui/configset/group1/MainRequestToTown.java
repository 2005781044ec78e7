package HD.ui.configset.group1;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;

import engineModule.GameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;
import other.GameConfig;

/**
 * Confirmation dialog that sends byte 206 on confirm.
 */
public class MainRequestToTown extends RequestScreen
{
	public MainRequestToTown()
	{
		super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}

	protected String getContext()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\u00a4ffffff");
		sb.append("是否要登出回城？");
		return sb.toString();
	}

	protected void confirm()
	{

		// The dialog is gone before sending. On IOException the trace is printed and the player is
		// told, so the return can be tried again.
		GameManage.remove(this);
		try
		{
			GameManage.net.sendData( GameConfig.ACOM_HOME );
		}
		catch (IOException e)
		{
			e.printStackTrace();
			MessageBox.getInstance().sendMessage("网络异常，请重试！");
		}
	}

	protected void cancel()
	{
		GameManage.remove(this);
	}

}
