/*
 * Draws a clickable certification tile as a background block with an icon and a caption centred on
 * it, plus a 16-frame flash animation that advances one frame per paint. All images share one 0.75
 * scale matrix. A click plays a sound and sends a two-byte request over the game network.
 */
package HD.ui.map;

import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;

import android.graphics.Matrix;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

public class CertificationUiButton extends JButton implements UIConnect {
	private ImageObject bg;
	private ImageObject icon;
	private ImageObject word;
	private ImageObject[] effect;
	private int effectIndex;
	
	private Matrix matrix = new Matrix();
	
	public CertificationUiButton() {
		// One Matrix instance is shared by every image below, so changing its scale later would
		// resize all of them together.
		matrix.setScale(0.75f, 0.75f);
		bg = new ImageObject(getImage("block.png", 5));
		icon = new ImageObject(getImage("icon_certification.png", 20));
		word = new ImageObject(getImage("word_certification.png", 20));
		effect = new ImageObject[16];
		for(int i = 0; i < effect.length; i++) {
			effect[i] = new ImageObject(getImage("block_flash" + i + ".png", 4));
			effect[i].setMatrix(matrix);
		}
		bg.setMatrix(matrix);
		icon.setMatrix(matrix);
		word.setMatrix(matrix);
		// The button's hit box takes the background image's size, so the icon, caption and flash
		// only need to fit inside it.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		bg.position(getMiddleX(), getMiddleY(), 3);
		bg.paint(g);
		icon.position(bg.getMiddleX(), bg.getMiddleY(), 3);
		icon.paint(g);
		word.position(bg.getMiddleX(), bg.getMiddleY(), 3);
		word.paint(g);
		// One flash frame is drawn per call over the word, advancing through the frames in index order.
		int i = effectIndex;
		effect[i].position(bg.getMiddleX(), bg.getMiddleY(), 3);
		effect[i].paint(g);
		// The modulo wraps the counter, e.g. after frame 15 comes (15 + 1) % 16 = 0.
		effectIndex = (i + 1) % effect.length;
	}

	@Override
	public void action() {
		// 播放点击音频
		OutMedia.playVoice((byte) 4, 1);
		try {
			GameManage.net.sendData((byte) -42, (byte)2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
