/*
 * Holds the game's item vocabulary: numeric codes for status types, per-turn equipment effects,
 * binding, attack range, equip slots, equipment types, function flags and item categories. It also
 * provides static lookups that turn those codes into display text, colors, star counts and icons.
 * The status, BOUT and MERCENARY codes share one number space read by getStatusName and
 * getStatusNameE. Equipment type codes are read by getSide, and category codes by getTypeName; the
 * currency category also overrides the grade colors. The class keeps no state, and the legend,
 * multiple-use and icon lookups delegate to ArtifactData, MULTIPLE_USE_PROP and ImageReader.
 */
package HD.data;

import HD.data.prop.Prop;
import HD.service.MULTIPLE_USE_PROP;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class ItemData {
	// 状态
	public static final byte STATUS_UNKNOW = 100; // 状态-特殊-无效
	/**
	 * Status codes are not numbered in declaration order (the percentage variants sit at 38 to
	 * 41). They share one number space with BOUT_HP, BOUT_MP, BOUT_RETORT and MERCENARY because
	 * both name lookups switch over all of them, and Java rejects duplicate case labels, so a new
	 * code must differ from every value already used there. STATUS_UNKNOW (100) matches no case,
	 * so getStatusName gives null and getStatusNameE gives an empty string for it.
	 */
	public static final byte STATUS_ACT = 1; // 状态-行动
	public static final byte STATUS_ATK_PERCENTAGE = 38; // 状态-物攻-百分比
	public static final byte STATUS_DEF = 2; // 状态-物防
	public static final byte STATUS_DEF_PERCENTAGE = 39; // 状态-物防-百分比
	public static final byte STATUS_MAG = 3; // 状态-魔攻
	public static final byte STATUS_MAG_PERCENTAGE = 40; // 状态-魔攻-百分比
	public static final byte STATUS_INV = 4; // 状态-魔防
	public static final byte STATUS_INV_PERCENTAGE = 41; // 状态-魔防-百分比
	public static final byte STATUS_AVO = 5; // 状态-闪避
	public static final byte STATUS_HIT = 6; // 状态-命中
	public static final byte STATUS_MAXHP = 7; // 状态-生命上限
	public static final byte STATUS_MAXMP = 8; // 状态-魔力上限
	public static final byte STATUS_FAT = 9; // 状态-爆击率
	public static final byte STATUS_ABS = 10; // 状态-绝对回避
	public static final byte STATUS_STR = 11; // 状态-力量
	public static final byte STATUS_CON = 12; // 状态-体质
	public static final byte STATUS_SPI = 13; // 状态-精神
	public static final byte STATUS_WIS = 14; // 状态-智力
	public static final byte STATUS_AGI = 15; // 状态-敏捷
	public static final byte STATUS_LUK = 16; // 状态-幸运
	public static final byte STATUS_WATER = 17; // 状态-水
	public static final byte STATUS_FIRE = 18; // 状态-火
	public static final byte STATUS_WIND = 19; // 状态-风
	public static final byte STATUS_SOIL = 20; // 状态-土
	public static final byte STATUS_BLOCK = 28; // 状态-格挡
	public static final byte STATUS_RETORT = 29;// 状态-反击
	public static final byte STATUS_SWIFT = 30; // 状态-迅捷
	public static final byte STATUS_FOCUS = 31; // 状态-专注
	public static final byte STATUS_WEIGHT = 27;// 状态-负重
	public static final byte STATUS_DEMAND_CORRECTION = 36; // 状态-等级需求
	public static final byte STATUS_RAT = 21; // 状态-行动力
	public static final byte STATUS_COMMANDED = 34; // 状态-统率
	public static final byte STATUS_PLUNDER = 33; // 状态-强运
	public static final byte STATUS_MEDITATION = 32; // 状态-冥想
	public static final byte STATUS_JOINT = 35; // 状态-连携
	public static final byte STATUS_PASSVIE_SKILL = 37;// 被动技能
	// ↑↑↑↑↑↑↑↑状态↑↑↑↑↑↑↑↑

	// 装备用状态
	public static final byte BOUT_HP = 24; // 被动技能-每回合恢复HP
	/**
	 * BOUT codes 24 to 26 sit between STATUS_RAT (21) and STATUS_WEIGHT (27), next to MERCENARY
	 * (23), and are named by the same lookups as the status codes.
	 */
	public static final byte BOUT_MP = 25;// 被动技能-每回合恢复MP
	public static final byte BOUT_RETORT = 26;// 被动技能-每回合提高反击率

	// ↑↑↑↑↑↑↑↑装备用状态↑↑↑↑↑↑↑↑

	// 道具绑定
	public static final byte BINDING_NONE = 0;
	public static final byte BINDING_ROLE = 1;
	public static final byte BINDING_PICKUP = 2;
	public static final byte BINDING_LOCK = 3;

	// 攻击方式
	public static final byte RANGE_NONE = 0; // 无攻击方式
	public static final byte RANGE_CLOSE = 1; // 近战攻击方式
	public static final byte RANGE_LONG = 2; // 远程攻击方式
	// ↑↑↑↑↑↑↑↑攻击方式↑↑↑↑↑↑↑↑

	// 佣兵
	public static final byte MERCENARY = 23; // 状态-佣兵可出战数
	// ↑↑↑↑↑↑↑↑佣兵↑↑↑↑↑↑↑↑

	// 装备部位
	public static final byte EQUIPSIDE_WEAPONS = 0; // 装备部位-武器
	/**
	 * getSide returns one of these six slot values, or -1 for a code that is not an equipment type
	 * it knows.
	 */
	public static final byte EQUIPSIDE_HEAD = 1; // 装备部位-头
	public static final byte EQUIPSIDE_CHEST = 2; // 装备部位-躯干
	public static final byte EQUIPSIDE_HAND = 3; // 装备部位-手
	public static final byte EQUIPSIDE_FEET = 4; // 装备部位-脚
	public static final byte EQUIPSIDE_JEWELRY = 5; // 装备部位-首饰
	// ↑↑↑↑↑↑↑↑装备部位↑↑↑↑↑↑↑↑

	// 装备
	public static final byte EQUIPTYPE_DAGGER = 1; // 装备-短刀
	/**
	 * Equipment type codes are the case labels of getSide, and every one declared here maps to
	 * exactly one slot: 1 to 9 are weapons, and the rest split across hand, head, chest, feet and
	 * jewelry.
	 */
	public static final byte EQUIPTYPE_SWORD = 2; // 装备-剑
	public static final byte EQUIPTYPE_GREATSWORD = 3; // 装备-大剑
	public static final byte EQUIPTYPE_SHORTBOW = 4; // 装备-短弓
	public static final byte EQUIPTYPE_LONGBOW = 5; // 装备-长弓
	public static final byte EQUIPTYPE_CROSSBOX = 6; // 装备-弩
	public static final byte EQUIPTYPE_ROD = 7; // 装备-奇门兵器
	public static final byte EQUIPTYPE_WAND = 8; // 装备-魔棒
	public static final byte EQUIPTYPE_MACE = 9; // 装备-铁棍
	public static final byte EQUIPTYPE_TARGE = 10; // 装备-盾
	public static final byte EQUIPTYPE_TOWERSHIELD = 11; // 装备-大盾
	public static final byte EQUIPTYPE_GRIMOIRE = 12; // 装备-魔导书

	/**
	 * Codes 10 to 13 (both shields, the grimoire and the glove) all map to EQUIPSIDE_HAND in
	 * getSide.
	 */
	public static final byte EQUIPTYPE_GLOVE = 13; // 装备-手套
	public static final byte EQUIPTYPE_CAP = 14; // 装备-帽子
	public static final byte EQUIPTYPE_HELMET = 15; // 装备-头盔
	public static final byte EQUIPTYPE_CLOTH = 16; // 装备-布衣
	public static final byte EQUIPTYPE_ARMOR = 17; // 装备-皮甲
	/**
	 * BOOT (19) and SHOE (18) are declared out of numeric order; both map to EQUIPSIDE_FEET.
	 */
	public static final byte EQUIPTYPE_BOOT = 19; // 装备-皮鞋
	public static final byte EQUIPTYPE_SHOE = 18; // 装备-锁甲
	public static final byte EQUIPTYPE_NECKLACE = 20;// 装备-项链
	public static final byte EQUIPTYPE_PENDANT = 21;// 装备-挂件
	public static final byte EQUIPTYPE_RING = 22; // 装备-指环
	public static final byte EQUIPTYPE_AMULET = 23;// 装备-护符
	// ↑↑↑↑↑↑↑↑装备↑↑↑↑↑↑↑↑

	// 功能
	public static final byte FUNCTION_EQUIPUSE = 1; // 功能-装备
	/**
	 * Function codes are distinct powers of two (1, 2, 4, 8, 16), so each occupies its own bit and
	 * several can be combined with bitwise OR and tested with AND.
	 */
	public static final byte FUNCTION_USE = 2; // 功能-使用
	public static final byte FUNCTION_GROW = 4; // 功能-成长
	public static final byte FUNCTION_INSERT = 8;// 功能-镶嵌
	public static final byte FUNCTION_EQUITMENTUNLOCK = 16; // 功能-卸下锁定装备
	// ↑↑↑↑↑↑↑↑功能↑↑↑↑↑↑↑↑

	// 道具类型
	public static final byte PROPTYPE_SOLUTION = 1; // 道具类型-药品
	/**
	 * Item category codes are the case labels of getTypeName. No constant uses 17, and 33 to 35
	 * and 37 to 39 have no case there, so those codes get its default label.
	 */
	public static final byte PROPTYPE_CUISHINE = 2; // 道具类型-健康的料理
	public static final byte PROPTYPE_RAW = 3; // 道具类型-原料
	public static final byte PROPTYPE_TRADE = 4; // 道具类型-交易遗物
	public static final byte PROPTYPE_BOOK = 5; // 道具类型-书籍
	public static final byte PROPTYPE_GEM = 6; // 道具类型-宝石
	public static final byte PROPTYPE_EQUIP = 7; // 道具类型-装备
	public static final byte PROPTYPE_MAIL = 8; // 道具类型-邮件
	public static final byte PROPTYPE_INDUSTRY = 9; // 道具类型-工业品
	public static final byte PROPTYPE_MONEY = 10; // 道具类型-金钱
	public static final byte PROPTYPE_ROOM = 11; // 道具类型-编辑房间
	public static final byte PROPTYPE_CROP = 12; // 道具类型-农作物
	public static final byte PROPTYPE_CONSORTIASTONE = 13;// 道具-保证金用石头
	public static final byte PROPTYPE_CONSORTIAROOM = 14;// 道具-装备用于公会的房间设置
	public static final byte PROPTYPE_MAP = 15; // 道具类型-地图文件
	public static final byte PROPTYPE_PROFESS = 16;// 道具类型-职业转换道具
	public static final byte PROPTYPE_FORMULA_BOX = 18; // 道具类型-盒子配方
	public static final byte PROPTYPE_FORMULA_ALCHEMY = 19; // 道具类型-炼金配方
	public static final byte PROPTYPE_FORMULA_CUISHINE = 20; // 道具类型-料理配方
	public static final byte PROPTYPE_FORMULA_GEM = 21; // 道具类型-宝石配方
	public static final byte PROPTYPE_FORMULA_SEW = 22; // 道具类型-缝纫配方
	public static final byte PROPTYPE_FORMULA_WEAPON = 23; // 道具类型-武器配方
	/**
	 * FORMULA_WEAPON2 (30) and FORMULA_ARMOR2 (31) are numbered apart from their base formula
	 * types at 23 and 24.
	 */
	public static final byte PROPTYPE_FORMULA_WEAPON2 = 30; // 道具类型-武器配方2
	public static final byte PROPTYPE_FORMULA_ARMOR2 = 31; // 道具类型-防具配方2
	public static final byte PROPTYPE_FORMULA_ARMOR = 24; // 道具类型-防具配方
	public static final byte PROPTYPE_SPECIAL = 25; // 道具类型-特殊道具
	public static final byte PROPTYPE_IDENTIFY_EQUIP = 26;// 道具类型-装备鉴定书
	public static final byte PROPTYPE_IDENTIFY_GEM = 27;// 道具类型-宝石鉴定书
	public static final byte PROPTYPE_IDENTIFY_RAW = 28;// 道具类型-原料鉴定书
	public static final byte PROPTYPE_IDENTIFY_BOX = 29;// 道具类型-盒子鉴定书
	public static final byte PROPTYPE_CARRY = 32;// 道具类型-携带品
	public static final byte PROPTYPE_WASH_POINT = 37;// 道具类型-洗点卡
	public static final byte PROPTYPE_SKILL_REEL = 40;// 道具类型-技能卷轴
	public static final byte PROPTYPE_BOSS_TATTER = 39;// 道具类型-魔神军碎块
	public static final byte PROPTYPE_GUILD_STONE = 38;// 道具类型-公会用石头
	public static final byte PROPTYPE_ESSENCE = 33;// 道具类型-精华
	public static final byte PROPTYPE_CURRENCY_GEM = 34;// 道具类型-货币镶嵌用宝石
	public static final byte PROPTYPE_CURRENCY_GOLD = 35;// 道具类型-货币镶嵌用金币
	public static final byte PROPTYPE_REEL = 41;// 道具类型-卷轴

	/**
	 * Besides naming, this category overrides the grade in getLevelColor and getLevelColorInt,
	 * which return the currency color whatever the level.
	 */
	public static final byte PROPTYPE_CURRENCY = 42;// 道具类型-货币
	// ↑↑↑↑↑↑↑↑道具类型↑↑↑↑↑↑↑↑

	public static String getStatusName(int type) {
		// Starts as null and stays null when no case matches, so callers get null, not an empty
		// string, for unknown codes; getStatusNameE starts from an empty string instead.
		String name = null;
		switch (type) {
		// Each percentage code falls through to the same label as its flat counterpart; for
		// example, 38 and 1 both give the physical attack name.
		case STATUS_ATK_PERCENTAGE:
		case STATUS_ACT:
			name = "物理攻击";
			break;
		case STATUS_DEF_PERCENTAGE:
		case STATUS_DEF:
			name = "物理防御";
			break;
		case STATUS_MAG_PERCENTAGE:
		case STATUS_MAG:
			name = "魔法攻击";
			break;
		case STATUS_INV_PERCENTAGE:
		case STATUS_INV:
			name = "魔法防御";
			break;
		case STATUS_AVO:
			name = "回避";
			break;
		case STATUS_HIT:
			name = "命中";
			break;
		case STATUS_MAXHP:
			name = "最大生命";
			break;
		case STATUS_MAXMP:
			name = "最大魔力";
			break;
		case STATUS_FAT:
			name = "爆击率";
			break;
		case STATUS_ABS:
			name = "绝对回避";
			break;
		case STATUS_STR:
			name = "力量";
			break;
		case STATUS_CON:
			name = "体质";
			break;
		case STATUS_SPI:
			name = "精神";
			break;
		case STATUS_WIS:
			name = "睿智";
			break;
		case STATUS_AGI:
			name = "敏捷";
			break;
		case STATUS_LUK:
			name = "幸运";
			break;
		case STATUS_WATER:
			name = "水元素";
			break;
		case STATUS_FIRE:
			name = "火元素";
			break;
		case STATUS_WIND:
			name = "风元素";
			break;
		case STATUS_SOIL:
			name = "土元素";
			break;
		case STATUS_RAT:
			name = "行动力";
			break;
		case MERCENARY:
			name = "佣兵可出战数";
			break;

		// ↑↑↑↑↑↑↑↑属性↑↑↑↑↑↑↑↑

		case BOUT_HP:
			name = "每回合恢复体力";
			break;
		case BOUT_MP:
			name = "每回合恢复魔力";
			break;
		case BOUT_RETORT:
			name = "每回合提高反击率";
			break;
		// ↑↑↑↑↑↑↑↑影响战斗相关↑↑↑↑↑↑↑↑

		case STATUS_WEIGHT:
			name = "负重";
			break;
		case STATUS_BLOCK:
			name = "格挡";
			break;
		case STATUS_RETORT:
			name = "反击";
			break;
		case STATUS_SWIFT:
			name = "迅捷";
			break;
		case STATUS_FOCUS:
			name = "专注";
			break;
		case STATUS_MEDITATION:
			name = "冥想";
			break;
		case STATUS_PLUNDER:
			name = "强运";
			break;
		case STATUS_COMMANDED:
			name = "统率";
			break;
		case STATUS_JOINT:
			name = "连携";
			break;
		case STATUS_DEMAND_CORRECTION:
			name = "等级需求";
			break;
		case STATUS_PASSVIE_SKILL:
			name = "特性";
			break;
		}
		return name;
	}

	/**
	 * Short-label counterpart of getStatusName over the same codes, with the same flat and
	 * percentage grouping. The labels are terser and some are worded differently, and an unknown
	 * code yields an empty string rather than null.
	 */
	public static String getStatusNameE(int type) {
		String name = "";
		switch (type) {
		case STATUS_ATK_PERCENTAGE:
		case STATUS_ACT:
			name = "攻击";
			break;
		case STATUS_DEF_PERCENTAGE:
		case STATUS_DEF:
			name = "防御";
			break;
		case STATUS_MAG_PERCENTAGE:
		case STATUS_MAG:
			name = "魔攻";
			break;
		case STATUS_INV_PERCENTAGE:
		case STATUS_INV:
			name = "魔防";
			break;
		case STATUS_AVO:
			name = "闪避";
			break;
		case STATUS_HIT:
			name = "命中";
			break;
		case STATUS_MAXHP:
			name = "生命";
			break;
		case STATUS_MAXMP:
			name = "魔力";
			break;
		case STATUS_FAT:
			name = "暴击";
			break;
		case STATUS_ABS:
			name = "绝闪";
			break;
		case STATUS_STR:
			name = "力量";
			break;
		case STATUS_CON:
			name = "体质";
			break;
		case STATUS_SPI:
			name = "精神";
			break;
		case STATUS_WIS:
			name = "睿智";
			break;
		case STATUS_AGI:
			name = "敏捷";
			break;
		case STATUS_LUK:
			name = "幸运";
			break;
		case STATUS_WATER:
			name = "水";
			break;
		case STATUS_FIRE:
			name = "火";
			break;
		case STATUS_WIND:
			name = "风";
			break;
		case STATUS_SOIL:
			name = "土";
			break;
		case STATUS_RAT:
			name = "行动";
			break;
		case MERCENARY:
			name = "佣兵";
			break;

		// ↑↑↑↑↑↑↑↑属性↑↑↑↑↑↑↑↑

		case BOUT_HP:
			name = "回血";
			break;
		case BOUT_MP:
			name = "回蓝";
			break;
		case BOUT_RETORT:
			name = "防反";
			break;
		// ↑↑↑↑↑↑↑↑影响战斗相关↑↑↑↑↑↑↑↑

		case STATUS_WEIGHT:
			name = "浮肿";
			break;
		case STATUS_BLOCK:
			name = "格挡";
			break;
		case STATUS_RETORT:
			name = "反击";
			break;
		case STATUS_SWIFT:
			name = "迅捷";
			break;
		case STATUS_FOCUS:
			name = "专注";
			break;
		case STATUS_MEDITATION:
			name = "冥想";
			break;
		case STATUS_PLUNDER:
			name = "强运";
			break;
		case STATUS_COMMANDED:
			name = "统率";
			break;
		case STATUS_JOINT:
			name = "连携";
			break;
		case STATUS_DEMAND_CORRECTION:
			name = "需求";
			break;
		case STATUS_PASSVIE_SKILL:
			name = "被动";
			break;
		}
		return name;
	}

	/**
	 * Returns a six-digit hex color string. The currency category wins over any grade; otherwise
	 * grades 0 to 5 each pick their own color, and grade 6, any higher grade and any negative
	 * grade share "A39480". For example, (PROPTYPE_EQUIP, 3) gives "A020F0", while
	 * (PROPTYPE_CURRENCY, 3) gives "ED9121".
	 */
	public static String getLevelColor(int type, int equiplevel) {
		if (type == ItemData.PROPTYPE_CURRENCY) {
			return "ED9121";
		}
		switch (equiplevel) {
		case 0:
			return "FAFFF0";
		case 1:
			return "66FF66";
		case 2:
			return "1E90FF";
		case 3:
			return "A020F0";
		case 4:
			return "FF6103";
		case 5:
			return "FF00CB";
		case 6:
			return "A39480";
		default:
			return "A39480";
		}
	}

	/**
	 * Integer twin of getLevelColor: each returned int is the numeric value of the matching hex
	 * string there, e.g. 15569185 is 0xED9121 and 2003199 is 0x1E90FF. Grade 6 has no case here
	 * but lands on the default, 10720384, which is 0xA39480, so the two methods agree for every
	 * input; a color changed in one must be changed in the other to keep that.
	 */
	public static int getLevelColorInt(int type, int equiplevel) {
		if (type == ItemData.PROPTYPE_CURRENCY) {
			return 15569185;
		}
		switch (equiplevel) {
		case 0:
			return 16449520;
		case 1:
			return 6750054;
		case 2:
			return 2003199;
		case 3:
			return 10494192;
		case 4:
			return 16736515;
		case 5:
			return 16711883;
		default:
			return 10720384;
		}
	}

	/**
	 * Caps the star count at 6: grade 9 gives 6 and grade 4 gives 4. Anything below 6, negatives
	 * included, passes through unchanged.
	 */
	public static int getGradeStar(int equiplevel) {
		return Math.min(6, equiplevel);
	}

	/**
	 * Returns one fixed color int that depends on no argument, unlike the grade colors above.
	 */
	public static int getManufactureColorInt() {
		return 16750866;
	}

	/**
	 * Only id 1 yields a suffix (".G"); every other id, including 0 and negatives, yields an empty
	 * string, so appending the result to a name is harmless.
	 */
	public static String getManufactureSuffix(int id) {
		switch (id) {
		case 1:
			return ".G";
		default:
			return "";
		}
	}

	/**
	 * 传说物品
	 */
	public static boolean isLegend(Prop prop) {
		// && binds tighter than ?:, so a null prop or any non-equipment prop returns false without
		// calling ArtifactData; only equipment is checked against the artifact data.
		return prop != null && prop.getType() == ItemData.PROPTYPE_EQUIP ? ArtifactData.getInstance().isArtifact(prop)
				: false;
	}

	/**
	 * Unlike the Prop overload, this form applies no category filter and passes the id and name
	 * straight to ArtifactData.
	 */
	public static boolean isLegend(int fid, String name) {
		return ArtifactData.getInstance().isArtifact(fid, name);
	}

	/**
	 * 通过装备类型 获取装备穿戴的部位
	 */
	public static int getSide(int type) {
		// Any code with no case here, such as 0 or a category code, falls out of the switch to -1,
		// which matches no EQUIPSIDE constant; a negative result therefore means the code is not
		// an equipment type known here.
		switch (type) {
		case EQUIPTYPE_DAGGER:
		case EQUIPTYPE_SWORD:
		case EQUIPTYPE_GREATSWORD:
		case EQUIPTYPE_SHORTBOW:
		case EQUIPTYPE_LONGBOW:
		case EQUIPTYPE_CROSSBOX:
		case EQUIPTYPE_ROD:
		case EQUIPTYPE_WAND:
		case EQUIPTYPE_MACE:
			return ItemData.EQUIPSIDE_WEAPONS;
		case EQUIPTYPE_HELMET:
		case EQUIPTYPE_CAP:
			return ItemData.EQUIPSIDE_HEAD;
		case EQUIPTYPE_ARMOR:
		case EQUIPTYPE_CLOTH:
			return ItemData.EQUIPSIDE_CHEST;
		case EQUIPTYPE_TARGE:
		case EQUIPTYPE_TOWERSHIELD:
		case EQUIPTYPE_GRIMOIRE:
		case EQUIPTYPE_GLOVE:
			return ItemData.EQUIPSIDE_HAND;
		case EQUIPTYPE_BOOT:
		case EQUIPTYPE_SHOE:
			return ItemData.EQUIPSIDE_FEET;
		case EQUIPTYPE_NECKLACE:
		case EQUIPTYPE_PENDANT:
		case EQUIPTYPE_RING:
		case EQUIPTYPE_AMULET:
			return ItemData.EQUIPSIDE_JEWELRY;
		}
		return -1;
	}

	/**
	 * 根据类型获取名字
	 */
	public static String getTypeName(int type) {
		// Most categories collapse to one shared label; only SOLUTION, CUISHINE, RAW, EQUIP,
		// INDUSTRY and GEM get their own. Codes with no case, such as 33 (ESSENCE) or 37
		// (WASH_POINT), reach the default label after the switch.
		switch (type) {
		case PROPTYPE_SOLUTION:
			return "药品";
		case PROPTYPE_CUISHINE:
			return "料理";
		case PROPTYPE_RAW:
			return "原料";
		case PROPTYPE_TRADE:
		case PROPTYPE_BOOK:
		case PROPTYPE_MAIL:
		case PROPTYPE_MONEY:
		case PROPTYPE_ROOM:
		case PROPTYPE_CROP:
		case PROPTYPE_CONSORTIASTONE:
		case PROPTYPE_CONSORTIAROOM:
		case PROPTYPE_MAP:
		case PROPTYPE_PROFESS:
		case PROPTYPE_FORMULA_BOX:
		case PROPTYPE_FORMULA_ALCHEMY:
		case PROPTYPE_FORMULA_CUISHINE:
		case PROPTYPE_FORMULA_GEM:
		case PROPTYPE_FORMULA_SEW:
		case PROPTYPE_FORMULA_WEAPON:
		case PROPTYPE_FORMULA_ARMOR:
		case PROPTYPE_SPECIAL:
		case PROPTYPE_IDENTIFY_EQUIP:
		case PROPTYPE_IDENTIFY_GEM:
		case PROPTYPE_IDENTIFY_RAW:
		case PROPTYPE_IDENTIFY_BOX:
		case PROPTYPE_FORMULA_WEAPON2:
		case PROPTYPE_FORMULA_ARMOR2:
		case PROPTYPE_CARRY:
		case PROPTYPE_SKILL_REEL:
		case PROPTYPE_REEL:
		case PROPTYPE_CURRENCY:
			return "特殊";
		case PROPTYPE_EQUIP:
			return "装备";
		case PROPTYPE_INDUSTRY:
			return "工业品";
		case PROPTYPE_GEM:
			return "宝石";
		}
		return "其他";
	}

	public static boolean canMultipleUseProp(int itemType, int itemID) {
		// Delegates to the MULTIPLE_USE_PROP singleton, passing both the item type and the item id
		// to its inList check.
		return MULTIPLE_USE_PROP.getInstance().inList(itemType, itemID);
	}
	
	public static Image getIcon(int iconID)
	  {
	    // Icons are requested by numeric id as "<id>.png", e.g. id 305 requests "305.png"; the 2
	    // is passed to ImageReader unchanged.
	    Image img = ImageReader.getImage(iconID + ".png", 2);
	    // A missing icon falls back to the shared "wen.png" image, and that fallback result is
	    // returned without a further null check.
	    if (img == null) {
	      img = ImageReader.getImage("wen.png", 2);
	    }
	    return img;
	  }
}
