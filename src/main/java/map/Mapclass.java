/*
 * Lookups for area and map names, plus the tile table given to CellManage. The first constructor
 * call fills the static hashArea, keyed by area number as a string, and later instances reuse it.
 * getMapName is a fixed switch that returns "" for unlisted numbers.
 */
package map;

import java.util.Hashtable;

public class Mapclass {
	private static Hashtable hashArea;
	private String areaName[] = { "", "妖精平原", "暮光旷野", "迷雾原野", "阳光平原",
			"幻之森林", "巨木谷地", "远古海岸", "吸血鬼城堡", "神谕林地", "梦境之森", "利剑峡谷", "幻湖森林",
			"草海平原", "魔术矿山", "远古海滩", "巨龙平台", "黑暗之地", "太阳海湾", "巨石旷野", "月光林地",
			"金银岛", "暮光山脉", "翡翠之林", "血色之境", "死亡海岸", "死亡荒漠", "沙之绿地", "蓝镜海滩",
			"霞光魔境", "灵魂岛"/*30*/, "元素高原", "湖底通道", "山脉通道北", "山脉通道南", "海底通道", "蓝镜隧道",
			"太阳城"/*37*/, "海湾码头"/*38*/, "巨木村", "沙漠要塞", "月之海港", "圣城", "众神之殿", "灵魂祭坛",
			"叛逃者之监"/*45*/, "叛逃者迷宫"/*46*/, "地牢"/*47*/};
	String[][] t_map = { { "/res/map/land1.map", "阿飞噶" }, };
	public Mapclass() {
		if (hashArea == null) {
			hashArea = new Hashtable();
			// Areas 1 to 36 map to the same index.
			for (int i = 1; i <= 36; i++) {
				hashArea.put(i + "", areaName[i]);
			}
			for (int i = 49; i <= 57; i++) {
				// 49 to 57 shift down by 12, so 49 reads index 37.
				hashArea.put(i + "", areaName[i - 12]);
			}
			for (int i = 59; i <= 60; i++) {
				// 59 and 60 shift down by 13, so 60 reads index 47.
				hashArea.put(i + "", areaName[i - 13]);
			}
		}
	}

	public String getmapInfo(int mapindex, int i) {
		// mapindex is 1-based and t_map has one row, so only 1 is in range; i picks column 0 or 1.
		return t_map[mapindex - 1][i];
	}

	public static String getAreaName(int i) {
		// Needs a Mapclass built first so that hashArea exists; unknown numbers give "".
		return hashArea.containsKey(String.valueOf(i)) ? (String) hashArea
				.get(String.valueOf(i)) : "";
	}

	public static String getMapName(int index) {
		String name;
		switch (index) {
		case 1:
			name = "太阳城";
			break;
		case 2:
			name = "神恩大陆";
			break;
		case 3:
			name = "众神之殿";
			break;
		case 4:
			name = "沙漠要塞";
			break;
		case 5:
			name = "巨木村";
			break;
		case 6:
			name = "圣城";
			break;
		case 7:
			name = "月之海港";
			break;
		case 8:
			name = "海湾码头";
			break;
		case 9:
			name = "湖底通道";
			break;
		case 10:
			name = "山脉通道-北";
			break;
		case 11:
			name = "山脉通道-南";
			break;
		case 12:
			name = "海底通道";
			break;
		case 13:
			name = "蓝镜隧道";
			break;
		case 14:
			name = "无地图";
			break;
		case 15:
			name = "异常空间";
			break;
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
			name = "首领房间";
			break;
		case 22:
			name = "灵魂祭坛";
			break;
		case 25:
			name = "叛逃者之监";
			break;
		case 26:
			name = "地牢";
			break;
		default:
			name = "";
			break;
		}

		return name;
	}

	public int[][] dynamic = { { 0xde, 0xef, 0xde, 0xc2 }, { 0xef, 0xde, 0xc2, 0xde } };

}
