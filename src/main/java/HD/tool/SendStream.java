/*
 * Callers write fields through getGdos into an in-memory buffer. send then passes the buffered
 * bytes with an order byte to GameManage.net.sendData and closes both streams.
 */
package HD.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import main.GameManage;

import jalteRen.GameDataOutputStream;

/** 发包用的流 */
public class SendStream {
	private ByteArrayOutputStream baos;
	private GameDataOutputStream gdos;
	
	public SendStream() {
		baos = new ByteArrayOutputStream();
		gdos = new GameDataOutputStream(baos);
	}

	public GameDataOutputStream getGdos() {
		return gdos;
	}
	
	/**
	 * 发送数据
	 * @param order 指令
	 */
	public void send(byte order){
		try {
			// If sendData throws an IOException, close is skipped and the exception is only
			// printed.
			byte[] array = baos.toByteArray();
			GameManage.net.sendData(order, array);
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/** 关闭流 */
	private void close() throws IOException{
		baos.close();
		gdos.close();
	}
}
