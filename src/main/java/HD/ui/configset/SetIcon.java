/*
 * Settings icon with an optional white caption drawn centred under it.
 */
package HD.ui.configset;

import HD.battle.ui.menulistbar.Icon;
import HD.tool.CString;
import HD.tool.Config;

import javax.microedition.lcdui.Graphics;

/**
 * 设置面板各项的图标；文字不为空时画在图标下方。
 */
public class SetIcon extends Icon {
	private CString word;

	public SetIcon(String img, String word, int x, int y, int anchor) {
		super(img, 20, x, y, anchor);
		// A null or empty word leaves the caption null, so paint draws only the icon.
		if (word != null && !word.equals("")) {
			this.word = new CString(Config.FONT_18, word);
			this.word.setInsideColor(0xffffff);
		}
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (word != null) {
			// The caption is repositioned on every paint, so it follows the icon if the icon
			// moves.
			word.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.TOP);
			word.paint(g);
		}
	}
}
