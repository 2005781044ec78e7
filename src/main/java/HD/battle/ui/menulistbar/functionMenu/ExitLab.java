/*
 * Exit entry of the battle menu: the same back icon image as BackLab with an exit caption, an
 * empty action, and a way to mirror the icon.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.ui.menulistbar.BackIcon;
import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 退出菜单 
 */
public class ExitLab extends IconManage 
{
	protected Image imgiconoff;
	
	public ExitLab(int x, int y, int a) 
	{
		super(x, y, a,"");
		this.icon=new BackIcon("battle_menu_6.png", getMiddleX(), getTop()+55,Graphics.HCENTER|Graphics.VCENTER);
		this.battle_word=getImage("word_exit.png",12);
	}

	/**
	 * The cast holds because the constructor always sets icon to a BackIcon.
	 */
	public void Mirror(boolean flag)
	{
		((BackIcon)icon).setisMirror(flag);
	}
	
	@Override
	public void released() 
	{
		icon.clear();
		bk.clear();
	}
	
	@Override
	public void action() {
	}

	@Override
	public void close() {
	}

	@Override
	protected void render(Graphics g) {
	}
}
