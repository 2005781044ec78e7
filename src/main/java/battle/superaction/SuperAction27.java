/*
 * Runs two SuperAction3 moves at speed 12 with ishu set. The first role's move starts at once. The
 * second role's CablePerform8 to the target point and its own SuperAction3 are chained in vecCable
 * and attached through addCablePerform.
 */
package battle.superaction;

import battle.superaction.cableperform.CablePerform8;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction27 extends SuperAction {
	private Vector vecSortShow;
	private Vector vecScriptRun;
	private BattleRoleConnect battleRole1;
	private ImageManage effImgManage;
	private Vector vecCable;

	public SuperAction27(Vector vecSuperAction, Vector vecSortShow,
			Vector vecScriptRun, BattleRoleConnect battleRole1,
			BattleRoleConnect battleRole2, ImageManage effImgManage,
			int targetX, int targetY) { 
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		this.effImgManage = effImgManage;
		vecCable = new Vector();
		vecCable.addElement(new CablePerform8(vecCable, null, battleRole2,
				targetX, targetY));
		// This is built in the constructor, so battleRole2's acts are queued before start() runs.
		vecCable.addElement(new SuperAction3(vecCable, vecSortShow,
				vecScriptRun, battleRole2, effImgManage, 12, true));
	}

	void start() {
		vecPerform.addElement(new SuperAction3(vecPerform, vecSortShow,
				vecScriptRun, battleRole1, effImgManage, 12, true));
		addCablePerform(vecPerform, vecCable);

	}



}
