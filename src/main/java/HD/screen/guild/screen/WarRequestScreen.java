/*
 * Asks the player to confirm declaring war on the area given by code, after first fetching the
 * gold price from the server. The constructor registers a PriceReply and sends a price query.
 * Until that reply's event runs, the Later indicator is painted and pointer input is ignored.
 * event then lays out the RequestScreen at the screen center and clears later, so getContext can
 * show the price. Confirming removes the screen and sends the war request, whose result WarReply
 * reports; cancelling only removes the screen.
 */
package HD.screen.guild.screen;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_REQUEST_PRICE;
import HD.screen.RequestScreen;
import HD.screen.newtype.NotEnoughGemScreen;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;
import other.GameConfig;

public class WarRequestScreen extends RequestScreen {

	// net reply
	private class PriceReply extends ORDER_REQUEST_PRICE {

		/**
		 * Runs when the price answer arrives. Clearing later stops the waiting indicator and lets
		 * pointer input through again.
		 */
		protected void event() {
			WarRequestScreen.this.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			WarRequestScreen.this.later = null;
		}
		
	}
	
	private class WarReply implements NetReply {

		public String getKey() {
			return String.valueOf(181);
		}

		/**
		 * The first byte is read and discarded, and the state byte picks the outcome. State 5
		 * opens NotEnoughGemScreen instead of a message, and states outside 0 to 7 show nothing.
		 */
		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				gdis.readByte();
				int state = gdis.readByte();
				switch (state) {
				case 0: 
					MessageBox.getInstance().sendMessage("宣战成功！！");
					break;
				case 1:
					MessageBox.getInstance().sendMessage("没有公会驻地");
					break;
				case 2:
					MessageBox.getInstance().sendMessage("驻地没有该功能");
					break;
				case 3:
					MessageBox.getInstance().sendMessage("不是自己公会的驻地");
					break;
				case 4:
					MessageBox.getInstance().sendMessage("您还没有公会");
					break;
				case 5:
					GameManage.loadModule(new NotEnoughGemScreen(0));
					break;
				case 6:
					MessageBox.getInstance().sendMessage("您的权限不足");
					break;
				case 7: 
					MessageBox.getInstance().sendMessage("已对该区域进行过宣战");
					break;
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private Later later;
	private int code;
	private PriceReply reply;
	
	
	public WarRequestScreen(int code) {
		this.code = code;
		reply = new PriceReply();
		later = new Later();
		try {
			GameManage.net.addReply(reply);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			// Price query: sub-command 2 followed by the area code, sent with command byte -6.
			gdos.writeByte(2); // get price
			gdos.writeInt(code);
			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData((byte) -6, array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}



	public void paint(Graphics g) {
		super.paint(g);
		if (later != null) {
			later.paint(g);
		}
	}

	protected String getContext() {
		StringBuffer sb = new StringBuffer();
		sb.append("发起驻地战争需要");
		sb.append("¤FFD700");
		// Uses the price held by the PriceReply, which is only set once its answer has arrived.
		sb.append(reply.getGoldPrice() + "金币");
		sb.append("¤FFFFFF");
		sb.append("，战斗会于次日进行。");
		sb.append('$');
		sb.append("是否对该区域势力进行宣战？");
		return sb.toString();
	}

	protected void confirm() {
		// The screen is removed before the request is sent, and the result shows up later as a
		// message from WarReply.
		GameManage.remove(this);
		try {
			GameManage.net.addReply(new WarReply());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			// Sub-command 19 with the same area code that was used for the price query.
			gdos.writeByte(19); // guild war
			gdos.writeInt(code);
			byte[] array = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData(GameConfig.ACOM_GUILD_FUNCTION, array);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void cancel() {
		GameManage.remove(this);
	}
	
	
	public void pointerPressed(int x, int y) {
		// Input is dropped while the price is still being fetched.
		if (later == null) {
			super.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		if (later == null) {
			super.pointerReleased(x, y);
		}
	}

}
