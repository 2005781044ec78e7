/*
 * Effect that is advanced by run, painted against a role, and reports finish.
 */
package HD.battle.effect.connect;

import battle.Role;

import javax.microedition.lcdui.Graphics;

/**
 * 附着在战斗角色上的特效
 */
public interface RoleEffectConnect {
	void paint(Graphics g, Role r);

	void run();

	boolean finish();
}
