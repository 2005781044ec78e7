/*
 * Tutorial step that spotlights the accept button on the screen held by manage.manage, showing a
 * hint through a Shadow and letting touches through only on that button. init must run before any
 * touch arrives, because it sets the button and the shadow. A release on the button saves
 * progress, removes this step from its owner and then passes the release on.
 */
package HD.newhand.connect.task_block.event2;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

// 点击接受按钮事件
public class TouchAccpetButton implements NewHandConnect {

	private NewHandEventScreen2 manage;
	private boolean initfinish;
	
	private JObject_2 acceptButton;
	private Shadow shadow;
	
	public TouchAccpetButton(NewHandEventScreen2 manage) {
		this.manage = manage;
	}

	@Override
	public void init() {
		// The spotlight is built from the button's bounds as read at init. Those int values are
		// copied, so the spotlight will not follow the button if it moves later.
		acceptButton = manage.manage.acceptBtn;
		int x = acceptButton.getLeft();
		int y = acceptButton.getTop();
		int w = acceptButton.getWidth();
		int h = acceptButton.getHeight();
		String s = "点击右上方“接受”功能按钮接取任务。";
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
		// A press is forwarded only when it hits both the button and the shadow's collide area.
		// The shadow receives every press either way.
		if (acceptButton != null && acceptButton.collideWish(x, y)
				&& shadow != null && shadow.collideWish(x, y)) {
			manage.manage.pointerPressed(x, y);
		}
		if (shadow != null) {
			shadow.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (acceptButton != null && acceptButton.collideWish(x, y)
				&& shadow != null && shadow.collideWish(x, y)) {
			NewHandManage.save((byte)0, TaskBlockManage.screen);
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
