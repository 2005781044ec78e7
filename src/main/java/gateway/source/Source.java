package gateway.source;

import java.io.IOException;
import java.io.InputStream;

import ysj.main.GameActivity;

/**
 * One resource file of the update list: its name, its version and the size it should have.
 */
public class Source {
	private String fileName;
	private int version;
	/** 文件应有的字节数 */
	private int available;

	public Source(String fileName, int version) {
		this.fileName = fileName;
		this.version = version;
	}

	public String getFileName() {
		return fileName;
	}

	public int getVersion() {
		return version;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	/** 本地(应用私有目录)已有此文件且大小相符 */
	public boolean hasSource() {
		try {
			InputStream is = GameActivity.activity.openFileInput(fileName);
			int size = is.available();
			is.close();
			return size == available;
		} catch (IOException e) {
			return false;
		}
	}
}
