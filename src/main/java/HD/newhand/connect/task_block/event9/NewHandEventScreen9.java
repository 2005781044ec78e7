/*
 * Holds no manager, only the TaskEnd step. When that step removes itself, TaskBlockManage drops
 * the screen.
 */
package HD.newhand.connect.task_block.event9;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.task_block.TaskBlockManage;

/**
 * 任务引导9：任务说明
 */
public class NewHandEventScreen9 extends NewHandScreen {
	public NewHandEventScreen9() {
		add(new TaskEnd(this));
	}

	protected void finish() {
		TaskBlockManage.remove(this);
	}
}
