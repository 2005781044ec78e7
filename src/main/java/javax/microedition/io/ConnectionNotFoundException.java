package javax.microedition.io;

import java.io.IOException;

/**
 * Thrown when a connection's target or protocol can't be found.
 */
public class ConnectionNotFoundException extends IOException {
	public ConnectionNotFoundException(String s) {
		super(s);
	}
}
