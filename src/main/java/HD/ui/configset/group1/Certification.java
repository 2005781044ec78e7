/*
 * Settings item for certification: a tap plays click sound 4 and sends command -42 with type 2 to
 * the server.
 */
package HD.ui.configset.group1;

import HD.ui.configset.SetIcon;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 设置面板的实名认证项：向服务器查询认证状态（指令 -42，类型 2），回复由常驻的认证回复处理。
 */
public class Certification extends IconManageS1
{

	public Certification(int x, int y, int allign)
	{
		super(x, y, allign);
		// Empty text means SetIcon builds no caption; the label image comes from imgword instead.
		icon = new SetIcon("icon_certification.png", "", getMiddleX(), getTop()+55, Graphics.HCENTER|Graphics.VCENTER);
		imgword = getImage("word_certification.png", 20);
	}

	public void action()
	{
		OutMedia.playVoice((byte) 4, 1);
		try {
			GameManage.net.sendData((byte) -42, (byte) 2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void released()
	{
		// Clears the icon when this item is released.
		icon.clear();
	}

}
