/*
 * Plays one absorb effect, its kind set by type, on battleRole. start puts the XiShou into
 * vecPerform and vecUnSortShow and queues its removal from the same two containers.
 */
package battle.superaction;

import battle.effect.XiShou;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 能量（type 1）或魔力（type 2）吸收：目标中心播放吸收特效
 */
public class SuperAction72 extends SuperAction {
	private Vector vecUnSortShow;
	private BattleRoleConnect battleRole;
	private XiShou xishou;

	public SuperAction72(Vector vecSuperAction, Vector vecUnSortShow, BattleRoleConnect battleRole, ImageManage effImgManage, byte type) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		xishou = new XiShou(effImgManage, type);
	}

	void start() {
		// The centre is the origin plus half the size, e.g. x 100 with width 40 gives 120.
		addEffectRunPaint(vecPerform, vecUnSortShow, xishou, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1));
		removeEffectEnd(vecPerform, vecUnSortShow, xishou);
	}
}
