/*
 * Schedules one melee blow between two battle roles as a timeline of role acts and visual effects.
 * The constructor uses the attacker's facing (battleRole1.getSiteDirect() 0 or 1) and the outcome
 * code state2 to decide which optional effects to build, such as the death reel, shield, mirror or
 * drain effect, and queues the opening acts. start() later branches on the same two keys. It
 * queues the damage display, then calls one per-outcome sequencer, which ends in attack1 or
 * attack2 to play the attacker's blade-wind effects. Every effect is scheduled through inherited
 * SuperAction helpers that add timed entries to vecScriptRun or vecPerform and draw into
 * vecSortShow or vecUnSortShow. start() reads effects the constructor built, so it needs the
 * constructor's setup for the same state2.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Cure;
import battle.effect.DaoFeng;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NingBi;
import battle.effect.NormalEffect;
import battle.effect.PoMo;
import battle.effect.Reel;
import battle.effect.StepSmoke;
import battle.effect2.ZData;
import battle.effect2.ZEffect;
import battle.effect2.ZIce;
import battle.effect2.ZNumber;
import battle.effect2.showeffect.SDu;
import battle.effect2.showeffect.SHunLuan;
import battle.effect2.showeffect.SMoney;
import battle.effect2.showeffect.SShiHua;
import battle.effect2.showeffect.SShui;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 行动类
 */
public class SuperAction5 extends SuperAction{
	
	/**
	 * Death act id from the dying role's getDied(), set in initReel. The reel-closing steps reuse
	 * it once the role is back at its site.
	 */
	private int dieAct;

	/**
	 * Fade-out effect, built by initReel only when the dying role's getType() is 1. Otherwise it
	 * stays null.
	 */
	private Disappear disappear;

	/**
	 * Set only by initPoMo when state1 is 4 or 5. pomo() reads it so that the pomo effect is
	 * scheduled only after it has been created.
	 */
	private boolean isPoMo;

	/**
	 * Floating number for the drain outcome (state2 4), built in initXiShou. xishou1 and xishou2
	 * play it only when damageValue is non-zero.
	 */
	private EffectConnect number;

	/**
	 * PoMo effect, created with isPoMo. It is placed and shown through pomo().
	 */
	private EffectConnect pomo;

	/**
	 * Reel effect for a dying role of getType() 0. It is switched on and off by setRoleEffectState
	 * and setRoleTargetActEffectState.
	 */
	private EffectConnect reel;

	/**
	 * "bin" effect centred on the target, built for state2 4 and played at tick 10 by xishou1 and
	 * xishou2.
	 */
	private EffectConnect xishou;

	/**
	 * Extra effect chain, built only when zdata is non-empty. addZeffect skips it when it is null
	 * or its effect vector is empty.
	 */
	private ZEffect zeffect;
	//行进Vector
	private Vector vecRun;
	//深度排序显示Vector
	private Vector vecSortShow;
	//不会深度排序显示Vector
	private Vector vecUnSortShow;
	//回合运行Vector
	private Vector vecScriptRun;
	//左边的精灵
	private BattleRoleConnect battleRole1;
	//右边的精灵
	private BattleRoleConnect battleRole2;

	/**
	 * Shared damage display, passed to every number, word and coin helper and to the show classes
	 * in addZeffect.
	 */
	private DamageShow damageShow;

	/**
	 * Display style code. initDamageValue handles 0, 1, 2, 4 and 5 and shows nothing for other
	 * values. initXiShou handles 0, 1, 4, 5 and 6. Values 4 and 5 also turn on the pomo effect.
	 */
	private byte state1;

	/**
	 * Outcome code. Cases 0 to 5 are handled in start, and cases 0, 2, 3, 4 and 5 in the
	 * constructor. Case 3 (rebound) makes addZeffect and getSiteRole aim at the attacker instead
	 * of the target.
	 */
	private byte state2;

	/**
	 * Amount shown by the damage number. In the drain outcome, zero means no number is played.
	 */
	private int damageValue;
	
	/**
	 * Passed to addDamageValueMP with every numeric damage display. The overload without this
	 * argument passes 0.
	 */
	private short mpdamage;

	/**
	 * When true, the role taking the hit is scheduled to die: battleRole2 normally, battleRole1 in
	 * the rebound outcome.
	 */
	private boolean isDied;

	/**
	 * Value 7, together with isDied, adds the NingBi effect. Values 35 or 42 make recovery return
	 * the target to its site coordinates instead of its current position.
	 */
	private byte orderType;

	/**
	 * Image resources used to build every effect here, and passed on to ZEffect and the show
	 * classes.
	 */
	private ImageManage effImgManage;

	/**
	 * One smoke effect reused by every sequencer. Each one repositions it with
	 * setEffectSiteAngleSpeed before scheduling it.
	 */
	private StepSmoke stepSmoke;

	/**
	 * First blade-wind effect of the attack. addZeffect also uses it as the trigger for the first
	 * link of the extra chain.
	 */
	private DaoFeng daofeng1;

	/**
	 * Second blade-wind effect, which starts at tick 6 in both attack methods.
	 */
	private EffectConnect daofeng2;

	/**
	 * Per-entry data read in parallel with zeffect.getEffectVec(). addZeffect and getSiteRole
	 * index it with the same i, so they need at least as many entries as the effect vector holds.
	 */
	private ZData[] zdata;

	/**
	 * Built only when isDied is true and orderType is 7. While it is present, the sequencers push
	 * the target's reaction 5 ticks later (nbstime).
	 */
	private NingBi nbs;

	/**
	 * Shield for the recovery outcome, built only when state2 is 2. recovery1 and recovery2
	 * dereference it.
	 */
	private EffectConnect shield;

	/**
	 * Mirror for the rebound outcome, built only when state2 is 3.
	 */
	private EffectConnect mirror;

	/**
	 * Effect for outcome 5, created on the target and played once in start.
	 */
	private EffectConnect lingdong;
	
	/**
	 * Only the overload with this argument sets it; otherwise it stays false. When true, start
	 * skips the extra run-end delay for left-side attackers with body codes 27 to 34.
	 */
	private boolean isfanji;
	
	/**
	 * 构造方法
	 * @param vecSuperAction
	 *            Vector 动作VCTOR
	 * @param vecRun
	 *            Vector 进行时VECTOR
	 * @param vecSortShow
	 *            Vector 显示VECTOR
	 * @param vecUnSortShow
	 *            Vector 不排序VECTOR
	 * @param vecScriptRun
	 *            Vector 回合处理VECTOR
	 * @param battleRole1
	 *            BattleRole 精灵1
	 * @param battleRole2
	 *            BattleRole 精灵2
	 * @param effImgManage
	 *            ImageManage 显示资源
	 * @param damageShow
	 *            DamageShow 伤害
	 * @param state1
	 *            byte 状态
	 * @param state2
	 *            byte 状态
	 */
	public SuperAction5(Vector vecSuperAction, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, 
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, boolean isDied, byte orderType,ZData[] _zdata,short mpdamage
		) {
		// Stores the shared action vector through the superclass before any of this class's own
		// fields are set.
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.mpdamage = mpdamage;
		this.isDied = isDied;
		this.orderType = orderType;
		this.effImgManage = effImgManage;
		// The smoke and both blade-wind effects are built for every outcome, because every
		// sequencer ends in attack1 or attack2, which use them.
		stepSmoke = new StepSmoke(effImgManage);
		daofeng1 = new DaoFeng(effImgManage, "fenga", 3);
		daofeng2 = new NormalEffect(effImgManage,"fengb",2);
		// The array is stored without being copied. initZEffect reads its length, so it must be
		// non-null; an empty array only means no extra chain.
		this.zdata = _zdata;
		// 左边1的状态
		if (battleRole1.getSiteDirect() == 0) {
			// A left-side attacker queues act 10, the same act attack1 later sets with setAct.
			battleRole1.addAct(10);

			// Outcome 1 (dodge) has no case here, because obviate1 only moves the target and needs
			// no prepared effect. Any unlisted value leaves every optional effect null.
			switch (state2) {
			// 左边打右边
			case 0: {
				// 左闪
				if (isDied) {
					// NingBi is placed under the target's feet: 4 px right of centre and 10 px
					// below its bottom edge. The right-side branch uses 4 px left.
					if (orderType == 7) {
						nbs = new NingBi(effImgManage,
								battleRole2.getX() + (battleRole2.getWidth() >> 1) + 4,
								battleRole2.getY() + battleRole2.getHeight() + 10);
					}
				}
				// 右边人死亡
				initReel(battleRole2, effImgManage);
				// initReel has already queued the death and reel acts when isDied is true, so the
				// recoil act is queued after them.
				battleRole2.addAct(battleRole2.getInjureRecede());

				initPoMo(effImgManage);

				// Builds the level-1 extra chain on the target. It is played later by addZeffect
				// from start.
				initZEffect(battleRole2,effImgManage,(byte)1, zdata);
			}
				break;
			// 左闪右修
			case 2: {
				// 左闪
				if (isDied) {
					if (orderType == 7) {
						nbs = new NingBi(effImgManage,
								battleRole2.getX() + (battleRole2.getWidth() >> 1) + 4,
								battleRole2.getY() + battleRole2.getHeight() + 10);
					}
				}
				// 右修
				initReel(battleRole2, effImgManage);
				// This facing uses the image "shield1"; the right-side branch uses "shield0".
				shield = new NormalEffect(effImgManage,"shield1");
				initPoMo(effImgManage);

				initZEffect(battleRole2,effImgManage,(byte)1, zdata);
			}
				break;
			// Rebound: the attacker gets hurt, so the death reel is prepared for battleRole1. The
			// mirror is placed from the target's centre, 24 px left and 30 px up, the same offsets
			// rebound1 uses.
			case 3: {
				// 左删
				// 右修
				initReel(battleRole1, effImgManage);

				mirror = new Mirror(effImgManage,(byte)1,
						battleRole2.getX() + (battleRole2.getWidth() >> 1) - 24,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) - 30,(byte)1);

				// The attacker queues a recoil act and then an injure act, matching rebound1's
				// schedule at ticks 15 and 23.
				battleRole1.addAct(battleRole1.getInjureRecede());
				battleRole1.addAct(battleRole1.getInjure());


				initPoMo(effImgManage);

				initZEffect(battleRole2,effImgManage,(byte)1, zdata);
			}
				break;
			// Drain outcome. No death reel is prepared here, so isDied adds no death effects on
			// this path.
			case 4: {
				// 左噬 
				// 右噬
				initPoMo(effImgManage);

				initXiShou(effImgManage, battleRole2);
				initZEffect(battleRole2,effImgManage,(byte)1, zdata);
			}
				break;
				// Outcome 5 creates only the LingDong effect on the target. No reel, pomo or extra
				// chain is prepared.
				case 5:{
				// 右火灵箭
					lingdong = new LingDong(battleRole2,6,5);
				}
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			// For a right-facing attacker, both blade-wind effects get setTurn(1), to match the
			// leftward offsets attack2 uses.
			daofeng1.setTurn((byte)1);
			daofeng2.setTurn((byte)1);
			// A right-side attacker queues act 15, the same act attack2 sets.
			battleRole1.addAct(15);

			switch (state2) {
			case 0: {
				// 右闪
				if (isDied) {
					if (orderType == 7) {
						// The NingBi position mirrors the left-side one: 4 px left of the target's
						// centre instead of right.
						nbs = new NingBi(effImgManage,
								battleRole2.getX() + (battleRole2.getWidth() >> 1) - 4,
								battleRole2.getY() + battleRole2.getHeight() + 10);
					}
				}
				// 左边人死亡
				initReel(battleRole2, effImgManage);
				battleRole2.addAct(battleRole2.getInjureRecede());
				initPoMo(effImgManage);
				initZEffect(battleRole2,effImgManage,(byte)1, zdata);

			}
				break;
			case 2: {
				// 右闪
				if (isDied) {
					if (orderType == 7) {
						nbs = new NingBi(effImgManage,
								battleRole2.getX() + (battleRole2.getWidth() >> 1) - 4,
								battleRole2.getY() + battleRole2.getHeight() + 10);
					}
				}
				// 左修
				initReel(battleRole2, effImgManage);
				// Right-side attacker, so the shield uses the "shield0" image.
				shield = new NormalEffect(effImgManage,"shield0");
				initPoMo(effImgManage);
				initZEffect(battleRole2,effImgManage,(byte)1, zdata);
			}
				break;
			case 3: {
				// 右删
				// 左修
				initReel(battleRole1, effImgManage);
				// Mirror offsets for this facing are 5 px right and 13 px up from the target's
				// centre, the same as rebound2's.
				mirror = new Mirror(effImgManage,(byte)0,
						battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5,
						battleRole2.getY() + (battleRole2.getHeight() >> 1) - 13,(byte)1);

				battleRole1.addAct(battleRole1.getInjureRecede());
				battleRole1.addAct(battleRole1.getInjure());

				initPoMo(effImgManage);

				initZEffect(battleRole2,effImgManage,(byte)1, zdata);
			}
				break;

			case 4: {
				// 左噬
				// 右噬
				initPoMo(effImgManage);
				initXiShou(effImgManage, battleRole2);
				initZEffect(battleRole2,effImgManage,(byte)1, zdata);
			}
				break;
			case 5:{
				// 右火灵箭
				lingdong = new LingDong(battleRole2,6,5);
			}
				break;
			}
		}

	}
	/**
	 * Overload that also takes isfanji. The flag is set only after delegation, so the constructor
	 * body never sees it; only start() reads it.
	 */
	public SuperAction5(Vector vecSuperAction, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, 
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, boolean isDied, byte orderType,ZData[] _zdata,short mpdamage,boolean isfanji
		) {
		this(vecSuperAction,vecRun,vecSortShow,vecUnSortShow, vecScriptRun,battleRole1,
				battleRole2, effImgManage, damageShow,  state1,
				state2, damageValue,isDied,orderType, _zdata,mpdamage);
		this.isfanji = isfanji;
		
	}
	/**
	 * Overload without mpdamage. It delegates with an MP amount of 0.
	 */
	public SuperAction5(Vector vecSuperAction, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, 
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, boolean isDied, byte orderType,ZData[] _zdata
		) {
		this(vecSuperAction,vecRun,vecSortShow,vecUnSortShow, vecScriptRun,battleRole1,
				battleRole2, effImgManage, damageShow,  state1,
				state2, damageValue,isDied,orderType, _zdata,(short) 0);
		
	}
	@Override
	void start() {
		// One random direction is shared by this call's damage number and damage word.
		// initDamageWord inverts it so the two can head opposite ways.
		int dirDamShow = Tools.getRandom(0, 1);

		// 左边精灵状态
		if (battleRole1.getSiteDirect() == 0) {
			// 左闪右攻
			switch (state2) {
			// Hit outcome: the target's number appears at tick 6, then injure1 schedules the
			// reaction and attack1, then the extra chain is added.
			case 0: {
				initDamageValue(battleRole2, 6, dirDamShow);

				injure1();
				addZeffect(battleRole2);

				// The body code is masked to its low byte before the 27 to 34 range check.
				// Counterattacks (isfanji) skip this extra delay.
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
			}

				break;
			case 1: {
				initDamageValue(battleRole2, 6, dirDamShow);

				// Dodge: initDamageValue still runs, so a state1 of 2 shows its word here, then
				// obviate1 moves the target.
				obviate1();
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
			}
				break;
			case 2: {
				// 破右
				initDamageValue(battleRole2, 6, dirDamShow);
				// Recovery shows the numeric display and, from initDamageWord, a word of type 3 at
				// the same tick 6.
				initDamageWord(dirDamShow);

				// 左修
				recovery1();
				addZeffect(battleRole2);

				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
			}
				break;
			case 3: {
				// 右删
				// 左修
				initDamageValue(battleRole1, 15, dirDamShow);

				rebound1();
				addZeffect(battleRole2);

				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
			}
				break;
			case 4: {
				// 左噬
				// 右噬
				xishou1();
				addZeffect(battleRole2);
				if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
					setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
				}
			}
				break;
				case 5:{
				// 右火灵箭
					initDamageValue(battleRole2, 6, dirDamShow);
					// Outcome 5 plays the LingDong effect immediately, removes it when it
					// finishes, and then runs the plain attack.
					addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
					removeEffectEnd(vecScriptRun, vecSortShow, lingdong);

					attack1();
					if (!isfanji && (battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34) {
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
					}
				}
				break;

			}

		} else if (battleRole1.getSiteDirect() == 1) {
			// Right-side attacker. Same outcomes as above, but with the mirrored sequencers and no
			// body-based run-end delay.
			switch (state2) {
			case 0: {
				// 右闪
				initDamageValue(battleRole2, 6, dirDamShow);

				injure2();
				addZeffect(battleRole2);

			}
				break;
			case 1: {
				// 左破
				initDamageValue(battleRole2, 6, dirDamShow);

				obviate2();
			}
				break;
			case 2: {
				// 右修
				initDamageValue(battleRole2, 6, dirDamShow);
				// 破右
				initDamageWord(dirDamShow);
				// 左修
				recovery2();
				addZeffect(battleRole2);

			}
				break;
			case 3: {
				// 右删
				// 左修
				initDamageValue(battleRole1, 15, dirDamShow);

				rebound2();
				addZeffect(battleRole2);

			}
				break;
			case 4: {
				// 左噬
				// 右噬
				xishou2();
				addZeffect(battleRole2);

			}
				break;
			case 5:{
				// 右火灵箭
				initDamageValue(battleRole2, 6, dirDamShow);
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				attack2();
			}
			break;
			}
		}
	}

	/**
	 * 左噬 右噬
	 */
	private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole) {
		// Effect "bin" with anchor 3, centred on the given role.
		xishou = new NormalEffect(effImgManage, "bin", 6, 2);
		xishou.setAnchor(3);
		xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
		// The number's style follows state1: values 0, 1 and 6 use one style, and 4 and 5 the
		// other. Any other state1 leaves number unassigned.
		switch (state1) {
		case 0:
		case 1:
		case 6:
			number = new battle.effect.Number(effImgManage, damageValue, battleRole.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10,battleRole, (byte) 0, 1);

			break;
		case 4:
		case 5:
			number = new battle.effect.Number(effImgManage, damageValue, battleRole.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10,
					battleRole, (byte) 1, 2);
			break;
		}
	}

	/**
	 * init破魔
	 * 
	 * @param effImgManage
	 *            ImageManage图片资源
	 */
	private void initPoMo(ImageManage effImgManage) {
		// Only state1 4 or 5 creates the effect and sets isPoMo. Otherwise pomo() does nothing.
		switch (state1) {
		case 4:
		case 5:
			pomo = new PoMo(effImgManage);
			isPoMo = true;
			break;
		}
	}

	/**
	 * 死亡
	 */
	private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage) {
		// Nothing happens unless isDied. A role of type 0 gets the reel effect and queues its died
		// act, then its reel act. A role of type 1 gets the Disappear effect instead. Any other
		// type gets neither.
		if (isDied) {
			if (battleRole.getType() == 0) {
				reel = new Reel(effImgManage, battleRole,
						(battleRole.getWidth() >> 1) + 1, -3);

				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());

			} else if (battleRole.getType() == 1) {
				disappear = new Disappear(effImgManage, vecRun, vecSortShow,
						battleRole, 100, 100, 100);
			}

		}

	}

	/**
	 * init伤害数字
	 */
	private void initDamageValue(BattleRoleConnect battleRole,
			int springTime, int dirDamShow) {
		// state1 is forwarded as the display type: 0, 1, 4 and 5 show damageValue with mpdamage,
		// and 2 shows a word. Each numeric call also draws its own extra random 0 or 1 for the
		// last argument, separate from dirDamShow.
		switch (state1) {
		case 0:

			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY()
							+ (battleRole.getHeight() >> 1), dirDamShow, 0, battleRole,mpdamage,Tools.getRandom(0, 1));
			break;
		case 1:

			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY()
							+ (battleRole.getHeight() >> 1), dirDamShow, 1, battleRole,mpdamage,Tools.getRandom(0, 1));
			break;
		case 2:
			addDamageWord(vecScriptRun, damageShow, springTime, battleRole.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ (battleRole.getHeight() >> 1), dirDamShow, 2);
			break;
		case 4:
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY()
							+ (battleRole.getHeight() >> 1), dirDamShow, 4, battleRole,mpdamage,Tools.getRandom(0, 1));
			break;
		case 5:

			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY()
							+ (battleRole.getHeight() >> 1), dirDamShow, 5, battleRole,mpdamage,Tools.getRandom(0, 1));
			break;
		}
	}

	/**
	 * The word's direction is the opposite of dirDamShow. For example, dirDamShow 0 gives
	 * direction 1 and dirDamShow 1 gives direction 0. It always shows over battleRole2 at tick 6
	 * with word type 3.
	 */
	private void initDamageWord(int dirDamShow) {
		if (dirDamShow == 0) {
			addDamageWord(vecScriptRun, damageShow, 6, battleRole2.getX()
					+ (battleRole2.getWidth() >> 1), battleRole2.getY()
					+ (battleRole2.getHeight() >> 1), 1, 3);
		} else {
			addDamageWord(vecScriptRun, damageShow, 6, battleRole2.getX()
					+ (battleRole2.getWidth() >> 1), battleRole2.getY()
					+ (battleRole2.getHeight() >> 1), 0, 3);
		}
	}

	/**
	 * 损伤
	 */
	// 左闪，右打左
	private void injure1() {
		
		// When NingBi is present, nbstime is 5. The pomo flash and recoil then move from tick 10
		// to 15, the death pose from 18 to 23, and the exit run from 28 to 33.
		byte nbstime = 0;
		if (nbs != null) {
			nbstime = 5;
		}

		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 15, battleRole2.getY()
				+ (battleRole2.getHeight() >> 1) + 10, battleRole2.getY()
				+ battleRole2.getHeight() + 1, nbstime + 10);

		// 右受击
		setRoleAct(vecScriptRun, battleRole2, nbstime + 10, battleRole2
				.getInjureRecede());

		// 右死亡
		if (isDied) {
			// A type 0 role plays its reel pose, shows the reel effect, runs back to its site and
			// closes the effect there with dieAct. A type 1 role stands and fades out with the
			// Disappear effect.
			if (battleRole2.getType() == 0) {
				// 死反
				setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 18, battleRole2
						.getReel());
				// 显示暗雷
				setRoleEffectState(vecScriptRun, battleRole2, reel, nbstime + 18, 1);
				// 退出屏幕
				setRoleRunTarget(vecScriptRun, battleRole2, nbstime + 28, battleRole2
						.getXSite(), battleRole2.getYSite(), 3, false);
				// 关闭暗雷
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
						battleRole2.getXSite(), battleRole2.getYSite(), nbstime + 28,
						dieAct, 0);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 18, battleRole2
						.getStand());
				// 消失
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, nbstime + 18);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, nbstime + 18);
			}
		} else {
			// A survivor returns to its stand act at tick 18. This tick is not shifted by nbstime.
			setRoleAct(vecScriptRun, battleRole2, 18, battleRole2.getStand());
		}
		// 烟圈
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY()
				+ battleRole2.getHeight(), 250, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		// NingBi is shown at tick 7 and removed at the same tick offset after it plays.
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 7);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs, 7);
		}
		// 左攻击

		attack1();
	}

	/**
	 * 回复
	 * 
	 */
	// 左修右打左
	private void recovery1() {
		// nbstime again delays the target's reaction by 5 ticks when NingBi is present.
		byte nbstime = 0;
		if (nbs != null) {
			nbstime = 5;
		}

		// 盾牌相对人位置
		int shieldCorrRoleX = -15;
		// The shield sits 15 px left of the target and 16 px above its mid-height. The same
		// offsets are used when it is painted and while it follows the role, so it stays attached.
		int shieldCorrRoleY = (battleRole2.getHeight() >> 1) - 16;
		int speedRole = 3;
		int springTime = 6;
		int stepMax = 8;

		// The pomo flash goes 5 px right of the target's centre, with depth 10 px below its feet.
		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5, battleRole2.getY()
				+ (battleRole2.getHeight() >> 1), battleRole2.getY()
				+ battleRole2.getHeight() + 10, nbstime + 10);

		// 盾牌添加并播放
		shield.setSortY(battleRole2.getY() - 1);

		// The target runs at angle 40 and speed 3 for stepMax 8 steps. The shield follows for the
		// same 8 steps. With no NingBi both start at tick 6 and the shield is removed at 14; with
		// NingBi, at 11 and 19.
		setRoleRunAngle(vecScriptRun, battleRole2, springTime + nbstime, 40, speedRole, stepMax, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, springTime + nbstime, battleRole2
				.getX()
				+ shieldCorrRoleX, battleRole2.getY() + shieldCorrRoleY);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, springTime + nbstime,
				shieldCorrRoleX, shieldCorrRoleY, stepMax);

		// 关闭盾牌
		removeEffect(vecScriptRun, vecSortShow, shield, nbstime + 14);

		// 右死亡
		if (isDied) {
			if (battleRole2.getType() == 0) {
				// Death steps for a type 0 role are collected in their own vector and handed over
				// as one unit through addCablePerform. The final reel-closing step there takes no
				// tick argument.
				Vector vecCablePerform = new Vector();
				// 死反
				setRoleActEffectState(vecCablePerform, battleRole2, reel, nbstime + 14,
						battleRole2.getReel(), 1);
				// 退出屏幕
				setRoleRunTarget(vecCablePerform, battleRole2, nbstime + 10, battleRole2
						.getXSite(), battleRole2.getYSite(), 3, true);
				// 关闭暗雷
				setRoleTargetActEffectState(vecCablePerform, battleRole2, reel,
						battleRole2.getXSite(), battleRole2.getYSite(), dieAct, 0);
				addCablePerform(vecScriptRun, vecCablePerform);

			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 10, battleRole2
						.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, nbstime + 10);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, nbstime + 10);
			}
		} else {
			// orderType 35 or 42 sends the target back to its site at tick 16. Otherwise it
			// returns to the x and y read now, before the knockback run moves it.
			if(orderType == 35||orderType == 42){
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getXSite(),
						battleRole2.getYSite());
			}else{
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getX(),
						battleRole2.getY());
			}
		}

		// 烟圈
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY()
				+ battleRole2.getHeight(), 250, 2);
		// Smoke is painted in the unsorted layer from tick 2 and removed when it ends.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		

		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 7);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs, 7);
		}
		// 左攻击
		attack1();
	}

	/**
	 * 回弹
	 * 
	 */
	// 左删右打左
	private void rebound1() {

		// 镜子相对人位置
		int mirrorCorrRoleX = (battleRole2.getWidth() >> 1) - 24;
		// Mirror offsets match the ones used when the mirror was built in the constructor.
		int mirrorCorrRoleY = (battleRole2.getHeight() >> 1) - 30;

		// This pomo flash is on the attacker, because rebound hurts the attacker. The fixed tick
		// 15 ignores nbstime, since rebound never creates NingBi.
		pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) - 10, battleRole1.getY()
				+ (battleRole1.getHeight() >> 1), battleRole1.getY()
				+ battleRole1.getHeight() + 10, 15);

		// 左受击
		setRoleAct(vecPerform, battleRole1, 15, battleRole1.getInjureRecede());
		// The attacker's recoil at 15 and injure pose at 23 go on vecPerform. The death steps that
		// follow go on vecScriptRun from tick 24.
		setRoleActPicSit(vecPerform, battleRole1, 23, battleRole1.getInjure());

		if (isDied) {
			if (battleRole1.getType() == 0) {
				// 死反
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getReel());
				// 显示暗雷
				setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);
				// 退出屏幕
				setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1
						.getXSite(), battleRole1.getYSite(), 3, false);
				// 关闭暗雷
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
						battleRole1.getXSite(), battleRole1.getYSite(), 34, dieAct, 0);
			} else if (battleRole1.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
			}
		}

		// 镜子添加并播放
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX()
				+ mirrorCorrRoleX, battleRole2.getY() + mirrorCorrRoleY);
		setEffectFrame(vecPerform, mirror, 15, 1);

		// 关闭镜子
		removeEffect(vecPerform, vecSortShow, mirror, 23);

		// 烟圈
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX() + battleRole1.getWidth()
				- 10, battleRole1.getY() + battleRole1.getHeight() - 10, 330, 4);
		// Unlike the other outcomes, this smoke is drawn in the depth-sorted layer. It starts at
		// tick 11 near the attacker's right edge, using direction value 330 and speed 4.
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);

		// 左攻击
		attack1();
	}

	/**
	 * 汲取
	 * 
	 */
	// 左噬右打左
	private void xishou1() {

		// 左攻击
		attack1();

		// The drain effect is painted at the target's centre from tick 10. attack1 was scheduled
		// first, on vecPerform.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10, battleRole2.getX()
				+ (battleRole2.getWidth() >> 1), battleRole2.getY()
				+ (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
		// A zero damageValue skips the number. Otherwise it appears 7 px above the target's
		// centre.
		if(damageValue != 0){
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 10, battleRole2.getX()
					+ (battleRole2.getWidth() >> 1), battleRole2.getY()
					+ (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}
	}

	/**
	 * 躲闪
	 * 
	 */
	// 左闪右破左
	private void obviate1() {
		// 右破位移
		setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getX() + 10, battleRole2
				.getY()
				- 6);
		// 右破还原
		setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getX(), battleRole2
				.getY());
		// 左攻击
		attack1();
	}

	// 左攻击

	private void attack1() {
		// guaix shifts only daofeng1 sideways by the attacker's body code: 35 to 38 gives 10, 39
		// to 46 gives 20, anything else 0. For example, body 40 puts daofeng1's first frame at x -
		// 20 + 20, which is the attacker's x. The body code is not masked here, unlike in start.
		byte guaix = 0;
		// 按造型调整刀风横向位置
		if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
			guaix = 10;
		}
		else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
			guaix = 20;

		}
		else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
			guaix = 20;

		}
		// 攻击
		battleRole1.setAct(10);

		// daofeng1 is painted at tick 2, moves to frame 1 at 6 and frame 2 at 10, and is removed
		// at 14. Each move goes lower and further right.
		addEffectPaint(vecPerform, vecUnSortShow, daofeng1, 2, battleRole1.getX() - 20 + guaix, battleRole1
				.getY() - 22);

		setEffectFrameSite(vecPerform, daofeng1, 6, 1, battleRole1.getX() + 10 + guaix, battleRole1
				.getY() - 6);
		setEffectFrameSite(vecPerform, daofeng1, 10, 2, battleRole1.getX() + 24 + guaix, battleRole1
				.getY() + 7);

		removeEffect(vecPerform, vecUnSortShow, daofeng1, 14);

		// daofeng2 starts at tick 6 on frame 1, goes to frame 0 at 9 and frame 1 at 12, and is
		// removed at 15. It has no guaix shift.
		addEffectPaint(vecPerform, vecUnSortShow, daofeng2, 6,1, battleRole1.getX() + 26, battleRole1
				.getY() - 13);

		setEffectFrameSite(vecPerform, daofeng2, 9, 0, battleRole1.getX() + 26, battleRole1
				.getY() - 9);
		setEffectFrameSite(vecPerform, daofeng2, 12, 1, battleRole1.getX() + 31, battleRole1
				.getY() + 11);

		removeEffect(vecPerform, vecUnSortShow, daofeng2, 15);
	}
	/**
	 * 损伤
	 */
	// 左闪，右打左
	
	private void injure2() {
		
		// Mirror of injure1 for a right-side attacker. The pomo offset and smoke placement differ,
		// but the reaction ticks are the same.
		byte nbstime = 0;
		if (nbs != null) {
			nbstime = 5;
		}

		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) - 10, battleRole2.getY()
						+ (battleRole2.getHeight() >> 1) - 3, battleRole2.getY()
						+ battleRole2.getHeight() + 10, nbstime + 10);
		
		// 右受击
		setRoleAct(vecScriptRun, battleRole2, nbstime + 10, battleRole2
				.getInjureRecede());

		// 右死亡
		if (isDied) {
			if (battleRole2.getType() == 0) {
				// 死反
				setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 18, battleRole2
						.getReel());
				// 显示暗雷
				setRoleEffectState(vecScriptRun, battleRole2, reel, nbstime + 18, 1);
				// 退出屏幕
				setRoleRunTarget(vecScriptRun, battleRole2, nbstime + 28, battleRole2
						.getXSite(), battleRole2.getYSite(), 3, false);
				// 关闭暗雷
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
						battleRole2.getXSite(), battleRole2.getYSite(), nbstime + 28,
						dieAct, 0);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 18, battleRole2
						.getStand());
				// 消失
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, nbstime + 18);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, nbstime + 18);
			}
		} else {
			setRoleAct(vecScriptRun, battleRole2, 18, battleRole2.getStand());
		}
		// 烟圈
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX()+battleRole2.getWidth(), battleRole2.getY()
				+ battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 7);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs, 7);
		}
		// 右攻击
		attack2();
	}

	/**
	 * 回复
	 * 
	 */
	// 左修右打左
	
	private void recovery2() {
		byte nbstime = 0;
		if (nbs != null) {
			nbstime = 5;
		}

		// cory adjusts the shield height by the target's body code: 15 to 18 gives 5, 23 to 26
		// gives -8, and 35 to 58 gives 12.
		int cory = 0;
		if (battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18) {
			cory = 5;
		}
		else if (battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26) {
			cory = -8;
		}
		else if (battleRole2.getBody() >= 35 && battleRole2.getBody() <= 58) {
			cory = 12;
		}

		// 盾牌相对人位置
		int shieldCorrRoleX = battleRole2.getWidth() - shield.getWidth() + 12;
		int shieldCorrRoleY = (battleRole2.getHeight() >> 1) - 14 +cory;
		int speedRole = 3;
		int springTime = 6;
		int stepMax = 8;

		pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY()
						+ (battleRole2.getHeight() >> 1), battleRole2.getY()
						+ battleRole2.getHeight() + 10, nbstime + 10);
		

		// 盾牌添加并播放
		shield.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);

		// The knockback runs at angle 220 instead of recovery1's 40. Speed, step count and timing
		// are the same.
		setRoleRunAngle(vecScriptRun, battleRole2, springTime + nbstime, 220, speedRole, stepMax, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, springTime + nbstime, battleRole2
				.getX()
				+ shieldCorrRoleX, battleRole2.getY() + shieldCorrRoleY);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, springTime + nbstime,
				shieldCorrRoleX, shieldCorrRoleY, stepMax);

		// 关闭盾牌
		removeEffect(vecScriptRun, vecSortShow, shield, nbstime + 14);

		// 右死亡
		if (isDied) {
			if (battleRole2.getType() == 0) {
				Vector vecCablePerform = new Vector();
				// 死反
				setRoleActEffectState(vecCablePerform, battleRole2, reel, nbstime + 14,
						battleRole2.getReel(), 1);
				// 退出屏幕
				setRoleRunTarget(vecCablePerform, battleRole2, nbstime + 10, battleRole2
						.getXSite(), battleRole2.getYSite(), 3, true);
				// 关闭暗雷
				setRoleTargetActEffectState(vecCablePerform, battleRole2, reel,
						battleRole2.getXSite(), battleRole2.getYSite(), dieAct, 0);
				addCablePerform(vecScriptRun, vecCablePerform);

			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 10, battleRole2
						.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, nbstime + 10);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, nbstime + 10);
			}
		} else {
			// Same return rule as recovery1: orderType 35 or 42 goes to the site coordinates,
			// anything else to the position read before the run.
			if(orderType == 35||orderType == 42){
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getXSite(),
						battleRole2.getYSite());
			}else{
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getX(),
						battleRole2.getY());
			}
		}

		// 烟圈
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX()+battleRole2.getWidth(), battleRole2.getY()
				+ battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		

		if (nbs != null) {
			addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 7);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs, 7);
		}
		// 右攻击
		attack2();
	}

	/**
	 * 回弹
	 * 
	 */
	// 左删右打左
	private void rebound2() {

		// 镜子相对人位置
		int mirrorCorrRoleX = (battleRole2.getWidth() >> 1) + 5;
		// Mirror offsets match the constructor's right-side Mirror placement.
		int mirrorCorrRoleY = (battleRole2.getHeight() >> 1) - 13;
		// The pomo flash is on the attacker, 10 px right of and 10 px below its centre.
		pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) + 10, battleRole1.getY()
				+ (battleRole1.getHeight() >> 1) + 10, battleRole1.getY()
				+ battleRole1.getHeight() + 10, 15);

		// 左受击
		setRoleAct(vecPerform, battleRole1, 15, battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform, battleRole1, 23, battleRole1.getInjure());

		if (isDied) {
			if (battleRole1.getType() == 0) {
				// 死反
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getReel());
				// 显示暗雷
				setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);
				// 退出屏幕
				setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1
						.getXSite(), battleRole1.getYSite(), 3, false);
				// 关闭暗雷
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
						battleRole1.getXSite(), battleRole1.getYSite(), 34, dieAct, 0);
			} else if (battleRole1.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
			}
		}

		// 镜子添加并播放
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX()
				+ mirrorCorrRoleX, battleRole2.getY() + mirrorCorrRoleY);
		setEffectFrame(vecPerform, mirror, 15, 1);

		// 关闭镜子
		removeEffect(vecPerform, vecSortShow, mirror, 23);

		// 烟圈
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(), battleRole1.getY()
				+ battleRole1.getHeight(), 230, 4);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
		// 右攻击
		attack2();
	}

	/**
	 * 汲取
	 * 
	 */
	// 左噬右打左
	private void xishou2() {

		// 右攻击
		attack2();

		

		// Same drain sequence as xishou1. The attack is scheduled first and the effect is painted
		// at tick 10.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10, battleRole2.getX()
				+ (battleRole2.getWidth() >> 1), battleRole2.getY()
				+ (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
		if(damageValue != 0){

			addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 10, battleRole2.getX()
					+ (battleRole2.getWidth() >> 1), battleRole2.getY()
					+ (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}
	}

	/**
	 * 躲闪
	 * 
	 */
	// 左闪右破左
	private void obviate2() {
		// 右破位移
		setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getX() + 10, battleRole2
				.getY()
				- 6);
		// 右破还原
		setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getX(), battleRole2
				.getY());
		// 右攻击
		attack2();
	}

	// 右攻击

	private void attack2() {

		// Act 15 matches the act the constructor queued for a right-facing attacker.
		battleRole1.setAct(15);

		// daofeng1 uses the same ticks as in attack1 (2, 6, 10, remove at 14), with fixed offsets
		// and no body-based shift.
		addEffectPaint(vecPerform, vecUnSortShow, daofeng1,2, battleRole1.getX() - 9, battleRole1
				.getY() - 25);

		setEffectFrameSite(vecPerform, daofeng1, 6,1, battleRole1.getX() -23, battleRole1
				.getY() - 24);
		setEffectFrameSite(vecPerform, daofeng1, 10, 2, battleRole1.getX() - 22, battleRole1
				.getY() - 7);

		removeEffect(vecPerform, vecUnSortShow, daofeng1, 14);

		
		// daofeng2 uses the same tick pattern as in attack1 (6, 9, 12, remove at 15), with its
		// frames placed up and left of the attacker.
		addEffectPaint(vecPerform, vecUnSortShow, daofeng2,6,1, battleRole1.getX() - 28, battleRole1
				.getY() - 27);
		
		setEffectFrameSite(vecPerform, daofeng2, 9,0, battleRole1.getX() - 32, battleRole1
				.getY() - 30);
		setEffectFrameSite(vecPerform, daofeng2, 12, 1, battleRole1.getX() - 33, battleRole1
				.getY() - 12);

		removeEffect(vecPerform, vecUnSortShow, daofeng2, 15);
	}
	private void pomo(int x, int y, int sortY, int springTime) {
		// Does nothing unless initPoMo created the effect. The depth is set before painting, and
		// the effect is removed once it finishes.
		if (isPoMo) {
			pomo.setSortY(sortY);
			addEffectRunPaint(vecScriptRun, vecSortShow, pomo, springTime, x, y);
			removeEffectEnd(vecScriptRun, vecSortShow, pomo);
		}
	}
	
	private void initZEffect(BattleRoleConnect battleRole,ImageManage effImgManage,byte level, ZData[] zdata){
		// An empty array leaves zeffect null, and addZeffect then skips the chain.
		if(zdata.length != 0){
			zeffect = new ZEffect(battleRole, effImgManage, level, zdata);
		}
	}
	
	private void addZeffect(BattleRoleConnect battleRole){
		
		// Each effect in the chain is triggered by the one before it. The first link starts from a
		// frame of daofeng1. Each later link starts at frame[i-1] of the previous effect, held in
		// tempec. delay counts the matched entries and is passed to the show classes.
		if(zeffect != null && !zeffect.getEffectVec().isEmpty()){
			byte delay = 0;
			EffectConnect tempec = null;
			
			byte[] frame = zeffect.getDelayFrame();
			if(battleRole1.getSiteDirect() == 0){
				// At tick 13 the attacker takes pose 9 when facing right (side 0) or pose 14 when
				// facing left, to pair with the chain.
				setRoleActPicSit(vecScriptRun, battleRole1, 13, 9);
			}else if(battleRole1.getSiteDirect() == 1){
				setRoleActPicSit(vecScriptRun, battleRole1, 13, 14);
			}
			for(int i=0;i<zeffect.getEffectVec().size();i++){
				EffectConnect ec =  (EffectConnect)zeffect.getEffectVec().elementAt(i);
				
				// Index 9: starts on daofeng1 frame 1 when it is first, otherwise on the previous
				// effect's frame. Rebound (state2 3) applies its damage to the attacker; otherwise
				// it applies to the target.
				if(zdata[i].getIndex() == 9){//火剑
					if(tempec == null){
						
						addEffectRunPaintEffectFrame(vecScriptRun,vecUnSortShow,daofeng1,(byte)1,ec, battleRole2.getX()+(battleRole2.getWidth() >> 1), battleRole2.getY()+(battleRole2.getHeight() >> 1));
					}
					else{
						addEffectRunPaintEffectFrame(vecScriptRun,vecUnSortShow,tempec,frame[i-1],ec, battleRole2.getX()+(battleRole2.getWidth() >> 1), battleRole2.getY()+(battleRole2.getHeight() >> 1));
					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, ec);
					if(this.state2 == 3){
						zeffect.normaleffect(battleRole1,zdata[i].getDamage(),ec,1,2,vecScriptRun,damageShow,this,0);
					}
					else{
						zeffect.normaleffect(battleRole2,zdata[i].getDamage(),ec,1,2,vecScriptRun,damageShow,this,0);
					}
					delay++;
				}
				else if(zdata[i].getIndex() == 1){//法术
					// Index 1: a positive damage adds a number and a Cure effect on the attacker.
					// The Cure effect goes straight into vecPerform rather than through a
					// scheduling helper.
					EffectConnect znumber = null;
					if(zdata[i].getDamage()>0){
						znumber = new ZNumber(effImgManage,zdata[i].getDamage(),battleRole1.getX() + (battleRole1.getWidth() >> 1),battleRole1.getY()+(battleRole1.getHeight() >> 1)-7,battleRole1.getY()-10,battleRole1,battleRole2,(byte) 2,1,3);
						EffectConnect cure = new Cure(vecPerform,vecSortShow,effImgManage,battleRole1.getX() + (battleRole1.getWidth() >> 1),battleRole1.getY()+battleRole1.getHeight(),battleRole1.getY()-3,0,0,0,(byte)0);
						vecPerform.addElement(cure);
					}
					// The hit point is offset from the target's centre by +8, +8 for side 0 and by
					// -8, -6 for side 1.
					byte ax = 8;
					if(battleRole1.getSiteDirect() == 1){
						ax = -8;
					}
					byte ay = 8;
					if(battleRole1.getSiteDirect() == 1){
						ay = -6;
					}
					if(tempec == null){
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, daofeng1, (byte) 2,ec,battleRole2.getX()+(battleRole2.getWidth() >> 1)+ax,battleRole2.getY()+(battleRole2.getHeight() >> 1)+ay);
					}else{
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, tempec,frame[i-1],ec,battleRole2.getX()+(battleRole2.getWidth() >> 1)+ax,battleRole2.getY()+(battleRole2.getHeight() >> 1)+ay);
					}
					
					removeEffectEnd(vecPerform, vecUnSortShow, ec);
					if(zdata[i].getDamage()>0){
						// The number appears 5 ticks after this link's effect, 7 px above the
						// attacker's centre.
						addEffectRunPaintDelay(vecPerform, vecUnSortShow, ec, znumber,5, battleRole1.getX() + (battleRole1.getWidth() >> 1),battleRole1.getY()+(battleRole1.getHeight() >> 1)-7);
						removeEffectEnd(vecPerform, vecUnSortShow, znumber);				
					}
					delay++;
				}
				else if(zdata[i].getIndex() == 3){//煞诅
					// Index 3: in rebound or drain (state2 3 or 4) the show is drawn on the
					// attacker, otherwise on the method's battleRole. The common damage step
					// follows.
					SDu du = new SDu(zdata[i].getSuccess());
					byte f = 0;
					if(tempec != null){
						f = frame[i-1];
					}
					if(state2 == 3||state2 == 4){
						du.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, ec,tempec, delay, this, damageShow, f,state2,getSiteRole(i,0),isDied);
					}else{
						du.show(vecScriptRun, vecUnSortShow, battleRole, effImgManage, ec,tempec, delay, this, damageShow, f,state2,getSiteRole(i,0),isDied);
					}
					if(this.state2 == 3){
						zeffect.normaleffect(battleRole1,zdata[i].getDamage(),ec,1,2,vecScriptRun,damageShow,this,0);
					}
					else{
						zeffect.normaleffect(battleRole2,zdata[i].getDamage(),ec,1,2,vecScriptRun,damageShow,this,0);
					}
					delay++;
				}
				else if(zdata[i].getIndex() == 7){//火穿心
					if(tempec == null){
						// Only the first link (tempec null) uses delay * 8 + 8. delay is still 0
						// then, so this works out to tick 8.
						addEffectRunPaint(vecScriptRun, vecUnSortShow, ec, delay * 8+8, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY()+(battleRole2.getHeight() >> 1),(byte) 0);
					}
					else{
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, tempec,frame[i-1], ec, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY()+(battleRole2.getHeight() >> 1));
					}
					removeEffectEnd(vecScriptRun,vecUnSortShow,ec);
					if(this.state2 == 3){
						zeffect.normaleffect(battleRole1,zdata[i].getDamage(),ec,1,2,vecScriptRun,damageShow,this,0);
					}
					else{
						zeffect.normaleffect(battleRole2,zdata[i].getDamage(),ec,1,2,vecScriptRun,damageShow,this,0);
					}
					delay++;
				}
				else if(zdata[i].getIndex() == 10){//recoverflower
					int sitex = 0;
					int sitey = 0;
					// The anchor depends on the target's facing: its centre for side 0, or 35 px
					// right and 10 px lower for side 1.
					if(battleRole2.getSiteDirect() == 0){
						sitex = battleRole2.getX() + (battleRole2.getWidth() >> 1);
						sitey = battleRole2.getY()+ (battleRole2.getHeight() >> 1);
					}else if(battleRole2.getSiteDirect() == 1){
						sitex = battleRole2.getX() + (battleRole2.getWidth() >> 1)+35;
						sitey = battleRole2.getY()+ (battleRole2.getHeight() >> 1)+10;
					}
					if(tempec == null){
						addEffectRunPaint(vecScriptRun, vecUnSortShow, ec, delay * 8+8,sitex,sitey,(byte) 0);
					}
					else{
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, tempec,frame[i-1], ec, sitex,sitey);
					}
					removeEffectEnd(vecScriptRun,vecUnSortShow,ec);
					// Only a positive damage adds a delayed number, on the attacker in rebound and
					// on the target otherwise.
					if(zdata[i].getDamage()>0){
						if(this.state2 == 3){
							setEffectDelayDamageValue(vecScriptRun, ec, (byte) 0, damageShow, zdata[i].getDamage(), battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY()+(battleRole1.getHeight() >> 1),Tools.getRandom(0, 1), 0, battleRole1);
						}
						else{
							setEffectDelayDamageValue(vecScriptRun, ec, (byte) 0, damageShow, zdata[i].getDamage(), battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY()+(battleRole2.getHeight() >> 1),Tools.getRandom(0, 1), 0, battleRole2);
						}
					}
					delay++;
				}
				else if(zdata[i].getIndex() == 8){//_regionFrostProtection
					((ZIce)ec).setEndY(battleRole2.getY () + (battleRole2.getHeight()>> 1));
					if(battleRole2.getSiteDirect() == 0){
						((ZIce)ec).setX(battleRole2.getX() + (battleRole2.getWidth() >> 1)-6);
					}else{
						((ZIce)ec).setX(battleRole2.getX() + (battleRole2.getWidth() >> 1)+6);
					}
					((ZIce)ec).setY(battleRole.getY()-70);
					((ZIce)ec).reset();
					if(tempec == null){
						addEffectRunPaint(vecScriptRun, vecUnSortShow, ec, delay * 8+8, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY()-70,(byte) 0);
					}
					else{
						addEffectRunPaintDelay(vecScriptRun, vecUnSortShow,tempec, ec, frame[i-1], battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY()-70);
					}
					removeEffectEnd(vecScriptRun,vecUnSortShow,ec);
					if(zdata[i].getDamage()>0){
						if(this.state2 == 3){
							setEffectDelayDamageValue(vecScriptRun, ec, (byte) 0, damageShow, zdata[i].getDamage(), battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY()+(battleRole1.getHeight() >> 1),Tools.getRandom(0, 1), 0, battleRole1);
						}
						else{
							setEffectDelayDamageValue(vecScriptRun, ec, (byte) 0, damageShow, zdata[i].getDamage(), battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY()+(battleRole2.getHeight() >> 1),Tools.getRandom(0, 1), 0, battleRole2);
						}
					}
					delay++;
				}
				else if(zdata[i].getIndex() ==4){//化羽
					// Index 4 and index 5 shows are scheduled on vecPerform, while index 3 and
					// index 6 shows use vecScriptRun.
					SShiHua shihua = new SShiHua(zdata[i].getSuccess());
					byte f = 0;
					if(tempec != null){
						f = frame[i-1];
					}
					if(state2 == 3||state2 == 4){
						shihua.show(vecPerform, vecUnSortShow, battleRole1, effImgManage, ec,tempec, delay,this, damageShow,f,state2,getSiteRole(i,0),isDied);
					}else{
						shihua.show(vecPerform, vecUnSortShow, battleRole2, effImgManage, ec,tempec, delay,this, damageShow,f,state2,getSiteRole(i,0),isDied);
					}
					delay++;
				}
				else if(zdata[i].getIndex() ==5){//幻羽
					SShui shui = new SShui(zdata[i].getSuccess());
					byte f = 0;
					if(tempec != null){
						f = frame[i-1];
					}
					if(state2 == 3||state2 == 4){
						shui.show(vecPerform, vecUnSortShow, battleRole1, effImgManage, ec,tempec, delay,this, damageShow,f,state2,getSiteRole(i,0),isDied);
					}else{
						shui.show(vecPerform, vecUnSortShow, battleRole2, effImgManage, ec,tempec, delay,this, damageShow,f,state2,getSiteRole(i,0),isDied);
					}
					delay++;
				}
				else if(zdata[i].getIndex() ==6){//混乱
					SHunLuan luan = new SHunLuan(zdata[i].getSuccess());
					byte f = 0;
					if(tempec != null){
						f = frame[i-1];
					}
					if(state2 == 3||state2 == 4){
						luan.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, ec,tempec, delay,this, damageShow,f,state2,getSiteRole(i,0),isDied);
					}else{
						luan.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, ec,tempec, delay,this, damageShow,f,state2,getSiteRole(i,0),isDied);
					}
					delay++;
				}
				else if(zdata[i].getIndex() == 2){//元宝
					SMoney smoney = new SMoney(zdata[i].getSuccess());
					// Index 2 always targets battleRole2 and resolves its role with type 2, which
					// swaps the site mapping in getSiteRole.
					smoney.show(vecScriptRun,vecUnSortShow,vecPerform, effImgManage, battleRole2,(byte) 10,this, damageShow, state2,getSiteRole(i,2),isDied,zdata[i].getDamage());
					delay++;
				}
				else if(zdata[i].getIndex() == 11){//断骨
					EffectConnect znumber = null;
					if(zdata[i].getDamage()>0){
						// Index 11 follows the index-1 pattern but uses a different ZNumber style
						// and different Cure parameters.
						znumber = new ZNumber(effImgManage,zdata[i].getDamage(),battleRole1.getX() + (battleRole1.getWidth() >> 1),battleRole1.getY()+(battleRole1.getHeight() >> 1)-7,battleRole1.getY()-10,battleRole1,(byte) 1,2,3);
						EffectConnect cure = new Cure(vecPerform,vecSortShow,effImgManage,battleRole1.getX() + (battleRole1.getWidth() >> 1),battleRole1.getY()+battleRole1.getHeight(),battleRole1.getY()-3,-80,-20,70,(byte)0);
						vecPerform.addElement(cure);
					}
					byte ax = 8;
					if(battleRole1.getSiteDirect() == 1){
						ax = -8;
					}
					byte ay = 8;
					if(battleRole1.getSiteDirect() == 1){
						ay = -6;
					}
					
					if(tempec == null){
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, daofeng1, (byte) 2,ec,battleRole2.getX()+(battleRole2.getWidth() >> 1)+ax,battleRole2.getY()+(battleRole2.getHeight() >> 1)+ay);
					}else{
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, tempec,frame[i-1],ec,battleRole2.getX()+(battleRole2.getWidth() >> 1)+ax,battleRole2.getY()+(battleRole2.getHeight() >> 1)+ay);
					}
					
					removeEffectEnd(vecPerform, vecUnSortShow, ec);
					if(zdata[i].getDamage()>0){
						addEffectRunPaintDelay(vecPerform, vecUnSortShow, ec, znumber,5, battleRole1.getX() + (battleRole1.getWidth() >> 1),battleRole1.getY()+(battleRole1.getHeight() >> 1)-7);
						removeEffectEnd(vecPerform, vecUnSortShow, znumber);				
					}
					delay++;
				}
				// tempec advances on every entry, even one whose index matches no branch. That
				// entry then becomes the trigger for the next link.
				tempec = ec;
			}
		}
	}
	private void initCoinValue(BattleRoleConnect battleRole,int springTime,int dirDamShow) {
		// Shows damageValue as a coin amount over the given role, with type 0.
		addCoinValue(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX()
				+ (battleRole.getWidth() >> 1), battleRole.getY()
				+ (battleRole.getHeight() >> 1), dirDamShow, 0, battleRole);
	}
	//获得当前的人
	private BattleRoleConnect getSiteRole(int i,int type){
		// Maps zdata[i].getsite() to a role. Outside rebound, site 0 gives battleRole2 and site 1
		// gives battleRole1. Rebound (state2 3) swaps these, and type 2 swaps them again. For
		// example, state2 0, site 0 and type 2 give battleRole1. Any other site value returns
		// null.
		BattleRoleConnect br = null;
		if(state2==3){
			if(zdata[i].getsite() == 0){
				if(type == 2){
					br = battleRole2;
				}
				else{
				br = battleRole1;
				}
			}
			else if(zdata[i].getsite() == 1){
				if(type == 2){
					br = battleRole1;
					}
					else{
						br = battleRole2;
					}
			}
		}
		else{
			if(zdata[i].getsite() == 0){
				if(type == 2){
					br = battleRole1;
				}
				else{
				br = battleRole2;
				}
			}
			else if(zdata[i].getsite() == 1){
				if(type == 2){
					br = battleRole2;
					}
					else{
						br = battleRole1;
					}
			}
		}
		return br;
	}
}
