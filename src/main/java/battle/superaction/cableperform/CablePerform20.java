/*
 * Moves a role each run by the cos and sin parts of speed along a fixed angle, adding them where
 * the chasing cables subtract. It leaves vecRun with no end callback.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 
 * 特效位移 <br>
 * 
 * 参数1：覆盖页上存放该线缆的容器（移除自己用） <br>
 * 参数2：召唤的目的（一个效果有可能是停留一次移动 <br>
 * 参数3：效果的运动角度 <br>
 * 参数4：效果的运动速度（渐近X.以坐标为计算单位） <br>
 * 参数5：效果逗留的最长时间 <br>
 * 
 */

public class CablePerform20 implements RunConnect {

	private Vector vecRun;

	private BattleRoleConnect battleRole;

	// 运动角度
	private int angle;

	private int speed;

	// 在视野中逗留的时间
	private int step;

	private int stepMax;

	public CablePerform20(Vector vecRun, BattleRoleConnect battleRole, int angle,
			int speed, int stepMax) {
		this.vecRun = vecRun;
		this.battleRole = battleRole;
		this.angle = angle;
		this.speed = speed;
		this.stepMax = stepMax;
	}

	public void run() {
		battleRole.setX(battleRole.getX() + Triangle.cos(angle, speed));
		battleRole.setY(battleRole.getY() + Triangle.sin(angle, speed));
		step++;
		// The count is checked after the move with >, so stepMax=2 gives moves on runs 1, 2 and 3,
		// with removal on the third.
		if (step > stepMax) {
			vecRun.removeElement(this);
		}
	}

}
