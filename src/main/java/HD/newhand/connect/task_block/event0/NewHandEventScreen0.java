/*
 * Runs Aside, then TouchPriest, both given this screen and its MapManage field. After the second
 * step is removed, TaskBlockManage drops the screen.
 */
package HD.newhand.connect.task_block.event0;

import HD.newhand.NewHandScreen;
import HD.newhand.connect.task_block.TaskBlockManage;

import map.MapManage;

/**
 * 任务引导0：开场旁白，点击大祭司
 */
public class NewHandEventScreen0 extends NewHandScreen {
	public MapManage mapMange;

	public NewHandEventScreen0(MapManage mapMange) {
		this.mapMange = mapMange;
		add(new Aside(this));
		add(new TouchPriest(this));
	}

	protected void finish() {
		TaskBlockManage.remove(this);
	}
}
