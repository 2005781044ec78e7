/*
 * Holds two sets of byte codes for item descriptions and a factory from section codes to describer
 * objects. The SIDE_ codes name the place an item is shown from; they are not read in this file.
 * The section codes from TITLE to FLOAT select which part of a description is built, and
 * getJString turns one of them into a new PropDescribeConnect instance.
 */
package HD.data;

import HD.ui.describe.propdata.BindingDescribe;
import HD.ui.describe.propdata.CuisineDescribe;
import HD.ui.describe.propdata.CuisinePropertyDescribe;
import HD.ui.describe.propdata.DemandDescribe;
import HD.ui.describe.propdata.DrugDescribe;
import HD.ui.describe.propdata.EndureDescribe;
import HD.ui.describe.propdata.EnergyDescribe;
import HD.ui.describe.propdata.EquipDescribe;
import HD.ui.describe.propdata.ExpDescribe;
import HD.ui.describe.propdata.FormulaDescribe;
import HD.ui.describe.propdata.GroupDescribe;
import HD.ui.describe.propdata.IntroduceDescribe;
import HD.ui.describe.propdata.LevelDescribe;
import HD.ui.describe.propdata.OrnamentDescribe;
import HD.ui.describe.propdata.PropDescribeConnect;
import HD.ui.describe.propdata.PropertyDescribe;
import HD.ui.describe.propdata.PropertyGemDescribe;
import HD.ui.describe.propdata.RecoverDescribe;
import HD.ui.describe.propdata.SkillDescribe;
import HD.ui.describe.propdata.SlotDescribe;
import HD.ui.describe.propdata.TitleDescribe;
import HD.ui.describe.propdata.WeightDescribe;

public class PropDescribeData {
	
	/**
	 * SIDE_ values use each number from 1 through 27 exactly once, plus the two negative codes, so
	 * a new one needs a value not yet in use.
	 */
	public static final byte SIDE_PACK = 1;
	public static final byte SIDE_SHOP = 3;
	public static final byte SIDE_SHOPCITY = 9;
	public static final byte SIDE_BANK = 10;
	public static final byte SIDE_TRADING = 5;
	public static final byte SIDE_MERCENARY_EQUIPMENT = 11;
	public static final byte SIDE_FORMULA = 4;
	public static final byte SIDE_NAME = 6;
	public static final byte SIDE_TASK = 7;
	public static final byte SIDE_DUNGEON = 8;
	public static final byte SIDE_EQUIP = 2;
	public static final byte SIDE_EQUIPMENT_COMPARE = -1;
	public static final byte SIDE_MAIL_ATTACHMENT = 13;
	public static final byte SIDE_RANK_REWARD = 12;
	public static final byte SIDE_REDEMPTION = 16;
	public static final byte SIDE_EVERY_DAY_REWARD = 14;
	public static final byte SIDE_TOWER_SHOP = 23;
	public static final byte SIDE_TOWER_REWARD = 24;
	public static final byte SIDE_BLACKMARKET = 15; 
	public static final byte SIDE_GUILD_DEPOT = 17; 
	public static final byte SIDE_PERSONAL_ACHIEVEMENT = 21;
	public static final byte SIDE_ACTIVE_SHOP = 25;
	public static final byte SIDE_AD_POINT_SHOP = 26;
	public static final byte SIDE_ANY_ITEM_INFO = 27;
	public static final byte SIDE_HONOR_SHOP = 19;
	public static final byte SIDE_MYSTIC_SHOP = 18;
	public static final byte SIDE_TOURNAMENT_SHOP = 20;
	public static final byte SIDE_REINCARNATION_ARTIFACT = 22;
	public static final byte SIDE_GM_ORDER_CHECK = -2; // 判断GM订单

	/**
	 * Section codes run from 1 to 22 without gaps; these are the values getJString switches on.
	 */
	public static final byte TITLE = 1;
	public static final byte EQUIP = 2;
	public static final byte PROPERTY = 3;
	public static final byte ENDURE = 4;
	public static final byte DEMAND = 5;
	public static final byte SLOT = 6;
	public static final byte SKILL = 7;
	public static final byte EXP = 8;
	public static final byte ORNAMENT = 9;
	public static final byte EXPLANATION = 10;
	public static final byte SOLUTION = 11;
	public static final byte LEVEL = 12;
	public static final byte RECOVER = 13;
	public static final byte FORMULA = 14;
	public static final byte CUISINE = 15;
	public static final byte ENERGY = 16;
	public static final byte GROUP = 17;
	public static final byte CUISINE_PROPERTY = 18;
	public static final byte PROPERTY_GEM = 19;
	public static final byte BINDING = 20;
	public static final byte WEIGHT = 21;
	/**
	 * FLOAT has no case in getJString, so passing it yields null and a console message.
	 */
	public static final byte FLOAT = 22;

	/**
	 * Each call builds a new describer, so callers share no state between calls. SOLUTION maps to
	 * DrugDescribe and EXPLANATION to IntroduceDescribe; every other case maps to the describer of
	 * matching name. Any unmatched code, including FLOAT or 0, prints the code with a message and
	 * returns null, so callers must check the result for null before using it.
	 */
	public static PropDescribeConnect getJString(final int type) {
		PropDescribeConnect connect;
		switch (type) {
			case SOLUTION:
				connect = new DrugDescribe();
				break;
			case SKILL:
				connect = new SkillDescribe();
				break;
			case DEMAND:
				connect = new DemandDescribe();
				break;
			case EQUIP:
				connect = new EquipDescribe();
				break;
			case EXP:
				connect = new ExpDescribe();
				break;
			case LEVEL:
				connect = new LevelDescribe();
				break;
			case ENDURE:
				connect = new EndureDescribe();
				break;
			case GROUP:
				connect = new GroupDescribe();
				break;
			case PROPERTY:
				connect = new PropertyDescribe();
				break;
			case SLOT:
				connect = new SlotDescribe();
				break;
			case TITLE:
				connect = new TitleDescribe();
				break;
			case EXPLANATION:
				connect = new IntroduceDescribe();
				break;
			case ORNAMENT:
				connect = new OrnamentDescribe();
				break;
			case RECOVER:
				connect = new RecoverDescribe();
				break;
			case FORMULA:
				connect = new FormulaDescribe();
				break;
			case CUISINE:
				connect = new CuisineDescribe();
				break;
			case ENERGY:
				connect = new EnergyDescribe();
				break;
			case CUISINE_PROPERTY:
				connect = new CuisinePropertyDescribe();
				break;
			case PROPERTY_GEM:
				connect = new PropertyGemDescribe();
				break;
			case BINDING:
				connect = new BindingDescribe();
				break;
			case WEIGHT:
				connect = new WeightDescribe();
				break;
			
			default:
				connect = null;
				System.out.println(type + "没有该说明类型的实例对象");
		}
		return connect;
	}
}
