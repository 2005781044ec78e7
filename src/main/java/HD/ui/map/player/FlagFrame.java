/*
 * Draws a role's head badge: a frame image with the portrait, name strip and name, an optional
 * evolution star row, the level number, a VIP icon and a mercenary tag. Every element is placed
 * relative to the frame's bounds on each paint, so moving this object moves them all. Level text
 * is refreshed from the role on each paint, and name text whenever the role returns a different
 * String object; images that may have been freed are reloaded when needed.
 */
package HD.ui.map.player;

import HD.battle.connect.RoleConnect;
import HD.screen.component.StarLevel;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.Bust;
import HD.ui.object.lv.LevelF;

import JObject.ImageObject;
import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

import map.MapManage;

/**
 * 头像框
 *
 */
public class FlagFrame extends JObject_2 {
	// 头像
	private Bust bust;

	// 等级
	private LevelF level;

	// 头像框
	private ImageObject flag;

	// 名称层
	private ImageObject name_strip;
	private CString name;
	private String tmpName;

	// 等级星
	private StarLevel starLevel;

	// 雇佣兵
	private ImageObject imgmer;

	private RoleConnect r;
	private ImageObject vip;

	public FlagFrame(RoleConnect r) {
		this.r = r;

		flag = new ImageObject(getImage("headframe.png", 12));
		bust = new Bust(r.getHair());
		name_strip = new ImageObject(getImage("name_bar.png", 5));
		name = new CString(Config.FONT_14, r.getName());
		name.setStyle(1);
		name.setColor(0xffffff, 0);
		tmpName = r.getName();
		level = new LevelF();
		level.set(String.valueOf(r.getLevel()));
		// Reference comparison: only the map's own player role gets a VIP icon, and vipCollide
		// depends on that.
		if (r == MapManage.role) {
			vip = new ImageObject(getImage("icon_vip.png", 6));
		}
		// The star row is built once from the evolution level at construction and isn't rebuilt if
		// that level changes later.
		if (r.getEvolutionLevel() > 0) {
			starLevel = new StarLevel(r.getEvolutionLevel());
		}
		initialization(x, y, flag.getWidth(), flag.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {

		if (flag == null)
			flag = new ImageObject(getImage("headframe.png", 12));
		flag.position(getMiddleX(), getMiddleY(), 3);
		flag.paint(g);

		if (this.bust == null)
			bust = new Bust(r.getHair());
		bust.position(flag.getMiddleX(), flag.getMiddleY() - 14, 3);
		bust.paint(g);

		// Anchor 33 is Graphics.BOTTOM|HCENTER, so the strip's bottom sits 18 px above the frame's
		// bottom.
		name_strip.position(flag.getMiddleX(), flag.getBottom() - 18, 33);
		name_strip.paint(g);

		
		name.position(name_strip.getMiddleX(), name_strip.getMiddleY(), 3);
		name.paint(g);

		if (starLevel != null) {
			// Anchor 36 is BOTTOM|LEFT: the stars rest on top of the name strip, aligned with the
			// portrait's left edge.
			starLevel.position(bust.getLeft(), name_strip.getTop(), 36);
			starLevel.paint(g);
		}

		// Setting the level text on every paint shows level-ups without rebuilding the badge.
		level.set(String.valueOf(r.getLevel()));
		level.position(flag.getLeft() - 6, flag.getTop(), 20);
		level.paint(g);
		if (r == MapManage.role && MapManage.role.isVip()) {
			// The icon is reloaded when its image or bitmap is missing, not only when the object
			// is null.
			if (vip == null || vip.getImage() == null || vip.getImage().getBitmap() == null) {
				vip = new ImageObject(getImage("icon_vip.png", 6));
			}
			vip.position(flag.getRight() - 24, level.getBottom(), 36);
			vip.paint(g);
		}

		// 雇佣兵
		if (r.isMer()) {
			if (imgmer == null) {
				imgmer = new ImageObject(getImage("word_mercenary.png", 7));
			}
			imgmer.position(flag.getRight() - 3, level.getBottom() + 3, 36);
			imgmer.paint(g);
		}

		// This compares String references, so a new String object with the same text still
		// triggers setString; the result is the same text.
		if (tmpName != r.getName()) {
			tmpName = r.getName();
			name.setString(tmpName);
		}
	}

	/**
	 * Returns false if the icon was never created (another role's badge) or the player isn't VIP.
	 */
	public boolean vipCollide(int x, int y) {
		if (vip != null) {
			if (MapManage.role.isVip()) {
				return vip.collideWish(x, y);
			}
		}
		return false;
	}

}
