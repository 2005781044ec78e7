/*
 * Shows one attacker, role1, hitting each target in role2 through a SuperAction31. With the first
 * constructor the runners go straight into vecPerform, each given its own random delay, and
 * superAction stays empty so start() adds nothing. With the second, the runners are kept for
 * start(). Each target whose role3 entry is non-zero is shown with zero damage and kept alive.
 * Meanwhile a SuperAction96 on the role3 role, built with the real damage and death flag, starts
 * at the same delay as that target's hit.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction45 extends SuperAction {

    private RunConnect[] superAction;
    /**
     * Per-target role3 ids from the second constructor; null after the first, which start() checks
     * before touching superActionrole3.
     */
    private int[] roledata;
    private RunConnect[] superActionrole3;

    /**
     * @param role1         攻击方
     * @param role2         被攻击方
     */
    public SuperAction45(Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, ImageManage effImgManage,
                         DamageShow damageShow, int role1, int[] role2, byte[] state1, byte[] state2, int[] damageValue, byte level, boolean[] isDied, byte strtype) {
        super(vecSuperAction);

        superAction = new RunConnect[0];
        int[] delaytime = new int[role2.length];
        for (int i = 0; i < role2.length; i++) {
            // Delay drawn from getRandom(5, n*5) with n = role2.length, so four targets draw
            // between 5 and 20.
            delaytime[i] = Tools.getRandom(5, role2.length * 5);
            vecPerform.addElement(new SuperAction31(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecPerform,
                                                         (BattleRoleConnect) htRole.get(String.valueOf(role1)), (BattleRoleConnect) htRole.get(String.valueOf(role2[i])), effImgManage,
                                                         damageShow, state1[i], state2[i], damageValue[i], level, isDied[i], true, strtype, delaytime[i]));
        }
    }

    public SuperAction45(Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, ImageManage effImgManage,
                         DamageShow damageShow, int role1, int[] role2, byte[] state1, byte[] state2, int[] damageValue, byte level, boolean[] isDied, int[] role3, byte strtype) {
        super(vecSuperAction);
        roledata = role3;
        superAction = new RunConnect[role2.length];
        BattleRoleConnect[] battleRole3 = new BattleRoleConnect[role3.length];
        boolean[] role3die = new boolean[role3.length];

        // Mutates the caller's isDied and state2: each flagged target's death flag is saved to
        // role3die and cleared, and its state is set to 4. role3 must cover every index of role2,
        // as the next loop reads role3[i].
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
            // value is the full damage, or 0 when role3[i] is non-zero; unlike SuperAction44 it is
            // passed on as an int without narrowing.
            superAction[i] = new SuperAction31(vecPerform, vecRun, vecSortShow, vecUnSortShow, vecPerform, (BattleRoleConnect) htRole.get(String.valueOf(role1)),
                                               (BattleRoleConnect) htRole.get(String.valueOf(role2[i])), effImgManage, damageShow, state1[i], state2[i], value,
                                               level, isDied[i], true, strtype);
        }

        superActionrole3 = new RunConnect[role3.length];
        for (int i = 0; i < role3.length; i++) {
            if (role3[i] != 0) {
                // Dividing by 1 leaves no remainder, so the loop stores damageValue[i] unchanged
                // in the single slot; 90 becomes {90}.
                int damageValueAdd = damageValue[i] % 1;
                int[] tempvalue = new int[1];
                for (int j = 0; j < 1; j++) {
                    int damageValueTmp = damageValue[i] / 1;
                    if (damageValueAdd > 0 && j == 0) {
                        damageValueTmp += damageValueAdd;
                    }
                    tempvalue[j] = damageValueTmp;
                }
                byte[] tempstate2 = new byte[1];
                tempstate2[0] = state1[i];
                // The role3 runner gets state 2, the saved death flag and the caller's state1[i].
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
            // Same delay as the target's runner, so both are queued to start together.
            if (roledata != null && roledata.length > 0 && roledata[i] != 0 && superActionrole3[i] != null) {
                addRunPerform(vecPerform, superActionrole3[i], delaytime[i], false);
            }
        }
    }

}
