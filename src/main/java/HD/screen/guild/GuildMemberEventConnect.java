package HD.screen.guild;

/**
 * 成员界面的通知：某成员的职位被修改，或成员被开除。
 */
public interface GuildMemberEventConnect {
	/**成员资料（职位）已修改*/
	public void editorMember(GuildMember member);
	/**成员已被移出公会*/
	public void removeMember(String name);
}
