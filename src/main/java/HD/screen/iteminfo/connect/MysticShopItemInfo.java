/*
 * Builds the item-detail request payload for an item in the mystic shop, sent by
 * ItemInfoScreenData.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 神秘商店物品信息查询
 */
public class MysticShopItemInfo implements ItemInfoConnect {

	/** 物品属性码 */
	private int propCode;
	
	/** 
	 * 构造方法，获得神秘商店物品信息查询连接
	 * @param propCode: 物品属性码
	 */
	public MysticShopItemInfo(int propCode){
		
		this.propCode = propCode;
	}
	
	public byte[] getData() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// The payload is byte 18 followed by propCode written as an int.
		gdos.writeByte(18);
		gdos.writeInt(propCode);
		byte[] array = baos.toByteArray();
		baos.close();
		gdos.close();
		return array;
	}

}
