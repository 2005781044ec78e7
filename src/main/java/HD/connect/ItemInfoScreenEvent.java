package HD.connect;

/**
 * Callback run when the item information screen closes.
 */
public interface ItemInfoScreenEvent {
	public void closeAction(int x, int y);
}
