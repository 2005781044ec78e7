/*
 * Shows a Mirror effect beside one role, placed by getSiteDirect(): facing 0 puts it right of the
 * centre and slightly up, facing 1 puts it left and higher. The constructor builds the mirror at
 * those offsets. start() recomputes them from the role's current position before queuing it.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.Mirror;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 反噬动作类
 */
public class SuperAction59 extends SuperAction
{
  private Vector vecSortShow;
  private BattleRoleConnect battleRole;

  private EffectConnect mirror;

  /**
   * 反噬动作类
   * @param vecSuperAction Vector
   * @param vecSortShow Vector
   * @param battleRole BattleRoleConnect
   * @param effImgManage ImageManage
   * @param type byte 镜子类型
   */
  public SuperAction59(Vector vecSuperAction, Vector vecSortShow, BattleRoleConnect battleRole, ImageManage effImgManage, byte type)
  {
    super(vecSuperAction);
    this.vecSortShow = vecSortShow;
    this.battleRole = battleRole;
    //特效
    if (battleRole.getSiteDirect() == 0)
    {
      // For a role 40 wide and 60 high, facing 0 gives an offset of (25, 17) from its top-left,
      // and facing 1 gives (-4, 0).
      mirror = new Mirror(effImgManage, (byte) 0, battleRole.getX() + (battleRole.getWidth() >> 1) + 5, battleRole.getY() + (battleRole.getHeight() >> 1) - 13,type);
    }
    else if (battleRole.getSiteDirect() == 1)
    {
      mirror = new Mirror(effImgManage, (byte) 1, battleRole.getX() + (battleRole.getWidth() >> 1) - 24, battleRole.getY() + (battleRole.getHeight() >> 1) - 30,type);
    }
  }

  void start()
  {
    //镜子相对角色的偏移
    int mirrorCorrRoleX = 0;
    int mirrorCorrRoleY = 0;
    if (battleRole.getSiteDirect() == 0)
    {
      mirrorCorrRoleX = (battleRole.getWidth() >> 1) + 5;
      mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 13;
      // The sort y is five pixels below the role's bottom for facing 0 and five above it for
      // facing 1.
      mirror.setSortY(battleRole.getY() + battleRole.getHeight() + 5);
    }
    else if (battleRole.getSiteDirect() == 1)
    {
      mirrorCorrRoleX = (battleRole.getWidth() >> 1) - 24;
      mirrorCorrRoleY = (battleRole.getHeight() >> 1) - 30;
      mirror.setSortY(battleRole.getY() + battleRole.getHeight() - 5);
    }
    addEffectRunPaint(vecPerform, vecSortShow, mirror, battleRole.getX() + mirrorCorrRoleX, battleRole.getY() + mirrorCorrRoleY);
    // The frame is set to 1 after the show step is queued and before the removal is queued.
    mirror.setFrame((byte)1);
    removeEffectEnd(vecPerform, vecSortShow, mirror);
  }
}
