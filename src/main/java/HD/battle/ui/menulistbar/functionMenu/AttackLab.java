/*
 * Attack entry of the battle menu. Pressing it hides the menu, records this choice in the battle's
 * operation data and opens a target selection screen. That screen's event supplies a fixed skill
 * and locks the battle when a target is acted on.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.connect.SelectObjectEventConnect;
import HD.battle.screen.SelectObjectScreen;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuIcon;
import HD.data.instance.Skill;
import HD.tool.SkillLibrary;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 攻击菜单
 */
public class AttackLab extends IconManage implements BattleSelectConnect
{
	private JBattle battle;
	private byte numberindex;
	
	public AttackLab(JBattle battle,String iconno, int x, int y, int a,int numberindex)
	{
		super(x, y, a,"");
		this.icon=new MenuIcon(iconno, getMiddleX(), getTop()+55,Graphics.HCENTER|Graphics.VCENTER);
		this.battle_word=getImage("word_gongji.png",12);
		this.battle=battle;
		this.numberindex=(byte)numberindex;
	}

	@Override
	public void released() 
	{
	}
	
	/**
	 * 单独实现渲染函数
	 */
	protected void render(Graphics g) 
	{
	}
	
	public void action()
	{
		battle.setshow(false);
		// Position and this entry are stored under the key "AttackLab" before the target screen
		// opens.
		battle.getoperationdata().setIndex(numberindex);
		battle.getoperationdata().setData("AttackLab", this);
		push(false);
		OutMedia.playVoice((byte)(4), 1);
		// Sound plays before the selection screen is loaded with the callback below.
		GameManage.loadModule(new SelectObjectScreen(battle ,new SelectObjectEvent()));
	}

	@Override
	public void close()
	{
		if(ispush()) 
		{
		}
	}

	/**
	 * getX and getY give the centre point required by BattleSelectConnect.
	 */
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

	/**
	 * Callback for SelectObjectScreen: skill from SkillLibrary id 31, the battle's role table, and
	 * a battle lock on action; end does nothing.
	 */
	private class SelectObjectEvent implements SelectObjectEventConnect
	{

		@Override
		public Skill getSkill() 
		{
			return SkillLibrary.create(31);
		}

		@Override
		public void end() 
		{
		}

		@Override
		public void action() 
		{
			battle.lock();
		}

		@Override
		public Hashtable getHtRole() 
		{
			return battle.htRole;
		}
		
	}

}
