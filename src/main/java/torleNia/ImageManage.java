/*
 * Loads images on demand from a packed file. The file starts with an index: an int key, a short
 * count, then name and int offset pairs. An image's bytes are read at key+offset from the stream
 * start, decoded, and cached in imageTable. Tinted copies made by Brush.shadeImage are cached in
 * brushTable under the name followed by the color. When gdis is open, loads reset and seek on it.
 * When it is closed, each load reopens the file from pathName, and createCache and closeCache
 * switch between the two.
 */
package torleNia;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import main.GameManage;

import jalteRen.GameDataInputStream;

/**
 * <dd><b>图片管理类</b>
 * <br>该图片管理类其实是ImageManage和Brush的结合，
 * 主要是解决一般手机内存太小的问题，使得图象管理可以得以不断更新。
 */
public class ImageManage {

	private int key;
	private Hashtable listTable;
	private Hashtable imageTable;
	private Hashtable brushTable;
	private GameDataInputStream gdis;
	private String pathName;

	/**
	 * 图片库初始化仅加载图片索引表，但是并不读入图片资源到内存，直接从文件中提取图片。
	 */
	public ImageManage(String path) throws IOException{
		pathName = path;
		listTable = new Hashtable();
		imageTable = new Hashtable();
		brushTable = new Hashtable();
		// The index comes from a temporary stream that is closed at once. gdis stays null, so
		// images reopen the file until createCache is called.
		GameDataInputStream ngdis = new GameDataInputStream(GameManage.loadFile(path));
		try{
			createInfo(ngdis);
		}finally{
			ngdis.close();
		}
	}

	/**
	 * 图片库初始化仅加载图片索引表，但是并不读入图片资源到内存，直接从文件中提取图片。
	 */
	public ImageManage( InputStream is ) throws IOException{
		listTable = new Hashtable();
		imageTable = new Hashtable();
		brushTable = new Hashtable();
		if (gdis==null) {
			try{
				// If reset succeeds, the stream is used directly. Otherwise its remaining bytes,
				// sized by available(), are copied into a byte array, so later reset and skip
				// calls work in memory.
				is.reset();
				gdis = new GameDataInputStream(is);
				GameCanvas.logOut("支持reset()");
			} catch(Exception e) {
				byte[] cache = new byte[is.available()];
				new GameDataInputStream(is).readFully(cache);
				is.close();
				gdis = new GameDataInputStream(new ByteArrayInputStream(cache));
				GameCanvas.logOut("不支持reset()");
			}
			// gdis stays open after the index is read, and createImage resets it before each seek.
			createInfo(gdis);
		}
	}

	/**
	 * 建立图片关键表
	 */
	private final void createInfo(GameDataInputStream gdis) throws IOException{
		// key is added to every entry's offset. With key 10 and offset 500, createImage skips 510
		// bytes from the start.
		key = gdis.readInt();
		int number = gdis.readShort();
		for(int i = 0; i<number; i++){
			// Offsets are stored as Strings and parsed back in createImage. A repeated name keeps
			// the last offset.
			listTable.put(gdis.readUTF(), String.valueOf( gdis.readInt() ));//位置以String保存
		}
	}

	/* *************** 释放图片资源 *************** */

	/**
	 * 释放指定的图片
	 */
	public final void release( String name ){
		if ( imageTable.containsKey(name) ){
			Image image = (Image)imageTable.get(name);
			if ( image!=null )
				image.isMutable();
			imageTable.remove(name);
		}
		// brushTable keys are the name plus the color, so a tinted copy is removed only when that
		// full key is passed.
		if ( brushTable.containsKey(name) ){
			Image image = (Image)brushTable.get(name);
			if ( image!=null )
				image.isMutable();
			brushTable.remove(name);
		}
	}

	/**
	 * 释放所有着色图片资源
	 */
	public final void releaseShade(){
		brushTable.clear();
	}

	/**
	 * 释放所有图片资源
	 */
	public final void releaseAll(){
		Image image;
		Enumeration enu = imageTable.elements();
		while ( enu.hasMoreElements() ){
			image = (Image)enu.nextElement();
			image.isMutable();
		}
		imageTable.clear();
		brushTable.clear();
	}

	/**
	 * 关闭文件缓存
	 */
	public final void closeCache() throws IOException {
		// After this call, each uncached image load reopens the file from pathName.
		if (this.gdis != null) {
			gdis.close();
			gdis = null;
			System.gc();
		}
	}

	/**
	 * 获取着色图片
	 * @param imageName 图片名称
	 * @param color 着色的颜色(AARRGGBB)
	 * @return Image 着色后的图片
	 */
	public final Image getImage( String imageName, int color ){
		Image target;
		// Color 0 means no tint and returns the plain cached image.
		if ( color==0 ){
			target = getImage( imageName );
		} else{
			// Builds the key from the decimal color. "hero" with 0x40FF0000 gives
			// "hero1090453504".
			String brushName = imageName + color;
			if( brushTable.containsKey(brushName) ){
				target = (Image)brushTable.get(brushName);
			}else{
				Image bufImage = getImage( imageName );
				if( bufImage != null ){
					// Each channel is cast to byte, so values from 0x80 up turn negative.
					// 0x40FF0000 passes alpha 64, red -1, and green and blue 0, which darkens red
					// by one and leaves the other channels alone. An alpha byte of 0x80 or more is
					// negative and leaves alpha unchanged.
					target = Brush.shadeImage(bufImage, (byte)((color>>>24)&0xFF), (byte)((color>>>16)&0xFF),
							(byte)((color>>>8)&0xFF), (byte)(color&0xFF) );
					brushTable.put( brushName, target );
				}else
					target = null;
			}
		}
		return target;
	}

	/**
	 * 获取图片
	 * @param imageName 图片名称
	 * @return Image 图片
	 */
	public final Image getImage( String imageName ){
		Image image = null;
		// The cache is checked first. A name not in the index gives null, and a read error is
		// swallowed and also gives null.
		if( imageTable.containsKey(imageName) ){
			image = (Image)imageTable.get(imageName);
		}else if( listTable.containsKey(imageName) ){
			try{
				image = createImage(imageName);
			}catch( IOException e ){
			}
		}
		return image;
	}

	/**
	 * 开启文件缓存
	 */
	public final void createCache() throws IOException{
		// Does nothing while a cache is already open. It uses the same reset-or-copy approach as
		// the InputStream constructor.
		if ( this.gdis==null ){
			InputStream is = GameManage.loadFile( pathName );
			try{
				is.reset();
				gdis = new GameDataInputStream(is);
				GameCanvas.logOut("支持reset()");
			} catch(Exception e) {
				byte[] cache = new byte[is.available()];
				new GameDataInputStream(is).readFully(cache);
				is.close();
				gdis = new GameDataInputStream(new ByteArrayInputStream(cache));
				GameCanvas.logOut("不支持reset()");
			}
		}
	}

	// ***************************** 读入图片 *****************************

	/**
	 * 加载文件图片
	 * @param imageName 图片名称
	 * @return Image 加载的图片
	 */
	private final Image createImage( String imageName ) throws IOException{
		byte[] temp;
		Image buf;
		int loc = Integer.parseInt((String)listTable.get(imageName));

		// Without a cache, a fresh stream is opened, skipped forward, read and closed for every
		// image not yet in imageTable.
		if ( gdis==null ){
			GameDataInputStream ngdis = new GameDataInputStream( GameManage.loadFile(pathName) );
			try{
				ngdis.skip( key+loc );
				temp = ngdis.readByteArrayLarge();
			}finally{
				ngdis.close();
			}
		}else{
			// The reset comes before the skip so that every offset counts from the same starting
			// point, whatever was read before.
			gdis.reset();
			gdis.skip(key+loc);
			temp = gdis.readByteArrayLarge();
		}
		// The decoded image is cached, so later getImage calls do not read the file again until it
		// is released.
		buf = Image.createImage( temp, 0, temp.length );
		imageTable.put( imageName, buf );
		return buf;
	}

}
