/*
 * Keeps the game's skill catalogue helpers in one place: byte id constants, a shared SKILL
 * instance that is created lazily, name lookup, per-id rule and condition settings, a magic check
 * and a passive-level table. The constructor, copySKILL and getSkill create the shared SKILL if it
 * is missing, but getName and create never do. So getName, and therefore create, reads names from
 * SKILL once any of those three has run, and from a hard-coded table before that. create chains
 * getName and addRule to build a fresh Skill, while getMagic and getPassiveLevel only read the
 * fixed constants and table.
 */
package HD.tool;

import HD.data.instance.Skill;
import HD.service.SKILL;

public class SkillLibrary {

    /**
     * Skill ids are stored as bytes but widen without loss to match the int id parameters and the
     * short id that addRule switches on. The crafting ids from 50 to 58 have names in getName but
     * no case in addRule or getMagic.
     */
    public static final byte ATTACK = 31, SHAPED = 10, SMART = 9, RAZOR = 8, FOCUS = 7, BATTER = 12, SQUELCH = 11,
            DISPLACE = 13, ESCORT = 14, DEFENSE = 15, BROKEN = 16, HAMA = 17, FIREMAGIC = 18, AIRMAGIC = 19,
            WATERMAGIC = 20, EARTHMAGIC = 21, POISONMAGIC = 22, SLEEPMAGIC = 23, STONEMAGIC = 24, CHAOSMAGIC = 25,
            CUREMAGIC = 26, PRAYERMAGIC = 27, ABSORB_P = 28, MIRROR_P = 29, STOLENMAGIC = 30, BURSTS = 32,
            DANCE = 34, ABSORB_M = 36, MIRROR_M = 37, ANSHA = 48, TOUQIE = 47, YUANSU = 49, POWERCAT = 33,
            ARMY_ASSAULT = 45,
	VOLLEYS_OF_ARROWS = 46, GROW = 59, SANCTUARYD = 60, SANCTUARY = 61, CUISINE = 52, APPRAISAL = 54, SEW = 55,
            SMITHING = 56, JEWELRYMAKE = 57, COPYING = 58, COLLECTION=50, ALCHEMY=51, REPAIR=53, REVIVIFY=44,
            PLAGUE = 62;
    // 被动技能等级表：所在行号加一即为等级
    private final static short[][] PASSIVE_GRADE = {{150, 155, 160, 165, 513, 514, 515, 516, 517, 609, 615, 625, 630, 635,
            640, 650, 175, 182},
            {140, 145, 227, 229, 645, 604, 620, 170, 610, 176, 183},
            {151, 156, 161, 166, 500, 608, 616, 626, 631, 636, 641, 177, 184},
            {141, 146, 171, 518, 231, 646, 603, 621, 611, 651},
            {152, 157, 162, 167, 228, 230, 178, 185},
            {142, 147, 232, 508, 509, 510, 511, 512, 607, 612, 617, 627, 632, 637, 642, 647, 652},
            {143, 148, 153, 158, 163, 168, 173, 172, 501, 602, 622, 237, 241, 235, 519, 601, 606, 613, 618, 623, 628,
                    633, 638, 643, 648, 653, 179, 186},
            {144, 149, 154, 159, 164, 169, 174, 202, 203, 204, 205,
                    207, 211, 215, 238, 242, 233, 124, 126, 128, 130, 503, 504, 505, 506, 507, 600, 605, 614, 619, 624,
                    629, 634, 639, 644, 649, 654, 502},
            {218, 220, 222, 236, 239, 243, 234, 240, 244, 180, 187},
            {219, 221, 223, 224, 225, 226, 120, 121, 122, 123, 181, 188}

    };

    /**
     * Shared by every static method and created on first use by the null check repeated in the
     * constructor, copySKILL and getSkill. Whether getName uses the table in SKILL or its built-in
     * switch depends on whether this field is still null.
     */
    private static SKILL data;


    /**
     * An instance stores nothing of its own, so constructing one only makes sure the shared SKILL
     * exists before later static calls.
     */
    public SkillLibrary() {
        if (data == null)
            data = new SKILL();
    }


    /**
     * Creates the shared SKILL first if needed, so the copy below always has a source object.
     */
    public static SKILL copySKILL() {
        if (data == null)
            data = new SKILL();
        // Hands back a SKILL built by the copy constructor, not the shared field itself, so a
        // caller never gets the static instance.
        return new SKILL(data);
    }

    /**
     * Looks the id up in the shared SKILL and wraps the result in a new Skill, so the caller gets
     * its own Skill object and never the one held inside SKILL.
     */
    public static Skill getSkill(int id) {
        if (data == null)
            data = new SKILL();
        return new Skill(data.getSkill(id));

    }

    /**
     * Builds a skill from built-in defaults rather than from the SKILL data. The order is id
     * first, then name, then rule and condition, and addRule reads the id that was just set. For
     * example, create(18) gives id 18, the fire magic name and rule 9 with condition 1.
     */
    public static Skill create(int id) {
        Skill skill = new Skill();
        // The int id is narrowed to short, so an id above 32767 wraps to a negative value. It
        // would then match no case in addRule.
        skill.setId((short) id);
        skill.setName(getName(id));
        return addRule(skill);
    }


    /**
     * Returns null when no name is found on either path. With SKILL loaded, that means getSkill
     * gave no entry. Without it, that means the id has no case below.
     */
    public static String getName(int i) {
        String s = null;

        // This method never creates the shared SKILL. The same id can therefore give the name from
        // SKILL after any constructor, copySKILL or getSkill call, and the built-in name before
        // one.
        if (data != null) {
            Skill skill = data.getSkill(i);
            if (skill != null) {
                s = skill.getName();
            }
        } else {
            // Fallback used only while the shared SKILL is still null. It covers each named
            // constant, and any other id, such as 35, leaves s as null.
            switch (i) {


                case FOCUS:
                    s = "凝神一击";
                    break;
                case RAZOR:
                    s = "剑刃之舞";
                    break;
                case SMART:
                    s = "风之幻影";
                    break;
                case SHAPED:
                    s = "蓄势待发";
                    break;
                case SQUELCH:
                    s = "鲜血壁垒";
                    break;
                case BATTER:
                    s = "狂暴";
                    break;
                case DISPLACE:
                    s = "移位";
                    break;
                case ESCORT:
                    s = "护卫";
                    break;
                case DEFENSE:
                    s = "防御";
                    break;
                case BROKEN:
                    s = "破幻";
                    break;
                case HAMA:
                    s = "破魔";
                    break;
                case FIREMAGIC:
                    s = "爆炎";
                    break;
                case AIRMAGIC:
                    s = "风刃";
                    break;
                case WATERMAGIC:
                    s = "冰晶";
                    break;
                case EARTHMAGIC:
                    s = "陨石";
                    break;
                case POISONMAGIC:
                    s = "毒魔法";
                    break;
                case SLEEPMAGIC:
                    s = "昏睡";
                    break;
                case STONEMAGIC:
                    s = "石化";
                    break;
                case CHAOSMAGIC:
                    s = "混乱";
                    break;
                case CUREMAGIC:
                    s = "恢复";
                    break;
                case PRAYERMAGIC:
                    s = "祈祷";
                    break;
                case ABSORB_P:
                    s = "能量吸收";
                    break;
                case MIRROR_P:
                    s = "结界";
                    break;
                case STOLENMAGIC:
                    s = "窃魔";
                    break;
                case ATTACK:
                    s = "攻击";
                    break;
                case BURSTS:
                    s = "多重箭";
                    break;
                case POWERCAT:
                    s = "力斩";
                    break;
                case DANCE:
                    s = "爆裂斩";
                    break;
                case ABSORB_M:
                    s = "魔力吸收";
                    break;
                case MIRROR_M:
                    s = "镜";
                    break;
                case REVIVIFY:
                    s = "复活";
                    break;
                case ARMY_ASSAULT:
                    s = "全军突击";
                    break;
                case VOLLEYS_OF_ARROWS:
                    s = "乱箭齐射";
                    break;
                case TOUQIE:
                    s = "偷窃";
                    break;
                case ANSHA:
                    s = "暗杀";
                    break;
                case YUANSU:
                    s = "元素";
                    break;
                case COLLECTION:
                    s = "采集";
                    break;
                case ALCHEMY:
                    s = "炼金";
                    break;
                case CUISINE:
                    s = "料理";
                    break;
                case REPAIR:
                    s = "修理";
                    break;
                case APPRAISAL:
                    s = "鉴定";
                    break;
                case SEW:
                    s = "缝纫";
                    break;
                case SMITHING:
                    s = "锻造";
                    break;
                case JEWELRYMAKE:
                    s = "珠宝";
                    break;
                case COPYING:
                    s = "抄写";
                    break;
                case GROW:
                    s = "蓄力攻击";
                    break;
                case SANCTUARYD:
                    s = "圣佑术";
                    break;
                case SANCTUARY:
                    s = "庇佑";
                    break;
                case PLAGUE:
                    s = "瘟疫";
                    break;
            }
        }
        // s is null here for an unknown id, and a caller such as create passes that on unchanged.
        return s;

    }

    /**
     * 按技能id设置技能的判断范围与条件
     *
     * @param skill 技能
     * @return 设置后的同一技能
     */
    private static Skill addRule(Skill skill) {
        // The short id is compared against the byte constants. An id with no case, such as the
        // crafting ids 50 to 58, leaves rule and condition at whatever the new Skill already held.
        // The values used are rule 0, 1, 2, 3, 4, 5, 7, 9, 10 and 11, and condition 1, 2 and 3.
        switch (skill.getId()) {


            case ATTACK:
                skill.setRule((byte) 1);
                skill.setCondition((byte) 1);
                break;
            case FOCUS:
                skill.setRule((byte) 1);
                skill.setCondition((byte) 1);
                break;
            case RAZOR:
                skill.setRule((byte) 2);
                skill.setCondition((byte) 2);
                break;
            case SMART:
                skill.setRule((byte) 1);
                skill.setCondition((byte) 1);
                break;
            case SHAPED:
                skill.setRule((byte) 3);
                skill.setCondition((byte) 1);
                break;
            case ANSHA:
                skill.setRule((byte) 1);
                skill.setCondition((byte) 1);
                break;
            case SQUELCH:
                skill.setRule((byte) 3);
                skill.setCondition((byte) 2);
                break;
            case TOUQIE:
                skill.setRule((byte) 1);
                skill.setCondition((byte) 1);
                break;
            case BATTER:
                skill.setRule((byte) 2);
                skill.setCondition((byte) 2);
                break;
            case DISPLACE:

                skill.setRule((byte) 0);
                skill.setCondition((byte) 1);
                break;
            case ESCORT:
                skill.setRule((byte) 7);
                skill.setCondition((byte) 1);
                break;
            case DEFENSE:
                skill.setRule((byte) 4);
                skill.setCondition((byte) 1);
                break;
            case BROKEN:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case HAMA:
                skill.setRule((byte) 2);
                skill.setCondition((byte) 2);
                break;
            // Every id that getMagic reports as magic gets rule 9 here, except REVIVIFY, which
            // gets rule 10, and SANCTUARYD and SANCTUARY, which get rule 11.
            case FIREMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case AIRMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case WATERMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case EARTHMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case POISONMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case SLEEPMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case STONEMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case CHAOSMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case CUREMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case PRAYERMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case ABSORB_P:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case MIRROR_P:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case STOLENMAGIC:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case GROW:
                skill.setRule((byte) 7);
                skill.setCondition((byte) 1);
                break;
            // The two arrow skills share one case. They are the only ids that get condition 3.
            case BURSTS:
            case VOLLEYS_OF_ARROWS:
                skill.setRule((byte) 5);
                skill.setCondition((byte) 3);
                break;
            case ARMY_ASSAULT:
                skill.setRule((byte) 1);
                skill.setCondition((byte) 1);
                break;
            case POWERCAT:
                skill.setRule((byte) 2);
                skill.setCondition((byte) 2);
                break;
            case DANCE:
                skill.setRule((byte) 2);
                skill.setCondition((byte) 2);
                break;
            case ABSORB_M:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case MIRROR_M:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            case REVIVIFY:
                skill.setRule((byte) 10);
                skill.setCondition((byte) 1);
                break;
            case SANCTUARYD:
                skill.setRule((byte) 11);
                skill.setCondition((byte) 1);
                break;
            case SANCTUARY:
                skill.setRule((byte) 11);
                skill.setCondition((byte) 1);
                break;
            case YUANSU:
                skill.setRule((byte) 9);
                skill.setCondition((byte) 1);
                break;
            // Gets the same rule value of 5 as the arrow skills but condition 1 instead of 3.
            case PLAGUE:
                skill.setRule((byte) 5);
                skill.setCondition((byte) 1);
                break;

        }

        // Returns the Skill it was given after changing it in place, so create can return it
        // straight away.
        return skill;
    }

    /**
     * Returns true for 20 ids, and those are exactly the ids that addRule gives rule 9, 10 or 11.
     * Every other id, including any id not defined as a constant, gives false. It uses only the
     * constants and never reads the shared SKILL.
     */
    public static boolean getMagic(int id) {
        boolean magic = false;
        switch (id) {
            case FIREMAGIC:
            case WATERMAGIC:
            case AIRMAGIC:
            case EARTHMAGIC:
            case POISONMAGIC:
            case SLEEPMAGIC:
            case STONEMAGIC:
            case CHAOSMAGIC:
            case CUREMAGIC:
            case PRAYERMAGIC:
            case ABSORB_P:
            case MIRROR_P:
            case STOLENMAGIC:
            case BROKEN:
            case ABSORB_M:
            case MIRROR_M:
            case REVIVIFY:
            case YUANSU:
            case SANCTUARYD:
            case SANCTUARY:
                magic = true;
                break;
        }
        return magic;
    }

    // 返回被动技能的等级，不在表中则为 0
    public static int getPassiveLevel(int id) {
        // Scans each row in order and returns on the first match. For example, 513 is found in the
        // first row and gives 1, 227 is in the second row and gives 2, and 502, the last entry of
        // the eighth row, gives 8. With ten rows, the result is always between 0 and 10.
        for (int i = 0; i < PASSIVE_GRADE.length; i++) {
            for (int j = 0; j < PASSIVE_GRADE[i].length; j++) {
                if (id == PASSIVE_GRADE[i][j]) {
                    return i + 1;
                }
            }
        }
        // An id found in no row, including any active skill id such as 18, gives 0.
        return 0;
    }
}
