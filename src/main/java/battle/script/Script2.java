/*
 * Builds the ordered list of battle steps for one attacker striking one target, with an optional
 * third target that takes the damage, and reports itself as script number 2. Each constructor
 * looks up the attacker and target in htRole by the string form of their ids and records the ids
 * in vecRole. It then appends steps to the inherited vecSuperAction in play order: an optional
 * camera step, a caption, in the named forms a gravity delay, a move to a point beside the target,
 * the damage step (SuperAction4), and then a return step and sometimes a body-dependent extra
 * step. The approach point and the closing steps depend on the attacker's facing from
 * getSiteDirect, on state2 and on isDied. The short constructors only fill in defaults and
 * delegate to the full ones.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction4;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction87;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

//主角物理或技能攻击战斗--1只
//主角物理或技能攻击战斗--2只或3只
public class Script2 extends Script {
	/**
	 * Script number returned by getScriptNo. It is a final instance field initialised to 2, so
	 * every Script2 reports 2.
	 */
	public final int		scriptNo	= 2;

	/**
	 * Full named-attack constructor. The caption is magicName or the fixed 破魔 label, a
	 * SuperAction87 delay with gravity is always added, and the approach offsets depend only on
	 * facing and state2, never on the attacker's body.
	 */
	public Script2(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
			int role1, int role2, byte state1, byte state2, int Damage, boolean isDied,
			boolean isAddCam, boolean isName, byte orderData, String magicName, int gravity, ZData[] zdata, short mpdamage) {
		// The base constructor must run first, because vecRole, vecSuperAction and vecScriptRun
		// are neither declared here nor passed in, so they come from Script.
		super(vecScript);

		// Roles are keyed by the decimal string of their id, so role 7 is looked up as "7". An id
		// missing from the table gives null, and the later getSiteDirect call on battleRole1 then
		// throws NullPointerException.
		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.valueOf(role2));

		// Ids are stored as boxed Integers, the attacker first and the target second.
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2)); // 添加剧本中的角色编号

		// ------这串设置各个指令、通过对应状态码，进行判断--------------------
		// addcam
		if (isAddCam) {
			// 增加屏幕
			vecSuperAction.addElement(
					new SuperAction57(vecSuperAction, battleCam, (ShowConnect)battleRole1));
		}

		// name
		if (state1 == 4 || state1 == 5) {
			// With state1 4 or 5, isName replaces magicName with the fixed 破魔 caption. With isName
			// false, or with any other state1, the caption is magicName.
			if (isName) {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "破魔",
						vecScriptRun, vecUnSortShow, battleRole1));
			} else {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, magicName,
						vecScriptRun, vecUnSortShow, battleRole1));
			}
		} else {
			// This builds the same caption as the inner else branch. Only the 破魔 case differs.
			vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, magicName,
					vecScriptRun, vecUnSortShow, battleRole1));
		}

		// 延迟
		vecSuperAction.addElement(new SuperAction87(vecSuperAction, gravity));

		// With getSiteDirect 0 the approach point lies left of the target, and with 1 it lies
		// right of it. Any other value adds no approach, damage or return steps, so the script
		// holds only the camera, caption and delay steps.
		if (battleRole1.getSiteDirect() == 0) { // 人物面向右边(左边阵型)
			// Cases 0, 1, 4 and 5 share one approach point. Cases 2 and 3 share a point 18 further
			// left and 10 smaller in y. A state2 outside 0..5 adds nothing here.
			switch (state2) {
				case 0:
				case 1:
				case 4:
				case 5:
					// Example: a target at x 100, y 80 with height 60 gives (100-30, 80+30-42) =
					// (70, 68). The height is halved with >> 1, so an odd height of 61 also
					// contributes 30.
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() - 30, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 42));
					// The damage step gets the caller's Damage, isDied and mpdamage unchanged,
					// because this constructor has no third target.
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpdamage));

					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));

					// getBody is masked to its low eight bits before the test. Bodies 35 through
					// 58 get one more SuperAction97 step after the return, and only the
					// facing-right branch ever adds this step.
					if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow,
								vecScriptRun, battleRole1, effImgManage,
								12));
					}
					break;
				// Case 2 uses x minus 48 and half height minus 52. For the target at (100, 80)
				// with height 60, that is (52, 58).
				case 2:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() - 48, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 52));
					// The damage and return steps are the same as in case 0. Only the approach
					// point differs.
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpdamage));

					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));

					if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow,
								vecScriptRun, battleRole1, effImgManage,
								12));
					}
					break;
				// Case 3 reuses case 2's approach point. The return and the body step are added
				// only when the target survives, so with isDied true the script ends on the damage
				// step.
				case 3:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12,
							battleRole2.getX() - 48, battleRole2.getY() + (battleRole2.getHeight() >> 1)
									- 52));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpdamage));

					if (!isDied) {
						// 可以跟上回退事件
						vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
								vecScriptRun, battleRole1, effImgManage,
								12));
						// This is the same 35..58 masked body test as in the other cases, reached
						// here only for a surviving target.
						if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
							vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow,
									vecScriptRun, battleRole1, effImgManage,
									12));
						}
					}
					break;
			}
		} else if (battleRole1.getSiteDirect() == 1) { // 人物面向左边(右边阵型)
			// Facing left places the point past the target's right edge, at target x plus width
			// plus 16 or 36, and lower than on the facing-right side. No SuperAction97 step is
			// ever added on this side.
			switch (state2) {
				case 0:
				case 1:
				case 4:
				case 5:
					// Example: a target at (100, 80) with width 40 and height 60 gives (100+16+40,
					// 80+30-4) = (156, 106).
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() + 16 + battleRole2.getWidth(),
							battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
					// This is the same damage step as on the facing-right side. Facing changes
					// only the approach point.
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpdamage));

					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));
					break;
				case 2:
					// Case 2 moves 20 further right and 10 lower. The same target gives (176,
					// 116).
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() + 36 + battleRole2.getWidth(),
							battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpdamage));

					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));
					break;
				// Case 3 shares case 2's point. The return is added only when isDied is false.
				case 3:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() + 36 + battleRole2.getWidth(),
							battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpdamage));
					if (!isDied) {
						// 可以跟上回退事件
						vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
								battleRole1, effImgManage, 12));
					}
					break;
			}
		}
	}

	/**
	 * Named-attack constructor with a third role id. A role3 of 0 means no third target, and the
	 * steps built are then identical to those of the constructor above.
	 */
	public Script2(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
			int role1, int role2, byte state1, byte state2, int Damage, boolean isDied,
			boolean isAddCam, boolean isName, byte orderData, String magicName, int gravity, ZData[] zdata, short mpdamage, int role3) {

		super(vecScript);

		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.valueOf(role2));
		// This stays null unless role3 is non-zero, and it is read only inside the role3 != 0
		// branches.
		BattleRoleConnect battleRole3 = null;

		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2)); // 添加剧本中的角色编号
		// Holds the caller's death flag for the third target. It stays false when there is no
		// third target.
		boolean role3die = false;
		// 有第三个目标时，伤害和死亡状态转给第三个目标
		if (role3 != 0) {
			// The death flag moves to role3die and isDied is cleared, so the damage step for role2
			// never marks that target dead.
			battleRole3 = (BattleRoleConnect) htRole.get(String.valueOf(role3));
			role3die = isDied;
			isDied = false;

			// The third id is recorded after the attacker and the target, which makes vecRole
			// three entries long.
			vecRole.addElement(new Integer(role3));
			// This overwrites any state2 from the caller, including 2 or 3. The switch below
			// therefore always takes the shared 0/1/4/5 branch, the only branch that builds a
			// SuperAction94 step.
			state2 = 4;
		}

		// ------这串设置各个指令、通过对应状态码，进行判断--------------------
		// addcam
		if (isAddCam) {
			// 增加屏幕
			vecSuperAction.addElement(
					new SuperAction57(vecSuperAction, battleCam, (ShowConnect)battleRole1));
		}

		// name
		if (state1 == 4 || state1 == 5) {
			// The caption rules match the two-target named constructor: 破魔 for state1 4 or 5 with
			// isName, and magicName otherwise.
			if (isName) {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "破魔",
						vecScriptRun, vecUnSortShow, battleRole1));
			} else {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, magicName,
						vecScriptRun, vecUnSortShow, battleRole1));
			}
		} else {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, magicName,
					vecScriptRun, vecUnSortShow, battleRole1));
		}

		// 延迟
		vecSuperAction.addElement(new SuperAction87(vecSuperAction, gravity));

		// This uses the same facing split as above. Only the shared 0/1/4/5 branches add anything
		// for the third target.
		if (battleRole1.getSiteDirect() == 0) { // 人物面向右边(左边阵型)
			switch (state2) {
				case 0:
				case 1:
				case 4:
				case 5:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() - 30, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 42));
					// With a third target, role2 gets a damage step with 0 damage and a cleared
					// death flag. SuperAction94 then gives battleRole3 the full Damage, role3die
					// and mpdamage, with a fixed state of 2 and the inherited orderType field.
					// Example: Damage 120, isDied true and role3 5 give role2 0 damage and no
					// death, and role 5 gets 120 damage and the death.
					if (role3 != 0) {
						vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,
								effImgManage, damageShow, state1, state2, 0, isDied, orderData, zdata, mpdamage));
						vecSuperAction.addElement(new SuperAction94(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole3,
								effImgManage, damageShow, state1, (byte) 2, Damage,
								role3die, orderType, zdata, mpdamage, 0, 0));
					} else {
						// Without a third target, this is the single damage step used by the
						// two-target constructor.
						vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,
								effImgManage, damageShow, state1, state2, Damage, isDied, orderData, zdata, mpdamage));
					}
					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));

					// The masked body check runs after the return whether or not a third target
					// was hit.
					if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow,
								vecScriptRun, battleRole1, effImgManage,
								12));
					}
					break;
				// Cases 2 and 3 run here only when role3 is 0, because state2 was forced to 4
				// otherwise. They therefore never involve battleRole3.
				case 2:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() - 48, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 52));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpdamage));

					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));

					if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow,
								vecScriptRun, battleRole1, effImgManage,
								12));
					}
					break;
				case 3:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12,
							battleRole2.getX() - 48, battleRole2.getY() + (battleRole2.getHeight() >> 1)
									- 52));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpdamage));

					// isDied is still the caller's value here, because this branch is reached only
					// when role3 is 0.
					if (!isDied) {
						// 可以跟上回退事件
						vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
								vecScriptRun, battleRole1, effImgManage,
								12));
						if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
							vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow,
									vecScriptRun, battleRole1, effImgManage,
									12));
						}
					}
					break;
			}
		} else if (battleRole1.getSiteDirect() == 1) { // 人物面向左边(右边阵型)
			// Facing left follows the same rule: only the 0/1/4/5 branch can involve battleRole3.
			switch (state2) {
				case 0:
				case 1:
				case 4:
				case 5:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() + 16 + battleRole2.getWidth(),
							battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
					// This splits the damage the same way as on the facing-right side: zero to
					// role2, then the full Damage and the saved death flag to battleRole3 through
					// SuperAction94.
					if (role3 != 0) {
						vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,
								effImgManage, damageShow, state1, state2, 0, isDied, orderData, zdata, mpdamage));
						vecSuperAction.addElement(new SuperAction94(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole3,
								effImgManage, damageShow, state1, (byte) 2, Damage,
								role3die, orderType, zdata, mpdamage, 0, 0));
					} else {
						vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,
								effImgManage, damageShow, state1, state2, Damage, isDied, orderData, zdata, mpdamage));
					}
					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));
					break;
				case 2:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() + 36 + battleRole2.getWidth(),
							battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpdamage));

					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));
					break;
				case 3:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() + 36 + battleRole2.getWidth(),
							battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpdamage));
					// Only a surviving target gets the return step, as in the two-target
					// constructor.
					if (!isDied) {
						// 可以跟上回退事件
						vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
								battleRole1, effImgManage, 12));
					}
					break;
			}
		}
	}

	/**
	 * Shortcut to the offset-adjusted constructor that passes mpDamage as 0. It takes neither
	 * magicName nor gravity.
	 */
	public Script2(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow,
					Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
					int role1, int role2, byte state1, byte state2, int Damage, boolean isDied,
					boolean isAddCam, boolean isName, byte orderData, ZData[] zdata) {
		this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1, role2,
				state1, state2, Damage, isDied, isAddCam, isName, orderData, zdata, (short) 0);
	}

	/**
	 * Unnamed offset-adjusted constructor. It adds no SuperAction87 delay and no magicName
	 * caption, and it shifts the facing-right approach point by per-body offsets addx and addy.
	 */
	public Script2(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
			int role1, int role2, byte state1, byte state2, int Damage, boolean isDied,
			boolean isAddCam, boolean isName, byte orderData, ZData[] zdata, short mpDamage) {
		// The base constructor runs first so that the inherited lists exist before anything is
		// appended.
		super(vecScript);

		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.valueOf(role2));

		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2)); // 添加剧本中的角色编号

		// ------这串设置各个指令、通过对应状态码，进行判断--------------------
		// addcam
		if (isAddCam) {
			// 增加屏幕
			vecSuperAction.addElement(
					new SuperAction57(vecSuperAction, battleCam, (ShowConnect)battleRole1));
		}

		// name
		if (state1 == 4 || state1 == 5) {
			// Here state1 4 or 5 shows 破魔 only when isName is true. Otherwise no caption step is
			// added at all.
			if (isName) {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "破魔",
						vecScriptRun, vecUnSortShow, battleRole1));
			}
		} else {
			// state1 6 shows the fixed 偷窃 caption. Every other state1 adds no caption, so the
			// script can go straight from the camera step to the approach.
			if (state1 == 6) {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "偷窃",
						vecScriptRun, vecUnSortShow, battleRole1));
			}
		}

		// 偏移量
		short addx = 0;
		// addx and addy start at 0, so bodies outside every listed range, such as 1 through 6 or
		// 47 and above, keep the plain approach point.
		short addy = 0;
		// This offset table tests the raw getBody value without the & 0xff mask used further down,
		// and the first matching range wins. The ranges are blocks of four bodies. A state2
		// outside 0..5 leaves both offsets at 0.
		switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				// Example: body 36 with state2 0 gives addx -10 and addy 13. For a target at (100,
				// 80) with height 60, the approach point moves from (70, 68) to (60, 81).
				if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
					addy = 13;
					addx = -10;
				} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
					addy = 8;
					addx = -10;
				} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
					addy = 8;
					addx = -12;
				} else if (battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10) {
					addy = 8;
					addx = 8;
				} else if (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14) {
					addy = 15;
					addx = 8;
				} else if (battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18) {
					addy = 8;
					addx = 8;
				} else if (battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22) {
					addy = 20;
					addx = 5;
				} else if (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26) {
					addy = 13;
					addx = 8;
				} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 30) {
					addy = 8;
					addx = 13;
				} else if (battleRole1.getBody() >= 31 && battleRole1.getBody() <= 34) {
					addy = 8;
					addx = 8;
				}

				break;
			// The case 2 and case 3 tables list the same bodies, with 27 through 34 merged into
			// one block. Only 35 through 46 differ between them: case 2 gives x -1, -6, -6 and y
			// 15, 7, 7, while case 3 gives x -7, -13, -13 and y 14, 8, 8.
			case 2:
				if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
					addy = 15;
					addx = -1;
				} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
					addy = 7;
					addx = -6;
				} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
					addy = 7;
					addx = -6;
				} else if (battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10) {
					addy = 16;
					addx = 16;
				} else if (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14) {
					addy = 19;
					addx = 16;
				} else if (battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18) {
					addy = 12;
					addx = 16;
				} else if (battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22) {
					addy = 20;
					addx = 16;
				} else if (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26) {
					addy = 21;
					addx = 16;
				} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 34) {
					addy = 16;
					addx = 21;
				}
				break;
			// Below body 35, this table gives exactly the same values as case 2.
			case 3:
				if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
					addy = 14;
					addx = -7;
				} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
					addy = 8;
					addx = -13;
				} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
					addy = 8;
					addx = -13;
				} else if (battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10) {
					addy = 16;
					addx = 16;
				} else if (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14) {
					addy = 19;
					addx = 16;
				} else if (battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18) {
					addy = 12;
					addx = 16;
				} else if (battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22) {
					addy = 20;
					addx = 16;
				} else if (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26) {
					addy = 21;
					addx = 16;
				} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 34) {
					addy = 16;
					addx = 21;
				}
				break;
		}

		// Only this facing-right branch adds addx and addy. The facing-left branch below keeps the
		// unshifted points, so the offsets have no effect when getSiteDirect is 1.
		if (battleRole1.getSiteDirect() == 0) { // 人物面向右边(左边阵型)
			switch (state2) {
				case 0:
				case 1:
				case 4:
				case 5:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() - 30 + addx, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 42 + addy));
					// Damage and mpDamage reach the damage step unchanged, because this
					// constructor has no third target.
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpDamage));

					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));

					// This closing check masks getBody to eight bits, unlike the offset table
					// above. It covers 35 to 58, which is wider than the table's 35 to 46.
					if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow,
								vecScriptRun, battleRole1, effImgManage,
								12));
					}
					break;
				case 2:
					// Body 8 in case 2 gives addx 16 and addy 16. For the target at (100, 80) with
					// height 60, the point moves from (52, 58) to (68, 74).
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() - 48 + addx, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 52 + addy));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpDamage));

					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));

					if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow,
								vecScriptRun, battleRole1, effImgManage,
								12));
					}
					break;
				case 3:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12,
							battleRole2.getX() - 48 + addx, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 52 + addy));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpDamage));

					// As in the other constructors, a killed target in case 3 ends the script on
					// the damage step, with no return.
					if (!isDied) {
						// 可以跟上回退事件
						vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
								vecScriptRun, battleRole1, effImgManage,
								12));
						if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
							vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow,
									vecScriptRun, battleRole1, effImgManage,
									12));
						}
					}
					break;
			}
		} else if (battleRole1.getSiteDirect() == 1) { // 人物面向左边(右边阵型)
			// The facing-left points are unshifted and have the same values as in the named
			// constructors.
			switch (state2) {
				case 0:
				case 1:
				case 4:
				case 5:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() + 16 + battleRole2.getWidth(),
							battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpDamage));

					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));
					// No SuperAction97 step follows here, whatever the attacker's body.
					break;
				case 2:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() + 36 + battleRole2.getWidth(),
							battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpDamage));

					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));
					break;
				case 3:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() + 36 + battleRole2.getWidth(),
							battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpDamage));
					if (!isDied) {
						// 可以跟上回退事件
						vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
								battleRole1, effImgManage, 12));
					}
					break;
			}
		}
	}

	/**
	 * Unnamed offset-adjusted constructor with a third role id. It combines the third-target
	 * damage split with the per-body approach offsets and has no delay step. A role3 of 0 makes it
	 * build the same steps as the constructor above.
	 */
	public Script2(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
			int role1, int role2, byte state1, byte state2, int Damage, boolean isDied,
			boolean isAddCam, boolean isName, byte orderData, ZData[] zdata, short mpDamage, int role3) {

		super(vecScript);

		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.valueOf(role2));
		BattleRoleConnect battleRole3 = null;

		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2)); // 添加剧本中的角色编号

		boolean role3die = false;
		// 有第三个目标时，伤害和死亡状态转给第三个目标
		if (role3 != 0) {
			battleRole3 = (BattleRoleConnect) htRole.get(String.valueOf(role3));
			role3die = isDied;
			// Clearing isDied means the damage step for role2 never marks that target dead. The
			// caller's flag goes to battleRole3 instead.
			isDied = false;
			vecRole.addElement(new Integer(role3));
			// state2 is forced to 4 before the offset switch below, so a third-target script
			// always uses the 0/1/4/5 offset table, whatever state2 the caller sent.
			state2 = 4;
		}

		// ------这串设置各个指令、通过对应状态码，进行判断--------------------
		// addcam
		if (isAddCam) {
			// 增加屏幕
			vecSuperAction.addElement(
					new SuperAction57(vecSuperAction, battleCam, (ShowConnect)battleRole1));
		}

		// name
		if (state1 == 4 || state1 == 5) {
			// The caption rules are the same as in the two-target unnamed constructor: 破魔 only
			// with isName, and 偷窃 for state1 6.
			if (isName) {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "破魔",
						vecScriptRun, vecUnSortShow, battleRole1));
			}
		} else {
			if (state1 == 6) {
				vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "偷窃",
						vecScriptRun, vecUnSortShow, battleRole1));
			}
		}

		// 偏移量
		short addx = 0;
		short addy = 0;
		// The body ranges and values here are identical to the offset table in the two-target
		// unnamed constructor.
		switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
					addy = 13;
					addx = -10;
				} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
					addy = 8;
					addx = -10;
				} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
					addy = 8;
					addx = -12;
				} else if (battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10) {
					addy = 8;
					addx = 8;
				} else if (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14) {
					addy = 15;
					addx = 8;
				} else if (battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18) {
					addy = 8;
					addx = 8;
				} else if (battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22) {
					addy = 20;
					addx = 5;
				} else if (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26) {
					addy = 13;
					addx = 8;
				} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 30) {
					addy = 8;
					addx = 13;
				} else if (battleRole1.getBody() >= 31 && battleRole1.getBody() <= 34) {
					addy = 8;
					addx = 8;
				}

				break;
			case 2:
				if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
					addy = 15;
					addx = -1;
				} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
					addy = 7;
					addx = -6;
				} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
					addy = 7;
					addx = -6;
				} else if (battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10) {
					addy = 16;
					addx = 16;
				} else if (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14) {
					addy = 19;
					addx = 16;
				} else if (battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18) {
					addy = 12;
					addx = 16;
				} else if (battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22) {
					addy = 20;
					addx = 16;
				} else if (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26) {
					addy = 21;
					addx = 16;
				} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 34) {
					addy = 16;
					addx = 21;
				}
				break;
			case 3:
				if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
					addy = 14;
					addx = -7;
				} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
					addy = 8;
					addx = -13;
				} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
					addy = 8;
					addx = -13;
				} else if (battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10) {
					addy = 16;
					addx = 16;
				} else if (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14) {
					addy = 19;
					addx = 16;
				} else if (battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18) {
					addy = 12;
					addx = 16;
				} else if (battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22) {
					addy = 20;
					addx = 16;
				} else if (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26) {
					addy = 21;
					addx = 16;
				} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 34) {
					addy = 16;
					addx = 21;
				}
				break;
		}

		if (battleRole1.getSiteDirect() == 0) { // 人物面向右边(左边阵型)
			switch (state2) {
				case 0:
				case 1:
				case 4:
				case 5:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() - 30 + addx, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 42 + addy));
					// The split uses the shifted approach point. role2 again gets 0 damage and a
					// cleared death flag, while SuperAction94 carries Damage, role3die and
					// mpDamage to battleRole3 with state 2.
					if (role3 != 0) {
						vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,
								effImgManage, damageShow, state1, state2, 0, isDied, orderData, zdata, mpDamage));
						vecSuperAction.addElement(new SuperAction94(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole3,
								effImgManage, damageShow, state1, (byte) 2, Damage,
								role3die, orderType, zdata, mpDamage, 0, 0));
					} else {
						vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,
								effImgManage, damageShow, state1, state2, Damage, isDied, orderData, zdata, mpDamage));
					}
					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));

					if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow,
								vecScriptRun, battleRole1, effImgManage,
								12));
					}
					break;
				// This case is reached only when role3 is 0, because state2 was forced to 4
				// otherwise.
				case 2:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() - 48 + addx, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 52 + addy));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpDamage));

					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));

					if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow,
								vecScriptRun, battleRole1, effImgManage,
								12));
					}
					break;
				case 3:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12,
							battleRole2.getX() - 48 + addx, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 52 + addy));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpDamage));

					if (!isDied) {
						// 可以跟上回退事件
						vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
								vecScriptRun, battleRole1, effImgManage,
								12));
						if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
							vecSuperAction.addElement(new SuperAction97(vecSuperAction, vecSortShow,
									vecScriptRun, battleRole1, effImgManage,
									12));
						}
					}
					break;
			}
		} else if (battleRole1.getSiteDirect() == 1) { // 人物面向左边(右边阵型)
			switch (state2) {
				case 0:
				case 1:
				case 4:
				case 5:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() + 16 + battleRole2.getWidth(),
							battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
					// Facing left with a third target uses the unshifted point and the same damage
					// split.
					if (role3 != 0) {
						vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,
								effImgManage, damageShow, state1, state2, 0, isDied, orderData, zdata, mpDamage));
						vecSuperAction.addElement(new SuperAction94(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole3,
								effImgManage, damageShow, state1, (byte) 2, Damage,
								role3die, orderType, zdata, mpDamage, 0, 0));
					} else {
						vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun,
								vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,
								effImgManage, damageShow, state1, state2, Damage, isDied, orderData, zdata, mpDamage));
					}
					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));
					break;
				case 2:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() + 36 + battleRole2.getWidth(),
							battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpDamage));

					// 可以跟上回退事件
					vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage, 12));
					break;
				case 3:
					vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
							vecScriptRun, battleRole1, effImgManage,
							12, battleRole2.getX() + 36 + battleRole2.getWidth(),
							battleRole2.getY() + (battleRole2.getHeight() >> 1) + 6));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun, vecSortShow,
							vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage,
							damageShow, state1, state2, Damage, isDied, orderData, zdata, mpDamage));
					if (!isDied) {
						// 可以跟上回退事件
						vecSuperAction.addElement(new SuperAction3(vecSuperAction, vecSortShow, vecScriptRun,
								battleRole1, effImgManage, 12));
					}
					break;
			}
		}
	}

	/**
	 * Named-attack shortcut that delegates to the first constructor with mpdamage 0. It keeps the
	 * caption and the gravity delay.
	 */
	public Script2(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
			int role1, int role2, byte state1, byte state2, int Damage, boolean isDied,
			boolean isAddCam, boolean isName, byte orderData, String magicName, int gravity, ZData[] zdata) {
		this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1, role2,
				state1, state2, Damage, isDied, isAddCam, isName, orderData, magicName, gravity, zdata, (short) 0);
	}

	/**
	 * Unnamed third-target shortcut that delegates to the offset-adjusted third-target constructor
	 * with mpDamage 0.
	 */
	public Script2(Vector vecScript, Hashtable htRole, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow,
			int role1, int role2, byte state1, byte state2, int Damage, boolean isDied,
			boolean isAddCam, boolean isName, byte orderData, ZData[] zdata, int role3) {
		this(vecScript, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1, role2,
				state1, state2, Damage, isDied, isAddCam, isName, orderData, zdata, (short) 0, role3);
	}

	/**
	 * Returns the value held in scriptNo, which is 2 for every instance.
	 */
	@Override
	public int getScriptNo() {
		return scriptNo;
	}
}
