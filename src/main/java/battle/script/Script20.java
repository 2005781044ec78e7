/*
 * Builds the step list for a script that runs from role1 to one or more target roles. Each
 * constructor records the role ids involved in vecRole and appends SuperAction steps to
 * vecSuperAction; the order of the addElement calls fixes the order of the steps. The first two
 * constructors use type to pick optional label and SuperAction32 steps. They then end with a
 * SuperAction57 for the first target and a result step: SuperAction35 for one target,
 * SuperAction37 for an array. The third constructor skips the camera and label steps entirely, and
 * getSkillName supplies the type 1 label from strtype.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction35;
import battle.superaction.SuperAction37;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script20 extends Script {
    /**
     * Constant script number for every instance, returned by getScriptNo.
     */
    public final int scriptNo = 20;

    /**
     * Single-target form: role1 and role2 are looked up in htRole by their decimal string keys,
     * and value and type reach the final SuperAction35 unchanged.
     */
    public Script20(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, int role1, int role2, int value, byte type, byte strtype) {
        super(vecScript);
        BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));
        BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.valueOf(role2));

        // vecRole receives the caster id first, then the target id.
        vecRole.addElement(new Integer(role1));
        vecRole.addElement(new Integer(role2));

        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1));
        // type 1 labels with getSkillName(strtype) and types 2 to 5 use fixed labels. Only types 1
        // and 2 also add SuperAction32, and any other type adds nothing here, so the list goes
        // straight from the first SuperAction57 to the target's.
        switch (type) {
            case 1:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, getSkillName(strtype), vecScriptRun, vecUnSortShow, battleRole1));
                vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, battleRole1, effImgManage));
                break;
            // In this single-target form, type 2 adds the same label step as the array form.
            case 2:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "\u56de\u9b54", vecScriptRun, vecUnSortShow, battleRole1));
                vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, battleRole1, effImgManage));
                break;
            case 3:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "\u7ea2\u836f\u74f6", vecScriptRun, vecUnSortShow, battleRole1));
                break;
            case 4:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "\u9b54\u6cd5\u74f6", vecScriptRun, vecUnSortShow, battleRole1));
                break;
            case 5:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "\u4f7f\u7528\u9053\u5177", vecScriptRun, vecUnSortShow, battleRole1));
                break;
        }
        // This SuperAction57 is built for the target, so it always follows whatever the switch
        // added.
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole2));
        vecSuperAction.addElement(new SuperAction35(vecSuperAction, vecSortShow, vecUnSortShow, battleRole2, effImgManage, value, type));
    }

    /**
     * Multi-target form: only role2[0] is resolved to a role object, so role2 must hold at least
     * one id or this lookup throws ArrayIndexOutOfBoundsException. The full role2 and value arrays
     * go to SuperAction37.
     */
    public Script20(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, int role1, int[] role2, int[] value, byte type, byte strtype) {
        super(vecScript);
        BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));
        BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.valueOf(role2[0]));

        vecRole.addElement(new Integer(role1));
        // Target ids follow role1 in array order and duplicates are kept, so role2 of {4, 4} adds
        // 4 twice.
        for (int i = 0; i < role2.length; i++) {
            vecRole.addElement(new Integer(role2[i]));
        }

        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1));
        switch (type) {
            case 1:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, getSkillName(strtype), vecScriptRun, vecUnSortShow, battleRole1));
                vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, battleRole1, effImgManage));
                break;
            case 2:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "\u56de\u9b54", vecScriptRun, vecUnSortShow, battleRole1));
                vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, battleRole1, effImgManage));
                break;
            case 3:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "\u7ea2\u836f\u74f6", vecScriptRun, vecUnSortShow, battleRole1));
                break;
            case 4:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "\u9b54\u6cd5\u74f6", vecScriptRun, vecUnSortShow, battleRole1));
                break;
            case 5:
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "\u4f7f\u7528\u9053\u5177", vecScriptRun, vecUnSortShow, battleRole1));
                break;
        }
        // Only the first target gets its own SuperAction57; SuperAction37 receives htRole, role1,
        // every target id and value, and type.
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole2));
        vecSuperAction.addElement(new SuperAction37(vecSuperAction, htRole, vecSortShow, vecUnSortShow, effImgManage, role1, role2, value, type));
    }

    /**
     * Short form with no camera, type or label: just SuperAction32 for role1, then SuperAction37
     * given role2. Unlike the other array form, role2 is never indexed directly here, so an empty
     * array only leaves vecRole holding role1.
     */
    public Script20(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow, ImageManage effImgManage, int role1, int[] role2) {
        super(vecScript);
        BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));

        vecRole.addElement(new Integer(role1));
        for (int i = 0; i < role2.length; i++) {
            vecRole.addElement(new Integer(role2[i]));
        }
        vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, battleRole1, effImgManage));
        vecSuperAction.addElement(new SuperAction37(vecSuperAction, htRole, vecSortShow, vecUnSortShow, effImgManage, role2));
    }

    /**
     * Maps strtype to one of three fixed labels: 0 and 1 each have their own, and any other value,
     * such as 2, 5 or -1, falls to the third.
     */
    private String getSkillName(byte type) {
        return type == 0 ? "\u6062\u590d" : type == 1 ? "\u6062\u590d\u4e4b\u6cc9" : "\u5927\u5730\u590d\u82cf";
    }

    public int getScriptNo() {
        return scriptNo;
    }
}
