/*
 * Tutorial step that spotlights the transfer option on the panel held by manage.manage and waits
 * for a tap on it. init copies the button's bounds into a Shadow carrying the hint text. A press
 * or release that lands inside both the button and the shadow is forwarded to the panel, and a
 * matching release also removes this step from its owner. The shadow sees every event.
 */
package HD.newhand.connect.task_block.event4;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

// 点击传送按钮
public class TouchTranferButton implements NewHandConnect {

	private NewHandEventScreen4 manage;
	private boolean initfinish;
	
	private JObject_2 transferButton;
	private Shadow shadow;
	
	public TouchTranferButton(NewHandEventScreen4 manage) {
		this.manage = manage;
	}

	@Override
	public void init() {
		// The button is fetched from the owner's panel at init, so transferBtn must already exist
		// by then.
		transferButton = manage.manage.transferBtn;
		int x = transferButton.getLeft();
		int y = transferButton.getTop();
		int w = transferButton.getWidth();
		int h = transferButton.getHeight();
		String s = "点击面板中的“传送”选项，能直接传送到“任务交付人”或者“任务目标”附近。有些“任务目标”可能会在任务点周围游荡，请耐心寻找。";
		shadow = new Shadow(s, x, y, w, h, NewHandManage.BG_WIDTH, NewHandManage.BG_HEIGHT);
		initfinish = true;
	}

	@Override
	public boolean initFinish() {
		return initfinish;
	}

	@Override
	public void paint(Graphics g) {
		if (shadow != null) {
			shadow.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (transferButton != null && transferButton.collideWish(x, y)
				&& shadow != null && shadow.collideWish(x, y)) {
			manage.manage.pointerPressed(x, y);
		}
		if (shadow != null) {
			shadow.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// On a valid release the step removes itself first and then passes the release on. This
		// step calls no save.
		if (transferButton != null && transferButton.collideWish(x, y)
				&& shadow != null && shadow.collideWish(x, y)) {
			manage.remove(this);
			manage.manage.pointerReleased(x, y);
		}
		if (shadow != null) {
			shadow.pointerReleased(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
	}

	@Override
	public void clear() {
		if (shadow != null) {
			shadow.clear();
		}
	}

}
