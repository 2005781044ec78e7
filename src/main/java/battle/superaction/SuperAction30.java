/*
 * Plays a meteor hit as a script that advances one tick per run call. strtype + 1 AeroliteNTU
 * strikes, started 6 ticks apart, land on the struck role, and the damage value is split among
 * them. The constructor picks a branch by state2. Branch 0 strikes battleRole2, 3 strikes
 * battleRole1 and may add a mirror over battleRole2, and 4 drops the meteors on battleRole2 and
 * follows with an absorb effect and one damage number per meteor. run waits out delay, then
 * advances the branch; the role's reactions are keyed to the last meteor's frames 20 and 22. Each
 * finished part ORs a bit into allend, and the branch's full mask removes the action from
 * vecPerform.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;
import battle.effect.AeroliteNTU;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.superaction.cableend.CableEnd9;

import torleNia.ImageManage;

import java.util.Enumeration;
import java.util.Vector;

public class SuperAction30 implements RunConnect {
	
	/**
	 * One AeroliteNTU per strike; set to null once none is still running.
	 */
	private EffectConnect[] aerolite;
	/**
	 * Ticks left before each meteor starts, or -1 once it has started; xishou drops the table when
	 * all have started.
	 */
	private byte[] aertime;
	
	private EffectConnect xishou;
	/**
	 * Damage numbers of the absorb branch, one per meteor; entries become null as they end.
	 */
	private EffectConnect[] number;
	private byte[] numbertime;
	
	private EffectConnect reel;
	private Disappear disappear;
	
	private int time;
	
	private int beAttackRoleX;
	private int beAttackRoleY;
	
	private int dieAct;
	
	/**
	 * Countdown to the die act or the disappear run, started at the last meteor's frame 22; 0 when
	 * idle.
	 */
	private byte diedelaytime;
	// bit flags of finished parts; the action is removed once all are set
	byte allend;
	
	/**
	 * Countdown from the injure act to a survivor's stand act. It is -1 when idle and set to 8 at
	 * the last meteor's frame 20.
	 */
	private byte startinjure = -1;
	
	
	private byte state2;
	
	
	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private Vector vecPerform;

	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;

	private DamageShow damageShow;

	
	

	private boolean isDied;
	
	private byte strtype;
	
	private int delay;
	
	
	public SuperAction30(Vector vecPerform, Vector vecRun, Vector vecSortShow,
			Vector vecUnSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow,
			byte state1, byte state2, int damageValue, byte level, boolean isDied,
			boolean isMirror, byte strtype) {
		this(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,
			battleRole2, effImgManage, damageShow, state1, state2, damageValue, level,
			isDied, isMirror, strtype, 0);
	}

	public SuperAction30(Vector vecPerform, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
			ImageManage effImgManage, DamageShow damageShow, byte state1,
			byte state2, int damageValue, byte lev, boolean isDied,
			boolean isMirror,byte strtype,int delay) {
		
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

		this.lev = lev;
		
		this.strtype = strtype;
		
		this.delay=delay;
		
		// Created before init, because strike and xishou put every started meteor into it.
		vecAeroliteRun = new Vector();
		
		switch (state2) {
		
		case 0:
			
			init(battleRole2, effImgManage,strtype);
		
			break;
		case 3:

			// The mirror is placed from battleRole1's side here, and mirror places it again on its
			// first tick.
			if (isMirror) {
				if (battleRole1.getSiteDirect() == 0) {
					mirror = new Mirror(effImgManage, (byte) 1,
							battleRole2.getX() + (battleRole2.getWidth() >> 1)
									- 24,
							battleRole2.getY() + (battleRole2.getHeight() >> 1)
									- 30, (byte) 2);
				} else if (battleRole1.getSiteDirect() == 1) {
					mirror = new Mirror(effImgManage, (byte) 0,
							battleRole2.getX() + (battleRole2.getWidth() >> 1)
									+ 5, battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 13,
							(byte) 2);
				}
			}

			init(battleRole1, effImgManage,strtype);

			break;
		case 4:
			
			init(battleRole2, effImgManage,strtype);
			initXiShou(effImgManage, battleRole2, lev);

			break;

		}
	}

	
	/**
	 * type is strtype and must be 0 to 2. It sizes the meteor arrays as type + 1 and copies that
	 * many start delays from the three-entry table, so strtype 2 starts meteors at ticks 0, 6 and
	 * 12.
	 */
	private void init(BattleRoleConnect battleRole,ImageManage effImgManage,byte type) {
		beAttackRoleX = battleRole.getX();
		beAttackRoleY = battleRole.getY();
				
		if (isDied) {
			if (battleRole.getType() == 0) {
				reel = new Reel(effImgManage, battleRole, (battleRole
						.getWidth() >> 1) + 1, -3);
				dieAct = battleRole.getDied();
				battleRole.addAct(dieAct);
				battleRole.addAct(battleRole.getReel());
			} else if (battleRole.getType() == 1) {
				disappear = new Disappear(effImgManage, vecRun, vecSortShow,
						battleRole, 100, 100, 100);
			}
		}
	
		byte[] array = { 0, 6, 12 };

		aertime = new byte[type+1];
		numbertime = new byte[type+1];
		
		for (int i = 0; i < type+1; i++) {
			aertime[i] = array[i];
			numbertime[i] = array[i];
		}

		aerolite = new AeroliteNTU[type+1];
	
		// Both sides give every meteor the same sort line, 5 pixels below the role's bottom.
		if (battleRole.getSiteDirect() == 0) {
			for (int i = 0; i < aerolite.length; i++) {
				aerolite[i] = new AeroliteNTU(effImgManage);
				aerolite[i].setSortY(battleRole.getY()
						+ battleRole.getHeight() + 5);
			}
		} else if (battleRole.getSiteDirect() == 1) {
			for (int i = 0; i < aerolite.length; i++) {
				aerolite[i] = new AeroliteNTU(effImgManage);
				aerolite[i].setSortY(battleRole.getY()
						+ battleRole.getHeight() + 5);
			}
		}
		battleRole.addAct(battleRole.getInjure());
	}

	/**
	 * Builds one damage number per meteor. State1 0, 1 or 6 gives numbers built with 0 and 1, and
	 * 4 or 5 gives numbers built with 1 and 2; any other state1 leaves the entries null.
	 */
	private void initXiShou(ImageManage effImgManage, BattleRoleConnect belongBattleRole,
			byte lev) {
		int g = aerolite.length;

		int damageValueAdd = damageValue % g;

		number = new EffectConnect[g];

		for (int i = 0; i < g; i++) {
			int damageValueTmp = damageValue / g;

			// The remainder goes to the last meteor, so 100 over three meteors gives 33, 33 and
			// 34.
			if (damageValueAdd > 0 && i == g - 1) {
				damageValueTmp += damageValueAdd;
			}

			switch (state1) {

			case 0:
			case 1:
			case 6:
				number[i] = new battle.effect.Number(effImgManage,
						damageValueTmp, 
						belongBattleRole.getX() + (belongBattleRole.getWidth() >> 1),
						belongBattleRole.getY() + (belongBattleRole.getHeight() >> 1)-7,
						belongBattleRole.getY() - 10, belongBattleRole,
						(byte) 0,
						1);
				break;
		
			case 4:
			case 5	:
				number[i] = new battle.effect.Number(effImgManage,
						damageValueTmp, 
						belongBattleRole.getX() + (belongBattleRole.getWidth() >> 1),
						belongBattleRole.getY() + (belongBattleRole.getHeight() >> 1)-7,
						belongBattleRole.getY() - 10, belongBattleRole,
						(byte) 1,
						2);
				break;
				
			}
		}

		// The absorb effect is placed at the role's centre now and again when it is shown.
		xishou = new NormalEffect(effImgManage, "bin", 6, 2);

		
		xishou.setAnchor(3);
		xishou.setX(belongBattleRole.getX()
				+ (belongBattleRole.getWidth() >> 1));
		xishou.setY(belongBattleRole.getY()
				+ (belongBattleRole.getHeight() >> 1));

	}

	/**
	 * One damage cable per meteor, built at tick 0 of strike and all ended at tick ta.
	 */
	CableEnd9[] cableEnd;
	
	/**
	 * Splits damageValue over the meteors as initXiShou does. Each cable sits 8 right of and 20
	 * below the role's top-left, typed 1 for state1 1 and 0 for any other state1.
	 */
	private void initDamageValue(BattleRoleConnect belongBattleRole,
			int dirDamShow) {
		int type = 0;
		
		int damageValueAdd = damageValue % aerolite.length;
		
		cableEnd = new CableEnd9[aerolite.length];
		
		for (int i = 0; i < aerolite.length; i++) {
			int damageValueTmp = damageValue / aerolite.length;
			
			if (damageValueAdd > 0 && i == aerolite.length - 1) {
				damageValueTmp += damageValueAdd;
			}
			
			switch (state1) {
			
			case 0:
				type = 0;
				break;
			case 1:
				type = 1;
				break;
			}
			
			cableEnd[i] = new CableEnd9(damageShow, damageValueTmp,
				belongBattleRole.getX() + 8,
				belongBattleRole.getY() + 20, dirDamShow, type,
				belongBattleRole);
		}
	}
	
	public void setEffectSite(EffectConnect effect, int x, int y) {
		effect.setX(x);
		effect.setY(y);
	}
	
	private Vector vecAeroliteRun;
	
	/**
	 * Advances the meteor hit one tick. Cables are built at tick 0 and ended at tick 60, or 70 for
	 * strtype 2; tb is the 20-tick die delay.
	 */
	private void strike(BattleRoleConnect battleRole) {
		byte ta=60;
		byte tb=20;
		
		if(strtype==2){
			ta=70;
		}
		
		
		if (time == 0) {
			int dirDamShow = Tools.getRandom(0, 1);
			initDamageValue(battleRole, dirDamShow);
		}

		// Landing offsets per meteor: one meteor lands with no offset; two use (-8,-10) and (8,0);
		// three use (-15,-5), (15,0) and (0,5).
		byte[] pianx = { 0, 0, 0 };
		byte[] piany = { 0, 0, 0 };

		if (aerolite != null) {
			switch (aerolite.length) {
			case 2:
				pianx = new byte[] { -8, 8 };
				piany = new byte[] { -10, 0 };
				break;
			case 3:
				pianx = new byte[] { -15, 15, 0 };
				piany = new byte[] { -5, 0, 5 };
				break;
			}
		}

		if (battleRole.getSiteDirect() == 0) {

			if (aerolite != null) {
				for (int i = 0; i < aerolite.length; i++) {
					// A meteor whose delay reaches 0 is shown, added to the running list and
					// placed at the role's centre x and 8 pixels below its bottom, plus its
					// offset; setting -1 keeps it from starting twice.
					if (aertime[i] >= 0) {
						if (aertime[i] > 0) {
							aertime[i]--;
						} else {
							vecUnSortShow.addElement(aerolite[i]);
							vecAeroliteRun.addElement(aerolite[i]);
							setEffectSite(
									aerolite[i],
									battleRole.getX()
											+ (battleRole.getWidth() >> 1)
											 + pianx[i],
									battleRole.getY()
											+ battleRole.getHeight() + 8
											+ piany[i]);
							aertime[i] = -1;
						}
					}
				}
			}

			if (aerolite != null) {

				if (time==ta) {
					for(int i=0;i<cableEnd.length;i++){
						cableEnd[i].end();
					}
				}
			
				// Each running meteor advances one frame, or leaves both vectors once it has
				// ended.
				Enumeration e = vecAeroliteRun.elements();

				while (e.hasMoreElements()) {
					AeroliteNTU aertemp = (AeroliteNTU) e.nextElement();

					if (aertemp.isEnd()) {
						vecUnSortShow.removeElement(aertemp);
						vecAeroliteRun.removeElement(aertemp);
					} else {
						aertemp.run();
					}

				}

				// The last meteor's frame 20 is the hit: injure act, a shift of 4 left and 2 up,
				// and an 8-tick countdown to stand.
				if (aerolite[aerolite.length - 1] != null
						&& aerolite[aerolite.length - 1].getFrame() == 20) {
					battleRole.setAct(battleRole.getInjure());
					
					battleRole.setX(beAttackRoleX-4);
					battleRole.setY(beAttackRoleY-2);
					
					startinjure = 8;
				}

				// An empty running list means every started meteor has ended, which sets bit 1.
				if (vecAeroliteRun.isEmpty()) {
					aerolite = null;
					allend |= 1;
				}
			}

			if (isDied) {
				if (battleRole.getType() == 0) {

					// At the last meteor's frame 22 a type 0 role reels and the die delay is set
					// to 20. The check for 1 comes before the decrement, so the die act and bit 2
					// follow 19 ticks later.
					if (aerolite != null
							&& aerolite[aerolite.length - 1] != null
							&& aerolite[aerolite.length - 1].getFrame() == 22) {
						battleRole.setAct(battleRole.getReel());
						battleRole.setEffectState(reel,
								(byte) 1);
						diedelaytime = tb;
					}
					
					if (diedelaytime == 1) {
						battleRole.setAct(dieAct);
						battleRole.setEffect(reel);
						battleRole.setEffectState((byte) 0);
						allend |= 2;
						diedelaytime = 0;
					}
					
					if (diedelaytime > 1) {
						diedelaytime--;
					}

					
				} else if (battleRole.getType() == 1) {
					if (disappear != null) {
						// A type 1 role starts to fade at frame 22. Its delay of 5 is cut to 4 the
						// same tick, and from 4 ticks later disappear runs every tick until it
						// ends and sets bit 2.
						if (aerolite != null
								&& aerolite[aerolite.length - 1] != null
								&& aerolite[aerolite.length - 1].getFrame() == 22) {
							disappear.reset();
							vecSortShow.addElement(disappear);
							diedelaytime = 5;
						}

						if (diedelaytime == 1) {
							disappear.run();
							if (disappear.isEnd()) {
								vecSortShow.removeElement(disappear);
								disappear = null;
								allend |= 2;
								diedelaytime = 0;
							}
						}

						if (diedelaytime > 1) {
							diedelaytime--;
						}
					}
				}
			} else {

				// For a survivor, the 8 is cut to 7 on the hit tick, so the stand act and the
				// return to XSite, YSite come 7 ticks after the hit and set bit 2; resetting to -1
				// stops a repeat.
				if (startinjure > 0) {
					startinjure--;
				}

				if (startinjure == 0) {
					battleRole.setAct(battleRole.getStand());					
					battleRole.setX(battleRole.getXSite());
					battleRole.setY(battleRole.getYSite());
					
					allend |= 2;
					startinjure = -1;
				}
			}
		} else if (battleRole.getSiteDirect() == 1) {

			// Side 1 runs the same steps, but meteors land 10 pixels further right and 15 rather
			// than 8 below the role's bottom, and the injured role shifts 4 right and 2 down.
			if (aerolite != null) {
				for (int i = 0; i < aerolite.length; i++) {
					if (aertime[i] >= 0) {
						if (aertime[i] > 0) {
							aertime[i]--;
						} else {
							vecUnSortShow.addElement(aerolite[i]);
							vecAeroliteRun.addElement(aerolite[i]);
							setEffectSite(
									aerolite[i],
									battleRole.getX()
											+ (battleRole.getWidth() >> 1) + 10
											 + pianx[i],
									battleRole.getY()
											+ battleRole.getHeight() + 15
											+ piany[i]);
							aertime[i] = -1;
						}
					}
				}
			}
			
			if (aerolite != null) {

				if (time==ta) {
					for(int i=0;i<cableEnd.length;i++){
						cableEnd[i].end();
					}
				}
			
				Enumeration e = vecAeroliteRun.elements();

				while (e.hasMoreElements()) {
					AeroliteNTU aertemp = (AeroliteNTU) e.nextElement();

					if (aertemp.isEnd()) {
						vecUnSortShow.removeElement(aertemp);
						vecAeroliteRun.removeElement(aertemp);
					} else {
						aertemp.run();
					}

				}

				if (aerolite[aerolite.length - 1] != null
						&& aerolite[aerolite.length - 1].getFrame() == 20) {
					battleRole.setAct(battleRole.getInjure());
					battleRole.setX(beAttackRoleX+4);
					battleRole.setY(beAttackRoleY+2);
					startinjure = 8;
				}

				if (vecAeroliteRun.isEmpty()) {
					aerolite = null;
					allend |= 1;
				}
			}

			if (isDied) {
				if (battleRole.getType() == 0) {

					if (aerolite != null
							&& aerolite[aerolite.length - 1] != null
							&& aerolite[aerolite.length - 1].getFrame() == 22) {
						battleRole.setAct(battleRole.getReel());
						battleRole.setEffectState(reel,
								(byte) 1);
						diedelaytime = tb;
					}
					
					if (diedelaytime == 1) {
						battleRole.setAct(dieAct);
						battleRole.setEffect(reel);
						battleRole.setEffectState((byte) 0);
						allend |= 2;
						diedelaytime = 0;
					}
					
					if (diedelaytime > 1) {
						diedelaytime--;
					}

					
				} else if (battleRole.getType() == 1) {
					if (disappear != null) {
						if (aerolite != null
								&& aerolite[aerolite.length - 1] != null
								&& aerolite[aerolite.length - 1].getFrame() == 22) {
							disappear.reset();
							vecSortShow.addElement(disappear);
							diedelaytime = 5;
						}

						if (diedelaytime == 1) {
							disappear.run();
							if (disappear.isEnd()) {
								vecSortShow.removeElement(disappear);
								disappear = null;
								allend |= 2;
								diedelaytime = 0;
							}
						}

						if (diedelaytime > 1) {
							diedelaytime--;
						}
					}
				}
			} else {

				if (startinjure > 0) {
					startinjure--;
				}

				if (startinjure == 0) {
					battleRole.setAct(battleRole.getStand());
					battleRole.setX(battleRole.getXSite());
					battleRole.setY(battleRole.getYSite());
					allend |= 2;
					startinjure = -1;
				}
			}

		}
		
		time++;

		
		// Meteors (1) and role (2) both done removes the action.
		if (allend == 3) {

			vecPerform.removeElement(this);
		}

	}

	/**
	 * Absorb branch on battleRole2. Meteors start and run as in strike and are placed by the
	 * role's side, with side 1 adding 5 right and 15 down instead of 8 down. This branch builds no
	 * cables and sets no injure act.
	 */
	private void xishou(BattleRoleConnect battleRole2) {
		byte[] pianx = { 0, 0, 0 };
		byte[] piany = { 0, 0, 0 };

		if (aerolite != null) {
			switch (aerolite.length) {
			case 2:
				pianx = new byte[] { -8, 8 };
				piany = new byte[] { -10, 0 };
				break;
			case 3:
				pianx = new byte[] { -15, 15, 0 };
				piany = new byte[] { -5, 0, 5 };
				break;
			}
		}

		if (aerolite != null && aertime != null) {
			for (int i = 0; i < aerolite.length; i++) {
				if (aertime[i] >= 0) {
					if (aertime[i] > 0) {
						aertime[i]--;
					} else {
						vecUnSortShow.addElement(aerolite[i]);
						vecAeroliteRun.addElement(aerolite[i]);
						if (battleRole2.getSiteDirect() == 0) {
							setEffectSite(
									aerolite[i],
									battleRole2.getX()
											+ (battleRole2.getWidth() >> 1)
											 + pianx[i],
									battleRole2.getY()
											+ battleRole2.getHeight() + 8
											+ piany[i]);
						} else if (battleRole2.getSiteDirect() == 1) {
							setEffectSite(
									aerolite[i],
									battleRole2.getX()
											+ (battleRole2.getWidth() >> 1) + 5
											 + pianx[i],
									battleRole2.getY()
											+ battleRole2.getHeight() + 15
											+ piany[i]);
						}
						aertime[i] = -1;
					}
				}
			}
		}

		// Once every meteor has started, the delay table is dropped so the start loop stops.
		if (aertime != null) {
			boolean aerTend = true;
			for (int i = 0; i < aertime.length; i++) {
				if (aertime[i] != -1) {
					aerTend = false;
					break;
				}
			}

			if (aerTend) {
				aertime = null;
			}
		}

		Enumeration e = vecAeroliteRun.elements();

		while (e.hasMoreElements()) {
			AeroliteNTU aertemp = (AeroliteNTU) e.nextElement();

			if (aertemp.isEnd()) {
				vecUnSortShow.removeElement(aertemp);
				vecAeroliteRun.removeElement(aertemp);
			} else {
				aertemp.run();
			}
		}

		if (vecAeroliteRun.isEmpty()) {
			aerolite = null;
			allend |= 1;
		}
		
		
		// The absorb effect is shown at ta and runs from tb: 14 and 19 by default, 15 and 19 for
		// strtype 0, 25 and 33 for strtype 2. Its end sets bit 2.
		byte ta=14;
		byte tb=19;
		
		if(strtype==0){
			ta=15;
			tb=19;
		}
		
		if(strtype==2){
			ta=25;
			tb=33;
		}
		
		if (time == ta) {
			xishou.reset();
			xishou.setX(battleRole2.getX()
					+ (battleRole2.getWidth() >> 1));
			xishou.setY(battleRole2.getY()
					+ (battleRole2.getHeight() >> 1));
			vecUnSortShow.addElement(xishou);
		}

		if (time >= tb && xishou != null) {
			if (xishou.isEnd()) {
				vecUnSortShow.removeElement(xishou);
				xishou = null;
				allend |= 2;
			} else {
				xishou.run();
			}
		}

		if (damageValue != 0) {
			// Each meteor's number is shown when that meteor reaches frame 19; the contains check
			// keeps it from being added again on a later tick at the same frame.
			if (aerolite != null && number != null) {
				for (int i = 0; i < aerolite.length; i++) {
					if (aerolite[i] != null && aerolite[i].getFrame() == 19
							&& number[i] != null
							&& !vecUnSortShow.contains(number[i])) {
						
						number[i].reset();
						number[i].setX(battleRole2.getX()
								+ (battleRole2.getWidth() >> 1));
						number[i].setY(battleRole2.getY()
								+ (battleRole2.getHeight() >> 1)-7);
						
						vecUnSortShow.addElement(number[i]);
						if (!numtimehave) {
							numtimehave = true;
						}
					}
				}
			}

			// Once any number has been shown, every remaining entry runs each tick until it ends
			// and is set to null.
			if (number != null && numtimehave) {
				for (int i = number.length - 1; i >= 0; i--) {
					if (number[i] != null) {
						if (number[i].isEnd()) {
							vecUnSortShow.removeElement(number[i]);
							number[i] = null;
						} else {
							number[i].run();
						}
					}
				}
			}

			// All entries null means every number has ended, which sets bit 4; a zero damage value
			// sets bit 4 at once.
			if (number != null) {
				boolean numend = true;
				for (int i = 0; i < number.length; i++) {
					if (number[i] != null) {
						numend = false;
						break;
					}
				}
				if (numend) {
					number = null;
					allend |= 4;
				}
			}
		} else {
			allend |= 4;
		}

		time++;

		// Meteors, absorb effect and numbers (7) must all be done before the action is removed.
		if (allend == 7) {

			vecPerform.removeElement(this);
		}

	}

	/**
	 * False until the first damage number is shown.
	 */
	boolean numtimehave;

	/**
	 * Places the mirror and its sort line from the role's side on its first tick, then runs it
	 * each tick and sets its frame to 1; it is dropped at its end without setting any allend bit.
	 */
	private void mirror(BattleRoleConnect battleRole) {

		if (time == 0) {
			if (battleRole.getSiteDirect() == 0) {
				mirrorCorrRoleX = (battleRole.getWidth() >> 1) + 5;
				mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 13;
				mirror.setSortY(battleRole.getY()
						+ battleRole.getHeight() + 5);
			} else if (battleRole.getSiteDirect() == 1) {
				mirrorCorrRoleX = (battleRole.getWidth() >> 1) - 24;
				mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 30;
				mirror.setSortY(battleRole.getY()
						+ battleRole.getHeight() - 5);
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
	 * Mirror offset from the role's top-left, chosen by side on the mirror's first tick.
	 */
	int mirrorCorrRoleX = 0, mirrorCorrRoleY = 0;

	/**
	 * Called each tick, and does nothing until delay reaches 0. In state 3 the mirror runs before
	 * strike, so both see the same time value.
	 */
	public void run() {
		
		if(delay>0){
			delay--;
		}
		else{
		switch (state2) {

		case 0:
			strike(battleRole2);
			break;
		case 3:
			if (isMirror) {
				mirror(battleRole2);
			}
			strike(battleRole1);
			break;
		case 4:
			xishou(battleRole2);
			break;
		}
		}
	}

	

	private boolean isMirror;

	private byte state1;

	private int damageValue;

	private byte lev;

	private EffectConnect mirror;

}
