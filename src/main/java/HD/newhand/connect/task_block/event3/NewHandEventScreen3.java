/*
 * Holds one TouchTaskInfoRect step, built with this screen and the TaskObject passed in; the
 * screen itself does not keep the task. Finishing the step hands the screen to
 * TaskBlockManage.remove.
 */
package HD.newhand.connect.task_block.event3;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.taskbar.TaskObject;
import HD.ui.map.TraceTaskPlate;

/**
 * 任务引导3：点击任务条上接取的任务
 */
public class NewHandEventScreen3 extends NewHandScreen {
	public TraceTaskPlate manage;

	public NewHandEventScreen3(TraceTaskPlate manage, TaskObject task) {
		this.manage = manage;
		add(new TouchTaskInfoRect(this, task));
	}

	protected void finish() {
		TaskBlockManage.remove(this);
	}
}
