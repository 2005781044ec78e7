/*
 * Builds the item-detail request payload for a personal-achievement reward item, identified by the
 * reward code and the item code.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 个人成就信息查询
 */
public class PersonalAchievementItemInfo implements ItemInfoConnect {

	/** 个人成就奖励编码 */
	private int id;
	/** 物品编码 */
	private int propCode;
	
	/** 
	 * 构造方法，获得个人成就信息查询连接
	 * @param id: 个人成就奖励编码
	 */
	public PersonalAchievementItemInfo(int id,int propCode){
		
		this.id = id;
		this.propCode = propCode;
	}
	
	public byte[] getData() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// The payload is byte 21, then id, then propCode, both as ints and in that order.
		gdos.writeByte(21);
		gdos.writeInt(id);
		gdos.writeInt(propCode);
		byte[] array = baos.toByteArray();
		baos.close();
		gdos.close();
		return array;
	}

}
