/*
 * Maps the fifteen job ids (1 to 15) to display names, color values and name images, and maps a
 * name back to its id. getName and getJobType are inverses over those fifteen entries. getJobColor
 * and getJobColorInt give the same colors, as hex text and as ints. Any other id gets an empty
 * name, "ffffff" or 16777215, and an unmatched name gets id 0.
 */
package HD.data;

import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

public class JobData {
	public static final byte TRAVELER = 1;// 旅行者
	public static final byte WARRIOR = 2;// 战士
	public static final byte PALADIN = 3;// 圣骑士
	public static final byte RANGER = 4;// 游侠
	public static final byte MAGICIAN = 5;// 魔法师
	public static final byte PRIEST = 6;// 牧师
	public static final byte WARLOCK = 7;// 术士
	public static final byte CRAFTSMAN = 8;// 财宝猎人
	public static final byte COOK = 9;// 战术家
	public static final byte ROBBER = 10;// 游荡者
	public static final byte SUPERCOOK = 11;// 药剂师
	public static final byte SWORDSMAN = 12;// 武器工匠
	public static final byte PRAETORIAN = 13;// 防具工匠
	public static final byte SNIPER = 14;// 首饰匠
	public static final byte ELEMENTALIST = 15;// 厨师

	/**
	 * Unknown ids, including 0, return an empty string, which getJobType maps back to 0.
	 */
	public static String getName(int itemID) {
		String jn;
		switch (itemID) {
		case TRAVELER:
			jn = "旅行者";
			break;
		case WARRIOR:
			jn = "战士";
			break;
		case PALADIN:
			jn = "圣骑士";
			break;
		case RANGER:
			jn = "游侠";
			break;
		case MAGICIAN:
			jn = "魔法师";
			break;
		case PRIEST:
			jn = "牧师";
			break;
		case WARLOCK:
			jn = "术士";
			break;
		case CRAFTSMAN:
			jn = "财宝猎人";
			break;
		case COOK:
			jn = "战术家";
			break;
		case ROBBER:
			jn = "游荡者";
			break;
		case SUPERCOOK:
			jn = "药剂师";
			break;
		case SWORDSMAN:
			jn = "武器工匠";
			break;
		case PRAETORIAN:
			jn = "防具工匠";
			break;
		case SNIPER:
			jn = "首饰匠";
			break;
		case ELEMENTALIST:
			jn = "厨师";
			break;
		default:
			jn = "";
		}
		return jn;
	}

	/**
	 * Each int is the numeric value of the hex string getJobColor returns for the same id, e.g.
	 * 2988920 is 0x2D9B78 for TRAVELER. Ids 11 to 15 share 2382335 (0x2459ff), and unknown ids get
	 * 16777215 (0xffffff). The initial value is overwritten on every path, the default included.
	 */
	public static int getJobColorInt(int jobID) {
		int jc = 2382335;
		switch (jobID) {
		case JobData.TRAVELER:
			jc = 2988920;
			break;
		case JobData.WARRIOR:
			jc = 13081710;
			break;
		case JobData.PALADIN:
			jc = 16092346;
			break;
		case JobData.RANGER:
			jc = 11261043;
			break;
		case JobData.MAGICIAN:
			jc = 6933744;
			break;
		case JobData.WARLOCK:
			jc = 9732810;
			break;
		case JobData.PRIEST:
			jc = 16449520;
			break;
		case JobData.CRAFTSMAN:
			jc = 12853051;
			break;
		case JobData.COOK:
			jc = 16743690;
			break;
		case JobData.ROBBER:
			jc = 16774505;
			break;
		case JobData.SUPERCOOK:
		case JobData.SWORDSMAN:
		case JobData.PRAETORIAN:
		case JobData.SNIPER:
		case JobData.ELEMENTALIST:
			jc = 2382335;
			break;

		default:
			jc = 16777215;
			break;
		}
		return jc;
	}

	/**
	 * The hex strings mix upper case ("2D9B78", "FAFFF0") and lower case, so any text comparison
	 * against them is case-sensitive.
	 */
	public static String getJobColor(int jobID) {
		String jc;
		switch (jobID) {
		case JobData.TRAVELER:
			jc = "2D9B78";
			break;
		case JobData.WARRIOR:
			jc = "c79c6e";
			break;
		case JobData.PALADIN:
			jc = "f58cba";
			break;
		case JobData.RANGER:
			jc = "abd473";
			break;
		case JobData.MAGICIAN:
			jc = "69ccf0";
			break;
		case JobData.PRIEST:
			jc = "FAFFF0";
			break;
		case JobData.WARLOCK:
			jc = "9482ca";
			break;
		case JobData.CRAFTSMAN:
			jc = "c41f3b";
			break;
		case JobData.COOK:
			jc = "ff7d0a";
			break;
		case JobData.ROBBER:
			jc = "fff569";
			break;
		case JobData.SUPERCOOK:
			jc = "2459ff";
			break;
		case JobData.SWORDSMAN:
			jc = "2459ff";
			break;
		case JobData.PRAETORIAN:
			jc = "2459ff";
			break;
		case JobData.SNIPER:
			jc = "2459ff";
			break;
		case JobData.ELEMENTALIST:
			jc = "2459ff";
			break;
		default:
			jc = "ffffff";
			break;
		}
		return jc;
	}

	/**
	 * Reverse of getName: the nested ternaries test the fifteen names in id order and return 0
	 * when none matches. For example, "战术家" gives 9, and the empty string getName returns for an
	 * unknown id gives 0. A null argument throws NullPointerException at the first equals call.
	 */
	public static byte getJobType(String jn) {
		return (byte) (jn.equals("旅行者") ? 1
				: jn.equals("战士") ? 2
						: jn.equals("圣骑士") ? 3
								: jn.equals("游侠") ? 4
										: jn.equals("魔法师") ? 5
												: jn.equals("牧师") ? 6
														: jn.equals("术士") ? 7
																: jn.equals("财宝猎人") ? 8
																		: jn
																				.equals("战术家") ? 9
																				: jn
																						.equals("游荡者") ? 10
																						: jn
																								.equals("药剂师") ? 11
																								: jn
																										.equals("武器工匠") ? 12
																										: jn
																												.equals("防具工匠") ? 13
																												: jn
																														.equals("首饰匠") ? 14
																														: jn
																																.equals("厨师") ? 15
																																: 0);
	}

	public static Image getJobImage(int jobID) {
		// Unlike ItemData.getIcon there is no fallback image; id 3 requests "job_word_3.png", and
		// 7 is passed to ImageReader unchanged.
		return ImageReader.getImage("job_word_" + jobID + ".png", 7);
	}

}
