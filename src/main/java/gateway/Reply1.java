/*
 * Parses the resource file list reply: a cache file name, then entries of a name and an integer,
 * each stored as a `Source`. Names containing ".zip" anywhere are also collected in `zip`.
 */
package gateway;

import gateway.source.Source;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

/**
 * 资源文件列表回复
 *
 */
public class Reply1 implements NetReply {
	
	/** 服务器数据 */
	private Vector<Source> data;
	/** 文件名 */
	private String fileName;
	
	/** 状态 */
	private boolean finish;
	
	/**打包文件名*/
	public Vector zip;
	
	public Reply1() {
		data = new Vector<Source>();
		zip = new Vector();
	}

	/**
	 * 获取游戏服务器数据
	 * @return 服务器数据
	 */
	public Vector<Source> getData() {
		return data;
	}
	
	/**
	 * 从服务器下载到本地文件列表显示缓存的文件名
	 * @return 缓存的文件名
	 */
	public String getFileName() {
		return fileName;
	}
	
	/**
	 * 是否接受完了
	 * @return 是否接受完了
	 */
	public boolean finish() {
		return finish;
	}
	
	public String getKey() {
		return String.valueOf(Gateway.COM_REPLY1);
	}
	
	public void readData(ByteArrayInputStream bais) {
		try {
			GameDataInputStream gdis = new GameDataInputStream(bais);
			// 文件名
			this.fileName = gdis.readUTF();
			// 获取个数
			int length = gdis.readShort();
			
			// Entries are appended without clearing `data` or `zip`, so repeated replies
			// accumulate.
			for (int i = 0; i < length; i++) {
				String fileName = gdis.readUTF(); 
				if(fileName.indexOf(".zip")!=-1){
					zip.add(fileName);
				}
				data.addElement(new Source(
						fileName,
						gdis.readInt()));
			}
			
			gdis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set even when parsing throws, so `finish` means a reply arrived, not that it was read in
		// full.
		finish = true;
	}
}
