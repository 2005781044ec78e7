package torveRo;

import java.io.ByteArrayInputStream;

/**
 * Handles the server's replies to one command: Net looks it up by getKey, the command number as
 * a decimal string, and hands it the rest of the frame.
 */
public interface NetReply {
    String getKey();

    void readData(ByteArrayInputStream bis);
}
