/*
 * Starts one ZhongDu per target at once. The constructor looks up each id of object in htRole and
 * fixes that effect at the role's centre. start adds every effect to vecPerform and vecUnSortShow
 * and queues each one's removal.
 */
package battle.superaction;

import battle.DamageShow;
import battle.effect.ZhongDu;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 瘟疫：每个目标身上同时播放中毒特效
 */
public class SuperAction91 extends SuperAction {
	private Vector vecUnSortShow;
	private ZhongDu[] zhongdu;

	public SuperAction91(Vector vecSuperAction, Hashtable htRole, Vector vecUnSortShow, ImageManage effImgManage, DamageShow damageShow, int[] object) {
		super(vecSuperAction);
		this.vecUnSortShow = vecUnSortShow;
		// An empty object array makes no effects, so start adds nothing.
		zhongdu = new ZhongDu[object.length];
		for (int i = 0; i < object.length; i++) {
			// Keys are the ids as decimal strings. Each id needs an entry, because a null role
			// would fail at getX.
			BattleRoleConnect battleRole = (BattleRoleConnect) htRole.get(String.valueOf(object[i]));
			zhongdu[i] = new ZhongDu(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1));
		}
	}

	void start() {
		for (int i = 0; i < zhongdu.length; i++) {
			addEffectRunPaint(vecPerform, vecUnSortShow, zhongdu[i]);
			removeEffectEnd(vecPerform, vecUnSortShow, zhongdu[i]);
		}
	}
}
