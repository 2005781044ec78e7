/*
 * Holds the battle speed level and its frame delay from DELAY, where a higher level means a
 * shorter delay. initDelay sets how many levels the current map area allows, and upSpeed cycles
 * through them and pushes the delay into GameCanvas.frameDelay. reset returns to the default level
 * 1.
 */
package HD.battle;

import engineModule.GameCanvas;

import map.MapManage;

public class BattleSpeed {
	private int limit;
	private final byte DEFAULT_LEVEL = 1;
	public final short[] DELAY = { 36, 20, 5 };
	public int level = 1;
	public short delay;

	public BattleSpeed() {
		this.delay = this.DELAY[this.level];
	}

	/**
	 * Areas whose name contains the marker string allow all three levels (limit 2); other areas
	 * stop at 1. The current level is clamped, so level 2 becomes 1, and frameDelay is not updated
	 * here.
	 */
	public void initDelay() {
		if ((MapManage.smp.getArea() != null)
				&& (MapManage.smp.getArea().indexOf("圣塔") != -1))
			this.limit = (this.DELAY.length - 1);
		else {
			this.limit = 1;
		}
		this.level = Math.min(this.level, this.limit);
		this.delay = this.DELAY[this.level];
	}

	/**
	 * Cycles 0, 1, up to limit, then back to 0; with limit 1 the level alternates 1, 0, 1.
	 */
	public void upSpeed() {
		if (MapManage.role != null) {
			if (this.level < this.limit)
				this.level += 1;
			else {
				this.level = 0;
			}
			this.delay = this.DELAY[this.level];
			GameCanvas.frameDelay = this.delay;
		}
	}

	public void reset() {
		this.level = 1;
		this.delay = this.DELAY[this.level];
	}
}
