/*
 * Waits on one effect, then clears it from the containers it runs and paints in.
 */
package battle.superaction.event;

import battle.effect.EffectConnect;

import java.util.Vector;

/**
 * 等特效播放完毕，把它从运行容器 vecEffRun 与绘制容器 vecPaint 删除，然后从 vecRun 删除自己
 */
public class EvRemoveEffEd extends Event
{
	private Vector vecRun;

	private Vector vecEffRun;

	private Vector vecPaint;

	private EffectConnect effect;

	public EvRemoveEffEd(Vector vecRun, Vector vecEffRun, Vector vecPaint, EffectConnect effect)
	{
		this.vecRun = vecRun;
		this.vecEffRun = vecEffRun;
		this.vecPaint = vecPaint;
		this.effect = effect;
	}

	public void run()
	{
		// Polled each frame: until isEnd is true nothing changes and this entry stays in vecRun.
		// Removing from a container that no longer holds the effect does nothing.
		if (effect.isEnd())
		{
			event();
			vecRun.removeElement(this);
		}
	}

	public void event()
	{
		vecEffRun.removeElement(effect);
		vecPaint.removeElement(effect);
	}
}
