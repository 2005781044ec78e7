/*
 * Plain holder of a server's host text and port number, both public.
 */
package cover2;

/**
 * 服务器地址:主机名或ip与端口
 */
public class ServerContext {
	public String address;
	public int port;

	public ServerContext(String address, int port) {
		this.address = address;
		this.port = port;
	}
}
