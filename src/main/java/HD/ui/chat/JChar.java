/*
 * Base for clickable chat characters: getKey gives the key, action handles a click.
 */
package HD.ui.chat;

import JObject.JObject_2;

/**
 * 聊天行中一个可点击的字符
 */
public abstract class JChar extends JObject_2 {
	public abstract int getKey();

	public abstract void action();
}
