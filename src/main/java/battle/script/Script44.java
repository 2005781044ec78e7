/*
 * Builds a revive-and-heal script. role1 gets the camera action, the "复活" labelled action and
 * SuperAction32, in that order, and then one HP action covers role1 together with one or several
 * other roles. The single-target constructor resolves both roles and passes them, with both HP
 * values, to SuperAction78. The array constructor records every id in role2 in vecRole before
 * queuing its actions.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction32;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction78;
import battle.superaction.SuperAction79;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

//通知角色复活并回复HP
public class Script44 extends Script {

  public final int scriptNo = 44;

  public Script44(
      Vector vecScript,
      Hashtable htRole,
      Vector vecSortShow,
      Vector vecUnSortShow,
      BattleCam battleCam,
      ImageManage effImgManage,
      int role1, int role2, int correctHp1, int correctHp2) {
    super(vecScript);

    BattleRoleConnect battleRole1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
    BattleRoleConnect battleRole2 = (BattleRoleConnect)htRole.get(String.valueOf(role2));

    vecRole.addElement(new Integer(role1));
    vecRole.addElement(new Integer(role2));

    //将角色的镜头移动过去
    vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)battleRole1));

    vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "复活", vecScriptRun, vecUnSortShow, battleRole1));

    vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, battleRole1, effImgManage)); //复活角色!

    vecSuperAction.addElement(new SuperAction78(vecSuperAction, vecSortShow, vecUnSortShow, battleRole1, battleRole2, effImgManage, correctHp1, correctHp2));
  }

  public Script44(
        Vector vecScript,
        Hashtable htRole,
        Vector vecSortShow,
        Vector vecUnSortShow,
        BattleCam battleCam,
        ImageManage effImgManage,
        int role1, int[] role2, int correctHp1, int[] correctHp2) {
      super(vecScript);

      BattleRoleConnect battleRole1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
      // role2 must hold at least one id, because role2[0] is read here; an empty array throws
      // ArrayIndexOutOfBoundsException.
      BattleRoleConnect battleRole2 = (BattleRoleConnect)htRole.get(String.valueOf(role2[0]));

      vecRole.addElement(new Integer(role1));

      for(int i = 0; i < role2.length; i++){

        vecRole.addElement(new Integer(role2[i]));
      }

      //将角色的镜头移动过去
      vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)battleRole1));

      vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "复活", vecScriptRun, vecUnSortShow, battleRole1));

      vecSuperAction.addElement(new SuperAction32(vecSuperAction, vecSortShow, battleRole1, effImgManage)); //复活角色!

      //将角色的镜头移动过去
      vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)battleRole2));

      // This is queued after a second camera move to role2[0]. SuperAction79 receives htRole with
      // the raw ids and the HP array, so it looks the roles up itself.
      vecSuperAction.addElement(new SuperAction79(vecSuperAction, htRole, vecSortShow, vecUnSortShow, effImgManage, role1, role2, correctHp1, correctHp2));
    }

  public int getScriptNo() {
    return scriptNo;
  }
}
