/*
 * Plays a frame sequence from one image array, where each step of frame gives both the image to
 * draw and the row of array holding its offset. run moves to the next step once every five calls
 * and wraps at the end.
 */
package Object.Sprite;

import Object.ObjectS;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimationSprite extends ObjectS {

	private byte index;
	private byte arraylen;
	private byte[] frame;
	private byte[][] array;
	private byte count;

	public AnimationSprite(Image[] img, byte[] _frame, byte[][] _array) {
		a_image= img;
		arraylen = (byte) (_frame.length);
		frame = _frame;
		array = _array;
	}
	public void  paint(Graphics g, int _x,int _y,int angle){//动画

		GameCanvas.flipConnect.drawImage(g, a_image[frame[index]], _x + array[frame[index]][0], _y + array[frame[index]][1], angle);
		
	}
	public void run(){ //动画变换
		// The post-increment tests the old value, so with count starting at 0 the step changes on
		// calls 1, 6, 11.
		if(count++%5==0) index++;		
		if(index >= arraylen) index = 0;
	}
	@Override
	public void paint(Graphics g, int _x, int _y, int _angle, int _val, int _clipw, int _cliph) {

	}
	@Override
	public int getWidth() {
		// Width comes from the first image only; height is reported as 0.
		return a_image[0].getWidth();
	}
	@Override
	public int getHeight() {
		return 0;
	}
	
	

}
