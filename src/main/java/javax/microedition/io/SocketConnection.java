package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The J2ME socket connection that Connector opens for a socket:// address; ConnectionS is its
 * implementation over java.net.Socket.
 */
public interface SocketConnection {
	byte DELAY = 0;
	byte LINGER = 1;
	byte KEEPALIVE = 2;
	byte RCVBUF = 3;
	byte SNDBUF = 4;

	InputStream openInputStream() throws IOException;

	OutputStream openOutputStream() throws IOException;

	void close() throws IOException;

	void setSocketOption(byte option, int value) throws IllegalArgumentException, IOException;
}
