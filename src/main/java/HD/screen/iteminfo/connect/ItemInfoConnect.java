package HD.screen.iteminfo.connect;

import java.io.IOException;

/**
 * Source of an item information request: the payload that tells the server which item to show.
 */
public interface ItemInfoConnect {
	public byte[] getData() throws IOException;
}
