/*
 * Plays a ShiHua effect under one role. Depending on two flags, it either applies StateShiHua to
 * the role or shows a damage word at the role's centre. In every case the effect is then painted
 * through vecUnSortShow and removed when it ends.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.ShiHua;
import battle.effect.StateShiHua;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction48 extends SuperAction {

    private Vector vecSortShow;
    private Vector vecUnSortShow;
    private BattleRoleConnect battleRole;
    private DamageShow damageShow;
    private boolean isSucceed;
    private boolean isShowDamage;
    private ShiHua shihua;
    private StateShiHua stateShiHua;

    public SuperAction48(Vector vecSuperAction, Vector vecSortShow, Vector vecUnSortShow, BattleRoleConnect battleRole, ImageManage effImgManage, DamageShow damageShow, boolean isSucceed, boolean isShowDamage) {
        super(vecSuperAction);
        this.vecSortShow = vecSortShow;
        this.vecUnSortShow = vecUnSortShow;
        this.battleRole = battleRole;
        this.damageShow = damageShow;
        this.isSucceed = isSucceed;
        this.isShowDamage = isShowDamage;

        // Horizontal centre of the role and 5 below its bottom edge: x=100, width=40, y=200,
        // height=60 gives (120, 265).
        shihua = new ShiHua(effImgManage, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + battleRole.getHeight() + 5);
        stateShiHua = new StateShiHua();
    }

    @Override
    void start() {
        // isSucceed takes precedence, and isShowDamage is read only when isSucceed is false; with
        // both false, only the paint and removal steps are queued.
        if (isSucceed) {
            setRoleEffectStateEffectEnd(vecPerform, shihua, battleRole, stateShiHua, 3, 8, -22);
        } else if (isShowDamage) {
            addDamageWordEffectEnd(vecPerform, shihua, damageShow, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), Tools.getRandom(0, 1), 6);
        }
        addEffectRunPaint(vecPerform, vecUnSortShow, shihua);
        removeEffectEnd(vecPerform, vecUnSortShow, shihua);
    }

}
