/*
 * Builds the battle action chain for the blade-dance skill (剑刃之舞) by appending steps, in order, to
 * the inherited vecSuperAction list. Both constructors look up the attacker and the target in
 * htRole and record their ids in vecRole. They then queue the camera, opening and SuperAction18
 * steps, and work out a landing point from firstEff, the attacker's body value and its site
 * direction. That point feeds a SuperAction1 step, followed by the damage step and then, depending
 * on the branch and the death flag, SuperAction3 and SuperAction97 steps. The second constructor
 * takes an optional second target, which splits the damage into a zeroed hit on the first target
 * plus a group-attack step that carries the real numbers.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction17;
import battle.superaction.SuperAction18;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction95;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/** 剑刃之舞 */
public class Script10 extends Script {
	// 脚本编号
	public final int scriptNo = 10;

	/**
	 * One-target version. htRole must map String.valueOf(id) to a BattleRoleConnect, because
	 * Hashtable.get returns null for an unknown key. A missing attacker makes the later getBody or
	 * getSiteDirect calls throw NullPointerException. A missing target throws once a movement
	 * branch reads getX.
	 */
	public Script10(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam cam, ImageManage effect,
			DamageShow ds, int attackId, int hurtID, byte[] atkEff,
			byte firstEff, int[] hurts, boolean isDied, short[] addMp) {
		super(vecScript);
		BattleRoleConnect brcAtk = (BattleRoleConnect) htRole.get(String
				.valueOf(attackId));
		BattleRoleConnect brcHurt = (BattleRoleConnect) htRole.get(String
				.valueOf(hurtID));
		// 加入参与对象
		vecRole.addElement(new Integer(attackId));
		// The attacker's id is added first and the target's second, both as boxed Integers, so
		// vecRole holds ids rather than role objects.
		vecRole.addElement(new Integer(hurtID));
		// 加入到动作组里
		// 镜头锁定攻击者
		vecSuperAction.addElement(new battle.superaction.SuperAction57(
				vecSuperAction, cam, (ShowConnect) brcAtk));
		// 剑刃之舞起手动作
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effect,
				"剑刃之舞", vecScriptRun, vecUnSortShow, brcAtk));
		// This is the last of the three opening steps, which every branch shares in this fixed
		// order: camera, opening action, then SuperAction18. Everything appended after it depends
		// on firstEff and the site direction.
		vecSuperAction.addElement(new battle.superaction.SuperAction18(
				vecSuperAction, vecSortShow, vecUnSortShow, brcAtk, effect));

		// 按攻击者造型修正落点
		short actionx = 0;
		// Both offsets stay 0 when firstEff is outside 0..5, or when the body value falls in none
		// of the listed ranges, for example bodies below 7 or above 46.
		short actiony = 0;
		// firstEff selects one of three offset tables. Values 0, 1, 4 and 5 share the first table,
		// while 2 and 3 each have their own. Each table is split into blocks of four body values
		// from 7 to 46.
		switch (firstEff) {
		case 0:
		case 1:
		case 4:
		case 5:
			// The 35–46 blocks are tested before 7–34, but no ranges overlap, so the order does
			// not change the result. Example: body 40 gives actiony 5 and actionx −16.
			if (brcAtk.getBody() >= 35 && brcAtk.getBody() <= 38) {
				actiony = 6;
				actionx = -12;
			} else if (brcAtk.getBody() >= 39 && brcAtk.getBody() <= 42) {
				actiony = 5;
				actionx = -16;
			} else if (brcAtk.getBody() >= 43 && brcAtk.getBody() <= 46) {
				actiony = 6;
				actionx = -16;
			} else if (brcAtk.getBody() >= 7 && brcAtk.getBody() <= 10) {
				actiony = 8;
				actionx = 3;
			} else if (brcAtk.getBody() >= 11 && brcAtk.getBody() <= 14) {
				actiony = 15;
				actionx = 5;
			} else if (brcAtk.getBody() >= 15 && brcAtk.getBody() <= 18) {
				actiony = 6;
				actionx = 5;
			} else if (brcAtk.getBody() >= 19 && brcAtk.getBody() <= 22) {
				actiony = 15;
				actionx = 6;
			} else if (brcAtk.getBody() >= 23 && brcAtk.getBody() <= 26) {
				actiony = 22;
				actionx = 7;
			} else if (brcAtk.getBody() >= 27 && brcAtk.getBody() <= 30) {
				actiony = 5;
				actionx = 5;
			} else if (brcAtk.getBody() >= 31 && brcAtk.getBody() <= 34) {
				// Bodies 31–34 set 0,0 explicitly, which is the same as the default, so they get
				// no correction.
				actiony = 0;
				actionx = 0;
			}
			break;
		case 2:
			// Second table, used when firstEff is 2. Example: body 12 falls in 11–14 and gives
			// actiony 25 and actionx 18.
			if (brcAtk.getBody() >= 35 && brcAtk.getBody() <= 38) {
				actiony = 15;
				actionx = 5;
			} else if (brcAtk.getBody() >= 39 && brcAtk.getBody() <= 42) {
				actiony = 10;
				actionx = -5;
			} else if (brcAtk.getBody() >= 43 && brcAtk.getBody() <= 46) {
				actiony = 7;
				actionx = -2;
			} else if (brcAtk.getBody() >= 7 && brcAtk.getBody() <= 10) {
				actiony = 18;
				actionx = 16;
			} else if (brcAtk.getBody() >= 11 && brcAtk.getBody() <= 14) {
				actiony = 25;
				actionx = 18;
			} else if (brcAtk.getBody() >= 15 && brcAtk.getBody() <= 18) {
				actiony = 10;
				actionx = 15;
			} else if (brcAtk.getBody() >= 19 && brcAtk.getBody() <= 22) {
				actiony = 18;
				actionx = 19;
			} else if (brcAtk.getBody() >= 23 && brcAtk.getBody() <= 26) {
				actiony = 25;
				actionx = 16;
			} else if (brcAtk.getBody() >= 27 && brcAtk.getBody() <= 34) {
				actiony = 13;
				actionx = 19;
			}
			break;
		case 3:
			// This table shares several rows with the firstEff 2 table. It differs only for bodies
			// 35–38, 7–10, 11–14, 19–22 and 27–34, where mostly the y offset changes.
			if (brcAtk.getBody() >= 35 && brcAtk.getBody() <= 38) {
				actiony = 18;
				actionx = 5;
			} else if (brcAtk.getBody() >= 39 && brcAtk.getBody() <= 42) {
				actiony = 10;
				actionx = -5;
			} else if (brcAtk.getBody() >= 43 && brcAtk.getBody() <= 46) {
				actiony = 7;
				actionx = -2;
			} else if (brcAtk.getBody() >= 7 && brcAtk.getBody() <= 10) {
				actiony = 11;
				actionx = 16;
			} else if (brcAtk.getBody() >= 11 && brcAtk.getBody() <= 14) {
				actiony = 18;
				actionx = 18;
			} else if (brcAtk.getBody() >= 15 && brcAtk.getBody() <= 18) {
				actiony = 10;
				actionx = 15;
			} else if (brcAtk.getBody() >= 19 && brcAtk.getBody() <= 22) {
				actiony = 25;
				actionx = 16;
			} else if (brcAtk.getBody() >= 23 && brcAtk.getBody() <= 26) {
				actiony = 25;
				actionx = 16;
			} else if (brcAtk.getBody() >= 27 && brcAtk.getBody() <= 34) {
				actiony = 13;
				actionx = 13;
			}
			break;
		}
		// 按攻击者站位方向选择落点
		if (brcAtk.getSiteDirect() == 0) {
			switch (firstEff) {
			case 0:
			case 1:
			case 4:
			case 5:
				// The landing point is left of and above the target's centre line. Example: body
				// 36, target X 200, Y 100, height 60. Then x = 200 − 30 − 12 = 158, and y = 100 +
				// 30 − 42 + 6 = 94. The shift by one halves the height.
				vecSuperAction
						.addElement(new battle.superaction.SuperAction1(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12, brcHurt.getX() - 30 + actionx,
								brcHurt.getY() + (brcHurt.getHeight() >> 1) - 42
										+ actiony));
				// 伤害效果
				vecSuperAction
						.addElement(new battle.superaction.SuperAction17(
								vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
								vecScriptRun, brcAtk, brcHurt, effect, ds,
								atkEff, firstEff, hurts, isDied, addMp));

				// The SuperAction3 step is queued after the damage step. It is given the same
				// value 12 as the SuperAction1 step.
				vecSuperAction
						.addElement(new battle.superaction.SuperAction3(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12));

				// Masking with 0xff compares only the low eight bits of the body value. The range
				// 35–58 is wider than the offset tables, so bodies 47–58 get this SuperAction97
				// step while still using zero offsets.
				if ((brcAtk.getBody() & 0xff) >= 35
						&& (brcAtk.getBody() & 0xff) <= 58)
					vecSuperAction
							.addElement(new battle.superaction.SuperAction97(
									vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
									effect, 12));
				break;
			case 2:
				// For firstEff 2 the base offsets are −48 and −52. Example: body 12, target X 200,
				// Y 100, height 60. Then x = 200 − 48 + 18 = 170, and y = 100 + 30 − 52 + 25 =
				// 103.
				vecSuperAction
						.addElement(new battle.superaction.SuperAction1(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12, brcHurt.getX() - 48 + actionx,
								brcHurt.getY() + (brcHurt.getHeight() >> 1) - 52
										+ actiony));
				// 伤害效果
				vecSuperAction
						.addElement(new battle.superaction.SuperAction17(
								vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
								vecScriptRun, brcAtk, brcHurt, effect, ds,
								atkEff, firstEff, hurts, isDied, addMp));

				vecSuperAction
						.addElement(new battle.superaction.SuperAction3(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12));
				if ((brcAtk.getBody() & 0xff) >= 35
						&& (brcAtk.getBody() & 0xff) <= 58) {
					vecSuperAction
							.addElement(new battle.superaction.SuperAction97(
									vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
									effect, 12));
				}
				break;
			// Same base point as case 2, but the offsets come from the firstEff 3 table.
			case 3:
				vecSuperAction
						.addElement(new battle.superaction.SuperAction1(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12, brcHurt.getX() - 48 + actionx,
								brcHurt.getY() + (brcHurt.getHeight() >> 1) - 52
										+ actiony));
				// 伤害效果
				vecSuperAction
						.addElement(new battle.superaction.SuperAction17(
								vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
								vecScriptRun, brcAtk, brcHurt, effect, ds,
								atkEff, firstEff, hurts, isDied, addMp));

				// Only for firstEff 3: when the target dies, the chain ends with the damage step,
				// and neither SuperAction3 nor SuperAction97 is queued.
				if (!isDied) {
					vecSuperAction
							.addElement(new battle.superaction.SuperAction3(
									vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
									effect, 12));
					if ((brcAtk.getBody() & 0xff) >= 35
							&& (brcAtk.getBody() & 0xff) <= 58) {
						vecSuperAction
								.addElement(new battle.superaction.SuperAction97(
										vecSuperAction, vecSortShow, vecScriptRun,
										brcAtk, effect, 12));
					}
				}
				break;
			}
		} else if (brcAtk.getSiteDirect() == 1) {
			// Direction 1 ignores the body-based offsets. The point sits past the target's right
			// edge. Example: X 200, width 40, Y 100, height 60 gives (262, 126) for this case.
			switch (firstEff) {
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction
						.addElement(new battle.superaction.SuperAction1(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12, brcHurt.getX()
										+ brcHurt.getWidth() + 22,
								brcHurt.getY() + (brcHurt.getHeight() >> 1) - 4));
				// 伤害效果
				vecSuperAction
						.addElement(new battle.superaction.SuperAction17(
								vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
								vecScriptRun, brcAtk, brcHurt, effect, ds,
								atkEff, firstEff, hurts, isDied, addMp));

				// Direction 1 never queues SuperAction97, whatever the body value.
				vecSuperAction
						.addElement(new battle.superaction.SuperAction3(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12));
				break;
			case 2:
				// Cases 2 and 3 use +36 and +6 here, so they produce the same point. With the
				// numbers above that is (276, 136).
				vecSuperAction
						.addElement(new battle.superaction.SuperAction1(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12, brcHurt.getX()
										+ brcHurt.getWidth() + 36,
								brcHurt.getY() + (brcHurt.getHeight() >> 1) + 6));
				// 伤害效果
				vecSuperAction
						.addElement(new battle.superaction.SuperAction17(
								vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
								vecScriptRun, brcAtk, brcHurt, effect, ds,
								atkEff, firstEff, hurts, isDied, addMp));

				vecSuperAction
						.addElement(new battle.superaction.SuperAction3(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12));
				break;
			case 3:
				vecSuperAction
						.addElement(new battle.superaction.SuperAction1(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12, brcHurt.getX()
										+ brcHurt.getWidth() + 36,
								brcHurt.getY() + (brcHurt.getHeight() >> 1) + 6));
				// 伤害效果
				vecSuperAction
						.addElement(new battle.superaction.SuperAction17(
								vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
								vecScriptRun, brcAtk, brcHurt, effect, ds,
								atkEff, firstEff, hurts, isDied, addMp));

				// As in direction 0, a dying target under firstEff 3 gets no SuperAction3 step.
				if (!isDied) {
					vecSuperAction
							.addElement(new battle.superaction.SuperAction3(
									vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
									effect, 12));
				}
				break;
			}
		}
	}

	/** 增加群攻 */
	public Script10(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam cam, ImageManage effect,
			DamageShow ds, int attackId, int hurtID, byte[] atkEff,
			byte firstEff, int[] hurts, boolean isDied, short[] addMp,
			int allAttackID2) {
		// Two-target version. An allAttackID2 of 0 means no second target, and then the chain is
		// identical to the one-target constructor, because every difference is guarded by
		// allAttackID2 != 0.
		super(vecScript);
		BattleRoleConnect brcAtk = (BattleRoleConnect) htRole.get(String
				.valueOf(attackId));
		BattleRoleConnect brcHurt = (BattleRoleConnect) htRole.get(String
				.valueOf(hurtID));
		// These defaults stay null and false unless a second target id is given.
		BattleRoleConnect allBrcHurt2 = null;
		boolean allIsDied2 = false;
		// 加入参与对象
		vecRole.addElement(new Integer(attackId));
		vecRole.addElement(new Integer(hurtID));
		// With a second target, its role is looked up the same way and its id is registered third
		// in vecRole.
		if (allAttackID2 != 0) {
			allBrcHurt2 = (BattleRoleConnect) htRole.get(String
					.valueOf(allAttackID2));
			// The caller's death flag is moved to the second target. The first target's steps then
			// see isDied as false.
			allIsDied2 = isDied;
			isDied = false;
			// 加入参与对象
			vecRole.addElement(new Integer(allAttackID2));
			// Forcing firstEff to 4 sends group mode through the first offset table and the
			// 0/1/4/5 branches, the only branches holding the group checks. As a result, cases 2
			// and 3 below only ever run with allAttackID2 equal to 0.
			firstEff = 4;
		}
		// 加入到动作组里
		// 镜头锁定攻击者
		vecSuperAction.addElement(new battle.superaction.SuperAction57(
				vecSuperAction, cam, (ShowConnect) brcAtk));
		// 剑刃之舞起手动作
		vecSuperAction.addElement(new SuperAction81(vecSuperAction, effect,
				"剑刃之舞", vecScriptRun, vecUnSortShow, brcAtk));
		vecSuperAction.addElement(new battle.superaction.SuperAction18(
				vecSuperAction, vecSortShow, vecUnSortShow, brcAtk, effect));

		// 按攻击者造型修正落点
		short actionx = 0;
		short actiony = 0;
		// Same tables as the one-target constructor. In group mode this always reads firstEff 4.
		switch (firstEff) {
		case 0:
		case 1:
		case 4:
		case 5:
			if (brcAtk.getBody() >= 35 && brcAtk.getBody() <= 38) {
				actiony = 6;
				actionx = -12;
			} else if (brcAtk.getBody() >= 39 && brcAtk.getBody() <= 42) {
				actiony = 5;
				actionx = -16;
			} else if (brcAtk.getBody() >= 43 && brcAtk.getBody() <= 46) {
				actiony = 6;
				actionx = -16;
			} else if (brcAtk.getBody() >= 7 && brcAtk.getBody() <= 10) {
				actiony = 8;
				actionx = 3;
			} else if (brcAtk.getBody() >= 11 && brcAtk.getBody() <= 14) {
				actiony = 15;
				actionx = 5;
			} else if (brcAtk.getBody() >= 15 && brcAtk.getBody() <= 18) {
				actiony = 6;
				actionx = 5;
			} else if (brcAtk.getBody() >= 19 && brcAtk.getBody() <= 22) {
				actiony = 15;
				actionx = 6;
			} else if (brcAtk.getBody() >= 23 && brcAtk.getBody() <= 26) {
				actiony = 22;
				actionx = 7;
			} else if (brcAtk.getBody() >= 27 && brcAtk.getBody() <= 30) {
				actiony = 5;
				actionx = 5;
			} else if (brcAtk.getBody() >= 31 && brcAtk.getBody() <= 34) {
				actiony = 0;
				actionx = 0;
			}
			break;
		case 2:
			if (brcAtk.getBody() >= 35 && brcAtk.getBody() <= 38) {
				actiony = 15;
				actionx = 5;
			} else if (brcAtk.getBody() >= 39 && brcAtk.getBody() <= 42) {
				actiony = 10;
				actionx = -5;
			} else if (brcAtk.getBody() >= 43 && brcAtk.getBody() <= 46) {
				actiony = 7;
				actionx = -2;
			} else if (brcAtk.getBody() >= 7 && brcAtk.getBody() <= 10) {
				actiony = 18;
				actionx = 16;
			} else if (brcAtk.getBody() >= 11 && brcAtk.getBody() <= 14) {
				actiony = 25;
				actionx = 18;
			} else if (brcAtk.getBody() >= 15 && brcAtk.getBody() <= 18) {
				actiony = 10;
				actionx = 15;
			} else if (brcAtk.getBody() >= 19 && brcAtk.getBody() <= 22) {
				actiony = 18;
				actionx = 19;
			} else if (brcAtk.getBody() >= 23 && brcAtk.getBody() <= 26) {
				actiony = 25;
				actionx = 16;
			} else if (brcAtk.getBody() >= 27 && brcAtk.getBody() <= 34) {
				actiony = 13;
				actionx = 19;
			}
			break;
		case 3:
			if (brcAtk.getBody() >= 35 && brcAtk.getBody() <= 38) {
				actiony = 18;
				actionx = 5;
			} else if (brcAtk.getBody() >= 39 && brcAtk.getBody() <= 42) {
				actiony = 10;
				actionx = -5;
			} else if (brcAtk.getBody() >= 43 && brcAtk.getBody() <= 46) {
				actiony = 7;
				actionx = -2;
			} else if (brcAtk.getBody() >= 7 && brcAtk.getBody() <= 10) {
				actiony = 11;
				actionx = 16;
			} else if (brcAtk.getBody() >= 11 && brcAtk.getBody() <= 14) {
				actiony = 18;
				actionx = 18;
			} else if (brcAtk.getBody() >= 15 && brcAtk.getBody() <= 18) {
				actiony = 10;
				actionx = 15;
			} else if (brcAtk.getBody() >= 19 && brcAtk.getBody() <= 22) {
				actiony = 25;
				actionx = 16;
			} else if (brcAtk.getBody() >= 23 && brcAtk.getBody() <= 26) {
				actiony = 25;
				actionx = 16;
			} else if (brcAtk.getBody() >= 27 && brcAtk.getBody() <= 34) {
				actiony = 13;
				actionx = 13;
			}
			break;
		}
		// 按攻击者站位方向选择落点
		if (brcAtk.getSiteDirect() == 0) {
			switch (firstEff) {
			case 0:
			case 1:
			case 4:
			case 5:
				// In group mode the first target's damage step receives a fresh int[5], whose
				// elements are all zero, along with a null addMp and isDied false. The
				// SuperAction95 step then targets allBrcHurt2 with the caller's hurts, addMp and
				// death flag, plus a fixed effect byte of 2. Without a second target, a single
				// damage step carries the real values, as in the one-target constructor.
				vecSuperAction
						.addElement(new battle.superaction.SuperAction1(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12, brcHurt.getX() - 30 + actionx,
								brcHurt.getY() + (brcHurt.getHeight() >> 1) - 42
										+ actiony));
				// 增加群攻效果
				if (allAttackID2 != 0) {
					// 伤害效果
					vecSuperAction
							.addElement(new battle.superaction.SuperAction17(
									vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
									vecScriptRun, brcAtk, brcHurt, effect, ds,
									atkEff, firstEff, new int[5], isDied, null));
					// 群攻效果
					vecSuperAction
							.addElement(new battle.superaction.SuperAction95(
									vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
									vecScriptRun, brcAtk, allBrcHurt2, effect,
									ds, atkEff, (byte) 2, hurts,
									allIsDied2, addMp));
				} else {
					// 伤害效果
					vecSuperAction
							.addElement(new battle.superaction.SuperAction17(
									vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
									vecScriptRun, brcAtk, brcHurt, effect, ds,
									atkEff, firstEff, hurts, isDied, addMp));
				}

				// SuperAction3 follows whichever damage steps were queued. It is not gated on any
				// death flag here.
				vecSuperAction
						.addElement(new battle.superaction.SuperAction3(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12));

				// Same low-eight-bit body test as before, so bodies 35–58 add SuperAction97 after
				// SuperAction3.
				if ((brcAtk.getBody() & 0xff) >= 35
						&& (brcAtk.getBody() & 0xff) <= 58)
					vecSuperAction
							.addElement(new battle.superaction.SuperAction97(
									vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
									effect, 12));
				break;
			// Since group mode forces firstEff to 4, this case and the next run only without a
			// second target, with the caller's values unchanged.
			case 2:
				vecSuperAction
						.addElement(new battle.superaction.SuperAction1(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12, brcHurt.getX() - 48 + actionx,
								brcHurt.getY() + (brcHurt.getHeight() >> 1) - 52
										+ actiony));
				// 伤害效果
				vecSuperAction
						.addElement(new battle.superaction.SuperAction17(
								vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
								vecScriptRun, brcAtk, brcHurt, effect, ds,
								atkEff, firstEff, hurts, isDied, addMp));

				vecSuperAction
						.addElement(new battle.superaction.SuperAction3(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12));
				if ((brcAtk.getBody() & 0xff) >= 35
						&& (brcAtk.getBody() & 0xff) <= 58) {
					vecSuperAction
							.addElement(new battle.superaction.SuperAction97(
									vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
									effect, 12));
				}
				break;
			case 3:
				vecSuperAction
						.addElement(new battle.superaction.SuperAction1(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12, brcHurt.getX() - 48 + actionx,
								brcHurt.getY() + (brcHurt.getHeight() >> 1) - 52
										+ actiony));
				// 伤害效果
				vecSuperAction
						.addElement(new battle.superaction.SuperAction17(
								vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
								vecScriptRun, brcAtk, brcHurt, effect, ds,
								atkEff, firstEff, hurts, isDied, addMp));

				// isDied here is still the caller's flag, because it is cleared only in group
				// mode, which never reaches case 3.
				if (!isDied) {
					vecSuperAction
							.addElement(new battle.superaction.SuperAction3(
									vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
									effect, 12));
					if ((brcAtk.getBody() & 0xff) >= 35
							&& (brcAtk.getBody() & 0xff) <= 58) {
						vecSuperAction
								.addElement(new battle.superaction.SuperAction97(
										vecSuperAction, vecSortShow, vecScriptRun,
										brcAtk, effect, 12));
					}
				}
				break;
			}
		} else if (brcAtk.getSiteDirect() == 1) {
			switch (firstEff) {
			case 0:
			case 1:
			case 4:
			case 5:
				// Direction 1 point as in the one-target constructor, with the same group split of
				// the damage steps.
				vecSuperAction
						.addElement(new battle.superaction.SuperAction1(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12, brcHurt.getX()
										+ brcHurt.getWidth() + 22,
								brcHurt.getY() + (brcHurt.getHeight() >> 1) - 4));
				// 增加群攻效果
				if (allAttackID2 != 0) {
					// 伤害效果
					vecSuperAction
							.addElement(new battle.superaction.SuperAction17(
									vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
									vecScriptRun, brcAtk, brcHurt, effect, ds,
									atkEff, firstEff, new int[5], isDied, null));
					// 群攻效果
					vecSuperAction
							.addElement(new battle.superaction.SuperAction95(
									vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
									vecScriptRun, brcAtk, allBrcHurt2, effect,
									ds, atkEff, (byte) 2, hurts,
									allIsDied2, addMp));
				} else {
					// 伤害效果
					vecSuperAction
							.addElement(new battle.superaction.SuperAction17(
									vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
									vecScriptRun, brcAtk, brcHurt, effect, ds,
									atkEff, firstEff, hurts, isDied, addMp));
				}

				// As elsewhere in direction 1, no SuperAction97 follows.
				vecSuperAction
						.addElement(new battle.superaction.SuperAction3(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12));
				break;
			case 2:
				vecSuperAction
						.addElement(new battle.superaction.SuperAction1(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12, brcHurt.getX()
										+ brcHurt.getWidth() + 36,
								brcHurt.getY() + (brcHurt.getHeight() >> 1) + 6));
				// 伤害效果
				vecSuperAction
						.addElement(new battle.superaction.SuperAction17(
								vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
								vecScriptRun, brcAtk, brcHurt, effect, ds,
								atkEff, firstEff, hurts, isDied, addMp));

				vecSuperAction
						.addElement(new battle.superaction.SuperAction3(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12));
				break;
			case 3:
				vecSuperAction
						.addElement(new battle.superaction.SuperAction1(
								vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
								effect, 12, brcHurt.getX()
										+ brcHurt.getWidth() + 36,
								brcHurt.getY() + (brcHurt.getHeight() >> 1) + 6));
				// 伤害效果
				vecSuperAction
						.addElement(new battle.superaction.SuperAction17(
								vecSuperAction, vecRun, vecSortShow, vecUnSortShow,
								vecScriptRun, brcAtk, brcHurt, effect, ds,
								atkEff, firstEff, hurts, isDied, addMp));

				// A dying target under firstEff 3 ends the chain at the damage step.
				if (!isDied) {
					vecSuperAction
							.addElement(new battle.superaction.SuperAction3(
									vecSuperAction, vecSortShow, vecScriptRun, brcAtk,
									effect, 12));
				}
				break;
			}
		}
	}

	@Override
	public int getScriptNo() {
		// Returns the scriptNo field, which is fixed at 10 for every instance regardless of which
		// constructor was used.
		return scriptNo;
	}
}
