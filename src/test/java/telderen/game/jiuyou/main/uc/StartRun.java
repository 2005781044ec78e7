package telderen.game.jiuyou.main.uc;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.J2meTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ysj.main.GameHost;

/**
 * The start command, not a test: runs only when named, as -Dtest=StartRun. It starts the stand-in
 * server, launches the manifest's launcher activity under Robolectric, lets the game's Drive
 * thread run while the main looper is pumped, plays the user's taps and typing from start.taps,
 * and saves what GameView shows as target/start/NNN.png every start.every ms for start.seconds.
 * start.taps is a list "second:x,y" (a tap in game coordinates), "second:back" (the Back key) or
 * "second:text" (text typed into the shown input field and confirmed), "second:x,y>x2,y2" (a
 * drag) or "second:x,y~ms" (a finger held for ms), separated by ';'. The default plays a first start:
 * tap the title, pick the stand-in's server (the channel SDK signs in), create a role named Hero
 * and start it on the first map. start.launch names the activity to launch instead of the
 * manifest's launcher: ysj.main.GameActivity starts the build with no channel SDK, whose own
 * account SDK (channel 0) signs in through LoginDialog.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
public class StartRun {
	private static final String TAPS = "30:600,360;33:600,360;40:800,205;50:296,566;56:314,229;"
			+ "59:Hero;62:251,606;75:216,566";

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		long seconds = Long.getLong("start.seconds", 100);
		long every = Long.getLong("start.every", 2000);
		String[] taps = System.getProperty("start.taps", TAPS).split(";");
		File dir = new File("target/start");
		// The channel SDK names the gateway port 14999.
		GameHost.server(14999);
		GameHost.launch((Class<? extends Activity>) Class.forName(
				System.getProperty("start.launch", SDKActivity.class.getName())));
		long start = System.currentTimeMillis();
		int shot = 0, next = 0;
		while (System.currentTimeMillis() - start < seconds * 1000) {
			GameHost.pump(every);
			long at = System.currentTimeMillis() - start;
			for (; next < taps.length && !taps[next].isEmpty()
					&& Double.parseDouble(taps[next].split(":")[0]) * 1000 <= at; next++) {
				String what = taps[next].substring(taps[next].indexOf(':') + 1);
				if (what.equals("back")) {
					GameHost.back();
				} else if (what.matches("\\d+,\\d+>\\d+,\\d+")) {
					String[] xy = what.split("[,>]");
					GameHost.drag(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), Integer.parseInt(xy[2]),
							Integer.parseInt(xy[3]));
				} else if (what.matches("\\d+,\\d+~\\d+")) {
					String[] xy = what.split("[,~]");
					GameHost.hold(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), Long.parseLong(xy[2]));
				} else if (what.matches("\\d+,\\d+")) {
					String[] xy = what.split(",");
					GameHost.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
				} else {
					GameHost.type(what);
				}
			}
			if (GameHost.snapshot(new File(dir, String.format("%03d.png", shot)))) {
				shot++;
			}
		}
	}
}
