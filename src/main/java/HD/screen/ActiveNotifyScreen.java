/*
 * Shows a centred info plate that lists the strings passed in as a Vector under a fixed title,
 * with one yellow, wrapped entry per string. The constructor sets the plate's close listener to
 * remove this module from GameManage, then installs a Context that fills a scrolling JList with
 * the strings. Presses reach the plate only when they land on it, but releases and drags are
 * always forwarded, so a gesture that starts inside can finish outside. An empty Vector makes the
 * Context draw a grey placeholder instead of the list and its slider.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;

import JObject.JList;
import JObject.JObject_2;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import other.JSlipC;

public class ActiveNotifyScreen extends engineModule.Module {
	private InfoPlate plate = new InfoPlate(320);

	public ActiveNotifyScreen(Vector v) {
		plate.setOnCloseListener(new EventConnect() {
			@Override
			public void action() {
				GameManage.remove(ActiveNotifyScreen.this);
			}
		});
		plate.setContext(new Context(v));
		CString title = new CString(Config.FONT_BLOD_ITALIC_28, " · 当前节日活动一览");
		title.setInsideColor(0xffffff);
		plate.setTitle(title);
	}

	public void paint(Graphics g) {
		// Width and height are halved and the plate is re-positioned on every frame, so it stays
		// centred if the canvas size changes.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
	}

	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	private class Context extends JObject_2 {
		private JList list;
		private JSlipC slip;
		private CString tip;

		public Context(Vector context) {
			// The content area is 48 narrower and 96 shorter than the plate, read once here when
			// the Context is built.
			initialization(x, y, plate.getWidth() - 48, plate.getHeight() - 96, anchor);
			list = new JList(getWidth(), getHeight());
			list.setDelay(20);
			// The slider is six sevenths of the list height: a 420 px list gives a 360 px slider.
			slip = new JSlipC(list.getHeight() * 6 / 7);
			tip = new CString(Config.FONT_20, "当前无任何进行中的节日活动");
			tip.setInsideColor(0xc0c0c0);
			create(context);
		}

		private void create(Vector v) {
			for (int i = 0; i < v.size(); i++) {
				String s = (String) v.elementAt(i);
				// Each element is cast to String and wrapped at the content width.
				CString cs = new CString(Config.FONT_18, s, getWidth());
				cs.setInsideColor(0xffff00);
				list.addOption(cs);
			}
		}

		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 8, list.getMiddleY(), 3);
				// The slider is given the list top, the first item's top, the total content
				// height, the visible height and the move height, so it follows the current scroll
				// offset.
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(),
						list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			} else {
				tip.position(getMiddleX(), getMiddleY(), 3);
				tip.paint(g);
			}
		}
	}
}
