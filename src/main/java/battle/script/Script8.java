/*
 * Script8 turns one multi-target ranged attack into an ordered run of super actions appended to
 * the inherited vecSuperAction. Each full constructor looks up the attacker and targets in htRole
 * by role number and records every role number in vecRole. It then appends a camera action, an
 * optional name banner and a SuperAction42. After those come one shot action per target, chosen by
 * the attacker's weapon code, and a closing SuperAction13 that shares the same BaoGuang. The
 * variant taking role3 also pairs targets with a third role and shows zero damage for them. When a
 * target is absent from htRole, diagnostic packets are sent to the server through GameManage.net.
 */
package battle.script;

import battle.Battle;
import battle.BattleCam;
import battle.DamageShow;
import battle.Role;
import battle.ShowConnect;
import battle.effect.BaoGuang;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction11;
import battle.superaction.SuperAction13;
import battle.superaction.SuperAction14;
import battle.superaction.SuperAction42;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;
import other.GameConfig;

import jalteRen.GameDataOutputStream;

public class Script8 extends Script {
	
	/**
	 * Returned by getScriptNo, so every Script8 reports 8.
	 */
	public final int scriptNo = 8;
	
	
	/**
	 * Arrays state1, state2, damage, isDied and a non-null mpdamage are read by target index, so
	 * each must be at least role2.length long.
	 */
	public Script8(Vector vecScript,Hashtable htRole,
			Vector vecRun,Vector	vecSortShow,Vector vecUnSortShow,
			BattleCam battleCam,ImageManage effImgManage,DamageShow damageShow,
			int role1,int role2[],byte state1[],byte state2[],int damage[],byte arrowType,boolean isDied[],
			boolean isAddCam,boolean isName,short mpdamage[]){
		super(vecScript);
		
		// Keys in htRole are the decimal strings of role numbers, e.g. role1 = 17 looks up "17".
		BattleRoleConnect		battleRole1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect 		battleRole2[] = new BattleRoleConnect[role2.length];
		
		// vecRole gets the attacker first, then each target in role2 order, duplicates included.
		vecRole.addElement(new Integer(role1));
		for(int i=0;i<role2.length;i++){
			vecRole.addElement(new Integer(role2[i]));
		}
		
		// The append order here fixes the order of these actions in vecSuperAction: camera,
		// optional name banner, then SuperAction42.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		if(isName)
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage,"多重箭",vecScriptRun,vecUnSortShow,battleRole1));
		// The same BaoGuang instance goes to SuperAction42 here and to SuperAction13 after the
		// loop, so both work on one effect object.
		BaoGuang baoguang = new BaoGuang(effImgManage,battleRole1);
		vecSuperAction.addElement(new SuperAction42(vecSuperAction,
				vecRun,vecSortShow,battleRole1,effImgManage,baoguang));
		int i = 0;
		for(i=0;i<battleRole2.length;i++){
			boolean isAddCam2 = false;
			// Only the last target's action may get the camera flag, and only when isAddCam is
			// true; e.g. three targets with isAddCam true give false, false, true.
			if(i==battleRole2.length-1&&isAddCam){
				isAddCam2 = true;
			}
			
			battleRole2[i] = (BattleRoleConnect)htRole.get(String.valueOf(role2[i]));
			// Target role missing: report the requested key and all known role keys to the server
			if(battleRole2[i]==null){
				ByteArrayOutputStream baos =new ByteArrayOutputStream();
				GameDataOutputStream gdos =new GameDataOutputStream(baos);
				try{
					// Layout: type byte 2, the missing role number, the count of roles in htRole,
					// then one getKey() per role; every htRole value is cast to Role here.
					gdos.writeByte(2);
					
					
					gdos.writeInt(role2[i]);
					
					gdos.writeInt(htRole.size());
					Enumeration e=htRole.elements();
					while(e.hasMoreElements()){
						Role r = (Role)e.nextElement();
						int key = r.getKey();
						gdos.writeInt(key);
					}		
					
					byte[] array = baos.toByteArray();
					GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION, array);
					baos.close();
					gdos.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			

			// This second report is sent whenever the target is missing. The third is sent only if
			// Battle.buffer is also non-null. All three reports are sent as ACOM_BATTLEEXCEPTION.
			if(battleRole2[i]==null){
				ByteArrayOutputStream baos =new ByteArrayOutputStream();
				GameDataOutputStream gdos =new GameDataOutputStream(baos);
				try{
					// Type byte 4 carries one UTF text built from Battle.absize, Battle.abhtsize
					// and the current htRole size.
					gdos.writeByte(4);

					gdos.writeUTF("进游戏服务器发送数量 "+Battle.absize+" 人物表数量  "+Battle.abhtsize+" 出异常当前人物表数量  "+htRole.size());

					byte[] array = baos.toByteArray();
					GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION, array);
					baos.close();
					gdos.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			
			
			if(battleRole2[i]==null&&Battle.buffer!=null){
				ByteArrayOutputStream baos =new ByteArrayOutputStream();
				GameDataOutputStream gdos =new GameDataOutputStream(baos);
				try{
					gdos.writeByte(4);

					gdos.writeUTF("Battle.buffer :"+Battle.buffer.toString());

					byte[] array = baos.toByteArray();
					GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION, array);
					baos.close();
					gdos.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			
			// The shorter constructors pass a null mpdamage, in which case every target gets 0.
			short mpDamage =0;
			if(mpdamage!=null)
				mpDamage = mpdamage[i];
			// Weapon codes 4 and 5 add a SuperAction11 through bow, code 6 adds a SuperAction14
			// through crossbow; any other code adds no shot for this target.
			switch(battleRole1.getWeapon()){
			case 4:
			case 5:
				bow(vecRun, vecSortShow, vecUnSortShow, battleCam, battleRole1, 
						battleRole2[i], effImgManage, damageShow, state1[i], state2[i]
						, damage[i], arrowType, isDied[i], isAddCam2,mpDamage);
				break;
			case 6:
				crossbow(vecRun, vecSortShow, vecUnSortShow, battleCam, battleRole1, 
						battleRole2[i], effImgManage, damageShow, state1[i], state2[i]
						, damage[i], arrowType, isDied[i], isAddCam2,mpDamage);
				break;
			}
		}
		
		vecSuperAction.addElement(new SuperAction13(vecSuperAction,vecRun,vecSortShow,
				battleRole1,baoguang));
	}

	
	/**
	 * role3 is read in parallel with role2, so it must be at least role2.length long; an entry of
	 * 0 means the target has no third role.
	 */
	public Script8(Vector vecScript,Hashtable htRole,
			Vector vecRun,Vector	vecSortShow,Vector vecUnSortShow,
			BattleCam battleCam,ImageManage effImgManage,DamageShow damageShow,
			int role1,int role2[],byte state1[],byte state2[],int damage[],byte arrowType,boolean isDied[],
			boolean isAddCam,boolean isName,short mpdamage[],int role3[]){
		super(vecScript);
		
		BattleRoleConnect		battleRole1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect 		battleRole2[] = new BattleRoleConnect[role2.length];
		BattleRoleConnect 		battleRole3[] = new BattleRoleConnect[role3.length];
		
		vecRole.addElement(new Integer(role1));
		for(int i=0;i<role2.length;i++){
			vecRole.addElement(new Integer(role2[i]));
		}
		// For each non-zero role3 entry the original isDied value is copied into role3die, then
		// isDied[i] is cleared and state2[i] set to 4; these writes change the caller's arrays
		// before any shot is built from them.
		boolean role3die[] = new boolean[role3.length];
		for(int i=0;i<role3.length;i++){
			if(role3[i]!=0	){
				battleRole3[i] = (BattleRoleConnect)htRole.get(String.valueOf(role3[i]));
				role3die[i] = isDied[i];
				isDied[i] = false;
				vecRole.addElement(new Integer(role3[i]));
				state2[i] = 4;
			}
		}
		vecSuperAction.addElement(new SuperAction57(vecSuperAction,battleCam,(ShowConnect)battleRole1));
		if(isName)
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage,"多重箭",vecScriptRun,vecUnSortShow,battleRole1));
		BaoGuang baoguang = new BaoGuang(effImgManage,battleRole1);
		vecSuperAction.addElement(new SuperAction42(vecSuperAction,
				vecRun,vecSortShow,battleRole1,effImgManage,baoguang));
		// Unlike the first constructor, this loop sends no report when a target key is missing
		// from htRole.
		for(int i=0;i<battleRole2.length;i++){
			boolean isAddCam2 = false;
			if(i==battleRole2.length-1&&isAddCam){
				isAddCam2 = true;
			}
			
			battleRole2[i] = (BattleRoleConnect)htRole.get(String.valueOf(role2[i]));
			short mpDamage =0;
			if(mpdamage!=null)
				mpDamage = mpdamage[i];
			switch(battleRole1.getWeapon()){
			case 4:
			case 5:
				int value = damage[i];
				// With a third role the shot shows 0 damage and carries battleRole3; e.g.
				// damage[i] = 120 with role3[i] = 9 is passed as 0.
				if(role3[i]!=0){
					value = 0;
					bow(vecRun, vecSortShow, vecUnSortShow, battleCam, battleRole1, 
							battleRole2[i], effImgManage, damageShow, state1[i], state2[i]
							, value, arrowType, isDied[i], isAddCam2,mpDamage,battleRole3[i]);
				}else{
					bow(vecRun, vecSortShow, vecUnSortShow, battleCam, battleRole1, 
							battleRole2[i], effImgManage, damageShow, state1[i], state2[i]
							, value, arrowType, isDied[i], isAddCam2,mpDamage);
				}
				break;
			case 6:
				// value was declared in the case 4/5 branch; a switch body is one scope in Java,
				// so case 6 assigns it without redeclaring.
				value = damage[i];
				if(role3[i]!=0){
					value = 0;
					crossbow(vecRun, vecSortShow, vecUnSortShow, battleCam, battleRole1, 
							battleRole2[i], effImgManage, damageShow, state1[i], state2[i]
							, value, arrowType, isDied[i], isAddCam2,mpDamage,battleRole3[i]);
				}
				else{
					crossbow(vecRun, vecSortShow, vecUnSortShow, battleCam, battleRole1, 
							battleRole2[i], effImgManage, damageShow, state1[i], state2[i]
							, value, arrowType, isDied[i], isAddCam2,mpDamage);
				}
				break;
			}
		}
		
		vecSuperAction.addElement(new SuperAction13(vecSuperAction,vecRun,vecSortShow,
				battleRole1,baoguang));
	}
	public Script8(Vector vecScript,Hashtable htRole,
			Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,
			BattleCam battleCam,ImageManage effImgManage,DamageShow damageShow,
			int role1,int role2[],byte state1[],byte state2[],int damage[],
			byte arrowType,boolean isDied[],
			boolean isAddCam,boolean isName){
		// Delegates with mpdamage null, so every target gets 0 mp damage.
		this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1, role2
				, state1, state2, damage, arrowType, isDied, isAddCam, isName,null);
	}
	public Script8(Vector vecScript,Hashtable htRole,
			Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,
			BattleCam battleCam,ImageManage effImgManage,DamageShow damageShow,
			int role1,int role2[],byte state1[],byte state2[],int damage[],
			byte arrowType,boolean isDied[],
			boolean isAddCam,int[] role3,boolean isName){
		// Note that isName and role3 sit in a different order here than in the constructor it
		// calls; mpdamage is passed as null.
		this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1, role2
				, state1, state2, damage, arrowType, isDied, isAddCam, isName,null,role3);
	}
	/**
	 * Appends one SuperAction11 for a single target, also handing it the base class's
	 * vecScriptRun.
	 */
	private void bow(Vector 			vecRun,
					Vector				vecSortShow,
					Vector				vecUnSortShow,
					BattleCam			battleCam,
					BattleRoleConnect			battleRole1,
					BattleRoleConnect			battleRole2,
					ImageManage			effImgManage,
					DamageShow			damageShow,
					byte				state1,
					byte				state2,
					int					damage,
					byte				arrowType,
					boolean				isDied,
					boolean				isAddCam,short mpdamage){
		vecSuperAction.addElement(new SuperAction11(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
				battleCam,battleRole1,battleRole2,effImgManage,
				damageShow,state1,state2,damage,arrowType,isDied,isAddCam,mpdamage));
	
	}
	/**
	 * Same as bow but appends a SuperAction14.
	 */
	private void crossbow(Vector 			vecRun,
			Vector				vecSortShow,
			Vector				vecUnSortShow,
			BattleCam			battleCam,
			BattleRoleConnect			battleRole1,
			BattleRoleConnect			battleRole2,
			ImageManage			effImgManage,
			DamageShow			damageShow,
			byte				state1,
			byte				state2,
			int					damage,
			byte				arrowType,
			boolean				isDied,
			boolean				isAddCam,short mpdamage){
		vecSuperAction.addElement(new SuperAction14(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
				battleCam,battleRole1,battleRole2,effImgManage,
				damageShow,state1,state2,damage,arrowType,isDied,isAddCam,mpdamage));
	}
	
	/**
	 * Overload of bow that also passes the paired third role to SuperAction11.
	 */
	private void bow(Vector 			vecRun,
			Vector				vecSortShow,
			Vector				vecUnSortShow,
			BattleCam			battleCam,
			BattleRoleConnect			battleRole1,
			BattleRoleConnect			battleRole2,
			ImageManage			effImgManage,
			DamageShow			damageShow,
			byte				state1,
			byte				state2,
			int					damage,
			byte				arrowType,
			boolean				isDied,
			boolean				isAddCam,short mpdamage,BattleRoleConnect	 battleRole3){
		vecSuperAction.addElement(new SuperAction11(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
				battleCam,battleRole1,battleRole2,effImgManage,
				damageShow,state1,state2,damage,arrowType,isDied,isAddCam,mpdamage,battleRole3));
	
	}
	/**
	 * Overload of crossbow that also passes the paired third role to SuperAction14.
	 */
	private void crossbow(Vector 			vecRun,
			Vector				vecSortShow,
			Vector				vecUnSortShow,
			BattleCam			battleCam,
			BattleRoleConnect			battleRole1,
			BattleRoleConnect			battleRole2,
			ImageManage			effImgManage,
			DamageShow			damageShow,
			byte				state1,
			byte				state2,
			int					damage,
			byte				arrowType,
			boolean				isDied,
			boolean				isAddCam,short mpdamage,BattleRoleConnect	 battleRole3){
		vecSuperAction.addElement(new SuperAction14(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,
				battleCam,battleRole1,battleRole2,effImgManage,
				damageShow,state1,state2,damage,arrowType,isDied,isAddCam,mpdamage,battleRole3));
	}
	
	/**
	 * Packs an exception as type byte 2: toString, message, frame count, then one string per stack
	 * frame. It sends the packet as ACOM_BATTLEEXCEPTION too. Errors while packing or sending
	 * are printed and nothing is sent.
	 */
	public static void sendex(Exception e){

		ByteArrayOutputStream baos =new ByteArrayOutputStream();
		GameDataOutputStream gdos =new GameDataOutputStream(baos);
		try{
			gdos.writeByte(2);
			
			gdos.writeUTF(e.toString());
			// A null message is written as an empty string, so the message field is always present
			// in the packet.
			gdos.writeUTF(e.getMessage() == null ? "" : e.getMessage());
			StackTraceElement[] s = e.getStackTrace();
			// The frame count comes before the frames so the reader knows how many strings follow.
			gdos.writeInt(s.length);
			for(int i=0;i<s.length;i++){
				gdos.writeUTF(s[i].toString());
			}
			
			
			byte[] array = baos.toByteArray();
			GameManage.net.sendData(GameConfig.ACOM_BATTLEEXCEPTION, array);
			baos.close();
			gdos.close();
		}catch(Exception e1){
			e1.printStackTrace();
		}
	}
	
	/**
	 * Reports this script's number from the scriptNo field.
	 */
	@Override
	public int getScriptNo(){
		return scriptNo;
	}
}
