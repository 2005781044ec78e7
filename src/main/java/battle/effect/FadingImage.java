package battle.effect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 渐变图片，可产生淡出淡入的效果。
 */
public class FadingImage {
	private boolean isEnd; //是否播放完毕
	private boolean needLoop; //是否需要循环闪烁效果
	private int lowAlpha; //透明度下限
	private int highAlpha; //透明度上限
	private int nowAlpha; //当前透明度值
	private int incAlpha; //透明度变化值
	private Image fadingImage; //渐变图片
	private Graphics fadingGraphics; //渐变图形
	private int fadingRGB[]; //渐变图片像素矩阵 

	/**
	 * 构造器
	 * @param rawIm
	 * @param loop
	 */
	public FadingImage(Image rawIm, boolean loop) {
		// Fades in from alpha 0 to 255 in steps of 20. After 13 calls nowAlpha reaches 260, is
		// clamped to 255, and the fade stops or turns.
		createFadingImage(rawIm, loop, 0, 255, 0, 20);
	}

	/**
	 * 构造器
	 * @param rawIm
	 * @param loop
	 * @param delay
	 */
	public FadingImage(Image rawIm, boolean loop, int delay) {
		// A positive delay is the step of a fade-in from 0. Otherwise the fade starts opaque at
		// 255 and steps by delay. With 0 the value never moves, so the first fading() call hits
		// the upper bound.
		if (delay > 0)
			createFadingImage(rawIm, loop, 0, 255, 0, delay);
		else
			createFadingImage(rawIm, loop, 0, 255, 255, delay);
	}

	/**
	 * 创建渐变图片
	 * @param rawIm
	 * @param loop
	 * @param lowAlpha
	 * @param highAlpha
	 * @param nowAlpha
	 * @param incAlpha
	 */
	private void createFadingImage(Image rawIm, boolean loop, int lowAlpha, int highAlpha, int nowAlpha, int incAlpha) {
		// The source pixels are copied once. blend() rewrites the alpha byte of this buffer on
		// every frame.
		fadingRGB = new int[rawIm.getWidth() * rawIm.getHeight()];
		rawIm.getRGB(fadingRGB, 0, rawIm.getWidth(), 0, 0, rawIm.getWidth(), rawIm.getHeight());
		fadingImage = Image.createImage(rawIm.getWidth(), rawIm.getHeight());
		fadingGraphics = fadingImage.getGraphics();
		System.gc();
		needLoop = loop;
		this.lowAlpha = lowAlpha;
		this.highAlpha = highAlpha;
		this.nowAlpha = nowAlpha;
		this.incAlpha = incAlpha;
		isEnd = false;
	}

	/**
	 * 淡入淡出效果
	 */
	public void fading() {
		nowAlpha += incAlpha;
		// On reaching either bound, a one-shot fade ends without redrawing, so the last drawn
		// frame stays. A looping fade reverses direction.
		if (nowAlpha >= highAlpha) {
			nowAlpha = highAlpha;
			if (!needLoop) {
				isEnd = true;
				return;
			}
			incAlpha *= (-1);
		} else if (nowAlpha <= lowAlpha) {
			nowAlpha = lowAlpha;
			if (!needLoop) {
				isEnd = true;
				return;
			}
			incAlpha *= (-1);
		}

		blend(nowAlpha);
		// The mutable image is cleared before drawing so translucent pixels are not composed over
		// the previous frame.
		fadingGraphics.setColor(0xFFFFFF);
		fadingGraphics.fillRect(0, 0, fadingImage.getWidth(), fadingImage.getHeight());
		fadingGraphics.drawRGB(fadingRGB, 0, fadingImage.getWidth(), 0, 0, fadingImage.getWidth(), fadingImage.getHeight(), true);
	}

	/**
	 * 绘制图片
	 * @param g
	 * @param x
	 * @param y
	 * @param anchor
	 */
	public void draw(Graphics g, int x, int y, int anchor) {
		g.drawImage(fadingImage, x, y, anchor);
	}

	/**
	 * 渐变效果
	 * @param alphaValue
	 * @param maskColor
	 * @param dontmaskColor
	 */
	private void blend(int alphaValue, int maskColor, int dontmaskColor) {
		int a, color;
		final int len = fadingRGB.length;
		for (int i=0; i<len; i++) {
			a = 0;
			// Drops the old alpha and puts the new one in the top byte: 0xFF123456 at alpha 128
			// becomes 0x80123456.
			color = fadingRGB[i] & 0xFFFFFF;
			if (maskColor == color) a = 0; // 透明 // 遮住底部画面 
			else if (dontmaskColor == color) a = 255; // 不透明 
			else if (alphaValue > 0) a = alphaValue;
			a <<= 24;
			color += a;
			fadingRGB[i] = color;
		}
	}

	/**
	 * 渐变效果
	 * @param alphaValue
	 */
	private void blend(int alphaValue) {
		// -1 never equals a color masked to 24 bits, so neither special case applies and every
		// pixel gets alphaValue.
		blend(alphaValue, -1, -1);
	}

	/**
	 * 获得效果是否播放完毕
	 * @return
	 */
	public boolean isEnd() {
		return isEnd;
	}
}
