/*
 * Builds the item-detail request payload for the product of a formula, sent by ItemInfoScreenData.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 公式产品信息查询
 */
public class FormulaProductItemInfo implements ItemInfoConnect {

	/** 公式编码 */
	private short formula;
	
	/** 
	 * 构造方法，获得公式产品信息查询连接
	 * @param formula: 公式编码
	 */
	public FormulaProductItemInfo(short formula){
		
		this.formula = formula;
	}
	
	public byte[] getData() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// The payload is byte 4, the formula as a short, then byte 0. The 0 distinguishes it from
		// the material request, which writes 1 plus an index.
		gdos.writeByte(4);
		gdos.writeShort(formula);
		gdos.writeByte(0);
		byte[] array = baos.toByteArray();
		baos.close();
		gdos.close();
		return array;
	}

}
