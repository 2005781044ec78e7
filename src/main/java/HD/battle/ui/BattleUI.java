/*
 * Owns the battle's operation pedestal and forwards painting, animation, input and the
 * button-greying calls to it. The small map (MapManage.smp) is drawn first, when present, so the
 * pedestal lies on top. The local player is found in battle.htRole under the string form of
 * battle.data.getKeyFirstCam().
 */
package HD.battle.ui;

import HD.battle.JBattle;
import HD.battle.connect.RoleConnect;
import HD.ui.map.player.PlayerFrame;

import JObject.JObject_2;

import battle.Role;

import engineModule.GameCanvas;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import map.MapManage;

/**
 * 战斗UI，只处理操作
 */
public class BattleUI extends JObject_2{

	/** 战斗 */
	private JBattle battle;
	/** 当前主角 */
	private Role localplayer;
	/** 操作基座 */
	private Pedestal pedestal;
	
	public BattleUI(JBattle battle)
	{
		this.battle = battle;
		
		// 主角
		localplayer = (Role)battle.htRole.get(String.valueOf(battle.data.getKeyFirstCam()));
		
		// 操作区
		pedestal = new Pedestal(battle, GameCanvas.width>>1, GameCanvas.height-195,
				Graphics.HCENTER|Graphics.VCENTER);
		
	}
	
	public void paint(Graphics g) 
	{
		if(MapManage.smp != null)
			MapManage.smp.paint(g);
		pedestal.paint(g);

	}
	
	public void movement()
	{
		pedestal.movement();
	}
	
	/**
	 * 设置法术按钮是否置灰
	 * @param bool true:置灰 fasle:不置灰
	 */
	public void setMagicLab(boolean bool)
	{
		pedestal.setMagicLab(bool);
	}
	
	/**
	 * 设置阵法按钮是否置灰
	 * @param bool tru:置灰 false:不置灰
	 */
	public void setStunklab(boolean bool)
	{
		pedestal.setStunklab(bool);
	}
	
	/**
	 * 设置物品按钮是否置灰
	 * @param bool true:置灰 false:不置灰
	 */
	public void setItemlab(boolean bool)
	{
		pedestal.setItemlab(bool);
	}
	
	/**
	 * 重置基座
	 */
	public void reset()
	{
		pedestal.reset();
	}
	
	/**
	 * 设置显示与否
	 * @param bool true:显示  false:不显示
	 */
	public void setshow(boolean bool)
	{
		pedestal.setshow(bool);
	}
	
	public void pointerPressed(int x, int y) 
	{
		pedestal.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) 
	{
		pedestal.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) 
	{
		pedestal.pointerDragged(x, y);
	}
	
	/**
	 * 关闭资源
	 */
	public void close()
	{
		pedestal.close();
	}
	
	/**
	 * 获取佣兵数组
	 */
	private RoleConnect[] getMercenary(Role master)
	{
		// One slot per partner key, in key order. A key with no entry in htRole leaves a null
		// slot. The Role array is returned as RoleConnect[], which relies on array covariance.
		int[] keys = master.getPartner();
		Role[] mercenary = new Role[keys.length];
		for(int i=0; i<mercenary.length; i++) 
		{
			mercenary[i] = (Role)battle.htRole.get(String.valueOf(keys[i]));
		}
		return mercenary;
	}
	
	/**
	 * Status area: a PlayerFrame for the local player at its left edge, vertically centred.
	 */
	private class PlayerStautsArea extends JObject_2
	{
		private PlayerFrame pf;
		
		public PlayerStautsArea(int x, int y, int w, int h, int anchor)
		{
			initialization(x, y, w, h, anchor);
			
			pf = new PlayerFrame(localplayer, getLeft(), getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
		}
		
		public void paint(Graphics g) 
		{
			pf.paint(g);
		}
		
		private RoleConnect[] getRoleConnect()
		{
			// The array is sized by getPlayerAmount(). Slot 0 is the local player, and the
			// same-side roles with identity 0 follow in hashtable order. The count must cover all
			// of them; if fewer match, the trailing slots stay null.
			RoleConnect[] rc = new RoleConnect[battle.data.getPlayerAmount()];
			Role localplayer = (Role)battle.htRole.get(String.valueOf(battle.data.getKeyFirstCam()));
			rc[0] = localplayer;
			
			int i=1;
			Enumeration e = battle.htRole.keys();
			while(e.hasMoreElements())
			{
				// htRole keys must be decimal strings, or parseInt throws.
				int key = Integer.parseInt((String)e.nextElement());
				
				// 排除自己，只取同阵营且身份为0的角色
				if(key != battle.data.getKeyFirstCam())
				{
					Role r = (Role)battle.htRole.get(String.valueOf(key));
					if(r.getSiteDirect() == localplayer.getSiteDirect() 
							&& r.getIdentity() == 0)
					{	
						rc[i] = r;
						i++;
					}
				}
			}
			
			return rc;
		}
		
		public PlayerFrame getMasterFrame()
		{
			return pf;
		}
		
	}
}
