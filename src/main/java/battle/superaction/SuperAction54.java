/*
 * Plays the YiWei effect centered under the role's feet and takes the role out of vecSortShow. The
 * position is read in start(), not in the constructor, so the effect uses where the role stands at
 * that moment. The effect is then run and removed through vecPerform and vecUnSortShow.
 */
package battle.superaction;

import battle.effect.YiWei;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 移位开始：角色在原站位脚下播放移位特效后消失，SuperAction60 在新站位让它出现
 */
public class SuperAction54 extends SuperAction {
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private BattleRoleConnect battleRole;
	private YiWei yiwei;

	public SuperAction54(Vector vecSuperAction, Vector vecSortShow, Vector vecUnSortShow, BattleRoleConnect battleRole, ImageManage effImgManage) {
		super(vecSuperAction);
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		yiwei = new YiWei(effImgManage);
	}

	void start() {
		yiwei.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		yiwei.setY(battleRole.getY() + battleRole.getHeight());
		// reset() runs after positioning and before registration, so the effect is restarted
		// before it is handed on.
		yiwei.reset();
		vecSortShow.removeElement(battleRole);
		addEffectRunPaint(vecPerform, vecUnSortShow, yiwei);
		removeEffectEnd(vecPerform, vecUnSortShow, yiwei);
	}
}
