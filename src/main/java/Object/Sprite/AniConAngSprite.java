/*
 * Draws a figure made of several images, each placed at a fixed connect offset plus a pose offset
 * and an angle offset that both follow per-part frame tables. run steps the shared timers, and
 * paint reads the current indices to place and turn each part. The angle tables have their own
 * index, but paint reads them for every part, so they need at least as many rows as connectArray.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 多个图片连接成一个图片，每个部件带位移帧和角度帧动画
 */
public class AniConAngSprite extends ObjectS {

	byte[][] connectArray;
	byte[][] frame, a_angle, a_angleX, a_angleY;
	byte len, ag_len;
	byte[] index, ag_index;

	byte[][][] pArray;

	public AniConAngSprite(Image[] img, byte[][] _connectArray, byte[][] _frame, byte[][][] _pArray, byte[][] _angle, byte[][] _aniconAngX, byte[][] _aniconAngY) {
		a_image = img;
		connectArray = _connectArray;
		frame = _frame;
		pArray = _pArray;
		len = (byte) connectArray.length;
		index = new byte[len];
		a_angle = _angle;
		ag_index = new byte[a_angle.length];
		ag_len = (byte) a_angle.length;

		a_angleX = _aniconAngX;
		a_angleY = _aniconAngY;
	}

	public void paint(Graphics g, int _x, int _y, int angle) {// 动画
		for (int i = 0; i < len; i++) {
			// Each part's position is base plus connect offset plus the pose from pArray picked by
			// frame, plus the angle-table offset; its angle is the caller's angle plus the part's
			// own frame angle.
			GameCanvas.flipConnect.drawImage(g, a_image[i], _x + connectArray[i][0] + pArray[i][frame[i][index[i]]][0] + a_angleX[i][ag_index[i]], _y + connectArray[i][1] + pArray[i][frame[i][index[i]]][1] + a_angleY[i][ag_index[i]], angle + a_angle[i][ag_index[i]]);
			
		}
	}

	byte count;
	byte ag_count;

	/**
	 * count is shared by all parts: the first part resets it to 0, so the test stays true for the
	 * rest and all parts advance together. Starting at 0, calls 1, 4, 7 advance, so each frame is
	 * held for three calls.
	 */
	public void run() { // 动画变换
		for (int i = 0; i < len; i++)
			if (count % 3 == 0) {
				count = 0;
				if (index[i] < frame[i].length - 1)
					index[i]++;
				else
					index[i] = 0;
			}
		count++;

		// The angle frames keep their own counter with the same three-call rhythm, wrapping each
		// part back to 0 after its last entry.
		for (int i = 0; i < ag_len; i++)
			if (ag_count % 3 == 0) {
				ag_count = 0;
				if (ag_index[i] < a_angle[i].length - 1)
					ag_index[i]++;
				else
					ag_index[i] = 0;
			}
		ag_count++;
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
