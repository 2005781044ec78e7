/*
 * Walks a battle role toward a fixed end point. For roles whose low body byte is in 47..58, it
 * then runs two extra ticks that raise the ShiZiG controller's chijian and bodyjian counters and
 * shift the role by 2 on each axis, then snaps the role back to its site. Each run() call advances
 * one tick through step 0 (move), step 1 (arrived or nudge) and step 2 (reset). Finishing calls
 * cableEnd.end() when set and removes the object from vecRun.
 */
package battle.superaction.cableperform;

import dalteTec.actionf.ShiZiG;

import battle.RoleG;
import battle.RunConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

import melviRa.Triangle;

public class CablePerform28 implements RunConnect {
	private BattleRoleConnect battleRole;
	private Vector vecRun;

	private CableEnd cableEnd;
	private int angle;
	public int xEnd;
	public int yEnd;
	private int speed;
	/**
	 * Phase counter: 0 moving, 1 arrived, 2 reset and finish.
	 */
	private byte step;
	/**
	 * Counts nudge ticks in step 1; reaching 2 switches to step 2.
	 */
	private byte time;
	public CablePerform28(Vector vecRun, BattleRoleConnect battleRole, int xEnd, int yEnd, int speed) {
		init(vecRun, battleRole, xEnd, yEnd, speed);
	}

	private void init(Vector vecRun, BattleRoleConnect battleRole, int xEnd, int yEnd, int speed) {
		this.vecRun = vecRun;
		this.battleRole = battleRole;
		this.xEnd = xEnd;
		this.yEnd = yEnd;
		this.speed = speed;
		this.cableEnd = cableEnd;
	}

	@Override
	public void run() {
		if (step == 0) {
			angle = Triangle.angle(xEnd, yEnd, battleRole.getX(), battleRole.getY());

			// Each axis snaps once it is within one step of the end, so it cannot overshoot; e.g.
			// speed 5, x 100, xEnd 103 gives |3| <= 5 and x becomes 103.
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
				step = 1;
			}
		} else if (step == 1) {
			if ((battleRole.getBody() & 0xFF) >= 47 && (battleRole.getBody() & 0xFF) <= 58) {
				if(time<2){
					time ++;
					chispeed();
					Bodyspeed();
					battleRole.setX(battleRole.getX()+2);
					battleRole.setY(battleRole.getY()+2);
					
				}
				if(time>=2){
					step=2;
				}
			} else{
				// Roles outside the 47..58 range finish here while still on the end point.
				if(battleRole.getX() == xEnd && battleRole.getY() == yEnd){
					if (cableEnd != null) {
						cableEnd.end();
					}
					vecRun.removeElement(this);
				}			
			}
		} else if (step == 2) {

			
			battleRole.setX(battleRole.getXSite());
			battleRole.setY(battleRole.getYSite());
			
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}
	private void chispeed(){
		if ((battleRole.getBody() & 0xFF) >= 47 && (battleRole.getBody() & 0xFF) <= 58) {
			// Only a counter already above zero is raised: chijian by 1 here, bodyjian by 2 in
			// Bodyspeed.
			if(((ShiZiG)((RoleG) battleRole).action.actionCon).getchijian()>0){
				((ShiZiG)((RoleG) battleRole).action.actionCon).setchijian( (((ShiZiG)((RoleG) battleRole).action.actionCon).getchijian()+1));
			}
		}
	}
	private void Bodyspeed(){
		if ((battleRole.getBody() & 0xFF) >= 47 && (battleRole.getBody() & 0xFF) <= 58) {
			if(((ShiZiG)((RoleG) battleRole).action.actionCon).getbodyjian()>0){
				((ShiZiG)((RoleG) battleRole).action.actionCon).setbodyjian( (((ShiZiG)((RoleG) battleRole).action.actionCon).getbodyjian()+2));
			}
		}
	}

}
