package standin;

import java.io.DataOutputStream;
import java.io.IOException;

/** What one connection of the stand-in knows: its stream, the account signed in and the role chosen. */
class Session {
	final DataOutputStream out;

	final boolean gateway;

	String account;

	Role selected;

	/** The address the connection comes from. */
	String ip;

	Session(DataOutputStream out, boolean gateway) {
		this.out = out;
		this.gateway = gateway;
	}

	/** One server frame: u16 length counting the command byte, u8 command, payload. */
	void send(int cmd, byte[] payload) throws IOException {
		synchronized (out) {
			out.writeShort(payload.length + 1);
			out.writeByte(cmd);
			out.write(payload);
			out.flush();
		}
	}
}
