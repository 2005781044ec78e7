/*
 * Shared row for the value ranks. create turns the rank, the job number and the value into things
 * to draw, and paint draws five columns, white when online and light gray when offline.
 */
package HD.ui.rankarea.component;

import HD.data.JobData;
import HD.ui.object.number.NumberP;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 战力、财富与声望排行共用的一行：名次、名字、职业、数值与在线状态，离线的行画成灰色。
 */
public abstract class RankValue extends RankComponent {
	private NumberP rank;
	private String name;
	private String job;
	private String value;
	private boolean online;

	public RankValue(int width, int height) {
		super(width, height);
	}

	/**
	 * Call this before paint, because paint uses rank with no null check. For example, rank 12
	 * becomes NumberP "12.".
	 */
	public void create(int rank, String name, int job, int value, boolean isOnLineData) {
		this.rank = new NumberP(rank + ".");
		this.name = name;
		// The job number is stored as its name, looked up through JobData.
		this.job = JobData.getName(job);
		this.value = String.valueOf(value);
		this.online = isOnLineData;
	}

	public void paint(Graphics g) {
		// 排行榜必须给出五列的位置
		if (side == null || side.length != 5) {
			return;
		}
		g.setFont(font);
		g.setColor(online ? 0xffffff : 0xc0c0c0);
		rank.position(getLeft() + side[0], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		rank.paint(g);
		drawColumn(g, name, 1);
		drawColumn(g, job, 2);
		drawColumn(g, value, 3);
		// The last column is a word, not a number.
		drawColumn(g, online ? "在线" : "离线", 4);
		g.setFont(GameCanvas.font);
	}
}
