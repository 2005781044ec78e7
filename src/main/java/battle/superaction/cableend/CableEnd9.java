/*
 * Shows a damage number or marker through DamageShow when end() runs, in one of four forms chosen
 * by the constructor. Forms 0 and 3 carry a value and then branch on typeDamage. Kinds 0 and 1 go
 * to the role's checkzhan, kinds 4, 5, 7 and 8 are shown and also passed negated to upMp, and any
 * other kind does nothing. Forms 0 and 1 use a fixed point, while forms 2 and 3 take the point
 * from the role's centre at the moment end() runs.
 */
package battle.superaction.cableend;

import battle.DamageShow;
import battle.Tools;
import battle.superaction.BattleRoleConnect;

public class CableEnd9 implements CableEnd {
    private DamageShow damageShow;
    private int x;
    private int y;
    private int dir;
    private int typeDamage;
    /**
     * Type 0 is a value at a fixed point with a role. Type 1 has no value, a fixed point and no
     * role. Type 2 has no value and uses the role's centre. Type 3 is a value at the role's
     * centre.
     */
    private byte type;
    private int value;
    private BattleRoleConnect battleRole;

    public CableEnd9(DamageShow damageShow, int value, int x, int y, int dir, int typeDamage, BattleRoleConnect battleRole) {
        this.damageShow = damageShow;
        this.value = value;
        this.x = x;
        this.y = y;
        this.dir = dir;
        this.typeDamage = typeDamage;
        this.battleRole = battleRole;
        this.type = (byte) 0;
    }

    public CableEnd9(DamageShow damageShow, int x, int y, int dir, int typeDamage) {
        this.damageShow = damageShow;
        this.x = x;
        this.y = y;
        this.dir = dir;
        this.typeDamage = typeDamage;
        this.type = (byte) 1;
    }

    public CableEnd9(DamageShow damageShow, int dir, int typeDamage, BattleRoleConnect battleRole) {
        this.damageShow = damageShow;
        this.dir = dir;
        this.typeDamage = typeDamage;
        this.battleRole = battleRole;
        this.type = (byte) 2;
    }

    public CableEnd9(DamageShow damageShow, int value, int dir, int typeDamage, BattleRoleConnect battleRole) {
        this.damageShow = damageShow;
        this.value = value;
        this.dir = dir;
        this.typeDamage = typeDamage;
        this.battleRole = battleRole;
        this.type = (byte) 3;
    }

    public void end() {
        switch (this.type) {
            case 0:
                switch (this.typeDamage) {
                    case 0:
                    case 1:
                        this.battleRole.checkzhan(this.damageShow, this.value, this.typeDamage);
                        return;
                    // The shown value and the upMp change match: a value of 30 displays 30 and
                    // calls upMp(-30).
                    case 4:
                    case 5:
                        // The fifth argument is the negated result of Tools.getRandom(6, 8), drawn
                        // afresh on each call.
                        this.damageShow.addDamage(this.value, this.x, this.y, this.dir, -Tools.getRandom(6, 8), this.typeDamage);
                        this.battleRole.upMp(-this.value);
                        return;
                    case 7:
                    case 8:
                        this.damageShow.addDamage(this.value, this.x, this.y, this.dir, -Tools.getRandom(6, 8), this.typeDamage);
                        this.battleRole.upMp(-this.value);
                        return;
                    default:
                        return;
                }
            case 1:
                // Uses the five-argument addDamage without a value. This branch never reads
                // battleRole, which this form's constructor leaves unset.
                this.damageShow.addDamage(this.x, this.y, this.dir, -Tools.getRandom(6, 8), this.typeDamage);
                return;
            case 2:
                // The centre is x plus half the width, taken by right shift. For example, x = 40
                // and width = 30 give 40 + 15 = 55, and y is found the same way from the height.
                this.damageShow.addDamage(this.battleRole.getX() + (this.battleRole.getWidth() >> 1), this.battleRole.getY() + (this.battleRole.getHeight() >> 1), this.dir, -Tools.getRandom(6, 8), this.typeDamage);
                return;
            case 3:
                switch (this.typeDamage) {
                    case 0:
                    case 1:
                        this.battleRole.checkzhan(this.damageShow, this.value, this.typeDamage);
                        return;
                    case 4:
                    case 5:
                        this.damageShow.addDamage(this.value, this.battleRole.getX() + (this.battleRole.getWidth() >> 1), this.battleRole.getY() + (this.battleRole.getHeight() >> 1), this.dir, -Tools.getRandom(6, 8), this.typeDamage);
                        this.battleRole.upMp(-this.value);
                        return;
                    case 7:
                    case 8:
                        this.damageShow.addDamage(this.value, this.battleRole.getX() + (this.battleRole.getWidth() >> 1), this.battleRole.getY() + (this.battleRole.getHeight() >> 1), this.dir, -Tools.getRandom(6, 8), this.typeDamage);
                        this.battleRole.upMp(-this.value);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }
}
