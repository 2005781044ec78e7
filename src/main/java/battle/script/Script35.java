/*
 * Builds one scripted battle sequence by appending animation actions to the inherited
 * vecSuperAction: role1 attacks role2, any counterattacks follow, role1 withdraws, then role3
 * strikes role1 with an action chosen by role3's weapon, and closing moves end it. The four
 * constructors differ only in the opening attack. Two take a single damage value and route it
 * through generalAttack by skill and weapon, with or without ZData. The other two take damage
 * arrays and call SuperAction19 or SuperAction17 directly. Every constructor ends with init, which
 * reads the attackX/attackY fields that the opening attack wrote, so that step must come first.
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
import battle.superaction.SuperAction25;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction36;
import battle.superaction.SuperAction4;
import battle.superaction.SuperAction5;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction67;
import battle.superaction.SuperAction68;
import battle.superaction.SuperAction69;
import battle.superaction.SuperAction70;
import battle.superaction.SuperAction71;
import battle.superaction.SuperAction75;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction9;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

import melviRa.Triangle;

/**
 * All four constructors share one shape: look up the roles, record their ids in the inherited
 * vecRole, append the opening attack, then call init for the rest of the sequence.
 */
public class Script35 extends Script {

	/**
	 * Instance constant 35, reported by getScriptNo.
	 */
	public final int scriptNo = 35;

	// 攻击坐标
	private int attackX;
	/**
	 * The target point of the opening attack is held in fields because init needs it after the
	 * constructor's attack step. When no branch assigns it (a site direction other than 0 or 1, or
	 * an unlisted skill or weapon), both fields keep the int default 0, and init computes the
	 * withdrawal from (0, 0).
	 */
	private int attackY;

	/**
	 * Single-damage form: damageValue, attackState1/2 and mpdamage describe one hit, and skill
	 * picks how it is drawn. The retort arrays describe counterattacks, and the zhuanzhu values
	 * describe role3's strike on role1.
	 */
	public Script35(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int role1,
			int role2, int role3, byte attackState1, byte attackState2,
			int damageValue, byte skill, int[] retortRole1, int[] retortRole2,
			byte[] retortState1, byte[] retortState2, int[] retortDamage,
			byte zhuanzhuState1, byte zhuanzhuState2, int zhuanzhuDamage,
			boolean isDiedZhuanZhu, short mpdamage) {
		super(vecScript);

		// Roles are keyed by the decimal string of their id, so id 5 is looked up as "5".
		// Hashtable returns null for a missing key, and all three roles are dereferenced later, so
		// role1, role2 and role3 must all be present in htRole.
		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole
				.get(String.valueOf(role2));
		BattleRoleConnect battleRole3 = (BattleRoleConnect) htRole
				.get(String.valueOf(role3));

		// Ids are boxed and recorded in the order role1, role2, role3.
		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		vecRole.addElement(new Integer(role3));
		// The first queued action is SuperAction57 with the camera and battleRole1; init queues
		// the same action for battleRole3 before role3 acts.
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) battleRole1));
		// Only skill 7 gets the extra lead-in: SuperAction81 with the label string and
		// SuperAction36 on the attacker, both queued before the approach and the hit.
		if (skill == 7) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "凝神一击", vecScriptRun, vecUnSortShow,
					battleRole1));
			vecSuperAction.addElement(new SuperAction36(vecSuperAction,
					vecUnSortShow, battleRole1, effImgManage));
		}

		// Queues the approach and the hit and sets attackX/attackY. The empty ZData array lets
		// this form share the path used by the zdata constructor.
		generalAttack(vecRun, vecSortShow, vecUnSortShow, battleRole1,
				battleRole2, effImgManage, damageShow, damageValue, attackState1,
				attackState2, skill, new ZData[0], mpdamage);

		// 回到待机姿势
		vecSuperAction.addElement(new SuperAction22(vecSuperAction, battleRole1,
				battleRole2, battleRole1.getStand(), battleRole2.getStand()));

		// init must run last: it reads attackX/attackY set above and appends the retorts, the
		// withdrawal and role3's strike after the stand-pose reset.
		init(battleRole1, battleRole2, vecSortShow, vecUnSortShow, htRole,
				retortRole1, retortRole2, effImgManage, damageShow,
				retortDamage, retortState1, retortState2, vecRun, battleCam,
				battleRole3, zhuanzhuState1, zhuanzhuState2, zhuanzhuDamage,
				isDiedZhuanZhu);
	}

	/**
	 * Same as the first constructor, except that zdata is passed through generalAttack to the
	 * weapon hit action instead of an empty array.
	 */
	public Script35(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int role1,
			int role2, int role3, byte attackState1, byte attackState2,
			int damageValue, byte skill, int[] retortRole1, int[] retortRole2,
			byte[] retortState1, byte[] retortState2, int[] retortDamage,
			byte zhuanzhuState1, byte zhuanzhuState2, int zhuanzhuDamage,
			boolean isDiedZhuanZhu, ZData[] zdata, short mpdamage) {
		super(vecScript);

		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole
				.get(String.valueOf(role2));
		BattleRoleConnect battleRole3 = (BattleRoleConnect) htRole
				.get(String.valueOf(role3));

		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		vecRole.addElement(new Integer(role3));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) battleRole1));
		if (skill == 7) {
			vecSuperAction.addElement(new SuperAction81(vecSuperAction,
					effImgManage, "凝神一击", vecScriptRun, vecUnSortShow,
					battleRole1));
			vecSuperAction.addElement(new SuperAction36(vecSuperAction,
					vecUnSortShow, battleRole1, effImgManage));
		}

		// zdata reaches only the opening hit; retort and role3's strike in init always build their
		// own empty ZData arrays.
		generalAttack(vecRun, vecSortShow, vecUnSortShow, battleRole1,
				battleRole2, effImgManage, damageShow, damageValue, attackState1,
				attackState2, skill, zdata, mpdamage);

		// 回到待机姿势
		vecSuperAction.addElement(new SuperAction22(vecSuperAction, battleRole1,
				battleRole2, battleRole1.getStand(), battleRole2.getStand()));

		init(battleRole1, battleRole2, vecSortShow, vecUnSortShow, htRole,
				retortRole1, retortRole2, effImgManage, damageShow,
				retortDamage, retortState1, retortState2, vecRun, battleCam,
				battleRole3, zhuanzhuState1, zhuanzhuState2, zhuanzhuDamage,
				isDiedZhuanZhu);
	}

	/**
	 * Array-damage form: damageValue holds several values handed together to SuperAction19, and
	 * there is no skill argument, so the opening attack does not branch on weapon or skill.
	 */
	public Script35(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int role1,
			int role2, int role3, byte attackState1, byte attackState2,
			int[] damageValue, int[] retortRole1, int[] retortRole2,
			byte[] retortState1, byte[] retortState2, int[] retortDamage,
			byte zhuanzhuState1, byte zhuanzhuState2, int zhuanzhuDamage,
			boolean isDiedZhuanZhu, short mpdamage) {
		super(vecScript);

		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole
				.get(String.valueOf(role2));
		BattleRoleConnect battleRole3 = (BattleRoleConnect) htRole
				.get(String.valueOf(role3));

		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		vecRole.addElement(new Integer(role3));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) battleRole1));

		// SuperAction20 on the attacker is queued before the approach to the target.
		vecSuperAction.addElement(new SuperAction20(vecSuperAction,
				vecSortShow, battleRole1, effImgManage));
		// The point matches generalAttack's weapon-1 case: for direction 0 it is x - 30 and
		// mid-height - 42, so role2 at (100, 200) with height 60 gives (70, 188). For direction 1
		// it is x + width + 16 and mid-height - 4.
		if (battleRole1.getSiteDirect() == 0) {
			attackX = battleRole2.getX() - 30;
			attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 42;
			vecSuperAction.addElement(new SuperAction1(vecSuperAction,
					vecSortShow, vecScriptRun, battleRole1, effImgManage, 12,
					attackX, attackY));
			// Here false is passed in the slot where role3's strike passes isDiedZhuanZhu.
			vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
					battleRole2, effImgManage, damageShow, attackState1,
					attackState2, damageValue, false, (byte) 43, mpdamage));
		} else if (battleRole1.getSiteDirect() == 1) {
			attackX = battleRole2.getX() + battleRole2.getWidth() + 16;
			attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4;
			vecSuperAction.addElement(new SuperAction1(vecSuperAction,
					vecSortShow, vecScriptRun, battleRole1, effImgManage, 12,
					attackX, attackY));
			vecSuperAction.addElement(new SuperAction19(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
					battleRole2, effImgManage, damageShow, attackState1,
					attackState2, damageValue, false, (byte) 43, mpdamage));
		}
		// Unlike the single-damage forms, only the attacker is reset to its stand pose, through
		// SuperAction23 with 20, rather than SuperAction22 for both roles.
		vecSuperAction.addElement(new SuperAction23(vecSuperAction,
				battleRole1, battleRole1.getStand(), 20));

		init(battleRole1, battleRole2, vecSortShow, vecUnSortShow, htRole,
				retortRole1, retortRole2, effImgManage, damageShow,
				retortDamage, retortState1, retortState2, vecRun, battleCam,
				battleRole3, zhuanzhuState1, zhuanzhuState2, zhuanzhuDamage,
				isDiedZhuanZhu);
	}

	/**
	 * Multi-hit form: attackState1, damageValue and mpdamage are arrays handed together to
	 * SuperAction17, after a lead-in of SuperAction81 with the fixed label string and
	 * SuperAction18.
	 */
	public Script35(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			ImageManage effImgManage, DamageShow damageShow, int role1,
			int role2, int role3, byte[] attackState1, byte attackState2,
			int[] damageValue, int[] retortRole1, int[] retortRole2,
			byte[] retortState1, byte[] retortState2, int[] retortDamage,
			byte zhuanzhuState1, byte zhuanzhuState2, int zhuanzhuDamage,
			boolean isDiedZhuanZhu, short[] mpdamage) {
		super(vecScript);

		BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole
				.get(String.valueOf(role1));
		BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole
				.get(String.valueOf(role2));
		BattleRoleConnect battleRole3 = (BattleRoleConnect) htRole
				.get(String.valueOf(role3));

		vecRole.addElement(new Integer(role1));
		vecRole.addElement(new Integer(role2));
		vecRole.addElement(new Integer(role3));
		vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
				(ShowConnect) battleRole1));
		// Unlike the single-damage forms, this lead-in does not depend on a skill code.
		vecSuperAction.addElement(new SuperAction81(vecSuperAction,
				effImgManage, "剑刃之舞", vecScriptRun, vecUnSortShow,
				battleRole1));
		vecSuperAction.addElement(new SuperAction18(vecSuperAction,
				vecSortShow, vecUnSortShow, battleRole1, effImgManage));

		// 攻击过程
		if (battleRole1.getSiteDirect() == 0) {
			// The point is computed first and one approach is queued after both branches. For
			// direction 1 the horizontal gap is 22 rather than 16, so role2 at x 100 with width 40
			// gives attackX 162.
			attackX = battleRole2.getX() - 30;
			attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 42;
		} else if (battleRole1.getSiteDirect() == 1) {
			attackX = battleRole2.getX() + battleRole2.getWidth() + 22;
			attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4;
		}
		// If the direction is neither 0 nor 1, the approach still uses attackX/attackY, which are
		// 0 in a new instance.
		vecSuperAction.addElement(new SuperAction1(vecSuperAction, vecSortShow,
				vecScriptRun, battleRole1, effImgManage, 12, attackX, attackY));
		// mpdamage is an array here, matching attackState1 and damageValue, unlike the short used
		// by the other constructors.
		vecSuperAction.addElement(new SuperAction17(vecSuperAction, vecRun,
				vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
				battleRole2, effImgManage, damageShow, attackState1,
				attackState2, damageValue, false, mpdamage));

		// 回到待机姿势
		vecSuperAction.addElement(new SuperAction23(vecSuperAction,
				battleRole1, battleRole1.getStand(), 20));

		// init runs after the attacker's stand reset, so the counterattacks follow it.
		init(battleRole1, battleRole2, vecSortShow, vecUnSortShow, htRole,
				retortRole1, retortRole2, effImgManage, damageShow,
				retortDamage, retortState1, retortState2, vecRun, battleCam,
				battleRole3, zhuanzhuState1, zhuanzhuState2, zhuanzhuDamage,
				isDiedZhuanZhu);
	}

	/**
	 * Appends the tail shared by every constructor: counterattacks, role1's withdrawal, role3's
	 * strike on role1, and the closing moves. retortRole2, retortDamage, retortState1 and
	 * retortState2 are read at retortRole1's indices, so each must be at least as long. An empty
	 * retortRole1 queues no counterattack.
	 */
	private void init(BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, Vector vecSortShow,
			Vector vecUnSortShow, Hashtable htRole, int[] retortRole1,
			int[] retortRole2, ImageManage effImgManage, DamageShow damageShow,
			int[] retortDamage, byte[] retortState1, byte[] retortState2,
			Vector vecRun, BattleCam battleCam, BattleRoleConnect battleRole3,
			byte zhuanzhuState1, byte zhuanzhuState2, int zhuanzhuDamage,
			boolean isDiedZhuanZhu) {
		// 反击
		for (int i = 0; i < retortRole1.length; i++) {
			// Each pair is looked up by id, so retortRole1[i] hits retortRole2[i]; these need not
			// be role1 or role2, but each id must be in htRole.
			retort(vecRun, vecSortShow, vecUnSortShow, (BattleRoleConnect) htRole.get(String.valueOf(retortRole1[i])),
					(BattleRoleConnect) htRole.get(String.valueOf(retortRole2[i])),
					effImgManage, damageShow, retortDamage[i],
					retortState1[i], retortState2[i]);
		}

		// 撤退
		int angle = Triangle.angle(battleRole1.getX(), battleRole1.getY(),
				attackX, attackY);
		// The withdrawal target comes from the attack point. Triangle.angle gives the angle from
		// battleRole1's position to attackX/attackY, and the Triangle.cos and Triangle.sin terms
		// for 40 at that angle are subtracted from the attack point.
		int targetX = attackX - Triangle.cos(angle, 40);
		int targetY = attackY - Triangle.sin(angle, 40);
		// SuperAction69 receives battleRole1, 8 and the computed target.
		vecSuperAction.addElement(new SuperAction69(vecSuperAction,
				vecSortShow, vecScriptRun, battleRole1, effImgManage, 8,
				targetX, targetY));
		// The label string goes to SuperAction71 without a role, whereas SuperAction81 also
		// receives the attacker.
		vecSuperAction.addElement(new SuperAction71(vecSuperAction,
				effImgManage, "伏击", vecScriptRun, vecUnSortShow));
		// SuperAction25 here and SuperAction68 after role3's strike both take vecRun and
		// battleRole1, bracketing role3's turn.
		vecSuperAction.addElement(new SuperAction25(vecSuperAction, vecRun,
				battleRole1));

		// 转宅
		vecSuperAction
				.addElement(new SuperAction57(vecSuperAction, battleCam,
						(ShowConnect) battleRole3));
		// As role1 did at the start, role3 gets SuperAction57 with the camera and then
		// SuperAction36 before its hit.
		vecSuperAction.addElement(new SuperAction36(vecSuperAction,
				vecUnSortShow, battleRole3, effImgManage));
		// 按转宅者的武器出手
		switch (battleRole3.getWeapon()) {
		// role3 is passed as the striker and role1 as the target. Weapon codes 0, 1, 2–3 and 7–9
		// follow the same grouping as generalAttack and retort. Any other code queues no strike,
		// while the actions before and after still run.
		case 0:
			boxing(vecRun, vecSortShow, vecUnSortShow, battleRole3, battleRole1,
					effImgManage, damageShow, zhuanzhuState1, zhuanzhuState2,
					zhuanzhuDamage, isDiedZhuanZhu);
			break;
		case 1:
			dagger(vecRun, vecSortShow, vecUnSortShow, battleRole3, battleRole1,
					effImgManage, damageShow, zhuanzhuState1, zhuanzhuState2,
					zhuanzhuDamage, isDiedZhuanZhu);
			break;
		case 2:
		case 3:
			sword(vecRun, vecSortShow, vecUnSortShow, battleRole3, battleRole1,
					effImgManage, damageShow, zhuanzhuState1, zhuanzhuState2,
					zhuanzhuDamage, isDiedZhuanZhu);
			break;
		case 7:
		case 8:
		case 9:
			wand(vecRun, vecSortShow, vecUnSortShow, battleRole3, battleRole1,
					effImgManage, damageShow, zhuanzhuState1, zhuanzhuState2,
					zhuanzhuDamage, isDiedZhuanZhu);
			break;
		}
		// Queued whatever the weapon branch was, including when no strike was added.
		vecSuperAction.addElement(new SuperAction68(vecSuperAction, vecRun,
				battleRole1));

		// 转宅者跑回原位
		if (!isDiedZhuanZhu) {
			// When isDiedZhuanZhu is false, SuperAction67 receives both role1 and role3 with 12.
			vecSuperAction.addElement(new SuperAction67(vecSuperAction,
					vecSortShow, vecScriptRun, battleRole1, battleRole3,
					effImgManage, 12));
		} else {
			// When isDiedZhuanZhu is true, a zhuanzhuState2 of 3 gives SuperAction3 to battleRole1
			// alone.
			if (zhuanzhuState2 == 3) {
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12));
			} else {
				// For any other zhuanzhuState2, SuperAction3 goes to battleRole3, followed by
				// SuperAction70 with the camera, battleRole1 and 5.
				vecSuperAction.addElement(new SuperAction3(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole3, effImgManage,
						12));
				vecSuperAction.addElement(new SuperAction70(vecSuperAction,
						battleCam, (ShowConnect) battleRole1, 5));
			}
		}
	}

	/**
	 * 普通攻击
	 * 
	 * @param vecRun
	 * @param vecSortShow
	 * @param vecUnSortShow
	 * @param battleRole1
	 * @param battleRole2
	 * @param effImgManage
	 * @param damageShow
	 * @param damageValue
	 * @param state1
	 * @param state2
	 * @param skill
	 */
	private void generalAttack(Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow, int damageValue, byte state1, byte state2,
			byte skill, ZData[] zdata, short mpdamage) {
		// The attack point depends on role1's side. Direction 0 aims 30 below role2's x, with a
		// vertical offset set by the weapon. Direction 1 aims at x + width + 16 and mid-height - 4
		// for every weapon. Any other direction queues nothing and leaves attackX/attackY unset.
		if (battleRole1.getSiteDirect() == 0) {
			// 普通攻击
			if (skill == 31 || skill == 17 || skill == 7 || skill == 9
					|| skill == 47 || skill == 49) {
				// Skills 31, 17, 7, 9, 47 and 49 share the plain weapon hit. The weapon code picks
				// the hit class and, for direction 0, the vertical offset: 37, 42 or 32.
				switch (battleRole1.getWeapon()) {
				case 0:
					// Example: role2 at (100, 200) with height 60 gives attackX = 70 and attackY =
					// 200 + 30 - 37 = 193.
					attackX = battleRole2.getX() - 30;
					attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1)
							- 37;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12, attackX, attackY));
					// Weapon 0 pairs with SuperAction2, the same class that boxing and retort use
					// for weapon 0; zdata and mpdamage go only to these opening hits.
					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damageValue, false, (byte) 43, zdata,
							mpdamage));
					break;
				case 1:
					attackX = battleRole2.getX() - 30;
					attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1)
							- 42;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12, attackX, attackY));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damageValue, false, (byte) 43,
							zdata, mpdamage));
					break;
				case 2:
				// Codes 2 and 3 share SuperAction5, and codes 7, 8 and 9 share SuperAction9, both
				// with the -32 offset. Other weapon codes add nothing.
				case 3:
					attackX = battleRole2.getX() - 30;
					attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1)
							- 32;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12, attackX, attackY));
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damageValue, false, (byte) 43,
							zdata, mpdamage));
					break;
				case 7:
				case 8:
				case 9:
					attackX = battleRole2.getX() - 30;
					attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1)
							- 32;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12, attackX, attackY));
					vecSuperAction.addElement(new SuperAction9(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damageValue, false, (byte) 43,
							zdata, mpdamage));
					break;
				}
			}
			else if (skill == 33) {
				// Skill 33 ignores the weapon and uses SuperAction16, which takes no ZData. A
				// skill outside these seven values leaves vecSuperAction unchanged here.
				attackX = battleRole2.getX() - 30;
				attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1)
						- 32;
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, attackX, attackY));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						battleRole1, battleRole2, effImgManage, damageShow,
						state1, state2, damageValue, false, (byte) 43,
						mpdamage));
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			// 普通攻击
			if (skill == 31 || skill == 17 || skill == 7 || skill == 9
					|| skill == 47 || skill == 49) {
				// Direction 1 uses the same point for every weapon. For example, role2 at (100,
				// 200) with width 40 and height 60 gives (156, 226); only the hit class changes.
				switch (battleRole1.getWeapon()) {
				case 0:
					attackX = battleRole2.getX() + battleRole2.getWidth() + 16;
					attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1)
							- 4;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12, attackX, attackY));
					vecSuperAction.addElement(new SuperAction2(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damageValue, false, (byte) 43, zdata,
							mpdamage));
					break;
				case 1:
					attackX = battleRole2.getX() + battleRole2.getWidth() + 16;
					attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1)
							- 4;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12, attackX, attackY));
					vecSuperAction.addElement(new SuperAction4(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damageValue, false, (byte) 43, zdata,
							mpdamage));
					break;
				case 2:
				case 3:
					attackX = battleRole2.getX() + battleRole2.getWidth() + 16;
					attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1)
							- 4;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12, attackX, attackY));
					vecSuperAction.addElement(new SuperAction5(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damageValue, false, (byte) 43, zdata,
							mpdamage));
					break;
				case 7:
				case 8:
				case 9:
					attackX = battleRole2.getX() + battleRole2.getWidth() + 16;
					attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1)
							- 4;
					vecSuperAction.addElement(new SuperAction1(vecSuperAction,
							vecSortShow, vecScriptRun, battleRole1,
							effImgManage, 12, attackX, attackY));
					vecSuperAction.addElement(new SuperAction9(vecSuperAction,
							vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
							battleRole1, battleRole2, effImgManage, damageShow,
							state1, state2, damageValue, false, (byte) 43, zdata,
							mpdamage));
					break;
				}
			}
			else if (skill == 33) {
				// Skill 33 on direction 1 uses the same point as the weapon cases above.
				attackX = battleRole2.getX() + battleRole2.getWidth() + 16;
				attackY = battleRole2.getY() + (battleRole2.getHeight() >> 1)
						- 4;
				vecSuperAction.addElement(new SuperAction1(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, effImgManage,
						12, attackX, attackY));
				vecSuperAction.addElement(new SuperAction16(vecSuperAction,
						vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
						battleRole1, battleRole2, effImgManage, damageShow,
						state1, state2, damageValue, false, (byte) 43,
						mpdamage));
			}
		}
	}

	/**
	 * 反击
	 * 
	 * @param vecRun
	 * @param vecSortShow
	 * @param vecUnSortShow
	 * @param battleRole1
	 * @param battleRole2
	 * @param effImgManage
	 * @param damageShow
	 * @param damageValue
	 * @param state1
	 * @param state2
	 */
	private void retort(Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow, int damageValue, byte state1, byte state2) {
		// SuperAction21 on the counterattacker comes first, then the weapon hit with an empty
		// ZData array and no mp argument. Weapon codes outside 0–3 and 7–9 queue only
		// SuperAction21 and the stand reset.
		vecSuperAction.addElement(new SuperAction21(vecSuperAction,
				vecUnSortShow, battleRole1, effImgManage));
		switch (battleRole1.getWeapon()) {
		case 0:
			vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
					battleRole2, effImgManage, damageShow, state1, state2,
					damageValue, false, (byte) 43, new ZData[0]));
			break;
		case 1:
			vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
					battleRole2, effImgManage, damageShow, state1, state2,
					damageValue, false, (byte) 43, new ZData[0]));
			break;
		case 2:
		case 3:
			vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
					battleRole2, effImgManage, damageShow, state1, state2,
					damageValue, false, (byte) 43, new ZData[0]));
			break;
		case 7:
		case 8:
		case 9:
			vecSuperAction.addElement(new SuperAction9(vecSuperAction, vecRun,
					vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
					battleRole2, effImgManage, damageShow, state1, state2,
					damageValue, false, (byte) 43, new ZData[0]));
			break;
		}
		// 回待机姿势
		vecSuperAction.addElement(new SuperAction22(vecSuperAction,
				battleRole1, battleRole2, battleRole1.getStand(),
				battleRole2.getStand()));
	}

	/**
	 * role3's unarmed strike: battleRole1 here is the striker and battleRole2 its target.
	 * SuperAction75 receives offsets rather than absolute points, the same -30 and half-height -
	 * 37 that generalAttack adds for weapon 0. For state 2 or 3 it moves 10 further out on both
	 * axes, so height 60 gives (-40, -17). Other states add no SuperAction75, but the SuperAction2
	 * hit is still queued with isDiedZhuanZhu.
	 */
	private void boxing(Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow, byte state1, byte state2, int damage,
			boolean isDiedZhuanZhu) {
		if (battleRole1.getSiteDirect() == 0) {
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, -30, (battleRole2.getHeight() >> 1)
								- 37));
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, -40, (battleRole2.getHeight() >> 1)
								- 47));
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			// On direction 1, states 2 and 3 move from width + 16 to width + 36, and from
			// half-height - 4 to half-height + 6.
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, battleRole2.getWidth() + 16,
						(battleRole2.getHeight() >> 1) - 4));
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, battleRole2.getWidth() + 36,
						(battleRole2.getHeight() >> 1) + 6));
				break;
			}
		}
		vecSuperAction.addElement(new SuperAction2(vecSuperAction, vecRun,
				vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
				battleRole2, effImgManage, damageShow, state1, state2, damage,
				isDiedZhuanZhu, (byte) 43, new ZData[0]));
	}

	/**
	 * Same layout as boxing with dagger offsets. Direction 0 uses -30 and half-height - 42 for
	 * states 0, 1, 4 and 5, and -48 and half-height - 52 for states 2 and 3. Direction 1 matches
	 * boxing exactly. The hit is SuperAction4.
	 */
	private void dagger(Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage,
			DamageShow damageShow, byte state1, byte state2, int damage,
			boolean isDiedZhuanZhu) {
		if (battleRole1.getSiteDirect() == 0) {
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, -30,
						(battleRole2.getHeight() >> 1) - 42));
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, -48,
						(battleRole2.getHeight() >> 1) - 52));
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, battleRole2.getWidth() + 16,
						(battleRole2.getHeight() >> 1) - 4));
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, battleRole2.getWidth() + 36,
						(battleRole2.getHeight() >> 1) + 6));
				break;
			}
		}
		vecSuperAction.addElement(new SuperAction4(vecSuperAction, vecRun,
				vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
				battleRole2, effImgManage, damageShow, state1, state2, damage,
				isDiedZhuanZhu, (byte) 43, new ZData[0]));
	}

	/**
	 * Sword offsets on direction 0 are -30 and half-height - 32, or -40 and half-height - 42 for
	 * states 2 and 3. On direction 1, states 2 and 3 use width + 26 instead of boxing's 36. The
	 * hit is SuperAction5.
	 */
	private void sword(Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damage, boolean isDiedZhuanZhu) {
		if (battleRole1.getSiteDirect() == 0) {
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, -30,
						(battleRole2.getHeight() >> 1) - 32));
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, -40,
						(battleRole2.getHeight() >> 1) - 42));
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, battleRole2.getWidth() + 16,
						(battleRole2.getHeight() >> 1) - 4));
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, battleRole2.getWidth() + 26,
						(battleRole2.getHeight() >> 1) + 6));
				break;
			}
		}
		vecSuperAction.addElement(new SuperAction5(vecSuperAction, vecRun,
				vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,
				effImgManage, damageShow, state1, state2, damage, isDiedZhuanZhu,
				(byte) 43, new ZData[0]));
	}

	/**
	 * Same direction 0 offsets as sword. On direction 1, states 2 and 3 use width + 21 and exactly
	 * half the height. The hit is SuperAction9, the class used elsewhere for weapon codes 7, 8 and
	 * 9.
	 */
	private void wand(Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damage, boolean isDiedZhuanZhu) {
		if (battleRole1.getSiteDirect() == 0) {
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, -30,
						(battleRole2.getHeight() >> 1) - 32));
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, -40,
						(battleRole2.getHeight() >> 1) - 42));
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			switch (state2) {
			case 0:
			case 1:
			case 4:
			case 5:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, battleRole2.getWidth() + 16,
						(battleRole2.getHeight() >> 1) - 4));
				break;
			case 2:
			case 3:
				vecSuperAction.addElement(new SuperAction75(vecSuperAction,
						vecSortShow, vecScriptRun, battleRole1, battleRole2,
						effImgManage, 12, battleRole2.getWidth() + 21,
						battleRole2.getHeight() >> 1));
				break;
			}
		}
		vecSuperAction.addElement(new SuperAction9(vecSuperAction, vecRun,
				vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,
				effImgManage, damageShow, state1, state2, damage, isDiedZhuanZhu,
				(byte) 43, new ZData[0]));
	}

	/**
	 * Returns the scriptNo field, 35.
	 */
	@Override
	public int getScriptNo() {
		return scriptNo;
	}

}
