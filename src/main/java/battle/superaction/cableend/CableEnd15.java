/*
 * Shifts a role's position by its picture offset, then sets its action. The second constructor
 * also attaches an effect and an effect state, and which constructor was used fixes type 0 or 1.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;

public class CableEnd15 implements CableEnd {
    private BattleRoleConnect battleRole;
    private int act;
    private byte type;
    private EffectConnect effect;
    private byte effectState;

    public CableEnd15(BattleRoleConnect battleRole, int act) {
        this.battleRole = battleRole;
        this.act = act;
        this.type = (byte) 0;
    }

    public CableEnd15(BattleRoleConnect battleRole, int act, EffectConnect effect, byte effectState) {
        this.battleRole = battleRole;
        this.act = act;
        this.effect = effect;
        this.effectState = effectState;
        this.type = (byte) 1;
    }

    public void end() {
        // The shift is applied on every call, so calling end() twice adds the offset twice. For
        // example, x = 100 with getPicSitX() = -20 becomes 80.
        this.battleRole.setX(this.battleRole.getX() + this.battleRole.getPicSitX());
        this.battleRole.setY(this.battleRole.getY() + this.battleRole.getPicSitY());
        switch (this.type) {
            case 0:
                this.battleRole.setAct(this.act);
                return;
            case 1:
                this.battleRole.setAct(this.act);
                this.battleRole.setEffect(this.effect);
                this.battleRole.setEffectState(this.effectState);
                return;
            default:
                return;
        }
    }
}
