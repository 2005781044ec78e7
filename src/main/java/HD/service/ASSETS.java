package HD.service;

import java.io.IOException;

import main.GameManage;
import other.GameConfig;

/**
 * The player's gold and gems as the server last reported them (reply 132), and the request that
 * asks for them again.
 */
public class ASSETS {
	
	private static int gold, gem;
	
	public static void UP_GOLD(int gold) {
		ASSETS.gold = gold;
	}
	
	public static void UP_GEM(int gem) {
		ASSETS.gem = gem;
	}
	
	public static int GET_GOLD() {
		return gold;
	}
	
	public static int GET_GEM() {
		return gem;
	}
	
	/**
	 * Request 132; InherentOrder.RefreshAssets stores the answer.
	 */
	public static void REFRESH() {
		try {
			GameManage.net.sendData(GameConfig.ACOM_ASSET);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
