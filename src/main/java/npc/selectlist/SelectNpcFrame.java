/*
 * Draws one NPC card: a framed panel holding an inner FlagFrame with the role's bust, name strip,
 * level badge and, for mercenaries, a label. All text and images come from the RoleConnect given
 * at construction, which the inner class reads through the outer field. paint places the
 * background first and then positions the flag from the background's top-left corner, so both are
 * laid out again on every frame in that order.
 */
package npc.selectlist;

import HD.battle.connect.RoleConnect;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.Bust;
import HD.ui.object.lv.LevelF;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

public class SelectNpcFrame extends JObject_2 {
	private RoleConnect r;
	private ViewFrame background;
	private FlagFrame ff;

	public SelectNpcFrame(RoleConnect r, int x, int y, int anchor) {
		this.r = r;

		// The card is always 84 wide and 90 high whatever it shows; SelectNpclab takes its own
		// size from these values.
		initialization(x, y, 84, 90, anchor);

		// The background is as wide as the card but only 63 high.
		background = new ViewFrame(getImage("r.png", 5), this.getWidth(), 63);
		ff = new FlagFrame();
	}

	public SelectNpcFrame(RoleConnect r) {
		this(r, 0, 0, 20);
	}

	public RoleConnect getRole() {
		return r;
	}

	public void paint(Graphics g) {
		background.position(getMiddleX(), getMiddleY(), 3);
		background.paint(g);
		// The flag's centre is set 44 to the right of and 38 below the background's top-left
		// corner.
		ff.position(background.getLeft() + 44, background.getTop() + 38,
				3);
		ff.paint(g);
	}

	public void released() {
		background.clear();
		ff.clear();
	}

	/**
	 * Non-static, so it can read the enclosing card's role r for the bust, name, level and
	 * mercenary flag.
	 */
	private class FlagFrame extends JObject_2 {
		private ImageObject flag;
		private Bust bust;
		private ImageObject name_strip;
		private CString name;
		private LevelF level;
		private ImageObject imgmer;

		public FlagFrame() {
			/** 默认图 */
			flag = new ImageObject(getImage("headframe.png", 12));
			/** 默认图 */
			bust = new Bust(r.getHair());
			name_strip = new ImageObject(getImage("name_bar.png", 5));

			name = new CString(Config.FONT_14, r.getName());
			name.setStyle(1);
			name.setColor(0xffffff, 0);
			level = new LevelF();
			level.set(String.valueOf(r.getLevel()));

			// Its size matches the head frame image, so the card's paint can centre it.
			initialization(x, y, flag.getWidth(), flag.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			// The frame and the bust are rebuilt when null, so paint still works if they are
			// missing.
			if (flag == null) {
				flag = new ImageObject(getImage("headframe.png", 12));
			}
			flag.position(getMiddleX(), getMiddleY(), 3);
			flag.paint(g);

			if (bust == null) {
				bust = new Bust(r.getHair());
			}
			bust.position(flag.getMiddleX(), flag.getMiddleY() - 14, 3);
			bust.paint(g);

			name_strip.position(flag.getMiddleX(), flag.getBottom() - 18,
					33);
			name_strip.paint(g);

			name
					.position(name_strip.getMiddleX(), name_strip.getMiddleY(),
							3);
			name.paint(g);
			// The level is read from the role on every paint, so a change shows without
			// rebuilding; a level of 0 or below hides the badge.
			if (r.getLevel() > 0) {
				level.set(String.valueOf(r.getLevel()));
				level.position(bust.getLeft() + 6, bust.getTop(), 17);
				level.paint(g);
			}
			// The mercenary label is created on the first paint that sees isMer and is placed just
			// below the level badge.
			if (r.isMer()) {
				if (imgmer == null) {
					imgmer = new ImageObject(getImage("word_mercenary.png",
							7));
				}
				imgmer.position(flag.getRight() - 3, level.getBottom() + 3,
						36);
				imgmer.paint(g);
			}
		}

		public void released() {
			if (flag != null) {
				flag.clear();
			}

			if (bust != null) {
				bust.clear();
			}

			if (name_strip != null) {
				name_strip.clear();
			}
			// imgmer exists only if a mercenary was painted, hence the null check.
			if (imgmer!=null) {
				imgmer.clear();
			}
		}
	}
}
