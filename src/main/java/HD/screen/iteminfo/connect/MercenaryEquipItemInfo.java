/*
 * Builds the item-detail request payload for a piece of equipment worn by a mercenary, identified
 * by the mercenary and the slot.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 佣兵装备信息查询
 */
public class MercenaryEquipItemInfo implements ItemInfoConnect {

	/** 佣兵属性码 */
	private int mercenaryCode;
	/** 装备位置 */
	private int equipmentSide;
	
	/** 
	 * 构造方法，获得佣兵装备信息查询连接
	 * @param mercenaryCode: 佣兵属性码
	 * @param equipmentSide: 装备位置
	 */
	public MercenaryEquipItemInfo(int mercenaryCode,int equipmentSide){
		
		this.mercenaryCode = mercenaryCode;
		this.equipmentSide = equipmentSide;
	}
	
	public byte[] getData() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// The payload is byte 11, then mercenaryCode as an int, then equipmentSide as a single
		// byte; the mixed widths must stay in this order.
		gdos.writeByte(11);
		gdos.writeInt(mercenaryCode);
		gdos.writeByte(equipmentSide);
		byte[] array = baos.toByteArray();
		baos.close();
		gdos.close();
		return array;
	}

}
