/*
 * Builds and schedules one ranged-attack animation between an attacker (battleRole1) and a target
 * (battleRole2). The constructor reads the attacker's facing (getSiteDirect 0 or 1) and the
 * outcome code state2, creates the effect objects that outcome needs, and queues the first role
 * actions. start() then runs the matching branch, whose helpers add timed entries to vecScriptRun
 * or the inherited vecPerform and paint entries to the sorted or unsorted display vectors. The
 * helpers read effect fields that only the constructor fills, so start() must run after
 * construction, and only on the branch the constructor prepared for. addZeffect then chains any
 * extra ZData skill effects after the main hit.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.BiZha;
import battle.effect.Cure;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NingBi;
import battle.effect.NormalEffect;
import battle.effect.PoMo;
import battle.effect.Reel;
import battle.effect.StepSmoke;
import battle.effect2.ZData;
import battle.effect2.ZEffect;
import battle.effect2.ZIce;
import battle.effect2.ZNumber;
import battle.effect2.showeffect.SDu;
import battle.effect2.showeffect.SHunLuan;
import battle.effect2.showeffect.SMoney;
import battle.effect2.showeffect.SShiHua;
import battle.effect2.showeffect.SShui;

import torleNia.ImageManage;

import java.util.Vector;

//远攻动作
public class SuperAction4 extends SuperAction {
    /**
     * Used here only when building a Disappear in initReel; the other timed entries go to
     * vecScriptRun or vecPerform.
     */
    private Vector vecRun;			// 动画容器
    /**
     * Effects added here get a setSortY value first (shield, mirror, pomo, nbs, bifeng in some
     * branches), so their draw order depends on that depth value.
     */
    private Vector vecSortShow;		// 有序播放效果容器
    /**
     * Effects added here get no setSortY call before they are added, for example stepSmoke in the
     * hit branches, zhuanguang and bizha.
     */
    private Vector vecUnSortShow;	// 无序播放效果容器
    /**
     * Most timed steps go here. The integer passed after the containers (springTime, nbstime + 2,
     * 17 and so on) is the step the entry waits for, so raising one number delays just that entry.
     */
    private Vector vecScriptRun;	// 脚本容器
    private BattleRoleConnect battleRole1;	// 战斗角色1
    private BattleRoleConnect battleRole2;	// 战斗角色2
    private DamageShow damageShow;	// 伤害数值容器
    /**
     * Selects the damage display in initDamageValue (0, 1, 4 and 5 show numbers with MP, 2 shows a
     * word) and the Number style in initXiShou. Values 4 and 5 also turn on the pomo effect.
     */
    private byte state1;			// 动作1状态
    /**
     * Picks the branch in both the constructor and start(). Value 3 (reflection) makes battleRole1
     * the role that gets hit, and the ZData damage calls then aim at battleRole1.
     */
    private byte state2;			// 动作2状态
    /**
     * In the absorb branches the number effect is added only when this is non-zero.
     */
    private int damageValue; // 伤害数值
    private short mpdamage;	// MP伤害数值
    /**
     * Applies to the role that ends up hit: battleRole2 normally, battleRole1 when state2 is 3. It
     * decides whether initReel builds a Reel or a Disappear.
     */
    private boolean isDied;			// 死亡标志
    /**
     * Value 7 together with isDied creates the NingBi effect. Values 35 and 42 send a shielded
     * target back to its home site (getXSite/getYSite) rather than to the position it had when
     * start() ran.
     */
    private byte orderType;			// 指令编号
    private StepSmoke stepSmoke;	// 行军烟尘
    private ImageManage effImgManage;	// 特效图片管理器
    /**
     * Read in parallel with zeffect.getEffectVec(): entry i of this array describes effect i of
     * that vector, so the array must have at least as many entries as the vector.
     */
    private ZData[] zdata;			// 战斗技能类型管理器

    /**
     * Only assigned when battleRole1 faces left (direction 0). Every method that uses it is called
     * only from the direction-0 branch of start().
     */
    private EffectConnect bifeng;	// 劈风
    private EffectConnect zhuanguang;	// 专光
    private EffectConnect pomo;	// 破魔
    private EffectConnect reel;		// 翻滚特效
    private EffectConnect number;	// 伤害数值
    /**
     * Only built for a dying role whose getType() is 1.
     */
    private Disappear disappear;	//消失
    /**
     * Stored by initReel so the hit methods can switch the rolling role into this same death
     * action once it reaches its home site.
     */
    private int dieAct;				// 死亡动作
    private BiZha bizha;			// 碧砂
    private EffectConnect xishou;	// 吸收
    private EffectConnect shield;	// 盾牌
    private EffectConnect mirror;	// 镜子特效
    private EffectConnect lingdong;	// 灵动
    private ZEffect zeffect;		// 奇门五行
    /**
     * When it is non-null, the target's reaction steps in the hit and shield methods are pushed
     * back by nbstime (9, or 8 in recovery1), which leaves room for this effect to play first.
     */
    private NingBi nbs;				// 凝碧珠
    /**
     * Set by initPoMo, and only for state1 4 or 5. pomo() does nothing while it is false, so pomo
     * may stay null safely.
     */
    private boolean isPoMo = false;	// 破魔判断

    /**
     * Stays false unless the 17-argument constructor is used. It only affects the direction-0 body
     * 27–34 check in start().
     */
    private boolean isfanji;//是否是反击动作
    /**
     * Creates the effects for state2 from the attacker's facing and queues the attacker's opening
     * actions. Facing values other than 0 or 1 leave every effect null and queue nothing. State2 1
     * has no case here, so the faint branch in start() relies on role positions alone.
     */
    public SuperAction4(Vector vecSuperAction, Vector vecRun,
                        Vector vecSortShow, Vector vecUnSortShow,
                        Vector vecScriptRun, BattleRoleConnect battleRole1,
                        BattleRoleConnect battleRole2, ImageManage effImgManage,
                        DamageShow damageShow, byte state1, byte state2,
                        int damageValue, boolean isDied, byte orderType,
                        ZData[] _zdata, short mpdamage) {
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
        this.stepSmoke = new StepSmoke(effImgManage);
        this.effImgManage = effImgManage;
        this.zdata = _zdata;
        // Each row is an offset pair that goes to the BiZha constructor in the magic cases. The
        // plain attack case uses the short BiZha constructor without it.
        byte[][] excursion = { // 火焰偏移 左 右 上
            {0, 0}, {-9, -6}, {-3, 0}
        };
        // Left-facing attacker: queues actions 23 then 18. start() sets 23 at once and schedules
        // 18 at step 6.
        if (battleRole1.getSiteDirect() == 0) { // 若角色1的朝向为左侧
            bifeng = new NormalEffect( //设置劈风(角色1) 特效
                effImgManage, "bifeng", 2);
            zhuanguang = new NormalEffect( //设置专光(角色1) 特效
                effImgManage, "zhuanguang");
            battleRole1.addAct(23); // 添加角色1动作 23
            battleRole1.addAct(18); // 添加角色1动作 18

            switch (state2) { // [ 0:攻击 / 1:气绝 / 2:魔法攻击 / 3:魔法反射 / 4:吸收 / 5:灵动 ]
                case 0: // 攻击
                    // NingBi sits under the target's feet. For example, with x 100, width 40, y
                    // 200 and height 60 it is placed at (124, 273) with sortY 275, so it draws
                    // just in front of that role.
                    if (isDied && orderType == 7) { // 若目标死亡和指令为 凝碧珠
                        nbs = new NingBi( //设置 凝碧珠(角色2) 特效
                            effImgManage, battleRole2.getX()
                                + (battleRole2.getWidth() >> 1) + 4, battleRole2
                                .getY()
                                + battleRole2.getHeight() + 13);
                        // 设置特效的绘制优先级
                        nbs.setSortY(battleRole2.getY()
                            + battleRole2.getHeight() + 15);
                    }
                    // 翻滚特效设置
                    initReel(battleRole2, effImgManage);
                    // 碧砂 特效
                    this.bizha = new BiZha(effImgManage, "bizha", 3);
                 // 将 角色2 的动作设为 角色2的受击后退动作
                    battleRole2.addAct(battleRole2.getInjureRecede());
                    // Only has an effect for state1 4 or 5. For other values pomo stays null and
                    // isPoMo stays false.
                    initPoMo(effImgManage);//破魔特效
                    // 奇门五行特效设置
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;

                // Magic hit: the target is pushed with a shield. The left-facing attacker uses the
                // "shield1" image, and the right-facing branch uses "shield0".
                case 2: // 魔法攻击
                    if (isDied && orderType == 7) {// 是否死亡,是否是凝碧珠
                        nbs = new NingBi(effImgManage, battleRole2.getX()
                                + (battleRole2.getWidth() >> 1) + 4, battleRole2
                                .getY()
                                + battleRole2.getHeight() + 13);
                        nbs.setSortY(battleRole2.getY()
                                + battleRole2.getHeight() + 15);
                    }
                    // 翻滚特效设置
                    initReel(battleRole2, effImgManage);
                    // 碧砂特效
                    bizha = new BiZha(effImgManage, "bizha", 3, 1, excursion);
                    // 盾牌特效
                    shield = new NormalEffect(effImgManage, "shield1");
                    //破魔特效
                    initPoMo(effImgManage);
                    // 奇门五行特效设置
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;

                // Reflection: the attacker takes the hit, so initReel and the injury actions apply
                // to battleRole1. The Mirror is placed at the target's centre shifted by (-24,
                // -30), the same offset rebound1 later recomputes.
                case 3: // 魔法反射
                    // 翻滚特效设置
                    initReel(battleRole1, effImgManage);
                    // 碧砂
                    bizha = new BiZha(effImgManage, "bizha", 3, 1, excursion);
                    // Turn mode 4 is applied here and in most right-facing cases. The left-facing
                    // hit, magic and absorb cases leave the default.
                    bizha.setTurn((byte) 4); // 翻转模式
                    // 镜子
                    mirror = new Mirror(effImgManage, (byte) 1, battleRole2
                            .getX()
                            + (battleRole2.getWidth() >> 1) - 24, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) - 30, (byte) 1);
                    // 将 角色1 的动作设为 角色1的受击后退动作/受击
                    battleRole1.addAct(battleRole1.getInjureRecede());
                    // Queued right after the recede action, matching rebound1, which schedules
                    // getInjureRecede at step 8 and getInjure at step 16.
                    battleRole1.addAct(battleRole1.getInjure());
                    //破魔
                    initPoMo(effImgManage);
                    // 奇门五行特效设置
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;

                // Absorb: no reel and no pomo are prepared, so a death is not animated in this
                // branch. Only the bin effect, the Number and bizha are built.
                case 4: // 吸收
                    initXiShou(effImgManage, battleRole2); // 吸收
                    bizha = new BiZha(effImgManage, "bizha", 3, 1, excursion); // 碧砂
                    // 奇门五行特效设置
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;

                // Only the LingDong effect is built. start() adds it to vecSortShow and removes it
                // when it ends.
                case 5: // 灵动
                    lingdong = new LingDong( //灵动
                        battleRole2, 1, 3);
                    break;
            }
        } else if (battleRole1.getSiteDirect() == 1) {//若角色1的朝向为右侧
            zhuanguang = new NormalEffect(effImgManage, "zhuanguang");
            battleRole1.addAct(24);
            battleRole1.addAct(13);
            switch (state2) {
                case 0:
                    // Same placement as the left-facing case except the x offset is -6 instead of
                    // +4 (and -4 in the magic case below), which mirrors the position across the
                    // target's centre.
                    if (isDied && orderType == 7) {
                        nbs = new NingBi(effImgManage, battleRole2.getX()
                                + (battleRole2.getWidth() >> 1) - 6, battleRole2
                                .getY()
                                + battleRole2.getHeight() + 13);
                        nbs.setSortY(battleRole2.getY()
                                + battleRole2.getHeight() + 15);
                    }
                    // 翻滚特效设置
                    initReel(battleRole2, effImgManage);
                    bizha = new BiZha(effImgManage, "bizha", 3);
                    bizha.setTurn((byte) 4); // 翻转模式
                    battleRole2.addAct(battleRole2.getInjureRecede());
                    //破魔
                    initPoMo(effImgManage);
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;

                case 2:
                    if (isDied && orderType == 7) {
                        nbs = new NingBi(effImgManage, battleRole2.getX()
                                + (battleRole2.getWidth() >> 1) - 4, battleRole2
                                .getY()
                                + battleRole2.getHeight() + 13);
                        nbs.setSortY(battleRole2.getY()
                                + battleRole2.getHeight() + 15);
                    }
                    // 翻滚特效设置
                    initReel(battleRole2, effImgManage);
                    bizha = new BiZha(effImgManage, "bizha", 3, 1, excursion);
                    bizha.setTurn((byte) 4); // 翻转模式
                    shield = new NormalEffect(effImgManage, "shield0");
                    //破魔
                    initPoMo(effImgManage);
                    // 奇门五行特效设置
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;

                // Reflection with a right-facing attacker uses the four-argument BiZha without
                // excursion and does not call setTurn, unlike the left-facing reflection.
                case 3:
                    // 翻滚特效设置
                    initReel(battleRole1, effImgManage);
                    bizha = new BiZha(effImgManage, "bizha", 3, 1);
                    mirror = new Mirror(effImgManage, (byte) 0, battleRole2
                            .getX()
                            + (battleRole2.getWidth() >> 1) + 5, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) - 13, (byte) 1);
                    battleRole1.addAct(battleRole1.getInjureRecede());
                    battleRole1.addAct(battleRole1.getInjure());
                    //破魔
                    initPoMo(effImgManage);
                    // 奇门五行特效设置
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;

                // Absorb to the right: the same objects as the left-facing case, but bizha gets
                // turn mode 4.
                case 4:
                    initXiShou(effImgManage, battleRole2);
                    bizha = new BiZha(effImgManage, "bizha", 3, 1, excursion);
                    bizha.setTurn((byte) 4); // 翻转模式
                    // 奇门五行特效设置
                    initZEffect(battleRole2, effImgManage, (byte) 1, zdata);
                    break;

                case 5:
                    lingdong = new LingDong(battleRole2, 1, 3);
                    break;
            }
        }
    }
    /*
     * 远攻动作
     * vecSuperAction: 超级动作容器
     * battleRole1:	人物1
     * battleRole2:	人物2
     * state1:	状态1
     * state2:	状态2
     * damageValue: 	伤害数值
     * isDied:	是否死亡
     * orderType:	指令编号
     * _zdata	   该属性组的战斗技能属性
     * mpdamage: Mp伤害  	isfanji:反击动作
     */
    public SuperAction4(Vector vecSuperAction, Vector vecRun,
                        Vector vecSortShow, Vector vecUnSortShow,
                        Vector vecScriptRun, BattleRoleConnect battleRole1,
                        BattleRoleConnect battleRole2, ImageManage effImgManage,
                        DamageShow damageShow, byte state1, byte state2,
                        int damageValue, boolean isDied, byte orderType,
                        ZData[] _zdata, short mpdamage, boolean isfanji) {
        // Full construction runs first; isfanji is only set afterwards, so the constructor never
        // reads it.
        this(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleRole1,battleRole2,effImgManage,damageShow, state1, state2,
            damageValue, isDied, orderType, _zdata, mpdamage);
        this.isfanji=isfanji;
    }

    public SuperAction4(Vector vecSuperAction, Vector vecRun,
                        Vector vecSortShow, Vector vecUnSortShow,
                        Vector vecScriptRun, BattleRoleConnect battleRole1,
                        BattleRoleConnect battleRole2, ImageManage effImgManage,
                        DamageShow damageShow, byte state1, byte state2,
                        int damageValue, boolean isDied, byte orderType,
                        ZData[] _zdata) {
        // Shorter form for callers without MP damage: forwards mpdamage as 0 and leaves isfanji
        // false.
        this(vecSuperAction,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleRole1,battleRole2,effImgManage,damageShow, state1, state2,
            damageValue, isDied, orderType, _zdata, (short) 0);
    }
    //播放
    @Override
    void start() {
        //分别设置开始播放动画效果
        int dirDamShow = Tools.getRandom(0, 1);
        // Before this branch, dirDamShow is drawn once from Tools.getRandom(0, 1) and shared by
        // every damage display in this run, so the number and the word in the magic case use
        // matching directions.
        if (battleRole1.getSiteDirect() == 0) {  // 若角色1的朝向为左侧
            // setAct applies action 23 at once, while setRoleAct on vecPerform switches to 18 at
            // step 6 of the performance.
            battleRole1.setAct(23);  // 将角色1动作修改为 23
            // 设置角色1动作
            setRoleAct(vecPerform, battleRole1, 6, 18);
            switch (state2) { // [ 0:攻击 / 1:气绝 / 2:魔法攻击 / 3:魔法反射 / 4:吸收 / 5:灵动 ]
                case 0:	// 攻击
                    // 设置伤害数值
                    initDamageValue(battleRole2, 2, dirDamShow);
                    // 受击1
                    injure1();
                    // 添加奇门五行特效
                    addZeffect(battleRole2);
                    // Masks getBody() to its low eight bits before the 27–34 range check. For
                    // those bodies, and only when this is not a counterattack, an extra end delay
                    // (step 8, values 3, 0, false, 10) is added to the attacker.
                    if(!isfanji && (battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34){
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;

                case 1: // 气绝
                    // 设置伤害数值
                    initDamageValue(battleRole2, 2, dirDamShow);
                    // Puts the attacker just behind the target in draw order. For example, target
                    // y 180 and attacker y 150 give 180 − 150 + 1 = 31. The modulus is set back to
                    // 0 at step 8.
                    battleRole1.setSortModulus(battleRole2.getY()
                        - battleRole1.getY() + 1);
                    // Faint: at step 2 the target is nudged 10 right and 6 up, and at step 8 it is
                    // put back at the x/y read now. Both positions are captured when start() runs.
                    setRoleSite(vecScriptRun, battleRole2, 2, battleRole2
                        .getX() + 10, battleRole2.getY() - 6);
                    setRoleSite(vecScriptRun, battleRole2, 8, battleRole2.getX(),
                        battleRole2.getY());
                    setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
                    if(!isfanji && (battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34){
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;

                case 2: // 魔法攻击
                    initDamageValue(battleRole2, 2, dirDamShow);
                    // Adds a second display (type 3) next to the damage value at step 2; see
                    // initDamageWord for how its direction is chosen.
                    initDamageWord(dirDamShow);
                    recovery1(); // 回复1
                    // 添加奇门五行效果
                    addZeffect(battleRole2);
                    if(!isfanji && (battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34){
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;

                case 3: // 魔法反射
                    // The reflected damage is shown on battleRole1 at step 8, later than the step
                    // 2 used for hits on the target, so it appears once the mirror has bounced the
                    // attack.
                    initDamageValue(battleRole1, 8, dirDamShow);
                    rebound1(); // 反射1
                    addZeffect(battleRole2);  // 添加奇门五行效果
                    if(!isfanji && (battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34){
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;

                case 4: // 吸收
                    // Absorb does not call initDamageValue; its only number is the Number effect
                    // built in initXiShou.
                    xishou1(); // 吸收1
                    // 添加奇门五行效果
                    addZeffect(battleRole2);
                    if(!isfanji && (battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34){
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;

                case 5: // 灵动
                    initDamageValue(battleRole2, 2, dirDamShow);
                    // Same sort trick as the faint case but with +10. For example, target y 180
                    // and attacker y 150 give 40.
                    battleRole1.setSortModulus(battleRole2.getY()
                        - battleRole1.getY() + 10);
                    addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
                    removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
                    setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
                    if(!isfanji && (battleRole1.getBody()&0xff)>=27&&(battleRole1.getBody()&0xff)<=34){
                        setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0, false, 10);
                    }
                    break;
            }
        } else if (battleRole1.getSiteDirect() == 1) {  // 若角色1的朝向为右侧
            // Right-facing attacker: action 24 at once and 13 at step 6. None of these cases add
            // the body 27–34 end delay.
            battleRole1.setAct(24);
            setRoleAct(vecPerform, battleRole1, 6, 13);
            switch (state2) {
                case 0: // 攻击
                    // 设置伤害数值
                    initDamageValue(battleRole2, 2,dirDamShow);
                    // 受击2
                    injure2();
                    // 添加奇门五行特效
                    addZeffect(battleRole2);
                    break;

                // The faint nudge matches the left-facing case, but here neither the attacker's
                // sort modulus nor the target's draw order is changed.
                case 1: // 气绝
                    initDamageValue(battleRole2, 2,dirDamShow);
                    setRoleSite(vecScriptRun, battleRole2, 2, battleRole2
                        .getX() + 10, battleRole2.getY() - 6);
                    setRoleSite(vecScriptRun, battleRole2, 8, battleRole2.getX(),
                        battleRole2.getY());
                    break;

                case 2: // 魔法攻击
                    initDamageValue(battleRole2, 2,dirDamShow);
                    initDamageWord(dirDamShow);
                    recovery2(); // 回复2
                    // 添加奇门五行效果
                    addZeffect(battleRole2);
                    break;

                case 3: // 魔法反射
                    initDamageValue(battleRole1, 8,dirDamShow);
                    rebound2(); // 反射2
                    // 添加奇门五行效果
                    addZeffect(battleRole2);
                    break;

                case 4: // 吸收
                    xishou2(); // 吸收2
                    // 添加奇门五行效果
                    addZeffect(battleRole2);
                    break;

                case 5: // 灵动
                    initDamageValue(battleRole2, 2,dirDamShow);
                    battleRole1.setSortModulus(battleRole2.getY()
                        - battleRole1.getY() + 10);
                    addEffectRunPaint(vecScriptRun, vecSortShow, lingdong);
                    removeEffectEnd(vecScriptRun, vecSortShow, lingdong);
                    setRoleSortModulus(vecScriptRun, battleRole1, 8, 0);
                    break;
            }
        }
    }

    // 设置破魔特效
    private void initPoMo(ImageManage effImgManage) {
        // Cases 4 and 5 fall through to the same code. Any other state1 leaves pomo unset, so
        // pomo() later skips it.
        switch (state1) {
            case 4:
            case 5:
                pomo = new PoMo(effImgManage);
                isPoMo = true;
                break;
        }
    }

    // 初始化吸收特效
    private void initXiShou(ImageManage effImgManage, BattleRoleConnect battleRole) {
        //设置吸收特效
        xishou = new NormalEffect(effImgManage, "bin", 6, 2);
        // The anchor is set before the x/y so that the effect is positioned by the centre of
        // battleRole, which is computed here as x + width/2 and y + height/2.
        xishou.setAnchor(3);
        xishou.setX(battleRole.getX() + (battleRole.getWidth() >> 1));
        xishou.setY(battleRole.getY() + (battleRole.getHeight() >> 1));
        // state1 0, 1 and 6 build a Number with style 0 and mode 1, and 4 or 5 build one with
        // style 1 and mode 2. Any other state1 leaves number null.
        switch (state1) {
            case 0:
            case 1:
            case 6:
                number = new battle.effect.Number(effImgManage, damageValue, battleRole
                    .getX()
                    + (battleRole.getWidth() >> 1), battleRole.getY()
                    + (battleRole.getHeight() >> 1) - 7, battleRole
                    .getY() - 10, battleRole, (byte) 0, 1);
                break;

            case 4:
            case 5:
                number = new battle.effect.Number(effImgManage, damageValue, battleRole.getX()
                    + (battleRole.getWidth() >> 1), battleRole.getY()
                    + (battleRole.getHeight() >> 1) - 7, battleRole
                    .getY() - 10, battleRole, (byte) 1, 2);
                break;
        }
    }

    //翻滚特效设置
    private void initReel(BattleRoleConnect battleRole, ImageManage effImgManage) {
        // Does nothing unless isDied. getType 0 builds a rolling Reel, and 1 builds a Disappear
        // fade (passed 100, 100, 100). Other types get neither effect.
        if (isDied) { // 状态:死亡
            if (battleRole.getType() == 0) {
                reel = new Reel(effImgManage, battleRole, (battleRole.getWidth() >> 1) + 1, -3);
                // The death action is queued before the reel action, so that the role ends up in
                // the death pose after the roll.
                dieAct = battleRole.getDied();
                battleRole.addAct(dieAct); // 设置死亡
                battleRole.addAct(battleRole.getReel());// 设置翻滚
            } else if (battleRole.getType() == 1) {
                disappear = new Disappear(effImgManage, vecRun,
                    vecSortShow, battleRole, 100, 100, 100);
            }
        }
    }

    //设置伤害数值
    private void initDamageValue(BattleRoleConnect battleRole, int springTime, int dirDamShow) {
        // The display type passed to addDamageValueMP equals state1 (0, 1, 4 or 5), and each call
        // draws its own Tools.getRandom(0, 1) for the last argument. State1 3, 6 and any other
        // value add no display.
        switch (state1) {
            case 0:
                addDamageValueMP(vecScriptRun, damageShow, springTime, //设置伤害数值
                    damageValue, battleRole.getX()
                        + (battleRole.getWidth() >> 1), battleRole
                    .getY()
                    + (battleRole.getHeight() >> 1), dirDamShow, 0, battleRole, mpdamage, Tools.getRandom(0, 1));
                break;

            case 1:
                addDamageValueMP(vecScriptRun, damageShow, springTime, //设置伤害数值
                    damageValue, battleRole.getX()
                        + (battleRole.getWidth() >> 1), battleRole
                    .getY()
                    + (battleRole.getHeight() >> 1), dirDamShow, 1, battleRole, mpdamage,Tools.getRandom(0,1));
                break;

            // State1 2 shows a word (type 2) instead of a number, so damageValue and mpdamage are
            // not used here.
            case 2:
                addDamageWord(vecScriptRun, damageShow, springTime, battleRole.getX() //添加伤害文字
                    + (battleRole.getWidth() >> 1), battleRole.getY()
                    + (battleRole.getHeight() >> 1), dirDamShow, 2);
                break;

            case 4:
                addDamageValueMP(vecScriptRun, damageShow, springTime, //设置伤害数值
                    damageValue, battleRole.getX()
                        + (battleRole.getWidth() >> 1), battleRole
                    .getY()
                    + (battleRole.getHeight() >> 1), dirDamShow, 4, battleRole, mpdamage,Tools.getRandom(0,1));
                break;

            case 5:
                addDamageValueMP(vecScriptRun, damageShow, springTime, //设置伤害数值
                    damageValue, battleRole.getX()
                        + (battleRole.getWidth() >> 1), battleRole
                    .getY()
                    + (battleRole.getHeight() >> 1), dirDamShow, 5, battleRole, mpdamage,Tools.getRandom(0,1));
                break;
        }
    }

    // 添加伤害文字
    private void initDamageWord(int dirDamShow) {
        // Always targets battleRole2 at step 2 with type 3. The direction is the opposite of
        // dirDamShow: 0 gives 1, and any other value gives 0.
        if(dirDamShow==0)
            addDamageWord(vecScriptRun, damageShow, 2, battleRole2.getX()
                + (battleRole2.getWidth() >> 1), battleRole2.getY()
                + (battleRole2.getHeight() >> 1), 1, 3);
        else
            addDamageWord(vecScriptRun, damageShow, 2, battleRole2.getX()
                + (battleRole2.getWidth() >> 1), battleRole2.getY()
                + (battleRole2.getHeight() >> 1), 0, 3);
    }
    /*
     * 打击 一
     */
    private void injure1() {
        // 凝碧珠延迟时间
        byte nbstime = 0;
        // NingBi plays before the target reacts, so every target step below is shifted by 9. For
        // example, the recede moves from step 2 to 11 and the roll from 9 to 18.
        if (nbs != null) // 如果 nbs 不为空
            nbstime = 9; // 将 nbstime 修改为 9
        // 破魔效果
        pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 15,
            battleRole2.getY() + (battleRole2.getHeight() >> 1) + 10,
            battleRole2.getY() + battleRole2.getHeight() + 1, nbstime + 2);
        // 将 角色2 的动作设为 角色2的受击后退动作
        setRoleAct(vecScriptRun, battleRole2, nbstime + 2, battleRole2
            .getInjureRecede());
        // A dying rolling role switches to the reel action at nbstime + 9 and runs back to its
        // home site from nbstime + 19. On arrival it takes dieAct and the reel state goes to 0. A
        // dying fading role shows its stand pose and plays disappear at nbstime + 9.
        if (isDied) { // 若目标的死亡标志为 true
            if (battleRole2.getType() == 0) {
                // 将角色2 的动作设为为 角色2的翻滚动作
                setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 9, battleRole2.getReel());
                //角色2的翻滚效果
                setRoleEffectState(vecScriptRun, battleRole2, reel, nbstime + 9, 1);
                // Speed 3 with false; the recovery methods call the same helper with true inside a
                // cable performance.
                setRoleRunTarget(vecScriptRun, battleRole2, nbstime + 19,
                    battleRole2.getXSite(), battleRole2.getYSite(), 3,
                    false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
                    battleRole2.getXSite(), battleRole2.getYSite(),
                    nbstime + 19, dieAct, 0);
            } else if (battleRole2.getType() == 1) {
                // 将角色2 的动作设为为 角色2原始动作
                setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 9,
                    battleRole2.getStand());
                //角色2消失
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,
                    nbstime + 9);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear,
                    nbstime + 9);
            }
        } else { // 若角色2未死亡
            // 将角色2 的动作设为为 角色2原始动作
            setRoleAct(vecScriptRun, battleRole2, 9, battleRole2.getStand());
        }

        // 按角色1的造型调整特效偏移
        byte guaiy=0;
        byte guaix=0;
        // The offsets move the bifeng and bizha starting points for different attacker bodies. For
        // example, body 20 gives guaix -8 and guaiy -22, so bifeng starts at (x + 12 − 8, y + 28 −
        // 22) = (x + 4, y + 6). Bodies outside these ranges use no offset.
        if(battleRole1.getBody()>=35&&battleRole1.getBody()<=38){
            guaiy=-15;guaix=-5;
        }else if(battleRole1.getBody()>=39&&battleRole1.getBody()<=42){
            guaiy=-10;guaix=5;
        }else if(battleRole1.getBody()>=43&&battleRole1.getBody()<=46){
            guaiy=-10;guaix=5;
        }else if(battleRole1.getBody()>=7&&battleRole1.getBody()<=10){
            guaiy=-10;guaix=-10;
        }else if(battleRole1.getBody()>=11&&battleRole1.getBody()<=14){
            guaiy=-15;guaix=-5;
        }else if(battleRole1.getBody()>=15&&battleRole1.getBody()<=18){
            guaiy=-10;guaix=-15;
        }else if(battleRole1.getBody()>=19&&battleRole1.getBody()<=22){
            guaiy=-22;guaix=-8;
        }else if(battleRole1.getBody()>=23&&battleRole1.getBody()<=26){
            guaiy=-15;guaix=-15;
        }else if(battleRole1.getBody()>=27&&battleRole1.getBody()<=34){
            guaiy=-10;guaix=-15;
        }


        // 行军烟尘
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2 //设置行军烟尘（角色2 ）
            .getY()
            + battleRole2.getHeight(), 230, 2);
        // Smoke starts at the target's bottom-left corner with values 230 and 2, and is added to
        // the unsorted vector at step 2.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        // 凝碧珠
        if (nbs != null) { //如果Nbs 不为空
            // Added without a step value and removed when it ends; its sortY was set in the
            // constructor.
            addEffectRunPaint(vecScriptRun, vecSortShow, nbs); //添加效果
            removeEffectEnd(vecScriptRun, vecSortShow, nbs); //移除效果
        }
        // 劈风
        addEffectPaint(vecScriptRun, vecUnSortShow, bifeng, 2, battleRole1
            .getX()
            + 10 + 2+guaix, battleRole1.getY() + 8 + 20+guaiy);
        // bifeng appears at step 2, moves to a second frame/position at step 4, and is removed at
        // step 6. Each position carries the same body offset.
        setEffectFrameSite(vecScriptRun, bifeng, 4, 1, battleRole1.getX() + 29 //设置效果的坐标
            + 10+guaix, battleRole1.getY() + 18 + 24+guaiy);
        removeEffect(vecScriptRun, vecUnSortShow, bifeng, 6);
        // 碧砂
        addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1
            .getX()
            + 10 + 17+guaix, battleRole1.getY() + 8 + 30+guaiy);
        // bizha travels outward over three positions at steps 2, 4 and 6 and is removed at step 8.
        // It travels away from the attacker, toward +x and +y.
        setEffectFrameSite(vecScriptRun, bizha, 4, 1, battleRole1.getX() + 28 //设置效果的坐标
            + 14+guaix, battleRole1.getY() + 18 + 19+guaiy);
        setEffectFrameSite(vecScriptRun, bizha, 6, 2, battleRole1.getX() + 55+guaix,
            battleRole1.getY() + 50+guaiy);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 8);
        // 专光
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1.getX() - 3, //添加效果（坐标）
            battleRole1.getY() + 15);
        // zhuanguang is drawn near the attacker from step 6 to step 8. It gets no body offset.
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
    }

    /*
     * 回复 一
     */
    private void recovery1() {
        // 凝碧珠延迟时间
        byte nbstime = 0;
        // The shield path uses an 8-step shift for NingBi where the hit paths use 9.
        if (nbs != null)
            nbstime = 8;
        // The shield sits 15 px left of the target and at its half height minus 16. bizha then
        // follows the shield at (+1, +3).
        int shieldCorrRoleX = -15;
        int shieldCorrRoleY = (battleRole2.getHeight() >> 1) - 16;
        int eff2CorrShieldX = 1;
        int eff2CorrShieldY = 3;
        int speedRole = 3;
        int springTime = 2;
        int stepMax = 8;
        // 破魔
        pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) + 8,
            battleRole2.getY() + (battleRole2.getHeight() >> 1), battleRole2
                .getY()
                + battleRole2.getHeight() + 10, nbstime + 2);
        // 盾牌
        shield.setSortY(battleRole2.getY() - 1);
        // The target slides at angle 40, speed 3, for up to 8 steps (stepMax). The shield follows
        // with the same stepMax so that they move together.
        setRoleRunAngle(vecScriptRun, battleRole2, springTime + nbstime, 40,
            speedRole, stepMax, false);
        addEffectPaint(vecScriptRun, vecSortShow, shield, springTime
            + nbstime, battleRole2.getX() + shieldCorrRoleX, battleRole2
            .getY()
            + shieldCorrRoleY);
        // Uses the offsets defined above, so the shield keeps its place relative to the target
        // throughout the slide.
        setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, springTime
            + nbstime, shieldCorrRoleX, shieldCorrRoleY, stepMax);
        // The shield goes away at nbstime + 10, which is also when the death sequence below
        // starts.
        removeEffect(vecScriptRun, vecSortShow, shield, nbstime + 10);
        if (isDied) { // 如果死亡标志为 true
            if (battleRole2.getType() == 0) {
                // The roll, the run home and the final death action are collected in their own
                // vector and handed over as one unit by addCablePerform. The run home uses true
                // here, and the final state call takes no step value.
                Vector vecCablePerform = new Vector();
                setRoleActEffectState(vecCablePerform, battleRole2, reel, // 设置角色特效
                    nbstime + 10, battleRole2.getReel(), 1);
                setRoleRunTarget(vecCablePerform, battleRole2, nbstime + 10, //跑回原位
                    battleRole2.getXSite(), battleRole2.getYSite(), 3, true);
                //到达后设置死亡动作
                setRoleTargetActEffectState(vecCablePerform, battleRole2,
                    reel, battleRole2.getXSite(), battleRole2.getYSite(),
                    dieAct, 0);
                addCablePerform(vecScriptRun, vecCablePerform);
            } else if (battleRole2.getType() == 1) {
                //设置角色2的站立动画
                setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 10,
                    battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,
                    nbstime + 10);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear,
                    nbstime + 10);
            }
        } else {
            // 角色返回到原位置（非翻滚）
            if (orderType == 35 || orderType == 42) {
                setRoleSite(vecScriptRun, battleRole2, 12, battleRole2
                    .getXSite(), battleRole2.getYSite());
            } else {
                // Role positions are read when start() runs, before any movement, so at step 12
                // this snaps the target back to where it stood before the shield push. Orders 35
                // and 42 go to the home site instead.
                setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getX(),
                    battleRole2.getY());
            }
        }

        // bizha starts at step 2 and follows the shield's movement with offset (1, 3) for up to 8
        // steps. It is removed at step 10.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, springTime);
        setEffectFollowEffectStep(vecScriptRun, bizha, shield, springTime,
            eff2CorrShieldX, eff2CorrShieldY, stepMax);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);
        // 行军烟尘
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX(), battleRole2
            .getY()
            + battleRole2.getHeight(), 230, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        // 凝碧珠
        if (nbs != null) {
            addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 3);
            removeEffectEnd(vecScriptRun, vecSortShow, nbs, 3);
        }
        // 劈风
        bifeng.setSortY(battleRole1.getY() + 1);
        // Unlike injure1, bifeng here goes into the sorted vector with sortY one below the
        // attacker's y, and has no body offset.
        addEffectPaint(vecScriptRun, vecSortShow, bifeng, 2, battleRole1
            .getX()
            + 10 + 2, battleRole1.getY() + 8 + 20);
        setEffectFrameSite(vecScriptRun, bifeng, 4, 1, battleRole1.getX() + 28
            + 4, battleRole1.getY() + 18 + 18);
        removeEffect(vecScriptRun, vecSortShow, bifeng, 6);
        // 专光
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1
            .getX()
            - 3, battleRole1.getY() + 15);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
    }

    /*
     * 反射 一
     */
    private void rebound1() {
        // 镜子偏移
        int mirrorCorrRoleX = (battleRole2.getWidth() >> 1) - 24;
        // Same offset from the target as the Mirror position given in the constructor: centre
        // minus 24 in x and minus 30 in y.
        int mirrorCorrRoleY = (battleRole2.getHeight() >> 1) - 30;
        // 破魔
        pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) - 10,
            battleRole1.getY() + (battleRole1.getHeight() >> 1), battleRole1
                .getY()
                + battleRole1.getHeight() + 10, 8);
        // 设置角色动画(一) 角色1的受击后退动画
        setRoleAct(vecPerform, battleRole1, 8, battleRole1.getInjureRecede());
        // The attacker recedes at step 8 and shows the injured picture at step 16. Both go on
        // vecPerform rather than vecScriptRun.
        setRoleActPicSit(vecPerform, battleRole1, 16, battleRole1.getInjure());
        // Death handling matches injure1 but applies to battleRole1 at fixed steps: roll at 17,
        // and run home plus death action at 27.
        if (isDied) { // 如果死亡标志为 true
            if (battleRole1.getType() == 0) {
                setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1
                    .getReel());
                setRoleEffectState(vecScriptRun, battleRole1, reel, 17, 1);
                setRoleRunTarget(vecScriptRun, battleRole1, 27, battleRole1
                    .getXSite(), battleRole1.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
                    battleRole1.getXSite(), battleRole1.getYSite(), 27,
                    dieAct, 0);
            } else if (battleRole1.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1
                    .getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, // 添加容器刷新效果
                    17);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 17);
            }
        }
        // Drawn 5 px above the target's feet in depth order, so it sorts relative to the target.
        // rebound2 uses +5.
        mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
        addEffectRunPaint(vecPerform, vecSortShow, mirror, battleRole2
            .getX()
            + mirrorCorrRoleX, battleRole2.getY() + mirrorCorrRoleY);
        // 设置帧效果
        setEffectFrame(vecPerform, mirror, 8, 1);
        // The mirror changes frame at step 8, when the reflected attack turns back, and is removed
        // at step 16.
        removeEffect(vecPerform, vecSortShow, mirror, 16);
        // 劈风
        bifeng.setSortY(battleRole1.getY() + 1);
        addEffectPaint(vecScriptRun, vecSortShow, bifeng, 2, battleRole1
            .getX()
            + 10 + 2, battleRole1.getY() + 8 + 20);
        setEffectFrameSite(vecScriptRun, bifeng, 4, 1, battleRole1.getX() + 28  // 帧效果设置
            + 4, battleRole1.getY() + 18 + 18);
        removeEffect(vecScriptRun, vecSortShow, bifeng, 6);
        // 专光
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6, battleRole1 // 效果添加
            .getX()
            - 3, battleRole1.getY() + 15);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
        // 行军烟尘
        setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX()
            + battleRole1.getWidth() - 10, battleRole1.getY()
            + battleRole1.getHeight() - 10, 330, 4);
        // Smoke starts near the attacker's bottom-right corner at angle 330 with speed 4, and goes
        // into the sorted vector.
        addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
        // 碧砂
        addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 8, battleRole1
            .getX()
            + battleRole1.getWidth() - 9, battleRole1.getY() + 12);
        // bizha starts near the attacker's right edge at step 8 and moves left and up at steps 10
        // and 12 (−9, −27, −38 from the right edge). It is removed at step 14.
        setEffectFrameSite(vecScriptRun, bizha, 10, 1, battleRole1.getX() // 帧效果坐标设置
            + battleRole1.getWidth() - 27, battleRole1.getY() + 5);
        setEffectFrameSite(vecScriptRun, bizha, 12, 2, battleRole1.getX()
            + battleRole1.getWidth() - 38, battleRole1.getY() - 4);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 14);
    }

    /*
     * 吸收 一
     */
    private void xishou1() {
        // Same body ranges as injure1, with some different values (for example, 35–38 gives -13/-4
        // here and -15/-5 there). guaiy shifts bifeng and bizha, while quaix shifts only bizha.
        byte guaiy=0;
        byte quaix=0;
        if(battleRole1.getBody()>=35&&battleRole1.getBody()<=38){
            guaiy=-13;quaix=-4;
        }else if(battleRole1.getBody()>=39&&battleRole1.getBody()<=42){
            guaiy=-10;quaix=4;
        }else if(battleRole1.getBody()>=43&&battleRole1.getBody()<=46){
            guaiy=-10;quaix=7;
        }else if(battleRole1.getBody()>=7&&battleRole1.getBody()<=10){
            guaiy=-10;quaix=-10;
        }else if(battleRole1.getBody()>=11&&battleRole1.getBody()<=14){
            guaiy=-15;quaix=-5;
        }else if(battleRole1.getBody()>=15&&battleRole1.getBody()<=18){
            guaiy=-10;quaix=-15;
        }else if(battleRole1.getBody()>=19&&battleRole1.getBody()<=22){
            guaiy=-22;quaix=-8;
        }else if(battleRole1.getBody()>=23&&battleRole1.getBody()<=26){
            guaiy=-15;quaix=-15;
        }else if(battleRole1.getBody()>=27&&battleRole1.getBody()<=34){
            guaiy=-10;quaix=-15;
        }
        // bifeng draws just in front of the attacker's feet in the sorted vector.
        bifeng.setSortY(battleRole1.getY() + battleRole1.getHeight() + 1);
        addEffectPaint(vecScriptRun, vecSortShow, bifeng, 2, battleRole1
            .getX()
            + 10 + 2, battleRole1.getY() + 8 + 20+guaiy);
        setEffectFrameSite(vecScriptRun, bifeng, 4, 1, battleRole1.getX()
            + 29 + 10, battleRole1.getY() + 18 + 24+guaiy);
        removeEffect(vecScriptRun, vecSortShow, bifeng, 6);
        // Starts at step 2 and is removed when it ends, at the attacker plus (39 + quaix, 38 +
        // guaiy).
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1
            .getX()
            + 39+quaix, battleRole1.getY() + 38+guaiy);
        removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 2, battleRole2
            .getX()
            + (battleRole2.getWidth() >> 1), battleRole2.getY()
            + (battleRole2.getHeight() >> 1));
        removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 2);
        // Skipped for zero damage. When it runs, the number pops at the target's centre 7 px up,
        // on the same step as the absorb effect.
        if (damageValue != 0) {
            addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 2,
                battleRole2.getX() + (battleRole2.getWidth() >> 1),
                battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
            removeEffectEnd(vecScriptRun, vecUnSortShow, number);
        }
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6,
            battleRole1.getX() - 3, battleRole1.getY() + 15);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
    }

    /*
     * 打击 二
     */
    private void injure2() {
        // Right-facing hit: same timing as injure1 with NingBi adding 9. Positions are mirrored,
        // and there is no bifeng or body offset.
        byte nbstime = 0;
        if (nbs != null)
            nbstime = 9;
        // 破魔
        pomo(battleRole2.getX() + (battleRole2.getWidth() >> 1) - 10,
            battleRole2.getY() + (battleRole2.getHeight() >> 1) - 3,
            battleRole2.getY() + battleRole2.getHeight() + 10, nbstime + 2);
        setRoleAct(vecScriptRun, battleRole2, nbstime + 2, battleRole2
            .getInjureRecede());
        if (isDied) {
            if (battleRole2.getType() == 0) {
                setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 9,
                    battleRole2.getReel());
                setRoleEffectState(vecScriptRun, battleRole2, reel,
                    nbstime + 9, 1);
                setRoleRunTarget(vecScriptRun, battleRole2, nbstime + 19,
                    battleRole2.getXSite(), battleRole2.getYSite(), 3,
                    false);
                setRoleTargetActEffectState(vecScriptRun, battleRole2, reel,
                    battleRole2.getXSite(), battleRole2.getYSite(),
                    nbstime + 19, dieAct, 0);
            } else if (battleRole2.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 9,
                    battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,
                    nbstime + 9);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear,
                    nbstime + 9);
            }
        } else {
            setRoleAct(vecScriptRun, battleRole2, 9, battleRole2.getStand());
        }
        // Smoke starts at the target's bottom-right corner at angle 310, the mirror of the 230
        // used in injure1.
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX()
            + battleRole2.getWidth(), battleRole2.getY()
            + battleRole2.getHeight(), 310, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        if (nbs != null) {
            addEffectRunPaint(vecScriptRun, vecSortShow, nbs);
            removeEffectEnd(vecScriptRun, vecSortShow, nbs);
        }
        // bizha moves left and up from the attacker: (x − 26, y − 6) at step 2, (x − 47, y − 20)
        // at step 4 and (x − 49, y − 20) at step 6. It is removed at step 8.
        addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1
            .getX()
            - 10 - 16, battleRole1.getY() + 1 - 7);
        setEffectFrameSite(vecScriptRun, bizha, 4, 1, battleRole1.getX()
            - 18 - 29, battleRole1.getY() - 5 - 15);
        setEffectFrameSite(vecScriptRun, bizha, 6, 2,
            battleRole1.getX() - 49, battleRole1.getY() - 20);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 8);
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6,
            battleRole1.getX() + 0, battleRole1.getY() + 17);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
    }

    /*
     * 回复 二
     */
    private void recovery2() {
        // Right-facing shield push: NingBi adds 9 here, unlike the 8 in recovery1, and the target
        // slides at angle 220.
        byte nbstime = 0;
        if (nbs != null)
            nbstime = 9;
        int shieldCorrRoleX = 0;
        int shieldCorrRoleY = 0;
        int eff2CorrShieldX = 0;
        int eff2CorrShieldY = 0;
        int speedRole = 3;
        int springTime = 2;
        int stepMax = 8;
        // Places the shield against the target's right side. For example, target width 40 and
        // shield width 30 give 40 − 30 + 12 = 22.
        shieldCorrRoleX = battleRole2.getWidth() - shield.getWidth() + 12;
        int cory = 0;
        // Extra vertical shift by target body: 15–18 gives +5, 23–26 gives −8, and 35–58 gives
        // +12. Other bodies get 0.
        if(battleRole2.getBody()>=15&&battleRole2.getBody()<=18){
            cory = 5;
        }else if(battleRole2.getBody()>=23&&battleRole2.getBody()<=26){
            cory = -8;
        }else if(battleRole2.getBody()>=35&&battleRole2.getBody()<=58){
            cory = 12;
        }
        // For example, height 60 with body 16 gives 30 − 14 + 5 = 21 px below the target's top.
        shieldCorrRoleY = (battleRole2.getHeight() >> 1) - 14 + cory;
        eff2CorrShieldX = 1;
        eff2CorrShieldY = 5;
        // Sorted one pixel in front of the target's feet. recovery1 uses the top edge minus 1
        // instead.
        shield.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
        setRoleRunAngle(vecScriptRun, battleRole2, springTime + nbstime, 220,
            speedRole, stepMax, false);
        addEffectPaint(vecScriptRun, vecSortShow, shield, springTime
            + nbstime, battleRole2.getX() + shieldCorrRoleX, battleRole2
            .getY()
            + shieldCorrRoleY);
        setEffectFollowRoleStep(vecScriptRun, shield, battleRole2, springTime
            + nbstime, shieldCorrRoleX, shieldCorrRoleY, stepMax);
        removeEffect(vecScriptRun, vecSortShow, shield, nbstime + 10);
        if (isDied) {
            if (battleRole2.getType() == 0) {
                Vector vecCablePerform = new Vector();
                setRoleActEffectState(vecCablePerform, battleRole2, reel,
                    nbstime + 10, battleRole2.getReel(), 1);
                setRoleRunTarget(vecCablePerform, battleRole2, nbstime + 10,
                    battleRole2.getXSite(), battleRole2.getYSite(), 3,
                    true);
                setRoleTargetActEffectState(vecCablePerform, battleRole2,
                    reel, battleRole2.getXSite(), battleRole2.getYSite(),
                    dieAct, 0);
                addCablePerform(vecScriptRun, vecCablePerform);
            } else if (battleRole2.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole2, nbstime + 10,
                    battleRole2.getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,
                    nbstime + 10);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear,
                    nbstime + 10);
            }
        } else {
            // 角色返回到原位置（非翻滚）
            if (orderType == 35 || orderType == 42) {
                // Same rule as recovery1: orders 35 and 42 end at the home site, and the rest
                // return at step 12 to the position read when start() ran.
                setRoleSite(vecScriptRun, battleRole2, 12, battleRole2
                    .getXSite(), battleRole2.getYSite());
            } else {
                setRoleSite(vecScriptRun, battleRole2, 12, battleRole2.getX(),
                    battleRole2.getY());
            }
        }
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, springTime);
        setEffectFollowEffectStep(vecScriptRun, bizha, shield, springTime,
            eff2CorrShieldX, eff2CorrShieldY, stepMax);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 10);
        setEffectSiteAngleSpeed(stepSmoke, battleRole2.getX()
            + battleRole2.getWidth(), battleRole2.getY()
            + battleRole2.getHeight(), 310, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecUnSortShow, stepSmoke);
        if (nbs != null) {
            addEffectRunPaint(vecScriptRun, vecSortShow, nbs, 3);
            removeEffectEnd(vecScriptRun, vecSortShow, nbs, 3);
        }
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6,
            battleRole1.getX() + 0, battleRole1.getY() + 17);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
    }

    /*
     * 反射 二
     */
    private void rebound2() {
        // 镜子偏移
        int mirrorCorrRoleX = (battleRole2.getWidth() >> 1) + 5;
        // Right-facing mirror offset, matching the constructor: centre +5 in x and −13 in y.
        int mirrorCorrRoleY = (battleRole2.getHeight() >> 1) - 13;
        // 破魔
        pomo(battleRole1.getX() + (battleRole1.getWidth() >> 1) + 10,
            battleRole1.getY() + (battleRole1.getHeight() >> 1) + 10,
            battleRole1.getY() + battleRole1.getHeight() + 10, 8);
        setRoleAct(vecPerform, battleRole1, 8, battleRole1.getInjureRecede());
        setRoleActPicSit(vecPerform, battleRole1, 16, battleRole1.getInjure());
        if (isDied) {
            if (battleRole1.getType() == 0) {
                setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1
                    .getReel());
                setRoleEffectState(vecScriptRun, battleRole1, reel, 17, 1);
                setRoleRunTarget(vecScriptRun, battleRole1, 27, battleRole1
                    .getXSite(), battleRole1.getYSite(), 3, false);
                setRoleTargetActEffectState(vecScriptRun, battleRole1, reel,
                    battleRole1.getXSite(), battleRole1.getYSite(), 27,
                    dieAct, 0);
            } else if (battleRole1.getType() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole1, 17, battleRole1
                    .getStand());
                addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear, 17);
                removeEffectEnd(vecScriptRun, vecSortShow, disappear, 17);
            }
        }
        // Sorted 5 px past the target's feet, unlike rebound1's −5.
        mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);
        addEffectRunPaint(vecPerform, vecSortShow, mirror, battleRole2
            .getX()
            + mirrorCorrRoleX, battleRole2.getY() + mirrorCorrRoleY);
        setEffectFrame(vecPerform, mirror, 8, 1);
        removeEffect(vecPerform, vecSortShow, mirror, 16);
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6,
            battleRole1.getX() + 0, battleRole1.getY() + 17);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
        // Smoke starts at the attacker's bottom-left at angle 230 with speed 4, in the sorted
        // vector.
        setEffectSiteAngleSpeed(stepSmoke, battleRole1.getX(), battleRole1 //设置效果的坐标
            .getY()
            + battleRole1.getHeight(), 230, 4);
        addEffectRunPaint(vecScriptRun, vecSortShow, stepSmoke, 2);
        removeEffectEnd(vecScriptRun, vecSortShow, stepSmoke);
        // bizha enters at step 8 and shifts to +9/+13 at step 10 and +16/+20 at step 12. It is
        // removed at step 14.
        addEffectPaint(vecScriptRun, vecUnSortShow, bizha, 8, battleRole1
            .getX(), battleRole1.getY() + 15);
        setEffectFrameSite(vecScriptRun, bizha, 10, 1, battleRole1.getX() + 9, //设置效果的坐标
            battleRole1.getY() + 13);
        setEffectFrameSite(vecScriptRun, bizha, 12, 2, battleRole1.getX() + 16,
            battleRole1.getY() + 20);
        removeEffect(vecScriptRun, vecUnSortShow, bizha, 14);
    }

    /*
     * 吸收 二
     */
    private void xishou2() {
        // Right-facing absorb: bizha starts 35 px left of and 10 px above the attacker, with no
        // body offset and no bifeng.
        addEffectRunPaint(vecScriptRun, vecUnSortShow, bizha, 2, battleRole1
            .getX()
            - 25 - 10, battleRole1.getY() - 10);
        removeEffectEnd(vecScriptRun, vecUnSortShow, bizha, 2);
        addEffectRunPaint(vecScriptRun, vecUnSortShow, xishou, 2, battleRole2
            .getX()
            + (battleRole2.getWidth() >> 1), battleRole2.getY()
            + (battleRole2.getHeight() >> 1));
        removeEffectEnd(vecScriptRun, vecUnSortShow, xishou, 2);
        // Like xishou1, the number is added only for non-zero damage, at the target's centre 7 px
        // up.
        if (damageValue != 0) {
            addEffectRunPaint(vecScriptRun, vecUnSortShow, number, 2,
                battleRole2.getX() + (battleRole2.getWidth() >> 1),
                battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);
            removeEffectEnd(vecScriptRun, vecUnSortShow, number);
        }
        addEffectPaint(vecScriptRun, vecUnSortShow, zhuanguang, 6,
            battleRole1.getX() + 0, battleRole1.getY() + 17);
        removeEffect(vecScriptRun, vecUnSortShow, zhuanguang, 8);
    }

    // 破魔效果
    private void pomo(int x, int y, int sortY, int springTime) {
        // Does nothing unless initPoMo ran for state1 4 or 5. The sortY given by the caller
        // decides how pomo layers with the roles.
        if (isPoMo) { // 破魔判断
            pomo.setSortY(sortY); // 设置sortY优先值
            addEffectRunPaint(vecScriptRun, vecSortShow, pomo, springTime, x, y);
            removeEffectEnd(vecScriptRun, vecSortShow, pomo);
        }
    }

    // 奇门五行特效设置
    private void initZEffect(BattleRoleConnect battleRole, ImageManage effImgManage,
                             byte level, ZData[] zdata) {
        // zdata must not be null, since .length is read. An empty array leaves zeffect null, which
        // makes addZeffect do nothing.
        if (zdata.length != 0) {
            zeffect = new ZEffect(battleRole, effImgManage, level, zdata);
        }
    }

    // 添加奇门五行的各种特效
    private void addZeffect(BattleRoleConnect battleRole) {
        // Returns at once without a ZEffect or with an empty effect vector. The attacker's picture
        // is switched only when there is something to play.
        if (zeffect != null && !zeffect.getEffectVec().isEmpty()) {
            byte delay = 0;// 延迟播放
            // 上一个特效，后续特效接在它之后播放
            EffectConnect tempec = null;
            // frame[i − 1] is used as the wait before effect i when an earlier effect exists, so
            // entry i − 1 holds the delay that follows effect i − 1.
            byte[] frame = zeffect.getDelayFrame();// 获得奇门五行的延迟帧数
            // At step 7 the attacker shows picture 9 when facing left or 14 when facing right.
            // Other facings leave it unchanged.
            if (battleRole1.getSiteDirect() == 0) {
                setRoleActPicSit(vecScriptRun, battleRole1, 7, 9);
            } else if (battleRole1.getSiteDirect() == 1) {
                setRoleActPicSit(vecScriptRun, battleRole1, 7, 14);
            }

            byte ax;
            byte ay;
            // Each effect is handled by the index of the matching zdata entry, and all start from
            // tempec, the previous effect. Effect 0 always starts with tempec null and delay 0, so
            // the 8 * delay + 8 start used by some indexes is step 8 for it.
            for (int i = 0; i < zeffect.getEffectVec().size(); i++) { // 奇门五行的动画的数量


                EffectConnect ec = (EffectConnect) zeffect.getEffectVec()
                    .elementAt(i);
                // Index 9 starts at step 2 on the target's centre when it comes first. Otherwise
                // it is chained after the previous effect's delay frame. The damage then goes to
                // battleRole1 for a reflection and to battleRole2 otherwise.
                if (zdata[i].getIndex() == 9) {
                    if (tempec == null) { // 首项
                        addEffectRunPaint(vecScriptRun, vecUnSortShow, ec, 2,
                            battleRole2.getX() + (battleRole2.getWidth() >> 1),
                            battleRole2.getY() + (battleRole2.getHeight() >> 1),
                            (byte) 0);
                    } else {
                        // Waits frame[i − 1] frames of tempec before painting this effect at the
                        // target's centre, which keeps the effects in a chain.
                        addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow,
                            tempec, frame[i - 1], ec, battleRole2.getX()
                                + (battleRole2.getWidth() >> 1), battleRole2
                                .getY()
                                + (battleRole2.getHeight() >> 1));
                    }
                    removeEffectEnd(vecScriptRun, vecUnSortShow, ec);
                    // 设置角色属性
                    if (state2 == 3) { // 魔法反射
                        zeffect.normaleffect(battleRole1, zdata[i]
                            .getDamage(), ec, 1, 2, vecScriptRun, damageShow,
                            this, 0);
                    } else {
                        zeffect.normaleffect(battleRole2, zdata[i]
                            .getDamage(), ec, 1, 2, vecScriptRun, damageShow,
                            this, 0);
                    }
                    delay++;
                } else if (zdata[i].getIndex() == 1) {
                    // Index 1: when damage is positive, a ZNumber for the attacker and a Cure
                    // effect on vecPerform are built. The effect itself plays on vecPerform near
                    // the target.
                    ZNumber znumber = null;
                    if (zdata[i].getDamage() > 0) {
                        znumber = new ZNumber(effImgManage, zdata[i]
                            .getDamage(), battleRole1.getX()
                            + (battleRole1.getWidth() >> 1), battleRole1.getY()
                            + (battleRole1.getHeight() >> 1) - 7, battleRole1
                            .getY() - 10, battleRole1, battleRole2,
                            (byte) 2, 1, 3);

                        // Placed under the attacker's feet with depth y − 3. All three numeric
                        // arguments are 0 here, while index 11 uses −80, −20 and 70.
                        Cure cure = new Cure(vecPerform, vecSortShow,
                            effImgManage, battleRole1.getX()
                            + (battleRole1.getWidth() >> 1), battleRole1.getY()
                            + battleRole1.getHeight(),
                            battleRole1.getY() - 3, 0, 0, 0, (byte) 0);
                        vecPerform.addElement(cure);
                    }
                    // The offset flips with the attacker's facing. For example, facing left gives
                    // (+8, +8) from the target's centre, and facing right gives (−8, −6).
                    ax = 8;
                    if (battleRole1.getSiteDirect() == 1) {
                        ax = -8;
                    }
                    ay = 8;
                    if (battleRole1.getSiteDirect() == 1) {
                        ay = -6;
                    }
                    if (tempec == null) {
                        // Unlike most indexes this goes on vecPerform, with step 3 as the first
                        // start.
                        addEffectRunPaint(vecPerform, vecUnSortShow, ec, 3,
                            battleRole2.getX()
                                + (battleRole2.getWidth() >> 1) + ax,
                            battleRole2.getY()
                                + (battleRole2.getHeight() >> 1) + ay);
                    } else {
                        addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow,
                            tempec, frame[i - 1], ec, battleRole2.getX()
                                + (battleRole2.getWidth() >> 1) + ax,
                            battleRole2.getY()
                                + (battleRole2.getHeight() >> 1) + ay);
                    }
                    removeEffectEnd(vecPerform, vecUnSortShow, ec);
                    // The ZNumber follows ec by 5 frames and pops at the attacker's centre 7 px
                    // up, so the number shows after the effect.
                    if (zdata[i].getDamage() > 0) {
                        addEffectRunPaintDelay(vecPerform, vecUnSortShow, ec,
                            znumber, 5, battleRole1.getX()
                                + (battleRole1.getWidth() >> 1), battleRole1
                                .getY()
                                + (battleRole1.getHeight() >> 1) - 7);
                        removeEffectEnd(vecPerform, vecUnSortShow, znumber);
                    }
                    delay++;
                } else if (zdata[i].getIndex() == 3) {//毒
                    // Index 3 passes its playback to SDu.show. The wait f is 0 for the first
                    // effect, or frame[i − 1] otherwise.
                    SDu du = new SDu(zdata[i].getSuccess());
                    byte f = 0;
                    if (tempec != null)
                        f = frame[i - 1];
                    // For reflection (3) or absorb (4) SDu.show is given battleRole1. In every
                    // other case it gets battleRole2, and getSiteRole(i, 0) supplies the role
                    // chosen by the entry's site.
                    if (state2 == 3 || state2 == 4)
                        du.show(vecScriptRun, vecUnSortShow, battleRole1,
                            effImgManage, ec, tempec, delay, this,
                            damageShow, f, state2, getSiteRole(i, 0), isDied);
                    else
                        du.show(vecScriptRun, vecUnSortShow, battleRole2,
                            effImgManage, ec, tempec, delay, this,
                            damageShow, f, state2, getSiteRole(i, 0), isDied);
                    // Damage is applied separately from the display, and only reflection (3) sends
                    // it to battleRole1. The absorb case (4) still sends it to battleRole2.
                    if (state2 == 3)//反射
                        zeffect.normaleffect(battleRole1, zdata[i]
                            .getDamage(), ec, 1, 2, this.vecScriptRun, damageShow,
                            this, 0);
                    else
                        zeffect.normaleffect(battleRole2, zdata[i]
                            .getDamage(), ec, 1, 2, this.vecScriptRun, damageShow,
                            this, 0);
                    delay++;
                } else if (zdata[i].getIndex() == 7) {
                    // Index 7 starts at step 8 * delay + 8 when it comes first. Because delay is 0
                    // for the first effect, that is step 8.
                    if (tempec == null) {
                        addEffectRunPaint(vecScriptRun, vecUnSortShow, ec,
                            8 * delay + 8, battleRole2.getX()
                                + (battleRole2.getWidth() >> 1),
                            battleRole2.getY() + (battleRole2.getHeight() >> 1),
                            (byte) 0);
                    } else {
                        addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow,
                            tempec, frame[i - 1], ec, battleRole2.getX()
                                + (battleRole2.getWidth() >> 1), battleRole2
                                .getY()
                                + (battleRole2.getHeight() >> 1));
                    }
                    removeEffectEnd(vecScriptRun, vecUnSortShow, ec);
                    if (state2 == 3) { // 魔法反射
                        zeffect.normaleffect(battleRole1, zdata[i]
                            .getDamage(), ec, 1, 2, vecScriptRun, damageShow,
                            this, 0);
                    } else {
                        zeffect.normaleffect(battleRole2, zdata[i]
                            .getDamage(), ec, 1, 2, vecScriptRun, damageShow,
                            this, 0);
                    }
                    delay++;
                } else if (zdata[i].getIndex() == 10) {
                    // Positions are set by the target's facing: the centre for facing 0, and
                    // centre +35/+10 for facing 1. Other facings use (0, 0).
                    int sitex = 0;
                    int sitey = 0;
                    if (battleRole2.getSiteDirect() == 0) {
                        sitex = battleRole2.getX() + (battleRole2.getWidth() >> 1);
                        sitey = battleRole2.getY() + (battleRole2.getHeight() >> 1);
                    } else if (battleRole2.getSiteDirect() == 1) {
                        sitex = battleRole2.getX()
                            + (battleRole2.getWidth() >> 1) + 35;
                        sitey = battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) + 10;

                    }
                    if (tempec == null) {
                        addEffectRunPaint(vecScriptRun, vecUnSortShow, ec, 8
                            * delay + 8, sitex, sitey, (byte) 0);
                    } else {
                        addEffectRunPaintEffectFrame(vecScriptRun, vecUnSortShow,
                            tempec, frame[i - 1], ec, sitex, sitey);
                    }
                    removeEffectEnd(vecScriptRun, vecUnSortShow, ec);
                    // The damage value is shown only for positive damage, tied to ec through
                    // setEffectDelayDamageValue, on battleRole1 for a reflection and on
                    // battleRole2 otherwise.
                    if (zdata[i].getDamage() > 0) {
                        if (state2 == 3) {
                            setEffectDelayDamageValue(vecScriptRun, ec,
                                (byte) 0, damageShow, zdata[i]
                                    .getDamage(), battleRole1.getX()
                                    + (battleRole1.getWidth() >> 1),
                                battleRole1.getY()
                                    + (battleRole1.getHeight() >> 1),
                                Tools.getRandom(0, 1), 0,
                                battleRole1);
                        } else {
                            setEffectDelayDamageValue(vecScriptRun, ec,
                                (byte) 0, damageShow, zdata[i]
                                    .getDamage(), battleRole2.getX()
                                    + (battleRole2.getWidth() >> 1),
                                battleRole2.getY()
                                    + (battleRole2.getHeight() >> 1),
                                Tools.getRandom(0, 1), 0,
                                battleRole2);
                        }
                    }
                    delay++;
                } else if (zdata[i].getIndex() == 8) {
                    ((ZIce) ec).setEndY(battleRole2.getY()
                        + (battleRole2.getHeight() >> 1));
                    // ZIce falls from 70 px above the target to the target's centre (setEndY),
                    // offset 6 px toward the facing side. reset() is called after these values are
                    // set, before the effect is scheduled.
                    if (battleRole2.getSiteDirect() == 0) {
                        ((ZIce) ec).setX(battleRole2.getX()
                            + (battleRole2.getWidth() >> 1) - 6);
                    } else {
                        ((ZIce) ec).setX(battleRole2.getX()
                            + (battleRole2.getWidth() >> 1) + 6);
                    }
                    ((ZIce) ec).setY(battleRole.getY() - 70);
                    ((ZIce) ec).reset();
                    // The start matches the setY above only because addZeffect is always called
                    // with battleRole2.
                    if (tempec == null) {
                        addEffectRunPaint(vecScriptRun, vecUnSortShow, ec, 8
                            * delay + 8, battleRole2.getX()
                            + (battleRole2.getWidth() >> 1), battleRole2.getY()
                            - 70, (byte) 0);
                    } else {
                        // Uses addEffectRunPaintDelay with tempec, ec and the frame in that order,
                        // unlike the chained calls for other indexes.
                        addEffectRunPaintDelay(vecScriptRun, vecUnSortShow,
                            tempec, ec, frame[i - 1], battleRole2.getX()
                                + (battleRole2.getWidth() >> 1), battleRole2
                                .getY()
                                - 70);
                    }
                    removeEffectEnd(vecScriptRun, vecUnSortShow, ec);
                    if (zdata[i].getDamage() > 0) {
                        if (state2 == 3) {
                            setEffectDelayDamageValue(vecScriptRun, ec,
                                (byte) 0, damageShow, zdata[i]
                                    .getDamage(), battleRole1.getX()
                                    + (battleRole1.getWidth() >> 1),
                                battleRole1.getY()
                                    + (battleRole1.getHeight() >> 1),
                                Tools.getRandom(0, 1), 0,
                                battleRole1);
                        } else {
                            setEffectDelayDamageValue(vecScriptRun, ec,
                                (byte) 0, damageShow, zdata[i]
                                    .getDamage(), battleRole2.getX()
                                    + (battleRole2.getWidth() >> 1),
                                battleRole2.getY()
                                    + (battleRole2.getHeight() >> 1),
                                Tools.getRandom(0, 1), 0,
                                battleRole2);
                        }
                    }
                    delay++;
                } else if (zdata[i].getIndex() == 4) {//石化
                    // Like the other show-based indexes, except that this one schedules on
                    // vecPerform instead of vecScriptRun. It applies no separate damage call.
                    SShiHua shihua = new SShiHua(zdata[i].getSuccess());
                    byte f = 0;
                    if (tempec != null)
                        f = frame[i - 1];
                    if (state2 == 3 || state2 == 4)
                        shihua.show(vecPerform, vecUnSortShow, battleRole1,
                            effImgManage, ec, tempec, delay, this,
                            damageShow, f, state2, getSiteRole(i, 0), isDied);
                    else
                        shihua.show(vecPerform, vecUnSortShow, battleRole2,
                            effImgManage, ec, tempec, delay, this,
                            damageShow, f, state2, getSiteRole(i, 0), isDied);
                    delay++;
                } else if (zdata[i].getIndex() == 5) {//水
                    // Index 5 follows the same pattern as index 6: it picks the target role by
                    // state2 and then waits on frame[i − 1].
                    SShui shui = new SShui(zdata[i].getSuccess());
                    byte f = 0;
                    if (tempec != null)
                        f = frame[i - 1];
                    if (state2 == 3 || state2 == 4)
                        shui.show(vecScriptRun, vecUnSortShow, battleRole1,
                            effImgManage, ec, tempec, delay, this,
                            damageShow, f, state2, getSiteRole(i, 0), isDied);
                    else
                        shui.show(vecScriptRun, vecUnSortShow, battleRole2,
                            effImgManage, ec, tempec, delay, this,
                            damageShow, f, state2, getSiteRole(i, 0), isDied);
                    delay++;
                } else if (zdata[i].getIndex() == 6) {//混乱
                    // Shows through SHunLuan with the same rules as index 5.
                    SHunLuan luan = new SHunLuan(zdata[i].getSuccess());
                    byte f = 0;
                    if (tempec != null)
                        f = frame[i - 1];
                    if (state2 == 3 || state2 == 4)
                        luan.show(vecScriptRun, vecUnSortShow, battleRole1,
                            effImgManage, ec, tempec, delay, this,
                            damageShow, f, state2, getSiteRole(i, 0), isDied);
                    else
                        luan.show(vecScriptRun, vecUnSortShow, battleRole2,
                            effImgManage, ec, tempec, delay, this,
                            damageShow, f, state2, getSiteRole(i, 0), isDied);
                    delay++;
                } else if (zdata[i].getIndex() == 2) {
                    // SMoney is always given battleRole2, a fixed 10, and the role from
                    // getSiteRole(i, 2), which flips the site-to-role mapping used by type 0.
                    SMoney smoney = new SMoney(zdata[i].getSuccess());
                    smoney.show(vecScriptRun, vecUnSortShow, vecPerform,
                        effImgManage, battleRole2, (byte) 10, this,
                        damageShow, state2, getSiteRole(i, 2), isDied,
                        zdata[i].getDamage());
                    delay++;
                } else if (zdata[i].getIndex() == 11) {
                    // Index 11 matches index 1 except for the ZNumber arguments ((byte) 1, 2, 3
                    // with no target role) and the Cure offsets −80, −20 and 70.
                    ZNumber znumber = null;
                    if (zdata[i].getDamage() > 0) {
                        znumber = new ZNumber(effImgManage, zdata[i]
                            .getDamage(), battleRole1.getX()
                            + (battleRole1.getWidth() >> 1), battleRole1.getY()
                            + (battleRole1.getHeight() >> 1) - 7, battleRole1
                            .getY() - 10, battleRole1, (byte) 1, 2,
                            3);

                        Cure cure = new Cure(vecPerform, vecSortShow,
                            effImgManage, battleRole1.getX()
                            + (battleRole1.getWidth() >> 1), battleRole1.getY()
                            + battleRole1.getHeight(),
                            battleRole1.getY() - 3, -80, -20, 70, (byte) 0);
                        vecPerform.addElement(cure);
                    }
                    ax = 8;
                    if (battleRole1.getSiteDirect() == 1) {
                        ax = -8;
                    }
                    ay = 8;
                    if (battleRole1.getSiteDirect() == 1) {
                        ay = -6;
                    }
                    if (tempec == null) {
                        addEffectRunPaint(vecPerform, vecUnSortShow, ec, 3,
                            battleRole2.getX()
                                + (battleRole2.getWidth() >> 1) + ax,
                            battleRole2.getY()
                                + (battleRole2.getHeight() >> 1) + ay);
                    } else {
                        addEffectRunPaintEffectFrame(vecPerform, vecUnSortShow,
                            tempec, frame[i - 1], ec, battleRole2.getX()
                                + (battleRole2.getWidth() >> 1) + ax,
                            battleRole2.getY()
                                + (battleRole2.getHeight() >> 1) + ay);
                    }
                    removeEffectEnd(vecPerform, vecUnSortShow, ec);
                    if (zdata[i].getDamage() > 0) {
                        addEffectRunPaintDelay(vecPerform, vecUnSortShow, ec,
                            znumber, 5, battleRole1.getX()
                                + (battleRole1.getWidth() >> 1), battleRole1
                                .getY()
                                + (battleRole1.getHeight() >> 1) - 7);
                        removeEffectEnd(vecPerform, vecUnSortShow, znumber);
                    }
                    delay++;
                }
                // Every effect becomes the previous one for the next iteration, including those
                // whose index matched no branch, but delay increases only for matched indexes.
                tempec = ec;
            }
        }
    }

    /**
     * Maps the site of entry i to a role. Without reflection, site 0 gives battleRole2 and site 1
     * gives battleRole1 for type 0. Type 2 swaps the two, and reflection (state2 3) swaps them
     * again.
     */
    private BattleRoleConnect getSiteRole(int i, int type) {
        BattleRoleConnect br = null;
        if (state2 == 3) {
            if (zdata[i].getsite() == 0) {
                if (type == 2)
                    br = battleRole2;
                else
                    br = battleRole1;
            } else if (zdata[i].getsite() == 1) {
                if (type == 2)
                    br = battleRole1;
                else
                    br = battleRole2;
            }
        } else {
            if (zdata[i].getsite() == 0) {
                if (type == 2)
                    br = battleRole1;
                else
                    br = battleRole2;
            } else if (zdata[i].getsite() == 1) {
                if (type == 2)
                    br = battleRole2;
                else
                    br = battleRole1;
            }
        }
        // Any site other than 0 or 1 leaves br null, and that null is returned to the show call.
        return br;
    }
}
