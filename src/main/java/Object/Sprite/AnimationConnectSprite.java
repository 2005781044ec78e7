/*
 * Draws several images joined into one figure, each part moved by a pose offset that its own frame
 * table selects over time. run advances the per-part indices, and both paint methods place every
 * part as connect offset plus current pose offset. The clipped paint shows only a window of the
 * last part.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 多个图片连接成一个图片，每个部件带位移帧动画
 */
public class AnimationConnectSprite extends ObjectS {

	byte[][] connectArray;
	byte[][] frame;
	byte len;
	byte[] index;

	byte[][][] pArray;

	public AnimationConnectSprite(Image[] img, byte[][] _connectArray, byte[][] _frame, byte[][][] _pArray) {
		a_image = img;
		connectArray = _connectArray;
		frame = _frame;
		pArray = _pArray;
		len = (byte) connectArray.length;
		index = new byte[len];
	}

	@Override
	public void paint(Graphics g, int _x, int _y, int angle) {// 动画
		for (int i = 0; i < len; i++) {
			// frame[i][index[i]] gives the pose number, and pArray[i] holds its x and y shift for
			// part i.
			GameCanvas.flipConnect.drawImage(g, a_image[i], _x + connectArray[i][0] + pArray[i][frame[i][index[i]]][0], _y + connectArray[i][1] + pArray[i][frame[i][index[i]]][1], angle);
		}
	}

	byte count;

	@Override
	public void run() { // 动画变换
		// count is reset by the first part, so the rest see 0 too and all parts advance together
		// on calls 1, 4, 7, wrapping after their last frame.
		for (int i = 0; i < len; i++) {
			if (count % 3 == 0) {
				count = 0;
				if (index[i] < frame[i].length - 1) {
					index[i]++;
				} else
					index[i] = 0;
			}
		}
		count++;

	}

	@Override
	public void paint(Graphics g, int _x, int _y, int _angle, int _val, int _clipw, int _cliph) {
		// Every part but the last is drawn without clipping.
		for (int i = 0, c = len - 1; i < c; i++) {
			GameCanvas.flipConnect.drawImage(g, a_image[i], _x + connectArray[i][0] + pArray[i][frame[i][index[i]]][0], _y + connectArray[i][1] + pArray[i][frame[i][index[i]]][1], _angle);
		}
		// 最后一个部件按裁剪区域绘制
		int _last = len - 1;
		// The clip starts at the last part's top-left moved down by _val and spans _clipw by
		// _cliph; with _val 10, the top 10 pixels of the part stay hidden.
		g.setClip(_x + connectArray[_last][0] + pArray[_last][frame[_last][index[_last]]][0], _y + connectArray[_last][1] + pArray[_last][frame[_last][index[_last]]][1] + _val, _clipw, _cliph);
		GameCanvas.flipConnect.drawImage(g, a_image[_last], _x + connectArray[_last][0] + pArray[_last][frame[_last][index[_last]]][0], _y + connectArray[_last][1] + pArray[_last][frame[_last][index[_last]]][1], _angle);
		// Restoring the full-screen clip keeps later drawing from being cut to this window.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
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
