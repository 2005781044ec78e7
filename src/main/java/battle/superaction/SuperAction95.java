/*
 * Scripts a five-hit block-and-shield skill sequence between a caster (battleRole1) and a target
 * (battleRole3). The constructor registers caster acts by facing side and, only when state2 is 2,
 * builds the shield and any death effect. start() then queues five damage results and five block
 * words, and calls a recovery routine. That routine schedules the shield, the death or return
 * move, dust and a spin effect onto the shared script vector. Each step carries its own spring
 * time, so the steps share one timeline instead of running in call order.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction95 extends SuperAction{
	/**
	 * Act id read from the target's getDied() in initReel; recovery reuses it as the act the
	 * target takes at its site after the reel.
	 */
	private int dieAct;
	/** 实例化消散效果 */
	private Disappear disappear;
	/** 实例化镜子 */
	private EffectConnect mirror;
	private EffectConnect[] number;
	/** 扁鹊 效果 */
	private EffectConnect reel;
	private EffectConnect xishou;
	/**管道**/
	private Vector vecRun,vecSortShow,vecUnSortShow;
	/** 脚本 */
	private Vector vecScriptRun;
	/** 施招角色 */
	private BattleRoleConnect battleRole1;
	/** 角色 */
	private BattleRoleConnect battleRole3;
	private DamageShow damageShow;
	/** 伤害结果 */
	private byte[] state1;
	/** 招数结果 */
	private byte state2;
	/** 损血*/
	private int[] damageValue;
	/**
	 * Per-hit MP values; the array may be null or shorter than five, and getMpDamage turns those
	 * cases into 0.
	 */
	private short[] mpdamage;
	/** 是否濒死 */
	private boolean isDied;
	private EffectConnect zhuanguang;
	/** 尘 */
	private StepSmoke stepSmoke;
	/** 盾 */
	private EffectConnect shield;
	public SuperAction95(Vector vecSuperAction,Vector vecRun,Vector vecSortShow,Vector vecUnSortShow,
			Vector vecScriptRun,BattleRoleConnect battleRole1,BattleRoleConnect battleRole3,ImageManage effImgManage,
			DamageShow damageShow,byte[] state1,byte state2,int[] damageValue,
			boolean isDied,short[] mpdamage) {
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		this.battleRole3 = battleRole3;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.mpdamage = mpdamage;
		this.isDied = isDied;
		zhuanguang = new NormalEffect(effImgManage,"zhuanguang");
		stepSmoke = new StepSmoke(effImgManage);
		// Side 0 and side 1 register different caster acts and shield images; any other side
		// leaves shield null, and start() then adds nothing.
		if(battleRole1.getSiteDirect() == 0){//方向
			battleRole1.addAct(23);
			battleRole1.addAct(18);
			switch (state2) {
			// Only state2 2 builds the shield and death effects, and start() only calls a recovery
			// routine for 2, so the shield is not used otherwise.
			case 2:
				//扁鹊
				initReel(battleRole3, effImgManage);
				//盾
				shield = new NormalEffect(effImgManage, "shield1");
				break;
			
			}
		}else if(battleRole1.getSiteDirect() == 1){
			battleRole1.addAct(24);
			battleRole1.addAct(13);
			switch (state2) {
			case 2:
				//扁鹊
				initReel(battleRole3, effImgManage);
				//盾
				shield = new NormalEffect(effImgManage, "shield0");
				break;
			
			}
		}
	}
	//获取法力伤害,越界或为空时为0
	private short getMpDamage(int index) {
		// With a three-element array, indices 3 and 4 yield 0, as does any index when the array is
		// null.
		return mpdamage != null && index < mpdamage.length ? mpdamage[index]
				: 0;
	}
	void start() {
		// Five hits are shown, so state1 and damageValue need at least five entries or the loop
		// throws ArrayIndexOutOfBoundsException.
		int[] dirDamShow = new int[5];
		if(battleRole1.getSiteDirect() == 0){//方向
			switch (state2) {
			case 2:
				for (int i = 0; i < dirDamShow.length; i++) {
					// Each hit draws direction 0 or 1 on its own, and the same value is reused for
					// that hit's block word.
					dirDamShow[i] = Tools.getRandom(0, 1);
					// Hit i fires at spring time i*4+4; for example, i = 2 gives 12, so the hits
					// land from 4 to 20.
					initDamageValue(battleRole3, state1[i], i * 4 + 4, damageValue[i], dirDamShow[i], getMpDamage(i));
				}
				for (int i = 0; i < dirDamShow.length; i++) {
					initDamageWord(i * 4 + 4, dirDamShow[i]);
				}
				recovery1();
				break;
			
			}
		}else if(battleRole1.getSiteDirect() == 1){
			switch (state2) {
			case 2:
				for (int i = 0; i < dirDamShow.length; i++) {
					dirDamShow[i] = Tools.getRandom(0, 1);
					initDamageValue(battleRole3, state1[i], i * 4 + 4, damageValue[i], dirDamShow[i],getMpDamage(i));
				}
				for (int i = 0; i < dirDamShow.length; i++) {
					// On this side the block words use i * 4 + 4, so they appear at frames 4, 8,
					// 12, 16 and 20, the same frames as the hit values.
					initDamageWord(i * 4 + 4,dirDamShow[i]);
				}
				recovery2();
				break;
			
			}
		}
	}
	
	/**
	 * Does nothing unless the target is marked as dying. Type 0 gets a reel effect offset half its
	 * width plus one to the right and 3 up, with its death act stored and both acts registered.
	 * Type 1 gets a disappear effect, and any other type gets neither.
	 */
	private void initReel(BattleRoleConnect battleRole,ImageManage effImgManage){
		if(isDied){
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
	private void initDamageValue(BattleRoleConnect battleRole, byte state1,
			int springTime, int damageValue, int dirDamShow, short mpdamage) {
		// The display kind passed on equals state1 for 0, 1, 4 and 5, while 2 shows a word instead
		// of a number. Any other value, such as 3, adds nothing for that hit, and every case is
		// anchored at the target's centre.
		switch (state1) {
		case 0: // 普通
			// 绘制人物伤害值
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY()
							+ (battleRole.getHeight() >> 1), dirDamShow, 0,
					battleRole, mpdamage, Tools.getRandom(0, 1));

			break;
		case 1: // 烈血
			// 绘制人物伤害值
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY()
							+ (battleRole.getHeight() >> 1), dirDamShow, 1,
					battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 2: // 闪避
			// 绘制闪退显示语-闪避
			addDamageWord(vecScriptRun, damageShow, springTime, battleRole.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ (battleRole.getHeight() >> 1), dirDamShow, 2);
			break;
		case 4: // 轻盈
			// 绘制人物恢复值
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY()
							+ (battleRole.getHeight() >> 1), dirDamShow, 4,
					battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 5: // 飘渺
			// 绘制人物恢复值
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY()
							+ (battleRole.getHeight() >> 1), dirDamShow, 5,
					battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		}

	}
	/**
	 * 格挡
	 */
	private void initDamageWord(int springTime, int dirDamShow) {
		// 显示方向与随机方向相反
		if(dirDamShow == 0){
			// Kind 3 is the block word, placed at the target's centre at the same spring time as
			// its hit.
			addDamageWord(vecScriptRun, damageShow, springTime, battleRole3.getX()
					+ (battleRole3.getWidth() >> 1), battleRole3.getY() + (battleRole3.getHeight() >> 1),
					1, 3);
		}else{
			// 绘制闪退显示语-格挡
			addDamageWord(vecScriptRun, damageShow, springTime, battleRole3.getX()
					+ (battleRole3.getWidth() >> 1), battleRole3.getY() + (battleRole3.getHeight() >> 1),
					0, 3);
		}
	}
	private void recovery1(){
		// The shield sits 15 left of the target and 16 above its vertical middle; a 60-high target
		// gives a Y offset of 30 - 16 = 14.
		int shieldCorrRoleX = -15, shieldCorrRoleY = (battleRole3.getHeight() >> 1) - 16;
		int springTime = 4;
		// 绘制状态效果回到对方跟前,以及转圈
		shield.setSortY(battleRole3.getY() - 1);
		addEffectPaint(vecScriptRun, vecSortShow, shield, springTime, battleRole3
				.getX()+ shieldCorrRoleX, battleRole3.getY() + shieldCorrRoleY);
		// The shield follows the target with the same offsets from spring time 4, and is removed
		// at 30, when the death handling starts.
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole3, springTime,
				shieldCorrRoleX, shieldCorrRoleY, 8);
		// 删除状态
		removeEffect(vecScriptRun, vecSortShow, shield, 30);
		// These branches match initReel: the reel or disappear object they use exists only if
		// initReel built it for the same target type.
		if(isDied){
			if (battleRole3.getType() == 0) {
				// 状态4-扁鹊
				setRoleAct(vecScriptRun, battleRole3, 30, battleRole3.getReel());
				setRoleEffectState(vecScriptRun, battleRole3, reel, 30, 1);
				Vector vecCablePerform = new Vector();
				// The run back to the home site goes into a separate cable vector at spring time
				// 36, six after the reel starts. The whole vector is then added to the script as
				// one cable perform.
				setRoleRunTarget(vecCablePerform, battleRole3, 36,
						battleRole3.getXSite(), battleRole3.getYSite(), 3, true);
				setRoleTargetActEffectState(vecCablePerform, battleRole3, reel,
						battleRole3.getXSite(), battleRole3.getYSite(), dieAct,
						0);
				// 管道
				addCablePerform(vecScriptRun, vecCablePerform);

			} else if (battleRole3.getType() == 1) {
				// 状态6-消散
				setRoleActPicSit(vecScriptRun, battleRole3, 30, battleRole3
						.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 30);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 30);
			}
			
		}else{
			//人物状态回到对方跟前
			setRoleSite(vecScriptRun, battleRole3, 35, battleRole3.getX(), battleRole3
					.getY());
		}
		
		// 设置尘土效果,并添加,删除
		setEffectSiteAngleSpeed(stepSmoke, battleRole3.getX(), battleRole3
				.getY()
				+ battleRole3.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		// 添加完毕后横移的同时,添加状态效果特效
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1
				.getX() - 3, battleRole1.getY() + 15);
		// 删除状态特效
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}
	//自己人物 
	private void recovery2(){
		//自己人物状态回到自己跟前
		int roleTargetX = battleRole3.getX() - 15, roleTargetY = battleRole3.getY() - 8;
		// Body ranges add 5, -8 or 12 to the shield's Y offset for 15-18, 23-26 and 35-58; any
		// other body adds 0.
		int cory = 0;
		if (battleRole3.getBody() >= 15 && battleRole3.getBody() <= 18) {
			cory = 5;
		} else if (battleRole3.getBody() >= 23 && battleRole3.getBody() <= 26) {
			cory = -8;
		} else if (battleRole3.getBody() >= 35 && battleRole3.getBody() <= 58) {
			cory = 12;
		}
		// 盾
		int shieldCorrRoleX = battleRole3.getWidth() - shield.getWidth() + 12, shieldCorrRoleY = (battleRole3
				.getHeight() >> 1) - 14 + cory;
		int shieldX = roleTargetX + shieldCorrRoleX, shieldY = roleTargetY
				+ shieldCorrRoleY;
		int springTime = 4;
		// 绘制状态效果回到对方跟前,以及转圈
		shield.setSortY(battleRole3.getY() + battleRole3.getHeight() + 1);
		addEffectPaint(vecScriptRun, vecSortShow, shield, springTime, battleRole3
				.getX()+ shieldCorrRoleX, battleRole3.getY() + shieldCorrRoleY);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole3, springTime,
				shieldCorrRoleX, shieldCorrRoleY, 8);
		// 删除状态
		removeEffect(vecScriptRun, vecSortShow, shield, 30);
		if(isDied){
			if (battleRole3.getType() == 0) {
				// 状态4-扁鹊
				setRoleAct(vecScriptRun, battleRole3, 30, battleRole3.getReel());
				setRoleEffectState(vecScriptRun, battleRole3, reel, 30, 1);
				Vector vecCablePerform = new Vector();
				setRoleRunTarget(vecCablePerform, battleRole3, 36,
						battleRole3.getXSite(), battleRole3.getYSite(), 3, true);
				setRoleTargetActEffectState(vecCablePerform, battleRole3, reel,
						battleRole3.getXSite(), battleRole3.getYSite(), dieAct,
						0);
				// 管道
				addCablePerform(vecScriptRun, vecCablePerform);

			} else if (battleRole3.getType() == 1) {
				// 状态6-消散
				setRoleActPicSit(vecScriptRun, battleRole3, 30, battleRole3
						.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 30);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear, 30);
			}
			
		}else{
			//人物状态回到对方跟前
			setRoleSite(vecScriptRun, battleRole3, 35, battleRole3.getX(), battleRole3
					.getY());
		}
		// 设置尘土效果,并添加,删除
		setEffectSiteAngleSpeed(stepSmoke, battleRole3.getX(), battleRole3
				.getY()
				+ battleRole3.getHeight(), 230, 2);
		addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
		removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
		// 添加完毕后横移的同时,添加状态效果特效
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1
				.getX() - 3, battleRole1.getY() + 15);
		// 删除状态特效
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}
}
