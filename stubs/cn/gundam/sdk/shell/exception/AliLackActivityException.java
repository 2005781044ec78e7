package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the channel SDK's exception thrown when a call is made without an activity.
 */
public class AliLackActivityException extends Exception {
	private static final long serialVersionUID = 1L;

	public AliLackActivityException() {
		super("activity is null");
	}
}
