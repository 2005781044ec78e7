/*
 * Builds a compound script for one fixed labelled strike by role1 on role2. It first appends a
 * SuperAction57, the fixed-label SuperAction81 and a SuperAction36 for role1, then a whole nested
 * attack script chosen by role1's weapon. Each nested Script1 to Script6 gets vecSuperAction as
 * its own vecScript, along with the same roles, states, damage, zdata and mpdamage, and the byte 7
 * as a shared constant argument. The two constructors differ only in whether role3 is passed
 * through to the nested script.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction36;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script21 extends Script {
    /**
     * Constant script number for every instance, returned by getScriptNo.
     */
    public final int scriptNo = 21;

    /**
     * role1 must be present in htRole, since getWeapon is called on its entry; role2 is only
     * recorded and forwarded, never looked up here.
     */
    public Script21(Vector vecScript, Hashtable htRole, Vector vecRun,
                    Vector vecSortShow, Vector vecUnSortShow,
                    BattleCam battleCam, ImageManage effImgManage,
                    DamageShow damageShow, int role1, int role2,
                    byte state1, byte state2, int damage, boolean isDied,
                    ZData[] zdata, short mpdamage) {
        super(vecScript);
        BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));

        vecRole.addElement(new Integer(role1));
        vecRole.addElement(new Integer(role2));

        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
                (ShowConnect) battleRole1));
        vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                effImgManage, "\u51dd\u795e\u4e00\u51fb", vecScriptRun,
                vecUnSortShow, battleRole1));
        vecSuperAction.addElement(new SuperAction36(vecSuperAction,
                vecUnSortShow, battleRole1, effImgManage));
        // Weapon values group as 0, 1, 2–3, 4–5, 6 and 7–9, and any other value adds no nested
        // script, leaving only the three lead-in steps. For example, weapon 2 and weapon 3 both
        // reach Script3.
        switch (battleRole1.getWeapon()) {
            case 0:
                // The nested script is stored as an element of vecSuperAction itself, and that
                // same vector is its vecScript argument.
                vecSuperAction.addElement(new Script1(vecSuperAction, htRole,
                        vecRun, vecSortShow, vecUnSortShow,
                        battleCam, effImgManage, damageShow, role1, role2, state1, state2,
                        damage, isDied, false, false, (byte) 7, zdata,
                        mpdamage));
                break;
            case 1:
                vecSuperAction.addElement(new Script2(vecSuperAction, htRole,
                        vecRun, vecSortShow, vecUnSortShow,
                        battleCam, effImgManage, damageShow, role1, role2, state1, state2,
                        damage, isDied, false, false, (byte) 7, zdata,
                        mpdamage));
                break;
            case 2:
            case 3:
                vecSuperAction.addElement(new Script3(vecSuperAction, htRole,
                        vecRun, vecSortShow, vecUnSortShow,
                        battleCam, effImgManage, damageShow, role1, role2, state1, state2,
                        damage, isDied, false, false, (byte) 7, zdata,
                        mpdamage));
                break;
            case 4:
            case 5:
                // Script4 takes damage, then a byte 1, then isDied, in place of the two false
                // flags the other branches pass, and adds a trailing false after mpdamage.
                vecSuperAction.addElement(new Script4(vecSuperAction, htRole,
                        vecRun, vecSortShow, vecUnSortShow,
                        battleCam, effImgManage, damageShow, role1, role2, state1, state2,
                        damage, (byte) 1, isDied, (byte) 7, zdata,
                        mpdamage,false));
                break;
            case 6:
                // Script5 uses the same damage, byte 1, isDied order as Script4 but has no
                // trailing flag.
                vecSuperAction.addElement(new Script5(vecSuperAction, htRole,
                        vecRun, vecSortShow, vecUnSortShow, battleCam,
                        effImgManage, damageShow, role1, role2, state1, state2,
                        damage, (byte) 1, isDied, (byte) 7, zdata, mpdamage));
                break;
            case 7:
            case 8:
            case 9:
                vecSuperAction.addElement(new Script6(vecSuperAction, htRole,
                        vecRun, vecSortShow, vecUnSortShow,
                        battleCam, effImgManage, damageShow, role1, role2, state1, state2,
                        damage, isDied, false, false, (byte) 7, zdata,
                        mpdamage));
                break;
        }
    }

    /**
     * Same sequence as the first constructor; role3 is not recorded in vecRole and is only
     * forwarded as the last argument of whichever nested script is chosen.
     */
    public Script21(Vector vecScript, Hashtable htRole, Vector vecRun,
                    Vector vecSortShow, Vector vecUnSortShow,
                    BattleCam battleCam, ImageManage effImgManage,
                    DamageShow damageShow, int role1, int role2,
                    byte state1, byte state2, int damage, boolean isDied,
                    ZData[] zdata, short mpdamage, int role3) {
        super(vecScript);
        BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));

        vecRole.addElement(new Integer(role1));
        vecRole.addElement(new Integer(role2));

        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam,
                (ShowConnect) battleRole1));
        vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                effImgManage, "\u51dd\u795e\u4e00\u51fb", vecScriptRun,
                vecUnSortShow, battleRole1));

        vecSuperAction.addElement(new SuperAction36(vecSuperAction,
                vecUnSortShow, battleRole1, effImgManage));
        // Same weapon grouping as the first constructor, so a change to one switch must be
        // mirrored in the other to keep both forms matching.
        switch (battleRole1.getWeapon()) {
            case 0:
                vecSuperAction.addElement(new Script1(vecSuperAction, htRole,
                        vecRun, vecSortShow, vecUnSortShow,
                        battleCam, effImgManage, damageShow, role1, role2, state1, state2,
                        damage, isDied, false, false, (byte) 7, zdata,
                        mpdamage, role3));
                break;
            case 1:
                vecSuperAction.addElement(new Script2(vecSuperAction, htRole,
                        vecRun, vecSortShow, vecUnSortShow,
                        battleCam, effImgManage, damageShow, role1, role2, state1, state2,
                        damage, isDied, false, false, (byte) 7, zdata,
                        mpdamage, role3));
                break;
            case 2:
            case 3:
                vecSuperAction.addElement(new Script3(vecSuperAction, htRole,
                        vecRun, vecSortShow, vecUnSortShow,
                        battleCam, effImgManage, damageShow, role1, role2, state1, state2,
                        damage, isDied, false, false, (byte) 7, zdata,
                        mpdamage, role3));
                break;
            case 4:
            case 5:
                // Here role3 comes after the trailing false rather than directly after mpdamage.
                vecSuperAction.addElement(new Script4(vecSuperAction, htRole,
                        vecRun, vecSortShow, vecUnSortShow,
                        battleCam, effImgManage, damageShow, role1, role2, state1, state2,
                        damage, (byte) 1, isDied, (byte) 7, zdata,
                        mpdamage,false, role3));
                break;
            case 6:
                vecSuperAction.addElement(new Script5(vecSuperAction, htRole,
                        vecRun, vecSortShow, vecUnSortShow, battleCam,
                        effImgManage, damageShow, role1, role2, state1, state2,
                        damage, (byte) 1, isDied, (byte) 7, zdata, mpdamage,
                        role3));
                break;
            case 7:
            case 8:
            case 9:
                vecSuperAction.addElement(new Script6(vecSuperAction, htRole,
                        vecRun, vecSortShow, vecUnSortShow,
                        battleCam, effImgManage, damageShow, role1, role2, state1, state2,
                        damage, isDied, false, false, (byte) 7, zdata,
                        mpdamage,role3));
                break;
        }
    }

    public int getScriptNo() {
        return scriptNo;
    }
}
