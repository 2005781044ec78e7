/*
 * Keeps the game parameters given to its setters; nothing here reads them back.
 */
package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the channel SDK's game parameters, handed to initSdk as "gameParams".
 */
public class ParamInfo {
	private int cpId;

	private int gameId;

	private int serverId;

	private boolean enablePayHistory;

	private boolean enableUserChange;

	private UCOrientation orientation;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setEnablePayHistory(boolean enablePayHistory) {
		this.enablePayHistory = enablePayHistory;
	}

	public void setEnableUserChange(boolean enableUserChange) {
		this.enableUserChange = enableUserChange;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}
}
