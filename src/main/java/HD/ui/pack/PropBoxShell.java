/*
 * Keeps the full Vector of item objects and shows one page of them at a time in an inner PropList,
 * 21 per page unless getPagePropLimit is overridden. init, refresh, pageUp and pageDown all refill
 * the list with the slice that starts at page times the limit and holds at most one page.
 * Selections made in the list come back to the subclass through action. All pointer input goes
 * straight to the list.
 */
package HD.ui.pack;

import HD.connect.PropShellConnect;
import HD.screen.component.PropComponentList;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * <p><pre>
 * 	简介:
 *		收集包裹数据的显示源
 *	备注:
 * </pre></p>
 */
public abstract class PropBoxShell extends JObject_2 {

	/** 存放图标 */
	protected Vector box;
	
	/** 显示渲染源 */
	protected PropList render;

	/** 页码 */
	private int page;
	
	/**
	 * 构造
	 */
	public PropBoxShell(int x, int y, int width, int height, int anchor) {
		initialization(x, y, width, height, anchor);
		box = new Vector();
		// The list is built with the same bounds, but paint repositions it to this shell's
		// top-left on every frame.
		render = new PropList(x, y, width, height, anchor);
	}
	
	/**
	 * 构造
	 */
	public PropBoxShell(int width, int height) {
		this(0, 0, width, height, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * 获取每页图标的上限
	 */
	protected int getPagePropLimit() {
		return 21;
	}

	public void init(Vector v) {
		// The caller's Vector is adopted by reference. The page resets to 0 if it would now start
		// past the end, e.g. page 2 needs more than 42 items at 21 per page.
		box = v;
		if (page * getPagePropLimit() >= box.size()) page = 0;
		refresh();
	}

	/** 大小 */
	public int size() {
		return box.size();
	}

	/** 判断为空 */
	public boolean isEmpty() {
		return box.isEmpty();
	}

	/**
	 * 移除指定对象
	 */
	public void remove(JObject_2 o) {
		box.remove(o);
		// The current page is not rebuilt here; paint refills it on a later frame if more items
		// remain beyond this page.
		render.removeOption(o);
		if (render.isEmpty() && !box.isEmpty()) pageUp();	//空页出现后翻页
	}

	public JObject_2 firstElement() {
		return (JObject_2) box.firstElement();
	}
	
	public JObject_2 elementAt(int i) {
		return (JObject_2) box.elementAt(i);
	}

	public void removeAllElements() {
		// The page index is kept, so a later init decides whether it still fits.
		box.removeAllElements();
		render.removeAllElements();
	}

	private void refresh() {
		render.removeAllElements();
		//可以添加数据的前提
		if (page * getPagePropLimit() < box.size()) {
			// Worked example with 50 items on page 2: the loop starts at 42 and ends at 42 +
			// min(21, 8) = 50, so 8 items are shown.
			for (int i = page * getPagePropLimit(),
					length = page * getPagePropLimit() + Math.min(getPagePropLimit(), box.size() - (page * getPagePropLimit()));
					i < length; i++) {
				render.addOption((JObject_2) box.elementAt(i));
			}
		}
	}

	/**
	 * 上一页
	 */
	public void pageUp() {
		if (page > 0) {
			page--;
		} else {
			// Going back from the first page wraps to the last one: (50 - 1) / 21 = 2. An empty
			// box gives -1 / 21 = 0, so the loop adds nothing.
			page = (box.size() - 1) / getPagePropLimit();
		}
		render.removeAllElements();
		for (int i = page * getPagePropLimit(),
				length = page * getPagePropLimit() + Math.min(getPagePropLimit(), box.size() - (page * getPagePropLimit()));
				i < length; i++) {
			render.addOption((JObject_2) box.elementAt(i));
		}
	}

	/**
	 * 下一页
	 */
	public void pageDown() {
		// Going forward past the last page wraps back to page 0.
		if ((page + 1) * getPagePropLimit() < box.size()) {
			page++;
		} else {
			page = 0;
		}
		render.removeAllElements();
		for (int i = page * getPagePropLimit(),
				length = page * getPagePropLimit() + Math.min(getPagePropLimit(), box.size() - (page * getPagePropLimit()));
				i < length; i++) {
			render.addOption((JObject_2) box.elementAt(i));
		}
	}

	/**
	 * 当前的页
	 */
	public int getPage() {
		return page;
	}
	
	/**
	 * 总页
	 */
	public int getPageLimit() {
		// This is a ceiling division: 42 items give 2 pages, 43 give 3, and 0 give 0.
		int i = box.size() / getPagePropLimit();
		return i + (box.size() % getPagePropLimit() == 0 ? 0 : 1);
	}

	public void paint(Graphics g) {
		render.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		render.paint(g);

		// When later items exist but the list holds fewer than a full page (for example after
		// remove), the page is refilled. The refill is drawn on the next frame, since this frame
		// is already painted.
		if ((page + 1) * getPagePropLimit() < box.size() && render.size() < getPagePropLimit()) {
			refresh();
		}
	}

	public Vector getOptions() {
		return box;
	}

	public void pointerPressed(int x, int y) {
		render.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		render.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		render.pointerDragged(x, y);
	}

	protected abstract void action(PropShellConnect o);
	
	/**
	 * <p><pre>
	 * 	简介:
	 * 		显示包裹用列表
	 *	备注:
	 * </pre></p>
	 */
	public class PropList extends PropComponentList {

		public PropList(int x, int y, int width, int height, int anchor) {
			super(x, y, width, height, anchor);
			super.setRowDes(8);
			super.setColDes(24);
		}
		
		protected void action(PropShellConnect o) {
			// Routes the list's selection callback to the shell's abstract action.
			PropBoxShell.this.action(o);
		}
		
	}
}
