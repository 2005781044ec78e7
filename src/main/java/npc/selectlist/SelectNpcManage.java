/*
 * Holds NPC cells in pages (GroupList) of up to six and shows one page at a time, letting a
 * horizontal drag slide to the next or previous page. add fills vec page by page, menugroup is the
 * page on screen, and nextvec holds at most one incoming page. A drag of more than 8 pixels sets
 * way codes on both pages, and run makes the incoming page current once the outgoing page's way
 * returns to -1. While the current page moves (isstop false), press, drag and release are ignored.
 */
package npc.selectlist;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import menu.grouplist.GroupConnect;
import menu.grouplist.GroupList;

/** 存放头像分组类，头像在其中流动 */
public class SelectNpcManage extends JObject_2 {
	/** 当前滑动组 */
	private GroupList menugroup;
	/** 存储GroupList组 */
	private Vector vec;
	/** 存储要滑动过来的组 */
	private Vector nextvec;

	/** 每组显示个数 */
	private byte shownum = 6;
	/** 单个容器长 */
	private short singlew;

	/** 刚触屏时横坐标 */
	private int px;
	private int py;
	/** 判断拖动组功能时是否拖动过 */
	private boolean isdragged;

	public SelectNpcManage(int singlew, int x, int y, int anchor) {
		vec = new Vector();
		nextvec = new Vector();

		this.singlew = (short) singlew;
		this.y = y;
		this.x = x;
		// Width covers five gaps of singlew plus 90; with the 120 passed by NpcListScreen that is
		// 5*120+90 = 690.
		w = (shownum - 1) * singlew + 90;
		h = 119;
	}

	/** 逐个添加容器客户，每组满shownum个后另起一组 */
	public void add(GroupConnect icon) {
		// The first icon opens the first page, which becomes current; later pages become current
		// only through run.
		if (vec.isEmpty()) {
			GroupList mg = new GroupList(singlew, getMiddleY());
			mg.add(icon);
			vec.addElement(mg);
			menugroup = mg;
		} else if (((GroupList) vec.lastElement()).getsize() < shownum) {
			((GroupList) vec.lastElement()).add(icon);
			// A page is started as soon as it holds exactly six cells.
			if (((GroupList) vec.lastElement()).getsize() == shownum) {
				init();
			}
		} else {
			// A new page is opened when the last one is full but is not started here.
			GroupList mg = new GroupList(singlew, getMiddleY());
			mg.add(icon);
			vec.addElement(mg);
		}
	}

	/** 启动容器显示 */
	public void init() {
		// Only the last page is started, with way 1.
		GroupList mg = (GroupList) vec.lastElement();
		mg.init();
		mg.setWay(1);
	}

	public void paint(Graphics g) {
		if (menugroup != null) {
			menugroup.position(getMiddleX(), getMiddleY(), 3);
			menugroup.paint(g);
		}
	}

	public void run() {
		if (menugroup != null) {
			menugroup.run();
			// A pending page replaces the current one only after the current page has stopped.
			if (menugroup.getWay() == -1&&!nextvec.isEmpty()) {
				menugroup = (GroupList) nextvec.firstElement();
				// nextvec is emptied so the swap happens once per slide.
				nextvec.removeAllElements();
			}
		}
	}

	/** 触屏 */
	public void pointerPressed(int x, int y) {
		// The press point is kept for the drag threshold and the drag flag is reset for the new
		// gesture.
		if (isstop()) {
			px = x;
			py = y;
			isdragged = false;
			menugroup.pointerPressed(x, y);
		}
	}

	/** 触屏 */
	public void pointerReleased(int x, int y) {
		if (isstop()) {
			// After a drag the release goes to DraggedReleased, so a drag never also counts as a
			// tap that selects.
			if (isdragged) {
				menugroup.DraggedReleased(x, y);
			} else {
				menugroup.pointerReleased(x, y);

			}
		}

	}

	/** 触屏 */
	public void pointerDragged(int x, int y) {
		// Drag events reach the page only until a drag is recognised; later drags in the same
		// gesture are ignored until the next press.
		if (isstop() && !isdragged) {
			menugroup.DraggedA(x, y);
			/* 点中后拖动，不处理触屏释放事件 */
			if (Math.abs(x - px) > 8) {
				isdragged = true;
				if (x < px) {
					// On the last page a left drag still sets isdragged, so its release goes to
					// DraggedReleased without a slide.
					if (vec.indexOf(menugroup) == vec.size() - 1) {
						return;
					}
					/* 当前容器组准备滑动 */
					menugroup.setWay(0);
					/* 重置到初始位置 */
					menugroup.reset();
					// Any earlier pending page is dropped so only the adjacent one slides in.
					nextvec.removeAllElements();

					/* 准备滑动过来的容器组 */
					GroupList temp = (GroupList) vec.elementAt(vec
							.indexOf(menugroup) + 1);
					temp.setWay(1);
					temp.reset();
					nextvec.addElement(temp);
				} else if (x > px) {
					if (vec.indexOf(menugroup) == 0) {
						return;
					}
					/* 当前容器组准备滑动 */
					menugroup.setWay(3);
					/* 重置到初始位置 */
					menugroup.reset();
					nextvec.removeAllElements();

					/* 准备滑动过来的容器组 */
					GroupList temp = (GroupList) vec.elementAt(vec
							.indexOf(menugroup) - 1);
					temp.setWay(2);
					temp.reset();
					nextvec.addElement(temp);
				}
			}
			/* 存在上下滑动 */
			else {
				if (py >= menugroup.getTop() && py > menugroup.getBottom()) {
				}
			}
		}
	}

	public boolean ispush() {
		return menugroup.ispush();
	}

	public void released() {
		for (int i = 0; i < vec.size(); i++) {
			((GroupList) vec.elementAt(i)).released();
		}
		vec.removeAllElements();
	}

	/** 判断当前组是否静止 */
	public boolean isstop() {
		// Way -1 means the current page is not moving.
		return menugroup.getWay() == -1;
	}

	/** 获取当前组 */
	public GroupList getgroup() {
		return menugroup;
	}
}
