/*
 * IconManage subclass whose render, action and close hooks all do nothing.
 */
package HD.battle.ui.frame;

import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;

public class RewardIcon extends IconManage {

	@Override
	protected void render(Graphics g) {

	}

	@Override
	public void action() {

	}

	@Override
	public void close() {

	}
}
