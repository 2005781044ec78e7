/*
 * Holds one TouchCompleteButton step, handed this screen with its TaskScreen field. When the step
 * removes itself, TaskBlockManage drops the screen.
 */
package HD.newhand.connect.task_block.event8;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.screen.task.TaskScreen;

/**
 * 任务引导8：点击完成任务
 */
public class NewHandEventScreen8 extends NewHandScreen {
	public TaskScreen manage;

	public NewHandEventScreen8(TaskScreen manage) {
		this.manage = manage;
		add(new TouchCompleteButton(this));
	}

	protected void finish() {
		TaskBlockManage.remove(this);
	}
}
