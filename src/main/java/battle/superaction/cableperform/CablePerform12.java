/*
 * Keeps effect1 at a fixed offset from effect2. effect2 is only read here and never run, so
 * something else must move it. The run entry leaves vecRun once effect1 reaches the target.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;

import java.util.Vector;

/**
 * 特效跟随特效：effect1 每帧播放并贴在 effect2 加偏移处，到达 (targetX, targetY) 时结束
 */

public class CablePerform12 implements RunConnect {

	private Vector vecRun;

	private EffectConnect effect1;

	private EffectConnect effect2;

	// 差异坐标
	private int effCorrectX;

	// 差异坐标
	private int effCorrectY;

	// 结束坐标
	private int targetX;

	// 结束坐标
	private int targetY;

	public CablePerform12(Vector vecRun, EffectConnect effect1,
			EffectConnect effect2, int effCorrectX, int effCorrectY,
			int targetX, int targetY) {
		this.vecRun = vecRun;
		this.effect1 = effect1;
		this.effect2 = effect2;
		this.effCorrectX = effCorrectX;
		this.effCorrectY = effCorrectY;
		this.targetX = targetX;
		this.targetY = targetY;
		// Placed at once, so effect1 is already in position before its first run. For example,
		// effect2 at (50, 80) with offset (10, -20) puts effect1 at (60, 60).
		effect1.setX(effect2.getX() + effCorrectX);
		effect1.setY(effect2.getY() + effCorrectY);
	}

	public void run() {
		effect1.run();
		effect1.setX(effect2.getX() + effCorrectX);
		effect1.setY(effect2.getY() + effCorrectY);
		// Both coordinates must match exactly; a move that steps past the target does not end it.
		if (effect1.getX() == targetX && effect1.getY() == targetY) {
			vecRun.removeElement(this);
		}
	}

}
