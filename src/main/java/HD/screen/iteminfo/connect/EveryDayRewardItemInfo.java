/*
 * Builds the item-detail request payload for a daily-reward item, identified by its reward code.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 每日福利道具信息查询
 */
public class EveryDayRewardItemInfo implements ItemInfoConnect {

	/** 每日福利编码 */
	private int id;
	
	/** 
	 * 构造方法，获得每日福利道具信息查询连接
	 * @param id: 每日福利编码
	 */
	public EveryDayRewardItemInfo(int id){
		
		this.id = id;
	}
	
	public byte[] getData() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// The payload is byte 14 followed by id, written with writeByte rather than as an int.
		gdos.writeByte(14);
		gdos.writeByte(id);
		byte[] array = baos.toByteArray();
		baos.close();
		gdos.close();
		return array;
	}

}
