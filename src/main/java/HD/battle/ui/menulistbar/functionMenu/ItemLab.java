/*
 * Item entry of the battle menu, which can be disabled. setGray sets the enabled flag and, when
 * disabling, renders a grey copy of the entry. paint draws that copy instead of the normal icon
 * while disabled. action opens ItemSelectScreen only when enabled; otherwise it just plays a
 * different sound.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.screen.ItemSelectScreen;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuIcon;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 道具指令菜单
 */
public class ItemLab extends IconManage implements BattleSelectConnect
{
	private Image gray;
	private JBattle battle;
	private byte numberindex;
	
	public ItemLab(JBattle battle,String iconno, int x, int y, int a, int numberindex) 
	{
		super(x, y, a,"");
		this.icon=new MenuIcon(iconno, getMiddleX(), getTop()+55,Graphics.HCENTER|Graphics.VCENTER);
		this.battle_word=getImage("word_daoju.png",12);
		this.battle=battle;
		this.numberindex=(byte)numberindex;
	}

	@Override
	public void released() {
	}

	public void paint(Graphics g) 
	{
		// When disabled and setGray was never called, gray is null and nothing is drawn.
		if(this.getfunction()) 
		{
			super.paint(g);
		}
		else if(gray!=null) 
		{
			this.bk.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			if(this.bk.ispush()) 
			{
				// Pressed state is shown by shifting the grey copy 2 px right and down.
				g.drawImage(gray, bk.getMiddleX()+2, bk.getMiddleY()+2, Graphics.HCENTER|Graphics.VCENTER);
			}
			else 
			{
				g.drawImage(gray, bk.getMiddleX(), bk.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			}
		}
	}

	public void setGray(boolean flag)
	{
		setfunction(flag);
		if(!this.getfunction()) 
		{		
			gray();
		}
		else 
		{
			gray=null;
		}
	}
	
	public void gray() 
	{
		// Renders this entry into an off-screen image of its own size, then converts it to grey;
		// this is repeated on every setGray(false).
		this.gray=GameManage.shadeImage(this.getWidth(),this.getHeight());
		super.paint(gray.getGraphics(),0,0,20,0xcccccc);
		gray=Brush.grayImage(gray, 255);
	}

	@Override
	public void action()
	{
		push(false);
		// A disabled entry plays sound 3 and stops there; an enabled one plays sound 4, records
		// itself under "ItemLab" and opens the item screen.
		if(!getfunction()) 
		{
			OutMedia.playVoice((byte)(3), 1);
		}
		else 
		{
			OutMedia.playVoice((byte)(4), 1);
			battle.getoperationdata().setIndex(numberindex);
			battle.getoperationdata().setData("ItemLab", this);
			GameManage.loadModule(new ItemSelectScreen(battle,this));
		}
	}

	@Override
	protected void render(Graphics g) 
	{}

	@Override
	public void close() 
	{}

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
