package javax.microedition.rms;

/**
 * Thrown when a record id is not in the record store.
 */
public class InvalidRecordIDException extends RecordStoreException {
	public InvalidRecordIDException(String message) {
		super(message);
	}
}
