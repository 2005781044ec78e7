/*
 * Runs the settings screen as a module. While a Later placeholder exists, it is drawn and animated
 * in place of the screen, and all pointer input is dropped. Once the shared status reports
 * finished, the placeholder is cleared, and from then on paint, run and pointer events all go to
 * the config screen.
 */
package HD.screen.data;

import HD.messagebox.Later;
import HD.screen.ConfigScreen;
import HD.tool.Config;
import HD.ui.configset.ConfigStatus;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/** 动态数据模块
 *   * */
public class ConfigScreenData extends engineModule.Module {

	private ConfigStatus status;

	private Later later;

	private ConfigScreen configscreen;

	public void createRes() {
		later = new Later();

		// The status object is passed to the config screen and polled below, so both see the same
		// instance.
		status = new ConfigStatus(88, GameCanvas.width >> 1,
				(GameCanvas.height >> 1) + 30, 3);

		configscreen = new ConfigScreen(status);
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);

		if (later != null)
			later.paint(g);
		else
			configscreen.paint(g);
	}

	public void run() {
		if (later != null) {
			later.movement();
			// Polled once per run tick after the placeholder animates; the screen appears on the
			// next paint after this returns true.
			if (status.finish()) {
				later.clear();
				later = null;
			}
		} else
			configscreen.run();
	}

	public void pointerPressed(int x,int y){
		if (later == null)
			configscreen.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		if (later == null)
			configscreen.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		if(later == null)
			configscreen.pointerDragged(x, y);
	}
	
	public void end() {
		configscreen.end();
	}
}
