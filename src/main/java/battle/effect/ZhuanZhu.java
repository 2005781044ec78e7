/*
 * Adds nothing of its own; NormalEffect handles length, delayMax and the last flag.
 */
package battle.effect;

import torleNia.ImageManage;

/**
 * 吸血、吸蓝的转注特效；last 为真时停在最后一帧
 */
public class ZhuanZhu extends NormalEffect {

	public ZhuanZhu(ImageManage im, String name, int length, int delayMax, boolean last) {
		super(im, name, length, delayMax, last);
	}
}
