/*
 * Builds one attack script as an ordered list of super actions. The list starts with a camera
 * action on the attacker, then the attacker's strike on one target and a return to standing. Next
 * comes one counterattack for each entry of the parallel reroun arrays, and finally, if the
 * attacker lived, closing actions. The three constructors differ only in how the strike is built:
 * generalAttack picks it by weapon and skill code, jianwuAttack takes per-hit recover counts, and
 * lirenAttack takes per-hit states and mana damages. Every helper appends to the inherited
 * vecSuperAction and passes that same vector, vecScriptRun and the show vectors along, so the
 * order of addElement calls is the order of the script.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction16;
import battle.superaction.SuperAction17;
import battle.superaction.SuperAction18;
import battle.superaction.SuperAction19;
import battle.superaction.SuperAction2;
import battle.superaction.SuperAction20;
import battle.superaction.SuperAction21;
import battle.superaction.SuperAction22;
import battle.superaction.SuperAction23;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction36;
import battle.superaction.SuperAction4;
import battle.superaction.SuperAction5;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction9;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Script number 12 is kept in a final field. getScriptNo returns it, and it is also handed to
 * every SuperAction1, SuperAction3 and SuperAction97 this class creates.
 */
public class Script12 extends Script{
	/**
	 * 攻击方脚本
	 */
	final public int scriptNo=12;
	
	/**
	 * 构造发动攻击及受击的动作
	 */
	public Script12(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,
			BattleCam battleCam,ImageManage effImgManage,DamageShow fontNper,int recoverCount,int role1,int role2,byte state1,
			byte state2,byte skill,boolean isAttackDied,int rerounDamage[],int rerounRole1[],
			int rerounRole2[],byte rerounState1[],byte rerounState2[],boolean rerounIsDied[],ZData[] zdata,short mpdamage){
		// The base constructor runs first with vecScript; vecSuperAction, vecRole and
		// vecScriptRun, used below without being declared here, come from Script.
		super(vecScript);
		BattleRoleConnect battleRole1,battleRole2;
				
		// Roles are looked up by the decimal string of their id, so role1 and role2 must both be
		// keys in htRole. A missing key gives null, and the later calls on that role, such as
		// getStand, then throw a NullPointerException.
		battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		battleRole2=(BattleRoleConnect)htRole.get(String.valueOf(role2));
								
		// vecRole receives the attacker id first and the target id second.
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));		
		
		// The camera action is queued before any strike, focused on the attacker.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		
		//主动方
		//发动攻击
		if(skill==7){
			// Skill 7 gets a labelled skill action and an extra effect action before the strike.
			// generalAttack also counts 7 among its weapon-based skills, so the weapon hit is
			// queued after these two.
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"凝神一击",vecScriptRun,vecUnSortShow,battleRole1));
			//添加技能效果图
			vecSuperAction.addElement(new SuperAction36(vecSuperAction,vecUnSortShow,battleRole1,effImgManage));
		}
		// Inside generalAttack only skills 31, 17, 7, 9, 47, 49 and 33 produce a strike; any other
		// skill code leaves the script with no strike, only the camera, restore, counter and
		// closing actions.
		generalAttack(vecRun, vecSortShow, vecUnSortShow, battleRole1, battleRole2, effImgManage, fontNper, recoverCount, state1, state2,skill,zdata,mpdamage);
		
		//恢复战斗状态
		vecSuperAction.addElement(new SuperAction22(vecSuperAction,battleRole1,battleRole2,battleRole1.getStand(),battleRole2.getStand()));
		
		//被动方
		//防守反击
		for(int i=0;i<rerounRole1.length;i++)
			retort(vecRun, vecSortShow, vecUnSortShow, 
					(BattleRoleConnect)htRole.get(String.valueOf(rerounRole1[i])), 
					(BattleRoleConnect)htRole.get(String.valueOf(rerounRole2[i])), 
					effImgManage, fontNper, rerounDamage[i], rerounState1[i],
					rerounState2[i], rerounIsDied[i],battleRole1,i,rerounRole1.length,mpdamage);
		
		// At this point one counter sequence has been queued for each index of rerounRole1.
		// rerounRole2, rerounDamage, rerounState1, rerounState2 and rerounIsDied are read at that
		// same index, so each must be at least as long; an empty rerounRole1 adds no counters. The
		// closing actions below are added only when the attacker did not die.
		if(!isAttackDied){
			// SuperAction3 is queued after every counter, so the attacker's closing comes at the
			// end of the list.
			vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo));
			
			//加上人物所带的天赋技能效果图
			if((battleRole1.getBody()&0xff)>=35&&(battleRole1.getBody()&0xff)<=58){
				// getBody()&0xff reads the body byte as 0 to 255 before the inclusive 35 to 58
				// check. A byte of -1 becomes 255 and fails the check, while a body of 40 passes
				// and adds SuperAction97 right after SuperAction3.
				vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,battleRole1,effImgManage ,scriptNo));
			}
		}
	}
	/**
	 * Same layout as the first constructor, but the strike is always jianwuAttack, recoverCount is
	 * an array handed to it whole, and there is no skill code or ZData input.
	 */
	public Script12(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,
			BattleCam battleCam,ImageManage effImgManage,DamageShow fontNper,int recoverCount[],int role1,int role2,byte state1,
			byte state2,boolean isAttackDied,int rerounDamage[],int rerounRole1[],
			int rerounRole2[],byte rerounState1[],byte rerounState2[],boolean rerounIsDied[],short mpdamage){
		super(vecScript);
		BattleRoleConnect battleRole1,battleRole2;
				
		battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		battleRole2=(BattleRoleConnect)htRole.get(String.valueOf(role2));
								
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));		
		
		// After the camera action the order is: jianwuAttack's actions, then an attacker-only
		// SuperAction23 reset with 20 instead of the two-role SuperAction22 of the first
		// constructor, then counters that all receive a mana damage of 0.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		
		//主动方
		//发动攻击
		
		jianwuAttack(vecRun, vecSortShow, vecUnSortShow, 
				battleRole1, battleRole2, effImgManage, 
				fontNper, recoverCount, state1, state2,mpdamage);
		
		//恢复战斗状态
		vecSuperAction.addElement(new SuperAction23(vecSuperAction,battleRole1,battleRole1.getStand(),20));
		
		//被动方
		//防守反击
		for(int i=0;i<rerounRole1.length;i++)
			retort(vecRun, vecSortShow, vecUnSortShow, 
					(BattleRoleConnect)htRole.get(String.valueOf(rerounRole1[i])), 
					(BattleRoleConnect)htRole.get(String.valueOf(rerounRole2[i])), 
					effImgManage, fontNper, rerounDamage[i], rerounState1[i],
					rerounState2[i], rerounIsDied[i],battleRole1,i,rerounRole1.length,(short)0);
		
		// The closing check works the same way as in the first constructor.
		if(!isAttackDied){
			vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo));
			
			//加上人物所带的天赋技能效果图
			if((battleRole1.getBody()&0xff)>=35&&(battleRole1.getBody()&0xff)<=58){
				vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,battleRole1,effImgManage ,scriptNo));
			}
		}
	}
	/**
	 * Variant for lirenAttack, in which state1 and mpdamage are arrays. The whole mpdamage array
	 * goes to the strike and mpdamage[i] to the i-th counter, so it needs at least
	 * rerounRole1.length entries.
	 */
	public Script12(Vector vecScript,Hashtable htRole,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,
			BattleCam battleCam,ImageManage effImgManage,DamageShow fontNper,int recoverCount[],int role1,int role2,byte state1[],
			byte state2,boolean isAttackDied,int rerounDamage[],int rerounRole1[],
			int rerounRole2[],byte rerounState1[],byte rerounState2[],boolean rerounIsDied[],short mpdamage[]){
		super(vecScript);
		BattleRoleConnect battleRole1,battleRole2;
				
		battleRole1=(BattleRoleConnect)htRole.get(String.valueOf(role1));
		battleRole2=(BattleRoleConnect)htRole.get(String.valueOf(role2));
								
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));		
		
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		
		//主动方
		//发动攻击
		
		lirenAttack(vecRun, vecSortShow, vecUnSortShow, 
				battleRole1, battleRole2, effImgManage, 
				fontNper, recoverCount, state1, state2,mpdamage);
		
		//恢复战斗状态
		vecSuperAction.addElement(new SuperAction23(vecSuperAction,battleRole1,battleRole1.getStand(),20));
		
		//被动方
		//防守反击
		for(int i=0;i<rerounRole1.length;i++)
			retort(vecRun, vecSortShow, vecUnSortShow, 
					(BattleRoleConnect)htRole.get(String.valueOf(rerounRole1[i])), 
					(BattleRoleConnect)htRole.get(String.valueOf(rerounRole2[i])), 
					effImgManage, fontNper, rerounDamage[i], rerounState1[i],
					rerounState2[i], rerounIsDied[i],battleRole1,i,rerounRole1.length,mpdamage[i]);
		
		// isAttackDied==false is the same test as !isAttackDied in the other constructors.
		if(isAttackDied==false){
			vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo));
			
			//加上人物所带的天赋技能效果图
			if((battleRole1.getBody()&0xff)>=35&&(battleRole1.getBody()&0xff)<=58){
				vecSuperAction.addElement(new SuperAction97(vecSuperAction,vecSortShow,vecScriptRun,battleRole1,effImgManage ,scriptNo));
			}
		}
		
	}
	//构造被反守成攻的动作
	private void retort(Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow fontNper,int recoverCount,byte state1,byte state2,boolean isDied,BattleRoleConnect attackBattleRole,int i,
			int length,short mpdamage){
		//发动攻击
		vecSuperAction.addElement(new SuperAction21(vecSuperAction,vecUnSortShow,battleRole1,effImgManage));
		//**************判断武器类型************
		switch(battleRole1.getWeapon()){
			// retort queues one counter: SuperAction21 on the counter-attacker, then a hit action
			// chosen by its weapon code with the same mapping generalAttack uses. The hit action
			// here gets an empty ZData array, the counter's own death flag and mana damage, and a
			// trailing true. Any weapon code other than 0, 1, 2, 3, 7, 8 or 9 queues no hit
			// action.
			case 0:
				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
						battleRole2, effImgManage, fontNper,  state1,  state2,  recoverCount,isDied,(byte)11,new ZData[0],mpdamage,true));
				break;
			case 1:
				vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
						battleRole2, effImgManage, fontNper,  state1,  state2,  recoverCount,isDied,(byte)11,new ZData[0],mpdamage,true));
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
						battleRole2, effImgManage, fontNper,  state1,  state2,  recoverCount,isDied,(byte)11,new ZData[0],mpdamage,true));
				break;
			case 7:
			case 8:
			case 9:
				vecSuperAction.addElement(new SuperAction9(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
						battleRole2, effImgManage, fontNper,  state1,  state2,  recoverCount,isDied,(byte)11,new ZData[0],mpdamage,true));
				break;
		}
		
		//**********************************
		//恢复站立
		if(i<length-1)//不是最后一个被反击者
			vecSuperAction.addElement(new SuperAction22(vecSuperAction,battleRole1,battleRole2,battleRole1.getStand(),battleRole2.getStand()));
		else if(battleRole1.hashCode()!=attackBattleRole.hashCode()){//是最后一个反击者且不是发动者本身
			if(isDied==false)//人物血不为零
				vecSuperAction.addElement(new SuperAction22(vecSuperAction,battleRole1,battleRole2,battleRole1.getStand(),battleRole2.getStand()));
			else{//血为零
				// When the target died, a type 0 target is given its getReel pose and a type 1
				// target its standing pose; any other type queues nothing.
				if(battleRole2.getType()==0)
					vecSuperAction.addElement(new SuperAction22(vecSuperAction,battleRole1,battleRole2,battleRole1.getStand(),battleRole2.getReel()));
				else if(battleRole2.getType()==1)
					vecSuperAction.addElement(new SuperAction22(vecSuperAction,battleRole1,battleRole2,battleRole1.getStand(),battleRole2.getStand()));
			}
		}
		
	}
	
	//普通攻击方法,具体到武器
	
	private void generalAttack(Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,
			BattleRoleConnect battleRole1,BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow fontNper,
			int recoverCount,byte state1,byte state2,byte skill,ZData[] zdata,short mpdamage)
	{
		//发动攻击
		if(battleRole1.getSiteDirect()==0)
		{
			//**************判断武器类型************
			if(skill==31||skill==17||skill==7||skill==9||skill==47||skill==49)
			switch(battleRole1.getWeapon())
			{
				// generalAttack branches on getSiteDirect. Sides 0 and 1 each have their own
				// target offsets, and any other value queues nothing. On a side, the weapon switch
				// runs only for skills 31, 17, 7, 9, 47 and 49, while skill 33 queues a labelled
				// action, SuperAction1 and SuperAction16 with mpdamage instead. Every branch pairs
				// a SuperAction1 aimed at a point near the target with a hit action.
				case 0:
					// On side 0 the point is 30 left of the target's x, and its y is the target's
					// vertical middle minus a weapon offset: 37 here, 42 for weapon 1, 32 for the
					// rest. A target at y 100 with height 60 gives 100+30-37 = 93.
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo,battleRole2.getX()-30,battleRole2.getY()+(battleRole2.getHeight()>>1)-37));
					vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
							battleRole2, effImgManage, fontNper,  state1,  state2,  recoverCount,false,(byte)11,zdata));
					break;
				case 1:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo,battleRole2.getX()-30,battleRole2.getY()+(battleRole2.getHeight()>>1)-42));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
							battleRole2, effImgManage, fontNper,  state1,  state2,  recoverCount,false,(byte)11,zdata));
					break;
				case 2:
				case 3:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo,battleRole2.getX()-30,battleRole2.getY()+(battleRole2.getHeight()>>1)-32));
					vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
							battleRole2, effImgManage, fontNper,  state1,  state2,  recoverCount,false,(byte)11,zdata));
					break;
				case 7:
				case 8:
				case 9:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo,battleRole2.getX()-30,battleRole2.getY()+(battleRole2.getHeight()>>1)-32));
					vecSuperAction.addElement(new SuperAction9(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
							battleRole2, effImgManage, fontNper,  state1,  state2,  recoverCount,false,(byte)11,zdata));
					break;
			}
			if(skill==33)
				{
				//发动攻击
				//力斩动作
				vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"力斩",vecScriptRun,vecUnSortShow,battleRole1));
				// Skill 33 on side 0 uses the same point as weapons 2, 3, 7, 8 and 9, with the
				// offset of 32.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo,battleRole2.getX()-30,battleRole2.getY()+(battleRole2.getHeight()>>1)-32));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
					battleRole2, effImgManage, fontNper,  state1,  state2,  recoverCount,false,(byte)11,mpdamage));
				}

		}
		else if(battleRole1.getSiteDirect()==1)
		{
			//**************判断武器类型************
			if(skill==31||skill==17||skill==7||skill==9||skill==47||skill==49)
	
				switch(battleRole1.getWeapon())//区分武器
				{
					case 0:
						// On side 1 the point is 16 past the target's right edge and 4 above its
						// vertical middle for every weapon. A target at x 200, width 40, y 100 and
						// height 60 gives (256, 126).
						vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo,battleRole2.getX()+battleRole2.getWidth()+16,battleRole2.getY()+(battleRole2.getHeight()>>1)-4));
						vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
								battleRole2, effImgManage, fontNper,  state1,  state2,  recoverCount,false,(byte)11,zdata));
						break;
					case 1:
						vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo,battleRole2.getX()+battleRole2.getWidth()+16,battleRole2.getY()+(battleRole2.getHeight()>>1)-4));
						// On this side the weapon 1 action also takes a trailing zero short, which
						// the side 0 call does not pass.
						vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
								battleRole2, effImgManage, fontNper,  state1,  state2,  recoverCount,false,(byte)11,zdata,(short)0));
						break;
					case 2:
					case 3:
						vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo,battleRole2.getX()+battleRole2.getWidth()+16,battleRole2.getY()+(battleRole2.getHeight()>>1)-4));
						vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
								battleRole2, effImgManage, fontNper,  state1,  state2,  recoverCount,false,(byte)11,zdata));
						break;
					case 7:
					case 8:
					case 9:
						vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo,battleRole2.getX()+battleRole2.getWidth()+16,battleRole2.getY()+(battleRole2.getHeight()>>1)-4));
						vecSuperAction.addElement(new SuperAction9(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
								battleRole2, effImgManage, fontNper,  state1,  state2,  recoverCount,false,(byte)11,zdata));
						break;
				}
			if(skill==33)
			{
			//发动攻击
			//力斩动作
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"力斩",vecScriptRun,vecUnSortShow,battleRole1));
			// Skill 33 on side 1 aims at the same point as the weapon cases on this side.
			vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo,battleRole2.getX()+battleRole2.getWidth()+16,battleRole2.getY()+(battleRole2.getHeight()>>1)-4));
			vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
				battleRole2, effImgManage, fontNper,  state1,  state2,  recoverCount,false,(byte)11,mpdamage));
			}
		}
	

	}
	
	//利刃攻击
	private void lirenAttack(Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,
			BattleRoleConnect battleRole1,BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow fontNper, 
			int[] damage,byte bigState1[],byte state2,short[] mpdamage)
	{
		//发动攻击
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"剑刃之舞",vecScriptRun,vecUnSortShow,battleRole1));
		//剑刃之舞技能动作
		vecSuperAction.addElement(new SuperAction18(vecSuperAction, vecSortShow ,  vecUnSortShow, battleRole1,  effImgManage));
		
		// lirenAttack always queues its labelled action and SuperAction18 first. Then, only for
		// sides 0 and 1, it queues the SuperAction1 approach and SuperAction17, which takes the
		// damage, state and mana arrays whole.
		if(battleRole1.getSiteDirect()==0)
		{
			// Side 0 uses an offset of 42: x is the target's x minus 30, and y is the target's
			// middle minus 42.
			vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo,battleRole2.getX()-30,battleRole2.getY()+(battleRole2.getHeight()>>1)-42));
			vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
					battleRole2, effImgManage, fontNper,  bigState1,  state2,  damage,false,mpdamage));

		}
		else if(battleRole1.getSiteDirect()==1)
		{
			// Side 1 steps 22 past the right edge, wider than the 16 used by the other attacks; a
			// target at x 200 with width 40 gives x 262.
			vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo,battleRole2.getX()+battleRole2.getWidth()+22,battleRole2.getY()+(battleRole2.getHeight()>>1)-4));
			vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
					battleRole2, effImgManage, fontNper,  bigState1,  state2,  damage,false,mpdamage));

		}
			
	}
	//爆裂斩攻击
		private void jianwuAttack(Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,
				BattleRoleConnect battleRole1,BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow fontNper, 
				int[] damage,byte bigState1,byte state2,short mpdamage)
		{
			//发动攻击
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,effImgManage,"爆裂斩",vecScriptRun,vecUnSortShow,battleRole1));
			//爆裂斩技能动作
			vecSuperAction.addElement(new SuperAction20(vecSuperAction, vecSortShow ,battleRole1,  effImgManage));
			
			// jianwuAttack has the same shape as lirenAttack, with SuperAction20 as the skill
			// action and SuperAction19 as the hit. Its state is a single byte, and the damage
			// array is passed whole along with the same code 11 the other hit actions receive.
			if(battleRole1.getSiteDirect()==0)
			{
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo,battleRole2.getX()-30,battleRole2.getY()+(battleRole2.getHeight()>>1)-42));
				vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
						battleRole2, effImgManage, fontNper,  bigState1,  state2,  damage,false,(byte)11,mpdamage));

			}
			else if(battleRole1.getSiteDirect()==1)
			{
				// Side 1 here keeps the step of 16 past the right edge, not lirenAttack's 22.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow ,  vecScriptRun,  battleRole1,  effImgManage ,scriptNo,battleRole2.getX()+battleRole2.getWidth()+16,battleRole2.getY()+(battleRole2.getHeight()>>1)-4));
				vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,  vecScriptRun,  battleRole1, 
						battleRole2, effImgManage, fontNper,bigState1,  state2,  damage,false,(byte)11,mpdamage));

			}
				
		}
	/**
	 * Overrides Script's getter and returns the constant 12.
	 */
	@Override
	public int getScriptNo() {
		return scriptNo;
	}

}
