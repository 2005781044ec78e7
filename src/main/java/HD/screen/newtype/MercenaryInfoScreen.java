/*
 * Full-screen view of one mercenary. It puts a MercenaryInfo panel in the middle of the canvas
 * with a text title and draws the background under it each frame. Pointer events are forwarded to
 * the panel, and the screen removes itself when the panel's close listener fires.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.mercenary_componemt.MercenaryInfo;
import HD.tool.CString;
import HD.tool.Config;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class MercenaryInfoScreen extends engineModule.Module {

	private MercenaryInfo info;

	public MercenaryInfoScreen(Mercenary m) {
		info = new MercenaryInfo(m, GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		CString c = new CString(Config.FONT_BLOD_ITALIC_28,
				"● 佣兵信息");
		c.setInsideColor(0xffffff);
		info.setTitle(c);
		info.setOnCloseListener(new EventConnect() {

			@Override
			public void action() {
				GameManage.remove(MercenaryInfoScreen.this);
			}

		});
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		info.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses count only inside the panel, while release and drag always pass through so a
		// gesture can finish.
		if (info.collideWish(x, y)) {
			info.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		info.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		info.pointerDragged(x, y);
	}

	public void addEquipment(Equipment[] e) {
		info.addEquipment(e);
	}

}
