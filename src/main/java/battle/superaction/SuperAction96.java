/*
 * Builds one scripted battle animation on a shared timeline of numbered steps: a blow lands on
 * battleRole2, followed by a shield-and-cover recovery, or, through the rebound methods, a recoil
 * on battleRole1. The constructor queues battleRole1's opening acts and builds the effect objects
 * for its facing direction. It builds the shield, bizha, daofeng and death effects only when
 * state2 is 2. start() then draws a random direction for each hit and schedules damage numbers and
 * words into vecScriptRun. It then hands off to recovery1 or recovery2 by facing, and those
 * methods reuse the effects the constructor built. Every scheduling call takes a step number, so
 * the steps used across these methods must stay in a consistent order.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.BiZha;
import battle.effect.DaoFeng;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction96 extends SuperAction {
	
	/**
	 * vecRun goes only to the Disappear effect built in initReel; vecScriptRun receives every step
	 * that start and the recovery methods schedule.
	 */
	private Vector vecRun;
	/**
	 * Effects placed here (shield, mirror, bifeng) get setSortY before they are added; effects in
	 * vecUnSortShow (bizha, stepSmoke, zhuanguang, daofeng) get no sort key.
	 */
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private Vector vecScriptRun;
	//角色
	private BattleRoleConnect battleRole1;
	/**
	 * battleRole2 takes the damage numbers, shield, death handling and return to place;
	 * battleRole1 gets the opening acts and, in the rebound methods, the recoil.
	 */
	private BattleRoleConnect battleRole2;
	private DamageShow damageShow;
	
	/**
	 * In initDamageValue, states 0, 1, 4 and 5 pass through as the display type for
	 * addDamageValue, 2 shows a word with no number, and any other value shows nothing for that
	 * hit.
	 */
	private byte state1;			//招数效果状态
	/**
	 * Only the value 2 builds effects in the constructor and schedules anything in start; any
	 * other value leaves start with only the random directions drawn.
	 */
	private byte state2;			//招数反震状态
	/**
	 * The array length sets the number of hits; hit j is shown at step j*8+6, so three hits land
	 * at steps 6, 14 and 22.
	 */
	private int[] damageValue;			//伤害值
	private boolean isDied;				//角色是否死亡
	/**
	 * Filled by initReel from getDied for a type 0 role; the recovery methods replay it as the
	 * role's final act at step 29.
	 */
	private int dieAct;
	/**
	 * Shown only when greater than zero, at step 7, with display type 4.
	 */
	private short mpdamage;				//魔法伤害
	/**
	 * The value 39 makes the recovery methods return battleRole2 to its site coordinates instead
	 * of its current position.
	 */
	private byte orderType;				//指令类型
	
	private BiZha bizha;
	/**
	 * The constructor builds bifeng and zhuanguang for either side, and shield only when state2 is
	 * 2; reel comes from initReel and xishou from initXiShou.
	 */
	private EffectConnect mirror,shield,zhuanguang,bifeng,reel,lingdong,xishou;
	private Disappear disappear;
	/**
	 * Filled by initXiShou with one entry per damage value; a state1 outside 0, 1, 4, 5 and 6
	 * leaves that entry null.
	 */
	private EffectConnect[] number;
	private StepSmoke stepSmoke;
	private DaoFeng daofeng;
	/**
	 * 构造方法
	 * @param vecSuperAction 特技集
	 * @param vecRun 脚本集
	 * @param vecSortShow 绘画集
	 * @param vecUnSortShow 绘画集
	 * @param vecScriptRun 脚本集
	 * @param battleRole1 角色
	 * @param battleRole2 角色
	 * @param effImgManage 
	 * @param damageShow 
	 * @param state1 状态
	 * @param state2 状态
	 * @param damageValue 伤害值
	 * @param isDied 
	 * @param orderType 指令类型
	 * @param mpdamage 魔法伤害
	 */
	public SuperAction96(Vector vecSuperAction,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,Vector vecScriptRun,BattleRoleConnect battleRole1,BattleRoleConnect battleRole2,ImageManage effImgManage,DamageShow damageShow,byte state1,byte state2,int[] damageValue,boolean isDied,byte orderType,short mpdamage) {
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
		// isDied and vecRun must be assigned before the initReel calls below, which read them.
		this.isDied = isDied;
		this.orderType = orderType;
		// These three are built for every facing and state2; stepSmoke is shared by all recovery
		// and rebound methods.
		bifeng = new NormalEffect(effImgManage, "bifeng",2);
		zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
		stepSmoke = new StepSmoke(effImgManage);
		byte[][] bs = {{0, 0}, {-8, -4}, {-7, -5}};
		byte[][] bs1 = {{0, 0}, {-6, -6}, {-10, -11}, {-11, -11}};
		// The two facings differ only in the acts queued on battleRole1, the shield image and
		// bizha's turn; any other facing queues nothing and leaves shield and bizha null.
		if(this.battleRole1.getSiteDirect()==0){
			byte[][] excursion = {{0, 0}, {-3, 0}, {-9, -6}};
			byte[] nameListBiZha = {0, 2, 1};
			// Acts are queued in order, so 23 plays before 18.
			battleRole1.addAct(23);
			battleRole1.addAct(18);
			switch (this.state2) {
			case 2:
				// Built before start runs, because the recovery methods read reel, dieAct and
				// disappear.
				initReel(battleRole2, effImgManage);
				bizha = new BiZha(effImgManage, "bizha", nameListBiZha, 1, excursion);
				shield = new NormalEffect(effImgManage, "shield1");
				daofeng = new DaoFeng(effImgManage, "fengb", 2);
				break;
			}
		}else if(this.battleRole1.getSiteDirect()==1){
			byte[][] excursion = {{0, 0}, {-3, 0}, {-9, -6}};
			byte[] nameListBiZha = {0, 2, 1};
			battleRole1.addAct(24);
			battleRole1.addAct(13);
			switch (this.state2) {
			case 2:
				initReel(battleRole2, effImgManage);
				bizha = new BiZha(effImgManage, "bizha", nameListBiZha, 1, excursion);
				// Only facing 1 turns bizha, using the value 4; facing 0 keeps its default.
				this.bizha.setTurn((byte) 4);
				shield = new NormalEffect(effImgManage, "shield0");
				daofeng = new DaoFeng(effImgManage, "fengb", 2);
				break;
			}
		}
	}
	
	/**
	 * 开始
	 */
	@Override
	void start() {
		// One direction (0 or 1) per hit, shared by that hit's number and its word so the two
		// appear as a pair.
		int[] dirDamShow = new int[this.damageValue.length];
		for(int i=0;i<dirDamShow.length;i++){
			dirDamShow[i] = Tools.getRandom(0, 1);
		}
		if(this.battleRole1.getSiteDirect()==0){
			switch (this.state2) {
			case 2:
				for(int j=0;j<this.damageValue.length;j++){
					// With three hits, hit 0 is scheduled at step 6, hit 1 at 14 and hit 2 at 22.
					initDamageValue(this.battleRole2, j*8+6, this.damageValue[j],dirDamShow[j]);
				}
				for(int i=0;i<dirDamShow.length;i++){
					// The word for hit i uses the same step i*8+6 as its number.
					initDamageWord(i*8+6,dirDamShow[i]);
				}
			    if(this.mpdamage>0){
					// The magic damage appears at the role's centre at step 7, one step after the
					// first hit, with its own random direction.
					addDamageValue(this.vecScriptRun,this.damageShow,7, this.mpdamage, this.battleRole2.getX() + (this.battleRole2.getWidth() >> 1),
							this.battleRole2.getY() + (this.battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 4, this.battleRole2);
			    }
				// Facing 0 uses recovery1 and facing 1 uses recovery2; the two differ in shield
				// placement and smoke direction.
				recovery1();
				break;
			}
		}else if(this.battleRole1.getSiteDirect()==1){
			switch (this.state2) {
			case 2:
				for(int j=0;j<this.damageValue.length;j++){
					initDamageValue(this.battleRole2, j*8+6, this.damageValue[j],dirDamShow[j]);
				}
				for(int i=0;i<dirDamShow.length;i++){
					initDamageWord(i*8+6,dirDamShow[i]);
				}
			    if(this.mpdamage>0){
					addDamageValue(this.vecScriptRun,this.damageShow,7, this.mpdamage, this.battleRole2.getX() + (this.battleRole2.getWidth() >> 1),
							this.battleRole2.getY() + (this.battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 4, this.battleRole2);
			    }
				// recovery2 adjusts the shield by the target's body value, which recovery1 does
				// not.
				recovery2();
				break;
			}
		}
	}
	
	 /**
     * 初始化死亡效果
     * @param battleRole
     * @param effImgManage 
     */
    private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage) {
    	// Does nothing unless isDied is set; a type other than 0 or 1 also leaves reel and
    	// disappear null.
    	if (isDied) {
			if (battleRole.getType() == 0) {
		    	// The reel is offset by half the role width plus one, so a role 40 wide puts it 21
		    	// pixels in, 3 pixels up.
		    	reel = new Reel(effImgManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
				this.dieAct = battleRole.getDied();
				// The die act is queued before the reel act, so the role falls before it is
				// carried off.
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			}else if (battleRole.getType() == 1) {
				disappear = new Disappear(effImgManage, vecRun, vecSortShow, battleRole, 100,100, 100);
			}
		}
	}
    
    /**
     * 初始化吸收效果
     * @param effImgManage 
     * @param battleRole
     */
    private void initXiShou(ImageManage effImgManage,BattleRoleConnect battleRole) {
    	// Builds one number effect for each damage value; states 0, 1 and 6 use style 0 with
    	// argument 1, and states 4 and 5 use style 1 with argument 2.
    	this.number = new EffectConnect[this.damageValue.length];
    	for (int i = 0; i < this.damageValue.length; i++) {
    		switch (this.state1) {
			case 0:
			case 1:
			case 6:
				this.number[i] = new battle.effect.Number(effImgManage, this.damageValue[i],
						battleRole.getX() + (battleRole.getWidth() >> 1),
						battleRole.getY() + (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10,
						battleRole, (byte) 0, 1);
				break;
			case 4:
			case 5:
				this.number[i] = new battle.effect.Number(effImgManage, this.damageValue[i],
						battleRole.getX() + (battleRole.getWidth() >> 1),
						battleRole.getY() + (battleRole.getHeight() >> 1) - 7, battleRole.getY() - 10,
						battleRole, (byte) 1, 2);
				break;
			}
		}
    	// The xishou effect uses anchor 3 and is placed at the role's centre, (x + width/2, y +
    	// height/2).
    	this.xishou = new NormalEffect(effImgManage, "bin", 6, 2);
    	this.xishou.setAnchor(3);
    	this.xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
    	this.xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
	}
	
    /**
     * 添加伤害数值
     * @param battleRole 角色
     * @param times 发起时间
     * @param damageValue 伤害值
     * @param dirDamShow
     */
    private void initDamageValue(BattleRoleConnect battleRole,int times,int damageValue,int dirDamShow) {
    	// Each branch centres the display on the role; for x=100 and width 40 the x is 120.
    	switch (this.state1) {
		case 0:
			addDamageValue(this.vecScriptRun, this.damageShow,times, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 0, battleRole);
			break;
		case 1:
			addDamageValue(this.vecScriptRun, this.damageShow,times, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 1, battleRole);
			break;
		case 2:
			// State 2 shows only a word, so damageValue is ignored for this hit.
			addDamageWord(this.vecScriptRun, this.damageShow,times, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 2);
			break;
		case 4:
			addDamageValue(this.vecScriptRun, this.damageShow,times, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 4, battleRole);
			break;
		case 5:
			addDamageValue(this.vecScriptRun, this.damageShow,times, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 5, battleRole);
			break;
		}
	}
    
    /**
     * 初始化伤害值
     * @param battleRole 角色
     * @param times 
     * @param damageValue 伤害值
     * @param dirDamShow
     * @param correctX x修正
     * @param correctY y修正
     */
    private void initDamageValue(BattleRoleConnect battleRole,int times,short damageValue,int dirDamShow,int correctX,int correctY) {
    	// Applies the same state1 rules as the other initDamageValue, then adds correctX and
    	// correctY after centring; for x=100, width 40 and correctX 4 the x is 124.
    	switch (this.state1) {
		case 0:
			addDamageValue(this.vecScriptRun, this.damageShow,times, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1) + correctX,
					battleRole.getY() + (battleRole.getHeight() >> 1) + correctY, dirDamShow, 0, battleRole);
			break;
		case 1:
			addDamageValue(this.vecScriptRun, this.damageShow,times, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1) + correctX,
					battleRole.getY() + (battleRole.getHeight() >> 1) + correctY, dirDamShow, 1, battleRole);
			break;
		case 2:
			addDamageWord(this.vecScriptRun, this.damageShow,times, battleRole.getX() + (battleRole.getWidth() >> 1) + correctX,
					battleRole.getY() + (battleRole.getHeight() >> 1) + correctY, dirDamShow, 2);
			break;
		case 4:
			addDamageValue(this.vecScriptRun, this.damageShow,times, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1) + correctX,
					battleRole.getY() + (battleRole.getHeight() >> 1) + correctY, dirDamShow, 4, battleRole);
			break;
		case 5:
			addDamageValue(this.vecScriptRun, this.damageShow,times, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1) + correctX,
					battleRole.getY() + (battleRole.getHeight() >> 1) + correctY, dirDamShow, 5, battleRole);
			break;
		}
	}
    
    /**
     * 初始化伤害字样
     */
    private void initDamageWord(int times,int dirDamShow){
     // The word's direction is the opposite of the hit's (0 becomes 1 and anything else becomes
     // 0), and it sits at a fixed x+8, y+20 rather than at the centre.
     if(dirDamShow==0){
      addDamageWord(this.vecScriptRun, this.damageShow,times, this.battleRole2.getX()+8,
				this.battleRole2.getY()+20, 1, 3);
     }else{
      addDamageWord(this.vecScriptRun, this.damageShow,times, this.battleRole2.getX()+8,
				this.battleRole2.getY()+20, 0, 3);
     }
    }
    
	/**
	 * 招数恢复效果1
	 */
	private void recovery1() {
		// The shield sits 15 pixels left of the role and 16 pixels above its middle; for height 60
		// the vertical offset is 14.
		int shieldCorrRoleX = -15;//盾修正角色X
		int shieldCorrRoleY = (this.battleRole2.getHeight() >> 1) - 16;//盾修正角色Y
		int bizhaCorrShieldX = 1;//闭罩修正盾X
		int bizhaCorrShieldY = 3;//闭罩修正盾Y
		int springTime = 2;//盾、闭罩
		int stepMax = 8;//盾、闭罩
		// The sort key is one pixel above the role's y, which sets where the shield falls in
		// vecSortShow.
		this.shield.setSortY(this.battleRole2.getY() - 1);
		addEffectPaint(this.vecScriptRun, this.vecSortShow, this.shield, springTime, this.battleRole2.getX() + shieldCorrRoleX,
				this.battleRole2.getY() + shieldCorrRoleY);
		// The shield appears at step 2 and tracks the role for up to 8 steps with the same
		// offsets, so it moves with any knock-back.
		setEffectFollowRoleStep(this.vecScriptRun, this.shield, this.battleRole2, springTime, shieldCorrRoleX, shieldCorrRoleY, stepMax);
		// The shield is removed at step 21, after the death or return step at 20 or 21.
		removeEffect(this.vecScriptRun, this.vecSortShow, this.shield, 21);
		if (this.isDied) {
			if (this.battleRole2.getType() == 0) {
				// A dying type 0 role switches to its reel act with the reel effect at step 20,
				// runs back to its site by step 29 at speed 3, then plays dieAct there.
				setRoleActEffectState(this.vecScriptRun, this.battleRole2, this.reel, 20, this.battleRole2.getReel(),
						1);
				setRoleRunTarget(this.vecScriptRun, this.battleRole2, 29, this.battleRole2.getXSite(),
						this.battleRole2.getYSite(), 3, false);
				setRoleTargetActEffectState(this.vecScriptRun, this.battleRole2, this.reel, this.battleRole2.getXSite(),
						this.battleRole2.getYSite(), 29, this.dieAct, 0);
			}else if (this.battleRole2.getType() == 1) {
				// A dying type 1 role is set to stand at step 20 while the Disappear effect
				// starts, and that effect is removed when it ends.
				setRoleActPicSit(this.vecScriptRun, this.battleRole2, 20, this.battleRole2.getStand());
				addEffectResetRunPaint(this.vecScriptRun, this.vecSortShow, this.disappear, 20);
				removeEffectEnd(this.vecScriptRun, this.vecSortShow, this.disappear, 20);
			}
		}else {
			// A survivor is pinned at step 21 either to its site (order 39) or to where it stands
			// now.
			if(this.orderType==39){
				setRoleSite(this.vecScriptRun, this.battleRole2, 21, this.battleRole2.getXSite(), this.battleRole2.getYSite());	
			}else{
				setRoleSite(this.vecScriptRun, this.battleRole2, 21, this.battleRole2.getX(), this.battleRole2.getY());
			}
		}
		addEffectRunPaint(this.vecScriptRun, this.vecUnSortShow, this.bizha, springTime);
		// bizha follows the shield rather than the role, offset by (1, 3), and is removed at step
		// 10, long before the shield.
		setEffectFollowEffectStep(this.vecScriptRun, this.bizha, this.shield, springTime, bizhaCorrShieldX, bizhaCorrShieldY, stepMax);
		removeEffect(this.vecScriptRun, this.vecUnSortShow, this.bizha, 10);
		//恢移动
		setEffectSiteAngleSpeed(this.stepSmoke, this.battleRole2.getX(), this.battleRole2.getY() + this.battleRole2.getHeight(), 230, 2);
		addEffectRunPaint(this.vecScriptRun, this.vecUnSortShow, this.stepSmoke, 2);
		removeEffectEnd(this.vecScriptRun, this.vecUnSortShow, this.stepSmoke);
	}
	
	/**
	 * 反震1
	 */
	private void rebound1() {
		// For a target 40 wide and 60 high, the mirror sits 4 pixels left and 0 pixels down, so
		// the two blades start at x-11 and x+5, both 25 pixels above that.
		int mirrorCorrRoleX = (this.battleRole2.getWidth() >> 1) - 24;//镜子修正角色X
		int mirrorCorrRoleY = (this.battleRole2.getHeight() >> 1) - 30;//镜子修正角色Y
	
		int daofengX1 = this.battleRole2.getX() + mirrorCorrRoleX-7;//刀锋X
		int daofengY1 = this.battleRole2.getY() + mirrorCorrRoleY-25;//刀锋Y
		int daofengX2 = this.battleRole2.getX() + mirrorCorrRoleX+9;//刀锋X
		int daofengY2 = this.battleRole2.getY() + mirrorCorrRoleY-25;//刀锋Y
	
		int flameX1 = this.battleRole2.getX() + mirrorCorrRoleX-5;//火焰X1
		int flameY1 = this.battleRole2.getY() + mirrorCorrRoleY+10;//火焰Y1
		int flameX2 = this.battleRole2.getX() + mirrorCorrRoleX -5+ 8;//火焰X2
		int flameY2 = this.battleRole2.getY() + mirrorCorrRoleY +10+4;//火焰Y2
		//1
		setRoleAct(this.vecPerform, this.battleRole1, 6, this.battleRole1.getInjureRecede());
		setRoleActPicSit(this.vecPerform, this.battleRole1, 15, this.battleRole1.getInjure());
		if (this.isDied) {
			if (this.battleRole1.getType() == 0) {
				setRoleActPicSit(this.vecScriptRun, this.battleRole1, 31, this.battleRole2.getReel());
				setRoleEffectState(this.vecScriptRun, this.battleRole1, this.reel, 31, 1);
				setRoleRunTarget(this.vecScriptRun, this.battleRole1, 41, this.battleRole1.getXSite(),
						this.battleRole1.getYSite(), 3, false);
				setRoleTargetActEffectState(this.vecScriptRun, this.battleRole1, this.reel, this.battleRole1.getXSite(),
						this.battleRole1.getYSite(), 41, this.dieAct, 0);
			}else if (this.battleRole1.getType() == 1) {
				setRoleActPicSit(this.vecScriptRun, this.battleRole1, 31, this.battleRole1.getStand());
				addEffectResetRunPaint(this.vecScriptRun, this.vecSortShow, this.disappear, 31);
				removeEffectEnd(this.vecScriptRun, this.vecSortShow, this.disappear, 31);
			}
		}
		// Sorts the mirror 5 pixels above the target's feet; rebound2 uses 5 pixels below.
		this.mirror.setSortY(this.battleRole2.getY() + this.battleRole2.getHeight() - 5);
		//2
		addEffectRunPaint(this.vecPerform, this.vecSortShow, this.mirror, 6, this.battleRole2.getX() + mirrorCorrRoleX, 
				this.battleRole2.getY() + mirrorCorrRoleY);
		// The mirror appears at step 6, switches to frame 1 at step 15 and is removed at step 23.
		setEffectFrame(this.vecPerform, this.mirror, 15, 1);
		removeEffect(this.vecPerform, this.vecSortShow, this.mirror, 23);
		//震移动
		setEffectSiteAngleSpeed(this.stepSmoke, this.battleRole1.getX() + this.battleRole1.getWidth() - 10,
				this.battleRole1.getY()	+ this.battleRole1.getHeight() - 10, 330, 4);
		addEffectRunPaint(this.vecScriptRun, this.vecUnSortShow, this.stepSmoke, 11);
		removeEffectEnd(this.vecScriptRun, this.vecUnSortShow, this.stepSmoke);
        //震闭罩
		addEffectPaint(this.vecScriptRun, this.vecUnSortShow, this.bizha, 8, this.battleRole1.getX() + this.battleRole1.getWidth() - 22,
				this.battleRole1.getY() + 9);
		setEffectFrameSite(this.vecScriptRun, this.bizha, 10, 1, this.battleRole1.getX() + this.battleRole1.getWidth() - 30,
				this.battleRole1.getY() + 2);
		setEffectFrameSite(this.vecScriptRun, this.bizha, 12, 2, this.battleRole1.getX() + this.battleRole1.getWidth() - 38,
				this.battleRole1.getY() - 4);
		removeEffect(this.vecScriptRun, this.vecUnSortShow, this.bizha, 14);
		//震闭镜
		this.bifeng.setSortY(this.battleRole1.getY() + 1);
		// bifeng is shown from step 2, moves at step 4 with frame 1, and is removed at step 6.
		addEffectPaint(this.vecPerform, this.vecSortShow, this.bifeng,	2, this.battleRole1.getX() + 10 + 2, this.battleRole1.getY() + 8 + 20);	
		setEffectFrameSite(this.vecPerform, this.bifeng, 4, 1, this.battleRole1.getX() + 28 + 4, this.battleRole1.getY() + 18 + 18);
		removeEffect(this.vecPerform, this.vecSortShow, this.bifeng, 6);
		//震动画
		addEffectPaint(this.vecPerform, this.vecUnSortShow, this.zhuanguang, 6, this.battleRole1.getX() -3, this.battleRole1.getY() + 15);
		removeEffect(this.vecPerform, this.vecUnSortShow, this.zhuanguang, 8);
		
		// The single daofeng object is reused in two sweeps; the first runs from step 6 to its
		// removal at 12, so the second can start at 14 without overlap.
		addEffectPaint(this.vecPerform, this.vecUnSortShow, this.daofeng, 6,1, daofengX1, daofengY1);
		setEffectFrameSite(this.vecPerform, this.daofeng, 8, 0, daofengX1 + 6, daofengY1 + 14);
		setEffectFrameSite(this.vecPerform, this.daofeng, 10, 1, daofengX1 + 20, daofengY1 + 50);
		removeEffect(this.vecPerform, this.vecUnSortShow, this.daofeng, 12);
		
		// The second sweep passes the extra argument 1 and moves left (x-12, then x-18) where the
		// first moved right.
		addEffectPaint(this.vecPerform, this.vecUnSortShow, this.daofeng, 14,1, daofengX2, daofengY2,(byte) 1);
		setEffectFrameSite(this.vecPerform, this.daofeng, 16, 0, daofengX2 - 12, daofengY2 + 14);
		setEffectFrameSite(this.vecPerform, this.daofeng, 18, 1, daofengX2 - 18, daofengY2 + 50);
		removeEffect(this.vecPerform, this.vecUnSortShow, this.daofeng, 20);
		
	}
	
	private void recovery2() {
		int cory=0,corx=0,sorty=0;
		// Any body value from 7 to 58 lifts the shield's sort key by 30; values between the ranges
		// below (such as 12 to 14) get that lift but no offset.
		if(this.battleRole2.getBody()>=7&&this.battleRole2.getBody()<=58){
			sorty=30;
			corx=0;
		}
		// Body ranges pick offsets for the shield; for example, body 24 gives corx -3 and cory -8.
		if(this.battleRole2.getBody()>=7&&this.battleRole2.getBody()<=11){
			cory=5;corx=5;
		}else if(this.battleRole2.getBody()>=15&&this.battleRole2.getBody()<=18){
			cory=5;corx=5;
		}else if(this.battleRole2.getBody()>=23&&this.battleRole2.getBody()<=26){
			cory=-8;corx=-3;
		}else if(this.battleRole2.getBody()>=31&&this.battleRole2.getBody()<=34){
			corx=-8;
		}else if(this.battleRole2.getBody()>=35&&this.battleRole2.getBody()<=38){
			cory=8;corx=0;
		}else if(this.battleRole2.getBody()>=39&&this.battleRole2.getBody()<=58){
			cory=3;corx=5;
		}
		// Right-aligns the shield to the role; for width 50, shield width 30 and body 24, it is
		// 50-30+12-3 = 29.
		int shieldCorrRoleX = this.battleRole2.getWidth() - this.shield.getWidth() + 12+corx;//盾修正角色X
		// For height 60 and body 24, this gives 30-14-8 = 8.
		int shieldCorrRoleY = (this.battleRole2.getHeight() >> 1) - 14+cory;//盾修正角色Y
		int bizhaCorrShieldX = 1;//闭罩修正盾X
		int bizhaCorrShieldY = 5;//闭罩修正盾Y
		int springTime = 2;
		int stepMax = 8;//盾、闭罩
		// With sorty 30, a role at y=100 sorts the shield at 129.
		this.shield.setSortY(this.battleRole2.getY() - 1+sorty);
		//恢复
		addEffectPaint(this.vecScriptRun, this.vecSortShow, this.shield, springTime, this.battleRole2.getX() + shieldCorrRoleX,
				this.battleRole2.getY() + shieldCorrRoleY);
		setEffectFollowRoleStep(this.vecScriptRun, this.shield, this.battleRole2, springTime, shieldCorrRoleX, shieldCorrRoleY,
				stepMax);
		removeEffect(this.vecScriptRun, this.vecSortShow, this.shield, 21);
		if (this.isDied) {
			if (this.battleRole2.getType() == 0) {
				setRoleActEffectState(this.vecScriptRun, this.battleRole2, this.reel, 20, this.battleRole2.getReel(), 1);
				setRoleRunTarget(this.vecScriptRun, this.battleRole2, 29, this.battleRole2.getXSite(),
						this.battleRole2.getYSite(), 3, false);
				setRoleTargetActEffectState(this.vecScriptRun, this.battleRole2, this.reel, this.battleRole2.getXSite(),
						this.battleRole2.getYSite(), 29, this.dieAct, 0);
			}else if (this.battleRole2.getType() == 1) {
				setRoleActPicSit(this.vecScriptRun, this.battleRole2, 20, this.battleRole2.getStand());
				addEffectResetRunPaint(this.vecScriptRun, this.vecSortShow, this.disappear, 20);
				removeEffectEnd(this.vecScriptRun, this.vecSortShow, this.disappear, 20);
			}
		}else {
			if(this.orderType==39){
				setRoleSite(this.vecScriptRun, this.battleRole2, 21, this.battleRole2.getXSite(), this.battleRole2.getYSite());	
			}else{
				setRoleSite(this.vecScriptRun, this.battleRole2, 21, this.battleRole2.getX(), this.battleRole2.getY());
			}
		}
		addEffectRunPaint(this.vecScriptRun, this.vecUnSortShow, this.bizha, springTime);
		// Here bizha trails the shield by (1, 5) instead of recovery1's (1, 3).
		setEffectFollowEffectStep(this.vecScriptRun, this.bizha, this.shield, springTime, bizhaCorrShieldX, bizhaCorrShieldY, stepMax);
		removeEffect(this.vecScriptRun, this.vecUnSortShow, this.bizha, 10);
		//恢苏移动
		setEffectSiteAngleSpeed(this.stepSmoke, this.battleRole2.getX() + this.battleRole2.getWidth(), this.battleRole2.getY() 
				+ this.battleRole2.getHeight(), 310, 2);
		addEffectRunPaint(this.vecScriptRun, this.vecUnSortShow, this.stepSmoke, 2);
		removeEffectEnd(this.vecScriptRun, this.vecUnSortShow, this.stepSmoke);		
	}
	
	private void rebound2() {
		// For a target 40 wide and 60 high, the mirror sits 25 pixels right and 17 pixels down
		// from the target's corner.
		int mirrorCorrRoleX = (this.battleRole2.getWidth() >> 1) + 5;//镜子修正角色X
		int mirrorCorrRoleY = (this.battleRole2.getHeight() >> 1) - 13;//镜子修正角色Y
	
		int hitX1 = this.battleRole2.getX() + mirrorCorrRoleX+13;//镜锤击X
		int hitY1 = this.battleRole2.getY() + mirrorCorrRoleY-20;//镜锤击Y
		int hitX2 = this.battleRole2.getX() + mirrorCorrRoleX-1;//镜锤击X
		int hitY2 = this.battleRole2.getY() + mirrorCorrRoleY-20;//镜锤击Y
	
		int hitX3 = this.battleRole2.getX() + mirrorCorrRoleX+5;//击X
		int hitY3 = this.battleRole2.getY() + mirrorCorrRoleY+11;//击Y
		int hitX4 = this.battleRole2.getX() + mirrorCorrRoleX+5 + 6;//击X
		int hitY4 = this.battleRole2.getY() + mirrorCorrRoleY+11 + 4;//击Y
		//1目标身震	
		setRoleAct(this.vecPerform, this.battleRole1, 6, this.battleRole1.getInjureRecede());
		setRoleActPicSit(this.vecPerform, this.battleRole1, 15, this.battleRole1.getInjure());
		if (this.isDied) {
			if (this.battleRole1.getType() == 0) {
				setRoleActPicSit(this.vecScriptRun, this.battleRole1, 31, this.battleRole2.getReel());
				setRoleEffectState(this.vecScriptRun, this.battleRole1, this.reel, 31, 1);
				setRoleRunTarget(this.vecScriptRun, this.battleRole1, 41, this.battleRole1.getXSite(),
						this.battleRole1.getYSite(), 3, false);
				setRoleTargetActEffectState(this.vecScriptRun, this.battleRole1, this.reel, this.battleRole1.getXSite(),
						this.battleRole1.getYSite(), 41, this.dieAct, 0);
			}else if (this.battleRole1.getType() == 1) {
				setRoleActPicSit(this.vecScriptRun, this.battleRole1, 31, this.battleRole1.getStand());
				addEffectResetRunPaint(this.vecScriptRun, this.vecSortShow, this.disappear, 31);
				removeEffectEnd(this.vecScriptRun, this.vecSortShow, this.disappear, 31);
			}
		}
		// Sorts the mirror 5 pixels below the target's feet, unlike rebound1's 5 above.
		this.mirror.setSortY(this.battleRole2.getY() + this.battleRole2.getHeight() + 5);
		//2镜子	
		addEffectRunPaint(this.vecPerform, this.vecSortShow, this.mirror, 6, this.battleRole2.getX() + mirrorCorrRoleX, 
				this.battleRole2.getY() + mirrorCorrRoleY);
		setEffectFrame(this.vecPerform, this.mirror, 15, 1);
		removeEffect(this.vecPerform, this.vecSortShow, this.mirror, 23);
		//震移动
		setEffectSiteAngleSpeed(this.stepSmoke, this.battleRole1.getX(), this.battleRole1.getY() + this.battleRole1.getHeight(), 230, 4);
		addEffectRunPaint(this.vecScriptRun, this.vecUnSortShow, this.stepSmoke, 11);
		removeEffectEnd(this.vecScriptRun, this.vecUnSortShow, this.stepSmoke);
	}
	
}
