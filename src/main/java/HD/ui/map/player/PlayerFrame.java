/*
 * Player frame that puts a flag frame on the left and stacks HP and MP strips on its right, four
 * pixels from it. The strip ratios are refreshed from the role on every paint, and the three parts
 * are cleared together on release.
 */
package HD.ui.map.player;

import HD.battle.connect.RoleConnect;

import JObject.JObject_2;

import javax.microedition.lcdui.Graphics;

/**
 * 玩家框：头像框加生命、魔法条，地图与战斗界面共用
 */
public class PlayerFrame extends JObject_2 implements HeadFrameInterface {
	private RoleConnect r;
	private FlagFrame ff;
	private HPStrip hp;
	private MPStrip mp;

	public PlayerFrame(RoleConnect r, int x, int y, int anchor) {
		this.r = r;
		ff = new FlagFrame(r);
		hp = new HPStrip();
		mp = new MPStrip();
		// 头像在左，两条并排在右
		initialization(x, y, ff.getWidth() + 4 + Math.max(hp.getWidth(), mp.getWidth()),
				Math.max(ff.getHeight(), hp.getHeight() + mp.getHeight() + 4), anchor);
	}

	public PlayerFrame(RoleConnect r) {
		// Anchor 20 is Graphics.LEFT | Graphics.TOP (4 + 16), so the frame's top-left corner sits
		// at 0,0.
		this(r, 0, 0, 20);
	}

	public RoleConnect getRole() {
		return r;
	}

	public void paint(Graphics g) {
		ff.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		ff.paint(g);
		// 数值每帧重读，角色变化即时显示
		hp.setRatio(r.getHp(), r.getHpMax());
		// HP sits two pixels above the middle line, anchored by its bottom, and MP two below,
		// anchored by its top, leaving a four-pixel gap centred on the frame, which matches the +4
		// in the constructor's height.
		hp.position(ff.getRight() + 4, getMiddleY() - 2, Graphics.LEFT | Graphics.BOTTOM);
		hp.paint(g);
		mp.setRatio(r.getMp(), r.getMpMax());
		mp.position(ff.getRight() + 4, getMiddleY() + 2, Graphics.LEFT | Graphics.TOP);
		mp.paint(g);
	}

	/**
	 * 是否点中VIP图标
	 */
	public boolean vipCollide(int x, int y) {
		return ff.vipCollide(x, y);
	}

	/**
	 * Clears the flag frame and both strips when this frame is released.
	 */
	protected void released() {
		ff.clear();
		hp.clear();
		mp.clear();
	}
}
