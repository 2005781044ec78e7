/*
 * Builds the item-detail request payload for one material of a formula entry.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 公式材料信息查询
 */
public class FormulaMaterialItemInfo implements ItemInfoConnect {

	/** 公式条目编码 */
	private short formula;
	/** 材料序号 */
	private int side;
	
	/** 
	 * 构造方法，获得公式材料信息查询连接
	 * @param formula: 公式条目编码
	 * @param side: 材料序号
	 */
	public FormulaMaterialItemInfo(short formula,int side){
		
		this.formula = formula;
		this.side = side;
	}
	
	public byte[] getData() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// This shares its leading byte 4 and formula short with the product request. The following
		// byte 1 marks a material, and side then picks which one.
		gdos.writeByte(4);
		gdos.writeShort(formula);
		gdos.writeByte(1);
		gdos.writeByte(side);
		byte[] array = baos.toByteArray();
		baos.close();
		gdos.close();
		return array;
	}

}
