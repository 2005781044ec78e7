/*
 * Shows six category tabs for a bag screen, one per entry of context, and keeps one of them
 * selected. updata writes each tab's item count from an ORDER_PACK, init picks the last tab when
 * nothing is selected yet, and a tap (press, then release on a pushed tab) moves the selection and
 * calls the subclass's action.
 */
package HD.screen.component;

import HD.order.ORDER_PACK;
import HD.tool.Config;

import JObject.PreciseList;

import java.util.Vector;

/**
 * 小包扩展
 * 
 */
public abstract class PackLabelList extends PreciseList {

	private Label selected; // 选中的

	/**
	 * Order matters: updata addresses the tabs by index 0 to 5, so these entries must stay in the
	 * same order as the WEAPON, ARMAR, CONSUMABLE, MATERIAL, SPECIAL and ALL lookups there.
	 */
	private String[] context = { "武器", "防具", "消耗品", "材料", "特殊", "全部" };

	public PackLabelList(int x, int y, int w, int h, int anchor) {
		super(x, y, w, h, anchor);
		for (int i = 0; i < context.length; i++)
			addOption(new Label(context[i]));
	}

	public PackLabelList(int w, int h) {
		super(w, h);
		for (int i = 0; i < context.length; i++)
			addOption(new Label(context[i]));
	}

	public void updata(ORDER_PACK packData) {
		((Label) elementAt(0)).setSize(packData.getPropOfSide(ORDER_PACK.WEAPON).size(), 0);
		((Label) elementAt(1)).setSize(packData.getPropOfSide(ORDER_PACK.ARMAR).size(), 0);
		((Label) elementAt(2)).setSize(packData.getPropOfSide(ORDER_PACK.CONSUMABLE).size(), 0);
		((Label) elementAt(3)).setSize(packData.getPropOfSide(ORDER_PACK.MATERIAL).size(), 0);
		((Label) elementAt(4)).setSize(packData.getPropOfSide(ORDER_PACK.SPECIAL).size(), 0);

		((Label) elementAt(5)).setSize(packData.getPropOfSide(ORDER_PACK.ALL).size(),
				packData.getLimit());
	}

	/**
	 * On the first call the last tab becomes the selection; every call, first or not, then passes
	 * the current selection to action.
	 */
	public void init() {
		if (selected == null) {
			selected = (Label) lastElement();
			selected.selected(true);
		}
		action(selected);
	}

	public abstract void action(JLabel obj);

	public Label getSelected() {
		return selected;
	}

	@Override
	public void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		if (isDragged()) {
			Label label = (Label) getObject(x, y);
			if (label != null)
				label.push(true);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		if (!overDraggedHeight(y)) {
			Label label = (Label) getObject(x, y);

			if (label != null && label.ispush() && selected != label) {
				if (selected != null) {
					selected.push(false);
					selected.selected(false);
				}
				label.selected(true);
				selected = label;
				action(selected);
			}
		}
		// Clears the pushed state of every tab, including ones that were not chosen, whether or
		// not the selection changed.
		Vector v = getOptions();
		int length = v.size();
		for (int i = 0; i < length; i++)
			((Label) v.elementAt(i)).push(false);
	}

	@Override
	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		if (overDraggedHeight(y) && selected != null)
			selected.push(false);
	}

	private class Label extends JLabel {

		public Label(String context) {
			super(Config.FONT_22BLODIT, context);
		}
	}
}
