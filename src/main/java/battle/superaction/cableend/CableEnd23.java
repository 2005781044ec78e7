/*
 * On end(), queues a CablePerform22 on the shared run list. The performer receives that list, both
 * effects, the effect offsets and the springTime captured at construction. Each call adds one more
 * performer, and no other state is touched.
 */
package battle.superaction.cableend;

import battle.effect.EffectConnect;
import battle.superaction.cableperform.CablePerform22;

import java.util.Vector;

public class CableEnd23 implements CableEnd {
    private Vector vecRun;
    private EffectConnect effect1;
    private EffectConnect effect2;
    private int effCorrectX;
    private int effCorrectY;
    private int springTime;

    public CableEnd23(Vector vecRun, EffectConnect effect1, EffectConnect effect2, int effCorrectX, int effCorrectY, int springTime) {
        this.vecRun = vecRun;
        this.effect1 = effect1;
        this.effect2 = effect2;
        this.effCorrectX = effCorrectX;
        this.effCorrectY = effCorrectY;
        this.springTime = springTime;
    }

    public void end() {
        this.vecRun.addElement(new CablePerform22(this.vecRun, this.effect1, this.effect2, this.effCorrectX, this.effCorrectY, this.springTime));
    }
}
