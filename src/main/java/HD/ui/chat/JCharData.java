/*
 * Clickable chat text as indexed entries: the per-entry getters take an index, getsize gives the
 * entry count, and isHaveKey tests a key value rather than an index.
 */
package HD.ui.chat;

/**
 * 聊天中可点击文字（物品、名字）的数据：每项的文字、键值、颜色、换行标记与品质
 */
public abstract class JCharData {
	public abstract String gettext(int i);

	public abstract int getsize();

	public abstract int getkey(int i);

	public abstract int getcolor(int i);

	public abstract boolean getdownline(int i);

	public abstract byte getgrade(int i);

	public abstract boolean isHaveKey(int k);
}
