/*
 * Holds one TouchNun step, handed this screen with its RoleManage field. When the step removes
 * itself, TaskBlockManage drops the screen.
 */
package HD.newhand.connect.task_block.event6;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.task_block.TaskBlockManage;

import npc.RoleManage;

/**
 * 任务引导6：点击修女
 */
public class NewHandEventScreen6 extends NewHandScreen {
	public RoleManage manage;

	public NewHandEventScreen6(RoleManage manage) {
		this.manage = manage;
		add(new TouchNun(this));
	}

	protected void finish() {
		TaskBlockManage.remove(this);
	}
}
