/*
 * Puts a Shadow prompt over element 1 of the bottom bar's fm array. Presses and releases that pass
 * both the target's and the shadow's hit tests are forwarded to the underlying screen, so the
 * button itself reacts.
 */
package HD.newhand.connect.equipment_block.event1;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class TouchEquipmentButton implements NewHandConnect
{
	private boolean ininfinish;
	private JObject_2 target;
	private Shadow shadow;
	private EquipmentTeachScreen1 manage;

	public TouchEquipmentButton(EquipmentTeachScreen1 manage)
	{
		this.manage = manage;
	}

	public void init()
	{
		target = manage.manage.bottomArea.bar.fm[1];

		int x = target.getLeft();
		int y = target.getTop();
		int w = target.getWidth();
		int h = target.getHeight();
		String s="点击“装备”按钮，进入人物装备界面。装备界面的功能是装备或卸载道具，装备了道具之后能够大幅提升玩家自身的属性，是游戏中非常重要的一环。";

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
		if(target != null && target.collideWish(x, y) && shadow != null && shadow.collideWish(x, y))
			manage.manage.pointerPressed(x, y);

		if(shadow != null)
			shadow.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y)
	{
		if(target != null && target.collideWish(x, y) && shadow != null && shadow.collideWish(x, y))
		{
			// On a matching release the step removes itself before passing the release on, so the
			// screen handles the button with this step already gone. Presses and releases outside
			// the target reach only the shadow.
			manage.remove(this);
			manage.manage.pointerReleased(x, y);
		}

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
