/*
 * Builds and queues the visual sequence of one strike in a battle: the actor's swing with wind and
 * staff effects, the target's reaction, floating damage text and optional equipment effects. The
 * constructor reads the actor's facing (site direct 0 or 1) and the outcome code state2, creates
 * the effect objects that outcome needs and registers extra role acts. start() must be called
 * afterwards; it dispatches on the same two values to the 1 routines for direction 0 or the 2
 * routines for direction 1, and every path there queues the swing through attack1 or attack2.
 * Actor-side steps mostly go onto the inherited vecPerform and target-side steps onto
 * vecScriptRun. addZeffect then walks the equipment effect list, starting each effect from the
 * frame of the one before it.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Cure;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NingBi;
import battle.effect.NormalEffect;
import battle.effect.PoMo;
import battle.effect.Reel;
import battle.effect.StateShiHua;
import battle.effect.StepSmoke;
import battle.effect.ZhangJi;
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
 * 必杀招式
 */
public class SuperAction9 extends SuperAction {
	// 死亡动作
	private int dieAct;
	// 消失效果
	private Disappear disappear;
	//泼墨效果
	private boolean isPoMo;
	// 伤害数字
	private EffectConnect number;
	/**
	 * Ink effect; created only when state1 is 4 or 5, which also sets isPoMo so that pomo() will
	 * use it.
	 */
	private EffectConnect pomo;
	/**
	 * Fall effect built by initReel only when isDied is true and the falling role has type 0;
	 * otherwise it stays null.
	 */
	private EffectConnect reel;
	// 吸收效果
	private EffectConnect xishou;
	/**
	 * Equipment effect set; stays null when _zdata is empty or when state2 is not 0, 2, 3 or 4,
	 * and addZeffect then does nothing.
	 */
	private ZEffect zeffect;
	/**
	 * Only handed to the Disappear effect together with vecSortShow; not read anywhere else in
	 * this class.
	 */
	private Vector vecRun;
	/**
	 * Layer for effects that get a sort key first: pomo, shield, mirror and, in the rebound paths,
	 * the smoke.
	 */
	private Vector vecSortShow;
	/**
	 * Layer for effects queued without a sort key, such as the wind, the staff strike, most smoke
	 * and the equipment effects.
	 */
	private Vector vecUnSortShow;
	/**
	 * Main timeline for the target's reaction, damage text and equipment effects; the swing itself
	 * is queued on vecPerform.
	 */
	private Vector vecScriptRun;
	/**
	 * The acting role; its facing picks every offset and act number below, and it becomes the
	 * damaged side when state2 is 3.
	 */
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private DamageShow damageShow;
	/**
	 * Display kind of the value: 0, 1, 4 and 5 are passed as that code to addDamageValueMP, 2
	 * shows a word, other values show nothing; 4 and 5 also enable the ink effect.
	 */
	private byte state1;
	/**
	 * Outcome code read by both the constructor and start(); 3 sends the damage back onto the
	 * actor, 4 is the absorb path, 5 the lingdong path, and values outside 0 to 5 queue nothing.
	 */
	private byte state2;
	/**
	 * Amount given to the number effects; in the absorb path no number is queued when it is 0.
	 */
	private int damageValue;
	/**
	 * Mana amount passed with every addDamageValueMP call; 0 when the shortest constructor is
	 * used.
	 */
	private short mpdamage;
	/**
	 * When true the hit role falls (type 0) or disappears (type 1) instead of being returned to
	 * its stand act.
	 */
	private boolean isDied;
	/**
	 * Compared with 7 to create the nbs effect on death, and with 35 or 42 to send a recovering
	 * target to its site coordinates instead of its current position.
	 */
	private byte orderType;
	// 烟尘
	private StepSmoke stepSmoke;
	// 风
	private EffectConnect feng;
	// 杖击
	private ZhangJi zhangji;
	private StateShiHua stateShiHua;
	/**
	 * Kept for the ZNumber, Cure and status effects that addZeffect builds later.
	 */
	private ImageManage effImgManage;
	/**
	 * Parallel to zeffect's effect vector: entry i supplies the index, damage, success and site
	 * used for effect i.
	 */
	private ZData[] zdata;
	/**
	 * Created only when isDied is true and orderType is 7 in states 0 and 2; while present it
	 * delays the target's reaction steps by nbstime.
	 */
	private NingBi nbs;
	/**
	 * Built only for state2 2, with image shield1 for direction 0 and shield0 for direction 1;
	 * recovery1 and recovery2 use it without a null check, so it must exist before start().
	 */
	private EffectConnect shield;
	/**
	 * Built only for state2 3, at the same offsets rebound1 and rebound2 later paint it with.
	 */
	private EffectConnect mirror;
	/**
	 * Built only for state2 5 and queued straight from start().
	 */
	private EffectConnect lingdong;
	// 是否是反击
	private boolean isfanji;

	/**
	 * 构造函数
	 * 
	 * @param vecSuperAction
	 *            矢量 执行当前招式的顺序
	 * @param vecRun
	 *            要运行的矢量
	 * @param vecSortShow
	 *            要显示的矢量
	 * @param vecUnSortShow
	 *            矢量 瞬间特效主要指在界面底层的显示
	 * @param vecScriptRun
	 *            要动作通用执行矢量
	 * @param battleRole1
	 *            行动者
	 * @param battleRole2
	 *            受攻击者
	 * @param effImgManage
	 *            图片管理
	 * @param damageShow
	 *            显示伤害生命的对象
	 * @param state1
	 *            动作
	 * @param state2
	 *            动作状态 0 为损伤 1 避免 2 为恢复
	 * @param damageValue
	 *            伤害值或者恢复值
	 * @param isDied
	 *            是否死亡
	 * @param orderType
	 *            指令类型
	 * @param _zdata
	 *            装备孔效果数据
	 * @param mpdamage
	 *            mp伤害 或恢复
	 */
	public SuperAction9(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damageValue,
			boolean isDied, byte orderType, ZData[] _zdata, short mpdamage) {
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		// The four vectors are shared with the caller; this class only adds steps and effects to
		// them.
		this.vecScriptRun = vecScriptRun;

		// 初始显示
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.mpdamage = mpdamage;
		this.isDied = isDied;
		this.orderType = orderType;

		// Effects that every path may need are created before the direction switch, so attack1,
		// attack2 and the smoke steps can rely on them.
		stepSmoke = new StepSmoke(effImgManage);
		feng = new NormalEffect(effImgManage, "fengc", 3);
		// 杖击
		zhangji = new ZhangJi(effImgManage, "zhangji", 3, 2);
		zhangji.setAnchor(3);
		stateShiHua = new StateShiHua();
		this.effImgManage = effImgManage;
		// The array is kept for addZeffect and getSiteRole, which index it in step with the
		// equipment effect list.
		this.zdata = _zdata;

		//判断方向
		if (battleRole1.getSiteDirect() == 0) {
			// Direction 0 registers act 10, the same act attack1 later sets with setAct; the
			// direction 1 branch uses 15 to match attack2.
			battleRole1.addAct(10);
			switch (state2) {
			case 0:
				// With target x 100, width 40, y 50 and height 60 the nbs effect sits at (124,
				// 120); the direction 1 branch subtracts 4 instead, giving x 116.
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 4,
							battleRole2.getY() + battleRole2.getHeight() + 10);
				}
				// 判断是否死了
				initReel(battleRole2, effImgManage);
				// Registers the injure recede act that injure1 and injure2 later set at time 10,
				// or 15 when nbs exists.
				battleRole2.addAct(battleRole2.getInjureRecede()); // 受伤后退
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte) 1, _zdata);
				break;
			case 2:
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 4,
							battleRole2.getY() + battleRole2.getHeight() + 10);
				}
				// 判断是否死了
				initReel(battleRole2, effImgManage);
				shield = new NormalEffect(effImgManage, "shield1");
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte) 1, _zdata);
				break;
			// In the mirror case the actor takes the hit, so fall setup and injure acts go to
			// battleRole1, while equipment effects are still built around battleRole2.
			case 3:
				// 判断是否死了
				initReel(battleRole1, effImgManage);
				// Same offsets as mirrorCorrRoleX and mirrorCorrRoleY in rebound1.
				mirror = new Mirror(effImgManage, (byte) 1, battleRole2.getX() + (battleRole2.getWidth() >> 1)
						- 24, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 30, (byte) 1);
				battleRole1.addAct(battleRole1.getInjureRecede()); // 受伤后退
				battleRole1.addAct(battleRole1.getInjure());
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte) 1, _zdata);
				break;
			case 4:
				// The absorb path has no fall or ink setup, only the absorb effect, its number and
				// the equipment effects.
				initXiShou(effImgManage, battleRole2);
				initZEffect(battleRole2, effImgManage, (byte) 1, _zdata);
				break;
			case 5:
				// No equipment effects are built here, and start() does not call addZeffect for
				// state 5.
				lingdong = new LingDong(battleRole2, 6, 5);
				break;
			default:
				break;
			}

		} else if (battleRole1.getSiteDirect() == 1) {
			// Direction 1 turns the wind and staff effects before any path positions them.
			feng.setTurn((byte) 1);
			zhangji.setTurn((byte) 4);
			battleRole1.addAct(15);
			switch (state2) {
			case 0:
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 4,
							battleRole2.getY() + battleRole2.getHeight() + 10);
				}
				// 判断是否死了
				initReel(battleRole2, effImgManage);
				battleRole2.addAct(battleRole2.getInjureRecede()); // 受伤后退
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte) 1, _zdata);
				break;
			case 2:
				if (isDied && orderType == 7) {
					nbs = new NingBi(effImgManage, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 4,
							battleRole2.getY() + battleRole2.getHeight() + 10);
				}
				// 判断是否死了
				initReel(battleRole2, effImgManage);
				shield = new NormalEffect(effImgManage, "shield0");
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte) 1, _zdata);
				break;
			case 3:
				// 判断是否死了
				initReel(battleRole1, effImgManage);
				// Same offsets as mirrorCorrRoleX and mirrorCorrRoleY in rebound2.
				mirror = new Mirror(effImgManage, (byte) 0, battleRole2.getX() + (battleRole2.getWidth() >> 1)
						+ 5, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 13, (byte) 1);
				battleRole1.addAct(battleRole1.getInjureRecede()); // 受伤后退
				battleRole1.addAct(battleRole1.getInjure());
				initPoMo(effImgManage);
				initZEffect(battleRole2, effImgManage, (byte) 1, _zdata);
				break;
			case 4:
				initXiShou(effImgManage, battleRole2);
				initZEffect(battleRole2, effImgManage, (byte) 1, _zdata);
				break;
			case 5:
				lingdong = new LingDong(battleRole2, 6, 5);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 构造函数
	 * 
	 * @param vecSuperAction
	 *            矢量 执行当前招式的顺序
	 * @param vecRun
	 *            要运行的矢量
	 * @param vecSortShow
	 *            要显示的矢量
	 * @param vecUnSortShow
	 *            矢量 瞬间特效主要指在界面底层的显示
	 * @param vecScriptRun
	 *            要动作通用执行矢量
	 * @param battleRole1
	 *            行动者
	 * @param battleRole2
	 *            受攻击者
	 * @param effImgManage
	 *            图片管理
	 * @param damageShow
	 *            显示伤害生命的对象
	 * @param state1
	 *            动作
	 * @param state2
	 *            动作状态 0 为损伤 1 避免 2 为恢复
	 * @param damageValue
	 *            伤害值或者恢复值
	 * @param isDied
	 *            是否死亡
	 * @param orderType
	 *            指令类型
	 * @param _zdata
	 *            装备孔效果数据
	 * @param mpdamage
	 *            mp伤害 或恢复
	 * @param isfanji
	 *            是否是反击
	 */
	public SuperAction9(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damageValue,
			boolean isDied, byte orderType, ZData[] _zdata, short mpdamage, boolean isfanji) {
		// Runs the full setup first, then stores the counterattack flag, which start() reads only
		// in the direction 0 branch.
		this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,
				effImgManage, damageShow, state1, state2, damageValue, isDied, orderType, _zdata, mpdamage);
		this.isfanji = isfanji;
	}

	/**
	 * 构造函数
	 * 
	 * @param vecSuperAction
	 *            矢量 执行当前招式的顺序
	 * @param vecRun
	 *            要运行的矢量
	 * @param vecSortShow
	 *            要显示的矢量
	 * @param vecUnSortShow
	 *            矢量 瞬间特效主要指在界面底层的显示
	 * @param vecScriptRun
	 *            要动作通用执行矢量
	 * @param battleRole1
	 *            行动者
	 * @param battleRole2
	 *            受攻击者
	 * @param effImgManage
	 *            图片管理
	 * @param damageShow
	 *            显示伤害生命的对象
	 * @param state1
	 *            动作
	 * @param state2
	 *            动作状态 0 为损伤 1 避免 2 为恢复
	 * @param damageValue
	 *            伤害值或者恢复值
	 * 
	 */
	public SuperAction9(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damageValue,
			boolean isDied, byte orderType, ZData[] _zdata) {
		// Delegates with an mp amount of 0 and no counterattack.
		this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2,
				effImgManage, damageShow, state1, state2, damageValue, isDied, orderType, _zdata,
				(short) 0);
	}

	/**
	 * 开始动作
	 */
	@Override
	void start() {
		// 飘字的方向
		int dirDamShow = Tools.getRandom(0, 1);
		// dirDamShow is one random 0 or 1 shared by initDamageValue and, in recovery, by
		// initDamageWord, which passes on the opposite value.
		if (battleRole1.getSiteDirect() == 0) {
			switch (state2) {
			case 0: // 生命损伤
				initDamageValue(battleRole2, 6, dirDamShow);
				injure1();
				addZeffect(battleRole2);
				if(!isfanji){
					// A direction 0 actor that is not counterattacking and whose body low byte is
					// 27 to 34 also gets setRoleRunEndDelay on vecPerform; body 30 qualifies, 35
					// does not. The direction 1 branch never adds this step.
					if((battleRole1.getBody()& 0xff) >= 27 && (battleRole1.getBody()& 0xff) <= 34){
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
					}
				}
				break;
			case 1: // 避免攻击
				// An avoided hit still shows its value or word, but no equipment effects are
				// queued.
				initDamageValue(battleRole2, 6, dirDamShow);
				obviate1();
				if(!isfanji){
					if((battleRole1.getBody()& 0xff) >= 27 && (battleRole1.getBody()& 0xff) <= 34){
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
					}
				}
				break;
			case 2: // 恢复生命
				initDamageValue(battleRole2, 6, dirDamShow);
				initDamageWord(dirDamShow);
				recovery1();
				addZeffect(battleRole2);
				if(!isfanji){
					if((battleRole1.getBody()& 0xff) >= 27 && (battleRole1.getBody()& 0xff) <= 34){
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
					}
				}
				break;
			case 3: // 镜花水月
				// The rebound shows its value over the actor with delay 15, since the actor is the
				// one damaged.
				initDamageValue(battleRole1, 15, dirDamShow);
				rebound1();
				addZeffect(battleRole2);
				if(!isfanji){
					if((battleRole1.getBody()& 0xff) >= 27 && (battleRole1.getBody()& 0xff) <= 34){
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
					}
				}
				break;
			case 4:
				// The absorb path calls no initDamageValue; its value is shown by the number
				// effect inside xishou1.
				xishou1();
				addZeffect(battleRole2);
				if(!isfanji){
					if((battleRole1.getBody()& 0xff) >= 27 && (battleRole1.getBody()& 0xff) <= 34){
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
					}
				}
				break;
			case 5:
				initDamageValue(battleRole2, 6, dirDamShow);
				// lingdong is queued at once and removed at its end, followed by the plain swing.
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				attack1();
				if(!isfanji){
					if((battleRole1.getBody()& 0xff) >= 27 && (battleRole1.getBody()& 0xff) <= 34){
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
					}
				}
				break;
			default:
				break;
			}
		} else if (battleRole1.getSiteDirect() == 1) {
			// Same dispatch for a direction 1 actor using the 2 routines; here no end delay is
			// added for any body.
			switch (state2) {
			case 0: // 生命损伤
				initDamageValue(battleRole2, 6, dirDamShow);
				injure2();
				addZeffect(battleRole2);
				break;
			case 1: // 避免攻击
				initDamageValue(battleRole2, 6, dirDamShow);
				obviate2();
				break;
			case 2: // 恢复生命
				initDamageValue(battleRole2, 6, dirDamShow);
				initDamageWord(dirDamShow);
				recovery2();
				addZeffect(battleRole2);
				break;
			case 3:// 镜花水月
				initDamageValue(battleRole1, 15, dirDamShow);
				rebound2();
				addZeffect(battleRole2);
				break;
			case 4:
				xishou2();
				addZeffect(battleRole2);
				break;
			case 5:
				initDamageValue(battleRole2, 6, dirDamShow);
				addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
				removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
				attack2();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 吸收
	 * 
	 * @param effImgManage
	 * @param battleRole
	 */
	private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole) {
		// Absorb effect centred on the role with anchor 3.
		xishou = new NormalEffect(effImgManage, "bin", 6, 2);
		xishou.setAnchor(3);
		xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
		// Number style depends on state1: 0, 1 and 6 pass (0, 1), 4 and 5 pass (1, 2), other
		// values leave number unset. For role x 100, width 40, y 50, height 60 it starts at (120,
		// 73) with end y 40.
		switch (state1) {
		case 0:
		case 1:
		case 6:
			number = new battle.effect.Number(effImgManage, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10, battleRole,
					(byte) 0, 1);
			break;
		case 4:
		case 5:
			number = new battle.effect.Number(effImgManage, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10, battleRole,
					(byte) 1, 2);
			break;
		default:
			break;
		}
	}

	/**
	 * 泼墨效果
	 */
	private void initPoMo(ImageManage effImgManage) {
		// Only state1 4 or 5 enable the ink; for any other value every later pomo() call does
		// nothing.
		switch (state1) {
		case 4:
		case 5:
			pomo = new PoMo(effImgManage);
			isPoMo = true;
			break;
		default:
			break;
		}
	}

	/**
	 * 倒地效果;
	 * 
	 * @param battleRole
	 *            角色源
	 * @param effImgManage
	 *            图片管理
	 */
	private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage) {
		// Nothing is built unless isDied. Type 0 gets a fall effect offset by (width/2 + 1, -3)
		// and registers its died and reel acts, saving dieAct for the later pull-back step; type 1
		// gets a Disappear effect; other types get nothing.
		if (isDied) {
			// 判断是否死了
			if (battleRole.getType() == 0) {
				// 倒地动作
				reel = new Reel(effImgManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
				// 死去
				dieAct = battleRole.getDied();
				// 倒地
				battleRole.addAct(dieAct);
				// 倒地效果
				battleRole.addAct(battleRole.getReel());
			} else if (battleRole.getType() == 1) {
				// 消失
				disappear = new Disappear(effImgManage, vecRun, vecSortShow, battleRole, 100, 100, 100);
			}
		}
	}

	/**
	 * 初始化血条或者魔法条的伤害
	 * 
	 * @param battleRole
	 *            目标
	 * @param springTime
	 *            延迟开始时间
	 * @param dirDamShow
	 *            飘字的方向
	 */
	private void initDamageValue(BattleRoleConnect battleRole, int springTime, int dirDamShow) {
		// state1 picks the display: 0, 1, 4 and 5 call addDamageValueMP with that code, 2 adds a
		// word, and 3, 6 or anything else show nothing. The last argument is a fresh random 0 or 1
		// drawn per call, separate from dirDamShow.
		switch (state1) {
		case 0:
			// 进入数值显示vec中
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 0,
					battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 1:
			// 进入数值显示vec中
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 1,
					battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 2:
			// 进入文字显示vec中
			addDamageWord(vecScriptRun, damageShow, springTime, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 2);
			break;
		case 4:
			// 进入数值显示vec中
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 4,
					battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 5:
			// 进入数值显示vec中
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 5,
					battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化飘字
	 */
	private void initDamageWord(int dirDamShow) {
		// Queues a kind 3 word at time 6 over battleRole2's centre, passing the direction opposite
		// to dirDamShow: dirDamShow 0 gives 1, anything else gives 0.
		if (dirDamShow == 0) {
			addDamageWord(vecScriptRun, damageShow, 6, battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1), 1, 3);
		} else {
			addDamageWord(vecScriptRun, damageShow, 6, battleRole2.getX() + (battleRole2.getWidth() >> 1),
					battleRole2.getY() + (battleRole2.getHeight() >> 1), 0, 3);
		}
	}

	/**
	 * 生命损伤效果
	 */
	private void injure1() {
		// nbstime shifts the target's reaction so nbs can play first: without nbs the recede is at
		// 10, the fall at 18 and the pull-back at 28; with nbs they move to 15, 23 and 33. The
		// stand step at 18 is not shifted.
		byte nbstime = 0;
		if (nbs != null) {
			nbstime = 5;
		}
		// Ink sits 15 right and 10 below the target's centre, sorted just under its feet, and
		// starts with the recede.
		pomo(
				battleRole2.getX() + (battleRole2.getWidth() >> 1) + 15,
				battleRole2.getY() + (battleRole2.getHeight() >> 1) + 10,
				(battleRole2.getY() + battleRole2.getHeight() + 1),
				nbstime + 10);

		setRoleAct(vecScriptRun, battleRole2, nbstime + 10, battleRole2.getInjureRecede());
		if (isDied) {
			// A type 0 target falls, plays the fall effect, is pulled back to its site coordinates
			// at speed 3 and restored to dieAct; a type 1 target is set to stand and then
			// disappears.
			if (battleRole2.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 18, battleRole2.getReel());
				// 效果播放
				setRoleEffectState(vecScriptRun, battleRole2, reel, nbstime + 18, 1);

				// 拉回战场
				setRoleRunTarget(vecScriptRun, battleRole2, nbstime + 28, battleRole2.getXSite(), battleRole2
						.getYSite(), 3, false);
				// 回到战场效果改变
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(),
						battleRole2.getYSite(), nbstime + 28, dieAct, 0);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 18, battleRole2.getStand());
				// 消失
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, nbstime + 18);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, nbstime + 18);
			}
		} else {
			// 普通动作
			setRoleAct(vecScriptRun, battleRole2, 18, battleRole2.getStand());
		}
		// Smoke at the target's feet heading at angle 250 with speed 2, starting at time 2 on the
		// unsorted layer.
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 250, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		
		// nbs goes on vecPerform at time 7, not on vecScriptRun.
		if(nbs != null){
			addEffectRunPaint(vecPerform, vecUnSortShow, nbs, 7);
			removeEffectEnd(vecPerform, vecUnSortShow, nbs, 7);
		}
		// The swing is queued last, but its own times (2 to 14) place it before most of the
		// reaction.
		attack1();
	}

	/**
	 * 避免攻击
	 */
	private void obviate1() {
		// 后跃
		setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getX() + 10, battleRole2.getY() - 6);
		// 返回原来位置
		setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getX(), battleRole2.getY());

		// The hop positions are read from getX and getY while queuing, so the second step returns
		// the role to where it stood: (100, 50) moves to (110, 44) at 6 and back to (100, 50) at
		// 15.
		attack1();
	}

	/**
	 * 恢复生命
	 */
	private void recovery1() {
		// nbs delays this path by 7 rather than 5.
		byte nbstime = 0;
		if (nbs != null) {
			nbstime = 7;
		}
		// 护盾修正
		int shieldCorrRoleX = -15;
		// Shield offset from the role: x -15, y height/2 - 16, so a height of 60 gives y 14.
		int shieldCorrRoleY = (battleRole2.getHeight() >> 1) - 16;
		// 角色闪移 步速设定
		int speedRole = 3;
		// 出现时间
		int springTime = 6;
		// 移动步数
		int stepMax = 8;
		//躲避泼墨
		pomo(
				battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5,
				battleRole2.getY() + (battleRole2.getHeight() >> 1),
				(battleRole2.getY() + battleRole2.getHeight() + 1) + 9,
				nbstime + 10);

		// Sort key one above the target's top edge; recovery2 uses the line below the feet
		// instead.
		shield.setSortY(battleRole2.getY() - 1); // 护盾排序
		// 旋转角度 每时间增加1帧
		setRoleRunAngle(vecScriptRun, battleRole2, springTime, 40, speedRole, stepMax, false);
		// The shield appears at spring time 6 and follows the role for stepMax 8 steps while the
		// role moves at angle 40 with speed 3; it is removed at 14, the end of those steps.
		addEffectPaint(vecScriptRun, vecSortShow, shield, springTime, battleRole2.getX() + shieldCorrRoleX,
				battleRole2.getY() + shieldCorrRoleY);
		// 护盾跟随角色
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, springTime, shieldCorrRoleX, shieldCorrRoleY,
				stepMax);
		// 让效果停在当前时间
		removeEffect(vecScriptRun, vecSortShow, shield, 14);

		// When the target is still alive, orderType 35 or 42 sends it to its site coordinates at
		// 16; otherwise it goes back to the position it had when recovery1 ran.
		if (isDied) {
			if (battleRole2.getType() == 0) {
				// Died type 0 steps are collected in their own vector and attached to vecScriptRun
				// as one unit through addCablePerform, unlike injure1, which queues them directly.
				Vector vecCablePerform = new Vector();
				// 倒地效果
				setRoleActEffectState(vecCablePerform, battleRole2, reel, 14, battleRole2.getReel(), 1);
				// 拉回战场
				setRoleRunTarget(vecCablePerform, battleRole2, 10, battleRole2.getXSite(), battleRole2
						.getYSite(), 3, true);
				// 回到战场效果改变
				setRoleTargetActEffectState(vecCablePerform, battleRole2, reel, battleRole2.getXSite(),
						battleRole2.getYSite(), dieAct, 0);
				addCablePerform(vecScriptRun, vecCablePerform);
			} else if (battleRole2.getType() == 1) {
				// 角色
				setRoleActPicSit(vecScriptRun, battleRole2, 10, battleRole2.getStand());
				// 消失
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
			}
		} else {
			// 恢复到原来位置
			if (orderType == (byte) 35 || orderType == (byte) 42) {
				// 普通动作
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getXSite(), battleRole2.getYSite());
			} else {
				// 普通动作
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getX(), battleRole2.getY());
			}
		}
		// Same smoke as injure1: target's feet, angle 250, speed 2, time 2.
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 250, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		
		if(nbs != null){
			// nbs starts at 4 here, matching the larger nbstime.
			addEffectRunPaint(vecPerform, vecUnSortShow, nbs, 4);
			removeEffectEnd(vecPerform, vecUnSortShow, nbs, 4);
		}
		attack1();
	}

	/**
	 * 镜花水月效果
	 */
	private void rebound1() {
		// Same offsets as the constructor's Mirror: width 40 and height 60 give (-4, 0).
		int mirrorCorrRoleX = (battleRole2.getWidth() >> 1) + 0 - 24;
		int mirrorCorrRoleY = (battleRole2.getHeight() >> 1) - 30;
		// Ink is placed on the actor at time 15, since the actor is the one damaged.
		pomo(
				battleRole1.getX() + (battleRole1.getWidth() >> 1) - 10,
				battleRole1.getY() + (battleRole1.getHeight() >> 1),
				(battleRole1.getY() + battleRole1.getHeight() + 1) + 9,
				15);
		// 受伤效果
		setRoleAct(vecPerform, battleRole1, 15, battleRole1.getInjureRecede());
		// The actor recedes at 15 and shows its injure picture at 23, both on vecPerform.
		setRoleActPicSit(vecPerform, battleRole1, 23, battleRole1.getInjure());
		// A dying actor falls at 24 and is pulled back at 34 on vecScriptRun; no stand step is
		// queued when it lives.
		if (isDied) {
			if (battleRole1.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getReel());
				// 效果播放
				setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);

				// 拉回战场
				setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1.getXSite(), battleRole1
						.getYSite(), 3, false);
				// 回到战场效果改变
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(),
						battleRole1.getYSite(), 34, dieAct, 0);
			} else if (battleRole1.getType() == 1) {
				// 角色
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getStand());
				// 消失
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
			}
		}

		// Mirror sort key is five above the target's feet; it is painted at 6, set to frame 1 at
		// 15 and removed at 23.
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5); // 排序
		addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX() + mirrorCorrRoleX, battleRole2
				.getY()
				+ mirrorCorrRoleY);
		setEffectFrame(vecPerform, mirror, 15, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 23);

		// Smoke starts near the actor's far lower corner at angle 330 with speed 4, on the sorted
		// layer at time 11.
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX() + battleRole1.getWidth() - 10, battleRole1.getY()
				+ battleRole1.getHeight() - 10, 330, 4);
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
		attack1();
	}

	/**
	 * 吸收效果
	 */
	private void xishou1() {
		// Swing first, then the absorb effect at 10 over the target's centre; the number is queued
		// only when damageValue is not 0, 7 pixels above that centre.
		attack1();
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10, battleRole2.getX()
				+ (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
		if (damageValue != 0) {
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 10, battleRole2.getX()
					+ (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);
		}

	}

	/**
	 * 攻击
	 */
	private void attack1() {
		// Offsets by actor body: 35 to 38 give x +20, 39 to 42 give x +25 and y +5, 43 to 46 give
		// x +28 and y +5, other bodies none. For body 40 at (100, 50) the wind starts at (105,
		// 33), moves to (135, 49) at 6 and (149, 62) at 10, and the staff strike starts at (155,
		// 87) at 6.
		byte guaiy = 0;
		byte guaix = 0;
		if(battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38){
			guaiy = 0;
			guaix = 20;
		}else if(battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42){
			guaiy = 5;
			guaix = 25;
		}else if(battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46){
			guaiy = 5;
			guaix = 28;
		}

		// Act 10 matches the act the constructor registered for direction 0.
		battleRole1.setAct(10);
		// 风
		addEffectPaint(vecPerform, vecUnSortShow, feng, 2, battleRole1.getX() - 20 + guaix, battleRole1.getY() - 22
				+ guaiy);
		setEffectFrameSite(vecPerform, feng, 6, 1, battleRole1.getX() + 10 + guaix, battleRole1.getY() - 6
				+ guaiy);
		setEffectFrameSite(vecPerform, feng, 10, 2, battleRole1.getX() + 24 + guaix, battleRole1.getY() + 7
				+ guaiy);
		// 让效果停留在最后一帧
		removeEffect(vecPerform, vecUnSortShow, feng, 14);

		// 杖击
		addEffectRunPaint(vecPerform, vecUnSortShow, zhangji, 6, battleRole1.getX() + 30 + guaix, battleRole1.getY()
				+ 32 + guaiy);
		removeEffect(vecPerform, vecUnSortShow, zhangji, 14);
	}

	/**
	 * 生命损伤效果
	 */
	private void injure2() {
		// Same timing and nbs shift as injure1, with the ink 10 left and 3 above the target's
		// centre, sorted 10 below its feet.
		byte nbstime = 0;
		if (nbs != null) {
			nbstime = 5;
		}
		pomo(
				battleRole2.getX() + (battleRole2.getWidth() >> 1) - 10,
				battleRole2.getY() + (battleRole2.getHeight() >> 1) - 3,
				(battleRole2.getY() + battleRole2.getHeight() + 10),
				nbstime + 10);
		// 受到攻击
		setRoleAct(vecScriptRun, battleRole2, nbstime + 10, battleRole2.getInjureRecede());
		if (isDied) {
			if (battleRole2.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 18, battleRole2.getReel());
				// 效果播放
				setRoleEffectState(vecScriptRun, battleRole2, reel, nbstime + 18, 1);

				// 拉回战场
				setRoleRunTarget(vecScriptRun, battleRole2, nbstime + 28, battleRole2.getXSite(), battleRole2
						.getYSite(), 3, false);
				// 回到战场效果改变
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(),
						battleRole2.getYSite(), nbstime + 28, dieAct, 0);
			} else if (battleRole2.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 18, battleRole2.getStand());
				// 消失
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, nbstime + 18);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, nbstime + 18);
			}
		} else {
			// 普通动作
			setRoleAct(vecScriptRun, battleRole2, 18, battleRole2.getStand());
		}

		// Smoke from the target's right edge at angle 310 with speed 2, starting at 10.
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(), battleRole2.getY()
				+ battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		
		if(nbs != null){
			addEffectRunPaint(vecPerform, vecUnSortShow, nbs, 7);
			removeEffectEnd(vecPerform, vecUnSortShow, nbs, 7);
		}
		attack2();
	}

	/**
	 * 避免攻击(躲闪)
	 */
	private void obviate2() {
		// 后跃
		setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getX() + 10, battleRole2.getY() - 6);
		// 返回原来位置
		setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getX(), battleRole2.getY());
		// Same hop as obviate1; the offsets are not mirrored for direction 1.
		attack2();
	}

	/**
	 * 恢复生命
	 */
	private void recovery2() {
		byte nbstime = 0;
		if (nbs != null) {
			nbstime = 7;
		}
		// Vertical shield correction by target body: 15 to 18 give 5, 23 to 26 give -8, 35 to 58
		// give 12, others 0.
		int cory = 0;
		if(battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18){
			cory = 5;
		}else if(battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26){
			cory = -8;
		}else if(battleRole2.getBody() >= 35 && battleRole2.getBody() <= 58){
			cory = 12;
		}
		// 护盾修正
		int shieldCorrRoleX = battleRole2.getWidth() - shield.getWidth() + 12;
		// For target width 60, shield width 40, height 60 and body 40 the shield offset is (32,
		// 28).
		int shieldCorrRoleY = -14 + (battleRole2.getHeight() >> 1) + cory;
		// 角色闪移 步速设定
		int speedRole = 3;
		// 出现时间
		int springTime = 6;
		// 移动步数
		int stepMax = 8;
		//躲避泼墨
		pomo(
				battleRole2.getX() + (battleRole2.getWidth() >> 1),
				battleRole2.getY() + (battleRole2.getHeight() >> 1),
				(battleRole2.getY() + battleRole2.getHeight() + 1) + 9,
				nbstime + 10);
		// Sort key just below the target's feet.
		shield.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1); // 护盾排序
		// 旋转角度 每时间增加1帧
		setRoleRunAngle(vecScriptRun, battleRole2, springTime, 220, speedRole, stepMax, false);
		// Same follow sequence as recovery1, but the role moves at angle 220 instead of 40.
		addEffectPaint(vecScriptRun, vecSortShow, shield, springTime, battleRole2.getX() + shieldCorrRoleX, battleRole2
				.getY()
				+ shieldCorrRoleY);
		// 护盾跟随角色
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, springTime, shieldCorrRoleX, shieldCorrRoleY,
				stepMax);
		// 让效果停在当前时间
		removeEffect(vecScriptRun, vecSortShow, shield, 14);

		if (isDied) {
			if (battleRole2.getType() == 0) {
				Vector vecCablePerform = new Vector();
				// 倒地效果
				setRoleActEffectState(vecCablePerform, battleRole2, reel, 14, battleRole2.getReel(), 1);
				// 拉回战场
				setRoleRunTarget(vecCablePerform, battleRole2, 10, battleRole2.getXSite(), battleRole2
						.getYSite(), 3, true);
				// 回到战场效果改变
				setRoleTargetActEffectState(vecCablePerform, battleRole2, reel, battleRole2.getXSite(),
						battleRole2.getYSite(), dieAct, 0);
				addCablePerform(vecScriptRun, vecCablePerform);
			} else if (battleRole2.getType() == 1) {
				// 角色
				setRoleActPicSit(vecScriptRun, battleRole2, 10, battleRole2.getStand());
				// 消失
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
			}
		} else {
			// 恢复到原来位置
			if (orderType == (byte) 35 || orderType == (byte) 42) {
				// 普通动作
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getXSite(), battleRole2.getYSite());
			} else {
				// 普通动作
				setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getX(), battleRole2.getY());
			}
		}
		// Same smoke as injure2: right edge, angle 310, time 10.
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(), battleRole2.getY()
				+ battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		
		if(nbs != null){
			addEffectRunPaint(vecPerform, vecUnSortShow, nbs, 4);
			removeEffectEnd(vecPerform, vecUnSortShow, nbs, 4);
		}
		attack2();
	}

	/**
	 * 镜花水月效果
	 */
	private void rebound2() {
		// Width 40 and height 60 give a mirror offset of (25, 17), matching the constructor's
		// placement.
		int mirrorCorrRoleX = 5 + (battleRole2.getWidth() >> 1);
		int mirrorCorrRoleY = -13 + (battleRole2.getHeight() >> 1);
		// Ink on the actor at 15, shifted 10 right and 10 down from its centre.
		pomo(
				battleRole1.getX() + (battleRole1.getWidth() >> 1) + 10,
				battleRole1.getY() + (battleRole1.getHeight() >> 1) + 10,
				(battleRole1.getY() + battleRole1.getHeight() + 1) + 9,
				15);
		// 受伤效果
		setRoleAct(vecPerform, battleRole1, 15, battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform, battleRole1, 23, battleRole1.getInjure());
		if (isDied) {
			if (battleRole1.getType() == 0) {
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getReel());
				// 效果播放
				setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);

				// 拉回战场
				setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1.getXSite(), battleRole1
						.getYSite(), 3, false);
				// 回到战场效果改变
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(),
						battleRole1.getYSite(), 34, dieAct, 0);
			} else if (battleRole1.getType() == 1) {
				// 角色
				setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getStand());
				// 消失
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
			}
		}

		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5); // 排序
		addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX() + mirrorCorrRoleX, battleRole2
				.getY()
				+ mirrorCorrRoleY);
		setEffectFrame(vecPerform, mirror, 15, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 23);

		// 播放烟尘效果
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(), battleRole1.getY() + battleRole1.getHeight(), 230, 4);
		// Smoke from the actor's left foot at angle 230 with speed 4, sorted layer, time 11.
		addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);
		removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);

		attack2();
	}

	/**
	 * 吸收效果
	 */
	private void xishou2() {
		// Same order as xishou1: swing, absorb at 10, then the number only for a nonzero
		// damageValue.
		attack2();
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10, battleRole2.getX()
				+ (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
		if (damageValue != 0) {
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 10, battleRole2.getX()
					+ (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number);

		}
	}

	/**
	 * 攻击
	 */
	private void attack2() {
		// Act 15 matches the act registered for direction 1; unlike attack1 no body offsets are
		// applied. For an actor at (100, 50) the wind goes (107, 20), (86, 22) at 6, (87, 39) at
		// 10, and the staff strike starts at (68, 40).
		battleRole1.setAct(15);
		// 风
		addEffectPaint(vecPerform, vecUnSortShow, feng, 2, battleRole1.getX() + 7, battleRole1.getY() - 30);
		setEffectFrameSite(vecPerform, feng, 6, 1, battleRole1.getX() - 14, battleRole1.getY() - 28);
		setEffectFrameSite(vecPerform, feng, 10, 2, battleRole1.getX() - 13, battleRole1.getY() - 11);
		// 让效果停留在最后一帧
		removeEffect(vecPerform, vecUnSortShow, feng, 14);

		// 杖击
		addEffectRunPaint(vecPerform, vecUnSortShow, zhangji, 6, battleRole1.getX() - 32, battleRole1.getY() - 10);
		removeEffect(vecPerform, vecUnSortShow, zhangji, 14);
	}

	//泼墨
	private void pomo(int x, int y, int sortY, int springTime) {
		// Does nothing unless initPoMo set isPoMo; the single ink object gets its sort key each
		// time before it is queued.
		if(isPoMo){
			pomo.setSortY(sortY);
			addEffectRunPaint(vecScriptRun, vecSortShow, pomo, springTime, x, y);
			removeEffectEnd(vecScriptRun, vecSortShow, pomo);
		}
	}

	/**
	 * 初始化装备孔效果.
	 * 
	 * @param battleRole
	 *            角色源
	 * @param effImgManage
	 *            图片管理
	 * @param level
	 *            等级
	 * @param zdata
	 *            装备孔效果数据 长度为0 不出现
	 */
	private void initZEffect(BattleRoleConnect battleRole, ImageManage effImgManage, byte level, ZData[] zdata) {
		// zdata must be non-null here; an empty array leaves zeffect null, so addZeffect queues
		// nothing. The constructor passes level 1 in every case.
		if (zdata.length != 0) {
			zeffect = new ZEffect(battleRole, effImgManage, level, zdata);
		}
	}

	/**
	 * 增加装备效果.
	 */
	private void addZeffect(BattleRoleConnect battleRole) {
		// Skipped when there is no effect set or its effect vector is empty.
		if (zeffect != null && !zeffect.getEffectVec().isEmpty()) {
			byte delay = 0; // 延迟
			EffectConnect tempec = null;
			// 获得每个效果播放时间
			byte[] frame = zeffect.getDelayFrame();
			//等待起跳时间
			if (battleRole1.getSiteDirect() == 0) {
				// The actor gets act picture 9 (direction 0) or 14 (direction 1) at time 13 before
				// the equipment effects play.
				setRoleActPicSit(vecScriptRun, battleRole1, 13, 9);
			} else if (battleRole1.getSiteDirect() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole1, 13, 14);
			}
			// Effect i is paired with zdata[i] and starts from frame[i - 1] of the previous
			// effect, so the effect vector, zdata and frame must line up. tempec is null only on
			// the first pass, where the first effect hooks onto feng or starts at delay*8 + 8,
			// which is 8 because delay is still 0.
			for (int i = 0; i < zeffect.getEffectVec().size(); i++) {
				EffectConnect ec = (EffectConnect) zeffect.getEffectVec().elementAt(i);
				// Index 9 plays over the target's centre; its damage goes to the actor when state2
				// is 3, otherwise to the target.
				if (zdata[i].getIndex() == 9) { //风滚
					if (tempec == null) {
						// 普通效果
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, feng, (byte) 1, ec, battleRole2
								.getX()
								+ (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
					} else {
						// 普通效果
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, tempec, frame[i - 1], ec, battleRole2
								.getX()
								+ (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, ec);
					if (state2 == 3) {
						zeffect.normaleffect(battleRole1, zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow,
								this, 0);
					} else {
						zeffect.normaleffect(battleRole2, zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow,
								this, 0);
					}
					delay++;
				} else if (zdata[i].getIndex() == 1) { //补气
					EffectConnect znumber = null;
					if (zdata[i].getDamage() > 0) {
						znumber = new ZNumber(effImgManage, zdata[i].getDamage(), battleRole1.getX()
								+ (battleRole1.getWidth() >> 1), battleRole1.getY() + (battleRole1.getHeight() >> 1)
								- 7, battleRole1.getY() - 10, battleRole1, battleRole2, (byte) 2, 1, 3);
						//恢复魔法
						EffectConnect cure = new Cure(vecPerform, vecSortShow, effImgManage, battleRole1.getX()
								+ (battleRole1.getWidth() >> 1), battleRole1.getY() + battleRole1.getHeight(),
								battleRole1.getY() - 3, 0, 0, 0, (byte) 0);
						// The Cure is added straight to vecPerform instead of through a helper.
						vecPerform.addElement(cure);
					}
					byte ax = 8;
					if (battleRole1.getSiteDirect() == 1) {
						ax = -8;
					}
					byte ay = 8;
					if (battleRole1.getSiteDirect() == 1) {
						ay = -6;
					}
					if (tempec == null) {
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, feng, (byte) 2, ec, battleRole2.getX()
								+ (battleRole2.getWidth() >> 1) + ax, battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) + ay);
					} else {
						// 普通效果
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, tempec, frame[i - 1], ec, battleRole2
								.getX()
								+ (battleRole2.getWidth() >> 1) + ax, battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) + ay);
					}
					removeEffectEnd(vecPerform, vecUnSortShow, ec);
					if (zdata[i].getDamage() > 0) {
						// The number follows the effect with a delay of 5, over the actor's
						// centre.
						addEffectRunPaintDelay(vecPerform, vecUnSortShow, ec, znumber, 5, battleRole1.getX()
								+ (battleRole1.getWidth() >> 1), battleRole1.getY() + (battleRole1.getHeight() >> 1)
								- 7);
						removeEffectEnd(vecPerform, vecUnSortShow, znumber);
					}
					delay++;
				} else if (zdata[i].getIndex() == 3) { // 毒
					// Status effects act on the actor when state2 is 3 or 4, while the damage
					// below goes to the actor only for 3. f is the previous effect's frame, or 0
					// on the first pass.
					SDu du = new SDu(zdata[i].getSuccess());
					byte f = 0;
					if (tempec != null) {
						f = frame[i - 1];
					}
					if (state2 == 3 || state2 == 4) {
						du.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, ec, tempec, delay, this,
								damageShow, f, state2, getSiteRole(i, 0), isDied);

					} else {
						du.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, ec, tempec, delay, this,
								damageShow, f, state2, getSiteRole(i, 0), isDied);
					}
					if (state2 == 3) {
						zeffect.normaleffect(battleRole1, zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow,
								this, 0);
					} else {
						zeffect.normaleffect(battleRole2, zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow,
								this, 0);
					}
					delay++;
				} else if (zdata[i].getIndex() == 7) { // 雷
					// Index 7 plays over the target's centre, timed like index 9 but starting from
					// a delay instead of a frame when it comes first.
					if (tempec == null) {
						// 普通效果
						addEffectRunPaint(vecScriptRun, vecUnSortShow, ec, delay * 8 + 8, battleRole2.getX()
								+ (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1),
								(byte) 0);
					} else {
						// 普通效果
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, tempec, frame[i - 1], ec, battleRole2
								.getX()
								+ (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, ec);
					if (state2 == 3) {
						zeffect.normaleffect(battleRole1, zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow,
								this, 0);
					} else {
						zeffect.normaleffect(battleRole2, zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow,
								this, 0);
					}
					delay++;
				} else if (zdata[i].getIndex() == 10) { // gong
					// Index 10: a target facing 1 shifts the spot by (35, 10). It shows
					// damageValue on the role passed in, plus the entry's own damage when
					// positive.
					int sitex = 0;
					int sitey = 0;
					if(battleRole2.getSiteDirect() == 0){
						sitex = battleRole2.getX() + (battleRole2.getWidth() >> 1);
						sitey = battleRole2.getY() + (battleRole2.getHeight() >> 1);
					}else if(battleRole2.getSiteDirect() == 1){
						sitex = battleRole2.getX() + (battleRole2.getWidth() >> 1) + 35;
						sitey = battleRole2.getY() + (battleRole2.getHeight() >> 1) + 10;
					}
					if (tempec == null) {
						// 普通效果
						addEffectRunPaint(vecScriptRun, vecUnSortShow, ec, delay * 8 + 8, sitex, sitey, (byte) 0);
					} else {
						// 普通效果
						addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow, tempec, frame[i - 1], ec, 
								sitex, sitey);
					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, ec);
					setEffectDelayDamageValue(vecScriptRun, ec, (byte) 0, damageShow, damageValue, battleRole.getX()
							+ (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1),
							Tools.getRandom(0, 1), 0, battleRole);
					if (zdata[i].getDamage() > 0) {
						if (state2 == 3) {
							setEffectDelayDamageValue(vecScriptRun, ec, (byte) 0, damageShow, zdata[i].getDamage(),
									battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY()
											+ (battleRole1.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole1);
						} else {
							setEffectDelayDamageValue(vecScriptRun, ec, (byte) 0, damageShow, zdata[i].getDamage(),
									battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY()
											+ (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole2);
						}
					}
					delay++;
				} else if (zdata[i].getIndex() == 8) { // bin
					// 设置终点y
					((ZIce) ec).setEndY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
					// 按方向设置x
					if (battleRole2.getSiteDirect() == 0) {
						((ZIce) ec).setX(battleRole2.getX() + (battleRole2.getWidth() >> 1) - 6);
					} else {
						((ZIce) ec).setX(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 6);
					}
					((ZIce) ec).setY(battleRole.getY() - 70);
					((ZIce) ec).reset();
					// The element was just cast to ZIce, so it must be one; its end y is the
					// target's centre, x is 6 left or right of the centre by the target's facing,
					// and it starts 70 above the role passed in.
					if (tempec == null) {
						// 普通效果
						addEffectRunPaint(vecScriptRun, vecUnSortShow, ec, delay * 8 + 8, battleRole2.getX()
								+ (battleRole2.getWidth() >> 1), battleRole2.getY() - 70, (byte) 0);
					} else {
						// 普通效果
						addEffectRunPaintDelay(vecScriptRun, vecUnSortShow, tempec, ec, frame[i - 1], battleRole2.getX()
								+ (battleRole2.getWidth() >> 1), battleRole2.getY() - 70);
					}
					removeEffectEnd(vecScriptRun, vecUnSortShow, ec);
					if (zdata[i].getDamage() > 0) {
						if (state2 == 3) {
							setEffectDelayDamageValue(vecScriptRun, ec, (byte) 0, damageShow, zdata[i].getDamage(),
									battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY()
											+ (battleRole1.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole1);
						} else {
							setEffectDelayDamageValue(vecScriptRun, ec, (byte) 0, damageShow, zdata[i].getDamage(),
									battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY()
											+ (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 0, battleRole2);
						}
					}
					delay++;
				} else if (zdata[i].getIndex() == 4) { // shihua石化
					// 石化
					SShiHua shihua = new SShiHua(zdata[i].getSuccess());
					byte f = 0;
					if (tempec != null) {
						f = frame[i - 1];
					}
					if (state2 == 3 || state2 == 4) {
						shihua.show(vecPerform, vecUnSortShow, battleRole1, effImgManage, ec, tempec, delay, this,
								damageShow, f, state2, getSiteRole(i, 0), isDied);
					} else {
						shihua.show(vecPerform, vecUnSortShow, battleRole2, effImgManage, ec, tempec, delay, this,
								damageShow, f, state2, getSiteRole(i, 0), isDied);
					}
					delay++;
				} else if (zdata[i].getIndex() == 5) { // shui睡眠
					// 睡眠
					SShui shui = new SShui(zdata[i].getSuccess());
					byte f = 0;
					if (tempec != null) {
						f = frame[i - 1];
					}
					if (state2 == 3 || state2 == 4) {
						shui.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, ec, tempec, delay, this,
								damageShow, f, state2, getSiteRole(i, 0), isDied);
					} else {
						shui.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, ec, tempec, delay, this,
								damageShow, f, state2, getSiteRole(i, 0), isDied);
					}
					delay++;
				} else if (zdata[i].getIndex() == 6) { // hunluan混乱
					// 混乱
					SHunLuan luan = new SHunLuan(zdata[i].getSuccess());
					byte f = 0;
					if (tempec != null) {
						f = frame[i - 1];
					}
					if (state2 == 3 || state2 == 4) {
						luan.show(vecScriptRun, vecUnSortShow, battleRole1, effImgManage, ec, tempec, delay, this,
								damageShow, f, state2, getSiteRole(i, 0), isDied);
					} else {
						luan.show(vecScriptRun, vecUnSortShow, battleRole2, effImgManage, ec, tempec, delay, this,
								damageShow, f, state2, getSiteRole(i, 0), isDied);
					}
					delay++;
				} else if (zdata[i].getIndex() == 2) { // 伸缩金钱
					// Index 2 uses getSiteRole with type 2, so its side is the opposite of the
					// other effects for the same site.
					SMoney smoney = new SMoney(zdata[i].getSuccess());
					smoney.show(vecScriptRun, vecUnSortShow, vecPerform, effImgManage, battleRole2, (byte) 10,
							this, damageShow, state2, getSiteRole(i, 2), isDied, zdata[i].getDamage());
					delay++;
				} else if (zdata[i].getIndex() == 11) { //补气
					// Index 11 matches index 1 except for a ZNumber built without battleRole2 and
					// a Cure given offsets -80, -20 and 70.
					EffectConnect znumber = null;
					if (zdata[i].getDamage() > 0) {
						znumber = new ZNumber(effImgManage, zdata[i].getDamage(), battleRole1.getX()
								+ (battleRole1.getWidth() >> 1), battleRole1.getY() + (battleRole1.getHeight() >> 1)
								- 7, battleRole1.getY() - 10, battleRole1, (byte) 1, 2, 3);
						//恢复魔法
						EffectConnect cure = new Cure(vecPerform, vecSortShow, effImgManage, battleRole1.getX()
								+ (battleRole1.getWidth() >> 1), battleRole1.getY() + battleRole1.getHeight(),
								battleRole1.getY() - 3, -80, -20, 70, (byte) 0);
						vecPerform.addElement(cure);
					}
					byte ax = 8;
					if (battleRole1.getSiteDirect() == 1) {
						ax = -8;
					}
					byte ay = 8;
					if (battleRole1.getSiteDirect() == 1) {
						ay = -6;
					}
					if (tempec == null) {
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, feng, (byte) 2, ec, battleRole2.getX()
								+ (battleRole2.getWidth() >> 1) + ax, battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) + ay);
					} else {
						// 普通效果
						addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow, tempec, frame[i - 1], ec, battleRole2
								.getX()
								+ (battleRole2.getWidth() >> 1) + ax, battleRole2.getY()
								+ (battleRole2.getHeight() >> 1) + ay);
					}
					removeEffectEnd(vecPerform, vecUnSortShow, ec);
					if (zdata[i].getDamage() > 0) {
						addEffectRunPaintDelay(vecPerform, vecUnSortShow, ec, znumber, 5, battleRole1.getX()
								+ (battleRole1.getWidth() >> 1), battleRole1.getY() + (battleRole1.getHeight() >> 1)
								- 7);
						removeEffectEnd(vecPerform, vecUnSortShow, znumber);
					}
					delay++;
				}
				// tempec moves to every element, matched or not, so the next effect chains onto
				// it.
				tempec = ec;
			}
		}
	}

	/**
	 * 初始化金钱的伤害
	 * 
	 * @param battleRole
	 *            目标
	 * @param springTime
	 *            延迟开始时间
	 * @param dirDamShow
	 *            飘字的方向
	 */
	private void initCoinValue(BattleRoleConnect battleRole, int springTime, int dirDamShow) {
		// 进入数值显示vec中
		addCoinValue(vecScriptRun, damageShow, springTime, damageValue,
				battleRole.getX() + (battleRole.getWidth() >> 1),
				battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 0,
				battleRole);
	}

	/**
	 * 获得当前扩展效果作用角色。
	 * 
	 * @param i
	 *            zdata扩展效果数组所引。
	 * @param type
	 *            为 2 时取相反的角色
	 * @return 作用角色
	 */
	private BattleRoleConnect getSiteRole(int i, int type) {
		// For state2 other than 3, site 0 gives battleRole2 and site 1 gives battleRole1; state2 3
		// swaps these, and type 2 swaps them once more. Any other site value returns null.
		BattleRoleConnect br = null;
		if (state2 == 3) {
			if (zdata[i].getsite() == 0) {
				if (type == 2) {
					br = battleRole2;
				} else {
					br = battleRole1;
				}
			} else if (zdata[i].getsite() == 1) {
				if (type == 2) {
					br = battleRole1;
				} else {
					br = battleRole2;
				}
			}
		} else {
			if (zdata[i].getsite() == 0) {
				if (type == 2) {
					br = battleRole1;
				} else {
					br = battleRole2;
				}
			} else if (zdata[i].getsite() == 1) {
				if (type == 2) {
					br = battleRole2;
				} else {
					br = battleRole1;
				}
			}
		}
		return br;
	}
}
