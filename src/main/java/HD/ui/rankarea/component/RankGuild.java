/*
 * Guild row of a rank list. create turns the rank into a NumberP string and the two counts into
 * text, and paint draws them in the five columns the list sets.
 */
package HD.ui.rankarea.component;

import HD.ui.object.number.NumberP;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 公会排行的一行：名次、公会名、成员数、驻地数与会长。
 */
public class RankGuild extends RankComponent {
	private NumberP rank;
	private String guild;
	private String memberAmount;
	private String stationAmount;
	private String leader;

	public RankGuild(int width, int height) {
		super(width, height);
	}

	/**
	 * Call this before paint, because paint uses rank with no null check. For example, rank 3
	 * becomes the digit string "3.".
	 */
	public void create(int rank, String guild, int memberAmount, int stationAmount, String leader) {
		this.rank = new NumberP(rank + ".");
		this.guild = guild;
		this.memberAmount = String.valueOf(memberAmount);
		this.stationAmount = String.valueOf(stationAmount);
		this.leader = leader;
	}

	public void paint(Graphics g) {
		// 排行榜必须给出五列的位置
		if (side == null || side.length != 5) {
			return;
		}
		g.setFont(font);
		g.setColor(0xffffff);
		rank.position(getLeft() + side[0], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		rank.paint(g);
		drawColumn(g, guild, 1);
		drawColumn(g, memberAmount, 2);
		drawColumn(g, stationAmount, 3);
		drawColumn(g, leader, 4);
		// Puts back the canvas's default font after drawing with the row font.
		g.setFont(GameCanvas.font);
	}
}
