/*
 * Builds a Board from name in the constructor. start() adds it straight to vecUnSortShow instead
 * of going through addEffectRunPaint. removeEffect then receives vecScriptRun, vecUnSortShow and
 * SHOW_TIME to take it off again.
 */
package battle.superaction;

import battle.effect.Board;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 屏幕上方居中显示文字，在 vecScriptRun 中显示 SHOW_TIME 帧后删除
 */
public class SuperAction71 extends SuperAction {
	private static final int SHOW_TIME = 30;
	private Vector vecScriptRun;
	private Vector vecUnSortShow;
	private Board board;

	public SuperAction71(Vector vecSuperAction, ImageManage effImgManage, String name,
			Vector vecScriptRun, Vector vecUnSortShow) {
		super(vecSuperAction);
		this.vecScriptRun = vecScriptRun;
		this.vecUnSortShow = vecUnSortShow;
		board = new Board(effImgManage, name);
	}

	void start() {
		vecUnSortShow.addElement(board);
		removeEffect(vecScriptRun, vecUnSortShow, board, SHOW_TIME);
	}
}
