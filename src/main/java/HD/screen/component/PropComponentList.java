/*
 * Lists prop shells with a scrollbar drawn on the right edge and turns a tap into a call to the
 * subclass's action. A press pushes the shell under the pointer, a drag past overDraggedHeight
 * cancels it, and a release inside the still-pushed shell plays a sound, fires action and clears
 * the selection.
 */
package HD.screen.component;

import HD.connect.PropShellConnect;

import JObject.ComponentList;

import javax.microedition.lcdui.Graphics;

import other.JSlipC;

import ui.OutMedia;

/** 道具显示列表 */
public abstract class PropComponentList extends ComponentList {

	private PropShellConnect selected; // 选中的

	private JSlipC slip;

	public PropComponentList(int x, int y, int w, int h, int anchor) {
		super(x, y, w, h, anchor);
		slip = new JSlipC(getHeight() - 24);
	}

	public PropComponentList(int w, int h) {
		super(w, h);
		slip = new JSlipC(getHeight() - 24);
	}

	public void paint(Graphics g) {
		super.paint(g);
		// firstElement is only read when the list has items.
		if (!isEmpty()) {
			slip.position(getRight(), getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			slip.updataradio(getTop(), firstElement().getTop(),
					getTotalHeight(), getHeight(), getMoveHeight());
			slip.paint(g);
		}	
	}

	protected abstract void action(PropShellConnect shell);

	public PropShellConnect getSelected() {
		return selected;
	}

	public void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		if (isDragged()) {
			selected = (PropShellConnect) getObject(x, y);
			if (selected != null)
				selected.push(true);
		}

	}

	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		if (selected != null) {
			if (selected.ispush() && selected.collideWish(x, y)) {
				OutMedia.playVoice((byte) 4, 1);
				selected.push(false);
				action(selected);
				selected = null;
			}
			// A release that missed the shell only unpushes it; selected stays set until the next
			// press or drag.
			if (selected != null)
				selected.push(false);
		}
	}

	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		if (overDraggedHeight(y) && selected != null) {
			selected.push(false);
			selected = null;
		}
		if(isDragged()){
			slip.startTime();
		}
	}

}
