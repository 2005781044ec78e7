/*
 * Shows one attacker, role1, hitting several targets in role2, each through its own SuperAction29
 * started after a random delay. The second constructor also takes role3, a per-target array of
 * extra role ids in which 0 means none. For each non-zero entry, the target's hit shows no damage
 * and does not die. A SuperAction94 on the role3 role carries the real damage and death flag and
 * is queued 26 after that target's hit.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction43 extends SuperAction {

    private RunConnect[] superAction;
    /**
     * role3 from the second constructor, or null after the first, which makes start() skip the
     * extra runners.
     */
    private int[] roledata;
    private RunConnect[] superActionrole3;

    /**
     * @param role1         攻击方
     * @param role2         被攻击方
     */
    public SuperAction43(Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, ImageManage effImgManage,
                         DamageShow damageShow, int role1, int[] role2, byte[] state1, byte[] state2, int[] damageValue, byte level, boolean[] isDied, byte strtype) {
        super(vecSuperAction);

        superAction = new RunConnect[role2.length];
        for (int i = 0; i < role2.length; i++) {
            superAction[i] = new SuperAction29(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecPerform, (BattleRoleConnect) htRole.get(String.valueOf(role1)),
                                               (BattleRoleConnect) htRole.get(String.valueOf(role2[i])), effImgManage, damageShow, state1[i], state2[i], damageValue[i],
                                               level, isDied[i], true, strtype);
        }
    }

    public SuperAction43(Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, ImageManage effImgManage,
                         DamageShow damageShow, int role1, int[] role2, byte[] state1, byte[] state2, int[] damageValue, byte level, boolean[] isDied, int[] role3, byte strtype) {
        super(vecSuperAction);
        roledata = role3;
        superAction = new RunConnect[role2.length];
        BattleRoleConnect[] battleRole3 = new BattleRoleConnect[role3.length];
        boolean[] role3die = new boolean[role3.length];

        // Writes into the caller's isDied and state2 arrays: the original death flag moves to
        // role3die, the target's flag is cleared and its state forced to 4. role3 is indexed in
        // step with role2, so it must be at least as long as role2.
        for (int i = 0; i < role3.length; i++) {
            if (role3[i] != 0) {
                battleRole3[i] = (BattleRoleConnect) htRole.get(String.valueOf(role3[i]));
                role3die[i] = isDied[i];
                isDied[i] = false;
                state2[i] = 4;
            }
        }
        for (int i = 0; i < role2.length; i++) {
            int value = damageValue[i];
            // Example: damageValue[i] = 80 with role3[i] = 7 gives the target's SuperAction29 a
            // value of 0, and the 80 goes to the SuperAction94 built below together with the saved
            // death flag.
            if (role3[i] != 0) {
                value = 0;
            }

            superAction[i] = new SuperAction29(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecPerform, (BattleRoleConnect) htRole.get(String.valueOf(role1)),
                                               (BattleRoleConnect) htRole.get(String.valueOf(role2[i])), effImgManage, damageShow, state1[i], state2[i], value,
                                               level, isDied[i], true, strtype);
        }
        superActionrole3 = new RunConnect[role3.length];
        for (int i = 0; i < role3.length; i++) {
            if (role3[i] != 0) {
                // The role3 runner always gets state 2 and the caller's state1[i] for the attacker
                // side.
                superActionrole3[i] = new SuperAction94(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecPerform, (BattleRoleConnect) htRole.get(String.valueOf(role1)), battleRole3[i], effImgManage, damageShow, state1[i], (byte) 2, damageValue[i], role3die[i], (byte) 0, null, (short) 0, 0, 0);
            }
        }

    }

    @Override
    void start() {
        int[] delaytime = new int[superAction.length];
        for (int i = 0; i < superAction.length; i++) {
            // Each target draws a delay from getRandom(5, n*5), n being the target count; a delay
            // of 12 puts the matching role3 runner at 38.
            delaytime[i] = Tools.getRandom(5, superAction.length * 5);
            addRunPerform(vecPerform, superAction[i], delaytime[i], false);
            if (roledata != null && roledata.length > 0 && roledata[i] != 0) {
                addRunPerform(vecPerform, superActionrole3[i], delaytime[i] + 26, false);
            }
        }
    }

}
