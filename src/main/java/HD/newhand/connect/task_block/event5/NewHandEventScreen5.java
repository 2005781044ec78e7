/*
 * Holds one TouchNpcTranfer step, handed this screen with its TaskInfoScreen field. When the step
 * removes itself, TaskBlockManage drops the screen.
 */
package HD.newhand.connect.task_block.event5;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.screen.task.TaskInfoScreen;

/**
 * 任务引导5：点击传送到任务NPC
 */
public class NewHandEventScreen5 extends NewHandScreen {
	public TaskInfoScreen manage;

	public NewHandEventScreen5(TaskInfoScreen manage) {
		this.manage = manage;
		add(new TouchNpcTranfer(this));
	}

	protected void finish() {
		TaskBlockManage.remove(this);
	}
}
