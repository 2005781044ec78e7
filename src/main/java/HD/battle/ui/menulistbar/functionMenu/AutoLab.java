/*
 * Auto-battle toggle of the battle menu. The shared static JBattle.auto holds the mode. action
 * flips it between 1 and -1, change swaps the caption image to match, and paint shows the icon
 * pressed whenever the mode is not -1. Switching on while the battle has a timer also hides the
 * menu and sends the new mode to the server.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.AutoIcon;
import HD.battle.ui.menulistbar.IconManage;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import npc.autowalk.AutoWalkManage;

import jalteRen.GameDataOutputStream;

import ui.OutMedia;

/**
 * 自动菜单 
 */
public class AutoLab extends IconManage 
{
	private boolean change;
	private AutoIcon icon;
	private Image word_hand;
	private Image word_auto;
	private JBattle battle;
	
	public AutoLab(JBattle battle,String iconno, int x, int y, int a) 
	{
		super(x, y, a,"");
		this.icon=new AutoIcon(iconno, getMiddleX(), getTop()+55,Graphics.HCENTER|Graphics.VCENTER);
		this.word_hand=getImage("word_shoudong.png",12);
		this.word_auto=getImage("word_zidong.png",12);
		// change only reads JBattle.auto, so it can run before battle is set.
		this.change();
		this.battle=battle;
	}
	
	public void paint(Graphics g) 
	{
		bk.position(getMiddleX(), getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
		bk.paint(g);
		if(icon!=null) 
		{
			icon.position(bk.getMiddleX()-2, bk.getTop()+54, Graphics.HCENTER|Graphics.VCENTER);
			// Pressed state is read from the static mode every frame, so the icon follows any
			// change to JBattle.auto.
			if(JBattle.auto==-1)
			{
				icon.push(false);
			}
			else
			{
				icon.push(true);
			}
			icon.paint(g);
		}
		if(cs_word!=null) 
		{
			cs_word.position(bk.getMiddleX(), bk.getTop()+98, Graphics.HCENTER|Graphics.VCENTER);
			cs_word.paint(g);
		}
		if(battle_word!=null) 
		{
			g.drawImage(battle_word, bk.getMiddleX(), bk.getTop()+98, Graphics.HCENTER|Graphics.VCENTER); 
		}
		render(g);
	}
	
	public void change()
	{
		// Only the value 1 selects the auto caption; any other value gets the manual one.
		if(JBattle.auto==1)
		{
			battle_word=this.word_auto;
		}
		else
		{
			battle_word=this.word_hand;
		}
	}

	@Override
	public void released() {
		icon.clear();
		bk.clear();
	}	

	@Override
	public void action()
	{
		// Turning on: with a non-null getTime the menu is hidden and the mode sent; otherwise only
		// the local value changes.
		if(JBattle.auto<0)
		{
			push(false);
			if(battle.getTime()!=null) 
			{
				battle.setshow(false);
				JBattle.auto=1;
				auto(JBattle.auto);
				change();
			}
			else
			{
				JBattle.auto=1;
				change();
			}
		}
		else
		{
			// Turning off sends nothing to the server and clears a pending AutoWalkManage request.
			push(false);
			JBattle.auto=-1;
			change();
			if(AutoWalkManage.isRequest())
			{
				AutoWalkManage.setRequest(false);
			}
		}
		OutMedia.playVoice((byte)(4), 1);
	}
	
	public void close()
	{	
		battle.lock();
	}

	public void setshow(boolean flag) 
	{
		battle.setshow(flag);
	}

	@Override
	protected void render(Graphics g) 
	{
	}
	
	/*
	 * 向服务器发送自动状态
	 */
	private void auto(int auto)
	{
		// Body is two bytes, -11 then the mode; the battle is locked before sending with type 111,
		// and a failure is only printed while JBattle.auto stays set.
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeByte(-11);
			gdos.writeByte(auto);
			byte[] array = baos.toByteArray();
			gdos.close();
			baos.close();
			battle.lock();
			GameManage.net.sendData((byte) 111, array);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
