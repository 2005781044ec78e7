/*
 * Builds, in each constructor, an ordered queue of animation steps in vecSuperAction for one melee
 * attack. The camera turns to the attacker, optional skill labels are queued, and the attacker
 * gets a move step to a point computed beside the persecutor role. The target gets its own move
 * step to a point offset from the attacker's stop point, then the hit step is queued, and a
 * closing step is picked from persecutorHp and isDied. Roles are fetched from htRole by their ids
 * as strings, and getRunTargetX, getRunTargetY and generalAttack supply the target point and the
 * hit step. Each constructor only appends steps, so the order of its addElement calls is the order
 * of the queue.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.Tools;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction16;
import battle.superaction.SuperAction17;
import battle.superaction.SuperAction18;
import battle.superaction.SuperAction19;
import battle.superaction.SuperAction2;
import battle.superaction.SuperAction20;
import battle.superaction.SuperAction24;
import battle.superaction.SuperAction25;
import battle.superaction.SuperAction26;
import battle.superaction.SuperAction27;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction36;
import battle.superaction.SuperAction39;
import battle.superaction.SuperAction4;
import battle.superaction.SuperAction5;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction9;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

import melviRa.Triangle;

/**
 * Four constructors share one pattern and differ in how hit-point and damage data arrive: a single
 * byte and int, the same plus ZData, an int array of damage, or byte and int arrays.
 */
public class Script13 extends Script {

	/**
	 * Script number reported by getScriptNo; it is fixed at 13 for every instance.
	 */
	public final int scriptNo = 13;

	/**
	 * Single-hit variant: one damage value and no ZData, so generalAttack gets an empty ZData
	 * array in place of extra data.
	 */
	public Script13(Vector vecScript, Hashtable htRole,
			Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage,
			DamageShow damageShow, int initiator, int persecutor,
			int target, byte initiatorHp, byte persecutorHp, int damageValue,
			byte skill, boolean isDied) {

		super(vecScript);

		// Hashtable.get returns null for an id with no entry, and the first call on that role
		// below would then throw a NullPointerException, so all three ids must be present in
		// htRole.
		BattleRoleConnect brcInitiator = (BattleRoleConnect) htRole.get(String
				.valueOf(initiator));// 攻击者
		BattleRoleConnect brcPersecutor = (BattleRoleConnect) htRole.get(String
				.valueOf(persecutor));// 走向的目标
		BattleRoleConnect brcTarget = (BattleRoleConnect) htRole.get(String
				.valueOf(target));// 被攻击者
		// Ids are recorded in the order initiator, persecutor, target; when two of them are equal,
		// the same id appears twice, since Vector keeps duplicates.
		vecRole.addElement(new Integer(initiator));
		vecRole.addElement(new Integer(persecutor));
		vecRole.addElement(new Integer(target));

		// The camera step for the attacker is queued first, so it comes before every label and
		// move step.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) brcInitiator));

		// An initiatorHp of 4 or 5 adds the "破魔" label step before any skill label; other values
		// add nothing here.
		if (initiatorHp == 4 || initiatorHp == 5) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "破魔", vecScriptRun,
					vecUnSortShow, brcInitiator));
		}

		// Only skills 7 and 33 add steps here; skill 7 gets both a label and a SuperAction36 step,
		// and any other skill value falls through with no extra step.
		switch (skill) {
		case 7:// 凝神一击
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "凝神一击", vecScriptRun, vecUnSortShow,
					brcInitiator));
			vecSuperAction.addElement(new SuperAction36(vecSuperAction,
					vecUnSortShow, brcInitiator, effImgManage));
			break;
		case 33:// 力斩
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "力斩", vecScriptRun,
					vecUnSortShow, brcInitiator));
			break;

		}

		// Speed 20 is used only for the target's move; the attacker's own move below uses 3 << 2,
		// which is 12.
		int speed = 20;
		int nextX = 0;// 攻击者的X坐标位置
		int nextY = 0;// 攻击者的Y坐标位置
		// For direction 0 the aim point sits left of the persecutor by the attacker's width plus
		// 14, with y at the persecutor's middle less 37. Example: persecutor at (200, 100) with
		// height 60 and an attacker of width 40 gives (200 - 54, 100 + 30 - 37) = (146, 93). The
		// distance to that point less 30 and the angle from that point to the attacker feed
		// Triangle.cos and Triangle.sin.
		if (brcInitiator.getSiteDirect() == 0) {
			int between = Tools.pointDistance(brcInitiator.getX(), brcInitiator
					.getY(),
					brcPersecutor.getX()
							- (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() + (brcPersecutor.getHeight() >> 1)
							- 37) - 30;
			int angle = Triangle.angle(brcPersecutor.getX()
					- (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() + (brcPersecutor.getHeight() >> 1)
							- 37, brcInitiator
							.getX(), brcInitiator.getY());
			// The cos and sin results are subtracted from the attacker's current position, so
			// nextX and nextY lie along the line from the attacker toward the aim point.
			nextX = brcInitiator.getX() - Triangle.cos(angle, between);
			nextY = brcInitiator.getY() - Triangle.sin(angle, between);
		} else if (brcInitiator.getSiteDirect() == 1) {
			// For direction 1 the aim point is right of the persecutor's right edge by the
			// attacker's width plus 14, with y at the persecutor's y less half its height plus 37.
			// Example: persecutor at (50, 100), width 40, height 60, and attacker width 40 give
			// (50 + 40 + 54, 100 - 30 + 37) = (144, 107).
			int between = Tools.pointDistance(brcInitiator.getX(), brcInitiator
					.getY(),
					brcPersecutor.getX() + brcPersecutor.getWidth()
							+ (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() - (brcPersecutor.getHeight() >> 1)
							+ 37) - 30;
			int angle = Triangle.angle(brcPersecutor.getX()
					+ brcPersecutor.getWidth()
					+ (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() - (brcPersecutor.getHeight() >> 1)
							+ 37, brcInitiator
							.getX(), brcInitiator.getY());
			nextX = brcInitiator.getX() - Triangle.cos(angle, between);
			nextY = brcInitiator.getY() - Triangle.sin(angle, between);
		}
		// When the attacker's direction is neither 0 nor 1, nextX and nextY are still 0, so this
		// move step gets the point (0, 0).
		vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
				vecScriptRun, brcInitiator, effImgManage, 3 << 2, nextX, nextY));

		// Queued right after the attacker's move step; it gets vecRun and the attacker, so any
		// step it adds to the run list follows that move.
		vecSuperAction.addElement(new SuperAction25(vecSuperAction, vecRun,
				brcInitiator));

		// The camera switches to the target before the target's SuperAction24 step and before its
		// move step.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) brcTarget));
		vecSuperAction.addElement(new SuperAction24(vecSuperAction,
				vecUnSortShow, brcTarget, effImgManage));

		// The target's point is derived from the attacker's stop point, not from the target's own
		// position. If the skill or the attacker's weapon has no case in the helpers, each returns
		// 0 instead of the input, which sends the target toward x or y 0.
		nextX = getRunTargetX(brcInitiator, brcTarget, nextX, skill);
		nextY = getRunTargetY(brcInitiator, brcTarget, nextY, skill);

		// Both branches queue the same step, so the direction only matters in that no step is
		// queued when it is neither 0 nor 1.
		if (brcTarget.getSiteDirect() == 0) {
			vecSuperAction.addElement(new SuperAction1(vecSuperAction,
					vecSortShow, vecScriptRun, brcTarget, effImgManage,
					speed, nextX, nextY));

		} else if (brcTarget.getSiteDirect() == 1) {
			vecSuperAction.addElement(new SuperAction1(vecSuperAction,
					vecSortShow, vecScriptRun, brcTarget, effImgManage,
					speed, nextX, nextY));
		}

		// This camera step gets both roles, the value 8 and the target's stand value, and comes
		// after both move steps.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) brcInitiator, 8, brcTarget, brcTarget.getStand()));

		vecSuperAction.addElement(new SuperAction26(vecSuperAction, vecRun,
				brcInitiator, brcTarget, brcTarget.getStand()));

		// Passing an empty ZData array keeps the shared hit logic the same for both single-hit
		// constructors; generalAttack may queue nothing when the skill has no case.
		generalAttack(vecRun, vecSortShow, vecUnSortShow, brcInitiator,
				brcTarget, effImgManage, damageShow, damageValue,
				initiatorHp, persecutorHp, skill, isDied, new ZData[0]);

		// persecutorHp picks the closing step. When isDied is false, 2, 3 and 6 queue
		// SuperAction27 with the target's run point (nextX and nextY were overwritten above), 4
		// queues SuperAction39 with the skill, and any other value queues nothing.
		if (!isDied) {
			switch (persecutorHp) {
			case 2:
			case 3:
			case 6:
				vecSuperAction.addElement(new SuperAction27(vecSuperAction,
						vecSortShow, vecScriptRun, brcInitiator, brcTarget,
						effImgManage, nextX, nextY));
				break;

			case 4:
				vecSuperAction.addElement(new SuperAction39(vecSuperAction,
						vecSortShow, vecScriptRun, brcInitiator, brcTarget,
						effImgManage, skill));
				break;
			}
		} else {
			// When isDied is true, 2 and 4 queue SuperAction3 for the attacker and 3 queues it for
			// the target, both with 12; other values, 6 among them, add no closing step.
			switch (persecutorHp) {
			case 2:
			case 4:
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, brcInitiator, effImgManage,
						12));
				break;
			case 3:
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, brcTarget, effImgManage,
						12));
				break;
			}
		}
	}

	/**
	 * Same sequence as the first constructor, but the caller's ZData array goes to the hit step
	 * instead of an empty one.
	 */
	public Script13(Vector vecScript, Hashtable htRole,
			Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage,
			DamageShow damageShow, int initiator, int persecutor,
			int target, byte initiatorHp, byte persecutorHp, int damageValue,
			byte skill, boolean isDied, ZData[] zdata) {
		super(vecScript);

		BattleRoleConnect brcInitiator = (BattleRoleConnect) htRole.get(String
				.valueOf(initiator));// 攻击者
		BattleRoleConnect brcPersecutor = (BattleRoleConnect) htRole.get(String
				.valueOf(persecutor));// 走向的目标
		BattleRoleConnect brcTarget = (BattleRoleConnect) htRole.get(String
				.valueOf(target));// 被攻击者
		vecRole.addElement(new Integer(initiator));
		vecRole.addElement(new Integer(persecutor));
		vecRole.addElement(new Integer(target));

		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) brcInitiator));

		if (initiatorHp == 4 || initiatorHp == 5) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "破魔", vecScriptRun,
					vecUnSortShow, brcInitiator));
		}

		switch (skill) {
		case 7:// 凝神一击
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "凝神一击", vecScriptRun, vecUnSortShow,
					brcInitiator));
			vecSuperAction.addElement(new SuperAction36(vecSuperAction,
					vecUnSortShow, brcInitiator, effImgManage));
			break;
		case 33:// 力斩
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "力斩", vecScriptRun,
					vecUnSortShow, brcInitiator));
			break;

		}

		int speed = 20;
		int nextX = 0;// 攻击者的X坐标位置
		int nextY = 0;// 攻击者的Y坐标位置
		if (brcInitiator.getSiteDirect() == 0) {
			int between = Tools.pointDistance(brcInitiator.getX(), brcInitiator
					.getY(),
					brcPersecutor.getX()
							- (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() + (brcPersecutor.getHeight() >> 1)
							- 37) - 30;
			int angle = Triangle.angle(brcPersecutor.getX()
					- (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() + (brcPersecutor.getHeight() >> 1)
							- 37, brcInitiator
							.getX(), brcInitiator.getY());
			nextX = brcInitiator.getX() - Triangle.cos(angle, between);
			nextY = brcInitiator.getY() - Triangle.sin(angle, between);
		} else if (brcInitiator.getSiteDirect() == 1) {
			int between = Tools.pointDistance(brcInitiator.getX(), brcInitiator
					.getY(),
					brcPersecutor.getX() + brcPersecutor.getWidth()
							+ (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() - (brcPersecutor.getHeight() >> 1)
							+ 37) - 30;
			int angle = Triangle.angle(brcPersecutor.getX()
					+ brcPersecutor.getWidth()
					+ (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() - (brcPersecutor.getHeight() >> 1)
							+ 37, brcInitiator
							.getX(), brcInitiator.getY());
			nextX = brcInitiator.getX() - Triangle.cos(angle, between);
			nextY = brcInitiator.getY() - Triangle.sin(angle, between);
		}
		vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
				vecScriptRun, brcInitiator, effImgManage, 3 << 2, nextX, nextY));

		vecSuperAction.addElement(new SuperAction25(vecSuperAction, vecRun,
				brcInitiator));

		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) brcTarget));
		vecSuperAction.addElement(new SuperAction24(vecSuperAction,
				vecUnSortShow, brcTarget, effImgManage));

		nextX = getRunTargetX(brcInitiator, brcTarget, nextX, skill);
		nextY = getRunTargetY(brcInitiator, brcTarget, nextY, skill);

		if (brcTarget.getSiteDirect() == 0) {
			vecSuperAction.addElement(new SuperAction1(vecSuperAction,
					vecSortShow, vecScriptRun, brcTarget, effImgManage,
					speed, nextX, nextY));

		} else if (brcTarget.getSiteDirect() == 1) {
			vecSuperAction.addElement(new SuperAction1(vecSuperAction,
					vecSortShow, vecScriptRun, brcTarget, effImgManage,
					speed, nextX, nextY));
		}

		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) brcInitiator, 8, brcTarget, brcTarget.getStand()));

		vecSuperAction.addElement(new SuperAction26(vecSuperAction, vecRun,
				brcInitiator, brcTarget, brcTarget.getStand()));

		// zdata is handed on as given; it only reaches the SuperAction2, 4, 5 and 9 hit steps, and
		// the skill 33 step does not take it.
		generalAttack(vecRun, vecSortShow, vecUnSortShow, brcInitiator,
				brcTarget, effImgManage, damageShow, damageValue,
				initiatorHp, persecutorHp, skill, isDied, zdata);

		// The closing-step choice matches the first constructor, case for case.
		if (!isDied) {
			switch (persecutorHp) {
			case 2:
			case 3:
			case 6:
				vecSuperAction.addElement(new SuperAction27(vecSuperAction,
						vecSortShow, vecScriptRun, brcInitiator, brcTarget,
						effImgManage, nextX, nextY));
				break;

			case 4:
				vecSuperAction.addElement(new SuperAction39(vecSuperAction,
						vecSortShow, vecScriptRun, brcInitiator, brcTarget,
						effImgManage, skill));
				break;
			}
		} else {
			switch (persecutorHp) {
			case 2:
			case 4:
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, brcInitiator, effImgManage,
						12));
				break;
			case 3:
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, brcTarget, effImgManage,
						12));
				break;
			}
		}
	}

	/**
	 * 爆裂斩的攻击动画
	 */
	public Script13(Vector vecScript, Hashtable htRole,
			Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage,
			DamageShow damageShow, int initiator, int persecutor,
			int target, byte initiatorHp, byte persecutorHp,
			int[] damageValue, byte skill, boolean isDied) {

		// Variant for the "爆裂斩" attack: it takes one damage value per hit in an int array, has no
		// initiatorHp or skill label checks, and always queues that label.
		super(vecScript);

		BattleRoleConnect brcInitiator = (BattleRoleConnect) htRole.get(String
				.valueOf(initiator));// 攻击者
		BattleRoleConnect brcPersecutor = (BattleRoleConnect) htRole.get(String
				.valueOf(persecutor));// 走向的目标
		BattleRoleConnect brcTarget = (BattleRoleConnect) htRole.get(String
				.valueOf(target));// 被攻击者
		vecRole.addElement(new Integer(initiator));
		vecRole.addElement(new Integer(persecutor));
		vecRole.addElement(new Integer(target));

		// Unlike the single-hit constructors, the first camera step gets an extra argument of 15.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) brcInitiator, 15));

		// The label is queued without any check, whatever the skill and hit-point values.
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,
				effImgManage, "爆裂斩", vecScriptRun,
				vecUnSortShow, brcInitiator));

		int speed = 20;
		int nextX = 0;// 攻击者的X坐标位置
		int nextY = 0;// 攻击者的Y坐标位置
		if (brcInitiator.getSiteDirect() == 0) {
			int between = Tools.pointDistance(brcInitiator.getX(), brcInitiator
					.getY(),
					brcPersecutor.getX()
							- (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() + (brcPersecutor.getHeight() >> 1)
							- 37) - 30;
			int angle = Triangle.angle(brcPersecutor.getX()
					- (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() + (brcPersecutor.getHeight() >> 1)
							- 37, brcInitiator
							.getX(), brcInitiator.getY());
			nextX = brcInitiator.getX() - Triangle.cos(angle, between);
			nextY = brcInitiator.getY() - Triangle.sin(angle, between);
		} else if (brcInitiator.getSiteDirect() == 1) {
			int between = Tools.pointDistance(brcInitiator.getX(), brcInitiator
					.getY(),
					brcPersecutor.getX() + brcPersecutor.getWidth()
							+ (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() - (brcPersecutor.getHeight() >> 1)
							+ 37) - 30;
			int angle = Triangle.angle(brcPersecutor.getX()
					+ brcPersecutor.getWidth()
					+ (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() - (brcPersecutor.getHeight() >> 1)
							+ 37, brcInitiator
							.getX(), brcInitiator.getY());
			nextX = brcInitiator.getX() - Triangle.cos(angle, between);
			nextY = brcInitiator.getY() - Triangle.sin(angle, between);
		}
		// SuperAction20 is queued before the attacker's move step, so it comes first in the queue.
		vecSuperAction.addElement(new SuperAction20(vecSuperAction, vecSortShow,
				brcInitiator, effImgManage));

		vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
				vecScriptRun, brcInitiator, effImgManage, 3 << 2, nextX, nextY));

		vecSuperAction.addElement(new SuperAction25(vecSuperAction, vecRun,
				brcInitiator));

		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) brcTarget));
		vecSuperAction.addElement(new SuperAction24(vecSuperAction,
				vecUnSortShow, brcTarget, effImgManage));

		// skill still drives the target point here, so a skill with no case in the helpers sends
		// the target toward 0.
		nextX = getRunTargetX(brcInitiator, brcTarget, nextX, skill);
		nextY = getRunTargetY(brcInitiator, brcTarget, nextY, skill);

		if (brcTarget.getSiteDirect() == 0) {
			vecSuperAction.addElement(new SuperAction1(vecSuperAction,
					vecSortShow, vecScriptRun, brcTarget, effImgManage,
					speed, nextX, nextY));

		} else if (brcTarget.getSiteDirect() == 1) {
			vecSuperAction.addElement(new SuperAction1(vecSuperAction,
					vecSortShow, vecScriptRun, brcTarget, effImgManage,
					speed, nextX, nextY));
		}

		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) brcInitiator, 8, brcTarget, brcTarget.getStand()));

		vecSuperAction.addElement(new SuperAction26(vecSuperAction, vecRun,
				brcInitiator, brcTarget, brcTarget.getStand()));

		// The whole damage array goes to one SuperAction19 step with 14 and (short) 0, in place of
		// the weapon-based choice made by generalAttack.
		vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun,
				vecSortShow, vecUnSortShow, vecScriptRun, brcInitiator,
				brcTarget, effImgManage, damageShow, initiatorHp,
				persecutorHp, damageValue, isDied, (byte) 14, (short) 0));

		// Only 2 and 3 queue SuperAction27 here; 6 has no case in this constructor, so it adds no
		// closing step when isDied is false.
		if (!isDied) {
			switch (persecutorHp) {
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction27(vecSuperAction,
						vecSortShow, vecScriptRun, brcInitiator, brcTarget,
						effImgManage, nextX, nextY));
				break;

			case 4:
				vecSuperAction.addElement(new SuperAction39(vecSuperAction,
						vecSortShow, vecScriptRun, brcInitiator, brcTarget,
						effImgManage, skill));
				break;
			}
		} else {
			switch (persecutorHp) {
			case 2:
			case 4:
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, brcInitiator, effImgManage,
						12));
				break;
			case 3:
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, brcTarget, effImgManage,
						12));
				break;
			}
		}
	}

	/**
	 * 剑刃之舞的攻击动画
	 */
	public Script13(Vector vecScript, Hashtable htRole,
			Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleCam battleCam, ImageManage effImgManage,
			DamageShow damageShow, int initiator, int persecutor,
			int target, byte[] initiatorHp, byte persecutorHp, int[] damageValue,
			byte skill, boolean isDied) {

		// Variant for the "剑刃之舞" attack: both hit-point values and damage values arrive as arrays
		// and are passed together to a single SuperAction17 hit step.
		super(vecScript);

		BattleRoleConnect brcInitiator = (BattleRoleConnect) htRole.get(String
				.valueOf(initiator));// 攻击者
		BattleRoleConnect brcPersecutor = (BattleRoleConnect) htRole.get(String
				.valueOf(persecutor));// 走向的目标
		BattleRoleConnect brcTarget = (BattleRoleConnect) htRole.get(String
				.valueOf(target));// 被攻击者
		vecRole.addElement(new Integer(initiator));
		vecRole.addElement(new Integer(persecutor));
		vecRole.addElement(new Integer(target));

		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) brcInitiator));

		// The label is queued on every call, with no initiatorHp or skill checks before it.
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,
				effImgManage, "剑刃之舞", vecScriptRun,
				vecUnSortShow, brcInitiator));

		int speed = 20;
		int nextX = 0;// 攻击者的X坐标位置
		int nextY = 0;// 攻击者的Y坐标位置
		if (brcInitiator.getSiteDirect() == 0) {
			int between = Tools.pointDistance(brcInitiator.getX(), brcInitiator
					.getY(),
					brcPersecutor.getX()
							- (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() + (brcPersecutor.getHeight() >> 1)
							- 37) - 30;
			int angle = Triangle.angle(brcPersecutor.getX()
					- (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() + (brcPersecutor.getHeight() >> 1)
							- 37, brcInitiator
							.getX(), brcInitiator.getY());
			nextX = brcInitiator.getX() - Triangle.cos(angle, between);
			nextY = brcInitiator.getY() - Triangle.sin(angle, between);
		} else if (brcInitiator.getSiteDirect() == 1) {
			int between = Tools.pointDistance(brcInitiator.getX(), brcInitiator
					.getY(),
					brcPersecutor.getX() + brcPersecutor.getWidth()
							+ (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() - (brcPersecutor.getHeight() >> 1)
							+ 37) - 30;
			int angle = Triangle.angle(brcPersecutor.getX()
					+ brcPersecutor.getWidth()
					+ (brcInitiator.getWidth() + 14),
					brcPersecutor.getY() - (brcPersecutor.getHeight() >> 1)
							+ 37, brcInitiator
							.getX(), brcInitiator.getY());
			nextX = brcInitiator.getX() - Triangle.cos(angle, between);
			nextY = brcInitiator.getY() - Triangle.sin(angle, between);
		}
		// SuperAction18 gets both show lists and is queued ahead of the attacker's move step.
		vecSuperAction.addElement(new SuperAction18(vecSuperAction, vecSortShow,
				vecUnSortShow, brcInitiator, effImgManage));

		// The attacker moves with speed 2 << 2, which is 8, slower than the 12 used by the other
		// constructors, while the target still uses 20.
		vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
				vecScriptRun, brcInitiator, effImgManage, 2 << 2, nextX, nextY));

		vecSuperAction.addElement(new SuperAction25(vecSuperAction, vecRun,
				brcInitiator));

		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) brcTarget));
		vecSuperAction.addElement(new SuperAction24(vecSuperAction,
				vecUnSortShow, brcTarget, effImgManage));

		nextX = getRunTargetX(brcInitiator, brcTarget, nextX, skill);
		nextY = getRunTargetY(brcInitiator, brcTarget, nextY, skill);

		if (brcTarget.getSiteDirect() == 0) {
			vecSuperAction.addElement(new SuperAction1(vecSuperAction,
					vecSortShow, vecScriptRun, brcTarget, effImgManage,
					speed, nextX, nextY));

		} else if (brcTarget.getSiteDirect() == 1) {
			vecSuperAction.addElement(new SuperAction1(vecSuperAction,
					vecSortShow, vecScriptRun, brcTarget, effImgManage,
					speed, nextX, nextY));
		}

		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) brcInitiator, 8, brcTarget, brcTarget.getStand()));

		vecSuperAction.addElement(new SuperAction26(vecSuperAction, vecRun,
				brcInitiator, brcTarget, brcTarget.getStand()));

		// The last argument is passed as null; in this constructor the hit-point array and the
		// damage array go to SuperAction17 as they are.
		vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun,
				vecSortShow, vecUnSortShow, vecScriptRun, brcInitiator,
				brcTarget, effImgManage, damageShow, initiatorHp,
				persecutorHp, damageValue, isDied, null));

		// Same closing logic as the "爆裂斩" constructor: no case for 6 when isDied is false.
		if (!isDied) {
			switch (persecutorHp) {
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction27(vecSuperAction,
						vecSortShow, vecScriptRun, brcInitiator, brcTarget,
						effImgManage, nextX, nextY));
				break;

			case 4:
				vecSuperAction.addElement(new SuperAction39(vecSuperAction,
						vecSortShow, vecScriptRun, brcInitiator, brcTarget,
						effImgManage, skill));
				break;
			}
		} else {
			switch (persecutorHp) {
			case 2:
			case 4:
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, brcInitiator, effImgManage,
						12));
				break;
			case 3:
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, brcTarget, effImgManage,
						12));
				break;
			}
		}
	}

	// 被攻击者跑到的Y坐标，无匹配的技能或武器时返回0
	private int getRunTargetY(BattleRoleConnect brcInitiator,
			BattleRoleConnect brcPersecutor, int yi, byte skill) {

		// Called with the target role as brcPersecutor, the result is yi less half the target's
		// height plus a constant that depends on the target's direction, the skill and the
		// attacker's weapon. Skills 31, 17, 7, 9, 47 and 49 go through the weapon switch; 33, 8
		// and 34 have fixed offsets.
		if (brcPersecutor.getSiteDirect() == 1) {
			if (skill == 31 || skill == 17 || skill == 7 || skill == 9
					|| skill == 47 || skill == 49) {
				switch (brcInitiator.getWeapon()) {
				case 0:
					// Example: direction 1, weapon 0, height 60, yi 107 gives 107 - (30 - 37) =
					// 114, so the target ends below the attacker's stop point.
					return yi -= (brcPersecutor.getHeight() >> 1) - 37;
				case 1:
					// Weapon 1, like skills 8 and 34, uses 42, so the same example gives 107 - (30
					// - 42) = 119.
					return yi -= (brcPersecutor.getHeight() >> 1) - 42;
				case 2:
				case 3:
					// Weapons 2, 3, 7, 8 and 9, and skill 33, use 32: 107 - (30 - 32) = 109 in the
					// same example.
					return yi -= (brcPersecutor.getHeight() >> 1) - 32;
				case 7:
				case 8:
				case 9:
					return yi -= (brcPersecutor.getHeight() >> 1) - 32;
				}
			} else if (skill == 33) {// 力斩
				return yi -= (brcPersecutor.getHeight() >> 1) - 32;
			} else if (skill == 8) {
				return yi -= (brcPersecutor.getHeight() >> 1) - 42;
			} else if (skill == 34) {
				return yi -= (brcPersecutor.getHeight() >> 1) - 42;
			}
		} else if (brcPersecutor.getSiteDirect() == 0) {
			if (skill == 31 || skill == 17 || skill == 7 || skill == 9
					|| skill == 47 || skill == 49) {
				// For direction 0 every case subtracts half the height less 4, so the weapon does
				// not change the result here. Example: height 60 and yi 93 give 93 - 26 = 67.
				switch (brcInitiator.getWeapon()) {
				case 0:
					return yi -= (brcPersecutor.getHeight() >> 1) - 4;
				case 1:
					return yi -= (brcPersecutor.getHeight() >> 1) - 4;
				case 2:
				case 3:
					return yi -= (brcPersecutor.getHeight() >> 1) - 4;
				case 7:
				case 8:
				case 9:
					return yi -= (brcPersecutor.getHeight() >> 1) - 4;
				}
			} else if (skill == 33) {// 力斩
				return yi -= (brcPersecutor.getHeight() >> 1) - 4;
			} else if (skill == 8) {
				return yi -= (brcPersecutor.getHeight() >> 1) - 4;
			} else if (skill == 34) {
				return yi -= (brcPersecutor.getHeight() >> 1) - 4;
			}
		}
		// Reached when the direction is neither 0 nor 1, the skill has no case, or the weapon has
		// no case in the switch, since an unmatched weapon leaves the switch and falls to here.
		return 0;
	}

	// 被攻击者跑到的X坐标，无匹配的技能或武器时返回0
	private int getRunTargetX(BattleRoleConnect brcInitiator,
			BattleRoleConnect brcPersecutor, int xi, byte skill) {
		// Mirrors getRunTargetY, with the same skill and weapon cases. For target direction 1
		// every matched case adds 30 to xi; for direction 0 it subtracts the target's width plus
		// 16, or plus 22 for skill 34.
		if (brcPersecutor.getSiteDirect() == 1) {
			if (skill == 31 || skill == 17 || skill == 7 || skill == 9
					|| skill == 47 || skill == 49) {
				switch (brcInitiator.getWeapon()) {
				case 0:
					// Example: direction 1 and xi 144 give 174, so the target stands 30 to the
					// right of the attacker's stop point.
					return xi += 30;
				case 1:
					return xi += 30;
				case 2:
				case 3:
					return xi += 30;
				case 7:
				case 8:
				case 9:
					return xi += 30;
				}
			} else if (skill == 33) {// 力斩
				return xi += 30;
			} else if (skill == 8) {
				return xi += 30;
			} else if (skill == 34) {
				return xi + 30;
			}
		} else if (brcPersecutor.getSiteDirect() == 0) {
			if (skill == 31 || skill == 17 || skill == 7 || skill == 9
					|| skill == 47 || skill == 49) {
				switch (brcInitiator.getWeapon()) {
				case 0:
					// Example: direction 0, xi 146 and target width 40 give 146 - 56 = 90.
					return xi -= brcPersecutor.getWidth() + 16;
				case 1:
					return xi -= brcPersecutor.getWidth() + 16;
				case 2:
				case 3:
					return xi -= brcPersecutor.getWidth() + 16;
				case 7:
				case 8:
				case 9:
					return xi -= brcPersecutor.getWidth() + 16;
				}
			} else if (skill == 33) {// 力斩
				return xi -= brcPersecutor.getWidth() + 16;
			} else if (skill == 8) {
				return xi -= brcPersecutor.getWidth() + 16;
			} else if (skill == 34) {
				// Skill 34 keeps 6 more units between the roles than the other skills: with width
				// 40, 146 - 62 = 84.
				return xi -= brcPersecutor.getWidth() + 22;
			}
		}
		// As in getRunTargetY, an unmatched direction, skill or weapon returns 0, not the input
		// coordinate.
		return 0;
	}

	/**
	 * Appends at most one hit step, chosen by skill and then by the attacker's weapon; any skill
	 * or weapon without a case appends nothing, leaving the queue with no hit step.
	 */
	private void generalAttack(Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect brcInitiator,
			BattleRoleConnect brcPersecutor, ImageManage effImgManage,
			DamageShow damageShow, int damageValue, byte initiatorHp,
			byte persecutorHp, byte skill, boolean isDied, ZData[] zdata) {
		// These six skills share one hit step per weapon group, 0, 1, 2 and 3, and 7 to 9; each
		// step gets 14 and the zdata array.
		if (skill == 31 || skill == 17 || skill == 7 || skill == 9
				|| skill == 47 || skill == 49) {
			switch (brcInitiator.getWeapon()) {
			case 0:
				vecSuperAction.addElement(new SuperAction2(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						brcInitiator, brcPersecutor, effImgManage, damageShow,
						initiatorHp, persecutorHp, damageValue, isDied,
						(byte) 14, zdata));
				break;
			case 1:
				vecSuperAction.addElement(new SuperAction4(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						brcInitiator, brcPersecutor, effImgManage, damageShow,
						initiatorHp, persecutorHp, damageValue, isDied,
						(byte) 14, zdata));
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction5(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						brcInitiator, brcPersecutor, effImgManage, damageShow,
						initiatorHp, persecutorHp, damageValue, isDied,
						(byte) 14, zdata));
				break;
			case 7:
			case 8:
			case 9:
				vecSuperAction.addElement(new SuperAction9(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						brcInitiator, brcPersecutor, effImgManage, damageShow,
						initiatorHp, persecutorHp, damageValue, isDied,
						(byte) 14, zdata));
				break;
			}
		} else if (skill == 33) {// 力斩
			// Skill 33 has its own hit step, whatever the weapon, and it is given 14 but no ZData.
			vecSuperAction.addElement(new SuperAction16(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, brcInitiator,
					brcPersecutor, effImgManage, damageShow, initiatorHp,
					persecutorHp, damageValue, isDied, (byte) 14));
		}
	}

	@Override
	public int getScriptNo() {
		// Returns the fixed field value, so every Script13 instance reports 13.
		return scriptNo;
	}

}
