/*
 * Shows a battle pop-up that lists one selectable head entry for each Role in the passed vector,
 * drawn centred on a background box. When a message box (later) is set, it takes over both drawing
 * and input. The screen registers with the battle for auto-close in the constructor and
 * unregisters in end(). A release outside the box and an auto-close from the battle both call
 * GameManage.loadModule(null).
 */
package HD.battle.screen.npcbar;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.messagebox.Later;
import HD.screen.component.Bg;

import battle.Role;

import engineModule.GameCanvas;
import engineModule.Module;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import npc.selectlist.SelectNpcManage;

/**
 * 战斗中头像列表
 */
public class BatNpcListScreen extends Module implements AutoCloseConnect {
	
	/** 是否关闭了战斗 */
	private boolean finish;
	/** 提示窗口 */
	private Later later;
	
	/** 战斗操作类 */
	private JBattle battle;
	private BarSelectCon con;

	/** 背景框 */
	private Bg bg; 
	/** 头像选择列表 */
	private SelectNpcManage selectlist;
	
	public BatNpcListScreen(Vector objvec, JBattle battle,BarSelectCon _con)
	{
		this.battle = battle;
		con = _con;
		// Paired with removeautoclose in end(); the battle can then reach autoclose() while this
		// screen is open.
		battle.addautoclose(this);
		
		bg = new Bg();
		// The list spans the full screen width and half its height.
		selectlist = new SelectNpcManage(120, GameCanvas.width, GameCanvas.height>>1, 6);
		
		initData(objvec);
	}
	
	public boolean canselect()
	{
		// Always false.
		return false;
	}
	
	public void createRes() 
	{
		
	}
	
	public void paint(Graphics g) 
	{
		if(later != null)
		{
			later.paint(g);
		}
		else
		{
			// The box is re-centred on every frame, and the list is then centred on the box's
			// middle, so the list follows the box.
			bg.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
			bg.paint(g);
			selectlist.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			selectlist.paint(g);
		}
	}
	
	public void run() 
	{
		selectlist.run();
	}
	
	public void pointerPressed(int x, int y) 
	{
		if(later == null)
		{
			selectlist.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) 
	{
		if(later == null)
		{
			// Releasing inside the box goes to the list; releasing anywhere else dismisses the
			// screen.
			if(bg.collideWish(x, y))
			{
				selectlist.pointerReleased(x, y);
			}
			else
			{
				GameManage.loadModule(null);
			}
		}
	}
	
	public void pointerDragged(int x, int y) 
	{
		if(later == null && bg.collideWish(x, y))
		{
			selectlist.pointerDragged(x, y);
		}
	}
	
	
	public void end() 
	{
		bg.clear();
		selectlist.clear();
		
		battle.removeautoclose(this);
	}
	
	private void initData(Vector objvec)
	{
		// Every element must be a Role, or the cast throws. Each entry shares con, so a pick on
		// any head reports through the same callback. init() runs once, after all entries are
		// added.
		Enumeration e = objvec.elements();
		while(e.hasMoreElements())
		{
			Role r = (Role)e.nextElement();
			selectlist.add(new BatSelectNpclab(r, GameCanvas.width, GameCanvas.height>>1, 6, con));
		}
		selectlist.init();
	}

	
	public void autoclose() {
		GameManage.loadModule(null);
	}
}
