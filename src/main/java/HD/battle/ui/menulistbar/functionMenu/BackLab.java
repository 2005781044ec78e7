/*
 * Return entry of the battle menu: it shows a back icon with its caption, its action does nothing,
 * and released frees the icon and background images.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.ui.menulistbar.BackIcon;
import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 撤销菜单 
 */
public class BackLab extends IconManage 
{
	protected Image imgiconoff;
	
	public BackLab(int x, int y, int a) 
	{
		super(x, y, a,"");
		this.icon=new BackIcon("battle_menu_6.png", getMiddleX(), getTop()+55,Graphics.HCENTER|Graphics.VCENTER);
		this.battle_word=getImage("word_fanhui.png",12);
	}

	@Override
	public void released() 
	{
		icon.clear();
		bk.clear();
	}
	
	@Override
	public void action() 
	{
	}

	@Override
	public void close() 
	{
	}

	@Override
	protected void render(Graphics g) 
	{
	}
}
