/*
 * Plays one frame-driven fire skill hit on a single target, with the mode chosen by state2: 0
 * animates battleRole2 being struck, 3 animates battleRole1 being struck after a 10-frame lead-in
 * and, if isMirror, shows a mirror on battleRole2, and 4 plays an absorb effect with a floating
 * number on battleRole2. The constructor builds every effect up front through init, initXiShou and
 * the Mirror setup. After that, run is called once per frame: it first burns down delay, then
 * advances the shared time counter through strike, mirror or xishou. Each part sets a bit in
 * allend as it finishes, and once the expected bits are all set the object removes itself from
 * vecPerform.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.FireNTU;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.superaction.cableend.CableEnd9;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 我方单体必杀(必杀某个特定类型)
 */
public class SuperAction31 implements RunConnect {
	private Vector vecRun;
	/**
	 * Receives the fire, disappear and mirror effects in the strike and mirror paths; each one is
	 * removed again as soon as it reports isEnd.
	 */
	private Vector vecSortShow;
	/**
	 * Used instead of vecSortShow by the absorb path, for fire, xishou and number.
	 */
	private Vector vecUnSortShow;
	/**
	 * Holds this object while it plays; strike and xishou remove it once allend is complete.
	 */
	private Vector vecPerform;

	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private DamageShow damageShow; // 单元一的伤害弹出表现
	private Disappear disappear; // 消失效果
	private EffectConnect reel;
	private EffectConnect fire;
	private EffectConnect number;
	private EffectConnect xishou;
	private EffectConnect mirror;
	CableEnd9 cableEnd;
	private byte state1; // 单元一伤害类型
	private byte state2; // 单元二伤害类型
	private boolean isDied; // 被打死
	private boolean isMirror; // 镜像对象
	/**
	 * Bit 1 marks the fire effect done, bit 2 the target's reaction or the absorb effect, and bit
	 * 4 the absorb number; strike waits for 3 and xishou waits for 7.
	 */
	private byte allend; // 单元一，二的结束标志
	private int damageValue;
	/**
	 * Death action id read from the role in init and applied at frame 24, after the reel.
	 */
	private int dieAct;
	private byte level; // 技能等级
	private byte strtype; // 属于哪种类型

	public SuperAction31(Vector vecPerform, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow,
			byte state1, byte state2, int damageValue, byte level, boolean isDied,
			boolean isMirror, byte strtype) {
		// Delegates with a delay of 0, so run starts animating on its first call.
		this(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
			battleRole2, effImgManage, damageShow, state1, state2, damageValue, level,
			isDied, isMirror, strtype, 0);
	}

	/**
	 * 创建 SuperAction31
	 * 
	 * @param vecPerform
	 * @param vecRun
	 * @param vecSortShow
	 * @param vecUnSortShow
	 * @param vecScriptRun
	 * @param battleRole1
	 * @param battleRole2
	 * @param effImgManage
	 * @param damageShow
	 * @param state1
	 * @param state2
	 * @param damageValue
	 * @param level
	 * @param isDied
	 * @param isMirror
	 * @param strtype
	 * @param delay
	 */
	public SuperAction31(Vector vecPerform, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
			Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2, int damageValue, byte level,
			boolean isDied, boolean isMirror, byte strtype, int delay) {
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecPerform = vecPerform;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.isDied = isDied;
		this.isMirror = isMirror;
		this.damageValue = damageValue;
		this.level = level;
		this.strtype = strtype;
		this.delay = delay;

		// Effects are built here so that run only has to advance them; a state2 other than 0, 3 or
		// 4 builds nothing, and run then does nothing for it.
		switch (state2) {
		case 0:
			init(battleRole2, effImgManage, strtype);
			break;

		case 3: // 被打
			if (isMirror) {
				if (battleRole1.getSiteDirect() == 0) {
					// Gives the mirror an initial placement next to battleRole2; mirror()
					// recomputes its offsets and sort depth at time -10.
					mirror = new Mirror(effImgManage, (byte) 1, battleRole2.getX() + (battleRole2.getWidth() >> 1) - 24,
							battleRole2.getY() + (battleRole2.getHeight() >> 1) - 30, (byte) 2);
				} else if (battleRole1.getSiteDirect() == 1) {
					mirror = new Mirror(effImgManage, (byte) 0, battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5,
							battleRole2.getY() + (battleRole2.getHeight() >> 1) - 13, (byte) 2);
				}
			}
			// In state 3 the struck role is battleRole1, not battleRole2.
			init(battleRole1, effImgManage, strtype);
			// Starting at -10 gives a 10-frame lead-in: strike only counts time up toward 0, while
			// mirror sets itself up on the -10 frame.
			time = -10;
			break;

		case 4:
			init(battleRole2, effImgManage, strtype);
			initXiShou(effImgManage, battleRole2);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化(被打者)
	 */
	private void init(BattleRoleConnect battleRole, ImageManage effImgManage, byte strtype) {
		// The pre-hit position is saved because strike offsets the role from it at frame 4.
		beAttackRoleX = battleRole.getX();
		beAttackRoleY = battleRole.getY();

		if (isDied) {
			// A type-0 role gets a reel effect and has its death and reel actions registered; a
			// type-1 role instead gets a Disappear fade.
			if (battleRole.getType() == 0) { // 主角
				reel = new Reel(effImgManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			} else if (battleRole.getType() == 1) { // 怪
				disappear = new Disappear(effImgManage, vecRun, vecSortShow, battleRole, 100, 100, 100);
			}
		}

		// siteDirect must be 0 or 1, because fire is assigned only in these branches and is
		// dereferenced just below. Facing 1 places the fire 7 pixels further right than facing 0
		// (+4 against -3 from the role's centre).
		if (battleRole.getSiteDirect() == 0) {
			fire = new FireNTU(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1) - 3,
					battleRole.getY() + battleRole.getHeight() + 5, strtype);
		} else if (battleRole.getSiteDirect() == 1) {
			fire = new FireNTU(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1) + 4,
					battleRole.getY() + battleRole.getHeight() + 5, strtype);
		}

		battleRole.addAct(battleRole.getInjure());
		fire.setSortY(battleRole.getY() + battleRole.getHeight() + 6);
	}

	/**
	 * 初始化(吸收)
	 */
	private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole) {
		// damageValue % 1 is 0 for any int and damageValue / 1 equals damageValue, so the loop's
		// single pass uses the whole damage; for example, 37 gives 37.
		int damageValueAdd = damageValue % 1; // 最后一段所要增加的伤害
		for (int i = 0; i < 1; i++) {
			int damageValueTmp = damageValue / 1;

			if (damageValueAdd > 0 && i == 0) {
				damageValueTmp += damageValueAdd;
			}
			// state1 0 and 1 pass (0, 1) as the number's last two arguments, and 4 and 5 pass (1,
			// 2); each number is centred on the role, 7 pixels above its middle. Any other state1
			// leaves number unset.
			switch (state1) {
			case 0: // 未中
				int x = battleRole.getX();
				int numberX = (battleRole.getWidth() >> 1) + x;
				int numberY = battleRole.getY() + (battleRole.getHeight() >> 1) - 7;
				int numberSortY = battleRole.getY() - 10;
				number = new battle.effect.Number(effImgManage, damageValueTmp, numberX, numberY, numberSortY, battleRole, (byte) 0, 1);
				break;

			case 1: // 打死
				x = battleRole.getX();
				numberX = (battleRole.getWidth() >> 1) + x;
				numberY = battleRole.getY() + (battleRole.getHeight() >> 1) - 7;
				numberSortY = battleRole.getY() - 10;
				number = new battle.effect.Number(effImgManage, damageValueTmp, numberX, numberY, numberSortY, battleRole, (byte) 0, 1);
				break;

			case 4: // 吸收
				x = battleRole.getX();
				numberX = (battleRole.getWidth() >> 1) + x;
				numberY = battleRole.getY() + (battleRole.getHeight() >> 1) - 7;
				numberSortY = battleRole.getY() - 10;
				number = new battle.effect.Number(effImgManage, damageValueTmp, numberX, numberY, numberSortY, battleRole, (byte) 1, 2);
				break;

			case 5: // 被吸收
				x = battleRole.getX();
				numberX = (battleRole.getWidth() >> 1) + x;
				numberY = battleRole.getY() + (battleRole.getHeight() >> 1) - 7;
				numberSortY = battleRole.getY() - 10;
				number = new battle.effect.Number(effImgManage, damageValueTmp, numberX, numberY, numberSortY, battleRole, (byte) 1, 2);
				break;
			}
		}
		// The absorb effect starts centred on the role; xishou re-centres it on battleRole2 again
		// when it is shown.
		xishou = new NormalEffect(effImgManage, "bin", 6, 2); // 特效
		xishou.setAnchor(3); // 居中
		xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
	}

	/**
	 * Builds the CableEnd9 damage pop-up at the role's centre, passing state1 as its kind; the
	 * dodge case (2) uses the constructor without a damage value or role. For state1 3, or above
	 * 5, cableEnd keeps its previous value.
	 */
	private void initDamageValue(BattleRoleConnect battleRole, int dirDamShow) {
		switch (state1) {
		case 0: // 未中
			cableEnd = new CableEnd9(damageShow, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 0, battleRole);
			break;

		case 1: // 打死
			cableEnd = new CableEnd9(damageShow, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 1, battleRole);
			break;

		case 2: // 躲闪
			cableEnd = new CableEnd9(damageShow, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 2);
			break;

		case 4: // 吸收
			cableEnd = new CableEnd9(damageShow, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 4, battleRole);
			break;

		case 5: // 被吸收
			cableEnd = new CableEnd9(damageShow, damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
					battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 5, battleRole);
			break;
		}
	}

	/**
	 * 设置特效位置
	 * 
	 * @param effect
	 * @param x
	 * @param y
	 */
	public void setEffectSite(EffectConnect effect, int x, int y) {
		effect.setX(x);
		effect.setY(y);
	}

	// =============================攻击==============================
	private int delay;
	/**
	 * Frame counter shared by strike, mirror and xishou; it starts at 0, or at -10 in state 3, and
	 * only strike or xishou advances it, once per run call.
	 */
	private int time;
	private int beAttackRoleX;
	private int beAttackRoleY;
	/**
	 * Offset of the mirror from battleRole2's top-left corner, set once at time -10.
	 */
	int mirrorCorrRoleX = 0;
	int mirrorCorrRoleY = 0;

	/**
	 * 攻打
	 * 
	 * @param battleRole
	 */
	private void strike(BattleRoleConnect battleRole) {
		// During the lead-in only time advances; no effect runs until time reaches 0.
		if (time < 0) { // 开始延迟
			time++;
		} else {
			// 初始化伤害值（动态数值）
			if (time == 0) {
				// At frame 0 the pop-up is created with a random direction from Tools.getRandom(0,
				// 1); cableEnd.end() is then called two frames later, at time 2.
				int dirDamShow = Tools.getRandom(0, 1); // 数值出现的方向
				initDamageValue(battleRole, dirDamShow); // 未中、打死、躲闪、吸收、被吸收
			}

			// 技能效果 && 冲量值
			if (time == 2) {
				cableEnd.end();
			}

			// 攻击魔法效果
			if (time == 0) {
				// fire is added once at frame 0 and then stepped each frame until it ends, which
				// sets bit 1.
				vecSortShow.addElement(fire);
			}
			if (fire != null) {
				if (fire.isEnd()) {
					vecSortShow.removeElement(fire);
					fire = null;
					allend |= 1;
				} else {
					fire.run();
				}
			}
			// 面向左
			if (battleRole.getSiteDirect() == 0) {
				// At frame 4 the role switches to its injured action and is pushed 10 left and 5
				// up from its saved position; for example, saved (100, 80) becomes (90, 75).
				if (time == 4) {
					battleRole.setAct(battleRole.getInjure());
					battleRole.setX(beAttackRoleX - 10);
					battleRole.setY(beAttackRoleY - 5);
				}
				if (isDied) { // 被打死
					new Vector();
					if (battleRole.getType() == 0) { // ---主角
						// A type-0 role switches to its reel at frame 13 and to its death action
						// at frame 24, which completes its part.
						if (time == 13) {
							battleRole.setAct(battleRole.getReel());
							battleRole.setEffectState(reel, (byte) 1);
						}
						if (time == 24) {
							battleRole.setAct(dieAct);
							battleRole.setEffect(reel);
							battleRole.setEffectState((byte) 0);
							allend |= 2;
						}
					} else if (battleRole.getType() == 1 && disappear != null) { // ---怪
						// A type-1 role's Disappear is reset and shown at frame 13, then stepped
						// every frame until it ends.
						if (time == 13) {
							disappear.reset();
							vecSortShow.addElement(disappear);
						}
						if (time >= 13) {
							disappear.run();
							if (disappear.isEnd()) {
								vecSortShow.removeElement(disappear);
								disappear = null;
								allend |= 2;
							}
						}
					}
				} else { // 没打死
					// A survivor returns to its stand action and its home site at frame 16, which
					// completes its part.
					if (time == 16) {
						battleRole.setAct(battleRole.getStand());
						battleRole.setX(battleRole.getXSite());
						battleRole.setY(battleRole.getYSite());
						allend |= 2;
					}
				}
			} else if (battleRole.getSiteDirect() == 1) { // 面向右
				// Facing right reverses the shake, 8 right and 4 down, so (100, 80) becomes (108,
				// 84); the death and recovery timing below matches the facing-left branch.
				if (time == 4) {
					battleRole.setAct(battleRole.getInjure());
					battleRole.setX(beAttackRoleX + 8);
					battleRole.setY(beAttackRoleY + 4);
				}
				if (isDied) { // 被打死
					if (battleRole.getType() == 0) { // 主角
						if (time == 13) {
							battleRole.setAct(battleRole.getReel());
							battleRole.setEffectState(reel, (byte) 1);
						}
						if (time == 24) {
							battleRole.setAct(dieAct);
							battleRole.setEffect(reel);
							battleRole.setEffectState((byte) 0);
							allend |= 2;
						}
					} else if (battleRole.getType() == 1 && disappear != null) { // 怪
						if (time == 13) {
							disappear.reset();
							vecSortShow.addElement(disappear);
						}
						if (time >= 13) {
							disappear.run();
							if (disappear.isEnd()) {
								vecSortShow.removeElement(disappear);
								disappear = null;
								allend |= 2;
							}
						}
					}
				} else {
					if (time == 16) {
						battleRole.setAct(battleRole.getStand());
						battleRole.setX(battleRole.getXSite());
						battleRole.setY(battleRole.getYSite());
						allend |= 2;
					}
				}
			}
			// time is advanced before the check, so removal happens in the same call that sets the
			// last bit; 3 means both fire (1) and the role (2) are done.
			time++;
			if (allend == 3) {
				vecPerform.removeElement(this);
			}
		}// ---else---
	}

	/**
	 * 吸收
	 * 
	 * @param battleRole
	 */
	private void xishou(BattleRoleConnect battleRole) {
		// 攻打效果
		if (time == 0) {
			// Same fire lifecycle as in strike, but kept on vecUnSortShow.
			vecUnSortShow.addElement(fire);
		}
		if (fire != null) {
			if (fire.isEnd()) {
				vecUnSortShow.removeElement(fire);
				fire = null;
				allend |= 1;
			} else {
				fire.run();
			}
		}
		// Timing depends on strtype: 0 gives frames 5 to 9, 2 gives 15 to 23, and any other value
		// gives 4 to 9. The effect is shown at startTime but only stepped from endTime on.
		byte startTime = 4; // 开始时间
		byte endTime = 9; // 结束时间
		if (strtype == 0) {
			startTime = 5;
			endTime = 9;
		}
		if (strtype == 2) {
			startTime = 15;
			endTime = 23;
		}

		if (time == startTime) {
			xishou.reset();
			// Re-centred on battleRole2 at the moment it appears, so it matches where that role
			// stands now.
			xishou.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
			xishou.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
			vecUnSortShow.addElement(xishou);
		}
		if (time >= endTime
				&& xishou != null) {
			if (xishou.isEnd()) { // 特效
				vecUnSortShow.removeElement(xishou);
				xishou = null;
				allend |= 2;
			} else {
				xishou.run();
			}
		}
		// 数值
		if (damageValue != 0) {
			if (time == endTime) {
				number.reset();
				number.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
				number.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
				vecUnSortShow.addElement(number);
			}
			// number is stepped from two frames before endTime; for strtype 2 that is from frame
			// 21.
			if (time >= endTime - 2
					&& number != null) {
				if (number.isEnd()) {
					vecUnSortShow.removeElement(number);
					number = null;
					allend |= 4;
				} else {
					number.run();
				}
			}
		} else {
			allend |= 4;
		}
		time++;
		// 7 requires all three bits: fire, absorb effect and number.
		if (allend == 7) {
			vecPerform.removeElement(this);
		}
	}

	/**
	 * Runs only in state 3 with isMirror, before strike in the same run call, so it sees time -10
	 * on the first active frame.
	 */
	private void mirror(BattleRoleConnect battleRole) {
		if (time == -10) {
			// Facing 0 places the mirror at width/2+5, height/2-13 from the role; a 40x60 role
			// gives offsets (25, 17). Facing 1 gives (-4, 0) for the same size.
			if (battleRole.getSiteDirect() == 0) {
				mirrorCorrRoleX = (battleRole.getWidth() >> 1) + 5;
				mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 13;

				mirror.setSortY(battleRole.getY() + battleRole.getHeight() + 5);
			} else if (battleRole.getSiteDirect() == 1) {
				mirrorCorrRoleX = (battleRole.getWidth() >> 1) - 24;
				mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 30;

				mirror.setSortY(battleRole.getY() + battleRole.getHeight() - 5);
			}
			// Position is set only here, so the mirror stays where it was placed even if the role
			// moves later.
			mirror.setX(battleRole.getX() + mirrorCorrRoleX);
			mirror.setY(battleRole.getY() + mirrorCorrRoleY);
			vecSortShow.addElement(mirror);
		}
		if (mirror != null) {
			mirror.run();
			mirror.setFrame((byte) 1); // 留下最后一帧
			if (mirror.isEnd()) {
				vecSortShow.removeElement(mirror);
				mirror = null;
			}
		}
	}

	@Override
	public void run() {
		// Each call is one frame; delay holds the whole skill back by that many frames before time
		// starts moving.
		if (delay > 0) {
			delay--;
		} else {
			switch (state2) {
			case 0: // 未中
				strike(battleRole2);
				break;

			case 3: // 被打
				if (isMirror) {
					mirror(battleRole2);
				}
				strike(battleRole1);
				break;

			case 4: // 吸收
				xishou(battleRole2);
				break;
			}
		}
	}
}
