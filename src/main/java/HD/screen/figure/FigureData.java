/*
 * Plain holder for one figure in the portrait area, filled by its setters and read back unchanged.
 * The one derived value is getHair, which reads from the stored shape array.
 */
package HD.screen.figure;

/**
 * 头像区中的一个角色（主角或雇佣兵）：编号、外形、出战状态、忠诚与星级。
 */
public class FigureData {
	private int code;
	/**
	 * Kept by reference, not copied, so later changes the caller makes to the array show up in
	 * getHair.
	 */
	private int[] actionData;
	/**1 为出战中*/
	private int battle;
	private int loyalty;
	private int starLevel;

	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }

	public void setActionData(int[] actionData) { this.actionData = actionData; }

	/**发型在外形资料的第 2 项，资料不足时为 0*/
	public int getHair() {
		return actionData != null && actionData.length > 2 ? actionData[2] : 0;
	}

	public int getBattle() { return battle; }
	public void setBattle(int battle) { this.battle = battle; }

	public int getLoyalty() { return loyalty; }
	public void setLoyalty(int loyalty) { this.loyalty = loyalty; }

	public int getStarLevel() { return starLevel; }
	public void setStarLevel(int starLevel) { this.starLevel = starLevel; }
}
