/*
 * Pins an effect to a role at a fixed offset for springTime runs, ticking the effect's own run
 * first and then overriding its position with role plus offset. After run number springTime it
 * calls the optional CableEnd and leaves vecRun; springTime=4 ends on the fourth run.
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

public class CablePerform21 implements RunConnect {

	private Vector vecRun;

	private CableEnd cableEnd;

	private EffectConnect effect;

	private BattleRoleConnect role;

	// 差异坐标
	private int effCorrectX;

	// 差异坐标
	private int effCorrectY;

	// 多少个周期，结束
	private int springTime;
	// 内部时间
	private int time;

	public CablePerform21(Vector vecRun, CableEnd cableEnd,
			EffectConnect effect, BattleRoleConnect role, int effCorrectX,
			int effCorrectY, int springTime) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.effect = effect;
		this.role = role;
		this.effCorrectX = effCorrectX;
		this.effCorrectY = effCorrectY;
		this.springTime = springTime;

		// Positions the effect at construction, so it starts at the offset before any run.
		effect.setX(role.getX() + effCorrectX);
		effect.setY(role.getY() + effCorrectY);
	}

	public void run() {
		effect.run();
		effect.setX(role.getX() + effCorrectX);
		effect.setY(role.getY() + effCorrectY);

		time++;
		if (time >= springTime) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}

}
