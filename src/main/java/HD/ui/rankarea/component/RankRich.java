/*
 * Adds nothing of its own; create and paint come from RankValue.
 */
package HD.ui.rankarea.component;

/**
 * 财富排行的一行：名次、名字、职业、金钱与在线状态，离线的行画成灰色。
 */
public class RankRich extends RankValue {

	public RankRich(int width, int height) {
		super(width, height);
	}
}
