/*
 * Builds a projectile script from role1 to role2. It may first queue a labelled action on role1,
 * chosen by state1. It then creates an Arrow whose target point and angle depend on role1's site
 * direction and on role2's state2. Next it appends SuperAction6, which gets the arrow, the target
 * and a speed of 30. Last it appends SuperAction7, which carries the damage, the death flag, zdata
 * and the MP damage. The second constructor follows the same path but takes an optional role3.
 * When role3 is non-zero, role3 takes the damage and the death flag through SuperAction94, while
 * role2 still gets the arrow hit with zero damage.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.effect.Arrow;
import battle.effect.EffectConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction6;
import battle.superaction.SuperAction7;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction94;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

import melviRa.Triangle;

//通知角色之间发射子弹(无特效)
public class Script4 extends Script {

  public final int scriptNo = 4;

  /**
   * Two-role form. Roles are looked up in htRole by decimal-string id, so an absent role1 id
   * yields null and the getSiteDirect call below throws NullPointerException.
   */
  public Script4(
      Vector vecScript,
      Hashtable htRole,
      Vector vecRun,
      Vector vecSortShow,
      Vector vecUnSortShow,
      BattleCam battleCam,
      ImageManage effImgManage,
      DamageShow damageShow,
      int role1,
      int role2,
      byte state1,
      byte state2,
      int damageValue,
      byte arrowType,
      boolean isDied, byte orderType, ZData[] zdata, short mpdamage, boolean islight) {
    super(vecScript);

    BattleRoleConnect battleRole1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
    BattleRoleConnect battleRole2 = (BattleRoleConnect)htRole.get(String.valueOf(role2));

    vecRole.addElement(new Integer(role1));
    vecRole.addElement(new Integer(role2));

    // A state1 of 4 or 5 gives the "破魔" label and 6 gives "偷窃". Any other state1 queues no label
    // and goes straight to the arrow.
    if((state1==4)||(state1==5)){

      vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "破魔", vecScriptRun, vecUnSortShow, battleRole1));
    }
    else if(state1==6){

      vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "偷窃", vecScriptRun, vecUnSortShow, battleRole1));
    }
    // Site direction 0 uses Arrow variant 0 and aims at role2's left edge. Direction 1 uses
    // variant 4 and aims at role2's right edge. Any other direction queues no arrow actions at
    // all.
    if(battleRole1.getSiteDirect() == 0){

      EffectConnect arrow = new Arrow(effImgManage, (byte)0);
      if(islight){
        ((Arrow)arrow).addLight(effImgManage);
      }
      int targetX = 0;
      int targetY = 0;
      // For a state2 outside 0 to 5 neither coordinate is set, so the target stays (0, 0). Example
      // for cases 0, 1, 4 and 5: role2 at (200, 100) with height 60 and an arrow of 30 by 10 gives
      // targetX 200 − 30 = 170 and targetY 100 − 10 + 30 = 120.
      switch(state2){
        case 0: case 1: case 4: case 5:
          targetX = battleRole2.getX() - arrow.getWidth();
          targetY = battleRole2.getY() - arrow.getHeight() + (battleRole2.getHeight() >> 1);
          break;

        // States 2 and 3 use a fixed 45-pixel offset in place of the arrow width and differ only
        // in the vertical shift. With y 100 and height 60, case 2 gives 109 and case 3 gives 105.
        case 2:
          targetX = battleRole2.getX() - 45;
          targetY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 21;
          break;

        case 3:
          targetX = battleRole2.getX() - 45;
          targetY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 25;
          break;
      }
      int speed = 30;
      int arrowAngle = 0;
      // Only weapons 4 and 5 set an angle. Each uses a reference point offset from role2's origin
      // by 5 across and by 16 or 18 down. Any other weapon keeps angle 0.
      if(battleRole1.getWeapon() == 4){

        arrowAngle = Triangle.angle(battleRole2.getX() + 5, battleRole2.getY() + 16, targetX, targetY);
      }
      else if(battleRole1.getWeapon() == 5){

        arrowAngle = Triangle.angle(battleRole2.getX() + 5, battleRole2.getY() + 18, targetX, targetY);
      }
      // SuperAction6 is appended before SuperAction7, and both share the same arrow object and the
      // same target point.
      vecSuperAction.addElement(new SuperAction6(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, arrow, targetX, targetY, speed));

      vecSuperAction.addElement(new SuperAction7(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, battleRole1, battleRole2, effImgManage, damageShow, arrow, targetX, targetY, arrowAngle, state1, state2, damageValue, arrowType, isDied, true, orderType, zdata , mpdamage));
    }
    else if(battleRole1.getSiteDirect() == 1){

      EffectConnect arrow = new Arrow(effImgManage, (byte)4);
      if(islight){
        ((Arrow)arrow).addLight(effImgManage);
      }
      int targetX = 0;
      int targetY = 0;
      switch(state2){
        // These cases mirror the side-0 ones but measure from role2.x + width. Example: x 200,
        // width 40, y 100 and height 60 give a target of (240, 130).
        case 0: case 1: case 4: case 5:
          targetX = battleRole2.getX() + battleRole2.getWidth();
          targetY = battleRole2.getY() + (battleRole2.getHeight() >> 1);
          break;

        case 2:
          // The offsets −17 + 12 + 17 net to +12, and −16 + 15 and −16 + 23 net to −1 and +7. So
          // case 2 aims at (x + width + 12, y + h/2 − 1) and case 3 at (x + width + 12, y + h/2 +
          // 7).
          targetX = battleRole2.getX() + battleRole2.getWidth() - 17 + 12 + 17;
          targetY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 16 + 15;
          break;

        case 3:
          targetX = battleRole2.getX() + battleRole2.getWidth() - 17 + 12 + 17;
          targetY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 16 + 23;
          break;
      }
      int speed = 30;
      // On this side the angle is computed for every weapon, using role2's origin shifted 25 left
      // and 8 down as the reference point.
      int arrowAngle = Triangle.angle(battleRole2.getX() - 25 , battleRole2.getY() + 8, targetX, targetY);

      vecSuperAction.addElement(new SuperAction6(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, arrow, targetX, targetY, speed));

      vecSuperAction.addElement(new SuperAction7(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, battleRole1, battleRole2, effImgManage, damageShow, arrow, targetX, targetY, arrowAngle, state1, state2, damageValue, arrowType, isDied, true, orderType, zdata, mpdamage));
    }
  }

  /**
   * Three-role form. With role3 equal to 0, every role3 branch is skipped and battleRole3 is never
   * used, so it behaves like the constructor above.
   */
  public Script4(
      Vector vecScript,
      Hashtable htRole,
      Vector vecRun,
      Vector vecSortShow,
      Vector vecUnSortShow,
      BattleCam battleCam,
      ImageManage effImgManage,
      DamageShow damageShow,
      int role1,
      int role2,
      byte state1,
      byte state2,
      int damageValue,
      byte arrowType,
      boolean isDied, byte orderType, ZData[] zdata, short mpdamage, boolean islight, int role3) {
    super(vecScript);

    BattleRoleConnect battleRole1 = (BattleRoleConnect)htRole.get(String.valueOf(role1));
    BattleRoleConnect battleRole2 = (BattleRoleConnect)htRole.get(String.valueOf(role2));
    BattleRoleConnect battleRole3 = (BattleRoleConnect)htRole.get(String.valueOf(role3));

    vecRole.addElement(new Integer(role1));
    vecRole.addElement(new Integer(role2));
    // A non-zero role3 moves the death flag from role2 to role3 and forces state2 to 4. The arrow
    // then takes the plain edge target whatever state2 was passed.
    boolean role3die=false;
    if(role3!=0){
      battleRole3 = (BattleRoleConnect)htRole.get(String.valueOf(role3));
      role3die=isDied;
      isDied=false;
      vecRole.addElement(new Integer(role3));
      state2=4;
    }

    if((state1==4)||(state1==5)){

      vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "破魔", vecScriptRun, vecUnSortShow, battleRole1));
    }
    else if(state1==6){

      vecSuperAction.addElement(new SuperAction81(vecSuperAction, effImgManage, "偷窃", vecScriptRun, vecUnSortShow, battleRole1));
    }
    if(battleRole1.getSiteDirect() == 0){

      EffectConnect arrow = new Arrow(effImgManage, (byte)0);
      if(islight){
        ((Arrow)arrow).addLight(effImgManage);
      }
      int targetX = 0;
      int targetY = 0;
      switch(state2){
        case 0: case 1: case 4: case 5:
          targetX = battleRole2.getX() - arrow.getWidth();
          targetY = battleRole2.getY() - arrow.getHeight() + (battleRole2.getHeight() >> 1);
          break;

        case 2:
          targetX = battleRole2.getX() - 45;
          targetY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 21;
          break;

        case 3:
          targetX = battleRole2.getX() - 45;
          targetY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 25;
          break;
      }
      int speed = 30;
      int arrowAngle = 0;
      if(battleRole1.getWeapon() == 4){

        arrowAngle = Triangle.angle(battleRole2.getX() + 5, battleRole2.getY() + 16, targetX, targetY);
      }
      else if(battleRole1.getWeapon() == 5){

        arrowAngle = Triangle.angle(battleRole2.getX() + 5, battleRole2.getY() + 18, targetX, targetY);
      }
      vecSuperAction.addElement(new SuperAction6(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, arrow, targetX, targetY, speed));
      // With a third role, role2's SuperAction7 receives 0 damage and an isDied that is now false.
      // SuperAction94 then applies damageValue and role3die to role3, with state (byte)2 and two
      // trailing zeros.
      if(role3!=0){
      vecSuperAction.addElement(new SuperAction7(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, battleRole1, battleRole2, effImgManage, damageShow, arrow, targetX, targetY, arrowAngle, state1, state2, 0, arrowType, isDied, true, orderType, zdata, mpdamage));
      vecSuperAction.addElement(new SuperAction94(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun,battleRole1,battleRole3,effImgManage,damageShow,state1,(byte)2,damageValue, role3die, orderType, zdata, mpdamage, 0, 0));}
      else vecSuperAction.addElement(new SuperAction7(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, battleRole1, battleRole2, effImgManage, damageShow, arrow, targetX, targetY, arrowAngle, state1, state2, damageValue, arrowType, isDied, true, orderType, zdata , mpdamage));
    }
    else if(battleRole1.getSiteDirect() == 1){

      EffectConnect arrow = new Arrow(effImgManage, (byte)4);
      if(islight){
        ((Arrow)arrow).addLight(effImgManage);
      }
      int targetX = 0;
      int targetY = 0;
      switch(state2){
        case 0: case 1: case 4: case 5:
          targetX = battleRole2.getX() + battleRole2.getWidth();
          targetY = battleRole2.getY() + (battleRole2.getHeight() >> 1);
          break;

        case 2:
          targetX = battleRole2.getX() + battleRole2.getWidth() - 17 + 12 + 17;
          targetY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 16 + 15;
          break;

        case 3:
          targetX = battleRole2.getX() + battleRole2.getWidth() - 17 + 12 + 17;
          targetY = battleRole2.getY() + (battleRole2.getHeight() >> 1) - 16 + 23;
          break;
      }
      int speed = 30;
      int arrowAngle = Triangle.angle(battleRole2.getX() - 25 , battleRole2.getY() + 8, targetX, targetY);

      vecSuperAction.addElement(new SuperAction6(vecSuperAction, vecSortShow, vecScriptRun, battleRole1, arrow, targetX, targetY, speed));
      // This is the same split as on side 0: role2 only takes the arrow with zero damage, and
      // role3 gets the damage and the death flag.
      if(role3!=0){
        vecSuperAction.addElement(new SuperAction7(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, battleRole1, battleRole2, effImgManage, damageShow, arrow, targetX, targetY, arrowAngle, state1, state2, 0, arrowType, isDied, true, orderType, zdata, mpdamage));
        vecSuperAction.addElement(new SuperAction94(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun,battleRole1,battleRole3,effImgManage,damageShow,state1,(byte)2,damageValue, role3die, orderType, zdata, mpdamage, 0, 0));}
      else vecSuperAction.addElement(new SuperAction7(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleCam, battleRole1, battleRole2, effImgManage, damageShow, arrow, targetX, targetY, arrowAngle, state1, state2, damageValue, arrowType, isDied, true, orderType, zdata, mpdamage));
    }
  }

  public int getScriptNo() {
    return scriptNo;
  }
}
