/*
 * Draws one row of a ranking list. create() turns a rank, a name, a job id and a packed level into
 * display pieces. paint() lays them out in five columns, whose x offsets come from the inherited
 * side array, and draws offline entries in grey instead of white.
 */
package HD.ui.rankarea.component;

import HD.data.JobData;
import HD.tool.CString;
import HD.ui.object.number.NumberP;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class RankLevel extends RankComponent {
	private NumberP rank;
	private String name;
	private String job;
	private CString level;
	private boolean online;
	
	public RankLevel(int left, int top) {
		super(left, top);
	}

	/**
	 * The level is packed as tier times 1000 plus level. For example, 2015 gives "15 [2转]" and
	 * 1005 gives " 5 [1转]", where the leading space pads single digits.
	 */
	public void create(int rank, String name, int job, int level,boolean isOnLineData) {
		this.rank = new NumberP(rank+".");
		this.name = name;
		this.job = JobData.getName(job);
		this.online = isOnLineData;
		this.level =new CString(font, (level%1000<10?" ":"")+(level%1000)+" ["+level/1000+"转]");
		this.level.setInsideColor(0xffffff);
	}

	public void paint(Graphics g) {
		// The row needs exactly five column offsets; with a null or differently sized array
		// nothing is drawn.
		if (side == null || side.length != 5) {
			return;
		}
		g.setFont(font);
		g.setColor(this.online?0xffffff:0xc0c0c0);
		rank.position(getLeft() + side[0], getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		rank.paint(g);
		g.drawString(name, getLeft() + side[1], getMiddleY()
				- (font.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
		g.drawString(job, getLeft() + side[2], getMiddleY()
				- (font.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
		this.level.position(getLeft() + side[3], getMiddleY(),
				Graphics.HCENTER | Graphics.VCENTER);
		this.level.paint(g);
		g.drawString(this.online?"在线":"离线", getLeft() + side[4], getMiddleY()
				- (font.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
		// Puts back the shared canvas font that was replaced at the start of paint.
		g.setFont(GameCanvas.font);
	}
}
