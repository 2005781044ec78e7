/*
 * Holds a row of icons spaced singleW apart and animates them horizontally between four x targets.
 * One of the init methods fills the targets from the icon count and the screen width. setWay picks
 * the target and direction, and reset prepares the counters and speeds. Each run call moves the
 * icons one step with growing speed until the far icon reaches its slot and mode becomes STOP. The
 * pointer methods track the pressed icon and the selected icon.
 */
package HD.battle.ui.menulistbar;

import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 图标管理列表，管理菜单左右移动等操作
 *
 */

public class MenuGroup extends JObject_2 
{

	/**
	 * Indexed by mode: 0 off-screen left, 1 left rest, 2 right rest, 3 off-screen right. Modes 0
	 * and 1 aim the first icon's left edge at the target; modes 2 and 3 aim the last icon's right
	 * edge.
	 */
	private int[] position;//左右边界，起始点
	private int singleW,clipw;
	private Vector iconvec;//图标列表
	private boolean push;//图标是否被点击
	public final byte STOP = -1;//停止移动
	/**
	 * Added to an icon's speed on every step, so each icon speeds up by 40 pixels per frame.
	 */
	private int speedac = 40;
	private byte mode = 1;//操作类型
	private IconManage selectIcon,pressedIcon;//选中的图标、按下的图标
	/**
	 * num is how many icons currently take part in the slide. maxnum is the icon count, set only
	 * by the init methods and 0 until one of them runs.
	 */
	private byte num,maxnum;//maxnum 图标栏图标个数，num 左右点击次数
	private int midy;//图标中间y坐标

	/**
	 * 
	 * @param w 单个图标占宽
	 * @param y 图标中间y坐标
	 */
	public MenuGroup(int w,int y) 
	{
		singleW = w;
		iconvec = new Vector();
		midy = y;
	}

	public void add(IconManage ii) 
	{
		iconvec.addElement(ii);
	}

	public void init() 
	{
		// All three init methods do nothing once position exists, including an array that
		// setPosition created earlier.
		if(position == null)
		{
			int i = iconvec.size() - 1;
			// Row width is the spacing times the gaps plus one icon width: singleW 70 and five
			// icons of width 80 give ww = 360 and position[0] = -380.
			int ww = singleW * i + ((IconManage) iconvec.firstElement()).getWidth();//图标栏宽度
			int sixw = singleW * 5 + ((IconManage) iconvec.firstElement()).getWidth();
			maxnum = (byte)iconvec.size();
			position = new int[4];
			position[0] = -ww-20;
			position[1] = GameCanvas.width - 
			(singleW * 6 + ((IconManage) iconvec.firstElement()).getWidth() + 10);
			position[2] = position[1] + ww;
			position[3] = GameCanvas.width + ww;
			// paint clips drawing to x below clipw whenever clipw is positive.
			clipw = position[1] + sixw - 5;
			initialization(position[1], midy,ww,((IconManage) iconvec.firstElement()).getHeight(),6);
		}
	}

	public void init2() 
	{
		if(position == null) 
		{
			int i = iconvec.size() - 1;
			int ww = singleW * i + ((IconManage) iconvec.firstElement()).getWidth();
			maxnum = (byte) iconvec.size();
			position = new int[4];
			position[0] = -ww-20;
			// Centres the row: a screen 640 wide with ww 360 gives a left rest of 140 and a right
			// rest of 640 - 140 = 500, so both rest points describe the same span.
			position[1] = (GameCanvas.width - ww) / 2;
			position[2] = GameCanvas.width - position[1];
			position[3] = GameCanvas.width + ww;
			initialization(position[1], midy,ww,((IconManage) iconvec.firstElement()).getHeight(),6);
		}
	}

	public void init3() 
	{
		if(position == null) 
		{
			int i = iconvec.size() - 1;
			int ww = singleW * i + ((IconManage) iconvec.firstElement()).getWidth();
			int sixw = singleW * 5 + ((IconManage) iconvec.firstElement()).getWidth();
			maxnum = (byte) iconvec.size();
			position = new int[4];
			position[0] = -ww-20;
			position[1] = GameCanvas.width - (ww  + 10);
			position[2] = position[1] + ww;
			position[3] = GameCanvas.width + ww;
			// Works out to position[1] + sixw + 2.
			clipw = GameCanvas.width - (GameCanvas.width - (position[1] + sixw)) + 2;
			initialization(position[1], midy,ww,((IconManage) iconvec.firstElement()).getHeight(),6);
		}
	}

	public void setPosition(int v, int i) 
	{
		if(position == null) 
		{
			position = new int[4];
		}
		position[i] = v;
	}

	//0向左移动，1靠左，2向右移动，3靠右
	public void setWay(int j) 
	{
		mode = (byte) j;
	}

	public byte getWay() 
	{
		return mode;
	}

	public int getsize() 
	{
		return iconvec.size();
	}

	/**
	 * Call after setWay. Moving-left modes start with no icon in motion and add one per frame;
	 * moving-right modes start from maxnum and count down. Every speed restarts at 0.
	 */
	public void reset() 
	{
		switch(mode) 
		{
		case 0:
		case 1:
			num = 0;
			break;
		case 2:
		case 3:
			num = maxnum;
			break;
		}
		for(int i = 0; i < iconvec.size(); i++) 
		{
			//图标速度重置
			((IconManage) iconvec.elementAt(i)).setspeed(0);
		}
	}

	public void resetSite() 
	{
		for(int i = 0; i < iconvec.size(); i++) 
		{
			IconManage ii = ((IconManage) iconvec.elementAt(i));
			ii.position(GameCanvas.width, ii.getMiddleY(), 6);
		}

	}

	public void paint(Graphics g) 
	{
		if(clipw > 0) 
		{
			g.setClip(0, getTop(), clipw, getHeight());
		}
		for(int i = 0; i < iconvec.size(); i++) 
		{
			((IconManage) iconvec.elementAt(i)).paint(g);
		}
		if(clipw > 0) 
		{
			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		}
	}

	/**
	 * Places every icon at its final slot for the current mode in one step, with no animation.
	 */
	public void run2() 
	{
		switch(mode) 
		{
		case 1:
		case 0:
			IconManage obj = null;
			for(int i = 0; i < maxnum; i++) 
			{
				IconManage ii = ((IconManage) iconvec.elementAt(i));
				if(obj == null) 
				{
					ii.position(position[mode], this.getMiddleY(), 6);
				} else 
				{		
					ii.position(obj.getLeft() + singleW, this.getMiddleY(), 6);
				}
				obj = ii;
			}
			break;
		case 2:
		case 3:
			IconManage obj2 = null;
			for(int i = maxnum - 1; i >= 0; i--) 
			{
				IconManage ii = ((IconManage) iconvec.elementAt(i));
				if(obj2 == null) 
				{
					ii.position(position[mode], this.getMiddleY(), 10);
				} else 
				{
					ii.position(obj2.getRight() - singleW, this.getMiddleY(), 10);
				}
				obj2 = ii;
			}
			break;
		}
	}

	public void run() 
	{
		switch(mode) 
		{
		case 0:
		case 1:
			moveLeft();
			break;
		case 2:
		case 3:
			moveRight();
			break;
		}
	}

	public void moveRight() 
	{
		IconManage obj = null;
		if(num > 0)
			num--;
		// Icons from the last one down to num move, so the last icon starts first and one more
		// joins on each call.
		for(int i = maxnum - 1; i >= num; i--) 
		{
			IconManage ii = ((IconManage) iconvec.elementAt(i));
			if(obj == null) 
			{
				moveR(ii, position[mode], i);
			} else {
				moveR(ii, obj.getRight() - singleW, i);
			}
			obj = ii;
		}
	}

	public void moveR(IconManage ii, int position, int i) 
	{
		if(ii.getRight() < position) 
		{
			int s = ii.getspeed();

			s = s + speedac;
			// Steps right by the grown speed but stops 5 pixels past the target; the next call
			// snaps the icon back onto the target.
			if(ii.getRight() + s > position + 5) 
			{
				ii.position(position + 5, this.getMiddleY(), 10);
			} else 
			{
				ii.position(ii.getRight() + s, this.getMiddleY(), 10);
			}
			ii.setspeed(s);
		} else 
		{
			ii.position(position, this.getMiddleY(), 10);
			// The slide ends when the first icon, the last to arrive, sits at its slot maxnum-1
			// spacings left of the target.
			if(i == 0&&ii.getRight()== this.position[mode]-(this.singleW)*(this.maxnum-1)){
				mode = STOP;
			}
		}
	}

	public void moveLeft() 
	{
		IconManage obj = null;
		if(num < maxnum)
		{
			// num grows by one per call, so the icons start moving one frame apart, first icon
			// first.
			num++;
		}
		for(int i = 0; i < num; i++) 
		{
			IconManage ii = ((IconManage) iconvec.elementAt(i));
			if(obj == null) 
			{
				moveL(ii, position[mode], i);
			} else 
			{
				moveL(ii, obj.getLeft() + singleW, i);
			}
			obj = ii;
		}
	}

	private void moveL(IconManage ii, int position, int i) 
	{
		if(ii.getLeft() > position) 
		{
			int s = ii.getspeed();
			s = s + speedac;
			// Example: left edge 300, target 100 and speed 0 move to 260, then 180. The next step
			// would reach 60, so the icon is held at 95, and the call after that snaps it to 100.
			if(ii.getLeft() - s < position - 5) 
			{
				ii.position(position - 5, this.getMiddleY(), 6);
			} else 
			{
				ii.position(ii.getLeft() - s, this.getMiddleY(), 6);
			}
			ii.setspeed(s);
		} 
		else 
		{
			ii.position(position, this.getMiddleY(), 6);
			// The slide ends when the last icon sits maxnum-1 spacings right of the target; -1 is
			// STOP.
			if(i == maxnum - 1&&ii.getLeft() == this.position[mode]+(this.singleW)*(this.maxnum-1)) 
			{
				mode = -1;
			}
		}
	}

	public void pointerPressed(int x, int y)
	{
		push = false;
		pressedIcon = null;
		int len = iconvec.size();
		// Only the first icon hit is pushed and remembered as pressedIcon.
		for(int i = 0;i<len;i++)
		{
			IconManage im = (IconManage)iconvec.elementAt(i);
			if(im.collide(x, y))
			{
				im.push(true);
				push = true;
				pressedIcon = im;
				break;
			}
		}		
	}

	public void DraggedReleased(int x,int y)
	{
		int len = iconvec.size();
		for(int i = 0;i<len;i++)
		{
			((IconManage)iconvec.elementAt(i)).push(false);
		}
	}

	public void pointerReleased(int x, int y)
	{
		selectIcon = null;
		int len = iconvec.size();
		for(int i = 0;i<len;i++)
		{
			IconManage im = (IconManage)iconvec.elementAt(i);
			// collideselect runs the action of a pushed icon under the pointer and unpushes icons
			// that miss; the first hit becomes selectIcon.
			if(im.collideselect(x, y))
			{				
				selectIcon = im;
				im.push(false);
				push = true;
				break;
			}
		}
	}

	public void DraggedA(int x,int y)
	{
		int len = iconvec.size();
		for(int i = 0;i<len;i++)
		{
			IconManage im = (IconManage)iconvec.elementAt(i);
			// Unpushes every icon the pointer is no longer over.
			if(!im.collide(x, y))
			{
				im.push(false);
			}
		}
	}

	public IconManage getCurrentIcon(int x,int y)
	{
		IconManage im = null;
		int len = this.iconvec.size();
		for(int i = 0;i<len;i++)
		{
			im = (IconManage)iconvec.elementAt(i);
			if(im.collide(x, y))
			{
				return im;
			}
		}
		return null;
	}

	public boolean havepush()
	{
		return this.selectIcon!=null;
	}

	public IconManage getSelectLab()
	{
		return selectIcon;
	}

	public int getselectindex()
	{
		// Returns 0 both when nothing is selected and when the first icon is selected.
		return selectIcon == null? 0:iconvec.indexOf(selectIcon);
	}
	public IconManage getselectIcon(){
		return selectIcon;
	}
	
	//获得所点击的图标
	public IconManage getpressedIcon(){
		return pressedIcon;
	}
	public BattleSelectConnect getfirst(){
		// The cast needs the first and last icons to be BattleSelectConnect instances.
		return (BattleSelectConnect)iconvec.firstElement();	
	}
	public BattleSelectConnect getlast(){
		return (BattleSelectConnect)iconvec.lastElement();	
	}
	public void released()
	{
		for(int i = 0;i < iconvec.size();i++)
		{
			((IconManage)iconvec.elementAt(i)).clear();
		}
	}

	public boolean ispush()
	{
		return push;
	}
}
