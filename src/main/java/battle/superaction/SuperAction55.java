/*
 * Plays a PoMo effect on battleRole2. Two outcome codes decide whether either role also gets
 * StateLuan or whether battleRole2 shows a damage word. The constructor creates stateLuan only
 * when a code is 2, and start() reads the same codes, so the status object exists whenever a
 * case-2 branch uses it.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.PoMo;
import battle.effect.StateLuan;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * <p>泛用破魔动作类</p>
 */
public class SuperAction55 extends SuperAction
{
  private Vector vecSortShow;
  private BattleRoleConnect battleRole1;
  private BattleRoleConnect battleRole2;
  private DamageShow damageShow;
  private byte stateMo1;
  private byte stateMo2;

  private PoMo pomo;
  private StateLuan stateLuan;

  public SuperAction55(Vector vecSuperAction, Vector vecSortShow, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow, byte stateMo1, byte stateMo2)
  {
    super(vecSuperAction);
    this.vecSortShow = vecSortShow;
    this.battleRole1 = battleRole1;
    this.battleRole2 = battleRole2;
    this.damageShow = damageShow;
    this.stateMo1 = stateMo1;
    this.stateMo2 = stateMo2;
    //特效
    pomo = new PoMo(effImgManage);
    switch(stateMo1)
    {
      // If both codes are 2, the second switch replaces this instance, and both roles then receive
      // the same StateLuan object.
      case 2:
        stateLuan = new StateLuan();
        break;
    }
    switch(stateMo2)
    {
      case 2:
        stateLuan = new StateLuan();
        break;
    }
  }

  void start()
  {

    switch(stateMo1)//受mo方
    {
      case 0:
//        无效
        break;
      case 1:
//        +mo
        break;
      case 2:
//        乱
        setRoleEffectState(vecPerform, battleRole1, stateLuan, 16, 3, 8, -22);
        break;
    }
    switch(stateMo2)//杨mo方
    {
      case 0:
//        无效
        break;
      case 1:
        // Code 1 on the second role shows damage word 0 at its centre instead of a status.
        addDamageWord(vecPerform, damageShow, 0, battleRole2.getX() + (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1), Tools.getRandom(0, 1), 6);
        break;
      case 2:
//        乱
        setRoleEffectState(vecPerform, battleRole2, stateLuan, 16, 3, 8, -22);
        break;
    }
    // The sort key is one pixel below battleRole2's bottom edge (y + height + 1), and PoMo is
    // placed in vecSortShow with that key.
    pomo.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
    // The effect is drawn at battleRole2's centre, raised 10 pixels.
    addEffectRunPaint(vecPerform, vecSortShow, pomo, battleRole2.getX()+ (battleRole2.getWidth() >> 1), battleRole2.getY() + (battleRole2.getHeight() >> 1)-10);
    removeEffectEnd(vecPerform, vecSortShow, pomo);
  }
}
