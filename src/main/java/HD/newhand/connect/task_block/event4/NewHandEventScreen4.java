/*
 * Holds one TouchTranferButton step, handed this screen with its TaskInfoScreen field. When the
 * step removes itself, TaskBlockManage drops the screen.
 */
package HD.newhand.connect.task_block.event4;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.screen.task.TaskInfoScreen;

/**
 * 任务引导4：点击传送按钮
 */
public class NewHandEventScreen4 extends NewHandScreen {
	public TaskInfoScreen manage;

	public NewHandEventScreen4(TaskInfoScreen manage) {
		this.manage = manage;
		add(new TouchTranferButton(this));
	}

	protected void finish() {
		TaskBlockManage.remove(this);
	}
}
