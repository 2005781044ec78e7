/*
 * Wraps a TaskJList of TaskObjects in a 184 by 224 box. Tasks are kept ordered by state, and an
 * "n/20" counter is shown. The expanded or collapsed mode sits in a static flag, so new instances
 * start in the last chosen mode. Expanded, the list shows up to num rows and scrolls. Collapsed,
 * it lets the list finish collapsing, then draws only the last item with a TaskLinear behind it.
 * Taps inside the box toggle the mode and play a sound.
 */
package HD.taskbar;

import HD.ui.object.number.NumberE;
import HD.ui.tracetask.TraceTask;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

import ui.OutMedia;

public class TaskListManage extends JObject_2 {
	
	public static boolean staticextend=true;//展开的状态
	public TaskJList taskjlist;
	private NumberE number;
	private byte num= 5;
	private TaskLinear dilinear;
	
	public TaskListManage(int x,int y,int anchor){
		initialization(x,y, 184, 224, anchor);
		taskjlist=new TaskJList(getLeft(), getTop(), getWidth(), getHeight(), TOP|LEFT);
		taskjlist.setExpand(staticextend);
		number = new NumberE();
		number.setNumber("0/0");
		dilinear=new TaskLinear();
	}
	public void add(TraceTask tt)
	{
		//列表为空时直接添加，否则按状态排序插入
		if(taskjlist.size()==0){
			taskjlist.addOption(new TaskObject(tt));
		}else{
			
			addTaskSort(tt);
		}
		// At num tasks or fewer, the list box is sized to fit them, using the first item's height
		// for every row.
		if(taskjlist.size()<=num){
			JObject_2 o = (JObject_2) taskjlist.getOptions().firstElement();
			
			taskjlist.initialization(x, y, o.getWidth(),
					o.getHeight()*taskjlist.size() , TOP|LEFT);
		}
		// The counter shows one less than the task count, never below zero, so 3 tasks read
		// "2/20".
		number.setNumber(Math.max(0, taskjlist.size()-1)+"/"+20);
		initpos();
	}
	//按顺序设置各任务对象的坐标
	private void initpos(){
		for(int i=0;i<taskjlist.size();i++){
			TaskObject task = (TaskObject)taskjlist.getOptions().elementAt(i);
			task.setTaskx(taskjlist.getLeft());
			// Row i gets the list top plus i times its height, so row 2 of 30-pixel rows is at
			// top+60.
			task.setTasky(taskjlist.getTop()+task.getHeight()*i);
		}
	}

	private void addTaskSort(TraceTask tt)
	{
		// sort maps state to rank, so states 0 and 3 share rank 0. A new task goes before the
		// first task whose rank is at least its own, which puts it at the head of its rank group;
		// state 3 therefore always goes first.
		byte[] sort = new byte[]{0,1,2,0,3};
		byte state = tt.getState();
		boolean isadd = false;
		for (int i=0;i<taskjlist.size();i++)
		{
			TaskObject task = (TaskObject)taskjlist.getOptions().elementAt(i);
			if (task!=null && task.getTraceTask()!=null)
			{
				if (sort[state]<=sort[task.getTraceTask().getState()])
				{
					taskjlist.insterOption(new TaskObject(tt), i);
					isadd = true;
					break;
				}
			}
		}
		if (!isadd) // 没有找到插入位置时追加到末尾
			taskjlist.addOption(new TaskObject(tt));
	}
	
	public void removeTask(TaskObject tt){
		taskjlist.removeOption(tt);
		// Restacks the remaining items at once so no gap is left where the task was.
		taskjlist.reset();
			tt.clear();
			
		number.setNumber(Math.max(0,taskjlist.size()-1)+"/"+20);
	}
	public void paint(Graphics g) {

		if(taskjlist.size()==0)
			return;			
		// Horizontal inset of the counter from the list's right edge.
		int ox=28;
		if(taskjlist.getExpand()){
			JObject_2 o = (JObject_2) taskjlist.getOptions().firstElement();
			// Visible height is min(size, num) rows of the first item's height.
			if(taskjlist.size()<=num){					
				taskjlist.initialization(getLeft(), getTop(), getWidth(),o.getHeight()*taskjlist.size() , TOP|LEFT);
				
			}else{
				taskjlist.initialization(getLeft(), getTop(), getWidth(),o.getHeight()*num , TOP|LEFT);
			}
			taskjlist.paint(g);
		}
		else{				
			// Until the collapse finishes, the list keeps painting so its slide animation can run;
			// after that, only the last item is drawn.
			if(taskjlist.getAtTop()){
					// 小标签动画

				if(!taskjlist.getOptions().isEmpty()){
					JObject_2 to=(JObject_2) taskjlist.getOptions().lastElement();
					dilinear.position(to.getLeft()+3, to.getTop()+3, TOP|LEFT);
					if(taskjlist.size()>1)
						dilinear.paint(g);
					to.paint(g);
					// Shrinks the list box to one row so hit tests cover only the item that is
					// shown.
					taskjlist.initialization(getLeft(), getTop(), getWidth(),
							taskjlist.firstElement().getHeight() , TOP|LEFT);
				}
			}else{
				taskjlist.paint(g);
			}				
		}
		
		if(number!=null&&taskjlist.size()>1){
			// The counter sits 5 pixels below the last visible row, or 8 above the box bottom when
			// there are more than num tasks.
			number.position(taskjlist.getRight()-ox,  
					taskjlist.size()>num?getBottom()-8:taskjlist.elementAt(Math.min(num, taskjlist.size())-1).getBottom()+5, TOP|RIGHT);
			number.paint(g);
		}
	}
	public boolean collideWish(int x,int y){
		// The hit area reaches 40 pixels below the list bottom.
		if(taskjlist.size()!=0&&(x>taskjlist.getLeft()&&x<taskjlist.getRight()&&y>taskjlist.getTop()&&y<taskjlist.getBottom()+40) ){
			return true;
		}
		return false;
	}
	public void pointerPressed(int x, int y)
	{
		// With one task, presses always reach the list; with more, only while expanded.
		if(taskjlist.size()!=0&&taskjlist.size()==1)
			taskjlist.pointerPressed(x, y);
		else if(taskjlist.size()==0)
			return;
		else{
			if(taskjlist.getExpand()){
				taskjlist.pointerPressed(x, y);
			}
		}
	}
	public void pointerReleased(int x, int y)
	{
		if(taskjlist.size()!=0&&taskjlist.size()==1){
			// Only taps reach the items: releases after more than 8 pixels of travel are not
			// passed on.
			if(!taskjlist.overDraggedHeight(y))
			   taskjlist.pointerReleased(x, y);
		}
		else if(taskjlist.size()==0)
			return;
		else{
			if(taskjlist.getExpand()){
				if(!taskjlist.overDraggedHeight(y))
					taskjlist.pointerReleased(x, y);
				TaskObject taskobj=(TaskObject) taskjlist.getObject(x, y);
					if(collideWish(x,y)){
						// While expanded, a tap inside on empty space, or on a task whose
						// isselect() is false, collapses the list and plays sound 3.
						if(taskobj==null&&!taskjlist.overDraggedHeight(y)){
							staticextend=false;
							taskjlist.setExpand(staticextend);
							OutMedia.playVoice((byte)3, 1);
						}
						else {
							if(taskobj!=null)
							if(!taskobj.isselect()){
								if(!taskjlist.overDraggedHeight(y)){
									staticextend=false;
									taskjlist.setExpand(staticextend);
									OutMedia.playVoice((byte)3, 1);
								}
							}
						}
				}
			}else{
				// While collapsed with several tasks, a tap inside expands the list and plays
				// sound 4.
				if(taskjlist.size()>1){
					if(collideWish(x,y)){
						staticextend=true;
						taskjlist.setExpand(staticextend);
						OutMedia.playVoice((byte)4, 1);
					}
				}
			}
			
			// Once the toggle is handled, every item also gets a release at (0,0), which ends any
			// drag.
			taskjlist.pointerReleased(0,0);
		}
	}
	public void pointerDragged(int x, int y) {
		taskjlist.pointerDragged(x, y);
	}
}
