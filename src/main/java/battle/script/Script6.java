/*
 * Builds, when constructed, the ordered list of actions for one exchange between two battle roles,
 * plus an optional third role. Each role is looked up by the decimal string of its id in the
 * shared role table, and its id is recorded in vecRole. A chain of SuperAction objects is then
 * appended to vecSuperAction: an optional camera action on the first role, an optional text label,
 * a delay in two of the constructors, SuperAction1 at a point computed from the second role's box,
 * SuperAction9 carrying damage and death, a SuperAction3 follow-up and, for some body values,
 * SuperAction97. The first role's getSiteDirect() value (0 or 1) and state2 (0 to 5) choose the
 * coordinates and follow-ups, and other values end the chain early. Overloads that take role3 move
 * the damage and death onto that role through SuperAction94, and getScriptNo reports the fixed
 * number 6.
 */
package battle.script;

import battle.BattleCam;
import battle.DamageShow;
import battle.ShowConnect;
import battle.effect2.ZData;
import battle.superaction.BattleRoleConnect;
import battle.superaction.SuperAction1;
import battle.superaction.SuperAction3;
import battle.superaction.SuperAction57;
import battle.superaction.SuperAction81;
import battle.superaction.SuperAction87;
import battle.superaction.SuperAction9;
import battle.superaction.SuperAction94;
import battle.superaction.SuperAction97;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * There are six constructors. Four build the chain themselves, and two delegate with partmp fixed
 * at 0. Each building constructor fills the inherited vecRole and vecSuperAction and passes
 * vecSuperAction itself as the first argument of every action it creates.
 */
public class Script6 extends Script
{
    /**
     * Assigned 6 in each building constructor, and reached by the delegating ones through
     * this(...). It is final, so it never changes after construction.
     */
    public final int scriptNo;
    
    /**
     * Builds the chain for role1 and role2 with a caller-supplied label and a delay step. Both ids
     * must be keys in htRole: a missing key makes Hashtable.get return null. A null role1 throws
     * NullPointerException no later than getSiteDirect(), and role2 is dereferenced whenever the
     * side is 0 or 1. partmp reaches SuperAction9 only on the side-0 path.
     */
    public Script6(Vector aScript, Hashtable htRole, Vector aBattleRunSuperAction, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int role1, int role2, byte state1, byte state2, int damage, boolean isDied, boolean isAddCam, boolean isName, byte orderType, String name, int delay, ZData[] zdata, short partmp) {
        super(aScript);
        this.scriptNo = 6;
        // The table is keyed by the decimal string, so role1 = 12 looks up "12". An Integer key
        // would not equal the String key and would come back null.
        BattleRoleConnect battleRole = (BattleRoleConnect)htRole.get(String.valueOf(role1));
        BattleRoleConnect battleRole2 = (BattleRoleConnect)htRole.get(String.valueOf(role2));
        // vecRole keeps insertion order, so index 0 holds role1 and index 1 holds role2 for
        // whatever reads it later.
        this.vecRole.addElement(new Integer(role1));
        this.vecRole.addElement(new Integer(role2));
        // When isAddCam is set, the camera action is the first element of the chain, ahead of the
        // label. The cast to ShowConnect throws ClassCastException if the looked-up role object
        // does not implement that type.
        if (isAddCam) {
            this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, battleCam, (ShowConnect)battleRole));
        }
        // isName is consulted only when state1 is 4 or 5. For example, state1 = 4 with isName =
        // true shows the fixed literal, while state1 = 2 with isName = true still shows name.
        if (state1 == 4 || state1 == 5) {
            if (isName) {
                // The fixed literal replaces the caller's name only in this one combination.
                this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, effImgManage, "破魔", this.vecScriptRun, vecUnSortShow, battleRole));
            }
            else {
                // state1 is 4 or 5 but isName is false, so the caller's name is used, exactly as
                // in the else branch below.
                this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, effImgManage, name, this.vecScriptRun, vecUnSortShow, battleRole));
            }
        }
        else {
            // Every state1 other than 4 and 5 adds a label here, so this constructor always queues
            // exactly one SuperAction81.
            this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, effImgManage, name, this.vecScriptRun, vecUnSortShow, battleRole));
        }
        // The delay step always sits between the label and SuperAction1 in the vector. delay is
        // passed through unchecked.
        this.vecSuperAction.addElement(new SuperAction87(this.vecSuperAction, delay));
        // Side 0 computes the point to the left of role2's box (x minus 30 or 40). If the side is
        // neither 0 nor 1, the chain ends after the camera, label and delay steps.
        if (battleRole.getSiteDirect() == 0) {
            switch (state2) {
                case 0: {
                    // For role2 at x = 100, y = 200 with height 60, the point is (70, 198): 100 −
                    // 30, and 200 + 30 − 32. The >> 1 halves the height, so a height of 61 also
                    // adds 30.
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() - 30, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 32));
                    // This is the only action in this constructor given aBattleRunSuperAction,
                    // damageShow, both state bytes, damage, isDied, orderType, zdata and partmp.
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    // For states 0, 1, 2, 4 and 5 this follow-up on role1 is added no matter what
                    // isDied is. Only state 3 makes it conditional.
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                    // getBody() is masked to its low eight bits, so the inclusive range 35..58 is
                    // tested on an unsigned 0..255 value. Body 40 adds SuperAction97; bodies 34
                    // and 59 do not.
                    if ((battleRole.getBody() & 0xFF) >= 35 && (battleRole.getBody() & 0xFF) <= 58) {
                        this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                    }
                    // Without this break, control would fall into the 1/4/5 case and append a
                    // second full set of actions.
                    break;
                }
                // States 1, 4 and 5 share this block, which repeats the state-0 point and actions
                // exactly.
                case 1:
                case 4:
                case 5: {
                    // Same point as state 0: for x = 100, y = 200 and height 60 it is again (70,
                    // 198).
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() - 30, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 32));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                    if ((battleRole.getBody() & 0xFF) >= 35 && (battleRole.getBody() & 0xFF) <= 58) {
                        this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                    }
                    break;
                }
                // States 2 and 3 move the point 10 further left and 10 further up than the other
                // states. For x = 100, y = 200 and height 60 it becomes (60, 188).
                case 2: {
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() - 40, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 42));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                    if ((battleRole.getBody() & 0xFF) >= 35 && (battleRole.getBody() & 0xFF) <= 58) {
                        this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                        break;
                    }
                    break;
                }
                // State 3 still queues SuperAction9, but when isDied is true the chain ends there,
                // with neither SuperAction3 nor SuperAction97.
                case 3: {
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() - 40, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 42));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    // isDied = false gives the same actions as state 2.
                    if (!isDied) {
                        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                        if ((battleRole.getBody() & 0xFF) >= 35 && (battleRole.getBody() & 0xFF) <= 58) {
                            this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                            break;
                        }
                        break;
                    }
                    break;
                }
            }
        }
        else if (battleRole.getSiteDirect() == 1) {
            switch (state2) {
                case 0: {
                    // For x = 100, width 40, y = 200 and height 60, the point is (156, 226): 100 +
                    // 40 + 16, and 200 + 30 − 4.
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() + battleRole2.getWidth() + 16, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                    break;
                }
                // States 1, 4 and 5 use the same point and actions as state 0 on this side.
                case 1:
                case 4:
                case 5: {
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() + battleRole2.getWidth() + 16, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                    break;
                }
                case 2: {
                    // States 2 and 3 on this side move 5 further right and drop the −4. The same
                    // box gives (161, 230).
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() + battleRole2.getWidth() + 21, battleRole2.getY() + (battleRole2.getHeight() >> 1)));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                    break;
                }
                case 3: {
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() + battleRole2.getWidth() + 21, battleRole2.getY() + (battleRole2.getHeight() >> 1)));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata));
                    // As on side 0, a dying target in state 3 ends the chain after SuperAction9.
                    if (!isDied) {
                        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                        break;
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Same shape as the first constructor, with an extra role3. When role3 is non-zero,
     * SuperAction9 on role2 gets damage 0 and isDied false, and SuperAction94 on role3 gets the
     * real damage and role3die. This constructor never adds SuperAction97, whatever the body
     * value.
     */
    public Script6(Vector aScript, Hashtable htRole, Vector aBattleRunSuperAction, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int role1, int role2, byte state1, byte state2, int damage, boolean isDied, boolean isAddCam, boolean isName, byte orderType, String name, int delay, ZData[] zdata, short partmp, int role3) {
        super(aScript);
        this.scriptNo = 6;
        BattleRoleConnect battleRoleConnect = (BattleRoleConnect)htRole.get(String.valueOf(role1));
        BattleRoleConnect battleRoleConnect2 = (BattleRoleConnect)htRole.get(String.valueOf(role2));
        // Stays null when role3 is 0. It is passed on only in branches that check role3 != 0.
        BattleRoleConnect battleRoleConnect3 = null;
        this.vecRole.addElement(new Integer(role1));
        this.vecRole.addElement(new Integer(role2));
        // Receives the caller's isDied when role3 is non-zero, so the original flag can be cleared
        // for role2.
        boolean role3die = false;
        // with a third role the damage and death go to that role
        if (role3 != 0) {
            battleRoleConnect3 = (BattleRoleConnect)htRole.get(String.valueOf(role3));
            role3die = isDied;
            isDied = false;
            // Appended only for a non-zero role3, so vecRole ends with either two or three
            // entries.
            this.vecRole.addElement(new Integer(role3));
            // Forcing state2 to 4 sends every non-zero role3 call into the 0/4/5 branch, which is
            // the only one that checks role3. For example, state2 = 3 becomes 4, and the isDied
            // gate of state 3 is never reached. SuperAction9 also receives 4.
            state2 = 4;
        }
        if (isAddCam) {
            // Camera action comes first, as in the other constructors.
            this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, battleCam, (ShowConnect)battleRoleConnect));
        }
        // Same label rule as the first constructor: the fixed literal only for state1 4 or 5 with
        // isName, otherwise name.
        if (state1 == 4 || state1 == 5) {
            if (isName) {
                this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, effImgManage, "破魔", this.vecScriptRun, vecUnSortShow, battleRoleConnect));
            }
            else {
                this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, effImgManage, name, this.vecScriptRun, vecUnSortShow, battleRoleConnect));
            }
        }
        else {
            this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, effImgManage, name, this.vecScriptRun, vecUnSortShow, battleRoleConnect));
        }
        // Delay step between the label and SuperAction1.
        this.vecSuperAction.addElement(new SuperAction87(this.vecSuperAction, delay));
        // Every branch in this switch returns, so side 0 never falls through to the side-1 test. A
        // side other than 0 or 1 adds nothing after the delay.
        if (battleRoleConnect.getSiteDirect() == 0) {
            switch (state2) {
                case 0:
                case 4:
                case 5: {
                    // Point for states 0/4/5: with role2 at (100, 200) and height 60 it is (70,
                    // 198), whether or not role3 is set. The point always comes from role2's box,
                    // never from role3's.
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() - 30, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1) - 32));
                    if (role3 != 0) {
                        // role2 receives damage 0 and the cleared isDied, which is false. Only the
                        // SuperAction94 appended next carries the real damage and role3die.
                        this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, 0, isDied, orderType, zdata, partmp));
                        // SuperAction94 gets role3's connection, a fixed state (byte)2 instead of
                        // state2, partmp and two trailing zeros. It comes after SuperAction9 in
                        // the vector.
                        this.vecSuperAction.addElement(new SuperAction94(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect3, effImgManage, damageShow, state1, (byte)2, damage, role3die, orderType, zdata, partmp, 0, 0));
                    }
                    else {
                        // With role3 = 0, role2 receives the real damage and isDied, as in the
                        // first constructor.
                        this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    }
                    // The follow-up is added in both role3 cases of this branch.
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                    return;
                }
                // States 1, 2 and 3 can be reached only with role3 = 0, because a non-zero role3
                // forced state2 to 4.
                case 1: {
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() - 30, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1) - 32));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                    return;
                }
                case 2: {
                    // Point shifted 10 left and 10 up: (60, 188) for x = 100, y = 200 and height
                    // 60.
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() - 40, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1) - 42));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                    return;
                }
                case 3: {
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() - 40, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1) - 42));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    // A dying role2 in state 3 ends the chain after SuperAction9.
                    if (!isDied) {
                        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                        return;
                    }
                    return;
                }
                default: {
                    return;
                }
            }
        }
        // Reached only when the side is not 0. On this side SuperAction9 is called without partmp,
        // while SuperAction94 still receives it.
        if (battleRoleConnect.getSiteDirect() == 1) {
            switch (state2) {
                case 0:
                case 4:
                case 5: {
                    // For x = 100, width 40, y = 200 and height 60, the point is (156, 226).
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() + battleRoleConnect2.getWidth() + 16, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1) - 4));
                    if (role3 != 0) {
                        // Same zero-damage, non-dying SuperAction9 on role2 as on side 0, but
                        // without partmp.
                        this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, 0, isDied, orderType, zdata));
                        // role3 again gets the fixed state 2, the real damage and role3die.
                        this.vecSuperAction.addElement(new SuperAction94(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect3, effImgManage, damageShow, state1, (byte)2, damage, role3die, orderType, zdata, partmp, 0, 0));
                    }
                    else {
                        this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata));
                    }
                    // Follow-up for both role3 cases. Side 1 never adds SuperAction97 in this
                    // constructor.
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                    return;
                }
                case 1: {
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() + battleRoleConnect2.getWidth() + 16, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1) - 4));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                    return;
                }
                case 2: {
                    // States 2 and 3 add 21 to the right edge with no vertical shift, giving (161,
                    // 230) for the same box.
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() + battleRoleConnect2.getWidth() + 21, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1)));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                    return;
                }
                case 3: {
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() + battleRoleConnect2.getWidth() + 21, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1)));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata));
                    // Same isDied gate as side-0 state 3.
                    if (!isDied) {
                        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                        return;
                    }
                    return;
                }
                default: {}
            }
        }
    }
    
    /**
     * Variant with no name parameter and no delay step. The label is a fixed literal chosen from
     * state1, and the side-0 point is nudged by a per-body offset looked up from state2. Unlike
     * the first constructor, side 1 passes partmp to SuperAction9, and only side 0 adds
     * SuperAction97.
     */
    public Script6(Vector aScript, Hashtable htRole, Vector aBattleRunSuperAction, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int role1, int role2, byte state1, byte state2, int damage, boolean isDied, boolean isAddCam, boolean isName, byte orderType, ZData[] zdata, short partmp) {
        super(aScript);
        this.scriptNo = 6;
        BattleRoleConnect battleRole = (BattleRoleConnect)htRole.get(String.valueOf(role1));
        BattleRoleConnect battleRole2 = (BattleRoleConnect)htRole.get(String.valueOf(role2));
        // Index 0 holds role1 and index 1 holds role2, as in the other constructors.
        this.vecRole.addElement(new Integer(role1));
        this.vecRole.addElement(new Integer(role2));
        // Optional camera action, again first in the chain.
        if (isAddCam) {
            this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, battleCam, (ShowConnect)battleRole));
        }
        // state1 4 or 5 adds the first literal only if isName is set. state1 6 adds the second
        // literal regardless of isName. Any other state1, or 4/5 without isName, adds no label, so
        // the chain can begin directly with SuperAction1.
        if (state1 == 4 || state1 == 5) {
            if (isName) {
                this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, effImgManage, "破魔", this.vecScriptRun, vecUnSortShow, battleRole));
            }
        }
        else if (state1 == 6) {
            // Fixed literal used only when state1 is 6.
            this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, effImgManage, "偷窃", this.vecScriptRun, vecUnSortShow, battleRole));
        }
        // effect position offsets depending on the attacker's body type
        short offy = 0;
        // Both offsets start at 0. A body value that matches no range, or a state2 outside 0..5,
        // leaves the side-0 point unshifted.
        short offx = 0;
        // Keyed first by state2, then by inclusive body ranges tested in the written order. The
        // first match sets both offsets and its break leaves the switch. getBody() is compared
        // here without the 0xFF mask used for the SuperAction97 test below.
        switch (state2) {
            case 0: {
                // Body 37 with state2 0 gives offx −12 and offy 2. For role2 at (100, 200) with
                // height 60, the side-0 point becomes (58, 200) instead of (70, 198).
                if (battleRole.getBody() >= 35 && battleRole.getBody() <= 38) {
                    offy = 2;
                    offx = -12;
                    break;
                }
                if (battleRole.getBody() >= 39 && battleRole.getBody() <= 42) {
                    offy = 0;
                    offx = -12;
                    break;
                }
                if (battleRole.getBody() >= 43 && battleRole.getBody() <= 46) {
                    offy = -2;
                    offx = -15;
                    break;
                }
                // The ranges are not in ascending order, but none of them overlap, so the test
                // order does not change the result.
                if (battleRole.getBody() >= 7 && battleRole.getBody() <= 10) {
                    offy = 0;
                    offx = 3;
                    break;
                }
                if (battleRole.getBody() >= 15 && battleRole.getBody() <= 18) {
                    offy = -3;
                    offx = 2;
                    break;
                }
                if (battleRole.getBody() >= 23 && battleRole.getBody() <= 26) {
                    offy = 1;
                    offx = 8;
                    break;
                }
                // & on two booleans evaluates both comparisons but gives the same truth value as
                // &&, so this is still the inclusive range 27..30.
                if (battleRole.getBody() >= 27 & battleRole.getBody() <= 30) {
                    offy = -2;
                    offx = 10;
                    break;
                }
                if (battleRole.getBody() >= 31 & battleRole.getBody() <= 34) {
                    offy = -2;
                    offx = 3;
                    break;
                }
                // Bodies 0–6, 11–14, 19–22 and 47 and above reach here with both offsets still 0.
                break;
            }
            // States 1, 4 and 5 use exactly the state-0 table.
            case 1:
            case 4:
            case 5: {
                if (battleRole.getBody() >= 35 && battleRole.getBody() <= 38) {
                    offy = 2;
                    offx = -12;
                    break;
                }
                if (battleRole.getBody() >= 39 && battleRole.getBody() <= 42) {
                    offy = 0;
                    offx = -12;
                    break;
                }
                if (battleRole.getBody() >= 43 && battleRole.getBody() <= 46) {
                    offy = -2;
                    offx = -15;
                    break;
                }
                // Body 8 under states 1/4/5 gives offx 3 and offy 0, the same as under state 0.
                if (battleRole.getBody() >= 7 && battleRole.getBody() <= 10) {
                    offy = 0;
                    offx = 3;
                    break;
                }
                if (battleRole.getBody() >= 15 && battleRole.getBody() <= 18) {
                    offy = -3;
                    offx = 2;
                    break;
                }
                if (battleRole.getBody() >= 23 && battleRole.getBody() <= 26) {
                    offy = 1;
                    offx = 8;
                    break;
                }
                if (battleRole.getBody() >= 27 & battleRole.getBody() <= 30) {
                    offy = -2;
                    offx = 10;
                    break;
                }
                if (battleRole.getBody() >= 31 & battleRole.getBody() <= 34) {
                    offy = -2;
                    offx = 3;
                    break;
                }
                break;
            }
            // State 2 has its own table. Bodies 11–14 get an entry here and 27–34 form one range,
            // for example body 12 gives offx 5 and offy 5. Bodies 19–22 still get zero.
            case 2: {
                if (battleRole.getBody() >= 35 && battleRole.getBody() <= 38) {
                    offy = 5;
                    offx = -12;
                    break;
                }
                if (battleRole.getBody() >= 39 && battleRole.getBody() <= 42) {
                    offy = 7;
                    offx = -8;
                    break;
                }
                if (battleRole.getBody() >= 43 && battleRole.getBody() <= 46) {
                    offy = 7;
                    offx = -10;
                    break;
                }
                // Body 9 under state 2 gives offx 10 and offy 5, which differs from the state-0
                // values of 3 and 0.
                if (battleRole.getBody() >= 7 && battleRole.getBody() <= 10) {
                    offy = 5;
                    offx = 10;
                    break;
                }
                if (battleRole.getBody() >= 11 && battleRole.getBody() <= 14) {
                    offy = 5;
                    offx = 5;
                    break;
                }
                if (battleRole.getBody() >= 15 && battleRole.getBody() <= 18) {
                    offy = 0;
                    offx = 5;
                    break;
                }
                if (battleRole.getBody() >= 23 & battleRole.getBody() <= 26) {
                    offy = 5;
                    offx = 5;
                    break;
                }
                if (battleRole.getBody() >= 27 & battleRole.getBody() <= 34) {
                    offy = 5;
                    offx = 5;
                    break;
                }
                break;
            }
            // State 3 covers only 23–30 and 35–46. Body 8 under state 3 keeps zero offsets,
            // although state 0 would give offx 3.
            case 3: {
                if (battleRole.getBody() >= 35 && battleRole.getBody() <= 38) {
                    offy = 11;
                    offx = -7;
                    break;
                }
                if (battleRole.getBody() >= 39 && battleRole.getBody() <= 42) {
                    offy = 8;
                    offx = -13;
                    break;
                }
                if (battleRole.getBody() >= 43 && battleRole.getBody() <= 46) {
                    offy = 8;
                    offx = -13;
                    break;
                }
                if (battleRole.getBody() >= 23 & battleRole.getBody() <= 26) {
                    offy = 5;
                    offx = 5;
                    break;
                }
                if (battleRole.getBody() >= 27 & battleRole.getBody() <= 30) {
                    offy = 5;
                    offx = 5;
                    break;
                }
                break;
            }
        }
        // Only the side-0 branches add offx and offy. For example, state2 2 with body 40 (offx −8,
        // offy 7) and role2 at (100, 200) with height 60 gives (52, 195) instead of (60, 188).
        if (battleRole.getSiteDirect() == 0) {
            switch (state2) {
                case 0: {
                    // Base point (x − 30, y + height/2 − 32) plus the body offsets computed above.
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() - 30 + offx, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 32 + offy));
                    // partmp is passed to SuperAction9 on both sides in this constructor.
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                    // SuperAction97 uses masked bodies 35..58, which is wider than the offset
                    // table's 35..46. So bodies 47–58 get the extra action but no offset.
                    if ((battleRole.getBody() & 0xFF) >= 35 && (battleRole.getBody() & 0xFF) <= 58) {
                        this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                        return;
                    }
                    return;
                }
                case 1:
                case 4:
                case 5: {
                    // States 1/4/5 share the state-0 base point but use the offsets computed from
                    // the 1/4/5 table.
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() - 30 + offx, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 32 + offy));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                    if ((battleRole.getBody() & 0xFF) >= 35 && (battleRole.getBody() & 0xFF) <= 58) {
                        this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                        return;
                    }
                    return;
                }
                case 2: {
                    // States 2 and 3 use the base (x − 40, y + height/2 − 42) before the offsets
                    // are added.
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() - 40 + offx, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 42 + offy));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                    if ((battleRole.getBody() & 0xFF) >= 35 && (battleRole.getBody() & 0xFF) <= 58) {
                        this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                        return;
                    }
                    return;
                }
                case 3: {
                    // The state-3 offsets come from its own shorter table, so many bodies get the
                    // bare base point here.
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() - 40 + offx, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 42 + offy));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    // If isDied is true the chain ends after SuperAction9, so the body test for
                    // SuperAction97 is skipped as well.
                    if (!isDied) {
                        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                        if ((battleRole.getBody() & 0xFF) >= 35 && (battleRole.getBody() & 0xFF) <= 58) {
                            this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                            return;
                        }
                        return;
                    }
                    return;
                }
                default: {
                    return;
                }
            }
        }
        else if (battleRole.getSiteDirect() == 1) {
            switch (state2) {
                case 0: {
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() + battleRole2.getWidth() + 16, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                    return;
                }
                case 1:
                case 4:
                case 5: {
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() + battleRole2.getWidth() + 16, battleRole2.getY() + (battleRole2.getHeight() >> 1) - 4));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                    return;
                }
                case 2: {
                    // The point for state 2 has no vertical adjustment beyond half the height.
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() + battleRole2.getWidth() + 21, battleRole2.getY() + (battleRole2.getHeight() >> 1)));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                    return;
                }
                case 3: {
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12, battleRole2.getX() + battleRole2.getWidth() + 21, battleRole2.getY() + (battleRole2.getHeight() >> 1)));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRole, battleRole2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    // A dying target in state 3 gets no SuperAction3 on this side either.
                    if (!isDied) {
                        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRole, effImgManage, 12));
                        return;
                    }
                    return;
                }
                default: {}
            }
        }
    }
    
    /**
     * Combines the third-role handling of the second constructor with the fixed labels and body
     * offsets of the third. Side 0 adds SuperAction97 for masked bodies 35..58 in every state,
     * including the role3 path. Side 1 never adds it, and every SuperAction9 and SuperAction94
     * call here receives partmp.
     */
    public Script6(Vector aScript, Hashtable htRole, Vector aBattleRunSuperAction, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int role1, int role2, byte state1, byte state2, int damage, boolean isDied, boolean isAddCam, boolean isName, byte orderType, ZData[] zdata, short partmp, int role3) {
        super(aScript);
        this.scriptNo = 6;
        BattleRoleConnect battleRoleConnect = (BattleRoleConnect)htRole.get(String.valueOf(role1));
        BattleRoleConnect battleRoleConnect2 = (BattleRoleConnect)htRole.get(String.valueOf(role2));
        // Looked up even when role3 is 0, using the key "0". The result is passed on only in
        // branches where role3 is non-zero.
        BattleRoleConnect battleRoleConnect3 = (BattleRoleConnect)htRole.get(String.valueOf(role3));
        this.vecRole.addElement(new Integer(role1));
        this.vecRole.addElement(new Integer(role2));
        boolean role3die = false;
        // with a third role the damage and death go to that role
        if (role3 != 0) {
            battleRoleConnect3 = (BattleRoleConnect)htRole.get(String.valueOf(role3));
            // role3die must be taken before isDied is cleared on the next line.
            role3die = isDied;
            isDied = false;
            this.vecRole.addElement(new Integer(role3));
            // state2 is forced before the offset switch, so a role3 call always uses the 1/4/5
            // offset table. For example, body 44 gives offx −15 and offy −2 even if the caller
            // passed state2 = 2.
            state2 = 4;
        }
        // Camera action, if requested, is queued before any label.
        if (isAddCam) {
            this.vecSuperAction.addElement(new SuperAction57(this.vecSuperAction, battleCam, (ShowConnect)battleRoleConnect));
        }
        // Same label rules as the previous constructor: literals only for state1 4/5 with isName,
        // or for state1 6. There is no delay step afterwards.
        if (state1 == 4 || state1 == 5) {
            if (isName) {
                this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, effImgManage, "破魔", this.vecScriptRun, vecUnSortShow, battleRoleConnect));
            }
        }
        else if (state1 == 6) {
            this.vecSuperAction.addElement(new SuperAction81(this.vecSuperAction, effImgManage, "偷窃", this.vecScriptRun, vecUnSortShow, battleRoleConnect));
        }
        // effect position offsets depending on the attacker's body type
        short offy = 0;
        short offx = 0;
        // This switch reads state2 after the role3 override, so only role3 = 0 can select the
        // state 0, 2 or 3 tables.
        switch (state2) {
            case 0: {
                if (battleRoleConnect.getBody() >= 35 && battleRoleConnect.getBody() <= 38) {
                    offy = 2;
                    offx = -12;
                    break;
                }
                if (battleRoleConnect.getBody() >= 39 && battleRoleConnect.getBody() <= 42) {
                    offy = 0;
                    offx = -12;
                    break;
                }
                if (battleRoleConnect.getBody() >= 43 && battleRoleConnect.getBody() <= 46) {
                    offy = -2;
                    offx = -15;
                    break;
                }
                if (battleRoleConnect.getBody() >= 7 && battleRoleConnect.getBody() <= 10) {
                    offy = 0;
                    offx = 3;
                    break;
                }
                if (battleRoleConnect.getBody() >= 15 && battleRoleConnect.getBody() <= 18) {
                    offy = -3;
                    offx = 2;
                    break;
                }
                // Body 24 under state 0 gives offx 8 and offy 1.
                if (battleRoleConnect.getBody() >= 23 && battleRoleConnect.getBody() <= 26) {
                    offy = 1;
                    offx = 8;
                    break;
                }
                if (battleRoleConnect.getBody() >= 27 & battleRoleConnect.getBody() <= 30) {
                    offy = -2;
                    offx = 10;
                    break;
                }
                if (battleRoleConnect.getBody() >= 31 & battleRoleConnect.getBody() <= 34) {
                    offy = -2;
                    offx = 3;
                    break;
                }
                break;
            }
            case 1:
            case 4:
            case 5: {
                // With role3 set, every body is looked up in this table. Body 36 gives offx −12
                // and offy 2.
                if (battleRoleConnect.getBody() >= 35 && battleRoleConnect.getBody() <= 38) {
                    offy = 2;
                    offx = -12;
                    break;
                }
                if (battleRoleConnect.getBody() >= 39 && battleRoleConnect.getBody() <= 42) {
                    offy = 0;
                    offx = -12;
                    break;
                }
                if (battleRoleConnect.getBody() >= 43 && battleRoleConnect.getBody() <= 46) {
                    offy = -2;
                    offx = -15;
                    break;
                }
                if (battleRoleConnect.getBody() >= 7 && battleRoleConnect.getBody() <= 10) {
                    offy = 0;
                    offx = 3;
                    break;
                }
                if (battleRoleConnect.getBody() >= 15 && battleRoleConnect.getBody() <= 18) {
                    offy = -3;
                    offx = 2;
                    break;
                }
                if (battleRoleConnect.getBody() >= 23 && battleRoleConnect.getBody() <= 26) {
                    offy = 1;
                    offx = 8;
                    break;
                }
                if (battleRoleConnect.getBody() >= 27 & battleRoleConnect.getBody() <= 30) {
                    offy = -2;
                    offx = 10;
                    break;
                }
                if (battleRoleConnect.getBody() >= 31 & battleRoleConnect.getBody() <= 34) {
                    offy = -2;
                    offx = 3;
                    break;
                }
                break;
            }
            // State-2 table, reachable only with role3 = 0. Body 9 gives offx 10 and offy 5, and
            // bodies 27–34 all give 5 and 5.
            case 2: {
                if (battleRoleConnect.getBody() >= 35 && battleRoleConnect.getBody() <= 38) {
                    offy = 5;
                    offx = -12;
                    break;
                }
                if (battleRoleConnect.getBody() >= 39 && battleRoleConnect.getBody() <= 42) {
                    offy = 7;
                    offx = -8;
                    break;
                }
                if (battleRoleConnect.getBody() >= 43 && battleRoleConnect.getBody() <= 46) {
                    offy = 7;
                    offx = -10;
                    break;
                }
                if (battleRoleConnect.getBody() >= 7 && battleRoleConnect.getBody() <= 10) {
                    offy = 5;
                    offx = 10;
                    break;
                }
                if (battleRoleConnect.getBody() >= 11 && battleRoleConnect.getBody() <= 14) {
                    offy = 5;
                    offx = 5;
                    break;
                }
                if (battleRoleConnect.getBody() >= 15 && battleRoleConnect.getBody() <= 18) {
                    offy = 0;
                    offx = 5;
                    break;
                }
                if (battleRoleConnect.getBody() >= 23 & battleRoleConnect.getBody() <= 26) {
                    offy = 5;
                    offx = 5;
                    break;
                }
                if (battleRoleConnect.getBody() >= 27 & battleRoleConnect.getBody() <= 34) {
                    offy = 5;
                    offx = 5;
                    break;
                }
                break;
            }
            // State-3 table, reachable only with role3 = 0. Bodies 39–46 share offx −13 and offy
            // 8.
            case 3: {
                if (battleRoleConnect.getBody() >= 35 && battleRoleConnect.getBody() <= 38) {
                    offy = 11;
                    offx = -7;
                    break;
                }
                if (battleRoleConnect.getBody() >= 39 && battleRoleConnect.getBody() <= 42) {
                    offy = 8;
                    offx = -13;
                    break;
                }
                if (battleRoleConnect.getBody() >= 43 && battleRoleConnect.getBody() <= 46) {
                    offy = 8;
                    offx = -13;
                    break;
                }
                if (battleRoleConnect.getBody() >= 23 & battleRoleConnect.getBody() <= 26) {
                    offy = 5;
                    offx = 5;
                    break;
                }
                if (battleRoleConnect.getBody() >= 27 & battleRoleConnect.getBody() <= 30) {
                    offy = 5;
                    offx = 5;
                    break;
                }
                break;
            }
        }
        // role3 != 0 always lands in the 0/4/5 branch below, and the point still comes from
        // role2's box plus the offsets.
        if (battleRoleConnect.getSiteDirect() == 0) {
            switch (state2) {
                case 0:
                case 4:
                case 5: {
                    // For role2 at (100, 200), height 60 and body 37 under the forced state 4, the
                    // point is (58, 200).
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() - 30 + offx, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1) - 32 + offy));
                    if (role3 != 0) {
                        // role2 receives damage 0 and isDied false. The SuperAction94 on the next
                        // line takes damage, role3die and the fixed state 2.
                        this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, 0, isDied, orderType, zdata, partmp));
                        // The two trailing zeros and the fixed state 2 match the SuperAction94
                        // call in the second constructor.
                        this.vecSuperAction.addElement(new SuperAction94(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect3, effImgManage, damageShow, state1, (byte)2, damage, role3die, orderType, zdata, partmp, 0, 0));
                    }
                    else {
                        this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    }
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                    // Unlike the second constructor, the role3 path here can also add
                    // SuperAction97, for masked bodies 35..58.
                    if ((battleRoleConnect.getBody() & 0xFF) >= 35 && (battleRoleConnect.getBody() & 0xFF) <= 58) {
                        this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                        return;
                    }
                    return;
                }
                // Only role3 = 0 reaches states 1, 2 and 3, because a non-zero role3 forced state2
                // to 4.
                case 1: {
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() - 30 + offx, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1) - 32 + offy));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                    if ((battleRoleConnect.getBody() & 0xFF) >= 35 && (battleRoleConnect.getBody() & 0xFF) <= 58) {
                        this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                        return;
                    }
                    return;
                }
                case 2: {
                    // Base (x − 40, y + height/2 − 42) plus the state-2 offsets. Body 12 gives
                    // (65, 193) for role2 at (100, 200) with height 60.
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() - 40 + offx, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1) - 42 + offy));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                    if ((battleRoleConnect.getBody() & 0xFF) >= 35 && (battleRoleConnect.getBody() & 0xFF) <= 58) {
                        this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                        return;
                    }
                    return;
                }
                case 3: {
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() - 40 + offx, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1) - 42 + offy));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    // A dying role2 in state 3 ends the chain after SuperAction9, with no
                    // SuperAction3 or SuperAction97.
                    if (!isDied) {
                        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                        if ((battleRoleConnect.getBody() & 0xFF) >= 35 && (battleRoleConnect.getBody() & 0xFF) <= 58) {
                            this.vecSuperAction.addElement(new SuperAction97(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                            return;
                        }
                        return;
                    }
                    return;
                }
                default: {
                    return;
                }
            }
        }
        else if (battleRoleConnect.getSiteDirect() == 1) {
            switch (state2) {
                case 0:
                case 4:
                case 5: {
                    // For x = 100, width 40, y = 200 and height 60, the point is (156, 226), also
                    // when role3 is set.
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() + battleRoleConnect2.getWidth() + 16, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1) - 4));
                    if (role3 != 0) {
                        // Zero damage and the cleared isDied for role2. Unlike the second
                        // constructor, partmp is passed here on side 1.
                        this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, 0, isDied, orderType, zdata, partmp));
                        this.vecSuperAction.addElement(new SuperAction94(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect3, effImgManage, damageShow, state1, (byte)2, damage, role3die, orderType, zdata, partmp, 0, 0));
                    }
                    else {
                        this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    }
                    // Follow-up for both role3 cases on this side.
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                    return;
                }
                case 1: {
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() + battleRoleConnect2.getWidth() + 16, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1) - 4));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                    return;
                }
                case 2: {
                    // States 2 and 3 use +21 and no vertical shift, giving (161, 230) for the same
                    // box.
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() + battleRoleConnect2.getWidth() + 21, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1)));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                    return;
                }
                case 3: {
                    this.vecSuperAction.addElement(new SuperAction1(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12, battleRoleConnect2.getX() + battleRoleConnect2.getWidth() + 21, battleRoleConnect2.getY() + (battleRoleConnect2.getHeight() >> 1)));
                    this.vecSuperAction.addElement(new SuperAction9(this.vecSuperAction, aBattleRunSuperAction, vecSortShow, vecUnSortShow, this.vecScriptRun, battleRoleConnect, battleRoleConnect2, effImgManage, damageShow, state1, state2, damage, isDied, orderType, zdata, partmp));
                    // Same isDied gate as every other state-3 branch.
                    if (!isDied) {
                        this.vecSuperAction.addElement(new SuperAction3(this.vecSuperAction, vecSortShow, this.vecScriptRun, battleRoleConnect, effImgManage, 12));
                        return;
                    }
                    return;
                }
                default: {}
            }
        }
    }
    
    /**
     * Shorthand for the offset-based constructor with partmp 0. The (short) cast matters: an
     * uncast int 0 cannot convert to short in an invocation and would select the role3 overload
     * instead.
     */
    public Script6(Vector aScript, Hashtable htRole, Vector aBattleRunSuperAction, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int role1, int role2, byte state1, byte state2, int damage, boolean isDied, boolean isAddCam, boolean isName, byte orderType, ZData[] zdata) {
        this(aScript, htRole, aBattleRunSuperAction, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1, role2, state1, state2, damage, isDied, isAddCam, isName, orderType, zdata, (short)0);
    }
    
    /**
     * Shorthand for the third-role, offset-based constructor with partmp 0. With role3 = 0 it
     * appends the same actions and vecRole entries as the shorthand above.
     */
    public Script6(Vector aScript, Hashtable htRole, Vector aBattleRunSuperAction, Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam, ImageManage effImgManage, DamageShow damageShow, int role1, int role2, byte state1, byte state2, int damage, boolean isDied, boolean isAddCam, boolean isName, byte orderType, ZData[] zdata, int role3) {
        this(aScript, htRole, aBattleRunSuperAction, vecSortShow, vecUnSortShow, battleCam, effImgManage, damageShow, role1, role2, state1, state2, damage, isDied, isAddCam, isName, orderType, zdata, (short)0, role3);
    }
    
    /**
     * Returns 6, the value fixed by every constructor.
     */
    public int getScriptNo() {
        return this.scriptNo;
    }
}
