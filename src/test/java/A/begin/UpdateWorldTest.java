package A.begin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ysj.main.GameHost.pumpUntil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ysj.main.GameActivity;
import ysj.main.GameHost;

/**
 * The version check against a stand-in that names a newer client: the update dialog, the
 * download from the stand-in's address and the package handed to the installer. A JVM of its
 * own, since the game keeps its state in statics.
 */
@RunWith(J2meTestRunner.class)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
public class UpdateWorldTest {
	@Test
	public void newerClientIsDownloadedAndHandedToTheInstaller() throws Exception {
		System.setProperty("standin.version", "2");
		GameHost.server(0);
		GameHost.launch(GameActivity.class);
		assertTrue(pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 60000));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(pumpUntil(() -> !GameHost.handedOn.isEmpty(), 20000));
		Intent install = GameHost.handedOn.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(new File("stubs/standin/update/client.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}
