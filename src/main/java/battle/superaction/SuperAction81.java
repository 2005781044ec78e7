package battle.superaction;

import battle.effect.Board3;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 角色头顶显示招式名。名字板在 vecScriptRun 中播放，本动作随即结束，后面的动作同时进行
 */
public class SuperAction81 extends SuperAction {
	private Vector vecScriptRun;
	private Vector vecUnSortShow;
	private Board3 board;

	public SuperAction81(Vector vecSuperAction, ImageManage effImgManage, String name,
			Vector vecScriptRun, Vector vecUnSortShow, BattleRoleConnect battleRole) {
		super(vecSuperAction);
		this.vecScriptRun = vecScriptRun;
		this.vecUnSortShow = vecUnSortShow;
		board = new Board3(effImgManage, name, battleRole);
	}

	void start() {
		addEffectRunPaint(vecScriptRun, vecUnSortShow, board);
		removeEffectEnd(vecScriptRun, vecUnSortShow, board);
	}
}
