/*
 * Callbacks from clicked chat text; ChatFont calls ClickItemInfo with the sender's name and the
 * item key.
 */
package HD.ui.chat;

/**
 * 聊天中点击玩家名字或物品的回调
 */
public interface ChatConnect {
	void ClickPrivate(String name);

	void ClickItemInfo(String name, int key);
}
