package javax.microedition.rms;

/**
 * Thrown when a record store operation fails.
 */
public class RecordStoreException extends Exception {
	public RecordStoreException(String message) {
		super(message);
	}
}
