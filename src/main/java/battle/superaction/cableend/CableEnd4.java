/*
 * Applies a stored effect-state change to a role when end() runs, in one of five forms chosen by
 * the constructor. The forms are: state alone; state with action; effect and state through the
 * two-argument setter; action, effect and state through separate setters; effect offsets followed
 * by the two-argument setter. After any form, a state of zero also removes the role's effect.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;

public class CableEnd4 implements CableEnd {
    private BattleRoleConnect battleRole;
    /**
     * Stored as a byte, so the int passed in is truncated. For example, 256 becomes 0 and
     * therefore triggers effect removal in end().
     */
    private byte effectState;
    private byte type;
    private int act;
    private EffectConnect effect;
    private int effectCorrectX;
    private int effectCorrectY;

    public CableEnd4(BattleRoleConnect battleRole, int effectState) {
        this.battleRole = battleRole;
        this.effectState = (byte) effectState;
        this.type = (byte) 0;
    }

    public CableEnd4(BattleRoleConnect battleRole, int act, int effectState) {
        this.battleRole = battleRole;
        this.act = act;
        this.effectState = (byte) effectState;
        this.type = (byte) 1;
    }

    public CableEnd4(BattleRoleConnect battleRole, EffectConnect effect, int effectState) {
        this.battleRole = battleRole;
        this.effect = effect;
        this.effectState = (byte) effectState;
        this.type = (byte) 2;
    }

    public CableEnd4(BattleRoleConnect battleRole, EffectConnect effect, int act, int effectState) {
        this.battleRole = battleRole;
        this.effect = effect;
        this.act = act;
        this.effectState = (byte) effectState;
        this.type = (byte) 3;
    }

    public CableEnd4(BattleRoleConnect battleRole, EffectConnect effect, int effectState, int effectCorrectX, int effectCorrectY) {
        this.battleRole = battleRole;
        this.effect = effect;
        this.effectState = (byte) effectState;
        this.effectCorrectX = effectCorrectX;
        this.effectCorrectY = effectCorrectY;
        this.type = (byte) 4;
    }

    public void end() {
        // There is no default branch. An unknown type would set nothing, but the zero-state check
        // below would still run.
        switch (this.type) {
            case 0:
                this.battleRole.setEffectState(this.effectState);
                break;
            case 1:
                this.battleRole.setEffectState(this.effectState);
                this.battleRole.setAct(this.act);
                break;
            case 2:
                this.battleRole.setEffectState(this.effect, this.effectState);
                break;
            case 3:
                this.battleRole.setAct(this.act);
                this.battleRole.setEffect(this.effect);
                this.battleRole.setEffectState(this.effectState);
                break;
            case 4:
                // The offsets are written before the effect is set, so they are already in place
                // when setEffectState receives the new effect.
                this.battleRole.setEffectCorrectX(this.effectCorrectX);
                this.battleRole.setEffectCorrectY(this.effectCorrectY);
                this.battleRole.setEffectState(this.effect, this.effectState);
                break;
        }
        if (this.effectState == (byte) 0) {
            this.battleRole.removeEffect();
        }
    }
}
