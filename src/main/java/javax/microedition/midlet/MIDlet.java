package javax.microedition.midlet;

import android.content.Intent;
import android.net.Uri;

import javax.microedition.io.ConnectionNotFoundException;

import ysj.main.GameActivity;

/**
 * The J2ME MIDlet of this port: GameActivity creates and starts it; notifyDestroyed ends the
 * activity.
 */
public abstract class MIDlet {
	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	public final void notifyDestroyed() {
		if (GameActivity.activity != null)
			GameActivity.activity.finish();
	}

	/** Opens the URL in the device's viewer; returns false, the MIDlet need not exit first. */
	public final boolean platformRequest(String url) throws ConnectionNotFoundException {
		if (GameActivity.activity == null)
			throw new ConnectionNotFoundException("no activity to open " + url);
		try {
			GameActivity.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			throw new ConnectionNotFoundException(url);
		}
		return false;
	}
}
