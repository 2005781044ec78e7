/*
 * Takes an existing BaoGuang from the caller instead of building one. start() only registers it
 * through addEffectRunPaint with vecRun and vecSortShow and schedules no removal in this class.
 */
package battle.superaction;

import battle.effect.BaoGuang;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 多重箭开始：角色身上的爆光加入全局运行与绘制，直到 SuperAction13 取下
 */
public class SuperAction42 extends SuperAction {
	private Vector vecRun;
	private Vector vecSortShow;
	private BaoGuang baoguang;

	public SuperAction42(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, BattleRoleConnect battleRole, ImageManage effImgManage, BaoGuang baoguang) {
		super(vecSuperAction);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.baoguang = baoguang;
	}

	void start() {
		addEffectRunPaint(vecRun, vecSortShow, baoguang);
	}
}
