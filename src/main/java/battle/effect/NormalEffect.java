/*
 * Adapts PictureEffect to the EffectConnect interface. Each constructor passes its arguments
 * unchanged to the PictureEffect constructor with the same parameter list. The setters that have
 * no meaning for a picture do nothing, and reset rewinds the animation.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;

import torleNia.ImageManage;

/**
 * 精灵类的特效
 */
public class NormalEffect extends PictureEffect implements EffectConnect,ShowConnect, RunConnect {
	@Override
	public void setAddEffect(byte gid) {

	}

	public NormalEffect(ImageManage im, String name, int length) {
		super(im, name, length);
	}

	public NormalEffect(ImageManage im, String name, int length, int delayMax) {
		super(im, name, length, delayMax);
	}

	public NormalEffect(ImageManage im, String name, int length, int delayMax, byte[][] excursion) {
		super(im, name, length, delayMax, excursion);
	}

	public NormalEffect(ImageManage im, String name, byte[] nameList, int delayMax, byte[][] excursion) {
		super(im, name, nameList, delayMax, excursion);
	}

	public NormalEffect(ImageManage im, String name) {
		super(im,name);
	}

	public NormalEffect(ImageManage im, String name, byte[] nameList, int delayMax) {
		super(im, name, nameList, delayMax);
	}

	public NormalEffect(ImageManage im, String name, int length, byte[] nameList) {
		super(im, name, length, nameList);
	}

	/**
	 * The r, g, b variant loads frames that are each passed through Brush.shadeImage once, at
	 * construction.
	 */
	public NormalEffect(ImageManage im, String name, int length, int delayMax, int r, int g, int b) {
		super(im, name, length, delayMax, r, g, b);
	}

	public NormalEffect(ImageManage im, String name, int length, int delayMax, boolean last) {
		super(im, name, length, delayMax, last);
	}

	@Override
	public void setAngle(int i) {

	}

	@Override
	public void setRoleDirect(byte direct) {
	}

	@Override
	public void setSpeed(int speed) {
	}

	@Override
	public void addEffect(byte gid) {
	}
	/**
	 * Rewinds to frame 0 with a fresh delay count but leaves isEnd as it was; the next run clears
	 * it because frame 0 is below length. A single-image effect has length 0, so that run sets
	 * isEnd true again.
	 */
	@Override
	public void reset() {
		frame = 0;
		delay = 0;
	}
	@Override
	public byte getType() {
		return 0;	
	}



}
