/*
 * Moves a horizontal row of GroupConnect icons on and off the screen as a group, and tracks which
 * icon the pointer pressed or selected. init computes the row width and four x anchors, and mode
 * picks one of them: 0 and 1 anchor the left edge, 2 and 3 the right edge, and STOP ends movement.
 * Each run call moves the icons one step. moveLeft and moveRight let one more icon move per call
 * through num, and each icon trails its neighbour by singleW and speeds up until the row packs and
 * mode becomes STOP. run2 snaps the icons into place at once. All icons must be added before init
 * or initmid, and reset is called before running.
 */
package menu.grouplist;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GroupList extends JObject_2
{
	/** 頭像列表 */
	private Vector iconvec;
	/** 各走向的目標位置 */
	private int[] position;
	
	private GroupConnect selectIcon;	// 選中頭像
	private GroupConnect pressedIcon;	// 按壓頭像
	
	/** 頭像列表的中線Y位置 */
	private int midy;
	
	/** 每個頭像的相隔距離 */
	private int singleW;
	
	private int clipw;
	
	/** 記錄頭像列表的走向状態 */
	private byte mode;
	
	/**
	 * Number of icons currently moving: moveLeft raises it from 0 and moveRight lowers it from
	 * maxnum, one per step.
	 */
	private byte num;
	
	/**
	 * No case in run or run2 matches this value, so nothing moves once mode is set to it.
	 */
	public final byte STOP = -1;
	
	/** 定義頭像列表中人物走動速度 */
	private int speedac = 40;
	
	/** 頭像總數 */
	private byte maxnum;
	
	/** 是否有按壓頭像 */
	private boolean push;

	/** 
	 * @param singW 每個頭像的相隔距離
	 * @param midy 頭像列表的中線Y位置
	 */
	public GroupList(int singW, int midy)
	{
		super();
		this.singleW = singW;
		this.iconvec = new Vector();
		this.midy = midy;
		mode = 1;
	}
	
	public void add(GroupConnect icon){
		iconvec.addElement(icon);
	}
	
	public void init()
	{
		if(position==null)
		{
			// At least one icon is needed, because firstElement throws on an empty vector; e.g. 4
			// icons, singleW 50, icon width 40 give ww 190, and a screen width of 480 gives
			// anchors {-210, 145, 335, 670}, where 335 is the right edge of the centred row.
			int i = iconvec.size()-1;
			int ww = singleW*i
					+((GroupConnect)iconvec.firstElement()).getWidth();
			this.maxnum = (byte)(iconvec.size());
			position = new int[4];
			position[0] = -ww-20;
			position[1] = (GameCanvas.width-ww)/2;
			position[2] = GameCanvas.width-position[1];
			position[3] = GameCanvas.width+ww;
			this.initialization(position[1],midy,ww,
					 ((GroupConnect)iconvec.firstElement()).getHeight(),
					 6);
		}
	}
	
	/**
	 * Computes the same anchors as init but does not call initialization.
	 */
	public void initmid()
	{
		if(position==null)
		{
			int i = iconvec.size()-1;
			int ww = singleW*i
					+((GroupConnect)iconvec.firstElement()).getWidth();
			this.maxnum = (byte)(iconvec.size());
			position = new int[4];
			position[0] = -ww-20;
			position[1] = (GameCanvas.width-ww)/2;
			position[2] = GameCanvas.width-position[1];
			position[3] = GameCanvas.width+ww;
		}
	}
	
	public void setPosition(int v,int i){
		// Once setPosition has created the array, init and initmid skip their work, leaving maxnum
		// at 0.
		if(position==null) position = new int[4];
		position[i] = v;
	}
	
	public void setWay(int i){
		mode = (byte)i;
	} 
	
	public byte getWay(){
		return mode;
	}
	
	public int getsize(){
		return iconvec.size();
	}
	
	/**
	 * Left modes restart num at 0 so icons set off from the first one, and right modes at maxnum
	 * so they set off from the last; zeroing every speed restarts acceleration, and under STOP num
	 * is left unchanged.
	 */
	public void reset(){
		switch(mode){
		case 0:
		case 1: num=0; break;
		case 2:
		case 3: num=maxnum; break;
		}
		for(int i=0; i<iconvec.size(); i++){
			((GroupConnect)iconvec.elementAt(i)).setspeed(0);
		}
	}
	
	public void resetSite(){
		for(int i=0; i<iconvec.size(); i++){
			GroupConnect ii = ((GroupConnect)iconvec.elementAt(i));
			// Every icon is moved to x equal to the screen width, keeping its middle y.
			ii.position(GameCanvas.width, ii.getMiddleY(),6);
		}
	}
	
	@Override
	public void paint(Graphics g)
	{
		// clipw is 0 or less unless set, in which case no clip is applied; when clipping, the full
		// screen clip is restored afterwards.
		if(clipw>0) g.setClip(0, getTop(), clipw, getHeight());
		for(int i=0; i<iconvec.size(); i++){
			((GroupConnect)iconvec.elementAt(i)).paint(g);
		}
		if(clipw>0) g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	} 
	
	/**
	 * 小范围校正错位
	 */
	public void run2()
	{
		GroupConnect preobj = null;
		GroupConnect current;
		switch(mode)
		{
		case 0:
		case 1:
			// 向左走向：以左邊為錨點排列
			for(int i=0; i<maxnum; i++){
				current = (GroupConnect)iconvec.elementAt(i);
				if(preobj == null){
					// The first icon takes the anchor and each next one sits singleW to the right
					// of its neighbour's left edge, e.g. 145, 195, 245, 295.
					current.position(position[mode], getMiddleY(),
							6);
				}else{
					current.position(preobj.getLeft()+singleW, getMiddleY(),
							6);
				}
				preobj = current;
			}
			break;
		case 2:
		case 3:
			// 向右走向：以右邊為錨點排列
			for(int i=(maxnum-1); i>=0; i--){
				current = (GroupConnect)iconvec.elementAt(i);
				if(preobj == null){
					// Placement runs from the last icon backwards, giving right edges of 335, 285,
					// 235, 185 in the example.
					current.position(position[mode], getMiddleY(),
							10);
				}else{
					current.position(preobj.getRight()-singleW, getMiddleY(),
							10);
				}
				preobj = current;
			}
			break;
		}
	}
	
	/**
	 * 大范围移动
	 */
	public void run()
	{
		switch(mode){
		case 0:
		case 1: moveLeft(); break;
		case 2:
		case 3: moveRight(); break;
		}
	}
	
	public void moveRight()
	{
		GroupConnect current;
		GroupConnect preobj = null;
		// Each call lets one more icon move, counting from the right end, until num reaches 0 and
		// all icons move.
		if(num>0) num--;
		for(int i=(maxnum-1); i>=num; i--)
		{
			current = (GroupConnect)iconvec.elementAt(i);
			if(preobj == null){
				moveR(current, position[mode], i);
			}else{
				moveR(current, preobj.getRight()-singleW, i);
			}
			preobj = current;
		}
	}
	
	public void moveR(GroupConnect current, int rightx, int index)
	{
		// A step may overshoot by up to 5 pixels and the next call snaps it back, e.g. right edge
		// 300, target 335, speed 40 gives 340, and the following call sets 335.
		if(current.getRight() < rightx)
		{
			int speed = current.getspeed();
			speed += speedac;
			if(current.getRight()+speed > rightx+5){
				current.position(rightx+5, getMiddleY(), 10);
			}else{
				current.position(current.getRight()+speed,
						getMiddleY(), 10);
			}
			current.setspeed(speed);
		}else{
			current.position(rightx, getMiddleY(), 10);
			// Movement stops when icon 0 reaches the packed position, e.g. 335 - 50*3 = 185.
			if(index==0 && 
					current.getRight()==(position[mode]-singleW*(maxnum-1))){
				mode = STOP;
			}
		}
	}
	
	public void moveLeft()
	{
		GroupConnect current;
		GroupConnect preobj = null;
		if(num<maxnum) num++;
		for(int i=0; i<num; i++)
		{
			current = (GroupConnect)iconvec.elementAt(i);
			if(preobj == null){
				moveL(current, position[mode], i);
			}else{
				moveL(current, preobj.getLeft()+singleW, i);
			}
			preobj = current;
		}
	}
	
	/** 画移动走动一个步幅 */
	private void moveL(GroupConnect current, int leftx, int index)
	{
		// Mirror of moveR: an icon may overshoot 5 pixels to the left of its target, then snaps
		// back on the next call.
		if(current.getLeft() > leftx)
		{
			int speed = current.getspeed();
			speed += speedac;
			if(current.getLeft()-speed < leftx-5){
				current.position(leftx-5, getMiddleY(), 6);
			}else{
				current.position(current.getLeft()-speed,
						getMiddleY(), 6);
			}
			current.setspeed(speed);
		}else{
			current.position(leftx, getMiddleY(), 6);
			// Movement stops once the last icon's left edge equals the anchor plus
			// singleW*(maxnum-1), e.g. 145 + 150 = 295.
			if(index==(maxnum-1) && current.getLeft()==(position[mode]+singleW*(maxnum-1))){
				mode = STOP;
			}
		}
	}
	
	@Override
	public void pointerPressed(int x, int y)
	{
		// Both fields are cleared first, so a press that hits no icon leaves push false and
		// pressedIcon null; the first icon hit in list order wins.
		push = false;
		pressedIcon = null;
		final int len = iconvec.size(); 
		for(int i=0; i<len; i++)
		{
			final GroupConnect im = (GroupConnect)iconvec.elementAt(i);
			if(im.collide(x, y))
			{
				im.push(true);
				push = true;
				pressedIcon = im;
				break;
			}
		}
	}
	
	public void DraggedReleased(int x, int y){
		int len = iconvec.size();
		for(int i=0; i<len; i++){
			((GroupConnect)iconvec.elementAt(i)).push(false);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y)
	{
		// Selection uses collideselect rather than collide; a miss clears the selection but leaves
		// push as the press set it.
		selectIcon = null;
		int len = iconvec.size();
		for(int i=0; i<len; i++)
		{
			GroupConnect im = (GroupConnect)iconvec.elementAt(i);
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
		for(int i=0; i<len; i++)
		{
			GroupConnect im = (GroupConnect)iconvec.elementAt(i);
			// Icons the pointer has left lose their pressed look, while the icon under it keeps
			// it.
			if(!im.collide(x, y)){
				im.push(false);
			}
		}
	}
	
	public GroupConnect getCurrentIcon(int x,int y)
	{
		int len = iconvec.size();
		for(int i=0; i<len; i++)
		{
			GroupConnect img = (GroupConnect)iconvec.elementAt(i);
			if(img.collide(x, y)){
				return img;
			}
		}
		return null;
	}
	
	/**
	 * 得到是否有被選中的頭像
	 */
	public boolean havepush()
	{
		if(selectIcon!=null){
			return true;
		}else{
			return false;
		}
	}
	
	/** 得到被選中的頭像 */
	public GroupConnect getSelectLab()
	{
		return selectIcon;

	}
	
	public int getselectindex()
	{
		// With no selection this returns 0, the same as the first icon's index, so havepush should
		// be checked first.
		if(selectIcon==null){
			return 0;
		}else{
			return iconvec.indexOf(selectIcon);
		}
	}
	
	/** 得到被選中的頭像 */
	public GroupConnect getselectIcon(){
		return selectIcon;
	}
	
	/** 得到被按壓的頭像 */
	public GroupConnect getpressedIcon(){
		return pressedIcon;
	}
	
	@Override
	public void released()
	{
		for(int i=0; i<iconvec.size(); i++){
			((GroupConnect)iconvec.elementAt(i)).clear();
		}
	}

	/** 是否有按壓頭像 */
	public boolean ispush()
	{
		return push;
	}
}
