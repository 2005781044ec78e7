/*
 * Tutorial step that spotlights the last entry of the transfer list on manage.manage's panel and
 * waits for a tap on it. init builds a Shadow around that entry. Matching presses are forwarded to
 * the panel. A matching release removes this step and forwards the release; the shadow sees every
 * event.
 */
package HD.newhand.connect.task_block.event5;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

// 点击传送列表中的npc
public class TouchNpcTranfer implements NewHandConnect {

	private NewHandEventScreen5 manage;
	private boolean initfinish;
	
	private JObject_2 targetItem;
	private Shadow shadow;
	
	public TouchNpcTranfer(NewHandEventScreen5 manage) {
		this.manage = manage;
	}

	@Override
	public void init() {
		// The target is always the list's final element, read once at init.
		targetItem = manage.manage.transferList.lastElement();
		int x = targetItem.getLeft();
		// The y position comes from the list's getEndY for this item rather than from the item's
		// own top, while x, width and height come from the item itself.
		int y = manage.manage.transferList.getEndY(targetItem);
		int w = targetItem.getWidth();
		int h = targetItem.getHeight();
		String s = "点击“修女”按钮， 立即传送至“修女”附近。";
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
		if (targetItem != null && targetItem.collideWish(x, y)
				&& shadow != null && shadow.collideWish(x, y)) {
			manage.manage.pointerPressed(x, y);
		}
		if (shadow != null) {
			shadow.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (targetItem != null && targetItem.collideWish(x, y)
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
