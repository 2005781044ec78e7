/*
 * Tutorial step that spotlights the first element of the parent manager's group vector with a
 * Shadow hint. Presses and releases reach the parent only when they fall inside both that element
 * and the spotlight. On such a release the step removes itself before forwarding it.
 */
package HD.newhand.connect.task_block.event1;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class PriestTalkFunction implements NewHandConnect {
	private boolean initfinish;

	private NewHandEventScreen1 manage;

	private Shadow shadow;

	private JObject_2 talkTarget;

	public PriestTalkFunction(NewHandEventScreen1 manage) {
		this.manage = manage;
	}

	public void init() {
		// The group vector must be non-empty here, since Vector.firstElement throws
		// NoSuchElementException otherwise.
		talkTarget = (JObject_2) manage.manage.group.vec.firstElement();
		int x = talkTarget.getLeft();
		int y = talkTarget.getTop();
		int w = talkTarget.getWidth();
		int h = talkTarget.getHeight();
		String s = "点击人物上方“对话”功能按钮进入任务信息面板。";
		shadow = new Shadow(s, x, y, w, h, NewHandManage.BG_WIDTH,
				NewHandManage.BG_HEIGHT);
		initfinish = true;
	}

	public boolean initFinish() {
		return initfinish;
	}

	public void paint(Graphics g) {
		if (shadow != null) shadow.paint(g);
	}

	public void pointerPressed(int x, int y) {
		if (talkTarget != null && talkTarget.collideWish(x, y)
				&& shadow != null && shadow.collideWish(x, y)) {
			// Only the press is forwarded here; the step stays active until the matching release.
			manage.manage.pointerPressed(x, y);
		}
		if (shadow != null) shadow.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (talkTarget != null && talkTarget.collideWish(x, y)
				&& shadow != null && shadow.collideWish(x, y)) {
			manage.remove(this);
			manage.manage.pointerReleased(x, y);
		}
		// The shadow receives the release whatever the outcome of the hit test.
		if (shadow != null) shadow.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
	}

	public void clear() {
		if (shadow != null) shadow.clear();
	}
}
