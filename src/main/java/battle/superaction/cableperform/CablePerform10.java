/*
 * Keeps an effect pinned to a role at a fixed offset and ticks the effect's own run each call. It
 * ends, calling the optional CableEnd and leaving vecRun, once role position plus offset equals
 * targetX/targetY. A role at (40,60) with offsets (10,-20) puts the effect at (50,40).
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

/**
 * 贴身随身
 */

public class CablePerform10 implements RunConnect {

	private Vector vecRun;

	private CableEnd cableEnd;

	private EffectConnect effect;

	private BattleRoleConnect role;

	// 差异坐标
	private int effCorrectX;

	// 差异坐标
	private int effCorrectY;

	// 结束坐标
	private int targetX;

	// 结束坐标
	private int targetY;

	public CablePerform10(Vector vecRun, CableEnd cableEnd,
			EffectConnect effect, BattleRoleConnect role, int effCorrectX,
			int effCorrectY, int targetX, int targetY) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.effect = effect;
		this.role = role;
		this.effCorrectX = effCorrectX;
		this.effCorrectY = effCorrectY;
		this.targetX = targetX;
		this.targetY = targetY;

		// Places the effect at the offset before the first run, not at its previous position.
		effect.setX(role.getX() + effCorrectX);
		effect.setY(role.getY() + effCorrectY);
	}

	public void run() {
		// The setX/setY after effect.run override any position the effect gave itself.
		effect.run();
		effect.setX(role.getX() + effCorrectX);
		effect.setY(role.getY() + effCorrectY);
		if (effect.getX() == targetX && effect.getY() == targetY) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}

}
