/*
 * Adds nothing to NormalEffect; it passes the length and delay straight on.
 */
package battle.effect;

import torleNia.ImageManage;

/**
 * 掌击特效，按帧播放的图片特效
 */
public class ZhangJi extends NormalEffect {

	public ZhangJi(ImageManage im, String name, int length, int delayMax) {
		super(im, name, length, delayMax);
	}
}
