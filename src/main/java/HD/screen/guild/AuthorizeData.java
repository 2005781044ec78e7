/*
 * Public-field record; callers read and write the fields directly.
 */
package HD.screen.guild;

/**
 * 公会职位：名字、等级与功能权限位。
 */
public class AuthorizeData {
	public String name;
	public int level;
	public int function;
}
