/*
 * Holds one TouchAccpetButton step, handed this screen with its TaskScreen field. When the step
 * removes itself, TaskBlockManage drops the screen.
 */
package HD.newhand.connect.task_block.event2;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.screen.task.TaskScreen;

/**
 * 任务引导2：点击接受任务
 */
public class NewHandEventScreen2 extends NewHandScreen {
	public TaskScreen manage;

	public NewHandEventScreen2(TaskScreen manage) {
		this.manage = manage;
		add(new TouchAccpetButton(this));
	}

	protected void finish() {
		TaskBlockManage.remove(this);
	}
}
