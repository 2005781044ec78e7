/*
 * Builds and schedules one animated skill exchange between an acting role (battleRole1) and a
 * target role (battleRole2). The constructor picks effect objects for the outcome code state2 and
 * the side from getSiteDirect(). start() then queues timed role acts, moves, damage numbers and
 * effect add, move and remove steps onto vecScriptRun or vecPerform. For state2 0, 2, 3 and 4,
 * side 0 uses a helper ending in 1 and side 1 one ending in 2. Effects are shared fields that are
 * added, moved and removed more than once, so their time windows must not overlap, and start()
 * must see the same side and state2 as the constructor. Every coordinate is computed when start()
 * runs, from the roles' positions at that moment.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.BiZha;
import battle.effect.DaoFeng;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * Extends SuperAction, from which the scheduling helpers used below (setRoleAct, addEffectPaint,
 * removeEffect and the rest) and vecPerform are inherited.
 */
public class SuperAction129 extends SuperAction{
	/**
	 * Set only by initReel for a dying type-0 role, and used as the final act that
	 * setRoleTargetActEffectState applies at the home site.
	 */
	private int dieAct; 		        // 死亡动作
	/**
	 * Created by initReel only when the dying role's type is 1; otherwise it stays null, and only
	 * the type-1 branches of the helpers read it.
	 */
	private Disappear disappear;
	/**
	 * Filled by initXiShou, with zero length when every damage value is 0 and one entry per damage
	 * value otherwise; only xishou1 and xishou2 read it.
	 */
	private EffectConnect[] number;
	/**
	 * Created only for a dying type-0 role; the helpers set its state to 1 when the reel act
	 * starts and to 0 with the final die act.
	 */
	private EffectConnect reel;         //快死时的特效
	private EffectConnect xishou;       //吸血特效
    private Vector vecRun;              //特效移动线程容器
    private Vector vecSortShow;         //需排序显示的特效容器
    private Vector vecUnSortShow;       //不排序显示的特效容器
    private Vector vecScriptRun;        //脚本线程容器
	/**
	 * The actor; in state2 3 it is the actor, not the target, that shows damage and may die.
	 */
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private DamageShow damageShow;
	
	/**
	 * Chooses how each damage value is shown (see initDamageValue) and which Number style
	 * initXiShou builds.
	 */
	private byte state1;                //功能
	/**
	 * Selects the branch in both the constructor and start(); values outside 0–5 build and
	 * schedule nothing beyond the actor's acts.
	 */
	private byte state2;                //特效
	/**
	 * One entry per hit. start() pairs entry i with dirDamShow[i], which has two slots, so at most
	 * two entries can be shown.
	 */
	private short[] damageValue;        //伤害
	/**
	 * Shown at step 7 only when positive, always with display type 4.
	 */
	private short mpdamage;
	/**
	 * When true, the death sequence is queued for whichever role the branch treats as the victim:
	 * the target for hit and block, the actor for rebound.
	 */
	private boolean isDied;
	/**
	 * Compared with 39 in recovery1 and recovery2 to choose where a surviving, blocking target is
	 * put back.
	 */
	private byte orderType;
	
	//技能特效
	private EffectConnect bifeng;       //刀劈特效
	private EffectConnect zhuanguang;   //转光特效
	private StepSmoke stepSmoke;        //鞋底烟雾
	
	/**
	 * fire, halo and daofeng are each added twice by most helpers. Each second add is scheduled at
	 * or after the step that removes the first one.
	 */
	private EffectConnect fire;
	private EffectConnect halo;
	private BiZha bizha;
	private DaoFeng daofeng;
	/**
	 * Built only for state2 2 and 3; recovery1 and recovery2 move it with the target and use it as
	 * the point bizha follows.
	 */
	private EffectConnect shield;
	/**
	 * Built only for state2 3. Its starting point uses the same offsets that rebound1 or rebound2
	 * recompute when they add it.
	 */
	private EffectConnect mirror;       //镜子
	/**
	 * Built only for state2 5, around battleRole2 itself.
	 */
	private EffectConnect lingdong;
	
	/**
	 * Stays 0 unless the second constructor sets it. It shifts the target's timeline in injure1
	 * and injure2, and any non-zero value drops the actor's second scheduled act in start().
	 */
	private byte delaytime;
	
	/**
	 * 构造function
	 * @param vecSuperAction 执行超级动作的容器
	 * @param vecRun 特效移动线程容器
	 * @param vecScriptRun 脚本线程容器
	 * @param battleRole1 技能发动者
	 * @param battleRole2 技能接受者
	 * @param effImgManage 特效图片Manage
	 */
  public SuperAction129(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1,BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, short[] damageValue, boolean isDied, byte orderType, short mpdamage){
	    // Stores every argument, then always creates bifeng, zhuanguang and stepSmoke, because
	    // several helpers use them whatever state2 is.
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
		bifeng = new NormalEffect(effImgManage, "bifeng", 2);
		zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
		stepSmoke = new StepSmoke(effImgManage);
		
		// Per-frame offset tables handed to every fire and halo effect, on both sides.
		byte[][] correctFire = {{0, 0}, {-8, -4}, {-7, -5}};
		byte[][] correctHalo = {{0, 0}, {-6, -6}, {-10, -11}, {-11, -11}}; 
		// Side 0 registers actor acts 23 and 18 with addAct, then builds the effects for state2. A
		// getSiteDirect() other than 0 or 1 skips both branches here, and start() then schedules
		// nothing.
		if(battleRole1.getSiteDirect() == 0){
			byte[][] excursion = new byte[][]{{0, 0}, {-3, 0}, {-9, -6}};
		    // excursion and nameListBiZha feed the five-argument BiZha form used by cases 2 to 4;
		    // case 0 uses the shorter three-argument form.
		    byte[] nameListBiZha = new byte[]{0, 2, 1};
			battleRole1.addAct(23);
			battleRole1.addAct(18);
			switch(state2){
			    case 0:
				    // Hit: the target may die, so its death effects are prepared. Its recede and
				    // injure acts are registered because injure1 and injure2 switch the target to
				    // them.
				    initReel(battleRole2, effImgManage);
				    fire = new NormalEffect(effImgManage, "fire", 3, 1, correctFire);
				    halo = new NormalEffect(effImgManage, "halo", 4, 1, correctHalo);
				    bizha = new BiZha(effImgManage, "bizha", 3);
				    daofeng = new DaoFeng(effImgManage, "fengb", 2);
					battleRole2.addAct(battleRole2.getInjureRecede());
					battleRole2.addAct(battleRole2.getInjure());
				    break;
			    case 1:
			    	//破防
			    	break;
			    case 2:
				    // Block: side 0 uses the "shield1" image and side 1 "shield0". No injure acts
				    // are registered, because recovery1 and recovery2 only move the target.
				    initReel(battleRole2, effImgManage);
				    fire = new NormalEffect(effImgManage, "fire", 3, 1, correctFire);
				    halo = new NormalEffect(effImgManage, "halo", 4, 1, correctHalo);
				    bizha = new BiZha(effImgManage, "bizha", nameListBiZha, 1, excursion);
				    shield = new NormalEffect(effImgManage, "shield1");
				    daofeng = new DaoFeng(effImgManage, "fengb", 2);
				   break;
			    case 3:
				    // Rebound: initReel gets battleRole1, because here the actor takes the damage
				    // and may die, and the actor gets the recede and injure acts.
				    initReel(battleRole1, effImgManage);
				    fire = new NormalEffect(effImgManage, "fire", 3, 1, correctFire);
				    halo = new NormalEffect(effImgManage, "halo", 4, 1, correctHalo);
				    bizha = new BiZha(effImgManage, "bizha", nameListBiZha, 1, excursion);
				    shield = new NormalEffect(effImgManage, "shield1");
				    daofeng = new DaoFeng(effImgManage, "fengb", 2);
				    // The mirror is centred on the target. For width 40 and height 60 it starts at
				    // (X+20-24, Y+30-30), which is (X-4, Y).
				    mirror = new Mirror(effImgManage, (byte)1, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 24, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 30, (byte)1);
					battleRole1.addAct(battleRole1.getInjureRecede());
					battleRole1.addAct(battleRole1.getInjure());
				    break;
			    case 4:
				    // No initReel call, so this path queues no death sequence even when isDied is
				    // true. initXiShou runs last and relies on damageValue already being stored.
				    fire = new NormalEffect(effImgManage, "fire", 3, 1, correctFire);
				    halo = new NormalEffect(effImgManage, "halo", 4, 1, correctHalo);
				    bizha = new BiZha(effImgManage, "bizha", nameListBiZha, 1, excursion);
				    daofeng = new DaoFeng(effImgManage, "fengb", 2);
				    initXiShou(effImgManage, battleRole2);
				   break;
			    case 5:
				    // LingDong takes the target role directly, not the image manager, with the
				    // arguments 0 and 3 as given.
				    lingdong = new LingDong(battleRole2, 0 ,3);
				    break;
			}
		}
		else if(battleRole1.getSiteDirect() == 1){
			byte[][] excursion = new byte[][]{{0, 0}, {-3, 0}, {-9, -6}};
		    byte[] nameListBiZha = new byte[]{0, 2, 1};
			battleRole1.addAct(24);
			battleRole1.addAct(13);
			switch(state2){
			    case 0:
				    initReel(battleRole2, effImgManage);
				    fire = new NormalEffect(effImgManage, "fire", 3, 1, correctFire);
				    halo = new NormalEffect(effImgManage, "halo", 4, 1, correctHalo);
				    bizha = new BiZha(effImgManage, "bizha", 3);
				    bizha.setTurn((byte)4);
				    daofeng = new DaoFeng(effImgManage, "fengb", 2);
					battleRole2.addAct(battleRole2.getInjureRecede());
					battleRole2.addAct(battleRole2.getInjure());
				    break;
			    case 1:
	                //破防
			    	break;
			    case 2:
				    initReel(battleRole2, effImgManage);
				    fire = new NormalEffect(effImgManage, "fire", 3, 1, correctFire);
				    halo = new NormalEffect(effImgManage, "halo", 4, 1, correctHalo);
				    bizha = new BiZha(effImgManage, "bizha", nameListBiZha, 1, excursion);
				    bizha.setTurn((byte)4);
				    shield = new NormalEffect(effImgManage, "shield0");
				    daofeng = new DaoFeng(effImgManage, "fengb", 2);
				   break;
			    case 3:
				    initReel(battleRole1, effImgManage);
				    fire = new NormalEffect(effImgManage, "fire", 3, 1, correctFire);
				    halo = new NormalEffect(effImgManage, "halo", 4, 1, correctHalo);
				    shield = new NormalEffect(effImgManage, "shield0");
				    daofeng = new DaoFeng(effImgManage, "fengb", 2);
				    // Case 3 on this side uses a BiZha form that takes the name list without
				    // excursion, and it is not turned.
				    bizha = new BiZha(effImgManage, "bizha", 3, nameListBiZha);
				    // The offsets (+5, -13) match rebound2's mirrorCorrRoleX and mirrorCorrRoleY.
				    // For width 40 and height 60 the mirror starts at (X+25, Y+17).
				    mirror = new Mirror(effImgManage, (byte)0, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 13, (byte)1);
					battleRole1.addAct(battleRole1.getInjureRecede());
					battleRole1.addAct(battleRole1.getInjure());
				    break;
			    case 4:
				    fire = new NormalEffect(effImgManage, "fire", 3, 1, correctFire);
				    halo = new NormalEffect(effImgManage, "halo", 4, 1, correctHalo);
				    bizha = new BiZha(effImgManage, "bizha", nameListBiZha, 1, excursion);
				    bizha.setTurn((byte)4);
				    daofeng = new DaoFeng(effImgManage, "fengb", 2);
				    initXiShou(effImgManage, battleRole2);
				   break;
			    case 5:
				    lingdong = new LingDong(battleRole2, 0 ,3);
				    break;
			}
		}
	}
	
  /**
   * Same as the first constructor, with a timeline delay for the target. The cast keeps only the
   * low byte, so values above 127 wrap: 200 becomes -56.
   */
  public SuperAction129(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1,BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, short[] damageValue, boolean isDied, byte orderType, short mpdamage, int delaytime){
	  this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1, battleRole2, effImgManage, damageShow, state1, state2, damageValue, isDied, orderType, mpdamage);
	  // Assigned after this(...) returns; the constructor body never reads the delay, only start()
	  // and the helpers do.
	  this.delaytime = (byte)delaytime;
  }

	/**
	 * 执行超级动作方法
	 */
	@Override
	void start(){
		// Two random 0/1 choices, one per hit, that set whether each number shows above or below.
		// In state2 2 both choices also place words, even when damageValue has only one entry.
		int[] dirDamShow = new int[2]; //确定闪[躲]、招[架]、反[弹]字面在上还是下 
		for(int i = 0; i < dirDamShow.length; i++){
			dirDamShow[i] = Tools.getRandom(0, 1);
		}
		// Side 0 schedules actor act 23 at step 1, and act 13 at step 6 only when delaytime is 0.
		if(battleRole1.getSiteDirect() == 0){
  			setRoleAct(vecPerform, battleRole1, 1, 23);
			if(delaytime == 0){
				setRoleAct(vecPerform, battleRole1, 6, 13);
			}
  			switch(state2){
  			    case 0:
					// Hit i is shown at step 6+8i, so two hits land at 6 and 14. These match the
					// two effect passes injure1 starts at delaytime+6 and delaytime+14 when
					// delaytime is 0.
					for(int i = 0; i < damageValue.length; i++){
						initDamageValue(battleRole2, 6 + i * 8, damageValue[i], dirDamShow[i]);
					}
	  				// MP damage comes one step after the first hit, at the target's centre, with
	  				// its own random up/down choice.
	  				if(mpdamage > 0){
						addDamageValue(vecScriptRun, damageShow, 6 + 1, mpdamage, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 4, battleRole2);
	  				}
					injure1();
					// Only the low eight bits of getBody() are compared, so the 27–34 test reads
					// the body as 0–255. A matching actor gets an extra run-end delay from step 8.
					// The same test closes every side-0 case.
					if((battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34){
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
					}
					break;
				case 1:
					//破防
				    initDamageValue(battleRole2, 6, damageValue[0], dirDamShow[0]);
	  				if(mpdamage > 0){
						addDamageValue(vecScriptRun, damageShow, 6 + 1, mpdamage, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 4, battleRole2);
	  				}
					// The actor's sort modulus is set to the vertical gap plus 1: a target at Y
					// 120 and an actor at Y 100 give 21. It is reset to 0 at step 8.
					battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY() + 1);
					// The target is nudged by (+10, -6) at step 2 and put back at step 8 to the
					// position read now.
					setRoleSite(vecScriptRun, battleRole2, 2, battleRole2.getX() + 10, battleRole2.getY() - 6);
					setRoleSite(vecScriptRun, battleRole2, 8, battleRole2.getX(), battleRole2.getY());
					setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
					if((battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34){
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
					}
					break;
				case 2:
					for(int i = 0; i < damageValue.length; i++){
						initDamageValue(battleRole2, 6 + i * 8, damageValue[i], dirDamShow[i]);
					}
					// Each random choice also yields a word at the same step as its hit.
					// initDamageWord turns 0 into 1 and 1 into 0, so the word takes the other side
					// from the number.
					for(int i = 0; i < dirDamShow.length; i++){
						initDamageWord(6 + i * 8, dirDamShow[i]);
					}
	  				if(mpdamage > 0){
						addDamageValue(vecScriptRun, damageShow, 6 + 1, mpdamage, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 4, battleRole2);
	  				}
	  				// recovery1 schedules only absolute steps, so delaytime affects only the
	  				// skipped actor act above.
	  				recovery1();
					if((battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34){
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
					}
					break;
			    case 3:
					for(int i = 0; i < damageValue.length; i++){
						// Rebound damage is placed on the actor at (-20, -12) from its centre. An
						// actor at X 100 with width 40 gets x = 100+20-20 = 100.
						initDamageValue(battleRole1, 6 + i * 8, damageValue[i], dirDamShow[i], -20, -12);
					}
	  				if(mpdamage > 0){
						addDamageValue(vecScriptRun, damageShow, 6 + 1, mpdamage, battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY() + (battleRole1.getHeight() >> 1), Tools.getRandom(0, 1), 4, battleRole1);
	  				}
					// rebound1 queues both the actor's injury and the mirror; all death steps
					// target battleRole1.
					rebound1();
					if((battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34){
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
					}
					break;
			    case 4:
	  				// Case 4 queues no initDamageValue numbers and no MP damage. Its numbers are
	  				// the Number effects built by initXiShou and scheduled inside xishou1.
	  				xishou1();
					if((battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34){
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
					}
					break;
			    case 5:
				    // Case 5 shows only the first damage value, at step 6.
				    initDamageValue(battleRole2, 6, damageValue[0], dirDamShow[0]);
	  				if(mpdamage > 0){
						addDamageValue(vecScriptRun, damageShow, 6 + 1, mpdamage, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 4, battleRole2);
	  				}
					// The actor's sort modulus uses the gap plus 10 while lingdong runs, and is
					// reset to 0 at step 8. lingdong is removed when it finishes.
					battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY() + 10);
                    addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
                    removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
					setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
					if((battleRole1.getBody() & 0xff) >= 27 && (battleRole1.getBody() & 0xff) <= 34){
						setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
					}
					break;
  			}
		}
		else if(battleRole1.getSiteDirect() == 1){
  			// Side 1 sets act 24 at once instead of scheduling it. Act 18 at step 6 is again
  			// skipped when delaytime is non-zero, and no body test follows any side-1 case.
  			battleRole1.setAct(24);
			if(delaytime == 0){
				setRoleAct(vecPerform, battleRole1, 6, 18);
			}
  			switch(state2){
  			    case 0:
					for(int i = 0; i < damageValue.length; i++){
						initDamageValue(battleRole2, 6 + i * 8, damageValue[i], dirDamShow[i]);
					}
	  				if(mpdamage > 0){
						addDamageValue(vecScriptRun, damageShow, 6 + 1, mpdamage, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 4, battleRole2);
	  				}
					// injure2 moves the target the opposite way to injure1 and starts six steps
					// earlier.
					injure2();
					break;
				case 1:
					//破防
				    initDamageValue(battleRole2, 6, damageValue[0], dirDamShow[0]);
	  				if(mpdamage > 0){
						addDamageValue(vecScriptRun, damageShow, 6 + 1, mpdamage, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 4, battleRole2);
	  				}
					// Same nudge as side 0, without changing either sort modulus.
					setRoleSite(vecScriptRun, battleRole2, 2, battleRole2.getX() + 10, battleRole2.getY() - 6);
					setRoleSite(vecScriptRun, battleRole2, 8, battleRole2.getX(), battleRole2.getY());
					break;
				case 2:
					for(int i = 0; i < damageValue.length; i++){
						initDamageValue(battleRole2, 6 + i * 8, damageValue[i], dirDamShow[i]);
					}
					for(int i = 0; i < dirDamShow.length; i++){
						initDamageWord(6 + i * 8, dirDamShow[i]);
					}
	  				if(mpdamage > 0){
						addDamageValue(vecScriptRun, damageShow, 6 + 1, mpdamage, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 4, battleRole2);
	  				}
	  				// recovery2 runs the target the opposite way to recovery1 and adjusts the
	  				// shield by the target's body value.
	  				recovery2();
					break;
			    case 3:
					for(int i = 0; i < damageValue.length; i++){
						// On this side the rebound damage sits at (+21, +12) from the actor's
						// centre.
						initDamageValue(battleRole1, 6 + i * 8, damageValue[i], dirDamShow[i], 21, 12);
					}
	  				if(mpdamage > 0){
						addDamageValue(vecScriptRun, damageShow, 6 + 1, mpdamage, battleRole1.getX() + (battleRole1.getWidth() >> 1), battleRole1.getY() + (battleRole1.getHeight() >> 1), Tools.getRandom(0, 1), 4, battleRole1);
	  				}
					// rebound2 places the mirror to the right of the target's centre rather than
					// the left.
					rebound2();
					break;
			    case 4:
	  				// Like side 0, this case shows numbers only through the Number effects in
	  				// xishou2.
	  				xishou2();
					break;
			    case 5:
				    initDamageValue(battleRole2, 6, damageValue[0], dirDamShow[0]);
	  				if(mpdamage > 0){
						addDamageValue(vecScriptRun, damageShow, 6 + 1, mpdamage, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 4, battleRole2);
	  				}
					battleRole1.setSortModulus(battleRole2.getY() - battleRole1.getY() + 10);
                    // lingdong is shown through vecSortShow, so it is ordered with the roles
                    // rather than drawn unsorted.
                    addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
                    removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
					setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
					break;
  			}
		}		
 	}
	
	//目标死亡时准备倒地或消失特效
	private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage){
		// Does nothing unless isDied. A type-0 role gets a Reel effect built with (width/2 + 1,
		// -3) and registers its die and reel acts. A type-1 role gets a Disappear effect instead.
		// Any other type leaves both null, and the helpers' death branches also test only types 0
		// and 1.
		if(isDied){
			if(battleRole.getType() == 0){
				reel = new Reel(effImgManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
				// Kept so the helpers can end the death sequence with this act at the role's home
				// site.
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			}
			else if(battleRole.getType() == 1){
				// Disappear is given the run and sorted-show vectors directly, with the three
				// values of 100 passed as given.
				disappear  = new Disappear(effImgManage, vecRun, vecSortShow, battleRole, 100, 100, 100);
			}
		}
	}
	/**
	 * Builds the xishou effect and one Number per hit for battleRole, the target. An all-zero
	 * damageValue gives an empty array, so the xishou helpers schedule no numbers; {0, 15} gives
	 * two entries, including one for the zero.
	 */
	private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole){
	    boolean iszero = true;
		// Stops at the first non-zero value; only an array that is all zeros, or empty, keeps
		// iszero true.
		for(int i = 0; i < damageValue.length; i++){
			if(damageValue[i] != 0){
				iszero = false;
				break;
			}
		}
		if(iszero){
			this.number = new EffectConnect[0];
		}
		else{
			this.number = new EffectConnect[damageValue.length];
			for(int i = 0; i < damageValue.length; i++){
				// state1 values 0, 1 and 6 build Number style (0, 1); 4 and 5 build style (1, 2);
				// any other state1 leaves number[i] null. Each Number starts 7 pixels above the
				// target's centre, with a second y of getY() - 10.
				switch(state1){
				    case 0:
				    case 1:
				    case 6:
				    	this.number[i] = new battle.effect.Number(effImgManage ,damageValue[i], battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10, battleRole, (byte)0, 1);
				    	break;
				    case 4:
				    case 5:
				    	this.number[i] = new battle.effect.Number(effImgManage ,damageValue[i], battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10, battleRole, (byte)1, 2);
				    	break;
				}
			}
		}
		// xishou is anchored with setAnchor(3) at the target's centre; xishou1 and xishou2 pass
		// the same centre again when adding it.
		xishou = new NormalEffect(effImgManage, "bin", 6, 2);
		xishou.setAnchor(3);
		xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
	}

	/**
	 * Maps state1 to a display call at the role's centre. Values 0, 1, 4 and 5 show the number
	 * with that display type; 2 shows a type-2 word without the value; 3, 6 or any other value
	 * shows nothing. For example, X 100, width 40, Y 50 and height 80 give the centre (120, 90).
	 */
	private void initDamageValue(BattleRoleConnect battleRole, int springTime, short damageValue, int dirDamShow){
		switch(state1){
		    case 0:
				addDamageValue(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 0, battleRole);
		    	break;
		    case 1:
				addDamageValue(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 1, battleRole);
		    	break;
		    case 2:
				addDamageWord(vecScriptRun, damageShow, springTime, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 2);
		    	break;
		    case 4:
				addDamageValue(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 4, battleRole);
		    	break;
		    case 5:
				addDamageValue(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 5, battleRole);
		    	break;
		}
	}
	/**
	 * Same mapping with the centre shifted by (correctX, correctY); used for rebound damage shown
	 * on the actor.
	 */
	private void initDamageValue(BattleRoleConnect battleRole, int springTime, short damageValue, int dirDamShow, int correctX, int correctY){
		switch(state1){
		    case 0:
				addDamageValue(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1) + correctX, battleRole.getY() + (battleRole.getHeight() >> 1) + correctY, dirDamShow, 0, battleRole);
		    	break;
		    case 1:
				addDamageValue(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1) + correctX, battleRole.getY() + (battleRole.getHeight() >> 1) + correctY, dirDamShow, 1, battleRole);
		    	break;
		    case 2:
				addDamageWord(vecScriptRun, damageShow, springTime, battleRole.getX() + (battleRole.getWidth() >> 1) + correctX, battleRole.getY() + (battleRole.getHeight() >> 1) + correctY, dirDamShow, 2);
		    	break;
		    case 4:
				addDamageValue(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1) + correctX, battleRole.getY() + (battleRole.getHeight() >> 1) + correctY, dirDamShow, 4, battleRole);
		    	break;
		    case 5:
				addDamageValue(vecScriptRun, damageShow, springTime, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1) + correctX, battleRole.getY() + (battleRole.getHeight() >> 1) + correctY, dirDamShow, 5, battleRole);
		    	break;
		}
		
	}
	/**
	 * Places a type-3 word at (X+8, Y+20) of the target, passing the opposite up/down choice from
	 * dirDamShow.
	 */
	private void initDamageWord(int springTime, int dirDamShow){
		if(dirDamShow == 0){
			addDamageWord(vecScriptRun, damageShow, springTime, battleRole2.getX() + 8, battleRole2.getY() + 20, 1, 3);
		}
		else{
			addDamageWord(vecScriptRun, damageShow, springTime, battleRole2.getX() + 8, battleRole2.getY() + 20, 0, 3);
		}
	}
	/**
	 * Target timeline for a side-0 hit, with every step offset by delaytime. The target recedes at
	 * +2 and takes its injure act at +6, moved (+21, +12) from where it stands now.
	 */
	private void injure1(){
		setRoleAct(vecScriptRun, battleRole2, delaytime + 2, battleRole2.getInjureRecede());
		setRoleActSite(vecScriptRun, battleRole2, delaytime + 6, battleRole2.getInjure(), battleRole2.getX() + 21, battleRole2.getY() + 12);
		// A dying type-0 target takes the reel act at +21 at the same shifted spot, with the reel
		// effect set to state 1. It runs home to getXSite/getYSite at +31 at speed 3 and ends with
		// dieAct there, reel state 0. A dying type-1 target takes its stand pose at +21 while
		// disappear runs from +21 until it ends.
		if(isDied){
			if(battleRole2.getType() == 0){
				setRoleActSite(vecScriptRun, battleRole2, delaytime + 21, battleRole2.getReel(), battleRole2.getX() + 21, battleRole2.getY() + 12);
				setRoleEffectState(vecScriptRun, battleRole2, reel, delaytime + 21, 1);
				setRoleRunTarget(vecScriptRun, battleRole2, delaytime + 31, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), delaytime + 31, dieAct, 0);
			}
			else if(battleRole2.getType() == 1){
				setRoleActPicSit(vecScriptRun, battleRole2, delaytime + 21, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, delaytime + 21);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, delaytime + 21);
			}
		}
		else{
			// A surviving target stands at its home site at +22, the same step the last halo is
			// removed.
			setRoleActSite(vecScriptRun, battleRole2, delaytime + 22, battleRole2.getStand(), battleRole2.getXSite(), battleRole2.getYSite());
		}
		// Smoke leaves the target's feet at angle 230, speed 2, starting with the recede at +2,
		// and is removed when it finishes.
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, delaytime + 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		// pianchax and pianchay shift every effect point below by (-35, -30). In the first pass
		// from +6, fire is at (X+23, Y+19), halo at (X+15, Y+15), and daofeng at (X+10, Y-25),
		// with two more frame positions at +8 and +10.
		int pianchax = -35;
		int pianchay = -30;
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, delaytime + 6, 1, battleRole2.getX() + 45 + pianchax , battleRole2.getY() + 5 + pianchay);
		setEffectFrameSite(vecScriptRun, daofeng, delaytime + 8, 0, battleRole2.getX() + 51 + pianchax , battleRole2.getY() + 19 + pianchay);
		setEffectFrameSite(vecScriptRun, daofeng, delaytime + 10, 1, battleRole2.getX() + 65 + pianchax , battleRole2.getY() + 55 + pianchay);
		// daofeng must be off screen at +12 so the same object can be added again at +14.
		removeEffect(vecScriptRun, vecUnSortShow, daofeng, delaytime + 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, delaytime + 6, battleRole2.getX() + 19 + 31 + 8 + pianchax, battleRole2.getY() + 10 + 35 + 4 + pianchay);
		setEffectSite(vecScriptRun, fire, delaytime + 8, battleRole2.getX() + 21 + 31 + 8 + pianchax, battleRole2.getY() + 12 + 35 + 4 + pianchay);
		removeEffect(vecScriptRun, vecUnSortShow, fire, delaytime + 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, delaytime + 6, battleRole2.getX() + 19 + 31 + pianchax, battleRole2.getY() + 10 + 35 + pianchay);
		setEffectSite(vecScriptRun, halo, delaytime + 8, battleRole2.getX() + 21 + 31 + pianchax, battleRole2.getY() + 12 + 35 + pianchay);
		removeEffect(vecScriptRun, vecUnSortShow, halo, delaytime + 14);
		// The second pass from +14 reuses the daofeng, fire and halo objects. daofeng carries a
		// trailing (byte)1 and its frames move left, from X+35 to X+17. fire returns to its
		// first-pass start without the +8 shift step.
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, delaytime + 14, 1, battleRole2.getX() + 70 + pianchax , battleRole2.getY() + 5 + pianchay, (byte)1);
		setEffectFrameSite(vecScriptRun, daofeng, delaytime + 16, 0, battleRole2.getX() + 58 + pianchax , battleRole2.getY() + 19 + pianchay);
		setEffectFrameSite(vecScriptRun, daofeng, delaytime + 18, 1, battleRole2.getX() + 52 + pianchax , battleRole2.getY() + 55 + pianchay);
		removeEffect(vecScriptRun, vecUnSortShow, daofeng, delaytime + 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, delaytime + 14, battleRole2.getX() + 19 + 31 + 8 + pianchax, battleRole2.getY() + 10 + 35 + 4 + pianchay);
		removeEffect(vecScriptRun, vecUnSortShow, fire, delaytime + 20);
		// halo is re-added with only the (byte)1 flag and no coordinates, at the same step as its
		// first removal, and stays until +22.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, delaytime + 14, (byte)1);
		removeEffect(vecScriptRun, vecUnSortShow, halo, delaytime + 22);
	}
	/**
	 * Side-0 block. From step 2 the target is run at angle 40 and speed 3 for up to 8 steps, with
	 * the shield and bizha following it. No step here uses delaytime.
	 */
	private void recovery1(){
		int shieldCorrRoleX = - 15;
		// Shield offset from the target: x is -15, and y is half the height minus 16, so a height
		// of 80 gives +24.
		int shieldCorrRoleY = (battleRole2.getHeight() >> 1) - 16;
		int bizhaCorrShieldX = 1;
		int bizhaCorrShieldY = 3;
		int speedRole = 3;
 		int springTime = 2;
 		int stepMax = 8;
 		// The shield's sortY is one less than the target's Y, so sorted drawing places it by that
 		// value rather than by its own position.
 		shield.setSortY(battleRole2.getY() - 1);
		setRoleRunAngle(vecScriptRun, battleRole2, springTime, 40, speedRole, stepMax, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, springTime, battleRole2.getX() + shieldCorrRoleX, battleRole2.getY() + shieldCorrRoleY);
		// The shield follows the target for the same 8 steps the run lasts, keeping these offsets,
		// and is removed at step 21.
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, springTime, shieldCorrRoleX, shieldCorrRoleY, stepMax);
		removeEffect(vecScriptRun, vecSortShow, shield, 21);
		// Death steps are fixed here: reel act and reel state at 20, run home at 29 and dieAct at
		// 29.
		if(isDied){
			if(battleRole2.getType() == 0){
		        setRoleActEffectState(vecScriptRun, battleRole2, reel, 20, battleRole2.getReel(), 1);
		        setRoleRunTarget(vecScriptRun, battleRole2, 29, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
		        setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), 29, dieAct, 0);
			}
			else if(battleRole2.getType() == 1){
				setRoleActPicSit(vecScriptRun, battleRole2, 20, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 20);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 20);
			}
		}
		else {
            // For a survivor, orderType 39 puts the target back at its home site at step 21. Any
            // other order puts it back at the position read now, before the run.
            if(orderType == 39){
    			setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getXSite(), battleRole2.getYSite());
			}
			else {
				setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getX(), battleRole2.getY());		
			}
		}
		// bizha starts at step 2, follows the shield at offset (1, 3) for 8 steps, and is removed
		// at 10.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, springTime);
		setEffectFollowEffectStep(vecScriptRun, bizha, shield, springTime, bizhaCorrShieldX, bizhaCorrShieldY, stepMax);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2.getY() + battleRole2.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		// Actor-side effects start here. bifeng is sorted one pixel past the actor's Y, shows
		// frames at 2 and 4 and is removed at 6. zhuanguang runs from 6 to 8, then two daofeng,
		// fire and halo passes start at 6 and 14.
		bifeng.setSortY(battleRole1.getY() + 1);
		addEffectPaint(vecScriptRun, vecSortShow, bifeng, 2, battleRole1.getX() + 10 + 2, battleRole1.getY() + 8 + 20);
		setEffectFrameSite(vecScriptRun, bifeng, 4, 1, battleRole1.getX() + 28 + 4, battleRole1.getY() + 18 + 18);
		removeEffect(vecScriptRun, vecSortShow, bifeng, 6);
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3, battleRole1.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 6, 1, battleRole1.getX() + 31 , battleRole1.getY() + 7);
		setEffectFrameSite(vecScriptRun, daofeng, 8, 0, battleRole1.getX() + 37 , battleRole1.getY() + 21);
		setEffectFrameSite(vecScriptRun, daofeng, 10, 1, battleRole1.getX() + 51 , battleRole1.getY() + 57);
		removeEffect(vecScriptRun, vecUnSortShow, daofeng, 12);
		// fire goes from (X+44, Y+47) to (X+46, Y+49), and halo from (X+36, Y+43) to (X+38, Y+45),
		// so fire stays 8 right and 4 down from halo.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6, battleRole1.getX() + 19 + 17 + 8, battleRole1.getY() + 10 + 33 + 4);
		setEffectSite(vecScriptRun, fire, 8, battleRole1.getX() + 21 + 17 + 8, battleRole1.getY() + 12 + 33 + 4);
		removeEffect(vecScriptRun, vecUnSortShow, fire, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6, battleRole1.getX() + 19 + 17, battleRole1.getY() + 10 + 33);
		setEffectSite(vecScriptRun, halo, 8, battleRole1.getX() + 21 + 17, battleRole1.getY() + 12 + 33);
		removeEffect(vecScriptRun, vecUnSortShow, halo, 14);
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1, battleRole1.getX() + 56 , battleRole1.getY() + 7, (byte)1);
		setEffectFrameSite(vecScriptRun, daofeng, 16, 0, battleRole1.getX() + 44 , battleRole1.getY() + 21);
		setEffectFrameSite(vecScriptRun, daofeng, 18, 1, battleRole1.getX() + 38 , battleRole1.getY() + 57);
		removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14, battleRole1.getX() + 19 + 17 + 8, battleRole1.getY() + 10 + 33 + 4);
		removeEffect(vecScriptRun, vecUnSortShow, fire, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14, (byte)1);
		removeEffect(vecScriptRun, vecUnSortShow, halo, 21);
	}
	/**
	 * Side-0 rebound. A mirror is shown at the target while the actor recedes at 6 and takes its
	 * injure pose at 15. The actor, mirror, bifeng, zhuanguang, daofeng, fire and halo steps go to
	 * vecPerform; the death, smoke and bizha steps go to vecScriptRun.
	 */
	private void rebound1(){
		// Effect points are relative to the mirror. Example with target X 100, Y 50, width 40,
		// height 60: mirror (96, 50), first daofeng (89, 25), second daofeng x 105, halo (91, 60),
		// fire (99, 64).
		int mirrorCorrRoleX = (battleRole2.getWidth() >> 1) - 24;
		int mirrorCorrRoleY = (battleRole2.getHeight() >> 1) - 30;
		int daofengX1 = battleRole2.getX() + mirrorCorrRoleX - 7;
		int daofengY1 = battleRole2.getY() + mirrorCorrRoleY - 25;
		int daofengX2 = battleRole2.getX() + mirrorCorrRoleX + 9;
		int daofengY2 = battleRole2.getY() + mirrorCorrRoleY - 25;
		int haloX = battleRole2.getX() + mirrorCorrRoleX - 5;
		int haloY = battleRole2.getY() + mirrorCorrRoleY + 10;
		int fireX = battleRole2.getX() + mirrorCorrRoleX - 5 + 8;
		int fireY = battleRole2.getY() + mirrorCorrRoleY + 10 + 4;
		setRoleAct(vecPerform, battleRole1, 6, battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform, battleRole1, 15, battleRole1.getInjure());
		// Death steps come later than on the hit path: reel at 31, run home at 41, dieAct at 41.
		if(isDied){
			if(battleRole1.getType() == 0){
				setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getReel());
				setRoleEffectState(vecScriptRun, battleRole1, reel, 31, 1);
				setRoleRunTarget(vecScriptRun, battleRole1, 41, battleRole1.getXSite(), battleRole1.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(), battleRole1.getYSite(), 41, dieAct, 0);
			}
			else if(battleRole1.getType() == 1){
				setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 31);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 31);
			}
		}
		// The mirror sorts five pixels above the target's bottom edge, switches to frame 1 at 15
		// and is removed at 23.
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX() + mirrorCorrRoleX, battleRole2.getY() + mirrorCorrRoleY);
		setEffectFrame(vecPerform, mirror, 15, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 23);
		// Smoke leaves the actor's lower right corner, inset by 10, at angle 330 and speed 4, from
		// step 11, after the injure pose begins.
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX() + battleRole1.getWidth() - 10, battleRole1.getY() + battleRole1.getHeight() - 10, 330, 4);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 11);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		// bizha moves left across three frames at 8, 10 and 12, starting 22 pixels in from the
		// actor's right edge, and is removed at 14.
		addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 8, battleRole1.getX() + battleRole1.getWidth() - 22, battleRole1.getY() + 9);
		setEffectFrameSite(vecScriptRun, bizha, 10, 1, battleRole1.getX() + battleRole1.getWidth() - 30, battleRole1.getY() + 2);
		setEffectFrameSite(vecScriptRun, bizha, 12, 2, battleRole1.getX() + battleRole1.getWidth() - 38, battleRole1.getY() - 4);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 14);
		bifeng.setSortY(battleRole1.getY() + 1);
		addEffectPaint(vecPerform, vecSortShow, bifeng, 2, battleRole1.getX() + 10 + 2, battleRole1.getY() + 8 + 20);
		setEffectFrameSite(vecPerform, bifeng, 4, 1, battleRole1.getX() + 28 + 4, battleRole1.getY() + 18 + 18);
		removeEffect(vecPerform, vecSortShow, bifeng, 6);
		addEffectPaint(vecPerform, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3, battleRole1.getY() + 15);
		removeEffect(vecPerform, vecUnSortShow, zhuanguang, 8);
		// The first daofeng pass moves right and down from daofengX1 by (+6, +14) and then (+20,
		// +50). The second moves left from daofengX2 by (-12, +14) and then (-18, +50).
		addEffectPaint(vecPerform, vecUnSortShow, daofeng, 6, 1, daofengX1 , daofengY1);
		setEffectFrameSite(vecPerform, daofeng, 8, 0, daofengX1 + 6 , daofengY1 + 14);
		setEffectFrameSite(vecPerform, daofeng, 10, 1, daofengX1 + 20 , daofengY1 + 50);
		removeEffect(vecPerform, vecUnSortShow, daofeng, 12);
		addEffectRunPaint(vecPerform, vecUnSortShow, fire, 6, fireX, fireY);
		setEffectSite(vecPerform, fire, 8, fireX + 2, fireY + 2);
		removeEffect(vecPerform, vecUnSortShow, fire, 12);
		addEffectRunPaint(vecPerform, vecUnSortShow, halo, 6, haloX, haloY);
		setEffectSite(vecPerform, halo, 8, haloX + 2, haloY + 2);
		removeEffect(vecPerform, vecUnSortShow, halo, 14);
		addEffectPaint(vecPerform, vecUnSortShow, daofeng, 14, 1, daofengX2 , daofengY2, (byte)1);
		setEffectFrameSite(vecPerform, daofeng, 16, 0, daofengX2 - 12, daofengY2 + 14);
		setEffectFrameSite(vecPerform, daofeng, 18, 1, daofengX2 - 18, daofengY2 + 50);
		removeEffect(vecPerform, vecUnSortShow, daofeng, 20);
		addEffectRunPaint(vecPerform, vecUnSortShow, fire, 14, fireX, fireY);
		removeEffect(vecPerform, vecUnSortShow, fire, 20);
		addEffectRunPaint(vecPerform, vecUnSortShow, halo, 14, (byte)1);
		removeEffect(vecPerform, vecUnSortShow, halo, 21);
	}
	/**
	 * Side-0 xishou path. bizha plays once from step 2 to the right of the actor. The actor
	 * effects repeat recovery1's timings with every point moved 8 left and 8 up, and xishou opens
	 * on the target at step 16.
	 */
	private void xishou1(){
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1.getX() + battleRole1.getWidth() + 16, battleRole1.getY() + 33);
		removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);
		bifeng.setSortY(battleRole1.getY() + 1);
		addEffectPaint(vecScriptRun, vecSortShow, bifeng, 2, battleRole1.getX() + 10 + 2, battleRole1.getY() + 8 + 20);
		setEffectFrameSite(vecScriptRun, bifeng, 4, 1, battleRole1.getX() + 28 + 4, battleRole1.getY() + 18 + 18);
		removeEffect(vecScriptRun, vecSortShow, bifeng, 6);
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3, battleRole1.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 6, 1, battleRole1.getX() + 31 - 8 , battleRole1.getY() + 7 - 8);
		setEffectFrameSite(vecScriptRun, daofeng, 8, 0, battleRole1.getX() + 37 - 8 , battleRole1.getY() + 21 - 8);
		setEffectFrameSite(vecScriptRun, daofeng, 10, 1, battleRole1.getX() + 51 - 8 , battleRole1.getY() + 57 - 8);
		removeEffect(vecScriptRun, vecUnSortShow, daofeng, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6, battleRole1.getX() + 19 + 17 + 8 - 8, battleRole1.getY() + 10 + 33 + 4 - 8);
		setEffectSite(vecScriptRun, fire, 8, battleRole1.getX() + 21 + 17 + 8 - 8, battleRole1.getY() + 12 + 33 + 4 - 8);
		removeEffect(vecScriptRun, vecUnSortShow, fire, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6, battleRole1.getX() + 19 + 17 - 8, battleRole1.getY() + 10 + 33 - 8);
		setEffectSite(vecScriptRun, halo, 8, battleRole1.getX() + 21 + 17 - 8, battleRole1.getY() + 12 + 33 - 8);
		removeEffect(vecScriptRun, vecUnSortShow, halo, 14);
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1, battleRole1.getX() + 56 - 8 , battleRole1.getY() + 7 - 8, (byte)1);
		setEffectFrameSite(vecScriptRun, daofeng, 16, 0, battleRole1.getX() + 44 - 8 , battleRole1.getY() + 21 - 8);
		setEffectFrameSite(vecScriptRun, daofeng, 18, 1, battleRole1.getX() + 38 - 8 , battleRole1.getY() + 57 - 8);
		removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14, battleRole1.getX() + 19 + 17 + 8 - 8, battleRole1.getY() + 10 + 33 + 4 - 8);
		removeEffect(vecScriptRun, vecUnSortShow, fire, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14, (byte)1);
		removeEffect(vecScriptRun, vecUnSortShow, halo, 21);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 16, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 16);
		// Number i starts at 6 + 8i, so 6 and 14 for two hits, and runs until it ends. An empty
		// number array leaves this loop without steps.
		for(int i = 0; i < number.length; i++){
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number[i], i * 8 + 6, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number[i], i * 8 + 6);
		}
	}
	/**
	 * Side-1 version of injure1. Recede and injure come six steps earlier, at delaytime-4 and
	 * delaytime, and the target moves by (-20, -12). The death and standing steps keep injure1's
	 * times.
	 */
	private void injure2(){
		setRoleAct(vecScriptRun, battleRole2, delaytime + 2 - 6, battleRole2.getInjureRecede());
		setRoleActSite(vecScriptRun, battleRole2, delaytime + 6 - 6, battleRole2.getInjure(), battleRole2.getX() - 20, battleRole2.getY() - 12);
		if(isDied){
			if(battleRole2.getType() == 0){
				setRoleActSite(vecScriptRun, battleRole2, delaytime + 21, battleRole2.getReel(), battleRole2.getX() - 20, battleRole2.getY() - 12);
				setRoleEffectState(vecScriptRun, battleRole2, reel, delaytime + 21, 1);
				setRoleRunTarget(vecScriptRun, battleRole2, delaytime + 31, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), delaytime + 31, dieAct, 0);
			}
			else if(battleRole2.getType() == 1){
				setRoleActPicSit(vecScriptRun, battleRole2, delaytime + 21, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, delaytime + 21);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, delaytime + 21);
			}
		}
		else{
			setRoleActSite(vecScriptRun, battleRole2, delaytime + 22, battleRole2.getStand(), battleRole2.getXSite(), battleRole2.getYSite());
		}
		// Every effect point is shifted by (+30, +15). The first daofeng starts at (X-5, Y-40) and
		// reaches (X-20, Y) at +10.
		int pianchax = 30;
		int pianchay = 15;
		// This daofeng is sorted one pixel below the target's bottom and goes through vecSortShow;
		// the second pass puts it in vecUnSortShow.
		daofeng.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		addEffectPaint(vecScriptRun, vecSortShow, daofeng, delaytime + 6, 1, battleRole2.getX() - 35 + pianchax , battleRole2.getY() - 55 + pianchay , (byte)1);
		setEffectFrameSite(vecScriptRun, daofeng, delaytime + 8, 0, battleRole2.getX() - 45 + pianchax , battleRole2.getY() - 45 + pianchay);
		setEffectFrameSite(vecScriptRun, daofeng, delaytime + 10, 1, battleRole2.getX() - 50 + pianchax , battleRole2.getY() - 15 + pianchay);
		removeEffect(vecScriptRun, vecSortShow, daofeng, delaytime + 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, delaytime + 6, battleRole2.getX() - 47 + 8 + pianchax, battleRole2.getY() - 15 + 4 + pianchay);
		setEffectSite(vecScriptRun, fire, delaytime + 8, battleRole2.getX() - 49 + 8 + pianchax, battleRole2.getY() - 17 + 4 + pianchay);
		removeEffect(vecScriptRun, vecUnSortShow, fire, delaytime + 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, delaytime + 6, battleRole2.getX() - 47 + pianchax, battleRole2.getY() - 15 + pianchay, (byte)1);
		setEffectSite(vecScriptRun, halo, delaytime + 8, battleRole2.getX() - 49 + pianchax, battleRole2.getY() - 17 + pianchay);
		removeEffect(vecScriptRun, vecUnSortShow, halo, delaytime + 14);
		// The trailing flags are reversed from side 0: (byte)1 on the first daofeng pass and
		// (byte)0 on the second.
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, delaytime + 14, 1, battleRole2.getX() - 58 + pianchax , battleRole2.getY() - 55 + pianchay, (byte)0);
		setEffectFrameSite(vecScriptRun, daofeng, delaytime + 16, 0, battleRole2.getX() - 54 + pianchax , battleRole2.getY() - 45 + pianchay);
		setEffectFrameSite(vecScriptRun, daofeng, delaytime + 18, 1, battleRole2.getX() - 41 + pianchax , battleRole2.getY() - 15 + pianchay);
		removeEffect(vecScriptRun, vecUnSortShow, daofeng, delaytime + 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, delaytime + 14, battleRole2.getX() - 49 + 8 + pianchax, battleRole2.getY() - 17 + 4 + pianchay);
		removeEffect(vecScriptRun, vecUnSortShow, fire, delaytime + 20);
		// halo is re-added with flag 0 and held until +21.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, delaytime + 14, (byte)0);
		removeEffect(vecScriptRun, vecUnSortShow, halo, delaytime + 21);
	}
	/**
	 * Side-1 block. It works like recovery1, but the target runs at angle 220, and the shield's
	 * offset and sort depend on ranges of the target's getBody().
	 */
	private void recovery2(){
		int cory = 0;
		int corx = 0;
		int sorty = 0;
		// Bodies 7–58 sort the shield 30 lower. The chain below then picks corx and cory: body 24
		// gives sorty 30, corx -3 and cory -8; body 12 matches no range, keeping (0, 0) while
		// still taking sorty 30; body 5 gets all zeros.
		if(battleRole2.getBody() >= 7 && battleRole2.getBody() <= 58){
			sorty = 30;
			corx = 0;
		}
		if (battleRole2.getBody() >= 7 && battleRole2.getBody() <= 11){	
			cory = 5;
			corx = 5;
		}
		else if(battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18){
			cory = 5;
			corx  = 5;
		}
		else if (battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26){
			cory = -8;
			corx = -3;
		}
		else if(battleRole2.getBody() >= 31 && battleRole2.getBody() <= 34){
			corx = -8;
		}
		else if(battleRole2.getBody() >= 35 && battleRole2.getBody() <= 38){
			cory = 8;
			corx = 0;
		}
		else if(battleRole2.getBody() >= 39 && battleRole2.getBody() <= 58){
			cory = 3;
			corx = 5;
		}
		System.out.println("corx" + corx);
		// Shield x offset is the target width minus the shield width, plus 12 plus corx: width 50,
		// shield 40 and corx -3 give 19. The y offset is half the height minus 14, plus cory.
		int shieldCorrRoleX = (battleRole2.getWidth() - shield.getWidth()) + 12 + corx;
		int shieldCorrRoleY = (battleRole2.getHeight() >> 1) - 14 + cory;
		int bizhaCorrShieldX = 1;
		int bizhaCorrShieldY = 5;
		int speedRole = 3;
 		int springTime = 2;
 		int stepMax = 8;
 		shield.setSortY(battleRole2.getY() - 1 + sorty);
		setRoleRunAngle(vecScriptRun, battleRole2, springTime, 220, speedRole, stepMax, false);
		addEffectPaint(vecScriptRun, vecSortShow, shield, springTime, battleRole2.getX() + shieldCorrRoleX, battleRole2.getY() + shieldCorrRoleY);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, springTime, shieldCorrRoleX, shieldCorrRoleY, stepMax);
		// As in recovery1, the shield is removed at 21, the step at which a survivor is put back.
		removeEffect(vecScriptRun, vecSortShow, shield, 21);
		if(isDied){
			if(battleRole2.getType() == 0){
				setRoleActEffectState(vecScriptRun, battleRole2, reel, 20, battleRole2.getReel(), 1);
				setRoleRunTarget(vecScriptRun, battleRole2, 29, battleRole2.getXSite(), battleRole2.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole2, reel, battleRole2.getXSite(), battleRole2.getYSite(), 29, dieAct, 0);
			}
			else if(battleRole2.getType() == 1){
				setRoleActPicSit(vecScriptRun, battleRole2, 20, battleRole2.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 20);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 20);
			}
		}
		else {
			// Same orderType 39 rule as recovery1.
			if(orderType == 39){
    			setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getXSite(), battleRole2.getYSite());
			}
			else{
				setRoleSite(vecScriptRun, battleRole2, 21, battleRole2.getX(), battleRole2.getY());			
			}
		}
		// bizha follows the shield at (1, 5) here, not (1, 3).
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, springTime);
		setEffectFollowEffectStep(vecScriptRun, bizha, shield, springTime, bizhaCorrShieldX, bizhaCorrShieldY, stepMax);
		removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);
		// Smoke leaves the target's lower right corner at angle 310.
		setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(), battleRole2.getY() + battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX(), battleRole1.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
		// daofeng is placed around the actor but sorted by the target's bottom. The first pass
		// starts at the actor's (X-37, Y-55) with flag 1, the second at (X-57, Y-55) with flag 0.
		daofeng.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		addEffectPaint(vecScriptRun, vecSortShow, daofeng, 6, 1, battleRole1.getX() - 37 , battleRole1.getY() - 55, (byte)1);
		setEffectFrameSite(vecScriptRun, daofeng, 8, 0, battleRole1.getX() - 50 , battleRole1.getY() - 45);
		setEffectFrameSite(vecScriptRun, daofeng, 10, 1, battleRole1.getX() - 52 , battleRole1.getY() - 15);
		removeEffect(vecScriptRun, vecSortShow, daofeng, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6, battleRole1.getX() - 49 + 8, battleRole1.getY() - 20 + 4);
		setEffectSite(vecScriptRun, fire, 8, battleRole1.getX() - 51 + 8, battleRole1.getY() - 22 + 4);
		removeEffect(vecScriptRun, vecUnSortShow, fire, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6, battleRole1.getX() - 47, battleRole1.getY() - 20, (byte)1);
		setEffectSite(vecScriptRun, halo, 8, battleRole1.getX() - 49, battleRole1.getY() - 22);
		removeEffect(vecScriptRun, vecUnSortShow, halo, 14);
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1, battleRole1.getX() - 57 , battleRole1.getY() - 55, (byte)0);
		setEffectFrameSite(vecScriptRun, daofeng, 16, 0, battleRole1.getX() - 52 , battleRole1.getY() - 45);
		setEffectFrameSite(vecScriptRun, daofeng, 18, 1, battleRole1.getX() - 42 , battleRole1.getY() - 15);
		removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14, battleRole1.getX() - 51 + 8, battleRole1.getY() - 22 + 4);
		removeEffect(vecScriptRun, vecUnSortShow, fire, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14, (byte)0);
		removeEffect(vecScriptRun, vecUnSortShow, halo, 21);
	}
	/**
	 * Side-1 rebound with mirror offsets (+5, -13). Example with target X 100, Y 50, width 40,
	 * height 60: mirror (125, 67), first daofeng (138, 47), second daofeng x 124, halo (130, 78),
	 * fire (136, 82).
	 */
	private void rebound2(){
		int mirrorCorrRoleX = (battleRole2.getWidth() >> 1) + 5;
		int mirrorCorrRoleY = (battleRole2.getHeight() >> 1) - 13;
		int daofengX1 = battleRole2.getX() + mirrorCorrRoleX + 13;
		int daofengY1 = battleRole2.getY() + mirrorCorrRoleY - 20;
		int daofengX2 = battleRole2.getX() + mirrorCorrRoleX - 1;
		int daofengY2 = battleRole2.getY() + mirrorCorrRoleY - 20;
		int haloX = battleRole2.getX() + mirrorCorrRoleX + 5;
		int haloY = battleRole2.getY() + mirrorCorrRoleY + 11;
		int fireX = battleRole2.getX() + mirrorCorrRoleX + 5 + 6;
		int fireY = battleRole2.getY() + mirrorCorrRoleY + 11 + 4;
		// The actor's recede at 6 and injure pose at 15 match rebound1, so both sides share one
		// death timing.
		setRoleAct(vecPerform, battleRole1, 6, battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform, battleRole1, 15, battleRole1.getInjure());
		if(isDied){
			if(battleRole1.getType() == 0){
				setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getReel());
				setRoleEffectState(vecScriptRun, battleRole1, reel, 31, 1);
				setRoleRunTarget(vecScriptRun, battleRole1, 41, battleRole1.getXSite(), battleRole1.getYSite(), 3, false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(), battleRole1.getYSite(), 41, dieAct, 0);
			}
			else if(battleRole1.getType() == 1){
				setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 31);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 31);
			}
		}
		// The mirror sorts five pixels below the target's bottom, while rebound1 sorts it five
		// above.
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);
		addEffectRunPaint(vecPerform, vecSortShow, mirror, 6, battleRole2.getX() + mirrorCorrRoleX, battleRole2.getY() + mirrorCorrRoleY);
		setEffectFrame(vecPerform, mirror, 15, 1);
		removeEffect(vecPerform, vecSortShow, mirror, 23);
		// Smoke leaves the actor's lower left corner at angle 230 and speed 4, from step 11.
		setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(), battleRole1.getY() + battleRole1.getHeight(), 230, 4);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 11);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		// bizha goes through vecPerform here and moves right, from X+13 to X+22 to X+29, over
		// frames 0–2 at steps 8, 10 and 12.
		addEffectPaint(vecPerform, vecUnSortShow, bizha, 8, battleRole1.getX() + 13, battleRole1.getY() + 15 + 5);
		setEffectFrameSite(vecPerform, bizha, 10, 1, battleRole1.getX() + 9 + 13, battleRole1.getY() + 13 + 11);
		setEffectFrameSite(vecPerform, bizha, 12, 2, battleRole1.getX() + 16 + 13, battleRole1.getY() + 9 + 11);
		removeEffect(vecPerform, vecUnSortShow, bizha, 14);
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX(), battleRole1.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
		// Both daofeng passes go through vecSortShow, sorted six pixels below the target's bottom.
		daofeng.setSortY(battleRole2.getY() + battleRole2.getHeight() + 6);
		addEffectPaint(vecPerform, vecSortShow, daofeng, 6, 1, daofengX1 , daofengY1, (byte)1);
		setEffectFrameSite(vecPerform, daofeng, 8, 0, daofengX1 - 13, daofengY1 + 10);
		setEffectFrameSite(vecPerform, daofeng, 10, 1, daofengX1 - 15, daofengY1 + 40);
		removeEffect(vecPerform, vecSortShow, daofeng, 12);
		addEffectRunPaint(vecPerform, vecUnSortShow, fire, 6, fireX, fireY);
		setEffectSite(vecPerform, fire, 8, fireX - 2, fireY - 2);
		removeEffect(vecPerform, vecUnSortShow, fire, 12);
		addEffectRunPaint(vecPerform, vecUnSortShow, halo, 6, haloX, haloY, (byte)1);
		setEffectSite(vecPerform, halo, 8, haloX - 2, haloY - 2);
		removeEffect(vecPerform, vecUnSortShow, halo, 14);
		addEffectPaint(vecPerform, vecSortShow, daofeng, 14, 1, daofengX2 , daofengY2, (byte)0);
		setEffectFrameSite(vecPerform, daofeng, 16, 0, daofengX2 + 5, daofengY2 + 10);
		setEffectFrameSite(vecPerform, daofeng, 18, 1, daofengX2 + 15, daofengY2 + 40);
		removeEffect(vecPerform, vecSortShow, daofeng, 20);
		addEffectRunPaint(vecPerform, vecUnSortShow, fire, 14, fireX, fireY);
		removeEffect(vecPerform, vecUnSortShow, fire, 20);
		addEffectRunPaint(vecPerform, vecUnSortShow, halo, 14, (byte)0);
		removeEffect(vecPerform, vecUnSortShow, halo, 21);
	}
	/**
	 * Side-1 xishou path. The actor effects repeat recovery2's points shifted by (+13, +13), and
	 * bizha plays once at (X-30, Y-3) of the actor from step 2.
	 */
	private void xishou2(){
		int effectCorrectX = 13;
		int effectCorrectY = 13;
		addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1.getX() - 30, battleRole1.getY() - 3);
		removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX(), battleRole1.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
		daofeng.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		addEffectPaint(vecScriptRun, vecSortShow, daofeng, 6, 1, battleRole1.getX() - 37 + effectCorrectX, battleRole1.getY() - 55 + effectCorrectY, (byte)1);
		setEffectFrameSite(vecScriptRun, daofeng, 8, 0, battleRole1.getX() - 50 + effectCorrectX, battleRole1.getY() - 45 + effectCorrectY);
		setEffectFrameSite(vecScriptRun, daofeng, 10, 1, battleRole1.getX() - 52 + effectCorrectX, battleRole1.getY() - 15 + effectCorrectY);
		removeEffect(vecScriptRun, vecSortShow, daofeng, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6, battleRole1.getX() - 49 + 8 + effectCorrectX, battleRole1.getY() - 20 + 4 + effectCorrectY);
		setEffectSite(vecScriptRun, fire, 8, battleRole1.getX() - 51 + 8 + effectCorrectX, battleRole1.getY() - 22 + 4 + effectCorrectY);
		removeEffect(vecScriptRun, vecUnSortShow, fire, 12);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6, battleRole1.getX() - 47 + effectCorrectX, battleRole1.getY() - 20 + effectCorrectY, (byte)1);
		setEffectSite(vecScriptRun, halo, 8, battleRole1.getX() - 49 + effectCorrectX, battleRole1.getY() - 22 + effectCorrectY);
		removeEffect(vecScriptRun, vecUnSortShow, halo, 14);
		addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1, battleRole1.getX() - 57 + effectCorrectX, battleRole1.getY() - 55 + effectCorrectY, (byte)0);
		setEffectFrameSite(vecScriptRun, daofeng, 16, 0, battleRole1.getX() - 52 + effectCorrectX, battleRole1.getY() - 45 + effectCorrectY);
		setEffectFrameSite(vecScriptRun, daofeng, 18, 1, battleRole1.getX() - 42 + effectCorrectX, battleRole1.getY() - 15 + effectCorrectY);
		removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14, battleRole1.getX() - 51 + 8 + effectCorrectX, battleRole1.getY() - 22 + 4 + effectCorrectY);
		removeEffect(vecScriptRun, vecUnSortShow, fire, 20);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14, (byte)0);
		removeEffect(vecScriptRun, vecUnSortShow, halo, 21);
		// xishou opens on the target at step 16, as on side 0.
		addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 16, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 16);
		// Numbers start at 4 + 4i, so 4 and 8 for two hits, closer together than xishou1's 6 and
		// 14. An empty array schedules none.
		for(int i = 0; i < number.length; i++){
			addEffectRunPaint(vecScriptRun, vecUnSortShow, number[i], i * 4 + 4, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
			removeEffectEnd(vecScriptRun, vecUnSortShow, number[i], i * 4 + 4);
		}
	}
}
