/*
 * When end() runs, appends a new CablePerform21 to the shared run list. It passes that list, null,
 * the effect, the role, the effect offsets and springTime to the performer. This class only
 * packages those values for later and changes no role or effect state itself.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.cableperform.CablePerform21;

import java.util.Vector;

public class CableEnd22 implements CableEnd {
    private Vector vecRun;
    private EffectConnect effect;
    private BattleRoleConnect role;
    private int effCorrectX;
    private int effCorrectY;
    private int springTime;

    public CableEnd22(Vector vecRun, EffectConnect effect, BattleRoleConnect role, int effCorrectX, int effCorrectY, int springTime) {
        this.vecRun = vecRun;
        this.effect = effect;
        this.role = role;
        this.effCorrectX = effCorrectX;
        this.effCorrectY = effCorrectY;
        this.springTime = springTime;
    }

    public void end() {
        this.vecRun.addElement(new CablePerform21(this.vecRun, null, this.effect, this.role, this.effCorrectX, this.effCorrectY, this.springTime));
    }
}
