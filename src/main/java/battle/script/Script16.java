/*
 * Builds the action list for script 16, a spell cast by one role on one or several targets. Single
 * hits use SuperAction30 and group hits use SuperAction44. Each constructor records role ids in
 * vecRole and appends SuperAction objects to vecSuperAction: the skill name popup, the caster's
 * cast animation, camera moves in the single-target forms, then the hit. The three-role form also
 * splits its damage into level separate hits on the third role. strtype selects the displayed name
 * and is passed on to the hit actions.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction30;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction44;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction96;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**范围法术
 * @param vecScript 收集指令的对象
 * @param htRole    场景中动画连接角色
 * @param vecRun    场景中类跑动指令产生的演员集合 
 * @param vecSortShow  需要排序的显示的容器    Sprite连接
 * @param vecUnSortShow 不需要排序的显示容器   PopupsConnect Sprite连接
 * @param battleCam   摄像机
 * @param role1 释放角色
 * @param role2 攻击目标角色
 * @param state1 角色1战斗状态类型常量
 * @param state2 角色2战斗状态类型常量
 * @param damageValue 角色1的伤害数值
 * @param level    角色的等级  整形
 * @param isDied 角色2是否死亡  true=死亡  false=活着
 * @param strtype   0x00   陨石
 *           0x01    流星雨
 *           0x02 虚空流星
 */
public class Script16 extends Script {
	
	/**
	 * Single-target form: role1 and role2 are looked up in htRole by their decimal string, and
	 * vecRole holds the caster and then the target.
	 */
	public Script16(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,
			Vector vecUnSortShow,BattleCam battleCam,	ImageManage  effImgManage,
			DamageShow damageShow,int role1,int role2,byte state1,byte state2,
			int damageValue,byte level,boolean isDied,byte strtype)
	{
		 super(vecScript);
		 BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		 BattleRoleConnect battleRole2=(BattleRoleConnect)htRole.get(String.valueOf(role2));
		 vecRole.addElement(new Integer(role1));
		 vecRole.addElement(new Integer(role2));
		//添加释放角色名称
		 vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,getSkillName(strtype),vecScriptRun,vecUnSortShow,battleRole1));
		//1.添加攻击角色技能演示
			vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
		//2.添加摄像机移动
		if(state2==3)//如果死亡大出，则添加摄像机移动
		{
			// State 3 on the target adds a camera move to it, then SuperAction59 on it with mode
			// 2, then a camera move back to the caster. Other states only move the camera to the
			// target.
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));
			//2.1.添加攻击角色的返回指令
			vecSuperAction.addElement(new SuperAction59(vecSuperAction,vecSortShow,battleRole2,effImgManage,(byte)2));
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		}else{//设置摄像机
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));
		}
		//3.添加角色受击攻击指令
		vecSuperAction.addElement(new SuperAction30(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
				battleRole1,battleRole2,effImgManage,damageShow,state1,state2,damageValue,level,isDied,false,strtype));
	}
	/**
	 * Group form: the name popup and cast animation are always added, with no camera action and no
	 * flag to skip the name. role2, state1, state2, damageValue and isDied are parallel arrays
	 * passed together to SuperAction44. vecRole gets the caster followed by every role2 id.
	 */
	public Script16(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,
			Vector vecUnSortShow,BattleCam battleCam,	ImageManage  effImgManage,
			DamageShow damageShow,int role1,int[] role2,byte[] state1,byte[] state2,
			int[] damageValue,byte level,boolean[] isDied,byte strtype)
	{ 
		super(vecScript);
		vecRole.addElement(new Integer(role1));
		for(int i=0;i<role2.length;i++)
		{
			vecRole.addElement(new Integer(role2[i]));
		}
		BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,getSkillName(strtype),vecScriptRun,vecUnSortShow,battleRole1));
				//1.添加攻击角色技能演示
					vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
				//2.添加不移动摄像机群体广播攻击
				vecSuperAction.addElement(new SuperAction44(vecSuperAction,htRole,vecRun,vecSortShow,vecUnSortShow,
						effImgManage,damageShow,role1,role2,state1,state2,damageValue,level,isDied,strtype));
	}
	/**
	 * Single-target form with an optional third role, where 0 means none. A non-zero role3 moves
	 * the death flag from role2 to role3, adds role3 to vecRole and forces state2 to 4. As a
	 * result, only the plain camera move to role2 is added.
	 */
	public Script16(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,
			Vector vecUnSortShow,BattleCam battleCam,	ImageManage  effImgManage,
			DamageShow damageShow,int role1,int role2,byte state1,byte state2,
			int damageValue,byte level,boolean isDied,int role3,byte strtype)
	{
		 super(vecScript);
		 BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		 BattleRoleConnect battleRole2=(BattleRoleConnect)htRole.get(String.valueOf(role2));
		 BattleRoleConnect battleRole3=(BattleRoleConnect)htRole.get(String.valueOf(role3));
		 vecRole.addElement(new Integer(role1));
		 vecRole.addElement(new Integer(role2));
		 boolean role3die=false;
		 if(role3!=0)
		 {
			 battleRole3=(BattleRoleConnect)htRole.get(String.valueOf(role3));
			 role3die=isDied;
			 isDied=false;
			 vecRole.addElement(new Integer(role3));
			 state2=4;
		 }
		//添加释放角色名称
		 vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,getSkillName(strtype),vecScriptRun,vecUnSortShow,battleRole1));
		//1.添加攻击角色技能演示
			vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
		//2.添加摄像机移动
		if(state2==3)//如果死亡大出，则添加摄像机移动
		{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));
			//2.1.添加攻击角色的返回指令
			vecSuperAction.addElement(new SuperAction59(vecSuperAction,vecSortShow,battleRole2,effImgManage,(byte)2));
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		}else{//设置摄像机
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));
		}
		//3.添加角色受击攻击指令
		vecSuperAction.addElement(new SuperAction30(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
				battleRole1,battleRole2,effImgManage,damageShow,state1,state2,role3!=0?0:damageValue,level,isDied,false,strtype));
		// With a third role, role2's hit above passes 0 damage and the whole damageValue goes to
		// role3 here, split into level hits.
		if(role3!=0)
		{
			// level was already passed unchanged to SuperAction30 above, so raising it to 1 here
			// only affects the split. It also keeps the division and the array length valid when
			// level is 0 or below.
			if(level<1)
				level=1;
			// 伤害平分到每一击，余数加到最后一击
			int damageValueAdd=damageValue%level;
			int[] tempvalue= new int[level];
			// Example: damageValue = 100 and level = 3 give 33 per hit, with the remainder 1 added
			// to the last hit, so tempvalue = {33, 33, 34}, which sums to 100. A remainder is
			// added only when it is positive.
			for(int i=0;i<level;i++)
			{
				int damageValueTmp=damageValue/level;
				if(damageValueAdd>0&&i==level-1)
				{
					damageValueTmp+=damageValueAdd;
				}
				tempvalue[i]=damageValueTmp;
			}
			// The per-hit amounts go to role3 with state 2 and the saved role3die flag. orderType
			// is the field inherited from Script.
			vecSuperAction.addElement(new SuperAction96(vecSuperAction,vecRun,vecSortShow,
					vecUnSortShow,vecScriptRun,battleRole1,battleRole3,effImgManage,
					damageShow,state1,(byte)2,tempvalue,role3die,
					orderType,(short)0));
		}
	}
	/**
	 * Group form with a role3 array: non-zero role3 ids are appended to vecRole after the role2
	 * ids, while SuperAction44 gets the whole role3 array, zeros included. The name popup, cast
	 * animation and group hit are always added, with no camera action.
	 */
	public Script16(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,
			Vector vecUnSortShow,BattleCam battleCam,	ImageManage  effImgManage,
			DamageShow damageShow,int role1,int[] role2,byte[] state1,byte[] state2,
			int[] damageValue,byte level,boolean[] isDied,int[] role3,byte strtype)
	{
		super(vecScript);
		vecRole.addElement(new Integer(role1));
		int i;
		for( i=0;i<role2.length;i++)
		{
			vecRole.addElement(new Integer(role2[i]));
		}
		for(i=0;i<role3.length;i++)
		{
			if(role3[i]!=0)
				vecRole.addElement(new Integer(role3[i]));
		}
		BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		  //1.添加攻击角色技能演示
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,getSkillName(strtype),vecScriptRun,vecUnSortShow,battleRole1));
				vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
		  //2.添加不移动摄像机群体广播攻击
		  vecSuperAction.addElement(new SuperAction44(vecSuperAction,htRole,vecRun,vecSortShow,vecUnSortShow,
				  effImgManage,damageShow,role1,role2,state1,state2,damageValue,level,isDied,role3,strtype));
	}
/**
 * Values 0 and 1 map to the first two names, and any other value yields the third.
 */
private String getSkillName(byte type)
{
	 return type==0x00?"陨石":type==0x01?"流星雨":"虚空流星";
}
/**获得脚本编号*/
@Override
public int getScriptNo() {
	// The same number is returned for every constructor of this class.
	return 16;
}
}
