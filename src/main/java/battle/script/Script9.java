/*
 * Builds a melee attack sequence by looking the attacker and target up in the shared role table
 * and appending steps to the inherited vecSuperAction queue, all inside the constructors. Optional
 * camera and move-name steps come first, then a step that places the attacker next to the target,
 * the step the file labels attack, and a follow-up action step. For site direction 0, the target's
 * state byte and the attacker's body value choose a pixel adjustment for the approach point;
 * direction 1 instead uses fixed offsets from the target's right edge. The second constructor adds
 * a third role that takes the damage, while the target's own attack step gets zero damage.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction16;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction71;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 攻击脚本
 */
public class Script9 extends Script {

	// 脚本号
	public final int scriptNo;

	/**
	 * @param role1			攻击方
	 * @param role2			受击方
	 * @param isDied		受击方是否死亡
	 */
	public Script9(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow,
			int role1, int role2, byte state1, byte state2, int damage,
			boolean isDied, boolean isAddCam, boolean isName, byte orderType, short mpdamage) {
		super(vecScript);
		// Both constructors store 8 here, and getScriptNo returns this value.
		this.scriptNo = 8;
        //选取角色
		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String
				.valueOf(role1)), battleRole2 = (BattleRoleConnect) htRole
				.get(String.valueOf(role2));

		// Ids go in as Integer objects in the order attacker, then target, because Vector holds
		// objects only.
		vecRole.addElement(new Integer(role1));//role角色id
		vecRole.addElement(new Integer(role2));//role攻击对象
		// 镜头控制
		if (isAddCam) {
			// The camera step is queued before everything else, so it comes first in
			// vecSuperAction.
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,
					battleCam, (ShowConnect) battleRole1));
		}
		// 招式名
		if (isName) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "力斩", vecScriptRun, vecUnSortShow,
					battleRole1));
		}
		// These adjustments start at zero, so any state or body value without a matching branch
		// below keeps the plain approach point.
		short offx = 0;
		short offy = 0;
		// 攻击补偿值
		switch (state2) {
		// States 0, 1, 4 and 5 share one table. State 6 is not listed, so it keeps zero
		// adjustments even though the movement switch handles it. Body ranges are checked in the
		// order written and the first match wins.
		case (byte) 0:
		case (byte) 1:
		case (byte) 4:
		case (byte) 5:
			// Example: body 40 falls in 39..42, so offx is -16 and offy is -5; with the target at
			// x 100, y 200 and height 60, the rightward approach point becomes (100-30-16,
			// 200+30-32-5) = (54, 193).
			if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
				offy = 0;
				offx = -12;
			} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
				offy = -5;
				offx = -16;
			} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
				offy = 0;
				offx = -16;
			} else if (battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10) {
				offy = 3;
				offx = 3;
			} else if (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14) {
				offy = 3;
				offx = 3;
			} else if (battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18) {
				offy = -6;
				offx = 5;
			} else if (battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22) {
				offy = 6;
				offx = 6;
			} else if (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26) {
				offy = 8;
				offx = 8;
			} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 30) {
				offy = 5;
				offx = 5;
			} else if (battleRole1.getBody() >= 31 && battleRole1.getBody() <= 34) {
				offy = 0;
				offx = 0;
			}
			break;
		// In state 2 the last branch covers the wider range 27..34 with a single pair of values.
		case (byte) 2:
			if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
				offy = 5;
				offx = -2;
			} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
				offy = 7;
				offx = -8;
			} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
				offy = 7;
				offx = -10;
			} else if (battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10) {
				offy = 5;
				offx = 10;
			} else if (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14) {
				offy = 10;
				offx = 10;
			} else if (battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18) {
				offy = 5;
				offx = 10;
			} else if (battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22) {
				offy = 10;
				offx = 10;
			} else if (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26) {
				offy = 5;
				offx = 10;
			} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 34) {
				offy = 8;
				offx = 10;
			}
			break;
		// State 3 only adjusts bodies 35 to 46; other bodies stay at zero.
		case (byte) 3:
			if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
				offy = 11;
				offx = -7;
			} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
				offy = 8;
				offx = -13;
			} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
				offy = 8;
				offx = -13;
			}
			break;
		}
		// 向右冲
		if (battleRole1.getSiteDirect() == 0) {
			// A site direction other than 0 or 1 queues nothing beyond the optional camera and
			// name steps. The same is true here for a state2 value outside the listed cases.
			switch (state2) {
			case (byte) 0:
			case (byte) 1:
			case (byte) 4:
			case (byte) 5:
			case (byte) 6:
				// The vertical target is the target's vertical middle (height >> 1, which rounds
				// down for positive heights) shifted up by 32 and then by the body adjustment; the
				// horizontal target is 30 pixels left of the target's x plus offx.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() - 30 + offx , 
							battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) - 32 + offy));
				// 攻击
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						battleRole1, battleRole2, effImgManage, damageShow,
						state1, state2, damage, isDied, orderType, mpdamage));
				// 动作
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12));
				// Masking with 0xff reads the body as an unsigned byte. The extra step is queued
				// only for bodies 35 to 58, and only in the direction 0 branches.
				if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, 
							vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
				}
				break;
			// States 2 and 3 place the attacker 10 pixels further left and 10 further up than the
			// shared states, before offx and offy are added.
			case (byte) 2:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() - 40 + offx,
							battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) - 42 + offy));
				// 攻击
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						battleRole1, battleRole2, effImgManage, damageShow,
						state1, state2, damage, isDied, orderType, mpdamage));
				// 动作
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12));
				if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, 
							vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
				}
				break;
			case (byte) 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() - 40 + offx , 
						battleRole2.getY() 
								+ (battleRole2.getHeight() >> 1) - 42 + offy));
				// 攻击
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						battleRole1, battleRole2, effImgManage, damageShow,
						state1, state2, damage, isDied, orderType, mpdamage));
				// When the target dies in state 3, the follow-up action step and the extra body
				// step are left out, so the sequence ends with the attack step.
				if(!isDied) {
					// 动作
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1, effImgManage,
							12));
					if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, 
								vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
					}
				}
				break;
			}
		}
		// 向左冲
		else if (battleRole1.getSiteDirect() == 1) {
			// The leftward branches never read offx or offy. They place the attacker past the
			// target's right edge, using the target's width.
			switch (state2) {
			case (byte) 0:
			case (byte) 1:
			case (byte) 4:
			case (byte) 5:
			case (byte) 6:
				// Example: target x 100, width 40, y 200 and height 60 give an approach point of
				// (100+40+16, 200+30-4) = (156, 226).
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() + battleRole2.getWidth() + 16,
							battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) - 4));
				// 攻击
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						battleRole1, battleRole2, effImgManage, damageShow,
						state1, state2, damage, isDied, orderType, mpdamage));
				// 动作
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12));
				break;
			case (byte) 2:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() + battleRole2.getWidth() + 26,
							battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) + 6));
				// 攻击
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						battleRole1, battleRole2, effImgManage, damageShow,
						state1, state2, damage, isDied, orderType, mpdamage));
				// 动作
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12));
				break;
			case (byte) 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() + battleRole2.getWidth() + 26 ,
							battleRole2.getY() 
								+ (battleRole2.getHeight() >> 1) + 6));
				// 攻击
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						battleRole1, battleRole2, effImgManage, damageShow,
						state1, state2, damage, isDied, orderType, mpdamage));
				// This mirrors the rightward state 3 case: a dying target drops the follow-up
				// action step. This direction never adds the extra body step.
				if(!isDied) {
					// 动作
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12));
				}
				break;
			}
		}
	}
	
	/**
	 * 攻击脚本
	 * role3 不为 0 时，受击方不受伤害，伤害由 role3 承受
	 */
	public Script9(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow,
			int role1, int role2, byte state1, byte state2, int damage,
			boolean isDied, boolean isAddCam, boolean isName, byte orderType, 
			short mpdamage, int role3) {
		// This constructor takes the same inputs as the first one plus role3. When role3 is 0 it
		// queues the same steps as the first constructor, except that it also adds the
		// SuperAction71 step.
		super(vecScript);
		this.scriptNo = 8;
		// 选取角色
		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String
				.valueOf(role1)),
				battleRole2 = (BattleRoleConnect) htRole
				.get(String.valueOf(role2)),
				battleRole3 = null;

		// role3 is appended after attacker and target only when it is nonzero, so vecRole holds
		// either two or three ids.
		vecRole.addElement(new Integer(role1));// role角色id
		vecRole.addElement(new Integer(role2));// role攻击对象
		// The caller's death flag moves to role3 and isDied becomes false, so every target step
		// below treats the target as surviving.
		boolean role3die = false;
		if(role3 != 0) {
			battleRole3 = (BattleRoleConnect) htRole.get(String.valueOf(role3));
			role3die = isDied;
			isDied = false;
			vecRole.addElement(new Integer(role3));
			// Forcing state 4 makes the adjustment table and both movement switches take the
			// shared 0/1/4/5/6 branch. Because of this, the state 2 and state 3 branches only run
			// when role3 is 0.
			state2 = 4;
		}
		
		// 镜头控制
		if (isAddCam) {
			vecSuperAction.addElement(new SuperAction57(vecSuperAction,
					battleCam, (ShowConnect) battleRole1));
		}
		// 招式名
		if (isName) {
			// With a name shown, this constructor queues SuperAction71 and then SuperAction81 with
			// the same move name; the first constructor queues only SuperAction81.
			vecSuperAction.addElement(new SuperAction71(vecSuperAction,
					effImgManage, "力斩", vecScriptRun, vecUnSortShow));
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "力斩", vecScriptRun, vecUnSortShow, battleRole1));
		}
		// The adjustment table below matches the first constructor. With role3 nonzero, state2 is
		// 4 here, so only its first group applies.
		short offx = 0;
		short offy = 0;
		// 攻击补偿值
		switch (state2) {
		case (byte) 0:
		case (byte) 1:
		case (byte) 4:
		case (byte) 5:
			if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
				offy = 0;
				offx = -12;
			} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
				offy = -5;
				offx = -16;
			} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
				offy = 0;
				offx = -16;
			} else if (battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10) {
				offy = 3;
				offx = 3;
			} else if (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14) {
				offy = 3;
				offx = 3;
			} else if (battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18) {
				offy = -6;
				offx = 5;
			} else if (battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22) {
				offy = 6;
				offx = 6;
			} else if (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26) {
				offy = 8;
				offx = 8;
			} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 30) {
				offy = 5;
				offx = 5;
			} else if (battleRole1.getBody() >= 31 && battleRole1.getBody() <= 34) {
				offy = 0;
				offx = 0;
			}
			break;
		case (byte) 2:
			if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
				offy = 5;
				offx = -2;
			} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
				offy = 7;
				offx = -8;
			} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
				offy = 7;
				offx = -10;
			} else if (battleRole1.getBody() >= 7 && battleRole1.getBody() <= 10) {
				offy = 5;
				offx = 10;
			} else if (battleRole1.getBody() >= 11 && battleRole1.getBody() <= 14) {
				offy = 10;
				offx = 10;
			} else if (battleRole1.getBody() >= 15 && battleRole1.getBody() <= 18) {
				offy = 5;
				offx = 10;
			} else if (battleRole1.getBody() >= 19 && battleRole1.getBody() <= 22) {
				offy = 10;
				offx = 10;
			} else if (battleRole1.getBody() >= 23 && battleRole1.getBody() <= 26) {
				offy = 5;
				offx = 10;
			} else if (battleRole1.getBody() >= 27 && battleRole1.getBody() <= 34) {
				offy = 8;
				offx = 10;
			}
			break;
		case (byte) 3:
			if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
				offy = 11;
				offx = -7;
			} else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
				offy = 8;
				offx = -13;
			} else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
				offy = 8;
				offx = -13;
			}
			break;
		}
		// 向右冲
		if (battleRole1.getSiteDirect() == 0) {
			switch (state2) {
			case (byte) 0:
			case (byte) 1:
			case (byte) 4:
			case (byte) 5:
			case (byte) 6:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() - 30 + offx,
							battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) - 32 + offy));
				// 攻击
				if(role3 != 0) {
					// The target still gets its attack step but with damage 0, and its isDied flag
					// was already cleared above.
					vecSuperAction.addElement(new SuperAction16(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, 0, isDied, orderType, mpdamage));
					// The real damage and the saved death flag go to role3 through SuperAction94,
					// queued right after the target's step. It uses fixed state 2, a null argument
					// and the trailing values 0 and -2.
					vecSuperAction.addElement(new SuperAction94(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole3, effImgManage, damageShow,
							state1, (byte)2, damage, role3die, orderType, null, mpdamage, 0, -2));
				}
				else {
					// Without role3 the step matches the first constructor: the target takes the
					// full damage and its own death flag.
					vecSuperAction.addElement(new SuperAction16(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damage, isDied, orderType, mpdamage));
				}
				// 动作
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12));
				// Same unsigned body test as in the first constructor; it applies whether or not
				// role3 took the hit.
				if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, 
							vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
				}
				break;
			// This case is reached only when role3 is 0, because a nonzero role3 forced state2 to
			// 4. For that reason no role3 check is needed here.
			case (byte) 2:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() - 40 + offx, 
							battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) - 42 + offy));
				// 攻击
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						battleRole1, battleRole2, effImgManage, damageShow,
						state1, state2, damage, isDied, orderType, mpdamage));
				// 动作
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12));
				if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
					vecSuperAction.addElement(new SuperAction97(vecSuperAction, 
							vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
				}
				break;
			case (byte) 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() - 40 + offx,
							battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) - 42 + offy));
				// 攻击
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						battleRole1, battleRole2, effImgManage, damageShow,
						state1, state2, damage, isDied, orderType, mpdamage));
				// isDied here is always the caller's value, since this case runs only when role3
				// is 0.
				if(!isDied) {
					// 动作
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1, effImgManage,
							12));
					if ((battleRole1.getBody() & 0xff) >= 35 && (battleRole1.getBody() & 0xff) <= 58) {
						vecSuperAction.addElement(new SuperAction97(vecSuperAction, 
								vecSortShow, vecScriptRun, battleRole1, effImgManage, 12));
					}
				}
				break;
			}
		}
		// 向左冲
		else if (battleRole1.getSiteDirect() == 1) {
			switch (state2) {
			case (byte) 0:
			case (byte) 1:
			case (byte) 4:
			case (byte) 5:
			case (byte) 6:
				// As in the first constructor, the leftward approach ignores offx and offy.
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() + battleRole2.getWidth() + 16,
							battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) - 4));
				// 攻击
				if(role3 != 0) {
					// Zero damage goes to the target and the full damage to role3. This matches
					// the rightward branch, which makes the damage transfer the same in both
					// directions.
					vecSuperAction.addElement(new SuperAction16(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, 0, isDied, orderType, mpdamage));
					vecSuperAction.addElement(new SuperAction94(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole3, effImgManage, damageShow,
							state1, (byte)2, damage, role3die, orderType, null, mpdamage, 0, -2));
				}
				else {
					vecSuperAction.addElement(new SuperAction16(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damage, isDied, orderType, mpdamage));
				}
				// 动作
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12));
				break;
			// Reached only when role3 is 0, so the target takes the full damage here.
			case (byte) 2:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() + battleRole2.getWidth() + 26,
							battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) + 6));
				// 攻击
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						battleRole1, battleRole2, effImgManage, damageShow,
						state1, state2, damage, isDied, orderType, mpdamage));
				// 动作
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12));
				break;
			case (byte) 3:
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, battleRole2.getX() + battleRole2.getWidth() + 26, 
							battleRole2.getY() 
								+ (battleRole2.getHeight() >> 1) + 6));
				// 攻击
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						battleRole1, battleRole2, effImgManage, damageShow,
						state1, state2, damage, isDied, orderType, mpdamage));
				// A dying target in state 3 skips the follow-up action step, as in the first
				// constructor.
				if(!isDied) {
					// 动作
					vecSuperAction.addElement(new SuperAction3(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12));
				}
				break;
			}
		}
	}

	@Override
	public int getScriptNo() {
		// Returns 8 for both constructors.
		return scriptNo;
	}

}
