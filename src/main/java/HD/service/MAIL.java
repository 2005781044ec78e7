/*
 * Keeps the unread mail count in one static byte. Building a MAIL registers a network reply
 * handler, keyed 135, that calls OutMedia.playVoice and then overwrites the count with one byte
 * from the message. Other code reads the count, clears it or lowers it.
 */
package HD.service;

import java.io.ByteArrayInputStream;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

import ui.OutMedia;

public class MAIL {
	private static byte amount;
	public MAIL(){
		GameManage.net.addReply(new NotifyMail());
	}
	
	public static void clean() {
		amount = 0;
	}
	
	public static int getAmount(){
		return amount;
	}
	
	public static boolean hasMail(){
		return amount>0;
	}
	
	public static void remove(int amounts) {
		// Clamps at zero, so a count of 3 minus 5 gives 0 rather than a negative byte.
		amount = (byte) Math.max(0, amount-amounts);
	}
	
	private class NotifyMail implements NetReply{

		@Override
		public String getKey() {
			return String.valueOf(135);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			OutMedia.playVoice((byte)9, 1);

			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				
				amount = gdis.readByte();
				
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
