package HD.connect;

/**
 * Callback run when a button, option or dialog fires.
 */
public interface EventConnect {
	public void action();
}
