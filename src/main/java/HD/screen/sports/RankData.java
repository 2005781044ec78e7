/*
 * Plain record of one ranking row, filled by setters and read back unchanged. It holds the player,
 * the points, and the money, gem and prop rewards for that place.
 */
package HD.screen.sports;

import HD.data.instance.Player;
import HD.data.prop.Prop;

/**
 * 竞技排行的一项：名次、玩家、积分与该名次的奖励。
 */
public class RankData {
	private int rank;
	private Player player;
	private int point;
	private int money;
	private int gem;
	/**
	 * Kept by reference, not copied; null until setRewards is called.
	 */
	private Prop[] rewards;

	/**从 0 起的名次*/
	public int getRank() { return rank; }
	/**
	 * Zero-based, so a rank of 2 is third place.
	 */
	public void setRank(int rank) { this.rank = rank; }

	public Player getPlayer() { return player; }
	public void setPlayer(Player player) { this.player = player; }

	public int getPoint() { return point; }
	public void setPoint(int point) { this.point = point; }

	public int getMoney() { return money; }
	public void setMoney(int money) { this.money = money; }

	public int getGem() { return gem; }
	public void setGem(int gem) { this.gem = gem; }

	public Prop[] getRewards() { return rewards; }
	public void setRewards(Prop[] rewards) { this.rewards = rewards; }
}
