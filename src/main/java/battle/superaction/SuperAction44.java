/*
 * Shows one attacker, role1, hitting each target in role2 through a SuperAction30. The first
 * constructor adds those runners straight to vecPerform, passing a random delay into each. It
 * leaves superAction empty, so start() queues nothing. The second constructor keeps the runners in
 * superAction for start(). For each non-zero role3 entry it also builds a SuperAction96 on that
 * role, which start() queues 10 after the matching target's hit, while the target itself shows
 * zero damage and is kept alive.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction44 extends SuperAction {

    private RunConnect[] superAction;
    /**
     * Per-target role3 ids from the second constructor; null after the first, and start() checks
     * it before reading superActionrole3.
     */
    private int[] roledata;
    private RunConnect[] superActionrole3;

    /**
     * @param role1         攻击方
     * @param role2         被攻击方
     */
    public SuperAction44(Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, ImageManage effImgManage,
                         DamageShow damageShow, int role1, int[] role2, byte[] state1, byte[] state2, int[] damageValue, byte level, boolean[] isDied, byte strtype) {
        super(vecSuperAction);

        // Empty so that start() has nothing to queue; each runner below instead receives its
        // delay, drawn from getRandom(5, n*5) with n = role2.length, as its last constructor
        // argument.
        superAction = new RunConnect[0];
        int[] delaytime = new int[role2.length];
        for (int i = 0; i < role2.length; i++) {
            delaytime[i] = Tools.getRandom(5, role2.length * 5);
            vecPerform.addElement(new SuperAction30(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecPerform,
                                                         (BattleRoleConnect) htRole.get(String.valueOf(role1)), (BattleRoleConnect) htRole.get(String.valueOf(role2[i])), effImgManage,
                                                         damageShow, state1[i], state2[i], damageValue[i], level, isDied[i], true, strtype, delaytime[i]));
        }
    }

    public SuperAction44(Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, ImageManage effImgManage,
                         DamageShow damageShow, int role1, int[] role2, byte[] state1, byte[] state2, int[] damageValue, byte level, boolean[] isDied, int[] role3, byte strtype) {
        super(vecSuperAction);
        roledata = role3;
        superAction = new RunConnect[role2.length];
        BattleRoleConnect[] battleRole3 = new BattleRoleConnect[role3.length];
        boolean[] role3die = new boolean[role3.length];

        // Changes the caller's isDied and state2 in place for every index with a non-zero role3
        // entry. role3 must be at least as long as role2, because the next loop reads role3[i] for
        // each target.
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
            if (role3[i] != 0) {
                value = 0;
            }

            // The cast to short keeps only the low 16 bits, so a damage above 32767 wraps; targets
            // with a role3 entry get 0.
            superAction[i] = new SuperAction30(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecPerform, (BattleRoleConnect) htRole.get(String.valueOf(role1)),
                                               (BattleRoleConnect) htRole.get(String.valueOf(role2[i])), effImgManage, damageShow, state1[i], state2[i], (short) value,
                                               level, isDied[i], true, strtype);
        }
        superActionrole3 = new RunConnect[role3.length];
        for (int i = 0; i < role3.length; i++) {
            if (role3[i] != 0) {
                // The remainder by 1 is always 0 and division by 1 leaves the value unchanged, so
                // tempvalue ends up as the one-element array holding damageValue[i]; 150 gives
                // {150}.
                int damageValueAdd = damageValue[i] % 1;
                int[] tempvalue = new int[1];
                for (int j = 0; j < 1; j++) {
                    int damageValueTmp = damageValue[i] / 1;
                    if (damageValueAdd > 0 && j == 0) {
                        damageValueTmp += damageValueAdd;
                    }
                    tempvalue[j] = damageValueTmp;
                }
                // The role3 runner gets state 2, the death flag saved before the target's flag was
                // cleared, and the caller's state1[i].
                superActionrole3[i] = new SuperAction96(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecPerform, (BattleRoleConnect) htRole.get(String.valueOf(role1)), battleRole3[i], effImgManage, damageShow, state1[i], (byte) 2, tempvalue, role3die[i], (byte) 39, (short) 0);
            }
        }
    }

    @Override
    void start() {
        int[] delaytime = new int[superAction.length];
        for (int i = 0; i < superAction.length; i++) {
            delaytime[i] = Tools.getRandom(5, superAction.length * 5);
            addRunPerform(vecPerform, superAction[i], delaytime[i], false);
            // The role3 runner is queued only when the second constructor ran and built one for
            // this index. It starts 10 after its target, so a target delay of 14 puts it at 24.
            if (roledata != null && roledata.length > 0 && roledata[i] != 0 && superActionrole3[i] != null) {
                addRunPerform(vecPerform, superActionrole3[i], delaytime[i] + 10, false);
            }
        }
    }

}
