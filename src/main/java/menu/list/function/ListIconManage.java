package menu.list.function;

import JObject.JObject_2;

import javax.microedition.lcdui.Image;

/**
 * 可选菜单管理器
 */
public abstract class ListIconManage extends JObject_2 {
	// 背景
	protected NpcFunctionBKIcon bk;

	// 图标
	protected Image imgicon;

	// 文字
	protected Image img_word;

	// 构造器
	public ListIconManage(int x, int y, int anchor) {
		// The background is built first because this object's bounds copy its size.
		bk = new NpcFunctionBKIcon(x, y, anchor);
		initialization(x, y, bk.getWidth(), bk.getHeight(), anchor);
	}

	/**
	 * collide:[方法功能:碰触]. 为 true： 就点到 该对象了 为 false：点的 不是 对象
	 * 
	 * @param x
	 * @param y
	 * @return 是否点到背景区域
	 */
	public boolean collide(int x, int y) {
		return bk.collideWish(x, y);
	}

	/**
	 * collideselect:[方法功能:触碰]. 为true ： 触发事件 为false:触碰没有触发事件
	 * 
	 * @param x
	 * @param y
	 * @return 为 ture 是点到 生效 区域了 为false 是 点到 无效 区域了
	 */
	public boolean collideselect(int x, int y) {
		// Fires only if the press landed here earlier and the release lands inside too; any other
		// release clears the pressed state.
		boolean bo = false;
		if (bk.ispush() && bk.collideWish(x, y)) {
			action();
			bo = true;
		} else {
			bk.push(false);
		}
		return bo;
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Same rule as collideselect, without reporting the outcome.
		if (bk.ispush() && bk.collideWish(x, y)) {
			action();
		} else {
			// 状态解放
			bk.push(false);
		}
	}

	public void push(boolean ispush) {
		bk.push(ispush);
	}

	public boolean ispush() {
		return bk.ispush();
	}

	// 图标 动作
	public abstract void action();

	// 清理
	@Override
	public abstract void released();
}
