/*
 * Caches FrameInfo arrays by resource path, and each getPicture wraps the cached array in a new
 * Picture2. Every Picture2 keeps its own index and state but shares the frame objects and their
 * delay counters. The constructor creates the table, so an instance must exist before either
 * static method runs, and a second instance drops the cache.
 */
package other;

import java.io.IOException;
import java.util.Hashtable;

import main.GameManage;

import jalteRen.GameDataInputStream;

public class PictureControl {
	private static Hashtable htFrame;
	private static Object object;
	
	public PictureControl(){
		htFrame = new Hashtable();
		object = new Object();
	}

	public synchronized static Picture2 getPicture(String path) {
		FrameInfo[] frameInfo = (FrameInfo[]) htFrame.get(path);
		if (frameInfo==null){
			GameDataInputStream gdis = new GameDataInputStream(GameManage.getResourceAsStream(path));
			try {
				frameInfo = new FrameInfo[gdis.readInt()];
				for(int i=0;i<frameInfo.length;i++){
					frameInfo[i] = new FrameInfo(gdis);
				}
				gdis.close();
				System.gc();
			} catch (IOException ex) {
				ex.printStackTrace();
				try { gdis.close(); } catch (Exception e2) { }
				// A failed read caches nothing and returns null.
				return null;
			}
			htFrame.put(path, frameInfo);
		}
		return new Picture2(frameInfo);
	}
	
	public synchronized static void delPicture(String path) {
		FrameInfo[] frameInfo = (FrameInfo[]) htFrame.get(path);
		if(frameInfo!=null){
			for(int i=0;i<frameInfo.length;i++){
				frameInfo[i].clear();
				System.gc();
			}
		}
		System.gc();
		htFrame.remove(path);
	}

}
