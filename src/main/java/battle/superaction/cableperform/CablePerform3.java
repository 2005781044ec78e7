/*
 * Pushes a battle role along a fixed angle each tick. Once delay ticks have passed, speed drops by
 * slowdown per tick, and the object finishes when speed falls below 1.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

public class CablePerform3 implements RunConnect {
	private CableEnd cableEnd;
	private Vector vecRun;
	private BattleRoleConnect battleRole;
	private int angle, speed, delay, _delay, slowdown;

	public CablePerform3(CableEnd cableEnd, Vector vecRun, BattleRoleConnect battleRole, int angle, int speed,
			int delay, int slowdown) {
		this.cableEnd = cableEnd;
		this.vecRun = vecRun;
		this.battleRole = battleRole;
		this.angle = angle;
		this.speed = speed;
		this.delay = delay;
		this.slowdown = slowdown;
	}

	@Override
	public void run() {
		battleRole.setX(battleRole.getX() + Triangle.cos(angle, speed));
		battleRole.setY(battleRole.getY() + Triangle.sin(angle, speed));
		_delay++;
		// E.g. speed 6, delay 2, slowdown 2: the role moves 6, 6, 4, 2, then speed 0 ends it.
		if (_delay >= delay) {
			speed -= slowdown;
		}
		if (speed < 1) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}
}
