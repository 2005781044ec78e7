package HD.screen.component.bottombtn;

import HD.screen.component.FunctionMenu;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class FunctionBar extends JObject_2 {

	// 功能图片之间的间距
	private final int SPACING = 124;

	// 任务栏中的对象
	public FunctionMenu[] fm;

	// 当前选中的任务窗口
	protected FunctionMenu selected;

	/**
	 * A null image leaves a gap in fm, but the slot still takes SPACING of the width. The first
	 * non-null entry starts lit and selected.
	 */
	public FunctionBar() {

		// 获得图片
		Image[] images = getSource();

		fm = new FunctionMenu[images.length];
		// 实例化任务栏中的对象,并设置背景图
		for (int i = 0; i < fm.length; i++) {
			if (images[i] == null)
				continue;
			fm[i] = new FunctionMenu(images[i]);

			if (selected == null) {
				selected = fm[i];
				selected.light(true);
			}
		}

		initialization(x, y, fm.length * SPACING, 54, anchor);
	}

	/**
	 * index must point to a non-null entry, or selected.light(true) throws.
	 */
	public void light(int index) {
		// A press released elsewhere leaves selected unlit, so every item is cleared first.
		for (int i = 0; i < fm.length; i++)
			if (fm[i] != null)
				fm[i].light(false);
		selected = fm[index];
		selected.light(true);
	}

	// 渲染器
	public void paint(Graphics g) {

		for (int i = 0; i < fm.length; i++)
			if (fm[i] != null) {
				// Each menu is centred 62 px into its 124 px slot; slot 2 sits at left + 62 + 248
				// = left + 310.
				fm[i].position(getLeft() + 62 + SPACING * i, getMiddleY(),
						HCENTER | VCENTER);
				fm[i].paint(g);
			}
	}

	public void pointerPressed(int x, int y) {

		// 判断选择了那个任务窗口
		for (int i = 0; i < fm.length; i++)
			if (fm[i] != null && fm[i].collideWish(x, y)) {
				fm[i].push(true); // 设置按下效果
				// The selection moves to the pressed item at once. A press that hits nothing keeps
				// the previous selection.
				selected = fm[i];
				break;
			}
	}

	public void pointerReleased(int x, int y) {

		// 判断是不是选中的窗口,如果是则执行动作
		if (selected != null) {
			// The action runs only if the release lands on the item that was pressed. The push
			// state is cleared either way.
			if (selected.ispush() && selected.collideWish(x, y)) {
				for (int i = 0; i < fm.length; i++)
					if (fm[i] != null)
						fm[i].light(false);

				selected.light(true);
				selected.action();
			}

			selected.push(false);
		}
	}

	public void released() {

		if (fm != null)
			for (int i = 0; i < fm.length; i++)
				if (fm[i] != null)
					fm[i].clear();
	}

	protected abstract Image[] getSource();
}
