/*
 * Shows a name board over battleRole. start adds the Board4 to vecScriptRun and to the unscaled
 * Battle.vecUnBigShow list, then queues its removal from that same pair. start adds nothing to
 * vecPerform.
 */
package battle.superaction;

import battle.Battle;
import battle.effect.Board4;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 角色头顶显示招式名。名字板不随战斗画面缩放（Battle.vecUnBigShow），在 vecScriptRun 中播放，
 * 本动作随即结束，后面的动作同时进行
 */
public class SuperAction81 extends SuperAction {
	private Vector vecScriptRun;
	private Board4 board;

	public SuperAction81(Vector vecSuperAction, ImageManage effImgManage, String name,
			Vector vecScriptRun, Vector vecUnSortShow, BattleRoleConnect battleRole) {
		super(vecSuperAction);
		this.vecScriptRun = vecScriptRun;
		board = new Board4(effImgManage, name, battleRole);
	}

	void start() {
		addEffectRunPaint(vecScriptRun, Battle.vecUnBigShow, board);
		removeEffectEnd(vecScriptRun, Battle.vecUnBigShow, board);
	}
}
