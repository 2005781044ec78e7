/*
 * Stages how a battle target, and in some cases the attacker, reacts when a projectile effect
 * reaches it: being hit, dodging, guarding behind a shield, reflecting with a mirror, absorbing,
 * or freezing. The constructor reads the target's type, its side (getSiteDirect 0 or 1) and the
 * outcome code state2, then builds only the effect objects that outcome needs and queues the first
 * role actions. start() then walks the same side and state2 branches and schedules those prebuilt
 * effects, role moves and damage numbers onto vecPerform and vecScriptRun with frame delays.
 * start() therefore relies on the constructor having run with the same field values. Extra spell
 * effects described by the ZData array are chained on afterwards by addZeffect.
 */
package battle.superaction;

import battle.BattleCam;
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

import melviRa.Triangle;

/**
 * Hit-reaction staging for one target. Each side-0 method (suffix 1) has a side-1 twin (suffix 2)
 * that differs mainly in its offsets, angles and delays.
 */
public class SuperAction7 extends SuperAction{
	
	/**
	 * Set only by initPoMo, when state1 is 4 or 5. pomo() checks it, so the dust effect is
	 * scheduled only after it has been built.
	 */
	private boolean isPoMo;
	/**
	 * Number effect built by initXiShou. xishou() shows it only when damageValue is non-zero.
	 */
	private EffectConnect number;
	private EffectConnect pomo;
	/**
	 * Effect built by initXiShou for the state2 4 outcome and scheduled by xishou().
	 */
	private EffectConnect xishou;
	/**
	 * Built only when the ZData array is non-empty. addZeffect does nothing while it is null.
	 */
	private ZEffect zeffect;
	/**
	 * Passed on to Disappear when a type 1 role dies.
	 */
	private Vector vecRun;
	private Vector vecSortShow;                //可排序的画
	private Vector vecUnSortShow;              //不可排序的画
	/**
	 * Receives most of the delayed steps, each given as a frame count (springTime) at which it
	 * fires.
	 */
	private Vector vecScriptRun;
	private BattleCam battleCam;
	/**
	 * The role being struck. The attacker is held separately in battleRoleAttack, from the
	 * constructor argument battleRoleAck.
	 */
	private BattleRoleConnect battleRole;
	private EffectConnect arrow;
	private DamageShow damageShow;
	/**
	 * targetX and targetY anchor the arrow's stepped positions in injure1 and injure2. angle
	 * drives the arrow's pull-back and run in the obviate and lingdong methods.
	 */
	private int targetX;
	private int targetY;
	private int angle;
	/**
	 * Picks how damage is shown. 0 and 1 go through checkzhan, 2 shows a word with no value, and 4
	 * and 5 show a value and also reduce MP and enable the dust effect. Any other value shows
	 * nothing in initDamageValue.
	 */
	private byte state1;
	/**
	 * Outcome code, going by the case comments: 0 hit, 2 guard, 3 reflect, 4 absorb, 5 freeze.
	 * Case 1 runs the obviate methods.
	 */
	private byte state2;
	private int damageValue;
	/**
	 * Extra value shown after the main damage, but only when greater than 0 and state1 is 0, 1 or
	 * 2. The shorter constructor passes 0.
	 */
	private short mpdamage;
	private byte arrowType;
	private boolean isDied;
	private boolean isAddCam;
	/**
	 * The value 7 adds the NingBi effect on a death. The value 32 makes a surviving guard role
	 * snap back to its XSite/YSite instead of its current position.
	 */
	private byte orderType;
	private StepSmoke stepSmoke;
	private ImageManage effImgManage;
	private ZData[] zdata;
	private BattleRoleConnect battleRoleAttack;
	private EffectConnect reel;
	/**
	 * Action id taken from getDied(). It is replayed as the last action once the dying role has
	 * run back to its place.
	 */
	private int dieAct;
	private Disappear disappear;
	/**
	 * Non-null only when the role dies with orderType 7 and state2 is 0 or 2. Its presence
	 * lengthens the death delays in the injure and recovery methods.
	 */
	private NingBi nbs;                        //柠鼻
	private EffectConnect shield;              //防御光盾
	private EffectConnect mirror;              //镜子
	private EffectConnect lingdong;            //冻结

	/**
	 * Prepares effects and immediate actions; scheduling waits for start(). The death block runs
	 * before the outcome switch, so the reel or disappear exists when the switch and start() refer
	 * to it.
	 */
	public SuperAction7(Vector vecSuperAction, Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,Vector vecScriptRun, BattleCam battleCam,BattleRoleConnect battleRoleAck,BattleRoleConnect battleRole, ImageManage effImgManage,DamageShow damageShow, EffectConnect arrow, int targetX, int targetY, int angle, byte state1, byte state2, int damageValue, byte arrowType,boolean isDied,boolean isAddCam,byte orderType, ZData[] _zdata,short mpdamage){
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleCam = battleCam;
		this.battleRole = battleRole;
		this.arrow = arrow;
		this.damageShow = damageShow;
		this.targetX = targetX;
		this.targetY = targetY;
		this.angle = angle;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.mpdamage = mpdamage;
		this.arrowType = arrowType;
		this.isDied = isDied;
		this.isAddCam = isAddCam;
		this.orderType = orderType;
		this.stepSmoke = new StepSmoke(effImgManage);
		this.effImgManage = effImgManage;
		this.zdata = _zdata;
		this.battleRoleAttack = battleRoleAck;
		//死亡
		if(isDied){
			// A type 0 role gets a Reel effect and has its die and reel actions queued. A type 1
			// role instead gets a Disappear effect. Other types get neither.
			if(battleRole.getType() == 0){
				// The reel sits one pixel right of the role's centre and 3 above its origin; for a
				// role 40 wide that is x offset 21.
				reel = new Reel(effImgManage,battleRole, (battleRole.getWidth() >> 1) + 1, -3);
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			}else if(battleRole.getType() == 1){
				disappear = new Disappear(effImgManage, vecRun, vecSortShow, battleRole, 100, 100, 100);
			}
		}
		// Only sides 0 and 1 prepare anything, and start() also acts only on these two values.
		if(battleRole.getSiteDirect() == 0){
			// The arrow's extra effect is added on both sides before the outcome is examined, so
			// every state2 case, including the unlisted ones, gets it.
			arrow.addEffect(arrowType);
			switch(state2){
			case 0 :                             //击中
				//死亡
				//添加柠鼻
				if(isDied && orderType == 7){
					// NingBi is centred under the feet: for x 100, width 40, y 50, height 60 it
					// lands at (120, 120).
					nbs = new NingBi(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + battleRole.getHeight() + 10);
				}
				//击中动作
				battleRole.addAct(battleRole.getInjureRecede());
				//粉尘
				initPoMo(effImgManage);
				//附加法术
				initZEffect(battleRole, effImgManage,(byte)1, zdata);
				break;
			// Nothing is prebuilt for this outcome; obviate1 and obviate2 move only the role and
			// the arrow.
			case 1 :
				break;
			case 2 :                             //防御
				//死亡
				//添加柠鼻
				if(isDied && orderType == 7){
					nbs = new NingBi(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1) - 11, battleRole.getY() + battleRole.getHeight() + 8);
				}
				//添加光盾
				shield = new NormalEffect(effImgManage,"shield0");
				//粉尘
				initPoMo(effImgManage);
				//附加法术
				initZEffect(battleRole, effImgManage,(byte)1, zdata);
				break;
			case 3 :                             //反弹
				// In this reflect case the attacker takes the hit. If isDied is set, this replaces
				// the reel, dieAct or disappear prepared above with ones built for the attacker.
				initReel(battleRoleAttack, effImgManage);
				//镜子
				mirror = new Mirror(effImgManage,(byte)1,battleRole.getX() + (battleRole.getWidth() >> 1) - 24,battleRole.getY() + (battleRole.getHeight() >> 1)- 30, (byte)1);
				// The attacker recoils and then plays its injure action, because the reflected
				// damage lands on it.
				battleRoleAttack.addAct(battleRoleAttack.getInjureRecede());
				battleRoleAttack.addAct(battleRoleAttack.getInjure());
				//粉尘
				initPoMo(effImgManage);
				//附加法术
				initZEffect(battleRole, effImgManage,(byte)1, zdata);
				break;
			case 4 :
				//吸收
				initXiShou(effImgManage, battleRole);
				//附加法术
				initZEffect(battleRole, effImgManage,(byte)1, zdata);
				break;
			//冻结
			case 5 :
				// Freeze uses no dust, shield or ZData effect. Only LingDong is built, at zero
				// offset on the role.
				lingdong =new LingDong(battleRole, 0, 0);
				break;
			}
		}else if(battleRole.getSiteDirect() == 1){
			arrow.addEffect(arrowType);
			switch(state2){
			case 0 :                             //击中
				//死亡
				//添加柠鼻
				if(isDied && orderType == 7){
					nbs = new NingBi(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1) + 1, battleRole.getY() + battleRole.getHeight() + 10);
				}
				//击中动作
				battleRole.addAct(battleRole.getInjureRecede());
				//粉尘
				initPoMo(effImgManage);
				//附加法术
				initZEffect(battleRole, effImgManage,(byte)1, zdata);
				break;
			case 1 :
				break;
			case 2 :                             //防御
				//死亡
				//添加柠鼻
				if(isDied && orderType == 7){
					nbs = new NingBi(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1) + 9, battleRole.getY() + battleRole.getHeight() + 10);
				}
				//添加光盾
				shield = new NormalEffect(effImgManage,"shield1");
				//粉尘
				initPoMo(effImgManage);
				//附加法术
				initZEffect(battleRole, effImgManage,(byte)1, zdata);
				break;
			case 3 :                             //反弹
				initReel(battleRoleAttack, effImgManage);
				//镜子
				mirror = new Mirror(effImgManage,(byte)0,battleRole.getX() + (battleRole.getWidth() >> 1) + 5,battleRole.getY() + (battleRole.getHeight() >> 1)- 13, (byte)1);
				battleRoleAttack.addAct(battleRoleAttack.getInjureRecede());
				battleRoleAttack.addAct(battleRoleAttack.getInjure());
				//粉尘
				initPoMo(effImgManage);
				//附加法术
				initZEffect(battleRole, effImgManage,(byte)1, zdata);
				break;
			case 4 :
				//吸收
				initXiShou(effImgManage, battleRole);
				//附加法术
				initZEffect(battleRole, effImgManage,(byte)1, zdata);
				break;
			//冻结
			case 5 :
				lingdong =new LingDong(battleRole, 0, 0);
				break;
			}
		}
	}
	
	/**
	 * Same as the full constructor, with mpdamage fixed at 0, so no MP figure is ever shown.
	 */
	public SuperAction7(Vector vecSuperAction, Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,Vector vecScriptRun, BattleCam battleCam,BattleRoleConnect battleRoleAck,BattleRoleConnect battleRole, ImageManage effImgManage,DamageShow damageShow, EffectConnect arrow, int targetX, int targetY, int angle, byte state1, byte state2, int damageValue, byte arrowType,boolean isDied,boolean isAddCam,byte orderType, ZData[] _zdata){
		this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam,
				battleRoleAck,battleRole, effImgManage, damageShow, arrow, targetX, targetY, angle,
				state1, state2, damageValue, arrowType, isDied,isAddCam,orderType, _zdata, (short)0);
	}
	
	@Override
	void start() {
		if(isAddCam){
		}
		
		// A single random direction (Tools.getRandom(0, 1)) is shared by every damage display
		// scheduled in this call.
		int dirDamShow = Tools.getRandom(0, 1);
		if( battleRole.getSiteDirect() == 0 ){
			switch(state2){
			//击中
			case 0 :
				//设置伤害动作
				initDamageValue(dirDamShow);
				injure1();
				addZeffect(battleRole);
				break;
			case 1 :
				//设置伤害动作
				initDamageValue(dirDamShow);
				obviate1();
				break;
			case 2 :
				//设置伤害动作
				initDamageValue(dirDamShow);
				initDamageWord(dirDamShow);
				recovery1();
				addZeffect(battleRole);
				break;
			case 3 :
				// In rebound the target only shows the mirror. The damage number goes to the
				// attacker through the three-argument initDamageValue, delayed 12 frames.
				rebound1();
				//设置伤害动作
				reboundinjure1(battleRoleAttack);
				initDamageValue(battleRoleAttack,12,dirDamShow);
				addZeffect(battleRole);
				break;
			case 4 :
				//吸收
				xishou();
				addZeffect(battleRole);
				break;
				//冻结
			case 5 :
				//设置伤害动作
				initDamageValue(dirDamShow);
				lingdong1();
				break;

			}
		}else if(battleRole.getSiteDirect() == 1){
			switch(state2){
			//击中
			case 0 :
				//设置伤害动作
				initDamageValue(dirDamShow);
				injure2();
				addZeffect(battleRole);
				break;
			case 1 :
				//设置伤害动作
				initDamageValue(dirDamShow);
				obviate2();
				break;
			case 2 :
				//设置伤害动作
				initDamageValue(dirDamShow);
				initDamageWord(dirDamShow);
				recovery2();
				addZeffect(battleRole);
				break;
			case 3 :
				rebound2();
				//设置伤害动作
				reboundinjure2(battleRoleAttack);
				initDamageValue(battleRoleAttack,12,dirDamShow);
				addZeffect(battleRole);
				break;
			case 4 :
				//吸收
				xishou();
				addZeffect(battleRole);
				break;
				//冻结
			case 5 :
				//设置伤害动作
				initDamageValue(dirDamShow);
				lingdong2();
				break;
			}
		}
	}
	
	/**
	 * 初始化死亡效果
	 */
	private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage){
		// Same death setup as the constructor, but for the role passed in. The constructor uses it
		// with the attacker in the reflect case.
		if(isDied){
			if(battleRole.getType() == 0){
				reel = new Reel(effImgManage,battleRole, (battleRole.getWidth() >> 1) + 1, -3);
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			}else if(battleRole.getType() == 1){
				disappear = new Disappear(effImgManage, vecRun, vecSortShow, battleRole, 100, 100, 100);
			}
		}
	}
	
	/**
	 * 吸收
	 */
	private void initXiShou(ImageManage effImgManage,BattleRoleConnect battleRole){
		// Absorb effect "bin" is anchored with setAnchor(3) at the role's centre.
		xishou = new NormalEffect(effImgManage, "bin",6,2);
		xishou.setAnchor(3);
		xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		xishou.setY(battleRole.getY() + (battleRole.getHeight() >>1));
		// state1 0, 1 and 6 build the number with byte 0 and last argument 1; 4 and 5 use byte 1
		// and 2. Any other state1 leaves number unassigned.
		switch(state1){
		case 0 :
		case 1 :
		case 6 :
			number = new battle.effect.Number(effImgManage, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight()>> 1) - 7,battleRole.getY() - 10,battleRole,(byte)0,1);
			break;
		case 4 :
		case 5 :
			number = new battle.effect.Number(effImgManage, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight()>> 1) - 7,battleRole.getY() - 10,battleRole,(byte)(1),2);
			break;
		}
	}
	
	/**
	 * Dust is built only for state1 4 and 5, matching the cases in initDamageValue that also lower
	 * MP.
	 */
	private void initPoMo(ImageManage effImgManage){
		switch(state1){
		case 4 :
		case 5 :
			pomo = new PoMo(effImgManage);
			isPoMo = true;
			break;
		}
	}
	
	/**
	 * 显示伤害数字
	 */
	private void initDamageValue(int dirDamShow){
		// Shows damage on the target at once, without a scheduling vector. Cases 0 and 1 hand the
		// value to the role's checkzhan with kind 0 or 1. The MP figure, when present, is
		// scheduled at frame 5 as display type 4.
		switch(state1){
		case 0 :
			battleRole.checkzhan(damageShow, damageValue, 0);
			if(mpdamage > 0){
				addDamageValue(vecScriptRun, damageShow, 5, mpdamage, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight()>> 1), dirDamShow,4,battleRole);
			}
			break;
		case 1 :
			battleRole.checkzhan(damageShow, damageValue, 1);
			if(mpdamage > 0){
				addDamageValue(vecScriptRun, damageShow, 5, mpdamage, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight()>> 1), dirDamShow,4,battleRole);
			}
			break;
		case 2 :
			// This overload of addDamage takes no damage value, so case 2 shows only a type 2
			// marker. The random 6 to 8 is passed negated.
			damageShow.addDamage(battleRole.getX() + (battleRole.getWidth() >> 1),battleRole.getY()+ (battleRole.getHeight() >> 1), dirDamShow, -Tools.getRandom(6, 8), 2);
			if(mpdamage > 0){
				addDamageValue(vecScriptRun, damageShow, 5, mpdamage, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight()>> 1), dirDamShow,4,battleRole);
			}
			break;
		case 4 :
			damageShow.addDamage(damageValue,battleRole.getX() + (battleRole.getWidth() >> 1),battleRole.getY()+ (battleRole.getHeight() >> 1), dirDamShow, -Tools.getRandom(6, 8), 4);
			// Besides showing the number, the role's MP is adjusted by the negated damage; for
			// damageValue 30 upMp receives -30.
			battleRole.upMp(-damageValue);
			break;
		case 5 :
			damageShow.addDamage(damageValue,battleRole.getX() + (battleRole.getWidth() >> 1),battleRole.getY()+ (battleRole.getHeight() >> 1), dirDamShow, -Tools.getRandom(6, 8), 5);
			battleRole.upMp(-damageValue);
			break;
		}
	}
	
	/**
	 * 显示伤害数字
	 */
	private void initDamageValue(BattleRoleConnect battleRole,int springTime,int dirDamShow){
		// Used for the reflected hit. Every display goes through vecScriptRun at springTime on the
		// given role. Value cases also pass mpdamage and a fresh random 0 or 1.
		switch(state1){
		case 0 :
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight()>> 1), dirDamShow,0,battleRole,mpdamage,Tools.getRandom(0, 1));
			break;
		case 1 :
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight()>> 1), dirDamShow,1,battleRole,mpdamage,Tools.getRandom(0, 1));
			break;
		case 2 :
			addDamageWord(vecScriptRun, damageShow, springTime, battleRole.getX() + (battleRole.getWidth() >> 1),battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 2);
			break;
		case 4 :
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight()>> 1), dirDamShow,4,battleRole,mpdamage,Tools.getRandom(0, 1));
			break;
		case 5 :
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight()>> 1), dirDamShow,5,battleRole,mpdamage,Tools.getRandom(0, 1));
			break;
		}
	}
	
	/**
	 * 显示回避或幸运
	 */
	private void initDamageWord(int dirDamShow){
		// The word is sent in the direction opposite to dirDamShow (0 gives 1, 1 gives 0), so on a
		// guard the word and the value from initDamageValue point different ways.
		if(dirDamShow == 0){
			damageShow.addDamage(battleRole.getX() + (battleRole.getWidth() >> 1),battleRole.getY()+ (battleRole.getHeight() >> 1), 1, -Tools.getRandom(6, 8), 3);
		}else{
			damageShow.addDamage(battleRole.getX() + (battleRole.getWidth() >> 1),battleRole.getY()+ (battleRole.getHeight() >> 1), 0, -Tools.getRandom(6, 8), 3);
		}
	}
	
	/**
	 * 设置被命中动作
	 */
	private void injure1(){
		//柠鼻的延时
		byte nbstime = 0;
		// With NingBi present, the death steps are pushed back by nbstime + nbstime2: the reel
		// starts at 5+9+3 = 17 instead of 9, and the run back at 27 instead of 19.
		byte nbstime2 = 0;
		if(nbs != null){
			nbstime = 5;
			nbstime2 = 3;
		}
		//粉尘
		pomo(battleRole.getX() + (battleRole.getWidth() >> 1) - 10,battleRole.getY() + (battleRole.getHeight() >> 1) - 3, battleRole.getY() + battleRole.getHeight() + 10, nbstime + 2);
		//角度移动
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX() + battleRole.getWidth(), battleRole.getY() + battleRole.getHeight(),310, 2);
		//添加到同步表演
		addEffectRunPaint(vecPerform,vecUnSortShow,stepSmoke, 2);
		removeEffectEnd(vecPerform, vecUnSortShow, stepSmoke);
		//如果被命中显示动作
		setRoleAct(vecScriptRun,battleRole, 9,battleRole.getInjureRecede());
		//获取宠物死亡
		if(isDied){
			if(battleRole.getType() == 0){
				// A type 0 role switches to its reel action, shifted 20 left and 12 up. Its Reel
				// effect is switched on at the same frame. It then runs back to its home spot at
				// speed 3 ten frames later, where the reel state is reset and dieAct replays.
				setRoleActSite(vecScriptRun, battleRole, nbstime + 9 + nbstime2, battleRole.getReel(), battleRole.getX() - 20, battleRole.getY() -12);
				setRoleEffectState(vecScriptRun, battleRole, reel, nbstime + 9 + nbstime2, 1);
				setRoleRunTarget(vecScriptRun, battleRole,nbstime + 19 + nbstime2, battleRole.getXSite(), battleRole.getYSite(), 3,false);
				setRoleTargetActEffectState(vecScriptRun, battleRole, reel,battleRole.getXSite(), battleRole.getYSite(), nbstime + 19 + nbstime2, dieAct, 0);
			}else if(battleRole.getType() == 1){
				// A type 1 role freezes on its stand picture while the Disappear effect plays and
				// is then removed, all at the same delay.
				setRoleActPicSit(vecScriptRun,battleRole, nbstime + 9 + nbstime2, battleRole.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, nbstime + 9 + nbstime2);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear, nbstime + 9 + nbstime2);
			}
		}else{
			// A survivor returns to standing at frame 10, one frame after the recoil began.
			setRoleAct(vecPerform, battleRole, 10, battleRole.getStand());
		}
		// The arrow is stepped back from the target point at frames 2, 4 and 6, by (-13,-9),
		// (-18,-11) and (-20,-12), before being removed.
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		setEffectSite(vecPerform, arrow, 2, targetX - 13, targetY - 9);
		setEffectSite(vecPerform, arrow, 4, targetX - 18, targetY - 11);
		setEffectSite(vecPerform, arrow, 6, targetX - 20, targetY - 12);
		removeEffectEnd(vecPerform,vecSortShow,arrow);
		// NingBi is scheduled without a delay here, unlike the death steps it lengthens.
		if(nbs != null){
			addEffectRunPaint(vecScriptRun,vecSortShow,nbs);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs);
		}
	}
	
	/**
	 * 设置反弹
	 */
	private void rebound1(){
		//镜子
		int mirrorCorrRoleX = (battleRole.getWidth() >> 1) + 5;
		int mirrorCorrRoleY = (battleRole.getHeight() >> 1)- 13;
		mirror.setSortY(battleRole.getY() + battleRole.getHeight() + 5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror,battleRole.getX() + mirrorCorrRoleX, battleRole.getY() + mirrorCorrRoleY);
		mirror.setFrame((byte)1);
		//镜子移除
		removeEffect(vecPerform, vecSortShow, mirror, 7);
		//特效设置
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		// The arrow is added and removed with no repositioning, so it ends where it struck.
		removeEffectEnd(vecPerform,vecSortShow,arrow);
	}
	
	/**
	 * 设置反弹被命中动作
	 */
	private void reboundinjure1(BattleRoleConnect battleRole){
		//如果被命中显示动作
		battleRole.setAct(battleRole.getInjureRecede());
		//获取宠物死亡
		if(isDied){
			if(battleRole.getType() == 0){
				// Uses the same +21/+12 reel offset that injure2 uses for a side 1 target.
				setRoleActSite(vecScriptRun, battleRole, 9, battleRole.getReel(), battleRole.getX() + 21, battleRole.getY() + 12);
				setRoleEffectState(vecScriptRun, battleRole, reel,9, 1);
				setRoleRunTarget(vecScriptRun, battleRole,19, battleRole.getXSite(), battleRole.getYSite(), 3,false);
				setRoleTargetActEffectState(vecScriptRun, battleRole, reel,battleRole.getXSite(), battleRole.getYSite(), 19, dieAct, 0);
			}else if(battleRole.getType() == 1){
				setRoleActPicSit(vecScriptRun,battleRole, 9, battleRole.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 9);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear, 9);
			}
		}else{
			// Scheduled for the role passed in, the attacker, not the struck target.
			setRoleAct(vecPerform, battleRole, 10, battleRole.getStand());
		}
	}
	
	
	/**
	 * 吸收
	 */
	private void xishou(){
		//给宠物添加吸收效果
		addEffectRunPaint(vecScriptRun,vecUnSortShow,xishou,2, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou,2);
		//给宠物添加数字
		if(damageValue != 0){
			addEffectRunPaint(vecScriptRun,vecUnSortShow,number,2, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight()>> 1) - 7);
			removeEffectEnd(vecScriptRun,vecUnSortShow,number);
		}
		// The arrow is removed from the sorted draw list at once instead of being scheduled out,
		// so it leaves no trace on absorb.
		vecSortShow.removeElement(arrow);
	}
	
	/**
	 * 设置被命中动作
	 */
	private void injure2(){
		//柠鼻的延时
		byte nbstime = 0;
		// Side 1 uses a NingBi delay of 7 rather than 5, so with NingBi the reel starts at 7+9+3 =
		// 19.
		byte nbstime2 = 0;
		if(nbs != null){
			nbstime = 7;
			nbstime2 = 3;
		}
		//粉尘
		pomo(battleRole.getX() + (battleRole.getWidth() >> 1) + 15,battleRole.getY() + (battleRole.getHeight() >> 1) + 10, battleRole.getY() + battleRole.getHeight() + 1, nbstime + 2);
		//角度移动
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX(), battleRole.getY() + battleRole.getHeight(),230, 2);
		//添加到同步表演
		addEffectRunPaint(vecPerform,vecUnSortShow,stepSmoke, nbstime + 2);
		removeEffectEnd(vecPerform, vecUnSortShow, stepSmoke);
		//如果被命中显示动作
		setRoleAct(vecScriptRun,battleRole, 9, battleRole.getInjureRecede());
		if(isDied){
			if(battleRole.getType() == 0){
				setRoleActSite(vecScriptRun, battleRole, nbstime + 9 + nbstime2, battleRole.getReel(), battleRole.getX() + 21, battleRole.getY() + 12);
				setRoleEffectState(vecScriptRun, battleRole, reel,nbstime + 9 + nbstime2, 1);
				setRoleRunTarget(vecScriptRun, battleRole,nbstime + 19 + nbstime2, battleRole.getXSite(), battleRole.getYSite(), 3,false);
				setRoleTargetActEffectState(vecScriptRun, battleRole, reel,battleRole.getXSite(), battleRole.getYSite(), nbstime + 19 + nbstime2, dieAct, 0);
			}else if(battleRole.getType() == 1){
				setRoleActPicSit(vecScriptRun,battleRole, nbstime + 9 + nbstime2 , battleRole.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, nbstime + 9 + nbstime2);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear, nbstime + 9 + nbstime2);
			}
		}else{
			setRoleAct(vecPerform, battleRole, 10, battleRole.getStand());
		}
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		// Side 1 mirrors injure1's arrow steps: (+15,+8), (+19,+10), (+21,+12) from the target
		// point at frames 2, 4 and 6.
		setEffectSite(vecPerform, arrow, 2, targetX + 15, targetY + 8);
		setEffectSite(vecPerform, arrow, 4, targetX + 19, targetY + 10);
		setEffectSite(vecPerform, arrow, 6, targetX + 21, targetY + 12);
		removeEffectEnd(vecPerform,vecSortShow,arrow);
		if(nbs != null){
			addEffectRunPaint(vecScriptRun,vecSortShow,nbs);
			removeEffectEnd(vecScriptRun, vecSortShow, nbs);
		}
	}

	/**
	 * 恢复方法
	 */
	private void recovery1(){
		// Guard reaction for side 0: the role slides back behind the shield and then returns or,
		// if it dies, plays the death steps.
		byte nbstime = 0;
		byte nbstime2 = 0;
		if(nbs != null){
			nbstime = 5;
			nbstime2 = 3;
		}
		//粉尘
		pomo(battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), 
				battleRole.getY() + battleRole.getHeight() + 10, nbstime + 2);
		//角度移动
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX(), battleRole.getY() + battleRole.getHeight(),310, 2);
		//添加到同步表演
		addEffectRunPaint(vecPerform,vecUnSortShow,stepSmoke, 2);
		removeEffectEnd(vecPerform, vecUnSortShow, stepSmoke);
		//给宠物添加光盾
		int cory = 0;
		// Some body ids shift the shield vertically: 15–18 down 5, 23–26 up 8, 35–58 down 12.
		// Other ids use no shift.
		if(battleRole.getBody() >= 15 && battleRole.getBody() <= 18){
			cory = 5;
		}else if(battleRole.getBody() >= 23 && battleRole.getBody() <= 26){
			cory = -8;
		}else if(battleRole.getBody() >= 35 && battleRole.getBody() <= 58){
			cory = 12;
		}
		// The shield's right edge sits 12 past the role's right edge; for a role 40 wide and a
		// shield 30 wide the x offset is 22.
		int shieldCorrRoleX = battleRole.getWidth() - shield.getWidth() + 12;
		int shieldCorrRoleY = (battleRole.getHeight() >> 1) - 16 + cory;
		int arrowCorrShieldX = 17;
		int arrowCorrShieldY = 15;
		int speedRole = 3;
		int stepMax = 8;
		shield.setSortY(battleRole.getY() + battleRole.getHeight() + 1);
		// The role runs at angle 220, speed 3, for 8 steps. The shield follows it with the same
		// offsets for those 8 steps and is then removed.
		setRoleRunAngle(vecPerform, battleRole, 220, speedRole, stepMax);
		addEffectPaint(vecSortShow, shield, battleRole.getX() + shieldCorrRoleX, battleRole.getY() + shieldCorrRoleY);
		setEffectFollowRoleStep(vecPerform, shield,battleRole,shieldCorrRoleX,shieldCorrRoleY,stepMax);
		removeEffect(vecPerform, vecSortShow, shield, stepMax);
		//添加柠鼻
		if(nbs != null){
			addEffectRunPaint(vecPerform,vecUnSortShow,nbs);
			removeEffectEnd(vecPerform, vecUnSortShow, nbs);
		}
		//获取宠物死亡
		if(isDied){
			if(battleRole.getType() == 0){
				// For a type 0 death the reel, run home and die action are collected in their own
				// vector and attached to vecPerform through addCablePerform, instead of being
				// timed in vecScriptRun.
				Vector vecCablePerform = new Vector();
				setRoleActEffectState(vecCablePerform, battleRole, reel,stepMax, battleRole.getReel(), 1);
				setRoleRunTarget(vecCablePerform, battleRole,nbstime + 10 + nbstime2, battleRole.getXSite(), battleRole.getYSite(), 3,true);
				setRoleTargetActEffectState(vecCablePerform, battleRole, reel,battleRole.getXSite(), battleRole.getYSite(), dieAct, 0);
				addCablePerform(vecPerform, vecCablePerform);
			}else if(battleRole.getType() == 1){
				setRoleActPicSit(vecScriptRun,battleRole, nbstime + 10 + nbstime2 , battleRole.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, nbstime + 10 + nbstime2);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear, nbstime + 10 + nbstime2);
			}
		}else{
			// getX and getY are read before the slide is applied, so in the else case the role
			// returns at frame 10 to where it started the guard.
			if(orderType == 32){
				setRoleSite(vecPerform, battleRole, 10, battleRole.getXSite(), battleRole.getYSite());
			}else{
				setRoleSite(vecPerform, battleRole, 10, battleRole.getX(), battleRole.getY());
			}
		}
		//特效设置
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		// The arrow tracks the shield at offset (17, 15) for the same 8 steps, then is removed.
		setEffectFollowEffectStep(vecPerform, arrow,shield, arrowCorrShieldX, arrowCorrShieldY, stepMax);
		removeEffectEnd(vecPerform,vecSortShow,arrow);
	}
	
	/**
	 * 冻结
	 */
	private void lingdong1(){
		// The frozen state is shown through vecScriptRun. The arrow is first pulled back by
		// Triangle.cos and Triangle.sin of angle with 20, then run along the same angle and
		// removed after 5 frames.
		addEffectRunPaint(vecScriptRun,vecSortShow,lingdong);
		removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
		//特效设置，设置落点位置
		setEffectSite(arrow,arrow.getX() - Triangle.cos(angle, 20), arrow.getY() - Triangle.sin(angle, 20));
		//设置特效飞的距离
		setEffectRunAngle(vecPerform, arrow, angle, 20, 5);
		removeEffect(vecPerform, vecSortShow, arrow, 5);
	}
	
	/**
	 * 恢复方法
	 */
	private void recovery2(){
		byte nbstime = 0;
		byte nbstime2 = 0;
		if(nbs != null){
			nbstime = 5;
			nbstime2 = 3;
		}
		//粉尘
		pomo(battleRole.getX() + (battleRole.getWidth() >> 1) + 8,battleRole.getY() + (battleRole.getHeight() >> 1),
				battleRole.getY() + battleRole.getHeight() + 10, nbstime + 2);
		//角度移动
		setEffectSiteAngleSpeed(stepSmoke, battleRole.getX(), battleRole.getY() + battleRole.getHeight(),230, 2);
		//添加到同步表演
		addEffectRunPaint(vecPerform,vecUnSortShow,stepSmoke, 2);
		removeEffectEnd(vecPerform, vecUnSortShow, stepSmoke);
		//给宠物添加光盾
		int shieldCorrRoleX = -15;
		int shieldCorrRoleY = (battleRole.getHeight() >> 1) - 16;
		int arrowCorrShieldX = -30;
		int arrowCorrShieldY = -5;
		int speedRole = 3;
		int stepMax = 10;
		// The shield sorts at one pixel above the role's top, where recovery1 sorts it one below
		// the feet.
		shield.setSortY(battleRole.getY() - 1);
		// Angle 40 is 220 turned by 180 degrees, the reverse of recovery1's slide.
		setRoleRunAngle(vecPerform, battleRole, 40, speedRole, stepMax);
		addEffectPaint(vecSortShow, shield, battleRole.getX() + shieldCorrRoleX, battleRole.getY() + shieldCorrRoleY);
		setEffectFollowRoleStep(vecPerform, shield,battleRole,shieldCorrRoleX,shieldCorrRoleY,stepMax);
		removeEffect(vecPerform, vecSortShow, shield, stepMax);
		
		//获取宠物死亡
		if(isDied){
			if(battleRole.getType() == 0){
				Vector vecCablePerform = new Vector();
				setRoleActEffectState(vecCablePerform, battleRole, reel,stepMax, battleRole.getReel(), 1);
				// Here the run target is the role's current getX/getY, read before the slide,
				// rather than XSite/YSite as in recovery1.
				setRoleRunTarget(vecCablePerform, battleRole,nbstime + 10 + nbstime2, battleRole.getX(), battleRole.getY(), 3,true);
				setRoleTargetActEffectState(vecCablePerform, battleRole, reel,battleRole.getX(), battleRole.getY(), dieAct, 0);
				addCablePerform(vecPerform, vecCablePerform);
			}else if(battleRole.getType() == 1){
				setRoleActPicSit(vecScriptRun,battleRole, nbstime + 10 + nbstime2 , battleRole.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, nbstime + 10 + nbstime2);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear, nbstime + 10 + nbstime2);
			}
		}else{
			if(orderType == 32){
				// Survivors return at frame 12 here, against 10 on side 0.
				setRoleSite(vecPerform, battleRole, 12, battleRole.getXSite(), battleRole.getYSite());
			}else{
				setRoleSite(vecPerform, battleRole, 12, battleRole.getX(), battleRole.getY());
			}
		}
		//添加柠鼻
		if(nbs != null){
			// NingBi goes to the sorted list on this side, while recovery1 adds it to the unsorted
			// list.
			addEffectRunPaint(vecPerform,vecSortShow,nbs);
			removeEffectEnd(vecPerform, vecSortShow, nbs);
		}
		//特效设置
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		setEffectFollowEffectStep(vecPerform, arrow,shield, arrowCorrShieldX, arrowCorrShieldY, stepMax);
		removeEffectEnd(vecPerform,vecSortShow,arrow);
	}
	
	/**
	 * 设置反弹
	 */
	private void rebound2(){
		//镜子
		int mirrorCorrRoleX = (battleRole.getWidth() >> 1) - 24;
		int mirrorCorrRoleY = (battleRole.getHeight() >> 1)- 30;
		mirror.setSortY(battleRole.getY() + battleRole.getHeight() - 5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror,battleRole.getX() + mirrorCorrRoleX, battleRole.getY() + mirrorCorrRoleY);
		mirror.setFrame((byte)1);
		//镜子移除
		removeEffect(vecPerform, vecSortShow, mirror, 7);
		//特效设置
		vecPerform.addElement(arrow);
		arrow.setAddEffect(arrowType);
		// The arrow is sorted 7 above the role's feet, so it orders against the mirror sorted at
		// feet minus 5.
		arrow.setSortY(battleRole.getY() + battleRole.getHeight() - 7);
		removeEffectEnd(vecPerform,vecSortShow,arrow);
	}
	
	/**
	 * 设置反弹被命中动作
	 */
	private void reboundinjure2(BattleRoleConnect battleRole){
		//如果被命中显示动作
		battleRole.setAct(battleRole.getInjureRecede());
		//获取宠物死亡
		if(isDied){
			if(battleRole.getType() == 0){
				setRoleActSite(vecScriptRun, battleRole, 9, battleRole.getReel(), battleRole.getX() - 20, battleRole.getY() -12);
				setRoleEffectState(vecScriptRun, battleRole, reel,9, 1);
				setRoleRunTarget(vecScriptRun, battleRole,19, battleRole.getXSite(), battleRole.getYSite(), 3,false);
				setRoleTargetActEffectState(vecScriptRun, battleRole, reel,battleRole.getXSite(), battleRole.getYSite(), 19, dieAct, 0);
			}else if(battleRole.getType() == 1){
				setRoleActPicSit(vecScriptRun,battleRole, 9, battleRole.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 9);
				removeEffectEnd(vecScriptRun,vecSortShow,disappear, 9);
			}
		}else{
			setRoleAct(vecPerform, battleRole, 10, battleRole.getStand());
		}
	}
	
	
	
	
	private void obviate1(){
		// The first call schedules the role back to its current spot at frame 6, using coordinates
		// read before the next line shifts it by (+10, -6).
		setRoleSite(vecScriptRun,battleRole, 6, battleRole.getX(), battleRole.getY());
		setRoleSite(battleRole,battleRole.getX() + 10, battleRole.getY() - 6);
		//特效设置，设置落点位置
		setEffectSite(arrow,arrow.getX() - Triangle.cos(angle, 20), arrow.getY() - Triangle.sin(angle, 20));
		//设置特效飞的距离
		setEffectRunAngle(vecPerform, arrow, angle, 20, 5);
		removeEffect(vecPerform, vecSortShow, arrow, 5);
	}

	private void obviate2(){
		// Identical to obviate1: side 1 dodges with the same (+10, -6) shift.
		setRoleSite(vecScriptRun,battleRole, 6, battleRole.getX(), battleRole.getY());
		setRoleSite(battleRole,battleRole.getX() + 10, battleRole.getY() - 6);
		//特效设置，设置落点位置
		setEffectSite(arrow,arrow.getX() - Triangle.cos(angle, 20), arrow.getY() - Triangle.sin(angle, 20));
		//设置特效飞的距离
		setEffectRunAngle(vecPerform, arrow, angle, 20, 5);
		removeEffect(vecPerform, vecSortShow, arrow, 5);
	}
	
	
	/**
	 * 冻结
	 */
	private void lingdong2(){
		addEffectRunPaint(vecScriptRun,vecSortShow,lingdong);
		removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
		//特效设置，设置落点位置
		setEffectSite(arrow,arrow.getX() - Triangle.cos(angle, 20), arrow.getY() - Triangle.sin(angle, 20));
		//设置特效飞的距离
		setEffectRunAngle(vecPerform, arrow, angle, 20, 5);
		removeEffect(vecPerform, vecSortShow, arrow, 5);
	}
	
	/**
	 * 粉尘
	 * @param x
	 * @param y
	 * @param sortY
	 * @param springTime
	 */
	private void pomo(int x,int y,int sortY,int springTime){
		// Does nothing unless initPoMo built the dust for state1 4 or 5, so callers may invoke it
		// for any state1.
		if(isPoMo){
			pomo.setSortY(sortY);
			//粉尘
			addEffectRunPaint(vecScriptRun,vecSortShow,pomo, springTime, x, y);
			removeEffectEnd(vecScriptRun,vecSortShow,pomo);
		}
	}
	
	private void initZEffect(BattleRoleConnect battleRole,ImageManage effImgManage,byte level,ZData[] zdata){
		// An empty array leaves zeffect null, which makes addZeffect a no-op. Every call here
		// passes level 1.
		if(zdata.length != 0){
			zeffect = new ZEffect(battleRole, effImgManage, level, zdata);
		}
	}
	
	/**
	 * 添加附加法术
	 */
	private void addZeffect(BattleRoleConnect battleRole){
		// Pairs the i-th effect in zeffect's vector with zdata[i], and picks how to show it from
		// zdata[i].getIndex().
		if(zeffect != null){
			if(!zeffect.getEffectVec().isEmpty()){
				byte delay = 0;
				EffectConnect tempec = null;
				// frame[i - 1] is read only when a previous effect exists. That frame is where the
				// next effect is chained onto the previous one, instead of starting at a fixed
				// delay.
				byte[] frame = zeffect.getDelayFrame();
				// delay counts the effects handled so far and is passed to the show helpers.
				// Unknown indices neither schedule anything nor advance delay, but still become
				// tempec.
				for(int i = 0;i < zeffect.getEffectVec().size();i++){
					EffectConnect ec = (EffectConnect)zeffect.getEffectVec().elementAt(i);
					if(zdata[i].getIndex() == 9){
						//法术显示
						if(tempec == null){
							addEffectRunPaint(vecScriptRun,vecUnSortShow,ec,1, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1));
						}else{
							addEffectRunPaintEffectFrame(vecScriptRun,vecUnSortShow,tempec,frame[i - 1],ec, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1));
						}
						//法术移除
						removeEffectEnd(vecScriptRun,vecUnSortShow,ec);
						// On reflect (state2 3) the spell's damage applies to the attacker;
						// otherwise it applies to the target.
						if(state2 == 3){
							zeffect.normaleffect(battleRoleAttack,zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow, this, 0);
						}else{
							zeffect.normaleffect(battleRole,zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow, this, 0);
						}
						delay ++;
					}else if(zdata[i].getIndex() == 1){
						//补血
						EffectConnect znumber = null;
						// A heal only shows a number and a Cure effect when its amount is
						// positive. Both are placed on the attacker.
						if(zdata[i].getDamage() > 0){
							znumber =  new ZNumber(effImgManage, zdata[i].getDamage(), battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + (battleRoleAttack.getHeight()>> 1) - 7,battleRoleAttack.getY() - 10,battleRoleAttack,battleRole,(byte)2,1,3);
							EffectConnect cure = new Cure(vecPerform,vecSortShow,effImgManage,battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + battleRoleAttack.getHeight(), battleRoleAttack.getY() - 3,0,0,0,(byte)0);
							vecPerform.addElement(cure);
						}
						// For a side 0 attacker the effect is offset by (+8, +8) from the target
						// centre; for side 1 by (-8, -6).
						byte ax = 8;
						if(battleRoleAttack.getSiteDirect() == 1){
							ax = -8;
						}
						byte ay = 8;
						if(battleRoleAttack.getSiteDirect() == 1){
							ay = -6;
						}
						//法术显示
						addEffectRunPaint(vecScriptRun,vecUnSortShow,ec,2, battleRole.getX() + (battleRole.getWidth() >> 1)+ ax, battleRole.getY() + (battleRole.getHeight()>> 1) + ay);
						//法术移除
						removeEffectEnd(vecScriptRun,vecUnSortShow,ec,2);
						if(zdata[i].getDamage() > 0){
							//显示数字
							addEffectRunPaintDelay(vecPerform, vecUnSortShow, ec,znumber, 5, battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + (battleRoleAttack.getHeight()>> 1) - 7);
							removeEffectEnd(vecPerform,vecUnSortShow,znumber);
						}
						delay ++;
					}else if(zdata[i].getIndex() == 3){
						SDu du = new SDu(zdata[i].getSuccess());
						byte f = 0;
						if(tempec != null){
							f = frame[i - 1];
						}
						// For reflect and absorb the status shows on the attacker; otherwise it
						// shows on the target. f stays 0 for the first effect.
						if(state2 == 3 || state2 == 4){
							du.show(vecScriptRun, vecUnSortShow, battleRoleAttack, effImgManage, ec,tempec, delay, this, damageShow,f,state2, getSiteRole(i, 0),isDied);
						}else{
							du.show(vecScriptRun, vecUnSortShow, battleRole, effImgManage, ec,tempec, delay, this, damageShow,f,state2, getSiteRole(i, 0),isDied);
						}
						if(state2 == 3){
							zeffect.normaleffect(battleRoleAttack,zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow, this, 0);
						}else{
							zeffect.normaleffect(battleRole,zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow, this, 0);
						}
						delay ++;
					}else if(zdata[i].getIndex() == 7){
						//法术显示
						if(tempec == null){
							// On the first pass tempec is null and delay is 0, so this start delay
							// works out to 8 frames.
							addEffectRunPaint(vecScriptRun,vecUnSortShow,ec,delay * 8 + 8, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1),(byte)0);
						}else{
							addEffectRunPaintEffectFrame(vecScriptRun,vecUnSortShow,tempec,frame[i - 1],ec, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1));
						}
						//法术移除
						removeEffectEnd(vecScriptRun,vecUnSortShow,ec);
						if(state2 == 3){
							zeffect.normaleffect(battleRoleAttack,zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow, this, 0);
						}else{
							zeffect.normaleffect(battleRole,zdata[i].getDamage(), ec, 1, 2, vecScriptRun, damageShow, this, 0);
						}
						delay ++;
					}else if(zdata[i].getIndex() == 10){
						int sitex = 0;
						int sitey = 0;
						//计算出对方的中心点
						if(battleRole.getSiteDirect() == 0){
							sitex = battleRole.getX() + (battleRole.getWidth() >> 1);
							sitey = battleRole.getY() + (battleRole.getHeight() >> 1);
						}else if(battleRole.getSiteDirect() == 1){
							sitex = battleRole.getX() + (battleRole.getWidth() >> 1) + 35;
							sitey = battleRole.getY() + (battleRole.getHeight() >> 1) + 10;
						}
						//法术显示
						if(tempec == null){
							addEffectRunPaint(vecScriptRun,vecUnSortShow,ec,delay * 8 + 8, sitex, sitey,(byte)0);
						}else{
							addEffectRunPaintEffectFrame(vecScriptRun,vecUnSortShow,tempec,frame[i - 1],ec,sitex, sitey);
						}
						//法术移除
						removeEffectEnd(vecScriptRun,vecUnSortShow,ec);
						if(zdata[i].getDamage() > 0){
							if(state2 == 3){
								//显示掉血
								setEffectDelayDamageValue(vecScriptRun,ec, (byte)0, damageShow, zdata[i].getDamage(), 
										battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + (battleRoleAttack.getHeight()>> 1), Tools.getRandom(0, 1),0,battleRoleAttack);
							}else{
								//显示掉血
								setEffectDelayDamageValue(vecScriptRun,ec, (byte)0, damageShow, zdata[i].getDamage(), 
										battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight()>> 1), Tools.getRandom(0, 1),0,battleRole);
							}
						}
						delay ++;
					}else if(zdata[i].getIndex() == 8){
						//设置掉落的位置
						((ZIce)ec).setEndY(battleRole.getY() + (battleRole.getHeight() >> 1));
						if(battleRole.getSiteDirect() == 0){
							((ZIce)ec).setX(battleRole.getX() + (battleRole.getWidth() >> 1) - 6);
						}else{
							((ZIce)ec).setX(battleRole.getX() + (battleRole.getWidth() >> 1) + 6);
						}
						((ZIce)ec).setY(battleRole.getY() - 70);
						((ZIce)ec).reset();
						//法术显示
						if(tempec == null){
							addEffectRunPaint(vecScriptRun,vecUnSortShow,ec, delay * 8 + 8, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() - 70,(byte)0);
						}else{
							// Chained ice uses addEffectRunPaintDelay with the previous frame,
							// where the other chained spells use addEffectRunPaintEffectFrame.
							addEffectRunPaintDelay(vecScriptRun,vecUnSortShow,tempec,ec,frame[i - 1], battleRole.getX() + (battleRole.getWidth() >> 1),battleRole.getY() - 70);
						}
						//法术移除
						removeEffectEnd(vecScriptRun,vecUnSortShow,ec);
						if(zdata[i].getDamage() > 0){
							if(state2 == 3){
								//显示掉血
								setEffectDelayDamageValue(vecScriptRun,ec, (byte)0, damageShow, zdata[i].getDamage(), 
										battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + (battleRoleAttack.getHeight()>> 1), Tools.getRandom(0, 1),0,battleRoleAttack);
							}else{
								//显示掉血
								setEffectDelayDamageValue(vecScriptRun,ec, (byte)0, damageShow, zdata[i].getDamage(), 
										battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight()>> 1), Tools.getRandom(0, 1),0,battleRole);
							}
						}
						delay ++;
					}else if(zdata[i].getIndex() == 4){
						SShiHua shihua = new SShiHua(zdata[i].getSuccess());
						byte f = 0;
						if(tempec != null){
							f = frame[i - 1];
						}
						if(state2 == 3 || state2 == 4){
							// Unlike the other status spells, this one is scheduled into
							// vecPerform, not vecScriptRun.
							shihua.show(vecPerform, vecUnSortShow, battleRoleAttack, effImgManage, ec,tempec, delay, this, damageShow,f,state2, getSiteRole(i, 0),isDied);
						}else{
							shihua.show(vecPerform, vecUnSortShow, battleRole, effImgManage, ec,tempec, delay, this, damageShow,f,state2, getSiteRole(i, 0),isDied);
						}
						delay ++;
					}else if(zdata[i].getIndex() == 5){
						SShui shui = new SShui(zdata[i].getSuccess());
						byte f = 0;
						if(tempec != null){
							f = frame[i - 1];
						}
						if(state2 == 3 || state2 == 4){
							shui.show(vecScriptRun, vecUnSortShow, battleRoleAttack, effImgManage, ec,tempec, delay, this, damageShow,f,state2, getSiteRole(i, 0),isDied);
						}else{
							shui.show(vecScriptRun, vecUnSortShow, battleRole, effImgManage, ec,tempec, delay, this, damageShow,f,state2, getSiteRole(i, 0),isDied);
						}
						delay ++;
					}else if(zdata[i].getIndex() == 6){
						SHunLuan luan = new SHunLuan(zdata[i].getSuccess());
						byte f = 0;
						if(tempec != null){
							f = frame[i - 1];
						}
						if(state2 == 3 || state2 == 4){
							luan.show(vecScriptRun, vecUnSortShow, battleRoleAttack, effImgManage, ec,tempec, delay, this, damageShow,f,state2, getSiteRole(i, 0),isDied);
						}else{
							luan.show(vecScriptRun, vecUnSortShow, battleRole, effImgManage, ec,tempec, delay, this, damageShow,f,state2, getSiteRole(i, 0),isDied);
						}
						delay ++;
					}else if(zdata[i].getIndex() == 2){
						SMoney smoney = new SMoney(zdata[i].getSuccess());
						// Money is shown with a fixed 10 and the caster-side role from
						// getSiteRole(i, 2), plus the spell's damage amount.
						smoney.show(vecScriptRun, vecUnSortShow, vecPerform, effImgManage, battleRole,(byte)10, this, damageShow,state2,getSiteRole(i, 2),isDied,zdata[i].getDamage());
						delay ++;
					}else if(zdata[i].getIndex() == 11){
						//补药
						EffectConnect znumber = null;
						if(zdata[i].getDamage() > 0){
							// Same as the heal above, but the number is built with byte 1 and
							// values 2 and 3, and Cure gets offsets -80, -20 and 70 instead of
							// zeros.
							znumber =  new ZNumber(effImgManage, zdata[i].getDamage(), battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + (battleRoleAttack.getHeight()>> 1) - 7,battleRoleAttack.getY() - 10,battleRoleAttack,(byte)1,2,3);
							EffectConnect cure = new Cure(vecPerform,vecSortShow,effImgManage,battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + battleRoleAttack.getHeight(), battleRoleAttack.getY() - 3,-80,-20,70,(byte)0);
							vecPerform.addElement(cure);
						}
						byte ax = 8;
						if(battleRoleAttack.getSiteDirect() == 1){
							ax = -8;
						}
						byte ay = 8;
						if(battleRoleAttack.getSiteDirect() == 1){
							ay = -6;
						}
						//法术显示
						addEffectRunPaint(vecScriptRun,vecUnSortShow,ec,2, battleRole.getX() + (battleRole.getWidth() >> 1)+ ax, battleRole.getY() + (battleRole.getHeight()>> 1) + ay);
						//法术移除
						removeEffectEnd(vecScriptRun,vecUnSortShow,ec,2);
						if(zdata[i].getDamage() > 0){
							//显示数字
							addEffectRunPaintDelay(vecPerform, vecUnSortShow, ec,znumber, 5, battleRoleAttack.getX() + (battleRoleAttack.getWidth() >> 1), battleRoleAttack.getY() + (battleRoleAttack.getHeight()>> 1) - 7);
							removeEffectEnd(vecPerform,vecUnSortShow,znumber);
						}
						delay ++;
					}
					tempec = ec;
				}
			}
		}
	}
	
	private void initCoinValue(BattleRoleConnect battleRole,int springTime,int dirDamShow){
		addCoinValue(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight()>> 1), dirDamShow,0,battleRole);
	}
	
	/**
	 * 按附加法术的位置取角色
	 * @param i 附加法术序号
	 * @param type 2取施放者一方，其它取目标一方
	 */
	private BattleRoleConnect getSiteRole(int i,int type){
		// Site 0 normally means the target (battleRole) and site 1 the attacker, and type 2 swaps
		// the pick. On reflect both mappings are inverted. Any other site value returns null.
		BattleRoleConnect br = null;
		if(state2 == 3){
			if(zdata[i].getsite() == 0){
				if(type == 2){
					br = battleRole;
				}else{
					br = battleRoleAttack;
				}
			}else if(zdata[i].getsite() == 1){
				if(type == 2){
					br = battleRoleAttack;
				}else{
					br = battleRole;
				}
			}
		}else{
			if(zdata[i].getsite() == 0){
				if(type == 2){
					br = battleRoleAttack;
				}else{
					br = battleRole;
				}
			}else if(zdata[i].getsite() == 1){
				if(type == 2){
					br = battleRole;
				}else{
					br = battleRoleAttack;
				}
			}
		}
		return br;
	}
}
