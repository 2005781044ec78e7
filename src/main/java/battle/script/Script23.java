/*
 * Builds the step list for a labelled skill cast by role1 on one or several targets, each with a
 * success flag, and passes damageShow to the final per-target step. Both constructors append five
 * steps in a fixed order: SuperAction57 for role1, the label, SuperAction32, SuperAction57 for the
 * first target, then SuperAction40 for one target or SuperAction47 for an array. getSkillName
 * picks the label from strtype.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction40;
import battle.superaction.SuperAction47;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script23 extends Script {
    /**
     * Constant script number for every instance, returned by getScriptNo.
     */
    public final int scriptNo = 23;

    /**
     * role1 and role2 are looked up in htRole by their string forms, and isSucceed and damageShow
     * go to the final SuperAction40.
     */
    public Script23(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int role1, int role2, boolean isSucceed, byte strtype) {
        super(vecScript);
        BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));
        BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.valueOf(role2));

        vecRole.addElement(new Integer(role1));
        vecRole.addElement(new Integer(role2));

        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1));
        vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, getSkillName(strtype), vecScriptRun, vecUnSortShow, battleRole1));
        vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, battleRole1, effImgManage));
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole2));
        vecSuperAction.addElement(new SuperAction40(vecSuperAction, vecUnSortShow, battleRole2, effImgManage, damageShow, isSucceed));
    }

    public Script23(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int role1, int[] role2, boolean[] isSucceed, byte strtype) {
        super(vecScript);
        BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));
        // Only role2[0] gets a SuperAction57, so role2 must be non-empty; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.valueOf(role2[0]));

        vecRole.addElement(new Integer(role1));
        for (int i = 0; i < role2.length; i++) {
            vecRole.addElement(new Integer(role2[i]));
        }

        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1));
        vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, getSkillName(strtype), vecScriptRun, vecUnSortShow, battleRole1));
        vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, battleRole1, effImgManage));
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole2));
        // SuperAction47 receives htRole together with all of role2 and isSucceed, so it handles
        // every target, not just the first.
        vecSuperAction.addElement(new SuperAction47(vecSuperAction, htRole, vecUnSortShow, effImgManage, damageShow, role2, isSucceed));
    }

    /**
     * Any strtype other than 0 or 1 selects the third label.
     */
    private String getSkillName(byte type) {
        return type == 0 ? "\u660f\u7761" : type == 1 ? "\u7761\u7720\u672f" : "\u6c89\u7761\u4e4b\u4e91";
    }

    public int getScriptNo() {
        return scriptNo;
    }
}
