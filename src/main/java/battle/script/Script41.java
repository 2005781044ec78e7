/*
 * Queues two actions on one role: the camera action first, then SuperAction74. SuperAction74
 * carries the damage amount, whether the role dies, the run and sorted-show vectors, and the
 * damage display.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction74;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

//通知角色进行反震攻击状态(无特效)
public class Script41 extends Script {

  public final int scriptNo = 41;

  public Script41(
      Vector vecScript,
      Hashtable htRole,
      Vector vecRun,
      Vector vecSortShow,
      BattleCam battleCam,
      ImageManage effImgManage,
      DamageShow damageShow,
      int role, int damage, boolean isDied) {
    super(vecScript);

    BattleRoleConnect battleRole = (BattleRoleConnect)htRole.get(String.valueOf(role));

    vecRole.addElement(new Integer(role));

    //将角色的镜头移动过去
    vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)battleRole));

    // The damage and isDied values are forwarded unchanged; this script does no arithmetic or
    // checks on them.
    vecSuperAction.addElement(new SuperAction74(vecSuperAction, vecRun, vecSortShow, vecScriptRun, battleRole, effImgManage, damageShow, damage, isDied));
  }

  public int getScriptNo() {
    return scriptNo;
  }
}
