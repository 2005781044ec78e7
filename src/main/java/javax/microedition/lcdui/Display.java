/*
 * Stands in for the J2ME Display over GameActivity, with one shared instance. setCurrent forwards
 * canvases to the game view, and vibrate drives the Android Vibrator.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.os.Vibrator;

import javax.microedition.midlet.MIDlet;

import ysj.main.GameActivity;

/**
 * The J2ME Display of this port. Setting a Canvas current makes it GameActivity.gameView's canvas.
 */
public class Display {
	private static Display display;

	private Display() {}

	/**
	 * The midlet is ignored; every call returns the same lazily created instance.
	 */
	public static Display getDisplay(MIDlet midlet) {
		if (display == null)
			display = new Display();
		return display;
	}

	public void setCurrent(Displayable next) {
		// Anything that is not a Canvas is ignored, as is any call made before the game view
		// exists.
		if (next instanceof Canvas && GameActivity.gameView != null) {
			GameActivity.gameView.setGraphics((Canvas)next);
			((Canvas)next).repaint();
		}
	}

	public boolean vibrate(int duration) {
		if (GameActivity.activity == null)
			return false;
		Vibrator v = (Vibrator)GameActivity.activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (v == null || !v.hasVibrator())
			return false;
		// The duration is in milliseconds. Zero or a negative value cancels a running vibration
		// and still returns true.
		if (duration > 0)
			v.vibrate(duration);
		else
			v.cancel();
		return true;
	}
}
