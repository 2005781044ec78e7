/*
 * Sets the role's died flag to the value fixed at construction, true or false, each time event()
 * is called.
 */
package battle.superaction.event;

import battle.superaction.BattleRoleConnect;

/**
 * 设置角色的死亡标志
 */
public class EvIsDied extends Event
{
	private BattleRoleConnect battleRole;

	private boolean isDied;

	public EvIsDied(BattleRoleConnect battleRole, boolean isDied)
	{
		this.battleRole = battleRole;
		this.isDied = isDied;
	}

	public void event()
	{
		battleRole.setIsDied(isDied);
	}
}
