/*
 * Builds the item-detail request payload for an item in another player's pack, identified by the
 * character name and the item code.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 查看其它玩家背包信息查询
 */
public class OtherPackInfo implements ItemInfoConnect {

	/** 角色名称 */
	private String name;
	/** 道具属性码 */
	private int propCode;
	
	/** 
	 * 构造方法，获得查看其它玩家背包信息查询连接
	 * @param name: 角色名称
	 * @param propCode: 道具属性码
	 */
	public OtherPackInfo(String name,int propCode){
		
		this.name = name;
		this.propCode = propCode;
	}
	
	public byte[] getData() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// The payload is byte 6, then name via writeUTF, then propCode as an int; the name comes
		// first.
		gdos.writeByte(6);
		gdos.writeUTF(name);
		gdos.writeInt(propCode);
		byte[] array = baos.toByteArray();
		baos.close();
		gdos.close();
		return array;
	}

}
