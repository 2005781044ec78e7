/*
 * Builds the timed animation script for one action result between an acting role (battleRoleA) and
 * a target role (battleRole3), and queues it onto vectors the caller owns. The constructor loads
 * effect objects according to battleRoleA's facing side, mode and state2, and start() then appends
 * the timed steps. Steps are queued only when mode is 0 and state2 is 2. In that case start1 adds
 * the floating damage text, then runs recovery1 or recovery2 by facing side to place the shield,
 * bizha, smoke and glow effects and the target's return or death sequence, and then addZeffect
 * chains the extra effects listed in zdata. Each step carries its own springTime, so timing comes
 * from those numbers rather than from the order of the calls.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.BiZha;
import battle.effect.Cure;
import battle.effect.Disappear;
import battle.effect.Edge;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;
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

public class SuperAction94 extends SuperAction {
	private byte addstate;
	/**
	 * Set by initReel from getDied() for a dying type 0 target; it is queued again as the last act
	 * once the target has run back to its home site.
	 */
	private int dieAct;// 死亡动作编号
	private Disappear disappear;// 消失动画
	private boolean isDied3;
	/**
	 * pomo() queues the pomo effect only while this is true, and the pomo field is read only under
	 * that same condition.
	 */
	private boolean isPoMo;

	private EffectConnect number;// 飘血的数字
	private EffectConnect pomo;// 破魔动画
	private EffectConnect reel;// 七窍出血动画
	private EffectConnect xishou;// 吸收符号效果
	private ZEffect zeffect;
	private Vector vecRun;// 全局动画vector
	private Vector vecSortShow;// 显示动画vector
	private Vector vecUnSortShow;// 无序绘制动画vector
	private Vector vecScriptRun;// 脚本驱动效果动画vector
	/**
	 * Its getSiteDirect() value (0 or 1) selects every layout branch in this class; addZeffect
	 * also sets its picture at tick 7 and puts cure and number effects on it.
	 */
	private BattleRoleConnect battleRoleA;// A
	/**
	 * The role that all shield, bizha, smoke, damage text and death steps act on.
	 */
	private BattleRoleConnect battleRole3;// F
	private DamageShow damageShow;
	private short mpdamage;
	private byte state1; // MP垂直显示，水平显示
	/**
	 * Value 2 is the only one for which the constructor builds effects and start1 queues steps;
	 * addZeffect and getSiteRole also test for 3 and 4 to pick which role an effect lands on.
	 */
	private byte state2; // 有效果、掉血、闪避
	private boolean isDied;
	private int damageValue;
	private byte orderType;
	private ImageManage effImgManage;
	private ZData[] zdata;
	/**
	 * Stored truncated to a byte; recovery1 and recovery2 add 2 to it to get the tick at which
	 * shield and bizha start.
	 */
	private byte adddelay;// vecscript
	private byte mode; // 0：有特写 1：无特写
	private StepSmoke stepSmoke;
	private EffectConnect edge;
	private EffectConnect quanguang;
	private EffectConnect zhuanguang;
	private BiZha bizha;
	private EffectConnect shield;

	/**
	 * Stores the shared vectors and roles by reference; effect objects are created only for the
	 * branch that state2, mode and battleRoleA's side select.
	 */
	public SuperAction94(Vector vecSuperAction, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRoleA, BattleRoleConnect battleRole3,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, boolean isDied, byte orderType,
			ZData[] _zdata, short mpdamage, int mode, int delay) {
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRoleA = battleRoleA;
		this.battleRole3 = battleRole3;
		this.damageShow = damageShow;
		this.mpdamage = mpdamage;
		this.state1 = state1;
		this.state2 = state2;
		this.isDied = isDied;
		this.damageValue = damageValue;
		this.orderType = orderType;
		this.effImgManage = effImgManage;
		this.zdata = _zdata;
		this.adddelay = (byte) delay;
		this.mode = (byte) mode;
		// Built for every instance, since both recovery paths and both A variants fire it at tick
		// 2.
		stepSmoke = new StepSmoke(effImgManage);

		// Offset pairs handed only to the BiZha built for facing side 1.
		byte[][] excursion = new byte[][] { { 0, 0 }, { -9, -6 }, { -3, 0 } };

		// Side 0 and side 1 differ in shield image and bizha setup; any other getSiteDirect value
		// leaves every effect field except stepSmoke null.
		if (battleRoleA.getSiteDirect() == 0) {
			// Edge exists only in mode 1, and recovery1A and recovery2A are the methods that read
			// it.
			if (mode == 1) {
				this.edge = new Edge(effImgManage, (byte) 0);
			}

			// quanguang is made only for side 0, because recovery1 is the recovery path that draws
			// it.
			this.quanguang = new NormalEffect(effImgManage, "quanguang");
			this.zhuanguang = new NormalEffect(effImgManage, "zhuanguang");

			// Only state2 value 2 loads reel, bizha, shield and the zdata effects; start1 has the
			// same single case, so its path uses these fields only after they were set here.
			switch (state2) {
			case 2: // 闪避
				initReel(battleRole3, effImgManage);
				this.bizha = new BiZha(effImgManage, "bizha", 3, 1);
				this.shield = new NormalEffect(effImgManage, "shield1");
				// Level 1 is passed to ZEffect; with no zdata, zeffect stays null and addZeffect
				// returns at once.
				initZEffect(battleRole3, effImgManage, (byte) 1, zdata);
				break;
			}
		} else if (battleRoleA.getSiteDirect() == 1) {
			if (mode == 1) {
				this.edge = new Edge(effImgManage, (byte) 1);
			}

			this.zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
			switch (state2) {
			case 2: // 闪避
				initReel(battleRole3, effImgManage);
				// The side 1 bizha takes the excursion offsets and setTurn(4), and its shield uses
				// the other image.
				this.bizha = new BiZha(effImgManage, "bizha", 3, 1, excursion);
				this.bizha.setTurn((byte) 4);
				this.shield = new NormalEffect(effImgManage, "shield0");
				initZEffect(battleRole3, effImgManage, (byte) 1, zdata);
				break;
			}
		}
	}

	/**
	 * Mode 1 queues nothing here; mode 0 builds the whole script in one call.
	 */
	@Override
	void start() {
		if (mode == 0) {
			start1();
		}
	}

	/**
	 * Both sides run the same four steps in the same order; only the recovery method differs.
	 */
	private void start1() {
		// One random value from Tools.getRandom(0, 1) sets the direction of the damage value, and
		// initDamageWord gives the word the opposite value (0 becomes 1, anything else becomes 0).
		int dirDamShow = Tools.getRandom(0, 1);
		if (battleRoleA.getSiteDirect() == 0) {
			switch (state2) {
			case 2: // 闪避
				// springTime 2 makes the number appear at tick 2, the same tick the step smoke
				// starts.
				initDamageValue(battleRole3, 2, dirDamShow);
				initDamageWord(dirDamShow);
				recovery1();
				// Runs last, after the recovery steps; it also sets battleRoleA's picture at tick
				// 7.
				addZeffect(battleRole3);
				break;
			}
		} else if (battleRoleA.getSiteDirect() == 1) {
			switch (state2) {
			case 2: // 闪避
				initDamageValue(battleRole3, 2, dirDamShow);
				initDamageWord(dirDamShow);
				recovery2();
				addZeffect(battleRole3);
				break;
			}
		}
	}

	/**
	 * Acts only for a dying target: type 0 gets a Reel effect and two queued acts, type 1 gets a
	 * Disappear effect. Other types, or a surviving target, leave reel and disappear null, and the
	 * death branches in recovery1 and recovery2 test the same type before using them.
	 */
	private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage) {
		if (isDied) {
			if (battleRole.getType() == 0) {
				// Reel sits one pixel right of the role's horizontal centre and 3 above its
				// origin, e.g. width 40 gives an x offset of 21.
				reel = new Reel(effImgManage, battleRole,
						(battleRole.getWidth() >> 1) + 1, -3);
				dieAct = battleRole.getDied();
				// The die act is added before the reel act, and dieAct is kept so the script can
				// switch back to it at the end.
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			} else if (battleRole.getType() == 1) {
				// The three 100 values are passed as given; this effect receives vecRun and
				// vecSortShow directly.
				disappear = new Disappear(effImgManage, vecRun, vecSortShow,
						battleRole, 100, 100, 100);
			}
		}
	}

	/**
	 * Uses the role's centre, x + width/2 and y + height/2, e.g. x 100 with width 40 gives 120.
	 * State1 cases 0, 1, 4 and 5 pass their own value as the display type along with mpdamage and
	 * a separate random flag; case 2 shows only a word of type 2; case 3 and any other value add
	 * nothing.
	 */
	private void initDamageValue(BattleRoleConnect battleRole, int springTime,
			int dirDamShow) {
		// state=0:只有MP state=1：只有扣血 state=2:有MP和扣血
		// state=3:加血 state=4加MP state=5:加血和加MP
		switch (state1) {
		case 0:
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1),
					dirDamShow, 0, battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 1:
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1),
					dirDamShow, 1, battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 2:
			addDamageWord(vecScriptRun, damageShow, springTime,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1),
					dirDamShow, 2);
			break;
		case 4:
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1),
					dirDamShow, 4, battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		case 5:
			addDamageValueMP(vecScriptRun, damageShow, springTime, damageValue,
					battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1),
					dirDamShow, 5, battleRole, mpdamage, Tools.getRandom(0, 1));
			break;
		}
	}

	/**
	 * Adds the type 3 word at tick 2 on the target's centre, with the direction opposite to
	 * dirDamShow.
	 */
	private void initDamageWord(int dirDamShow) {
		if (dirDamShow == 0) {
			addDamageWord(vecScriptRun, damageShow, 2, battleRole3.getX()
					+ (battleRole3.getWidth() >> 1), battleRole3.getY()
					+ (battleRole3.getHeight() >> 1), 1, 3);
		} else {
			addDamageWord(vecScriptRun, damageShow, 2, battleRole3.getX()
					+ (battleRole3.getWidth() >> 1), battleRole3.getY()
					+ (battleRole3.getHeight() >> 1), 0, 3);
		}
	}

	/**
	 * Side 0 layout. Shield and bizha start at adddelay + 2 and last stepMax ticks, while the
	 * fixed-tick smoke, quanguang and zhuanguang ignore adddelay.
	 */
	private void recovery1() {
		int shieldCorrRoleX = -15;
		int shieldCorrRoleY = (battleRole3.getHeight() >> 1) - 16;

		int eff2CorrShieldX = 1;
		int eff2CorrShieldY = 3;

		// With adddelay 3, shield and bizha run from tick 5 to 13, and a surviving target is reset
		// at tick 15.
		int springTime = adddelay + 2;
		int stepMax = 8;

		// pomo sits 8 px right of the centre and is sorted 10 px below the role's feet, at tick 2.
		pomo(battleRole3.getX() + (battleRole3.getWidth() >> 1) + 8,
				battleRole3.getY() + (battleRole3.getHeight() >> 1),
				battleRole3.getY() + battleRole3.getHeight() + 10, 2);
		// Sort key is one less than the role's y; recovery2 uses the role's bottom + 1 instead.
		this.shield.setSortY(battleRole3.getY() - 1);
		this.addEffectPaint(vecScriptRun, vecSortShow, shield, springTime,
				battleRole3.getX() + shieldCorrRoleX, battleRole3.getY()
						+ shieldCorrRoleY);
		// The shield keeps its fixed offset from the role for stepMax steps starting at
		// springTime, then is removed at springTime + stepMax.
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole3, springTime,
				shieldCorrRoleX, shieldCorrRoleY, stepMax);
		this.removeEffect(vecScriptRun, vecSortShow, shield, springTime
				+ stepMax);
		// A dying type 0 target is grouped into one cable perform: the reel act and reel effect
		// start at springTime + stepMax, the target runs back to its home site from tick 10 at
		// speed 3, and on arrival it takes the die act with reel effect state 0.
		if (isDied) {
			if (battleRole3.getType() == 0) {
				Vector vecCablePerform = new Vector();
				setRoleActEffectState(vecCablePerform, battleRole3, reel,
						springTime + stepMax, battleRole3.getReel(), 1);
				setRoleRunTarget(vecCablePerform, battleRole3, 10, battleRole3
						.getXSite(), battleRole3.getYSite(), 3, true);
				setRoleTargetActEffectState(vecCablePerform, battleRole3, reel,
						battleRole3.getXSite(), battleRole3.getYSite(), dieAct,
						0);
				addCablePerform(vecScriptRun, vecCablePerform);
			} else if (battleRole3.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole3, 10, battleRole3
						.getStand());
				this.addEffectResetRunPaint(vecScriptRun, vecSortShow,
						disappear, 10);
				this.removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
			}
		} else {
			// For order types 35 and 42 the survivor is placed on its home site; otherwise it goes
			// to the x, y it has while the script is built. Either way this happens two ticks
			// after the shield ends.
			if (orderType == 35 || orderType == 42) {
				setRoleSite(vecScriptRun, battleRole3, springTime + stepMax + 2,
						battleRole3.getXSite(), battleRole3.getYSite());
			} else {
				setRoleSite(vecScriptRun, battleRole3, springTime + stepMax + 2,
						battleRole3.getX(), battleRole3.getY());
			}
		}
		// bizha follows the shield (offset 1, 3) rather than the role, so its position tracks the
		// shield's and it ends on the same tick.
		this.addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, springTime);
		setEffectFollowEffectStep(vecScriptRun, bizha, shield, springTime,
				eff2CorrShieldX, eff2CorrShieldY, stepMax);
		this.removeEffect(vecScriptRun, vecUnSortShow, bizha, springTime
				+ stepMax);
		// Smoke starts at the role's bottom-left corner, moving at angle 230 and speed 2, and is
		// removed when it finishes.
		setEffectSiteAngleSpeed(this.stepSmoke, battleRole3.getX(), battleRole3
				.getY()
				+ battleRole3.getHeight(), 230, 2);
		this.addEffectRunPaint(vecScriptRun, vecUnSortShow, this.stepSmoke, 2);
		this.removeEffectEnd(vecScriptRun, vecUnSortShow, this.stepSmoke);
		// quanguang is drawn at (x+14, y+26) at tick 2, moved to (x+32, y+36) at tick 4 and
		// removed at 6, sorted just below the role's feet.
		quanguang.setSortY(battleRole3.getY() + battleRole3.getHeight() + 1);
		addEffectPaint(vecScriptRun, vecSortShow, quanguang, 2, battleRole3
				.getX()
				+ 10 + 4, battleRole3.getY() + 8 + 18);
		setEffectSite(vecScriptRun, quanguang, 4, battleRole3.getX() + 28 + 4,
				battleRole3.getY() + 18 + 18);
		removeEffect(vecScriptRun, vecSortShow, quanguang, 6);
		// zhuanguang starts at tick 6, the tick quanguang is removed, and stays until tick 8.
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole3
				.getX()
				- 3, battleRole3.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}

	/**
	 * Side 1 layout: same timing as recovery1 but with mirrored positions, a body-dependent shield
	 * height, no quanguang, and smoke at the right foot.
	 */
	private void recovery2() {
		int cory = 0;
		// Body ranges shift the shield's y offset: 15–18 add 5, 23–26 subtract 8, 35–58 add 12,
		// and any other body adds 0.
		if (battleRole3.getBody() >= 15 && battleRole3.getBody() <= 18) {
			cory = 5;
		} else if (battleRole3.getBody() >= 23 && battleRole3.getBody() <= 26) {
			cory = -8;
		} else if (battleRole3.getBody() >= 35 && battleRole3.getBody() <= 58) {
			cory = 12;
		}
		// Right-aligns the shield with the role and pushes it 12 px further; role width 40 with
		// shield width 30 gives 22.
		int shieldCorrRoleX = battleRole3.getWidth() - shield.getWidth() + 12;
		int shieldCorrRoleY = (battleRole3.getHeight() >> 1) - 14 + cory;

		int bizhaCorrShieldX = 1;
		int bizhaCorrShieldY = 5;

		int springTime = adddelay + 2;
		int stepMax = 8;

		pomo(battleRole3.getX() + (battleRole3.getWidth() >> 1), battleRole3
				.getY()
				+ (battleRole3.getHeight() >> 1), battleRole3.getY()
				+ battleRole3.getHeight() + 10, 2);
		// Sorted just below the role's feet, unlike side 0's key above the role.
		this.shield.setSortY(battleRole3.getY() + battleRole3.getHeight() + 1);
		this.addEffectPaint(vecScriptRun, vecSortShow, shield, springTime,
				battleRole3.getX() + shieldCorrRoleX, battleRole3.getY()
						+ shieldCorrRoleY);
		setEffectFollowRoleStep(vecScriptRun, shield, battleRole3, springTime,
				shieldCorrRoleX, shieldCorrRoleY, stepMax);
		this.removeEffect(vecScriptRun, vecSortShow, shield, springTime
				+ stepMax);
		// Smoke starts at the bottom-right corner, heading at angle 310.
		setEffectSiteAngleSpeed(this.stepSmoke, battleRole3.getX()
				+ battleRole3.getWidth(), battleRole3.getY()
				+ battleRole3.getHeight(), 310, 2);
		this.addEffectRunPaint(vecScriptRun, vecUnSortShow, this.stepSmoke, 2);
		this.removeEffectEnd(vecScriptRun, vecUnSortShow, this.stepSmoke);
		if (isDied) {
			if (battleRole3.getType() == 0) {
				Vector vecCablePerform = new Vector();
				setRoleActEffectState(vecCablePerform, battleRole3, reel,
						springTime + stepMax, battleRole3.getReel(), 1);
				setRoleRunTarget(vecCablePerform, battleRole3, 10, battleRole3
						.getXSite(), battleRole3.getYSite(), 3, true);
				setRoleTargetActEffectState(vecCablePerform, battleRole3, reel,
						battleRole3.getXSite(), battleRole3.getYSite(), dieAct,
						0);
				addCablePerform(vecScriptRun, vecCablePerform);
			} else if (battleRole3.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole3, 10, battleRole3
						.getStand());
				this.addEffectResetRunPaint(vecScriptRun, vecSortShow,
						disappear, 10);
				this.removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
			}
		} else {
			if (orderType == 35 || orderType == 42) {
				setRoleSite(vecScriptRun, battleRole3, springTime + stepMax + 2,
						battleRole3.getXSite(), battleRole3.getYSite());
			} else {
				setRoleSite(vecScriptRun, battleRole3, springTime + stepMax + 2,
						battleRole3.getX(), battleRole3.getY());
			}
		}
		this.addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, springTime);
		setEffectFollowEffectStep(vecScriptRun, bizha, shield, springTime,
				bizhaCorrShieldX, bizhaCorrShieldY, stepMax);
		this.removeEffect(vecScriptRun, vecUnSortShow, bizha, springTime
				+ stepMax);
		// zhuanguang runs at (x, y+17) from tick 6 to 8.
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole3
				.getX()
				+ 0, battleRole3.getY() + 17);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}

	/**
	 * Does nothing unless isPoMo is true; when it runs, the pomo effect is sorted by sortY and
	 * removed once it ends.
	 */
	private void pomo(int x, int y, int sortY, int springTime) {
		if (isPoMo) {
			pomo.setSortY(sortY);
			addEffectRunPaint(vecScriptRun, vecSortShow, pomo, springTime, x, y);
			removeEffectEnd(vecScriptRun, vecSortShow, pomo);
		}
	}

	/**
	 * Side 0 variant that moves the target. The edge effect plays at tick 2, the target runs from
	 * tick 4 to 15 px right and 8 px down at speed 3 with the shield following, and the shield is
	 * removed at 30. It needs edge (built only in mode 1) and shield (built only when state2 is
	 * 2).
	 */
	private void recovery1A() {
		edge.setSortY(battleRole3.getY() + battleRole3.getHeight() + 1);
		this.addEffectRunPaint(vecScriptRun, vecSortShow, this.edge, 2,
				battleRole3.getX() + 10, battleRole3.getY() - 10);
		this.removeEffectEnd(vecScriptRun, vecSortShow, this.edge, 2);

		int roleTargetX = battleRole3.getX() + 15;
		int roleTargetY = battleRole3.getY() + 8;

		int shieldCorrRoleX = -15;
		int shieldCorrRoleY = (battleRole3.getHeight() >> 1) - 16;

		int shieldTargetX = roleTargetX + shieldCorrRoleX;
		int shieldTargetY = roleTargetY + shieldCorrRoleY;

		int speedRole = 3;
		int springTime = 4;
		this.shield.setSortY(battleRole3.getY() - 1);
		setRoleRunTarget(vecScriptRun, battleRole3, springTime, roleTargetX,
				roleTargetY, speedRole, false);
		this.addEffectPaint(vecScriptRun, vecSortShow, shield, springTime,
				battleRole3.getX() + shieldCorrRoleX, battleRole3.getY()
						+ shieldCorrRoleY);
		setEffectFollowRole(vecScriptRun, shield, battleRole3, springTime,
				shieldCorrRoleX, shieldCorrRoleY, shieldTargetX, shieldTargetY);
		this.removeEffect(vecScriptRun, vecSortShow, shield, 30);
		// Death timing here is fixed: the reel act and effect start at 30 and the run home starts
		// at 36; type 1 targets stand and disappear at 30.
		if (isDied) {
			if (battleRole3.getType() == 0) {
				setRoleAct(vecScriptRun, battleRole3, 30, battleRole3.getReel());
				setRoleEffectState(vecScriptRun, battleRole3, reel, 30, 1);
				Vector vecCablePerform = new Vector();
				setRoleRunTarget(vecCablePerform, battleRole3, 36, battleRole3
						.getXSite(), battleRole3.getYSite(), 3, true);
				setRoleTargetActEffectState(vecCablePerform, battleRole3, reel,
						battleRole3.getXSite(), battleRole3.getYSite(), dieAct,
						0);
				addCablePerform(vecScriptRun, vecCablePerform);
			} else if (battleRole3.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole3, 30, battleRole3
						.getStand());
				this.addEffectResetRunPaint(vecScriptRun, vecSortShow,
						disappear, 30);
				this.removeEffectEnd(vecScriptRun, vecSortShow, disappear, 30);
			}
		} else {
			// A survivor is put back on its starting x, y at tick 35, five ticks after the shield
			// is removed.
			setRoleSite(vecScriptRun, battleRole3, 35, battleRole3.getX(),
					battleRole3.getY());
		}
		setEffectSiteAngleSpeed(this.stepSmoke, battleRole3.getX(), battleRole3
				.getY()
				+ battleRole3.getHeight(), 230, 2);
		this.addEffectRunPaint(vecScriptRun, vecUnSortShow, this.stepSmoke, 2);
		this.removeEffectEnd(vecScriptRun, vecUnSortShow, this.stepSmoke);
	}

	/**
	 * Side 1 mirror of recovery1A: the edge sits 35 px up and left, the target runs 15 px left and
	 * 8 px up, the shield uses the same body offsets as recovery2, and zhuanguang plays from tick
	 * 6 to 8.
	 */
	private void recovery2A() {
		edge.setSortY(battleRole3.getY() + battleRole3.getHeight() + 1);
		this.addEffectRunPaint(vecScriptRun, vecSortShow, this.edge, 2,
				battleRole3.getX() - 35, battleRole3.getY() - 35);
		this.removeEffectEnd(vecScriptRun, vecSortShow, this.edge, 2);

		int roleTargetX = battleRole3.getX() - 15;
		int roleTargetY = battleRole3.getY() - 8;
		int cory = 0;
		if (battleRole3.getBody() >= 15 && battleRole3.getBody() <= 18) {
			cory = 5;
		} else if (battleRole3.getBody() >= 23 && battleRole3.getBody() <= 26) {
			cory = -8;
		} else if (battleRole3.getBody() >= 35 && battleRole3.getBody() <= 58) {
			cory = 12;
		}

		int shieldCorrRoleX = battleRole3.getWidth() - shield.getWidth() + 12;
		int shieldCorrRoleY = (battleRole3.getHeight() >> 1) - 14 + cory;
		// The shield's end point is the role's target plus the same offset, so the shield arrives
		// together with the role.
		int shieldTargetX = roleTargetX + shieldCorrRoleX;
		int shieldTargetY = roleTargetY + shieldCorrRoleY;

		int speedRole = 3;
		int springTime = 4;
		this.shield.setSortY(battleRole3.getY() + battleRole3.getHeight() + 1);
		setRoleRunTarget(vecScriptRun, battleRole3, springTime, roleTargetX,
				roleTargetY, speedRole, false);
		this.addEffectPaint(vecScriptRun, vecSortShow, shield, springTime,
				battleRole3.getX() + shieldCorrRoleX, battleRole3.getY()
						+ shieldCorrRoleY);
		setEffectFollowRole(vecScriptRun, shield, battleRole3, springTime,
				shieldCorrRoleX, shieldCorrRoleY, shieldTargetX, shieldTargetY);
		this.removeEffect(vecScriptRun, vecSortShow, shield, 30);
		if (isDied) {
			if (battleRole3.getType() == 0) {
				setRoleAct(vecScriptRun, battleRole3, 30, battleRole3.getReel());
				setRoleEffectState(vecScriptRun, battleRole3, reel, 30, 1);
				Vector vecCablePerform = new Vector();
				setRoleRunTarget(vecCablePerform, battleRole3, 36, battleRole3
						.getXSite(), battleRole3.getYSite(), 3, true);
				setRoleTargetActEffectState(vecCablePerform, battleRole3, reel,
						battleRole3.getXSite(), battleRole3.getYSite(), dieAct,
						0);
				addCablePerform(vecScriptRun, vecCablePerform);
			} else if (battleRole3.getType() == 1) {
				setRoleActPicSit(vecScriptRun, battleRole3, 30, battleRole3
						.getStand());
				this.addEffectResetRunPaint(vecScriptRun, vecSortShow,
						disappear, 30);
				this.removeEffectEnd(vecScriptRun, vecSortShow, disappear, 30);
			}
		} else {
			setRoleSite(vecScriptRun, battleRole3, 35, battleRole3.getX(),
					battleRole3.getY());
		}
		setEffectSiteAngleSpeed(this.stepSmoke, battleRole3.getX(), battleRole3
				.getY()
				+ battleRole3.getHeight(), 230, 2);
		this.addEffectRunPaint(vecScriptRun, vecUnSortShow, this.stepSmoke, 2);
		this.removeEffectEnd(vecScriptRun, vecUnSortShow, this.stepSmoke);
		addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole3
				.getX()
				- 3, battleRole3.getY() + 15);
		removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
	}

	/**
	 * Leaves zeffect null for a null or empty zdata array.
	 */
	private void initZEffect(BattleRoleConnect battleRole,
			ImageManage effImgManage, byte level, ZData[] zdata) {
		if (zdata == null || zdata.length == 0) {
			return;
		}
		zeffect = new ZEffect(battleRole, effImgManage, level, zdata);
	}

	/**
	 * Walks the effects ZEffect built and queues each one by its zdata index, chaining it to the
	 * previous effect. zdata[i] is read for every effect, so zdata needs at least as many entries
	 * as the effect vector. delay counts handled entries and sets start ticks in some branches.
	 */
	private void addZeffect(BattleRoleConnect battleRole) {
		if (zeffect == null || zeffect.getEffectVec().isEmpty()) {
			return;
		}
		byte delay = 0;
		EffectConnect tempec = null;
		// frame[i - 1] gives the frame of the previous effect at which the next one starts.
		byte[] frame = zeffect.getDelayFrame();
		// Sets battleRoleA's picture at tick 7: 9 on side 0, 14 on side 1.
		if (battleRoleA.getSiteDirect() == 0) {
			setRoleActPicSit(vecScriptRun, battleRoleA, 7, 9);
		} else if (battleRoleA.getSiteDirect() == 1) {
			setRoleActPicSit(vecScriptRun, battleRoleA, 7, 14);
		}
		// The first effect (tempec null) starts at a fixed tick; each later one is hung on the
		// previous effect through frame[i - 1].
		for (int i = 0; i < zeffect.getEffectVec().size(); i++) {
			EffectConnect ec = (EffectConnect) zeffect.getEffectVec()
					.elementAt(i);
			// Index 9: plays at the target's centre from tick 2, then normaleffect applies the
			// damage to battleRoleA when state2 is 3, and to the target otherwise.
			if (zdata[i].getIndex() == 9) {
				if (tempec == null) {
					this.addEffectRunPaint(vecScriptRun, vecUnSortShow, ec, 2,
							battleRole3.getX() + (battleRole3.getWidth() >> 1),
							battleRole3.getY()
									+ (battleRole3.getHeight() >> 1), (byte) 0);
				} else {
					this.addEffectRunPaintEffectFrame(vecScriptRun,
							vecUnSortShow, tempec, frame[i - 1], ec,
							battleRole3.getX() + (battleRole3.getWidth() >> 1),
							battleRole3.getY()
									+ (battleRole3.getHeight() >> 1));
				}
				this.removeEffectEnd(vecScriptRun, vecUnSortShow, ec);
				if (state2 == 3) {
					zeffect.normaleffect(battleRoleA, zdata[i].getDamage(), ec,
							1, 2, vecScriptRun, damageShow, this, 0);
				} else {
					zeffect.normaleffect(battleRole3, zdata[i].getDamage(), ec,
							1, 2, vecScriptRun, damageShow, this, 0);
				}
				delay++;
			}
			else if (zdata[i].getIndex() == 1) {
				EffectConnect znumber = null;
				if (zdata[i].getDamage() > 0) {
					// Cure is added straight to vecPerform, not through a timed step.
					EffectConnect cure = new Cure(vecPerform, vecSortShow,
							effImgManage, battleRoleA.getX()
									+ (battleRoleA.getWidth() >> 1),
							battleRoleA.getY() + battleRoleA.getHeight(),
							battleRoleA.getY() - 3, 0, 0, 0, (byte) 0);
					znumber = new ZNumber(effImgManage, zdata[i].getDamage(),
							battleRoleA.getX()
									+ (battleRoleA.getWidth() >> 1),
							battleRoleA.getY() + (battleRoleA.getHeight() >> 1)
									- 7, battleRoleA.getY() - 10, battleRoleA,
							battleRole3, (byte) 2, 1, 3);
					vecPerform.addElement(cure);
				}
				// Offset is (8, 8) on side 0 and (-8, -6) on side 1; a target at x 100, width 40,
				// y 50, height 60 has centre (120, 80), giving (128, 88) on side 0.
				byte ax = 8;
				if (battleRoleA.getSiteDirect() == 1) {
					ax = -8;
				}
				byte ay = 8;
				if (battleRoleA.getSiteDirect() == 1) {
					ay = -6;
				}
				if (tempec == null) {
					addEffectRunPaint(vecPerform, vecUnSortShow, ec, 3,
							battleRole3.getX()
									+ (battleRole3.getWidth() >> 1) + ax,
							battleRole3.getY()
									+ (battleRole3.getHeight() >> 1) + ay);
				} else {
					addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow,
							tempec, frame[i - 1], ec, battleRole3.getX()
									+ (battleRole3.getWidth() >> 1) + ax,
							battleRole3.getY()
									+ (battleRole3.getHeight() >> 1) + ay);
				}
				removeEffectEnd(vecPerform, vecUnSortShow, ec);
				// The number starts 5 after the effect via addEffectRunPaintDelay and is removed
				// when it ends.
				if (zdata[i].getDamage() > 0) {
					addEffectRunPaintDelay(vecPerform, vecUnSortShow, ec,
							znumber, 5, battleRoleA.getX()
									+ (battleRoleA.getWidth() >> 1),
							battleRoleA.getY()
									+ (battleRoleA.getHeight() >> 1) - 7);
					removeEffectEnd(vecPerform, vecUnSortShow, znumber);
				}

				delay++;
			} else if (zdata[i].getIndex() == 3) {
				// Index 3: SDu shows on battleRoleA for state2 3 or 4 and on the target otherwise,
				// with f set to the previous effect's frame (0 for the first). normaleffect then
				// applies damage, to battleRoleA only for state2 3.
				SDu du = new SDu(zdata[i].getSuccess());
				byte f = 0;
				if (tempec != null) {
					f = frame[i - 1];
				}
				if (state2 == 3 || state2 == 4) {
					du.show(vecScriptRun, vecUnSortShow, battleRoleA,
							effImgManage, ec, tempec, delay, this, damageShow,
							f, state2, getSiteRole(i, 0), isDied);
				} else {
					du.show(vecScriptRun, vecUnSortShow, battleRole3,
							effImgManage, ec, tempec, delay, this, damageShow,
							f, state2, getSiteRole(i, 0), isDied);
				}
				if (state2 == 3) {
					zeffect.normaleffect(battleRoleA, zdata[i].getDamage(), ec,
							1, 2, vecScriptRun, damageShow, this, 0);
				} else {
					zeffect.normaleffect(battleRole3, zdata[i].getDamage(), ec,
							1, 2, vecScriptRun, damageShow, this, 0);
				}
				delay++;
			} else if (zdata[i].getIndex() == 7) {
				// Index 7: as the first effect it starts at delay * 8 + 8, e.g. tick 24 if two
				// entries were handled before it.
				if (tempec == null) {
					addEffectRunPaint(vecScriptRun, vecUnSortShow, ec,
							delay * 8 + 8, battleRole3.getX()
									+ (battleRole3.getWidth() >> 1),
							battleRole3.getY()
									+ (battleRole3.getHeight() >> 1), (byte) 0);
				} else {
					this.addEffectRunPaintEffectFrame(vecScriptRun,
							vecUnSortShow, tempec, frame[i - 1], ec,
							battleRole3.getX() + (battleRole3.getWidth() >> 1),
							battleRole3.getY()
									+ (battleRole3.getHeight() >> 1));
				}
				this.removeEffectEnd(vecScriptRun, vecUnSortShow, ec);
				if (state2 == 3) {
					zeffect.normaleffect(battleRoleA, zdata[i].getDamage(), ec,
							1, 2, vecScriptRun, damageShow, this, 0);
				} else {
					zeffect.normaleffect(battleRole3, zdata[i].getDamage(), ec,
							1, 2, vecScriptRun, damageShow, this, 0);
				}
				delay++;
			} else if (zdata[i].getIndex() == 10) {
				// Index 10: a side 1 target shifts the point 35 right and 10 down; a target on any
				// other side leaves it at (0, 0).
				int sitex = 0;
				int sitey = 0;
				if (battleRole3.getSiteDirect() == 0) {
					sitex = battleRole3.getX()
							+ (battleRole3.getWidth() >> 1);
					sitey = battleRole3.getY()
							+ (battleRole3.getHeight() >> 1);
				} else if (battleRole3.getSiteDirect() == 1) {
					sitex = battleRole3.getX()
							+ (battleRole3.getWidth() >> 1) + 35;
					sitey = battleRole3.getY()
							+ (battleRole3.getHeight() >> 1) + 10;
				}
				if (tempec == null) {
					this.addEffectRunPaint(vecScriptRun, vecUnSortShow, ec,
							delay * 8 + 8, sitex, sitey, (byte) 0);
				} else {
					this.addEffectRunPaintEffectFrame(vecScriptRun,
							vecUnSortShow, tempec, frame[i - 1], ec, sitex,
							sitey);
				}
				this
						.removeEffectEnd(this.vecScriptRun, this.vecUnSortShow,
								ec);
				// Positive damage is tied to the effect through setEffectDelayDamageValue with a
				// random direction, on battleRoleA for state2 3 and on the target otherwise.
				if (zdata[i].getDamage() > 0) {
					if (state2 == 3) {
						setEffectDelayDamageValue(vecScriptRun, ec, (byte) 0,
								damageShow, zdata[i].getDamage(), battleRoleA
										.getX()
										+ (battleRoleA.getWidth() >> 1),
								battleRoleA.getY()
										+ (battleRoleA.getHeight() >> 1), Tools
										.getRandom(0, 1), 0, battleRoleA);
					} else {
						setEffectDelayDamageValue(vecScriptRun, ec, (byte) 0,
								damageShow, zdata[i].getDamage(), battleRole3
										.getX()
										+ (battleRole3.getWidth() >> 1),
								battleRole3.getY()
										+ (battleRole3.getHeight() >> 1), Tools
										.getRandom(0, 1), 0, battleRole3);
					}
				}

				delay++;
			} else if (zdata[i].getIndex() == 8) {
				((ZIce) ec).setEndY(battleRole3.getY()
						+ (battleRole3.getHeight() >> 1));
				// Index 8: the effect is cast to ZIce, so it must be one. It starts 70 px above
				// battleRole (the argument), ends at the target's mid-height, is shifted 6 px left
				// on side 0 and 6 px right otherwise, and is reset before queuing.
				if (battleRole3.getSiteDirect() == 0) {
					((ZIce) ec).setX(battleRole3.getX()
							+ (battleRole3.getWidth() >> 1) - 6);
				} else {
					((ZIce) ec).setX(battleRole3.getX()
							+ (battleRole3.getWidth() >> 1) + 6);
				}
				((ZIce) ec).setY(battleRole.getY() - 70);
				((ZIce) ec).reset();
				if (tempec == null) {
					this.addEffectRunPaint(vecScriptRun, vecUnSortShow, ec,
							delay * 8 + 8, battleRole3.getX()
									+ (battleRole3.getWidth() >> 1),
							battleRole3.getY() - 70, (byte) 0);
				} else {
					// A later ZIce waits on the previous effect through addEffectRunPaintDelay
					// with frame[i - 1].
					this.addEffectRunPaintDelay(vecScriptRun, vecUnSortShow,
							tempec, ec, frame[i - 1], battleRole3.getX()
									+ (battleRole3.getWidth() >> 1),
							battleRole3.getY() - 70);
				}
				this
						.removeEffectEnd(this.vecScriptRun, this.vecUnSortShow,
								ec);

				if (zdata[i].getDamage() > 0) {
					if (state2 == 3) {
						setEffectDelayDamageValue(vecScriptRun, ec, (byte) 0,
								damageShow, zdata[i].getDamage(), battleRoleA
										.getX()
										+ (battleRoleA.getWidth() >> 1),
								battleRoleA.getY()
										+ (battleRoleA.getHeight() >> 1), Tools
										.getRandom(0, 1), 0, battleRoleA);
					} else {
						setEffectDelayDamageValue(vecScriptRun, ec, (byte) 0,
								damageShow, zdata[i].getDamage(), battleRole3
										.getX()
										+ (battleRole3.getWidth() >> 1),
								battleRole3.getY()
										+ (battleRole3.getHeight() >> 1), Tools
										.getRandom(0, 1), 0, battleRole3);
					}
				}

				delay++;
			} else if (zdata[i].getIndex() == 4) {
				// Index 4: SShiHua works like index 3, but its steps go to vecPerform and no
				// normaleffect is added.
				SShiHua shihua = new SShiHua(zdata[i].getSuccess());
				byte f = 0;
				if (tempec != null) {
					f = frame[i - 1];

				}
				if (state2 == 3 || state2 == 4) {
					shihua.show(vecPerform, vecUnSortShow, battleRoleA,
							effImgManage, ec, tempec, delay, this, damageShow,
							f, state2, getSiteRole(i, 0), isDied);
				} else {
					shihua.show(vecPerform, vecUnSortShow, battleRole3,
							effImgManage, ec, tempec, delay, this, damageShow,
							f, state2, getSiteRole(i, 0), isDied);
				}

				delay++;
			} else if (zdata[i].getIndex() == 5) {
				// Index 5: SShui uses the same role choice as index 3 and is queued on
				// vecScriptRun, without normaleffect.
				SShui shui = new SShui(zdata[i].getSuccess());
				byte f = 0;
				if (tempec != null) {
					f = frame[i - 1];

				}
				if (state2 == 3 || state2 == 4) {
					shui.show(vecScriptRun, vecUnSortShow, battleRoleA,
							effImgManage, ec, tempec, delay, this, damageShow,
							f, state2, getSiteRole(i, 0), isDied);
				} else {
					shui.show(vecScriptRun, vecUnSortShow, battleRole3,
							effImgManage, ec, tempec, delay, this, damageShow,
							f, state2, getSiteRole(i, 0), isDied);
				}

				delay++;
			} else if (zdata[i].getIndex() == 6) {
				// Index 6: SHunLuan is handled the same way as index 5.
				SHunLuan luan = new SHunLuan(zdata[i].getSuccess());
				byte f = 0;
				if (tempec != null) {
					f = frame[i - 1];

				}
				if (state2 == 3 || state2 == 4) {
					luan.show(vecScriptRun, vecUnSortShow, battleRoleA,
							effImgManage, ec, tempec, delay, this, damageShow,
							f, state2, getSiteRole(i, 0), isDied);
				} else {
					luan.show(vecScriptRun, vecUnSortShow, battleRole3,
							effImgManage, ec, tempec, delay, this, damageShow,
							f, state2, getSiteRole(i, 0), isDied);
				}

				delay++;
			} else if (zdata[i].getIndex() == 2) {
				// Index 2: SMoney always works on the target, with 10 passed as given and the role
				// from getSiteRole(i, 2); it ignores the previous effect and frame.
				SMoney smoney = new SMoney(zdata[i].getSuccess());
				smoney.show(vecScriptRun, vecUnSortShow, vecPerform,
						effImgManage, battleRole3, (byte) 10, this, damageShow,
						state2, getSiteRole(i, 2), isDied, zdata[i].getDamage());

				delay++;
			}
			else if (zdata[i].getIndex() == 11) {
				// Index 11: same as index 1, but the Cure gets -80, -20, 70 and the ZNumber is
				// built without the target role.
				EffectConnect znumber = null;
				if (zdata[i].getDamage() > 0) {
					EffectConnect cure = new Cure(vecPerform, vecSortShow,
							effImgManage, battleRoleA.getX()
									+ (battleRoleA.getWidth() >> 1),
							battleRoleA.getY() + battleRoleA.getHeight(),
							battleRoleA.getY() - 3, -80, -20, 70, (byte) 0);
					znumber = new ZNumber(effImgManage, zdata[i].getDamage(),
							battleRoleA.getX()
									+ (battleRoleA.getWidth() >> 1),
							battleRoleA.getY() + (battleRoleA.getHeight() >> 1)
									- 7, battleRoleA.getY() - 10, battleRoleA,
							(byte) 1, 2, 3);
					vecPerform.addElement(cure);
				}
				byte ax = 8;
				if (battleRoleA.getSiteDirect() == 1) {
					ax = -8;
				}
				byte ay = 8;
				if (battleRoleA.getSiteDirect() == 1) {
					ay = -6;
				}
				if (tempec == null) {
					addEffectRunPaint(vecPerform, vecUnSortShow, ec, 3,
							battleRole3.getX()
									+ (battleRole3.getWidth() >> 1) + ax,
							battleRole3.getY()
									+ (battleRole3.getHeight() >> 1) + ay);
				} else {
					addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow,
							tempec, frame[i - 1], ec, battleRole3.getX()
									+ (battleRole3.getWidth() >> 1) + ax,
							battleRole3.getY()
									+ (battleRole3.getHeight() >> 1) + ay);
				}
				removeEffectEnd(vecPerform, vecUnSortShow, ec);
				if (zdata[i].getDamage() > 0) {
					addEffectRunPaintDelay(vecPerform, vecUnSortShow, ec,
							znumber, 5, battleRoleA.getX()
									+ (battleRoleA.getWidth() >> 1),
							battleRoleA.getY()
									+ (battleRoleA.getHeight() >> 1) - 7);
					removeEffectEnd(vecPerform, vecUnSortShow, znumber);
				}

				delay++;
			}
			// Set for every entry, including indexes no branch handles, so the next effect chains
			// to the one just visited.
			tempec = ec;
		}
	}

	/**
	 * Queues damageValue as a coin value at the role's centre, with type 0 and the given
	 * springTime and direction.
	 */
	private void initCoinValue(BattleRoleConnect battleRole, int springTime,
			int dirDamShow) {
		addCoinValue(vecScriptRun, damageShow, springTime, damageValue,
				battleRole.getX() + (battleRole.getWidth() >> 1), battleRole
						.getY()
						+ (battleRole.getHeight() >> 1), dirDamShow, 0,
				battleRole);
	}

	/*
	 * type=2时返回与其他type相反的角色
	 */
	private BattleRoleConnect getSiteRole(int i, int type) {
		// Reads zdata[i].getsite(): when state2 is not 3, site 0 gives the target and site 1 gives
		// battleRoleA for types other than 2, and state2 3 swaps them. Any other site returns
		// null.
		BattleRoleConnect br = null;
		if (state2 == 3) {
			if (zdata[i].getsite() == 0) {
				if (type == 2) {
					br = battleRole3;
				} else {
					br = battleRoleA;
				}

			} else if (zdata[i].getsite() == 1) {
				if (type == 2) {
					br = battleRoleA;
				} else {
					br = battleRole3;
				}
			}
		} else {
			if (zdata[i].getsite() == 0) {
				if (type == 2) {
					br = battleRoleA;
				} else {
					br = battleRole3;
				}

			} else if (zdata[i].getsite() == 1) {
				if (type == 2) {
					br = battleRole3;
				} else {
					br = battleRoleA;
				}
			}
		}

		return br;
	}
}
