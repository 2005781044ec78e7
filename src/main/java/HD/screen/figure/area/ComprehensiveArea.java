/*
 * Shows a 336 by 336 panel with four tab buttons along the top and one content panel below them.
 * Selecting a tab swaps that button's images to the "on" pair, turns the other buttons off and
 * runs the tab's event. The event replaces the shared panel field with a fresh panel, and only a
 * status panel is given the leader. Pointer presses go to the panel first. A tab switch happens
 * only when the release lands on the same tab that was pressed.
 */
package HD.screen.figure.area;

import HD.Leader;
import HD.connect.EventConnect;
import HD.screen.figure.area.comprehensive.EquipmentPanel;
import HD.screen.figure.area.comprehensive.FashionPanel;
import HD.screen.figure.area.comprehensive.SkillPanel;
import HD.screen.figure.area.comprehensive.StatusPanel;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject_2;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 角色综合信息区域
 */
public class ComprehensiveArea extends JObject_2 {
	/**
	 * Kept so that a status panel created later by a tab switch can be filled; it stays null until
	 * loadData is called.
	 */
	private Leader leader;

	/**
	 * Replaced by a new instance on every tab switch, so any state in the previous panel is
	 * dropped.
	 */
	private JObject_2 panel;
	private RgbObject bg;
	private TitleButton[] titleButtons;

	public ComprehensiveArea() {
		initialization(x, y, 336, 336, anchor);
		bg = new RgbObject(getWidth(), getHeight(), 0x4c624734);

		titleButtons = new TitleButton[4];
		titleButtons[0] = new TitleButton(getImage("ui_title_word_status_on.png",
				5), getImage("ui_title_word_status_off.png", 5), new StatusEvent());
		titleButtons[1] = new TitleButton(getImage("ui_title_word_equipment_on.png",
				5), getImage("ui_title_word_equipment_off.png", 5),
				new EquipEvent());
		titleButtons[2] = new TitleButton(getImage("ui_title_word_fashion_on.png",
				5), getImage("ui_title_word_fashion_off.png", 5),
				new FashionEvent());
		titleButtons[3] = new TitleButton(getImage("ui_title_word_skill_on.png",
				5), getImage("ui_title_word_skill_off.png", 5), new SkillEvent());
		// Builds a status panel at once, but leader is still null here, so that panel gets its
		// data only through a later loadData call.
		titleSelect(titleButtons[0]);
	}

	/**
	 * Only the matching button runs its action; every other button is set to its "off" images.
	 */
	private void titleSelect(TitleButton tb) {
		for (int i = 0; i < titleButtons.length; i++) {
			if (titleButtons[i] == tb) {
				tb.select(true);
				tb.action();
			} else {
				titleButtons[i].select(false);
			}
		}
	}

	/**
	 * Only a status panel needs the leader, so any other current panel is left unchanged.
	 */
	public void loadData(Leader leader) {
		this.leader = leader;
		if (panel != null && panel instanceof StatusPanel) ((StatusPanel) panel)
				.loadData(leader);
	}

	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), 0x03);
		bg.paint(g);
		for (int i = 0; i < titleButtons.length; i++) {
			// The tabs are 84 px apart starting 42 px in, so i = 3 gives left + 294, and four 84
			// px slots span the 336 px width.
			titleButtons[i].position(getLeft() + 42 + i * 84, getTop(), 0x11);
			titleButtons[i].paint(g);
		}

		if (panel != null) {
			// Placed each frame using the background's middle x and a point 4 px above its bottom.
			panel.position(bg.getMiddleX(), bg.getBottom() - 4, 0x21);
			panel.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		// A press inside the panel is consumed there and arms no tab.
		if (panel != null && panel.collideWish(x, y)) {
			panel.pointerPressed(x, y);
			return;
		}
		for (int i = 0; i < titleButtons.length; i++) {
			if (titleButtons[i].collideWish(x, y)) {
				titleButtons[i].push(true);
				return;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		// The panel receives every release, even when the press started on a tab.
		if (panel != null) panel.pointerReleased(x, y);
		for (int i = 0; i < titleButtons.length; i++) {
			if (titleButtons[i].ispush()
					&& titleButtons[i].collideWish(x, y)
					&& !titleButtons[i].isSelected()) {
				titleSelect(titleButtons[i]);
			}
			// Each push flag is cleared after every release, so a later release cannot fire a
			// stale press.
			titleButtons[i].push(false);
		}
	}

	public void pointerDragged(int x, int y) {
		if (panel != null) {
			panel.pointerDragged(x, y);
		}
	}

	/**
	 * A tab button holding on and off versions of both its background and its word image; select
	 * swaps the two together.
	 */
	private class TitleButton extends JButton {
		private boolean selected;
		private Image word_on;
		private Image word_off;
		private Image word;

		private EventConnect event;

		private ImageObject bg_on;
		private ImageObject bg_off;
		private ImageObject bg;

		public TitleButton(Image word_on, Image word_off, EventConnect e) {
			this.word_on = word_on;
			this.word_off = word_off;
			word = word_on;

			event = e;

			bg_on = new ImageObject(getImage("ui_button_on.png", 5));
			bg_off = new ImageObject(getImage("ui_button_off.png", 5));
			bg = bg_on;
			// The button's size comes from the "on" background image.
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 0x03);
			bg.paint(g);
			// Anchor 0x03 is HCENTER | VCENTER in Graphics, so the word is centered on the
			// background.
			g.drawImage(word, bg.getMiddleX(), bg.getMiddleY(), 0x03);
		}

		public void select(boolean b) {
			selected = b;
			bg = selected ? bg_on : bg_off;
			word = selected ? word_on : word_off;
		}

		public boolean isSelected() {
			return selected;
		}

		public void action() {
			if (event != null) event.action();
		}
	};

	private class FashionEvent implements EventConnect {
		public void action() {
			// Each event creates a new panel rather than reusing one.
			panel = new FashionPanel();
		}
	}

	private class SkillEvent implements EventConnect {
		public void action() {
			panel = new SkillPanel();
		}
	}

	private class EquipEvent implements EventConnect {
		public void action() {
			panel = new EquipmentPanel();
		}
	}

	private class StatusEvent implements EventConnect {
		public void action() {
			StatusPanel sp = new StatusPanel();
			panel = sp;
			// The null check covers the first selection, which runs in the constructor before any
			// leader is loaded.
			if (leader != null) sp.loadData(leader);
		}
	}
}
