package ysj.main;

import static org.junit.Assert.assertEquals;

import A.begin.Begin;

import javax.microedition.J2meTestRunner;

import map.MapManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The program's start with no channel SDK set, against the stand-in server, as a user plays it:
 * the server list, a new account registered and signed in through LoginDialog, a role created
 * and listed, and the world entered on the first map. One run, since the game keeps its state in
 * statics for the whole process.
 */
@RunWith(J2meTestRunner.class)
@Config(qualifiers = "w1200dp-h720dp-land-mdpi")
public class StartTest {
	@Test
	public void startRegisterLoginCreateRoleAndEnterTheWorld() throws Exception {
		GameHost.enterWorld("tester1", "Hero");
		// The server picked from the gateway's list is the stand-in's game server.
		assertEquals("127.0.0.1", Begin.ip);
		assertEquals(String.valueOf(GameHost.server(0).getGamePort()), Begin.port);
		assertEquals("Hero", MapManage.role.getName());
		assertEquals(StandInServer.MAP_NO, MapManage.role.mapNO);
	}
}
