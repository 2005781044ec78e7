/*
 * Shows tracked tasks as a list panel run by TaskListManage, plus a pinned entry that opens the
 * mission list area. Each paint draws the list, then syncs its rows with the shared
 * TraceTaskManage.traceTask table, then may hand the row keyed "1_0" to the new-hand guide.
 * Pointer events go straight to the list manager.
 */
package HD.ui.map;

import HD.connect.EventConnect;
import HD.newhand.NewHandManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event3.NewHandEventScreen3;
import HD.screen.MissionListArea;
import HD.taskbar.TaskListManage;
import HD.taskbar.TaskObject;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.tracetask.TraceTask;
import HD.ui.tracetask.TraceTaskManage;

import JObject.JObject_2;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

/**追踪任务面板UI*/
public class TraceTaskPlate extends JObject_2 implements UIConnect{
	public TaskListManage manage;
	
	public TraceTaskPlate(int x ,int y ,int anchor) {
		super();
		manage = new TaskListManage(x, y, anchor);
		// Initial bounds are 184x42; the height is replaced by the list manager's height whenever
		// a task row is added.
		initialization(x, y, 184, 42, anchor);
		// Pinned entry, added before any tracked task; its event swaps in a MissionListArea
		// module.
		TaskObject to = new TaskObject(3, "当前可接任务");
		to.setEvent(new EventConnect() {
			@Override
			public void action() {
				GameManage.loadModule(new MissionListArea());
			}
		});
		manage.taskjlist.addOption(to);
	}
	
	@Override
	public void paint(Graphics g) {
		manage.paint(g);//任务管理绘制
		// The sync runs after drawing, so rows it adds or removes show up on the next paint.
		logic();
		// 新手引导：接受的任务出现在任务条后，指引点击它
		if (NewHandManage.canStart() && NewHandManage.hasActive((byte) 0) && TaskBlockManage.screen == 3) {
			Enumeration e = manage.taskjlist.getOptions().elements();
			while (e.hasMoreElements()) {
				TaskObject t = (TaskObject) e.nextElement();
				if (t.getTraceTask() != null && t.getTraceTask().getKey().equals("1_0")) {
					TaskBlockManage.next(new NewHandEventScreen3(this, t));
					break;
				}
			}
		}
	}
	/**逻辑维护*/
	private void logic() {
		// First pass drops rows whose trace task key is gone from the shared table; rows without a
		// trace task are never removed here.
		Enumeration e = manage.taskjlist.getOptions().elements();
		while(e.hasMoreElements()){
			TaskObject t = (TaskObject) e.nextElement();
			if(t != null && t.getTraceTask() != null &&
					!TraceTaskManage.traceTask.containsKey(t.getTraceTask().getKey())){
				manage.removeTask(t);
			}
		}
		// Second pass adds each table entry not yet in the list and refreshes the panel height to
		// match.
		e = TraceTaskManage.traceTask.elements();
		while(e.hasMoreElements()){
			TraceTask t = (TraceTask) e.nextElement();
			
			if(t != null && !manage.taskjlist.hasObject(t)){
				manage.add(t);
				h = manage.getHeight();
			}
		}
	}
	/**点击拾取事件信号*/
	@Override
	public void pointerPressed(int px ,int py){
		// Presses go on only while the list holds at least one row; release and drag are always
		// forwarded.
		if(manage.taskjlist.size() > 0){
			manage.pointerPressed(px, py);//发送给任务管理面板处理
		}
	}
	/**点击释放事件信号*/
	@Override
	public void pointerReleased(int px, int py) {
		manage.pointerReleased(px, py);
	}
	/**拖动事件信号*/
	@Override
	public void pointerDragged(int px, int py) {
		manage.pointerDragged(px, py);
	}
	/**碰撞检测*/
	@Override
	public boolean collideWish(int px, int py) {
		return manage.collideWish(px, py);
	}
	
	public int size(){
		return manage.taskjlist.size();
	}
	
}
