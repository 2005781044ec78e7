/*
 * Public fields with no behaviour; callers read and write them directly.
 */
package A.others;

/**
 * 人物属性(选角与合服界面)
 */
public class RData2 {
	public String rank;
	public int prestige;
	public int pk;
	public int active;
	public int exp;
	public int nextExp;
}
