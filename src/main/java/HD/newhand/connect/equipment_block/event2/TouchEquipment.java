/*
 * Looks up a specific item on the active bag page and puts a Shadow prompt around it. Presses and
 * releases that hit both the item and the shadow are forwarded to the underlying screen. If no
 * such item exists, no shadow is made, initFinish stays false and the current module is replaced
 * with null.
 */
package HD.newhand.connect.equipment_block.event2;

import HD.data.prop.Prop;
import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class TouchEquipment implements NewHandConnect
{
	private boolean ininfinish;
	private JObject_2 target;
	private Shadow shadow;
	private EquipmentTeachScreen2 manage;

	public TouchEquipment(EquipmentTeachScreen2 manage)
	{
		this.manage = manage;
	}

	public void init()
	{
		Vector v = manage.manage.bag.getActicePage().getVector();
		ItemBlock ib;
		CompItem c;
		Prop p;

		// Scans each item block of the active page in order and stops at the first one whose prop
		// name equals the fixed name. Blocks with no item and items with no prop are skipped.
		for(int i = 0; i < v.size(); i++)
		{
			ib = (ItemBlock)v.elementAt(i);
			c = ib.getItem();

			if(c != null)
			{
				p = c.getProp();

				if(p != null && p.getName().equals("新手衣服"))
				{
					target = c;
					break;
				}
			}
		}

		if(target != null)
		{
			int x = target.getLeft();
			int y = target.getTop();
			int w = target.getWidth();
			int h = target.getHeight();
			String s="点击道具可查看物品的详细属性，让你更好的把握自身能力提升的方向。物品都有装备的限制，只有达到了条件才可以装备，特定的物品只有特定的职业可以装备。";

			shadow = new Shadow(s, x, y, w, h, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);

			ininfinish = true;
		}else
			GameManage.loadModule(null);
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
