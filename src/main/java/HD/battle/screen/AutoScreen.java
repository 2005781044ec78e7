/*
 * An automatic battle control overlay that shows a menu list holding the given AutoLab above a
 * close button. The constructor registers the screen with the battle so the battle can call
 * autoclose, and end undoes that registration. A press on the close button only marks it pushed;
 * the close action fires on release, and only if the pointer is still over the button.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.MenuListManage;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.AutoLab;
import HD.battle.ui.menulistbar.functionMenu.BackLab;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class AutoScreen extends engineModule.Module implements AutoCloseConnect
{
	private CloseBtn closeBtn;
	private MenuListManage menulist;
	private AutoLab autolab;
	private JBattle battle;
	public AutoScreen(JBattle battle,AutoLab auto)
	{
		autolab=auto;
		this.battle=battle;
		// Paired with removeautoclose in end, so the battle holds this screen only while the
		// module is loaded.
		this.battle.addautoclose(this);
	}
	public void createRes()
	{
		menulist = new MenuListManage(95, GameCanvas.width >> 1,GameCanvas.height - 210, 3);
		menulist.addAuto(autolab);
		menulist.init();	
		closeBtn=new CloseBtn(GameCanvas.width - 10, GameCanvas.height-125, Graphics.RIGHT | Graphics.BOTTOM);
	}
	public void end() {
		if(JBattle.auto<0) {}
		battle.battlemenureset();
		battle.removeautoclose(this);
		if (menulist != null)
			menulist.clear();
	}
	public void paint(Graphics g)
	{
		menulist.paint(g);
		closeBtn.paint(g);
	}
	public void run() {
	menulist.run();	
	
	}
	public void pointerPressed(int x, int y)
	{
		// Presses reach the menu list only when its menu group reports way -1, which blocks input
		// while that value differs.
		if(closeBtn.collideWish(x, y))closeBtn.push(true);
		else if(menulist.getMenuGroup().getWay()==-1)
		menulist.pointerPressed(x, y);
		
	}

	public void pointerReleased(int x, int y)
	{
		if(closeBtn.ispush()&&closeBtn.collideWish(x, y))closeBtn.action();
		else if(menulist.getMenuGroup().getWay()==-1)
			menulist.pointerReleased(x, y);
		// The pushed flag is cleared after every release, so a press that ends elsewhere cannot
		// fire the button later.
		closeBtn.push(false);
	
	
	
	}

	public void pointerDragged(int x, int y) {
	
	}

	
	/**
	 * Closing restores the battle display and menu, plays a sound and unloads this module.
	 */
	private class CloseBtn extends BackLab {
		public CloseBtn(int x, int y, int anchor) {
			super(x, y, anchor);	
		}
		public void action() {
			push(true);
			battle.setshow(true);
			battle.battlemenureset();
			OutMedia.playVoice((byte) 3, 1);
			GameManage.loadModule(null);
		}
	}
		public void autoclose() {
			
			GameManage.loadModule(null);
			
		}
		public boolean canselect()
		{
			return false;
		}
	}
