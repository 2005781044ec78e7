/*
 * Draws one head entry in the battle pick list. It sizes itself from the role's SelectNpcFrame and
 * shifts the head by 2 px while pressed. Releasing on a pressed head passes the role code to the
 * shared BarSelectCon and then calls GameManage.loadModule(null).
 */
package HD.battle.screen.npcbar;

import HD.battle.connect.RoleConnect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import menu.grouplist.GroupConnect;

import npc.selectlist.SelectNpcFrame;

/**
 * 战斗中点击头像出现的界面列表项
 */
public class BatSelectNpclab extends JObject_2 implements GroupConnect {

	private int iconspeed;
	/** 是否按下 */
	private boolean push;
	/** 角色连接 */
	private RoleConnect r;
	private BarSelectCon con;
	/** npc头像动画 */
	private SelectNpcFrame head;
	
	public BatSelectNpclab(RoleConnect r, int x, int y, int anchor, BarSelectCon con)
	{
		this.r = r;
		this.con = con;
		
		head = new SelectNpcFrame(r);
		
		// The entry's bounds take the head frame's size, so hit tests on the entry and on the head
		// cover the same area.
		initialization(x, y, head.getWidth(), head.getHeight(), anchor);
		
	}
	
	public void paint(Graphics g) 
	{
		if(push)
		{
			// Shifts the head 2 px right and down as press feedback.
			head.position(getMiddleX()+2, getMiddleY()+2, Graphics.HCENTER|Graphics.VCENTER);
		}
		else
		{
			head.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		}
		
		head.paint(g);
	}

	public void setspeed(int i) {
		iconspeed = i;
	}

	public int getspeed() {
		return iconspeed;
	}

	public void push(boolean bool) {
		push = bool;
	}

	public boolean collideselect(int x, int y) {
		boolean bool = false;
		
		// Fires only when the entry was marked pushed first and the release lands on the head;
		// otherwise returns false and does nothing.
		if(push && head.collideWish(x, y))
		{
			con.SelectAction(r.getCode());
			
			GameManage.loadModule(null);
			
			bool = true;
		}
		return bool;
	}
	
	public boolean collide(int x, int y)
	{
		return head.collideWish(x, y);
	}

}
