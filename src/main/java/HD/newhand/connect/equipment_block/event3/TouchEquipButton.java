/*
 * Finds the button in the screen's button area whose label equals a fixed text and puts a Shadow
 * prompt around it. Presses and releases that hit both the button and the shadow are forwarded to
 * the underlying screen, so the button's own action takes place.
 */
package HD.newhand.connect.equipment_block.event3;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.ui.object.button.menubtn.BlackButton;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TouchEquipButton implements NewHandConnect
{
	private boolean ininfinish;
	private JObject_2 target;
	private Shadow shadow;
	private EquipmentTeachScreen3 manage;

	public TouchEquipButton(EquipmentTeachScreen3 manage)
	{
		this.manage = manage;
	}

	public void init()
	{
		Vector v = manage.manage.btnArea.getVector();
		BlackButton b;

		// Every element of btnArea is cast to BlackButton, and the first one whose context matches
		// is kept. Later buttons with the same label are ignored.
		for(int i = 0; i < v.size(); i++)
		{
			b = (BlackButton)v.elementAt(i);

			if(b.getContext().equals("装备"))
			{
				target = b;
				break;
			}
		}

		int x = target.getLeft();
		int y = target.getTop();
		int w = target.getWidth();
		int h = target.getHeight();
		String s="点击上方“装备”按钮，将物品装备到人物身上。";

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
		// The step is removed before the release is forwarded, so the button's action runs with
		// this overlay already taken off.
		if(target != null && target.collideWish(x, y) && shadow != null && shadow.collideWish(x, y))
		{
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
