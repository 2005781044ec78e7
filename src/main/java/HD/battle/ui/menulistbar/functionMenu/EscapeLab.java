/*
 * Escape entry of the battle menu. It follows the defend entry's steps, records itself under
 * "Escapelab" and sends byte 2 with type 111.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 逃跑菜单 
 */
public class EscapeLab extends IconManage implements BattleSelectConnect
{
	private JBattle battle;
	private byte numberindex;
	
	public EscapeLab(JBattle battle,String iconno, int x, int y, int a,int numberindex) 
	{
		super(x, y, a,"");
		this.icon=new MenuIcon(iconno, getMiddleX(), getTop()+55,Graphics.HCENTER|Graphics.VCENTER);
		this.battle_word=getImage("word_taopao.png",12);
		this.battle=battle;
		this.numberindex=(byte)numberindex;
	}

	/**
	 * Painting is left entirely to IconManage.
	 */
	public void paint(Graphics g) 
	{
		super.paint(g);
	}

	@Override
	public void released() {
	}
	
	public void action()
	{
		battle.lock();
		battle.setshow(false);
		battle.getoperationdata().setIndex(numberindex);
		battle.getoperationdata().setData("Escapelab", this);
		push(false);
		// A failure here is only printed; the lock, hidden menu and recorded choice remain.
		try 
		{
			OutMedia.playVoice((byte)(4), 1);
			GameManage.net.sendData((byte)(111),(byte) 2);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void close()
	{
		if(ispush()) 
		{
			push(false);
		}
	}

	@Override
	protected void render(Graphics g)
	{
	}

	@Override
	public int getX() 
	{
		return getMiddleX();
	}

	@Override
	public int getY() 
	{
		return getMiddleY();
	}

	@Override
	public int getSite() 
	{
		return 0;
	}

	@Override
	public int getId()
	{
		return 0;
	}
}
