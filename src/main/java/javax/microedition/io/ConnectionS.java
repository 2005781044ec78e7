/*
 * Wraps a java.net.Socket as a SocketConnection. Input streams come straight from the socket.
 * Output goes through one Send object built over a ByteArrayOutputStream and the socket, and both
 * output methods return that same object. setSocket points the connection at a new socket and
 * always builds a fresh Send for it.
 */
package javax.microedition.io;

import connectServer.Send;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ConnectionS implements SocketConnection {
	public Socket innerSocket;
	private Send send;
	public ConnectionS(Socket sock) throws IOException{
		innerSocket = sock;
	}
	public InputStream openInputStream() throws IOException {
		// Returns null when no socket is set, while openDataInputStream would throw in that case.
		return this.innerSocket!=null? this.innerSocket.getInputStream():null;
	}
	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(this.innerSocket.getInputStream());
	}
	public void close() throws IOException {
		this.innerSocket.close();
	}
	public OutputStream openOutputStream() throws IOException {
		// Created on first use and shared with openDataOutputStream, so writes through either
		// stream go to the same Send.
		if (send==null) {
			send = new Send(new ByteArrayOutputStream(),this.innerSocket);
		}
		return send;
	}
	public DataOutputStream openDataOutputStream() throws IOException {
		if (send==null) {
			send = new Send(new ByteArrayOutputStream(),this.innerSocket);
		}
		return send;
	}
	/**
	 * Options are accepted and ignored, and getSocketOption always reports 0.
	 */
	public void setSocketOption(byte arg0, int arg1) throws IllegalArgumentException, IOException {
	}
	public int getSocketOption(byte arg0) throws IllegalArgumentException, IOException {
		return 0;
	}
	public String getLocalAddress() throws IOException {
		return this.innerSocket.getLocalAddress().getHostAddress();
	}
	public int getLocalPort() throws IOException {
		return this.innerSocket.getLocalPort();
	}
	public String getAddress() throws IOException {
		return this.innerSocket.getInetAddress().getHostAddress();
	}
	public int getPort() throws IOException {
		return this.innerSocket.getPort();
	}
	/**
	 * 清空前一次Socket数据,重新定向解读器
	 */
	public void setSocket(Socket s){
		// The previous socket is not closed here, so the caller still owns it.
		this.innerSocket=s;
		//重新指向消息处理到新的Socket地址
		send = new Send(new ByteArrayOutputStream(),this.innerSocket);
	}
}
