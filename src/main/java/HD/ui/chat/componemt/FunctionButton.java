/*
 * Abstract chat input-bar button drawn as a background plate with a caption image on it;
 * subclasses give the captions and the action.
 */
package HD.ui.chat.componemt;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import torleNia.ImageManage;

/**
 * 聊天输入栏的功能按钮（发送、插入）：底板加文字
 */
public abstract class FunctionButton extends JButton {
	/**
	 * Both plates load as fields, before the constructor body runs, so bg_on is ready when the
	 * size is taken from it.
	 */
	private Image bg_on = getImage("black_button_on.png", 5);
	private Image bg_off = getImage("black_button_off.png", 5);
	private Image word;

	public FunctionButton(ImageManage im) {
		word = getWordOn();
		initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
	}

	protected abstract Image getWordOn();

	protected abstract Image getWordOff();

	@Override
	public void paint(Graphics g) {
		// The caption shifts one pixel while pushed; the plate stays in place and swaps to the off
		// image instead.
		int off = ispush() ? 1 : 0;
		g.drawImage(ispush() ? bg_off : bg_on, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		// While pushed, the off caption replaces the on one unless the subclass returns null.
		Image img = ispush() && getWordOff() != null ? getWordOff() : word;
		if (img != null) {
			g.drawImage(img, getMiddleX() + off, getMiddleY() + off, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
