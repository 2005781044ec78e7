/*
 * Builds a combined attack in which several attackers hit one target. For each attacker id in
 * role1, it looks up the role in htRole and picks a Script1, Script2, Script3 or Script6 runner
 * from the role's weapon value. All runners share the inherited vecPerform queue and receive the
 * same fixed trailing arguments. The constructor also appends a SuperAction57 for the target to
 * vecSuperAction. start() later queues the prepared runners with staggered delays, and the second
 * constructor differs only by handing role3 on to every script.
 */
package battle.superaction;

import battle.BattleCam;
import battle.DamageShow;
import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect2.ZData;
import battle.script.Script1;
import battle.script.Script2;
import battle.script.Script3;
import battle.script.Script6;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class SuperAction41 extends SuperAction {

    /**
     * One runner per attacker, in role1 order; index i here matches index i of state1, state2,
     * damageValue, isDied and mpdamage, so each of those must be at least as long as role1.
     */
    private RunConnect[] superAction;

    /**
     * @param role1         攻击方
     * @param role2         被攻击方
     */
    public SuperAction41(Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage,
                         DamageShow damageShow, int[] role1, int role2, byte[] state1, byte[] state2, int[] damageValue, boolean[] isDied, short[] mpdamage) {
        super(vecSuperAction);
        // Queued before any script is built; the target is fetched under the decimal-string key of
        // role2 and cast to ShowConnect.
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) htRole.get(String.valueOf(role2))));

        superAction = new RunConnect[role1.length];
        // Stays 0 for every attacker when mpdamage is null; otherwise it is overwritten with
        // mpdamage[i] on each pass, so a non-null mpdamage must be at least as long as role1.
        short _mpdamage = 0;
        for (int i = 0; i < role1.length; i++) {
            if (mpdamage != null) {
                _mpdamage = mpdamage[i];
            }
            // 按武器类型选择攻击脚本
            switch (((BattleRoleConnect) htRole.get(String.valueOf(role1[i]))).getWeapon()) {
                case 0:
                    superAction[i] = new Script1(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1[i], role2, state1[i], state2[i],
                                                 damageValue[i], isDied[i], false, false, (byte) 35, "合击", 15, new ZData[]{}, _mpdamage);
                    break;
                case 1:
                    superAction[i] = new Script2(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1[i], role2, state1[i], state2[i],
                                                 damageValue[i], isDied[i], false, false, (byte) 35, "合击", 15, new ZData[]{}, _mpdamage);
                    break;
                case 2:
                case 3:
                    superAction[i] = new Script3(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1[i], role2, state1[i], state2[i],
                                                 damageValue[i], isDied[i], false, false, (byte) 35, "合击", 15, new ZData[]{}, _mpdamage);
                    break;
                case 7:
                case 8:
                case 9:
                    superAction[i] = new Script6(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1[i], role2, state1[i], state2[i],
                                                 damageValue[i], isDied[i], false, false, (byte) 35, "合击", 15, new ZData[]{}, _mpdamage);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same construction as the first constructor, except that role3 is passed as an extra last
     * argument to whichever script the weapon selects.
     */
    public SuperAction41(Vector vecSuperAction, Hashtable htRole, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage,
                         DamageShow damageShow, int[] role1, int role2, byte[] state1, byte[] state2, int[] damageValue, boolean[] isDied, short[] mpdamage, int role3) {
        super(vecSuperAction);
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) htRole.get(String.valueOf(role2))));

        superAction = new RunConnect[role1.length];
        short _mpdamage = 0;
        for (int i = 0; i < role1.length; i++) {
            if (mpdamage != null) {
                _mpdamage = mpdamage[i];
            }
            // 按武器类型选择攻击脚本
            switch (((BattleRoleConnect) htRole.get(String.valueOf(role1[i]))).getWeapon()) {
                case 0:
                    superAction[i] = new Script1(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1[i], role2, state1[i], state2[i],
                                                 damageValue[i], isDied[i], false, false, (byte) 35, "合击", 15, new ZData[]{}, _mpdamage, role3);
                    break;
                case 1:
                    superAction[i] = new Script2(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1[i], role2, state1[i], state2[i],
                                                 damageValue[i], isDied[i], false, false, (byte) 35, "合击", 15, new ZData[]{}, _mpdamage, role3);
                    break;
                case 2:
                case 3:
                    superAction[i] = new Script3(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1[i], role2, state1[i], state2[i],
                                                 damageValue[i], isDied[i], false, false, (byte) 35, "合击", 15, new ZData[]{}, _mpdamage, role3);
                    break;
                case 7:
                case 8:
                case 9:
                    superAction[i] = new Script6(vecPerform, htRole, vecRun, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1[i], role2, state1[i], state2[i],
                                                 damageValue[i], isDied[i], false, false, (byte) 35, "合击", 15, new ZData[]{}, _mpdamage, role3);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    void start() {
        for (int i = 0; i < superAction.length; i++) {
            // Every attacker but the last starts after a random delay from getRandom(5, n*5), n
            // being the attacker count. The last gets n*5+2, two beyond the top bound given to the
            // others. With n = 3 the first two draw from 5..15 and the last starts at 17; with n =
            // 1 only the else branch runs, giving 7.
            int springTime;
            if (i < superAction.length - 1) {
                springTime = Tools.getRandom(5, superAction.length * 5);
            } else {
                springTime = superAction.length * 5 + 2;
            }
            addRunPerform(vecPerform, superAction[i], springTime, false);
        }
    }
}
