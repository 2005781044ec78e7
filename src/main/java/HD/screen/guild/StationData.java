/*
 * Guild station record: the station's code and level, plus the area it sits in with that area's
 * code, name and allowed level range. All fields are set and read back unchanged.
 */
package HD.screen.guild;

/**
 * 公会驻地：所在区域与其等级范围。
 */
public class StationData {
	private int code;
	private int areaCode;
	private String area;
	private int level;
	/**
	 * Min and max are stored separately; nothing here checks that min <= max.
	 */
	private int areaLevelMin;
	private int areaLevelMax;

	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }

	public int getAreaCode() { return areaCode; }
	public void setAreaCode(int areaCode) { this.areaCode = areaCode; }

	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }

	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }

	public int getAreaLevelMin() { return areaLevelMin; }
	public void setAreaLevelMin(int areaLevelMin) { this.areaLevelMin = areaLevelMin; }

	public int getAreaLevelMax() { return areaLevelMax; }
	public void setAreaLevelMax(int areaLevelMax) { this.areaLevelMax = areaLevelMax; }
}
