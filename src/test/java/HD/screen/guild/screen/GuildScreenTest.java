/*
 * Drives a GuildScreen over a local socket pair. Building the screen sends a guild request. The
 * test writes a guild reply, framed as a short length and then the body. It calls Net.readData
 * until the screen's private guildData is set, then checks the guild's fields, the member order
 * and the follow-up request for the apply list.
 */
package HD.screen.guild.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import HD.screen.LocalNet;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.tool.ImageReader;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Enumeration;

import main.GameManage;

import map.MapManage;

import npc.Role;

import javax.microedition.J2meTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import torveRo.Net;

import ysj.main.GameActivity;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildScreenTest {
	private LocalNet local;

	/**
	 * Closes the server socket only if a connection was made. It then nulls the static net, role
	 * and activity this test set, so a later test starts without them.
	 */
	@After
	public void tearDown() throws Exception {
		if (local != null)
			local.server.close();
		GameManage.net = null;
		MapManage.role = null;
		GameActivity.activity = null;
	}

	@Test
	public void guildInfoReplyFillsTheGuildWithMembersInLevelOrder() throws Exception {
		LocalNet.canvas();
		// The loading overlay draws from the image packs, which the game loads from its assets at
		// start.
		GameActivity.activity = Robolectric.buildActivity(GameActivity.class).get();
		ImageReader.init();
		local = LocalNet.connect();
		Net net = local.net;
		Socket client = local.client;
		DataOutputStream out = new DataOutputStream(client.getOutputStream());

		// Cal is the role's name, which the test's own comment treats as what marks Cal's member
		// record as the player's.
		MapManage.role = new Role(new int[7], (byte) 0);
		MapManage.role.setNameInfo(0, 0, "Cal");
		GuildScreen screen = new GuildScreen();

		// The screen asks for its guild with request -76.
		DataInputStream in = new DataInputStream(client.getInputStream());
		// The request is framed as a one-byte body, so the length is 1, followed by the code -76.
		assertEquals(1, in.readShort());
		assertEquals(-76, in.readByte());

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(body);
		// 180 written as a byte is -76, the same code as the request.
		d.writeByte(180);
		d.writeByte(0);
		d.writeUTF("Falcons");
		d.writeInt(3);
		d.writeInt(12);
		d.writeInt(2);
		d.writeInt(30);
		d.writeUTF("intro");
		d.writeUTF("");
		d.writeUTF("Ann");
		d.writeByte(1);
		d.writeInt(1);
		d.writeUTF("Owls");
		d.writeInt(2);
		d.writeUTF("Rats");
		d.writeUTF("Crows");
		// Cal is the player, online, with purview bit 1; Ann is offline and her record carries
		// only name, purview level and the online flag; Dan is online.
		d.writeInt(3);
		online(d, "Cal", 40, 1);
		d.writeUTF("Ann");
		d.writeInt(1);
		d.writeBoolean(false);
		online(d, "Dan", 10, 0);
		// The length prefix is the body's byte count, the same framing the client used for its
		// request.
		out.writeShort(body.size());
		out.write(body.toByteArray());
		out.flush();

		GuildData data = null;
		// Polls up to 250 times at 20 ms, about five seconds in all. Each round reads what has
		// arrived and stops once guildData is non-null.
		for (int i = 0; i < 250 && data == null; i++) {
			Thread.sleep(20);
			net.readData();
			data = (GuildData) field(screen, "guildData");
		}
		assertNotNull(data);
		assertEquals("Falcons", data.getName());
		assertEquals(3, data.getLevel());
		assertEquals(2, data.getMemberAmount());
		assertEquals(30, data.getMemberLimit());
		assertEquals("Ann", data.getLeader());
		assertEquals(1, data.getAreaAmount());
		assertEquals(1, data.getAlliance().size());
		assertEquals("Crows", data.getHostile().lastElement());
		assertTrue(data.getAlliance().indexOf("Owls") != -1);
		// Members come out sorted by level, and the short offline record shifted nothing.
		Enumeration e = data.getGuildMember().elements();
		assertEquals("Ann", ((GuildMember) e.nextElement()).getName());
		GuildMember dan = (GuildMember) e.nextElement();
		assertEquals("Dan", dan.getName());
		assertEquals("Member", dan.getPurviewName());
		assertEquals("Cal", ((GuildMember) e.nextElement()).getName());
		assertFalse(data.getMemberInfo("Ann").getOnline());
		// The player's own record with purview bit 1 adds the apply-list button, which asks for
		// the apply list.
		assertEquals(2, in.readShort());
		assertEquals(-77, in.readByte());
		assertEquals(5, in.readByte());
		client.close();
	}

	/**
	 * Writes a full online record: the name, the int 2 (where Ann's short record has 1), the
	 * online flag, the level as a short, three bytes, the purview bits and the purview name.
	 */
	private static void online(DataOutputStream d, String name, int level, int purview) throws Exception {
		d.writeUTF(name);
		d.writeInt(2);
		d.writeBoolean(true);
		d.writeShort(level);
		d.writeByte(1);
		d.writeByte(0);
		d.writeByte(0);
		d.writeInt(purview);
		d.writeUTF("Member");
	}

	/**
	 * getDeclaredField searches only the object's own class, so this reads fields declared
	 * directly on GuildScreen.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
