/*
 * Builds one battle animation script at construction time by appending an ordered chain of
 * SuperAction objects to the inherited vecSuperAction list, for an action by role1 against role2.
 * Each of the four full constructors looks up the role ids in htRole by their decimal string and
 * records the ids in vecRole. It then may queue a SuperAction57 built on battleCam and a
 * SuperAction81 label, and the two constructors taking name and delay also queue a SuperAction87.
 * After these come SuperAction1 at a target point derived from role2's bounds and role1's
 * getSiteDirect, then SuperAction2 (plus SuperAction94 when a third role is given), SuperAction3
 * and sometimes SuperAction97. The constructors without name and delay shift that point by a
 * per-body offset, and a nonzero role3 forces state2 to 4 and moves damage and death onto role3.
 * The three shorter constructors pass 0 for mpdamage and forward to the fuller ones.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction2;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction87;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * All setup happens in the constructors: once built, an instance holds the queued actions, the
 * role ids in vecRole and its fixed script number.
 */
public class Script1 extends Script {
	/**
	 * Script number for this subclass; final and set to 1, so every instance reports the same
	 * value.
	 */
	final public int scriptNo = 1;

	/**
	 * Returns the constant 1 held in scriptNo.
	 */
	public int getScriptNo() {
		return scriptNo;
	}

	/**
	 * Full constructor taking a caller label and delay, with no body offsets applied to the target
	 * point. It always queues exactly one SuperAction81 and one SuperAction87 before the strike
	 * steps. role1 and role2 are expected to map to BattleRoleConnect values in htRole. A missing
	 * role1 yields null, and this constructor's first call on it is getSiteDirect, which would
	 * then throw NullPointerException.
	 */
	public Script1(Vector vecScript,
			Hashtable htRole, //Battle 所使用的角色
			Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow,
			BattleCam battleCam,
			ImageManage effImgManage,
			DamageShow damageShow,
			int role1,
			int role2,
			byte state1,
			byte state2,
			int damage,
			boolean isDied,
			boolean isAddCam,
			boolean isName,
			byte orderType,
			String name,
			int delay, ZData[] zdata,
			short mpdamage) {
		// Script's constructor receives vecScript; vecRole, vecSuperAction and vecScriptRun used
		// below are not declared here and come from the superclass.
		super(vecScript);
		// 取得角色
		BattleRoleConnect battleRole1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
		// Ids are keyed by their decimal string, so role 7 is looked up under "7". The cast throws
		// ClassCastException if the stored value is not a BattleRoleConnect.
		BattleRoleConnect battleRole2 = (BattleRoleConnect)htRole.get(String.valueOf(role2));
		// 添加角色
		vecRole.addElement(new Integer(role1));
		// role1 goes in before role2, and both ids are recorded even if a lookup returned null.
		vecRole.addElement(new Integer(role2));

		// When requested, this step is queued first, ahead of the label. The cast requires
		// battleRole1's object to implement ShowConnect, otherwise ClassCastException is thrown
		// here.
		if (isAddCam) {
			vecSuperAction.addElement(new SuperAction57(
					vecSuperAction, battleCam, (ShowConnect) battleRole1));
		}
		// Only state1 4 or 5 together with isName swaps in the fixed literal label. Every other
		// combination, including 4 or 5 without isName, uses the caller's name, so one
		// SuperAction81 is always queued.
		if (state1 == 4 || state1 == 5) {
			if (isName) {
				vecSuperAction.addElement(new SuperAction81(
						vecSuperAction, effImgManage, "破魔",
						vecScriptRun, vecUnSortShow, battleRole1));
			}
			else {
				vecSuperAction.addElement(new SuperAction81(
						vecSuperAction, effImgManage, name,
						vecScriptRun, vecUnSortShow, battleRole1));
			}
		}
		else {
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction, effImgManage, name, vecScriptRun,
					vecUnSortShow, battleRole1));
		}

		// The delay step is queued after the label and before every strike step, and delay is
		// passed on unchanged. A delay of 0 still adds the step.
		vecSuperAction.addElement(new SuperAction87(
				vecSuperAction, delay));
		

		// Only getSiteDirect values 0 and 1 add strike steps; any other value leaves just the
		// steps queued above. A state2 outside 0 to 5 matches no case in either switch and has the
		// same effect.
		if (battleRole1.getSiteDirect() == 0) {
			// Direct 0 aims left of role2. States 0, 1, 4 and 5 use x - 30 and y + height/2 - 37,
			// while states 2 and 3 use x - 40 and y + height/2 - 47.
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				// Example: role2 at x 100, y 50 with height 60 gives the point (70, 50 + 30 - 37 =
				// 43). height >> 1 halves the height, rounding down for positive heights.
				vecSuperAction.addElement(new SuperAction1(
						vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() - 30,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) -
						37));
				// Gets the full damage, isDied, both states, orderType, zdata and mpdamage. It is
				// queued after SuperAction1 and before SuperAction3.
				vecSuperAction.addElement(new SuperAction2(
						vecSuperAction, vecRun, vecSortShow,
						vecUnSortShow,vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1,
						state2, damage, isDied, orderType, zdata, mpdamage));
				// SuperAction3 and the optional SuperAction97 receive the same constant 12 that
				// SuperAction1 got.
				vecSuperAction.addElement(new SuperAction3(
						vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				// Masking with 0xff compares the body value's low eight bits as a number from 0 to
				// 255. Bodies 35 to 58 get an extra SuperAction97 after SuperAction3, and this
				// step exists only on the direct-0 side.
				if(((battleRole1.getBody()&0xff) >= 35) 
						&& ((battleRole1.getBody()&0xff) <= 58)) {
					vecSuperAction.addElement(new SuperAction97(
							vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
				}
				break;
			// Same sequence as the group above, but the point moves 10 further left and 10 further
			// up. For role2 at (100, 50) with height 60 it is (60, 33).
			case 2:
				vecSuperAction.addElement(new SuperAction1(
						vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() - 40,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) -
						47));
				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1, battleRole2, effImgManage,
						damageShow, state1, state2, damage, isDied,
						orderType, zdata, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				if(((battleRole1.getBody()&0xff) >= 35) 
						&& ((battleRole1.getBody()&0xff) <= 58)) {
					vecSuperAction.addElement(new SuperAction97(
							vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
				}
				break;
			// Aims like state 2, but when isDied is true the sequence ends at SuperAction2, and
			// neither SuperAction3 nor SuperAction97 is queued.
			case 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() - 40,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) -
						47));
				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1,
						state2, damage, isDied, orderType, zdata, mpdamage));
				if (!isDied) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
					if(((battleRole1.getBody()&0xff) >= 35) 
							&& ((battleRole1.getBody()&0xff) <= 58)) {
						vecSuperAction.addElement(new SuperAction97(
								vecSuperAction, vecSortShow, vecScriptRun,
								battleRole1, effImgManage, 12));
					}
				}
				break;
			}
		}
		else if (battleRole1.getSiteDirect() == 1) {
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				// Example: role2 at x 100, width 40, y 50, height 60 gives (100 + 40 + 16, 50 + 30
				// - 4) = (156, 76).
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() + battleRole2.getWidth() + 16,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow,
						state1, state2, damage, isDied, orderType, zdata, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				break;
			case 2:
				// With the same role2 as above, states 2 and 3 aim at (176, 86).
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() + battleRole2.getWidth() + 36,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1, state2,
						damage, isDied, orderType, zdata, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				break;
			case 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() + battleRole2.getWidth() + 36,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1, state2,
						damage, isDied, orderType, zdata, mpdamage));
				// As on the direct-0 side, a dying target in state 3 leaves out the closing
				// SuperAction3.
				if (!isDied) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
				}
				break;
			}
		}
	}
	/**
	 * Name-and-delay constructor with an extra role3. A role3 of 0 produces the same queue as the
	 * constructor above. A nonzero role3 keeps role2 as the aiming target but hands the real
	 * damage and death to role3 through SuperAction94.
	 */
	public Script1(Vector vecScript,
			Hashtable htRole, //Battle 所使用的角色
			Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow,
			BattleCam battleCam,
			ImageManage effImgManage,
			DamageShow damageShow,
			int role1,
			int role2,
			byte state1,
			byte state2,
			int damage,
			boolean isDied,
			boolean isAddCam,
			boolean isName,
			byte orderType,
			String name,
			int delay, ZData[] zdata,
			short mpdamage, int role3) {
		super(vecScript);
		// 取得角色
		BattleRoleConnect battleRole1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect)htRole.get(String.valueOf(role2));
		// Stays null when role3 is 0 and is only read in branches guarded by role3 != 0.
		BattleRoleConnect battleRole3 = null;
		// 添加角色
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		// Carries the caller's isDied over to role3, and stays false when role3 is 0.
		boolean role3die = false;
		// Zero means there is no third role. Otherwise isDied is moved into role3die and cleared,
		// so role2's SuperAction2 receives false, and role3 is recorded in vecRole after role1 and
		// role2. Forcing state2 to 4 means only the 0, 1, 4, 5 cases run below.
		if (role3 != 0) {
			battleRole3 = (BattleRoleConnect)htRole.get(String.valueOf(role3));
			role3die = isDied;
			isDied = false;
			vecRole.addElement(new Integer(role3));
			//强制为个体
			state2 = 4;
		}
		

		if (isAddCam) {
			vecSuperAction.addElement(new SuperAction57(
					vecSuperAction, battleCam, (ShowConnect) battleRole1));
		}
		// The label and delay steps are chosen exactly as in the two-role name-and-delay
		// constructor.
		if (state1 == 4 || state1 == 5) {
			if (isName) {
				vecSuperAction.addElement(new SuperAction81(
						vecSuperAction, effImgManage, "破魔",
						vecScriptRun, vecUnSortShow, battleRole1));
			}
			else {
				vecSuperAction.addElement(new SuperAction81(
						vecSuperAction, effImgManage, name,
						vecScriptRun, vecUnSortShow, battleRole1));
			}
		}
		else {
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction, effImgManage, name, vecScriptRun,
					vecUnSortShow, battleRole1));
		}
		
		vecSuperAction.addElement(new SuperAction87(
				vecSuperAction, delay));
		

		if (battleRole1.getSiteDirect() == 0) {
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction1(
						vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() - 30,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) -
						37));
				// With role3, SuperAction2 on role2 gets damage 0 and the cleared isDied.
				// SuperAction94 then gets battleRole3, a state of 2, the real damage and role3die,
				// and both steps keep state1, orderType, zdata and mpdamage.
				if (role3 != 0) {
					// 伤害与死亡交给第三个角色处理
					vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, 0, isDied, 
							orderType, zdata, mpdamage));
					// The two trailing zeros are passed as given. This step sits between role2's
					// SuperAction2 and SuperAction3.
					vecSuperAction.addElement(new SuperAction94(vecSuperAction ,vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole3, effImgManage,
							damageShow, state1, (byte) 2, damage, role3die,
							orderType, zdata, mpdamage, 0, 0));
				}
				else {
					// Without role3, this is the same single SuperAction2 as in the two-role
					// constructor.
					vecSuperAction.addElement(new SuperAction2(
							vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow,vecScriptRun, battleRole1,
							battleRole2, effImgManage, damageShow, state1,
							state2, damage, isDied, orderType, zdata, mpdamage));
				}
				vecSuperAction.addElement(new SuperAction3(
						vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				if(((battleRole1.getBody()&0xff) >= 35) 
						&& ((battleRole1.getBody()&0xff) <= 58)) {
					vecSuperAction.addElement(new SuperAction97(
							vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
				}
				break;
			// Reached only when role3 is 0, because a nonzero role3 forces state2 to 4.
			case 2:
				vecSuperAction.addElement(new SuperAction1(
						vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() - 40,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) -
						47));
				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1, battleRole2, effImgManage,
						damageShow, state1, state2, damage, isDied,
						orderType, zdata, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				if(((battleRole1.getBody()&0xff) >= 35) 
						&& ((battleRole1.getBody()&0xff) <= 58)) {
					vecSuperAction.addElement(new SuperAction97(
							vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
				}
				break;
			case 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() - 40,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) -
						47));
				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1,
						state2, damage, isDied, orderType, zdata, mpdamage));
				if (!isDied) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
					if(((battleRole1.getBody()&0xff) >= 35) 
							&& ((battleRole1.getBody()&0xff) <= 58)) {
						vecSuperAction.addElement(new SuperAction97(
								vecSuperAction, vecSortShow, vecScriptRun,
								battleRole1, effImgManage, 12));
					}
				}
				break;
			}
		}
		else if (battleRole1.getSiteDirect() == 1) {
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() + battleRole2.getWidth() + 16,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
				// Same role3 split as on the direct-0 side; the point above is still derived from
				// role2, not role3.
				if (role3 != 0) {
					// 伤害与死亡交给第三个角色处理
					vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, 0, isDied,
							orderType, zdata, mpdamage));
					vecSuperAction.addElement(new SuperAction94(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole3, effImgManage,
							damageShow, state1, (byte) 2, damage, role3die, orderType,zdata, mpdamage, 0, 0));
				}
				else {
					vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damage, isDied, orderType, zdata, mpdamage));
				}
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				break;
			// Like the direct-0 cases 2 and 3, this case runs only with role3 equal to 0.
			case 2:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() + battleRole2.getWidth() + 36,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1, state2,
						damage, isDied, orderType, zdata, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				break;
			case 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() + battleRole2.getWidth() + 36,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1, state2,
						damage, isDied, orderType, zdata, mpdamage));
				if (!isDied) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
				}
				break;
			}
		}
	}
	
	/**
	 * Constructor with no caller label and no delay step. A label is queued only for state1 4 or 5
	 * with isName, or for state1 6, each using its own fixed literal. On the direct-0 side, the
	 * target point is shifted by offx and offy, chosen from role1's body and state2.
	 */
	public Script1(Vector vecScript,
			Hashtable htRole, //Battle 所使用的角色
			Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow,
			BattleCam battleCam,
			ImageManage effImgManage,
			DamageShow damageShow,
			int role1, int role2, byte state1, byte state2,
			int damage, boolean isDied, boolean isAddCam,
			boolean isName, byte orderType, ZData[] zdata, short mpdamage) {
		super(vecScript);
		// 取得角色
		BattleRoleConnect battleRole1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect)htRole.get(String.valueOf(role2));
		// 添加角色
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));

		if (isAddCam) {
			vecSuperAction.addElement(new SuperAction57(
					vecSuperAction, battleCam, (ShowConnect) battleRole1));
		}
		// Unlike the name-and-delay constructors, state1 4 or 5 without isName queues no label,
		// and neither does any state1 other than 4, 5 and 6.
		if (state1 == 4 || state1 == 5) {
			if (isName) {
				vecSuperAction.addElement(new SuperAction81(
						vecSuperAction, effImgManage, "破魔",
						vecScriptRun, vecUnSortShow, battleRole1));
			}
		}
		else if(state1 == 6){
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction, effImgManage, "偷窃",
					vecScriptRun, vecUnSortShow, battleRole1));
		}
		
		// 按角色造型修正攻击位置
		short offy = 0;
		// Both offsets start at 0. That value is kept for any body outside the listed ranges and
		// for a state2 outside 0 to 5.
		short offx = 0;
		// These tables compare getBody() directly, without the 0xff mask used for the
		// SuperAction97 check. Within each case the ranges do not overlap, so the order of the
		// else-if chain does not change the result.
		switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				// For states 0, 1, 4 and 5, as (offx, offy): bodies 35 to 42 give (-12, 8), 43 to
				// 46 give (-13, 8), 27 to 34 give (20, 0) and 47 to 58 give (0, 10).
				if(battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38){
					offy = 8;
					offx = -12;
				} else 
				if(battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42){
					offy = 8;
					offx = -12;
				} else 
				if(battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46){
					offy = 8;
					offx = -13;
				} else 
				if(battleRole1.getBody() >= 27 && battleRole1.getBody() <= 34){
					// Example: body 30 in state 0 on the direct-0 side, with role2 at (100, 50)
					// and height 60, moves the point from (70, 43) to (90, 43).
					offy = 0;
					offx = 20;
				} else 
				if(battleRole1.getBody() >= 47 && battleRole1.getBody() <= 58){
					offy = 10;
					offx = 0;
				}
				break;
				
			// State 2 covers bodies 7 to 46 in ranges four wide. Bodies below 7 or from 47 to 58
			// get no offset in this case.
			case 2: {
				if(battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38){
					offy = 15;
					offx = -12;
				}
				else if(battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42){
					offy = 7;
					offx = -8;
				}
				else if(battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46){
					offy = 7;
					offx = -10;
				}
				else if(battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10){
					offy = 8;
					offx = 8;
				}
				else if(battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14){
					offy = 15;
					offx = 8;
				}
				else if(battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18){
					offy = 8;
					offx = 8;
				}
				else if(battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22){
					// Example: body 20 in state 2 with role2 at (100, 50) and height 60 gives x =
					// 100 - 40 + 5 = 65 and y = 50 + 30 - 47 + 20 = 53.
					offy = 20;
					offx = 5;
				}
				else if(battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26){
					offy = 13;
					offx = 8;
				}
				else if(battleRole1.getBody() >= 27 && battleRole1.getBody() <= 30){
					offy = 8;
					offx = 13;
				}
				else if(battleRole1.getBody() >= 31 && battleRole1.getBody() <= 34){
					offy = 8;
					offx = 8;
				}		
			}
				break;
			// State 3 repeats the state 2 rows for bodies 7 to 34. It differs only for bodies 35
			// to 46: 35 to 38 give (-7, 11), and 39 to 46 give (-13, 8).
			case 3: 
			{
				if(battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38){
					offy = 11;
					offx = -7;
				}
				else 
				if(battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42){
					offy = 8;
					offx = -13;
				}
				else 
				if(battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46){
					offy = 8;
					offx = -13;
				}
				else 
				if(battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10){
					offy = 8;
					offx = 8;
				}
				else 
				if(battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14){
					offy = 15;
					offx = 8;
				}
				else 
				if(battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18){
					offy = 8;
					offx = 8;
				}
				else 
				if(battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22){
					offy = 20;
					offx = 5;
				}
				else 
				if(battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26){
					offy = 13;
					offx = 8;
				}
				else 
				if(battleRole1.getBody() >= 27 && battleRole1.getBody() <= 30){
					offy = 8;
					offx = 13;
				}
				else 
				if(battleRole1.getBody() >= 31 && battleRole1.getBody() <= 34){
					offy = 8;
					offx = 8;
				}
			}
				break;
			}

		// Offsets are added only on this direct-0 side; the direct-1 branch below uses the
		// unshifted points of the two-role constructors.
		if (battleRole1.getSiteDirect() == 0) {
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				// Example: body 40, state 0, role2 at (100, 50) with height 60. offx -12 and offy
				// 8 give (100 - 30 - 12, 50 + 30 - 37 + 8) = (58, 51).
				vecSuperAction.addElement(new SuperAction1(
						vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() - 30 + offx,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) -
						37 + offy));
				vecSuperAction.addElement(new SuperAction2(
						vecSuperAction, vecRun, vecSortShow,
						vecUnSortShow,vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1,
						state2, damage, isDied, orderType, zdata, mpdamage));
				vecSuperAction.addElement(new SuperAction3(
						vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				if(((battleRole1.getBody()&0xff) >= 35) 
						&& ((battleRole1.getBody()&0xff) <= 58)) {
					vecSuperAction.addElement(new SuperAction97(
							vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
				}
				break;
			case 2:
				
				vecSuperAction.addElement(new SuperAction1(
						vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() - 40 + offx,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) -
						47 + offy));
				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1, battleRole2, effImgManage,
						damageShow, state1, state2, damage, isDied,
						orderType, zdata, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				if(((battleRole1.getBody()&0xff) >= 35) 
						&& ((battleRole1.getBody()&0xff) <= 58)) {
					vecSuperAction.addElement(new SuperAction97(
							vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
				}
				break;
			case 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() - 40 + offx,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) -
						47 + offy));
				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1,
						state2, damage, isDied, orderType, zdata, mpdamage));
				if (!isDied) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
					if(((battleRole1.getBody()&0xff) >= 35) 
							&& ((battleRole1.getBody()&0xff) <= 58)) {
						vecSuperAction.addElement(new SuperAction97(
								vecSuperAction, vecSortShow, vecScriptRun,
								battleRole1, effImgManage, 12));
					}
				}
				break;
			}
		}
		else if (battleRole1.getSiteDirect() == 1) {
			// offx and offy are not read in this branch, so every body aims at the same point for
			// a given state2.
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction1( vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() + battleRole2.getWidth() + 16,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
				
				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow,
						state1, state2, damage, isDied, orderType, zdata, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				break;
			case 2:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() + battleRole2.getWidth() + 36 ,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6  ));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1, state2,
						damage, isDied, orderType, zdata, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				break;
			case 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() + battleRole2.getWidth() + 36,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6 ));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1, state2,
						damage, isDied, orderType, zdata, mpdamage));
				// A dying target in state 3 again leaves out the closing SuperAction3.
				if (!isDied) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
				}
				break;
			}
		}
	}
	/**
	 * Role3 form of the constructor without label or delay. It combines the role3 hand-over
	 * (state2 forced to 4, damage and death moved to SuperAction94 on role3) with the per-body
	 * offsets. A role3 of 0 leaves the regular state2 handling in place.
	 */
	public Script1(Vector vecScript,
			Hashtable htRole, //Battle 所使用的角色
			Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow,
			BattleCam battleCam,
			ImageManage effImgManage,
			DamageShow damageShow,
			int role1, int role2, byte state1, byte state2,
			int damage, boolean isDied, boolean isAddCam,
			boolean isName, byte orderType, ZData[] zdata, short mpdamage, int role3) {
		super(vecScript);
		// 取得角色
		BattleRoleConnect battleRole1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect)htRole.get(String.valueOf(role2));
		BattleRoleConnect battleRole3 = null;
		// 添加角色
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		boolean role3die = false;
		// Same hand-over as in the name-and-delay role3 constructor: isDied moves to role3die and
		// role3 is added to vecRole third.
		if (role3 != 0) {
			battleRole3 = (BattleRoleConnect)htRole.get(String.valueOf(role3));
		role3die = isDied;
			isDied = false;
			vecRole.addElement(new Integer(role3));			
			//强制为个体
			state2 = 4;
		}

		if (isAddCam) {
			vecSuperAction.addElement(new SuperAction57(
					vecSuperAction, battleCam, (ShowConnect) battleRole1));
		}
		if (state1 == 4 || state1 == 5) {
			if (isName) {
				vecSuperAction.addElement(new SuperAction81(
						vecSuperAction, effImgManage, "破魔",
						vecScriptRun, vecUnSortShow, battleRole1));
			}
		}
		else if(state1 == 6){
			vecSuperAction.addElement(new SuperAction81(
					vecSuperAction, effImgManage, "偷窃",
					vecScriptRun, vecUnSortShow, battleRole1));
		}
		
		// 按角色造型修正攻击位置
		short offy = 0;
		short offx = 0;
		// With a nonzero role3, state2 is already 4 here, so the first case always supplies the
		// offset.
		switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				// In this constructor the 0, 1, 4, 5 table has only the rows for bodies 35 to 46.
				// Bodies 27 to 34 and 47 to 58 keep a zero offset here, unlike in the two-role
				// version.
				if(battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38){
					offy = 8;
					offx = -12;
				} else 
				if(battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42){
					offy = 8;
					offx = -12;
				} else 
				if(battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46){
					offy = 8;
					offx = -13;
				} 
				break;
				
			case 2: {
				if(battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38){
					offy = 15;
					offx = -12;
				}
				else if(battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42){
					offy = 7;
					offx = -8;
				}
				else if(battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46){
					offy = 7;
					offx = -10;
				}
				else if(battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10){
					offy = 8;
					offx = 8;
				}
				else if(battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14){
					offy = 15;
					offx = 8;
				}
				else if(battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18){
					offy = 8;
					offx = 8;
				}
				else if(battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22){
					offy = 20;
					offx = 5;
				}
				else if(battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26){
					offy = 13;
					offx = 8;
				}
				else if(battleRole1.getBody() >= 27 && battleRole1.getBody() <= 30){
					offy = 8;
					offx = 13;
				}
				else if(battleRole1.getBody() >= 31 && battleRole1.getBody() <= 34){
					offy = 8;
					offx = 8;
				}		
			}
				break;
			case 3: 
			{
				if(battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38){
					offy = 11;
					offx = -7;
				}
				else 
				if(battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42){
					offy = 8;
					offx = -13;
				}
				else 
				if(battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46){
					offy = 8;
					offx = -13;
				}
				else 
				if(battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10){
					offy = 8;
					offx = 8;
				}
				else 
				if(battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14){
					offy = 15;
					offx = 8;
				}
				else 
				if(battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18){
					offy = 8;
					offx = 8;
				}
				else 
				if(battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22){
					offy = 20;
					offx = 5;
				}
				else 
				if(battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26){
					offy = 13;
					offx = 8;
				}
				else 
				if(battleRole1.getBody() >= 27 && battleRole1.getBody() <= 30){
					offy = 8;
					offx = 13;
				}
				else 
				if(battleRole1.getBody() >= 31 && battleRole1.getBody() <= 34){
					offy = 8;
					offx = 8;
				}
			}
				break;
			}

		if (battleRole1.getSiteDirect() == 0) {
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction1(
						vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() - 30 + offx,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) -
						37 + offy));
				// Role3 split as in the name-and-delay role3 constructor. The point above,
				// including offx and offy, still comes from role2 and role1's body.
				if (role3 != 0) {
					// 伤害与死亡交给第三个角色处理
					vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, 0, isDied, 
							orderType, zdata, mpdamage));
					vecSuperAction.addElement(new SuperAction94(vecSuperAction ,vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole3, effImgManage,
							damageShow, state1, (byte) 2, damage, role3die,
							orderType, zdata, mpdamage, 0, 0));
				}
				else {
					vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damage, isDied, orderType, zdata, mpdamage));
				}
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				if(((battleRole1.getBody()&0xff) >= 35) 
						&& ((battleRole1.getBody()&0xff) <= 58)) {
					vecSuperAction.addElement(new SuperAction97(
							vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
				}
				break;
			case 2:
				
				vecSuperAction.addElement(new SuperAction1(
						vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() - 40 + offx,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) -
						47 + offy));
				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1, battleRole2, effImgManage,
						damageShow, state1, state2, damage, isDied,
						orderType, zdata, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				if(((battleRole1.getBody()&0xff) >= 35) 
						&& ((battleRole1.getBody()&0xff) <= 58)) {
					vecSuperAction.addElement(new SuperAction97(
							vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
				}
				break;
			case 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() - 40 + offx,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) -
						47 + offy));
				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1,
						state2, damage, isDied, orderType, zdata, mpdamage));
				if (!isDied) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
					if(((battleRole1.getBody()&0xff) >= 35) 
							&& ((battleRole1.getBody()&0xff) <= 58)) {
						vecSuperAction.addElement(new SuperAction97(
								vecSuperAction, vecSortShow, vecScriptRun,
								battleRole1, effImgManage, 12));
					}
				}
				break;
			}
		}
		else if (battleRole1.getSiteDirect() == 1) {
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction1( vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() + battleRole2.getWidth() + 16,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
				// On the direct-1 side the split is the same, but no offsets are applied to the
				// point.
				if (role3 != 0) {
					// 伤害与死亡交给第三个角色处理
					vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, 0, isDied,
							orderType, zdata, mpdamage));
					vecSuperAction.addElement(new SuperAction94(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole3, effImgManage,
							damageShow, state1, (byte) 2, damage, role3die, orderType,zdata, mpdamage, 0, 0));
				}
				else {
					vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
							vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damage, isDied, orderType, zdata, mpdamage));
				}
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				break;
			case 2:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() + battleRole2.getWidth() + 36 ,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6  ));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1, state2,
						damage, isDied, orderType, zdata, mpdamage));
				vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12));
				break;
			case 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow, vecScriptRun,
						battleRole1, effImgManage, 12,
						battleRole2.getX() + battleRole2.getWidth() + 36,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6 ));

				vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
						vecScriptRun, battleRole1,
						battleRole2, effImgManage, damageShow, state1, state2,
						damage, isDied, orderType, zdata, mpdamage));
				if (!isDied) {
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
							battleRole1, effImgManage, 12));
				}
				break;
			}
		}
	}
	private void getOffx() {

	}


	/**
	 * Delegates to the constructor without label or delay, with mpdamage 0.
	 */
	public Script1(Vector vecScript,
			Hashtable htRole, //Battle 所使用的角色
			Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow,
			BattleCam battleCam,
			ImageManage effImgManage,
			DamageShow damageShow,
			int role1, int role2, byte state1, byte state2,
			int damage, boolean isDied, boolean isAddCam,
			boolean isName, byte orderType, ZData[] zdata) {
			// The cast picks the overload ending in (ZData[], short). With a bare int 0 the call
			// would match the overload ending in (ZData[], int role3) instead.
			this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow,
			 battleCam, effImgManage, damageShow, role1,
			role2,  state1,  state2, damage,
		isDied, isAddCam, isName, orderType, zdata,
				(short)0);
	}
	/**
	 * Delegates to the name-and-delay constructor, with mpdamage 0.
	 */
	public Script1(Vector vecScript,
			Hashtable htRole, //Battle 所使用的角色
			Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow,
			BattleCam battleCam,
			ImageManage effImgManage,
			DamageShow damageShow,
			int role1, int role2, byte state1, byte state2,
			int damage, boolean isDied, boolean isAddCam,
			boolean isName, byte orderType, String name,
			int delay, ZData[] zdata) {
			this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow,
			 battleCam, effImgManage, damageShow, role1,
			role2,  state1,  state2, damage,
		isDied, isAddCam, isName, orderType, name,
			delay, zdata, (short)0);
	}
	/**
	 * Delegates to the role3 constructor without label or delay, with mpdamage 0 and role3 passed
	 * through, so a role3 of 0 behaves like the two-role form.
	 */
	public Script1(Vector vecScript,
			Hashtable htRole, //Battle 所使用的角色
			Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow,
			BattleCam battleCam,
			ImageManage effImgManage,
			DamageShow damageShow,
			int role1, int role2, byte state1, byte state2,
			int damage, boolean isDied, boolean isAddCam,
			boolean isName, byte orderType, ZData[] zdata, int role3) {
			this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow,
			 battleCam, effImgManage, damageShow, role1,
			role2,  state1,  state2, damage,
		isDied, isAddCam, isName, orderType, zdata,
				(short)0, role3);
	}

}
