/*
 * Abstract channel tab for the chat panel, sized 112 by 56. Subclasses supply the caption images
 * and the action, while this class tracks selection and draws a filled, framed box whose colours
 * and caption follow that state.
 */
package HD.ui.chat.componemt;

import HD.ui.chat.ChatPanel;
import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 聊天频道标签：选中时点亮，动作切换聊天面板的频道
 */
public abstract class ChatLabel extends JButton {
	protected ChatPanel cp;
	private boolean select;
	private Image word;

	public ChatLabel(ChatPanel cp) {
		this.cp = cp;
		// The on caption is fetched once here; the off caption is requested again on every paint.
		word = getWordOn();
		initialization(x, y, 112, 56, anchor);
	}

	protected abstract Image getWordOn();

	protected abstract Image getWordOff();

	public void select(boolean select) {
		this.select = select;
	}

	public boolean getselect() {
		return select;
	}

	/**
	 * 面板当前的频道类型
	 */
	public int getType() {
		// Returns the panel's current channel, not a channel fixed for this tab.
		return cp.getChatType();
	}

	@Override
	public void paint(Graphics g) {
		// A pushed tab draws its box and caption one pixel down and to the right.
		int off = ispush() ? 1 : 0;
		// 选中亮色，未选暗色
		g.setColor(select ? 0x3a6ea5 : 0x2b2b2b);
		g.fillRect(getLeft() + off, getTop() + off, getWidth(), getHeight());
		g.setColor(select ? 0xffd700 : 0x808080);
		g.drawRect(getLeft() + off, getTop() + off, getWidth() - 1, getHeight() - 1);
		// Falls back to the on caption when selected or when the subclass gives no off image;
		// ChatLabel_Guild returns null, so it always shows its on caption.
		Image img = select || getWordOff() == null ? word : getWordOff();
		if (img != null) {
			g.drawImage(img, getMiddleX() + off, getMiddleY() + off, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
