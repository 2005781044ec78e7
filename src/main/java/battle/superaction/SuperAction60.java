/*
 * Moves a role straight to its home site. start() places the YiWei effect at the bottom centre of
 * that site and resets it. It then sets the role's x and y to the site, appends the role to
 * vecSortShow and queues the effect to be shown and removed.
 */
package battle.superaction;

import battle.effect.YiWei;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 移位动作类
 */
public class SuperAction60 extends SuperAction
{
  private Vector vecSortShow;
  private Vector vecUnSortShow;
  private BattleRoleConnect battleRole;

  private YiWei yiwei;

  public SuperAction60(Vector vecSuperAction, Vector vecSortShow,Vector vecUnSortShow, BattleRoleConnect battleRole, ImageManage effImgManage)
  {
    super(vecSuperAction);
    this.vecSortShow = vecSortShow;
    this.vecUnSortShow = vecUnSortShow;
    this.battleRole = battleRole;
    //特效
    yiwei = new YiWei(effImgManage);
  }

  void start()
  {
    yiwei.setX(battleRole.getXSite()+(battleRole.getWidth()>>1));
    yiwei.setY(battleRole.getYSite()+battleRole.getHeight());
    yiwei.reset();
    battleRole.setX(battleRole.getXSite());
    battleRole.setY(battleRole.getYSite());
    // The role is appended without checking whether vecSortShow already holds it.
    vecSortShow.addElement(battleRole);
    addEffectRunPaint(vecPerform, vecUnSortShow, yiwei);
    removeEffectEnd(vecPerform, vecUnSortShow, yiwei);
  }
}
