package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the channel SDK's log level setting.
 */
public enum UCLogLevel {
	DEBUG
}
