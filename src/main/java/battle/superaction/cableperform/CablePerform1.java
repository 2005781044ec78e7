/*
 * Moves a battle role toward a fixed destination, one step per run call on the vecRun container.
 * Each call aims again from the role's current position and then steps each axis or snaps it to
 * the goal. Once both axes match, the optional CableEnd is called and the instance removes itself
 * from vecRun.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 行走线缆
 * 参数1：覆盖页上存放该线缆的容器（移除自己用）
 * 参数2：结束线缆
 * 参数3：角色
 * 参数4：目的X
 * 参数5：目的Y
 * 参数6：角色移动速度
 */

public class CablePerform1 implements RunConnect {

	private Vector vecRun;

	private CableEnd cableEnd;

	// X轴目的
	private int xEnd;

	// Y轴目的
	private int yEnd;

	private BattleRoleConnect battleRole;

	// 运行速度
	private int speed;
	// 运动角度
	private int angle;

	/**
	 * This constructor leaves cableEnd null, so arrival only removes the instance.
	 */
	public CablePerform1(Vector vecRun, BattleRoleConnect battleRole, int xEnd,
			int yEnd, int speed) {
		init(vecRun, battleRole, xEnd, yEnd, speed);

	}

	// 与一个发出运行的动作有关系的类，结束后，会等他修改状态
	public CablePerform1(Vector vecRun, CableEnd cableEnd,
			BattleRoleConnect battleRole, int xEnd, int yEnd, int speed) {
		init(vecRun, battleRole, xEnd, yEnd, speed);
		this.cableEnd = cableEnd;
	}

	private void init(Vector vecRun, BattleRoleConnect battleRole, int xEnd, int yEnd,
			int speed) {
		this.vecRun = vecRun;

		this.battleRole = battleRole;

		this.xEnd = xEnd;
		this.yEnd = yEnd;
		this.speed = speed;
	}

	public void run() {
		// 取目前朝向
		angle = Triangle.angle(xEnd, yEnd, battleRole.getX(), battleRole.getY());

		// Within speed of the goal the axis snaps to it, so the exact test below can pass; x=100,
		// xEnd=105, speed=8 gives |5| <= 8, and x becomes 105.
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

		if (battleRole.getX() == xEnd && battleRole.getY() == yEnd) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}

}
