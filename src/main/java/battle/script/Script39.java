/*
 * Builds a one-role script: it looks the role up in htRole by its id written as a decimal string
 * and records that id in vecRole. It then appends two things to vecSuperAction: the camera action
 * first, and after it one labelled action chosen by type. Each matched type code passes a single
 * label string to SuperAction81 together with the role, except -7, which builds SuperAction71
 * instead.
 */
package battle.script;

import battle.BattleCam;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction71;
import battle.superaction.SuperAction81;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

//通知将角色的状态变为指定状态
public class Script39 extends Script {

  public final int scriptNo = 39;

  public Script39(
      Vector vecScript,
      Hashtable htRole,
      Vector vecUnSortShow,
      BattleCam battleCam,
      ImageManage effImgManage,
      int role, byte type) {
    super(vecScript);

    BattleRoleConnect battleRole = (BattleRoleConnect)htRole.get(String.valueOf(role));

    vecRole.addElement(new Integer(role));

    //将角色的镜头移动过去
    vecSuperAction.addElement(new SuperAction57(vecSuperAction, battleCam, (ShowConnect)battleRole));

    //将角色的状态改变
    if(type==(byte)0){
      // Type 0 selects the "待机" label. A type that matches none of these branches appends nothing
      // further, so only the camera action is queued.
      vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "待机", vecScriptRun, vecUnSortShow, battleRole));
    }
    else if(type==(byte)15){
      vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "防御", vecScriptRun, vecUnSortShow, battleRole));
    }
    else if(type== -2){
      vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "昏睡中", vecScriptRun, vecUnSortShow, battleRole));
    }
    else if(type== -5){
      vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "石化中", vecScriptRun, vecUnSortShow, battleRole));
    }
    else if(type== -7){
      // This is the only branch that builds SuperAction71, and that constructor is not given
      // battleRole.
      vecSuperAction.addElement(new SuperAction71(vecSuperAction, effImgManage, "伏击", vecScriptRun, vecUnSortShow));
    }
    else if(type== 60){
      vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "圣佑", vecScriptRun, vecUnSortShow, battleRole));
    }
    else if(type==61){
      vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "庇护所", vecScriptRun, vecUnSortShow, battleRole));
    }
    else if(type== -8){
      vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "护卫", vecScriptRun, vecUnSortShow, battleRole));
    }
    else if(type==11){
      vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "鲜血壁垒", vecScriptRun, vecUnSortShow, battleRole));
    }
  }

  public int getScriptNo() {
    return scriptNo;
  }
}
