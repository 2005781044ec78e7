/*
 * Getter-only view of a role's identity, level, hair, health, mana and buffs.
 */
package HD.battle.connect;

import java.util.Vector;

/**
 * 角色信息接口：头像框、队伍框与战斗名单读取角色的公共信息
 */
public interface RoleConnect {
	int getCode();

	String getName();

	byte getLevel();

	byte getEvolutionLevel();

	int getReincarnationLevel();

	int getHair();

	int getHp();

	int getHpMax();

	int getMp();

	int getMpMax();

	Vector getBuffVec();

	boolean isMer();

	int jobicon();
}
