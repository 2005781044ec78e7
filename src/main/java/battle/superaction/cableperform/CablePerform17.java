/*
 * Pans the camera centre, the CamObject's public centerX/centerY, toward a fixed point one step
 * per run, aiming again from the current centre each time. Each axis snaps to the goal once within
 * speed. When both match, the optional CableEnd runs and the instance leaves vecRun.
 */
package battle.superaction.cableperform;

import battle.CamObject;
import battle.RunConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 
 * 镜头中心移动到指定位置 <br>
 */

public class CablePerform17 implements RunConnect {

	private Vector vecRun;

	private CableEnd cableEnd;

	private CamObject camObject;

	private int xEnd;

	private int yEnd;

	// 运动角度
	private int angle;

	private int speed;

	public CablePerform17(Vector vecRun, CableEnd cableEnd,
			CamObject camObject, int xEnd, int yEnd, int speed) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.camObject = camObject;
		this.xEnd = xEnd;
		this.yEnd = yEnd;
		this.speed = speed;
	}

	public void run() {
		angle = Triangle.angle(xEnd, yEnd, camObject.centerX,
				camObject.centerY);
		// XY轴分解
		if (Math.abs(xEnd - camObject.centerX) > speed) {
			// centerX=200, xEnd=190, speed=4: a distance of 10 > 4 takes a step, and once the
			// distance is within 4 it snaps to 190.
			camObject.centerX -= Triangle.cos(angle, speed);
		} else {
			camObject.centerX = xEnd;
		}
		if (Math.abs(yEnd - camObject.centerY) > speed) {
			camObject.centerY -= Triangle.sin(angle, speed);
		} else {
			camObject.centerY = yEnd;
		}
		if (camObject.centerX == xEnd && camObject.centerY == yEnd) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}

}
