/*
 * Icon button shown with the mercenary-illustrated word image. It closes the settings panel, plays
 * a sound and loads BossInfoRaidersScreen.
 */
package HD.ui.configset.group1;

import HD.screen.newtype.BossInfoRaidersScreen;
import HD.ui.configset.ConfigStatus;
import HD.ui.configset.SetIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class MenuStrategy extends IconManageS1 {

	private ConfigStatus status;

	public MenuStrategy(ConfigStatus status, int x, int y, int allign) {
		super(x, y, allign);
		this.status = status;
		icon = new SetIcon("icon_gonglue.png", "", getMiddleX(), getTop() + 55, Graphics.HCENTER | Graphics.VCENTER);
		// Passes 7 as getImage's second argument, as FusionTable does, while most other buttons
		// pass 20.
		imgword = getImage("word_mercenary_illustrated.png", 7);
	}

	public void action() {
		status.closeReturnCity();
		OutMedia.playVoice((byte) 4, 1);
		// As in FusionTable, a null module is loaded just before the new screen.
		GameManage.loadModule(null);
		GameManage.loadModule(new BossInfoRaidersScreen());
	}

	protected void render(Graphics g) {
	}

	public void close() {
	}

	public void released() {
		icon.clear();
	}

}
