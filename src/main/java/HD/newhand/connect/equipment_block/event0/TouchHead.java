/*
 * Covers the screen with a Shadow that shows a prompt around the map UI's head area. When a press
 * lands on the head area and also passes the shadow's check, it ends the step through its owning
 * screen, plays a sound and opens a FigureScreen.
 */
package HD.newhand.connect.equipment_block.event0;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.screen.figure.screen.FigureScreen;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class TouchHead implements NewHandConnect
{
	private boolean ininfinish;
	private JObject_2 target;
	private Shadow shadow;
	private EquipmentTeachScreen0 manage;

	public TouchHead(EquipmentTeachScreen0 manage)
	{
		this.manage = manage;
	}

	public void init()
	{
		target = manage.manage.mapScreenUI.headArea.getLocal();

		int x = target.getLeft();
		int y = target.getTop();
		int w = target.getWidth();
		int h = target.getHeight();
		String s="点击左上方人物头像，进入人物属性界面。";

		shadow = new Shadow(s, x, y, w, h, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);

		ininfinish = true;
	}

	public boolean initFinish()
	{
		return ininfinish;
	}

	public void paint(Graphics g)
	{
		if(shadow != null)
			shadow.paint(g);
	}

	public void pointerPressed(int x, int y)
	{
		// The step ends only when the press passes both the target's and the shadow's collideWish
		// checks; the shadow still receives every press afterwards, matched or not.
		if(target != null && target.collideWish(x, y) && shadow != null && shadow.collideWish(x, y))
		{
			manage.remove(this);
			OutMedia.playVoice((byte)4, 1);
			GameManage.loadModule(new FigureScreen());
		}

		if(shadow != null)
			shadow.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y)
	{
		if(shadow != null)
			shadow.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y)
	{}

	public void clear()
	{
		if(shadow != null)
			shadow.clear();
	}
}
