package javax.microedition.rms;

/**
 * Thrown when a named record store doesn't exist.
 */
public class RecordStoreNotFoundException extends RecordStoreException {
	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}
