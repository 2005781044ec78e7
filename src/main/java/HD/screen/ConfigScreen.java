/*
 * Shows the game settings screen: a centred InfoPlate with the given ConfigStatus as content, a
 * title made of a system menu button and a label, and one close button. Building SystemObject is
 * what creates the infoplate field, so the constructor must build sysobj before any press or
 * release arrives. Presses and releases go to both status and the plate, while drags go only to
 * status. end() clears sysobj.
 */
package HD.screen;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.configset.ConfigStatus;
import HD.ui.map.menubar.menubtn.MenuButtonSystem;

import JObject.JObject_2;

import engineModule.GameCanvas;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

import ysj.main.GameActivity;

public class ConfigScreen extends engineModule.Module {
	private InfoPlate infoplate;
	private ConfigStatus status;
	private Image imgstrip;
	private SystemObject sysobj;
	private Image imgbottom;

	public ConfigScreen(ConfigStatus status) {
		this.status = status;
		sysobj = new SystemObject();
	}

	@Override
	public void createRes() {
	}

	@Override
	public void paint(Graphics g) {
		sysobj.paint(g);
	}

	@Override
	public void run() {
	}

	@Override
	public void pointerPressed(int x, int y) {
		status.pointerPressed(x, y);
		infoplate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		status.pointerReleased(x, y);
		infoplate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		status.pointerDragged(x, y);
	}

	@Override
	public void end() {
		sysobj.clear();
	}

	public class SystemObject extends JObject_2 {
		private Title title;
		private CString csshezhi;

		public SystemObject() {
			infoplate = new InfoPlate(getImage("rect13.png", 5), 440);
			title = new Title();
			infoplate.setTitle(title);
			infoplate.addFunctionBtn(new Function_Cancel());
			infoplate.setContext(status);
			csshezhi = new CString(Config.FONT_22BLODIT, "游戏设置");
			csshezhi.setInsideColor(0xffffff);
			imgstrip = getImage("name_strip.png", 5);
			try {
				// The picture is read from the app's private files. If it is missing or
				// unreadable, imgbottom stays null and paint skips it. The stream is closed in
				// finally even when decoding fails.
				FileInputStream in = GameActivity.activity.openFileInput("a.png");
				try {
					imgbottom = Image.createImage(in);
				} finally {
					in.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void paint(Graphics g) {
			infoplate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			infoplate.paint(g);
			// Anchor 6 is LEFT|VCENTER in MIDP Graphics, so the strip starts at the plate's left
			// edge and is centred 38 px below the plate's middle. The label shares that line.
			g.drawImage(imgstrip, infoplate.getLeft(), infoplate.getMiddleY() + 38, 6);
			csshezhi.position(status.getLeft() + 15, infoplate.getMiddleY() + 38, 6);
			csshezhi.paint(g);
			if (imgbottom != null)
				g.drawImage(imgbottom, infoplate.getRight() - 21, infoplate.getBottom() - 30, 40);
		}

		protected void released() {
			infoplate.clear();
		}

		public class Function_Cancel extends GlassButton {
			@Override
			public void action() {
				OutMedia.playVoice((byte) 3, 1);
				// After the click sound, closing is handed to status.closeSend rather than done by
				// this module.
				status.closeSend();
			}

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}
		}

		public class Title extends JObject_2 {
			private CString cstitle = null;
			private MenuButtonSystem ms;

			public Title() {
				cstitle = new CString(Config.FONT_24BLODIT, "系统选项");
				cstitle.setInsideColor(0xffffff);
				ms = new MenuButtonSystem();
				// The title is as wide as the label plus the menu button and as tall as the
				// button. paint puts the button at the left and the label 15 px to its right.
				initialization(x, y, cstitle.getWidth() + ms.getWidth(), ms.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				ms.position(getLeft(), getMiddleY(), 6);
				cstitle.position(ms.getRight() + 15, getMiddleY(), 6);
				ms.paint(g);
				cstitle.paint(g);
			}

			@Override
			protected void released() {
				ms.clear();
			}
		}
	}
}
