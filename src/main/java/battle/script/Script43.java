/*
 * Queues the camera action and then SuperAction77 for one role, passing the type byte through
 * unchanged; no other role is looked up.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction77;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

//通知角色回复一次HP
public class Script43 extends Script {

  public final int scriptNo = 43;

  public Script43(
      Vector vecScript,
      Hashtable htRole,
      Vector vecUnSortShow,
      BattleCam battleCam,
      ImageManage effImgManage,
      int role1, byte type) {
    super(vecScript);

    BattleRoleConnect battleRole1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));

    vecRole.addElement(new Integer(role1));

    //将角色的镜头移动过去
    vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)battleRole1));

    // SuperAction77 is given only the unsorted show vector, not vecScriptRun or the sorted one.
    vecSuperAction.addElement(new SuperAction77(vecSuperAction, vecUnSortShow, battleRole1, effImgManage,type));
  }

  public int getScriptNo() {
    return scriptNo;
  }
}
