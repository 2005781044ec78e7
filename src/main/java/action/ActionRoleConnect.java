package action;

/**
 * 角色的外观: the body, clothing, hair and weapon numbers that a role's action is built from.
 */
public interface ActionRoleConnect {
	public int getBody();

	public int getClothing();

	public int getHair();

	public int getWeapon();
}
