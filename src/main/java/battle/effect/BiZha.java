/*
 * Slash effect that adds nothing to NormalEffect. Each constructor passes its arguments unchanged
 * to the NormalEffect constructor of the same shape, which is where the length, delayMax,
 * excursion and nameList arguments are read.
 */
package battle.effect;

import torleNia.ImageManage;

/**
 * 劈砸特效，按帧播放的图片特效
 */
public class BiZha extends NormalEffect {

	public BiZha(ImageManage im, String name, int length) {
		super(im, name, length);
	}

	public BiZha(ImageManage im, String name, int length, int delayMax) {
		super(im, name, length, delayMax);
	}

	public BiZha(ImageManage im, String name, int length, int delayMax, byte[][] excursion) {
		super(im, name, length, delayMax, excursion);
	}

	public BiZha(ImageManage im, String name, int length, byte[] nameList) {
		super(im, name, length, nameList);
	}

	public BiZha(ImageManage im, String name, byte[] nameList, int delayMax, byte[][] excursion) {
		super(im, name, nameList, delayMax, excursion);
	}
}
