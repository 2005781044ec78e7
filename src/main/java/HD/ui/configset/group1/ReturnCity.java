package HD.ui.configset.group1;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import engineModule.GameCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import ui.OutMedia;
import other.GameConfig;

/**
 * Entry that asks for confirmation, then sends byte 206.
 */
public class ReturnCity extends IconManageS1
{

	private ConfigStatus status;

	public ReturnCity(ConfigStatus status, int x, int y, int anchor)
	{
		super(x, y, anchor);
		this.status = status;
		icon = new SetIcon("icon_huicheng.png", "", getMiddleX(), getTop()+55, Graphics.HCENTER|Graphics.VCENTER);
		imgword = getImage("word_huicheng.png", 20);
	}

	public void action()
	{
		// On map 26 only the message is shown: no sound and no dialog.
		if (MapManage.role.mapNO==26)
		{
			MessageBox.getInstance().sendMessage("您当前在地牢，无法回城！");
		}
		else
		{
			OutMedia.playVoice((byte) 4, 1);
			GameManage.loadModule(new MainRequest());
		}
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

	/**
	 * Inner dialog, so confirm() can close the owning panel through status.
	 */
	private class MainRequest extends RequestScreen
	{

		public MainRequest()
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
			// The dialog is removed, then the panel is closed, then the request is sent, so a
			// changed setting (command 71) still goes out before 206.
			GameManage.remove(this);
			status.closeReturnCity();
			try
			{
				GameManage.net.sendData( GameConfig.ACOM_HOME );
			}
			catch (IOException e)
			{
				// The IOException is printed and the player is told, so the return can be tried again.
				e.printStackTrace();
				MessageBox.getInstance().sendMessage("网络异常，请重试！");
			}
		}

		protected void cancel()
		{
			GameManage.remove(this);
		}
	}
}
