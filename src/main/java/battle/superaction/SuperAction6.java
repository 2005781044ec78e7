/*
 * Plays a bow or crossbow shot. The constructor adds the shooting act to the role, 12 when facing
 * 0 and 17 when facing 1. start() sets that act, schedules a follow-up act on vecScriptRun, moves
 * the arrow through two spots near the role, then sends it to the target at the given speed.
 */
package battle.superaction;

import battle.effect.EffectConnect;

import java.util.Vector;

/**
 * <p>Title: 射击动作</p>
 *
 * <p>Description:</p>弓弩类射击动作
 */
public class SuperAction6 extends SuperAction
{
  private Vector vecSortShow;
  private Vector vecScriptRun;
  private BattleRoleConnect battleRole;
  private EffectConnect arrow;
  private byte state1;
  private byte state2;
  private int targetX;
  private int targetY;
  private int speed;

  /**
   *
   * @param vecSuperAction Vector
   * @param vecSortShow Vector
   * @param vecScriptRun Vector
   * @param battleRole BattleRoleConnect
   * @param arrow EffectConnect
   * @param targetX int
   * @param targetY int
   * @param speed int
   */
  public SuperAction6(Vector vecSuperAction, Vector vecSortShow, Vector vecScriptRun, BattleRoleConnect battleRole, EffectConnect arrow,
                      int targetX, int targetY, int speed)
  {
    super(vecSuperAction);
    this.vecSortShow = vecSortShow;
    this.vecScriptRun = vecScriptRun;
    this.battleRole = battleRole;
    this.arrow = arrow;
    this.targetX = targetX;
    this.targetY = targetY;
    this.speed = speed; /*箭用*/
    this.state1 = state1;
    this.state2 = state2;

    // A role facing neither 0 nor 1 gets no act here, and start() queues nothing for it.
    if (battleRole.getSiteDirect() == 0)
    {
      battleRole.addAct(12);
    }
    else if (battleRole.getSiteDirect() == 1)
    {
      battleRole.addAct(17);

    }

  }

  void start()
  {
    if (battleRole.getSiteDirect() == 0)
    {
      int arrowSiteX1 = battleRole.getX() + 5;
      int arrowSiteY1 = 0;
      int arrowSiteX2 = battleRole.getX() - 5;
      int arrowSiteY2 = battleRole.getY() + 11;
      // arrowSiteY1 stays 0 unless the weapon is 4 (y + 16) or 5 (y + 18). For a role at (100, 50)
      // with weapon 4, the arrow appears at (105, 66), moves to (95, 61), returns, then flies from
      // 15 on.
      if (battleRole.getWeapon() == 4)
      {
        arrowSiteY1 = battleRole.getY() + 16;

      }
      else if (battleRole.getWeapon() == 5)
      {
        arrowSiteY1 = battleRole.getY() + 18;

      }
      battleRole.setAct(12);
      // The follow-up act is sent to vecScriptRun rather than vecPerform, at 15, the same value
      // the flight uses: act 9 when facing 0, act 14 when facing 1.
      setRoleAct(vecScriptRun, battleRole, 15, 9);
      // The arrow's sort y is 300 below the role when facing 0, against 38 when facing 1.
      arrow.setSortY(battleRole.getY() + 300);

      addEffectPaint(vecPerform, vecSortShow, arrow, 3, arrowSiteX1, arrowSiteY1);
      setEffectSite(vecPerform, arrow, 7, arrowSiteX2, arrowSiteY2);
      setEffectSite(vecPerform, arrow, 11, arrowSiteX1, arrowSiteY1);
      setEffectRunTarget(vecPerform, arrow, 15, targetX, targetY, speed, false);
    }
    else if (battleRole.getSiteDirect() == 1)
    {
      int arrowSiteX1 = battleRole.getX() - 25;
      int arrowSiteY1 = battleRole.getY() + 8;
      int arrowSiteX2 = battleRole.getX() - 15;
      int arrowSiteY2 = battleRole.getY() + 12;
      battleRole.setAct(17);
      setRoleAct(vecScriptRun, battleRole, 15, 14);
      arrow.setSortY(battleRole.getY() + 38);

      addEffectPaint(vecPerform, vecSortShow, arrow, 3, arrowSiteX1, arrowSiteY1);
      setEffectSite(vecPerform, arrow, 7, arrowSiteX2, arrowSiteY2);
      setEffectSite(vecPerform, arrow, 11, arrowSiteX1, arrowSiteY1);
      setEffectRunTarget(vecPerform, arrow, 15, targetX, targetY, speed, false);
    }
  }

}
