package HD.connect;

import java.io.InputStream;

/**
 * Callback that receives the data of a server reply.
 */
public interface InputStreamEventConnect {
	public void action(InputStream is);
}
