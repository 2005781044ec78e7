/*
 * Builds a server-list reply byte by byte and feeds it to Reply0.readData, in the layout the test
 * expects it to read: a count byte, one record per server, an update URL, a count of notice lines,
 * then the lines. The test checks each server's fields, the port coming back as a string, the
 * first server being stored by name in the static Config.serviceData, and the notice lines being
 * joined with "$". A second read on the same reply must replace the list rather than add to it.
 */
package gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import HD.tool.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The gateway's server list reply (command 11). */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Reply0Test {

	private static void server(DataOutputStream dos, int code, boolean open, String name, int state,
			String ip, int port, int amount) throws IOException {
		dos.writeInt(code);
		dos.writeBoolean(open);
		dos.writeUTF(name);
		dos.writeByte(state);
		dos.writeUTF(ip);
		dos.writeInt(port);
		dos.writeInt(amount);
		// Both records carry version 3, which is the value reply.getVersionCode() is checked
		// against.
		dos.writeInt(3);
		dos.writeUTF("v3");
	}

	@Test
	public void readsServersAndJoinsNoticeLines() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeByte(2);
		server(dos, 7, true, "S1", 12, "127.0.0.1", 15000, 5);
		server(dos, 8, false, "S2", 91, "127.0.0.2", 15001, 60);
		dos.writeUTF("http://u");
		dos.writeShort(2);
		dos.writeUTF("line1");
		dos.writeUTF("line2");

		Reply0 reply = new Reply0();
		// finish() is false before any read and true after one.
		assertFalse(reply.finish());
		reply.readData(new ByteArrayInputStream(bos.toByteArray()));

		assertTrue(reply.finish());
		assertEquals(2, reply.getData().size());
		ServerData s1 = (ServerData) reply.getData().elementAt(0);
		assertEquals(7, s1.getServiceCode());
		assertTrue(s1.getIsOpen());
		assertEquals("S1", s1.getServerName());
		assertEquals(12, s1.getServerState());
		assertEquals("127.0.0.1", s1.getServerIP());
		// The port written as the int 15000 reads back as the string "15000".
		assertEquals("15000", s1.getPort());
		assertEquals(5, s1.getAmount());
		ServerData s2 = (ServerData) reply.getData().elementAt(1);
		assertFalse(s2.getIsOpen());
		assertEquals("15001", s2.getPort());
		// Same object, not an equal copy; Config.serviceData is static, so it keeps this entry
		// after the test.
		assertSame(s1, Config.serviceData.get("S1"));
		// Two notice lines "line1" and "line2" give "line1$line2".
		assertEquals("line1$line2", reply.getNotice());
		assertEquals("http://u", reply.getUpdataURL());
		assertEquals(3, reply.getVersionCode());

		// A repeated list (sent every 5 s) replaces the old one.
		bos.reset();
		dos.writeByte(1);
		server(dos, 9, true, "S3", 11, "127.0.0.3", 15002, 1);
		// An empty URL and zero notice lines give an empty notice, not null.
		dos.writeUTF("");
		dos.writeShort(0);
		reply.readData(new ByteArrayInputStream(bos.toByteArray()));
		// One server after two shows the old list was dropped.
		assertEquals(1, reply.getData().size());
		assertEquals("S3", ((ServerData) reply.getData().elementAt(0)).getServerName());
		assertEquals("", reply.getNotice());
	}
}
