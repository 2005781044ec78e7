/*
 * Builds the action list for script 15, a spell cast by one role on one or several targets. Each
 * constructor records the role ids involved in vecRole and appends SuperAction objects to
 * vecSuperAction in a fixed order: the skill name popup, the caster's cast animation, camera moves
 * where used, then the hit on the targets. Role ids become scene roles by looking up their decimal
 * string in htRole. strtype picks the displayed name through getSkillName and is also handed on to
 * the hit actions.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction29;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction43;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction94;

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
 * @param strtype   0x00   冰晶
 *           0x01    冰冻术
 *           0x02 冰麟
 */
  
public class Script15 extends Script {
	
	/**
	 * Single-target form: the name popup and cast animation are added first, then the camera
	 * moves, then SuperAction29 applies state2, damageValue and isDied to role2. The role1 and
	 * role2 ids are expected to be keys in htRole, since the looked-up values are cast and used
	 * directly.
	 */
	public Script15(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,
			Vector vecUnSortShow,BattleCam battleCam,	ImageManage  effImgManage,
			DamageShow damageShow,int role1,int role2,byte state1,byte state2,
			int damageValue,byte level,boolean isDied,byte strtype)
	{
		 super(vecScript);
		 // Keys in htRole are the decimal string of the id, so role 7 is looked up as "7".
		 BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		 BattleRoleConnect battleRole2=(BattleRoleConnect)htRole.get(String.valueOf(role2));
		 // vecRole lists the caster first, then the target.
		 vecRole.addElement(new Integer(role1));
		 vecRole.addElement(new Integer(role2));
		//添加释放角色名称
		 vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,getSkillName(strtype),vecScriptRun,vecUnSortShow,battleRole1));
		//1.添加攻击角色技能演示
			vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
		//2.添加摄像机移动
		if(state2==3)//如果死亡大出，则添加摄像机移动
		{
			// With state2 equal to 3, the camera goes to the target, SuperAction59 plays on the
			// target with mode 2, and the camera then returns to the caster. Any other state only
			// moves the camera to the target.
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));
			//2.1.添加攻击角色的返回指令
			vecSuperAction.addElement(new SuperAction59(vecSuperAction,vecSortShow,battleRole2,effImgManage,(byte)2));
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		}else{//设置摄像机
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));
		}
		//3.添加角色受击攻击指令
		vecSuperAction.addElement(new SuperAction29(vecSuperAction,vecRun,vecSortShow,
				vecUnSortShow,vecScriptRun,battleRole1,battleRole2,effImgManage,
				damageShow,state1,state2,damageValue,level,isDied,false,strtype));
	}
	/**
	 * Group form: vecRole gets the caster followed by every id in role2, in array order.
	 * SuperAction43 receives role2, state1, state2, damageValue and isDied as parallel arrays
	 * indexed together. Neither branch adds a SuperAction57 camera action.
	 */
	public Script15(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,
			Vector vecUnSortShow,BattleCam battleCam,	ImageManage  effImgManage,
			DamageShow damageShow,int role1,int[] role2,byte[] state1,byte[] state2,
			int[] damageValue,byte level,boolean[] isDied,boolean isAddCam,boolean isName,byte strtype)
	 //strtype   0x00   冰晶
	//          0x01    冰冻术
	//          0x02 冰麟
	{
		super(vecScript);
		vecRole.addElement(new Integer(role1));
		for(int i=0;i<role2.length;i++)
		{
			vecRole.addElement(new Integer(role2[i]));
		}
		BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		if(isAddCam)//添加摄像机的移动
		{
			// The if covers only the name popup. The cast animation and group hit below are added
			// whenever isAddCam is true, whatever isName is.
			if(isName)
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,getSkillName(strtype),vecScriptRun,vecUnSortShow,battleRole1));
				//1.添加攻击角色技能演示
					vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
				//2.添加角色群体受到攻击指令
				vecSuperAction.addElement(new SuperAction43(vecSuperAction,htRole,vecRun,vecSortShow,vecUnSortShow,
						effImgManage,damageShow,role1,role2,state1,state2,damageValue,level,isDied,strtype));
		}
		else
		{  //1.添加攻击角色技能演示
				// Without isAddCam, no name popup is added, only the cast animation and the group
				// hit.
				vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
			//2.添加不移动摄像机1,2,3,4广播攻击
			vecSuperAction.addElement(new SuperAction43(vecSuperAction,htRole,vecRun,vecSortShow,vecUnSortShow,
					effImgManage,damageShow,role1,role2,state1,state2,damageValue,level,isDied,strtype));
			
		}
	}
	/**
	 * Single-target form with an optional third role, where 0 means none. A non-zero role3 moves
	 * the death flag from role2 to role3 and forces state2 to 4. The state2 == 3 camera path below
	 * is then never taken, and the camera only moves to role2.
	 */
	public Script15(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,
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
		 // Example: role3 = 5 with isDied = true gives role3die = true and isDied = false, and
		 // vecRole becomes [role1, role2, 5].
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
		vecSuperAction.addElement(new SuperAction29(vecSuperAction,vecRun,vecSortShow,
				vecUnSortShow,vecScriptRun,battleRole1,battleRole2,effImgManage,
				damageShow,state1,state2,role3!=0?0:damageValue,level,isDied,false,strtype));
		// With a third role, role2's hit above carries 0 damage and damageValue is shown only
		// through this action, on role3 with state 2 and the death flag saved earlier.
		if(role3!=0)
		{
			// orderType is the field inherited from Script. Here the third role gets its own hit
			// action, separate from role2's.
			vecSuperAction.addElement(new SuperAction94(vecSuperAction,vecRun,vecSortShow,
					vecUnSortShow,vecScriptRun,battleRole1,battleRole3,effImgManage,
					damageShow,state1,(byte)2,
					damageValue,role3die,orderType,null,(short)0,0,0));
		}
	}

	/**
	 * Group form with a role3 array. Ids equal to 0 are left out of vecRole, but SuperAction43
	 * gets the full role3 array, zeros included, along with the other parallel arrays. Otherwise
	 * the action layout matches the isAddCam/isName group form above.
	 */
	public Script15(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,
			Vector vecUnSortShow,BattleCam battleCam,	ImageManage  effImgManage,
			DamageShow damageShow,int role1,int[] role2,byte[] state1,byte[] state2,
			int[] damageValue,byte level,boolean[] isDied,boolean isAddCam,boolean isName,int[] role3,byte strtype)
	 //strtype   0x00   冰晶
	//          0x01    冰冻术
	//          0x02 冰麟
	{
		super(vecScript);
		vecRole.addElement(new Integer(role1));
		int i;
		for(i=0;i<role2.length;i++)
		{
			vecRole.addElement(new Integer(role2[i]));
		}
		// Example: role3 = {0, 9} appends only 9 after the role2 ids.
		for(i=0;i<role3.length;i++)
		{
			if(role3[i]!=0)
				vecRole.addElement(new Integer(role3[i]));
		}
		BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		if(isAddCam)//添加摄像机的移动
		{
			if(isName)
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,getSkillName(strtype),vecScriptRun,vecUnSortShow,battleRole1));
				//1.添加攻击角色技能演示
					vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
				//2.添加角色群体受到攻击指令
				vecSuperAction.addElement(new SuperAction43(vecSuperAction,htRole,vecRun,vecSortShow,vecUnSortShow,
						effImgManage,damageShow,role1,role2,state1,state2,damageValue,level,isDied,role3,strtype));
		}
		else
		{  //1.添加攻击角色技能演示
				vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
			//2.添加不移动摄像机1,2,3,4广播攻击
			vecSuperAction.addElement(new SuperAction43(vecSuperAction,htRole,vecRun,vecSortShow,vecUnSortShow,
					effImgManage,damageShow,role1,role2,state1,state2,damageValue,level,isDied,role3,strtype));
			
		}
	}
/**
 * Values 0 and 1 map to the first two names. Every other value, not only 2, yields the third.
 */
private String getSkillName(byte type)
{
	 return type==0x00?"冰晶":type==0x01?"冰冻术":"冰麟";
}
/**获得脚本编号*/
@Override
public int getScriptNo() {
	// The same number is returned whichever constructor built the script.
	return 15;
}
}
