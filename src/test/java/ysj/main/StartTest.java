package ysj.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import A.begin.Begin;

import gateway.ServerData;

import javax.microedition.J2meTestRunner;

import map.MapManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import telderen.game.main.R;

import toolPack.Record;

/**
 * The program's start with no channel SDK set, against the stand-in server, as a user plays it:
 * the server list, a new account registered and signed in through LoginDialog, a role created
 * and listed, and the world entered on the first map. One run, since the game keeps its state in
 * statics for the whole process.
 */
@RunWith(J2meTestRunner.class)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
public class StartTest {
	private static final String ACCOUNT = "tester1", PASSWORD = "secret", ROLE = "Hero";

	@Test
	public void startRegisterLoginCreateRoleAndEnterTheWorld() throws Exception {
		StandInServer server = GameHost.server(0);
		GameHost.launch(GameActivity.class);

		// The gateway's server list arrives and names the stand-in's game server.
		assertTrue("server list",
				GameHost.pumpUntil(() -> Begin.gateway != null && Begin.gateway.serverList.finish(), 60000));
		ServerData sd = (ServerData) Begin.gateway.getGatewayData().elementAt(0);
		assertEquals("127.0.0.1", sd.getServerIP());
		assertEquals(String.valueOf(server.getGamePort()), sd.getPort());

		// Title, then the server: channel 0 opens the password login dialog.
		assertTrue("login dialog", GameHost.pumpUntil(() -> {
			GameHost.tap(600, 360);
			GameHost.tap(800, 205);
			return shown(R.id.denglu) != null;
		}, 30000));
		click(R.id.zhuce);
		assertNotNull("register dialog", shown(R.id.registered_btn_registered));
		text(R.id.registered_et_username, ACCOUNT);
		text(R.id.registered_et_password, PASSWORD);
		text(R.id.registered_et_password_again, PASSWORD);
		click(R.id.registered_btn_registered);
		// Registered: back at the login dialog with the new account filled in.
		assertTrue("registered", GameHost.pumpUntil(() -> shown(R.id.denglu) != null
				&& ACCOUNT.equals(((EditText) shown(R.id.txt_username)).getText().toString()), 15000));
		click(R.id.denglu);
		assertTrue("logged in",
				GameHost.pumpUntil(() -> ACCOUNT.equals(Record.loadDate("LAST_GAME_ACCOUNT", "", 1)), 15000));

		// The empty role list's create card, then the name field: a name typed in, then create.
		assertTrue("name input", GameHost.pumpUntil(() -> {
			GameHost.tap(296, 566);
			GameHost.pump(1500);
			GameHost.tap(314, 229);
			GameHost.pump(500);
			return GameHost.type(ROLE);
		}, 30000));
		GameHost.pump(1000);
		GameHost.tap(251, 606);
		// The new role is listed: its card's start button enters the world with it.
		assertTrue("first map", GameHost.pumpUntil(() -> {
			if (MapManage.role == null) {
				GameHost.tap(216, 566);
				GameHost.pump(2000);
			}
			return MapManage.role != null && MapManage.role.OpenKey == 0;
		}, 40000));
		assertEquals(ROLE, MapManage.role.getName());
		assertEquals(StandInServer.MAP_NO, MapManage.role.mapNO);
	}

	/** The view with id in the dialog on screen, or null. */
	private static View shown(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d.findViewById(id) : null;
	}

	private static void click(int id) {
		shown(id).performClick();
		GameHost.pump(500);
	}

	private static void text(int id, String s) {
		((EditText) shown(id)).setText(s);
	}
}
