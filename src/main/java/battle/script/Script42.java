/*
 * Builds an escape script for one role. It appends the camera action and then SuperAction76, which
 * is told whether the escape succeeds.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction76;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

//通知角色逃跑(成功或失败!)
public class Script42 extends Script {

  public final int scriptNo = 42;

  public Script42(
      Vector vecScript,
      Hashtable htRole,
      Vector vecRun,
      Vector vecSortShow,
      BattleCam battleCam,
      ImageManage effImgManage,
      int role, boolean isSucced) {
    super(vecScript);

    BattleRoleConnect battleRole = (BattleRoleConnect)htRole.get(String.valueOf(role));

    vecRole.addElement(new Integer(role));

    //将角色的镜头移动过去
    vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)battleRole));

    vecSuperAction.addElement(new SuperAction76(vecSuperAction, vecRun, vecSortShow, vecScriptRun, battleRole, effImgManage, isSucced));

    // runAway(true) is called here, while the script is being built, not by a queued action. A
    // failed escape only queues the actions and calls nothing on the role.
    if(isSucced){

      //设置角色从战场中逃跑
      battleRole.runAway(true);
    }
  }

  public int getScriptNo() {
    return scriptNo;
  }
}
