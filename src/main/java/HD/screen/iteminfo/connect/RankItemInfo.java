/*
 * Builds the item-detail request payload for a ranking reward, identified by the ranking code and
 * the reward's position.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

// 排行奖励道具信息
public class RankItemInfo implements ItemInfoConnect {

	// 排行编码
	private int rank;
	// 奖励序号
	private int rewardIndex;
	
	// 需要查询的信息
	public RankItemInfo(int rank, int rewardIndex) {
		this.rank = rank;
		this.rewardIndex = rewardIndex;
	}

	public byte[] getData() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// The payload is byte 12, then rank as an int, then rewardIndex written as a single byte.
		gdos.writeByte(12);
		gdos.writeInt(rank);
		gdos.writeByte(rewardIndex);
		byte[] array = baos.toByteArray();
		baos.close();
		gdos.close();
		return array;
	}

}
