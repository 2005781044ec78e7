/*
 * When end() runs, appends a new CablePerform12 to the shared run list. It hands that same list,
 * both effects, the effect offset and the target point stored at construction to the performer.
 * Nothing happens until end() is called, and calling it twice queues two performers.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.cableperform.CablePerform12;

import java.util.Vector;

public class CableEnd11 implements CableEnd {
    private Vector vecRun;
    private EffectConnect effect1;
    private EffectConnect effect2;
    private int effCorrectX;
    private int effCorrectY;
    private int targetX;
    private int targetY;

    public CableEnd11(Vector vecRun, EffectConnect effect1, EffectConnect effect2, int effCorrectX, int effCorrectY, int targetX, int targetY) {
        this.vecRun = vecRun;
        this.effect1 = effect1;
        this.effect2 = effect2;
        this.effCorrectX = effCorrectX;
        this.effCorrectY = effCorrectY;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    public void end() {
        this.vecRun.addElement(new CablePerform12(this.vecRun, this.effect1, this.effect2, this.effCorrectX, this.effCorrectY, this.targetX, this.targetY));
    }
}
