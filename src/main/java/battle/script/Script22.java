/*
 * Builds the step list for a labelled skill cast by role1 whose outcome for each target is given
 * by isSucceed flags. The single-target form always adds SuperAction57 for each side, the label,
 * SuperAction32 and SuperAction38. The array form can drop the SuperAction57 steps with isAddCam
 * and the label with isName, and ends with SuperAction28 over all of role2 and isSucceed.
 * getSkillName picks the label from strtype.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction28;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction38;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

public class Script22 extends Script {
    /**
     * Constant script number for every instance, returned by getScriptNo.
     */
    public final int scriptNo = 22;

    /**
     * role1 and role2 are looked up in htRole by their string forms, and isSucceed reaches
     * SuperAction38 unchanged.
     */
    public Script22(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, int role1, int role2, boolean isSucceed, byte strtype) {
        super(vecScript);
        BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));
        BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.valueOf(role2));

        vecRole.addElement(new Integer(role1));
        vecRole.addElement(new Integer(role2));

        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1));
        vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, getSkillName(strtype), vecScriptRun, vecUnSortShow, battleRole1));
        vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, battleRole1, effImgManage));
        vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole2));
        vecSuperAction.addElement(new SuperAction38(vecSuperAction, vecUnSortShow, battleRole2, effImgManage, isSucceed));
    }

    public Script22(Vector vecScript, Hashtable htRole, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, int role1, int[] role2, boolean[] isSucceed, boolean isAddCam, boolean isName, byte strtype) {
        super(vecScript);
        BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String.valueOf(role1));
        // role2[0] is resolved even when isAddCam is false and the result goes unused, so an empty
        // role2 throws here in either branch.
        BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String.valueOf(role2[0]));

        vecRole.addElement(new Integer(role1));
        for (int i = 0; i < role2.length; i++) {
            vecRole.addElement(new Integer(role2[i]));
        }

        // Example: isAddCam true and isName false gives SuperAction57, SuperAction32,
        // SuperAction57, SuperAction28; with both false only SuperAction32 and SuperAction28 are
        // added.
        if (isAddCam) {
            vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole1));
            if (isName) {
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, getSkillName(strtype), vecScriptRun, vecUnSortShow, battleRole1));
            }
            vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, battleRole1, effImgManage));
            vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect) battleRole2));
            // The role2 and isSucceed arrays are passed as given, with no check here that their
            // lengths match.
            vecSuperAction.addElement(new SuperAction28(vecSuperAction, htRole, vecUnSortShow, effImgManage, role2, isSucceed));
        } else {

            if (isName) {
                vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, getSkillName(strtype), vecScriptRun, vecUnSortShow, battleRole1));
            }
            vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, battleRole1, effImgManage));
            vecSuperAction.addElement(new SuperAction28(vecSuperAction, htRole, vecUnSortShow, effImgManage, role2, isSucceed));
        }
    }

    /**
     * 0 and 1 each map to their own label, and every other value gets the third.
     */
    private String getSkillName(byte type) {
        return type == 0 ? "\u7948\u7977" : type == 1 ? "\u5723\u6c34\u672f" : "\u6d01\u51c0\u4eea\u5f0f";
    }

    public int getScriptNo() {
        return scriptNo;
    }
}
