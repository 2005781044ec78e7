/*
 * Builds the item-detail request payload for an item dropped in a dungeon, identified by both the
 * dungeon and the item.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 副本物品信息查询
 */
public class DungeonItemInfo implements ItemInfoConnect {

	/** 副本编码 */
	private int dungeonCode;
	/** 物品属性码 */
	private int propCode;
	
	/** 
	 * 构造方法，获得副本物品信息查询连接
	 * @param dungeonCode: 副本编码
	 * @param propCode: 物品属性码
	 */
	public DungeonItemInfo(int dungeonCode,int propCode){
		
		this.dungeonCode = dungeonCode;
		this.propCode = propCode;
	}
	
	public byte[] getData() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// The payload is byte 8, then dungeonCode, then propCode, both as ints and in that order.
		gdos.writeByte(8);
		gdos.writeInt(dungeonCode);
		gdos.writeInt(propCode);
		byte[] array = baos.toByteArray();
		baos.close();
		gdos.close();
		return array;
	}

}
