/*
 * Buffers writes in memory and sends them to a socket on its own thread. Writes land in the
 * ByteArrayOutputStream given to the constructor. flush moves those bytes onto a queue as one
 * packet and clears the buffer. run sends queued packets in order, checking every 40 ms, until
 * stop clears the flag.
 */
package connectServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

public class Send extends DataOutputStream implements Runnable {

	private ByteArrayOutputStream baos;
	private Socket socket;
	private Vector<byte[]> data;
	private boolean runable;
	private DataOutputStream dos;

	private Thread sendrun;

	public Send(ByteArrayOutputStream b, Socket s) {
		super(b);
		baos = b;
		socket = s;
		data = new Vector<byte[]>();
		runable = true;
		try {
			dos = new DataOutputStream(s.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
		sendrun = new Thread(this);
		sendrun.start();
	}

	@Override
	public void flush() throws IOException {
		// Each flush call becomes a separate packet, so data written before it is never merged
		// with later writes.
		data.add(baos.toByteArray());
		baos.reset();
	}

	public void stop() {
		runable = false;
		if (sendrun != null)
			sendrun.interrupt();
		sendrun = null;
	}

	public void run() {
		while (runable) {
			while (data.size() > 0) {
				byte[] d = data.firstElement();
				try {
					// Example: a 1000-byte packet with a 256-byte send buffer writes the short
					// 1000, three 256-byte chunks, then a 232-byte tail.
					if (d.length > socket.getSendBufferSize()) {
						// packet larger than the socket buffer: length prefix, then chunks
						int length=socket.getSendBufferSize();
						dos.writeShort(d.length);
						int size = d.length / length;
						for (int i = 0; i < size; i++) {
							dos.write(d, i * length, length);
							dos.flush();
						}
						dos.write(d,size * length , d.length - size * length);
						dos.flush();
					} else {
						dos.write(d);
						dos.flush();
					}
					// The packet leaves the queue only after a successful write; on any exception
					// the thread ends with that packet still queued.
					data.remove(d);
				} catch (Exception ex) {
					ex.printStackTrace();
					return;
				}
			}
			try {
				Thread.sleep(40);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
		}
	}

}
