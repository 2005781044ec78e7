/*
 * Builds the battle command menu of six entries with fixed indices: 0 attack, 1 defence, 2 magic,
 * 3 formation, 4 item, 5 escape. It keeps the magic, formation and item entries so they can be
 * greyed. Drawing, animation and presses work only while show is true. A release is routed first
 * to the battle's auto button, then to the menu. If the menu ends a release with nothing selected,
 * it replays a press at the last operation's entry or at the first entry.
 */
package HD.battle.ui;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.MenuListManage;
import HD.battle.ui.menulistbar.functionMenu.AttackLab;
import HD.battle.ui.menulistbar.functionMenu.Defenselab;
import HD.battle.ui.menulistbar.functionMenu.EscapeLab;
import HD.battle.ui.menulistbar.functionMenu.ItemLab;
import HD.battle.ui.menulistbar.functionMenu.MagicLab;
import HD.battle.ui.menulistbar.functionMenu.StunkLab;

import JObject.JObject_2;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 操作基座，主要功能：设置攻击，防御，法术，阵法，物品，逃跑
 *
 */

public class Pedestal extends JObject_2{
	
	/** 是否显示 */
	private boolean show;
	/** 菜单控制 */
	private MenuListManage menulist;
	/** 法术标签 */
	private MagicLab magiclab;
	private StunkLab stunklab;
	private ItemLab itemlab;
	
	/** 战斗控制者 */
	private JBattle battle;
	
	public Pedestal(JBattle battle,int x,int y,int anchor)
	{
		menulist=new MenuListManage(90,x,y,anchor);
		
		// Each entry starts at the right screen edge, level with the menu's middle, and carries
		// the index that getTitle maps back to a name.
		menulist.add(new AttackLab(battle,"battle_menu_0.png", GameCanvas.width, menulist.getMiddleY(),
				Graphics.VCENTER|Graphics.LEFT, 0));
		menulist.add(new Defenselab(battle, "battle_menu_1.png", GameCanvas.width, menulist.getMiddleY(),
				Graphics.VCENTER|Graphics.LEFT,1));
		magiclab = new MagicLab(battle, "battle_menu_2.png", GameCanvas.width, menulist.getMiddleY(),Graphics.VCENTER|Graphics.LEFT,2);
		stunklab = new StunkLab(battle, "battle_menu_3.png", GameCanvas.width, menulist.getMiddleY(),Graphics.VCENTER|Graphics.LEFT,3);
		itemlab = new ItemLab(battle, "battle_menu_4.png", GameCanvas.width, menulist.getMiddleY(),Graphics.VCENTER|Graphics.LEFT,4);	
		menulist.add(magiclab);
		menulist.add(stunklab);
		menulist.add(itemlab);
		menulist.add(new EscapeLab(battle, "battle_menu_5.png", GameCanvas.width, menulist.getMiddleY(),
				Graphics.VCENTER|Graphics.LEFT,5));
		menulist.initcaidan();
		// Right after initcaidan(), a press is sent to the menu's own anchor point during
		// construction.
		menulist.pointerPressed(x, y);
		
		this.battle = battle;
	}
	
	public void paint(Graphics g) 
	{
		if(show)
			menulist.paint(g);
	}
	
	public void movement()
	{
		if(show)
			menulist.run();
	}
	
	public void reset()
	{
    	// The order of setway(1), reset() and resetSit() is kept whenever the pedestal is reset.
    	menulist.setway(1);
    	menulist.reset();
    	menulist.resetSit();
    	
	}
	
	public void setshow(boolean bool)
	{
		show = bool;
	}
	
	public void pointerPressed(int x, int y) 
	{
		// -1：菜单当前没有在移动
		if(show && menulist.getMenuGroup().getWay() == -1)
			menulist.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y)
	{
		// The auto button is handled first and even while the pedestal is hidden.
		if(battle.getAutoLab().ispush() && battle.getAutoLab().collide(x, y))
		{
			battle.getAutoLab().action();
		}
		else
		{
			if(!show)
				return;
	    	if(battle.getAutoLab().ispush() && battle.getAutoLab().collide(x, y))
	    	{
	    		battle.getAutoLab().action();
	    		
	    		if(JBattle.auto == 1)
	    		{
		    		setshow(false);
		    		battle.lock();
	    		}
	    	}
	    	else if(menulist.getMenuGroup().getWay() == -1){
	 			menulist.pointerReleased(x, y);
	    		// Runs only when a function entry fired and the release was not a drag.
	    		if(menulist.getfunction() && !menulist.isdragged()){
	    			if(menulist.getselectIcon()==null){
	    				//如果选中项不存在传提示按钮
	    				String s = getTitle(battle.getoperationdata().getIndex());
		    			if(battle.getoperationdata().getCon(s)!=null){
			    			int x2 = battle.getoperationdata().getx(s);
			    			int y2= battle.getoperationdata().gety(s);
			    			menulist.pointerPressed(x2, y2);
			 				menulist.pointerReleased(x2, y2);
		    			}else{
		    				int x2 = menulist.getMenuGroup().getfirst().getX();
			    			int y2= menulist.getMenuGroup().getfirst().getY();
			    			menulist.pointerPressed(x2, y2);
			 				menulist.pointerReleased(x2, y2);
		    			}
	    			}else{
		    			String s = getTitle(battle.getoperationdata().getIndex());
		    			// When a different entry is now selected, the previously stored one is
		    			// un-pushed, so only one appears pressed.
		    			if(battle.getoperationdata().getCon(s)!=null&&menulist.getselectIcon()!=battle.getoperationdata().getCon(s)){
		    				battle.getoperationdata().getCon(s).push(false);
		    			}
	    			}
		    	}
	    	}
		}
		// Every release ends by clearing the auto button's press and the menu's press state,
		// whichever branch ran.
		battle.getAutoLab().push(false);
		if(menulist != null)
			menulist.pushreset();
	}
	
	public void pointerDragged(int x, int y) 
	{
		menulist.pointerDragged(x, y);
	}
	
	/**
	 * 关闭资源
	 */
	public void close()
	{
		// Resets the menu to its start layout, then hides it.
		reset();
		setshow(false);
	}
	/**
	 * Maps an operation index to the title key used with getoperationdata(); any index outside 0
	 * to 5 gives an empty string.
	 */
	public String getTitle(int i){
		String s;
		switch(i){
		case 0:
			s = "AttackLab";
			break;
		case 1:
			s = "Defenselab";
			break;
		case 2:
			s = "MagicLab";
			break;
		case 3:
			s = "StunkLab";
			break;
		case 4:
			s = "ItemLab";
			break;
		case 5:
			s = "Escapelab";
			break;
		default:
			s = "";
		}
		return s;
	}
	/**
	 * 设置法术按钮是否置灰
	 * @param bool tru:置灰 false:不置灰
	 */
	public void setMagicLab(boolean bool)
	{
		magiclab.setGray(bool);
	}
	
	/**
	 * 设置阵法按钮是否置灰
	 * @param bool tru:置灰 false:不置灰
	 */
	public void setStunklab(boolean bool)
	{
		stunklab.setGray(bool);
	}
	
	/**
	 * 设置物品按钮是否置灰
	 * @param bool true:置灰 false:不置灰
	 */
	public void setItemlab(boolean bool)
	{
		itemlab.setGray(bool);
	}

}
