/*
 * Shows a scrollable text panel. The text is wrapped into one CString inside a JList, which is
 * inset 48 pixels from a framed background. A JSlipC scroll bar beside the list is refreshed from
 * the list's scroll state on each paint, and dragging restarts its timer. A press and a release
 * both outside the background close the screen.
 */
package HD.ui;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

/**
 * 游戏简要说明界面
 * 
 */
public class ExplainScreen extends engineModule.Module {
	/** 触碰标识 */
	private boolean push;
	/** 游戏简要说明背景 */
	private ImageObject bg;
	/** 内容列表，游戏说明分行显示 */
	private JList list;
	/** 滑动面板 */
	private JSlipC slip;

	/**
	 * 游戏简要说明界面
	 * 
	 * @param s
	 *            说明内容
	 * @param w
	 *            说明面板的宽
	 * @param h
	 *            说明面板的高
	 */
	public ExplainScreen(String s, int w, int h) {
		Image im = new ViewFrame(ImageReader.getImage("rect14.png",
				5), w, h).getImage();
		bg = new ImageObject(im);

		// Leaves 24 pixels of margin on each side once the list is centered on the background; the
		// text is wrapped to this width next.
		list = new JList(bg.getWidth() - 48, bg.getHeight() - 48);
		CString cs = new CString(Config.FONT_18, s, list.getWidth(),
				4);
		cs.setInsideColor(0xFFFFFF);
		list.addOption(cs);

		// The scroll bar is five sevenths of the list height.
		slip = new JSlipC(list.getHeight() * 5 / 7);
	}

	@Override
	public void paint(Graphics g) {
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		bg.paint(g);

		list.position(bg.getMiddleX(), bg.getMiddleY(), 3);
		list.paint(g);

		if (!list.isEmpty()) {
			slip.position(list.getRight() + 8, list.getMiddleY(), 3);
			// Passes the list's visible top, the first item's top, the content height, the view
			// height and the moved height, so the bar reflects the current scroll offset.
			slip.updataradio(list.getTop(), list.firstElement().getTop(),
					list.getTotalHeight(), list.getHeight(),
					list.getMoveHeight());
			slip.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Reset on every press, so only a press that starts outside the background can close the
		// screen on release.
		push = false;
		if (!bg.collideWish(x, y)) {
			push = true;
		}

		if (list.collideWish(x, y)) {
			list.pointerPressed(x, y);
		}

	}

	@Override
	public void pointerReleased(int x, int y) {
		if (push && !bg.collideWish(x, y)) {
			GameManage.remove(this);
		}
		// Forwarded even when the release is outside the list, so a drag that leaves the list
		// still ends there.
		list.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
		if (list.isDragged()) {
			slip.startTime();
		}
	}

}
