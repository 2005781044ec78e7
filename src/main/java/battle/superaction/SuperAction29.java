/*
 * Plays one battle hit as a script that advances one tick per run call. The constructor picks a
 * branch by state2 and prepares its effects. Branch 0 strikes battleRole2, 3 strikes battleRole1
 * instead and may add a mirror over battleRole2, and 4 plays ice, an absorb effect and a damage
 * number on battleRole2. run waits out delay, then advances that branch. Each branch adds and
 * removes its effects in the shared show vectors, moves the struck role through injure, reel or
 * die and stand acts, and ORs a bit into allend as each part ends; when every bit of its branch is
 * set it removes itself from vecPerform.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.IceNTU;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.superaction.cableend.CableEnd9;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction29 implements RunConnect {
	// completion flags of the running parts; the action ends once all are set
	private byte allend;
	/**
	 * Position of the struck role when init ran; strike offsets the injured role from it.
	 */
	private int beAttackRoleX;
	private int beAttackRoleY;
	/**
	 * Damage cable, built at the hit tick by initDamageValue and ended two ticks later.
	 */
	CableEnd9 cableEnd;
	/**
	 * Die act taken from the role in init and set at dieTime for a type 0 role.
	 */
	private int dieAct;
	private Disappear disappear;
	private EffectConnect ice;
	private EffectConnect number;
	private EffectConnect reel;
	/**
	 * Ticks counted once delay has run out; every timed step compares against it, and strike and
	 * xishou raise it at their end.
	 */
	private int time;
	private EffectConnect xishou;
	/**
	 * Offset of the mirror from the role's top-left, chosen by side on the mirror's first tick.
	 */
	int mirrorCorrRoleX = 0;
	int mirrorCorrRoleY = 0;

	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private Vector vecPerform;
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private DamageShow damageShow;
	private byte state1;
	private byte state2;
	private boolean isDied;
	private boolean isMirror;
	private int damageValue;
	private byte lev;
	private byte strtype;
	/**
	 * Ticks run waits before the branch's first tick; the shorter constructor passes 0.
	 */
	private int delay;
	private EffectConnect mirror;

	public SuperAction29(Vector vecPerform, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow,
			byte state1, byte state2, int damageValue, byte level, boolean isDied,
			boolean isMirror, byte strtype) {
		this(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
			battleRole2, effImgManage, damageShow, state1, state2, damageValue, level,
			isDied, isMirror, strtype, 0);
	}

	public SuperAction29(Vector vecPerform, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, byte level, boolean isDied,
			boolean isMirror, byte strtype, int delay) {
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
		this.lev = level;
		this.strtype = strtype;
		this.delay = delay;
		// A state2 other than 0, 3 or 4 builds nothing, and run then does nothing for it.
		switch (state2) {
		case 0x00:
			init(battleRole2, effImgManage, strtype);
			break;
		case 0x03:
			// The mirror is built from battleRole1's side over battleRole2's centre; mirror places
			// it again on its first tick.
			if (isMirror) {
				if (battleRole1.getSiteDirect() == 0) {
					mirror = new Mirror(effImgManage, (byte)1, battleRole2.getX()
							+ (battleRole2.getWidth() >> 1) - 24, battleRole2
							.getY()
							+ (battleRole2.getHeight() >> 1) - 30,(byte)2);
				} else if (battleRole1.getSiteDirect() == 1) {
					mirror = new Mirror(effImgManage, (byte)0, battleRole2.getX()
							+ (battleRole2.getWidth() >> 1) + 5, battleRole2
							.getY()
							+ (battleRole2.getHeight() >> 1) - 13,(byte)2);
				}
			}
			// State 3 strikes the attacker, so the ice, die effects and saved position come from
			// battleRole1.
			init(battleRole1, effImgManage, strtype);
			break;
		case 0x04:
			init(battleRole2, effImgManage, strtype); 
			initXiShou(effImgManage, battleRole2);
			break;
		}

	}

	private void init(BattleRoleConnect battleRole, ImageManage effImgManage,
			byte strtype) {
		beAttackRoleX = battleRole.getX();
		beAttackRoleY = battleRole.getY();
		// Type 0 roles reel and die in place with a Reel effect, type 1 roles fade with Disappear,
		// and other types get no die effect.
		if (isDied) {
			if (battleRole.getType() == 0x0000) {
				reel = new Reel(effImgManage, battleRole,
						(battleRole.getWidth() >> 1) + 1, -3);
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			} else if (battleRole.getType() == 0x0001) {
				disappear = new Disappear(effImgManage, vecRun, vecSortShow,
						battleRole, 100, 100, 100);
			}
		}
		ice = new IceNTU(effImgManage, battleRole.getX()
				+ (battleRole.getWidth() >> 1), battleRole.getY()
				+ battleRole.getHeight(), strtype);
		// The ice is built at the role's bottom centre, then moved to 10 pixels below it before it
		// is reset.
		setEffectSite(ice, battleRole.getX() + (battleRole.getWidth() >> 1),
				battleRole.getY() + (battleRole.getHeight() + (+10)));
		ice.reset();
		battleRole.addAct(battleRole.getInjure());
	}

	public void setEffectSite(EffectConnect effect, int x, int y) {
		effect.setX(x);
		effect.setY(y);
	}

	/**
	 * Advances the hit one tick. By default and for strtype 0 the hit, reel and die ticks are 4, 9
	 * and 20; for strtype 2 they are 20, 25 and 36. So with strtype 2 the damage shows at tick 20,
	 * its cable ends at 22, a type 0 victim reels at 25 and dies at 36, and a survivor stands
	 * again at 30.
	 */
	private void strike(BattleRoleConnect battleRole) {
		byte hitTime = 4;
		byte reelTime = 9;
		byte dieTime = 20;
		if (strtype == 0) {
			hitTime = 4;
			reelTime = 9;
			dieTime = 20;
		}
		if (strtype == 2) {
			hitTime = 20;
			reelTime = 25;
			dieTime = 36;
		}
		if (time == hitTime) {
			int dirDamShow = Tools.getRandom(0, 1);
			initDamageValue(battleRole, dirDamShow);
		}
		if (time == hitTime + 2) {
			cableEnd.end();
		}
		// The ice goes on screen at the first tick and runs until it ends, which sets bit 0x01.
		if (time == 0x0000) {
			vecUnSortShow.addElement(ice);
		}
		if (ice != null) {
			if (ice.isEnd()) {
				vecUnSortShow.removeElement(ice);
				ice = null;
				allend |= 0x01;
			} else {
				ice.run();
			}
		}
		// Side 1 shifts the injured role 4 right and 2 down, side 0 shifts it 6 left and 4 up;
		// both sides then follow the same reel, die or stand timing.
		if (battleRole.getSiteDirect() == 1) {
			if (time == hitTime) {
				battleRole.setAct(battleRole.getInjure());
				battleRole.setX(beAttackRoleX + 4);
				battleRole.setY(beAttackRoleY + 2);
			}
			if (isDied) {
				if (battleRole.getType() == 0x0000) {
					if (time == reelTime) {
						battleRole.setAct(battleRole.getReel());
						battleRole.setEffectState(reel, (byte) 0x01);
					}
					if (time == dieTime) {
						battleRole.setAct(dieAct);
						battleRole.setEffect(reel);
						battleRole.setEffectState((byte) 0x0000);
						allend |= 0x02;
					}
				} else if (battleRole.getType() == 0x0001) {
					if (disappear != null) {
						if (time == reelTime) {
							disappear.reset();
							vecSortShow.addElement(disappear);
						}
						// Disappear runs each tick from reelTime until it ends, and only then is
						// bit 0x02 set.
						if (time >= reelTime) {
							disappear.run();
							if (disappear.isEnd()) {
								vecSortShow.removeElement(disappear);
								disappear = null;
								allend |= 0x02;
							}
						}
					}
				}
			} else {
				// A surviving role returns to its stand act and its XSite, YSite ten ticks after
				// the hit.
				if (time == hitTime + 10) {
					battleRole.setAct(battleRole.getStand());
					battleRole.setX(battleRole.getXSite());
					battleRole.setY(battleRole.getYSite());
					allend |= 0x02;
				}
			}
		} else if (battleRole.getSiteDirect() == 0) {
			if (time == hitTime) {
				battleRole.setAct(battleRole.getInjure());
				battleRole.setX(beAttackRoleX - 6);
				battleRole.setY(beAttackRoleY - 4);
			}
			if (isDied) {
				if (battleRole.getType() == 0x0000) {
					if (time == reelTime) {
						battleRole.setAct(battleRole.getReel());
						battleRole.setEffectState(reel, (byte) 0x01);
					}
					if (time == dieTime) {
						battleRole.setAct(dieAct);
						battleRole.setEffect(reel);
						battleRole.setEffectState((byte) 0x0000);
						allend |= 0x02;
					}
				} else if (battleRole.getType() == 0x0001) {
					if (disappear != null) {
						if (time == reelTime) {
							disappear.reset();
							vecSortShow.addElement(disappear);
						}
						if (time >= reelTime) {
							disappear.run();
							if (disappear.isEnd()) {
								vecSortShow.removeElement(disappear);
								disappear = null;
								allend |= 0x02;
							}
						}
					}
				}
			} else {
				if (time == hitTime + 10) {
					battleRole.setAct(battleRole.getStand());
					battleRole.setX(battleRole.getXSite());
					battleRole.setY(battleRole.getYSite());
					allend |= 0x02;
				}
			}
		}

		time++;
		// Ice (0x01) and role (0x02) both done ends the action.
		if (allend == 0x03) {
			vecPerform.removeElement(this);
		}
	}

	/**
	 * The cable type follows state1 (0 or 1), and the cable sits at the role's centre and is given
	 * dirDamShow as its direction.
	 */
	private void initDamageValue(BattleRoleConnect battleRole, int dirDamShow) {
		switch (state1) {
		case 0x00:
			cableEnd = new CableEnd9(damageShow, damageValue, battleRole
					.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ (battleRole.getHeight() >> 1), dirDamShow, 0, battleRole);
			break;
		case 0x01:
			cableEnd = new CableEnd9(damageShow, damageValue, battleRole
					.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ (battleRole.getHeight() >> 1), dirDamShow, 1, battleRole);
			break;
		}
	}
	/**
	 * Builds the absorb effect at the role's centre. For state1 0, 1 or 6 it also builds a damage
	 * number 7 pixels above the centre, with numberFloatY 10 pixels above the role's top.
	 */
	private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole) {
		xishou = new NormalEffect(effImgManage, "bin", 6, 2);
		xishou.setAnchor(0x0003);
		xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
		switch (state1) {
		case 0x00:
		case 0x01:
		case 0x06:
			int damageValue = this.damageValue;
			int x = battleRole.getX();
			int y = battleRole.getY();
			int centerX = (battleRole.getWidth() >> 1) + x;
			int numberY = y + (battleRole.getHeight() >> 1) - 7;
			int numberFloatY = battleRole.getY() - 10;
			number = new battle.effect.Number(effImgManage, damageValue, centerX, numberY,
					numberFloatY, battleRole, (byte) 0, 1);
			break;
		}
	}
	/**
	 * Absorb branch: the ice works as in strike and sets 0x01. The absorb effect appears at
	 * showTime and runs from runTime to its end, which sets 0x02: ticks 4 and 9 by default, 5 and
	 * 9 for strtype 0, and 15 and 23 for strtype 2.
	 */
	private void xishou(BattleRoleConnect battleRole) {
		if (time == 0x0000) {
			vecUnSortShow.addElement(ice);
		}
		if (ice != null) {
			if (ice.isEnd()) {
				vecUnSortShow.removeElement(ice);
				ice = null;
				allend |= 0x01;
			} else {
				ice.run();
			}
		}
		byte showTime,runTime;
		showTime=4;
		runTime=9;
		if (strtype == 0) {
			showTime=5;
			runTime=9;
		}
		if (strtype == 2) {
			showTime=15;
			runTime=23;
		}
		if (time == showTime) {
			xishou.reset();
			xishou.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
			xishou.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1));
			vecUnSortShow.addElement(xishou);
		}
		if (time >= runTime) {
			if (xishou != null) {
				if (xishou.isEnd()) {
					vecUnSortShow.removeElement(xishou);
					xishou = null;
					allend |= 0x02;
				} else {
					xishou.run();
				}
			}
		}
		// A nonzero value shows its number at runTime and runs it from runTime - 2 until it ends,
		// which sets 0x04; a zero value sets 0x04 at once so the action can still finish.
		if (damageValue != 0) {
			if (time == runTime) {
				number.reset();
				number.setX(battleRole2.getX() + (battleRole2.getWidth() >> 1));
				number.setY(battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
				vecUnSortShow.addElement(number);
			}
			if (time >= runTime - 2) {
				if (number != null) {
					if (number.isEnd()) {
						vecUnSortShow.removeElement(number);
						number = null;
						allend |= 0x04;
					} else {
						number.run();
					}
				}
			}
		} else {
			allend |= 0x04;
		}
		time++;
		// All three parts (0x07) must end before the action is removed.
		if (allend == 0x07) {
			vecPerform.removeElement(this);
		}
	}

	/**
	 * On its first tick, places the mirror and its sort line from battleRole's side: side 0 uses
	 * +5, -13 and 5 below the feet, and side 1 uses -24, -30 and 5 above. After that it runs the
	 * mirror each tick, sets its frame to 1, and drops it at its end; its end sets no allend bit.
	 */
	private void mirror(BattleRoleConnect battleRole) {
		if (time == 0x0000) {
			if (battleRole.getSiteDirect() == 0) {
				mirrorCorrRoleX = (battleRole.getWidth() >> 1) + 5;
				mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 13;
				mirror.setSortY(battleRole.getY() + battleRole.getHeight() + 5);
			} else if (battleRole.getSiteDirect() == 1) {
				mirrorCorrRoleX = (battleRole.getWidth() >> 1) - 24;
				mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 30;
				mirror.setSortY(battleRole.getY() + battleRole.getHeight() - 5);
			}
			mirror.setX(battleRole.getX() + mirrorCorrRoleX);
			mirror.setY(battleRole.getY() + mirrorCorrRoleY);
			vecSortShow.addElement(mirror);
		}
		if (mirror != null) {
			mirror.run();
			mirror.setFrame((byte) 1);
			if (mirror.isEnd()) {
				vecSortShow.removeElement(mirror);
				mirror = null;
			}
		}
	}

	/**
	 * Called each tick, and does nothing until delay reaches 0. In state 3 the mirror runs before
	 * strike, so both see the same time value.
	 */
	public void run() {
		if (delay > 0) {
			delay--;
		} else {
			switch (state2) {
			case 0x00:
				strike(battleRole2);
				break;
			case 0x03:
				if (isMirror) {
					mirror(battleRole2);
				}
				strike(battleRole1);
				break;
			case 0x04:
				xishou(battleRole2);
				break;
			}
		}
	}

}
