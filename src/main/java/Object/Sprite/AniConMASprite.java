/*
 * Draws a figure of several parts where each part flips between its own images and also moves
 * through a pose table. Both per-part indices step together every third run call, and paint reads
 * them to choose each part's image and position.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 多个图片连接成一个图片，每个部件带图片帧和位移帧动画
 */
public class AniConMASprite extends ObjectS {

	byte[][] connectArray;
	byte[][] frame, frame2, ParrayX, ParrayY;
	byte len;
	byte[] index, index2;
	Image[][] da_image;

	byte[][][] pArray;

	public AniConMASprite(Image[][] _img, byte[][] _connectArray, byte[][] _frame, byte[][] _ParrayX, byte[][] _ParrayY, byte[][][] _pArray, byte[][] _frame2) {
		da_image = _img;
		connectArray = _connectArray;
		frame = _frame;
		frame2 = _frame2;
		pArray = _pArray;
		ParrayX = _ParrayX;
		ParrayY = _ParrayY;
		len = (byte) connectArray.length;
		index = new byte[len];
		index2 = new byte[len];
	}

	public void paint(Graphics g, int _x, int _y, int angle) {// 动画
		for (int i = 0; i < len; i++) {
			// index picks the part's image and its X/Y shift, while index2 picks the pose number
			// from frame2 that selects the pArray offset; all parts share the caller's angle.
			GameCanvas.flipConnect.drawImage(g, da_image[i][index[i]], _x + connectArray[i][0] + ParrayX[i][index[i]] + pArray[i][frame2[i][index2[i]]][0], _y + connectArray[i][1] + ParrayY[i][index[i]] + pArray[i][frame2[i][index2[i]]][1], angle);
		}
	}

	byte count;

	/**
	 * One shared counter: the first part sets it to 0, keeping the test true for the rest, so both
	 * indices of every part advance on calls 1, 4, 7 and wrap to 0 after their table's last entry.
	 */
	public void run() { // 动画变换
		for (int i = 0; i < len; i++)
			if (count % 3 == 0) {
				count = 0;
				if (index[i] < frame[i].length - 1) {
					index[i]++;
				} else
					index[i] = 0;

				if (index2[i] < frame2[i].length - 1) {
					index2[i]++;
				} else
					index2[i] = 0;
			}
		count++;
	}

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle, int _val, int _clipw, int _cliph) {

	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}
}
