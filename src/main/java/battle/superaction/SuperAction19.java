/*
 * Builds and times one combat skill animation between an attacker (battleRole1) and a target
 * (battleRole2). The constructor creates the effect objects and queues role acts. start() then
 * registers timed steps, each naming the frame at which it fires. The attacker's side
 * (getSiteDirect 0 or 1) picks one of two mirrored layouts. state2 picks the outcome: hit, nudge,
 * shield defence, mirror rebound, absorb or lingdong; state1 picks how damage figures are drawn.
 * Most steps go to vecScriptRun, while the attacker's act change in start() and most rebound steps
 * go to the inherited vecPerform; painted effects go to vecSortShow or vecUnSortShow.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.BiZha;
import battle.effect.DaoFeng;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * Each effect is held as a field so that the constructor builds it once and the timeline helpers
 * can schedule the same instance several times. For example, daofeng is shown for the strike at
 * frame 6 and again for the one at frame 14, so each helper removes it before adding it again.
 */
public class SuperAction19 extends SuperAction
{

    //死亡动作
    private int dieAct;
    //战场消失效果
    private Disappear disappear;
    //伤害数字特效
    private EffectConnect[] number;
    //死亡翻滚特效
    private EffectConnect reel;
    //吸收特效
    private EffectConnect xishou;
    /**
     * Only handed to Disappear, together with vecSortShow, when a dying role of type 1 must fade
     * out; nothing else in this class reads it.
     */
    private Vector   vecRun;
    /**
     * Paint list for effects that are given a sort Y first, or that must sit among the roles:
     * shield, mirror, lingdong, disappear, and bifeng and daofeng in some helpers.
     */
    private Vector   vecSortShow;
    /**
     * Paint list for effects added without a sort Y: smoke, fire, halo, bizha, zhuanguang, most
     * daofeng passes and the absorb figures.
     */
    private Vector   vecUnSortShow;
    /**
     * Timeline that most steps are appended to; the frame number passed with each step decides
     * when it fires, as the comment on the nudge in start() notes for frame 8.
     */
    private Vector   vecScriptRun;
    /**
     * The side that plays the attack acts (23 and 18, or 24 and 13). In the rebound outcome
     * (state2 3) it is also the side that is hit and that may die.
     */
    private BattleRoleConnect battleRole1;
    /**
     * The side that receives the hit, shield, absorb or lingdong, and that may die in outcomes 0
     * and 2.
     */
    private BattleRoleConnect battleRole2;
    /**
     * Passed unchanged to every addDamageValue and addDamageWord call.
     */
    private DamageShow damageShow;
    /**
     * Damage display selector. In initDamageValue, 0, 1, 4 and 5 draw the value with that kind, 2
     * draws a word without the value, and any other value draws nothing. initXiShou also accepts
     * 6.
     */
    private byte state1;
    /**
     * Outcome selector read by both the constructor and start(): 0 hit, 1 nudge, 2 shield, 3
     * mirror rebound, 4 absorb, 5 lingdong. The constructor builds only what the matching case in
     * start() schedules, so the two switches must stay in step.
     */
    private byte state2;
    /**
     * Per-strike damage values. start() shows entry i at frame 6+i*8 and pairs it with the
     * same-index slot of dirDamShow, which start() sizes at two.
     */
    private int damageValue[];
    /**
     * Shown as an extra kind-4 figure at frame 7, one frame after the first strike, only when
     * greater than zero.
     */
    private short  mpdamage;
    /**
     * Whether the hit side dies: the target in outcomes 0 and 2, the attacker in outcome 3. It
     * gates initReel and the death branches of the helpers.
     */
    private boolean isDied;
    /**
     * Only compared with 39, in the shield helpers. A surviving target goes to its home site
     * (getXSite/getYSite) at frame 21 when it is 39, and otherwise back to the X/Y read when the
     * step was scheduled.
     */
    private byte    orderType;
    //闭风
    private EffectConnect bifeng;
    //转光
    private EffectConnect zhuanguang;
//  步骤烟尘
    private StepSmoke stepSmoke;
//    火
    private EffectConnect fire;
//    光圈
    private EffectConnect halo;
//    爆炸
    private BiZha         bizha;
//    刀风
    private DaoFeng       daofeng;
//    盾牌
    private EffectConnect shield;
//    反弹作用
//    镜子
    private EffectConnect mirror;
//    灵动
    private EffectConnect lingdong;

    /**
     * Copies the inputs, builds bifeng, zhuanguang and stepSmoke for every outcome, then builds
     * only the effects the chosen side and outcome need and queues acts with addAct. Fields a
     * branch leaves unbuilt stay null. start() reads getSiteDirect() and state2 again, so both
     * must be unchanged between construction and start(). A site direction other than 0 or 1
     * builds nothing beyond the three shared effects.
     */
    public SuperAction19(Vector vecSuperAction, Vector vecRun,
                         Vector vecSortShow, Vector vecUnSortShow, Vector vecScriptRun,
                         BattleRoleConnect battleRole1,
                         BattleRoleConnect battleRole2, ImageManage effImgManage,
                         DamageShow damageShow, byte state1, byte state2,
                         int damageValue[], boolean isDied, byte orderType,short mpdamage)
    {
        super(vecSuperAction);
        this.vecRun = vecRun;
        this.vecSortShow = vecSortShow;
        this.vecUnSortShow = vecUnSortShow;
        this.vecScriptRun = vecScriptRun;
        this.battleRole1 = battleRole1;
        this.battleRole2 = battleRole2;
        this.damageShow = damageShow;
        this.state1 = state1;
        this.state2 = state2;
        this.damageValue = damageValue;
        this.mpdamage=mpdamage;
        this.isDied = isDied;
        this.orderType = orderType;
        //闭风
        bifeng = new NormalEffect(effImgManage, "bifeng", 2);
        //  转法
        zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
//    烟尘
        stepSmoke = new StepSmoke(effImgManage);
        // The three rows match the 3 passed to the fire constructor, just as the four halo rows
        // below match its 4. The first row of each is (0, 0).
        byte correctFire[][] =
            {
            {0, 0}, { -8, -4}, { -7, -5}
        };
        byte correctHalo[][] =
            {
            {0, 0}, { -6, -6}, { -10, -11}, { -11, -11}
        };
        // Side 0 layout. The side-1 branch repeats the same cases with mirrored helpers, shield0
        // instead of shield1, and bizha mostly turned with setTurn(4).
        if (battleRole1.getSiteDirect() == 0)
        {
            // Used by the BiZha constructor in outcomes 2, 3 and 4, while outcome 0 uses the plain
            // three-argument one. The side-1 branch declares the same two arrays again, unchanged.
            byte bizhaExcuStateRun1[][] =
                  {
                  {0, 0}, { -3, 0}, { -9, -6}
            };
            byte bizhaExcuStateRun2[] =
                  {
                  0, 2, 1
            };
            //角色攻击
            battleRole1.addAct(23);
            // Queues attack act 23 then 18, the pair start() plays: act 23 at once, act 18 from
            // frame 6.
            battleRole1.addAct(18);
            // Each case feeds one helper in start(): 0 injure1, 2 recovery1, 3 rebound1, 4
            // xishou1, 5 the lingdong steps. Outcome 1 has no case because start() only nudges the
            // target.
            switch (state2)
            {
                // Hit: a possible death reel for the target, the two-strike fire, halo, bizha and
                // daofeng, and the target's recoil acts queued in the order injure1 plays them
                // (recede at frame 2, injure at 6).
                case 0:
//                    死亡
                    initReel(battleRole2, effImgManage);
//                    火
                    fire = new NormalEffect(effImgManage, "fire", 3, 1,
                                            correctFire);
//                    光圈
                    halo = new NormalEffect(effImgManage, "halo", 4, 1,
                                            correctHalo);
//                    暴击
                    bizha = new BiZha(effImgManage, "bizha", 3);
//                    刀风
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
                    //被攻击后退
                    battleRole2.addAct(battleRole2.getInjureRecede());
                    //被攻击
                    battleRole2.addAct(battleRole2.getInjure());
                    break;
                // Shield defence: the target gets a reel if it dies but no recoil acts, since
                // recovery1 moves it with setRoleRunAngle instead. shield1 is this side's shield
                // sprite.
                case 2:
                    //死亡
                    initReel(battleRole2, effImgManage);
//                    火
                    fire = new NormalEffect(effImgManage, "fire", 3, 1,
                                            correctFire);
//                    光圈
                    halo = new NormalEffect(effImgManage, "halo", 4, 1,
                                            correctHalo);
//                    暴击
                    bizha = new BiZha(effImgManage, "bizha", bizhaExcuStateRun2, 1,
                                      bizhaExcuStateRun1);
//                    盾牌
                    shield = new NormalEffect(effImgManage, "shield1");
//                    刀风
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
                    break;

                // Rebound: the reel goes on the attacker, because rebound1 hurts the attacker. The
                // mirror sits at the target's centre shifted by (-24, -30), the offsets rebound1
                // recomputes; a 40x60 target at (100, 200) puts it at (96, 200).
                case 3:
                    //死亡
                    initReel(battleRole1, effImgManage);
//                    火
                    fire = new NormalEffect(effImgManage, "fire", 3, 1,
                                            correctFire);
//                    光圈
                    halo = new NormalEffect(effImgManage, "halo", 4, 1,
                                            correctHalo);
//                    暴击
                    bizha = new BiZha(effImgManage, "bizha", bizhaExcuStateRun2, 1,
                                      bizhaExcuStateRun1);
//                    盾牌
                    shield = new NormalEffect(effImgManage, "shield1");
//                    刀风
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
//                    镜子
                    mirror = new Mirror(effImgManage, (byte) 1,
                                        battleRole2.getX() +
                                        (battleRole2.getWidth() >> 1) - 24,
                                        battleRole2.getY() +
                                        (battleRole2.getHeight() >> 1) - 30,
                                        (byte) 1);
                    //被攻击后退
                    battleRole1.addAct(battleRole1.getInjureRecede());
                    //被攻击
                    battleRole1.addAct(battleRole1.getInjure());
                    break;
                // Absorb: no reel, as xishou1 has no death branch. initXiShou builds the figures
                // and the absorb sprite on the target.
                case 4:
//                  火
                    fire = new NormalEffect(effImgManage, "fire", 3, 1,
                                            correctFire);
//                  光圈
                    halo = new NormalEffect(effImgManage, "halo", 4, 1,
                                            correctHalo);
//                  暴击
                    bizha = new BiZha(effImgManage, "bizha", bizhaExcuStateRun2, 1,
                                      bizhaExcuStateRun1);
//                  刀风
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
                    // Must run after damageValue and state1 are set above, because initXiShou
                    // reads both to build the figures.
                    initXiShou(effImgManage, battleRole2);

                    break;
//                灵动
                case 5:
                    // Lingdong: only the LingDong effect on the target; start() takes its single
                    // damage figure from initDamageValue.
                    lingdong = new LingDong(battleRole2, 0, 3);
                    break;

            }
        }
        else if (battleRole1.getSiteDirect() == 1)
        {
            byte bizhaExcuStateRun1[][] =
                  {
                  {0, 0}, { -3, 0}, { -9, -6}
            };
            byte bizhaExcuStateRun2[] =
                  {
                  0, 2, 1
            };
            // Same pairing as start() uses on this side: act 24 at once, act 13 from frame 6.
            battleRole1.addAct(24);
            battleRole1.addAct(13);
            switch (state2)
            {
                case 0:
                    //死亡
                    initReel(battleRole2, effImgManage);
//					火
                    fire = new NormalEffect(effImgManage, "fire", 3, 1,
                                            correctFire);
//					光圈
                    halo = new NormalEffect(effImgManage, "halo", 4, 1,
                                            correctHalo);
//					暴击
                    bizha = new BiZha(effImgManage, "bizha", 3);
                    // Turns the burst for this side. Outcome 3 on this side instead uses the
                    // constructor that takes only bizhaExcuStateRun2, with no setTurn.
                    bizha.setTurn( (byte) 4);
//                    刀风
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
                    battleRole2.addAct(battleRole2.getInjureRecede());
                    //被攻击
                    battleRole2.addAct(battleRole2.getInjure());
                    break;
                case 2:
                    //死亡
                    initReel(battleRole2, effImgManage);
//					火
                    fire = new NormalEffect(effImgManage, "fire", 3, 1,
                                            correctFire);
//					光圈
                    halo = new NormalEffect(effImgManage, "halo", 4, 1,
                                            correctHalo);
//					暴击
                    bizha = new BiZha(effImgManage, "bizha", bizhaExcuStateRun2, 1,
                                      bizhaExcuStateRun1);
                    bizha.setTurn( (byte) 4);
//          盾牌
                    shield = new NormalEffect(effImgManage, "shield0");
//                  刀风
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
                    break;
                // Rebound on side 1: the mirror is offset (+5, -13) from the target's centre,
                // matching rebound2. A 40x60 target at (100, 200) puts it at (125, 217).
                case 3:
                    //死亡
                    initReel(battleRole1, effImgManage);
//                  火
                    fire = new NormalEffect(effImgManage, "fire", 3, 1,
                                            correctFire);
//                  光圈
                    halo = new NormalEffect(effImgManage, "halo", 4, 1,
                                            correctHalo);
//					盾牌
                    shield = new NormalEffect(effImgManage, "shield0");
//                  刀风
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
                    //暴击
                    bizha = new BiZha(effImgManage, "bizha", 3, bizhaExcuStateRun2);
//                  镜子
                    mirror = new Mirror(effImgManage, (byte) 0,
                                        battleRole2.getX() +
                                        (battleRole2.getWidth() >> 1) + 5,
                                        battleRole2.getY() +
                                        (battleRole2.getHeight() >> 1) - 13,
                                        (byte) 1);
                    //被攻击后退
                    battleRole1.addAct(battleRole1.getInjureRecede());
                    //被攻击
                    battleRole1.addAct(battleRole1.getInjure());
                    break;
                // Absorb on side 1 builds the same set as side 0, plus setTurn(4) on bizha.
                case 4:
//					火
                    fire = new NormalEffect(effImgManage, "fire", 3, 1,
                                            correctFire);
//					光圈
                    halo = new NormalEffect(effImgManage, "halo", 4, 1,
                                            correctHalo);
//					暴击
                    bizha = new BiZha(effImgManage, "bizha", bizhaExcuStateRun2, 1,
                                      bizhaExcuStateRun1);
                    bizha.setTurn( (byte) 4);
//                    刀风
                    daofeng = new DaoFeng(effImgManage, "fengb", 2);
                    initXiShou(effImgManage, battleRole2);
                    break;
//                灵动
                case 5:
                    // Lingdong is built the same way on both sides.
                    lingdong = new LingDong(battleRole2, 0, 3);
                break;

            }

        }
    }

    /**
     * Lays out the whole timeline after construction. It draws two random display directions,
     * switches the attacker to its first attack act and schedules the second at frame 6. Then, per
     * outcome, it schedules damage figures and hands off to the side's helper. Strike i lands at
     * 6+i*8, so strike 0 at frame 6 and strike 1 at 14, matching the two daofeng, fire and halo
     * passes in the helpers.
     */
    @Override
    void start()
    {
        // One random direction per strike from getRandom(0,1); the loops read it with the same
        // index as damageValue.
        int dirDamShow[] = new int[2];
        for (int i = 0; i < dirDamShow.length; i++)
        {
            dirDamShow[i] = Tools.getRandom(0,1);
        }
        if (battleRole1.getSiteDirect() == 0)
        {
            battleRole1.setAct(23);
            // The second attack act starts at frame 6, the frame the first damage figure appears.
            setRoleAct(vecPerform, battleRole1, 6, 18);
            switch (state2)
            {
                case 0:

                    // Strike i is shown at the target's centre at frame 6+i*8; two values give
                    // frames 6 and 14.
                    for (int i = 0; i < damageValue.length; i++)
                    {
                        initDamageValue(battleRole2, 6+i*8, damageValue[i],dirDamShow[i]);
                    }
                    // The MP figure uses kind 4, its own random direction and the target's centre,
                    // at frame 7.
                    if(mpdamage>0)
                    {
                        addDamageValue(vecScriptRun, damageShow,7,
                                mpdamage,
                          battleRole2.getX()+(battleRole2.getWidth()>>1),
                          battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
                    }
                    injure1();
                    // Compares only the low 8 bits of getBody(). Bodies 27 to 34 get an extra
                    // run-end delay on the attacker; only side 0 makes this check.
                    if ((battleRole1.getBody() & 0xff) >= 27 &&
                        (battleRole1.getBody() & 0xff) <= 34)
                    {

                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0,
                               false, 10);

                    }
                    break;

                case 1:

                    // Nudge: only the first value is shown. The target moves by (+10, -6) at frame
                    // 2 and is set back at frame 8. getX()/getY() are read now, so back means the
                    // spot it stood on when scheduled.
                    initDamageValue(battleRole2, 6,damageValue[0],dirDamShow[0]);
                    if(mpdamage>0)
                    {
                        addDamageValue(vecScriptRun, damageShow,7,
                                mpdamage,
                          battleRole2.getX()+(battleRole2.getWidth()>>1),
                          battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
                    }
                    // Lifts the attacker's sort modulus by the Y gap to the target plus 1 until
                    // frame 8; target Y 200 and attacker Y 180 give 21.
                    battleRole1.setSortModulus(battleRole2.getY() -
                                               battleRole1.getY() + 1);
                    //设置目标移动的，不用动作变化
                    setRoleSite(vecScriptRun, battleRole2,
                                2, battleRole2.getX() + 10,
                                battleRole2.getY() - 6);
                    //第8帧回到原位
                    setRoleSite(vecScriptRun, battleRole2, 8,
                                battleRole2.getX(), battleRole2.getY());
                    //恢复主角排序系数
                    setRoleSortModulus(vecScriptRun, battleRole1,
                                       8, 0);
                    if ((battleRole1.getBody() & 0xff) >= 27 &&
                        (battleRole1.getBody() & 0xff) <= 34)
                    {
                        setRoleRunEndDelay(vecPerform,
                                           battleRole1, 8, 3, 0, false, 10);
                    }

                    break;
                case 2:

                    // Shield: the damage values, then one kind-3 word per direction slot, both at
                    // 6+i*8. The word loop runs over dirDamShow, so two words are scheduled
                    // however many values there are.
                    for (int i = 0; i < damageValue.length; i++)
                    {
                        initDamageValue(battleRole2, 6+i*8, damageValue[i],dirDamShow[i]);
                    }
                    for (int i = 0; i < dirDamShow.length; i++)
                    {
                        initDamageWord(6+i*8,dirDamShow[i]);
                    }
                    if(mpdamage>0)
                    {
                        addDamageValue(vecScriptRun, damageShow,7,
                                mpdamage,
                          battleRole2.getX()+(battleRole2.getWidth()>>1),
                          battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
                    }

                    // recovery1 needs shield and bizha, which the constructor builds for outcome 2
                    // on this side.
                    recovery1();
                    if ((battleRole1.getBody() & 0xff) >= 27 &&
                        (battleRole1.getBody() & 0xff) <= 34)
                    {

                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0,
                               false, 10);

                    }
                    break;
                case 3:

                    // Rebound: the figures go on the attacker, shifted (-20, -12) from its centre,
                    // and the MP figure also centres on the attacker.
                    for (int i = 0; i < damageValue.length; i++)
                    {
                        initDamageValue(battleRole1, 6+i*8, damageValue[i],dirDamShow[i],
                                -20, -12);
                    }
                    if(mpdamage>0)
                    {
                        addDamageValue(vecScriptRun, damageShow,7,
                                mpdamage,
                          battleRole1.getX()+(battleRole1.getWidth()>>1),
                          battleRole1.getY()+(battleRole1.getHeight()>>1),Tools.getRandom(0,1),4,battleRole1);
                    }
                    // rebound1 uses mirror and the attacker's reel, both built only in the
                    // constructor's outcome 3 branch.
                    rebound1();
                    if ((battleRole1.getBody() & 0xff) >= 27 &&
                        (battleRole1.getBody() & 0xff) <= 34)
                    {

                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0,
                               false, 10);

                    }
                    break;
                case 4:
                    // Absorb shows its figures through the Number effects inside xishou1, so there
                    // is no initDamageValue call here.
                    xishou1();
                    if ((battleRole1.getBody() & 0xff) >= 27 &&
                        (battleRole1.getBody() & 0xff) <= 34)
                    {
                        setRoleRunEndDelay(vecPerform,
                                           battleRole1, 8, 3, 0, false, 10);

                    }
                    break;
//                灵动
                case 5:
                    // Lingdong: one damage figure at frame 6, then the LingDong effect runs from
                    // its start and is removed at its end.
                    initDamageValue(battleRole2, 6,damageValue[0],dirDamShow[0]);
                    if(mpdamage>0)
                    {
                        addDamageValue(vecScriptRun, damageShow,7,
                                mpdamage,
                          battleRole2.getX()+(battleRole2.getWidth()>>1),
                          battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
                    }
                    // The lift here is the Y gap plus 10, larger than the nudge's plus 1, and it
                    // is reset to 0 at frame 8 as well.
                    battleRole1.setSortModulus(battleRole2.getY() -
                                               battleRole1.getY() + 10);
                    addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
                    removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
                    //恢复主角排序系数
                    setRoleSortModulus(vecScriptRun, battleRole1,
                                       8, 0);
                    if ((battleRole1.getBody() & 0xff) >= 27 &&
                        (battleRole1.getBody() & 0xff) <= 34)
                    {
                        setRoleRunEndDelay(vecPerform,
                                           battleRole1, 8, 3, 0, false, 10);
                    }

                    break;

            }

        }
        else if (battleRole1.getSiteDirect() == 1)
        {
//			角色攻击
            battleRole1.setAct(24);
            // Side 1 makes no body-range check in any outcome; otherwise the outcomes follow side
            // 0 with the side-1 helpers.
            setRoleAct(vecPerform, battleRole1, 6, 13);
            switch (state2)
            {
                case 0:

                    // Same strike timing as side 0: figure i at frame 6+i*8 on the target's
                    // centre.
                    for (int i = 0; i < damageValue.length; i++)
                    {
                        initDamageValue(battleRole2, 6+i*8, damageValue[i],dirDamShow[i]);
                    }
                    if(mpdamage>0)
                    {
                        addDamageValue(vecScriptRun, damageShow,7,
                                mpdamage,
                          battleRole2.getX()+(battleRole2.getWidth()>>1),
                          battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
                    }
                    injure2();
                    break;
                case 1:

                    // Same nudge as side 0, but the attacker's sort modulus is left as it is.
                    initDamageValue(battleRole2, 6,damageValue[0],dirDamShow[0]);
                    if(mpdamage>0)
                    {
                        addDamageValue(vecScriptRun, damageShow,7,
                                mpdamage,
                          battleRole2.getX()+(battleRole2.getWidth()>>1),
                          battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
                    }
                    //设置目标移动的，不用动作变化
                    setRoleSite(vecScriptRun, battleRole2,
                                2, battleRole2.getX() + 10,
                                battleRole2.getY() - 6);
                    //第8帧回到原位
                    setRoleSite(vecScriptRun, battleRole2, 8,
                                battleRole2.getX(), battleRole2.getY());

                    break;
                case 2:

                    // Shield on side 1 schedules the same values and words as side 0 before
                    // handing off to recovery2.
                    for (int i = 0; i < damageValue.length; i++)
                    {
                        initDamageValue(battleRole2, 6+i*8, damageValue[i],dirDamShow[i]);
                    }
                    for (int i = 0; i < dirDamShow.length; i++)
                    {
                        initDamageWord(6+i*8,dirDamShow[i]);
                    }
                    if(mpdamage>0)
                    {
                        addDamageValue(vecScriptRun, damageShow,7,
                                mpdamage,
                          battleRole2.getX()+(battleRole2.getWidth()>>1),
                          battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
                    }
                    recovery2();
                    break;
                case 3:

                    // Rebound on side 1 shifts the attacker's figures by (+21, +12), the mirror of
                    // side 0's (-20, -12).
                    for (int i = 0; i < damageValue.length; i++)
                    {
                        initDamageValue(battleRole1, 6+i*8, damageValue[i],dirDamShow[i],
                                21, 12);
                    }
                    if(mpdamage>0)
                    {
                        addDamageValue(vecScriptRun, damageShow,7,
                                mpdamage,
                          battleRole1.getX()+(battleRole1.getWidth()>>1),
                          battleRole1.getY()+(battleRole1.getHeight()>>1),Tools.getRandom(0,1),4,battleRole1);
                    }
                    rebound2();

                    break;
                case 4:
                    // xishou2 schedules its own figures, earlier than xishou1 does.
                    xishou2();
                    break;
//                灵动
                case 5:
                    // Lingdong on side 1 repeats the side-0 steps without the body-range delay.
                    initDamageValue(battleRole2, 6,damageValue[0],dirDamShow[0]);
                    if(mpdamage>0)
                    {
                        addDamageValue(vecScriptRun, damageShow,7,
                                mpdamage,
                          battleRole2.getX()+(battleRole2.getWidth()>>1),
                          battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0,1),4,battleRole2);
                    }
                    battleRole1.setSortModulus(battleRole2.getY() -
                                               battleRole1.getY() + 10);
                    addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
                    removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
                    //恢复主角排序系数
                    setRoleSortModulus(vecScriptRun, battleRole1,
                                       8, 0);
                    break;

            }
        }
    }

    /**
     * 初始化死亡效果
     *@param battleRole BattleRoleConnect
     */
    private void initReel(BattleRoleConnect battleRole,
                          ImageManage effImgManage)
    {
        // Does nothing unless the hit side dies. For type 0 it builds the Reel, stores getDied()
        // in dieAct for the helpers' last death step, and queues the die act then the reel act.
        // For type 1 it builds a Disappear instead and leaves reel null. Other types get neither,
        // and the helpers' death branches also test only types 0 and 1.
        if (isDied)
        {
//     角色
            if (battleRole.getType() == 0)
            {
                // The reel's x offset is half the role width plus 1, and its y offset is -3; a
                // 40-wide role gives 21.
                reel = new Reel(effImgManage, battleRole,
                                (battleRole.getWidth() >> 1) +
                                1, -3);
                dieAct = battleRole.getDied();
//           死亡
                battleRole.addAct(dieAct);
                battleRole.addAct(battleRole.getReel());
            }
//     NPC
            else if (battleRole.getType() == 1)
            {
                // Disappear takes the run and sorted-show lists, the role and three 100 values.
                // The helpers add it with addEffectResetRunPaint and remove it when it ends.
                disappear = new Disappear(effImgManage, vecRun, vecSortShow,
                                          battleRole,
                                          100, 100, 100);
            }
        }
    }

    /**
     * 初始化吸收特效
     * @param battleRole BattleRoleConnect
     */
    private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole)
    {
//          全是0
        boolean iszero = true;
        // A single non-zero value clears iszero. If every value is zero, or the array is empty,
        // number becomes a zero-length array and the absorb helpers schedule no figures.
        for (int i = 0; i < damageValue.length; i++)
        {
            if (damageValue[i] != 0)
            {
                iszero = false;
            }
        }
//      全是0时不显示数字
        if (iszero)
        {
            number = new EffectConnect[0];
        }
        else
        {
            // One slot per value, filled by state1: 0, 1 and 6 build a Number with (0, 1), and 4
            // and 5 with (1, 2); any other state1 leaves the slot null. A 40x60 target at (100,
            // 200) gives a figure point of (120, 223) and a further y value of 190.
            number = new EffectConnect[damageValue.length];
            for (int i = 0; i < damageValue.length; i++)
            {
                switch (state1)
                {
                    case 0:
                    case 1:
                    case 6:
                    {
                        number[i] = new battle.effect.Number(effImgManage,
                                damageValue[i],
                                battleRole.getX() + (battleRole.getWidth() >> 1),
                                battleRole.getY() + (battleRole.getHeight() >> 1) -
                                7,
                                battleRole.getY() - 10, battleRole,
                                (byte) 0, 1);
                    }
                    break;
                case 4:
                case 5:
                    {
                        number[i] = new battle.effect.Number(effImgManage,
                                damageValue[i],
                                battleRole.getX() + (battleRole.getWidth() >>
                                1),
                                battleRole.getY() +
                                (battleRole.getHeight() >> 1) -
                                7,
                                battleRole.getY() - 10, battleRole,
                                (byte) 1, 2);

                        break;
                    }

                }

            }

        }
        // The absorb sprite is built on every call, even when there are no figures. It is set to
        // anchor 3 at the target's centre, the same point the absorb helpers pass when they
        // schedule it at frame 16.
        xishou = new NormalEffect(effImgManage, "bin", 6, 2);
        xishou.setAnchor(3);
        xishou.setX(
                battleRole.getX() +
                (
                battleRole.getWidth() >> 1));
        xishou.setY(battleRole.getY() +
                    (battleRole.getHeight() >> 1));
    }

    /**
     *
     * @param battleRole BattleRoleConnect
     * @param springTime int 显示时间
     */
    private void initDamageValue(BattleRoleConnect battleRole, int springTime,
                                 int damageValue,int dirDamShow)
    {
        // Schedules one figure at the role's centre for frame springTime. state1 0, 1, 4 and 5
        // pass through as the display kind with the value; 2 adds a word without the value; any
        // other state1 schedules nothing. A 40x60 role at (100, 200) gets its figure at (120,
        // 230).
        switch (state1)
        {

            case 0:
                addDamageValue(vecScriptRun, damageShow, springTime,
                               damageValue,
                               battleRole.getX() +
                               (battleRole.getWidth() >> 1),
                               battleRole.getY() +
                               (battleRole.getHeight() >> 1),dirDamShow,0,
                               battleRole);
                break;
            case 1:
                addDamageValue(vecScriptRun, damageShow, springTime,
                               damageValue,
                               battleRole.getX() +
                               (battleRole.getWidth() >> 1),
                               battleRole.getY() +
                               (battleRole.getHeight() >> 1),dirDamShow, 1,
                               battleRole);
                break;
            // The word takes no damage value, so the number passed in is not shown for state1 2.
            case 2:
                addDamageWord(vecScriptRun, damageShow, springTime,
                          battleRole.getX() + (battleRole.getWidth() >> 1),
                          battleRole.getY() + (battleRole.getHeight() >> 1),dirDamShow,2);
                break;
            case 4:
                addDamageValue(vecScriptRun, damageShow, springTime,
                              damageValue,
                              battleRole.getX() +
                              (battleRole.getWidth() >> 1),
                              battleRole.getY() +
                              (battleRole.getHeight() >> 1),dirDamShow, 4,
                              battleRole);
                break;
            case 5:
                addDamageValue(vecScriptRun, damageShow, springTime,
                              damageValue,
                              battleRole.getX() +
                              (battleRole.getWidth() >> 1),
                              battleRole.getY() +
                              (battleRole.getHeight() >> 1),dirDamShow, 5,
                              battleRole);
                break;
        }

    }

    /**
     * 初始化伤害值
     * @param springTime int
     * @param damageValue int
     * @param correctX int
     * @param correctY int
     */
    private void initDamageValue(BattleRoleConnect battleRole, int springTime,
                                 int damageValue,int dirDamShow, int correctX,
                                 int correctY)
    {

        // Same as the overload above plus a fixed shift, used for the rebound outcome. Side 0's
        // (-20, -12) on a 40x60 attacker at (100, 200) puts the figure at (100, 218).
        switch (state1)
        {

            case 0:
                addDamageValue(vecScriptRun, damageShow, springTime,
                               damageValue,
                               battleRole.getX() +
                               (battleRole.getWidth() >> 1) + correctX,
                               battleRole.getY() +
                               (battleRole.getHeight() >> 1) + correctY,dirDamShow,0,
                               battleRole);
                break;
            case 1:
                addDamageValue(vecScriptRun, damageShow, springTime,
                               damageValue,
                               battleRole.getX() +
                               (battleRole.getWidth() >> 1) + correctX,
                               battleRole.getY() +
                               (battleRole.getHeight() >> 1) + correctY,dirDamShow, 1,
                               battleRole);
                break;
            case 2:
                addDamageWord(vecScriptRun, damageShow, springTime,
                          battleRole.getX() + (battleRole.getWidth() >> 1) +
                          correctX,
                          battleRole.getY() +
                          (battleRole.getHeight() >> 1) + correctY,dirDamShow, 2);
                break;
            case 4:
                addDamageValue(vecScriptRun, damageShow, springTime,
                              damageValue,
                              battleRole.getX() +
                              (battleRole.getWidth() >> 1) + correctX,
                              battleRole.getY() +
                              (battleRole.getHeight() >> 1) + correctY,dirDamShow, 4,
                              battleRole);
                break;
            case 5:
                addDamageValue(vecScriptRun, damageShow, springTime,
                              damageValue,
                              battleRole.getX() +
                              (battleRole.getWidth() >> 1) + correctX,
                              battleRole.getY() +
                              (battleRole.getHeight() >> 1) + correctY,dirDamShow, 5,
                              battleRole);
                break;

        }
    }
    //闪躲
    private void initDamageWord(int springTime,int dirDamShow)
    {
        // Adds a kind-3 word at the target's top-left plus (8, 20), passing the opposite
        // direction: slot 0 becomes 1 and any other value becomes 0.
        if(dirDamShow==0)
        {
            addDamageWord(vecScriptRun, damageShow,springTime,
            battleRole2.getX() + 8,
            battleRole2.getY() + 20,
            1,3);
          }
          else
          {
            addDamageWord(vecScriptRun, damageShow,springTime,
            battleRole2.getX() + 8,
            battleRole2.getY() + 20,
            0,3);
          }
    }

    //目标受伤
    private void injure1()
    {
        // Side-0 hit timeline. The target recoils at frame 2, shows injured and pushed (+21, +12)
        // at 6, then dies or returns home at 22. The attacker runs bifeng and bizha over frames 2
        // to 6, then daofeng, fire and halo from 6 and again from 14, ending at 21. Positions are
        // read once now, so they do not follow later moves.
        setRoleAct(vecScriptRun, battleRole2,
                   2, battleRole2.getInjureRecede());
        setRoleActSite(vecScriptRun, battleRole2,
                       6, battleRole2.getInjure(),
                       battleRole2.getX() + 21,
                       battleRole2.getY() + 12);
        // A dying type 0 target reels from frame 21 at the pushed spot and runs home at speed 3
        // from frame 31. It then plays dieAct there with the reel state set to 0. A type 1 target
        // freezes on its stand picture at 21 and fades through disappear.
        if (isDied)
        {
//           角色
            if (battleRole2.getType() == 0)
            {
                setRoleActSite(vecScriptRun, battleRole2,
                               21, battleRole2.getReel(),
                               battleRole2.getX() + 21,
                               battleRole2.getY() + 12);
                setRoleEffectState(vecScriptRun, battleRole2,
                                   reel, 21, 1);
                setRoleRunTarget(vecScriptRun, battleRole2,
                                 31, battleRole2.getXSite(),
                                 battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2,
                                            reel,
                                            battleRole2.getXSite(),
                                            battleRole2.getYSite(), 31,
                                            dieAct, 0);
            }
//            npc
            else if (battleRole2.getType() == 1)
            {
                setRoleActPicSit(vecScriptRun, battleRole2,
                                 21, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow,
                                       disappear, 21);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 21);
            }
        }
        else
        {
            // A surviving target stands on its home site at frame 22, one frame after the death
            // branch would have started.
            setRoleActSite(vecScriptRun, battleRole2,
                           22, battleRole2.getStand(),
                           battleRole2.getXSite(),
                           battleRole2.getYSite());
        }
//      显示尘粒子特效
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(),
                                battleRole2.getY() + battleRole2.getHeight(), 230, 2);
        // Smoke leaves the target's bottom-left at angle 230 and speed 2 from frame 2, the recoil
        // frame, and is removed when it ends.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
//      移除尘粒子特效
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);

//闭风
        addEffectPaint(vecScriptRun, vecUnSortShow, bifeng, 2,
                       battleRole1.getX() + 10 + 2,
                       battleRole1.getY() + 8 + 20);
        // bifeng switches to frame 1 at time 4 and moves from attacker + (12, 28) to + (39, 42),
        // then goes at 6.
        setEffectFrameSite(vecScriptRun, bifeng, 4, 1,
                              battleRole1.getX() + 29 + 10,
                              battleRole1.getY() + 18 + 24);

        removeEffect(vecScriptRun, vecUnSortShow, bifeng, 6);
//爆炸
        addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 2,
                       battleRole1.getX() + 10 + 17,
                       battleRole1.getY() + 8 + 30);
        // bizha moves from attacker + (27, 38) to frame 2 at + (28, 39) at time 3, then to frame 1
        // at + (42, 37) at time 4, and is removed at 6.
        setEffectFrameSite(vecScriptRun, bizha, 3, 2,
                              battleRole1.getX() + 28,
                              battleRole1.getY() + 18 + 21);
        setEffectFrameSite(vecScriptRun, bizha, 4, 1,
                              battleRole1.getX() + 28 + 14,
                              battleRole1.getY() + 18 + 19);

        removeEffect(vecScriptRun, vecUnSortShow, bizha, 6);
 //       转光
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6,
                       battleRole1.getX() - 3,
                       battleRole1.getY() + 15);
        // zhuanguang is shown only for frames 6 to 8, during the first strike.
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
//      刀风
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 6, 1,
              battleRole1.getX() + 45,
              battleRole1.getY() +  5);

        // First daofeng pass: frame 1 at time 6, frame 0 at 8, frame 1 at 10, and removal at 12,
        // before the same instance is added again at 14. Its path runs right and down: + (45, 5),
        // + (51, 19), + (65, 55).
        setEffectFrameSite(vecScriptRun, daofeng, 8, 0,
                              battleRole1.getX() + 51,
                              battleRole1.getY() + 19);
        setEffectFrameSite(vecScriptRun, daofeng, 10, 1,
                              battleRole1.getX() + 65,
                              battleRole1.getY() + 55);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 12);
        //火
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6,
                          battleRole1.getX()+19+31+ 8,
                          battleRole1.getY()+10+35+ 4);
        // Fire sits 8 right and 4 below the halo at each point, and both shift by (2, 2) at frame
        // 8.
        setEffectSite(vecScriptRun, fire, 8,
                         battleRole1.getX()+21+31 + 8,
                         battleRole1.getY()+12+35+ 4);
        removeEffect(vecScriptRun, vecUnSortShow, fire,12);
        //光圈
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6,
                          battleRole1.getX()+19+31,
                          battleRole1.getY()+10+35);
        setEffectSite(vecScriptRun, halo, 8,
                         battleRole1.getX()+21+31,
                         battleRole1.getY()+12+35);
        // The halo outlasts the fire by two frames. Its removal at 14 is scheduled before its
        // re-add at 14 below.
        removeEffect(vecScriptRun, vecUnSortShow, halo, 14);
        //刀风
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1,
                       battleRole1.getX() + 70,
                       battleRole1.getY() + 5,(byte)1);
        // The second pass gets the extra (byte)1 and runs leftward: + (70, 5), + (58, 19) at 16, +
        // (52, 55) at 18, then removal at 20.
        setEffectFrameSite(vecScriptRun, daofeng, 16, 0,
                              battleRole1.getX() + 58,
                              battleRole1.getY() + 19);
        setEffectFrameSite(vecScriptRun, daofeng, 18, 1,
                              battleRole1.getX() +52,
                              battleRole1.getY() + 55);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20);
        //火
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14,
                          battleRole1.getX()+19+31+ 8,
                          battleRole1.getY()+10+35+ 4);
        // The second fire reuses the first start point and does not move.
        removeEffect(vecScriptRun, vecUnSortShow, fire,20);
        //光圈
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14,
                          (byte)1);
        // The second halo is started without position arguments and lasts until 21, the frame the
        // death steps begin.
        removeEffect(vecScriptRun, vecUnSortShow, halo, 21);
    }

    //盾牌防御
    private void recovery1()
    {
        // shieldCorrRoleX is fixed at 15 left of the target.
        int    shieldCorrRoleX = -15;
        // 16 above the target's middle; a 60-high target gives a y offset of 14.
        int    shieldCorrRoleY = (battleRole2.getHeight() >> 1) - 16;
        int    bizhaCorrShieldX = 1;
        int    bizhaCorrShieldY = 3;
        int    speedRole = 3;
        int    springTime = 2;
        int    stepMax = 8;
        // The sort Y is one less than the target's Y; it is set before the shield is added to
        // vecSortShow.
        shield.setSortY(battleRole2.getY() - 1);
//       盾牌
        setRoleRunAngle(vecScriptRun, battleRole2, springTime,
                        40, speedRole, stepMax, false);
        // From frame 2 the target runs at angle 40, speed 3, for up to 8 steps, and the shield
        // follows it step by step with the same offsets.
        addEffectPaint(vecScriptRun, vecSortShow, shield, springTime,
                       battleRole2.getX() + shieldCorrRoleX,
                       battleRole2.getY() + shieldCorrRoleY);
        setEffectFollowRoleStep(vecScriptRun, shield,
                                                battleRole2, springTime, shieldCorrRoleX,
                                                shieldCorrRoleY, stepMax);

        // The shield stays until 21, the frame a survivor is placed back.
        removeEffect(vecScriptRun, vecSortShow, shield, 21);
//        死亡处理
        if (isDied)
        {
//           角色
            if (battleRole2.getType() == 0)
            {
                // A dying type 0 target reels from frame 20, runs home from 29 and plays dieAct
                // there, one and two frames earlier than injure1. A survivor is instead placed at
                // 21: on its home site when orderType is 39, otherwise on the X/Y read now, where
                // it stood before the run.
                setRoleActEffectState(vecScriptRun, battleRole2,
                                      reel, 20, battleRole2.getReel(), 1);
                setRoleRunTarget(vecScriptRun, battleRole2, 29,
                                 battleRole2.getXSite(),
                                 battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2,
                                            reel,
                                            battleRole2.getXSite(),
                                            battleRole2.getYSite(), 29,
                                            dieAct, 0);
            }
//            npc
            else if (battleRole2.getType() == 1)
            {
                // A type 1 target freezes on its stand picture and fades from frame 20.
                setRoleActPicSit(vecScriptRun, battleRole2,
                                 20, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow,
                                       disappear, 20);
                removeEffectEnd(vecScriptRun, vecSortShow,
                                disappear, 20);
            }
        }
        //没死
        else
        {
            //位置改变   移动
            if (orderType == 39)
            {
                //设置位置
                setRoleSite(vecScriptRun, battleRole2, 21,
                            battleRole2.getXSite(),
                            battleRole2.getYSite());
            }
            else
            {
      //            设置位置
                setRoleSite(vecScriptRun, battleRole2, 21,
                            battleRole2.getX(),
                            battleRole2.getY());
            }
        }
//           爆炸
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha,springTime);
        // bizha rides the shield with offset (1, 3) for the same 8 steps from frame 2 and is
        // removed at 10, so the impact moves with the block.
        setEffectFollowEffectStep(vecScriptRun, bizha, shield, springTime,
                                  bizhaCorrShieldX, bizhaCorrShieldY,
                                  stepMax);
//       移除特效
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);
//        步烟
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(),
                                battleRole2.getY() + battleRole2.getHeight(), 230, 2);
        // The smoke matches injure1's: bottom-left of the target, angle 230, speed 2, from frame
        // 2.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
//      移除尘粒子特效
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
//闭风
        bifeng.setSortY(battleRole1.getY() + 1);
        // Here bifeng goes to vecSortShow with sort Y at attacker Y + 1, where injure1 painted it
        // unsorted. Its second point is + (32, 36).
        addEffectPaint(vecScriptRun, vecSortShow, bifeng, 2,
                       battleRole1.getX() + 10 + 2,
                       battleRole1.getY() + 8 + 20);
        setEffectFrameSite(vecScriptRun, bifeng, 4, 1,
                              battleRole1.getX() + 28 + 4,
                              battleRole1.getY() + 18 + 18);
        removeEffect(vecScriptRun, vecSortShow, bifeng, 6);
//转法
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX()-3,
                battleRole1.getY()+15);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
//      刀风
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 6, 1,
                       battleRole1.getX() + 31,
                       battleRole1.getY() + 7);
        // Both daofeng passes sit 14 left of and 2 below injure1's: + (31, 7), + (37, 21), + (51,
        // 57), then + (56, 7) back to + (38, 57).
        setEffectFrameSite(vecScriptRun, daofeng, 8, 0,
                              battleRole1.getX() + 37,
                              battleRole1.getY() + 21);
        setEffectFrameSite(vecScriptRun, daofeng, 10, 1,
                              battleRole1.getX() +51,
                              battleRole1.getY() + 57);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 12);
        //火
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6,
                          battleRole1.getX()+19+17+ 8,
                          battleRole1.getY()+10+33+ 4);
        // Fire and halo sit 14 left of and 2 above injure1's, with the same (2, 2) shift at frame
        // 8.
        setEffectSite(vecScriptRun, fire, 8,
                         battleRole1.getX()+21+17 + 8,
                         battleRole1.getY()+12+33+ 4);
        removeEffect(vecScriptRun, vecUnSortShow, fire,12);
        //光圈
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6,
                          battleRole1.getX()+19+17,
                          battleRole1.getY()+10+33);
        setEffectSite(vecScriptRun, halo, 8,
                         battleRole1.getX()+21+17,
                         battleRole1.getY()+12+33);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 14);
//      刀风
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1,
                       battleRole1.getX() + 56,
                       battleRole1.getY() + 7,(byte)1);
        setEffectFrameSite(vecScriptRun, daofeng, 16, 0,
                              battleRole1.getX() + 44,
                              battleRole1.getY() + 21);
        setEffectFrameSite(vecScriptRun, daofeng, 18, 1,
                              battleRole1.getX() +38,
                              battleRole1.getY() + 57);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20);
        //火
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14,
                          battleRole1.getX()+19+17+ 8,
                          battleRole1.getY()+10+33+ 4);
        removeEffect(vecScriptRun, vecUnSortShow, fire,20);
        //光圈
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14,
                          (byte)1);
        // The closing frame, 21, matches the shield's removal.
        removeEffect(vecScriptRun, vecUnSortShow, halo, 21);
    }

    //镜子反弹
    private void rebound1()
    {
        //镜子
        int    mirrorCorrRoleX = (battleRole2.getWidth() >> 1) - 24;
        // Mirror point: the target's centre shifted by (-24, -30), the same point the constructor
        // gave the Mirror. The daofeng, halo and fire anchors derive from it. For a 40x60 target
        // at (100, 200): mirror (96, 200), daofeng (89, 175) and (105, 175), halo (91, 210), fire
        // (99, 214).
        int    mirrorCorrRoleY = (battleRole2.getHeight() >> 1) - 30;
        //刀风X
        int    daofengX1=battleRole2.getX() + mirrorCorrRoleX-7;
        //刀风Y
        int    daofengY1=battleRole2.getY() + mirrorCorrRoleY - 25;
        //刀风x
        int    daofengX2=battleRole2.getX() + mirrorCorrRoleX + 9;
        //刀风y
        int    daofengY2=battleRole2.getY() + mirrorCorrRoleY - 25;
        //halo
        int    haloX=battleRole2.getX() + mirrorCorrRoleX - 5;
        //halo
        int    haloY=battleRole2.getY() + mirrorCorrRoleY + 10;
        //fire
        int    fireX=battleRole2.getX() + mirrorCorrRoleX - 5+8;
        //fire
        int    fireY=battleRole2.getY() + mirrorCorrRoleY + 10+4;


//        主角
        setRoleAct(vecPerform, battleRole1,
                   6, battleRole1.getInjureRecede());
        // The attacker takes the reflected hit: recede act at frame 6 and injure picture at 15,
        // both on vecPerform. If it dies, type 0 reels at 31, runs home at 41 and plays dieAct;
        // type 1 freezes and fades from 31.
        setRoleActPicSit(vecPerform, battleRole1,
                         15, battleRole1.getInjure());
        if (isDied)
        {
            if (battleRole1.getType() == 0)
            {
                setRoleActPicSit(vecScriptRun, battleRole1,
                             31,battleRole1.getReel());
                setRoleEffectState(vecScriptRun, battleRole1,
                                   reel, 31, 1);
                setRoleRunTarget(vecScriptRun, battleRole1,
                                 41, battleRole1.getXSite(),
                                 battleRole1.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole1,
                                            reel,
                                            battleRole1.getXSite(),
                                            battleRole1.getYSite(), 41,
                                            dieAct, 0);
            }
//            npc
            else if (battleRole1.getType() == 1)
            {
                setRoleActPicSit(vecScriptRun, battleRole1,
                                 31, battleRole1.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow,
                                       disappear, 31);
                removeEffectEnd(vecScriptRun, vecSortShow,
                                disappear, 31);
            }

        }
//            镜子
        mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
        // The mirror's sort Y is the target's bottom minus 5. It runs from frame 6, switches to
        // frame 1 at 15, the frame the attacker's injure picture starts, and is removed at 23.
        addEffectRunPaint(vecPerform, vecSortShow, mirror, 6,
                          battleRole2.getX() + mirrorCorrRoleX,
                          battleRole2.getY() + mirrorCorrRoleY);
        setEffectFrame(vecPerform, mirror, 15, 1);
        removeEffect(vecPerform, vecSortShow, mirror, 23);
//                    步烟
        setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX() + battleRole1.getWidth() - 10,
                                battleRole1.getY() + battleRole1.getHeight() - 10, 330, 4);
        // Smoke leaves the attacker's bottom-right corner, inset by 10, at angle 330 and speed 4
        // from frame 11.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 11);
//      移除尘粒子特效
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);


//       对主角爆炸
        addEffectPaint(vecScriptRun, vecUnSortShow,bizha,8,
                       battleRole1.getX() + battleRole1.getWidth() - 22,
                       battleRole1.getY() + 9);
        // bizha climbs up and left across the attacker: right edge −22 at y+9 at 8, −30 at y+2 at
        // 10, −38 at y−4 at 12, and it ends at 14.
        setEffectFrameSite(vecScriptRun, bizha,10, 1,
                                battleRole1.getX() + battleRole1.getWidth() - 30,
                                battleRole1.getY() + 2);
        setEffectFrameSite(vecScriptRun, bizha, 12, 2,
                              battleRole1.getX() + battleRole1.getWidth() - 38,
                              battleRole1.getY() - 4);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 14);
        //闭风
        bifeng.setSortY(battleRole1.getY() + 1);
        // The attacker's bifeng and zhuanguang keep the recovery1 positions; only daofeng, fire
        // and halo move to the mirror anchors.
        addEffectPaint(vecPerform, vecSortShow, bifeng, 2,
                       battleRole1.getX() + 10 + 2,
                       battleRole1.getY() + 8 + 20);
        setEffectFrameSite(vecPerform, bifeng, 4, 1,
                              battleRole1.getX() + 28 + 4,
                              battleRole1.getY() + 18 + 18);
        removeEffect(vecPerform, vecSortShow, bifeng, 6);
//      转法
        addEffectPaint(vecPerform, vecUnSortShow, zhuanguang, 6, battleRole1.getX()-3,
                battleRole1.getY()+15);
        removeEffect(vecPerform, vecUnSortShow, zhuanguang, 8);
//      刀风
        addEffectPaint(vecPerform, vecUnSortShow, daofeng, 6, 1,
                       daofengX1,
                       daofengY1);
        // The first daofeng runs from daofengX1/Y1 to + (6, 14) at 8 and + (20, 50) at 10. The
        // second runs from daofengX2/Y2 the other way, −12 then −18.
        setEffectFrameSite(vecPerform, daofeng, 8, 0,
                              daofengX1 + 6,
                              daofengY1 + 14);
        setEffectFrameSite(vecPerform, daofeng, 10, 1,
                              daofengX1 +20,
                              daofengY1 + 50);
        removeEffect(vecPerform, vecUnSortShow, daofeng, 12);

        //火
        addEffectRunPaint(vecPerform, vecUnSortShow, fire, 6,
                          fireX,
                          fireY);
        // Fire and halo shift by (2, 2) at frame 8, as in the side-0 helpers.
        setEffectSite(vecPerform, fire, 8,
                         fireX + 2,
                         fireY + 2);
        removeEffect(vecPerform, vecUnSortShow, fire,12);
        //光圈
        addEffectRunPaint(vecPerform, vecUnSortShow, halo, 6,
                          haloX,
                          haloY);
        setEffectSite(vecPerform, halo, 8,
                         haloX + 2,
                         haloY + 2);
        removeEffect(vecPerform, vecUnSortShow, halo, 14);

        //刀风
        addEffectPaint(vecPerform, vecUnSortShow, daofeng, 14, 1,
                       daofengX2,
                       daofengY2,(byte)1);
        setEffectFrameSite(vecPerform, daofeng, 16, 0,
                              daofengX2 -12,
                              daofengY2 + 14);
        setEffectFrameSite(vecPerform, daofeng, 18, 1,
                              daofengX2 -18,
                              daofengY2 + 50);
        removeEffect(vecPerform, vecUnSortShow, daofeng, 20);
        //火
        addEffectRunPaint(vecPerform, vecUnSortShow, fire, 14,
                          fireX,
                          fireY);
        removeEffect(vecPerform, vecUnSortShow, fire,20);
        //光圈
        addEffectRunPaint(vecPerform, vecUnSortShow, halo, 14,
                          (byte)1);
        removeEffect(vecPerform, vecUnSortShow, halo, 21);
    }

    //吸收
    private void xishou1()
    {
//    对敌人爆炸
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2,
              battleRole1.getX()+battleRole1.getWidth()+16,
              battleRole1.getY()+33);
        // Side-0 absorb timeline. A burst right of the attacker runs from frame 2 to its own end,
        // and the attacker's two strikes follow recovery1 shifted by (-8, -8). The absorb sprite
        // runs at the target's centre from 16, with one Number per entry of number. An empty
        // number array leaves only the sprite.
        removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);
//闭风
        bifeng.setSortY(battleRole1.getY() + 1);
        // bifeng and zhuanguang keep recovery1's positions; every offset from daofeng on carries
        // the extra −8.
        addEffectPaint(vecScriptRun, vecSortShow, bifeng, 2,
                       battleRole1.getX() + 10 + 2,
                       battleRole1.getY() + 8 + 20);
        setEffectFrameSite(vecScriptRun, bifeng, 4, 1,
                              battleRole1.getX() + 28 + 4,
                              battleRole1.getY() + 18 + 18);
        removeEffect(vecScriptRun,vecSortShow,bifeng,6);
//  转法-------------
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX()-3,
                battleRole1.getY()+15);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
//      刀风
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 6, 1,
                       battleRole1.getX() + 31-8,
                       battleRole1.getY() + 7-8);
        setEffectFrameSite(vecScriptRun, daofeng, 8, 0,
                              battleRole1.getX() + 37-8,
                              battleRole1.getY() + 21-8);
        setEffectFrameSite(vecScriptRun, daofeng, 10, 1,
                              battleRole1.getX() +51-8,
                              battleRole1.getY() + 57-8);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 12);
        //火
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6,
                          battleRole1.getX()+19+17+ 8-8,
                          battleRole1.getY()+10+33+ 4-8);
        setEffectSite(vecScriptRun, fire, 8,
                         battleRole1.getX()+21+17 + 8-8,
                         battleRole1.getY()+12+33+ 4-8);
        removeEffect(vecScriptRun, vecUnSortShow, fire,12);
        //光圈
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6,
                          battleRole1.getX()+19+17-8,
                          battleRole1.getY()+10+33-8);
        setEffectSite(vecScriptRun, halo, 8,
                         battleRole1.getX()+21+17-8,
                         battleRole1.getY()+12+33-8);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 14);
//      刀风
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1,
                       battleRole1.getX() + 56-8,
                       battleRole1.getY() + 7-8,(byte)1);
        setEffectFrameSite(vecScriptRun, daofeng, 16, 0,
                              battleRole1.getX() + 44-8,
                              battleRole1.getY() + 21-8);
        setEffectFrameSite(vecScriptRun, daofeng, 18, 1,
                              battleRole1.getX() +38-8,
                              battleRole1.getY() + 57-8);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20);
        //火
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14,
                          battleRole1.getX()+19+17+ 8-8,
                          battleRole1.getY()+10+33+ 4-8);
        removeEffect(vecScriptRun, vecUnSortShow, fire,20);
        //光圈
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14,
                          (byte)1);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 21);

//        动画
       addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou,16 ,
                         battleRole2.getX() +
                         (battleRole2.getWidth() >> 1),
                         battleRole2.getY() +
                         (battleRole2.getHeight() >> 1));
        // The absorb sprite starts at 16, after the first strike, and is removed at its own end.
        removeEffectEnd(vecScriptRun, vecUnSortShow,xishou, 16);
//     伤害数字
        for (int i = 0; i < number.length; i++)
        {
            // Figure i starts at i*8+6: 6 and 14 for two values, the strike frames start() uses
            // elsewhere. Each is raised 7 above the target's centre.
            addEffectRunPaint(vecScriptRun, vecUnSortShow,
                              number[i], i * 8 + 6,
                              battleRole2.getX() +
                              (battleRole2.getWidth() >> 1),
                              battleRole2.getY() +
                              (battleRole2.getHeight() >> 1) - 7);
            removeEffectEnd(vecScriptRun, vecUnSortShow,
                            number[i], i * 8 + 6);
        }

    }

    //目标受伤
    private void injure2()
    {
        // Side-1 hit timeline, mirroring injure1. The target is pushed (-20, -12) instead of (+21,
        // +12) and smoke leaves its bottom-right at angle 310. The attacker effects sit up and
        // left of the attacker. The death and survivor steps use injure1's frames: 21, 31 and 22.
        setRoleAct(vecScriptRun, battleRole2,
                   2, battleRole2.getInjureRecede());
        setRoleActSite(vecScriptRun, battleRole2,
                       6, battleRole2.getInjure(),
                       battleRole2.getX() - 20,
                       battleRole2.getY() - 12);
        if (isDied)
        {
//           角色
            if (battleRole2.getType() == 0)
            {
                setRoleActSite(vecScriptRun, battleRole2,
                               21, battleRole2.getReel(),
                               battleRole2.getX() - 20,
                               battleRole2.getY() - 12);
                setRoleEffectState(vecScriptRun, battleRole2,
                                   reel, 21, 1);
                setRoleRunTarget(vecScriptRun, battleRole2,
                                 31, battleRole2.getXSite(),
                                 battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2,
                                            reel,
                                            battleRole2.getXSite(),
                                            battleRole2.getYSite(), 31,
                                            dieAct, 0);
            }
//            npc
            else if (battleRole2.getType() == 1)
            {
                setRoleActPicSit(vecScriptRun, battleRole2,
                                 21, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow,
                                       disappear, 21);
                removeEffectEnd(vecScriptRun, vecSortShow,
                                disappear, 21);
            }
        }
        else
        {
            setRoleActSite(vecScriptRun, battleRole2,
                           22, battleRole2.getStand(),
                           battleRole2.getXSite(),
                           battleRole2.getYSite());
        }
//      显示尘粒子特效
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(),
                                battleRole2.getY() + battleRole2.getHeight(), 310, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
//      移除尘粒子特效
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);

//爆炸
        addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 2,
                       battleRole1.getX() - 26,
                       battleRole1.getY() - 6);
        setEffectFrameSite(vecScriptRun, bizha, 3, 2,
                              battleRole1.getX() - 29,
                              battleRole1.getY() - 10);
        setEffectFrameSite(vecScriptRun, bizha, 4, 1,
                              battleRole1.getX() - 18 - 29,
                              battleRole1.getY() - 5 - 15);

        // bizha lasts until frame 8 here, where injure1 removed it at 6.
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 8);
//转法
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX()+0,
                battleRole1.getY()+17);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
//      刀风
        daofeng.setSortY( battleRole2.getY()+battleRole2.getHeight()+1);
        // The first daofeng goes to vecSortShow with sort Y just below the target's bottom, and
        // the second pass at 14 goes to vecUnSortShow. The passes get (byte)1 and then (byte)0.
        addEffectPaint(vecScriptRun, vecSortShow, daofeng, 6, 1,
                       battleRole1.getX() - 35,
                       battleRole1.getY() - 55,(byte)1);
        setEffectFrameSite(vecScriptRun, daofeng, 8, 0,
                              battleRole1.getX() - 45,
                              battleRole1.getY() - 45);
        setEffectFrameSite(vecScriptRun, daofeng, 10, 1,
                              battleRole1.getX() - 50,
                              battleRole1.getY() - 15);
        removeEffect(vecScriptRun, vecSortShow, daofeng, 12);
        //火
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6,
                          battleRole1.getX()-47+ 8,
                          battleRole1.getY()-15+4);
        setEffectSite(vecScriptRun, fire, 8,
                         battleRole1.getX()-49+8,
                         battleRole1.getY()-17+4);
        removeEffect(vecScriptRun, vecUnSortShow, fire,12);
        //光圈
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6,
                          battleRole1.getX()-47,
                          battleRole1.getY()-15,(byte)1);
        // The halo gets (byte)1 when first started and (byte)0 when started again at 14.
        setEffectSite(vecScriptRun, halo, 8,
                         battleRole1.getX()-49,
                         battleRole1.getY()-17);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 14);
//      刀风
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1,
                       battleRole1.getX() - 58,
                       battleRole1.getY() - 55,(byte)0);
        setEffectFrameSite(vecScriptRun, daofeng, 16, 0,
                              battleRole1.getX() -54,
                              battleRole1.getY() -45);
        setEffectFrameSite(vecScriptRun, daofeng, 18, 1,
                              battleRole1.getX() -41,
                              battleRole1.getY() -15);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20);
        //火
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14,
                          battleRole1.getX()-49+8,
                          battleRole1.getY()-17+4);
        removeEffect(vecScriptRun, vecUnSortShow, fire,20);
        //光圈
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14,
                          (byte)0);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 21);
    }

    //盾牌防御
    private void recovery2()
    {
        // The shield offsets depend on the target's body id. Bodies 7 to 58 lift the sort Y by 30.
        // Within that, (x, y) shifts are: 7-11 and 15-18 (5, 5), 23-26 (-3, -8), 31-34 (-8, 0),
        // 35-38 (0, 8), 39-58 (5, 3). Bodies 12-14, 19-22 and 27-30 keep zero shifts, and any body
        // outside 7-58 changes nothing. Here getBody() is compared without masking.
        int    cory=0;
        int    corx=0;
        int    sorty=0;
        //按目标形象调整盾牌偏移
        if (battleRole2.getBody() >=7 &&
            battleRole2.getBody() <= 58)
        {
             sorty=30;
             corx=0;
        }

        if  (battleRole2.getBody() >=7 &&
            battleRole2.getBody() <= 11)
        {
            cory=5;
            corx=5;
        }
        else if (battleRole2.getBody() >=15 &&
            battleRole2.getBody() <= 18)
        {
            cory=5;
            corx=5;
        }
        else if (battleRole2.getBody() >=23 &&
            battleRole2.getBody() <= 26)
        {
            cory=-8;
            corx=-3;
        }
        else if(battleRole2.getBody() >=31 &&
                battleRole2.getBody() <= 34)
        {
            corx=-8;
        }
        else if(battleRole2.getBody() >=35 &&
                battleRole2.getBody() <= 38)
        {
            cory=8;
            corx=0;
        }
        else if(battleRole2.getBody() >=39 &&
                battleRole2.getBody() <= 58)
        {
            cory=3;
            corx=5;
        }
        System.out.println("corx"+corx);
        //盾牌相对角色X
        int    shieldCorrRoleX = battleRole2.getWidth()-shield.getWidth()+12+corx;
        //盾牌相对角色Y
        int    shieldCorrRoleY = (battleRole2.getHeight() >> 1) - 14+cory;
        //爆炸相对盾牌X
        int    bizhaCorrShieldX = 1;
        //爆炸相对盾牌Y
        int    bizhaCorrShieldY = 5;
        //角色移动速度
        int    speedRole = 3;
        //起始时间
        int    springTime = 2;
        //最大步数
        int    stepMax = 8;
        // Take body 24, a 50x60 target at (100, 200) and a 20-wide shield. The x offset is
        // 50−20+12−3 = 39, the y offset 30−14−8 = 8, so the shield starts at (139, 208) with sort
        // Y 229.
        shield.setSortY(battleRole2.getY() - 1+sorty);
//       盾牌
        setRoleRunAngle(vecScriptRun, battleRole2,
                                 springTime, 220, speedRole, stepMax, false);
        // The target runs at angle 220, where recovery1 used 40, and the shield follows it for the
        // same 8 steps from frame 2.
        addEffectPaint(vecScriptRun, vecSortShow, shield, springTime,
                                battleRole2.getX() + shieldCorrRoleX,
                                battleRole2.getY() + shieldCorrRoleY);
        setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, springTime, shieldCorrRoleX,
                    shieldCorrRoleY, stepMax);
        removeEffect(vecScriptRun, vecSortShow, shield, 21);

        //死亡处理
        if (isDied)
        {

            //    角色
            if (battleRole2.getType() == 0)
            {
                // Same death frames as recovery1 (20, then 29), and the same orderType 39 rule for
                // a survivor at 21.
                setRoleActEffectState(vecScriptRun, battleRole2,
                                      reel, 20, battleRole2.getReel(),1);
                setRoleRunTarget(vecScriptRun, battleRole2, 29,
                                 battleRole2.getXSite(),
                                 battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2,
                                            reel,
                                            battleRole2.getXSite(),
                                            battleRole2.getYSite(), 29,
                                            dieAct, 0);
            }
//            npc
            else if (battleRole2.getType() == 1)
            {
                setRoleActPicSit(vecScriptRun, battleRole2,
                                 20, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow,
                                       disappear, 20);
                removeEffectEnd(vecScriptRun, vecSortShow,
                                disappear, 20);
            }

        }
        //没死
        else
        {
//            位置改变
            if (orderType == 39)
            {
                setRoleSite(vecScriptRun, battleRole2, 21,
                            battleRole2.getXSite(),
                            battleRole2.getYSite());

            }
            else
            {
        //            设置位置
                setRoleSite(vecScriptRun, battleRole2, 21,
                            battleRole2.getX(),
                            battleRole2.getY());
            }
        }
//           爆炸
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha,
                          springTime);
        // bizha follows the shield with offset (1, 5), two lower than recovery1's, and is removed
        // at 10.
        setEffectFollowEffectStep(vecScriptRun, bizha, shield, springTime,
                      bizhaCorrShieldX,
                      bizhaCorrShieldY, stepMax);
//       移除特效
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);

//        步烟
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(),
                                battleRole2.getY() + battleRole2.getHeight(), 310, 2);
        // The smoke matches injure2's: bottom-right of the target, angle 310, speed 2, from frame
        // 2.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
//      移除尘粒子特效
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
//转法
       addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX()-0,
                battleRole1.getY()+17);
       removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
//      刀风
        daofeng.setSortY( battleRole2.getY()+battleRole2.getHeight()+1);
       // This side has no bifeng. The first daofeng is sorted just below the target as in injure2,
       // starting at attacker + (-37, -55) instead of (-35, -55).
       addEffectPaint(vecScriptRun, vecSortShow, daofeng, 6, 1,
                      battleRole1.getX() - 37,
                      battleRole1.getY() - 55,(byte)1);
       setEffectFrameSite(vecScriptRun, daofeng, 8, 0,
                             battleRole1.getX() - 50,
                             battleRole1.getY() - 45);
       setEffectFrameSite(vecScriptRun, daofeng, 10, 1,
                             battleRole1.getX() - 52,
                             battleRole1.getY() - 15);
       removeEffect(vecScriptRun, vecSortShow, daofeng, 12);
       //火
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6,
                          battleRole1.getX()-49+ 8,
                          battleRole1.getY()-20+4);
       setEffectSite(vecScriptRun, fire, 8,
                      battleRole1.getX()-51+8,
                      battleRole1.getY()-22+4);
       removeEffect(vecScriptRun, vecUnSortShow, fire,12);
       //光圈
       addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6,
                         battleRole1.getX()-47,
                         battleRole1.getY()-20,(byte)1);
       setEffectSite(vecScriptRun, halo, 8,
                        battleRole1.getX()-49,
                        battleRole1.getY()-22);
       removeEffect(vecScriptRun, vecUnSortShow, halo, 14);
//      刀风
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1,
                       battleRole1.getX() - 57,
                       battleRole1.getY() - 55,(byte)0);
        setEffectFrameSite(vecScriptRun, daofeng, 16, 0,
                              battleRole1.getX() -52,
                              battleRole1.getY() -45);
        setEffectFrameSite(vecScriptRun, daofeng, 18, 1,
                              battleRole1.getX() -42,
                              battleRole1.getY() -15);
        removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20);
        //火
        addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14,
                          battleRole1.getX()-51+8,
                          battleRole1.getY()-22+4);
        removeEffect(vecScriptRun, vecUnSortShow, fire,20);
        //光圈
        addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14,
                          (byte)0);
        removeEffect(vecScriptRun, vecUnSortShow, halo, 21);
    }

    //镜子反弹
    private void rebound2()
    {
      //镜子
        int    mirrorCorrRoleX = (battleRole2.getWidth() >> 1) + 5;
        // A 40x60 target at (100, 200) gives a mirror at (125, 217), daofeng starts (138, 197) and
        // (124, 197), halo (130, 228) and fire (136, 232).
        int    mirrorCorrRoleY = (battleRole2.getHeight() >> 1) - 13;
      //刀风X
        int    daofengX1=battleRole2.getX() + mirrorCorrRoleX+13;
      //刀风Y
        int    daofengY1=battleRole2.getY() + mirrorCorrRoleY - 20;
      //刀风x
        int    daofengX2=battleRole2.getX() + mirrorCorrRoleX - 1;
      //刀风y
        int    daofengY2=battleRole2.getY() + mirrorCorrRoleY - 20;
      //halo
        int    haloX=battleRole2.getX() + mirrorCorrRoleX + 5;
      //halo
        int    haloY=battleRole2.getY() + mirrorCorrRoleY + 11;
      //fire
        int    fireX=battleRole2.getX() + mirrorCorrRoleX + 5+6;
      //fire
        int    fireY=battleRole2.getY() + mirrorCorrRoleY + 11+4;


      //        主角
              setRoleAct(vecPerform, battleRole1,
                         6, battleRole1.getInjureRecede());
              // Same attacker frames as rebound1: recede at 6, injure at 15, and if it dies, reel
              // at 31 and home at 41.
              setRoleActPicSit(vecPerform, battleRole1,
                               15, battleRole1.getInjure());
              if (isDied)
              {
                  if (battleRole1.getType() == 0)
                  {
                      setRoleActPicSit(vecScriptRun, battleRole1,
                                   31,battleRole1.getReel());
                      setRoleEffectState(vecScriptRun, battleRole1,
                                         reel, 31, 1);
                      setRoleRunTarget(vecScriptRun, battleRole1,
                                       41, battleRole1.getXSite(),
                                       battleRole1.getYSite(), 3, false);
                      setRoleTargetActEffectState(vecScriptRun, battleRole1,
                                                  reel,
                                                  battleRole1.getXSite(),
                                                  battleRole1.getYSite(), 41,
                                                  dieAct, 0);
                  }
      //            npc
                  else if (battleRole1.getType() == 1)
                  {
                      setRoleActPicSit(vecScriptRun, battleRole1,
                                       31, battleRole1.getStand());
                      addEffectResetRunPaint(vecScriptRun, vecSortShow,
                                             disappear, 31);
                      removeEffectEnd(vecScriptRun, vecSortShow,
                                      disappear, 31);
                  }

              }
      //            镜子
              mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5 );
              // The mirror's sort Y here is the target's bottom plus 5, where rebound1 used minus
              // 5.
              addEffectRunPaint(vecPerform, vecSortShow, mirror, 6,
                                battleRole2.getX() + mirrorCorrRoleX,
                                battleRole2.getY() + mirrorCorrRoleY);
              setEffectFrame(vecPerform, mirror, 15, 1);
              removeEffect(vecPerform, vecSortShow, mirror, 23);
              //                    步烟
              setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(),
                                      battleRole1.getY() + battleRole1.getHeight(), 230, 4);
              // Smoke leaves the attacker's bottom-left at angle 230 and speed 4 from frame 11.
              addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 11);
              //      移除尘粒子特效
              removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);

                    //       对主角爆炸
              addEffectPaint(vecPerform, vecUnSortShow,bizha,8,
                             battleRole1.getX() + 13,
                             battleRole1.getY() + 15+5);
              // bizha moves right across the attacker: + (13, 20) at 8, + (22, 24) at 10, + (29,
              // 20) at 12, and ends at 14.
              setEffectFrameSite(vecPerform, bizha,10, 1,
                                      battleRole1.getX() + 9+13,
                                      battleRole1.getY() + 13+11);
              setEffectFrameSite(vecPerform, bizha, 12, 2,
                                    battleRole1.getX() + 16+13,
                                    battleRole1.getY() + 9+11);
              removeEffect(vecPerform, vecUnSortShow, bizha, 14);
              //        转法
              addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX()-0,
                              battleRole1.getY()+17);
              // zhuanguang is scheduled on vecScriptRun here, where rebound1 put it on vecPerform.
              removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
              //        刀风
              daofeng.setSortY( battleRole2.getY()+battleRole2.getHeight()+6);
              // Both daofeng passes go to vecSortShow with sort Y at the target's bottom plus 6.
              // The first runs −13,+10 then −15,+40 from daofengX1; the second runs +5,+10 then
              // +15,+40 from daofengX2.
              addEffectPaint(vecPerform, vecSortShow, daofeng, 6, 1,
                             daofengX1,
                             daofengY1,(byte)1);

              setEffectFrameSite(vecPerform, daofeng, 8, 0,
                                    daofengX1 -13,
                                    daofengY1 +10);
              setEffectFrameSite(vecPerform, daofeng, 10, 1,
                                    daofengX1 -15,
                                    daofengY1 +40);
              removeEffect(vecPerform, vecSortShow, daofeng, 12);
              //火
              addEffectRunPaint(vecPerform, vecUnSortShow, fire, 6,
                                fireX,
                                fireY);
              // Fire and halo shift by (-2, -2) at frame 8, the opposite of rebound1's (+2, +2).
              setEffectSite(vecPerform, fire, 8,
                               fireX  -2,
                               fireY - 2);
              removeEffect(vecPerform, vecUnSortShow, fire,12);
              //光圈
              addEffectRunPaint(vecPerform, vecUnSortShow, halo, 6,
                                haloX,
                                haloY ,(byte)1);
              setEffectSite(vecPerform, halo, 8,
                               haloX -2,
                               haloY -2);
              removeEffect(vecPerform, vecUnSortShow, halo, 14);
              //刀风
              addEffectPaint(vecPerform, vecSortShow, daofeng, 14, 1,
                             daofengX2,
                             daofengY2,(byte)0);
              setEffectFrameSite(vecPerform, daofeng, 16, 0,
                                    daofengX2 +5,
                                    daofengY2 + 10);
              setEffectFrameSite(vecPerform, daofeng, 18, 1,
                                    daofengX2 +15,
                                    daofengY2 + 40);
              removeEffect(vecPerform, vecSortShow, daofeng, 20);
              //火
              addEffectRunPaint(vecPerform, vecUnSortShow, fire, 14,
                                fireX,fireY );
              removeEffect(vecPerform, vecUnSortShow, fire,20);
              //光圈
              addEffectRunPaint(vecPerform, vecUnSortShow, halo, 14,
                                (byte)0);
              removeEffect(vecPerform, vecUnSortShow, halo, 21);
    }

    private void xishou2()
    {
         // Every attacker-side strike position below is recovery2's plus (13, 13). zhuanguang
         // keeps injure2's unshifted point.
         int    effectCorrectX=13;
         int    effectCorrectY=13;

//    对敌人爆炸
       addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2,
             battleRole1.getX()-30,
             battleRole1.getY()-3);
       // The burst left of the attacker runs from frame 2 until its own end.
       removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);
//  转法-------------
       addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX(),
               battleRole1.getY()+17);
       removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
//    刀风
        daofeng.setSortY( battleRole2.getY()+battleRole2.getHeight()+1);
       // The first daofeng is sorted just below the target's bottom, as in recovery2.
       addEffectPaint(vecScriptRun, vecSortShow, daofeng, 6, 1,
                      battleRole1.getX() - 37 + effectCorrectX,
                      battleRole1.getY() - 55 + effectCorrectY,
                      (byte)1);
       setEffectFrameSite(vecScriptRun, daofeng, 8, 0,
                             battleRole1.getX() - 50 + effectCorrectX,
                             battleRole1.getY() - 45 + effectCorrectY);
       setEffectFrameSite(vecScriptRun, daofeng, 10, 1,
                             battleRole1.getX() - 52 + effectCorrectX,
                             battleRole1.getY() - 15 + effectCorrectY);
       removeEffect(vecScriptRun, vecSortShow, daofeng, 12);
       //火
       addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 6,
                         battleRole1.getX()-49+ 8 + effectCorrectX,
                         battleRole1.getY()-20+4 + effectCorrectY);
       setEffectSite(vecScriptRun, fire, 8,
                     battleRole1.getX() - 51 + 8 + effectCorrectX,
                     battleRole1.getY() - 22 + 4 + effectCorrectY);
       removeEffect(vecScriptRun, vecUnSortShow, fire, 12);
       //光圈
       addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 6,
                         battleRole1.getX() - 47 + effectCorrectX,
                         battleRole1.getY() - 20 + effectCorrectY, (byte)1);
       setEffectSite(vecScriptRun, halo, 8,
                     battleRole1.getX() - 49 + effectCorrectX,
                     battleRole1.getY() - 22 + effectCorrectY);
       removeEffect(vecScriptRun, vecUnSortShow, halo, 14);
//      刀风
        addEffectPaint(vecScriptRun, vecUnSortShow, daofeng, 14, 1,
                       battleRole1.getX() - 57 + effectCorrectX,
                       battleRole1.getY() - 55 + effectCorrectY,(byte) 0);
       setEffectFrameSite(vecScriptRun, daofeng, 16, 0,
                             battleRole1.getX() - 52 + effectCorrectX,
                             battleRole1.getY() - 45 + effectCorrectY);
       setEffectFrameSite(vecScriptRun, daofeng, 18, 1,
                             battleRole1.getX() - 42 + effectCorrectX,
                             battleRole1.getY() - 15 +  effectCorrectY);
       removeEffect(vecScriptRun, vecUnSortShow, daofeng, 20);
       //火
       addEffectRunPaint(vecScriptRun, vecUnSortShow, fire, 14,
                         battleRole1.getX()-51+ 8 + effectCorrectX,
                         battleRole1.getY()-22+4 + effectCorrectY );
       removeEffect(vecScriptRun, vecUnSortShow, fire, 20);
       //光圈
       addEffectRunPaint(vecScriptRun, vecUnSortShow, halo, 14,
                         (byte) 0);
       removeEffect(vecScriptRun, vecUnSortShow, halo, 21);
//        动画
       addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 16,
                         battleRole2.getX() +
                         (battleRole2.getWidth() >> 1),
                         battleRole2.getY() +
                         (battleRole2.getHeight() >> 1));
       // The absorb sprite starts at 16 at the target's centre, as in xishou1.
       removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 16);
//     伤害数字
       for (int i = 0; i < number.length; i++)
       {
           // Figures come at i*4+4, so 4 and 8 for two values, sooner and closer together than
           // xishou1's 6 and 14.
           addEffectRunPaint(vecScriptRun, vecUnSortShow,
                             number[i], i * 4 + 4,
                             battleRole2.getX() +
                             (battleRole2.getWidth() >> 1),
                             battleRole2.getY() +
                             (battleRole2.getHeight() >> 1) - 7);
           removeEffectEnd(vecScriptRun, vecUnSortShow,
                           number[i], i * 4 + 4);
       }

    }

}
