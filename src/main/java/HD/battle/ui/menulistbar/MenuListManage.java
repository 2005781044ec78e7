/*
 * Keeps battle menu icons in pages of MenuGroup objects and shows one page at a time over a
 * MenuList_Line background. A sideways drag slides to the neighbouring page. Skill, item and
 * skill-type icons go into the page at the front of vec, capped at shownum each. add and addAuto
 * append to the last page without a cap. Touch input is accepted only while the current page has
 * stopped and no switch is queued. A drag queues the next page in nextvec, and run makes it
 * current once the slide ends. A release records a flat selection index across all pages.
 */
package HD.battle.ui.menulistbar;

import HD.battle.JBattle;
import HD.battle.screen.ItemSelectScreen;
import HD.battle.screen.SkillSelectiveScreen;
import HD.battle.ui.menulistbar.functionMenu.AutoLab;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.battle.ui.menulistbar.menulist.AutoList;
import HD.battle.ui.menulistbar.menulist.BattleItemList;
import HD.battle.ui.menulistbar.menulist.MagicList;
import HD.data.instance.Skill;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 菜单切换控制组件
 */
public class MenuListManage extends JObject_2 
{
	/**
	 * 是否有执行过得方法
	 */
	private boolean havefunction;
	/**
	 * 每个menuGroup最多装的图片数目
	 */
	private byte shownum=6;
	
	/**
	 * 队列 存储MenuGroup
	 */
	private Vector vec=new Vector();
	/**
	 * 备用集合 
	 */
	private Vector nextvec=new Vector();
	
	/**
	 * Background strip; its size becomes this component's bounds and its middle Y is the row every
	 * page is placed on.
	 */
	private MenuList_Line line;
	
	/**
	 * Page currently painted and given input; it is set only when the first page is created, so
	 * paint, run and pointer handling need at least one icon added first.
	 */
	private MenuGroup menugroup;
	
	private byte index;
	
	/**
	 * Flat index of the last selected icon across all pages, computed in pointerReleased.
	 */
	private int selectindex;
	
	/**
	 * Point where the current press started; drag direction and distance are measured from it.
	 */
	private int px,py;
	
	/**
	 * Set once a press has moved more than 8 px sideways and kept for the rest of that press, so
	 * one drag switches at most one page.
	 */
	private boolean isdragged;
	
	/**
	 * Width handed to each new MenuGroup.
	 */
	private short singlew;

	public MenuListManage(int w,int x,int y,int a) 
	{
		this.line=new MenuList_Line(x, y,a);
		this.singlew=(short)w;
		// Bounds are taken from the line so this component covers exactly the strip it draws.
		initialization(x,y,line.getWidth(),line.getHeight(),a);
	}
	
	/**
	 * 添加所有战斗物品
	 */
	public void addItem(ItemSelectScreen.PropShell vec,JBattle battle,ItemSelectScreen itemscreen) 
	{
		// The first page also becomes the current one; later pages are inserted at index 0, so vec
		// ends up newest page first and the first page created stays at the end.
		if(this.vec.isEmpty()) 
		{
			MenuGroup mg=new MenuGroup(singlew,line.getMiddleY());
			mg.add(new BattleItemList(vec,battle,itemscreen,0,line.getMiddleY(),10));
			this.vec.insertElementAt(mg, 0);
			menugroup=mg;
		}
		else 
		{
			if(((MenuGroup)this.vec.firstElement()).getsize()<shownum) 
			{
				((MenuGroup)this.vec.firstElement()).add(new BattleItemList(vec,battle,itemscreen,0,line.getMiddleY(),10));
				
				// A page is laid out (init, direction 2, reset) only when it reaches shownum; a
				// front page left with fewer icons is laid out only through init().
				if(((MenuGroup)this.vec.firstElement()).getsize()==shownum) 
				{
					((MenuGroup)this.vec.firstElement()).init();
					((MenuGroup)this.vec.firstElement()).setWay(2);
					((MenuGroup)this.vec.firstElement()).reset();
				}
			}
			else 
			{
				// Front page is full, so a new front page is opened; the current page is not
				// changed.
				MenuGroup mg=new MenuGroup(singlew,line.getMiddleY());
				mg.add(new BattleItemList(vec,battle,itemscreen,0,line.getMiddleY(),10));
				this.vec.insertElementAt(mg, 0);
			}
		}
	}

	/**
	 * 添加技能
	 */
	public void addskill(Skill vec,SkillSelectiveScreen skillselect,boolean flag) 
	{
		// Same paging rule as addItem, with MagicList icons carrying the flag.
		if(this.vec.isEmpty()) 
		{
			MenuGroup mg=new MenuGroup(singlew,line.getMiddleY());
			mg.add(new MagicList(vec,skillselect,0,line.getMiddleY(),10,flag));
			this.vec.insertElementAt(mg, 0);
			menugroup=mg;
		}
		else 
		{
			if(((MenuGroup)this.vec.firstElement()).getsize()<shownum) 
			{
				((MenuGroup)this.vec.firstElement()).add(new MagicList(vec,skillselect,0,line.getMiddleY(),10,flag));
				
				if(((MenuGroup)this.vec.firstElement()).getsize()==shownum) 
				{
					((MenuGroup)this.vec.firstElement()).init();
					((MenuGroup)this.vec.firstElement()).setWay(2);
					((MenuGroup)this.vec.firstElement()).reset();
				}
			}
			else 
			{
				MenuGroup mg=new MenuGroup(singlew,line.getMiddleY());
				mg.add(new MagicList(vec,skillselect,0,line.getMiddleY(),10,flag));
				this.vec.insertElementAt(mg, 0);
			}
		}
	}
	
	/**
	 * 添加自动组建
	 */
	public void addAuto(AutoLab autolab) 
	{
		// Builds five AutoList entries, indexes 0 to 4, all in one page with no shownum limit,
		// starting at x equal to the screen width.
		for(int i=0;i<5;i++) 
		{
			if(vec.isEmpty()) 
			{
				MenuGroup mg=new MenuGroup(singlew,line.getMiddleY());
				mg.add(new  AutoList(i,autolab,GameCanvas.width,line.getMiddleY(),6));
				vec.addElement(mg);
				menugroup=mg;
			}
			else 
			{
				((MenuGroup)vec.lastElement()).add(new AutoList(i,autolab,GameCanvas.width,line.getMiddleY(),6));
			}
		}
	}
	
	/**
	 * 加载技能类型
	 */
	public void addSkillType(IconManage icon) 
	{
		// Same paging rule as addItem, but the given icon itself is added.
		if(this.vec.isEmpty()) 
		{
			MenuGroup mg=new MenuGroup(singlew,line.getMiddleY());
			mg.add(icon);
			this.vec.insertElementAt(mg, 0);
			menugroup=mg;
		}
		else 
		{
			if(((MenuGroup)this.vec.firstElement()).getsize()<shownum) 
			{
				((MenuGroup)this.vec.firstElement()).add(icon);
				
				if(((MenuGroup)this.vec.firstElement()).getsize()==shownum) 
				{
					((MenuGroup)this.vec.firstElement()).init();
					((MenuGroup)this.vec.firstElement()).setWay(2);
					((MenuGroup)this.vec.firstElement()).reset();
				}
			}
			else 
			{
				MenuGroup mg=new MenuGroup(singlew,line.getMiddleY());
				mg.add(icon);
				this.vec.insertElementAt(mg, 0);
			}
		}
	}
	
	/**
	 * 添加任何图片
	 */
	public void add(IconManage icon) 
	{
		// Appends to the last page with no size limit, so every icon added this way shares one
		// page.
		if(vec.isEmpty()) 
		{
			MenuGroup mg=new MenuGroup(singlew,line.getMiddleY());
			mg.add(icon);
			vec.addElement(mg);
			menugroup=mg;
		}
		else 
		{
			((MenuGroup)vec.lastElement()).add(icon);
		}
	}

	/**
	 * Lays out the front page; vec must not be empty, since firstElement throws on an empty
	 * Vector.
	 */
	public void init() 
	{
		((MenuGroup)this.vec.firstElement()).init();
		((MenuGroup)this.vec.firstElement()).setWay(2);
		((MenuGroup)this.vec.firstElement()).reset();
	}
	
	/**
	 * Lays out the last page with init3 and direction 1 instead.
	 */
	public void initcaidan() 
	{
		((MenuGroup)this.vec.lastElement()).init3();
		((MenuGroup)this.vec.lastElement()).setWay(1);
	}
	
	public void reset() 
	{
		if(menugroup!=null) 
		{
			menugroup.reset();
		}
	}
	
	public void resetSit()
	{
		if(menugroup!=null)
		{
			menugroup.resetSite();
		}
	}
	
	public void setway(int way) 
	{
		if(menugroup!=null) 
		{
			menugroup.setWay(way);
		}
	}
	
	/**
	 * 获得集合长度
	 * @return  集合内存长度
	 */
	public int getsize() 
	{
		// Sums icon counts over every page, e.g. pages of 6 and 2 give 8.
		int s=0;
		for(int i=0;i<vec.size();i++) 
		{
			s +=((MenuGroup)vec.elementAt(i)).getsize();
		}
		return s;
	}
	
	public MenuGroup getMenuGroup() 
	{
		return menugroup;
	}
	
	public void setpush(int index, boolean flag) 
	{
		for(int i=0;i<vec.size();i++) 
		{
			
		}
	}

	public void paint(Graphics g) 
	{
		line.paint(g);
		menugroup.paint(g);
	}

	/**
	 * Once the current page stops and a page is queued, the queued page becomes current;
	 * pointerDragged clears the queue before adding, so it holds at most one page.
	 */
	public void run() 
	{
		menugroup.run();
		// -1 表示当前组已停止移动
		if(menugroup.getWay()==-1&&!nextvec.isEmpty()) 
		{
			menugroup=(MenuGroup)nextvec.firstElement();
			nextvec.removeAllElements();
		}
	}

	public void pointerPressed(int x, int y) 
	{ 
		// Presses are ignored while a page is sliding or a switch is waiting.
		if(isstop()) 
		{
			px=x;py=y;
			isdragged=false;
			menugroup.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) 
	{
		if(isstop()) 
		{
			// havefunction starts true on each handled release and is cleared only when the
			// released icon reports getfunction false.
			setfunction(true);
			// A drag that ends on the same icon it was pressed on counts as a tap; any other drag
			// end goes to DraggedReleased.
			if(isdragged) 
			{
				if(menugroup.getpressedIcon()!=null) 
				{
					IconManage ii=menugroup.getCurrentIcon(x, y);
					if(ii!=null) 
					{
						if(ii.equals(menugroup.getpressedIcon())) 
						{
							menugroup.pointerReleased(x, y);
							if(!ii.getfunction())
							{
								setfunction(false);
							}
							// Groups are counted from the end of vec, since the last one was created first,
							// and every earlier-created group holds shownum icons.
							// For example, icon 2 of the group at index 0 of two gives 1*6+2 = 8.
							selectindex=(vec.size()-1-vec.indexOf(menugroup))*shownum+menugroup.getselectindex();
						}
						else 
						{
							menugroup.DraggedReleased(x, y);
						}
					}
					else 
					{
						menugroup.DraggedReleased(x, y);
					}
				}
				else 
				{
					menugroup.DraggedReleased(x, y);
				}
			}
			else
			{
				menugroup.pointerReleased(x,y);
				if(menugroup.getSelectLab()!=null && !menugroup.getSelectLab().getfunction())
				{
					setfunction(false);
				}
				// Same page-offset index as in the dragged branch.
				selectindex=(vec.size()-1-vec.indexOf(menugroup))*shownum+menugroup.getselectindex();
			}
			
			// Every handled release ends with DraggedReleased(0, 0) on the current page.
			pushreset();
		}
	}
	
	public boolean getfunction() 
	{
		return havefunction;
	}
	
	public void setfunction(boolean flag) 
	{
		havefunction=flag;
	}
	
	public void pointerDragged(int x, int y) 
	{
		if(isstop()) 
		{
			if(!isdragged) 
			{
				// Only horizontal distance counts: with px 100, x 95 is no drag, while x 90
				// (distance 10) is a leftward drag.
				if(Math.abs(x-px)>8) 
				{
					isdragged=true;
					if(x<px) 
					{
						// Left drag moves to the next index in vec; at the last index there is
						// none, yet isdragged stays true for this press.
						if(vec.indexOf(menugroup)==vec.size()-1) 
						{
							return ;
						}
						else
						{
							// Current page leaves with direction 0 while the next enters with
							// direction 1; run finishes the switch.
							menugroup.setWay(0);
							menugroup.reset();
							nextvec.removeAllElements();
							MenuGroup temp=(MenuGroup)vec.elementAt(vec.indexOf(menugroup)+1);
							temp.setWay(1);
							temp.reset();
							nextvec.addElement(temp);
						}
					}
					else if(x>px) 
					{
						// Right drag moves to the previous index using directions 3 and 2; at
						// index 0 nothing moves.
						if(vec.indexOf(menugroup)==0) 
						{
							return ;
						}
						else
						{
							menugroup.setWay(3);
							menugroup.reset();
							nextvec.removeAllElements();
							MenuGroup temp=(MenuGroup)vec.elementAt(vec.indexOf(menugroup)-1);
							temp.setWay(2);
							temp.reset();
							nextvec.addElement(temp);
						}
					}
				}
				if(py>=this.menugroup.getTop() && py>this.menugroup.getBottom())
				{
				}
				
			}
		}
	}
	/**
	 * 获得选择图片的位置
	 * @return 返回图片的索引
	 */
	public int getselectIndex()
	{
		return selectindex;
	}

	public boolean isstop() 
	{
		// True only when the current page reports way -1 and no page is queued.
		return menugroup.getWay()==-1 && nextvec.isEmpty();
	}
	
	public IconManage getselectIcon()
	{
		return menugroup.getselectIcon();
	}
	
	public boolean isdragged() 
	{
		return isdragged;
	}
	
	public void setDragged(boolean flag)
	{
		this.isdragged=flag;
	}
	
	public BattleSelectConnect getfirst() 
	{
		// Takes the first entry of the front page, while getlast takes the last entry of the last
		// page.
		return ((MenuGroup)vec.firstElement()).getfirst();
	}
	
	public BattleSelectConnect getlast() 
	{
		return ((MenuGroup)vec.lastElement()).getlast();
	}
	
	public void released() 
	{
		for(int i=0;i<vec.size();i++) {
			((MenuGroup)vec.elementAt(i)).released();
		}
		// Pages are released and dropped; menugroup and nextvec keep their references.
		vec.removeAllElements();
	}
	
	public void pushreset() 
	{
		if(menugroup!=null) 
		{
			menugroup.DraggedReleased(0, 0);
		}
	}
}
