/*
 * Adds nothing of its own; create and paint come from RankValue.
 */
package HD.ui.rankarea.component;

/**
 * 声望排行的一行：名次、名字、职业、声望与在线状态，离线的行画成灰色。
 */
public class RankPrestige extends RankValue {

	public RankPrestige(int width, int height) {
		super(width, height);
	}
}
