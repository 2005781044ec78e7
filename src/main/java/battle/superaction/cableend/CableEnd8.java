/*
 * Runs every wrapped end in array order; an empty array does nothing.
 */
package battle.superaction.cableend;

public class CableEnd8 implements CableEnd {
    private CableEnd[] cableEnd;

    public CableEnd8(CableEnd[] cableEnd) {
        this.cableEnd = cableEnd;
    }

    public void end() {
        for (int i = 0; i < this.cableEnd.length; i++) {
            this.cableEnd[i].end();
        }
    }
}
