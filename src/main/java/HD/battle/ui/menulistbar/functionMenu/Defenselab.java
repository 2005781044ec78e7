/*
 * Defend entry of the battle menu. On action it locks the battle, hides the menu and records
 * itself under "Defenselab" in the operation data. Then it sends a one-byte command with type 111.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 防御菜单 
 */
public class Defenselab extends IconManage implements BattleSelectConnect
{
	private JBattle battle;
	private byte numberindex;
	
	public Defenselab(JBattle battle,String iconno, int x, int y, int a,int numberindex) 
	{
		super(x, y, a,"");
		icon=new MenuIcon(iconno, getMiddleX(), getTop()+55,Graphics.HCENTER|Graphics.VCENTER);
		battle_word=getImage("word_fangyu.png",12);
		this.battle=battle;
		this.numberindex=(byte)numberindex;
	}

	@Override
	public void released() {
	}
	
	public void action() 
	{
		battle.lock();
		battle.setshow(false);
		battle.getoperationdata().setIndex(numberindex);
		battle.getoperationdata().setData("Defenselab", this);
		push(false);
		// Sound and send share one try; a failed send is only printed, after the battle is already
		// locked and the menu hidden.
		try {
			OutMedia.playVoice((byte)(4), 1);
			GameManage.net.sendData((byte)111, (byte)(15));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		// close only clears the pressed state.
		if(ispush()) {
			push(false);
		}
	}

	@Override
	protected void render(Graphics g) {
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
		return 0;
	}

}
