/*
 * Builds an item-detail request that names a screen code and an index rather than an item code.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 任意物品信息查询
 */
public class AnyItemInfo implements ItemInfoConnect {

	/** 对应界面编码 */
	private int type;
	/** 索引编号 */
	private int serical;
	
	/** 
	 * 构造方法，获得任意物品信息查询连接
	 * @param type: 对应界面编码
	 * @param serical: 索引编号
	 */
	public AnyItemInfo(int type,int serical){
		
		this.type = type;
		this.serical = serical;
	}
	
	public byte[] getData() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// The payload is byte 27, then type and serical. Both are written with writeByte rather
		// than as ints, unlike the property-code requests.
		gdos.writeByte(27);
		gdos.writeByte(type);
		gdos.writeByte(serical);
		byte[] array = baos.toByteArray();
		baos.close();
		gdos.close();
		return array;
	}

}
