/*
 * Builds the action queue for one attack script, numbered 11. Each constructor looks up the
 * attacker and target in htRole. It appends steps to vecSuperAction in order: an optional camera
 * step, an optional name step, then SuperAction20. Next come a SuperAction1 step aimed at a point
 * around the target, a SuperAction19 step with the damage data, and usually SuperAction3 and
 * SuperAction97 steps. The inherited run() then plays them one per turn. The second constructor
 * adds an optional third role, whose SuperAction96 step carries the real damage values.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction19;
import battle.superaction.SuperAction20;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction96;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 攻防列脚本
 */
public class Script11 extends Script {

    /**
     * run() never reads this value; it is reported only through getScriptNo.
     */
    public final int scriptNo = 11;

    /**
     * @param vecSortShow  排序显示
     * @param role1        进攻者
     * @param role2        目标
     * @param isDied       目标是否死亡
     * @param isAddCam     是否加镜头
     * @param isName       是否叫出“爆裂斩”名字
     * @param orderType    脚本的行动序列
     */
    public Script11(Vector vecScript, Hashtable htRole, Vector vecRun,
                    Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage,
                    DamageShow damageShow, int role1, int role2, byte state1, byte state2, int[] damageValue,
                    boolean isDied, boolean isAddCam, boolean isName, byte orderType, short mpdamage) {
        // The base constructor creates empty vecSuperAction, vecScriptRun and vecRole, so the
        // additions below start from nothing.
        super(vecScript);

        // htRole is keyed by the decimal string of the role id, for example "12" for role1 = 12.
        BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String
                .valueOf(role1));
        BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String
                .valueOf(role2));

        // Both ids go into vecRole so isRoleConflict can detect another script that uses either
        // role.
        vecRole.addElement(new Integer(role1));
        vecRole.addElement(new Integer(role2));
        //镜头切到role1
        if (isAddCam) {
            // When isAddCam is true this is the first queued step, so it plays before anything
            // else.
            vecSuperAction.addElement(new SuperAction57(vecSuperAction,
                    battleCam, (ShowConnect) battleRole1));
        }
        //显示名字
        if (isName) {
            // This step is queued only when isName is true, and it receives vecScriptRun and
            // vecUnSortShow as well as the literal name text.
            vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                    effImgManage, "爆裂斩", vecScriptRun, vecUnSortShow,
                    battleRole1));
        }
        // This step is always queued. It comes after the optional camera and name steps and before
        // any positioning step.
        vecSuperAction.addElement(new SuperAction20(vecSuperAction, vecSortShow,
                battleRole1, effImgManage));
        //偏移量
        byte offy = 0;
        // The offsets apply only to the siteDirect 0 target points. If the attacker's body value
        // is outside 35..46, both offsets stay 0.
        byte offx = 0;
        // For state2 values 0, 1, 4 and 5, all three body ranges give the same result, offy 6 and
        // offx -5. Any state2 not listed leaves both offsets at 0.
        switch (state2) {
            case 0:
            case 1:
            case 4:
            case 5:
                if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
                    offy = 6;
                    offx = -5;
                } else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
                    offy = 6;
                    offx = -5;
                } else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
                    offy = 6;
                    offx = -5;
                }
                break;
            case 2: //防御成功
                if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
                    offy = 10;
                    offx = 0;
                } else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
                    offy = 10;
                    offx = 0;
                } else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
                    offy = 10;
                    offx = 0;
                }

                break;
            case 3: // 闪避成功
                // Only the dodge case varies by body range. Body 35..38 gives offy 2, 39..42 gives
                // offy 0, and 43..46 gives offy -2; offx is -5 in all three.
                if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
                    offy = 2;
                    offx = -5;
                } else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
                    offy = 0;
                    offx = -5;
                } else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
                    offy = -2;
                    offx = -5;
                }
                break;
        }

        // Only siteDirect values 0 and 1 queue the positioning and damage steps. Any other value
        // leaves just the camera, name and SuperAction20 steps.
        if (battleRole1.getSiteDirect() == 0) {
            switch (state2) {
                case 0:
                case 1:
                case 4:
                // The aim point here is left of and above the target's vertical middle. For
                // example, a target at x 100, y 200 with height 60 and body 36 gives x = 100 - 30
                // - 5 = 65 and y = 200 + 30 - 42 + 6 = 194.
                case 5:
                    //瞬移

                    vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12, battleRole2
                            .getX()
                            - 30 + offx, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) - 42 + offy));

                    // This step receives the full damageValue array, isDied and mpdamage unchanged
                    // from the caller.
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction,
                            vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                            battleRole1, battleRole2, effImgManage, damageShow,
                            state1, state2, damageValue, isDied, orderType, mpdamage));

                    //瞬移回去
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12));

                    //全屏特效
                    if ((battleRole1.getBody() & 0xFF) >= 35
                            && (battleRole1.getBody() & 0xFF) <= 58) {
                        // Masking with 0xFF reads the body value as 0..255, and the step is added
                        // only for values 35..58. That range is wider than the 35..46 offset
                        // ranges.
                        vecSuperAction.addElement(new SuperAction97(
                                vecSuperAction, vecSortShow, vecScriptRun,
                                battleRole1, effImgManage, 12));
                    }
                    break;

                case 2: //防御成功
                    // Blocked hits aim further out. With the same target (x 100, y 200, height 60)
                    // and body 36, this gives x = 100 - 48 + 0 = 52 and y = 200 + 30 - 52 + 10 =
                    // 188.
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12, battleRole2
                            .getX()
                            - 48 + offx, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) - 52 + offy));

                    vecSuperAction.addElement(new SuperAction19(vecSuperAction,
                            vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                            battleRole1, battleRole2, effImgManage, damageShow,
                            state1, state2, damageValue, isDied, orderType,
                            mpdamage));

                    //瞬移回去
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12));

                    //全屏特效
                    if ((battleRole1.getBody() & 0xFF) >= 35
                            && (battleRole1.getBody() & 0xFF) <= 58) {
                        vecSuperAction.addElement(new SuperAction97(
                                vecSuperAction, vecSortShow, vecScriptRun,
                                battleRole1, effImgManage, 12));
                    }
                    break;

                case 3: // 闪避成功

                    // The aim point is the same as for the block case; only offy differs by body
                    // range. For example, body 44 gives y = 200 + 30 - 52 - 2 = 176 for that
                    // target.
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12, battleRole2
                            .getX()
                            - 48 + offx, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) - 52 + offy));

                    vecSuperAction.addElement(new SuperAction19(vecSuperAction,
                            vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                            battleRole1, battleRole2, effImgManage, damageShow,
                            state1, state2, damageValue, isDied, orderType,
                            mpdamage));
                    // When isDied is true, no return step and no full-screen step are queued. The
                    // script then ends after SuperAction19.
                    if (!isDied) {
                        //瞬移回去
                        vecSuperAction.addElement(new SuperAction3(
                                vecSuperAction, vecSortShow, vecScriptRun,
                                battleRole1, effImgManage, 12));

                        //全屏特效
                        if ((battleRole1.getBody() & 0xFF) >= 35
                                && (battleRole1.getBody() & 0xFF) <= 58) {
                            vecSuperAction.addElement(new SuperAction97(
                                    vecSuperAction, vecSortShow,
                                    vecScriptRun, battleRole1, effImgManage,
                                    12));
                        }
                    }
                    break;
            }
        } else if (battleRole1.getSiteDirect() == 1) {
            // This side ignores offx and offy and aims right of the target. For example, a target
            // at x 100, y 200, width 40 and height 60 gives x = 100 + 40 + 16 = 156 and y = 200 +
            // 30 - 4 = 226. No SuperAction97 step is added anywhere on this side.
            switch (state2) {
                case 0:
                case 1:
                case 4:
                case 5:
                    //瞬移
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12, battleRole2
                            .getX()
                            + battleRole2.getWidth() + 16, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) - 4));

                    vecSuperAction.addElement(new SuperAction19(vecSuperAction,
                            vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                            battleRole1, battleRole2, effImgManage, damageShow,
                            state1, state2, damageValue, isDied, orderType,
                            mpdamage));

                    //瞬移回去
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12));
                    break;

                case 2: //防御成功
                    // Blocked hits on this side aim 36 past the right edge and 6 below the middle.
                    // With that target this gives x = 176 and y = 236.
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12, battleRole2
                            .getX()
                            + battleRole2.getWidth() + 36, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) + 6));

                    vecSuperAction.addElement(new SuperAction19(vecSuperAction,
                            vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                            battleRole1, battleRole2, effImgManage, damageShow,
                            state1, state2, damageValue, isDied, orderType,
                            mpdamage));

                    //瞬移回去
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12));
                    break;

                case 3: // 闪避成功
                    // The dodge case reuses the block aim point, here x + width + 36 and y +
                    // height/2 + 6.
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12, battleRole2
                            .getX()
                            + battleRole2.getWidth() + 36, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) + 6));

                    vecSuperAction.addElement(new SuperAction19(vecSuperAction,
                            vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                            battleRole1, battleRole2, effImgManage, damageShow,
                            state1, state2, damageValue, isDied, orderType,
                            mpdamage));

                    // As on the other side, a dead target means the script ends after
                    // SuperAction19 without a return step.
                    if (!isDied) {
                        //瞬移回去
                        vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                                vecSortShow, vecScriptRun, battleRole1,
                                effImgManage, 12));
                    }
                    break;
            }
        }

    }

    /**
     * @param vecSortShow  排序显示
     * @param role1        进攻者
     * @param role2        目标
     * @param isDied       目标是否死亡
     * @param isAddCam     是否加镜头
     * @param isName       是否叫出“爆裂斩”名字
     * @param orderType    脚本的行动序列
     * @param role3        配合攻击者
     */
    public Script11(Vector vecScript, Hashtable htRole, Vector vecRun,
                    Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage,
                    DamageShow damageShow, int role1, int role2, byte state1, byte state2, int[] damageValue,
                    boolean isDied, boolean isAddCam, boolean isName, byte orderType, short mpdamage,
                    int role3) {
        // Apart from the role3 handling, this follows the same steps as the first constructor.
        // damageValue must not be null here, because its length is read in the 0/1/4/5 branches.
        super(vecScript);

        BattleRoleConnect battleRole1 = (BattleRoleConnect) htRole.get(String
                .valueOf(role1));
        BattleRoleConnect battleRole2 = (BattleRoleConnect) htRole.get(String
                .valueOf(role2));
        BattleRoleConnect battleRole3;
        // battleRole3 stays null unless role3 is nonzero.
        battleRole3 = null;

        vecRole.addElement(new Integer(role1));
        vecRole.addElement(new Integer(role2));

        boolean role3die = false;
        // A nonzero role3 selects the combined attack. The death flag moves to role3die and isDied
        // is cleared, so the SuperAction19 step for role2 is built as a non-fatal hit.
        if (role3 != 0) {
            battleRole3 = (BattleRoleConnect) htRole.get(String
                    .valueOf(role3));
            role3die = isDied;
            isDied = false;
            // The third id joins vecRole so conflict checks cover all three roles.
            vecRole.addElement(new Integer(role3));
            // Forcing state2 to 4 sends both the offset switch and the position switch into the
            // 0/1/4/5 branch, whatever state was passed in.
            state2 = 4;
        }
        //镜头切到role1
        if (isAddCam) {
            // The camera still follows role1, not the third role.
            vecSuperAction.addElement(new SuperAction57(vecSuperAction,
                    battleCam, (ShowConnect) battleRole1));
        }

        //显示名字
        if (isName) {
            vecSuperAction.addElement(new SuperAction81(vecSuperAction,
                    effImgManage, "爆裂斩", vecScriptRun, vecUnSortShow,
                    battleRole1));
        }
        // As in the other constructor, this step is always queued after the optional camera and
        // name steps.
        vecSuperAction.addElement(new SuperAction20(vecSuperAction, vecSortShow,
                battleRole1, effImgManage));
        //偏移量
        byte offy = 0;
        byte offx = 0;
        // The offset table is identical to the first constructor's. When role3 is nonzero, only
        // the 0/1/4/5 row is used.
        switch (state2) {
            case 0:
            case 1:
            case 4:
            case 5:
                if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
                    offy = 6;
                    offx = -5;
                } else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
                    offy = 6;
                    offx = -5;
                } else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
                    offy = 6;
                    offx = -5;
                }
                break;
            case 2: //防御成功
                if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
                    offy = 10;
                    offx = 0;
                } else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
                    offy = 10;
                    offx = 0;
                } else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
                    offy = 10;
                    offx = 0;
                }

                break;
            case 3: // 闪避成功
                if (battleRole1.getBody() >= 35 && battleRole1.getBody() <= 38) {
                    offy = 2;
                    offx = -5;
                } else if (battleRole1.getBody() >= 39 && battleRole1.getBody() <= 42) {
                    offy = 0;
                    offx = -5;
                } else if (battleRole1.getBody() >= 43 && battleRole1.getBody() <= 46) {
                    offy = -2;
                    offx = -5;
                }
                break;
        }

        // The side check uses the attacker's siteDirect; the third role's side is never read.
        if (battleRole1.getSiteDirect() == 0) {
            switch (state2) {
                case 0:
                case 1:
                case 4:
                // This is the only branch taken when role3 is nonzero, and it also handles states
                // 0, 1, 4 and 5 when role3 is 0.
                case 5:
                    //瞬移
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12, battleRole2
                            .getX()
                            - 30 + offx, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) - 42 + offy));

                    // SuperAction19 gets a fresh zero-filled array of the same length, for example
                    // {0,0,0} for three values. The real damageValue, role3die and a fixed state 2
                    // go to the following SuperAction96 step together with battleRole3, so that
                    // step plays after this one.
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction,
                            vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                            battleRole1, battleRole2, effImgManage, damageShow,
                            state1, state2, new int[damageValue.length], isDied, orderType,
                            mpdamage));

                    //配合攻击者出场特效
                    vecSuperAction.addElement(new SuperAction96(vecSuperAction,
                            vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                            battleRole1, battleRole3, effImgManage, damageShow,
                            state1, (byte) 2, damageValue, role3die, orderType,
                            mpdamage));
                    //瞬移回去
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12));

                    //全屏特效
                    if ((battleRole1.getBody() & 0xFF) >= 35
                            && (battleRole1.getBody() & 0xFF) <= 58) {
                        vecSuperAction.addElement(new SuperAction97(
                                vecSuperAction, vecSortShow, vecScriptRun,
                                battleRole1, effImgManage, 12));
                    }
                    break;

                // This case is reached only when role3 is 0, because otherwise state2 was set to
                // 4. It then queues the same steps as the first constructor.
                case 2: //防御成功
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12, battleRole2
                            .getX()
                            - 48 + offx, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) - 52 + offy));

                    vecSuperAction.addElement(new SuperAction19(vecSuperAction,
                            vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                            battleRole1, battleRole2, effImgManage, damageShow,
                            state1, state2, damageValue, isDied, orderType,
                            mpdamage));

                    //瞬移回去
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12));

                    //全屏特效
                    if ((battleRole1.getBody() & 0xFF) >= 35
                            && (battleRole1.getBody() & 0xFF) <= 58) {
                        vecSuperAction.addElement(new SuperAction97(
                                vecSuperAction, vecSortShow, vecScriptRun,
                                battleRole1, effImgManage, 12));
                    }
                    break;

                // This case is also reached only with role3 equal to 0, so isDied still holds the
                // caller's value here.
                case 3: // 闪避成功

                    vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12, battleRole2
                            .getX()
                            - 48 + offx, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) - 52 + offy));

                    vecSuperAction.addElement(new SuperAction19(vecSuperAction,
                            vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                            battleRole1, battleRole2, effImgManage, damageShow,
                            state1, state2, damageValue, isDied, orderType,
                            mpdamage));
                    // A dead target skips both the return step and the full-screen step, which
                    // ends the queue after SuperAction19.
                    if (!isDied) {
                        //瞬移回去
                        vecSuperAction.addElement(new SuperAction3(
                                vecSuperAction, vecSortShow, vecScriptRun,
                                battleRole1, effImgManage, 12));

                        //全屏特效
                        if ((battleRole1.getBody() & 0xFF) >= 35
                                && (battleRole1.getBody() & 0xFF) <= 58) {
                            vecSuperAction.addElement(new SuperAction97(
                                    vecSuperAction, vecSortShow,
                                    vecScriptRun, battleRole1, effImgManage,
                                    12));
                        }
                    }
                    break;
            }
        } else if (battleRole1.getSiteDirect() == 1) {
            // On this side, offsets are again ignored and there is no SuperAction97 step, even in
            // the combined attack.
            switch (state2) {
                case 0:
                case 1:
                case 4:
                case 5:
                    //瞬移
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12, battleRole2
                            .getX()
                            + battleRole2.getWidth() + 16, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) - 4));

                    // The same split as on the other side: zeroed damage values for role2 here,
                    // then the real values go to SuperAction96 for the third role. The aim point
                    // is x + width + 16 and y + height/2 - 4.
                    vecSuperAction.addElement(new SuperAction19(vecSuperAction,
                            vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                            battleRole1, battleRole2, effImgManage, damageShow,
                            state1, state2, new int[damageValue.length], isDied, orderType,
                            mpdamage));
                    //配合攻击者出场特效
                    vecSuperAction.addElement(new SuperAction96(vecSuperAction,
                            vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                            battleRole1, battleRole3, effImgManage, damageShow,
                            state1, (byte) 2, damageValue, role3die, orderType,
                            mpdamage));

                    //瞬移回去
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12));
                    break;

                // This case is reached only when role3 is 0; it aims 36 past the target's right
                // edge and 6 below its middle.
                case 2: //防御成功
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12, battleRole2
                            .getX()
                            + battleRole2.getWidth() + 36, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) + 6));

                    vecSuperAction.addElement(new SuperAction19(vecSuperAction,
                            vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                            battleRole1, battleRole2, effImgManage, damageShow,
                            state1, state2, damageValue, isDied, orderType,
                            mpdamage));

                    //瞬移回去
                    vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12));
                    break;

                // This case is reached only when role3 is 0. The aim point matches the block case
                // on this side.
                case 3: // 闪避成功
                    vecSuperAction.addElement(new SuperAction1(vecSuperAction,
                            vecSortShow, vecScriptRun, battleRole1,
                            effImgManage, 12, battleRole2
                            .getX()
                            + battleRole2.getWidth() + 36, battleRole2.getY()
                            + (battleRole2.getHeight() >> 1) + 6));

                    vecSuperAction.addElement(new SuperAction19(vecSuperAction,
                            vecRun, vecSortShow, vecUnSortShow, vecScriptRun,
                            battleRole1, battleRole2, effImgManage, damageShow,
                            state1, state2, damageValue, isDied, orderType,
                            mpdamage));

                    // When isDied is true, no step is queued after SuperAction19.
                    if (!isDied) {
                        //瞬移回去
                        vecSuperAction.addElement(new SuperAction3(vecSuperAction,
                                vecSortShow, vecScriptRun, battleRole1,
                                effImgManage, 12));
                    }
                    break;
            }
        }

    }

    @Override
    public int getScriptNo() {
        // Overrides the base class's 0 with 11.
        return scriptNo;
    }
}
