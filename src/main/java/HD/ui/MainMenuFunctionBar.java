/*
 * Draws a row of menu buttons right-aligned in the bar and turns touches into button actions. The
 * constructor fills the vector with a help button and a music button, and paint places each one 96
 * pixels further left than the one before. A press pushes the first button under the point. A
 * release fires a button only if it is pushed and still under the point, then unpushes every
 * button. The music button toggles sound and stores the choice under the ConfigMusic record.
 */
package HD.ui;

import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.MenuButton;

import JObject.JObject_2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import belroVel.Media;
import belroVel.Voice;

import toolPack.Record;

import ui.OutMedia;

/**
 * 主界面功能栏
 */
public class MainMenuFunctionBar extends JObject_2 {
	/** 按钮列表 */
	private Vector buttons;

	public MainMenuFunctionBar(int x, int y, int w, int h, int anchor) {
		initialization(x, y, w, h, anchor);
		buttons = new Vector();
		buttons.addElement(new HelpBtn());
		buttons.addElement(new MusicBtn());
	}

	@Override
	public void paint(Graphics g) {
		for (int i = 0; i < buttons.size(); i++) {
			JButton fb = (JButton) buttons.elementAt(i);

			// Index 0 sits at the right edge, index 1 at the right edge minus 96, and so on, each
			// raised 24 pixels above the bar's middle.
			fb.position(getRight() - i * 96, getMiddleY() - 24, 10);
			fb.paint(g);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		for (int i = 0; i < buttons.size(); i++) {
			JButton fb = (JButton) buttons.elementAt(i);
			if (fb.collideWish(x, y)) {
				fb.push(true);
				// Stops at the first hit, so two overlapping buttons are never both pushed.
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		for (int i = 0; i < buttons.size(); i++) {
			JButton fb = (JButton) buttons.elementAt(i);
			if (fb.ispush() && fb.collideWish(x, y)) {
				fb.action();
			}
			// Every button is unpushed on each release, so a press that slides off its button is
			// cancelled.
			fb.push(false);
		}
	}

	/**
	 * 帮助按钮
	 */
	private class HelpBtn extends MenuButton {
		@Override
		public void action() {
			// Only plays the click sound.
			OutMedia.playVoice((byte) 4, 1);
		}

		@Override
		protected Image getWordOn() {
			return getImage("menu_word_help.png", 7);
		}

		@Override
		protected Image getWordOff() {
			return getImage("label_word_help.png", 7);
		}

		@Override
		protected Image getIcon() {
			return getImage("menu_icon_help.png", 6);
		}

	}

	/**
	 * 关于按钮
	 */
	private class AboutBtn extends MenuButton {
		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
		}

		@Override
		protected Image getWordOn() {
			return getImage("menu_word_about.png", 7);
		}

		@Override
		protected Image getWordOff() {
			return getImage("label_word_about.png", 7);
		}

		@Override
		protected Image getIcon() {
			return getImage("menu_icon_about.png", 6);
		}
	}

	/**
	 * 退出按钮
	 */
	private class ExitBtn extends MenuButton {
		@Override
		public void action() {
			OutMedia.playVoice((byte) 4, 1);
		}

		@Override
		protected Image getWordOn() {
			return getImage("menu_word_exit.png", 7);
		}

		@Override
		protected Image getWordOff() {
			return getImage("label_word_exit.png", 7);
		}

		@Override
		protected Image getIcon() {
			return getImage("menu_icon_exit.png", 6);
		}
	}

	/**
	 * 音乐按钮
	 */
	private class MusicBtn extends MenuButton {
		/**
		 * 1 means sound on and 0 means off; it starts at 1 and is reloaded from the record
		 * whenever getIcon runs.
		 */
		private byte open = 1;

		@Override
		public void action() {
			// Each toggle saves the new state before switching Media and Voice; turning sound back
			// on also calls Media.playMusic(-1).
			if (open == 1) {
				open = 0;
				Record.saveDate("ConfigMusic", open, 1);
				Media.soundOFF();
				Voice.soundOFF();
			} else {
				open = 1;
				Record.saveDate("ConfigMusic", open, 1);
				Media.soundON();
				Voice.soundON();
				Media.playMusic(-1);
			}
			OutMedia.playVoice((byte) 4, 1);
		}

		@Override
		protected Image getWordOn() {
			return getImage("menu_word_music.png", 7);
		}

		@Override
		protected Image getWordOff() {
			return getImage("label_word_music.png", 7);
		}

		@Override
		protected Image getIcon() {
			Image image;
			// Defaults to on when no ConfigMusic record exists; otherwise it loads the stored
			// byte, so the field and the chosen icon match the saved state at this point.
			open = 1;
			if (Record.getRmsState("ConfigMusic")) {
				open = Record.loadDate("ConfigMusic", open, 1);
			}
			System.out.println(open + "Record.getRmsState()"
					+ Record.getRmsState("ConfigMusic"));
			if (open == 1) {
				System.out.println("音乐开启");
				image = getImage("menu_icon_music_on.png", 6);
			} else {
				System.out.println("音乐关闭");
				image = getImage("menu_icon_music_off.png", 6);
			}
			return image;
		}
	}
}
