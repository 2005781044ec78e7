/*
 * Plain bean for one game server's entry. Each field starts at 0, false or null and holds what its
 * setter last stored.
 */
package gateway;

/**
 * 网关服务器列表(Reply0)中的一个游戏服务器
 */
public class ServerData {
	private int serviceCode;
	private String serverName;
	private byte serverState;
	private int amount;
	private boolean isOpen;
	private int versionCode;
	private String serverIP;
	/**
	 * Kept as text and not parsed here. Its setter is named setServerPort, not setPort.
	 */
	private String port;

	public int getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(int serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public byte getServerState() {
		return serverState;
	}

	public void setServerState(byte serverState) {
		this.serverState = serverState;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public boolean getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getServerIP() {
		return serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public String getPort() {
		return port;
	}

	public void setServerPort(String port) {
		this.port = port;
	}
}
