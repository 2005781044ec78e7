/*
 * Holds one PriestTalkFunction step, handed this screen with its NpcFunctionList field. When the
 * step removes itself, TaskBlockManage drops the screen.
 */
package HD.newhand.connect.task_block.event1;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.task_block.TaskBlockManage;

import menu.list.function.NpcFunctionList;

/**
 * 任务引导1：点击大祭司的对话功能
 */
public class NewHandEventScreen1 extends NewHandScreen {
	public NpcFunctionList manage;

	public NewHandEventScreen1(NpcFunctionList manage) {
		this.manage = manage;
		add(new PriestTalkFunction(this));
	}

	protected void finish() {
		TaskBlockManage.remove(this);
	}
}
