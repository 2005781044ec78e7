/*
 * Builds two SuperAction3 instances with the same speed, one per role. start() adds both to
 * vecPerform in one call, so the two roles run back at the same time rather than one after the
 * other.
 */
package battle.superaction;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 两个角色同时跑回原位
 */
public class SuperAction67 extends SuperAction {
	private SuperAction3 back1;
	private SuperAction3 back2;

	public SuperAction67(Vector vecSuperAction, Vector vecSortShow, Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage, int speed) {
		super(vecSuperAction);
		back1 = new SuperAction3(vecPerform, vecSortShow, vecScriptRun, battleRole1, effImgManage, speed);
		back2 = new SuperAction3(vecPerform, vecSortShow, vecScriptRun, battleRole2, effImgManage, speed);
	}

	void start() {
		vecPerform.addElement(back1);
		vecPerform.addElement(back2);
	}
}
