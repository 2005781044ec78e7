/*
 * Holds the arguments for a CablePerform10 and, when end() runs, appends a new one to the shared
 * run list, so finishing this step starts the next one. The performer receives the list itself,
 * null as its second argument, and then the effect, the role, the effect offsets and the target
 * point.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableperform.CablePerform10;

import java.util.Vector;

public class CableEnd10 implements CableEnd {
    private Vector vecRun;
    private EffectConnect effect;
    private BattleRoleConnect role;
    private int effCorrectX;
    private int effCorrectY;
    private int targetX;
    private int targetY;

    public CableEnd10(Vector vecRun, EffectConnect effect, BattleRoleConnect role, int effCorrectX, int effCorrectY, int targetX, int targetY) {
        this.vecRun = vecRun;
        this.effect = effect;
        this.role = role;
        this.effCorrectX = effCorrectX;
        this.effCorrectY = effCorrectY;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    public void end() {
        this.vecRun.addElement(new CablePerform10(this.vecRun, null, this.effect, this.role, this.effCorrectX, this.effCorrectY, this.targetX, this.targetY));
    }
}
