/*
 * Parses the server's price reply and hands it to a subclass through event(). readData first
 * unregisters the reply under its key, then reads a type byte. For type 1, or type 2 with a zero
 * state byte, it reads four ints in order: standard gold, standard gem, discounted gold,
 * discounted gem. The getters expose those fields once event() has fired, and finish() reports
 * true after readData returns, whether or not prices were read.
 */
package HD.order;

import java.io.ByteArrayInputStream;

import main.GameManage;

import torveRo.NetReply;

import jalteRen.GameDataInputStream;

/** 
 * 获取物品信息 
 */
public abstract class ORDER_REQUEST_PRICE implements NetReply {
	private boolean finish;
	private int type;
	private int goldPrice;
	private int gemPrice;
	private int currentGoldPrice;
	private int currentGemPrice;
	
	public final String getKey() {
		return String.valueOf(0xfa);
	}

	public final void readData(ByteArrayInputStream bais) {
		GameManage.net.removeReply(getKey());
		try {
			GameDataInputStream gdis = new GameDataInputStream(bais);
			type = gdis.readByte();
			switch(type) {
			// 房间物品
			case 0x1:
				goldPrice = gdis.readInt() ;
				gemPrice = gdis.readInt();
				currentGoldPrice = gdis.readInt();
				currentGemPrice = gdis.readInt();
				event();
				break;
			case 0x2:
				// For type 2, a nonzero state leaves the four prices at their previous values and
				// skips event().
				int state = gdis.readByte();
				switch(state) {
				case 0: // 商品价格查询成功
					goldPrice = gdis.readInt() ;
					gemPrice = gdis.readInt();
					currentGoldPrice = gdis.readInt();
					currentGemPrice = gdis.readInt();
					event();
					break;
				}
				break;
			}
			gdis.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Set after the try block, so finish() is also true when parsing threw or the type byte
		// matched no case.
		finish = true;
	}
	
	/**
	 * 返回物品数据类型
	 * @return int 1时为房间物品, 2时为背包里面的物品
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * 返回金币标准售价
	 * @return int
	 */
	public int getGoldPrice() {
		return goldPrice;
	}
	
	/**
	 * 返回钻石标准售价
	 * @return int
	 */
	public int getGemPrice() {
		return gemPrice;
	}
	
	/**
	 * 返回金币折扣售价
	 * @return int
	 */
	public int getCurrentGoldPrice() {
		return currentGoldPrice;
	}
	
	/**
	 * 返回钻石折扣售价
	 * @return int
	 */
	public int getCurrentGemPrice() {
		return currentGemPrice;
	}
	
	/**
	 * 是否结束价格请求
	 * @return boolean true为结束请求， 反之
	 */
	public boolean finish() {
		return finish;
	}
	
	protected abstract void event();
}
