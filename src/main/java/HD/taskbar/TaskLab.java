/*
 * Draws the task-state frame with a finished mark over it, both anchored bottom-right, and only
 * while the task is marked finished. The finished image loads on the first setfinish(true) and
 * stays loaded afterwards.
 */
package HD.taskbar;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TaskLab extends JObject_2 {
	private boolean isfinish;
	private Image img_finish,img_lab;
	public TaskLab(boolean bool){
		setfinish(bool);
		img_lab=getImage("task_state_frame.png",5);
		initialization(0, 0, img_lab.getWidth(), img_lab.getHeight(), TOP|LEFT);
	}
	public void paint(Graphics g) {
		if(isfinish&&img_finish!=null){
				g.drawImage(img_lab, getRight(), getBottom(),BOTTOM|RIGHT);
				g.drawImage(img_finish, getRight(), getBottom(),BOTTOM|RIGHT);
		}
	}
	public void setfinish(boolean bool){
		isfinish=bool;
		if(isfinish&&img_finish==null)
			img_finish=getImage("taskfinish.png",5);
	}
	@Override
	public void released() {
	}
}
