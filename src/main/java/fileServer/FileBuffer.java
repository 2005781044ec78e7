package fileServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class FileBuffer {

	/** 头字段数据 */
	private byte[] sendHead;
	/** 命令码 */
	private final byte commandCode;
	/** 流的块大小 */
	private final short blockSizs;
	
	/** 文件名 */
	private String name;
	/** 文件 */
	private byte[][] buffer;
	
	/**
	 * 读取一个文件
	 * @param file 可读流
	 * @throws IOException
	 */
	public FileBuffer(InputStream file) throws IOException {
		commandCode = 0x08;
		blockSizs = 1024 * 1;// 一KB
		
		GameDataInputStream gdis = new GameDataInputStream(file);
		// 读取名字
		name = gdis.readUTF();
		// 读取数组长度
		int length = gdis.readInt();
		if (length < 0)
			throw new IOException("invalid block count: " + length);
		buffer = new byte[length][];
		// 读取真实数据个数
		int size = gdis.readInt();
		// 加载他们
		for (int i = 0; i < size; i++) {
			// 读取标记
			int loc = gdis.readInt();
			if (loc < 0 || loc >= buffer.length)
				throw new IOException("invalid block index: " + loc);
			// 读取块数据
			buffer[loc] = gdis.readByteArray();
		}
	} 
	
	/**
	 * 拷贝一份资源
	 * @param path
	 * @throws IOException
	 */
	public FileBuffer(String path) throws IOException{
		commandCode = 0x08;
		blockSizs = 1024 * 1;// 一KB
		name = path.substring(path.lastIndexOf('/'));
		InputStream is = getClass().getClassLoader().getResourceAsStream(path);
		int size = is.available() / blockSizs + ((is.available() % blockSizs == 0)? 0: 1);
		buffer = new byte[size][];
		
		for (int i = 0; i < size; i++) {
			buffer[i] = readBlock(is);
		}
		is.close();
	}
	
	/**
	 * 打开一个空项
	 * @param fileName 文件名
	 * @param size 文件长度
	 */
	public FileBuffer(String fileName, int size) {
		commandCode = 0x08;
		blockSizs = 1024 * 1;// 一KB
		
		this.name = fileName;
		buffer = new byte[size][];
	}
	
	/**
	 * 读取一个流
	 * @param fileName 文件名
	 * @param file 可读流
	 * @throws IOException
	 */
	public FileBuffer(String fileName, InputStream file) throws IOException {
		commandCode = 0x08;
		blockSizs = 1024 * 1;// 一KB
		
		this.name = fileName;
		
		// 获取块数量
		int size = file.available() / blockSizs + ((file.available() % blockSizs == 0)? 0: 1);
		// 创建数据集
		buffer = new byte[size][];
		// 读取数据
		for (int i = 0; i < size; i++) {
			buffer[i] = readBlock(file);
		}
	}
	
	/**
	 * 获取文件名
	 * @return 文件名
	 */
	public String getFileName() {
		return name;
	}
	
	/**
	 * 是否加载完了
	 * @return 是否加载完了
	 */
	public boolean isComplete() {
		return getLoading() == buffer.length;
	}
	
	/**
	 * 获取完成度
	 * @return 完成度
	 */
	public int getLoadPercent() {
		return getLoading() * 100 / buffer.length;
	}
	
	/**
	 * 获取整块文件数据
	 * @return 文件数据
	 */
	public synchronized byte[] getBitFile() throws IOException {
		byte[] bs = null;
		if(isComplete()) {
			// 创建一个原生的字节流输出器
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// 遍历数组
			for (int i = 0; i < buffer.length; i++) {
				// 写入块数据
				bos.write(buffer[i]);
				// 销毁
				buffer[i] = null;
			}
			// 获取整块文件数据
			bs = bos.toByteArray();
		}
		// 返回
		return bs;
	}
	
	/**
	 * 获取合并好文件后的流
	 * @return 可获取文件
	 * @throws IOException
	 */
	public ByteArrayInputStream getFile() throws IOException {
		return new ByteArrayInputStream(getBitFile());
	}
	
	/**
	 * 保存缓存
	 * @param packet 写出流
	 */
	protected synchronized void saveBuffer(GameDataOutputStream packet) throws IOException {
		// 写入头
		packet.write(getSendHead());
		// 写入载入数量
		packet.writeInt(getLoading());
		// 遍历所有块
		for (int i = 0; i < buffer.length; i++) {
			if (buffer[i] == null)
				continue;
			// 写入块标记
			packet.writeInt(i);
			// 写入数据
			packet.writeByteArray(buffer[i]);
		}
	}
	
	/**
	 * 存入数据
	 * @param index 数据块标记
	 * @param source 数据块
	 */
	protected synchronized void acceptStream(int index, byte[] source) {
		if (index < 0 || index >= buffer.length)
			return;
		// 存入元素
		buffer[index] = source;
	}
	
	/**
	 * 获取头字段数据
	 * @return 头字段数据
	 * @throws IOException
	 */
	private byte[] getSendHead() throws IOException {
		if (sendHead == null) {
			// 创建一个原生输出流
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// 创建让我写数据的流
			GameDataOutputStream gdos = new GameDataOutputStream(bos);
			// 写入文件名
			gdos.writeUTF(name);
			// 写入整体读取长度
			gdos.writeInt(buffer.length);
			// 获取结果
			sendHead = bos.toByteArray();
		}
		// 返回结果
		return sendHead;
	}
	
	/**
	 * 获取已经加载完的数据
	 * @return 已经加载完的数据
	 */
	private synchronized int getLoading() {
		int loading = 0;
		for (int i = 0; i < buffer.length; i++)
			if(buffer[i] != null)
				loading ++;
		
		return loading;
	}
	
	/**
	 * 读取一个数据块
	 * @param in 可读流
	 * @return 数据块
	 * @throws IOException
	 */
	private byte[] readBlock(InputStream in) throws IOException {
		byte[] block = new byte[blockSizs];
		int n = 0;
		while (n < block.length) {
			int r = in.read(block, n, block.length - n);
			if (r < 0)
				break;
			n += r;
		}
		return n == block.length ? block : Arrays.copyOf(block, n);
	}
}
