/*
 * Target-picking callback; getHtRole returns an untyped Hashtable of battle roles.
 */
package HD.battle.connect;

import HD.data.instance.Skill;

import java.util.Hashtable;

/**
 * 选择目标事件：提供施放的技能与战斗角色表，选定后执行动作
 */
public interface SelectObjectEventConnect {
	Hashtable getHtRole();

	Skill getSkill();

	void action();

	void end();
}
