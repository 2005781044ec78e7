/*
 * Removes one object from the run list when end() runs, and in the three-argument form also from
 * the paint list. Matching is decided by the object's equals, through Vector's contains and
 * removeElement.
 */
package battle.superaction.cableend;

import java.util.Vector;

public class CableEnd5 implements CableEnd {
    private Vector vecRun;
    private Object object;
    private byte type;
    private Vector vecPaint;

    public CableEnd5(Vector vecRun, Vector vecPaint, Object object) {
        this.vecRun = vecRun;
        this.vecPaint = vecPaint;
        this.object = object;
        this.type = (byte) 0;
    }

    public CableEnd5(Vector vecRun, Object object) {
        this.vecRun = vecRun;
        this.object = object;
        this.type = (byte) 1;
    }

    public void end() {
        switch (this.type) {
            case 0:
                // Each list is checked on its own, so an object present in only one list is still
                // taken out of that list. removeElement drops only the first match.
                if (this.vecRun.contains(this.object)) {
                    this.vecRun.removeElement(this.object);
                }
                if (this.vecPaint.contains(this.object)) {
                    this.vecPaint.removeElement(this.object);
                    return;
                }
                return;
            case 1:
                this.vecRun.removeElement(this.object);
                return;
            default:
                return;
        }
    }
}
