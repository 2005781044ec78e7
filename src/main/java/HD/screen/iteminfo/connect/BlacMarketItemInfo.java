/*
 * Builds the item-detail request payload for a black-market item, whose code is held as a long.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 黑市系统物品信息查询
 */
public class BlacMarketItemInfo implements ItemInfoConnect {

	/** 物品属性码 */
	private long propCode;
	
	/** 
	 * 构造方法，获得黑市系统物品信息查询连接
	 * @param propCode: 物品属性码
	 */
	public BlacMarketItemInfo(long propCode){
		
		this.propCode = propCode;
	}
	
	public byte[] getData() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// The payload is byte 15 followed by propCode; writeLong keeps the full long value instead
		// of an int.
		gdos.writeByte(15);
		gdos.writeLong(propCode);
		byte[] array = baos.toByteArray();
		baos.close();
		gdos.close();
		return array;
	}

}
