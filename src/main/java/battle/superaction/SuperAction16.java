/*
 * Builds and schedules one timed sword-attack sequence between an attacker, battleRole1, and a
 * target, battleRole2. The constructor reads the attacker's side from getSiteDirect() (0 or 1) and
 * the target's reaction code state2, builds the effects that reaction needs and queues the opening
 * acts. start() then turns the same choice into timed steps on vecScriptRun and the inherited
 * vecPerform, and places effects on the sorted or unsorted show lists. Methods ending in 1 serve
 * side 0 and those ending in 2 serve side 1, and each reaction path calls the matching attack
 * method. state1 picks how damage is shown, and isDied adds a reel or disappear finish, so the
 * constructor must run before start().
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;
import battle.effect.SwordStar;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * Effects that the constructor leaves null are read only by the start() branch for the same
 * state2, provided getSiteDirect() returns the same side at both times.
 */
public class SuperAction16 extends SuperAction
{
    /**
     * Set by initReel only when the dying role's getType() is 1.
     */
    private Disappear disappear;
    private EffectConnect xishou;
    /**
     * Set by initReel only when the dying role's getType() is 0. The role is battleRole2, except
     * for state2 3, where it is battleRole1.
     */
    private EffectConnect reel;
    /**
     * Built in initXiShou only for state1 0, 1, 4, 5 or 6, and null for any other state1.
     */
    private EffectConnect number;
    /**
     * Act id taken from the dying role's getDied() in initReel. The reel paths switch the role to
     * it when the role reaches its home site.
     */
    private int dieAct;
    private byte[] nameList = new byte[]{0,1,3};
	/**
	 * The four lists are stored by reference. Steps go into vecScriptRun, effects go into
	 * vecSortShow or vecUnSortShow, and vecRun is only handed to Disappear.
	 */
	private Vector vecRun;
    private Vector vecSortShow;
    private Vector vecUnSortShow;
    private Vector vecScriptRun;
    private BattleRoleConnect battleRole1;
    private BattleRoleConnect battleRole2;
    private DamageShow damageShow;
    /**
     * Chooses the damage display in initDamageValue and the number style in initXiShou. In the
     * rebound paths the value 2 keeps the attacker standing instead of recoiling.
     */
    private byte state1;
    /**
     * Target reaction code from 0 to 6, switched on in both the constructor and start().
     */
    private byte state2;
    /**
     * Value shown over the hit role. In the xishou paths a value of 0 skips the number effect.
     */
    private int damageValue;
    /**
     * Passed through to addDamageValueMP. The shorter constructor sets it to 0.
     */
    private short mpdamage;
    /**
     * True when the role taking the hit dies at the end: the target, or the attacker on a rebound.
     */
    private boolean isDied;
    /**
     * The value 38 makes the non-dying recovery paths end with the target on its home site.
     */
    private byte orderType;
    /**
     * One smoke effect shared by every path. setEffectSiteAngleSpeed places it again before each
     * painting.
     */
    private StepSmoke stepSmoke;
    private EffectConnect daofeng;
    private EffectConnect swordStar;
    private EffectConnect shield;
    private EffectConnect mirror;
    private EffectConnect lingdong;

    /**
     * Stores the shared lists and roles, then builds the effects for the attacker's side and
     * state2. For state2 1 and 6 only stepSmoke, daofeng and swordStar are needed. A side other
     * than 0 or 1 leaves swordStar null, and start() also does nothing for such a side.
     */
    public SuperAction16(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
                         Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
                         ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2,
                         int damageValue, boolean isDied, byte orderType, short mpdamage)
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
        this.mpdamage = mpdamage;
        this.isDied = isDied;
        this.orderType = orderType;
        // stepSmoke and daofeng are built for every side and state2, because every path paints the
        // attack.
        stepSmoke = new StepSmoke(effImgManage);
        this.daofeng = new NormalEffect(effImgManage, "fenga", nameList, 2);
        if (battleRole1.getSiteDirect() == 0)
        {
            // SwordStar variant 0 is used for side 0, and variant 4 for side 1.
            this.swordStar = new SwordStar(effImgManage, (byte)0);
            // Queues act 34 on the attacker now. attack1 sets the same act again when start()
            // runs.
            battleRole1.addAct(34);
            switch (state2)
            {
                case 0:
                    initReel(battleRole2, effImgManage);
                    // A plain hit queues the target's recoil act at once. initReel has already
                    // queued the die and reel acts if the target dies.
                    battleRole2.addAct(battleRole2.getInjureRecede());
                    break;
                case 2:
                    initReel(battleRole2, effImgManage);
                    // A shielded hit still prepares the reel on the target, because recovery1 can
                    // end in death.
                    shield = new NormalEffect(effImgManage, "shield1");
                    break;
                case 3:
                    // On a rebound the attacker is the one hurt, so the reel goes on battleRole1
                    // and the attacker queues its recoil and injure acts. The mirror sits at the
                    // target's centre shifted by (-24, -30), the same offset that rebound1 uses.
                    // For example, with a target at x 100 and width 40, the mirror's x is 100 + 20
                    // - 24 = 96.
                    initReel(battleRole1, effImgManage);
                    mirror = new Mirror(effImgManage, (byte)1,
                        battleRole2.getX() + (battleRole2.getWidth() >> 1) - 24,
                        battleRole2.getY() + (battleRole2.getHeight() >> 1) - 30, (byte)1);
                    battleRole1.addAct(battleRole1.getInjureRecede());
                    battleRole1.addAct(battleRole1.getInjure());
                    break;
                case 4:
                    initXiShou(effImgManage, battleRole2);
                    break;
                case 5:
                    // LingDong wraps the target itself. Its arguments 6 and 5 are passed as given.
                    lingdong = new LingDong(battleRole2, 6, 5);
                    break;
            }
        }
        else if (battleRole1.getSiteDirect() == 1)
        {
            this.swordStar = new SwordStar(effImgManage, (byte)4);
            // The side-1 daofeng is turned with setTurn(1), and attack2 places its frames at
            // offsets matching that side.
            daofeng.setTurn((byte)1);
            battleRole1.addAct(35);
            switch (state2)
            {
                case 0:
                    initReel(battleRole2, effImgManage);
                    battleRole2.addAct(battleRole2.getInjureRecede());
                    break;
                case 2:
                    initReel(battleRole2, effImgManage);
                    shield = new NormalEffect(effImgManage, "shield0");
                    break;
                case 3:
                    initReel(battleRole1, effImgManage);
                    // Side-1 mirror offset is (+5, -13) from the target's centre, matching
                    // rebound2.
                    mirror = new Mirror(effImgManage, (byte)0,
                        battleRole2.getX() + (battleRole2.getWidth() >> 1) + 5,
                        battleRole2.getY() + (battleRole2.getHeight() >> 1) - 13, (byte)1);
                    battleRole1.addAct(battleRole1.getInjureRecede());
                    battleRole1.addAct(battleRole1.getInjure());
                    break;
                case 4:
                    initXiShou(effImgManage, battleRole2);
                    break;
                case 5:
                    lingdong = new LingDong(battleRole2, 6, 5);
                    break;
            }
        }

    }

    /**
     * Same as the full constructor with mpdamage fixed at 0.
     */
    public SuperAction16(Vector vecSuperAction, Vector vecRun, Vector vecSortShow, Vector vecUnSortShow,
                         Vector vecScriptRun, BattleRoleConnect battleRole1, BattleRoleConnect battleRole2,
                         ImageManage effImgManage, DamageShow damageShow, byte state1, byte state2,
                         int damageValue, boolean isDied, byte orderType)
    {
        this(vecSuperAction, vecRun, vecSortShow, vecUnSortShow, vecScriptRun, battleRole1,battleRole2,
             effImgManage, damageShow, state1, state2, damageValue, isDied, orderType,(short)0);
    }

    /**
     * Builds the xishou effect and its damage number on the given role's centre (x plus half the
     * width, y plus half the height). xishou1 and xishou2 move them to the same point again when
     * they paint them.
     */
    private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole)
    {
        xishou = new NormalEffect(effImgManage, "bin", 6, 2);
        // Anchor 3 is used together with the centre coordinates set below.
        xishou.setAnchor(3);
        xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
        xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
        // The number starts 7 pixels above the centre and gets y - 10 as its other height. For
        // example, a role at y 50 and height 60 gives a start y of 73 and 40 for that argument.
        // The two groups differ only in their last two arguments, (0, 1) for state1 0, 1 and 6
        // versus (1, 2) for 4 and 5.
        switch (state1)
        {
            case 0:
            case 1:
            case 6:
                number = new battle.effect.Number(effImgManage, damageValue,
                            battleRole.getX() + (battleRole.getWidth() >> 1),
                            battleRole.getY() + (battleRole.getHeight() >> 1) - 7,
                                   battleRole.getY() - 10, battleRole, (byte)0, 1);
                break;
            case 4:
            case 5:
                number = new battle.effect.Number(effImgManage, damageValue,
                            battleRole.getX() + (battleRole.getWidth() >> 1),
                            battleRole.getY() + (battleRole.getHeight() >> 1) - 7,
                                   battleRole.getY() - 10, battleRole, (byte)1, 2);
                break;
        }
    }

    /**
     * Schedules the whole sequence. The outer branch picks the side and the inner switch on state2
     * picks the reaction. Damage displays are queued before the reaction steps, and every reaction
     * queues the attack.
     */
    @Override
    void start()
    {
        // A random value, passed as the display direction. initDamageWord treats 0 as one case and
        // any other value as the other.
        int dirDamShow = Tools.getRandom(0, 1);
        if (battleRole1.getSiteDirect() == 0)
        {
            switch (state2)
            {
                // Cases 0, 1, 2, 3, 5 and 6 each show a damage value first. It appears over the
                // target at spring time 6, except on a rebound.
                case 0:
                    initDamageValue(battleRole2, 6, dirDamShow);
                    injure1();
                    // Masking with 0xFF reads the body code as an unsigned value from 0 to 255.
                    // For attacker body codes 27 through 34, a run-end delay is added to
                    // vecPerform. Every side-0 case repeats this same check.
                    if ((battleRole1.getBody() & 0xFF) >= 27 &&
                        (battleRole1.getBody() & 0xFF) <= 34)
                    {
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;
                case 1:
                    initDamageValue(battleRole2, 6, dirDamShow);
                    obviate1();
                    if ((battleRole1.getBody() & 0xFF) >= 27 &&
                        (battleRole1.getBody() & 0xFF) <= 34)
                    {
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;
                case 2:
                    initDamageValue(battleRole2, 6, dirDamShow);
                    // A shielded hit also shows damage word 3, in the direction opposite to the
                    // value's.
                    initDamageWord(dirDamShow);
                    recovery1();
                    if ((battleRole1.getBody() & 0xFF) >= 27 &&
                        (battleRole1.getBody() & 0xFF) <= 34)
                    {
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;
                case 3:
                    // On a rebound the value appears over the attacker, at spring time 15 instead
                    // of 6.
                    initDamageValue(battleRole1, 15, dirDamShow);
                    rebound1();
                    if ((battleRole1.getBody() & 0xFF) >= 27 &&
                        (battleRole1.getBody() & 0xFF) <= 34)
                    {
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;
                case 4:
                    // Case 4 queues no initDamageValue. Its number comes from the number effect
                    // built in initXiShou.
                    xishou1();
                    if ((battleRole1.getBody() & 0xFF) >= 27 &&
                        (battleRole1.getBody() & 0xFF) <= 34)
                    {
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;
                case 5:
                    initDamageValue(battleRole2, 6, dirDamShow);
                    // The lingdong effect runs from the start of the script and is removed when it
                    // ends, alongside the attack.
                    addEffectRunPaint(vecScriptRun, vecSortShow, this.lingdong);
                    removeEffectEnd(vecScriptRun, vecSortShow, this.lingdong);
                    attack1();
                    if ((battleRole1.getBody() & 0xFF) >= 27 &&
                        (battleRole1.getBody() & 0xFF) <= 34)
                    {
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;
                case 6:
                       initDamageValue(battleRole2, 6, dirDamShow);
                       // Shows only the damage display and the attack, with no reaction from the
                       // target.
                       lapse1();
                       if ((battleRole1.getBody() & 0xFF) >= 27 &&
                           (battleRole1.getBody() & 0xFF) <= 34)
                       {
                           setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                       }
                       break;
            }
        }
        else if (battleRole1.getSiteDirect() == 1)
        {
            switch (state2)
            {
               case 0:
                   initDamageValue(battleRole2, 6, dirDamShow);
                   injure2();
                   break;
               case 1:
                   initDamageValue(battleRole2, 6, dirDamShow);
                   obviate2();
                   break;
               case 2:
                   initDamageValue(battleRole2, 6, dirDamShow);
                   initDamageWord(dirDamShow);
                   recovery2();
                   break;
               case 3:
                   initDamageValue(battleRole1, 15, dirDamShow);
                   rebound2();
                   break;
               case 4:
                   xishou2();
                   break;
               case 5:
                   initDamageValue(battleRole2, 6, dirDamShow);
                   addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
                   removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
                   attack2();
                   break;
               case 6:
                   initDamageValue(battleRole2, 6, dirDamShow);
                   lapse2();
                   break;
           }
       }
   }

    /**
     * Does nothing unless isDied is true. A role of type 0 gets a Reel effect anchored half its
     * width plus 1 across and 3 up, and queues its die act and then its reel act. A role of type 1
     * gets a Disappear effect instead. Any other type leaves both reel and disappear null.
     */
    private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage)
    {
        if (isDied)
        {
            if (battleRole.getType() == 0)
            {
                reel = new Reel(effImgManage, battleRole,
                                (battleRole.getWidth() >> 1) + 1, -3);
                dieAct = battleRole.getDied();
                battleRole.addAct(dieAct);
                battleRole.addAct(battleRole.getReel());
            }
            else if (battleRole.getType() == 1)
            {
                disappear = new Disappear(effImgManage, vecRun, vecSortShow,
                                          battleRole, 100, 100, 100);
            }
        }
    }

    /**
     * Queues the damage display over the centre of the role at springTime. For state1 0, 1, 4 and
     * 5 it shows the numeric value with mpdamage, using state1 as the style and a second random
     * 0..1 choice. State1 2 and 3 show damage words 2 and 6, and other state1 values show nothing.
     * For example, a role at (100, 50) of size 40 by 60 gets its display at (120, 80).
     */
    private void initDamageValue(BattleRoleConnect battleRole, int springTime, int dirDamShow)
    {
        switch (state1)
        {
            case 0:
                addDamageValueMP(vecScriptRun, damageShow, springTime,
                                damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
                                battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 0,
                                battleRole, mpdamage, Tools.getRandom(0, 1));
                break;
            case 1:
                 addDamageValueMP(vecScriptRun, damageShow, springTime,
                                damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
                                battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 1,
                                battleRole, mpdamage, Tools.getRandom(0, 1));
                break;
            case 2:
                addDamageWord(vecScriptRun, damageShow, springTime,
                              battleRole.getX() + (battleRole.getWidth() >> 1),
                              battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 2);
                break;
            case 3:
                addDamageWord(vecScriptRun, damageShow, springTime,
                              battleRole.getX() + (battleRole.getWidth() >> 1),
                              battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 6);
                break;
            case 4:
                addDamageValueMP(vecScriptRun, damageShow, springTime,
                                damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
                                battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 4,
                                battleRole, mpdamage, Tools.getRandom(0, 1));
                break;
            case 5:
                addDamageValueMP(vecScriptRun, damageShow, springTime,
                                damageValue, battleRole.getX() + (battleRole.getWidth() >> 1),
                                battleRole.getY() + (battleRole.getHeight() >> 1), dirDamShow, 5,
                                battleRole, mpdamage, Tools.getRandom(0, 1));
                break;
        }
    }

    /**
     * Adds damage word 3 at the target's centre at spring time 6, in the direction opposite to
     * dirDamShow. A dirDamShow of 0 gives direction 1, and any other value gives 0.
     */
    private void initDamageWord(int dirDamShow)
    {
        if (dirDamShow == 0)
        {
            addDamageWord(vecScriptRun, damageShow, 6,
                          battleRole2.getX() + (battleRole2.getWidth() >> 1),
                          battleRole2.getY() + (battleRole2.getHeight() >> 1), 1, 3);
        }
        else
        {
            addDamageWord(vecScriptRun, damageShow, 6,
                          battleRole2.getX() + (battleRole2.getWidth() >> 1),
                          battleRole2.getY() + (battleRole2.getHeight() >> 1), 0, 3);
        }
    }

    /**
     * Side-0 plain hit. The target recoils at spring time 10. At 18 it stands, or, if it dies, it
     * reels or disappears depending on its type.
     */
    private void injure1()
    {
        setRoleAct(vecScriptRun, battleRole2, 10, battleRole2.getInjureRecede());
        if (isDied)
        {
            if (battleRole2.getType() == 0)
            {
                // A dying type-0 target jumps to its reel act offset by (+21, +12) and starts the
                // reel effect. At 28 it runs back to its home site at speed 3. On arrival it
                // switches to dieAct and the reel effect goes to state 0.
                setRoleActSite(vecScriptRun, battleRole2, 18, battleRole2.getReel(),
                               battleRole2.getX() + 21, battleRole2.getY() + 12);
                setRoleEffectState(vecScriptRun, battleRole2, reel, 18, 1);
                setRoleRunTarget(vecScriptRun, battleRole2, 28, battleRole2.getXSite(),
                                 battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
                                            battleRole2.getXSite(), battleRole2.getYSite(),
                                            28, dieAct, 0);
            }
            else if (battleRole2.getType() == 1)
            {
                setRoleActPicSit(vecScriptRun, battleRole2, 18, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 18);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 18);
            }
        }
        else
        {
            setRoleAct(vecScriptRun, battleRole2, 18, battleRole2.getStand());
        }
        // Smoke starts at the target's bottom-left corner at angle 250 and speed 2, and is painted
        // at spring time 2.
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(),
                                battleRole2.getY() + battleRole2.getHeight(), 250, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        attack1();
    }

    /**
     * Side-0 shielded hit. From spring time 6 the target runs at angle 40 and speed 3 for at most
     * 8 steps. The shield is painted at the same time and follows it with the same offset, so it
     * is removed at 6 + 8 = 14.
     */
    private void recovery1()
    {
        int shieldCorrRoleX = -15;
        int shieldCorrRoleY = (battleRole2.getHeight() >> 1) - 16;
        int speedRole = 3;
        int springTime = 6;
        int stepMax = 8;
        // The shield sorts one pixel above the target's top, while recovery2 sorts it one pixel
        // past the target's bottom.
        shield.setSortY(battleRole2.getY() - 1);
        setRoleRunAngle(vecScriptRun, battleRole2, springTime, 40, speedRole, stepMax, false);
        addEffectPaint(vecScriptRun, vecSortShow, shield, springTime,
                       battleRole2.getX() + shieldCorrRoleX,
                       battleRole2.getY() + shieldCorrRoleY);
        setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, springTime,
                                shieldCorrRoleX, shieldCorrRoleY, stepMax);
        removeEffect(vecScriptRun, vecSortShow, shield, 14);
        if (isDied)
        {
            if (battleRole2.getType() == 0)
            {
                // The reel steps for a dying type-0 target go into a separate list, handed over as
                // one unit through addCablePerform. Its inner run at spring time 10 passes true,
                // unlike the reel in the injure paths.
                Vector vecCablePerform = new Vector();
                setRoleActEffectState(vecCablePerform, battleRole2, reel, 14,
                                      battleRole2.getReel(), 1);
                setRoleRunTarget(vecCablePerform, battleRole2, 10,
                                 battleRole2.getXSite(), battleRole2.getYSite(), 3, true);
                setRoleTargetActEffectState(vecCablePerform, battleRole2, reel,
                                            battleRole2.getXSite(), battleRole2.getYSite(),
                                            dieAct, 0);
                addCablePerform(vecScriptRun, vecCablePerform);
            }
            else if (battleRole2.getType() == 1)
            {
                setRoleActPicSit(vecScriptRun, battleRole2, 10, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
            }
        }
        else
        {
            // Both positions are read now, while start() schedules the steps, so the else branch
            // returns the target to where it stood before the run.
            if (orderType == 38)
            {
                setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getXSite(),
                            battleRole2.getYSite());
            }
            else
            {
                setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getX(),
                            battleRole2.getY());
            }
        }
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(),
                                battleRole2.getY() + battleRole2.getHeight(), 250, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        attack1();
    }

    /**
     * Side-0 rebound. The mirror appears over the target at spring time 6, shows frame 1 at 15 and
     * is removed at 23. The attacker recoils at 15, or only stands when state1 is 2.
     */
    private void rebound1()
    {
        int mirrorCorrRoleX = (battleRole2.getWidth() >> 1) - 24;
        int mirrorCorrRoleY = (battleRole2.getHeight() >> 1) - 30;
        if (state1 == 2)
        {
            setRoleAct(vecPerform, battleRole1, 15, battleRole1.getStand());
        }
        else
        {
            setRoleAct(vecPerform, battleRole1, 15, battleRole1.getInjureRecede());
            // At 23 the attacker switches to its injure act, and smoke starts at its lower right
            // at 330 degrees and speed 4, painted at 11.
            setRoleActPicSit(vecPerform, battleRole1, 23, battleRole1.getInjure());
            setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX() + battleRole1.getWidth() - 10,
                                    battleRole1.getY() + battleRole1.getHeight() - 10, 330, 4);
            addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);
            removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
        }
        if (isDied)
        {
            // A dying attacker reels from spring time 24 and runs home at 34. These mirror the
            // injure1 steps, shifted later to follow the rebound.
            if (battleRole1.getType() == 0)
            {
                setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getReel());
                setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);
                setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1.getXSite(),
                                 battleRole1.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
                                            battleRole1.getXSite(), battleRole1.getYSite(),
                                            34, dieAct, 0);
            }
            else if (battleRole1.getType() == 1)
            {
                setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
            }
        }
        // Mirror sorts 5 pixels above the target's bottom edge, while rebound2 uses 5 below.
        mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
        addEffectRunPaint(vecPerform, vecSortShow, mirror, 6,
                          battleRole2.getX() + mirrorCorrRoleX,
                          battleRole2.getY() + mirrorCorrRoleY);
        setEffectFrame(vecPerform, mirror, 15, 1);
        removeEffect(vecPerform, vecSortShow, mirror, 23);
        attack1();
    }

    /**
     * Queues the attack first, then paints xishou at the target's centre from spring time 10. The
     * number, which starts 7 pixels higher, is painted only when damageValue is nonzero.
     */
    private void xishou1()
    {
        attack1();
        addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10,
                          battleRole2.getX() + (battleRole2.getWidth() >> 1),
                          battleRole2.getY() + (battleRole2.getHeight() >> 1));
        removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
        if (damageValue != 0)
        {
            addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 10,
                              battleRole2.getX() + (battleRole2.getWidth() >> 1),
                              battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
            removeEffectEnd(vecScriptRun, vecUnSortShow, number);
        }
    }

    /**
     * The target is moved 10 to the right and 6 up from its home site at spring time 6, and back
     * onto the home site at 15. Both sides use the same offset.
     */
    private void obviate1()
    {
        setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getXSite() + 10,
                    battleRole2.getYSite() - 6);
        setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getXSite(),
                    battleRole2.getYSite());
        attack1();
    }

    private void lapse1()
    {
        attack1();
    }

    /**
     * Sets act 34 on the attacker at once rather than as a timed step. Because the daofeng
     * positions come from the attacker's current position, they must be computed before it moves.
     * The daofeng effect is painted at spring time 2, jumps to frame 1 at 6 and frame 2 at 8, each
     * at its own offset, and is removed at 14.
     */
    private void attack1()
    {
        battleRole1.setAct(34);
        addEffectPaint(vecPerform, vecUnSortShow, daofeng, 2, battleRole1.getX() - 20,
                       battleRole1.getY() - 22);
        setEffectFrameSite(vecPerform, daofeng, 6, 1, battleRole1.getX() + 10,
                           battleRole1.getY() - 6);
        setEffectFrameSite(vecPerform, daofeng, 8, 2, battleRole1.getX() - 18,
                           battleRole1.getY() + 27);
        removeEffect(vecPerform, vecUnSortShow, daofeng, 14);
        // The sword star is painted at spring time 6, offset (+18, +13) from the attacker, and
        // removed when its animation ends.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, swordStar, 6,
                          battleRole1.getX() + 18, battleRole1.getY() + 13);
        removeEffectEnd(vecScriptRun, vecUnSortShow, swordStar, 6);
    }

    /**
     * Side-1 plain hit. It matches injure1 except that the reel offset is (-20, -12), and the
     * smoke starts at the target's bottom-right corner at 310 degrees and is painted at spring
     * time 10.
     */
    private void injure2()
    {
        setRoleAct(vecScriptRun, battleRole2, 10, battleRole2.getInjureRecede());
        if (isDied)
        {
            if (battleRole2.getType() == 0)
            {
                setRoleActSite(vecScriptRun, battleRole2, 18, battleRole2.getReel(),
                               battleRole2.getX() - 20, battleRole2.getY() - 12);
                setRoleEffectState(vecScriptRun, battleRole2, reel, 18, 1);
                setRoleRunTarget(vecScriptRun, battleRole2, 28, battleRole2.getXSite(),
                                 battleRole2.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
                                            battleRole2.getXSite(), battleRole2.getYSite(),
                                            28, dieAct, 0);
            }
            else if (battleRole2.getType() == 1)
            {
                setRoleActPicSit(vecScriptRun, battleRole2, 18, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 18);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 18);
            }
        }
        else
        {
            setRoleAct(vecScriptRun, battleRole2, 18, battleRole2.getStand());
        }
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(),
                                battleRole2.getY() + battleRole2.getHeight(), 310, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        attack2();
    }

    /**
     * Side-1 shielded hit. The shield's x offset puts its right edge 12 pixels past the target's
     * right edge, and the shield is shifted for the listed body ranges. For example, with a target
     * width of 40 and shield width 30, the offset is 40 - 30 + 12 = 22, which becomes 14 for body
     * codes 31 to 34.
     */
    private void recovery2()
    {
        int shieldCorrRoleX;
        int shieldCorrRoleY;
        int corx = 0;
        int cory = 0;
        // Unlike the side-0 check in start(), these ranges compare getBody() without the 0xFF
        // mask.
        if (battleRole2.getBody() >= 15 && battleRole2.getBody() <= 18)
        {
            cory = 5;
        }
        else if (battleRole2.getBody() >= 23 && battleRole2.getBody() <= 26)
        {
            cory = -8;
        }
        else if (battleRole2.getBody() >= 31 && battleRole2.getBody() <= 34)
        {
            corx = -8;
        }
        else if (battleRole2.getBody() >= 35 && battleRole2.getBody() <= 58)
        {
            cory = 12;
        }
        shieldCorrRoleX = battleRole2.getWidth() - shield.getWidth() + 12 + corx;
        shieldCorrRoleY = (battleRole2.getHeight() >> 1) - 14 + cory;
        int speedRole = 3;
        int springTime = 6;
        int stepMax = 8;
        shield.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
        // The run uses angle 220, opposite to the 40 used in recovery1, with the same speed, step
        // count and removal at spring time 14.
        setRoleRunAngle(vecScriptRun, battleRole2, springTime, 220, speedRole, stepMax, false);
        addEffectPaint(vecScriptRun, vecSortShow, shield, springTime,
                       battleRole2.getX() + shieldCorrRoleX,
                       battleRole2.getY() + shieldCorrRoleY);
        setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, springTime,
                                shieldCorrRoleX, shieldCorrRoleY, stepMax);
        removeEffect(vecScriptRun, vecSortShow, shield, 14);
        if (isDied)
        {
            if (battleRole2.getType() == 0)
            {
                Vector vecCablePerform = new Vector();
                setRoleActEffectState(vecCablePerform, battleRole2, reel, 14,
                                      battleRole2.getReel(), 1);
                setRoleRunTarget(vecCablePerform, battleRole2, 10,
                                 battleRole2.getXSite(), battleRole2.getYSite(), 3, true);
                setRoleTargetActEffectState(vecCablePerform, battleRole2, reel,
                                            battleRole2.getXSite(), battleRole2.getYSite(),
                                            dieAct, 0);
                addCablePerform(vecScriptRun, vecCablePerform);
            }
            else if (battleRole2.getType() == 1)
            {
                setRoleActPicSit(vecScriptRun, battleRole2, 10, battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 10);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 10);
            }
        }
        else
        {
            if (orderType == 38)
            {
                setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getXSite(),
                            battleRole2.getYSite());
            }
            else
            {
                setRoleSite(vecScriptRun, battleRole2, 16, battleRole2.getX(),
                            battleRole2.getY());
            }
        }
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX() + battleRole2.getWidth(),
                                battleRole2.getY() + battleRole2.getHeight(), 310, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 10);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        attack2();
    }

    /**
     * Side-1 rebound. It matches rebound1 except for the mirror offset and sort line, and the
     * attacker's smoke starts at its bottom-left corner at 230 degrees.
     */
    private void rebound2()
    {
        int mirrorCorrRoleX = (battleRole2.getWidth() >> 1) + 5;
        int mirrorCorrRoleY = (battleRole2.getHeight() >> 1) - 13;
        if (state1 == 2)
        {
            setRoleAct(vecPerform, battleRole1, 15, battleRole1.getStand());
        }
        else
        {
            setRoleAct(vecPerform, battleRole1, 15, battleRole1.getInjureRecede());
            setRoleActPicSit(vecPerform, battleRole1, 23, battleRole1.getInjure());
            setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(),
                                    battleRole1.getY() + battleRole1.getHeight(), 230, 4);
            addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 11);
            removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
        }
        if (isDied)
        {
            if (battleRole1.getType() == 0)
            {
                setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getReel());
                setRoleEffectState(vecScriptRun, battleRole1, reel, 24, 1);
                setRoleRunTarget(vecScriptRun, battleRole1, 34, battleRole1.getXSite(),
                                 battleRole1.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
                                            battleRole1.getXSite(), battleRole1.getYSite(),
                                            34, dieAct, 0);
            }
            else if (battleRole1.getType() == 1)
            {
                setRoleActPicSit(vecScriptRun, battleRole1, 24, battleRole1.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 24);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 24);
            }
        }
        mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);
        addEffectRunPaint(vecPerform, vecSortShow, mirror, 6,
                          battleRole2.getX() + mirrorCorrRoleX,
                          battleRole2.getY() + mirrorCorrRoleY);
        setEffectFrame(vecPerform, mirror, 15, 1);
        removeEffect(vecPerform, vecSortShow, mirror, 23);
        attack2();
    }

    /**
     * Same order as xishou1, with attack2 queued first.
     */
    private void xishou2()
    {
        attack2();
        addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 10,
                          battleRole2.getX() + (battleRole2.getWidth() >> 1),
                          battleRole2.getY() + (battleRole2.getHeight() >> 1));
        removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 10);
        if (damageValue != 0)
        {
            addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 10,
                              battleRole2.getX() + (battleRole2.getWidth() >> 1),
                              battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
            removeEffectEnd(vecScriptRun, vecUnSortShow, number);
        }
    }

    /**
     * Same offsets and timing as obviate1, with the side-1 attack.
     */
    private void obviate2()
    {
        setRoleSite(vecScriptRun, battleRole2, 6, battleRole2.getXSite() + 10,
                    battleRole2.getYSite() - 6);
        setRoleSite(vecScriptRun, battleRole2, 15, battleRole2.getXSite(),
                    battleRole2.getYSite());
        attack2();
    }

    private void lapse2()
    {
        attack2();
    }

    /**
     * Sets act 35 on the attacker. Unlike attack1, it puts daofeng on the sorted list, with a sort
     * line one pixel above the attacker's top. The frame offsets are (-9, -25), (-23, -24) and
     * (-17, +25), and the sword star is placed 30 left and 10 up from the attacker.
     */
    private void attack2()
    {
        battleRole1.setAct(35);
        this.daofeng.setSortY(battleRole1.getY() - 1);
        addEffectPaint(vecPerform, vecSortShow, daofeng, 2, battleRole1.getX() - 9,
                       battleRole1.getY() - 25);
        setEffectFrameSite(vecPerform, daofeng, 6, 1, battleRole1.getX() - 23,
                           battleRole1.getY() - 24);
        setEffectFrameSite(vecPerform, daofeng, 8, 2, battleRole1.getX() - 17,
                           battleRole1.getY() + 25);
        removeEffect(vecPerform, vecSortShow, daofeng, 14);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, swordStar, 6,
                          battleRole1.getX() - 30, battleRole1.getY() - 10);
        removeEffectEnd(vecScriptRun, vecUnSortShow, swordStar, 6);
    }

}
