/*
 * Holds one TouchNun2 step, handed this screen with its MapManage field. When the step removes
 * itself, TaskBlockManage drops the screen.
 */
package HD.newhand.connect.task_block.event7;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.task_block.TaskBlockManage;

import map.MapManage;

/**
 * 任务引导7：再次点击修女
 */
public class NewHandEventScreen7 extends NewHandScreen {
	public MapManage manage;

	public NewHandEventScreen7(MapManage manage) {
		this.manage = manage;
		add(new TouchNun2(this));
	}

	protected void finish() {
		TaskBlockManage.remove(this);
	}
}
