/*
 * Moves a battle role toward (xEnd, yEnd), cutting speed by speedMinus per tick down to a floor of
 * 1, and finishes on arrival. With the second constructor it also keeps an effect pinned at a
 * fixed offset from the role each tick. That form leaves speedMinus at 0, so speed stays constant.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

public class CablePerform9 implements RunConnect {
	private BattleRoleConnect battleRole;
	private Vector vecRun;

	private CableEnd cableEnd;
	private int angle;

	private int xEnd;
	private int yEnd;
	private int speed;
	private int speedMinus;
	private byte smokeFrame;
	private EffectConnect effect;
	private int effCorrectX;
	private int effCorrectY;
	private int effType;
	/**
	 * Set only by the effect constructor; gates runEffect.
	 */
	private boolean isEffect;

	public CablePerform9(Vector vecRun, CableEnd cableEnd, BattleRoleConnect battleRole, int xEnd, int yEnd, int speed,
			int speedMinus) {
		init(vecRun, cableEnd, battleRole, xEnd, yEnd, speed);
		this.speedMinus = speedMinus;
	}

	public CablePerform9(Vector vecRun, CableEnd cableEnd, BattleRoleConnect battleRole, int xEnd, int yEnd, int speed,
			EffectConnect effect, int effCorrectX, int effCorrectY, int effType) {
		init(vecRun, cableEnd, battleRole, xEnd, yEnd, speed);
		this.effect = effect;
		this.effCorrectX = effCorrectX;
		this.effCorrectY = effCorrectY;
		this.effType = effType;
		isEffect = true;
	}

	private void init(Vector vecRun, CableEnd cableEnd, BattleRoleConnect battleRole, int xEnd, int yEnd, int speed) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.battleRole = battleRole;
		this.xEnd = xEnd;
		this.yEnd = yEnd;
		this.speed = speed;
	}

	@Override
	public void run() {
		// Runs before the move, so the effect sits at the offset from the role's position at the
		// start of this tick.
		runEffect();
		angle = Triangle.angle(xEnd, yEnd, battleRole.getX(), battleRole.getY());

		if (Math.abs(xEnd - battleRole.getX()) > speed) {
			battleRole.setX(battleRole.getX() - Triangle.cos(angle, speed));
		} else {
			battleRole.setX(xEnd);
		}
		if (Math.abs(yEnd - battleRole.getY()) > speed) {
			battleRole.setY(battleRole.getY() - Triangle.sin(angle, speed));
		} else {
			battleRole.setY(yEnd);
		}

		// E.g. speed 8, speedMinus 3 gives steps of 8, 5 and 2, then 1 on every later tick; the
		// floor keeps the role advancing.
		speed -= speedMinus;
		if (speed < 1) {
			speed = 1;
		}
		if (battleRole.getX() == xEnd && battleRole.getY() == yEnd) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}

	private void runEffect() {
		if (isEffect) {
			effect.setX(battleRole.getX() + effCorrectX);
			effect.setY(battleRole.getY() + effCorrectY);
		}
	}
}
