/*
 * Waits until an effect's box overlaps a battle role's box, each built from x, y, width and
 * height. On overlap it calls cableEnd.end() when set and drops itself from vecRun.
 */
package battle.superaction.cableperform;

import battle.RunConnect;
import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableend.CableEnd;

import java.util.Vector;

// 判断特效与兵丁的碰撞
public class CablePerform6 implements RunConnect {
	private Vector vecRun;
	private CableEnd cableEnd;
	private EffectConnect effect;
	private BattleRoleConnect battleRole;

	public CablePerform6(Vector vecRun, CableEnd cableEnd, EffectConnect effect, BattleRoleConnect battleRole) {
		this.vecRun = vecRun;
		this.cableEnd = cableEnd;
		this.effect = effect;
		this.battleRole = battleRole;
	}

	@Override
	public void run() {
		int effX = effect.getX();
		int effY = effect.getY();
		int effLeft = effect.getX();
		int effRight = effect.getWidth() + effLeft;
		int effTop = effect.getY();
		int effBottom = effect.getHeight() + effTop;

		int roleLeft = battleRole.getX();
		int roleTop = battleRole.getY();
		int roleX = battleRole.getX();
		int roleRight = battleRole.getWidth() + roleX;
		int roleY = battleRole.getY();
		int roleBottom = battleRole.getHeight() + roleY;

		if (IsRectCrossing(effX, effY, effRight, effBottom, roleLeft, roleTop, roleRight, roleBottom)) {
			if (cableEnd != null) {
				cableEnd.end();
			}
			vecRun.removeElement(this);
		}
	}

	// 判断两个矩形框是否碰撞
	private boolean IsRectCrossing(int ax, int ay, int ax2, int ay2, int bx, int by, int bx2, int by2) {
		// Edges are inclusive, so touching counts: effect x 0..10 and role x 10..20 give 0 <= 20
		// and 10 >= 10, a hit if y overlaps too.
		return ax <= bx2 && ax2 >= bx && ay <= by2 && ay2 >= by;
	}
}
