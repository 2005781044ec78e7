/*
 * Role image for one team slot. The no-argument constructor leaves an empty slot; a Player, or a
 * later setData(Mercenary), fills it through RoleImage.init.
 */
package HD.screen.sports;

import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.ui.RoleImage;

/**
 * 队伍成员行中的一个成员形象，没有资料时为空位。
 */
public class Member extends RoleImage {

	public Member() {
		super();
	}

	public Member(Player player) {
		super();
		init(player);
	}

	public void setData(Mercenary m) {
		init(m);
	}
}
