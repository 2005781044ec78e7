/*
 * Battle item entry inside an ItemSelectScreen. It wraps one PropShell, which supplies the icon
 * code, name and id. Tapping hides the item screen, records this entry in the battle's operation
 * data under "BattleItemList", and loads a SelectObjectItemScreen holding the battle, the item and
 * the item screen. getId passes the item code to whatever reads this entry through
 * BattleSelectConnect.
 */
package HD.battle.ui.menulistbar.menulist;

import HD.battle.JBattle;
import HD.battle.screen.ItemSelectScreen;
import HD.battle.screen.SelectObjectItemScreen;
import HD.battle.ui.menulistbar.BattleItemIcon;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;

import javax.microedition.lcdui.Graphics;

import main.GameManage;


public class BattleItemList extends IconManage implements BattleSelectConnect{
	private JBattle battle;
	private ItemSelectScreen.PropShell shell;
	private ItemSelectScreen itemscreen;
	
	public BattleItemList(ItemSelectScreen.PropShell shell, JBattle battle,ItemSelectScreen itemscreen, int x, int y, int anchor){
		super(x, y, anchor,"");
		
		icon = new BattleItemIcon(shell.getIconCode()+".png", getMiddleX(), getTop() + 55, 3);
		// Names shorter than 10 by Tool.getLength get FONT_16, and longer ones FONT_14; for
		// example, a length of 12 uses the smaller font.
		if(Tool.getLength(shell.getName()) < 10){
			cs_word = new CString(Config.FONT_16, shell.getName());
		}else{
			cs_word = new CString(Config.FONT_14, shell.getName());
		}
		cs_word.setInsideColor(0xffffff);
		
		this.battle = battle;
		this.shell = shell;
		this.itemscreen = itemscreen;
	}
	
	public void action() {
		// The pressed state is reset and the item screen hidden before the target screen loads.
		push(false);
		itemscreen.setshow(false);
		
		battle.getoperationdata().setData("BattleItemList",this);
		GameManage.loadModule(new SelectObjectItemScreen(battle,shell,itemscreen)); 
	}

	public void released() {		
		// Frees both the icon and the background.
		icon.clear();
		bk.clear();
	}

	@Override
	protected void render(Graphics g) {		
		
	}

	@Override
	public void close() {
		
	}

	@Override
	public int getX() {
		return getMiddleX();
	}

	@Override
	public int getY() {		
		return getMiddleY();
	}

	@Override
	public int getSite() {
		return 0;
	}

	@Override
	public int getId() {		
		// Unlike the zero-returning labs, the id here is the item's code.
		return shell.getCode();
	}
}
