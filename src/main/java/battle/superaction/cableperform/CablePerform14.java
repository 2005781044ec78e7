/*
 * Moves an effect in a fixed direction by the cos and sin parts of speed along angle each run.
 * After delayMax runs it leaves vecRun, with no end callback.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 效果直线运动 <br>
 * 
 * 自动删除 <br>
 * 
 * 参数1：管理自动删除的容器 <br>
 * 参数2：特效本身 <br>
 * 参数3：特效的运动角度 <br>
 * 参数4：效果的运动速度（渐近X.以坐标为计算单位） <br>
 * 参数5：效果逗留的最长时间 <br>
 * 
 */

public class CablePerform14 implements RunConnect {

	private Vector vecRun;

	private EffectConnect effect;

	private int angle;

	private int speed;

	// 在视野中逗留的时间
	private int delay;

	private int delayMax;

	public CablePerform14(Vector vecRun, EffectConnect effect, int angle,
			int speed, int delayMax) {
		this.vecRun = vecRun;
		this.effect = effect;
		this.angle = angle;
		this.speed = speed;
		this.delayMax = delayMax;
	}

	public void run() {
		effect.setX(effect.getX() - Triangle.cos(angle, speed));
		effect.setY(effect.getY() - Triangle.sin(angle, speed));
		delay++;
		// The move comes before the count, so delayMax=3 gives three moves and removal on the
		// third run; zero or less removes after one move.
		if (delay >= delayMax) {
			vecRun.removeElement(this);
		}
	}

}
