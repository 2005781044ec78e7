/*
 * Plays a one-off "lixing" effect on a single battle role. start() places it near the role
 * according to the role's facing, adds it to the perform list and a display list, and registers
 * its removal when it ends.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.NormalEffect;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction18 extends SuperAction {
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private BattleRoleConnect battleRole;
	private EffectConnect star;

	public SuperAction18(Vector vecSuperAction, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect battleRole,
			ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		star = new NormalEffect(effImgManage, "lixing", 6, 2);
		star.setAnchor(0x0003);
	}

	void start() {
		// Facing 0 uses the unsorted display list and facing 1 the sorted one. Any other facing
		// adds nothing.
		if (battleRole.getSiteDirect() == 0) {
			star.setX(battleRole.getX() + 16);
			star.setY(battleRole.getY() + 34);
			vecPerform.addElement(star);
			vecUnSortShow.addElement(star);
			removeEffectEnd(vecPerform, vecUnSortShow, star);
		} else if (battleRole.getSiteDirect() == 1) {
			star.setX(battleRole.getX() -1);
			star.setY(battleRole.getY()+7);
			star.setY(star.getY());
			vecPerform.addElement(star);
			vecSortShow.addElement(star);
			removeEffectEnd(vecPerform, vecSortShow, star);
		}
	}

}
