package javax.microedition.io;

import java.io.IOException;
import java.net.Socket;

/**
 * Opens connections by address: {@code socket://host:port} opens a java.net.Socket wrapped in a
 * ConnectionS.
 */
public class Connector {
	private static final String SOCKET = "socket://";

	private Connector() {}

	public static SocketConnection open(String name) throws IOException {
		if (name == null || !name.startsWith(SOCKET))
			throw new ConnectionNotFoundException("unsupported connection: " + name);
		String address = name.substring(SOCKET.length());
		int colon = address.lastIndexOf(':');
		if (colon <= 0)
			throw new IllegalArgumentException("no host and port in " + name);
		int port;
		try {
			port = Integer.parseInt(address.substring(colon + 1).trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("bad port in " + name);
		}
		// The java.net.Socket constructor connects now, so an unreachable host throws IOException
		// here.
		return new ConnectionS(new Socket(address.substring(0, colon), port));
	}
}
