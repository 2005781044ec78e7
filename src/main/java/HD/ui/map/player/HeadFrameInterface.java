/*
 * Head frame for map and battle views: gives its role, position and hit test.
 */
package HD.ui.map.player;

import HD.battle.connect.RoleConnect;

/**
 * 头像框：地图与战斗界面中玩家、队员的头像
 */
public interface HeadFrameInterface {
	RoleConnect getRole();

	int getLeft();

	int getTop();

	void position(int x, int y, int anchor);

	boolean collideWish(int x, int y);
}
