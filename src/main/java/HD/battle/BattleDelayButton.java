/*
 * Button that shows the battle speed as "x" plus level+1 next to a game-speed label, on a mirrored
 * copy of the name strip. Each paint rebuilds the text from JBattle.battleSpeed, so the label
 * follows speed changes made anywhere. A tap steps the speed only while a map role exists.
 */
package HD.battle;

import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberK;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

public class BattleDelayButton extends JButton {

	private ImageObject bg;
	private ImageObject title;
	private NumberK speedNumber;

	public BattleDelayButton() {
		Image img = getImage("name_strip.png", 5);
		Image buff = GameManage.shadeImage(img.getWidth(), img.getHeight());
		Graphics gBuff = buff.getGraphics();
		// Transform 2 is the MIDP mirror transform, so the background is the strip flipped
		// horizontally, drawn at the top-left of a buffer of the same size.
		gBuff.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 2, 0, 0, 20);
		this.bg = new ImageObject(buff);
		this.title = new ImageObject(getImage("word_gamespeed.png", 7));
		// Levels are 0-based but shown 1-based, so level 1 reads x2.
		this.speedNumber = new NumberK(new StringBuilder().append("x").append(JBattle.battleSpeed.level + 1).toString());
		// The height is fixed at 32 whatever the strip image's height.
		initialization(x, y, this.bg.getWidth(), 32, anchor);
	}

	public void paint(Graphics g) {
		this.bg.position(getLeft(), getTop(), 20);
		this.bg.paint(g);
		this.title.position(this.bg.getLeft() + 88, this.bg.getMiddleY(), 6);
		this.title.paint(g);
		this.speedNumber.setNumber(new StringBuilder().append("x").append(JBattle.battleSpeed.level + 1).toString(), this.title.getRight() + 8, this.bg.getMiddleY(), 6);
		this.speedNumber.paint(g);
	}

	public void action() {
		if (MapManage.role != null) {
			JBattle.battleSpeed.upSpeed();
		}
	}
}
