/*
 * A level ranking board that is 560 pixels wide. It draws a title strip with five heading images,
 * a scrolling JList beneath it and a JSlipC scroll indicator beside it. Only RankLevel rows are
 * added. getSide returns the heading x offsets from the strip's left edge. The list receives
 * presses only inside its bounds but always gets releases and drags, and it restarts the indicator
 * timer while being dragged.
 */
package HD.ui.rankarea;

import HD.ui.object.viewframe.LinearFrame;
import HD.ui.rankarea.component.RankComponent;
import HD.ui.rankarea.component.RankLevel;

import JObject.ImageObject;
import JObject.JList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

/**
 * <p><pre>
 * 	简介:
 *		等级排行榜
 *	备注:
 * </pre></p>
 */
public class LevelRank extends RankConnect {

	/* 文件数据 */
	private final String[] SOURCE = {"word_rank_1.png","word_rank_2.png","word_rank_3.png",
			"word_rank_7.png","word_rank_4.png"};
	
	/* 对应于选项的位置 */
	private final int[] SIDE = {48,136,256,384,504};
	
	/** 标题背景 */
	private LinearFrame titleBg;
	
	/** 标题线条 */
	private ImageObject line;
	
	/** 标题 */
	private ImageObject[] titleWord;
	
	/** 显示列表 */
	private JList list;
	
	/** 滑动输入 */
	private JSlipC slip;
	
	/**
	 * 构造
	 */
	public LevelRank(int height) {
		// The fixed 560 width covers the heading offsets up to 504.
		initialization(x, y, 560, height, anchor);
		titleBg = new LinearFrame(getImage("rect9.png", 5),
				getWidth());
		line = new ImageObject(getImage("line9.png", 5));
		titleWord = new ImageObject[SOURCE.length];
		for (int i = 0; i < titleWord.length; i++) {
			titleWord[i] = new ImageObject(getImage(SOURCE[i], 7));
		}
		// The list's height is reduced by 40 to make room for the title strip and the 8-pixel gap
		// used in paint.
		list = new JList(getWidth(), getHeight() - 40);
		list.setDelay(4);
		// The indicator spans six sevenths of the list, e.g. 120 for a 140-pixel list.
		slip = new JSlipC(list.getHeight() * 6 / 7);
	}

	public void add(RankComponent rc) {
		// Rows that are not RankLevel never enter the list.
		if (rc instanceof RankLevel) list.addOption(rc);
	}
	
	public int[] getSide() {
		return SIDE;
	}
	
	public void paint(Graphics g) {
		titleBg.position(getMiddleX(), getTop(), Graphics.HCENTER | Graphics.TOP);
		titleBg.paint(g);
		line.position(titleBg.getMiddleX(), titleBg.getBottom(),
				Graphics.HCENTER | Graphics.BOTTOM);
		line.paint(g);
		for (int i = 0; i < titleWord.length; i++) {
			// Each of the five headings is centred SIDE[i] pixels from the strip's left edge.
			titleWord[i].position(titleBg.getLeft() + SIDE[i], titleBg.getMiddleY(),
					Graphics.HCENTER | Graphics.VCENTER);
			titleWord[i].paint(g);
		}
		list.position(getMiddleX(), titleBg.getBottom() + 8,
				Graphics.HCENTER | Graphics.TOP);
		list.paint(g);

		// The indicator needs a first row to read the scroll position from, so it is hidden when
		// the list is empty.
		if (!list.isEmpty()) {
			slip.position(list.getRight() + 8, list.getMiddleY(),
					Graphics.LEFT | Graphics.VCENTER);
			slip.updataradio(list.getTop(), list.firstElement().getTop(), 
					list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
			slip.paint(g);
		}
	}
	
	public Image getRankName() {
		return getImage("word_rank_level.png", 7);
	}
	
	public void pointerPressed(int x, int y) {
		// Only presses inside the list start list interaction.
		if (list.collideWish(x, y)) list.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
		if (list.isDragged()) slip.startTime();
	}
}
