/*
 * Starts the app by packing a screen-setup record into bytes and decoding it in readData. The
 * record holds width and height shorts, then soft-left, soft-right, frame-delay and
 * key-repeat-delay bytes. Any bytes after it are left in the stream for Logo to read as splash
 * images. Later starts only resume the existing canvas.
 */
package engineModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.midlet.MIDlet;

public class MainMIDlet extends MIDlet {
	private static final byte INITIAL_KEY = -127;
	public static final String VERSION = "1.2.0";
	protected static GameCanvas canvas;
	
	protected final void startApp() {
		if (canvas == null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
				DataOutputStream dos = new DataOutputStream(bos);
				// Writes width 320 / 4 * 3 = 240 and height 320. No splash data follows, so Logo's
				// first read fails and it goes straight to GameManage.
				dos.writeShort(320 / 4 * 3);
				dos.writeShort(320);
				dos.writeByte(-6);
				dos.writeByte(-7);
				dos.writeByte(40);
				dos.writeByte(40);
				readData(new ByteArrayInputStream(bos.toByteArray()));
			} catch (Exception e) {}
		} else {
			canvas.showNotify();
		}
	}
	
	public final void startApp(int width, int height, boolean log) {
		if (canvas == null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
				DataOutputStream dos = new DataOutputStream(bos);
				dos.writeShort(width);
				dos.writeShort(height);
				dos.writeByte(-6);
				dos.writeByte(-7);
				dos.writeByte(40);
				dos.writeByte(40);
				GameCanvas.logOut = log;
				readData(new ByteArrayInputStream(bos.toByteArray()));
			} catch (Exception e) {}
		} else {
			canvas.showNotify();
		}
	}
	
	protected final void pauseApp() {
		canvas.hideNotify();
	}
	
	protected final void destroyApp(boolean unconditional) {}
	
	public String getKey() {
		return String.valueOf(INITIAL_KEY);
	}
	
	public void readData(ByteArrayInputStream bis) {
		DataInputStream dis = new DataInputStream(bis);
		try {
			GameCanvas.width = dis.readShort();
			GameCanvas.height = dis.readShort();
			GameCanvas.softLeftCode = dis.readByte();
			GameCanvas.softRightCode = dis.readByte();
			// frameDelay and keyRepeatDelay are compared against System.currentTimeMillis, so they
			// are in milliseconds. Being read from one signed byte, they range from -128 to 127.
			GameCanvas.frameDelay = (short)dis.readByte();
			GameCanvas.keyRepeatDelay = (short)dis.readByte();
			// Logo shares the same underlying stream, so it continues reading right after the six
			// header bytes.
			canvas = new GameCanvas(this, new Logo(bis));
		} catch (Exception e) {
			notifyDestroyed();
			e.printStackTrace();
		}
	}
}
