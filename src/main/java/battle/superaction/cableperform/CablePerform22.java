/*
 * Holds effect1 at a fixed offset from effect2 for springTime runs, then leaves vecRun with no end
 * callback. Neither effect's run is called here, so their animation and effect2's motion are
 * driven elsewhere.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;

import java.util.Vector;

/**
 * 贴身随身,(虾5笔)
 */

public class CablePerform22 implements RunConnect {

	private Vector vecRun;

	private EffectConnect effect1;

	private EffectConnect effect2;

	// 差异坐标
	private int effCorrectX;

	// 差异坐标
	private int effCorrectY;

	// 多少个周期，结束
	private int springTime;
	// 内部时间
	private int time;

	public CablePerform22(Vector vecRun, EffectConnect effect1,
			EffectConnect effect2, int effCorrectX, int effCorrectY,
			int springTime) {
		this.vecRun = vecRun;
		this.effect1 = effect1;
		this.effect2 = effect2;
		this.effCorrectX = effCorrectX;
		this.effCorrectY = effCorrectY;
		this.springTime = springTime;

		// effect2 at (30,30) with offsets (5,-5) puts effect1 at (35,25).
		effect1.setX(effect2.getX() + effCorrectX);
		effect1.setY(effect2.getY() + effCorrectY);
	}

	public void run() {
		effect1.setX(effect2.getX() + effCorrectX);
		effect1.setY(effect2.getY() + effCorrectY);

		time++;
		if (time >= springTime) {
			vecRun.removeElement(this);
		}
	}

}
