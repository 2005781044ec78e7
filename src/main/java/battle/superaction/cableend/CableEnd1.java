/*
 * Defers a change to a battle role until end() is called. Each constructor records which of five
 * combinations of action, position and facing to apply, and end() writes exactly those values to
 * the role through its setters. Fields that the chosen constructor does not set keep their Java
 * defaults and are not written.
 */
package battle.superaction.cableend;

import battle.superaction.BattleRoleConnect;

public class CableEnd1 implements CableEnd {
    private BattleRoleConnect battleRole;
    private byte siteDirect;
    /**
     * Selects the branch in end(): 0 is action only, 1 is position, 2 is facing, 3 is action plus
     * position, 4 is action plus facing. Each constructor fixes this value.
     */
    private byte type;
    private int act;
    private int x;
    private int y;

    public CableEnd1(BattleRoleConnect battleRole, int act) {
        this.battleRole = battleRole;
        this.act = act;
        this.type = (byte) 0;
    }

    public CableEnd1(BattleRoleConnect battleRole, int x, int y) {
        this.battleRole = battleRole;
        this.x = x;
        this.y = y;
        this.type = (byte) 1;
    }

    public CableEnd1(BattleRoleConnect battleRole, byte siteDirect) {
        this.battleRole = battleRole;
        this.siteDirect = siteDirect;
        this.type = (byte) 2;
    }

    public CableEnd1(BattleRoleConnect battleRole, int act, int x, int y) {
        this.battleRole = battleRole;
        this.act = act;
        this.x = x;
        this.y = y;
        this.type = (byte) 3;
    }

    public CableEnd1(BattleRoleConnect battleRole, int act, byte siteDirect) {
        this.battleRole = battleRole;
        this.act = act;
        this.siteDirect = siteDirect;
        this.type = (byte) 4;
    }

    public void end() {
        // Inside a branch the action is set first, then x before y. None of these constructors
        // yields a type outside 0 to 4, and the default branch would change nothing.
        switch (this.type) {
            case 0:
                this.battleRole.setAct(this.act);
                return;
            case 1:
                this.battleRole.setX(this.x);
                this.battleRole.setY(this.y);
                return;
            case 2:
                this.battleRole.setSiteDirect(this.siteDirect);
                return;
            case 3:
                this.battleRole.setAct(this.act);
                this.battleRole.setX(this.x);
                this.battleRole.setY(this.y);
                return;
            case 4:
                this.battleRole.setAct(this.act);
                this.battleRole.setSiteDirect(this.siteDirect);
                return;
            default:
                return;
        }
    }
}
