/*
 * Plays a one-role special-move animation. The constructor queues acts that depend on the role's
 * side. start places a Sigil2 effect at the role's base and schedules act changes on the shared
 * perform vector from SuperAction.
 */
package battle.superaction;

import battle.effect.Sigil2;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 我方单体必杀
 */
public class SuperAction32 extends SuperAction {
	/**
	 * Shared display list; the sigil is added here so it is drawn with the roles.
	 */
	private Vector vecSortShow;

	private BattleRoleConnect battleRole;
	private Sigil2 sigil;

	/**
	 * 创建 SuperAction32
	 * 
	 * @param vecSuperAction
	 * @param vecSortShow
	 * @param battleRole
	 * @param effImgManage
	 */
	public SuperAction32(Vector vecSuperAction, Vector vecSortShow, BattleRoleConnect battleRole,
			ImageManage effImgManage) {
		super(vecSuperAction);

		this.vecSortShow = vecSortShow;
		this.battleRole = battleRole;

		sigil = new Sigil2(effImgManage);
		// Only sides 0 and 1 queue acts; any other value leaves the role's queue unchanged.
		if (battleRole.getSiteDirect() == 0) { // 人物的位置
			battleRole.addAct(11);
			battleRole.addAct(36);
		} else if (battleRole.getSiteDirect() == 1) {
			battleRole.addAct(16);
			battleRole.addAct(37);
		}
	}

	/**
	 * 开始
	 */
	@Override
	void start() {
		// Centres the sigil horizontally; for example, x 100 and width 40 give 120.
		sigil.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
		sigil.setY(battleRole.getY() + battleRole.getHeight() - 1);
		// The sort key is 9 less than the sigil's Y, since both come from y plus height.
		sigil.setSortY(battleRole.getY() + battleRole.getHeight() - 10);
		vecSortShow.addElement(sigil);
		vecPerform.addElement(sigil);
		removeEffectEnd(vecPerform, vecSortShow, sigil);

		if (battleRole.getSiteDirect() == 0) { // 人物的位置
			battleRole.setAct(11);
			// Act 36 is scheduled with 25, then the stand act with 30.
			setRoleAct(vecPerform, battleRole, 25, 36);
			setRoleAct(vecPerform, battleRole, 30, battleRole.getStand());
		} else if (battleRole.getSiteDirect() == 1) {
			battleRole.setAct(16);
			setRoleAct(vecPerform, battleRole, 25, 37);
			setRoleAct(vecPerform, battleRole, 30, battleRole.getStand());
		}
	}

}
