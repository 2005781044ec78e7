/*
 * Holds a vertical list of JObject_2 items, clipped to its own box; des tracks the total height of
 * all items plus a gap of delay after each. Each paint first steps the expand or collapse
 * animation, which slides items apart to stacked places or up onto the first item's top. Once
 * expanded and an item has reached the box bottom, updata scrolls the first item and restacks the
 * rest below it. Drag moves set a speed that updata applies and halves every frame.
 */
package HD.taskbar;

import HD.tool.Config;
import HD.ui.tracetask.TraceTask;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.Tools;

public class TaskJList extends JObject_2
{
	protected  Vector v;
	protected  boolean isDragged;
	protected byte moveStats;
	/**
	 * Pixels an item slides per frame: 30 while expanding, 60 while collapsing.
	 */
	private byte movespeed=30;
	/**
	 * Three 40-pixel items with a delay of 2 give 126.
	 */
	private int des;
	/**
	 * Last drag step in pixels; updata adds it to the first item's top and halves it, so 40
	 * becomes 20, 10, 5, 2, 1, 0.
	 */
	private int speedlimit;
	private int pointerStartY;
	/**
	 * The y of the press; overDraggedHeight measures travel from here, while pointerStartY follows
	 * each drag event.
	 */
	private int starty;
	private int delay;
	
	// 展开
	private boolean expand;
	//展开动画是否完成
	private boolean expandfinish;
	
	// 创建链表
	public TaskJList(int x, int y, int w, int h, int anchor)
	{
		initialization(x, y, w, h, anchor);		
		v=new Vector();
	}
	
	public void paint(Graphics g)
	{
		ListExpand();
				if(expand){
					if(expandfinish){
						this.updata();
					}
				}else{
					// Collapsing clears the flag, so after the next expand no scrolling happens
					// until the slide reaches the bottom again.
					expandfinish=false;
				}
				int s = v.size();
				g.setClip(getLeft(), getTop(), getWidth(), getHeight());
				for(int i =0; i<s; i++){
					JObject_2 o = (JObject_2) v.elementAt(i);	
						if(isDraw(o)){
							o.paint(g);
						}
				}
				Config.resetClip(g);
	}
	
	public void movement(){
		int s = v.size();
		for(int i =0; i<s; i++){
			JObject_2 o = (JObject_2) v.elementAt(i);	
				o.movement();
		}
	}

	// 同步每一个选项（有弹性操作）
	protected void updata()
	{
		// With no drag active, picks a mode. Mode 1 springs the first item back up when it sits
		// below the top. Mode 2, with content taller than the box, pulls the last item down to the
		// box bottom. Mode 0 keeps applying the decaying drag speed.
		if (v.isEmpty())
			return;
		JObject_2 first=(JObject_2) v.firstElement();
		JObject_2 last=(JObject_2) v.lastElement();
		if(!isDragged){
			if(haveSurplus()){
				if (first.getTop()>getTop())
					moveStats=1;
				else if(first.getTop()!=getTop() && last.getBottom()<getBottom())
					moveStats=2;
				else 
					moveStats=0;
				
			}
			else {
				if(first.getTop()==getTop())
					moveStats=0;
				else 
					moveStats=1;
			}
		}
		switch (moveStats)
		{
		case 0:
			first.position(getLeft(),first.getTop()+speedlimit,TOP|LEFT);
			break;
		case 1:
			if (getTop()==first.getTop())
				moveStats=0;
			else
				first.position( getLeft(),(int)Tools.wavex(getTop(),first.getTop()), TOP|LEFT);			
			break;
			
		case 2:
			if (getBottom()==last.getBottom())
				moveStats=0;
			else
				first.position( getLeft(),(int)Tools.wavex(getBottom()-des,first.getTop()), TOP|LEFT);
			break;
		}
		int s = v.size();
		JObject_2 c,l;
		// Every later item is placed delay below its predecessor, so moving the first item moves
		// them all.
		for (int i=1; i<s; i++)
		{
			c=(JObject_2) v.elementAt(i);
			l=(JObject_2) v.elementAt(i-1);
			c.position(getLeft(),l.getBottom()+delay,TOP|LEFT);
		}
        speedlimit=speedlimit/2;
	}

	public JObject_2 firstElement(){
		return (JObject_2)v.firstElement();
	}
	public JObject_2 lastElement(){
		return (JObject_2)v.lastElement();
	}
	public JObject_2 elementAt(int i){
		return (JObject_2)v.elementAt(i);
	}
	public int size(){
		return v.size();
	}
	public boolean isEmpty(){
		return v.isEmpty();
	}
	public void setDelay(int delay){
		this.delay=delay;
	}
	//获取点击到的对象
	public JObject_2 getObject(int x,int y){
		// Returns the first item that contains the point, or null.
		int s=v.size();
		
		for(int i =0; i<s; i++){
			JObject_2 o = (JObject_2) v.elementAt(i);
			if(o.collideWish(x, y))
				return o;
		}
		return null;
	}
	
	/*提供指针操作*/
	public void pointerPressed(int x, int y)
	{
		if (v.isEmpty())
			return;
		pointerStartY=y;
		starty = y;
		// pointerStartY and starty are set even for presses outside the box, but only presses
		// inside start a drag; the press is passed to the first item hit.
		if (collideWish(x,y))
		{
			isDragged=true;
			int s = v.size();
			for(int i =0; i<s; i++){
				JObject_2 o = (JObject_2) v.elementAt(i);
				if(o.collideWish(x,y)){
					o.pointerPressed(x,y);
					return;
				}
			}
		}
	}
	
	public void pointerReleased(int x, int y)
	{
		// Releases go to every item wherever the pointer is.
		isDragged=false; // Y轴的拖动参数
		int s = v.size();
		for(int i =0; i<s; i++){
			JObject_2 o = (JObject_2) v.elementAt(i);
			o.pointerReleased(x,y);
		}
	}
	
	public void pointerDragged(int x, int y)// 指针拖动
	{
		// Scrolls only during a drag that began inside the box and while des exceeds h. speedlimit
		// becomes the y change since the last event, so a move from 100 to 112 gives 12.
		if (isDragged && des>h)
		{	
			int endy = y;
			speedlimit=(endy-pointerStartY);
			pointerStartY = y;
		
			int s = v.size();
			for(int i =0; i<s; i++){
				JObject_2 o = (JObject_2) v.elementAt(i);
				o.pointerDragged(x,y);
			}
		}

	}
	public Vector getOptions(){
			return v;			
	}

	public void released(){
		v.removeAllElements();
		des=0;
	}
	public boolean haveSurplus(){
			return (des>getHeight());			
	}
	// 追加到末尾
	public void addOption(JObject_2 o){
		o.position(getLeft(), getTop(), TOP|LEFT);
		v.addElement(o);
		// Keeps des equal to the sum of each item's height plus delay.
		des = des+ o.getHeight()+delay;
	}
	// 删除
	public void removeOption(int i){
		if(!v.isEmpty()){
			// The index must exist; des drops by that item's height plus delay.
			des = des - ((JObject_2)v.elementAt(i)).getHeight()-delay;
			v.removeElementAt(i);
		}		
	}


	public void removeOption(JObject_2 o){
		if(!v.isEmpty()){
			des = des -o.getHeight()-delay;
			v.removeElement(o);
		}
	}
	/**
	 * Snaps the first item to the top and stacks the rest at once, with no animation.
	 */
	public void reset(){
		if(!v.isEmpty()){
			((JObject_2)v.firstElement()).position(getLeft(), getTop(), TOP|LEFT);
			int s = v.size();
			JObject_2 c,l;
			for (int i=1; i<s; i++)
			{
				c=(JObject_2) v.elementAt(i);
				l=(JObject_2) v.elementAt(i-1);
				c.setTop(l.getBottom()+delay);
			}	
		}
	}
	
	

	public void insterOption(JObject_2 o,int index){
		// A new item starts at the list top and reaches its stacked place through later paints.
		o.position(getLeft(), getTop(), TOP|LEFT);
		v.insertElementAt(o, index);
		des = des + o.getHeight()+delay;
	}
	//判断每个元素是否画出
	protected boolean isDraw(JObject_2 o){
		// Counts partial overlap with the box as visible, unlike isopenDraw, which needs the item
		// fully inside.
		if(o.getTop()<=this.getBottom()&&o.getBottom()>=this.getTop())
			return true;
		return false;
	}
	//判断每个元素是否完整画出
	protected boolean isopenDraw(JObject_2 o){
		if(o.getTop()>=this.getTop()&&o.getBottom()<=this.getBottom())
			return true;
		return false;
	}
	public int getTotalHeight(){
		return des;
	}
	
	public void setExpand(boolean bool){
		
		expand = bool;
	}
	public boolean getExpand(){
		return expand;
	}
	
	/**
	 * 展开
	 */
	public void ListExpand()
	{
		// While expanding, each later item moves down by at most movespeed per frame until its top
		// sits delay below the previous bottom, and an item already past that spot snaps back.
		// With a previous bottom of 100, delay 2 and a top of 50, the item goes to 80 and then
		// 102.
		if (v.isEmpty())
			return;
		if(expand){
			movespeed=30;
			int s = v.size();
			JObject_2 c,l;
			for (int i=1; i<s; i++)
			{
				c=(JObject_2) v.elementAt(i);
				l=(JObject_2) v.elementAt(i-1);

				if(c.getTop()<l.getBottom()+delay){
					if(c.getTop()+movespeed>(l.getBottom()+delay)){
						c.setTop(l.getBottom()+delay);
					}else{
						c.setTop(c.getTop()+movespeed);
					}
				}else{
					c.setTop(l.getBottom()+delay);
				}

				
			   // Set once any item has been pushed to or past the box bottom; this lets paint
			   // start calling updata.
			   if(c.getTop()>=this.getBottom())
					expandfinish=true;
			}
            
		}
		else{			
			// While collapsing, the first item snaps to the top and each later item rises by at
			// most 60 until it shares its predecessor's top, piling all items onto the first.
			movespeed=60;
			JObject_2 first=(JObject_2) v.firstElement();
				if(first.getTop()!=getTop()){
					first.setTop(getTop());
				}
			
			int s = v.size();
			JObject_2 c,l;
			for (int i=1; i<s; i++)
			{				
				c=(JObject_2) v.elementAt(i);
				l=(JObject_2) v.elementAt(i-1);								
				if(c.getTop()>l.getTop()){
					if(c.getTop()-movespeed<l.getTop()){
						c.setTop(l.getTop());
					}else{
						c.setTop(c.getTop()-movespeed);
					}
				}else{
					c.setTop(l.getTop());
				}

				
			}
            
		}
		
		
	}
	
	public boolean getAtTop()
	{
		if (v.isEmpty())
			return false;
		JObject_2 c;
		c=(JObject_2) v.lastElement();
		// Checks the last item, so this is true only once the collapse has stacked everything at
		// the top.
		if( c.getTop() == getTop())
			return true;
		return false;
	}
	
	public boolean overDraggedHeight(int y){
		// More than 8 pixels of vertical travel since the press counts as a drag rather than a
		// tap.
		if(Math.abs(starty-y)>8)
			return true;
		return false;
	}
	
	public boolean hasObject(TraceTask t){
		boolean result=false;
		if(t!=null){
			for(int i=0;i<size();i++){
				// Every item is cast to TaskObject; tasks match when their getKey values are
				// equal.
				TaskObject to=(TaskObject)elementAt(i);
				if(to!=null){
					TraceTask tt=to.getTraceTask();
					if(tt!=null){
						if(t.getKey().equals(tt.getKey()))
							return true;
					}
				}
			}
		}
		return result;
	}
}
