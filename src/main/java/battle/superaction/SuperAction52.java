/*
 * Shows a HunLuan effect over one role. When isSucceed is true, start() queues a StateLuan status
 * on that role; otherwise it queues a damage word at the role's centre. In both cases it then
 * shows the HunLuan effect in vecUnSortShow and removes it.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.HunLuan;
import battle.effect.StateLuan;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * <p>泛用浑乱动作类</p>
 */
public class SuperAction52 extends SuperAction
{
  private Vector vecUnSortShow;
  private BattleRoleConnect battleRole;
  private DamageShow damageShow;
  private boolean isSucceed;//是否成功

  private HunLuan hunLuan;
  private StateLuan stateLuan;

  public SuperAction52(Vector vecSuperAction, Vector vecUnSortShow, BattleRoleConnect battleRole, ImageManage effImgManage, DamageShow damageShow, boolean isSucceed)
  {
    super(vecSuperAction);
    this.vecUnSortShow = vecUnSortShow;
    this.battleRole = battleRole;
    this.damageShow = damageShow;
    this.isSucceed = isSucceed;
    //特效
    hunLuan = new HunLuan(effImgManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
    stateLuan = new StateLuan();
  }

  void start()
  {
    if(isSucceed)
    {
      //有效果
      setRoleEffectState(vecPerform, battleRole, stateLuan, 16, 3, 8, -22);
    }
    else
    {
      // Damage word 15 goes at the role's centre, and Tools.getRandom(0, 1) picks one of two
      // direction values.
      addDamageWord(vecPerform, damageShow, 15, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >> 1), Tools.getRandom(0, 1), 6);
    }
    addEffectRunPaint(vecPerform, vecUnSortShow, hunLuan);
    removeEffect(vecPerform, vecUnSortShow, hunLuan, 15);
  }
}
