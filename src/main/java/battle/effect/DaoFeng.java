/*
 * Adds nothing to NormalEffect; both constructors pass their arguments on to the NormalEffect
 * constructor of the same shape.
 */
package battle.effect;

import torleNia.ImageManage;

/**
 * 刀风特效，按帧播放的图片特效
 */
public class DaoFeng extends NormalEffect {

	public DaoFeng(ImageManage im, String name, int length) {
		super(im, name, length);
	}

	public DaoFeng(ImageManage im, String name, int length, int delayMax, byte[][] excursion) {
		super(im, name, length, delayMax, excursion);
	}
}
