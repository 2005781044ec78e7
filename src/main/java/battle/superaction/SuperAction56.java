/*
 * Plays a strike with optional drain and status. state2 picks the flow: 0 strikes battleRole2 and
 * shows drain numbers over battleRole1, 3 strikes battleRole1, and 4 shows drain over battleRole2.
 * The constructor builds every effect and adds the acts each role will need; start() then queues
 * the steps on vecPerform. level gates the detail: 1 shows only the strike, 2 adds hp numbers and
 * the hit motion, and 3 adds mp numbers. When isDied is set, the struck role ends with a Reel fall
 * if it is type 0, or with a Disappear if it is type 1.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StateDu;
import battle.effect.StateLuan;
import battle.effect.StateShiHua;
import battle.effect.StateShui;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * <p>泛用震摄动作类</p>
 * 0对方被击，3我方被击，4对方吸
 */
public class SuperAction56 extends SuperAction
{
  private Vector vecSortShow;
  private Vector vecRun;
  private Vector vecUnSortShow;
  /**
   * Set only by initReel for a dying type-0 role, and read as the final act in injure().
   */
  private int dieAct;
  private BattleRoleConnect battleRole1;
  private BattleRoleConnect battleRole2;
  private DamageShow damageShow;
  private byte state2;
  private int damageHp1;
  private int damageMp1;
  private int damageHp2;
  private int damageMp2;
  private byte level;
  private boolean isDied;
  /**
   * 0 means no status. initStateEffect maps 22 to StateDu, 23 to StateShui, 24 to StateShiHua and
   * 25 to StateLuan.
   */
  private byte effectType;

  /**
   * Created only in flow 0, because initStateEffect is called only there.
   */
  private EffectConnect stateEffect;
  private NormalEffect juneng;
  private NormalEffect xishou;

  /**
   * Built by initNumberXi: numberHp only at level 2, and both numbers at level 3.
   */
  private battle.effect.Number numberHp;
  private battle.effect.Number numberMp;

  /**
   * At most one of reel and disappear is created, chosen by the struck role's type in initReel.
   */
  private Reel reel;
  private Disappear disappear;

  /**
   *
   * @param vecSuperAction Vector
   * @param vecRun Vector
   * @param vecSortShow Vector
   * @param vecUnSortShow Vector
   * @param battleRole1 BattleRoleConnect
   * @param battleRole2 BattleRoleConnect
   * @param effImgManage ImageManage
   * @param damageShow DamageShow
   * @param state2 byte 0对方被击，3我方被击，4对方吸
   * @param level byte
   * @param isDied boolean 死没死
   * @param effectType byte 加什么效果（0无，22毒，23水，24石化，25乱）
   */
  public SuperAction56(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage effImgManage, DamageShow damageShow,
                         byte state2,
                         int damageHp1,int damageMp1,int damageHp2,int damageMp2,
                         byte level, boolean isDied, byte effectType)
  {
    super(vecSuperAction);
    this.vecRun=vecRun;
    this.vecSortShow = vecSortShow;
    this.vecUnSortShow=vecUnSortShow;
    this.battleRole1 = battleRole1;
    this.battleRole2 = battleRole2;
    this.damageShow = damageShow;
    this.state2 = state2;
    this.damageHp1=damageHp1;
    this.damageMp1=damageMp1;
    this.damageHp2=damageHp2;
    this.damageMp2=damageMp2;
    this.level = level;
    this.isDied=isDied;
    this.effectType=effectType;
    //特效
    byte [] nameList=new byte[]{3,2,1,0};
    // juneng is built for every state2, because strike() uses it in all three flows.
    juneng=new NormalEffect(effImgManage,"juneng",nameList,2);
    juneng.setAnchor(3);//居中
    // Any state2 other than 0, 3 or 4 prepares only juneng, and start() then queues nothing.
    switch(state2)
    {
      case 0:
//        对方震摄
        initStateEffect(effImgManage);
        initNumberXi(effImgManage, battleRole1, damageHp1, damageMp1);
        initXiShou(effImgManage, battleRole1);

        // The injure act is added here so injure() can set it later; initReel may append the die
        // and reel acts after it.
        battleRole2.addAct(battleRole2.getInjure());
        initReel(battleRole2, effImgManage);
        break;
      case 3:
//        我方被击
        battleRole1.addAct(battleRole1.getInjure());
        initReel(battleRole1, effImgManage);
        break;
      case 4:
//        我方吸
        initNumberXi(effImgManage, battleRole2, damageHp2, damageMp2);
        initXiShou(effImgManage, battleRole2);
        break;
    }

  }

  void start()
  {
    switch(state2)
    {
      case 0:
//        对方震摄
        strike(battleRole2);
        // At level 1 only the strike is shown. Higher levels add the hit motion, the damage
        // numbers and the xishou effect at battleRole1's centre, passing 4.
        if(level >1)
        {//吸血
          injure(battleRole2);//震摄动作
          numberInjure(battleRole2);
          numberXiShou();
          addEffectRunPaint(vecPerform, vecUnSortShow, xishou, 4,
                            battleRole1.getX()+(battleRole1.getWidth()>>1), battleRole1.getY()+(battleRole1.getHeight()>>1));
          removeEffectEnd(vecPerform, vecUnSortShow, xishou, 4);
        }
        // For any positive effectType, battleRole2 gets the short-form state call and battleRole1
        // receives stateEffect.
        if(effectType>0)
        {
//          有效果才有
          setRoleEffectState(vecPerform,battleRole2,8,0);
          setRoleEffectState(vecPerform,battleRole1,stateEffect,8,3,8,-22);
        }
        break;
      case 3:
//        我方被击
        strike(battleRole1);
        if(level >1)
        {//吸血
          // The numbers here still come from damageHp2 and damageMp2, because numberInjure reads
          // those fields whatever role it is given.
          injure(battleRole1);
          numberInjure(battleRole1);
        }
        if(effectType>0)
        {
//          有效果才有
          setRoleEffectState(vecPerform,battleRole1,8,0);
        }
        break;
      case 4:
//        我方震摄
        strike(battleRole2);
        // numberXiShou runs before the level check, but at level 1 it queues nothing anyway.
        numberXiShou();
        if(level >1)
        {
          // xishou is passed 6 here, against 4 in flow 0.
          addEffectRunPaint(vecPerform, vecUnSortShow, xishou, 6,
                            battleRole2.getX()+(battleRole2.getWidth()>>1), battleRole2.getY()+(battleRole2.getHeight()>>1));
          removeEffectEnd(vecPerform, vecUnSortShow, xishou, 6);
        }
        break;
    }
  }


  /**
   * Shows damage numbers at the role's centre. Level 2 shows damageHp2; level 3 also shows
   * damageMp2 with type 7 and the opposite direction value, so a random dir of 0 for hp gives 1
   * for mp.
   */
  private void numberInjure(BattleRoleConnect battleRole)
  {
    int dir=Tools.getRandom(0,1);
    switch(level)
    {
      case 1:
        break;
      case 2:
        addDamageValue(vecPerform, damageShow, 4, damageHp2,
                       battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1),
                       dir, 0, battleRole);
        break;
      case 3:
        addDamageValue(vecPerform, damageShow, 4, damageHp2,
                       battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1),
                       dir, 0, battleRole);
        addDamageValue(vecPerform, damageShow, 4, damageMp2,
                       battleRole.getX()+(battleRole.getWidth()>>1), battleRole.getY()+(battleRole.getHeight()>>1),
                       dir==0?1:0, 7, battleRole);
        break;
    }
  }

  /**
   * Queues the Number objects that initNumberXi built for the same level, one at level 2 and two
   * at level 3.
   */
  private void numberXiShou()
  {
    switch(level)
    {
      case 1:
        break;
      case 2:
        addEffectRunPaint(vecPerform, vecUnSortShow, numberHp);
        removeEffectEnd(vecPerform, vecUnSortShow, numberHp);
        break;
      case 3:
        // At level 3 the hp and mp numbers are passed 4 and 8 respectively.
        addEffectRunPaint(vecPerform, vecUnSortShow, numberHp,4);
        removeEffectEnd(vecPerform, vecUnSortShow, numberHp);
        addEffectRunPaint(vecPerform, vecUnSortShow, numberMp,8);
        removeEffectEnd(vecPerform, vecUnSortShow, numberMp);
        break;
    }
  }


  /**
   * Moves the single shared juneng instance to the role's centre, then queues it to be shown and
   * removed.
   */
  private void strike(BattleRoleConnect battleRole)
  {
    juneng.setX(battleRole.getX()+(battleRole.getWidth()>>1));
    juneng.setY(battleRole.getY()+(battleRole.getHeight()>>1));
    addEffectRunPaint(vecPerform, vecUnSortShow, juneng);
    removeEffectEnd(vecPerform, vecUnSortShow, juneng);
  }

  /**
   * 被击动作
   */
  private void injure(BattleRoleConnect battleRole)
  {
    // Facing 0 shifts the role by (-6, -4) and facing 1 by (+4, +2), both in the injure act; other
    // facings skip the shift.
    if (battleRole.getSiteDirect() == 0)
    {
      setRoleActSite(vecPerform, battleRole, 4, battleRole.getInjure(), battleRole.getX() - 6, battleRole.getY() - 4);
    }
    else if (battleRole.getSiteDirect() == 1)
    {
      setRoleActSite(vecPerform, battleRole, 4, battleRole.getInjure(), battleRole.getX() + 4, battleRole.getY() + 2);
    }
    // A dying role ends in its fall or vanish sequence. A survivor returns to its home site in the
    // stand act.
    if (isDied)
    {
//      有倒地
      if(battleRole.getType()==0)
      {
//        人物补
        setRoleAct(vecPerform, battleRole, 12, battleRole.getReel());
        setRoleEffectState(vecPerform, battleRole, reel, 12, 1);
        // A type-0 role runs back to its home site at speed 3 and ends on dieAct with the reel
        // effect, so this branch relies on initReel having set both.
        setRoleRunTarget(vecPerform, battleRole, 22, battleRole.getXSite(), battleRole.getYSite(), 3,false);
        setRoleTargetActEffectState(vecPerform, battleRole, reel, battleRole.getXSite(), battleRole.getYSite(), 22, dieAct,0);
      }
      else if(battleRole.getType()==1)
      {
//        怪物补
      setRoleAct(vecPerform, battleRole, 22, battleRole.getStand());
      addEffectResetRunPaint(vecPerform, vecSortShow, disappear, 22);
      removeEffectEnd(vecPerform, vecSortShow, disappear, 22);
      }
    }
    else
    {
      setRoleActSite(vecPerform, battleRole, 12, battleRole.getStand(), battleRole.getXSite(), battleRole.getYSite());
    }
  }

  /**
   * Any effectType outside 22–25 leaves stateEffect unset.
   */
  private void initStateEffect(ImageManage effImgManage)
  {
//    判定特殊效果
    if(effectType>0)
    {
//          有效果才有
      switch(effectType)
      {
        case 22:
          stateEffect=new StateDu();
          break;
        case 23:
          stateEffect=new StateShui();
          break;
        case 24:
          stateEffect=new StateShiHua();
          break;
        case 25:
          stateEffect=new StateLuan();
          break;
      }
    }
  }

  /**
   * Runs only for a dying role. Type 0 gets a Reel, and its die and reel acts are added. Type 1
   * gets a Disappear tied to vecRun and vecSortShow.
   */
  private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage)
  {
    if (isDied)
    {
      //有倒地
      if(battleRole.getType()==0)
      {
//        人物补
        reel = new Reel(effImgManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
        dieAct = battleRole.getDied();
        battleRole.addAct(dieAct);
        battleRole.addAct(battleRole.getReel());
      }
      else if(battleRole.getType()==1)
      {
//        怪物补
        disappear=new Disappear(effImgManage,vecRun,vecSortShow,battleRole,100,100,100);
      }
    }
  }

  private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole)
  {
    if(level>1)
    {//吸血
      // xishou is built only when level is above 1, the same condition under which start() shows
      // it.
      xishou=new NormalEffect(effImgManage,"bin",4,2,100,100,100);
      xishou.setAnchor(3);//居中
      xishou.setX(battleRole.getX()+(battleRole.getWidth()>>1));
      xishou.setY(battleRole.getY()+(battleRole.getHeight()>>1));
    }
  }

  private void initNumberXi(ImageManage effImgManage, BattleRoleConnect battleRole, int damageHp, int damageMp)
  {
//    数字
    switch(level)
    {
      case 1:
        break;
      case 2:
        // The number starts 7 pixels above the role's centre, and the second y is 10 above its
        // top. For y 100 and height 60 that gives 123 and 90.
        numberHp = new battle.effect.Number(effImgManage, damageHp, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >>1)-7, battleRole.getY() - 10, battleRole, (byte)0, 1);
        break;
      case 3:
        numberHp = new battle.effect.Number(effImgManage, damageHp, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >>1)-7, battleRole.getY() - 10, battleRole, (byte)0, 1);
        numberMp = new battle.effect.Number(effImgManage, damageMp, battleRole.getX() + (battleRole.getWidth() >> 1), battleRole.getY() + (battleRole.getHeight() >>1)-7, battleRole.getY() - 10, battleRole, (byte) 1, 2);
        break;
    }
  }

}
