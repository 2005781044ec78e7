/*
 * A screen module that passes paint and per-tick run calls to its Later, if it has one, and
 * otherwise draws nothing.
 */
package HD.screen;

import HD.messagebox.Later;

import javax.microedition.lcdui.Graphics;

public class LockScreen extends engineModule.Module {

	private long time;

	private Later later;

	public LockScreen() {
		super();
		later = new Later();
	}

	/**
	 * The title is not used.
	 */
	public LockScreen(String title) {
		super();
		later = new Later();
	}

	public LockScreen(boolean isLater) {
		super();
		if (isLater)
			later = new Later();

	}

	@Override
	public void paint(Graphics g) {
		if (later != null)
			later.paint(g);
	}

	@Override
	public void run() {
		if (later != null) {
			later.movement();
		}

	}
}
