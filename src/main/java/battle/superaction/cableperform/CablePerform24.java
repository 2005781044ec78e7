/*
 * Flies a role along a fixed angle, adding the cos and sin parts of speed each run, until its
 * bounding box no longer overlaps the rectangle from (0,0) to GameCanvas.width/height. It then
 * leaves vecRun with no end callback. A role with body code 47 to 58 first spends two runs that
 * trim the ShiZiG controller's chijian and bodyjian and shift it by -2 on both axes, with no angle
 * move.
 */
package battle.superaction.cableperform;

import dalteTec.actionf.ShiZiG;

import battle.RoleG;
import battle.RunConnect;
import battle.Tools;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import java.util.Vector;

import melviRa.Triangle;

/**
 * 特效风信子位移 <br>
 */

public class CablePerform24 implements RunConnect {

	private Vector vecRun;

	private BattleRoleConnect battleRole;

	// 运动角度
	private int angle;

	private int speed;

	// 加速时间
	private byte time;

	public CablePerform24(Vector vecRun, BattleRoleConnect battleRole,
			int angle, int speed) {
		this.vecRun = vecRun;
		this.battleRole = battleRole;
		this.angle = angle;
		this.speed = speed;
	}

	public void run() {
		// Masking to the low byte reads the body code as 0 to 255.
		if ((battleRole.getBody() & 0xFF) >= 47
				&& (battleRole.getBody() & 0xFF) <= 58) {
			if (time < 2) {
				time++;
				// 初始速度加快
				chispeed();
				// 身体加大
				Bodyspeed();
				battleRole.setX(battleRole.getX() - 2);
				battleRole.setY(battleRole.getY() - 2);
			} else {
				logic();
			}
		} else {
			logic();
		}

	}

	private void logic() {
		battleRole.setX(battleRole.getX() + Triangle.cos(angle, speed));
		battleRole.setY(battleRole.getY() + Triangle.sin(angle, speed));

		if (!Tools.IsRectCrossing(battleRole.getX(), battleRole.getY(),
				battleRole.getX() + battleRole.getWidth(), battleRole.getY()
						+ battleRole.getHeight(), 0, 0, GameCanvas.width,
				GameCanvas.height)) {
			vecRun.removeElement(this);
		}
	}

	/**
	 * 加快初始速度
	 */
	private void chispeed() {
		// battleRole must be a RoleG whose action.actionCon is a ShiZiG, or the cast throws;
		// chijian only drops while it is above zero.
		if ((battleRole.getBody() & 0xFF) >= 47
				&& (battleRole.getBody() & 0xFF) <= 58
				&& ((ShiZiG) ((RoleG) battleRole).action.actionCon)
						.getchijian() > 0) {
			((ShiZiG) ((RoleG) battleRole).action.actionCon)
					.setchijian(((ShiZiG) ((RoleG) battleRole).action.actionCon)
							.getchijian() - 1);
		}
	}

	/**
	 * 身体变大
	 */
	private void Bodyspeed() {
		if ((battleRole.getBody() & 0xFF) >= 47
				&& (battleRole.getBody() & 0xFF) <= 58
				&& ((ShiZiG) ((RoleG) battleRole).action.actionCon)
						.getbodyjian() > 0) {
			((ShiZiG) ((RoleG) battleRole).action.actionCon)
					.setbodyjian(((ShiZiG) ((RoleG) battleRole).action.actionCon)
							.getbodyjian() - 2);
		}
	}

	/**
	 * Touching edges count as crossing; the rectangles are apart only when one lies wholly beyond
	 * the other on an axis.
	 */
	private boolean IsRectCrossing(int ax, int ay, int ax2, int ay2, int bx,
			int by, int bx2, int by2) {

		if (ax > bx2 || ax2 < bx || ay > by2 || ay2 < by) {

			return false;

		} else {

			return true;
		}

	}

}
