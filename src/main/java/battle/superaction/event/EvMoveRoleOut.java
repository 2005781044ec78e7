/*
 * Moves a battle role each run along a fixed angle at a fixed speed. Once the role has left the
 * screen, it drops the role from the role update list and the paint list, and drops itself from
 * its run list.
 */
package battle.superaction.event;

import battle.Tools;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import java.util.Vector;

import melviRa.Triangle;

public class EvMoveRoleOut extends Event
{
	private Vector vecRun;

	private BattleRoleConnect battleRole;

	private int angle;

	private int speed;

	private Vector vecRunRole;

	private Vector vecPaint;

	public EvMoveRoleOut(Vector vecRun, BattleRoleConnect battleRole, int angle, int speed, Vector vecRunRole, Vector vecPaint)
	{
		this.vecRun = vecRun;
		this.battleRole = battleRole;
		this.angle = angle;
		this.speed = speed;
		this.vecRunRole = vecRunRole;
		this.vecPaint = vecPaint;
	}

	public void run()
	{
		battleRole.setX(battleRole.getX() + Triangle.cos(angle, speed));
		battleRole.setY(battleRole.getY() + Triangle.sin(angle, speed));

		// The role's bounding box is tested against the whole canvas rectangle, so removal waits
		// until no part of the role overlaps the screen.
		if (!Tools.IsRectCrossing(battleRole.getX(), battleRole.getY(), battleRole.getX() + battleRole.getWidth(), battleRole.getY() + battleRole.getHeight(), 0, 0, GameCanvas.width, GameCanvas.height))
		{
			vecRunRole.removeElement(battleRole);
			vecPaint.removeElement(battleRole);
			vecRun.removeElement(this);
		}
	}
}
