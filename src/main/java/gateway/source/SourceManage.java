/*
 * Keeps a table of resource files keyed by file name, each with a version number, and saves it in
 * a private config file as one "name=version" line per entry. The constructor rebuilds the table
 * from that file and records the stored byte count of each listed file. create merges a
 * server-supplied list into the table. getDownloadFileName picks an entry with no local data, and
 * fileUpdata stores the bytes received for it and rewrites the config file.
 */
package gateway.source;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ysj.main.GameActivity;

public class SourceManage {
	public final static String CONFIG_FILE_NAME = "_config.txt";
	
	/** 资源列表 */
	private Hashtable<String, Source> ht;
	
	public SourceManage() {
		ht = getLocalSourceList();
	}
	
	/** 创建资源集合 */
	public void create(Vector<Source> source) {
		int length = source.size();
		for (int i=0; i<length; i++) {
			Source s = source.elementAt(i);
			Source local = ht.get(s.getFileName());
			if (local != null) {
				// On a version mismatch the incoming Source replaces the local one, so the byte
				// count read from disk is dropped. An unchanged version keeps the local object.
				// The config file is not rewritten here.
				if (s.getVersion() != local.getVersion()) {
					System.out.println(s.getFileName()+" 版本号不一致  "+s.getVersion()+","+local.getVersion());
					ht.remove(local.getFileName());
					ht.put(s.getFileName(), s);
				}
			}else{
				ht.put(s.getFileName(), s);
			}
		}
		
	}
	
	/** 更新配置文件 */
	private void updataConfigFile() {
		try {
			// MODE_PRIVATE replaces the whole file, so each call writes every entry in the table,
			// in Hashtable order.
			FileOutputStream fos = GameActivity.activity.openFileOutput(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			Source sd;
			Enumeration<Source> e = ht.elements();
			while (e.hasMoreElements()) {
				sd = e.nextElement();
				osw.append(sd.getFileName()).append("=").append(String.valueOf(sd.getVersion())).append("\r\n");
			}
			osw.flush();
			fos.close();
		} catch (FileNotFoundException e) { e.printStackTrace();
		} catch (IOException e) { e.printStackTrace(); }
	}

	/** 获取本地配置列表 */
	private Hashtable<String, Source> getLocalSourceList() {
		Hashtable<String, Source> ht = new Hashtable<String, Source>();
		// Any exception ends loading and returns the entries parsed so far. A missing config file
		// gives an empty table.
		try {
			InputStream is = GameActivity.activity.openFileInput(CONFIG_FILE_NAME);
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			try {
			String s;
			String[] data;
			InputStream sourceStream;
			Source source;
			while ((s=br.readLine()) != null) {
				// A line without "=" or with a non-numeric version throws here, as does a listed
				// file that cannot be opened.
				data = s.split("=");
				data[0] = data[0].trim();
				data[1] = data[1].trim();
				if (data!=null) {
					source = new Source(data[0], Integer.parseInt(data[1]));
					sourceStream = GameActivity.activity.openFileInput(source.getFileName());
					if (sourceStream!=null) {
						source.setAvailable(sourceStream.available());
						sourceStream.close();
					}
					ht.put(data[0], source);
				}
			}
			} finally {
				is.close();
				br.close();
			}
		} catch (Exception e) { e.printStackTrace(); }
		return ht;
	}

	
	/** 获取资源文件名 */
	public String getDownloadFileName() {
		// Returns null once every entry reports hasSource(). Which missing file comes first
		// follows Hashtable enumeration order.
		String fileName = null;
		Source source;
		Enumeration<Source> e = ht.elements();
		while (e.hasMoreElements()) {
			source = e.nextElement();
			if (!source.hasSource()) {
				fileName = source.getFileName();
				break;
			}
		}
		return fileName;
	}

	
	/** 文件更新, 写入本地文件, 更新配置文件 */
	public void fileUpdata(String fileName, byte[] data) {
		// Unknown names and entries that already have data are ignored. The bytes are not written.
		Source source = ht.get(fileName);
		if (source != null) {
			if (!source.hasSource()) {
				try{
					FileOutputStream fos = GameActivity.activity.openFileOutput(fileName, Context.MODE_PRIVATE);
					if (fos!=null) {
						fos.write(data);
						fos.flush();
					}
					// The length is recorded before the config is rewritten, so the new size lives
					// only in memory. The saved config holds names and versions only.
					source.setAvailable(data.length);
					updataConfigFile();
					fos.close();
				} 
				catch(FileNotFoundException e){ e.printStackTrace(); }
				catch(IOException e){ e.printStackTrace(); }
				
			}
		}
	}

}
