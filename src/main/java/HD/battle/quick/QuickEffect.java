/*
 * Loads numbered frames from an image pack, draws the current one centred on x and y, and advances
 * one frame per run. It shares the queue vector with its owner and removes itself from that vector
 * when its passes run out.
 */
package HD.battle.quick;

import engineModule.GameCanvas;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.Tools;

import torleNia.ImageManage;

/**
 * 快速战斗的打击特效：按帧播放资源包中的图片（0.png、1.png…），播放指定次数后令面板震动并移出队列
 */
public class QuickEffect implements QuickEffConnect {
	private int x, y;
	private Vector vec;
	private QuickAuto quickauto;
	private int trans;
	private Vector frames = new Vector();
	private int index;
	private int playtime = 1;

	public QuickEffect(int x, int y, Vector vec, String path, QuickAuto quickauto, int trans) {
		this.x = x;
		this.y = y;
		this.vec = vec;
		this.quickauto = quickauto;
		this.trans = trans;
		try {
			ImageManage im = new ImageManage(path);
			Image img;
			// Reads 0.png, 1.png and so on until getImage returns null, so the frame count is the
			// first missing index. An IOException keeps whatever frames were read before it.
			while ((img = im.getImage(frames.size() + ".png")) != null) {
				frames.addElement(img);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放次数
	 */
	public void setPlayTime(int num) {
		playtime = num;
	}

	public void paint(Graphics g) {
		// Guards against an empty frame list, in which case nothing is drawn.
		if (index < frames.size()) {
			Image img = (Image) frames.elementAt(index);
			// 以x、y为中心绘制，trans为翻转方式
			GameCanvas.flipConnect.drawImage(g, img, x - (img.getWidth() >> 1), y - (img.getHeight() >> 1), trans);
		}
	}

	/**
	 * 每次推进一帧；一遍播完计一次，次数用完时面板开始震动，本特效移出队列
	 */
	public void run() {
		index++;
		// With playtime 2 and three frames, the sixth run call ends the second pass and removes
		// the effect.
		if (index >= frames.size()) {
			index = 0;
			playtime--;
			if (playtime <= 0) {
				quickauto.setMode(1 + Tools.getRandom(8));
				quickauto.setstart(true);
				vec.removeElement(this);
			}
		}
	}
}
