/*
 * Builds the item-detail request payload for an equipment-pack slot, sent by ItemInfoScreenData.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 装备包相关信息查询
 */
public class EquipItemInfo implements ItemInfoConnect {

	/** 包裹位置 */
	private int side;
	
	/** 
	 * 构造方法，获得装备包裹信息查询连接
	 * @param side: 包裹位置
	 */
	public EquipItemInfo(int side){
		
		this.side = side;
	}
	
	public byte[] getData() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// The payload is byte 2 followed by the slot side, written as a single byte.
		gdos.writeByte(2);
		gdos.writeByte(side);
		byte[] array = baos.toByteArray();
		baos.close();
		gdos.close();
		return array;
	}

}
