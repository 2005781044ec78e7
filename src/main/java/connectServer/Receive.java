/*
 * Turns queued byte-array packets into one continuous input stream. addBuf appends a packet to the
 * queue, and read hands out bytes from the oldest packet first, waiting while nothing is queued.
 */
package connectServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class Receive extends InputStream {

	private Vector<byte[]> bufVector = new Vector<byte[]>();
	private ByteArrayInputStream buf;

	public void addBuf(byte[] d) {
		System.out.println("zzzzzzzzzzz   addBuf");
		bufVector.add(d);
	}

	/**
	 * Loops until a byte can be returned. An emptied current buffer is closed and dropped, then
	 * the next queued packet becomes current. With no packets it sleeps 40 ms and tries again, so
	 * it never reports end of stream.
	 */
	public synchronized int read() throws IOException {
		while (true) {
			if (buf!=null) {
				if (buf.available() > 0) {
					System.out.println("sssssssssssssssss");
					return buf.read();
				} else {
					System.out.println("11111111111111111");
					buf.close();
					buf = null;
				}
			}else if (bufVector.size() > 0) {
				System.out.println("22222222222222222");
				// take the packet off the queue so it is read only once
				buf = new ByteArrayInputStream(bufVector.remove(0));
			} else {
				System.out.println("33333333333333333");
				try {
					Thread.sleep(40);
				} catch (InterruptedException e) {
				}
				continue;
			}
			try {
				Thread.sleep(0);
			} catch (InterruptedException e) {
			}
		}
	}
}
