/*
 * Keeps a shared table of partly received files, keyed by file name. The table is filled block by
 * block from network streams, or all at once from a saved snapshot, and `close` writes every entry
 * back to private storage. The table is static, so a constructor must run before `acceptFile` or
 * `close`, and each constructor replaces the table with a new one. The snapshot read by the stream
 * constructor is the run of `saveBuffer` records that `close` writes.
 */
package fileServer;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

import ysj.main.GameActivity;

public class FileManage {

	/** 接受文件的容器 */
	private static Hashtable fileTable;
	
	/** 创建一个空存档 */
	public FileManage() {
		fileTable = new Hashtable();
	}
	
	/**
	 * 从流创建一个存档
	 * @param buff
	 * @throws IOException 
	 */
	public FileManage(InputStream buff) throws IOException {
		fileTable = new Hashtable();
		FileBuffer fb;
		// Each pass parses one complete record, and a later record with the same name replaces the
		// earlier one in the table.
		while (buff.available() > 0) {
			fb = new FileBuffer(buff);
			fileTable.put(fb.getFileName(), fb);
		}
	}
	
	/**
	 * 处理一个文件
	 * @param is 可读流
	 */
	public synchronized static FileBuffer acceptFile(InputStream is) throws IOException {
		// 封装
		GameDataInputStream gdis = new GameDataInputStream(is);
		// 读取文件名
		String name = gdis.readUTF();
		// 读取文件缓存大小
		int size = gdis.readInt();
		// 读取文件缓存中的位置
		int index = gdis.readInt();
		// Example: a size of 3 allows indexes 0 to 2, and index 3 is rejected before the table is
		// touched.
		if (size < 0 || index < 0 || index >= size)
			throw new IOException("invalid block index " + index + " of " + size);
		// 获取文件对象
		FileBuffer file = (FileBuffer)fileTable.get(name);
		// 如果为空则表示是第一次接收
		if(file == null) {
			file = new FileBuffer(name, size);
			fileTable.put(name, file);
		}
		// 加载它
		file.acceptStream(index, gdis.readByteArray());
		
		return file;
	}

	/** 关闭文件管理器，并且缓存文件 */
	public synchronized static void close() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(bos);
		FileBuffer fb;
		Enumeration enu = fileTable.elements();
		
		while (enu.hasMoreElements()) {
			fb = ((FileBuffer)enu.nextElement());
			fb.saveBuffer(gdos);
		}
		
		// Every record is serialized into memory first, so the output file is opened only after
		// all buffers have been written.
		FileOutputStream fos = GameActivity.activity.openFileOutput("temp", Context.MODE_PRIVATE);
		try {
			fos.write(bos.toByteArray());
			fos.flush();
		} finally {
			fos.close();
		}
	}
}
