/*
 * Lays out a dock of top-menu buttons in 64-by-64 cells, eight to a row, filling each row from the
 * right edge leftward and stacking rows downward from the top. The list's first element is the
 * pull-back toggle; while the dock is pulled back, paint and collideWish consider only that
 * element. Touch handling has two phases: a press marks the first button under the pointer as
 * pushed, and the release runs the action of a pushed button still under the pointer. Buttons can
 * be taken out through remove, as the online-reward button does, and addGuideBtn appends a guide
 * button at most once.
 */
package HD.ui.map.topbutton;

import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TopButton extends JObject_2 implements UIConnect {

	private final byte LINE_LIMIT = 8;//每行dock限制
	private final byte DELAY_WIDTH = 64;
	private final byte DELAY_HEIGHT = 64;

	private boolean pullback;
	private Vector<JButton> list;
	private TopButtonGuide buttonGuide;

	public TopButton(int x, int y, int anchor) {
		super();
		list = new Vector<JButton>();
		list.addElement(new TopButtonPullBack(this));
		list.addElement(new TopButtonRecharge());
		list.addElement(new TopButtonCumulationReward());
		list.addElement(new TopButtonShopCity());
		list.addElement(new TopButtonHonorshop());
		list.addElement(new TopButtonWorldBoss());
		list.addElement(new TopButtonVipFunction());
		list.addElement(new TopButtonFusionShop());
		list.addElement(new TopButtonOnlineReward(this));
		list.addElement(new TopButtonAdjustTeam());
		list.addElement(new TopButtonMine());
		list.addElement(new TopButtonExpedition());
		list.addElement(new TopButtonMysticShop());
		list.addElement(new TopButtonExchangeshop());
		list.addElement(new TopButtonServerBattle());
		resetRect(x, y, anchor);
	}

	/**
	 * Width is one cell per button, capped at eight cells, and height is one cell per started row.
	 * With the fifteen constructor buttons that is min(512, 960) = 512 wide and 15/8 + 1 = 2 rows,
	 * so 128 high.
	 */
	private void resetRect(int x, int y, int anchor) {
		int ww = Math.min(LINE_LIMIT * DELAY_WIDTH, list.size()
				* DELAY_WIDTH);
		initialization(x, y, ww, list.size() % LINE_LIMIT == 0 ? list.size()
				/ LINE_LIMIT * DELAY_HEIGHT : (list.size() / LINE_LIMIT + 1)
				* DELAY_HEIGHT, anchor);
	}

	/**
	 * Called by the pull-back button with its new state; the bounds are recomputed from the
	 * current list size.
	 */
	public void pullback(boolean enable) {
		pullback = enable;
		resetRect(x, y, anchor);
	}

	public void remove(JButton btn) {
		list.remove(btn);
	}

	@Override
	public void paint(Graphics g) {
		if (pullback) {
			JButton btn = list.firstElement();
			btn.position(getRight() - (DELAY_WIDTH >> 1), getTop()
					+ (DELAY_HEIGHT >> 1), Graphics.HCENTER | Graphics.VCENTER);
			btn.paint(g);
		} else {
			JButton btn;
			for (int i = 0; i < list.size(); i++) {
				btn = list.elementAt(i);
				// Button i sits in column i%8, counted from the right, and in row i/8. For i = 9
				// its centre is 96 px left of the right edge (32 + 64) and 96 px below the top.
				btn.position(getRight() - (DELAY_WIDTH >> 1) - i % LINE_LIMIT
						* DELAY_WIDTH, getTop() + (DELAY_HEIGHT >> 1) + i
						/ LINE_LIMIT * DELAY_HEIGHT, Graphics.HCENTER
						| Graphics.VCENTER);
				btn.paint(g);
			}
		}
	}
	
	public void addGuideBtn(){
		if(buttonGuide==null){
			buttonGuide = new TopButtonGuide();
			list.addElement(buttonGuide);
		}
	}

	@Override
	public boolean collideWish(int x, int y) {
		if (!pullback) {
			JButton btn;
			for (int i = 0; i < list.size(); i++) {
				btn = list.elementAt(i);
				if (btn.collideWish(x, y))
					return true;
			}
		} else {
			JButton btn = list.firstElement();
			if (btn.collideWish(x, y))
				return true;
		}
		return false;
	}

	@Override
	public void pointerPressed(int x, int y) {
		JButton btn;
		for (int i = 0; i < list.size(); i++) {
			btn = list.elementAt(i);
			if (btn.collideWish(x, y)) {
				btn.push(true);
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		JButton btn;
		for (int i = 0; i < list.size(); i++) {
			btn = list.elementAt(i);
			if (btn.ispush() && btn.collideWish(x, y)) {
				btn.action();
			}
			// Every button is unpushed, so a button pressed and then released elsewhere does not
			// stay pushed.
			btn.push(false);
		}
	}
}
