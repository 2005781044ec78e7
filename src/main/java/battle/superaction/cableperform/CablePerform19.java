/*
 * Makes the camera centre chase a ShowConnect that may be moving, one step per run. The heading is
 * worked out again from the target's current centre on each call, and each axis snaps to that
 * centre once within speed. On the first run where the camera centre equals the target's centre,
 * the optional CableEnd is called and the instance leaves vecRun.
 */
package battle.superaction.cableperform;

import battle.CamObject;
import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 
 * 镜头游历跟随旨意 <br>
 * 
 * 
 * 参数2：任务执行完毕,他的结束就是这个任务执行完毕，关联的动作让后跳下一个帧。 <br>
 * 参数4：镜头游历关联目标,有些还要根据他的状态来寻找方向 <br>
 * 参数5：效果的运动速度（渐近X.以坐标为计算单位） <br>
 */

public class CablePerform19 implements RunConnect {

	private Vector vecRun;

	private CableEnd cableEnd;

	private CamObject camObject;

	// 追踪的对象
	private ShowConnect camRole;

	// 运动角度
	private int angle;

	private int speed;

	public CablePerform19(Vector vecRun, CableEnd cableEnd,
			CamObject camObject, ShowConnect camRole, int speed) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.camObject = camObject;
		this.camRole = camRole;
		this.speed = speed;
	}

	public void run() {

		// 绑定目标重新寻找角度
		angle = Triangle.angle(camRole.getCenterX(), camRole.getCenterY(),
				camObject.centerX, camObject.centerY);
		// XY轴分解
		if (Math.abs(camRole.getCenterX() - camObject.centerX) > speed) {
			camObject.centerX -= Triangle.cos(angle, speed);
		} else {
			camObject.centerX = camRole.getCenterX();
		}
		if (Math.abs(camRole.getCenterY() - camObject.centerY) > speed) {
			camObject.centerY -= Triangle.sin(angle, speed);
		} else {
			camObject.centerY = camRole.getCenterY();
		}
		// The test uses the target's centre as read now, so a target moving more than speed per
		// run keeps the chase going.
		if (camObject.centerX == camRole.getCenterX()
				&& camObject.centerY == camRole.getCenterY()) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}

}
