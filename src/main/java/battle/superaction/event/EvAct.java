/*
 * Sets a role's act, either directly through event() or as a one-shot entry of a run list.
 */
package battle.superaction.event;

import battle.superaction.BattleRoleConnect;

import java.util.Vector;

/**
 * 改变角色动作。在序列中运行时执行一次后从 vecRun 删除自己
 */
public class EvAct extends Event
{
	private Vector vecRun;

	private BattleRoleConnect battleRole;

	private int act;

	/**
	 * This form leaves vecRun null, so it fits a direct event() call; run needs the three-argument
	 * form.
	 */
	public EvAct(BattleRoleConnect battleRole, int act)
	{
		this.battleRole = battleRole;
		this.act = act;
	}

	public EvAct(Vector vecRun, BattleRoleConnect battleRole, int act)
	{
		this(battleRole, act);
		this.vecRun = vecRun;
	}

	public void run()
	{
		event();
		vecRun.removeElement(this);
	}

	public void event()
	{
		battleRole.setAct(act);
	}
}
