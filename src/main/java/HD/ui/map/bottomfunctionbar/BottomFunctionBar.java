/*
 * Lays out a row of shortcut buttons along the bottom of the map screen and routes touch input to
 * them. It also holds one optional leave-team button in a static field, so every bar instance
 * shares it. The constructor fixes the button order, paint gives each button its slot and draws
 * it, and the pointer handlers hit-test against those painted positions. A press marks at most one
 * button. A release fires the action of any pushed button still under the pointer and then clears
 * every push flag, so dragging off a button cancels it.
 */
package HD.ui.map.bottomfunctionbar;

import HD.ui.map.topfunctionbar.TopFunctionAuto;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.JObject_2;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** 地图快捷功能按钮层 */
public class BottomFunctionBar extends JObject_2 implements UIConnect {
	/**
	 * Buttons in slot order; the button at index i is drawn i*63 pixels right of the bar's left
	 * edge.
	 */
	private Vector buttons;
	private BottomFunctionMail mailFunction;
	private BottomFunctionRandomReel randomReel;
	
	public TopFunctionAuto autoBtn;
	
	/** 退出队伍按钮 */
	private static JButton team;
	/**
	 * Width 441 is seven 63-pixel slots, one per button added below.
	 */
	public BottomFunctionBar(int x ,int y,int anchor){
		initialization(x, y, 441, 36, anchor);
		
		 this.mailFunction = new BottomFunctionMail();
		 this.randomReel = new BottomFunctionRandomReel();
		buttons = new Vector();
		// The chat button takes slot 0 at the bar's left edge; the town button ends up in slot 5,
		// at left + 315, and the write button after it.
		addElement(new BottomFunctionChat());
		addElement(randomReel);
		autoBtn = new TopFunctionAuto();
		addElement(autoBtn);
		addElement(new BottomFunctionPK());
		addElement(mailFunction);
		addElement(new BottomFunctionTown());
		addElement(new BottomFunctionWrite());
	}

	public void paint(Graphics g) {
		int i = 0;
		for (Enumeration e = buttons.elements(); e.hasMoreElements();) {
			JButton btn = (JButton) e.nextElement();
			// Positions are assigned only here, so hit tests use the last painted layout; anchor
			// 36 is BOTTOM|LEFT and pins each button's bottom-left corner, e.g. index 2 (the auto
			// button) lands at left+126.
			btn.position(getLeft() + i++ * 63, getBottom(), 36);
			btn.paint(g);
		}
	
	if (team != null) {
		// The leave-team button sits at a fixed screen point with top-left anchor 20, independent
		// of the bar's slots.
		team.position(196, 88, 20);
		team.paint(g);
	}
}
	@Override
	public boolean collideWish(int x, int y) {
		// Checked before the inherited test because the team button is placed apart from the bar's
		// own rectangle.
		if (team != null) {
			if (team.collideWish(x, y))
				return true;
		}
		return super.collideWish(x, y);
}
@Override
public void pointerPressed(int x, int y) {
		if (team != null && team.collideWish(x, y)) {
		team.push(true);
	} else {
		int length = buttons.size();
				// Stops at the first hit, so two overlapping buttons never both get pushed.
				for (int i = 0; i < length; i++) {
			JButton btn = (JButton) buttons.elementAt(i);
			if (btn.collideWish(x, y)) {
				btn.push(true);
				return;
	}
	}
}
	}
	@Override
	public void pointerReleased(int x, int y) {
		if (team != null) {
			if (team.ispush() && team.collideWish(x, y)) {
				team.action();
	}
	// Cleared even when the release misses, so a press that slid away does not stay latched.
	team.push(false);
}	int length = buttons.size();
		for (int i = 0; i < length; i++) {
			JButton btn = (JButton) buttons.elementAt(i);
			if (btn.ispush() && btn.collideWish(x, y)) {
				btn.action();
	}
	btn.push(false);
}
	}

	public void addElement(JButton btn) {
		buttons.addElement(btn);
	}

	public void removeElement(JButton btn) {
		// Only the width shrinks; paint still spaces slots 63 pixels apart, so buttons after the
		// removed one move left by one slot.
		w -= btn.getWidth();
		buttons.remove(btn);
	}

	public void addTeamBtn() {
		// Static field: adding or removing affects every bar, and repeated calls keep the existing
		// instance.
		if (team == null)
			team = new BottomFunctionTeam();
}

	public void removeTeamBtn() {
		if (team != null)
			team = null;
	 }
	}
