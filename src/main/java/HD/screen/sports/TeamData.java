/*
 * Plain record of one team in a sports or plunder list, filled by setters. winning and isplunder
 * are stored but have no getters here, while issolo has both. state is 0 while the team prepares
 * and any other value while it fights, so test for zero rather than for one fighting code.
 */
package HD.screen.sports;

import HD.data.instance.Player;

/**
 * 竞技或掠夺列表中的一支队伍：队长名字、声望、积分、奖金、连胜、状态与成员。
 */
public class TeamData {
	private int code;
	private String name;
	private int prestige;
	private int point;
	private int gold;
	private int winning;
	/**0 为准备中，其他为战斗中*/
	private int state;
	/**
	 * Kept by reference; null until setMembers is called.
	 */
	private Player[] members;
	private boolean isplunder;
	private boolean issolo;

	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public int getPrestige() { return prestige; }
	public void setPrestige(int prestige) { this.prestige = prestige; }

	public int getPoint() { return point; }
	public void setPoint(int point) { this.point = point; }

	public int getGold() { return gold; }
	public void setGold(int gold) { this.gold = gold; }

	public void setWinning(int winning) { this.winning = winning; }

	public int getState() { return state; }
	public void setState(int state) { this.state = state; }

	public Player[] getMembers() { return members; }
	public void setMembers(Player[] members) { this.members = members; }

	/**true 为掠夺列表中的队伍*/
	public void setIsplunder(boolean isplunder) { this.isplunder = isplunder; }

	public boolean isIssolo() { return issolo; }
	public void setIssolo(boolean issolo) { this.issolo = issolo; }
}
