/*
 * Queues the camera action and then SuperAction80 for one role, passing value1 and value2 through
 * unchanged along with both show vectors.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction80;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

//通知角色HP或MP变换(无特效)
public class Script45 extends Script {

  public final int scriptNo = 45;

  public Script45(
      Vector vecScript,
      Hashtable htRole,
      Vector vecSortShow,
      Vector vecUnSortShow,
      BattleCam battleCam,
      ImageManage effImgManage,
      int role, int value1, int value2) {
    super(vecScript);

    BattleRoleConnect battleRole = (BattleRoleConnect)htRole.get(String.valueOf(role));

    vecRole.addElement(new Integer(role));

    //将角色的镜头移动过去
    vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)battleRole));

    // Neither value is checked or combined here, so whatever limits they have are set entirely
    // inside SuperAction80.
    vecSuperAction.addElement(new SuperAction80(vecSuperAction, vecSortShow, vecUnSortShow, battleRole, effImgManage, value1, value2));
  }

  public int getScriptNo() {
    return scriptNo;
  }
}
