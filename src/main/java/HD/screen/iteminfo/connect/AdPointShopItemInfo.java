/*
 * Builds the item-detail request payload for an item in this points shop, which ItemInfoScreenData
 * sends.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 积分商店物品信息查询
 */
public class AdPointShopItemInfo implements ItemInfoConnect {

	/** 物品属性码 */
	private int propCode;
	
	/** 
	 * 构造方法，获得积分商店物品信息查询连接
	 * @param propCode: 物品属性码
	 */
	public AdPointShopItemInfo(int propCode){
		
		this.propCode = propCode;
	}
	
	public byte[] getData() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// The payload is byte 26 followed by propCode written as an int.
		gdos.writeByte(26);
		gdos.writeInt(propCode);
		byte[] array = baos.toByteArray();
		baos.close();
		gdos.close();
		return array;
	}

}
