/*
 * Switches a role into an intermediate action and queues a follow-up that sets a final state.
 * end() sets act2 and, in the positional form, moves the role to x1,y1. It then appends a
 * CablePerform2 that carries springTime and a CableEnd1, and that CableEnd1 will later set act3
 * and, in the positional form, x2,y2. The whole step is skipped when the role's current action
 * already equals act1.
 */
package battle.superaction.cableend;

import battle.superaction.BattleRoleConnect;
import battle.superaction.cableperform.CablePerform2;

import java.util.Vector;

public class CableEnd13 implements CableEnd {
    private Vector vecRun;
    private BattleRoleConnect battleRole;
    private int act1;
    private int act2;
    private int springTime;
    private int act3;
    private byte type;
    private int x1;
    private int y1;
    private int x2;
    private int y2;

    public CableEnd13(Vector vecRun, BattleRoleConnect battleRole, int act1, int act2, int springTime, int act3) {
        this.vecRun = vecRun;
        this.battleRole = battleRole;
        this.act1 = act1;
        this.act2 = act2;
        this.springTime = springTime;
        this.act3 = act3;
        this.type = (byte) 0;
    }

    public CableEnd13(Vector vecRun, BattleRoleConnect battleRole, int act1, int act2, int x1, int y1, int springTime, int act3, int x2, int y2) {
        this.vecRun = vecRun;
        this.battleRole = battleRole;
        this.act1 = act1;
        this.act2 = act2;
        this.x1 = x1;
        this.y1 = y1;
        this.springTime = springTime;
        this.act3 = act3;
        this.x2 = x2;
        this.y2 = y2;
        this.type = (byte) 1;
    }

    public void end() {
        // For example, with act1 = 5 and the role already on action 5, end() returns with no
        // change and queues nothing.
        if (this.battleRole.getAct() != this.act1) {
            switch (this.type) {
                case 0:
                    this.battleRole.setAct(this.act2);
                    this.vecRun.addElement(new CablePerform2(this.vecRun, new CableEnd1(this.battleRole, this.act3), this.springTime));
                    return;
                case 1:
                    this.battleRole.setAct(this.act2);
                    this.battleRole.setX(this.x1);
                    this.battleRole.setY(this.y1);
                    // Uses CableEnd1's action-plus-position constructor, so the deferred end sets
                    // the action and both coordinates together.
                    this.vecRun.addElement(new CablePerform2(this.vecRun, new CableEnd1(this.battleRole, this.act3, this.x2, this.y2), this.springTime));
                    return;
                default:
                    return;
            }
        }
    }
}
