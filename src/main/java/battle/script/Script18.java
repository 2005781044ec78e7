/*
 * Builds the step list for script 18, where a caster uses a skill on one target, on a list of
 * targets, or on a target plus a nonzero third role. Each constructor looks up role ids in htRole
 * by their decimal string, records the ids in vecRole, and appends steps to vecSuperAction in
 * order. The caster's steps are SuperAction57, SuperAction81 with a name from getSkillName, and
 * SuperAction32. An optional detour on the target follows, and the damage step comes last:
 * SuperAction33, SuperAction46 or SuperAction96. Here the single-target forms always add their
 * SuperAction57 and SuperAction81 steps, while the list forms take isAddCam and isName.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction33;
import battle.superaction.SuperAction46;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction59;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction96;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script18 extends Script
{
	/**
	 * Single-target form with no switches, so SuperAction33 always gets false in its boolean slot.
	 */
	public Script18(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,
					   Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,
					   DamageShow damageShow,int role1,int role2,
					   byte state1,byte state2,int damageValue,byte level,boolean isDied,byte strItem)
	{
		super(vecScript);

		BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect battleRole2=(BattleRoleConnect)htRole.get(String.valueOf(role2));
		
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));

		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));

		vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,getSkillName(strItem),vecScriptRun,vecUnSortShow,battleRole1));
		
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));

		// A state2 of 3 puts SuperAction59, with byte 2, on the target between two SuperAction57
		// steps. The second of those goes back to the caster, and any other state adds just the
		// step on the target.
		if(state2==3)
		{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));	
			vecSuperAction.addElement(new SuperAction59(vecSuperAction,vecSortShow,battleRole2,
														effImgManage,(byte)2));
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));	
		}
		else
		{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));	
		}
		
		vecSuperAction.addElement(new SuperAction33(vecSuperAction,vecRun,vecSortShow,
								  vecUnSortShow,vecScriptRun,battleRole1,battleRole2,
								  effImgManage,damageShow,state1,state2,damageValue,level,isDied,false,strItem));
	}
	
	/**
	 * List form. Only role2[0] is looked up, so role2 needs at least one entry. isAddCam gates
	 * both SuperAction57 steps and isName gates SuperAction81. There is no state check on this
	 * path, and SuperAction46 gets the full arrays plus htRole.
	 */
	public Script18(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,
					   Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,
					   DamageShow damageShow,int role1,int[] role2,
					   byte[] state1,byte[] state2,int[] damageValue,byte level,boolean[] isDied,boolean isAddCam,boolean isName,byte strItem)
	{
		super(vecScript);

		BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect battleRole2=(BattleRoleConnect)htRole.get(String.valueOf(role2[0]));
		
		vecRole.addElement(new Integer(role1));

		for(int i=0;i<role2.length;i++)
		{
			vecRole.addElement(new Integer(role2[i]));
		}

		if(isAddCam)
		{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		}

		if(isName)
		{
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,getSkillName(strItem),vecScriptRun,vecUnSortShow,battleRole1));
		}
		
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
		
		if(isAddCam)
		{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));	
		}

		vecSuperAction.addElement(new SuperAction46(vecSuperAction,htRole,vecRun,vecSortShow,vecUnSortShow,effImgManage,
											damageShow,role1,role2,state1,state2,damageValue,level,isDied,strItem));
	}
	
	public Script18(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,
					   Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,
					   DamageShow damageShow,int role1,int role2,
					   byte state1,byte state2,int damageValue,byte level,boolean isDied,int role3,byte strItem)
	{
		super(vecScript);

		BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect battleRole2=(BattleRoleConnect)htRole.get(String.valueOf(role2));
		// battleRole3 is looked up even when role3 is 0. It then goes unused, because the
		// SuperAction96 step below runs only for a nonzero role3.
		BattleRoleConnect battleRole3=(BattleRoleConnect)htRole.get(String.valueOf(role3));
		boolean isDied2=false;
		
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		// With a third role, the death flag passes to that role through isDied2 and is cleared for
		// the second. state2 is set to 4, which rules out the state2==3 detour.
		if(role3!=0)
		{
			battleRole3=(BattleRoleConnect)htRole.get(String.valueOf(role3));
			isDied2=isDied;
			isDied=false;
			vecRole.addElement(new Integer(role3));
			state2=4;
		}
		
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,getSkillName(strItem),vecScriptRun,vecUnSortShow,battleRole1));
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));

		if(state2==3)
		{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));	
			vecSuperAction.addElement(new SuperAction59(vecSuperAction,vecSortShow,battleRole2,
														effImgManage,(byte)2));
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));	
		}
		else
		{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));	
		}
				
		// With a third role, the second role gets 0 damage here and damageValue is used only in
		// the third-role step below.
		vecSuperAction.addElement(new SuperAction33(vecSuperAction,vecRun,vecSortShow,
								  vecUnSortShow,vecScriptRun,battleRole1,battleRole2,
								  effImgManage,damageShow,state1,state2,role3!=0?0:damageValue,level,isDied,false,strItem));

		if(role3!=0)
		{
			// Clamp level to at least 1, since it both sizes the parts array and divides
			// damageValue.
			if(level<1)
			{
				level=1;
			}

			// Each of the level parts is damageValue/level, and a positive remainder goes on the
			// last part. For example, 7 over level 2 gives 3 and 4.
			int damageValueAdd=damageValue%level;
			int[] tempvalue=new int[level];
			
			for(int i=0;i<level;i++)
			{
				int damageValueTmp=damageValue/level;
				
				if(damageValueAdd>0&&i==level-1)
				{
					damageValueTmp+=damageValueAdd;
				}
				
				tempvalue[i]=damageValueTmp;
			}
			
			byte[] state1b=new byte[1];
			state1b[0]=state1;
			// SuperAction96 goes from the caster to the third role with the split parts, the moved
			// death flag, the fixed byte 2, orderType and a short 0.
			vecSuperAction.addElement(new SuperAction96(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
								  battleRole1,battleRole3,effImgManage,damageShow,state1b[0],(byte)2,tempvalue,isDied2,orderType,(short)0));
		}
	}
	
	/**
	 * List form with third roles. Zero entries in role3 are skipped in vecRole, but the whole
	 * array goes to SuperAction46.
	 */
	public Script18(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,
					   Vector vecUnSortShow,BattleCam battleCam,ImageManage effImgManage,
					   DamageShow damageShow,int role1,int[] role2,
					   byte[] state1,byte[] state2,int[] damageValue,byte level,boolean[] isDied,boolean isAddCam,boolean isName,int role3[],byte strItem)
	{
		super(vecScript);

		BattleRoleConnect battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect battleRole2=(BattleRoleConnect)htRole.get(String.valueOf(role2[0]));
		
		vecRole.addElement(new Integer(role1));

		int i;
		
		for(i=0;i<role2.length;i++)
		{
			vecRole.addElement(new Integer(role2[i]));
		}

		for(i=0;i<role3.length;i++)
		{
			if(role3[i]!=0)
			{
				vecRole.addElement(new Integer(role3[i]));
			}
		}
		
		if(isAddCam)
		{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		}

		if(isName)
		{
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,getSkillName(strItem),vecScriptRun,vecUnSortShow,battleRole1));
		}
		
		vecSuperAction.addElement(new SuperAction32(vecSuperAction,vecSortShow,battleRole1,effImgManage));
		
		if(isAddCam)
		{
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole2));	
		}

		vecSuperAction.addElement(new SuperAction46(vecSuperAction,htRole,vecRun,vecSortShow,vecUnSortShow,effImgManage,
											damageShow,role1,role2,state1,state2,damageValue,level,isDied,role3,strItem));
	}

	/**
	 * strItem values 0 and 1 pick the first two names, and every other value picks the third.
	 */
	private String getSkillName(byte strItem)
	{
		return strItem==0?"风刃":strItem==1?"狂风术":"复仇风暴";
	}

	public int getScriptNo()
	{
		return 18;
	}
}
