/*
 * Adds nothing of its own; create and paint come from RankValue.
 */
package HD.ui.rankarea.component;

/**
 * 战力排行的一行：名次、名字、职业、战斗力与在线状态，离线的行画成灰色。
 */
public class RankFighting extends RankValue {

	public RankFighting(int width, int height) {
		super(width, height);
	}
}
