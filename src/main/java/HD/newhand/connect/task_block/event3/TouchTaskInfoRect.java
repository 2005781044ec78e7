/*
 * Tutorial step that highlights the given task entry with a Shadow hint and waits for the player
 * to tap it. The TaskObject comes from the constructor, and init reads its position and size from
 * it. A release inside both the task and the shadow saves progress, detaches this step and
 * forwards the release to manage.manage. The shadow always receives the event afterwards.
 */
package HD.newhand.connect.task_block.event3;

import HD.newhand.NewHandManage;
import HD.newhand.Shadow;
import HD.newhand.connect.NewHandConnect;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.taskbar.TaskObject;

import javax.microedition.lcdui.Graphics;

// 点击 任务信息 内容框
public class TouchTaskInfoRect implements NewHandConnect {

	private NewHandEventScreen3 manage;
	private boolean initfinish;
	
	private Shadow shadow;
	private TaskObject task;
	
	public TouchTaskInfoRect(NewHandEventScreen3 manage, TaskObject obj) {
		this.manage = manage;
		this.task = obj;
	}

	@Override
	public void init() {
		// init dereferences task directly, so the constructor must be given a non-null TaskObject.
		int x = task.getTaskx();
		int y = task.getTasky();
		int w = task.getWidth();
		int h = task.getHeight();
		String s = "接受成功的任务会在大地图左侧“任务条”显示，点击“任务名称”会弹出相应的“任务面板”。";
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
		if (task != null && task.collideWish(x, y)
				&& shadow != null && shadow.collideWish(x, y)) {
			manage.manage.pointerPressed(x, y);
		}
		if (shadow != null) {
			shadow.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// This uses the same hit rule as the press. Both the task rectangle and the shadow must
		// contain the point before the step completes.
		if (task != null && task.collideWish(x, y)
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
