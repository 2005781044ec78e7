package HD.screen.connect;

/**
 * Callback of a dialog with a confirm and a cancel button.
 */
public interface ConfirmAndCancelEventConnect {
	public void confirm();
	
	public void cancel();
}
