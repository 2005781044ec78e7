/*
 * Builds the item-detail request payload for an item in the guild depot, sent by
 * ItemInfoScreenData.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 公会仓库信息查询
 */
public class GuildDepotItemInfo implements ItemInfoConnect {

	/** 道具属性码 */
	private int propCode;
	
	/** 
	 * 构造方法，获得公会仓库信息查询连接
	 * @param propCode: 道具属性码
	 */
	public GuildDepotItemInfo(int propCode){
		
		this.propCode = propCode;
	}
	
	public byte[] getData() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// The payload is byte 17 followed by propCode written as an int.
		gdos.writeByte(17);
		gdos.writeInt(propCode);
		byte[] array = baos.toByteArray();
		baos.close();
		gdos.close();
		return array;
	}

}
