/*
 * Shortcut button that toggles the map chat window. It draws its arrow icon plainly while the
 * window is open and flipped through the canvas flip helper while it is closed.
 */
package HD.ui.map.bottomfunctionbar;

import HD.tool.ImageReader;
import HD.ui.map.MapScreenUI;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

/** 快捷聊天按钮 */
public class BottomFunctionDispose extends BottomMenuButton {

	/**
	 * Half the icon's width and height, computed lazily; they turn the centre point into the
	 * top-left corner that the flip helper draws from.
	 */
	private int iconfw, iconfh;

	@Override
	protected Image getIcon() {
		return ImageReader.getImage("menu_icon_downarrow.png", 49);
	}

	public void paint(Graphics g) {
		if (ispush()) {
			button_off.position(getMiddleX() + 1, getMiddleY() + 1,
					3);
			button_off.paint(g);
		} else {
			button_on.position(getMiddleX(), getMiddleY(), 3);
			button_on.paint(g);
		}
		// Unlike the base button, the icon is not shifted by a pixel when pushed.
		if (MapScreenUI.chatWindow.isopen())
			g.drawImage(this.icon, getMiddleX(), getMiddleY(), 3);
		else {
			if (iconfw == 0)
				iconfw = this.icon.getWidth() / 2;
			if (iconfh == 0)
				iconfh = this.icon.getHeight() / 2;
			GameCanvas.flipConnect.drawImage(g, this.icon, getMiddleX()
					- iconfw, getMiddleY() - iconfh, 4);
		}
	}

	public void action() {
		if (iconfw == 0)
			iconfw = this.icon.getWidth() / 2;
		if (iconfh == 0)
			iconfh = this.icon.getHeight() / 2;
		OutMedia.playVoice((byte) 4, 1);
		// Inverts the current open state, so each tap alternates between open and closed.
		MapScreenUI.chatWindow.open(!MapScreenUI.chatWindow.isopen());
	}
}
