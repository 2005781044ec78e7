/*
 * Builds the item-detail request payload for a mail attachment, identified by both the mail and
 * the attachment code.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

/**
 * 邮件系统物品信息查询
 */
public class MailItemInfo implements ItemInfoConnect {

	/**	邮件编码 */
	private int mailCode;
	/** 附加奖励编码 */
	private int propCode;
	
	/** 
	 * 构造方法，获得邮件系统物品信息查询连接
	 * @param mailCode: 邮件编码
	 * @param propCode: 附加奖励编码
	 */
	public MailItemInfo(int mailCode,int propCode){
		
		this.mailCode = mailCode;
		this.propCode = propCode;
	}
	
	public byte[] getData() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// The payload is byte 13, then mailCode, then propCode, both as ints and in that order.
		gdos.writeByte(13);
		gdos.writeInt(mailCode);
		gdos.writeInt(propCode);
		byte[] array = baos.toByteArray();
		baos.close();
		gdos.close();
		return array;
	}

}
