/*
 * Draws and handles one clickable task entry in the task bar: a pressable background, a two-frame
 * flying icon, a type icon, a divider and a title. The entry is built from a bare icon type and
 * title, or from a TraceTask whose state picks the icon and title colour. paint lays each part out
 * relative to the background and updates the finish label from the task each frame. A press
 * followed by a release inside the bounds runs action(), which either calls an attached event or
 * opens a task screen for the TraceTask.
 */
package HD.taskbar;

import HD.connect.EventConnect;
import HD.screen.task.EveryDayTaskScreen;
import HD.screen.task.TaskInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.tracetask.TraceTask;
import HD.ui.tracetask.TraceTaskManage;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RotateObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import npc.RoleManage;

import ui.OutMedia;

public class TaskObject extends JObject_2 {

	private FlyObject fly;
	private ImageObject line;
	private TaskLinear linear;
	private CString cstitle;
	private TaskLab lab;
	private Image imgtype;
	private Image imgtypeTe;
	private RotateObject roate;
	private TraceTask tt;
	private boolean bool_select;
	private EventConnect event;
	private int taskx;
	private int tasky;
	
	public TaskObject(int flytype, String title) {
		linear = new TaskLinear();
		fly = new FlyObject(getImage(flytype), 3, 2, 3);
		// getLength counts wide characters twice, so six CJK characters give 12 and get the
		// 16-point font, while ten ASCII characters still get the size-20 font.
		if (getLength(title) > 10) {
			cstitle = new CString(Config.FONT_16BLODIT, title);
		} else {
			cstitle = new CString(Config.FONT_BLOD_ITALIC_20, title);
		}
		cstitle.setInsideColor(0x7fff00);
		line = new ImageObject(getImage("fenline.png", 9));
		initialization(0, 0, linear.getWidth(), linear.getHeight(), 20);
	}
	
	public TaskObject(TraceTask tt) {
		this.tt = tt;
		linear = new TaskLinear();
		fly = new FlyObject(getImage(tt.getState()), 3, 2, 3);
		lab = new TaskLab(false);
		if (getLength(tt.getName()) > 10) {
			cstitle = new CString(Config.FONT_16BLODIT, tt.getName());
		} else {
			cstitle = new CString(Config.FONT_BLOD_ITALIC_20, tt.getName());
		}
		// State 4 gets a rotating light behind its type icon and a separate title colour; every
		// other state gets a plain type icon drawn under the flying icon.
		if (tt.getState() == 4) {
			cstitle.setInsideColor(0xffcc33);
			imgtypeTe = getImage(tt.getState() + ".png", 39);
			Image img = getImage("telight.png", 39);
			roate = new RotateObject(img, 2, 20,
									 img.getWidth() >> 1, img.getHeight() >> 1);
		} else {
			cstitle.setInsideColor(0xffffff);
			imgtype = getImage(tt.getState() + ".png", 39);
		}
		line = new ImageObject(getImage("fenline.png", 9));
		initialization(0, 0, linear.getWidth(), linear.getHeight(), 20);
	}
	
	public void setEvent(EventConnect event) {
		this.event = event;
	}

	/**
	 * Types 1 to 4 each pick a pair of animation frames; any other type, or a pair that fails to
	 * load, falls back to the type 1 frames, so both array slots are filled whenever those
	 * fallback images load.
	 */
	public Image[] getImage(int flytype) {
		Image[] img = new Image[2];
		if (flytype == 1) {
			img[0] = getImage("task_flya0.png", 4);
			img[1] = getImage("task_flya1.png", 4);
		} else if (flytype == 2) {
			img[0] = getImage("task_flyc0.png", 4);
			img[1] = getImage("task_flyc1.png", 4);
		} else if (flytype == 3) {
			img[0] = getImage("task_flyb0.png", 4);
			img[1] = getImage("task_flyb1.png", 4);
		} else if (flytype == 4) {
			img[0] = getImage("task_flyd0.png", 4);
			img[1] = getImage("task_flyd1.png", 4);
		}
		if (img[0] == null || img[1] == null) {
			img[0] = getImage("task_flya0.png", 4);
			img[1] = getImage("task_flya1.png", 4);
		}
		return img;
	}
	
	public void paint(Graphics g) {
		// While pressed, the whole entry is drawn one pixel down and right to give a pressed look;
		// every later part is positioned from linear, so they all shift together.
		if (linear.ispush()) {
			linear.position(getLeft() + 1, getTop() + 1, 20);
		} else {
			linear.position(getLeft(), getTop(), 20);
		}
		linear.paint(g);
		fly.position(linear.getLeft() + 7, linear.getMiddleY() - 10, 6);
		if (imgtype != null) {
			// Anchor 33 is HCENTER|BOTTOM, so the type icon is centred under the flying icon, two
			// pixels below the background.
			g.drawImage(imgtype, fly.getMiddleX() + 4, linear.getBottom() + 2, 33);
		}
		fly.paint(g);
		if (imgtypeTe != null) {
			/**绘制转动的光**/
			roate.position(linear.getLeft() + 24, linear.getMiddleY(), 3);
			roate.paint(g);
			/**绘制类型图标**/
			g.drawImage(imgtypeTe, linear.getLeft() + 24, linear.getMiddleY(), 3);
		}
		// The finish label is refreshed every frame from the task, so it follows task progress
		// without any explicit notification.
		if (tt != null) {
			if (tt.finish()) {
				setfinish(true);
			} else {
				setfinish(false);
			}
		}
		line.position(linear.getLeft() + 46, linear.getMiddleY() + 1, 6);
		line.paint(g);
		cstitle.position(linear.getLeft() + 53, linear.getMiddleY() + 1, 6);
		cstitle.paint(g);
		if (lab != null) {
			lab.position(linear.getRight(), linear.getBottom(), 40);
			lab.paint(g);
		}
	}
	
	public void action() {
		// An attached event always takes precedence over the task-screen behaviour.
		if (event != null) {
			event.action();
		} else {
			EveryDayTaskScreen taskday = null;
			TaskInfoScreen taskinfo = null;
			try {
				// Finished tasks of type 5 open the daily task screen; all other tasks open the
				// info screen by key.
				if (tt.finish() && tt.getType() == 5) {
					taskday = new EveryDayTaskScreen(tt);
					GameManage.loadModule(taskday);
				} else {
					taskinfo = new TaskInfoScreen(tt.getKey());
					GameManage.loadModule(taskinfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If loading a screen throws, any screen already created is removed, and the task
				// is dropped from tracing and the role task list refreshed.
				if (taskday != null) {
					GameManage.remove(taskday);
				}
				if (taskinfo != null) {
					GameManage.remove(taskinfo);
				}
				TraceTaskManage.remove(tt.getKey());
				RoleManage.taskRefresh();
			}
		}
	}
	
	public void pointerPressed(int x, int y) {
		linear.push(true);
	}
	
	public void pointerReleased(int x, int y) {
		bool_select = false;
		// The action fires only when the press began on this entry and the release lands inside
		// it; bool_select records whether this release triggered it.
		if (linear.ispush() && collideWish(x, y)) {
			action();
			bool_select = true;
			OutMedia.playVoice((byte) 4, 1);
		}
		// The pressed state is cleared on every release, hit or miss.
		linear.push(false);
	}
	
	public boolean isselect() {
		return bool_select;
	}

	public void setfinish(boolean finish) {
		if (lab != null) {
			lab.setfinish(finish);
		}
	}
	
	public TraceTask getTraceTask() {
		return tt;
	}
	
	public void released() {
		fly.clear();
		if (lab != null) {
			lab.clear();
		}
		linear.clear();
		line.clear();
	}
	
	private int getLength(String src) {
		int length = 0;
		char[] c = src.toCharArray();
		for (int n = 0; n < c.length; n++) {
			if (c[n] < 0x00ff) {
				length +=1;
			} else {
				length += 2;
			}
		}
		return length;
	}

	public void setTaskx(int taskx) {
		this.taskx = taskx;
	}

	public void setTasky(int tasky) {
		this.tasky = tasky;
	}

	public int getTaskx() {
		return taskx;
	}

	public int getTasky() {
		return tasky;
	}
}
